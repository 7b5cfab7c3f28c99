/*
 * Gives a grid one tile for each PeopleObject. When no recycled tile is offered it inflates
 * lyt_people_grid_item, then writes the person's name into the tile's txt_profile_name view.
 */
package com.my.city.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.city.app.R;
import com.my.city.app.beans.PeopleObject;

import java.util.List;

/** Grid of the people of a category; a tile is tapped to open that person's details. */
public class PeopleObjAdapter extends BaseAdapter {

    private final Context context;
    private final List<PeopleObject> people;

    public PeopleObjAdapter(Context context, List<PeopleObject> people) {
        this.context = context;
        this.people = people;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no tiles are drawn.
        return people == null ? 0 : people.size();
    }

    @Override
    public PeopleObject getItem(int position) {
        return people.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled tile keeps its views, and the name is overwritten on every call, so no
        // earlier person's name stays on it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lyt_people_grid_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_profile_name)).setText(getItem(position).getPeople_name());
        return convertView;
    }
}
