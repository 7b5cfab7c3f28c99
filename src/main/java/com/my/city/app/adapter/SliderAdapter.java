/*
 * Builds the rows of a sectioned side-menu list from a list of MenuParent groups. Each group
 * becomes a white header row showing its name, and each of its Menus entries becomes a row with a
 * title and an icon. Headers and rows inflate the same drawer_layout and are then restyled in
 * code. Row icons come either from a drawable resource id, a shared placeholder bitmap, or a URL
 * loaded through the shared ImageLoader with display options that are built lazily on the first
 * row. The adapter reads the menuParents list it was given on every call, so that list's contents
 * decide the section and row counts.
 */
package com.my.city.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.my.city.app.R;
import com.my.city.app.beans.MenuParent;
import com.my.city.app.beans.Menus;
import com.my.city.app.circularlist.Global;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.CustomTextView;
import com.my.city.app.utils.Functions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * Adapts menu parents into a sectioned list: each MenuParent is a section header and each entry of
 * its getMenus() list is a row.
 */
public class SliderAdapter extends SectionAdapter {
    /**
     * Process-wide ImageLoader singleton; the constructor initialises it with a default
     * configuration each time an adapter is created.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Menu item of the row being bound, overwritten on each getRowView call.
     */
    Menus childMenu=null;
    /**
     * Holders are kept in fields rather than view tags, and their views are looked up again on
     * every bind, so they only carry the references for the current call.
     */
    Parent_ViewHolder parentHolder;
    Child_ViewHolder childHolder;
    /**
     * Set once the placeholder-style options are built, so later rows reuse those options while
     * Constants.urlPlaceholder stays non-null.
     */
    boolean placeholderOptionsBuilt = false;
    String parentName="";
    Activity mActivity;
    ArrayList<MenuParent> menuParents;
    LayoutInflater inflater;
    /**
     * Display options for URL icons, left null until the first row that loads a URL icon is bound.
     */
    private DisplayImageOptions options;

    public SliderAdapter(Activity activity,ArrayList<MenuParent> menuParents) {
        this.mActivity=activity;
        this.menuParents=menuParents;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(mActivity);
        imageLoader.init(config);
    }
    /**
     * One section per MenuParent, so an empty list gives an empty menu with no headers.
     */
    @Override
    public int numberOfSections() {
        return menuParents.size();
    }

    /**
     * Row count is the size of that parent's menu list; a parent with no menus shows only its
     * header.
     */
    @Override
    public int numberOfRows(int section) {
        return menuParents.get(section).getMenus().size();
    }

    @Override
    public Object getRowItem(int section, int row) {
        return menuParents.get(section).getMenus().get(row);
    }

    @Override
    public boolean hasSectionHeaderView(int section) {
        return true;
    }

    /**
     * Alternates the header view type by section parity, so sections 0, 2, 4 report type 0 and
     * sections 1, 3 report type 1. This matches the count of two returned by
     * getSectionHeaderViewTypeCount.
     */
    @Override
    public int getSectionHeaderItemViewType(int section) {
        return section%2;
    }

    @Override
    public Object getSectionHeaderItem(int section) {
        return menuParents.get(section);
    }

    /**
     * Inflates a row when none is recycled, then re-finds and restyles its views every time, so a
     * recycled header view is also fully reset as a row.
     */
    @Override
    public View getRowView(int section, int row, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.drawer_layout, null);
            childHolder = new Child_ViewHolder();
        }
        childMenu=menuParents.get(section).getMenus().get(row);
        childHolder.sideM_title = (CustomTextView) convertView.findViewById(R.id.country);
        childHolder.img_flag = (ImageView) convertView.findViewById(R.id.flag);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) childHolder.img_flag.getLayoutParams();
        // Icon is 60 units scaled by Global.density; with a density of 2 it becomes 120 by 120
        // pixels.
        params.height = (int) (60 * Global.density);
        params.width = (int) (60 * Global.density);
        childHolder.img_flag.setLayoutParams(params);
        // Collapses runs of two or more whitespace characters and trims the name, then pads it
        // with a newline on each side; "  City   Hall " is shown as "\nCity Hall\n".
        childHolder.sideM_title.setText("\n"+childMenu.getmenu_item_name().replaceAll("\\s{2,}", " ").trim()+"\n");
        childHolder.sideM_title.setTextColor(Constants.font_color);
        // With a URL placeholder, the options are built once with 60 and true and the
        // flag blocks rebuilding; without one, they are built once with 0 and false.
        if(Constants.urlPlaceholder!=null){
            if (!placeholderOptionsBuilt){
                placeholderOptionsBuilt=true;
                options= Functions.getDisplayOptions(mActivity,60,true);
            }
        }else {
            if (options== null)
                options = Functions.getDisplayOptions(mActivity, 0, false);
        }
        if (childMenu.isFromDrawable()){
            // Drawable icons store the resource id as a decimal string, so a non-numeric value
            // throws NumberFormatException here.
            childHolder.img_flag.setImageResource(Integer.parseInt(childMenu.getmenu_item_icon()));
        }else{
            // The placeholder bitmap is used only for an icon that is exactly the empty string; a
            // null icon falls through to the image loader.
            if (Constants.urlPlaceholder != null && childMenu.getSidemenu_icon()!=null && childMenu.getSidemenu_icon().equalsIgnoreCase("")) {
                childHolder.img_flag.setImageBitmap(Constants.urlPlaceholder);
            } else {
                imageLoader.displayImage(childMenu.getSidemenu_icon(), childHolder.img_flag, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }
                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Sets the loaded bitmap directly on the target view once loading
                        // completes; the start, failure and cancel callbacks do nothing.
                        if (view != null && bitmap != null) {
                            ((ImageView) view).setImageBitmap(bitmap);
                        }

                    }
                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            }
        }
        // The bound Menus item is stored as the row's tag, replacing anything set on a recycled
        // view.
        convertView.setTag(childMenu);
        return convertView;
    }

    /**
     * Headers hide the icon and are given a 30-unit-tall title with a 20-unit left margin, both
     * scaled by Global.density. The text is 15sp black on a white background.
     */
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.drawer_layout, null);
            parentHolder = new Parent_ViewHolder();
        }
        parentName=menuParents.get(section).getName();

        parentHolder.sideM_title = (CustomTextView) convertView.findViewById(R.id.country);
        parentHolder.img_flag = (ImageView) convertView.findViewById(R.id.flag);
        parentHolder.img_flag.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parentHolder.sideM_title.getLayoutParams();
        params.height = (int) (30 * Global.density);
        params.leftMargin =  (int)(20 * Global.density);
        parentHolder.sideM_title.setLayoutParams(params);
        parentHolder.sideM_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        parentHolder.sideM_title.setText(parentName);
        parentHolder.sideM_title.setTextColor(Color.BLACK);
        convertView.setBackgroundColor(Color.WHITE);
        return convertView;
    }

    /**
     * Two header view types, matching the section % 2 values returned by
     * getSectionHeaderItemViewType.
     */
    @Override
    public int getSectionHeaderViewTypeCount() {
        return 2;
    }

    class Parent_ViewHolder {
        CustomTextView sideM_title;
        ImageView    img_flag;
    }

    class Child_ViewHolder {
        CustomTextView sideM_title;
        ImageView    img_flag;
    }

}
