package com.my.city.app;

import android.util.Log;

/** The app's logging: every catch block and trace message goes through here to logcat. */
public class Print {
    private static final String TAG = "MyCity";

    public static void printMessage(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void printMessage(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void printMessage(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void printMessage(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void log(Throwable e) {
        printMessage(e);
    }

    public static void e(Throwable e) {
        printMessage(e);
    }

    /** Named after the crash reporter it once fed; logs the place and the exception. */
    public static void logMint(String tag, String place, Throwable e) {
        printMessage(tag, place, e);
    }
}
