/*
 * Runs the app's main screen. On creation it applies the saved language, clears notifications,
 * binds the header views into static fields, sets up a shared blocking progress dialog and, when a
 * downloaded local database exists, fills the screen from it and starts API loads. On each start,
 * city settings are reloaded from that database on a background task into the static cityInfo
 * list. The first entry of that list then drives login routing, analytics, location permission and
 * utility billing. Other classes reach this screen through static fields such as instance, mDialog
 * and the header views, which are usable only after onCreate has assigned them.
 */
package com.my.city.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.my.city.app.beans.CityInfo;
import com.my.city.app.beans.DashboardMenu;
import com.my.city.app.beans.MenuParent;
import com.my.city.app.beans.Menus;
import com.my.city.app.circularlist.Global;
import com.my.city.app.database.DBHelper;
import com.my.city.app.database.DBParser;
import com.my.city.app.login.OnboardActivity;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Callback;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.CustomTextView;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.UILApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.CountlyConfig;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The header views are static so other classes can change them; onCreate assigns them, so they
     * always point at the views of the most recently created instance.
     */
    public static ImageView actionbar_left_back;
    public static ImageView actionbar_left_phone;
    public static CustomTextView actionbar_tv_title;
    public static AppBarLayout appBarLayout;
    public static Button btn_city_no;
    /**
     * Every reader in this class uses only element 0, so while the list is empty any get(0)
     * outside a try block throws.
     */
    public static List<CityInfo> cityInfo = new ArrayList();
    public static ImageView imgViewLeftSlider;
    /**
     * Set near the end of onCreate and set to null just before the process is killed in the
     * no-splash-check path; both static dialog runnables post through it, so it must be non-null
     * when they run.
     */
    public static MainActivity instance;
    public static ImageView ivUnreadNotification;
    public static ProgressDialog mDialog;
    public static FragmentActivity mFragmentActivity;
    public static RelativeLayout topbar_rl_bg;
    /**
     * showHandler and hideHandler post to this handler with a delay, and neither removes earlier
     * posts, so show and hide requests run in the order their delays expire.
     */
    public static Handler handler = new Handler();
    public static int menuSIndex = -1;
    public static String TAG = "MainActivity";
    /**
     * hideDialog hops onto the instance's UI thread and then calls dismissProgressDialog, which
     * itself starts a separate thread to do the dismiss.
     */
    public static Runnable hideDialog = new Runnable() {
        @Override
        public void run() {
            MainActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainActivity.dismissProgressDialog();
                }
            });
        }
    };
    /**
     * No thread hop is needed here because showProgressDialog already posts its work to the UI
     * thread.
     */
    public static Runnable showDialog = new Runnable() {
        @Override
        public void run() {
            MainActivity.showProgressDialog();
        }
    };
    private DrawerLayout drawerLayout;
    private Display display;
    public ImageView main_iv;
    public ImageView main_iv2;
    public ImageView main_iv2_ring;
    private FrameLayout linear;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private View mLoginBannerPromptLayout;
    private Dialog unionLoginDialog;
    private DisplayImageOptions options;
    private ArrayList<MenuParent> slider_MenuParents = new ArrayList<>();
    /**
     * onPause sets this flag only when no web activity call is flagged and there is no union login
     * dialog; nothing in this class resets it.
     */
    private boolean onPause = false;
    /**
     * checkFontSize refreshes both scale fields on every onStart.
     */
    private float previousFontScale;
    private float maxFontScale;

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
            if (MainActivity.mDialog == null && MainActivity.mDialog.isShowing()) {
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
            if (this.drawerLayout.isDrawerOpen(8388613)) {
                this.drawerLayout.closeDrawer(8388613);
            } else {
                this.drawerLayout.openDrawer(8388613);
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
        this.getWindow().requestFeature(1);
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
            i.setFlags(268435456);
            i.setFlags(67108864);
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
        this.display = ((WindowManager)this.getSystemService("window")).getDefaultDisplay();
        // Screen metrics are shared through Global; dp is half the density, for example 1.5 on a
        // density-3.0 screen.
        Global.density = this.getResources().getDisplayMetrics().density;
        Global.dw = this.getResources().getDisplayMetrics().widthPixels;
        Global.dh = this.getResources().getDisplayMetrics().heightPixels;
        Global.dp = Global.density / 2.0f;
        this.slider_MenuParents = (ArrayList<MenuParent>)new ArrayList();
        (MainActivity.mDialog = new ProgressDialog((Context)this, R.style.ProgressDialogTheme)).setIndeterminate(true);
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
        MainActivity.topbar_rl_bg.setBackgroundColor(0);
        MainActivity.appBarLayout.setBackgroundColor(0);
        MainActivity.appBarLayout.setOutlineProvider(null);
        Constants.ACTIOBAR_SIZE = MainActivity.topbar_rl_bg.getHeight();
        // The keyboard is hidden before the drawer toggles, so it does not stay open over the
        // drawer.
        MainActivity.imgViewLeftSlider.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                Functions.hideKeyboard(MainActivity.mFragmentActivity, view);
                MainActivity.this.toggle();
            }
        });
        MainActivity.actionbar_left_phone = (ImageView)this.findViewById(R.id.actionbar_left_phone);
        MainActivity.actionbar_left_back = (ImageView)this.findViewById(R.id.actionbar_left_back);

        // The phone icon and the city number button run the same callButtonClick.
        MainActivity.actionbar_left_phone.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                MainActivity.this.callButtonClick();
            }
        });

        MainActivity.btn_city_no = (Button)this.findViewById(R.id.btn_city_no);
        MainActivity.btn_city_no.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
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
    public void restartApp1(Context context) {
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
        Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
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
        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).finish(); // finish current activity only
        }
    }
}
