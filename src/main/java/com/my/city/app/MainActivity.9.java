/*
 * Hosts the app's main screen: a fragment content frame, a slide-out menu built from database menu
 * queries, and a login dialog that collects user details and checks them against the current
 * city's settings. Most state is shared through static fields, chiefly cityInfo (index 0 holds the
 * city settings), the icon views and instance/mFragmentActivity. The menu, the login dialog and
 * the banner all read cityInfo.get(0), so that list must be filled first. Startup waits until
 * three load flags are all set, then refreshes the UI from the database. onDestroy clears
 * application data and drops the static instance.
 */
package com.my.city.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.my.city.app.beans.CityInfo;
import com.my.city.app.beans.DashboardMenu;
import com.my.city.app.beans.MenuParent;
import com.my.city.app.beans.Menus;
import com.my.city.app.database.DBParser;
import com.my.city.app.utilitybilling.model.UserInfo;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.CustomTextView;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.Tools;
import com.my.city.app.utils.UILApplication;
import com.my.city.app.utils.UsPhoneNumberFormatter;
import com.my.city.app.utils.Utils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Static views and lists let fragments and helpers reach this activity without a reference to it;
 * instance and mFragmentActivity must be set before the dialog or menu code runs.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    public static ImageView imgViewLeftSlider;
    public static ImageView actionbar_left_back;
    public static ImageView actionbar_left_phone;
    /**
     * When false, callHeader_HideShow leaves the phone and slider icons as they are, so a screen
     * can take control of them.
     */
    public static boolean automaticallyChangeNavBarIcons = true;

    public static Button btn_city_no;
    /**
     * Starts empty; every reader takes entry 0 as the active city's settings.
     */
    public static List<CityInfo> cityInfo = new ArrayList<CityInfo>();
    /**
     * Replaced on each updateMenuItem call with every menu row; addDrawerMenu appends to it, so it
     * is null until the first rebuild.
     */
    public static List<Menus> all_MenuS;

    public static FragmentActivity mFragmentActivity;
    public static MainActivity instance;
    /**
     * Bound to the main looper, so work posted here, such as the Glide load in downloadCityImage,
     * runs on the UI thread from any caller.
     */
    public static Handler uiHandler = new Handler(Looper.getMainLooper());
    public static int menuSIndex = -1;

    private List<Menus> main_MenuS;
    public List<Menus> MyReport_MenuS = null;

    /**
     * The three load flags gate proceedFurther: the UI refresh runs only once all are true while
     * isCreated is false.
     */
    public boolean getMain = false;
    public boolean getConetnt = false;
    public boolean getEvents = false;
    public boolean isCreated = false;

    /**
     * Set when the login banner is scheduled, so the prompt is scheduled at most once per activity
     * instance.
     */
    private boolean isLoginBannerShow = false;
    private boolean isBgLoaded = false;
    Dialog LoginDialog;

    private ArrayList<MenuParent> slider_MenuParents = new ArrayList<MenuParent>();

    EditText phoneNumber;
    EditText firstName;
    EditText lastName;
    EditText eMail;
    TextView tvsubHeader, tvCross;
    CustomTextView submitBt;
    CustomTextView cancelBt;
    CustomTextView stayAnonymousBt;
    private View mSideMenuLoginLayout, mNotLoggedLayout;
    /**
     * Filled by validateForm and read by the submit handler afterwards, so they always hold the
     * values from the latest validation.
     */
    private String first = "", last = "", email = "", phone = "";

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
        Fragment objFragmentME = mFragmentActivity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        FragmentTransaction ftME = mFragmentActivity.getSupportFragmentManager().beginTransaction();
        if (objFragmentME != null) {
            objFragmentME.getClass().getSimpleName();
        }
        if (objFragmentME != null) {
            ftME.remove(objFragmentME);
        }
        ftME.commit();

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
    public void addDrawerMenu(Menus menu2Obj) {

        all_MenuS.add(menu2Obj);
        boolean isAdded = false;
        if (slider_MenuParents != null && slider_MenuParents.size() > 1) {
            for (int i = 0; i < slider_MenuParents.size(); i++) {
                if (menu2Obj.getMenu_HeaderName().equalsIgnoreCase(slider_MenuParents.get(i).getName())) {
                    MenuParent parentList = slider_MenuParents.get(i);
                    parentList.getMenu2Obj().add(menu2Obj);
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
            parentList.setMenu2Obj(MyReport_MenuS.subList(0, 1));
        }
        if (main_MenuS != null && main_MenuS.size() > 0) {
            MenuParent parentList = new MenuParent();
            parentList.setName("MAIN MENU");
            parentList.setMenu2Obj(main_MenuS);
            slider_MenuParents.add(parentList);
        }
        if (opin_MenuS != null && opin_MenuS.size() > 0) {
            MenuParent parentList = new MenuParent();
            parentList.setName("OPINION");
            parentList.setMenu2Obj(opin_MenuS);
            slider_MenuParents.add(parentList);
        }
        if (fav_MenuS != null && fav_MenuS.size() > 0) {
            MenuParent parentList = new MenuParent();
            parentList.setName("FAVORITE MENU");
            parentList.setMenu2Obj(fav_MenuS);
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
                                        Bitmap myurlbm = ((BitmapDrawable) resource).getBitmap();
                                        Constants.urlPlaceholder = myurlbm;
                                        if (MainActivity.mFragmentActivity != null) {
                                            Functions.savePlaceHolder(MainActivity.mFragmentActivity, myurlbm);
                                        } else {
                                            Functions.savePlaceHolder(MainActivity.instance, myurlbm);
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
        final Intent intCity = new Intent(this, WebLoginActivity.class);
        intCity.putExtra("show_header", true);
        intCity.putExtra("key_menu_id", "");
        intCity.putExtra("is_profile_page", true);
        intCity.putExtra("is_dashboard_menu", false);
        startActivity(intCity);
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
        UsPhoneNumberFormatter addLineNumberFormatter = new UsPhoneNumberFormatter(new WeakReference<EditText>(phoneNumber));
        phoneNumber.addTextChangedListener(addLineNumberFormatter);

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
            stopGeoService();
        } catch (Exception e) {
            Print.printMessage(e);
        }
        super.onDestroy();
    }

    /**
     * Despite its name, this only reports the app as closed through AppPreference, and logs any
     * failure.
     */
    private void stopGeoService() {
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
}
