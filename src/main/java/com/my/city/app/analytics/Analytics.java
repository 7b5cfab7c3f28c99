/*
 * Sends named app events to both Countly and Firebase Analytics, swallowing and printing any
 * exception so that analytics never interrupts the caller. Event names are normalised by replacing
 * spaces with underscores and upper-casing them. The two convenience methods build a parameter
 * Bundle and delegate to the main logEvent.
 */
package com.my.city.app.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.my.city.app.Print;

import ly.count.android.sdk.Countly;

public class Analytics {

    /**
     * Countly records only the normalised name with a count of 1, and the params bundle goes only
     * to Firebase. For example, "Report Issue" is recorded as "REPORT_ISSUE".
     */
    public static void logEvent(Activity activity, String event, Bundle params) {
        try {

            if (params == null) {
                params = new Bundle();
            }

            if (Countly.sharedInstance().isInitialized()) {
                Countly.sharedInstance().events().recordEvent(event.replace(" ", "_").toUpperCase().trim(), 1);
            } else {
                Print.printMessage("Countly is not initialized!");
            }
            // Screen-view events are recorded in Countly only; any name equal to "SCREEN_VIEW" in
            // any case skips Firebase.
            if (!event.equalsIgnoreCase("SCREEN_VIEW")) {
                FirebaseAnalytics.getInstance(activity).logEvent(event.replace(" ", "_").toUpperCase().trim(), params);
            }

        } catch (Exception e) {
            Print.printMessage(e);
        }

    }

    public static void logEvent(Activity activity, String event, String itemId, String itemName) {
        try {
            Bundle params = new Bundle();
            params.putString("item_id", itemId);
            params.putString("item_name", itemName);
            logEvent(activity, event, params);
        } catch (Exception e) {
            Print.printMessage(e);
        }

    }

    /**
     * Sends the screen name as a SCREEN_VIEW event, which by the check above reaches Countly but
     * not Firebase.
     */
    public static void setCurrentScreenName(Activity activity, String screenName) {
        try {
            Bundle params = new Bundle();
            params.putString("screen_name", screenName);
            logEvent(activity, FirebaseAnalytics.Event.SCREEN_VIEW, params);
        } catch (Exception e) {
            Print.printMessage(e);
        }

    }
}
