package com.my.city.app.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.my.city.app.database.DBHelper;

/** The app's Application: reachable as {@link #application}; tells when the app goes to and from the background. */
public class UILApplication extends Application {

    public interface AppStateCallback {
        void onAppDidEnterForeground();

        void onAppDidEnterBackground();
    }

    public static UILApplication application;

    private DBHelper dbHelper;
    private AppStateCallback appStateCallback;
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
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

    public void setAppStateCallback(AppStateCallback appStateCallback) {
        this.appStateCallback = appStateCallback;
    }
}
