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
package com.my.city.app;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.my.city.app.ONP.OnpHome_Fr;
import com.my.city.app.RAI.LogIntoIssue;
import com.my.city.app.RAI.RaiListing;
import com.my.city.app.beans.CityInfo;
import com.my.city.app.beans.DashboardMenu;
import com.my.city.app.common.CommonFragment;
import com.my.city.app.common.fragment.BusinessFragment;
import com.my.city.app.common.fragment.MyReports_Fr;
import com.my.city.app.opinion.OpinionMain_Fr;
import com.my.city.app.profile.ProfileFragment;
import com.my.city.app.recycle.RecycleFragment;
import com.my.city.app.requestpatrol.MyRequestPatrolRequestFragment;
import com.my.city.app.utilitybilling.UtilityBillingMainFragment;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Functions;
import com.my.city.app.wastercalendar.fragment.WasteCalendarFragment;
import com.my.city.survey.SurveyTabFragment;
import java.util.ArrayList;
import java.util.List;

/**
 * The static fields are shared with other screens. instance is used by the static hideDialog
 * runnable and by openAppPage, so it must be assigned before either of them runs.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static MainActivity instance;
    /**
     * openSingleDashboardMenu reads element 0 of this list, so it must hold at least one entry
     * whenever a menu is opened.
     */
    public static List<CityInfo> cityInfo = new ArrayList<CityInfo>();
    public static Handler handler = new Handler();
    /**
     * Holds -1 until openSingleDashboardMenu stores the index it was given.
     */
    public static int menuSIndex = -1;
    public static String TAG = "MainActivity";

    /**
     * Dismisses the progress dialog through instance. openAppPage removes pending posts of this
     * runnable from handler when the type is REPORTISSUE, which cancels any dismissal already
     * scheduled through handler.
     */
    public static Runnable hideDialog = new Runnable() {

        @Override
        public void run() {
            // Routes the dismissal through runOnUiThread, so the dialog is only touched on the UI
            // thread whatever thread runs this runnable.
            instance.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Dismiss the currently open progress dialog
                    dismissProgressDialog();

                }
            });
        }
    };
    String menuType = "";

    private ImageView imgViewLeftSliderClone;
    public static ImageView imgViewLeftSlider;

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
                Constants.menu_item_url = Constants.menu_item_url + "?device_id:" + Constants.android_DeviceId;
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
        if (Constants.objType != 0 && Constants.objType != 1) {
            int objType = Constants.objType;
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
        } else if (Constants.menuType.equalsIgnoreCase("patrol")) {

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
            transaction.addToBackStack(mContentFragment.getClass().getName().toString());
        }

        // Commits the pops, the replacement and any back-stack entries.
        transaction.commit();
    }
}
