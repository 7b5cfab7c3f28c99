/*
 * Binds one WasteAddressZone into a row that shows its zone name and listens for taps on the whole
 * row. getInstance inflates the row layout and hands the holder its activity, fragment, adapter
 * and view type. onBindViewHolder stores the bound zone, so a later tap passes that same zone to
 * notifyInteraction.
 */
package com.my.city.app.wastercalendar.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.my.city.app.R;
import com.my.city.app.rviewholder.BaseViewHolder;
import com.my.city.app.wastercalendar.beans.WasteAddressZone;

/**
 * Row of a waste-collection zone found for an address.
 * A tap reports the row's position and item to the adapter's InteractionListener.
 */
public class WasteZoneViewHolder extends BaseViewHolder<WasteAddressZone> implements View.OnClickListener {

    /**
     * The zone last bound to this row: a reused row passes its newest zone on a tap, and a tap
     * before any bind passes null.
     */
    private WasteAddressZone data;

    public WasteZoneViewHolder(@NonNull View itemView) {
        super(itemView);
        // The listener is set once here, because RecyclerView reuses holders across positions and
        // only the bound data changes.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, WasteAddressZone data) {
        this.data = data;
        ((TextView) itemView.findViewById(R.id.txt_title)).setText(data.getZoneName());
    }

    public static WasteZoneViewHolder getInstance(ViewGroup parent, int viewType, FragmentActivity activity,
                                 Fragment fragment, RecyclerView.Adapter<BaseViewHolder> viewAdapter) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lyt_waste_zone_view_holder, parent, false);
        WasteZoneViewHolder viewHolder = new WasteZoneViewHolder(itemView);
        viewHolder.setActivity(activity);
        viewHolder.setFragment(fragment);
        viewHolder.setViewAdapter(viewAdapter);
        viewHolder.setViewType(viewType);
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        notifyInteraction(data);
    }
}
