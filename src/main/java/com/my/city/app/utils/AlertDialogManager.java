/*
 * Builds the dialog once in the constructor and shows it each time show() is called. Both buttons
 * forward the which value to the same AlertListener.
 */
package com.my.city.app.utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A two-button alert; the listener gets the button pressed as DialogInterface reports it
 * (-1 positive, -2 negative).
 */
public class AlertDialogManager {

    public interface AlertListener {
        void onAlertClick(int btnNum);
    }

    private final AlertDialog dialog;

    public AlertDialogManager(Activity activity, boolean cancelable, String title, String message,
                              String btnPositive, String btnNegative, AlertListener listener) {
        // Only the two buttons call the listener; a cancelable dialog closed by back or an outside
        // touch calls nothing.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(btnPositive, (d, which) -> listener.onAlertClick(which))
                .setNegativeButton(btnNegative, (d, which) -> listener.onAlertClick(which))
                .create();
    }

    public void show() {
        dialog.show();
    }
}
