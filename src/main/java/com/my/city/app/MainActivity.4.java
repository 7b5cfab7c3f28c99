/*
 * Hosts the app's main screen and drives what happens on side-menu actions. It swaps fragments
 * into R.id.content_frame, routes profile and login requests by the flags of the first CityInfo
 * entry, and tears down user or whole-city state on logout or city switch. Network, app-foreground
 * and local-broadcast callbacks re-run the main API call and post pending requests. Static fields
 * such as cityInfo, all_MenuS and menuSIndex are shared state that other screens and the menu code
 * read and write.
 */
package com.my.city.app;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.my.city.app.RAI.RaiLocation_Fr;
import com.my.city.app.adapter.PhoneAdapter;
import com.my.city.app.analytics.Analytics;
import com.my.city.app.beans.CityInfo;
import com.my.city.app.beans.Menus;
import com.my.city.app.circularlist.Global;
import com.my.city.app.common.CommonFragment;
import com.my.city.app.common.fragment.BusinessFragment;
import com.my.city.app.database.DBHelper;
import com.my.city.app.languagesetting.LanguageSettingFragment;
import com.my.city.app.login.OnboardActivity;
import com.my.city.app.notification.NotificationFragment;
import com.my.city.app.notification.NotificationSubscriptionGroupFragment;
import com.my.city.app.profile.ProfileFragment;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.CustomTextView;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.UILApplication;
import com.my.city.app.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Holds the loaded city data; every method here reads only index 0, so the list must hold at
     * least one entry before any menu, profile or logout path runs.
     */
    public static List<CityInfo> cityInfo = new ArrayList<>();
    public static MainActivity instance;
    /**
     * Index into all_MenuS of the last top-level menu opened through showFragment; -1 means none
     * has been chosen that way.
     */
    public static int menuSIndex = -1;
    public static List<Menus> all_MenuS;
    /**
     * Used as the context for the phone dialog and for hiding the keyboard, so it must be set
     * before callButtonClick or switchCity runs.
     */
    public static FragmentActivity mFragmentActivity;
    /**
     * Its measured height is read in onWindowFocusChanged to derive the action bar size, so it
     * must be bound before the window first gains focus.
     */
    public static RelativeLayout topbar_rl_bg;
    PhoneAdapter phAdapter;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Notified each time the window gains focus.
     */
    public RaiLocation_Fr.onAttachedToWindowListener attachStateChangeListener;
    /**
     * Stays null below API 24, because setupNetworkChangeListener only creates it there;
     * removeNetworkChangeListener checks for null.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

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
                                    new AsyncTask<Void, Void, android.graphics.drawable.BitmapDrawable>() {

                                        @Override
                                        protected android.graphics.drawable.BitmapDrawable doInBackground(Void... params) {
                                            // Glide's result is cast to BitmapDrawable, and a new
                                            // drawable is built around its bitmap. DST_OUT with a
                                            // fully transparent source gives Dst × (1 − 0), so the
                                            // pixels pass through unchanged.
                                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                            android.graphics.drawable.BitmapDrawable transparent_drawable = new android.graphics.drawable.BitmapDrawable(getResources(), bitmap);
                                            ColorFilter filter1 = new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.DST_OUT);
                                            transparent_drawable.setColorFilter(filter1);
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
            if (Build.VERSION.SDK_INT >= 24) {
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
            if (Build.VERSION.SDK_INT >= 24) {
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
    public void onWindowFocusChanged(boolean arg0) {
        super.onWindowFocusChanged(arg0);
        if (arg0) {
            Constants.ACTIOBAR_SIZE = topbar_rl_bg.getHeight() / Global.density;
        }
        if (arg0) {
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
     * Despite its name, it shows the city contact screen as a fragment with the given title, not
     * as a dialog.
     */
    private void phoneDialog(String title) {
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
        String zip = "";
        int zip_length = cityInfo.get(0).getCi_street()
                .toString().length();
        int address1_length = cityInfo.get(0).getCi_city()
                .toString().length();
        if (zip_length > 0) {
            zip = zip + cityInfo.get(0).getCi_street()
                    + "\n";
        }
        if (address1_length > 0) {
            zip = zip + cityInfo.get(0).getCi_city() + ", ";
        }
        int address2_length = cityInfo.get(0).getCi_state()
                .toString().length();
        if (address2_length > 0) {
            zip = zip + cityInfo.get(0).getCi_state() + " ";
        }
        int tv_olzip_length = cityInfo.get(0).getZip().toString()
                .length();
        if (tv_olzip_length > 0) {
            zip = zip + cityInfo.get(0).getZip();
        }
        tv_city_hall.setText(zip);
        // The phone list is filled from the city's phone details; Close only dismisses the dialog.
        phAdapter = new PhoneAdapter(this, cityInfo.get(0)
                .getCityPhoneDetails());
        CustomTextView btn_close = (CustomTextView) dialog
                .findViewById(R.id.phone_btn_close);
        list.setAdapter(phAdapter);
        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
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

}
