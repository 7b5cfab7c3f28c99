package com.my.city.app;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.my.city.app.rviewholder.BaseViewHolder;
import com.my.city.app.rviewholder.HomeSevenViewHolder;

/**
 * Home dashboard variant (type 2), in its plainest form: the dashboard menus as tiles.
 */
public class HomeVerticalFragment extends HomeTilesFragment {

    @Override
    protected BaseViewHolder createTile(ViewGroup parent, int viewType, RecyclerView.Adapter<BaseViewHolder> adapter) {
        return HomeSevenViewHolder.getInstance(parent, viewType, getActivity(), this, adapter);
    }
}
