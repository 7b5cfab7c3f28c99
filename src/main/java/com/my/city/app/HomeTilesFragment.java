/*
 * Base of the tile dashboards. onCreateView sets the home header, reads the city's dashboard menus
 * from the local database and shows them in a two-column grid. Each subclass supplies its tiles
 * through createTile. A tap comes back through the adapter's interaction listener with the
 * position and the menu. open then resets the saved category and pager positions, and either
 * MainActivity's login page takes the item or its app page is opened.
 */
package com.my.city.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.city.app.beans.CityInfo;
import com.my.city.app.beans.DashboardMenu;
import com.my.city.app.common.CommonFragment;
import com.my.city.app.database.DBParser;
import com.my.city.app.radapter.ViewAdapter;
import com.my.city.app.rviewholder.BaseViewHolder;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.UILApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen of the tile dashboard types: the city's dashboard menus as a grid of tiles, a tap
 * opening the item as HomeFragment does.
 */
public abstract class HomeTilesFragment extends HomePageBaseFragment {

    /** The dashboard menus shown. */
    protected List<DashboardMenu> menus = new ArrayList<>();

    /** The tile holder of this dashboard type. */
    protected abstract BaseViewHolder createTile(ViewGroup parent, int viewType, RecyclerView.Adapter<BaseViewHolder> adapter);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the static MainActivity.instance, so the main activity must already exist when this
        // view is created.
        MainActivity.instance.setHomeHeader();
        RecyclerView list = new RecyclerView(requireContext());
        list.setId(R.id.listView);
        list.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        menus = new ArrayList<>();
        // Any database failure is logged and leaves menus empty, so the grid shows no tiles
        // instead of crashing. This includes a city info list with no first entry.
        try {
            DBParser parser = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase());
            List<CityInfo> cityInfo = parser.getCityInfo(MainActivity.instance);
            menus = parser.getDashboardMenu(DBParser.getDashBoard_All, cityInfo.get(0));
        } catch (Exception e) {
            Print.printMessage(e);
        }
        ViewAdapter<DashboardMenu> adapter = new ViewAdapter<DashboardMenu>(getActivity(), this) {
            @Override
            public String getTag() {
                // The concrete dashboard's class name, for example HomeSixFragment.
                return HomeTilesFragment.this.getClass().getSimpleName();
            }

            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createTile(parent, viewType, this);
            }
        };
        adapter.setData(menus);
        // The listener's bundle carries the tile's position under position and its DashboardMenu
        // under data.
        adapter.setInteractionListener((a, data) -> open(data.getInt("position"), (DashboardMenu) data.getSerializable("data")));
        list.setAdapter(adapter);
        return list;
    }

    /** Opens the item as a dashboard tap on HomeFragment does. */
    void open(int position, DashboardMenu menu) {
        // A tap on a missing menu, or on one without a subtype, does nothing.
        if (menu == null || menu.getmenu_item_subtype() == null)
            return;
        // Zeroes the category, subcategory and pager positions that earlier screens left, before
        // the item is opened.
        CommonFragment.selectedCategory = 0;
        CommonFragment.selectedSubCategory = 0;
        Constants.SubCat_Pos = 0;
        Constants.Cat_Pos = 0;
        Constants.businessPager_Pos = 0;
        MainActivity.menuSIndex = position;
        MainActivity.identifyData(menu);
        // The app page is opened here only when openLoginPage returns false.
        if (!MainActivity.openLoginPage(getActivity(), menu, menu.getmenu_item_id(), true))
            ((MainActivity) getActivity()).openAppPage(position, menu);
    }

    @Override
    public void onResume() {
        // Shows the drawer each time the dashboard comes back to the front.
        MainActivity.instance.showHideDrawer(true);
        super.onResume();
    }
}
