package com.my.city.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.city.app.beans.CityPhoneDetails;

import java.util.List;

/** Rows of the city's phone dialog: one line per phone entry, showing its name. */
public class PhoneAdapter extends BaseAdapter {
    private final Context context;
    private final List<CityPhoneDetails> phones;

    public PhoneAdapter(Context context, List<CityPhoneDetails> phones) {
        this.context = context;
        this.phones = phones;
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(phones.get(position).getName());
        return convertView;
    }
}
