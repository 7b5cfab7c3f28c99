/*
 * Main screen activity that hosts a right-edge navigation drawer whose menu is rebuilt from the
 * first CityInfo entry and from stored login data, and that also handles language switching, the
 * notification badge and the location-settings prompt. initUI must run before initNavigationView,
 * because the latter styles and fills the header views the former looks up. A drawer tap only
 * records the item and closes the drawer; the drawer listener acts on it once closing finishes and
 * then moves the checked mark. The notification fetch and updateNotificaitonCounnt share the
 * unread count kept in AppPreference, shown in the badge view created during the menu build.
 */
package com.my.city.app;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.my.city.app.apicontroller.APIController;
import com.my.city.app.apicontroller.FetchNotificationAPIController;
import com.my.city.app.apicontroller.WebControllerCallback;
import com.my.city.app.beans.CityInfo;
import com.my.city.app.beans.ColorCode;
import com.my.city.app.beans.Menus;
import com.my.city.app.beans.NotificationBean;
import com.my.city.app.database.DBHelper;
import com.my.city.app.utilitybilling.model.UserInfo;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.UILApplication;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Shared static city list; initNavigationView reads only index 0 and calls get(0) without a
     * size check after the colour block, so at least one entry must be present before that method
     * runs.
     */
    public static List<CityInfo> cityInfo = new ArrayList<CityInfo>();
    public static String TAG=MainActivity.class.getSimpleName();
    /**
     * Request code passed to startResolutionForResult in checkGPS; the location-settings dialog
     * reports back to onActivityResult under this code.
     */
    int REQUEST_CHECK_SETTINGS;
    /**
     * Static handle used by the notification failure callback to refresh the badge; it is checked
     * for null before use.
     */
    public static MainActivity instance = null;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Entries listed under the "my apps" subsection; when null the loop is skipped and the
     * subsection stays empty.
     */
    private List<Menus> main_MenuS;
    /**
     * Set when a drawer item is tapped, then consumed and reset to null in onDrawerClosed.
     */
    private MenuItem mSelectedMenuItem;
    /**
     * Only the first entry is placed in the drawer, under the "my activity" subsection.
     */
    public List<Menus> MyReport_MenuS = null;
    private View mLoginBannerPromptLayout;
    /**
     * Keeps the checked item across rebuilds: menu.clear() discards old items, so the new item
     * with the same title is re-checked and stored here.
     */
    private MenuItem lastMenuItemChecked;
    private View mSideMenuLoginLayout;
    private TextView mLoginUserNameLbl, mLoginUserEmailLbl, mLoginUserPhoneLbl;
    private TextView mSideMenuHeaderText, mSideMenuSignButton, appVersionLabel;
    private View mNotLoggedLayout;
    private ImageView imgViewLeftSliderClone;
    String menuType = "";
    private FetchNotificationAPIController notificationAPIController;
    /**
     * Badge inside the notification item's action view; null until initNavigationView creates it,
     * and updateNotificaitonCounnt does nothing to it while null.
     */
    TextView textCartItemCount;
    /**
     * Saves the language and applies it as the default locale to the resources of the
     * TedPermissionProvider context, then drops the local database and restarts this activity in a
     * fresh task.
     */
    public void setLocal(String lang)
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
                    HalfCircle.INNER_RADIUS_WIDTH_RADIO = 0.48f;
                    HalfCircle.OUTER_RADIUS_WIDTH_RATIO = 0.58f;
                } else
                {
                    HalfCircle.INNER_RADIUS_WIDTH_RADIO = 0.48f;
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
                    final MenuItem finallyItem = menuItem;
                    loadMenuItemIcon(finallyItem, main_MenuS.get(i).getSidemenu_icon());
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
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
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
                        phoneDialog(finalCityContactName);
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

}
