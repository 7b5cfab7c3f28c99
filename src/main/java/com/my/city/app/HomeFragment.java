/*
 * Builds the home screen: a city header with optional weather details, and a menu of dashboard
 * items laid out along an arc in a RecyclerView. onCreateView inflates the layout, binds the
 * header views in initComponent, then calls setData, which reads city, menu and weather rows from
 * the local database and fills the header. Only after that are the arc layout manager and the item
 * adapter created from the loaded menu list, so this order must be kept. Clicks reset static
 * selection state shared through Constants, CommonFragment and MainActivity before a page is
 * opened.
 */
package com.my.city.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.my.city.app.RAI.adapter.DisplayHelper;
import com.my.city.app.beans.CityInfo;
import com.my.city.app.beans.DashboardMenu;
import com.my.city.app.beans.WeatherInfo;
import com.my.city.app.circularlist.ArcRotatingLayoutManager;
import com.my.city.app.circularlist.PackageAdapter;
import com.my.city.app.common.CommonFragment;
import com.my.city.app.database.DBParser;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.CustomTextView;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.Tools;
import com.my.city.app.utils.UILApplication;
import com.my.city.app.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends HomePageBaseFragment {
    public static final int REQUEST_CODE_UNINSTALL = 1;
    private final static String TAG = "HomeFragment";
    static private final boolean DEBUG = false;
    private static final String SP_KEY_IS_FIRST_RUN = "isFirstRun";
    private static final String DRAG_LABEL_SHORTCUT = "Dragging shortcut";
    ImageView actionbar_left_phone;
    public int pos = 0;
    View v;
    CustomTextView tv_cityDay;
    CustomTextView tv_cityDate;
    CustomTextView tv_cityTemp;
    CustomTextView tv_cityName;
    ImageView iv_cityTempIcon;
    View divider1;
    View divider2;
    /**
     * Shared Universal Image Loader instance, used only when the weather icon URL is empty.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private HalfCircle iv_half_circle;
    private LinearLayout ll_cityDetail;
    private Context mContext;
    private DisplayImageOptions options;
    /**
     * Each of these lists is replaced by the database result in setData, so the initial empty
     * lists are only seen if loading fails.
     */
    List<DashboardMenu> dashboardMenus = new ArrayList<>();
    List<WeatherInfo> weatherInfo = new ArrayList<>();
    List<CityInfo> cityInfo = new ArrayList<>();
    private FrameLayout mainlayout;
    private PackageAdapter mPackageAdapter;
    private static final long HOVER_TIME_TRIGGER = 500;
    private long mHoverStartTime;
    private int mLastPosition;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // The view is not attached here (attachToRoot is false); the fragment returns it and
            // the framework attaches it.
            v = inflater.inflate(R.layout.fragment_home, container, false);
            // Publishes this instance through a static field so other code can reach the home
            // fragment.
            Constants.homeFrg = this;
            MainActivity.instance.setHomeHeader();
            // initComponent must run first because setData writes into the views it binds.
            initComponent();
            setData();

            // Find the RecyclerView
            RecyclerView recyclerView = v.findViewById(R.id.arcRecyclerView);

            // Arc ratio and category icon size depend on the device type
            float arcRatio = 0.0f;
            try {
                boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
                getResources().getBoolean(R.bool.is_tablet_2);
                if (isTablet) {
                    // set height and width for category Icon
                    arcRatio = 0.48f;
                    // Stored statically for other code to read: 70 on tablets, 0 otherwise.
                    Constants.tab_size_icon = 70;
                    // On tablets the right margin of the dividers becomes 26 dp while the other
                    // margins are kept.
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) divider1.getLayoutParams();
                    int dpValue = 26; // margin in dips
                    float d = divider1.getResources().getDisplayMetrics().density;
                    // Adding 0.5 before truncating rounds to the nearest pixel, for example
                    // density 2.0 gives 26 * 2 + 0.5 = 52.5, so 52 px.
                    int marginValue = (int) (dpValue * d + 0.5f); // margin in pixels
                    margin.setMargins(margin.leftMargin, margin.topMargin, marginValue, margin.bottomMargin);
                    divider1.setLayoutParams(margin);
                    // divider2 receives the same params object as divider1, so both get the 26 dp
                    // right margin.
                    divider2.setLayoutParams(margin);
                } else {
                    Constants.tab_size_icon = 0;
                    arcRatio = 0.55f;
                }
            } catch (Exception e) {
                Print.printMessage(e);
            }
            // The arc radius is a fraction of the screen width, for example 1080 px * 0.55 = 594
            // px on a phone. If reading the resources fails, arcRatio stays 0 and the radius is
            // 0.
            recyclerView.setLayoutManager(new ArcRotatingLayoutManager((getResources().getDisplayMetrics().widthPixels)*arcRatio));

            // Built from the list that setData just filled; requireContext throws if the fragment
            // is not attached.
            mPackageAdapter = new PackageAdapter(requireContext(), dashboardMenus);

            mPackageAdapter.setOnCircleItemClickListener((pView, adapter) -> {
                // The item view carries its adapter position as a tag; the same index is used both
                // with the adapter and with dashboardMenus.
                int position = (int) pView.getTag(R.id.key_position);
                DashboardMenu menu = mPackageAdapter.getItem(position);
                // The placeholder at index 0 is null, and entries without a subtype are ignored,
                // so these clicks do nothing.
                if (menu != null && menu.getmenu_item_subtype() != null) {
                    // Category, subcategory and pager positions are reset to 0 so the page being
                    // opened starts at its first entry.
                    CommonFragment.selectedCategory = 0;
                    CommonFragment.selectedSubCategory = 0;
                    Constants.SubCat_Pos = 0;
                    Constants.Cat_Pos = 0;
                    Constants.businessPager_Pos = 0;

                    MainActivity.menuSIndex = position;
                    MainActivity.identifyData(dashboardMenus.get(position));
                    // openPage runs only when openLoginPage returns false for this item.
                    if (!MainActivity.openLoginPage(getActivity(), dashboardMenus.get(position),
                            dashboardMenus.get(position).getmenu_item_id(), true))
                        ((MainActivity) getActivity()).openAppPage(position, menu);
                }
            });

            recyclerView.setAdapter(mPackageAdapter);
        } catch (Exception e) {
            Print.log(e);
        }

        // If any step above throws, the exception is logged and the inflated view, possibly
        // only partly set up, is still returned. If inflation itself failed, v is returned from
        // the previous value.
        return v;
    }

    private void initComponent() {
        ll_cityDetail = v.findViewById(R.id.ll_cityDetail);
        tv_cityName = v.findViewById(R.id.tv_cityName);
        tv_cityDay = v.findViewById(R.id.tv_cityDay);
        tv_cityDate = v.findViewById(R.id.tv_cityDate);
        tv_cityTemp = v.findViewById(R.id.tv_cityTemp);
        iv_cityTempIcon = v.findViewById(R.id.iv_cityTempIcon);
        mainlayout = v.findViewById(R.id.mainlayout);
        divider1 = v.findViewById(R.id.divider1);
        divider2 = v.findViewById(R.id.divider2);
    }

    public void setData() {
        try {
            // cityInfo.get(0) and weatherInfo.get(0) assume at least one row. An empty table
            // throws here, the catch below logs it, and every later step of setData is skipped.
            cityInfo = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getCityInfo(MainActivity.instance);
            // The menu query is scoped to the first city row.
            dashboardMenus = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getDashboardMenu(DBParser.getDashBoard_All, cityInfo.get(0));
            // trailing empty entry after the menu items
            if (dashboardMenus.size() > 0)
                dashboardMenus.add(new DashboardMenu());

            // Only the first weather row is used below.
            weatherInfo = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getWeatherInfo(MainActivity.instance);

            iv_half_circle = v.findViewById(R.id.iv_half_circle);
            // After this insert, n menu items give n + 2 entries: null at index 0, the menus at
            // 1..n and the empty entry at n + 1. With no menu rows the list is just a single null.
            dashboardMenus.add(0, null);
            mPackageAdapter = new PackageAdapter(MainActivity.instance, dashboardMenus);
            mPackageAdapter.setOnCircleItemClickListener(new PackageAdapter.OnCircleItemClickListener() {
                @Override
                public void onClick(View pView, BaseAdapter adapter) {
                    // Same click handling as in onCreateView.
                    int position = (int) pView.getTag(R.id.key_position);
                    DashboardMenu menu = mPackageAdapter.getItem(position);
                    if (menu != null && menu.getmenu_item_subtype() != null) {
                        CommonFragment.selectedCategory = 0;
                        CommonFragment.selectedSubCategory = 0;
                        Constants.SubCat_Pos = 0;
                        Constants.Cat_Pos = 0;
                        Constants.businessPager_Pos = 0;

                        MainActivity.menuSIndex = position;
                        MainActivity.identifyData(dashboardMenus.get(position));
                        if (!MainActivity.openLoginPage(getActivity(), dashboardMenus.get(position),
                                dashboardMenus.get(position).getmenu_item_id(), true))
                            ((MainActivity) getActivity()).openAppPage(position, menu);
                    }
                }
            });

            // When deviceMaxFontsSet is true, the four header texts are hidden instead of filled.
            if (!Constants.deviceMaxFontsSet) {
                tv_cityName.setTextColor(Constants.font_color);
                tv_cityDay.setTextColor(Constants.font_color);
                tv_cityDate.setTextColor(Constants.font_color);
                tv_cityTemp.setTextColor(Constants.font_color);
                String title = cityInfo.get(0).getName();
                // A long first word drops the city name to 20 sp so it fits inside the half
                // circle.
                if (shouldDecreaseFontSize(title)) {
                    tv_cityName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
                tv_cityName.setText(title);
            } else {
                tv_cityName.setVisibility(View.GONE);
                tv_cityDay.setVisibility(View.GONE);
                tv_cityDate.setVisibility(View.GONE);
                tv_cityTemp.setVisibility(View.GONE);
            }

            // Weather details are shown only when the weather flag is on and max fonts are not
            // set; otherwise the whole detail row is hidden.
            if (Utils.showWeather_info && !Constants.deviceMaxFontsSet) {
                ll_cityDetail.setVisibility(View.VISIBLE);
                // An empty stored day or date falls back to the current day or date from Utils.
                tv_cityDay.setText(!weatherInfo.get(0).getDay().equalsIgnoreCase("") ? weatherInfo.get(0).getDay() : Utils.getDay());
                tv_cityDate.setText(!weatherInfo.get(0).getDate().equalsIgnoreCase("") ? weatherInfo.get(0).getDate() : Utils.getCurDate());
                tv_cityTemp.setText(weatherInfo.get(0).getTemp());
                String weatherIconPath = Functions.has_weatherIcon(MainActivity.instance);
                // offline: show the saved weather icon
                if (!Tools.isNetworkConnectionAvailable(MainActivity.instance) && !weatherIconPath.equalsIgnoreCase(""))
                    Glide.with(this).load(new File(weatherIconPath)).into(iv_cityTempIcon);

                if (!weatherInfo.get(0).getTemp_icon().equalsIgnoreCase("")) {
                    // A custom target is used instead of the ImageView so the loaded bitmap can
                    // also be saved for offline use.
                    Glide.with(this).load(weatherInfo.get(0).getTemp_icon()).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            try {
                                iv_cityTempIcon.setImageDrawable(resource);
                                // If the drawable is not a BitmapDrawable, the cast throws after
                                // the image is already set, and the icon is just not saved.
                                Bitmap icon = ((BitmapDrawable) resource).getBitmap();
                                Functions.save_weatherIcon(MainActivity.instance.getApplicationContext(), icon);
                            } catch (Exception ignored) {
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
                } else
                    imageLoader.displayImage(weatherInfo.get(0).getTemp_icon(), iv_cityTempIcon);
            } else {
                ll_cityDetail.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Print.log(e);
        }
    }

    /*Checks whether the first word of the city name is wider than the space inside the half circle*/
    private boolean shouldDecreaseFontSize(String title) {
        // A null or empty name never triggers the smaller font.
        if (TextUtils.isEmpty(title))
            return false;
        String[] wordArray = title.split(" ");
        // A name made only of spaces splits into an empty array, so it also returns false.
        if (wordArray.length == 0)
            return false;
        title = wordArray[0];

        // The measured text is the first word followed by a "/" character, for example
        // "Springfield/" for "Springfield Gardens".
        title += "/";

        Rect bound = new Rect();
        TextPaint textPaint = tv_cityName.getPaint();
        // getTextBounds measures with the paint of tv_cityName, so its current text size decides
        // the width.
        textPaint.getTextBounds(title, 0, title.length(), bound);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getActivity must be non-null here; setData calls this only while the view is being
        // created.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // For example, with a 1080 px wide screen, the available width is 1080 *
        // INNER_RADIUS_WIDTH_RATIO minus 25 dp converted to pixels.
        int actualInnerRadius = (int) (displayMetrics.widthPixels * HalfCircle.INNER_RADIUS_WIDTH_RATIO);
        int margin = DisplayHelper.convertDpToPx(getContext(), 25.0f);
        // A 25 dp margin is subtracted, for example 50 px at density 2.0.
        int availableWidth = actualInnerRadius - margin;
        return bound.width() > availableWidth;
    }


    @Override
    public void onResume() {
        // Calls MainActivity.showHideDrawer(true) each time the fragment resumes, before the
        // superclass handling.
        MainActivity.instance.showHideDrawer(true);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
