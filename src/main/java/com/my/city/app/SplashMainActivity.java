/*
 * Runs the launcher splash screen: it clears the cache, records the device language, then makes
 * sure the city database is ready before leaving. With the database file present and the download
 * flag saved, it loads city info at once; otherwise GetMainWorker runs through WorkManager, and
 * its final state either loads city info or opens a full-screen retry dialog that runs the worker
 * again. Once city info is loaded, onNext settles the app language and forwards the launch
 * message, title and push data to onboarding, login or MainActivity. The progress dialog built in
 * updateUI is shared by the show and dismiss helpers.
 */
package com.my.city.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.JsonObject;
import com.my.city.app.analytics.Analytics;
import com.my.city.app.apicontroller.APIController;
import com.my.city.app.beans.CityInfo;
import com.my.city.app.beans.LanguageInfo;
import com.my.city.app.circularlist.Global;
import com.my.city.app.common.fragment.BusinessFragment;
import com.my.city.app.database.DBHelper;
import com.my.city.app.database.DBParser;
import com.my.city.app.login.LoginActivity;
import com.my.city.app.login.OnboardActivity;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Callback;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.Tools;
import com.my.city.app.utils.UILApplication;
import com.my.city.app.utils.Utils;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class SplashMainActivity extends BaseActivity {
    private static final String TAG = "SplashMainActivity";
    private static final String SCREEN_NAME = "Splash Screen";
    private ImageView mainIV;
    private ProgressDialog mDialog;
    private APIController<JsonObject> mGetMainAPIController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivity only runs when started through this launcher.
        Constants.splashCheck = TAG;
        // Any exception thrown during setup is printed and not rethrown, so the activity stays
        // open on whatever step it reached.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Functions.clearCache(SplashMainActivity.this);
            setContentView(R.layout.splash_main_activity);
            mainIV = (ImageView) findViewById(R.id.main_iv);
            // The device language has to be recorded before checkDBStatus, because
            // checkAndUpdateLanguage, reached from the database path, compares the city's
            // languages against it.
            checkDefaultLocale();
            // updateUI must run before checkDBStatus: it creates mDialog, and showProgressDialog
            // only shows the loader when mDialog is non-null; otherwise it just logs.
            updateUI();
            checkDBStatus();
            Analytics.setCurrentScreenName(MainActivity.instance, SCREEN_NAME);
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }


    /**
     * Reads the language from Resources.getSystem(), the device-wide configuration rather than
     * this app's own, possibly overridden one; from API 24 the first entry of the locale list is
     * used. Only the language part is kept, so a device set to en_US stores en.
     */
    private void checkDefaultLocale() {
        Locale currentLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
             currentLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
             currentLocale = Resources.getSystem().getConfiguration().locale;
        }
        Log.e("TAG", "FRESH deviceLocale set it in DEVICE_DEFAULT_LANGUAGE >>> "+currentLocale.getLanguage());
        Constants.DEVICE_DEFAULT_LANGUAGE = currentLocale.getLanguage();
    }

    private void checkDBStatus(){
        UILApplication.application.getDbHelper();

        // Both the database check and the saved download status must be true to skip the download;
        // if either is false the data is fetched again through downloadDB(true).
        if (DBHelper.checkDatabse() && AppPreference.getInstance(SplashMainActivity.this).getDBDownloadStatus()) {
            MainActivity.fetchCityInfoDetail(SplashMainActivity.this, new Callback<CityInfo>() {
                @Override
                public void reply(CityInfo object) {
                    onNext();
                }
            });
        } else {
            downloadDB(true);
        }
    }

    /**
     * Offline with no local data and a required call shows a toast and closes the app. Offline
     * otherwise (the local data flag is set but its database can't be used) shows the retry screen.
     */
    private void downloadDB(boolean isAPICallNeeded) {
        Log.e(TAG, "downloadDB: #### >>>>" );
        // With a connection the worker runs. The toast-and-finish branch applies only when
        // isAPICallNeeded is true, so with it false and no connection the retry dialog appears
        // even without local data.
        if (Tools.isNetworkConnectionAvailable(SplashMainActivity.this)) {
            callNewMain_API(isAPICallNeeded);
        } else if (!AppPreference.getInstance(SplashMainActivity.this).hasLocalData() && isAPICallNeeded) {
            Functions.showToast(SplashMainActivity.this, getString(R.string.needs_internet));
            finish();
        } else {
            onGetMainWorkerTaskFail();
        }
    }

    /**
     * Enqueues a fresh one-time GetMainWorker request on every call, each retry included, and
     * observes its WorkInfo through LiveData bound to this activity, so updates stop once the
     * activity is destroyed.
     */
    private void callNewMain_API(boolean isAPICallNeeded) {

        // The loader is shown only when the caller asks for it; both callers in this class pass
        // true.
        if (isAPICallNeeded) {
            showProgressDialog();
        }

        OneTimeWorkRequest oneTimeWorkRequest =
                new OneTimeWorkRequest.Builder(GetMainWorker.class)
                        .build();
        WorkManager.getInstance(getApplicationContext())
                .enqueue(oneTimeWorkRequest);

        WorkManager.getInstance(getApplicationContext())
                .getWorkInfoByIdLiveData(oneTimeWorkRequest.getId())
                .observe(SplashMainActivity.this, new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {

                        // Intermediate states such as ENQUEUED and RUNNING are ignored; the
                        // observer acts only on SUCCEEDED and FAILED.
                        if(workInfo != null && workInfo.getState() == WorkInfo.State.SUCCEEDED) {

                            // A worker that succeeded still counts as failed when its output
                            // status is error in any case or blank; for example, a status of two
                            // spaces trims to length 0 and opens the retry dialog.
                            if (workInfo.getOutputData().getString("status").equalsIgnoreCase("error")
                                    || workInfo.getOutputData().getString("status").trim().length() == 0){

                                onGetMainWorkerTaskFail();
                            }else {
                                MainActivity.fetchCityInfoDetail(SplashMainActivity.this, new Callback<CityInfo>() {
                                    @Override
                                    public void reply(CityInfo object) {
                                        onNext();
                                    }
                                });
                            }
                        } else if (workInfo != null && workInfo.getState() == WorkInfo.State.FAILED) {
                            onGetMainWorkerTaskFail();
                        }
                    }
                });
    }

    /**
     * Called when GetMainWorker failed
     * Show Get Main Call WorkerTaskFail Dialog
     */
    private void onGetMainWorkerTaskFail() {
        showReCall_DBDialog();
    }

    /**
     * Sets the splash image and builds the shared loader dialog once. It is indeterminate and not
     * cancelable, so a back press cannot close it while the worker runs; its layout is set only
     * when it is shown.
     */
    private void updateUI() {
        mainIV.setImageResource(R.drawable.splash);
        mDialog = new ProgressDialog(SplashMainActivity.this, R.style.ProgressDialogTheme);
        mDialog.setIndeterminate(true);
        mDialog.setCancelable(false);
    }

    /**
     * Dismisses the loader, settles the app language from the freshly loaded city info, then picks
     * the next screen from the first city entry and the saved login and first-open flags.
     */
    public void onNext() {
        AppPreference prf = AppPreference.getInstance(SplashMainActivity.this);
        dismissProgressDialog();

        checkAndUpdateLanguage();

        // Because && binds tighter than ||, onboarding opens when city info exists and either
        // in-site login is enabled on first open, or TIDC login is enabled, the user is not logged
        // in and it is the first open or login is shown at start. Example: TIDC on, logged out,
        // not first open, showLoginAtStart true leads to onboarding.
        if (MainActivity.cityInfo != null && (MainActivity.cityInfo.get(0).isInsiteLoginEnable() && prf.isFirstTimeOpenApp() ||
                MainActivity.cityInfo.get(0).isTIDCLoginEnable() && !prf.checkUserLogin(MainActivity.cityInfo.get(0)) && (prf.isFirstTimeOpenApp() || MainActivity.cityInfo.get(0).isShowLoginAtStart()))) {

            Intent registrationIntent = new Intent(SplashMainActivity.this, OnboardActivity.class);

            // Without a launch intent the message and title fall back to empty strings.
            String openingMessage = getIntent() != null ? getIntent().getStringExtra("message") : "";
            String openingTitle = getIntent() != null ? getIntent().getStringExtra("title") : "";
            registrationIntent.putExtra("message", openingMessage);
            registrationIntent.putExtra("title", openingTitle);
            // Push data is copied only when the launch intent carries it, so the extra stays
            // absent otherwise.
            if (getIntent() != null && getIntent().hasExtra("extra_push_data")) {
                registrationIntent.putExtra("extra_push_data", getIntent().getSerializableExtra("extra_push_data"));
            }
            registrationIntent.putExtra("loginType", MainActivity.cityInfo.get(0).getLoginType());
            startActivity(registrationIntent);
            // The first-open flag is cleared only on this branch; the login and main branches
            // leave it as it was for the next launch.
            AppPreference.getInstance(SplashMainActivity.this).setFirstTimeOpenApp(false);
            finish();
        } else if (MainActivity.cityInfo != null && MainActivity.cityInfo.get(0).isInsiteLoginEnable() && !prf.checkUserLogin(MainActivity.cityInfo.get(0)) && MainActivity.cityInfo.get(0).isShowLoginAtStart()) {
            startActivity(new Intent(SplashMainActivity.this, LoginActivity.class));
            finish();
        } else {
            startMainActivity();
        }
    }

    /**
     * Writes the app language to preferences: a language chosen in app settings wins, otherwise
     * the device language if the city offers it, otherwise the app default. When the city's
     * language option is no, in any case, the default is saved and the app-setting choice is
     * cleared so it is not reused later.
     */
    private void checkAndUpdateLanguage(){
        if (!MainActivity.cityInfo.get(0).getEnableLanguage().equalsIgnoreCase("no")){

            Log.e("", " ### Licances available >>>");

            // this will check from local preference if App Setting have language selected.
            if ( !TextUtils.isEmpty(AppPreference.getInstance(SplashMainActivity.this).getLanguageFromAppsetting()) ){
                Log.e("", " inside IF >>>"+AppPreference.getInstance(SplashMainActivity.this).getLanguageFromAppsetting());
                AppPreference.getInstance(SplashMainActivity.this).saveAppLanguage(AppPreference.getInstance(SplashMainActivity.this).getLanguageFromAppsetting());
                Log.e(TAG, "Prf getAppLanguage  IF >>>" + AppPreference.getInstance(SplashMainActivity.this).getAppLanguage());
            }else {
                Log.e("", " inside ELSE >>>");
                // Language not selected in App Setting: match the device language against the city's languages.
                List<LanguageInfo> languageList =
                        new DBParser(UILApplication.application.getDbHelper().getReadableDatabase())
                                .getLanguageInfo(MainActivity.instance);

                // Matching ignores case but saves the code as stored in the city list, and if
                // several entries match the last one wins. Example: device language en and a list
                // holding EN saves EN.
                boolean isMatched = false;
                String matchedDefaultCode="";
                for (int i=0; i<languageList.size(); i++) {
                    if (languageList.get(i).getLanguageCode().equalsIgnoreCase(Constants.DEVICE_DEFAULT_LANGUAGE)) {
                        isMatched = true;
                        matchedDefaultCode = languageList.get(i).getLanguageCode();
                        Log.e(TAG, "getLanguageCode: loop >>> isMatched " );
                    }
                }

                // if Defualt match is there.
                if (isMatched){
                    Log.e("", "isMatched TRUE set pref to >>>"+matchedDefaultCode );
                    AppPreference.getInstance(SplashMainActivity.this).saveAppLanguage(matchedDefaultCode);
                }else {
                    Log.e("", "isMatched FALSE set pref to >>>"+Constants.APP_DEFAULT_LANGUAGE );
                    AppPreference.getInstance(SplashMainActivity.this).saveAppLanguage(Constants.APP_DEFAULT_LANGUAGE);
                }
            }

        }else {

            Log.e("", " ### Licances NOT available set BOTH pref to >>> "+Constants.APP_DEFAULT_LANGUAGE);
            AppPreference.getInstance(SplashMainActivity.this).saveAppLanguage(Constants.APP_DEFAULT_LANGUAGE);
            AppPreference.getInstance(SplashMainActivity.this).setLanguageFromAppsetting("");
        }
    }


    /**
     * CLEAR_TASK with NEW_TASK makes MainActivity the root of a fresh task, dropping the splash
     * and anything beneath it from the back stack; the launch message, title and push data are
     * carried over as in onNext.
     */
    private void startMainActivity() {
        try {
            Intent mainIntent = new Intent(SplashMainActivity.this, MainActivity.class);
            String openingMessage = getIntent() != null ? getIntent().getStringExtra("message") : "";
            String openingTitle = getIntent() != null ? getIntent().getStringExtra("title") : "";
            mainIntent.putExtra("message", openingMessage);
            mainIntent.putExtra("title", openingTitle);
            if (getIntent() != null && getIntent().hasExtra("extra_push_data")) {
                mainIntent.putExtra("extra_push_data", getIntent().getSerializableExtra("extra_push_data"));
            }
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            Print.printMessage("MainActivity", " start Main Activity called");
            startActivity(mainIntent);
            finish();
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    /**
     * Marks web login as required and opens WebLoginActivity with the header shown, an empty menu
     * id and not as a dashboard menu; is_profile_page is true only when a web login session
     * already exists.
     */
    private void openWebLogin() {
        AppPreference.getInstance(this).setWebLoginRequired(true);
        Intent intent = new Intent(this, WebLoginActivity.class);
        if (AppPreference.getInstance(this).isHasWebLoginSession()) {
            intent.putExtra("is_profile_page", true);
        } else {
            intent.putExtra("is_profile_page", false);
        }
        intent.putExtra("show_header", true);
        intent.putExtra("key_menu_id", "");
        intent.putExtra("is_dashboard_menu", false);
        WebLoginActivity.isStarted = true;
        startActivityForResult(intent, 101);
        finish();
    }


    /**
     * Posts the show to the UI thread and skips it when the dialog is missing or already visible,
     * or when the activity is finishing or destroyed by the time the runnable runs, since no
     * window can be added for a dead activity. The loader layout is set as the content on each
     * show.
     */
    public void showProgressDialog() {
        try {
            if (mDialog != null && !mDialog.isShowing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!isFinishing() && !isDestroyed()) {
                                mDialog.setContentView(R.layout.loader_dialog);
                                mDialog.show();
                            }
                        } catch (Exception e) {
                            Print.logMint("MainActivity", "ShowProgressDialog", e);
                        }
                    }
                });
            } else {
                Print.printMessage("SplashMainActivity", "Dialog not showing.");
            }
        } catch (Exception e) {
            Print.printMessage("SplashMainActivity","ShowProgressDialog exception",e);
        }
    }

    public void dismissProgressDialog() {
        new Thread(new Runnable() {
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        }).start();
    }

    /**
     * Resets everything tied to the current city: web login data, background and placeholder
     * images, static list state in BusinessFragment, notification, offline and filter preferences,
     * user details and the KML folder, and then the database, before opening the city preview
     * screen.
     */
    private void showCitySelectionPage() {
        try {
            //remove web login preferences
            AppPreference.getInstance(this).removeWebLoginData();
            // Delete background and placeholder images

            Functions.removeFile(new File(Functions.hasBGImage(this)));
            Functions.removeFile(new File(Functions.hasPlaceHolder(this)));

            Constants.current_OpenCategory = 0;
            BusinessFragment.isMap = false;
            BusinessFragment.isAlphabeticSorting = false;
            BusinessFragment.selectedPage = 0;

            AppPreference.getInstance(this).removeCityLocationPermissionDenied();
            AppPreference.getInstance(this).removeNotiFicationList();
            AppPreference.getInstance(this).removeNotiFicationCount();
            AppPreference.getInstance(this).removeDBApiTimestamp();
            AppPreference.getInstance(this).setDBVersion("");
            AppPreference.getInstance(this).removeOfflineData();
            AppPreference.getInstance(this).clearFilterIssueTypeIds();

            MainActivity.onLogoutRemoveUserDetail(this);

            if (PlaceMapFragment.getKmlDirectory(this).exists()) {
                Functions.deleteDir(PlaceMapFragment.getKmlDirectory(this));
            }

            Utils.city_UDID = "";
            // The helper is closed and both references to it cleared before the database file is
            // deleted, and the download status is set false, so the next checkDBStatus downloads
            // the data again.
            DBHelper db = UILApplication.application.getDbHelper();
            db.close();
            UILApplication.application.setDbHelper(null);
            DBHelper.setDbHelper(null);
            deleteDatabase(DBHelper.DATABASE_NAME);
            AppPreference.getInstance(SplashMainActivity.this).saveDBDownloadStatus(false);
            Print.printMessage("Delete DB and close helper");

            // The city name falls back to the app name and the city id to an empty string.
            AppPreference.getInstance(SplashMainActivity.this).saveCityName(getString(R.string.app_name));
            AppPreference.getInstance(SplashMainActivity.this).saveCityId("");
            AppPreference.getInstance(SplashMainActivity.this).setUnionLogin(false);

            finish();
            Intent setUp = new Intent(SplashMainActivity.this, Preview_Class_Act.class);
            setUp.setAction("com.show.preview.cities");
            startActivity(setUp);
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    /**
     * Builds a full-screen, white, non-cancelable dialog whose only view is a retry label, so
     * tapping it is the only way out; the tap dismisses the dialog and calls
     * callNewMain_API(true), which shows the loader and enqueues a new worker.
     */
    public void showReCall_DBDialog() {
        final Dialog dialog1 = new Dialog(this);
        dialog1.setCancelable(false);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog1.getWindow().setGravity(Gravity.CENTER);

        int maxWidth = LayoutParams.MATCH_PARENT;
        int maxHeight = LayoutParams.MATCH_PARENT;

        dialog1.getWindow().setLayout(maxWidth, maxHeight);
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(getResources().getColor(R.color.blue));
        // Each side gets 8dp of padding converted with Global.density; at density 2.0 that is 16
        // pixels, cast down to int.
        tv.setPadding((int) (8.0F * Global.density), (int) (8.0F * Global.density), (int) (8.0F * Global.density), (int) (8.0F * Global.density));
        tv.setText(getString(R.string.retry));
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);

        tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
                callNewMain_API(true);
            }
        });

        dialog1.setContentView(tv);
        dialog1.show();
    }
}
