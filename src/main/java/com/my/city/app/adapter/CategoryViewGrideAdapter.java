/*
 * Feeds a grid one tile for each Category in the list it is given. When no recycled tile is
 * offered it inflates grid_view. It writes the category name into the title view and has Glide
 * load the category image URL into the icon view.
 */
package com.my.city.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.my.city.app.R;
import com.my.city.app.beans.Category;
import com.my.city.app.utils.CustomTextView;

import java.util.List;

/** Grid of categories to choose from: each tile shows the category's image and name. */
public class CategoryViewGrideAdapter extends BaseAdapter {

    private final Context context;
    private final List<Category> categories;

    public CategoryViewGrideAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no tiles instead of failing.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Category getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled tile is reused as it is. Both the title and the image are set on every call,
        // and Glide replaces any earlier load on the same ImageView, so nothing from the tile's
        // earlier category stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_view, parent, false);
        }
        Category category = getItem(position);
        ((CustomTextView) convertView.findViewById(R.id.title)).setText(category.getCategory_name());
        Glide.with(context).load(category.getCategory_image_url())
                .into((ImageView) convertView.findViewById(R.id.icon));
        return convertView;
    }
}
