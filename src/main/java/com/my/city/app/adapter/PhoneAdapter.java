/*
 * Lists phone entries using the platform two-line row, with the entry's name in text1 and its
 * number in text2. A tap on the row starts the dialer, through the adapter's context, with that
 * number filled in.
 */
package com.my.city.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.city.app.beans.CityPhoneDetails;

import java.util.List;

/** Rows of the city's phone dialog: each phone entry's name over its number; a tap dials the number. */
public class PhoneAdapter extends BaseAdapter {
    private final Context context;
    private final List<CityPhoneDetails> phones;

    public PhoneAdapter(Context context, List<CityPhoneDetails> phones) {
        this.context = context;
        this.phones = phones;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        return phones == null ? 0 : phones.size();
    }

    @Override
    public Object getItem(int position) {
        return phones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // The click lambda captures this row's entry. The listener is set anew on every call, so a
        // recycled row dials the number it now shows and not the one from its earlier entry.
        final CityPhoneDetails phone = phones.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(phone.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(phone.getPhone());
        // ACTION_DIAL only fills in the dialer; no call is placed until the user confirms.
        convertView.setOnClickListener(v -> context.startActivity(
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.getPhone()))));
        return convertView;
    }
}
