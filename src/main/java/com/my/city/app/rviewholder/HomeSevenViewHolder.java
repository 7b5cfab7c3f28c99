/*
 * Shows one dashboard menu tile: the item name over a background that is either a picture loaded
 * by Glide or a solid colour. getInstance inflates the tile and passes in the activity, fragment,
 * adapter and view type. onBindViewHolder then stores the bound DashboardMenu in data, which
 * setBgColor and onClick both read later. A tap sends the adapter position and the item to the
 * interaction listener, if one is set.
 */
package com.my.city.app.rviewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.my.city.app.R;
import com.my.city.app.beans.DashboardMenu;
import com.my.city.app.radapter.ViewAdapter;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.CustomTextView;
import com.my.city.app.utils.Functions;

public class HomeSevenViewHolder extends BaseViewHolder<DashboardMenu> implements View.OnClickListener {


    private CustomTextView title;
    private ImageView backgroundView;
    /**
     * Rectangle filled with the top-bar colour, shown by Glide while a picture loads and when
     * loading fails.
     */
    private final GradientDrawable gradientDrawable;
    private DashboardMenu data;
    Context mContext;

    public HomeSevenViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        mContext = context;
        initUI(itemView);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Constants.topBar_Color);

    }

    private void initUI(@NonNull View itemView) {
        backgroundView = itemView.findViewById(R.id.background);
        title = itemView.findViewById(R.id.title);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, DashboardMenu data) {
        try {
            this.data = data;
            title.setText(data.getmenu_item_name());

            // A non-empty image URL goes to Glide; a null one throws here and reaches the catch,
            // which falls back to colour.
            if (data.getIconBackgroundImage().length() > 0) {
                Glide.with(mContext).load(data.getIconBackgroundImage())
                        .placeholder(gradientDrawable)
                        .error(gradientDrawable)
                        .into(backgroundView);

            } else {
                // A recycled tile drops the picture (or pending load) of the item it showed before.
                Glide.with(mContext).clear(backgroundView);
                // Removes the image so the background colour set next is what shows.
                backgroundView.setImageDrawable(null);
                setBgColor();
            }


        } catch (Exception e) {
            // A failure while binding falls back to the colour background.
            setBgColor();
        }
    }

    /**
     * Picks the background colour: the item's colour string when it parses to a value other than
     * -1, otherwise the top-bar colour.
     */
    private void setBgColor() {
        String colorString = data.getMenu_item_bgcolor();
        if (!colorString.equalsIgnoreCase("")) {

            int colorInt = Functions.getParseColor(colorString, Color.TRANSPARENT);
            // -1 is the int for opaque white (0xFFFFFFFF), so a parse result of white also takes
            // the top-bar colour.
            if (colorInt != -1) {
                backgroundView.setBackgroundColor(colorInt);
            } else
                backgroundView.setBackgroundColor(Constants.topBar_Color);

        } else
            backgroundView.setBackgroundColor(Constants.topBar_Color);
    }

    public static HomeSevenViewHolder getInstance(ViewGroup parent, int viewType,
                                        FragmentActivity activity, Fragment fragment,
                                        RecyclerView.Adapter<BaseViewHolder> viewAdapter) {

        // Inflated against the parent to get layout params but not attached; RecyclerView attaches
        // it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_view_holder_home_seven,
                parent, false);
        HomeSevenViewHolder viewHolder = new HomeSevenViewHolder(itemView, parent.getContext());

        viewHolder.setActivity(activity);
        viewHolder.setFragment(fragment);
        viewHolder.setViewAdapter(viewAdapter);
        viewHolder.setViewType(viewType);

        return viewHolder;
    }


    @Override
    public void onClick(View v) {
        try {
            // Without a listener the tap does nothing.
            if (getInteractionListener() != null) {
                Bundle args = new Bundle();
                // The position may be RecyclerView.NO_POSITION (-1) if the row is being removed.
                args.putInt("position", getAdapterPosition());
                args.putSerializable("data", data);

                getInteractionListener().onInteraction((ViewAdapter) getViewAdapter(), args);
            }
        } catch (Exception e) {
        }
    }

}
