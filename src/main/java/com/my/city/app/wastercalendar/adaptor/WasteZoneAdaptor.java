/*
 * RecyclerView adapter for WasteAddressZone items that creates each row through
 * WasteZoneViewHolder. It can remove an item and later reinsert it at a given position, notifying
 * the list each time.
 */
package com.my.city.app.wastercalendar.adaptor;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.my.city.app.radapter.ViewAdapter;
import com.my.city.app.rviewholder.BaseViewHolder;
import com.my.city.app.wastercalendar.beans.WasteAddressZone;
import com.my.city.app.wastercalendar.viewholder.WasteZoneViewHolder;

public class WasteZoneAdaptor extends ViewAdapter<WasteAddressZone> {

    public WasteZoneAdaptor(Fragment fragment) {
        super(fragment);
    }

    @Override
    public String getTag() {
        return "WasteZoneAdaptor";
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return WasteZoneViewHolder.getInstance(parent, viewType, getActivity(), getFragment(), this);
    }

    /**
     * The position must be a valid index into data; restoreItem with the same item and index puts
     * the list back and animates the insertion.
     */
    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void restoreItem(WasteAddressZone item, int position) {
        data.add(position, item);
        notifyItemInserted(position);
    }

}
