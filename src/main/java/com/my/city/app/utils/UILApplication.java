package com.my.city.app.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.work.Configuration;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.my.city.app.Print;
import com.my.city.app.RAI.RaiAddNotes_Fr;
import com.my.city.app.apicontroller.APIController;
import com.my.city.app.apicontroller.Connection;
import com.my.city.app.apicontroller.GetIncodeSiteSettingsAPIController;
import com.my.city.app.apicontroller.WebControllerCallback;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.beans.CityInfo;
import com.my.city.app.beans.IncodeSiteSetting;
import com.my.city.app.database.DBHelper;

import java.util.HashMap;

/** The app's Application: reachable as {@link #application}; tells when the app goes to and from the background. */
public class UILApplication extends Application implements Configuration.Provider {

    public interface AppStateCallback {
        void onAppDidEnterForeground();

        void onAppDidEnterBackground();
    }

    public static UILApplication application;

    private DBHelper dbHelper;
    private AppStateCallback appStateCallback;
    private int startedActivities;
    private Location registeredLocation;
    private boolean registrationPending;

    /** WorkManager starts on demand with this configuration (GetMainWorker runs through it). */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // the device id that every server call sends
        Constants.android_DeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                if (startedActivities == 1 && appStateCallback != null) {
                    appStateCallback.onAppDidEnterForeground();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                if (startedActivities == 0 && appStateCallback != null) {
                    appStateCallback.onAppDidEnterBackground();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The city database's helper, opened on first use; after setDbHelper(null) the next call opens it anew. */
    public DBHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = DBHelper.getInstance(this);
        }
        return dbHelper;
    }

    public void setDbHelper(DBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /** Latitude of the user's last known location (BaseActivity and updateLocation store it), 0 if none. */
    public double getLatitude() {
        LatLng last = AppPreference.getInstance(this).getUserLastLocation();
        return last == null ? 0 : last.latitude;
    }

    public double getLongitude() {
        LatLng last = AppPreference.getInstance(this).getUserLastLocation();
        return last == null ? 0 : last.longitude;
    }

    /** The user's last known location, or null when none was stored yet. */
    public static Location getCurrentLocation(Context context) {
        LatLng last = AppPreference.getInstance(context).getUserLastLocation();
        if (last == null || (last.latitude == 0 && last.longitude == 0)) {
            return null;
        }
        Location location = new Location("last_known");
        location.setLatitude(last.latitude);
        location.setLongitude(last.longitude);
        return location;
    }

    /**
     * Stores the device's last known location when location access is granted. Without force, a
     * location already stored is kept as it is.
     */
    public static void updateLocation(boolean force, Context context) {
        if (!force && getCurrentLocation(context) != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            LocationServices.getFusedLocationProviderClient(context).getLastLocation().addOnSuccessListener(location -> {
                if (location != null) {
                    AppPreference.getInstance(context).setUserLastLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                }
            });
        } catch (SecurityException e) {
            Print.printMessage(e);
        }
    }

    public void setAppStateCallback(AppStateCallback appStateCallback) {
        this.appStateCallback = appStateCallback;
    }

    /**
     * Registers this device (its id and push token, with the last location when there is one) for
     * the current city; an empty city id takes the device off every city. A registration that
     * fails stays pending until postPendingRequest sends it again.
     */
    public void registerDevice(Location location) {
        registeredLocation = location;
        registrationPending = true;
        postPendingRequest(this, false);
    }

    public void registerDevice() {
        registerDevice(registeredLocation);
    }

    /** Sends the kept issue reports, and the device registration if it is still pending (or always, with force). */
    public void postPendingRequest(Context context, boolean force) {
        RaiAddNotes_Fr.sendPendingReports(context, null);
        if (!registrationPending && !force)
            return;
        try {
            Connection connection = Connection.getController(context);
            connection.addPart("city_id", Utils.city_UDID);
            connection.addPart("device_id", Constants.android_DeviceId);
            connection.addPart("api_version", "6.0");
            connection.addPart("registration_id", getSharedPreferences("GCM_Registrar", MODE_PRIVATE)
                    .getString("registration_id", ""));
            if (registeredLocation != null) {
                connection.addPart("latitude", String.valueOf(registeredLocation.getLatitude()));
                connection.addPart("longitude", String.valueOf(registeredLocation.getLongitude()));
            }
            connection.post(APIConstant.getRegisterDeviceAPI(), new Connection.Callback() {
                @Override
                public void onSuccess(String result) {
                    registrationPending = false;
                }

                @Override
                public void onFailure() {
                    Print.printMessage("UILApplication", "device registration stays pending");
                }
            });
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    /** Fetches the city's utility-billing site settings and stores them in AppPreference. */
    public void fetchIncodeSiteSettings(CityInfo cityInfo) {
        if (cityInfo == null || !cityInfo.isUtilityBillingEnabled())
            return;
        GetIncodeSiteSettingsAPIController.newInstance(this).postData().startWebService(
                new WebControllerCallback<HashMap<String, IncodeSiteSetting>>() {
                    @Override
                    public void pre() {
                    }

                    @Override
                    public void postSuccess(HashMap<String, IncodeSiteSetting> result) {
                        AppPreference.getInstance(UILApplication.this).saveIncodeSiteSettings(new Gson().toJson(result));
                    }

                    @Override
                    public void postFail(APIController apiController, String errorMessage) {
                        Print.printMessage("UILApplication", "site settings: " + errorMessage);
                    }

                    @Override
                    public void onNetworkError() {
                    }

                    @Override
                    public void onTokenExp() {
                    }
                });
    }

    /** The utility site's settings as last stored, or null before any fetch. */
    public IncodeSiteSetting getIncodeUtilitySiteSetting() {
        return AppPreference.getInstance(this).getIncodeSiteSettingMap().get("utility");
    }
}
