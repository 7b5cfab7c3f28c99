/*
 * Holds mutable static fields that screens write and read instead of passing values to each other.
 * The last writer wins, and any screen sees what an earlier screen left behind. The static methods
 * add a network check, with and without a callback, a reset of two launch flags, and the outlined
 * background built from topBar_Color. density is read once from the system resources when the
 * class loads.
 */
package com.my.city.app.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.my.city.app.beans.DashboardMenu;
import com.my.city.app.beans.Menus;
import com.my.city.app.beans.NewsItem;
import com.my.city.app.beans.RaiCategory;
import com.my.city.app.beans.RaiSubcategory;
import com.my.city.app.beans.Tyler311Setting;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Static state shared by the screens: the menu item being opened, the theme colours of the city,
 * the report-an-issue flow flags and the web view navigation mode.
 */
public class Constants {

    /** Web page toolbar modes; the order gives the ordinals 0..4 compared with {@link #navigationType}. */
    public enum NavigationType {
        /**
         * FULL_SCREEN.ordinal() is 3, for example; adding or reordering constants changes these
         * numbers.
         */
        NONE, COMPLETE, REFRESH, FULL_SCREEN, INAPP_DEFAULT
    }

    /** Issue types of a reported issue; the first one is the default category type. */
    public static final String[] RAI_TYPE = {"standard", "Crime Report", "Request An Inspection Report",
            "Light Pole Issue Report", "Abandoned Vehicle Report", "Crime Info", "Commend Officer",
            "form_type_car", "form_type"};

    // language
    public static final String APP_DEFAULT_LANGUAGE = "en";
    /**
     * Unlike APP_DEFAULT_LANGUAGE these are not final, so any code can replace them.
     */
    public static String DEVICE_DEFAULT_LANGUAGE = "";
    public static String device_selected_language = "";
    public static String android_DeviceId = "";

    // theme
    public static int font_color;
    public static int invertFont_color;
    public static int topBar_Color;
    public static boolean deviceMaxFontsSet;
    public static int tab_size_icon;
    public static float ACTIOBAR_SIZE;
    /**
     * Starts fully opaque at 1f.
     */
    public static float overlay_opacity = 1f;
    /**
     * Taken from the system resources at class load. getMaterialIconDrawable reads the density
     * from its own context instead.
     */
    public static float density = Resources.getSystem().getDisplayMetrics().density;
    public static Bitmap urlPlaceholder;

    // launch
    public static String splashCheck;
    public static boolean SINGLE_DASHBOARD;
    public static Fragment homeFrg;
    public static boolean isCalling;
    public static boolean isWebActivity_Called;
    /**
     * Starts as an empty mutable list rather than null.
     */
    public static List<NewsItem> news = new ArrayList<>();

    // menu item being opened
    public static String ITEM_MENU_ID = "";
    public static String menuType = "";
    public static String parent_id = "";
    public static String parent_name = "";
    public static String subCategory_id = "";
    public static String subCategory_name = "";
    public static String content_id = "";
    public static String content_name = "";
    public static String menu_item_url = "";
    public static String android_url = "";
    public static String android_app_url = "";
    public static String menu_item_data = "";
    public static String menuCatDisplayType = "";
    public static String RIP_Title = "";
    public static int objType;
    public static int shortCutType;
    public static int current_OpenCategory;
    public static int Cat_Pos;
    public static int SubCat_Pos;
    public static int businessPager_Pos;
    /**
     * Starts at -1, outside any list position, while the other positions start at 0.
     */
    public static int Calendar_DatePos = -1;
    public static boolean show_in_segment;
    public static boolean show_list_category;
    public static boolean isCategoryClicked;
    public static boolean isMenuItemLoginRequired;
    public static boolean IS_LOGIN_NEEDED;
    public static boolean from_business_frag;
    public static boolean isInDetail;
    public static boolean isInMap;
    public static boolean isInList;
    public static Bundle hotspotBundle;
    public static DashboardMenu selectedDashboardMenu;
    public static Menus selectedMenu;

    // web page
    public static int navigationType = -1;
    public static boolean navigationCatch;
    public static boolean showAlert;

    // notifications list sections
    public static boolean isThisWeek;
    public static boolean isOlderWeek;

    // opinions
    public static int opinionPos = -1;
    public static String opinionId = "";
    public static boolean canGetOpinions;
    public static boolean needToShowLogIn;

    // report an issue
    public static String CATEGORY_TYPE = RAI_TYPE[0];
    public static String RAI_CategoryName = "";
    public static String subCat_Name = "";
    public static String selCategory_id = "";
    public static String selSubcategory_id = "";
    public static String selSubcat_autoresponse_text = "";
    public static String Inspect_street = "";
    public static String Inspect_cross = "";
    public static String rai_kml_url = "";
    public static String restrict_user_location_by_kml = "";
    public static String location_in_city_mandatory = "";
    /**
     * Both selections start at -1, which matches no list index.
     */
    public static int selCategory = -1;
    public static int selSubcategory = -1;
    public static int vehicalIndex;
    public static int vehicalTotal;
    public static boolean isOnlySingleRAIMenu;
    public static boolean enable_all_issues;
    /** A report needs its location; every reset of the report state sets it back to true. */
    public static boolean isLocation_required = true;
    public static boolean isReportIssueAnonymously;
    public static boolean from_back_contact_info;
    public static boolean performOn_zero;
    public static boolean goto_Location;
    public static boolean goto_Inspection;
    public static boolean goto_Vehicle;
    public static boolean goto_Addnotes;
    public static boolean goto_Offender;
    public static boolean goto_Victim;
    public static boolean goto_Witness;
    public static boolean goto_CommendOfficer;
    public static boolean goto_FormData;
    public static String rai_default_screen = "";
    public static RaiCategory selRaiCategory;
    public static List<RaiSubcategory> mSubcategoryList;
    public static Tyler311Setting const_tyler311Setting;
    public static JSONObject RAI_CONTACT_INFO;

    public static boolean isOnline(Context context) {
        return Tools.isNetworkConnectionAvailable(context);
    }

    /** Answers through the callback, for callers that wait on the check. */
    public static void isOnline(Context context, Callback<Boolean> callback) {
        // The callback is called at once on the calling thread, before this method returns.
        callback.reply(isOnline(context));
    }

    /** Clears the flags that mark a call or screen started from the previous launch. */
    public static void resetAll_API_Caller_Flag() {
        // Only these two flags are cleared; the menu and report fields keep their values.
        isCalling = false;
        isWebActivity_Called = false;
    }

    /** Outlined rounded background, in the city's top bar colour, of the contact buttons. */
    public static Drawable getMaterialIconDrawable(Context context) {
        // Uses the context's density rather than the static field, so sizes follow that context's
        // resources.
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Corners of 4dp, which is 12 pixels at density 3.
        drawable.setCornerRadius(4 * density);
        // The stroke width is the density truncated to whole pixels but at least 1, so 1 at
        // density 0.75 and 2 at 2.625.
        drawable.setStroke(Math.max(1, (int) density), topBar_Color);
        return drawable;
    }
}
