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
package com.my.city.app;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.my.city.app.beans.CityInfo;
import com.my.city.app.beans.DashboardMenu;
import com.my.city.app.beans.RestrictedAccess;
import com.my.city.app.database.DBParser;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.Tools;
import com.my.city.app.utils.UILApplication;
import com.my.city.app.utils.Utils;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that hosts the dashboard fragment in R.id.content_frame and draws the background layers
 * behind it.
 */
@SuppressWarnings("all")
public class MainActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Static context handed to the blur, image-save and preference helpers from Glide callbacks
     * and from the background task.
     */
    public static FragmentActivity mFragmentActivity;

    /**
     * main_iv shows the background photo. main_iv2 is an overlay whose alpha comes from
     * Constants.overlay_opacity and whose image depends on the dashboard type. main_iv2_ring is a
     * ring drawn over it, made visible here only for dashboard type 2.
     */
    public ImageView main_iv,main_iv2_ring,main_iv2;

    /**
     * Set to true near the end of the database load in doInBackground, so it is written from a
     * worker thread.
     */
    public boolean isCreated =false;

    /**
     * Dismissed by the remove-account alert's positive button, which assumes it has already been
     * created.
     */
    Dialog LoginDialog;
    /**
     * Shared by the session-expired and remove-account alerts as a one-at-a-time guard: while it
     * is non-null, neither method builds a new alert. The sign-out and cancel handlers reset it to
     * null.
     */
    private AlertDialog.Builder sessionExpiredAlert;

    /**
     * Replaced wholesale by the background task in updateUIAfterDbUpdate and read everywhere
     * through get(0), so an empty list makes those reads throw; the surrounding catch blocks then
     * swallow the error.
     */
    public static List<CityInfo> cityInfo = new ArrayList<>();
    public static String TAG = "MainActivity";
    /**
     * Filled from getCi_list_alignment during the background database load.
     */
    String menuType = "";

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
                private String de_icon = "" ;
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
                        if (de_icon.startsWith("http://"))
                            cityInfo.get(0).setDefault_icon("https://" + de_icon.substring(7));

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
                                // absorbs, leaving the pending flag as it was.
                                ft.commit();
                                // Reached only when the commit did not throw, so the pending flag
                                // is cleared only after a real replacement.
                                AppPreference.getInstance(MainActivity.this).setUIUpdatePending(false);

                            } catch (IllegalStateException exception) {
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
                        de_icon = cityInfo.get(0).getDefault_icon();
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

}
