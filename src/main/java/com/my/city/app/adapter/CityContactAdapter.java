/*
 * Shows city phone contacts in a list built on ViewAdapter. onCreateViewHolder inflates the
 * platform two-line row and attaches this adapter, its fragment and the view type to a new
 * ContactViewHolder. The holder's onBindViewHolder writes the name and number and makes a tap open
 * the dialer with that number.
 */
package com.my.city.app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.my.city.app.beans.CityPhoneDetails;
import com.my.city.app.radapter.ViewAdapter;
import com.my.city.app.rviewholder.BaseViewHolder;

/** The city contacts list under the contacts map: one row with each contact's name and number; a tap offers the number to the dialer. */
public class CityContactAdapter extends ViewAdapter<CityPhoneDetails> {

    public CityContactAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public String getTag() {
        return "CityContactAdapter";
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // android.R.layout.simple_list_item_2 provides the text1 and text2 views that the holder
        // looks up, so no app layout is needed.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        ContactViewHolder holder = new ContactViewHolder(itemView);
        // The fragment, adapter and view type are attached before the holder is returned, so they
        // are already set when it is first bound.
        holder.setFragment(getFragment());
        holder.setViewAdapter(this);
        holder.setViewType(viewType);
        return holder;
    }

    static class ContactViewHolder extends BaseViewHolder<CityPhoneDetails> {
        private final TextView name;
        private final TextView phone;

        ContactViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both views are looked up once and kept in fields, so binding does not search the row
            // again.
            name = itemView.findViewById(android.R.id.text1);
            phone = itemView.findViewById(android.R.id.text2);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position, CityPhoneDetails data) {
            name.setText(data.getName());
            phone.setText(data.getPhone());
            // ACTION_DIAL only fills the dialer with "tel:" and the number, and the user still
            // places the call. The listener is set on every bind, which replaces the one left from
            // the row's earlier contact.
            itemView.setOnClickListener(v -> v.getContext().startActivity(
                    new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getPhone()))));
        }
    }
}
