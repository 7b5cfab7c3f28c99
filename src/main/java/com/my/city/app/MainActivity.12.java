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
package com.my.city.app;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.material.appbar.AppBarLayout;
import com.my.city.app.RAI.RaiLocation_Fr;
import com.my.city.app.account.AccountFoundFragment;
import com.my.city.app.account.LinkAccountFragment;
import com.my.city.app.account.UBAddAccountSelectionFragment;
import com.my.city.app.beans.Account;
import com.my.city.app.beans.CityInfo;
import com.my.city.app.beans.DashboardMenu;
import com.my.city.app.beans.Menus;
import com.my.city.app.database.DBParser;
import com.my.city.app.login.LoginActivity;
import com.my.city.app.utilitybilling.UtilityBillingMainFragment;
import com.my.city.app.utilitybilling.model.UserInfo;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.UILApplication;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Handles clicks from the sign-in buttons, the banner's dismiss button and the slider clone button
 * through onClick.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Used without a null check by getSlidingMenu, lockSlidingDrawer and unlockSlidingDrawer, so
     * it must be assigned before those are called.
     */
    private DrawerLayout drawerLayout;
    /**
     * Shown or hidden by showHideDrawer, which does nothing while it is null.
     */
    private FrameLayout linear;
    /**
     * Its tag holds true while the login banner is requested and false once the close animation
     * has finished.
     */
    private View mLoginBannerPromptLayout;

    /**
     * Only index 0 is ever read, as the current city's configuration. Direct get(0) calls throw on
     * an empty list and end in the callers' catch blocks, while getCityInfo returns null instead.
     */
    public static List<CityInfo> cityInfo = new ArrayList<>();
    public static AppBarLayout appBarLayout;

    /**
     * Passed to Functions.hideKeyboard when the slider clone button is clicked.
     */
    public static FragmentActivity mFragmentActivity;

    /**
     * Shared by openMyProfileAfterDelay and the first-sign-in branch of checkLinkAccountForUser
     * for one-second delayed navigation.
     */
    public static Handler handler = new Handler();
    public static String TAG = "MainActivity";

    /**
     * Never assigned here, so under Java defaults it is 0. Its branches in onActivityResult are
     * reached only when no earlier request-code branch matched.
     */
    int REQUEST_CHECK_SETTINGS;
    /**
     * Pending WebView file-chooser callback, which gets the result for request code 100 exactly
     * once.
     */
    public static ValueCallback<Uri[]> uploadMessage;

    /**
     * Keeps the last toast so showToast can cancel it before showing the next one.
     */
    private Toast toastNotification;


    /**
     * Loads every dashboard menu for the first city and opens the menu directly only when exactly
     * one exists. That single menu must either need no authentication, or the city must allow
     * default popup login. For example, one menu with login required and popup login disabled
     * returns false. Any exception, including an empty cityInfo, also returns false.
     */
    public boolean openSingleDashboardMenu() {
        try {
            Boolean flag = false;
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
            return flag;

        } catch (Exception e) {
            return false;
        }
    }


    /**
     * The order of the branches matters: the fixed codes 101, 102 and 103 are checked before
     * REQUEST_CHECK_SETTINGS and the file chooser code 100. Exceptions are swallowed, so a null
     * data intent on a success branch simply ends the handling.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.e(TAG, "onActivityResult:requestCode >>> " + requestCode + "_ resultCode >>>" + resultCode);
        try {
            LocationSettingsStates.fromIntent(data);
            // Web login succeeded: the started flag is cleared and the navigation rebuilt before
            // the requested page is reopened.
            if (Activity.RESULT_OK == resultCode && requestCode == 101) {
                WebLoginActivity.isStarted = false;

                initNavigationView();

                // Missing extras fall back to a null menu id, a dashboard menu and page id -1.
                // With those defaults, openAppPageAfterLogin opens nothing.
                openAppPageAfterLogin(data.getStringExtra("key_menu_id"), data.getBooleanExtra("is_dashboard_menu", true), data.getIntExtra("key_open_page_id", -1));

            } else if (Activity.RESULT_OK == resultCode && (requestCode == 102 || requestCode == 103)) {
                // Side-menu login (102) and menu-item login (103) share this path: rebuild the
                // navigation, greet the stored user if one exists, then choose a destination.
                initNavigationView();

                UserInfo userInfo = AppPreference.getInstance(MainActivity.this).getUserData();
                if (userInfo != null)
                    Functions.showToast(this, getString(R.string.welcome_user) + userInfo.getFullName());

                checkLinkAccountForUser(data);

            } else if (Activity.RESULT_CANCELED == resultCode && requestCode == 103) {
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

            } else if (requestCode == 100) {
                // The file-chooser result is delivered whatever the result code. The callback is
                // then cleared so a later result cannot reuse it.
                if (null == uploadMessage) return;
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;
            }
        } catch (Exception e) {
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
                startActivityForResult(intent, 102);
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
        String name = f.getClass().getSimpleName();
        return name;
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
                startActivityForResult(intent, 103);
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
