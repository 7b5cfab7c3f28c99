/*
 * Type-6 dashboard: only the tile holder differs from HomeTilesFragment.
 */
package com.my.city.app;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.my.city.app.rviewholder.BaseViewHolder;
import com.my.city.app.rviewholder.HomeSixViewHolder;

/**
 * Home dashboard variant (type 6): the dashboard menus as HomeSixViewHolder tiles.
 */
public class HomeSixFragment extends HomeTilesFragment {

    /**
     * Each grid tile is a HomeSixViewHolder bound to this fragment and the grid's adapter.
     */
    @Override
    protected BaseViewHolder createTile(ViewGroup parent, int viewType, RecyclerView.Adapter<BaseViewHolder> adapter) {
        return HomeSixViewHolder.getInstance(parent, viewType, getActivity(), this, adapter);
    }
}
