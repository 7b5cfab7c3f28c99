/*
 * Base activity that applies the saved app language, keeps one progress dialog per activity and
 * prepares fused location updates. onCreate builds the location client, request and callback, and
 * subclasses then call addLocationObserver to hand them to a lifecycle observer. Each update's
 * first location is saved to AppPreference and passed to the application's registerDevice. Static
 * helpers fetch the last known location into AppPreference in the background. setMissingPermission
 * asks for location permission (and notification permission from API 33) through TedPermission and
 * reports results through flags and checkGPS on MainActivity.instance.
 */
package com.my.city.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.WindowCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.LocaleHelper;
import com.my.city.app.utils.UILApplication;
import com.my.city.lyfcycle.LocationListener;

import java.util.List;

public class BaseActivity extends AppCompatActivity {
    private ProgressDialog mDialog;

    /**
     * These three are set together in initFusedLocation and are read only by the callback and
     * addLocationObserver.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;


    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context here, before the activity's resources exist, makes strings and
        // layouts resolve in the language stored in AppPreference rather than the device locale.
        super.attachBaseContext(LocaleHelper.wrap(base, AppPreference.getInstance(base).getAppLanguage()));
    }


    public static Location updateLocationWithGoogleAPIClient(Context context) {
        // The fused client is built from an Application, so only an Application or a MainActivity
        // context is resolved to one; other context types leave app null.
        Application app = null;
        if(context instanceof Application){
            app=(Application)context;
        } else if(context instanceof MainActivity){
            app=((MainActivity)context).getApplication();
        }

        try {
            FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(app);
            // Without fine location permission nothing is requested and the stored location stays
            // as it was.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.e("permission", "denied");
                return null;
            }
            // The last known location is stored asynchronously; this method itself always returns null
            mFusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
                if (location != null) {
                    try {
                        double latitude = location.getLatitude();
                        Log.e("TAG", "fusedLocationClient: >>> ### "+latitude  );
                        double longitude = location.getLongitude();
                        // This listener runs when the task completes, so the preference is written
                        // after the method has already returned.
                        AppPreference.getInstance(context).setUserLastLocation(new LatLng(latitude, longitude));

                    } catch (Exception e) {
                        Print.printMessage(e);
                    }
                }
            });
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return null;
    }

    public static boolean canGetLocation(Context context) {
        boolean result = false;
        // The fetch started above finishes later, so the check below reads whatever an earlier
        // fetch or location update stored.
        updateLocationWithGoogleAPIClient(context);
        if (AppPreference.getInstance(context).getUserLastLocation() != null) {
            result = true;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {

            // Passing true keeps content laid out inside the system bars instead of drawing behind
            // them.
            WindowCompat.setDecorFitsSystemWindows(getWindow(),true);
        }

        // Must run before addLocationObserver, which reads the three fields set here.
        initFusedLocation();
        try {
            // The dialog is built once and reused by showProgress and dismissProgress. Because it
            // is not cancelable, back presses and outside taps cannot close it, so each
            // showProgress needs a matching dismissProgress.
            mDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
            mDialog.setIndeterminate(true);
            mDialog.setCancelable(false);
        } catch (Exception e) {
            Print.log(e);
        }
    }

    private void initFusedLocation() {
        try {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            // Create the location request to start receiving updates
            locationRequest = LocationRequest.create();
            // Set the desired interval for active location updates
            locationRequest.setInterval(120000);
            // Intervals are in milliseconds: updates are wanted every 2 minutes but accepted as
            // often as every minute. The displacement of 100 metres means no update is delivered
            // until the device has moved that far.
            locationRequest.setFastestInterval(60000);
            locationRequest.setSmallestDisplacement(100.0f);
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        return;
                    }

                    // Only the first entry of a batch is used, and an empty list delivers nothing.
                    if (locationResult.getLocations() != null && locationResult.getLocations().size() > 0) {
                        Location location = locationResult.getLocations().get(0);
                        Print.printMessage("LocationListener", "Location " + location.getLatitude() + " " + location.getLongitude());
                        callRegisterDeviceAPI(location);
                    }
                }
            };

        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    /**
     * The coordinates are saved before registerDevice runs, so the preference is updated even if
     * registration throws. If the application is not a UILApplication, the cast fails, nothing is
     * saved and the exception is only logged.
     */
    private void callRegisterDeviceAPI(Location mLocation) {
        if (mLocation != null) {
            try {
                UILApplication app = (UILApplication) getApplication();
                AppPreference.getInstance(app).setUserLastLocation(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
                app.registerDevice(mLocation);
            } catch (Exception e) {
                Print.printMessage(e);
            }
        }
    }

    protected void addLocationObserver() {
        // The observer receives the same client, callback and request that onCreate built, so call
        // this only after super.onCreate.
        getLifecycle().addObserver(new LocationListener(fusedLocationClient, locationCallback, locationRequest));
    }

    public void showProgress() {
        try {
            // isShowing is checked on the calling thread before posting, so a call while the
            // dialog is up does nothing. show and setContentView are posted to the UI thread, the
            // only thread that may touch dialogs.
            if (null != mDialog && !mDialog.isShowing()) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            mDialog.show();
                            // The loader layout is set after show, replacing the default
                            // ProgressDialog content.
                            mDialog.setContentView(R.layout.loader_dialog);
                        } catch (Exception e) {
                            Print.logMint("MainActivity", "MainActivity:-> ShowProgressDialog " + "", e);
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    public void dismissProgress() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    // The check runs inside the posted runnable, so calling this when the dialog
                    // was never shown or is already closed does nothing.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }


    protected void setMissingPermission(final Context context, boolean isCity) {
        // Marks on the main screen that the system permission window has been raised, before any
        // listener result arrives.
        if (MainActivity.instance != null)
            MainActivity.instance.androidPermissionWindowDisplayed = true;


        // City requests show the denial message and record a denial only until one has been
        // recorded. For example, after a first city request is denied the flag becomes true, and a
        // second city request falls to the last branch, which shows no message and records
        // nothing.
        if (isCity && !AppPreference.getInstance(context).getCityLocationPermissionDenied()) {
            if (MainActivity.instance != null) {
                MainActivity.instance.androidPermissionWindowDenied = false;
            }

            // Both API-level branches build the same listener and request the same permissions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                final PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // checkGPS runs only while no location is stored (latitude 0). Once a
                        // location exists, granting triggers nothing here.
                        if (MainActivity.instance != null && checkLocationinPref(context)) {
                            MainActivity.instance.checkGPS();
                        }
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        if (MainActivity.instance != null) {
                            // A denial sets androidPermissionWindowDenied and, like a grant, calls
                            // checkGPS when no location is stored.
                            MainActivity.instance.androidPermissionWindowDenied = true;
                            if (checkLocationinPref(context)) {
                                MainActivity.instance.checkGPS();
                            }
                        }
                        // This is written outside the null check, so the denial is remembered even
                        // when no MainActivity instance exists.
                        AppPreference.getInstance(context).setCityLocationPermissionDenied(true);
                    }
                };
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage(getString(R.string.location_reject))
                        .setPermissions(LOCATION_PERMISSIONS)
                        .check();

            } else {
                final PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (MainActivity.instance != null && checkLocationinPref(context)) {
                            MainActivity.instance.checkGPS();
                        }
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        if (MainActivity.instance != null) {
                            MainActivity.instance.androidPermissionWindowDenied = true;
                            if (checkLocationinPref(context)) {
                                MainActivity.instance.checkGPS();
                            }
                        }
                        AppPreference.getInstance(context).setCityLocationPermissionDenied(true);

                    }
                };
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage(getString(R.string.location_reject))
                        .setPermissions(LOCATION_PERMISSIONS)
                        .check();
            }
        } else {
            // Non-city requests never reset androidPermissionWindowDenied and never persist a
            // denial, so they can be repeated freely.
            final PermissionListener permissionlistener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    if (MainActivity.instance != null && checkLocationinPref(context)) {
                        MainActivity.instance.checkGPS();
                    }
                }

                @Override
                public void onPermissionDenied(List<String> deniedPermissions) {
                    if (MainActivity.instance != null) {
                        MainActivity.instance.androidPermissionWindowDenied = true;
                        if (checkLocationinPref(context)) {
                            MainActivity.instance.checkGPS();
                        }
                    }

                }
            };
            // Unlike the city branches, no denied message is set here.
            TedPermission.create()
                    .setPermissionListener(permissionlistener)
                    .setPermissions(LOCATION_PERMISSIONS)
                    .check();
        }
    }


    // POST_NOTIFICATIONS is a runtime permission from API 33 on; below it, it is always reported
    // denied, which would count as a refused location
    private static final String[] LOCATION_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.POST_NOTIFICATIONS}
            : new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION};

    // True when no location has been stored yet (latitude still 0)
    private boolean checkLocationinPref(Context context) {
        // The check looks at latitude alone: a stored latitude of 0.0 returns true, while 48.85
        // returns false.
        return Double.compare(AppPreference.getInstance(context).getUserLastLocation().latitude, 0) == 0;
    }


    /**
     * The dialog cannot be cancelled with back or an outside tap, so the user closes it only
     * through the single button. That button is a negative button labelled Ok, and it invokes
     * buttonCallback.
     */
    public void showMessageDialog(String message, DialogInterface.OnClickListener buttonCallback) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setNegativeButton("Ok", buttonCallback);
        alertDialogBuilder.show();

    }

}
