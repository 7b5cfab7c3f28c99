package com.my.city.app;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.my.city.app.rviewholder.BaseViewHolder;
import com.my.city.app.rviewholder.HomeSevenViewHolder;

/**
 * Home dashboard variant (type 4): the dashboard menus as tiles; the news feed pages of
 * HomeNewsAdapter open items through menuClick.
 */
public class HomeFourFragment extends HomeTilesFragment {

    @Override
    protected BaseViewHolder createTile(ViewGroup parent, int viewType, RecyclerView.Adapter<BaseViewHolder> adapter) {
        return HomeSevenViewHolder.getInstance(parent, viewType, getActivity(), this, adapter);
    }

    /** Opens the dashboard menu named so, as a tile tap does; position is the caller's page. */
    public void menuClick(String name, int position, boolean fromNews) {
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).getmenu_item_name().equalsIgnoreCase(name)) {
                open(i, menus.get(i));
                return;
            }
        }
    }
}
