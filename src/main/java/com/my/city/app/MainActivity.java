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

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.my.city.app.ONP.OnpHome_Fr;
import com.my.city.app.RAI.LogIntoIssue;
import com.my.city.app.RAI.RAIReportDetailActivity;
import com.my.city.app.RAI.RaiListing;
import com.my.city.app.RAI.RaiLocation_Fr;
import com.my.city.app.account.AccountFoundFragment;
import com.my.city.app.account.LinkAccountFragment;
import com.my.city.app.account.UBAddAccountSelectionFragment;
import com.my.city.app.adapter.PhoneAdapter;
import com.my.city.app.analytics.Analytics;
import com.my.city.app.apicontroller.APIController;
import com.my.city.app.apicontroller.Connection;
import com.my.city.app.apicontroller.FetchNotificationAPIController;
import com.my.city.app.apicontroller.WebControllerCallback;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.beans.Account;
import com.my.city.app.beans.BookNumber;
import com.my.city.app.beans.Category;
import com.my.city.app.beans.CityInfo;
import com.my.city.app.beans.ColorCode;
import com.my.city.app.beans.DashboardMenu;
import com.my.city.app.beans.MenuParent;
import com.my.city.app.beans.Menus;
import com.my.city.app.beans.NewsFeedMenu;
import com.my.city.app.beans.NotificationBean;
import com.my.city.app.beans.PushNotification;
import com.my.city.app.beans.RestrictedAccess;
import com.my.city.app.beans.SubCategory;
import com.my.city.app.circularlist.Global;
import com.my.city.app.common.CommonFragment;
import com.my.city.app.common.fragment.BusinessFragment;
import com.my.city.app.common.fragment.MyReports_Fr;
import com.my.city.app.common.placehotspot.PlaceHotSpotFragment;
import com.my.city.app.database.DBHelper;
import com.my.city.app.database.DBParser;
import com.my.city.app.languagesetting.LanguageSettingFragment;
import com.my.city.app.login.LoginActivity;
import com.my.city.app.login.OnboardActivity;
import com.my.city.app.notification.NotificationFragment;
import com.my.city.app.notification.NotificationSubscriptionGroupFragment;
import com.my.city.app.opinion.OpinionMain_Fr;
import com.my.city.app.opinion.OpinionSingleView_Fr;
import com.my.city.app.profile.ProfileFragment;
import com.my.city.app.recycle.RecycleFragment;
import com.my.city.app.requestpatrol.MyRequestPatrolRequestFragment;
import com.my.city.app.utilitybilling.UtilityBillingMainFragment;
import com.my.city.app.utilitybilling.model.UserInfo;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Callback;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.CustomTextView;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.Tools;
import com.my.city.app.utils.UILApplication;
import com.my.city.app.utils.UsPhoneNumberFormatter;
import com.my.city.app.utils.Utils;
import com.my.city.app.wastercalendar.fragment.WasteCalendarFragment;
import com.my.city.survey.SurveyTabFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import ly.count.android.sdk.Countly;
import ly.count.android.sdk.CountlyConfig;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Main screen activity; most fields are static so that other screens and static helpers can reach
 * its dialogs, views and menu data without holding a reference to it.
 *
 * The static fields are shared with other screens. instance is used by the static hideDialog
 * runnable and by openAppPage, so it must be assigned before either of them runs.
 *
 * Screens are swapped inside R.id.content_frame through the support fragment manager. The back
 * logic depends on the current fragment's class name and on static fields kept in Constants,
 * CommonFragment and BusinessFragment.
 *
 * Static views and lists let fragments and helpers reach this activity without a reference to it;
 * instance and mFragmentActivity must be set before the dialog or menu code runs.
 *
 * Activity that hosts the dashboard fragment in R.id.content_frame and draws the background layers
 * behind it.
 *
 * Handles clicks from the sign-in buttons, the banner's dismiss button and the slider clone button
 * through onClick.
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
    private DrawerLayout.DrawerListener drawerMenuListener;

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
    private InputFilter lettersOnlyFilter = new InputFilter() {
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
    private InputFilter digitsOnlyFilter = new InputFilter() {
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
        // is then treated as a section. Only an exact "valet_num" sets isValet_number; a plain
        // valet subtype clears it, and non-valet subtypes clear both flags.
        if (menuSubtype.toLowerCase().contains("valet")) {
            Utils.isValet_Menu = true;

            Utils.isValet_number = menuSubtype.equalsIgnoreCase("valet_num");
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


/*
 * Runs the app's main screen. On creation it applies the saved language, clears notifications,
 * binds the header views into static fields, sets up a shared blocking progress dialog and, when a
 * downloaded local database exists, fills the screen from it and starts API loads. On each start,
 * city settings are reloaded from that database on a background task into the static cityInfo
 * list. The first entry of that list then drives login routing, analytics, location permission and
 * utility billing. Other classes reach this screen through static fields such as instance, mDialog
 * and the header views, which are usable only after onCreate has assigned them.
 */

    /**
     * Opens OnboardActivity when the first city entry enables TIDC login, otherwise
     * WebLoginActivity, for result with request code 101. The WebLoginActivity route is skipped
     * while WebLoginActivity.isStarted is true, and a successful start always sets that flag, so a
     * second call opens nothing until onCreate resets it. The profile-page extra is true only when
     * the user is logged in and skipProfilePage is false. For example, a logged-out user gets
     * false whatever skipProfilePage says.
     */
    private static void openLoginActivity(final Activity context, final boolean showHeader, final String menuId, boolean isDashboardMenu, final int openPageId, boolean skipProfilePage) {
        boolean canStart = false;
        Intent intent;
        if (MainActivity.cityInfo.get(0).isTIDCLoginEnable()) {
            intent = new Intent(context, OnboardActivity.class);
            canStart = true;
        } else {
            intent = new Intent(context, WebLoginActivity.class);
            if (!WebLoginActivity.isStarted) {
                canStart = true;
            }
        }
        if (canStart) {
            AppPreference.getInstance(context).setWebLoginRequired(true);
            intent.putExtra("loginType", MainActivity.cityInfo.get(0).getLoginType());
            if (AppPreference.getInstance(context).isUserLogin()) {
                intent.putExtra("is_profile_page", !skipProfilePage);
            } else {
                intent.putExtra("is_profile_page", false);
            }
            intent.putExtra("show_header", showHeader);
            intent.putExtra("key_menu_id", menuId);
            intent.putExtra("is_dashboard_menu", isDashboardMenu);
            intent.putExtra("key_open_page_id", openPageId);
            // The flag is set after either screen starts, so a later WebLoginActivity request is
            // also blocked after OnboardActivity was opened.
            WebLoginActivity.isStarted = true;
            context.startActivityForResult(intent, 101);
        }
    }

    /**
     * Reads the web-login flag from either menu bean type. Any other object, including null
     * (instanceof fails on null), or an exception from a getter gives false.
     */
    private static boolean parseMenuObject(final Object o) {
        try {
            if (o instanceof Menus) {
                return ((Menus)o).getEnableWebLogin();
            }
            if (o instanceof DashboardMenu) {
                return ((DashboardMenu)o).getEnableWebLogin();
            }
            return false;
        } catch (Exception ex) {
            Print.logMint("parseMenuObject", "handle", ex);
            return false;
        }

    }

    /**
     * Uses the same dispatch as parseMenuObject, but defaults to true, so an unknown object or a
     * failing getter still leaves the header shown.
     */
    private static boolean parseMenuObject_ShowHeader(final Object o) {
        try {
            if (o instanceof Menus) {
                return ((Menus)o).getWebLoginHeader();
            }
            if (o instanceof DashboardMenu) {
                return ((DashboardMenu)o).getWebLoginHeader();
            }
            return true;
        } catch (Exception ex) {
            Print.logMint("parseMenuObject", "handle", ex);
            return true;
        }

    }

    /**
     * The show and the swap to the loader layout both run on the instance's UI thread, and the
     * layout is set only after show. Any exception thrown before the post, such as one from a null
     * instance, is swallowed silently.
     */
    public static void showProgressDialog() {
        try {
            if (MainActivity.mDialog == null || MainActivity.mDialog.isShowing()) {
                Print.printMessage(MainActivity.TAG, "Dialog not showing.");
            } else {
                MainActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MainActivity.mDialog.show();
                            MainActivity.mDialog.setContentView(R.layout.loader_dialog);
                        } catch (Exception ex) {
                            Print.logMint("MainActivity", "MainActivity:-> ShowProgressDialog ", ex);
                        }
                    }
                });
            }
        } catch (Exception ex2) {}
    }

    /**
     * The check and the dismiss run on a newly started thread, not the caller's. Nothing happens
     * when the dialog is null or not showing.
     */
    public static void dismissProgressDialog() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (MainActivity.mDialog != null && MainActivity.mDialog.isShowing()) {
                        MainActivity.mDialog.dismiss();
                    }
                }
            }).start();
        } catch (Exception ex) {
            Print.printMessage(ex);
        }
    }

    /**
     * Delays are in milliseconds. Calling this twice queues two shows, and a hide posted with a
     * shorter delay can run before a show.
     */
    public static void showHandler(int delay) {
        handler.postDelayed(showDialog, delay);
    }

    public static void hideHandler(int delay) {
        handler.postDelayed(hideDialog, delay);
    }

    /**
     * The background step replaces cityInfo from the readable app database. It copies the first
     * entry's login type, store id and map settings into preferences, applies offline and
     * restriction settings, and downloads the city image. On the main thread the first entry is
     * then passed to the callback. If the parser throws, the previous list is returned unchanged.
     * An empty or null result makes get(0) throw in onPostExecute; that is caught, so the callback
     * is simply not called.
     */
    public static void fetchCityInfoDetail(final Activity context, final Callback<CityInfo> callback) {
        try {
            new AsyncTask<Void, Void, List<CityInfo>>() {
                @Override
                protected List<CityInfo> doInBackground(Void... params) {
                    try {
                        // If the new list is empty, the get(0) on the next line throws and the
                        // remaining settings and image steps in this block are skipped.
                        MainActivity.cityInfo = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getCityInfo(context);
                        AppPreference.getInstance(context).saveLoginTypeAndStoreId(MainActivity.cityInfo.get(0).getLoginType(), MainActivity.cityInfo.get(0).getStoreId());
                        AppPreference.getInstance(context).saveMapThirdPartyType(MainActivity.cityInfo.get(0).getMapThirdPartyType());
                        AppPreference.getInstance(context).saveMapThirdPartyServices(MainActivity.cityInfo.get(0).getMapThirdPartyService());
                        MainActivity.updateCityAppSettings(context);
                        MainActivity.downloadCityImage(context);
                    } catch (Exception ex) {
                        Print.printMessage(MainActivity.TAG, "fetchCityInfoDetail Async Task", ex);
                    }
                    return MainActivity.cityInfo;
                }

                @Override
                protected void onPostExecute(List<CityInfo> list) {
                    try {
                        super.onPostExecute(list);
                        if (callback != null) {
                            callback.reply(list.get(0));
                        }
                    } catch (Exception ex) {
                        Print.printMessage(ex);
                    }
                }
            }.execute(new Void[0]);
        } catch (Exception ex) {
            Print.printMessage(MainActivity.TAG, "fetchCityInfoDetail", ex);
        }
    }

    /**
     * Does nothing when cityInfo is null or empty. Otherwise it copies the first entry's
     * offline-storing flag and restriction array into preferences.
     */
    private static void updateCityAppSettings(final Context context) {
        try {
            if (MainActivity.cityInfo != null && MainActivity.cityInfo.size() > 0) {
                final CityInfo info = MainActivity.cityInfo.get(0);
                AppPreference.getInstance(context).setIsOfflineStoringEnable(info.isOfflineStoringEnable());
                AppPreference.getInstance(context).saveRestriction(info.getRestricationsArray());
            }
        } catch (Exception ex) {
            Print.printMessage(MainActivity.TAG, "update city app settings", ex);
        }
    }

    public static void onLogoutRemoveUserDetail(final Activity activity) {
        AppPreference.getInstance(activity).removeAllUserDetail();
    }

    public View getLoginBannerPromptLayout() {
        return this.mLoginBannerPromptLayout;
    }

    /**
     * Flips the drawer on the side given by the gravity value: closes it when open, opens it when
     * closed. Any exception, for example from an unassigned drawerLayout, is only logged.
     */
    private void toggle() {
        try {
            if (this.drawerLayout.isDrawerOpen(Gravity.END)) {
                this.drawerLayout.closeDrawer(Gravity.END);
            } else {
                this.drawerLayout.openDrawer(Gravity.END);
            }
        } catch (Exception ex) {
            Print.printMessage(ex);
        }
    }

    /**
     * Starts the Countly session and refreshes the font-scale flag. It then removes the
     * termination key that onStop writes and reloads city info. When the reloaded entry enables
     * utility billing, the application is asked to fetch Incode site settings.
     */
    protected void onStart() {
        super.onStart();
        Countly.sharedInstance().onStart(this);
        checkFontSize();
        try {
            if (AppPreference.getInstance(this).containsTerminationKey()) {
                AppPreference.getInstance(this).removeTerminationKey();
            }
            fetchCityInfoDetail(this, new Callback<CityInfo>() {
                public void reply(final CityInfo cityInfo) {
                    // The Countly app key comes with the city info, loaded only now.
                    initCountly(MainActivity.this);
                    if (cityInfo.isUtilityBillingEnabled()) {
                        ((UILApplication)MainActivity.this.getApplication()).fetchIncodeSiteSettings(cityInfo);
                    }
                }
            });
        } catch (Exception ex) {
            Print.printMessage(MainActivity.TAG, "onStart", ex);
        }
    }

    /**
     * Lets WebViews accept cookies across the app, and flushes the cookie store to persistent
     * storage.
     */
    private void setCookies() {
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().flush();
    }

    /**
     * getMaxFontScale never returns less than the current scale, so the flag ends up true exactly
     * when the scale is at least 1.3. For example, at 1.15 the max is 1.3 and the flag is false;
     * at 1.5 the max becomes 1.5 and the flag is true.
     */
    private void checkFontSize() {
        this.previousFontScale = this.getCurrentFontScale();
        this.maxFontScale = this.getMaxFontScale();
        if (this.previousFontScale >= this.maxFontScale) {
            Constants.deviceMaxFontsSet = true;
        } else {
            Constants.deviceMaxFontsSet = false;
        }
    }

    private float getCurrentFontScale() {
        return this.getResources().getConfiguration().fontScale;
    }

    /**
     * Returns the larger of 1.3 and the current scale; for example, 1.0 gives 1.3 and 2.0 gives
     * 2.0.
     */
    private float getMaxFontScale() {
        final float currentFontScale = this.getCurrentFontScale();
        float maxFontScale = 1.3f;
        if (currentFontScale > maxFontScale) {
            maxFontScale = currentFontScale;
        }
        return maxFontScale;
    }
    @Override
    protected void onStop() {
        // Ends the Countly session that onStart began, and writes the termination key that the
        // next onStart removes.
        super.onStop();
        Countly.sharedInstance().onStop();
        AppPreference.getInstance(this).addTerminationKey();
    }

    protected void onPause() {
        if (!Constants.isWebActivity_Called && this.unionLoginDialog == null) {
            this.onPause = true;
        }
        super.onPause();
    }

    /**
     * When the stored database URL differs, ignoring case, from the URL of the downloaded
     * database, setLocale wipes the local database and relaunches through the splash screen.
     * Because relaunchApp does not end the process, postPendingRequest still runs afterwards in
     * both cases. Preferences here are read through TedPermissionProvider.context rather than this
     * activity.
     */
    protected void onResume() {
        try {
            super.onResume();
            final String dbUrl = AppPreference.getInstance(TedPermissionProvider.context).getDbUrl();
            if (!AppPreference.getInstance(TedPermissionProvider.context).getDownloadedDbUrl().equalsIgnoreCase(dbUrl)) {
                this.setLocale(AppPreference.getInstance(TedPermissionProvider.context).getLanguageFromApi());
            }
            ((UILApplication)this.getApplication()).postPendingRequest(this, false);
        } catch (Exception ex) {
            Print.printMessage(ex);
        }
    }

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initCountly skips a null or empty cityInfo, so analytics starts here only if an earlier
        // load in this process already filled the list.
        this.initCountly(this);
        this.clearPushFromNotificaitonPanel();
        this.setCookies();
        // The saved language is applied before setContentView, so the layouts inflated below use
        // that locale's resources.
        if (AppPreference.getInstance(this).getAppLanguage() != null) {
            final Locale locale = new Locale(AppPreference.getInstance(this).getAppLanguage());
            Locale.setDefault(locale);
            final Configuration config = new Configuration();
            config.setLocale(locale);
            this.getBaseContext().getResources().updateConfiguration(config, this.getBaseContext().getResources().getDisplayMetrics());
        }
        AppPreference.getInstance(this).appOpen();

        /**** Codes for Handling app restarted ***/
        this.performAppRestartedAction();
        /** End **/

        AppPreference.getInstance(this).setIsOfflineStoringEnable(false);
        Functions.clearCache(this);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.content_frame);
        this.initHalfCircleRadius();
        this.initUI();
        Constants.isOnlySingleRAIMenu = false;
        // Clears the guard set by openLoginActivity, so a new main screen can open the web login
        // again.
        WebLoginActivity.isStarted = false;
        this.setLocalBroadCastManager();
        this.setUpAppStateCallback();
        this.getNotificaitonHistory();
        /**** Without a splash check: clear app data, go to the home screen and end the process ***/
        if(Constants.splashCheck == null){
            // killProcess ends the process, so everything after this block runs only when a splash
            // check exists. instance is set to null first, so the static runnables do not use the
            // finishing activity.
            MainActivity.menuSIndex = -1;
            Functions.clearApplicationData(getApplicationContext());
            MainActivity.instance = null;
            final Intent i = new Intent("android.intent.action.MAIN");
            i.addCategory("android.intent.category.HOME");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // Published only after the no-splash exit, so the static dialog helpers always target this
        // live activity.
        MainActivity.instance = this;
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        this.options = Functions.getDisplayOptions(this, 0, false);
        MainActivity.mFragmentActivity = this;
        this.display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Screen metrics are shared through Global; dp is half the density, for example 1.5 on a
        // density-3.0 screen.
        Global.density = this.getResources().getDisplayMetrics().density;
        Global.dw = this.getResources().getDisplayMetrics().widthPixels;
        Global.dh = this.getResources().getDisplayMetrics().heightPixels;
        Global.dp = Global.density / 2.0f;
        this.slider_MenuParents = new ArrayList<>();
        (MainActivity.mDialog = new ProgressDialog(this, R.style.ProgressDialogTheme)).setIndeterminate(true);
        MainActivity.mDialog.setCancelable(false);
        this.main_iv = (ImageView)this.findViewById(R.id.main_iv);
        this.main_iv2 = (ImageView)this.findViewById(R.id.main_iv_offline);
        this.main_iv2_ring = (ImageView)this.findViewById(R.id.main_iv_offline_ring);
        MainActivity.actionbar_tv_title = (CustomTextView)this.findViewById(R.id.actionbar_tv_title);
        MainActivity.imgViewLeftSlider = (ImageView)this.findViewById(R.id.actionbar_right_slider);
        MainActivity.ivUnreadNotification = (ImageView)this.findViewById(R.id.iv_unread_notification);
        MainActivity.topbar_rl_bg = (RelativeLayout)this.findViewById(R.id.topbar_rl_bg);
        MainActivity.appBarLayout = (AppBarLayout)this.findViewById(R.id.appBar);
        this.linear = (FrameLayout)this.findViewById(R.id.linear);
        MainActivity.topbar_rl_bg.setBackgroundColor(Color.TRANSPARENT);
        MainActivity.appBarLayout.setBackgroundColor(Color.TRANSPARENT);
        MainActivity.appBarLayout.setOutlineProvider(null);
        Constants.ACTIOBAR_SIZE = MainActivity.topbar_rl_bg.getHeight();
        // The keyboard is hidden before the drawer toggles, so it does not stay open over the
        // drawer.
        MainActivity.imgViewLeftSlider.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                Functions.hideKeyboard(MainActivity.mFragmentActivity, view);
                MainActivity.this.toggle();
            }
        });
        MainActivity.actionbar_left_phone = (ImageView)this.findViewById(R.id.actionbar_left_phone);
        MainActivity.actionbar_left_back = (ImageView)this.findViewById(R.id.actionbar_left_back);

        // The phone icon and the city number button run the same callButtonClick.
        MainActivity.actionbar_left_phone.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                MainActivity.this.callButtonClick();
            }
        });

        MainActivity.btn_city_no = (Button)this.findViewById(R.id.btn_city_no);
        MainActivity.btn_city_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                MainActivity.this.callButtonClick();
            }
        });
        // An empty path means there is no placeholder file. Otherwise Glide loads the file, and
        // its bitmap becomes Constants.urlPlaceholder. A drawable that is not a BitmapDrawable
        // fails the cast and is ignored.
        final String hasPlaceHolder = Functions.hasPlaceHolder(MainActivity.mFragmentActivity);
        if (!hasPlaceHolder.equalsIgnoreCase("")) {

                Glide.with(MainActivity.this)
                        .load(new File(hasPlaceHolder))
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                if (resource != null) {
                                    try {
                                        Constants.urlPlaceholder = ((BitmapDrawable) resource).getBitmap();
                                    } catch (Exception ex) {
                                    }
                                }
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }
                        });

        }
        // Back, city number and drawer buttons start hidden or removed.
        MainActivity.actionbar_left_back.setVisibility(View.INVISIBLE);
        MainActivity.btn_city_no.setVisibility(View.GONE);
        MainActivity.imgViewLeftSlider.setVisibility(View.INVISIBLE);
        UILApplication.application.getDbHelper();
        // Local content loads only when the database file exists and its download is recorded as
        // complete. In that case the blocking dialog is shown first and loadAPIs starts with
        // false.
        if (DBHelper.checkDatabse() && AppPreference.getInstance(MainActivity.instance).getDBDownloadStatus()) {
            showProgressDialog();
            this.populate_4m_LocalData();
            this.loadAPIs(false);
        }
        // When no downloaded background path exists, the bundled splash drawable is used instead.
        final String hasBGImage = Functions.hasBGImage(MainActivity.mFragmentActivity);
        if (hasBGImage.equalsIgnoreCase("")) {
            main_iv.setImageResource(R.drawable.splash);
        } else {
            main_iv.setImageBitmap(BitmapFactory.decodeFile(hasBGImage));
        }
        // Per-launch API caller flags are reset, and the web view fragment gets an empty map,
        // before any notification from the launch intent is shown.
        Constants.resetAll_API_Caller_Flag();
        Fragment_WebView.webViewMap = new HashMap<>();
        this.showNotificationDialog(this.getIntent());
        try {
            // Location permission is treated as required only when the first city entry says yes,
            // ignoring case. An empty list or a null field ends in the catch, which treats it as
            // not required.
            if (MainActivity.cityInfo.get(0).getIs_city_location_required().equalsIgnoreCase("yes")) {
                setMissingPermission(this, true);
            } else {
                setMissingPermission(this, false);
            }

        } catch (Exception ex2) {
            setMissingPermission(this, false);
        }

        // Network change listener
        setupNetworkChangeListener();
        addLocationObserver();
    }

    /**
     * On API 33 and above, notifications are cleared only if POST_NOTIFICATIONS is already
     * granted. Otherwise the permission is requested with request code 108, and nothing is cleared
     * in this call.
     */
    private void clearPushFromNotificaitonPanel() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // POST_NOTIFICATIONS is a runtime permission on API 33+
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    clearNotifications();
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.POST_NOTIFICATIONS},
                            108);
                }
            } else {
                // Below API 33 no runtime permission, just clear
                clearNotifications();
            }
        } catch (Exception e) {
            Print.log(e);
        }
    }

    /**
     * cancelAll removes every notification this app has posted.
     */
    private void clearNotifications() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Runs only when cityInfo has a first entry with a non-null Countly app key; logging and crash
     * reporting are switched on. Any failure is logged and analytics stays uninitialised.
     */
    private void initCountly(Context context) {
        try {
            if (MainActivity.cityInfo != null && !MainActivity.cityInfo.isEmpty() && MainActivity.cityInfo.get(0).getCountly_appkey() != null) {
                CountlyConfig config = new CountlyConfig(context, MainActivity.cityInfo.get(0).getCountly_appkey(), "https://metrics.townapp.example");
                config.setLoggingEnabled(true);
                config.enableCrashReporting();
                Countly.sharedInstance().init(config);
            }
        }catch (Exception e){
            Print.log(e);
        }
    }

    /**
     * Applies the new locale, then closes and drops the database helper and deletes the database
     * file. It then marks the download incomplete, clears the API timestamp and relaunches through
     * the splash screen. With the status now false, the local-data branch in onCreate is skipped
     * until a new download sets it again.
     */
    public void setLocale(final String language) {
        final Locale locale = new Locale(language);
        Locale.setDefault(locale);
        final Configuration config = new Configuration();
        config.setLocale(locale);
        this.getBaseContext().getResources().updateConfiguration(config, this.getBaseContext().getResources().getDisplayMetrics());
        UILApplication.application.getDbHelper().close();
        UILApplication.application.setDbHelper(null);
        DBHelper.setDbHelper(null);
        this.deleteDatabase(DBHelper.DATABASE_NAME);
        AppPreference.getInstance(this).saveDBDownloadStatus(false);
        AppPreference.getInstance(this).removeDBApiTimestamp();
        relaunchApp(MainActivity.this);
    }

    /**
     * Starts this package's launch intent and then exits the VM with status 0. If the package has
     * no launch intent, nothing happens and the app keeps running.
     */
    public void restartWithLaunchIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            Runtime.getRuntime().exit(0);
        }
    }

    /**
     * Schedules the splash screen through an exact RTC alarm 300 ms ahead, finishes every activity
     * in the task, and kills the process 500 ms later. FLAG_CANCEL_CURRENT replaces any earlier
     * pending intent that used request code 123456, and FLAG_IMMUTABLE stops the intent from being
     * changed by whoever fires it.
     */
    public void restartApp() {
        Intent intent = new Intent(getApplicationContext(), SplashMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(
                getApplicationContext(),
                123456,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (mgr != null) {
            mgr.setExact(AlarmManager.RTC,
                    System.currentTimeMillis() + 300,
                    pendingIntent
            );
        }

        finishAffinity();

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            android.os.Process.killProcess(android.os.Process.myPid());
        }, 500);
    }

    /**
     * Starts the splash screen in a new, cleared task and finishes only the given activity. The
     * process is not killed, so static fields such as cityInfo and instance keep their values
     * until they are reassigned.
     */
    public void relaunchApp(Context context) {
        Intent intent = new Intent(context, SplashMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).finish(); // finish current activity only
        }
    }

/*
 * Main screen activity that hosts a right-edge navigation drawer whose menu is rebuilt from the
 * first CityInfo entry and from stored login data, and that also handles language switching, the
 * notification badge and the location-settings prompt. initUI must run before initNavigationView,
 * because the latter styles and fills the header views the former looks up. A drawer tap only
 * records the item and closes the drawer; the drawer listener acts on it once closing finishes and
 * then moves the checked mark. The notification fetch and updateNotificaitonCounnt share the
 * unread count kept in AppPreference, shown in the badge view created during the menu build.
 */
    /**
     * Saves the language and applies it as the default locale to the resources of the
     * TedPermissionProvider context, then drops the local database and restarts this activity in a
     * fresh task.
     */
    public void switchAppLanguage(String lang)
    {
        AppPreference.getInstance(TedPermissionProvider.context).saveAppLanguage(lang);
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        TedPermissionProvider.context.getResources().updateConfiguration(configuration, TedPermissionProvider.context.getResources().getDisplayMetrics());
        // The helper is closed and every cached reference cleared before the file is deleted, so
        // no held helper keeps pointing at the removed database.
        UILApplication.application.getDbHelper().close();
        UILApplication.application.setDbHelper(null);
        DBHelper.setDbHelper(null);
        TedPermissionProvider.context.deleteDatabase(DBHelper.DATABASE_NAME);
        // Resets the download flag and API timestamp that describe the deleted database, so they
        // no longer claim data that is gone.
        AppPreference.getInstance(TedPermissionProvider.context).saveDBDownloadStatus(false);
        AppPreference.getInstance(TedPermissionProvider.context).removeDBApiTimestamp();
        Intent refresh = new Intent(TedPermissionProvider.context, MainActivity.class);
        // CLEAR_TASK with NEW_TASK empties the back stack so every screen is recreated with the
        // new locale; NEW_TASK is also needed because the start call goes through a non-activity
        // context.
        refresh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        TedPermissionProvider.context.startActivity(refresh);
    }

    /**
     * Restores the header text and sign-in label to their default strings, touching header 0 only
     * when the navigation view exists and has at least one header.
     */
    private void refreshDrawerHeader()
    {
        NavigationView navigationView = findViewById(R.id.navigationView);
        if (navigationView != null && navigationView.getHeaderCount() != 0)
        {
            View headerView = navigationView.getHeaderView(0);
            TextView sideMenuHeaderText = headerView.findViewById(R.id.tv_headerText);
            TextView sideMenuSignButton = headerView.findViewById(R.id.signButon);
            if (sideMenuHeaderText != null)
                sideMenuHeaderText.setText(getString(R.string.lbl_life_better));
            if (sideMenuSignButton != null)
                sideMenuSignButton.setText(getString(R.string.sign_in));
        }
    }

    /**
     * Runs only when online; the controller is created once and reused on later calls, and any
     * exception during setup is logged instead of propagating.
     */
    private void getNotificaitonHistory()
    {
        try
        {
            if (Constants.isOnline(this))
            {
                if (notificationAPIController == null)
                    notificationAPIController = FetchNotificationAPIController.getController(this);
                // The request data is set before the service is started, and the callback below is
                // registered in the same start call.
                notificationAPIController.postData(0);
                notificationAPIController.startWebService(new WebControllerCallback<ArrayList<NotificationBean>>()
                {
                    // Success only dismisses the progress dialog; the returned list is not read
                    // here.
                    @Override
                    public void postSuccess(ArrayList<NotificationBean> notificationBeans)
                    {
                        try
                        {
                            dismissProgressDialog();
                        } catch (Exception ex)
                        {
                            Print.log(ex);
                        }
                    }

                    // On failure the badge is redrawn from the stored unread count through the
                    // static instance, so the last known count stays visible.
                    @Override
                    public void postFail(APIController apiController, String message)
                    {
                        try
                        {
                            Log.d(TAG, "postFail: mainactivity >>> "+message);
                            if (instance != null)
                            {
                                instance.updateNotificaitonCounnt();
                                instance.displayNotificationBadge();
                            }
                        } catch (Exception ex)
                        {
                            Print.log(ex);
                        }
                    }


                    // Network errors close the dialog and log; the badge is left as it was.
                    @Override
                    public void onNetworkError()
                    {
                        try
                        {
                            dismissProgressDialog();
                            Log.e(TAG, "onNetworkError");
                        } catch (Exception ex)
                        {
                            Print.log(ex);
                        }
                    }

                    @Override
                    public void onTokenExp()
                    {
                        dismissProgressDialog();
                        Log.e(TAG, "onNetworkError");
                    }

                    @Override
                    public void pre() 
    {

    }
                });

            }
        } catch (Exception ex)
        {
            Print.printMessage(ex);
        }
    }
    /**
     * Posts to the UI thread because callers include network callbacks; reads the unread count
     * from preferences and writes it to the badge. Example: 1 gives text "1" and description
     * "1notification", 3 gives "3" and "3notifications", and 0 gives "0" with "0notification".
     */
    public void updateNotificaitonCounnt()
    {
        try
        {
            runOnUiThread(() ->
            {
                int count = AppPreference.getInstance(this).getUnreadCount();
                if (textCartItemCount != null)
                {
                    if (count > 0) {
                        textCartItemCount.setText(String.valueOf(count));
                        if (count == 1) {
                            textCartItemCount.setContentDescription(count + "notification");
                        } else {
                            textCartItemCount.setContentDescription(count + "notifications");
                        }
                    }
                    else
                    {
                        // Counts of zero or below always display "0".
                        textCartItemCount.setText("0");
                        textCartItemCount.setContentDescription(count + "notification");
                    }
                }

            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Asks the Play services settings client whether the device settings satisfy a default
     * LocationRequest; success needs no action.
     */
    public void checkGPS()
    {
        LocationRequest locationRequest = LocationRequest.create();

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);


        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());

        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>()
        {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task)
            {
                // Only a failed check is handled, and only when it is resolvable; other failures
                // are ignored.
                if (!task.isSuccessful())
                {
                    Exception exception = task.getException();
                    // Ask the user to enable location when the settings can be resolved
                    if (exception instanceof ResolvableApiException)
                    {
                        try
                        {
                            ResolvableApiException resolvableApiException = (ResolvableApiException) exception;
                            // Shows the system dialog that lets the user turn location on; the
                            // outcome comes back to onActivityResult with REQUEST_CHECK_SETTINGS.
                            resolvableApiException.startResolutionForResult(MainActivity.this, REQUEST_CHECK_SETTINGS);

                        } catch (IntentSender.SendIntentException sendIntentException)
                        {
                            sendIntentException.printStackTrace();
                        }
                    }
                }
            }
        });
    }
    /**
     * Sets the static HalfCircle ratios from resource booleans; on phones (is_tablet false) the
     * existing values stay. Example: is_tablet and is_tablet_2 both true give 0.48 and 0.58;
     * is_tablet alone gives 0.48 and 0.62.
     */
    private void initHalfCircleRadius()
    {
        try
        {
            boolean isTablet = this.getResources().getBoolean(R.bool.is_tablet);
            boolean isTablet2 = this.getResources().getBoolean(R.bool.is_tablet_2);
            if (isTablet)
            {
                if (isTablet2)
                {
                    HalfCircle.INNER_RADIUS_WIDTH_RATIO = 0.48f;
                    HalfCircle.OUTER_RADIUS_WIDTH_RATIO = 0.58f;
                } else
                {
                    HalfCircle.INNER_RADIUS_WIDTH_RATIO = 0.48f;
                    HalfCircle.OUTER_RADIUS_WIDTH_RATIO = 0.62f;

                }


            }
        } catch (Exception ex)
        {
            Print.printMessage(ex);
        }
    }
    /**
     * Opening at END needs a drawer child laid out with that gravity and drawerLayout set by
     * initUI; any failure is logged rather than thrown.
     */
    public void openSideMenu()
    {
        try
        {

            drawerLayout.openDrawer(Gravity.END);


        } catch (Exception ex)
        {
            Print.printMessage(ex);
        }
    }

    /**
     * Closing triggers onDrawerClosed, which is where a pending menu selection gets acted on.
     */
    public void closeSideMenu()
    {
        try
        {
            drawerLayout.closeDrawer(Gravity.END);
        } catch (Exception ex)
        {
            Print.printMessage(ex);
        }
    }

    /**
     * Looks up the banner, toolbar and drawer-header views and registers this activity as their
     * click handler; must run before initNavigationView, openSideMenu and closeSideMenu, which
     * dereference these fields.
     */
    private void initUI()
    {
        mLoginBannerPromptLayout = findViewById(R.id.login_banner);
        findViewById(R.id.noThanksBtn).setOnClickListener(this);
        findViewById(R.id.signInBtnFromPrompt).setOnClickListener(this);

        imgViewLeftSliderClone = findViewById(R.id.actionbar_right_slider_clone);
        imgViewLeftSliderClone.setOnClickListener(this);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigationView);

        // Header 0 holds both the logged-in and the not-logged layouts; initNavigationView shows
        // one and hides the other.
        View headerView = navigationView.getHeaderView(0);
        mSideMenuLoginLayout = headerView.findViewById(R.id.loginLayout);
        mNotLoggedLayout = headerView.findViewById(R.id.notLoggedLayout);
        mLoginUserNameLbl = headerView.findViewById(R.id.userName);
        mLoginUserEmailLbl = headerView.findViewById(R.id.userEmail);
        mLoginUserPhoneLbl = headerView.findViewById(R.id.userPhone);


        mSideMenuHeaderText = headerView.findViewById(R.id.tv_headerText);
        mSideMenuSignButton = headerView.findViewById(R.id.signButon);
        mSideMenuSignButton.setOnClickListener(this);

        appVersionLabel = findViewById(R.id.appVersion);

    }

    /**
     * Rebuilds the whole drawer: applies colours, fills the header from login state, clears the
     * menu and re-adds profile, language, contact, "my activity" and "my apps" items, then wires
     * selection handling.
     */
    private void initNavigationView()
    {
        // Colours start from Constants and are replaced by the first city's side-menu colours only
        // when a ColorCode is present.
        int font_color = Constants.font_color;
        int topBar_Color = Constants.topBar_Color;
        if (MainActivity.cityInfo != null && MainActivity.cityInfo.size() > 0) {
            ColorCode colorCode = MainActivity.cityInfo.get(0).getColorCode();
            if (colorCode != null) {
                font_color = colorCode.getSideMenuFontColor();
                topBar_Color = colorCode.getSideMenuBgColor();
            }
        }
        navigationView.setBackgroundColor(topBar_Color);

        // ColorStateList takes the first state set that matches, so the empty catch-all set must
        // come after state_checked.
        int[][] states = {
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };

        // Both states use the same colour, so checked items do not change text or icon colour.
        int[] colors = {
                font_color,  // Selected color
                font_color   // Default color
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);

        navigationView.setItemTextColor(colorStateList);
        navigationView.setItemIconTintList(colorStateList);
        mLoginUserNameLbl.setTextColor(font_color);
        mLoginUserEmailLbl.setTextColor(font_color);
        mLoginUserPhoneLbl.setTextColor(font_color);

        mSideMenuHeaderText.setTextColor(font_color);
        mSideMenuSignButton.setTextColor(font_color);
        appVersionLabel.setTextColor(font_color);
        appVersionLabel.setContentDescription(getString(R.string.app_version_label) + getString(R.string.app_version));
        Menu menu = navigationView.getMenu();
        menu.clear();

        String name = "", email = "", phone = "";
        boolean isLogged = false;
        // The first matching branch wins: in-site and web login need isUserLogin, while default
        // popup login needs only stored user info; all three read the same getUserData.
        if (MainActivity.cityInfo.get(0).isInsiteLoginEnable() && AppPreference.getInstance(this).isUserLogin()) {
            UserInfo userData = AppPreference.getInstance(this).getUserData();
            name = userData.getFullName();
            email = userData.getEmail();
            phone = userData.getPhoneNumber();
            isLogged = true;
        } else if (MainActivity.cityInfo.get(0).isWebLoginEnable() && AppPreference.getInstance(this).isUserLogin()) {
            UserInfo userData = AppPreference.getInstance(this).getUserData();
            name = userData.getFullName();
            email = userData.getEmail();
            phone = userData.getPhoneNumber();
            isLogged = true;

        } else if (MainActivity.cityInfo.get(0).isDefaultPopupLoginEnable() && AppPreference.getInstance(this).hasUserInfoForDefaultLoginType()) {
            UserInfo userData = AppPreference.getInstance(this).getUserData();
            name = userData.getFullName();
            email = userData.getEmail();
            phone = userData.getPhoneNumber();
            isLogged = true;
        }

        if (isLogged) {
            mNotLoggedLayout.setVisibility(View.GONE);
            mSideMenuLoginLayout.setVisibility(View.VISIBLE);

            mLoginUserNameLbl.setText(name);
            mLoginUserEmailLbl.setText(email);
            mLoginUserPhoneLbl.setText(phone);
            mLoginUserNameLbl.setContentDescription(getString(R.string.desc_username) + name);
            mLoginUserEmailLbl.setContentDescription(getString(R.string.desc_email) + email);
            mLoginUserPhoneLbl.setContentDescription(getString(R.string.desc_phone) + phone);

            // Empty fields hide their label, so a user with no phone shows only name and email.
            if (name.length() == 0) {
                mLoginUserNameLbl.setVisibility(View.GONE);
            } else {
                mLoginUserNameLbl.setVisibility(View.VISIBLE);
            }

            if (email.length() == 0) {
                mLoginUserEmailLbl.setVisibility(View.GONE);
            } else {
                mLoginUserEmailLbl.setVisibility(View.VISIBLE);
            }

            if (phone.length() == 0) {
                mLoginUserPhoneLbl.setVisibility(View.GONE);
            } else {
                mLoginUserPhoneLbl.setVisibility(View.VISIBLE);
            }

            // In default popup mode the labels open the profile, with Constants.menuType cleared
            // first.
            if (MainActivity.cityInfo.get(0).isDefaultPopupLoginEnable()) {
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        Constants.menuType = "";
                        openMyProfile();
                    }
                };
                mLoginUserNameLbl.setOnClickListener(clickListener);
                mLoginUserEmailLbl.setOnClickListener(clickListener);
                mLoginUserPhoneLbl.setOnClickListener(clickListener);
            }
        } else {
            // When not logged in, only login type "0" changes the not-logged layout;
            // getShowLoginButton "no" in any letter case hides it, otherwise it shows with the
            // city's button title.
            if (AppPreference.getInstance(this).getCityLoginType().equalsIgnoreCase("0"))
            {
                if(MainActivity.cityInfo.get(0).getShowLoginButton().equalsIgnoreCase("no"))
                {
                    mNotLoggedLayout.setVisibility(View.GONE);
                }
                else
                {
                    mNotLoggedLayout.setVisibility(View.VISIBLE);
                    mSideMenuSignButton.setText(MainActivity.cityInfo.get(0).getLoginButtonTitle());
                }

            }
            mSideMenuLoginLayout.setVisibility(View.GONE);
        }
        // Profile is offered when any of in-site login, web login or user profile is enabled.
        if (MainActivity.cityInfo.get(0).isInsiteLoginEnable() || MainActivity.cityInfo.get(0).isWebLoginEnable() || MainActivity.cityInfo.get(0).isUserProfileEnabled()) {
            navigationView.getMenu().add(R.string.menu_my_profile).setIcon(R.drawable.ic_profile);
        }

        // The language item appears unless getEnableLanguage is "no", ignoring case.
        if (!MainActivity.cityInfo.get(0).getEnableLanguage().equalsIgnoreCase("no")) {
            navigationView.getMenu().add(R.string.menu_language_settings).setIcon(R.drawable.baseline_language_24);
        }


        // Falls back to the default label when the city gives no contact name; this label is also
        // what onDrawerClosed matches against.
        String cityContactName = MainActivity.cityInfo.get(0).getCityContactName();
        if (cityContactName == null)
            cityContactName = getString(R.string.menu_item_city_location);
        if (MainActivity.cityInfo.get(0).isEnableCityContact())
            navigationView.getMenu().add(cityContactName).setIcon(R.drawable.city_location);
        SubMenu subMenu = navigationView.getMenu().addSubMenu(getString(R.string.my_activity));
        changeMenuHeaderTextColor(subMenu, font_color);

        // The notification item carries a badge action view; its count is filled right after the
        // badge is looked up.
        MenuItem notificationItem = subMenu.add(R.string.menu_notification);
        notificationItem.setIcon(R.drawable.ic_baseline_notifications_24);
        notificationItem.setActionView(R.layout.custom_action_item_notificaiton);
        textCartItemCount = notificationItem.getActionView().findViewById(R.id.cart_badge);
        updateNotificaitonCounnt();
        // The Menus object rides in the item's intent under "data", which sends this item down the
        // intent branch in onDrawerClosed.
        if (MyReport_MenuS != null && MyReport_MenuS.size() > 0) {
            Menus actionItem = MyReport_MenuS.get(0);
            MenuItem actionMenuItem = subMenu.add(actionItem.getmenu_item_name());
            Intent myReportMenuIntent = new Intent();
            myReportMenuIntent.putExtra("data", actionItem);
            actionMenuItem.setIntent(myReportMenuIntent);
            actionMenuItem.setIcon(R.drawable.ic_my_report);
        }
        navigationView.getMenu().close();

        subMenu = navigationView.getMenu().addSubMenu(getString(R.string.my_apps));
        changeMenuHeaderTextColor(subMenu, font_color);
        if (main_MenuS != null) {
            for (int i = 0; i < main_MenuS.size(); i++) {

                // Each app entry is checkable and carries its Menus in the intent for
                // onDrawerClosed to route.
                MenuItem menuItem = subMenu.add(main_MenuS.get(i).getmenu_item_name());
                menuItem.setCheckable(true);
                Intent menuItemIntent = new Intent();
                menuItemIntent.putExtra("data", main_MenuS.get(i));
                menuItem.setIntent(menuItemIntent);
                // MOVETOHOME entries get the fixed home icon; others take the icon named by
                // getSidemenu_icon through loadMenuItemIcon.
                if (!main_MenuS.get(i).getmenu_item_type().equalsIgnoreCase("MOVETOHOME")) {
                    loadMenuItemIcon(menuItem, main_MenuS.get(i).getSidemenu_icon());
                } else
                    menuItem.setIcon(R.drawable.home_icon);
                // Re-checks by title after the rebuild. Example: if "Parks" was checked before,
                // the new "Parks" item is checked and replaces the stale reference.
                if (lastMenuItemChecked != null && menuItem.getTitle().toString().equalsIgnoreCase(lastMenuItemChecked.getTitle().toString())) {
                    menuItem.setChecked(true);
                    lastMenuItemChecked = menuItem;
                }

            }
        }

        // Logout appears only for logged-in users outside default popup mode.
        if (isLogged) {
            if (!MainActivity.cityInfo.get(0).isDefaultPopupLoginEnable()) {
                subMenu.add(R.string.logout).setIcon(R.drawable.logout);
            }
        }


        // The tap is only recorded and the drawer closed; returning false stops NavigationView
        // from checking the item itself, since the checked mark is handled in onDrawerClosed.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                try {
                    mSelectedMenuItem = item;
                    MainActivity.this.closeSideMenu();
                } catch (Exception ex) {
                    Print.printMessage(ex);
                }
                return false;
            }
        });

        // Effectively final copy so the anonymous listener can capture the resolved contact name.
        String finalCityContactName = cityContactName;
        // the listener of an earlier build goes, so only this one handles a tap
        drawerLayout.removeDrawerListener(drawerMenuListener);
        drawerLayout.addDrawerListener(drawerMenuListener = new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Items with an intent go to clickOnDrawerMenuItem first; the rest are matched by
                // title in the order below, and a title that matches nothing is left unchecked.
                if (mSelectedMenuItem != null) {
                    Intent intent = mSelectedMenuItem.getIntent();
                    // Only items that were handled become the checked item
                    boolean checkItem = true;
                    if (intent != null) {
                        // The extra was stored as a Menus object when the item was built, so the
                        // cast matches how it was added.
                        Menus menu = (Menus) intent.getSerializableExtra("data");
                        clickOnDrawerMenuItem(menu);
                    } else if (mSelectedMenuItem.getTitle().toString().equalsIgnoreCase(getString(R.string.menu_my_profile))) {
                        // The profile item stays unchecked when openMyProfile reports it did not
                        // open.
                        if (!openMyProfile()) {
                            checkItem = false;
                        }
                    } else if (mSelectedMenuItem.getTitle().toString().equalsIgnoreCase(getString(R.string.logout))) {
                        onSideMenuLogoutCall();
                    } else if (mSelectedMenuItem.getTitle().toString().equalsIgnoreCase(getString(R.string.switch_city))) {
                        switchCity();
                    } else if (mSelectedMenuItem.getTitle().toString().equalsIgnoreCase(getString(R.string.menu_notification))) {
                        openNotification(0);
                    }
                    else if (mSelectedMenuItem.getTitle().toString().equalsIgnoreCase(finalCityContactName))
                    {
                        openCityContact(finalCityContactName);
                    }
                    else if(mSelectedMenuItem.getTitle().toString().equalsIgnoreCase(getString(R.string.menu_language_settings)))
                    {
                        openLanguageSettingFragment();
                    }
                    else {
                        checkItem = false;
                    }
                    // Moves the checked mark from the previous item to this one, so at most one
                    // item is checked at a time.
                    if (checkItem) {
                        if (lastMenuItemChecked != null) {
                            lastMenuItemChecked.setChecked(false);
                        }
                        lastMenuItemChecked = mSelectedMenuItem;
                        mSelectedMenuItem.setChecked(true);
                    }
                    // Cleared so a later close, such as a swipe, does not repeat the same action.
                    mSelectedMenuItem = null;
                }
            }
        });





    }

/*
 * Hosts the app's main screen and drives what happens on side-menu actions. It swaps fragments
 * into R.id.content_frame, routes profile and login requests by the flags of the first CityInfo
 * entry, and tears down user or whole-city state on logout or city switch. Network, app-foreground
 * and local-broadcast callbacks re-run the main API call and post pending requests. Static fields
 * such as cityInfo, all_MenuS and menuSIndex are shared state that other screens and the menu code
 * read and write.
 */

    /**
     * Logs the user out from the side menu: it resets the notification timestamp to "0", ends the
     * session, then clears the biometric flag, user data, login flag and saved credentials. It
     * then sends the user to in-app sign-in when insite login is enabled, or otherwise to
     * onboarding when TIDC login is enabled, and finishes the activity. initNavigationView still
     * runs after finish(), so the menu is rebuilt for the logged-out state either way.
     */
    public void onSideMenuLogoutCall() {
        // clear user detail
        AppPreference.getInstance(this).setNotificaitonTimeStamp("0");
        Constants.menuType = "";
        Analytics.logEvent(this, "LOGOUT", null);
        doSessionLogout(false);
        AppPreference.getInstance(this).setIsBiometricSessionValid(false);//logout clear biometic session
        AppPreference.getInstance(this).clearUserData();
        AppPreference.getInstance(this).setUserLogin(false);
        AppPreference.getInstance(this).deleteLogInCredit();
        if (cityInfo.get(0).isInsiteLoginEnable()) {
            openSignInPage(true, null, null, -1);
            finish();
        } else {
            if (cityInfo.get(0).isTIDCLoginEnable()) {
                openOnBoardActivity(-1);
                finish();
            }
        }
        initNavigationView();
    }

    /**
     * Starts onboarding for result with request code 101. is_profile_page mirrors the current
     * login flag. WebLoginActivity.isStarted is set before the launch so that screen sees it as
     * already running.
     */
    private void openOnBoardActivity(int openPageId) {
        Intent intent = new Intent(this, OnboardActivity.class);
        intent.putExtra("loginType", cityInfo.get(0).getLoginType());
        intent.putExtra("key_open_page_id", openPageId);
        if (AppPreference.getInstance(this).isUserLogin()) {
            intent.putExtra("is_profile_page", true);
        } else {
            intent.putExtra("is_profile_page", false);
        }
        intent.putExtra("show_header", true);
        intent.putExtra("key_menu_id", -1);
        intent.putExtra("is_dashboard_menu", false);
        intent.putExtra("key_open_page_id", openPageId);
        WebLoginActivity.isStarted = true;
        startActivityForResult(intent, 101);

    }

    /**
     * Picks the profile route by precedence. First, insite login or utility billing with a
     * logged-in user and a valid biometric session shows ProfileFragment. Next, web login with a
     * logged-in user shows ProfileFragment for TIDC or the profile web page otherwise. Next,
     * default popup login with stored user info opens the edit dialog. Otherwise it opens sign-in
     * with code 101. For example, a web-login city without TIDC and a logged-in user gets the web
     * page and true; false is returned only in the sign-in fallback.
     */
    private boolean openMyProfile() {
        Analytics.logEvent(this, "MY_PROFILE", null);
        Analytics.setCurrentScreenName(this, "My Profile");

        if ((cityInfo.get(0).isInsiteLoginEnable() || cityInfo.get(0).isUtilityBillingEnabled())
                && AppPreference.getInstance(getBaseContext()).isUserLogin()
                && AppPreference.getInstance(getBaseContext()).isBiometricSessionValid()) {
            openProfilePage();
            return true;
        } else if (cityInfo.get(0).isWebLoginEnable() && AppPreference.getInstance(this).isUserLogin()) {
            if (cityInfo.get(0).isTIDCLoginEnable()) {
                openProfilePage();
            } else {
                openUserProfileWebPage(101);
            }
            return true;
        } else if (cityInfo.get(0).isDefaultPopupLoginEnable() && AppPreference.getInstance(this).hasUserInfoForDefaultLoginType()) {
            editLoginDialog(false, null, null, null);
            return true;
        } else {
            openSignInPage(false, null, null, 101);
            return false;
        }
    }

    /**
     * Recolours a submenu header by wrapping its whole title, from 0 to length, in a
     * ForegroundColorSpan.
     */
    private void changeMenuHeaderTextColor(SubMenu subMenu, int color) {
        SpannableString title = new SpannableString(subMenu.getItem()
                .getTitle().toString());
        title.setSpan(new ForegroundColorSpan(color), 0, title.length(), 0);
        subMenu.getItem().setTitle(title);
    }

    /**
     * Switching city resets the language to the app default and clears the language chosen in
     * settings before onLogout(true) wipes the city database, so the next city starts in the
     * default language. Any exception is logged and the switch stops at that point.
     */
    private void switchCity() {
        try {

            Constants.device_selected_language = Constants.APP_DEFAULT_LANGUAGE;
            AppPreference.getInstance(this).saveAppLanguage(Constants.APP_DEFAULT_LANGUAGE);
            AppPreference.getInstance(this).setLanguageFromAppsetting("");

            Functions.hideKeyboard(mFragmentActivity, getCurrentFocus());
            onLogout(true);
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    /**
     * Loads a remote icon for a menu item with Glide. An empty URL leaves the current icon alone.
     * The item keeps whatever icon it has until the load finishes, and onLoadCleared leaves it
     * unchanged.
     */
    private void loadMenuItemIcon(final MenuItem menuItem, final String strUrl) {
        try {
            if (!strUrl.isEmpty()) {
                Glide
                        .with(this)
                        .load(strUrl)
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                try {
                                    // a drawable without a bitmap (an animation, a vector) is shown as it is
                                    if (!(resource instanceof BitmapDrawable)) {
                                        menuItem.setIcon(resource);
                                        return;
                                    }
                                    new AsyncTask<Void, Void, android.graphics.drawable.BitmapDrawable>() {

                                        @Override
                                        protected android.graphics.drawable.BitmapDrawable doInBackground(Void... params) {
                                            // Glide's result is cast to BitmapDrawable, and a new
                                            // drawable is built around its bitmap. DST_OUT with a
                                            // fully transparent source gives Dst × (1 − 0), so the
                                            // pixels pass through unchanged.
                                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                            android.graphics.drawable.BitmapDrawable transparent_drawable = new android.graphics.drawable.BitmapDrawable(getResources(), bitmap);
                                            transparent_drawable.setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.DST_OUT));
                                            return transparent_drawable;
                                        }

                                        @Override
                                        protected void onPostExecute(android.graphics.drawable.BitmapDrawable bitmapDrawable) {
                                            super.onPostExecute(bitmapDrawable);
                                            // onPostExecute runs on the main thread, which is why
                                            // the icon is set here and not in doInBackground.
                                            menuItem.setIcon(bitmapDrawable);
                                        }
                                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } catch (Exception ex) {

                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            }
        } catch (Exception er) {
            Print.printMessage(er);
        }
    }

    /**
     * Invoked when an item in the side menu is selected
     *
     * @param m The side menu item that was clicked
     */
    private void clickOnDrawerMenuItem(Menus m) {
        // Exceptions from showFragment are dropped silently. The finally block still calls
        // hideHandler(1000) whether or not the fragment opened.
        try {
            showFragment(-1, m);
        } catch (Exception ex) {

        } finally {
            hideHandler(1000);
        }
    }

    //	openProfilePage
    private void openProfilePage() {
        try {
            final Fragment mFragment = new ProfileFragment();
            // Replacing inside content_frame and adding to the back stack lets Back return to the
            // previous screen.
            getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack(null)
                    .replace(
                            R.id.content_frame,
                            mFragment)
                    .commit();
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    @Deprecated
    private void openNotificationSubscriptionOrGroup() {
        try {
            closeSideMenu();
            NotificationSubscriptionGroupFragment mFragment = new NotificationSubscriptionGroupFragment();
            final FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.content_frame, mFragment);
            ft.addToBackStack(null);
            ft.commit();

        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    /**
     * Pops any existing entry tagged NotificationFragmentTag, including that entry itself, before
     * adding a new one under the same tag. Opening notifications repeatedly therefore leaves only
     * one notification entry on the back stack. The id is passed to the fragment as a string
     * argument.
     */
    private void openNotification(int notification_id) {
        try {
            closeSideMenu();
            final FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack(
                    "NotificationFragmentTag",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);

            Bundle mBundle = new Bundle();
            mBundle.putString("notification_id", String.valueOf(notification_id));
            NotificationFragment mFragment = new NotificationFragment();
            mFragment.setArguments(mBundle);

            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(
                    R.id.content_frame,
                    mFragment,
                    "NotificationFragmentTag");
            ft.addToBackStack("NotificationFragmentTag");
            ft.commit();
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    /**
     * Opens language settings on top of the current screen, closing the side menu first; Back
     * returns to the previous fragment.
     */
    private void openLanguageSettingFragment() {
        try {
            closeSideMenu();
            LanguageSettingFragment mFragment = new LanguageSettingFragment();
            final FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.content_frame, mFragment);
            ft.addToBackStack(null);
            ft.commit();
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    /**
     * On API 24 and above, whenever a default network becomes available, the application's pending
     * requests are posted. Below 24, nothing is registered.
     */
    private void setupNetworkChangeListener() {
        try {

            final ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        ((UILApplication) getApplication()).postPendingRequest(getApplicationContext(), false);
                    }
                };
                connMgr.registerDefaultNetworkCallback(networkCallback);
            }
        } catch (Exception e) {
            Print.log(e);
        }
    }

    private void removeNetworkChangeListener() {
        try {

            final ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (networkCallback != null) {
                    connMgr.unregisterNetworkCallback(networkCallback);
                }
            }
        } catch (Exception e) {
            Print.log(e);
        }
    }

    /**
     * Coming back to the foreground refreshes the main API data and then posts pending requests;
     * going to the background does nothing. A failure in either step is logged and does not reach
     * the caller.
     */
    private void setUpAppStateCallback() {
        try {
            ((UILApplication) this.getApplication()).setAppStateCallback(new UILApplication.AppStateCallback() {
                @Override
                public void onAppDidEnterForeground() {
                    try {
                        Print.printMessage("MAIN_API", "MainActivity->setUpAppStateCallback->callNewMain_API->Start");
                        callNewMain_API(false);
                        Print.printMessage("MAIN_API", "MainActivity->setUpAppStateCallback->callNewMain_API->End");
                        ((UILApplication) getApplication()).postPendingRequest(getApplicationContext(), false);
                    } catch (Exception ex) {
                        Print.logMint("AppStateCallback", "app state callback", ex);
                    }
                }

                @Override
                public void onAppDidEnterBackground() {

                }
            });
        } catch (Exception ex) {
            Print.logMint("MainActivity", "setUpAppStateCallback", ex);
        }
    }

    /**
     * Listens for local broadcasts. WEB_LOGIN reloads main data. WEB_LOG_OUT ends the web session,
     * clears the login flag, refreshes the user icon and reloads. INVALID_SESSION shows the
     * session-expired alert. Other actions are ignored. The reload argument is the negation of
     * isOnlySingleRAIMenu. A null action makes equalsIgnoreCase throw, and the outer catch logs
     * it.
     */
    private void setLocalBroadCastManager() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("WEB_LOGIN");
            filter.addAction("WEB_LOG_OUT");
            filter.addAction("INVALID_SESSION");
            LocalBroadcastManager.getInstance(this).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        if (intent.getAction().equalsIgnoreCase("WEB_LOGIN")) {
                            callNewMain_API(!Constants.isOnlySingleRAIMenu);
                        } else {
                            if (intent.getAction().equalsIgnoreCase("WEB_LOG_OUT")) {
                                try {
                                    // Errors anywhere in this logout sequence are swallowed, so
                                    // the steps after a failing one are skipped without notice.
                                    doWebSessionLogout();
                                    AppPreference.getInstance(MainActivity.this).setUserLogin(false);
                                    addUserIcon();
                                    callNewMain_API(!Constants.isOnlySingleRAIMenu);
                                } catch (Exception ex) {

                                }

                            } else {
                                if (intent.getAction().equalsIgnoreCase("INVALID_SESSION")) {
                                    showSessionExpiredAlert();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Print.logMint("LBM->OnReceive", "lBmOnRecive", ex);
                    }
                }
            }, filter);
        } catch (Exception ex) {
            Print.logMint("LBM", "setUpLocalBroadCastManager", ex);
        }
    }

    /**
     * Ends the session only when a web login session is recorded; otherwise it does nothing.
     */
    private void doWebSessionLogout() {
        if (AppPreference.getInstance(this).isHasWebLoginSession()) {
            doSessionLogout(false);
        }
    }

    /**
     * Resets the app to city selection: it clears cookies, the session, cached background and
     * placeholder images, business list state, offline data, notifications and the KML directory.
     * It opens the city preview screen and finishes this activity. When isDbDeleteRequire is true
     * it also clears the city UDID and id, re-registers the device, and deletes the city database
     * and all user details. The city name then falls back to the app name and the city id to "".
     */
    private void onLogout(boolean isDbDeleteRequire) {
        // clear user detail
        AppPreference.getInstance(this).setNotificaitonTimeStamp("0");
        MainActivity.this.clearCookies();
        doSessionLogout(false);

        // Both images are located through the static instance, so instance must already be set.
        Functions.removeFile(new File(Functions.hasBGImage(instance)));
        Functions.removeFile(new File(Functions.hasPlaceHolder(instance)));
        Constants.current_OpenCategory = 0;
        BusinessFragment.isMap = false;
        BusinessFragment.isAlphabeticSorting = false;
        BusinessFragment.selectedPage = 0;
        // The preview activity is started before the cleanup below, but this activity only
        // finishes at the end, after all state is cleared.
        final Intent intent = new Intent(MainActivity.this, Preview_Class_Act.class);
        intent.setAction("com.show.preview.cities");
        startActivity(intent);
        AppPreference.getInstance(this).removeDBApiTimestamp();
        AppPreference.getInstance(this).setDBVersion("");
        AppPreference.getInstance(this).removeOfflineData();
        AppPreference.getInstance(this).clearFilterIssueTypeIds();
        onLogoutRemoveUserDetail(MainActivity.this);
        AppPreference.getInstance(this).removeNotiFicationList();
        AppPreference.getInstance(this).removeNotiFicationCount();
        if(PlaceMapFragment.getKmlDirectory(this).exists()) {
            Functions.deleteDir(PlaceMapFragment.getKmlDirectory(this));
        }
        if (isDbDeleteRequire) {
            Utils.city_UDID = "";
            AppPreference.getInstance(this).saveCityId("");
            UILApplication.application.registerDevice();
            // The open helper is closed and both references to it are cleared before
            // deleteDatabase. This order means no live connection still holds the file when it is
            // removed.
            UILApplication.application.getDbHelper().close();
            UILApplication.application.setDbHelper(null);
            DBHelper.setDbHelper(null);
            deleteDatabase(DBHelper.DATABASE_NAME);
            AppPreference.getInstance(this).saveDBDownloadStatus(false);
            AppPreference.getInstance(this).setIsBiometricSessionValid(false);//logout clear biometic session
            AppPreference.getInstance(this).clearUserData();
            AppPreference.getInstance(this).removeAllUserDetail();
            Print.printMessage("Delete DB and close helper");
        }
        System.gc();
        AppPreference.getInstance(this).saveCityName(
                getString(R.string.app_name));
        AppPreference.getInstance(this).saveCityId("");
        AppPreference.getInstance(this).setUnionLogin(false);
        finish();
    }

    /**
     * On each focus gain, stores the top bar height divided by Global.density, for example 168 px
     * at density 3 gives 56, and then notifies attachStateChangeListener. A focus loss does
     * neither.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Constants.ACTIOBAR_SIZE = topbar_rl_bg.getHeight() / Global.density;
        }
        if (hasFocus) {
            if (attachStateChangeListener != null)
                attachStateChangeListener.onAttachedToWindow();
        }
    }

    /**
     * removeAllCookies runs with no completion callback; the flush that follows writes the cookie
     * store's current state to storage.
     */
    private void clearCookies() {
        try {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } catch (Exception ex) {
            Print.printMessage(ex);
        }
    }

    /**
     * Shows the city contact screen as a fragment with the given title.
     */
    private void openCityContact(String title) {
        Analytics.logEvent(this, "CITY_CONTACT", null);
        Analytics.setCurrentScreenName(this, "City Contact");
        closeSideMenu();

        CityContactFragment mFragment = new CityContactFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("title", title);
        mFragment.setArguments(mBundle);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(
                        R.id.content_frame,
                        mFragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Builds a full-screen translucent phone dialog for the first city. The address is assembled
     * from the non-empty parts only. For example, street "1 Main St", city "Springfield", state
     * "IL" and zip "62701" give "1 Main St\nSpringfield, IL 62701"; with the street empty it
     * starts at the city. All four parts must be non-null, because each one is converted with
     * toString().
     */
    private void callButtonClick() {
        final Dialog dialog = new Dialog(mFragmentActivity,
                android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_phone);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The window's current attributes are copied first, so only width, height and gravity are
        // overridden.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        CustomTextView tv_country = (CustomTextView) dialog
                .findViewById(R.id.phone_tv_country);
        CustomTextView tv_state = (CustomTextView) dialog
                .findViewById(R.id.phone_tv_state);
        CustomTextView tv_county = (CustomTextView) dialog
                .findViewById(R.id.phone_tv_county);
        CustomTextView tv_city_hall = (CustomTextView) dialog
                .findViewById(R.id.phone_tv_city_hall);
        CustomTextView tv_city = (CustomTextView) dialog
                .findViewById(R.id.phone_tv_city);
        ImageView iv_icon = (ImageView) dialog.findViewById(R.id.phone_iv_icon);
        ListView list = (ListView) dialog.findViewById(R.id.phone_list);
        imageLoader.displayImage(cityInfo.get(0).getDefault_icon(), iv_icon);
        tv_city.setText(cityInfo.get(0).getName());
        String address = "";
        int street_length = cityInfo.get(0).getCi_street()
                .toString().length();
        int city_length = cityInfo.get(0).getCi_city()
                .toString().length();
        if (street_length > 0) {
            address = address + cityInfo.get(0).getCi_street()
                    + "\n";
        }
        if (city_length > 0) {
            address = address + cityInfo.get(0).getCi_city() + ", ";
        }
        int state_length = cityInfo.get(0).getCi_state()
                .toString().length();
        if (state_length > 0) {
            address = address + cityInfo.get(0).getCi_state() + " ";
        }
        int zip_length = cityInfo.get(0).getZip().toString()
                .length();
        if (zip_length > 0) {
            address = address + cityInfo.get(0).getZip();
        }
        tv_city_hall.setText(address);
        // The phone list is filled from the city's phone details; Close only dismisses the dialog.
        phAdapter = new PhoneAdapter(this, cityInfo.get(0)
                .getCityPhoneDetails());
        CustomTextView btn_close = (CustomTextView) dialog
                .findViewById(R.id.phone_btn_close);
        list.setAdapter(phAdapter);
        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens a menu target after resetting the category and subcategory selections to 0. A
     * non-negative index with a null menu opens that entry of all_MenuS and records it in
     * menuSIndex. A given menu opens that menu and leaves menuSIndex alone. Both -1 and null skip
     * the login check and open the app page directly. In the first two cases openLoginPage runs
     * first, and openAppPage follows only when it returns false. For example, index 2 with null
     * opens all_MenuS[2] and sets menuSIndex to 2. The side menu is closed in every case.
     */
    public void showFragment(int parentMenuIndex, Menus m) {
        CommonFragment.selectedCategory = 0;
        CommonFragment.selectedSubCategory = 0;
        Constants.SubCat_Pos = 0;
        Constants.Cat_Pos = 0;
        boolean isLoginPage = true;
        Menus appMenu = null;
        // parentMenuIndex must be a valid index into all_MenuS here; it is not bounds-checked.
        if (parentMenuIndex > -1 && m == null) {
            appMenu = all_MenuS.get(parentMenuIndex);
            identifyData(appMenu);
            isLoginPage = openLoginPage(this, appMenu, all_MenuS.get(parentMenuIndex).getmenu_item_id(), true);
            menuSIndex = parentMenuIndex;
        } else if (m != null) {
            appMenu = m;
            identifyData(appMenu);
            isLoginPage = openLoginPage(this, appMenu, m.getmenu_item_id(), false);
        } else {
            openAppPage(parentMenuIndex, m);
            closeSideMenu();
            return;
        }
        if (!isLoginPage) {
            openAppPage(parentMenuIndex, m);
        }
        closeSideMenu();
    }

/*
 * Opens a dashboard menu entry by turning its menu type into a category number and a fragment,
 * then swapping that fragment into the content frame. openSingleDashboardMenu runs the gate and
 * the resets: it clears the shared category and pager positions, shows a progress dialog and
 * records the chosen index. It then calls identifyData and openLoginPage before handing off to
 * openAppPage. openAppPage makes most of its choices from static Constants fields such as menuType
 * and the URL fields, not from the menu object, so those values must be set before it runs. HTML
 * entries may leave the app for another app, the store or a browser. Every other path clears the
 * back stack and commits a new transaction.
 */

    /**
     * Does nothing when the menu or its subtype is null. It proceeds when the menu needs neither
     * login nor user authentication, or when the first city has default popup login enabled. For
     * example, a menu with login required and popup login disabled returns silently.
     */
    private void openSingleDashboardMenu(int index, DashboardMenu dashMenu) {
        if (dashMenu != null && dashMenu.getmenu_item_subtype() != null) {
            if ((!dashMenu.isMenuItemLoginRequired() && !dashMenu.getAskUserAuthentication()) || MainActivity.cityInfo.get(0).isDefaultPopupLoginEnable()) {
                // Hides both slider images while the single menu screen is opening.
                imgViewLeftSlider.setVisibility(View.INVISIBLE);
                imgViewLeftSliderClone.setVisibility(View.GONE);
                Constants.isOnlySingleRAIMenu = false;
                showProgressDialog();
                hideHandler(1000);

                // Resets the shared category, subcategory and pager positions to 0, so the new
                // screen starts at its first page instead of the last one used.
                CommonFragment.selectedCategory = 0;
                CommonFragment.selectedSubCategory = 0;
                Constants.SubCat_Pos = 0;
                Constants.Cat_Pos = 0;
                Constants.businessPager_Pos = 0;

                // identifyData runs before the REPORTISSUE check below and before openAppPage,
                // because both of them read Constants.menuType rather than dashMenu.
                menuSIndex = index;
                identifyData(dashMenu);
                Constants.SINGLE_DASHBOARD = true;
                openLoginPage(this, dashMenu, dashMenu.getmenu_item_id(), true);

                // For REPORTISSUE, setting isOnlySingleRAIMenu tells openAppPage not to add that
                // transaction to the back stack.
                if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("REPORTISSUE"))) {
                    Constants.isOnlySingleRAIMenu = true;
                    Constants.current_OpenCategory = 6;

                }

                openAppPage(index, dashMenu);
            }
        }
    }

    /**
     * Returns without navigating when isLoginPageOpen reports true. Otherwise it may leave through
     * an HTML redirect, or it sets current_OpenCategory, clears the back stack and commits a
     * replacement fragment.
     */
    public void openAppPage(int index, DashboardMenu dashMenu) {
        resetNavigationCheckedItem();
        if (isLoginPageOpen(null, dashMenu)) {
            return;
        }

        Log.d(TAG, "openAppPage: dashboead >>> " + Constants.menuType + "--" + dashMenu.getMenu_web_openExternalBrowser());
        // The HTML options are tried in order: a package name in android_app_url, then the
        // android_url override and the device id suffix, then the external or default browser.
        // Only if none of these returns does it fall through to building an in-app fragment.
        if (Constants.menuType.equalsIgnoreCase("html")) {
            if (!Constants.android_app_url.equalsIgnoreCase("")) {
                // android_app_url is treated as a package name. It launches that app if installed,
                // otherwise opens its store page, and returns either way without touching
                // fragments.
                if (Functions.appInstalledOrNot(instance, Constants.android_app_url)) { //url package name is passed
                    Functions.openApp(instance, Constants.android_app_url);
                } else {
                    Functions.redirectToPlayStore(instance, Constants.android_app_url);
                }
                return;
            }
            boolean isMenuUrl;
            // isMenuUrl is false when android_url replaces menu_item_url. The flag is passed on to
            // openWebURL.
            if (!Constants.android_url.equalsIgnoreCase("")) {

                Constants.menu_item_url = Constants.android_url;
                isMenuUrl = false;
            } else {
                isMenuUrl = true;
            }
            if (dashMenu.getDevice_id_needed().equalsIgnoreCase("yes")) {
                Constants.menu_item_url = Constants.menu_item_url + "?device_id=" + Constants.android_DeviceId;
            }

            // "yes" opens externally and returns. "no" returns only when the navigation type is
            // default_browser. Any other combination continues into the in-app web view.
            if (dashMenu.getMenu_web_openExternalBrowser().equalsIgnoreCase("yes")) {
                Functions.openWebURL(instance, Constants.menu_item_url, isMenuUrl);
                return;
            } else if (dashMenu.getMenu_web_openExternalBrowser().equalsIgnoreCase("no")) {

                if (dashMenu.getMenu_web_navigationType().equalsIgnoreCase("default_browser")) {
                    Functions.openDefaultBrowser(instance, Constants.menu_item_url);
                    return;
                }
            }


            // These web view flags are set before gotoDashboard and before the html fragment is
            // built below.
            Constants.navigationCatch = dashMenu.getMenu_webCatch().equalsIgnoreCase("yes");
            Functions.setWebNavigationType(dashMenu.getMenu_web_navigationType());
            Constants.showAlert = dashMenu.getShow_alert().equalsIgnoreCase("yes");

            instance.gotoDashboard();


        }

        // Maps the trimmed type to a category number, ignoring case. For example, " places " trims
        // to "places" and gives 2. No type here gives 12. A type that matches nothing, such as
        // SURVEY, leaves current_OpenCategory at its previous value.
        if (Functions.trim(Constants.menuType).equalsIgnoreCase("cityhall")) {
            Constants.current_OpenCategory = 1;
        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("places")) {
            Constants.current_OpenCategory = 2;

        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("news")) {
            Constants.current_OpenCategory = 3;

        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("businesses")) {
            Constants.current_OpenCategory = 4;

        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("calendar")) {
            Constants.current_OpenCategory = 5;

        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("REPORTISSUE"))) {
            Constants.current_OpenCategory = 6;

        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("MYREPORT"))) {
            Constants.current_OpenCategory = 7;

        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("OPINION")) {
            Constants.current_OpenCategory = 8;

        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("HTMLTABBED")) {
            Constants.current_OpenCategory = 9;

        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("noticebulletin")) {
            Constants.current_OpenCategory = 10;

        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("peopleobject")) {
            Constants.current_OpenCategory = 11;

        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("ONP")) {
            Constants.current_OpenCategory = 13;

        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("MYRECYCLE")) {
            Constants.current_OpenCategory = 14;

        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("patrol")) {
            Constants.current_OpenCategory = 15;

        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("html")) {
            Constants.current_OpenCategory = 16;

        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("PROFILE"))) {
            Constants.current_OpenCategory = 17;

        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("WASTECALENDAR"))) {
            Constants.current_OpenCategory = 18;

        }
        FragmentManager fragManager = MainActivity.instance
                .getSupportFragmentManager();
        // Popping inclusively up to the first entry empties the whole back stack, so the new
        // screen becomes the root. With an empty stack, the plain popBackStack request has nothing
        // to pop.
        if (fragManager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = fragManager
                    .getBackStackEntryAt(0);
            fragManager.popBackStack(first.getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else
            fragManager.popBackStack();

        FragmentTransaction transaction = fragManager.beginTransaction();

        // Detaches the pager adapter of every existing CommonFragment before the content is
        // replaced.
        List<Fragment> fragments = fragManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment mFr : fragments) {
                if (mFr != null && mFr instanceof CommonFragment) {
                    CommonFragment mF = (CommonFragment) mFr;
                    mF.mPager.setAdapter(null);
                }
            }
        }

        Fragment mFragment = null;

        // Fragment choice does not follow the category chain exactly. MOBILEUTILITYBILLING and
        // SURVEY get their own fragments. cityhall opens the detail screen only when content_id is
        // non-empty; otherwise it falls to CategoryViewerFragment with the common bundle.
        if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("MYREPORT"))) {
            mFragment = new MyReports_Fr();
            Bundle mBundle = new Bundle();
            mBundle.putString("from", "DASHBOARD");
            mFragment.setArguments(mBundle);
        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("OPINION")) {
            mFragment = new OpinionMain_Fr();
            instance.clearOpinionData();
        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("ONP")) {
            mFragment = new OnpHome_Fr();
        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("cityhall")
                && !Constants.content_id.equalsIgnoreCase("")) {
            // Open the city hall detail directly from the dashboard
            mFragment = new CityHallDetailFragment();
            Bundle mBundle = new Bundle();
            mBundle.putString("city_hall_id", Constants.content_id);
            mBundle.putString("cityhall_parent_id", Constants.subCategory_id);
            mFragment.setArguments(mBundle);

        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("MOBILEUTILITYBILLING")) {
            mFragment = new UtilityBillingMainFragment();
        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("REPORTISSUE")) {
            // Cancels the pending hideDialog posts on handler for report screens.
            handler.removeCallbacks(hideDialog);
            // enable_all_issues picks the issue list; otherwise LogIntoIssue is shown.
            if (Constants.enable_all_issues) {
                mFragment = new RaiListing();
            } else {
                mFragment = new LogIntoIssue();
            }
        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("patrol")) {

            mFragment = new MyRequestPatrolRequestFragment();
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("updateHeader", false);
            // The patrol screen gets the menu id from dashMenu itself, not from Constants.
            mBundle.putString("menu_id", dashMenu.getmenu_item_id());
            mFragment.setArguments(mBundle);
        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("MYRECYCLE")) {
            mFragment = new RecycleFragment();
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("menu_dash", dashMenu);
            mFragment.setArguments(mBundle);
        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("calendar")) {
            mFragment = new CalendarFragment();
        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("html")) {
            mFragment = Functions.openBrowserFromMenuItem(Constants.menu_item_url, dashMenu.getmenu_item_name(), Constants.menu_item_data);
        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("SURVEY")) {
            mFragment = new SurveyTabFragment();

        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("PROFILE"))) {
            mFragment = new ProfileFragment();

        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("WASTECALENDAR"))) {
            mFragment = new WasteCalendarFragment();
            Bundle mBundle = Functions.getCommonBundle();
            mBundle.putBoolean("FROM_MENU", true);
            mFragment.setArguments(mBundle);

        } else {
            // Open other category dynamic
            mFragment = new CategoryViewerFragment();
            mFragment.setArguments(Functions.getCommonBundle());
        }

        // Captures the fragment currently in content_frame before the replace. Its class name
        // becomes the back-stack name for CommonFragment screens below.
        Fragment mContentFragment = fragManager.findFragmentById(R.id.content_frame);
        // Clears the shared static views and the back-load listeners, so the new fragment does not
        // reuse state left by the previous screen.
        CommonFragment.v = null;
        BusinessFragment.v = null;
        CommonFragment.fragmentBackLoadListeners = new ArrayList<>();

        // Each named type is added under a tag equal to its type and pushed onto the back stack.
        // REPORTISSUE is pushed only when it was not opened as the single report menu. Other types
        // are replaced without a tag.
        if (Functions.trim(Constants.menuType).equalsIgnoreCase("REPORTISSUE")) {
            transaction.replace(R.id.content_frame, mFragment, "REPORTISSUE");
            if (!Constants.isOnlySingleRAIMenu) {
                transaction.addToBackStack("REPORTISSUE");
            }
        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("calendar")) {
            transaction.replace(R.id.content_frame, mFragment, "calendar");
            transaction.addToBackStack("calendar");
        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("SURVEY")) {
            transaction.replace(R.id.content_frame, mFragment, "SURVEY");
            transaction.addToBackStack("SURVEY");
        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("MYRECYCLE")) {
            transaction.replace(R.id.content_frame, mFragment, "MYRECYCLE");
            transaction.addToBackStack("MYRECYCLE");
        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("patrol")) {
            transaction.replace(R.id.content_frame, mFragment, "patrol");
            transaction.addToBackStack("patrol");
        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase("html")) {
            transaction.replace(R.id.content_frame, mFragment, "html");
            transaction.addToBackStack("html");
        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("MYREPORT"))) {
            transaction.replace(R.id.content_frame, mFragment, "MYREPORT");
            transaction.addToBackStack("MYREPORT");
        } else if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("WASTECALENDAR"))) {
            transaction.replace(R.id.content_frame, mFragment, "WASTECALENDAR");
            transaction.addToBackStack("WASTECALENDAR");
        } else {
            transaction.replace(R.id.content_frame, mFragment);
        }
        // A CommonFragment gets an extra back-stack entry named after the previous content
        // fragment's class. This relies on a fragment already being present in content_frame.
        if (mFragment instanceof CommonFragment) {
            transaction.addToBackStack(mContentFragment.getClass().getName());
        }

        // Commits the pops, the replacement and any back-stack entries.
        transaction.commit();
    }

/*
 * Routes dashboard and drawer menu selections to screens and rebuilds the home screen. openAppPage
 * reads the selected type from the static Constants fields, handles web items by launching another
 * app, the Play Store or a browser, and records a category number in
 * Constants.current_OpenCategory. It then clears the whole back stack and swaps a matching
 * fragment into R.id.content_frame, tagging some of them. moveToHome chooses a home fragment and
 * background images from the stored dashboard type. Static fields expose the title view, the
 * handler and the activity to other code; these are read without null checks, so they must be set
 * before these methods run.
 */


	private boolean isLoginPageOpen(Menus menus, DashboardMenu slideMenu) {
		boolean showpage = false;
		String itemType = "";

		if (menus != null) {
			itemType = menus.getmenu_item_type();
		} else if (slideMenu != null) {
			itemType = slideMenu.getmenu_item_type();
		}
		return showpage;
	}

	/**
	 * menus must not be null: the first log line and the html, patrol, recycle and web-fragment
	 * branches all call it. The screen is chosen by Constants.menuType, not by position, which
	 * this method never reads.
	 */
	public void openAppPage(int position, Menus menus) {
		if (isLoginPageOpen(menus, null)) {
			return;
		}

		int categoryType = 0;
		FragmentManager fm = mFragmentActivity.getSupportFragmentManager();

		Log.d(TAG, "openAppPage: drawer >>> " + Constants.menuType + "--" + menus.getMenu_web_openExternalBrowser());
		if (Constants.menuType.equalsIgnoreCase("html")) {
			// A non-empty android_app_url means the item targets another app: it opens if
			// installed, otherwise its store page does, and no fragment is shown.
			if (!Constants.android_app_url.equalsIgnoreCase("")) {
				if (Functions.appInstalledOrNot(this, Constants.android_app_url)) {
					Functions.openApp(this, Constants.android_app_url);
				} else {
					Functions.redirectToPlayStore(MainActivity.instance, Constants.android_app_url);
				}
				return;
			} else {
				boolean isMenuUrl = false;
				// If android_url is set it becomes the target and opens in-app; if it is empty,
				// the existing Constants.menu_item_url is kept and isMenuUrl becomes true.
				if (!Constants.android_url.equalsIgnoreCase("")) {
					Constants.menu_item_url = Constants.android_url;
					isMenuUrl = false;
				} else {
					isMenuUrl = true;
				}

				// Appends the device id in the form "?device_id=" + id, so a URL U with id D
				// becomes U?device_id=D. The result is written back to Constants.menu_item_url and
				// used by every later step.
				if ( menus.getDevice_id_needed().equalsIgnoreCase("yes") ) {
					Constants.menu_item_url = Constants.menu_item_url + "?device_id=" + Constants.android_DeviceId;
				}

				//Open in external browser
				if (menus.getMenu_web_openExternalBrowser().equalsIgnoreCase("yes")) {
					Functions.openWebURL(this, Constants.menu_item_url, isMenuUrl);
					return;
				} else if (menus.getMenu_web_openExternalBrowser().equalsIgnoreCase("no")
						&& menus.getMenu_web_navigationType().equalsIgnoreCase("default_browser")) {
					//Open URL in Default Browser Item based
					Functions.openDefaultBrowser(MainActivity.instance, Constants.menu_item_url);
					return;
				} else {
					// navigationCatch and showAlert become true only when the item's value is
					// "yes", compared ignoring case.
					Constants.navigationCatch = menus.getMenu_webCatch().equalsIgnoreCase("yes");
					Functions.setWebNavigationType(menus.getMenu_web_navigationType().toString());
					Constants.showAlert = menus.getShow_alert().equalsIgnoreCase("yes");
					// Execution continues after gotoDashboard: the html type then maps to category
					// 16 below and gets a web fragment.
					gotoDashboard();
				}
			}
		}

		actionbar_tv_title.setTextColor(Constants.font_color);

		// Labelled block used as a switch: each matched type stores its number in categoryType and
		// Constants.current_OpenCategory, then leaves the block. Types with no branch here, such
		// as SURVEY or MOBILEUTILITYBILLING, leave current_OpenCategory unchanged.
		outerloop:
		{

			if (Functions.trim(Constants.menuType).equalsIgnoreCase("cityhall")) {
				categoryType = 1;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("places")) {

				categoryType = 2;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("news")) {

				categoryType = 3;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("businesses")) {

				categoryType = 4;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("calendar")) {
				categoryType = 5;
				Constants.current_OpenCategory = categoryType;
				break outerloop;

			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("REPORTISSUE"))) {
				categoryType = 6;
				Constants.current_OpenCategory = categoryType;
				break outerloop;

			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("MYREPORT"))) {
				categoryType = 7;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("OPINION")) {
				categoryType = 8;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("HTMLTABBED")) {
				categoryType = 9;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("noticebulletin")) {
				categoryType = 10;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("peopleobject")) {
				categoryType = 11;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("MOVETOHOME")) {
				categoryType = 12;
				Constants.current_OpenCategory = categoryType;
				moveToHome();
				return;
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("ONP")) {
				categoryType = 13;
				Constants.current_OpenCategory = categoryType;
				break outerloop;

			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("MYRECYCLE")) {
				categoryType = 14;
				Constants.current_OpenCategory = categoryType;
				break outerloop;

			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("patrol")) {
				categoryType = 15;
				Constants.current_OpenCategory = categoryType;
				break outerloop;

			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("html")) {
				categoryType = 16;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			}else if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("PROFILE"))) {
				categoryType = 17;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			}else if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("WASTECALENDAR"))) {
				categoryType = 18;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			}
		}

		if (!Functions.trim(Constants.menuType).equalsIgnoreCase("MOVETOHOME")) {
			// Clears the pager adapter of every CommonFragment the manager still holds before the
			// content is replaced.
			for (Fragment frag : fm.getFragments()) {
				if (frag != null) {
					if (frag instanceof CommonFragment) {
						((CommonFragment) frag).mPager.setAdapter(null);
					}
				}
			}

			Fragment newFragment = null;
			Bundle args;
			// Only the first matching branch picks the fragment. Types with no branch of their own
			// (places, news, businesses, noticebulletin, peopleobject, HTMLTABBED) fall through to
			// CategoryViewerFragment.
			if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("MYREPORT"))) {
				newFragment = new MyReports_Fr();
				args = new Bundle();
				args.putString("from", "DASHBOARD");
				newFragment.setArguments(args);
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("OPINION")) {
				newFragment = new OpinionMain_Fr();
				clearOpinionData();

			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("ONP")) {
				newFragment = new OnpHome_Fr();
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("cityhall") && !Constants.content_id.equalsIgnoreCase("")) {
				newFragment = new CityHallDetailFragment();
				Bundle cityHallArgs = new Bundle();
				cityHallArgs.putString("city_hall_id", Constants.content_id);
				cityHallArgs.putString("cityhall_parent_id", Constants.subCategory_id);
				newFragment.setArguments(cityHallArgs);
			}else if (Functions.trim(Constants.menuType).equalsIgnoreCase("MOBILEUTILITYBILLING")) {
				newFragment = new UtilityBillingMainFragment();
			}
			else if (Functions.trim(Constants.menuType).equalsIgnoreCase("REPORTISSUE")) {
				handler.removeCallbacks(hideDialog);
				// enable_all_issues picks the listing of all issues; otherwise LogIntoIssue is
				// shown.
				if (Constants.enable_all_issues) {
					newFragment = new RaiListing();
				} else {
					newFragment = new LogIntoIssue();
				}

			} else if (Constants.menuType.equalsIgnoreCase("patrol") ) {
				newFragment = new MyRequestPatrolRequestFragment();
				args = new Bundle();
				args.putBoolean("updateHeader", false);
				args.putString("menu_id",  menus.getmenu_item_id());
				newFragment.setArguments(args);
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("MYRECYCLE")) {
				newFragment = new RecycleFragment();
				args = new Bundle();
				// Passes the whole Menus bean, so Menus must implement Serializable for
				// putSerializable to accept it.
				args.putSerializable("menu", menus);
				newFragment.setArguments(args);

			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("calendar")) {
				newFragment = new CalendarFragment();
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("html")) {
				// Uses menu_item_url after the html handling above, so it includes any appended
				// device id.
				newFragment = Functions.openBrowserFromMenuItem(Constants.menu_item_url, menus.getmenu_item_name(), Constants.menu_item_data);
			}else if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("PROFILE"))) {
				newFragment = new ProfileFragment();
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("SURVEY")) {
				newFragment = new SurveyTabFragment();
			}else if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("WASTECALENDAR"))) {
				newFragment = new WasteCalendarFragment();
				Bundle wasteCalendarArgs = Functions.getCommonBundle();
				// FROM_MENU tells the waste calendar it was opened from a menu item and not from
				// elsewhere.
				wasteCalendarArgs.putBoolean("FROM_MENU",true);
				newFragment.setArguments(wasteCalendarArgs);
			} else {
				newFragment = new CategoryViewerFragment();
				newFragment.setArguments(Functions.getCommonBundle());
			}

			//remove all fragments
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			} else {
				fm.popBackStack();
			}

			if (newFragment != null) {
				// Resets the shared static views and the back-load listener list so nothing left
				// from the previous screen stays attached.
				CommonFragment.v = null;
				BusinessFragment.v = null;
				CommonFragment.fragmentBackLoadListeners = new ArrayList<>();
				FragmentTransaction ft = fm.beginTransaction();
				if (Functions.trim(Constants.menuType).equalsIgnoreCase("REPORTISSUE")) {
					ft.replace(R.id.content_frame, newFragment, "REPORTISSUE");
					// When only one report-issue menu exists, that screen is not added to the back
					// stack.
					if (!Constants.isOnlySingleRAIMenu)
						ft.addToBackStack("REPORTISSUE");
				} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("calendar")) {
					ft.replace(R.id.content_frame, newFragment, "calendar");
					ft.addToBackStack("calendar");
				} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("SURVEY")) {
					ft.replace(R.id.content_frame, newFragment, "SURVEY");
					ft.addToBackStack("SURVEY");
				}
				else if (Functions.trim(Constants.menuType).equalsIgnoreCase("MYRECYCLE")) {
					ft.replace(R.id.content_frame, newFragment, "MYRECYCLE");
					ft.addToBackStack("MYRECYCLE");
				}
				else if (Functions.trim(Constants.menuType).equalsIgnoreCase("patrol")) {
					ft.replace(R.id.content_frame, newFragment, "patrol");
					ft.addToBackStack("patrol");
				}
				else if (Functions.trim(Constants.menuType).equalsIgnoreCase("html")) {
					ft.replace(R.id.content_frame, newFragment, "html");
					ft.addToBackStack("html");
				}
				else if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("WASTECALENDAR"))) {
					ft.replace(R.id.content_frame, newFragment, "WASTECALENDAR");
					ft.addToBackStack("WASTECALENDAR");
				}
				else {
					// Other types replace the content without a tag or back stack entry, except
					// CommonFragment subclasses handled next.
					ft.replace(R.id.content_frame, newFragment);
				}
				if (newFragment instanceof CommonFragment) {
					// Names the entry after the class of the fragment found in content_frame
					// before this transaction is committed, not after newFragment.
					ft.addToBackStack((fm.findFragmentById(R.id.content_frame)).getClass().getName());
				}
				// commitAllowingStateLoss lets the swap proceed even after the activity's state
				// was saved; the change is then lost if the activity is restored.
				ft.commitAllowingStateLoss();
			} else {
				// error in creating fragment
				Log.e("MainActivity", "Error in creating fragment");
			}
		}
	}
	/**
	 * After a 500 ms delay, reads the unread count, updates the launcher badge, and shows the dot
	 * only when the count is above zero and the slider icon is visible. With count 3 and the
	 * slider gone, the dot is hidden.
	 */
	public void displayNotificationBadge() {
		new Handler().postDelayed(() -> {
			int count = AppPreference.getInstance(this).getUnreadCount();
			Log.d(TAG, "displayNotificationBadge: >>> " + count);
			Utils.addBadgeCount(this, count);
			if ( count > 0 && imgViewLeftSlider.getVisibility() == View.VISIBLE) {
				ivUnreadNotification.setVisibility(View.VISIBLE);
			} else {
				ivUnreadNotification.setVisibility(View.GONE);
			}
		}, 500);
	}
	/**
	 * Refreshes notification history and clears the drawer's checked item, then rebuilds the home
	 * screen for the stored dashboard type.
	 */
	public void moveToHome() {
		getNotificaitonHistory();
		resetNavigationCheckedItem();

		int type = AppPreference.getInstance(UILApplication.application).getDashboardType();
		FragmentManager fm = MainActivity.mFragmentActivity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment currentFragment = fm.findFragmentById(R.id.content_frame);
		// Clears the pager adapter of the fragment being replaced, as openAppPage does.
		if (currentFragment instanceof CommonFragment) {
			((CommonFragment) currentFragment).mPager.setAdapter(null);
		}
		// Clears the whole back stack; any exception is logged and the rebuild continues.
		try {
			if (fm.getBackStackEntryCount() > 0) {
				Print.printMessage(TAG, "BackStackEntry " + fm.getBackStackEntryCount());
				fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		} catch (Exception e) {
			Print.printMessage(TAG, "openAppPage", e);
		}
		// Types 1 and default behave the same, so any value outside 1 to 7, such as 0, gives
		// HomeFragment. Type 2 shows the ring tinted with font_color; types 4 to 7 clear the
		// background to transparent.
		switch (type) {
			case 1:
				// The ring stays hidden in this layout even when its image and tint are set below;
				// when deviceMaxFontsSet is true, both images are hidden instead.
				main_iv2_ring.setVisibility(View.GONE);

				if (!Constants.deviceMaxFontsSet) {
					main_iv2_ring.setImageResource(R.drawable.round_ring_left);
					main_iv2.setImageResource(R.drawable.background_first);
					main_iv2_ring.setColorFilter(Constants.font_color);
				} else {
					main_iv2_ring.setVisibility(View.GONE);
					main_iv2.setVisibility(View.GONE);
				}

				ft.replace(R.id.content_frame, new HomeFragment());
				break;
			case 2:


				main_iv2_ring.setVisibility(View.VISIBLE);
				main_iv2_ring.setImageResource(R.drawable.round_line_ring);
				main_iv2.setImageResource(R.drawable.background_second);
				main_iv2_ring.setColorFilter(Constants.font_color);

				ft.replace(R.id.content_frame, new HomeVerticalFragment());
				break;
			case 3:

				main_iv2.setImageResource(R.drawable.full_background);
				ft.replace(R.id.content_frame, new HomeVerticalNewFragment());
				break;

			case 4:

				main_iv2.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
				ft.replace(R.id.content_frame, new HomeFourFragment());
				break;
			case 5:

				main_iv2.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
				ft.replace(R.id.content_frame, new HomeFiveFragment());
				break;
			case 6:

				main_iv2.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
				ft.replace(R.id.content_frame, new HomeSixFragment());
				break;
			case 7:

				main_iv2.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
				ft.replace(R.id.content_frame, new HomeSevenFragment());
				break;
			default:
				main_iv2_ring.setVisibility(View.GONE);
				if (!Constants.deviceMaxFontsSet) {
					main_iv2_ring.setImageResource(R.drawable.round_ring_left);
					main_iv2.setImageResource(R.drawable.background_first);
					main_iv2_ring.setColorFilter(Constants.font_color);
				} else {
					main_iv2_ring.setVisibility(View.GONE);
					main_iv2.setVisibility(View.GONE);
				}

				ft.replace(R.id.content_frame, new HomeFragment());
				break;
		}
		// Removes the previous fragment explicitly as well as replacing the container.
		if (currentFragment != null)
			ft.remove(currentFragment);
		// Uses plain commit, unlike openAppPage, so this must run before the activity's state is
		// saved or the fragment manager throws.
		ft.commit();
	}

	/**
	 * Unchecks and forgets the last checked drawer item, then redraws the drawer; any exception is
	 * logged, not thrown.
	 */
	private void resetNavigationCheckedItem() {
		try {
			if (lastMenuItemChecked != null) {
				lastMenuItemChecked.setChecked(false);
				lastMenuItemChecked = null;
			}
			drawerLayout.invalidate();
		} catch (Exception e) {
			Print.printMessage(e);
		}
	}

/*
 * Hosts the app's main screen and decides what the back key and a "go to dashboard" request do to
 * the fragment shown in R.id.content_frame. Both back key presses and onBackPressed go through
 * onKeyDown. Depending on a global flag, the back key either shows a confirmation dialog on
 * certain screens or goes straight to onBackClick. gotoDashboard resets the shared selection state
 * in Constants and CommonFragment, clears the back stack and swaps in the home fragment chosen by
 * the stored dashboard type.
 */

	/**
	 * Starts from (0,0) and copies in the current location if there is one, so a null location
	 * returns false. Either coordinate being exactly 0 also counts as no location: latitude 12.5
	 * with longitude 0 returns false.
	 */
	public boolean hasUserLocation() {

		Location location = new Location("");
		location.setLatitude(0);
		location.setLongitude(0);

		Location currentLocation = UILApplication.getCurrentLocation(this);
		if (currentLocation != null) {
			location.setLatitude(currentLocation.getLatitude());
			location.setLongitude(currentLocation.getLongitude());
		}
		return location.getLatitude() != 0 && location.getLongitude() != 0;
	}

	/**
	 * Always returns false, whichever path runs; any exception from either path is logged rather
	 * than thrown.
	 */
	@Override
	public synchronized boolean onKeyDown(final int keyCode, KeyEvent event) {

		try {

			// With the single-menu flag set, back presses on the issue screens ask before leaving;
			// otherwise they are handled at once.
			if (Constants.isOnlySingleRAIMenu) {
				// only a first back press asks; other keys and the repeats of a held back key do not
				if (keyCode == KeyEvent.KEYCODE_BACK && (event == null || event.getRepeatCount() == 0))
					backConfirmation(keyCode);
			}else {
				onBackClick(keyCode);
			}

		} catch (Exception e) {
			Print.log(e);
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// Sends the system back gesture through the same key logic, with a null event, which
		// counts as a first press.
		onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
	}

	private void backConfirmation(final int keycode) {

		try {
			// hides the softkeyboard if open
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// Throws when no view has focus, because getCurrentFocus returns null; the empty catch
			// lets the back handling go on.
			imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
					.getWindowToken(), 0);
		} catch (Exception e) {
		}
		Fragment fragment = getSupportFragmentManager().findFragmentById(
				R.id.content_frame);
		String className = shortCutImproved(fragment.getClass()
				.getSimpleName());

		// The fragment's class name is shortened, trimmed and compared without regard to case, so
		// only these two screens get the exit prompt.
		if (Functions.trim(className).equalsIgnoreCase("LogIntoIssue")
				|| Functions.trim(className).equalsIgnoreCase("RaiListing")) {

			// One listener serves both buttons; only the positive button goes back, and "no" just
			// closes the dialog.
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					if (which == DialogInterface.BUTTON_POSITIVE)
						onBackClick(keycode);
				}
			};

			new AlertDialog.Builder(this)
					.setMessage(getString(R.string.are_you_sure_exit))
					.setPositiveButton(getString(R.string.yes), listener)
					.setNegativeButton(getString(R.string.no), listener).show();
		} else {
			onBackClick(keycode);
		}

	}

	/**
	 * KEY OPERATION
	 */
	private void onBackClick(final int keycode) {

		// Only KEYCODE_BACK does anything; every other key code is ignored.
		switch (keycode) {
			case android.view.KeyEvent.KEYCODE_BACK:
				onBacked();
				break;
		}
	}

	public void gotoDashboard() {

		try {
			System.gc();

			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getWindow().getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
			}

			FragmentManager fragmentManager = getSupportFragmentManager();
			Fragment fragment = fragmentManager.findFragmentById(R.id.content_frame);
			String className = fragment.getClass().getSimpleName();

			// If a home fragment is already showing, nothing below runs, so calling this from the
			// dashboard leaves all state as it is.
			if (!Functions.trim(className).equalsIgnoreCase(
					"HomeFragment")
					&& !Functions
					.trim(className)
					.equalsIgnoreCase("HomeHorizontalFragment")
					&& !Functions
					.trim(className)
					.equalsIgnoreCase("HomeVerticalNewFragment")
					&& !Functions
					.trim(className)
					.equalsIgnoreCase("HomeVerticalFragment")
					&& !Functions.trim(className).equalsIgnoreCase(
					"HomeFourFragment")
					&& !Functions.trim(className).equalsIgnoreCase(
					"HomeFiveFragment")
					&& !Functions.trim(className).equalsIgnoreCase(
					"HomeSixFragment")
					&& !Functions.trim(className).equalsIgnoreCase(
					"HomeSevenFragment")) {

				// Clears every shared category, subcategory, content and opinion selection so the
				// next screen starts fresh; CATEGORY_TYPE goes back to the first RAI_TYPE entry.
				CommonFragment.selectedCategory = 0;
				CommonFragment.selectedSubCategory = 0;

				Constants.SubCat_Pos = 0;
				Constants.Cat_Pos = 0;
				Constants.businessPager_Pos = 0;
				Constants.parent_id = "";
				Constants.parent_name = "";
				Constants.show_in_segment = false;
				Constants.subCategory_id = "";
				Constants.subCategory_name = "";
				Constants.content_id = "";
				Constants.content_name = "";
				Constants.show_list_category = true;
				Constants.enable_all_issues = false;
				Constants.selCategory = -1;
				Constants.selSubcategory = -1;
				Constants.selCategory_id = "";
				Constants.isLocation_required = true;
				Constants.selSubcategory_id = "";
				Constants.selSubcat_autoresponse_text = "";
				Constants.RAI_CategoryName = "";
				Constants.subCat_Name = "";
				Constants.CATEGORY_TYPE = Constants.RAI_TYPE[0];
				Constants.current_OpenCategory = 0;
				Constants.needToShowLogIn = true;
				Constants.opinionPos = -1;
				Constants.opinionId = "";
				Constants.canGetOpinions = true;
				menuSIndex = -1;

				FragmentTransaction fragmentTransaction;
				fragmentTransaction = fragmentManager.beginTransaction();
				// If main_iv2_ring is null, this throws after the state above has already been
				// reset, and the outer catch drops the navigation.
				main_iv2_ring.setVisibility(View.GONE);
				try {
					if (fragmentManager.getBackStackEntryCount() > 0) {
						Print.printMessage(TAG,
								"BackStackEntry "
										+ fragmentManager.getBackStackEntryCount());
						FragmentManager.BackStackEntry firstEntry = fragmentManager
								.getBackStackEntryAt(0);
						// Popping back to the id of the first entry, inclusive, empties the whole
						// back stack. For example, with three entries, all three are removed.
						fragmentManager.popBackStack(firstEntry.getId(),
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
				} catch (Exception e) {
					Print.printMessage(TAG, "gotoDashboard", e);
				}

				// An unknown dashboard type takes the default branch, which matches type 1.
				switch (AppPreference.getInstance(UILApplication.application).getDashboardType()) {

					case 1:
							main_iv2_ring.setVisibility(View.GONE);
							// When the maximum font setting is on, both images stay hidden;
							// otherwise the ring gets its image and tint but stays GONE.
							if (!Constants.deviceMaxFontsSet) {
								main_iv2_ring
										.setImageResource(R.drawable.round_ring_left);
								main_iv2_ring.setColorFilter(Constants.font_color);
								main_iv2.setImageResource(R.drawable.background_first);
							} else {
								main_iv2_ring.setVisibility(View.GONE);
								main_iv2.setVisibility(View.GONE);
							}

						fragmentTransaction.replace(R.id.content_frame,
							new HomeFragment());
						break;

					case 2:
							main_iv2.setImageResource(R.drawable.background_second);
							// Only type 2 shows the ring.
							main_iv2_ring.setVisibility(View.VISIBLE);
							main_iv2_ring.setImageResource(R.drawable.round_line_ring);
							main_iv2_ring.setColorFilter(Constants.font_color);

						fragmentTransaction.replace(R.id.content_frame,
							new HomeVerticalFragment());
						break;

					case 3:
						main_iv2.setImageResource(R.drawable.full_background);
						fragmentTransaction.replace(R.id.content_frame,
								new HomeVerticalNewFragment());
						break;

					case 4:
						// Types 4 to 7 clear the background to transparent and show no ring image.
						main_iv2.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
						fragmentTransaction.replace(R.id.content_frame,
								new HomeFourFragment());
						break;

					case 5:
						main_iv2.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
						fragmentTransaction.replace(R.id.content_frame,
								new HomeFiveFragment());
						break;

					case 6:
						main_iv2.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
						fragmentTransaction.replace(R.id.content_frame,
								new HomeSixFragment());
						break;

					case 7:
						main_iv2.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
						fragmentTransaction.replace(R.id.content_frame,
								new HomeSevenFragment());
						break;

					default:
							main_iv2_ring.setVisibility(View.GONE);
							if (!Constants.deviceMaxFontsSet) {
								main_iv2_ring
										.setImageResource(R.drawable.round_ring_left);
								main_iv2_ring.setColorFilter(Constants.font_color);
								main_iv2.setImageResource(R.drawable.background_first);
							} else {
								main_iv2_ring.setVisibility(View.GONE);
								main_iv2.setVisibility(View.GONE);
							}

						fragmentTransaction.replace(R.id.content_frame,
							new HomeFragment());
						break;
				}

				// Removes the old fragment in the same transaction as the replace, so it does not
				// stay attached.
				fragmentTransaction.remove(fragment);
				// Commits even after the activity state has been saved, which avoids an exception
				// there but means the change can be lost on restore.
				fragmentTransaction.commitAllowingStateLoss();
			}
		} catch (Exception e) {
		}
	}

/*
 * Handles the back action by looking at the fragment that currently fills the content frame and
 * choosing the next screen from its class's simple name. For that screen it does one of four
 * things: puts a fresh listing fragment in the frame, pops the fragment back stack, clears shared
 * static state in Constants along with saved form data in AppPreference, or rebuilds the dashboard
 * chosen by the stored dashboard type. A BaseFragment screen is asked first and can block back or
 * handle it itself. Every exit returns false, so all the effect comes from fragment transactions
 * and the static fields the rest of the app shares.
 */

    /**
     * Returns false on every path. Order matters: the keyboard is hidden first, then a
     * BaseFragment may veto or take over, and only after that does the name-based dispatch run.
     * Any exception in the dispatch is logged, so a failing transaction leaves the screen
     * unchanged.
     */
    public boolean onBacked() {

        try {
            // Window.getCurrentFocus returns null when no view has focus. The NullPointerException
            // that follows is caught and ignored, so back still proceeds.
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                    .getWindowToken(), 0);

        } catch (Exception e) {
        }

        FragmentManager mgr = getSupportFragmentManager();
        // If the frame holds no fragment, frag is null. The instanceof check then fails, getClass
        // below throws, and the outer catch returns false without navigating.
        Fragment frag = mgr.findFragmentById(R.id.content_frame);

        if (frag instanceof BaseFragment) {
            BaseFragment fragment = ((BaseFragment) frag);
            // Leaves with nothing done beyond hiding the keyboard. No static state is cleared and
            // no transaction is made.
            if (fragment.isBackPressedDisable()) {
                return false;
            }

            // The fragment handles back itself, and the activity skips all of its own name-based
            // routing.
            if (fragment.shouldOverrideOnBackPressed()) {
                fragment.onBackPressed();
                return false;
            }

        }

        try {

            Fragment fragment_current = frag;

            String className = fragment_current.getClass().getSimpleName();
            // Every branch below compares this trimmed result without regard to case. Renaming a
            // fragment class therefore moves it into a different branch, often the final default
            // one that only pops.
            String SimpleName = shortCutImproved(className);
            FragmentTransaction ft;

            if (Functions.trim(SimpleName)
                    .equalsIgnoreCase("WEB_Fragment")) {
                // This replaces and removes in one transaction without adding to the back stack.
                // The listing comes back built from the common bundle, not restored from history.
                Fragment mfragment = new CommonFragment();
                Bundle b = Functions.getCommonBundle();
                mfragment.setArguments(b);
                ft = mgr.beginTransaction();
                ft.replace(R.id.content_frame, mfragment);
                ft.remove(fragment_current);
                ft.commit();
            } else if (Functions.trim(SimpleName)
                    .equalsIgnoreCase("FrPeopleObjDetail")) {

                // The category viewer is created with no arguments, unlike the CommonFragment
                // branches, which take the common bundle.
                Fragment mfragment = new CategoryViewerFragment();

                ft = mgr.beginTransaction();
                ft.replace(R.id.content_frame, mfragment);
                ft.remove(fragment_current);
                ft.commit();
            } else if (Functions.trim(SimpleName)
                    .equalsIgnoreCase("PlaceDetailFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "PlaceMapFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "PlaceHotSpotFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "BulletinDetailScreen")) {

                // Only the place detail screen clears the selected content fields and sets objType
                // to 0. The map, hotspot and bulletin screens keep them when returning to the
                // listing.
                if (Functions.trim(SimpleName).equalsIgnoreCase(
                        "PlaceDetailFragment")) {
                    Constants.content_id = "";
                    Constants.content_name = "";
                    Constants.objType = 0;
                    Constants.subCategory_id = "";

                }
                Fragment mfragment = new CommonFragment();
                Bundle b = Functions.getCommonBundle();
                mfragment.setArguments(b);
                ft = mgr.beginTransaction();
                ft.replace(R.id.content_frame, mfragment);
                ft.remove(fragment_current);
                ft.commit();

            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "HotSpotDetailFr")) {

                Fragment mfragment = new PlaceHotSpotFragment();
                // The stashed hotspot bundle is used once and then set to null. It is cleared on
                // both paths below, including when the back stack is popped and the new fragment
                // is thrown away.
                mfragment.setArguments(Constants.hotspotBundle);
                Constants.hotspotBundle = null;
                Fragment existingHotSpotFragment = mgr
                        .findFragmentByTag(mfragment.getClass().getSimpleName());
                ft = mgr.beginTransaction();
                // If a fragment tagged with PlaceHotSpotFragment's simple name is still known to
                // the manager, the earlier instance is restored by popping. The transaction begun
                // above is then left uncommitted.
                if (existingHotSpotFragment != null) {
                    mgr.popBackStack();
                } else {

                    ft.replace(R.id.content_frame, mfragment);
                    ft.remove(fragment_current);
                    ft.commit();
                }

            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "SubCategory_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "RaiLocation_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "RAIContactInfoFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "RaiInspection_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "RaiCarDetail_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "RaiAddNotes_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "RaiOffender_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "RaiVictim_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "RaiWitness_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "RaiCommendOfficer_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "RaiFormDetail_Fr")) {

                if (Functions.trim(SimpleName).equalsIgnoreCase(
                        "RAIContactInfoFragment")) {
                    // Sets the contact-info flag before popping, so it is already in place when
                    // the previous screen is restored.
                    Constants.from_back_contact_info = true;
                }

                // popBackStack only queues the pop. The static resets and form removals below
                // therefore happen before the previous screen is rebuilt.
                mgr.popBackStack();

                if (Functions.trim(SimpleName).equalsIgnoreCase(
                        "SubCategory_Fr")) {
                    // Setting isLocation_required to true here means the location cleanup that
                    // follows cannot run for SubCategory_Fr, because its name is not
                    // RaiLocation_Fr.
                    Constants.selSubcategory = -1;
                    Constants.subCat_Name = "";
                    Constants.selCategory_id = "";
                    Constants.isLocation_required = true;
                    Constants.performOn_zero = true;
                }

                // Example: leaving RaiOffender_Fr while isLocation_required is false also removes
                // the saved location form. Leaving it while the flag is true keeps that form.
                if (Functions.trim(SimpleName).equalsIgnoreCase("RaiLocation_Fr")
                        || !Constants.isLocation_required) {

                    if (!Constants.CATEGORY_TYPE.toLowerCase()
                            .equalsIgnoreCase(Constants.RAI_TYPE[2])
                            && !Constants.CATEGORY_TYPE.toLowerCase()
                            .equalsIgnoreCase(Constants.RAI_TYPE[4])) {
                        Constants.selSubcategory_id = "";
                    }

                    // Removes the persisted location form and its goto flag together, so the
                    // location step starts empty next time.
                    AppPreference.getInstance(MainActivity.this)
                            .removeLocationForm();
                    Constants.goto_Location = false;

                }

                if (Functions.trim(SimpleName).equalsIgnoreCase("RaiInspection_Fr")) {
                    Constants.selSubcategory_id = "";
                    // Clears the inspection street and cross values as well as the stored
                    // inspection form.
                    Constants.Inspect_street = "";
                    Constants.Inspect_cross = "";
                    AppPreference.getInstance(MainActivity.this)
                            .removeInspectionForm();
                    Constants.goto_Inspection = false;
                }

                if (Functions.trim(SimpleName).equalsIgnoreCase("RaiCarDetail_Fr")) {

                    // Steps back one vehicle at a time. Example: with vehicalIndex 2, back sets it
                    // to 1 and clears nothing. Only at 0 is the vehicle step abandoned.
                    if (Constants.vehicalIndex > 0) {
                        Constants.vehicalIndex--;
                    } else {
                        Constants.selSubcategory_id = "";
                        Constants.goto_Vehicle = false;

                        // Removes forms 0 through vehicalTotal inclusive. Example: vehicalTotal 2
                        // removes forms 0, 1 and 2.
                        for (int j = 0; j <= Constants.vehicalTotal; j++) {
                            AppPreference.getInstance(MainActivity.this)
                                    .removeVehicleForm(j);
                        }
                    }
                }

                if (Functions.trim(SimpleName).equalsIgnoreCase("RaiAddNotes_Fr")) {
                    // Only the goto flag is cleared here. No stored notes data is removed.
                    Constants.goto_Addnotes = false;
                }

                if (Functions.trim(SimpleName).equalsIgnoreCase("RaiOffender_Fr")) {
                    // The offender, victim, witness, commend-officer and form-detail screens each
                    // clear the selected subcategory, their own goto flag and their own stored
                    // data.
                    Constants.selSubcategory_id = "";
                    Constants.goto_Offender = false;
                    AppPreference.getInstance(MainActivity.this)
                            .removeOffender();
                }

                if (Functions.trim(SimpleName).equalsIgnoreCase("RaiVictim_Fr")) {
                    Constants.selSubcategory_id = "";
                    Constants.goto_Victim = false;
                    AppPreference.getInstance(MainActivity.this)
                            .removeVictim();
                }

                if (Functions.trim(SimpleName).equalsIgnoreCase("RaiWitness_Fr")) {
                    Constants.selSubcategory_id = "";
                    Constants.goto_Witness = false;
                    AppPreference.getInstance(MainActivity.this)
                            .removeWitness();
                }

                if (Functions.trim(SimpleName).equalsIgnoreCase(
                        "RaiCommendOfficer_Fr")) {
                    Constants.selSubcategory_id = "";
                    Constants.goto_CommendOfficer = false;
                    AppPreference.getInstance(MainActivity.this)
                            .removeCommander();
                }

                if (Functions.trim(SimpleName).equalsIgnoreCase("RaiFormDetail_Fr")) {
                    Constants.selSubcategory_id = "";
                    Constants.goto_FormData = false;
                    AppPreference.getInstance(MainActivity.this)
                            .removeFormData();
                }

            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "BusinessDetailFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "BusinessMapFragment")) {

                if (Functions.trim(SimpleName).equalsIgnoreCase(
                        "BusinessDetailFragment")) {
                    // The smiley entry is removed using content_id before content_id is blanked on
                    // the next line. Reversing these two steps would remove the entry for an empty
                    // id.
                    AppPreference.getInstance(
                            MainActivity.mFragmentActivity)
                            .removeSmiley(Constants.content_id);
                    Constants.content_id = "";
                    Constants.content_name = "";
                    // Leaving business detail sets objType to 1. The other detail exits set it to
                    // 0 or leave it unchanged.
                    Constants.objType = 1;
                    Constants.isInDetail = false;
                }

                // Cleared for both the business detail screen and the business map screen.
                Constants.isInMap = false;

                Fragment mfragment = new CommonFragment();
                Bundle b = Functions.getCommonBundle();
                mfragment.setArguments(b);
                ft = mgr.beginTransaction();
                ft.replace(R.id.content_frame, mfragment);
                ft.remove(fragment_current);
                ft.commit();

            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "CityHallDetailFragment")) {
                // City hall detail goes back to the common listing with no state reset.
                Fragment mfragment = new CommonFragment();
                Bundle b = Functions.getCommonBundle();
                mfragment.setArguments(b);
                ft = mgr.beginTransaction();
                ft.replace(R.id.content_frame, mfragment);
                ft.remove(fragment_current);
                ft.commit();
            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "NewsDetailFragment")) {
                // News detail clears only the selected subcategory before the listing is rebuilt.
                Constants.subCategory_id = "";
                Fragment mfragment = new CommonFragment();
                Bundle b = Functions.getCommonBundle();
                mfragment.setArguments(b);
                ft = mgr.beginTransaction();
                ft.replace(R.id.content_frame, mfragment);
                ft.remove(fragment_current);
                ft.commit();
            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "CalendarDetailFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "CalendarFragment")) {
                mgr.popBackStack();
                // Only the calendar list resets the open category and refreshes. Calendar detail
                // just pops.
                if (Functions.trim(SimpleName).equalsIgnoreCase(
                        "CalendarFragment")) {
                    Constants.current_OpenCategory = 0;
                    refreshAfterDBUpdate();
                }

            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "SurveyTabFragment")) {

                // Survey tabs return by popping alone, with no state reset.
                mgr.popBackStack();
            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "BusinessFragment")) {
                Constants.RIP_Title = "";
                Constants.content_id = "";
                Constants.objType = 0;

                if (Functions.trim(SimpleName).equalsIgnoreCase(
                        "BusinessFragment")) {
                    // Clears the list, detail and map flags and BusinessFragment's static map and
                    // sorting state.
                    Constants.isInList = false;
                    Constants.isInDetail = false;
                    Constants.isInMap = false;
                    BusinessFragment.isMap = false;
                    BusinessFragment.isAlphabeticSorting = false;
                    BusinessFragment.v = null;
                }

                List<Category> _arrayListcategory;
                DBParser _dbParser;
                _dbParser = new DBParser(UILApplication.application
                        .getDbHelper().getReadableDatabase());
                // Categories under the current parent_id decide the target. Example: exactly one
                // category goes to HomeFragment, while zero or two or more go to CommonFragment.
                _arrayListcategory = _dbParser.getCategory(String.format(
                        DBParser.getCategory_Some, Constants.parent_id));
                Fragment mfragment;
                if (_arrayListcategory.size() == 1) {

                    mfragment = new HomeFragment();

                } else {
                    mfragment = new CommonFragment();
                }
                Bundle b = Functions.getCommonBundle();
                mfragment.setArguments(b);
                ft = mgr.beginTransaction();
                ft.replace(R.id.content_frame, mfragment);
                ft.remove(fragment_current);

                ft.commit();
            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "OpinionComment_Fr")) {
                Fragment mfragment;
                // Rebuilds the single-opinion view from the position and id stored in Constants.
                // It does not rely on the back stack.
                mfragment = new OpinionSingleView_Fr();
                Bundle bundle = new Bundle();
                bundle.putInt("selected_position", Constants.opinionPos);
                bundle.putString("selected_opinion_id", Constants.opinionId);
                mfragment.setArguments(bundle);
                ft = mgr.beginTransaction();
                ft.replace(R.id.content_frame, mfragment);
                ft.remove(fragment_current);

                ft.commit();
            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "OpinionSingleView_Fr")) {
                OpinionMain_Fr mfragment;
                // Goes to the main opinion screen with no arguments.
                mfragment = new OpinionMain_Fr();
                ft = mgr.beginTransaction();
                ft.replace(R.id.content_frame, mfragment);
                ft.remove(fragment_current);
                ft.commit();

            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "CommonFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "SubCategory_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "LogIntoIssue")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "RaiListing")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "OpinionMain_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "CategoryViewerFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "OnpHome_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    ProfileFragment.class.getSimpleName())
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "OnpHome_Fr")
                    // my reports opened from somewhere other than the profile screen
                    || (Functions.trim(SimpleName).equalsIgnoreCase(
                    "MyReports_Fr")
                    && fragment_current.getArguments() != null
                    && fragment_current.getArguments().containsKey("from")
                    && !fragment_current.getArguments().getString("from")
                    .equalsIgnoreCase(ProfileFragment.TAG))
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "UtilityBillingMainFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "CityContactFragment")) {

                // Top-level screens lead here. MyReports_Fr counts only when its arguments hold a
                // "from" value other than ProfileFragment.TAG. Example: opened from the profile
                // screen, it skips this branch and reaches the final default pop instead.
                List<Category> _arrayListcategoryRetrived;
                DBParser _dbParser;
                _dbParser = new DBParser(UILApplication.application
                        .getDbHelper().getReadableDatabase());
                _arrayListcategoryRetrived = _dbParser
                        .getCategory(String.format(DBParser.getCategory_Some,
                                Constants.parent_id));

                if (Functions.trim(SimpleName).equalsIgnoreCase(
                        "CommonFragment")) {
                    // Example: with five or more categories and a menuType other than businesses,
                    // CommonFragment steps back to the category viewer. With four categories it
                    // continues to the checks below.
                    if (_arrayListcategoryRetrived != null
                            && _arrayListcategoryRetrived.size() >= 5
                            && !Functions.trim(Constants.menuType)
                            .equalsIgnoreCase("businesses")) {
                        Constants.objType = 0;

                        Fragment mfragment;
                        mfragment = new CategoryViewerFragment();
                        Bundle b = Functions.getCommonBundle();
                        mfragment.setArguments(b);
                        ft = mgr.beginTransaction();
                        ft.replace(R.id.content_frame, mfragment);
                        ft.remove(fragment_current);
                        ft.commit();
                        // Returns early, so refreshAfterDBUpdate below does not run for this path.
                        return false;
                    }
                }
                // In single-menu mode, every case returns before the state reset and the refresh.
                // My reports pops, and any other screen closes the drawer or leaves the app.
                if (Constants.isOnlySingleRAIMenu) {

                    if (Functions.trim(SimpleName).equalsIgnoreCase(
                            "MyReports_Fr")) {
                        mgr.popBackStack();

                        return false;
                    }
                    if (drawerLayout.isDrawerOpen(Gravity.END)) {
                        drawerLayout.closeDrawer(Gravity.END);
                        return false;
                    } else {

                        exit_alt();

                        return false;
                    }

                } else {
                    // Full reset back to the dashboard. Navigation selections, RAI selections and
                    // all RAI goto flags go back to their starting values, and every stored RAI
                    // form is removed.
                    resetNavigationCheckedItem();
                    CommonFragment.selectedCategory = 0;
                    CommonFragment.selectedSubCategory = 0;
                    Constants.SubCat_Pos = 0;
                    Constants.Cat_Pos = 0;
                    Constants.businessPager_Pos = 0;
                    Constants.parent_id = "";
                    Constants.parent_name = "";
                    Constants.show_in_segment = false;
                    Constants.subCategory_id = "";
                    Constants.subCategory_name = "";
                    Constants.content_id = "";
                    Constants.content_name = "";
                    Constants.show_list_category = true;
                    Constants.enable_all_issues = false;
                    Constants.selCategory = -1;
                    Constants.selSubcategory = -1;

                    Constants.selCategory_id = "";
                    Constants.isLocation_required = true;
                    Constants.selSubcategory_id = "";
                    Constants.selSubcat_autoresponse_text = "";
                    Constants.RAI_CategoryName = "";
                    Constants.subCat_Name = "";
                    // The category type returns to the first entry of RAI_TYPE.
                    Constants.CATEGORY_TYPE = Constants.RAI_TYPE[0];

                    Constants.current_OpenCategory = 0;
                    Constants.needToShowLogIn = true;
                    Constants.opinionPos = -1;
                    Constants.opinionId = "";
                    Constants.canGetOpinions = true;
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
                    AppPreference.getInstance(MainActivity.this)
                            .removeLocationForm();
                    AppPreference.getInstance(MainActivity.this)
                            .removeInspectionForm();

                    // Removes vehicle forms 0 through vehicalTotal inclusive, as stepping back from
                    // the first vehicle does.
                    for (int j = 0; j <= Constants.vehicalTotal; j++) {
                        AppPreference.getInstance(MainActivity.this)
                                .removeVehicleForm(j);
                    }

                    AppPreference.getInstance(MainActivity.this)
                            .removeOffender();
                    AppPreference.getInstance(MainActivity.this)
                            .removeVictim();
                    AppPreference.getInstance(MainActivity.this)
                            .removeWitness();
                    AppPreference.getInstance(MainActivity.this)
                            .removeCommander();
                    AppPreference.getInstance(MainActivity.this)
                            .removeFormData();

                    menuSIndex = -1;
                    // The transaction is begun here but committed only after the back stack pop
                    // below has been queued, so the pop runs first.
                    ft = mgr.beginTransaction();
                    main_iv2_ring.setVisibility(View.GONE);

                    try {

                        if (mgr.getBackStackEntryCount() > 0) {

                            Print.printMessage(TAG, "BackStackEntry " + mgr.getBackStackEntryCount());
                            // Pops back to and including the first entry, which empties the whole
                            // back stack. If this fails, it is logged and the dashboard is still
                            // rebuilt.
                            mgr.popBackStack(mgr.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        }
                    } catch (Exception e) {
                        Print.printMessage(TAG, "onBacked", e);
                    }

                    // The stored dashboard type picks the home fragment and the background. Type 1
                    // and any unlisted value, such as 0 or 8, get the same HomeFragment setup.
                    switch (AppPreference.getInstance(UILApplication.application).getDashboardType()) {
                        case 1:
                            main_iv2_ring.setVisibility(View.GONE);

                            // When deviceMaxFontsSet is true, both background images are hidden
                            // instead of styled.
                            if (!Constants.deviceMaxFontsSet) {
                                main_iv2_ring
                                        .setImageResource(R.drawable.round_ring_left);
                                main_iv2
                                        .setImageResource(R.drawable.background_first);
                                main_iv2_ring.setColorFilter(Constants.font_color);
                            } else {
                                main_iv2_ring
                                        .setVisibility(View.GONE);
                                main_iv2
                                        .setVisibility(View.GONE);
                            }

                            ft
                                    .replace(R.id.content_frame,
                                            new HomeFragment());
                            break;
                        case 2:
                            main_iv2.setImageResource(R.drawable.background_second);
                            // Type 2 is the only dashboard that makes the ring visible. It tints
                            // the ring with the font color.
                            main_iv2_ring.setVisibility(View.VISIBLE);
                            main_iv2_ring
                                    .setImageResource(R.drawable.round_line_ring);
                            main_iv2_ring.setColorFilter(Constants.font_color);
                            ft.replace(R.id.content_frame,
                                    new HomeVerticalFragment());
                            break;
                        case 3:
                            // Type 3 keeps the ring hidden, as set above, and shows only the full
                            // background.
                            main_iv2
                                    .setImageResource(R.drawable.full_background);
                            ft.replace(R.id.content_frame,
                                    new HomeVerticalNewFragment());
                            break;

                        case 4:

                            // Types 4 to 7 clear the background image to transparent and leave the
                            // ring hidden.
                            main_iv2.setImageDrawable(new ColorDrawable(
                                    Color.TRANSPARENT));

                            ft.replace(R.id.content_frame,
                                    new HomeFourFragment());
                            break;

                        case 5:
                            main_iv2.setImageDrawable(new ColorDrawable(
                                    Color.TRANSPARENT));

                            ft.replace(R.id.content_frame,
                                    new HomeFiveFragment());
                            break;
                        case 6:
                            main_iv2.setImageDrawable(new ColorDrawable(
                                    Color.TRANSPARENT));

                            ft.replace(R.id.content_frame,
                                    new HomeSixFragment());
                            break;
                        case 7:
                            main_iv2.setImageDrawable(new ColorDrawable(
                                    Color.TRANSPARENT));

                            ft.replace(R.id.content_frame,
                                    new HomeSevenFragment());
                            break;

                        default:
                            main_iv2_ring.setVisibility(View.GONE);

                            if (!Constants.deviceMaxFontsSet) {
                                main_iv2_ring
                                        .setImageResource(R.drawable.round_ring_left);
                                main_iv2
                                        .setImageResource(R.drawable.background_first);
                                main_iv2_ring.setColorFilter(Constants.font_color);
                            } else {
                                main_iv2_ring
                                        .setVisibility(View.GONE);
                                main_iv2
                                        .setVisibility(View.GONE);
                            }

                            ft
                                    .replace(R.id.content_frame,
                                            new HomeFragment());
                            break;
                    }
                    ft.remove(fragment_current);
                    // Unlike the commit calls elsewhere, this one does not throw when the activity
                    // state has already been saved. The dashboard replacement therefore still
                    // happens.
                    ft.commitAllowingStateLoss();

                }
                // Reached only after the full reset, because every single-menu case returns
                // earlier.
                refreshAfterDBUpdate();
            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "HomeFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "HomeHorizontalFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "HomeVerticalFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "HomeVerticalNewFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "HomeFourFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "HomeFiveFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "HomeSixFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "HomeSevenFragment")) {
                // on a dashboard: close the drawer first, otherwise leave the app
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    // On any dashboard, an open end drawer takes back first. Otherwise exit_alt is
                    // called.
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    exit_alt();
                }
            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "OnpDetailForm_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "OnpDisclaimer_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "OnpMyReportDetail_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "OnpLocation_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "OnpAddNotes_Fr")) {

                if (Functions.trim(SimpleName).equalsIgnoreCase(
                        "OnpAddNotes_Fr")) {
                    // The Onp screens only pop. Add notes also clears its goto flag.
                    Constants.goto_Addnotes = false;
                }

                mgr.popBackStack();
            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "RecycleFragment")) {
                mgr.popBackStack();
                // Resets the open category after queuing the pop and then refreshes, the same as
                // the patrol request screen below.
                Constants.current_OpenCategory = 0;
                refreshAfterDBUpdate();
            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "MyRequestPatrolRequestFragment")) {
                mgr.popBackStack();
                Constants.current_OpenCategory = 0;
                refreshAfterDBUpdate();
            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "WebViewFragment")) {
                Constants.current_OpenCategory = 0;
                // popBackStackImmediate runs the pop before returning, unlike the queued pops
                // elsewhere. The category reset is done before it.
                mgr.popBackStackImmediate();
            } else {
                // Any screen not named above pops one entry and then calls removeCurrentFragment.
                mgr.popBackStack();
                removeCurrentFragment();
            }

        } catch (Exception e) {
            Print.log(e);
        }

        return false;
    }

/*
 * Hosts the app's main screen: a fragment content frame, a slide-out menu built from database menu
 * queries, and a login dialog that collects user details and checks them against the current
 * city's settings. Most state is shared through static fields, chiefly cityInfo (index 0 holds the
 * city settings), the icon views and instance/mFragmentActivity. The menu, the login dialog and
 * the banner all read cityInfo.get(0), so that list must be filled first. Startup waits until
 * three load flags are all set, then refreshes the UI from the database. onDestroy clears
 * application data and drops the static instance.
 */

    /**
     * for shortcut type 2, detail fragments are opened through the category viewer.
     */
    private String shortCutImproved(String fragmentName) {
        // The match ignores case, and only shortCutType 2 redirects; e.g. "newsdetailfragment"
        // returns "CategoryViewerFragment" and "MapFragment" comes back unchanged. With type 2, a
        // null name throws at the first equalsIgnoreCase.
        if (Constants.shortCutType == 2 && (fragmentName.equalsIgnoreCase("BusinessDetailFragment")
                || fragmentName.equalsIgnoreCase("CalendarDetailFragment")
                || fragmentName.equalsIgnoreCase("CityHallDetailFragment")
                || fragmentName.equalsIgnoreCase("NewsDetailFragment")
                || fragmentName.equalsIgnoreCase("PlaceDetailFragment"))) {
            return "CategoryViewerFragment";
        }
        return fragmentName;
    }

    /**
     * Removes whatever fragment sits in content_frame; the transaction is committed even when the
     * frame is empty, which commits an empty transaction.
     */
    public void removeCurrentFragment() {
        Fragment currentFragment = mFragmentActivity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        FragmentTransaction transaction = mFragmentActivity.getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            currentFragment.getClass().getSimpleName();
        }
        if (currentFragment != null) {
            transaction.remove(currentFragment);
        }
        transaction.commit();

        mFragmentActivity.getSupportFragmentManager().getBackStackEntryCount();

    }

    /**
     * Yes clears application data before finishing, so the next launch starts with no cached data;
     * No only closes the dialog.
     */
    private void exit_alt() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(getString(R.string.are_you_sure_exit));
        alertDialog.setButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Functions.clearApplicationData(getApplicationContext());
                finish();
            }
        });
        alertDialog.setButton2(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * all_MenuS must already be built by updateMenuItem, or the add throws. With two or more
     * groups the item joins every group whose name matches its header, ignoring case; otherwise
     * the whole menu is rebuilt from the database.
     */
    public void addDrawerMenu(Menus menu) {

        all_MenuS.add(menu);
        boolean isAdded = false;
        if (slider_MenuParents != null && slider_MenuParents.size() > 1) {
            for (int i = 0; i < slider_MenuParents.size(); i++) {
                if (menu.getMenu_HeaderName().equalsIgnoreCase(slider_MenuParents.get(i).getName())) {
                    MenuParent parentList = slider_MenuParents.get(i);
                    parentList.getMenus().add(menu);
                    isAdded = true;
                }
            }

            if (!isAdded) {
                // The rebuild replaces all_MenuS with a fresh query, so the entry appended above
                // stays only if the database also returns it.
                setSliderAdapter();
            }
        } else {
            setSliderAdapter();
        }

    }

    /**
     * The lists must be rebuilt before initNavigationView draws them; in the reverse order the
     * drawer would show the old menu.
     */
    public void setSliderAdapter() {
        updateMenuItem();
        initNavigationView();
    }


    /**
     * all business logic to show slider menu items.
     */
    private void updateMenuItem() {

        // Each query makes a new DBParser on a readable database and filters by the current city
        // from getCityInfo().
        all_MenuS = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getMenu
                (DBParser.getMenu_All, getCityInfo());
        main_MenuS = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getMenu(
                String.format(DBParser.getMenu_ByHeader, "MAIN MENU','"), getCityInfo());

        // The home entry is added only when the city enables it and the main menu has at least one
        // row. Cloning that first row carries over its other fields, and only the name, type, icon
        // and drawable flag change.
        if (cityInfo.size() > 0 && cityInfo.get(0).getCi_enable_home() != null &&
                cityInfo.get(0).getCi_enable_home().equalsIgnoreCase("yes") && main_MenuS.size() > 0) {
            Menus menuManually = new Menus();
            try {
                menuManually = (Menus) main_MenuS.get(0).clone();
                menuManually.setmenu_item_name(getString(R.string.menu_home));
                menuManually.setmenu_item_type("MOVETOHOME");
                // The icon field holds the drawable resource id as a string, and
                // setFromDrawable(true) marks it to be read that way instead of as a downloaded
                // image.
                menuManually.setmenu_item_icon(String.valueOf(R.drawable.home_icon));
                menuManually.setFromDrawable(true);
                main_MenuS.add(0, menuManually);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        List<Menus> fav_MenuS = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getMenu(
                String.format(DBParser.getMenu_ByHeader, "FAVORITE MENU"), getCityInfo());
        MyReport_MenuS = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getMenu(
                String.format(DBParser.getMyReportMenu, "MYREPORT"), getCityInfo());
        List<Menus> opin_MenuS = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getMenu(
                String.format(DBParser.getMenu_ByHeader, "OPINION"), getCityInfo());
        // Groups are rebuilt in a fixed order, MAIN MENU, then OPINION, then FAVORITE MENU, and a
        // group is added only when its query returns rows.
        slider_MenuParents.clear();
        if (MyReport_MenuS != null && MyReport_MenuS.size() > 0) {
            MenuParent parentList = new MenuParent();
            parentList.setName("MY REPORT");
            parentList.setMenus(MyReport_MenuS.subList(0, 1));
        }
        if (main_MenuS != null && main_MenuS.size() > 0) {
            MenuParent parentList = new MenuParent();
            parentList.setName("MAIN MENU");
            parentList.setMenus(main_MenuS);
            slider_MenuParents.add(parentList);
        }
        if (opin_MenuS != null && opin_MenuS.size() > 0) {
            MenuParent parentList = new MenuParent();
            parentList.setName("OPINION");
            parentList.setMenus(opin_MenuS);
            slider_MenuParents.add(parentList);
        }
        if (fav_MenuS != null && fav_MenuS.size() > 0) {
            MenuParent parentList = new MenuParent();
            parentList.setName("FAVORITE MENU");
            parentList.setMenus(fav_MenuS);
            slider_MenuParents.add(parentList);
        }
    }

    /**
     * method to add user icon in slide menu.
     */
    public void addUserIcon() {
        try {
            // Posting to the UI thread lets background callbacks ask for a menu redraw without
            // touching views off the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initNavigationView();
                }
            });
        } catch (Exception e) {
            Print.log(e);
        }
    }


    /**
     * Does nothing if a placeholder is already cached or the first city has no default icon URL.
     * The load is posted to the main thread, and the bitmap is cached in Constants.urlPlaceholder,
     * then saved using whichever activity reference is still set.
     */
    public static void downloadCityImage(Activity context) {
        try {
            if (Constants.urlPlaceholder == null && cityInfo != null && cityInfo.size() > 0 && cityInfo.get(0).getDefault_icon() != null
                    && cityInfo.get(0).getDefault_icon().length() > 0) {

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(context).load(cityInfo.get(0).getDefault_icon()).into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                if (resource != null) {
                                    try {
                                        // A non-bitmap drawable makes this cast throw, and the
                                        // empty catch swallows it. urlPlaceholder then stays null,
                                        // so a later call tries the download again.
                                        Bitmap placeholder = ((BitmapDrawable) resource).getBitmap();
                                        Constants.urlPlaceholder = placeholder;
                                        if (MainActivity.mFragmentActivity != null) {
                                            Functions.savePlaceHolder(MainActivity.mFragmentActivity, placeholder);
                                        } else {
                                            Functions.savePlaceHolder(MainActivity.instance, placeholder);
                                        }

                                    } catch (Exception e) {

                                    }
                                }

                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            Print.printMessage(e);
        } catch (OutOfMemoryError e) {

        }
    }


    /**
     * A logged-in user goes straight to the profile web page; anyone else goes to login, with
     * profileFlag passed on so that flow knows a profile was asked for.
     */
    private void openUserProfileWebPage(int profileFlag) {
        try {
            if (AppPreference.getInstance(this).isUserLogin()) {
                openProfilePageActivity();
            } else {
                openLoginActivity(this, true, "", false, profileFlag, false);
            }
        } catch (Exception e) {
            Print.logMint("openUserProfilePage", "ProfilePage", e);
        }
    }


    /**
     * Opens WebLoginActivity in profile mode with a header, no menu id and no dashboard context.
     */
    private void openProfilePageActivity() {
        final Intent profileIntent = new Intent(this, WebLoginActivity.class);
        profileIntent.putExtra("show_header", true);
        profileIntent.putExtra("key_menu_id", "");
        profileIntent.putExtra("is_profile_page", true);
        profileIntent.putExtra("is_dashboard_menu", false);
        startActivity(profileIntent);
    }


    /**
     * Returns early while a dialog is already on screen, so repeated taps cannot stack dialogs. On
     * submit, at most one pending action resumes, with priority parentMenuItem, then dhMenu, then
     * a local broadcast of reciverAction.
     */
    public void editLoginDialog(final boolean isFromSlideMenu, final Menus parentMenuItem, final DashboardMenu dhMenu, final String reciverAction) {

        if (LoginDialog != null && LoginDialog.isShowing()) {
            return;
        }

        // The dialog and every view field are rebuilt on each call, so the EditText fields always
        // point at the newest dialog.
        LoginDialog = new Dialog(mFragmentActivity);
        LoginDialog.setCancelable(true);
        LoginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LoginDialog.setContentView(R.layout.rai_login_dialog);
        LoginDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        tvsubHeader = (TextView) LoginDialog.findViewById(R.id.dialogTitle);

        firstName = (EditText) LoginDialog.findViewById(R.id.edt_firstName);
        lastName = (EditText) LoginDialog.findViewById(R.id.edt_lastName);
        eMail = (EditText) LoginDialog.findViewById(R.id.edt_email);
        phoneNumber = (EditText) LoginDialog.findViewById(R.id.edt_phoneNumber);

        tvCross = (TextView) LoginDialog.findViewById(R.id.tvCross);

        // The formatter is attached before the saved values are filled in, so the stored phone
        // number set below also goes through it.
        UsPhoneNumberFormatter phoneNumberFormatter = new UsPhoneNumberFormatter(new WeakReference<EditText>(phoneNumber));
        phoneNumber.addTextChangedListener(phoneNumberFormatter);

        UserInfo userInfo = AppPreference.getInstance(this).getUserData();
        cancelBt = LoginDialog.findViewById(R.id.rai_login_cancel);
        submitBt = LoginDialog.findViewById(R.id.rai_login_submit);
        stayAnonymousBt = LoginDialog.findViewById(R.id.rai_stay_anonymous);
        // When the city requires user info, the anonymous option is hidden and the user must
        // submit or close the dialog.
        if (AppPreference.getInstance(instance).isUserInfoRequired()) {
            stayAnonymousBt.setVisibility(View.GONE);
        } else {
            stayAnonymousBt.setVisibility(View.VISIBLE);
        }
        cancelBt.setVisibility(View.GONE);
        stayAnonymousBt.setOnClickListener(view -> {
            Constants.isReportIssueAnonymously = true;
            LoginDialog.dismiss();
        });

        // Cancel, which opens the remove-account alert, is shown only for a saved user with at
        // least one non-empty field.
        if (userInfo != null) {
            firstName.setText(userInfo.getFirstName());
            lastName.setText(userInfo.getLastName());
            eMail.setText(userInfo.getEmail());
            phoneNumber.setText(userInfo.getPhoneNumber());
            cancelBt.setVisibility(View.VISIBLE);
        }

        if (firstName.length() == 0
                && lastName.length() == 0
                && phoneNumber.length() == 0 && eMail.length() == 0) {
            cancelBt.setVisibility(View.GONE);
        }

        // The params object is changed in place before show(), so the first layout pass already
        // gives the subheader zero height and margin.
        if (Utils.isValet_CityInfo) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvsubHeader.getLayoutParams();
            params.topMargin = 0;
            params.height = 0;
        }

        tvCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginDialog.dismiss();
            }
        });

        cancelBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showRemoveAccountAlert();
            }
        });


        submitBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Context nContext = mFragmentActivity;
                    // Saving, closing the dialog and redrawing the menu happen only after
                    // validation passes; on failure the dialog stays open showing validateForm's
                    // toast.
                    if (validateForm(nContext)) {
                        AppPreference.getInstance(nContext).saveUserInfoForDefaultLoginType(first, last, email, phone);
                        LoginDialog.dismiss();
                        initNavigationView();
                        if (parentMenuItem != null) {
                            clickOnDrawerMenuItem(parentMenuItem);
                        } else if (dhMenu != null) {
                            openAppPage(-1, dhMenu);
                        } else if (reciverAction != null) {
                            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
                            Intent actionIntent = new Intent();
                            actionIntent.setAction(reciverAction);
                            localBroadcastManager.sendBroadcast(actionIntent);
                        }

                        // all fields left empty: show the not-logged-in side menu
                        boolean isNotfilled = first.length() == 0 && last.length() == 0 && email.length() == 0
                                && phone.length() == 0;
                        if (isNotfilled) {
                            mNotLoggedLayout.setVisibility(View.VISIBLE);
                            mSideMenuLoginLayout.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    Print.printMessage(e);
                }
            }
        });
        LoginDialog.show();
    }

    /**
     * cityInfo must hold at least one entry. The first failing check shows its toast and returns
     * false, so the user sees one message at a time.
     */
    private boolean validateForm(Context nContext) {

        first = "";
        last = "";
        email = "";
        phone = "";

        first = firstName.getText().toString();
        last = lastName.getText().toString();
        email = eMail.getText().toString();
        phone = phoneNumber.getText().toString();


        // Required names count as missing when they are blank after trimming; optional names are
        // never checked.
        if (cityInfo.get(0).isFirstNameRequired()) {
            if (Functions.trim(first).length() <= 0) {
                Functions.showToast(nContext, getString(R.string.please_enter_first_name));
                return false;
            }
        }
        if (cityInfo.get(0).isLastNameRequired()) {
            if (Functions.trim(last).length() <= 0) {
                Functions.showToast(nContext, getString(R.string.please_enter_last_name));
                return false;
            }
        }
        // A required email must be non-blank and pass validateEmail. An optional email is checked
        // only when something non-blank was typed, so leaving it empty passes.
        if (cityInfo.get(0).isEmailRequired()) {
            if (Functions.trim(email).length() <= 0 || !Functions.validateEmail(email)) {
                Functions.showToast(nContext, getString(R.string.pls_enter_email));
                return false;
            }
        } else if (Functions.trim(email).length() != 0 && (Functions.trim(email).length() <= 0 || !Functions.validateEmail(email))) {
            Functions.showToast(nContext, getString(R.string.pls_enter_email));
            return false;
        }
        // The phone is checked whenever it is required or any text was typed. It uses the raw,
        // untrimmed length, which must be 14 to 20 inclusive, so 13 characters fail and 14 pass.
        if (cityInfo.get(0).isPhoneRequired() || phone.length() > 0) {
            if (!(phone.length() >= 14 && phone.length() <= 20)) {
                Functions.showToast(nContext, getString(R.string.phone_number_validation));
                return false;
            }
        }
        return true;
    }

    /**
     * Cookies are flushed before the data is cleared so web-session state is written first. The
     * cleanup sits in a try block so that an exception cannot skip super.onDestroy().
     */
    @Override
    protected void onDestroy() {
        try {
            CookieManager.getInstance().flush();
            menuSIndex = -1;
            Functions.clearApplicationData(getApplicationContext());
            instance = null;
            removeNetworkChangeListener();
            reportAppClosed();
        } catch (Exception e) {
            Print.printMessage(e);
        }
        super.onDestroy();
    }

    /**
     * Reports the app as closed through AppPreference, and logs any failure.
     */
    private void reportAppClosed() {
        try {
            AppPreference.getInstance(this).appClosed();
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    /**
     * method to show loader
     */
    public void showProgressDialog(int timeDelay) {
        // Shows the loader, then passes timeDelay to hideHandler to schedule its removal.
        showProgressDialog();
        hideHandler(timeDelay);
    }


    /**
     * method to remove loader
     */
    private void hideLoaderOn_bgLoad() {
        // Records that background loading finished before the loader is dismissed.
        isBgLoaded = true;
        dismissProgressDialog();
    }


    /**
     * method to load APIs
     */
    private void loadAPIs(final boolean tryAgain) {
        // With a connection, the API call runs. Offline, the activity finishes only when there is
        // no local data and tryAgain is set; otherwise it returns without loading.
        if (Tools.isNetworkConnectionAvailable(this)) {
            callNewMain_API(tryAgain);
        } else {
            if (!AppPreference.getInstance(mFragmentActivity).hasLocalData() && tryAgain) {
                showToast(getString(R.string.needs_internet));
                finish();
            }
        }
    }


    private void proceedFurther() {
        // All three data flags must be set and isCreated must be false. The refresh runs before
        // updateUIAfterDbUpdate so the UI reads updated data.
        if (getConetnt && getMain && getEvents && !isCreated) {
            refreshAfterDBUpdate();
            try {
                updateUIAfterDbUpdate(false);
            } catch (Exception e) {
                // A database exception marks the download status as false through
                // saveDBDownloadStatus. Any exception dismisses the loader, so the screen is not
                // left blocked.
                if (e instanceof SQLiteDatabaseCorruptException || e instanceof SQLiteException) {
                    Print.logMint("DBFault", "MainActivity->proceedFurther", e);
                    AppPreference.getInstance(instance).saveDBDownloadStatus(false);
                }
                dismissProgressDialog();
            }
        }
    }

    /**
     * Setting all three flags at once skips the network wait and goes straight to the local-data
     * refresh.
     */
    public void populate_4m_LocalData() {
        getConetnt = true;
        getMain = true;
        getEvents = true;
        proceedFurther();
    }

    /**
     * cityInfo must already be filled. The count rises when the prompt is scheduled, not when it
     * appears, so a banner that never shows still uses up one of getLoginPopupCount() chances. new
     * Handler() binds to the calling thread's looper, which must exist.
     */
    private synchronized void showLoginBannerPrompt() {
        try {
            if (!isLoginBannerShow && ((AppPreference.getInstance(this).isAppUseAsGuest()))
                    && AppPreference.getInstance(this).getLoginBannerShowCount() < cityInfo.get(0).getLoginPopupCount()
                    && !AppPreference.getInstance(this).checkUserLogin(cityInfo.get(0))
                    && cityInfo.get(0).isInsiteLoginEnable()) {
                AppPreference.getInstance(this).incrementLoginBannerCount();
                isLoginBannerShow = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openLoginBannerPrompt();
                    }
                }, 5000);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    /**
     * The back icon is always hidden here and is not null-checked, so it must be bound first. The
     * drawer lock follows the slider icon: visible means unlocked, hidden means locked.
     */
    public void callHeader_HideShow() {

        actionbar_left_back.setVisibility(View.INVISIBLE);
        if (actionbar_left_phone != null && automaticallyChangeNavBarIcons) {
            if (Utils.showCall_bt)
                actionbar_left_phone.setVisibility(View.VISIBLE);
            else
                actionbar_left_phone.setVisibility(View.INVISIBLE);
        }
        Utils.setCityNumber(btn_city_no);

        if (imgViewLeftSlider != null && automaticallyChangeNavBarIcons) {
            if (Utils.showMenu_bt) {
                imgViewLeftSlider.setVisibility(View.VISIBLE);
                unlockSlidingDrawer();
            } else {
                imgViewLeftSlider.setVisibility(View.INVISIBLE);
                lockSlidingDrawer();
            }
        }
    }

/*
 * Refreshes the main dashboard after a background fetch. callNewMain_API enqueues a unique
 * WorkManager job; when it succeeds, the code either offers a retry dialog or calls
 * updateUIAfterDbUpdate, and then handles an invalid session by logging out, showing an alert, or
 * both. updateUIAfterDbUpdate reads city, menu and restriction data from the local database on a
 * thread-pool AsyncTask. Back on the main thread it loads the background and placeholder images
 * through Glide and swaps in the home fragment chosen by the saved dashboard type. The static
 * cityInfo list is shared state read through index 0 everywhere, so the code assumes it holds at
 * least one entry.
 */

    /**
     * Enqueues GetMainWorker under the unique name "GetMain" with REPLACE, so a second call
     * cancels any pending or running instance and starts fresh. It then observes the new request's
     * WorkInfo.
     */
    private void callNewMain_API(boolean isOnlyMenuItemCall) {
        try {
            OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(GetMainWorker.class).build();

            WorkManager workManager = WorkManager.getInstance(getApplicationContext());

            workManager.enqueueUniqueWork("GetMain", ExistingWorkPolicy.REPLACE,oneTimeWorkRequest);
            // The observer is tied to this activity's lifecycle, so it receives updates only while
            // the activity is started and is removed when the activity is destroyed.
            workManager.getWorkInfoByIdLiveData(oneTimeWorkRequest.getId()).observe(this,new Observer<WorkInfo>() {
                @Override
                public void onChanged(WorkInfo workInfo) {
                    try {
                        if(workInfo != null)
                        {
                            // Only the SUCCEEDED state is acted on; enqueued, running, failed and
                            // cancelled updates pass through with no effect.
                            if(workInfo.getState().equals(WorkInfo.State.SUCCEEDED)) {
                                Data data = workInfo.getOutputData();
                                // An "error" status opens the retry dialog, and any other status
                                // refreshes the UI with fragment removal set. If the worker set no
                                // "status", getString returns null and this call throws; the catch
                                // below then skips the session check too.
                                if(data.getString("status").equalsIgnoreCase("error"))
                                    showReCall_DBDialog();
                                else
                                {
                                    updateUIAfterDbUpdate(true);
                                }

                                // The session flag defaults to false when absent.
                                // updateUIAfterDbUpdate has only started its async reload at this
                                // point, so cityInfo here is still the list from before that
                                // reload.
                                if(data.getBoolean("session_invalid",false))
                                {
                                    // Worked cases: Insite login on and TIDC off shows the alert
                                    // only; TIDC on logs out first and then shows the alert; both
                                    // off logs out silently with no alert.
                                    if(cityInfo.get(0).isInsiteLoginEnable() || cityInfo.get(0).isTIDCLoginEnable())
                                    {
                                        if(cityInfo.get(0).isTIDCLoginEnable())
                                            doSessionLogout(false);

                                        showSessionExpiredAlert();
                                    }
                                    else
                                        doSessionLogout(false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions from the observer are logged and swallowed, so one bad
                        // WorkInfo update does not stop later ones.
                        Print.printMessage(e);
                    }
                }

            });
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    /**
     * Builds the alert only when no alert builder is already held. The single Sign out button
     * dismisses the alert and runs the side-menu logout.
     */
    private void showSessionExpiredAlert() {
        try {
            if (sessionExpiredAlert == null) {
                sessionExpiredAlert = new AlertDialog.Builder(MainActivity.this);
                sessionExpiredAlert.setTitle(getString(R.string.title_session_expired));
                sessionExpiredAlert.setMessage(getString(R.string.message_session_expired));

                // The lambda's finally block clears sessionExpiredAlert even if the logout throws,
                // so a later expiry can show the alert again.
                sessionExpiredAlert.setNegativeButton(getString(R.string.sign_out), (dialog, which) -> {
                    try {
                        dialog.dismiss();
                        onSideMenuLogoutCall();
                    } catch (Exception e) {
                        Print.printMessage(e);
                    }
                    finally {
                        sessionExpiredAlert = null;
                    }
                });
                // With cancelling disabled, back and outside taps cannot dismiss the alert, so the
                // user must press the button, which is what clears the guard field.
                sessionExpiredAlert.setCancelable(false);
                sessionExpiredAlert.show();
            }
        }catch (Exception e)
        {
            Print.printMessage(e);
        }
    }

    /**
     * Uses the same guard field as the session alert, so nothing is shown while that alert is up.
     * Cancel only closes the alert; Remove logs out and closes both this alert and LoginDialog.
     */
    private void showRemoveAccountAlert()
    {
        try
        {
            if (sessionExpiredAlert == null) {
                sessionExpiredAlert = new AlertDialog.Builder(MainActivity.this);
                sessionExpiredAlert.setTitle(getString(R.string.title_remove_account));
                sessionExpiredAlert.setMessage(getString(R.string.message_remove_account));
                // Cancel dismisses the alert and, in finally, clears the guard so the alert can be
                // shown again.
                sessionExpiredAlert.setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            Print.printMessage(e);
                        }
                        finally {
                            sessionExpiredAlert = null;
                        }
                    }
                });
                // Runs the same side-menu logout as the session-expired sign-out, then closes this
                // alert and the login dialog.
                sessionExpiredAlert.setPositiveButton(R.string.alert_remove_ac, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSideMenuLogoutCall();
                        dialog.dismiss();
                        // This handler has no try block, so a null LoginDialog would throw out of
                        // the click callback.
                        LoginDialog.dismiss();
                    }
                });
                sessionExpiredAlert.setCancelable(false);
                sessionExpiredAlert.show();
            }
        }catch (Exception e)
        {
            Print.printMessage(e);
        }

    }

    /**
     * Reloads dashboard data on a worker thread and then rebuilds the screen on the main thread.
     * _isRemoveFragment only decides whether the login banner prompt is shown at the end.
     */
    public void updateUIAfterDbUpdate(boolean _isRemoveFragment)
    {
        try {
            // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run alongside other
            // AsyncTasks instead of waiting in the default serial queue.
            new AsyncTask<Void,Void,Void>()
            {
                // These fields carry results from doInBackground to onPostExecute. An empty bgFile
                // means no saved background file. If the background step fails early,
                // dashboardMenus stays null, and onPostExecute throws at size() and skips its
                // remaining steps.
                private String bgFile = "";
                private String defaultIcon = "" ;
                private List<DashboardMenu> dashboardMenus;
                private RestrictedAccess restrictedAccess;

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    try {
                        // The overlay alpha is reapplied on every refresh, before any images or
                        // fragments change.
                        main_iv2.setAlpha(Constants.overlay_opacity);
                        setTintImageView();


                        initNavigationView();


                        // When a saved background file exists, it is shown at once so the screen
                        // is not blank. The remote image is still fetched afterwards and replaces
                        // it.
                        if (!bgFile.equalsIgnoreCase("")) {
                            if (AppPreference.getInstance(UILApplication.application).getDashboardType() == 4) {
                                // onPostExecute already runs on the main thread, so runOnUiThread
                                // executes this runnable immediately. The plain bitmap is set
                                // first and then replaced by a copy blurred with radius 5 for
                                // dashboard type 4.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap bmp = BitmapFactory.decodeFile(bgFile);
                                        main_iv.setImageBitmap(bmp);
                                        main_iv.setImageBitmap(Tools.blurRenderScript(mFragmentActivity, bmp, 5));
                                    }
                                });
                            } else
                                main_iv.setImageBitmap(BitmapFactory.decodeFile(bgFile));
                            // The remote image is fetched even though a local copy is showing, so
                            // a changed image overwrites the saved file through saveBackground.
                            if (!cityInfo.get(0).getBg_image().equalsIgnoreCase("")) {
                                Glide.with(MainActivity.this)
                                        .load(cityInfo.get(0).getBg_image())
                                        .into(new CustomTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                try {
                                                    if (null != resource) {
                                                        BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                                                        final Bitmap bitmap = bitmapDrawable.getBitmap();
                                                        if (AppPreference.getInstance(UILApplication.application).getDashboardType() == 4) {
                                                            main_iv.setImageBitmap(bitmap);
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    main_iv.setImageBitmap(Tools.blurRenderScript(mFragmentActivity, bitmap, 5));
                                                                }
                                                            });
                                                        } else
                                                            main_iv.setImageBitmap(bitmap);
                                                        // Saving the bitmap lets hasBGImage find it on the
                                                        // next refresh, which then takes the fast local path
                                                        // above.
                                                        Functions.saveBackground(mFragmentActivity, bitmap);
                                                    }
                                                    // The loader is hidden even when the resource is
                                                    // null. A cast or blur exception jumps past this
                                                    // call into the empty catch.
                                                    hideLoaderOn_bgLoad();

                                                } catch (Exception e) {

                                                }
                                            }

                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {

                                            }
                                        });
                            }

                        } else {
                            if (!cityInfo.get(0).getBg_image().equalsIgnoreCase("")) {
                                // With no saved file, the splash drawable is shown while loading,
                                // Glide crossfades to the result, and DiskCacheStrategy.ALL caches
                                // both the source and the decoded image.
                                Glide.with(MainActivity.this).load(cityInfo.get(0).getBg_image())
                                        .transition(DrawableTransitionOptions.withCrossFade(Utils.getDrawableCrossFadeFactory()))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.splash)
                                        .into(new CustomTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                try {
                                                    if (null != resource) {
                                                        BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                                                        final Bitmap bitmap = bitmapDrawable.getBitmap();
                                                        if (AppPreference.getInstance(UILApplication.application).getDashboardType() == 4) {
                                                            main_iv.setImageBitmap(bitmap);
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    main_iv.setImageBitmap(Tools.blurRenderScript(mFragmentActivity, bitmap, 5));
                                                                }
                                                            });
                                                        } else
                                                            main_iv.setImageBitmap(bitmap);
                                                        Functions.saveBackground(mFragmentActivity, bitmap);
                                                    }
                                                    hideLoaderOn_bgLoad();

                                                } catch (Exception e) {

                                                }
                                            }

                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {

                                            }
                                        });
                            }
                        }
                        if (defaultIcon.startsWith("http://"))
                            cityInfo.get(0).setDefault_icon("https://" + defaultIcon.substring(7));

                        // An empty default icon skips the download, leaving
                        // Constants.urlPlaceholder as it was.
                        if (!cityInfo.get(0).getDefault_icon().equalsIgnoreCase(""))
                            Glide.with(MainActivity.this).load(cityInfo.get(0).getDefault_icon()).into(new CustomTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    try {
                                        if (null != resource) {
                                            BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                                            Bitmap placeHolder = bitmapDrawable.getBitmap();
                                            // The downloaded icon becomes the app-wide URL
                                            // placeholder bitmap and is also saved through
                                            // savePlaceHolder.
                                            Constants.urlPlaceholder = placeHolder;
                                            Functions.savePlaceHolder(mFragmentActivity, placeHolder);
                                        }
                                        // Both the background callbacks and this icon callback
                                        // call hideLoaderOn_bgLoad, so whichever finishes first
                                        // hides the loader.
                                        hideLoaderOn_bgLoad();
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });
                        // The transaction is started here but committed only on the multi-item
                        // path below.
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        // Reset before the single-versus-multi decision so the flag never carries
                        // over from a previous refresh.
                        Constants.SINGLE_DASHBOARD = false;

                        // A lone menu item opens directly when it needs neither login nor user
                        // authentication, or whenever popup login is enabled. For example, one
                        // item that requires login with popup login off falls through to the
                        // normal dashboard.
                        if (dashboardMenus.size() == 1 && ((!dashboardMenus.get(0).isMenuItemLoginRequired() && !dashboardMenus.get(0).getAskUserAuthentication()) || cityInfo.get(0).isDefaultPopupLoginEnable()))
                            openSingleDashboardMenu(0, dashboardMenus.get(0));
                        else {
                            Log.d("openSingleDashboardMenu", "else part");
                            fragmentManager.findFragmentById(R.id.content_frame);
                            try {
                                int dashboardType = AppPreference.getInstance(UILApplication.application).getDashboardType();
                                // The dashboard is replaced only when the content frame is empty
                                // or already shows one of the home variants. Any other screen
                                // keeps its place and the refresh is deferred.
                                Fragment mCurrentFragment = fragmentManager.findFragmentById(R.id.content_frame);
                                if (mCurrentFragment != null)
                                {
                                    Print.printMessage("MAIN_API","Last Fragment Name "+mCurrentFragment.toString());
                                    if (mCurrentFragment instanceof HomeFragment || mCurrentFragment instanceof HomeVerticalFragment ||
                                            mCurrentFragment instanceof HomeVerticalNewFragment || mCurrentFragment instanceof HomeFourFragment ||
                                            mCurrentFragment instanceof HomeFiveFragment || mCurrentFragment instanceof HomeSixFragment ||
                                            mCurrentFragment instanceof HomeFragment || mCurrentFragment instanceof HomeSevenFragment) {
                                        //allow UI
                                    } else {
                                        // Records that a dashboard refresh was skipped. The flag
                                        // is cleared to false only after a successful commit
                                        // below.
                                        AppPreference.getInstance(MainActivity.this).setUIUpdatePending(true);
                                        Print.printMessage("MAIN_API","Sorry I can not update.");
                                        // Skips the dashboard replacement; caught below
                                        throw new IllegalStateException();
                                    }
                                }
                                // The ring starts hidden and only case 2 makes it visible again.
                                main_iv2_ring.setVisibility(View.GONE);
                                callHeader_HideShow();
                                try {
                                    // Popping back to the first entry inclusively empties the
                                    // whole back stack, so the new home fragment becomes the root.
                                    if (fragmentManager.getBackStackEntryCount() > 0) {
                                        Print.printMessage(TAG, "BackStackEntry " + fragmentManager.getBackStackEntryCount());
                                        FragmentManager.BackStackEntry first = fragmentManager.getBackStackEntryAt(0);
                                        fragmentManager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    }
                                }catch (Exception e)
                                {
                                    Print.printMessage(TAG,"act_initializer",e);
                                }
                                // Dashboard types map to fragments. Type 1 and unknown values both
                                // use HomeFragment with the left ring image, and when
                                // deviceMaxFontsSet is true both overlay views are hidden instead.
                                switch (dashboardType) {
                                    case 1:
                                        main_iv2_ring.setVisibility(View.GONE);
                                        if (!Constants.deviceMaxFontsSet) {
                                            main_iv2_ring.setImageResource(R.drawable.round_ring_left);
                                            main_iv2.setImageResource(R.drawable.background_first);
                                            main_iv2_ring.setColorFilter(Constants.font_color);
                                        } else {
                                            main_iv2_ring.setVisibility(View.GONE);
                                            main_iv2.setVisibility(View.GONE);
                                        }

                                        ft.replace(R.id.content_frame, new HomeFragment());
                                        break;
                                    // Type 2 is the only case that shows the ring, tinted with the
                                    // font colour.
                                    case 2:
                                        main_iv2_ring.setVisibility(View.VISIBLE);
                                        main_iv2_ring.setImageResource(R.drawable.round_line_ring);
                                        main_iv2.setImageResource(R.drawable.background_second);
                                        main_iv2_ring.setColorFilter(Constants.font_color);
                                        ft.replace(R.id.content_frame, new HomeVerticalFragment());
                                        break;
                                    // Type 3 keeps the ring hidden and uses the full background
                                    // image as the overlay.
                                    case 3:
                                        main_iv2.setImageResource(R.drawable.full_background);
                                        ft.replace(R.id.content_frame, new HomeVerticalNewFragment());
                                        break;
                                    // Types 4 through 7 clear the overlay to transparent so the
                                    // background photo shows through unchanged.
                                    case 4:
                                        main_iv2.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        ft.replace(R.id.content_frame, new HomeFourFragment());
                                        break;
                                    case 5:
                                        main_iv2.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        ft.replace(R.id.content_frame, new HomeFiveFragment());
                                        break;
                                    case 6:
                                        main_iv2.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        ft.replace(R.id.content_frame, new HomeSixFragment());
                                        break;
                                    case 7:
                                        main_iv2.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        ft.replace(R.id.content_frame, new HomeSevenFragment());
                                        break;
                                    default:
                                        main_iv2_ring.setVisibility(View.GONE);
                                        if (!Constants.deviceMaxFontsSet) {
                                            main_iv2_ring.setImageResource(R.drawable.round_ring_left);
                                            main_iv2.setImageResource(R.drawable.background_first);
                                            main_iv2_ring.setColorFilter(Constants.font_color);
                                        } else {
                                            main_iv2_ring.setVisibility(View.GONE);
                                            main_iv2.setVisibility(View.GONE);
                                        }
                                        ft.replace(R.id.content_frame, new HomeFragment());
                                        break;
                                }
                                Print.printMessage("MAIN_API","UPDATE _ UI");
                                // commit is asynchronous. After the activity's state has been
                                // saved it throws IllegalStateException, which the same catch
                                // absorbs, marking the refresh as pending.
                                ft.commit();
                                // Reached only when the commit did not throw, so the pending flag
                                // is cleared only after a real replacement.
                                AppPreference.getInstance(MainActivity.this).setUIUpdatePending(false);

                            } catch (IllegalStateException exception) {
                                AppPreference.getInstance(MainActivity.this).setUIUpdatePending(true);
                            }
                        }

                        //Call Enable resticted Access check
                        checkRestriction(cityInfo.get(0).getEnable_restricted_access(), restrictedAccess);

                        // Check account linking for the user
                        checkLinkAccountForUser(MainActivity.this.getIntent());

                        // The login banner prompt is shown only when the caller asked for fragment
                        // removal; the worker-success path always passes true.
                        if(_isRemoveFragment)
                            showLoginBannerPrompt();

                    } catch (Exception e) {
                        Print.printMessage(e);
                    }




                }

                // Runs the database reads on a worker thread. cityInfo must load first because the
                // icon, menu type and menu query below all read its first entry. Any exception
                // leaves later fields at their defaults.
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        // Reassigns the shared static list from this worker thread; main-thread
                        // readers see either the old list or the new one.
                        cityInfo = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getCityInfo(MainActivity.this);
                        DBParser mDBParser = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase());
                        mDBParser.getDashboard_info(MainActivity.this);
                        updateMenuItem();

                        // Returns the path of a saved background image, or an empty string, which
                        // onPostExecute treats as "no local file".
                        bgFile = Functions.hasBGImage(mFragmentActivity);
                        defaultIcon = cityInfo.get(0).getDefault_icon();
                        menuType = cityInfo.get(0).getCi_list_alignment();
                        DBParser dbParser1 = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase());
                        // Loads every dashboard and menu row for the current city. Its size
                        // decides between single-item and full-dashboard mode.
                        dashboardMenus = dbParser1.getDashboardMenu(DBParser.getDashBoard_And_Menu_All,cityInfo.get(0));

                        // oneTimeLoginDialog(false) is called only when the login-on-load
                        // preference is set.
                        if(AppPreference.getInstance(getApplicationContext()).getLoginOnLoad())
                            AppPreference.getInstance(getApplicationContext()).oneTimeLoginDialog(false);
                        AppPreference.getInstance(mFragmentActivity).saveLocalData(true);
                        // Set only after the menus have loaded; an earlier exception leaves it
                        // unchanged.
                        isCreated = true;


                        // The location update is requested from this worker thread, with this
                        // activity as context.
                        UILApplication.updateLocation(true,MainActivity.this);

                        //Get Restricted Access Info
                        DBParser _dbParser = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase());
                        // The restriction data is passed to checkRestriction in onPostExecute
                        // together with the city's enable flag.
                        restrictedAccess =_dbParser.getRestriction();

                        //Update Latest City App Settings
                        MainActivity.updateCityAppSettings(MainActivity.this);
                        // Logged only when every step above completed without throwing.
                        Print.printMessage(TAG,"getCityInfo");
                    }catch (Exception e)
                    {
                        // Errors are logged and swallowed, so onPostExecute still runs with
                        // whatever fields were filled.
                        Print.printMessage(e);
                    }
                    // Void tasks must still return a value, so null is returned.
                    return null;
                }
            }.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR);
        }catch (Exception e)
        {
            // Guards task construction and submission; an executor rejection lands here and is
            // only logged.
            Print.printMessage(e);
        }
    }


    public void doSessionLogout(final boolean isShowDialog) {
        clearCookies();
        try {
            Connection apiController = Connection.getController(this);

            try {
                apiController.addPart("city_id", Utils.city_UDID);
                apiController.addPart("api_version", "6.0");
                apiController.addPart("deviceuid", Constants.android_DeviceId);
                apiController.addPart("device_id", Constants.android_DeviceId);
                apiController.addPart("timestamp", AppPreference.getInstance(MainActivity.instance).getDBApiTimestamp());

                if (AppPreference.getInstance(this).isHasWebLoginSession() && AppPreference.getInstance(this).isUserLogin()) {
                    apiController.addPart("session_id", AppPreference.getInstance(this).getWebLoginSession());
                } else if (AppPreference.getInstance(this).hasSessionData() && AppPreference.getInstance(this).isUserLogin()) {
                    apiController.addPart("session_id", AppPreference.getInstance(this).getSessionId());
                }
            } catch (Exception e) {
                // the logout request is still sent with the parts added so far
            }

            if (Tools.isNetworkConnectionAvailable(instance)) {
                if (isShowDialog)
                    showProgressDialog();
                apiController.post(APIConstant.getUserLogoutAPI(), new Connection.Callback() {
                    @Override
                    public void onSuccess(String message) {
                        if (isShowDialog)
                            dismissProgressDialog();
                    }

                    @Override
                    public void onFailure() {
                        if (isShowDialog)
                            dismissProgressDialog();
                    }
                });
            }
            try {
                AppPreference.getInstance(this).setUserLogin(false);
                addUserIcon();
            } catch (Exception e) {
                // the icon is refreshed again on the UI thread below
            }

        } catch (Exception e) {
            AppPreference.getInstance(this).setUserLogin(false);
            Print.printMessage(e);
        } finally {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addUserIcon();
                }
            });
        }
    }

    public void showReCall_DBDialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        TextView textView = new TextView(instance);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(MainActivity.this.getResources().getColor(R.color.blue));
        textView.setPadding((int) (8 * Global.density), (int) (8 * Global.density), (int) (8 * Global.density), (int) (8 * Global.density));
        textView.setText(getString(R.string.retry));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callNewMain_API(true);
            }
        });
        dialog.setContentView(textView);
        dialog.show();
    }

    public void showAppUpdateDialog(final String playStoreUrl, final Boolean isForceUpdate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (playStoreUrl == null || !(playStoreUrl.length() > 0))
                        return;
                    final Dialog logInDialog = new Dialog(MainActivity.this);
                    logInDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    logInDialog.setContentView(R.layout.rai_login_dialog);
                    logInDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    logInDialog.findViewById(R.id.edt_firstName).setVisibility(View.GONE);
                    logInDialog.findViewById(R.id.edt_lastName).setVisibility(View.GONE);
                    logInDialog.findViewById(R.id.edt_email).setVisibility(View.GONE);
                    logInDialog.findViewById(R.id.edt_phoneNumber).setVisibility(View.GONE);
                    logInDialog.findViewById(R.id.tvCross).setVisibility(View.GONE);
                    logInDialog.findViewById(R.id.seprator).setVisibility(View.GONE);


                    TextView headerTitle = (TextView) logInDialog.findViewById(R.id.headerTitle);
                    headerTitle.setText(MainActivity.this.getString(R.string.update_your_app));

                    TextView dialogTitle = (TextView) logInDialog.findViewById(R.id.dialogTitle);
                    dialogTitle.setText(MainActivity.this.getString(R.string.a_new_version));


                    CustomTextView tvSubmit = (CustomTextView) logInDialog.findViewById(R.id.rai_login_submit);
                    tvSubmit.setText(getString(R.string.update_now));
                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Functions.openWebURL(MainActivity.this, playStoreUrl, false);
                            logInDialog.dismiss();
                        }
                    });
                    CustomTextView tvCancel = (CustomTextView) logInDialog.findViewById(R.id.rai_login_cancel);
                    if (!isForceUpdate) {
                        tvCancel.setText(getString(R.string.later));
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                logInDialog.dismiss();
                            }
                        });
                    } else {
                        tvCancel.setVisibility(View.GONE);
                    }
                    logInDialog.setCancelable(!isForceUpdate);
                    logInDialog.show();
                } catch (Exception e) {
                    Print.printMessage(e);
                }

            }
        });
    }

    private void refreshAfterDBUpdate() {
        if (AppPreference.getInstance(this).isUIUpdatePending())
            updateUIAfterDbUpdate(false);
    }

    public void setHomeHeader() {
        topbar_rl_bg.setBackgroundColor(Color.TRANSPARENT);
        appBarLayout.setBackgroundColor(Color.TRANSPARENT);
        topbar_rl_bg.setAlpha(1.0f);
        appBarLayout.setAlpha(1.0f);

        appBarLayout.setOutlineProvider(null);
        topbar_rl_bg.setVisibility(View.VISIBLE);
        appBarLayout.setVisibility(View.VISIBLE);
        actionbar_left_back.setVisibility(View.INVISIBLE);
        imgViewLeftSlider.setVisibility(View.VISIBLE);
        instance.unlockSlidingDrawer();
        Utils.setCityNumber(btn_city_no, true);
        actionbar_tv_title.setText("");
        canCallDrawerClose = true;
        resetNavigationCheckedItem();
        callHeader_HideShow();
        dismissProgressDialog();
    }

    public void setHomeHeader(String title, int color) {
        topbar_rl_bg.setBackgroundColor(color);
        appBarLayout.setBackgroundColor(color);
        appBarLayout.setOutlineProvider(null);
        topbar_rl_bg.setVisibility(View.VISIBLE);
        appBarLayout.setVisibility(View.VISIBLE);
        actionbar_left_back.setVisibility(View.INVISIBLE);
        imgViewLeftSlider.setVisibility(View.VISIBLE);
        instance.unlockSlidingDrawer();
        Utils.setCityNumber(btn_city_no, true);
        actionbar_tv_title.setText("" + title.trim());
        canCallDrawerClose = true;
        callHeader_HideShow();
        dismissProgressDialog();
        resetNavigationCheckedItem();
    }

    public void setTintImageView() {
        if (actionbar_left_phone != null)
            actionbar_left_phone.setColorFilter(Constants.font_color, PorterDuff.Mode.MULTIPLY);
        if (imgViewLeftSlider != null)
            imgViewLeftSlider.setColorFilter(Constants.font_color, PorterDuff.Mode.MULTIPLY);
        if (imgViewLeftSliderClone != null)
            imgViewLeftSliderClone.setColorFilter(Constants.font_color, PorterDuff.Mode.MULTIPLY);
        if (main_iv2 != null)
            main_iv2.setColorFilter(Constants.font_color, PorterDuff.Mode.MULTIPLY);
    }

    public void clearOpinionData() {
        UILApplication.application.getDbHelper().clearTable(DBParser.tableName[9]);
        UILApplication.application.getDbHelper().clearTable(DBParser.tableName[10]);
    }

    private void checkRestriction(String enableRestrictedAccess, RestrictedAccess access) {

        if (!AppPreference.getInstance(this).getUnionLogin()) {
            if (access != null && enableRestrictedAccess.equalsIgnoreCase("yes")) {

                showUnionLogin(access);
            }
        }
    }

    private void showUnionLogin(final RestrictedAccess restrictedAccess) {
        if (unionLoginDialog == null) {
            unionLoginDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            unionLoginDialog.setCancelable(false);
            unionLoginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            unionLoginDialog.setContentView(R.layout.lyt_unionlogin);
            unionLoginDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            final ImageView ivLoginDialog = (ImageView) unionLoginDialog.findViewById(R.id.ivLoginDialog);
            edt_bookNumber = (EditText) unionLoginDialog.findViewById(R.id.edt_bookNumber);
            edt_ssnNumber = (EditText) unionLoginDialog.findViewById(R.id.edt_ssnNumber);
            unionLogin_tv = (TextView) unionLoginDialog.findViewById(R.id.submit_bt);

            edt_bookNumber.setHint(restrictedAccess.getUserName());
            edt_ssnNumber.setHint(restrictedAccess.getPassword());

            if (restrictedAccess.getUserNameKeyBoard().equalsIgnoreCase("phone")) {
                edt_bookNumber.setFilters(new InputFilter[]{digitsOnlyFilter});
                edt_bookNumber.setInputType(InputType.TYPE_CLASS_PHONE);
            }

            if (restrictedAccess.getPasswordKeyBoard().equalsIgnoreCase("phone")) {
                edt_ssnNumber.setFilters(new InputFilter[]{digitsOnlyFilter});
                edt_ssnNumber.setInputType(InputType.TYPE_CLASS_PHONE);
            }

            unionLogin_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    validateUnionLogin(restrictedAccess);
                }
            });

            unionLoginDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                    }
                    return false;
                }
            });

            if (!restrictedAccess.getBgImage().equalsIgnoreCase("")) {
                Glide.with(MainActivity.this).load(restrictedAccess.getBgImage())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                ivLoginDialog.setImageResource(R.drawable.union_login_bg);
                                return isFirstResource;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(ivLoginDialog);
            }

            unionLoginDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            unionLoginDialog.show();
        }
        callBookNumber_Api(restrictedAccess);

    }

    private void callBookNumber_Api(final RestrictedAccess restrictedAccess) {
        Connection apiController = Connection.getController(MainActivity.this);

        showProgressDialog();
        apiController.addPart("dummy", "dummy");
        // the list comes as a JSON array (parsed as one below)
        apiController.setResponseType(Connection.ResponseType.JSONArray);

        apiController.post(restrictedAccess.getCsvJsonPath(), new Connection.Callback() {
            @Override
            public void onSuccess(String message) {
                try {
                    JSONArray jsonArray = new JSONArray(message);
                    if (jsonArray.length() > 0) {
                        int size = jsonArray.length();
                        hashMap = new HashMap<>();
                        for (int i = 0; i < size; i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            if (object != null) {
                                BookNumber bookNumber = new BookNumber();
                                String userName = object.optString(restrictedAccess.getCsvUserField(), "");
                                bookNumber.setUserField(userName);
                                bookNumber.setPassField(object.optString(restrictedAccess.getCsvPassField(), ""));
                                if (!bookNumber.getUserField().equalsIgnoreCase("")) {
                                    ArrayList<BookNumber> arr = hashMap.get(bookNumber.getUserField());
                                    if (arr == null || arr != null && arr.size() == 0) {
                                        arr = new ArrayList<>();
                                        arr.add(bookNumber);
                                    } else {
                                        arr.add(bookNumber);
                                    }

                                    hashMap.put(bookNumber.getUserField(), arr);
                                }

                            }
                        }
                    }

                } catch (Exception e) {
                    Print.log(e);
                }

                dismissProgressDialog();
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                Functions.showToast(instance, getString(R.string.please_try_again_later));
            }
        });

    }

    private void validateUnionLogin(RestrictedAccess restrictedAccess) {
        String bookNo = edt_bookNumber.getText().toString();
        String ssnNo = edt_ssnNumber.getText().toString();

        if (bookNo.trim().length() == 0) {
            Functions.showToast(this, getString(R.string.please_enter) + restrictedAccess.getUserName() + "!");
            return;
        } else if (ssnNo.trim().length() == 0) {
            Functions.showToast(this, getString(R.string.please_enter) + restrictedAccess.getPassword() + "!");
            return;
        } else {
            if (hashMap != null && hashMap.size() > 0) {
                ArrayList<BookNumber> arr = hashMap.get(bookNo);
                if (arr != null) {
                    for (int i = 0; i < arr.size(); i++) {
                        BookNumber bookNumber = arr.get(i);
                        String ssnField = bookNumber.getPassField();
                        if (ssnField.equalsIgnoreCase(ssnNo)) {
                            AppPreference.getInstance(this).setUnionLogin(true);
                            unionLoginDialog.hide();
                            unionLoginDialog.dismiss();
                            unionLoginDialog = null;
                            return;
                        }
                    }
                    Functions.showToast(this, getString(R.string.invalid_login));
                    return;
                } else {
                    Functions.showToast(this, getString(R.string.invalid_login));
                }
            } else {
                Functions.showToast(this, getString(R.string.please_try_again));
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        showNotificationDialog(intent);
    }

    private void showNotificationDialog(Intent notificationData) {
        try {

            if (notificationData != null && notificationData.getStringExtra("message") != null) {
                String message = notificationData.getStringExtra("message");
                String title = "Alert";

                if (notificationData.getStringExtra("title") != null)
                    title = notificationData.getStringExtra("title");
                PushNotification item = null;
                int id = 0;
                if (notificationData.hasExtra("extra_push_data")) {
                    item = (PushNotification) notificationData.getSerializableExtra("extra_push_data");
                    id = item.getNotification_id();
                }

                if (item == null || (item != null && (Functions.trim(item.getType()).equalsIgnoreCase("0") || Functions.trim(item.getType()).length() == 0))) {
                    showNotificationAlert(title, message, id);
                } else if (item != null && Functions.trim(item.getType()).equalsIgnoreCase("2")) {


                    if (item != null && Functions.trim(item.getIssueID()).length() > 0) {
                        openRAIReportDetail(item);
                    } else {
                        showNotificationAlert(title, message, id);

                    }

                } else {
                    showNotificationAlert(title, message, id);
                }

            }
        } catch (Exception ex) {
            Print.log(ex);
        }

    }

    private void openRAIReportDetail(PushNotification notification) {
        try {
            Intent intent = new Intent(this, RAIReportDetailActivity.class);
            intent.putExtra("extra_push_data", notification);
            startActivity(intent);
        } catch (Exception e) {
            try {
                Print.logMint("IndexOut", "IndexOut", e);
            } catch (Exception ex) {
                Print.log(ex);
            }
        }
    }

    private void showNotificationAlert(String title, String message, final int notificationId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        openNotification(notificationId);

                    }
                });

        AlertDialog alert = builder.show();
        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        textView.setMaxLines(5);
        textView.setScroller(new Scroller(this));
        textView.setVerticalScrollBarEnabled(true);
        textView.setMovementMethod(new ScrollingMovementMethod());
    }

/*
 * Routes the user between login flows and app pages inside a drawer-based shell, and controls the
 * drawer, login banner and action bar shadow. Child activities report back through
 * onActivityResult, which dispatches on the request code. Code 101 is web login, 102 is side-menu
 * login, 103 is menu-item login and 100 is a WebView file chooser. Successful 102 and 103 results
 * go on to checkLinkAccountForUser, which picks the next fragment and replaces R.id.content_frame,
 * often after a one-second delay. Shared static state (cityInfo, handler, uploadMessage,
 * appBarLayout) must be filled before these methods run, because most of them read cityInfo.get(0)
 * directly and depend on their catch blocks when it is empty.
 */


    /**
     * Loads every dashboard menu for the first city and opens the menu directly only when exactly
     * one exists. That single menu must either need no authentication, or the city must allow
     * default popup login. For example, one menu with login required and popup login disabled
     * returns false. Any exception, including an empty cityInfo, also returns false.
     */
    public boolean openSingleDashboardMenu() {
        try {
            final List<DashboardMenu> dashboardMenus = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getDashboardMenu(DBParser.getDashBoard_And_Menu_All, cityInfo.get(0));


            Log.d("openSingleDashboardMenu","openSingleDashboardMenu method call");

            Constants.SINGLE_DASHBOARD = false;

            if (dashboardMenus.size() == 1) {
                boolean askAuthentication = false;
                // Either the login-required flag or the ask-authentication flag is enough to count
                // as needing authentication.
                if(dashboardMenus.get(0).isMenuItemLoginRequired() || dashboardMenus.get(0).getAskUserAuthentication())
                    askAuthentication = true;

                if (!askAuthentication || cityInfo.get(0).isDefaultPopupLoginEnable()) {
                    openSingleDashboardMenu(0, dashboardMenus.get(0));
                    return true;
                }
            }
            return false;

        } catch (Exception e) {
            return false;
        }
    }


    /**
     * The order of the branches matters: the fixed codes 101, 102 and 103 are checked before
     * REQUEST_CHECK_SETTINGS and the file chooser code 100. Exceptions are logged, so a null
     * data intent on a success branch simply ends the handling.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.e(TAG, "onActivityResult:requestCode >>> " + requestCode + "_ resultCode >>>" + resultCode);
        try {
            if (data != null)
                LocationSettingsStates.fromIntent(data);
            // Web login succeeded: the started flag is cleared and the navigation rebuilt before
            // the requested page is reopened.
            if (Activity.RESULT_OK == resultCode && requestCode == 101) {
                WebLoginActivity.isStarted = false;

                initNavigationView();

                // Missing extras fall back to a null menu id, a dashboard menu and page id -1.
                // With those defaults, openAppPageAfterLogin opens nothing.
                openAppPageAfterLogin(data.getStringExtra("key_menu_id"), data.getBooleanExtra("is_dashboard_menu", true), data.getIntExtra("key_open_page_id", -1));

            } else if (Activity.RESULT_OK == resultCode && (requestCode == LOGIN_ACTIVITY_REQUEST_CODE || requestCode == LOGIN_ACTIVITY_REQUEST_FOR_MENU_ITEM_CODE)) {
                // Side-menu login (102) and menu-item login (103) share this path: rebuild the
                // navigation, greet the stored user if one exists, then choose a destination.
                initNavigationView();

                UserInfo userInfo = AppPreference.getInstance(MainActivity.this).getUserData();
                if (userInfo != null)
                    Functions.showToast(this, getString(R.string.welcome_user) + userInfo.getFullName());

                checkLinkAccountForUser(data);

            } else if (Activity.RESULT_CANCELED == resultCode && requestCode == LOGIN_ACTIVITY_REQUEST_FOR_MENU_ITEM_CODE) {
                // A cancelled menu-item login whose result carries action "back" triggers
                // onBacked; any other action value is ignored.
                if (data != null && data.hasExtra("action")) {
                    String actionValue = data.getStringExtra("action");
                    if (actionValue.equalsIgnoreCase("back"))
                        onBacked();
                }
            } else if (Activity.RESULT_CANCELED == resultCode && requestCode == 101) {
                // nothing to do when the web login is cancelled
            } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CHECK_SETTINGS) {
                // Settings results are only logged.
                Log.e(TAG, "onActivityResult: REQUEST_CHECK_SETTINGS successfully");

            } else if (resultCode == Activity.RESULT_CANCELED && requestCode == REQUEST_CHECK_SETTINGS) {
                Log.e(TAG, "onActivityResult: REQUEST_CHECK_SETTINGS failed");

            } else if (requestCode == REQUEST_SELECT_FILE) {
                // The file-chooser result is delivered whatever the result code. The callback is
                // then cleared so a later result cannot reuse it.
                if (null == uploadMessage) return;
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;
            }
        } catch (Exception e) {
            Print.log(e);
        }
        // Runs outside the try, so the base class still handles the result even if the custom
        // handling threw.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * A non-blank menuID is looked up in the dashboard table or the side-menu table, and the first
     * match is opened. A null or blank id (for example " ", which trims to length 0) instead opens
     * My Profile when openPageId is 101. Both lookups use the same getDashBoard_Specific format.
     */
    private void openAppPageAfterLogin(final String menuID, final boolean isDashboardMenu, final int openPageId) {
        if (menuID != null && menuID.trim().length() > 0) {

            if (isDashboardMenu) {
                final List<DashboardMenu> dashboardMenus = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getDashboardMenu(String.format(DBParser.getDashBoard_Specific, menuID), getCityInfo());
                if (dashboardMenus.size() > 0) {

                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            // Constants.isOnlySingleRAIMenu is checked when the runnable runs, not
                            // when it is posted.
                            if (!Constants.isOnlySingleRAIMenu)
                            openAppPage(0, dashboardMenus.get(0));
                        }
                    };
                    // Posting defers the page opening until the current call, such as
                    // onActivityResult, has returned.
                    new Handler().post(run);
                }
            } else {
                final List<Menus> allMenuList = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getMenu(String.format(DBParser.getDashBoard_Specific, menuID), getCityInfo());
                if (allMenuList.size() > 0) {
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            if (!Constants.isOnlySingleRAIMenu)
                            openAppPage(0, allMenuList.get(0));
                        }
                    };
                    new Handler().post(run);
                }
            }
        } else {
            //open MyProfile page

            if (openPageId == 101) {
                openMyProfileAfterDelay();
            }
        }
    }

    /**
     * Returns the first city, or null when the list is null or empty. This avoids the exception
     * that a direct get(0) would throw.
     */
    private CityInfo getCityInfo() {
        try {
            return MainActivity.cityInfo != null && MainActivity.cityInfo.size() > 0 ? MainActivity.cityInfo.get(0) : null;
        } catch (Exception e) {
            Print.printMessage(e);
            return null;
        }
    }


    /* Method that shows toast message */
    public void showToast(String message) {
        try {

            if (toastNotification != null) {
                toastNotification.cancel();
            }
            toastNotification = Toast.makeText(this, message, Toast.LENGTH_LONG);
            toastNotification.show();

        } catch (Exception e) {
            Print.printMessage(e);
        }
    }


    @Override
    public void onClick(View v) {
        try {
            // Both sign-in buttons start a login with no target menu and page id -1.
            if (v.getId() == R.id.signButon || v.getId() == R.id.signInBtnFromPrompt) {
                openSignInPage(false, null, null, -1);
            } else if (v.getId() == R.id.noThanksBtn) {
                closeLoginBannerPrompt();
            } else if (v.getId() == R.id.actionbar_right_slider_clone) {
                // The keyboard is hidden before the drawer is toggled.
                Functions.hideKeyboard(mFragmentActivity, v);
                toggle();
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    /**
     * Closes the banner first, then picks one login flow from the city flags in this priority:
     * insite, TIDC, web, default popup. When none of the flags is set, nothing opens. In the
     * insite flow, showLogoutDialog true only records the logout time. Otherwise the target menu
     * is attached so the result can reopen it.
     */
    private void openSignInPage(final boolean showLogoutDialog, Menus menus, DashboardMenu dashboardMenu, final int openPageId) {
        try {
            closeLoginBannerPrompt();
            if (cityInfo.get(0).isInsiteLoginEnable()) {
                closeSideMenu();
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                if (!showLogoutDialog) {
                    intent.putExtra("from", "from_side_menu");
                    if (menus != null) {
                        // When both are given, the side menu wins over the dashboard menu.
                        // checkLinkAccountForUser reads these same keys back from the result
                        // intent.
                        intent.putExtra("key_side_menu_item", menus);
                        intent.putExtra("key_menu_item_id", menus.getmenu_item_id());
                    } else if (dashboardMenu != null) {
                        intent.putExtra("key_dashboard_menu", dashboardMenu);
                        intent.putExtra("key_menu_item_id", dashboardMenu.getmenu_item_id());
                    }

                    intent.putExtra("key_open_page_id", openPageId);

                    if (menus != null) {
                        menus.getmenu_item_type();
                    } else if (dashboardMenu != null) {
                        dashboardMenu.getmenu_item_type();
                    }


                    // The guest option is turned off only when a target menu is attached;
                    // otherwise the extra is left unset.
                    if (menus != null || dashboardMenu != null) {
                        intent.putExtra("is_show_continue_as_guest", false);
                    }
                } else {
                    LoginActivity.lastLoggedOutTime = Calendar.getInstance().getTime();
                }
                // Request code 102 sends the result to the combined 102/103 branch of
                // onActivityResult.
                startActivityForResult(intent, LOGIN_ACTIVITY_REQUEST_CODE);
            } else if (cityInfo.get(0).isTIDCLoginEnable()) {
                openOnBoardActivity(openPageId);
            } else if (cityInfo.get(0).isWebLoginEnable()) {
                openUserProfileWebPage(openPageId);
            } else if (cityInfo.get(0).isDefaultPopupLoginEnable()) {
                editLoginDialog(showLogoutDialog, menus, dashboardMenu, null);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    /**
     * First, if the result asks for a broadcast, it is forwarded and nothing else happens.
     * Otherwise the first matching rule picks the destination: a utility-billing target, then a
     * MYRECYCLE target, then a first sign-in or registration, then reopening the target. Example:
     * a MOBILEUTILITYBILLING dashboard target with an account and a first sign-in opens
     * AccountFoundFragment with "home". The same case without an account opens the account
     * selection page.
     */
    private void checkLinkAccountForUser(final Intent data) {
        try {
            if (sendBroadcastForRegisteredFragments(data)) {
                dismissProgressDialog();
                dismissProgress();
                return;
            }
            final Account account = data != null && data.hasExtra("UB") ? (Account) data.getSerializableExtra("UB") : null;

            final boolean isUserLogin = AppPreference.getInstance(MainActivity.this).isUserLogin();
            // The flags are read before the branches below reset them, so the delayed runnables
            // see the values from before the reset.
            final boolean isFirstTimeSignIn = AppPreference.getInstance(MainActivity.this).isFirstTimeSignIn();
            final boolean isLoggedInFromRegister = AppPreference.getInstance(MainActivity.this).isLoggedInFromRegister();


            final Menus menuItem = data != null && data.hasExtra("key_side_menu_item") ? (Menus) data.getSerializableExtra("key_side_menu_item") : null;
            final DashboardMenu dashboardMenu = data != null && data.hasExtra("key_dashboard_menu") ? (DashboardMenu) data.getSerializableExtra("key_dashboard_menu") : null;
            final int openPageId = data != null && data.hasExtra("key_open_page_id") ? data.getIntExtra("key_open_page_id", -1) : -1;


            // The billing and recycle branches apply only in insite login mode and take priority
            // over the first-sign-in branch.
            if (((menuItem != null && menuItem.getmenu_item_type().equalsIgnoreCase("MOBILEUTILITYBILLING")) ||
                    (dashboardMenu != null && dashboardMenu.getmenu_item_type().equalsIgnoreCase("MOBILEUTILITYBILLING")))
                    && cityInfo.get(0).isInsiteLoginEnable()) {
                // The flags are cleared now, so a later login does not take the first-time path
                // again.
                AppPreference.getInstance(MainActivity.this).setFirstTimeSignIn(false);
                AppPreference.getInstance(MainActivity.this).setLoggedInFromRegister(false);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (account == null) {
                                openUBAddAccountSelectionPage();
                            } else {
                                if (isFirstTimeSignIn) {
                                    openAccountFoundPage(account, "home");
                                } else {
                                    openUtilityBillingScreen();
                                }
                            }
                            // Progress indicators are dismissed only after the navigation has run.
                            dismissProgressDialog();
                            dismissProgress();
                        } catch (Exception e) {
                            Print.printMessage(e);
                        }
                    }
                }, 1000);
            } else if (((menuItem != null && menuItem.getmenu_item_type().equalsIgnoreCase("MYRECYCLE")) ||
                    (dashboardMenu != null && dashboardMenu.getmenu_item_type().equalsIgnoreCase("MYRECYCLE")))
                    && cityInfo.get(0).isInsiteLoginEnable()) {
                AppPreference.getInstance(MainActivity.this).setFirstTimeSignIn(false);
                AppPreference.getInstance(MainActivity.this).setLoggedInFromRegister(false);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openWasteAddressScreen();
                    }
                }, 1000);
            } else if (isUserLogin && (isFirstTimeSignIn || isLoggedInFromRegister) && cityInfo.get(0).isInsiteLoginEnable()) {
                AppPreference.getInstance(MainActivity.this).setFirstTimeSignIn(false);
                AppPreference.getInstance(MainActivity.this).setLoggedInFromRegister(false);
                try {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (account == null) {
                                    openLinkAccountFragment();
                                } else {
                                    openAccountFoundPage(account, "home");
                                }
                                dismissProgressDialog();
                                dismissProgress();
                            } catch (Exception e) {
                                Print.printMessage(e);
                            }
                        }
                    }, 1000);
                } catch (Exception e) {
                    Print.printMessage(e);
                }

            } else {

                // Falls back to reopening the target, preferring the side menu over the dashboard
                // menu. It passes -1 so openAppPageAfterLogin does not also open the profile.
                if (menuItem != null) {
                    openAppPageAfterLogin(menuItem.getmenu_item_id(), false, -1);
                } else if (dashboardMenu != null) {
                    openAppPageAfterLogin(dashboardMenu.getmenu_item_id(), true, -1);
                } else if (openPageId == 101) {
                    openMyProfileAfterDelay();
                }
                dismissProgressDialog();
                dismissProgress();
            }

        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    /**
     * Waits one second on the shared handler, and any exception from openMyProfile is logged
     * rather than thrown.
     */
    private void openMyProfileAfterDelay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    openMyProfile();
                } catch (Exception e) {
                    Print.printMessage(e);
                }
            }
        }, 1000);
    }

    /**
     * Does nothing when Constants.menuType equals WASTECALENDAR after trimming, ignoring case.
     * Otherwise it marks the fragment as launched after first sign-in.
     */
    private void openLinkAccountFragment() {

        if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("WASTECALENDAR")))
            return;

        LinkAccountFragment fragment = new LinkAccountFragment();
        final Bundle bundle = new Bundle();
        bundle.putBoolean("launch_after_first_sign_in", true);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment, "LinkAccountFragment");
        fragmentTransaction.addToBackStack(null);
        // commitAllowingStateLoss does not throw if the activity state was already saved, which
        // can happen by the time a delayed callback runs.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The account and the origin label travel to the fragment in its argument bundle.
     */
    private void openAccountFoundPage(final Account account, final String from) {
        try {
            dismissProgressDialog();
            AccountFoundFragment accountFoundFragment = new AccountFoundFragment();

            final Bundle bundle = new Bundle();
            bundle.putSerializable("account", account);
            bundle.putString("from", from);

            accountFoundFragment.setArguments(bundle);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, accountFoundFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Print.printMessage(e);
        }

    }

    private void openWasteAddressScreen() {
        try {
            RaiLocation_Fr myFragment = new RaiLocation_Fr();
            // These global flags are set before the transaction is committed.
            Constants.goto_Addnotes = false;
            Constants.isLocation_required = true;
            final Bundle bundle = new Bundle();
            bundle.putString("from", "ADD_WASTE_ACCOUNT_FRAGMENT");
            myFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, myFragment);
            transaction.addToBackStack(null);
            // Plain commit throws if the state is already saved, and the catch below logs that.
            transaction.commit();
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    private void openUtilityBillingScreen() {
        try {
            UtilityBillingMainFragment billingMainFragment = new UtilityBillingMainFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, billingMainFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    /**
     * Has no try block, so any exception from commit goes to the caller, here the delayed
     * runnable's catch.
     */
    private void openUBAddAccountSelectionPage() {
        UBAddAccountSelectionFragment billingSelectionFragment = new UBAddAccountSelectionFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, billingSelectionFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /* This method sends broadcast from login page after login/signup to registered fragments */
    private boolean sendBroadcastForRegisteredFragments(Intent data) {
        // The broadcast carries only the action string taken from the result, with no other
        // extras. A true return tells the caller to stop further navigation.
        if (data != null && data.hasExtra("broad_cast_action")) {
            Intent intent = new Intent();
            intent.setAction(data.getStringExtra("broad_cast_action"));
            LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
            return true;
        }
        return false;
    }

    public DrawerLayout getSlidingMenu() {
        return drawerLayout;
    }


    public void lockSlidingDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }


    public void unlockSlidingDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * INVISIBLE hides the view but keeps its layout space, unlike GONE.
     */
    public void showHideDrawer(Boolean show) {
        if (linear != null) {
            if (show)
                linear.setVisibility(View.VISIBLE);
            else
                linear.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Throws NullPointerException when no fragment is in content_frame.
     */
    public String getCurrentFragment() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return f.getClass().getSimpleName();
    }

    /**
     * The action travels as broad_cast_action so a returned result can be rebroadcast by
     * sendBroadcastForRegisteredFragments. The login flow priority here is insite, then web, then
     * popup. TIDC is not considered, and the web flow always uses page id 101 and ignores the
     * action.
     */
    public void startLoginActivityForMenuItem(final String action, final boolean showContinueAsGuest) {
        try {
            closeSideMenu();
            if (cityInfo.get(0).isInsiteLoginEnable()) {
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.putExtra("from", "from_menu_item");
                intent.putExtra("broad_cast_action", action);
                intent.putExtra("is_show_continue_as_guest", showContinueAsGuest);
                startActivityForResult(intent, LOGIN_ACTIVITY_REQUEST_FOR_MENU_ITEM_CODE);
            } else if (cityInfo.get(0).isWebLoginEnable()) {
                openUserProfileWebPage(101);
            } else if (cityInfo.get(0).isDefaultPopupLoginEnable()) {
                editLoginDialog(false, null, null, action);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }

    }


    /**
     * The tag is always set to true, but the banner is shown with an animation only when a
     * HomePageBaseFragment fills the content frame.
     */
    public void openLoginBannerPrompt() {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (fragment instanceof HomePageBaseFragment) {
                mLoginBannerPromptLayout.setVisibility(View.VISIBLE);
                mLoginBannerPromptLayout.setTag(true);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.login_popup_banner_open_anim);
                mLoginBannerPromptLayout.startAnimation(animation);
            } else {
                mLoginBannerPromptLayout.setTag(true);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    /**
     * Acts only on a visible banner. The tag and the GONE visibility are applied when the close
     * animation ends, so the view stays visible while it animates. A hidden banner keeps its tag
     * unchanged.
     */
    public void closeLoginBannerPrompt() {
        try {
            if (mLoginBannerPromptLayout != null && mLoginBannerPromptLayout.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.login_popup_banner_close_anim);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mLoginBannerPromptLayout.setTag(false);
                        mLoginBannerPromptLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mLoginBannerPromptLayout.startAnimation(animation);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    public void showActionBarShadow() {
        try {
            // The BOUNDS outline lets the app bar's elevation cast a shadow, and a null provider
            // removes it.
            appBarLayout.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        } catch (Exception e) {
            Print.printMessage(e);
        }

    }


    public void removeActionBarShadow() {
        try {
            appBarLayout.setOutlineProvider(null);
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    /**
     * When the termination key is present, it is removed and the biometric session is marked
     * invalid. When the key is absent, nothing changes.
     */
    private void performAppRestartedAction() {
        if (AppPreference.getInstance(this).containsTerminationKey()) {
            AppPreference.getInstance(this).removeTerminationKey();
            AppPreference.getInstance(this).setIsBiometricSessionValid(false);
        }
    }
}
