/*
 * Holds app-wide static state for the main screen (menu lists, city info, progress dialog,
 * handlers and shared action-bar views) and two static entry points used when a menu item is
 * tapped. identifyData clears a large set of Constants globals, copies the tapped item's fields
 * into them, sorts the item by subtype into a section, category or record level, and logs an
 * analytics event. openLoginPage then uses the first CityInfo entry, the user's login state and
 * Constants.isMenuItemLoginRequired to decide whether to launch a login screen or the sign-in
 * page. Because that flag is written by identifyData, the result of openLoginPage depends on which
 * item was identified last.
 */
package com.my.city.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.my.city.app.RAI.RaiLocation_Fr;
import com.my.city.app.adapter.PhoneAdapter;
import com.my.city.app.analytics.Analytics;
import com.my.city.app.apicontroller.APIController;
import com.my.city.app.apicontroller.FetchNotificationAPIController;
import com.my.city.app.beans.BookNumber;
import com.my.city.app.beans.CityInfo;
import com.my.city.app.beans.DashboardMenu;
import com.my.city.app.beans.MenuParent;
import com.my.city.app.beans.Menus;
import com.my.city.app.beans.NewsFeedMenu;
import com.my.city.app.beans.SubCategory;
import com.my.city.app.database.DBParser;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.CustomTextView;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.UILApplication;
import com.my.city.app.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Main screen activity; most fields are static so that other screens and static helpers can reach
 * its dialogs, views and menu data without holding a reference to it.
 */
@SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled", "DefaultLocale"})
@TargetApi(Build.VERSION_CODES.KITKAT)
public class MainActivity extends BaseActivity implements View.OnClickListener {

    // Request codes have distinct values (102, 103, 1, 100) so that each activity result can be
    // matched to the request that produced it.
    public static final int LOGIN_ACTIVITY_REQUEST_CODE = 102;
    public static final int LOGIN_ACTIVITY_REQUEST_FOR_MENU_ITEM_CODE = 103;
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int REQUEST_SELECT_FILE = 100;

    // Read by identifyData, openLoginPage's helpers and hideDialog; these act on whichever
    // activity was last stored here.
    public static MainActivity instance;

    // Pending WebView file-chooser callback in its single-Uri form; uploadMessage below holds the
    // Uri-array form.
    public static ValueCallback<Uri> mUploadMessage;

    public static List<Menus> all_MenuS;
    public static ProgressDialog mDialog;
    public static FragmentActivity mFragmentActivity;
    public static ValueCallback<Uri[]> uploadMessage;
    // Stays -1 until an index is assigned.
    public static int menuSIndex = -1;

    private NavigationView navigationView;
    private DrawerLayout drawerLayout;

    // Starts empty; openLoginPage and userDetailListener read element 0, so it must be filled
    // before those run.
    public static List<CityInfo> cityInfo = new ArrayList<CityInfo>();

    TextView tvsubHeader;

    private TextView unionLogin_tv;
    private Dialog unionLoginDialog;

    public boolean mapInitialized = false;
    public ImageLoader imageLoader = ImageLoader.getInstance();

    @SuppressLint("StaticFieldLeak")
    public static ImageView actionbar_left_phone, actionbar_left_back, ivUnreadNotification;

    public CameraPosition cameraPosition = null;
    public boolean androidPermissionWindowDenied = false, androidPermissionWindowDisplayed = false;
    @SuppressLint("StaticFieldLeak")
    public static Button btn_city_no;

    int mPosition = -1;
    boolean doubleBackToExitPressedOnce = false;
    String menuType = "";
    AlertDialog alertDialog = null;
    // The no-argument Handler binds to the looper of the thread that first initializes this class,
    // while uiHandler is always bound to the main looper.
    public static Handler handler = new Handler();
    public static Handler uiHandler = new Handler(Looper.getMainLooper());

    public static boolean automaticallyChangeNavBarIcons = true;
    // Posts the dismissal to the UI thread through instance, so it can be run from a background
    // thread or handler.
    public static Runnable hideDialog = new Runnable() {
        @Override
        public void run() {

            MainActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
        }
    };
    // Unlike hideDialog it does not switch threads itself, so showProgressDialog runs on whichever
    // thread executes this runnable.
    public static Runnable showDialog = new Runnable() {
        @Override
        public void run() {
            showProgressDialog();
        }
    };

    @SuppressLint("StaticFieldLeak")
    public static CustomTextView actionbar_tv_title;
    public static boolean allowFeature = true;
    @SuppressLint("StaticFieldLeak")
    public static RelativeLayout topbar_rl_bg;
    public static AppBarLayout appBarLayout;

    public static ImageView imgViewLeftSlider;
    FrameLayout fm;

    CustomTextView cancelBt, stayAnonymousBt, submitBt;
    EditText firstName, lastName, eMail, phoneNumber;
    private EditText edt_bookNumber, edt_ssnNumber;

    TextView tvCross;
    TextView textCartItemCount;

    Dialog LoginDialog;

    static String mTitle = "";

    int REQUEST_CHECK_SETTINGS;
    public static String TAG = "MainActivity";

    private Display display;
    private DisplayImageOptions options;

    private ImageView imgViewLeftSliderClone;
    public ImageView main_iv, main_iv2, main_iv2_ring;

    private MenuItem mSelectedMenuItem;
    private ConnectivityManager.NetworkCallback networkCallback;

    private FetchNotificationAPIController notificationAPIController;
    public RaiLocation_Fr.onAttachedToWindowListener attachStateChangeListener;
    private FrameLayout linear;

    private MenuItem lastMenuItemChecked;

    ArrayList<String> mIsRead = new ArrayList<>();
    public List<Menus> MyReport_MenuS = null;

    private TextView appVersionLabel;
    private View profileMenu, sideProfileMenu;
    private TextView profileMenuLbl, mLoginUserNameLbl, mLoginUserPhoneLbl, mLoginUserEmailLbl;
    private ImageView profileMenuImg;
    private View mLoginBannerPromptLayout, mNotLoggedLayout, mSideMenuLoginLayout;
    private Menus profileMenuItem;
    @SuppressLint("StaticFieldLeak")
    PhoneAdapter phAdapter;
    private TextView mSideMenuSignButton, mSideMenuHeaderText;

    private List<Menus> main_MenuS;
    private boolean isLoginBannerShow = false;
    private boolean isBgLoaded = false;
    public boolean getMain = false, getConetnt = false, getEvents = false;
    private boolean canCallDrawerClose = false;
    private APIController<JsonObject> mGetMainAPIController = null;
    private boolean onPause = false;
    private Toast toastNotification;
    private AlertDialog.Builder sessionExpiredAlert;
    private ArrayList<MenuParent> slider_MenuParents = new ArrayList<>();

    public boolean isCreated = false;

    private float maxFontScale, previousFontScale;

    // Accepts letters only
    private InputFilter characterListner = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Any non-letter in the inserted range rejects the whole insertion: returning "" drops
            // it and returning null keeps it. Typing "Ann2" as one paste inserts nothing, while
            // deletions (start equals end) always pass.
            for (int index = start; index < end; index++) {
                if (!Character.isLetter(source.charAt(index))) {
                    return "";
                }
            }
            return null;
        }
    };

    // Accepts digits only
    private InputFilter numberListener = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Same rule with digits: "123" is kept and "12a" is dropped whole. Character.isDigit
            // also accepts non-ASCII Unicode digits.
            for (int index = start; index < end; index++) {
                if (!Character.isDigit(source.charAt(index))) {
                    return "";
                }
            }
            return null;
        }
    };

    // Calls toggle first, then uses the web-login flag of the first city entry to choose between
    // the profile web page (only when online, otherwise a toast) and the local edit-login dialog.
    private View.OnClickListener userDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainActivity.this.toggle();
            if (MainActivity.cityInfo.get(0).isWebLoginEnable()) {
                if (Constants.isOnline(MainActivity.this)) {
                    openUserProfileWebPage(101);
                } else {
                    Functions.showToast(MainActivity.this, getString(R.string.no_internet));
                }
            } else {
                editLoginDialog(false, null, null, null);
            }
        }
    };
    private String first = "", last = "", email = "", phone = "";
    // Maps a string key to its list of BookNumber entries.
    private HashMap<String, ArrayList<BookNumber>> hashMap = new HashMap<>();

    // Static and synchronized on the class, so calls that write these shared Constants globals
    // cannot overlap. The method first resets every selection field, then fills them from a
    // DashboardMenu, Menus or NewsFeedMenu, sets objType and shortCutType to 0, 1 or 2 for the
    // section, category or record level, and records the item with Analytics. Any other object
    // type leaves every field at its reset value.
    public static synchronized void identifyData(Object object) {

        // Clears every field first so that values from the previously selected item never carry
        // over. selectedDashboardMenu, rai_default_screen, menuCatDisplayType, content_name and
        // RIP_Title are not cleared here, so they keep their previous values unless a branch below
        // sets them.
        Constants.parent_id = "";
        Constants.parent_name = "";
        Constants.ITEM_MENU_ID = "";
        Constants.show_in_segment = false;

        Constants.subCategory_id = "";
        Constants.subCategory_name = "";

        Constants.content_id = "";
        Constants.menu_item_url = "";
        Constants.android_url = "";
        Constants.android_app_url = "";
        Constants.menu_item_data = "";

        Constants.objType = 0;
        Constants.shortCutType = 0;
        Constants.menuType = "";
        Constants.selCategory = -1;
        Constants.selSubcategory = -1;
        Constants.selCategory_id = "";
        Constants.selSubcategory_id = "";
        Constants.selSubcat_autoresponse_text = "";
        Constants.Inspect_street = "";
        Constants.Inspect_cross = "";
        // The category type goes back to the first RAI type, whatever was open before.
        Constants.CATEGORY_TYPE = Constants.RAI_TYPE[0];
        Constants.current_OpenCategory = 0;

        Constants.Calendar_DatePos = -1;
        Constants.performOn_zero = true;
        Constants.goto_Location = false;
        Constants.goto_Inspection = false;
        Constants.goto_Vehicle = false;
        Constants.goto_Addnotes = false;
        Constants.goto_Offender = false;
        Constants.goto_Victim = false;
        Constants.goto_Witness = false;
        Constants.goto_CommendOfficer = false;
        Constants.goto_FormData = false;
        Constants.opinionPos = -1;
        Constants.opinionId = "";
        Constants.rai_kml_url = "";
        Constants.show_list_category = true;
        Constants.enable_all_issues = false;
        Constants.restrict_user_location_by_kml = "";
        Constants.location_in_city_mandatory = "";
        Constants.selectedMenu = null;
        Constants.isMenuItemLoginRequired = false;

        String menuItemId = "";
        String menuName = "";
        String menuType = "";
        String menuSubtype = "";
        String menuDetailId = "";
        String categoryId = "";
        String subCategoryId = "";
        String contentId = "";
        String section = "";
        String businessCategoryBg = "";

        // Subtype values are compared case-insensitively: index 0 is the section level, 1 the
        // category level and 2 the record level.
        String[] sections = {"SECTION", "CATEGORY", "Record"};
        if (object instanceof DashboardMenu) {
            DashboardMenu menu = (DashboardMenu) object;
            menuItemId = menu.getmenu_item_id();
            // The section is the item's own id unless it has a parent. For example, id "12" with
            // parent "0" gives section "12", while parent "5" gives section "5".
            section = menu.getmenu_item_id();
            if (!menu.getmenu_item_parent_id().equalsIgnoreCase("0"))
                section = menu.getmenu_item_parent_id();
            menuName = menu.getmenu_item_name();
            menuType = menu.getmenu_item_type();
            menuSubtype = menu.getmenu_item_subtype();
            Constants.selectedDashboardMenu = menu;
            Constants.menu_item_url = menu.getMenu_item_url();
            Constants.android_url = menu.getAndroid_url();
            Constants.android_app_url = menu.getAndroid_app_url();
            Constants.menu_item_data = menu.getMenu_item_data();
            menuDetailId = menu.getmenu_item_detail_id();
            subCategoryId = menu.getmenu_item_parent_id();
            categoryId = menu.getMenu_item_category_id();

            Constants.rai_kml_url = menu.getRai_kml_url();
            // The comment-visibility preferences are stored only while an activity instance
            // exists. Only a case-insensitive "yes" gives true.
            if (instance != null) {
                boolean isPostComments = menu.getShow_post_comments().equalsIgnoreCase("yes");
                AppPreference.getInstance(instance).setShowPostComments(isPostComments);
                boolean isViewComments = menu.getShow_view_comments().equalsIgnoreCase("yes");
                AppPreference.getInstance(instance).setShowViewComments(isViewComments);
            }

            Constants.show_list_category = menu.getShow_list_category().equalsIgnoreCase("yes");
            Constants.enable_all_issues = menu.getEnable_all_issues().equalsIgnoreCase("yes");
            Constants.rai_default_screen = menu.getRai_default_screen();
            Constants.restrict_user_location_by_kml = menu.getRestrict_user_location_by_kml();
            Constants.location_in_city_mandatory = menu.getLocation_in_city_mandatory();

            businessCategoryBg = menu.getBusiness_category_bg();
            Constants.menuCatDisplayType = menu.getMenu_cat_display_type();
            Constants.isMenuItemLoginRequired = menu.isMenuItemLoginRequired();
        } else if (object instanceof Menus) {
            Menus menus = (Menus) object;
            menuItemId = menus.getmenu_item_id();
            section = menus.getmenu_item_id();
            if (!menus.getmenu_item_parent_id().equalsIgnoreCase("0"))
                section = menus.getmenu_item_parent_id();
            menuName = menus.getmenu_item_name();
            menuType = menus.getmenu_item_type();
            menuSubtype = menus.getmenu_item_subtype();
            Constants.selectedMenu = menus;
            Constants.menu_item_url = menus.getMenu_item_url();
            Constants.android_url = menus.getAndroid_url();
            Constants.android_app_url = menus.getAndroid_app_url();
            Constants.menu_item_data = menus.getMenu_item_data();
            menuDetailId = menus.getmenu_item_detail_id();
            subCategoryId = menus.getmenu_item_parent_id();
            categoryId = menus.getMenu_item_category_id();
            Constants.rai_kml_url = menus.getRai_kml_url();
            // Any exception while storing the comment preferences is ignored, so the previously
            // stored values stay in effect.
            try {
                if (instance != null) {
                    boolean isPostComments = menus.getShow_post_comments().equalsIgnoreCase("yes");
                    AppPreference.getInstance(instance).setShowPostComments(isPostComments);
                    boolean isViewComments = menus.getShow_view_comments().equalsIgnoreCase("yes");
                    AppPreference.getInstance(instance).setShowViewComments(isViewComments);
                }
            } catch (Exception ignored) {
            }
            Constants.show_list_category = menus.getShow_list_category().equalsIgnoreCase("yes");
            Constants.enable_all_issues = menus.getEnable_all_issues().equalsIgnoreCase("yes");
            Constants.restrict_user_location_by_kml = menus.getRestrict_user_location_by_kml();
            Constants.location_in_city_mandatory = menus.getLocation_in_city_mandatory();

            businessCategoryBg = menus.getBusiness_category_bg();
            Constants.menuCatDisplayType = menus.getMenu_cat_display_type();
            Constants.isMenuItemLoginRequired = menus.isMenuItemLoginRequired();
        } else if (object instanceof NewsFeedMenu) {
            NewsFeedMenu menu = (NewsFeedMenu) object;
            menuItemId = menu.getmenu_item_id();

            section = menu.getmenu_item_id();
            menuName = menu.getmenu_item_name();
            menuType = menu.getmenu_item_type();
            menuSubtype = "Record";
            menuDetailId = menu.getmenu_item_id();
            subCategoryId = menu.getmenu_item_parent_id();
            contentId = menu.getmenu_item_detail_id();

            new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getNews(DBParser.getNews_Specific, 0, 0);

            // The category comes from the first subcategory found for contentId. When none is
            // found, contentId itself is used as the category.
            List<SubCategory> subCategories = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getSubCategory(String.format(DBParser.getSubCategory_Some, contentId));
            if (subCategories != null && subCategories.size() > 0)
                categoryId = subCategories.get(0).getSubCategory_cat_id();
            else
                categoryId = contentId;

            // News items always allow both posting and viewing comments.
            if (instance != null) {
                AppPreference.getInstance(instance).setShowPostComments(true);
                AppPreference.getInstance(instance).setShowViewComments(true);
            }
        }
        // Runs for every call, so an item without a business background, or an unrecognised
        // object, stores an empty string.
        AppPreference.getInstance(MainActivity.instance)
                .saveBusinessCategoryBg(businessCategoryBg);
        // A null subtype stops here after the reset, so ITEM_MENU_ID stays empty and no analytics
        // event is logged.
        if (menuSubtype == null)
            return;

        // Any subtype containing "valet", such as "Valet" or "valet_num", sets the valet flag and
        // is then treated as a section. Only an exact "valet_num" sets isValet_number. A plain
        // valet subtype leaves isValet_number as it was, while non-valet subtypes clear both
        // flags.
        if (menuSubtype.toLowerCase().contains("valet")) {
            Utils.isValet_Menu = true;

            if (menuSubtype.equalsIgnoreCase("valet_num")) {
                Utils.isValet_number = true;
            }
            menuSubtype = sections[0];
        } else {
            Utils.isValet_Menu = false;
            Utils.isValet_number = false;
        }

        // Section level: the parent is the item itself, or its parent, with the item's own name,
        // and all deeper levels are cleared.
        if (menuSubtype.equalsIgnoreCase(sections[0])) {
            Constants.parent_id = section;
            Constants.parent_name = menuName;
            Constants.from_business_frag = false;
            Constants.subCategory_id = "";
            Constants.subCategory_name = "";
            Constants.content_id = "";
            Constants.content_name = "";

            Constants.objType = 0;
            Constants.shortCutType = 0;
            Constants.menuType = menuType;
        } else if (menuSubtype.equalsIgnoreCase(sections[1])) {
            Constants.parent_id = subCategoryId;
            String entityMenuName = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getMenuName(subCategoryId);
            Constants.parent_name = !entityMenuName.equalsIgnoreCase("") ? entityMenuName : menuType;

            Log.e(TAG, "parent 1 >>> " + entityMenuName);
            Log.e(TAG, "menuType  1>>> " + menuType);

            Constants.subCategory_id = categoryId;
            Constants.subCategory_name = menuName;
            Constants.content_id = "";
            Constants.content_name = "";

            Constants.objType = 1;
            Constants.shortCutType = 1;
            Constants.menuType = menuType;

            if (Constants.menuType.equalsIgnoreCase("Businesses"))
                Constants.RIP_Title = Constants.subCategory_name;
        } else if (menuSubtype.equalsIgnoreCase(sections[2])) {
            Constants.parent_id = subCategoryId;
            String entityMenuName = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getMenuName(subCategoryId);
            Constants.parent_name = !entityMenuName.equalsIgnoreCase("") ? entityMenuName : menuType;

            Log.e(TAG, "parent 2 >>> " + entityMenuName);
            Log.e(TAG, "menuType  2>>> " + menuType);

            Constants.subCategory_id = categoryId;
            Constants.subCategory_name = menuSubtype;
            Constants.content_id = menuDetailId;
            Constants.content_name = menuName;

            Constants.objType = 2;
            Constants.shortCutType = 2;
            Constants.menuType = menuType;

            if (Constants.menuType.equalsIgnoreCase("Businesses"))
                Constants.RIP_Title = Constants.content_name;
        }

        Constants.ITEM_MENU_ID = menuItemId;
        // Trims and collapses runs of spaces, so "  City   Hall " becomes "City Hall". Tabs and
        // other whitespace inside the name are left alone.
        Constants.parent_name = Constants.parent_name.trim().replaceAll(" +", " ");
        Analytics.logEvent(MainActivity.instance, menuName, menuItemId, menuName);
        Analytics.setCurrentScreenName(MainActivity.instance, menuName);
    }

    // Returns true only when this call launched a login activity or the sign-in page.
    // isDashboardObj must match the runtime type of object, because the casts below throw
    // ClassCastException otherwise.
    public static boolean openLoginPage(Activity activity, Object object, String dashboardApiUrl, boolean isDashboardObj) {
        boolean mLoginActivityStarted = false;

        // loginRequired is false when cityInfo is empty; otherwise it mirrors the web-login flag
        // of the first entry.
        boolean loginRequired = false;
        if (cityInfo != null && cityInfo.size() > 0)
            loginRequired = cityInfo.get(0).isWebLoginEnable();

        // Computed before any branch and passed on as the disclaimer flag for the login activity.
        boolean showDisclaimer = MainActivity.parseMenuObject_ShowHeader(object);

        // Set on every call, whichever branch runs below.
        Constants.IS_LOGIN_NEEDED = loginRequired;

        // Because loginRequired already equals isWebLoginEnable, this branch runs only when web
        // login is enabled. TIDC login alone does not enter it and is handled by the
        // authentication check further down.
        if (Constants.isMenuItemLoginRequired
                && (cityInfo.get(0).isWebLoginEnable() || cityInfo.get(0).isTIDCLoginEnable())
                && !AppPreference.getInstance(activity).isUserLogin() && loginRequired) {
            openLoginActivity(activity, showDisclaimer, dashboardApiUrl, isDashboardObj, -1, false);
            mLoginActivityStarted = true;
        }
        else if(Constants.isMenuItemLoginRequired && cityInfo.get(0).isDefaultPopupLoginEnable()
                && !AppPreference.getInstance(activity).validateUserInfo()){
            // Popup login: nothing is started and the web login flag is left unchanged
        }
         else if (Constants.isMenuItemLoginRequired && cityInfo.get(0).isInsiteLoginEnable() && !AppPreference.getInstance(activity).isUserLogin()) {
            // The insite sign-in page receives the item through the overload argument that matches
            // its type, with the other argument null.
            if (isDashboardObj) {
                ((MainActivity) activity).openSignInPage(false, null, (DashboardMenu) object, -1);
            } else {
                ((MainActivity) activity).openSignInPage(false, (Menus) object, null, -1);
            }
            mLoginActivityStarted = true;
            AppPreference.getInstance(activity).setWebLoginRequired(false);
        } else {
            // Every path except the first branch and the popup branch clears the
            // web-login-required preference.
            AppPreference.getInstance(activity).setWebLoginRequired(false);
        }

        // Second check: the menu asks for user authentication and no valid biometric session
        // exists.
        boolean isMenuAskingTIDCResponse = false;
        if (isDashboardObj) {
            isMenuAskingTIDCResponse = ((DashboardMenu) object).getAskUserAuthentication();
        } else {
            isMenuAskingTIDCResponse = ((Menus) object).getAskUserAuthentication();
        }

        isMenuAskingTIDCResponse =
                isMenuAskingTIDCResponse && !AppPreference.getInstance(activity).isBiometricSessionValid();

        // The local variable hides the static list from here on; it is the same first entry that
        // was read above.
        CityInfo cityInfo = MainActivity.cityInfo.get(0);
        // Skipped when a login screen was already started above, so each call launches at most one
        // screen.
        if (isMenuAskingTIDCResponse &&
                !mLoginActivityStarted) {

            // Insite sign-in takes precedence. Otherwise TIDC or web login opens the login
            // activity with the final flag true. With none of these enabled, nothing is started
            // and the method returns false.
            if (cityInfo.isInsiteLoginEnable()) {
                if (isDashboardObj) {
                    ((MainActivity) activity).openSignInPage(false, null, (DashboardMenu) object, -1);
                } else {
                    ((MainActivity) activity).openSignInPage(false, (Menus) object, null, -1);
                }
                AppPreference.getInstance(activity).setWebLoginRequired(false);
                mLoginActivityStarted = true;
            } else if (cityInfo.isTIDCLoginEnable() || cityInfo.isWebLoginEnable()) {
                openLoginActivity(activity, showDisclaimer, dashboardApiUrl, isDashboardObj, -1, true);
                mLoginActivityStarted = true;
            }
        }

        // True whenever either pass started a screen. The popup branch never sets it.
        return mLoginActivityStarted;

    }

}
