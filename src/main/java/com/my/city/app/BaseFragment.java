package com.my.city.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.my.city.app.apicontroller.APIController;
import com.my.city.app.apicontroller.Connection;
import com.my.city.app.apicontroller.WebControllerCallback;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Utils;

/**
 * Fragment base of the app's screens: a progress dialog, toasts, a confirmation dialog, the
 * location permission check, and hooks through which MainActivity asks the screen about back.
 */
public class BaseFragment extends Fragment {

    private ProgressDialog mProgressDialog;

    /** Listener of showConfirmationDialog's two buttons. */
    public interface OnConfirmationListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * A screen's server call: the progress dialog shows while it runs; a refusal or no network
     * closes it with a toast. The screen handles the answer in postSuccess.
     */
    public abstract class ServerCallback implements WebControllerCallback<String> {
        @Override
        public void pre() {
            showProgressDialog();
        }

        @Override
        public void postFail(APIController apiController, String errorMessage) {
            dismissProgressDialog();
            showToast(errorMessage);
        }

        @Override
        public void onNetworkError() {
            dismissProgressDialog();
            showToast(getString(R.string.no_internet));
        }

        @Override
        public void onTokenExp() {
            onNetworkError();
        }
    }

    /** A city server call for this city and device, or null (after a toast) when offline. */
    protected Connection cityCall() {
        if (!Constants.isOnline(getActivity())) {
            showToast(getString(R.string.no_internet));
            return null;
        }
        return cityCall(getActivity());
    }

    /** A city server call for this city and device. */
    public static Connection cityCall(Context context) {
        Connection controller = Connection.getController(context);
        controller.addPart("city_id", Utils.city_UDID);
        controller.addPart("device_id", Constants.android_DeviceId);
        return controller;
    }

    /** Adds the signed-in user's session as session_key. */
    protected void addSession(Connection controller) {
        String session = sessionKey(getActivity());
        if (session != null) {
            controller.addPart("session_key", session);
        }
    }

    /** The signed-in user's session (the web login's session first); null for a guest. */
    public static String sessionKey(Context context) {
        AppPreference preference = AppPreference.getInstance(context);
        if (preference.isHasWebLoginSession() && preference.isUserLogin()) {
            return preference.getWebLoginSession();
        } else if (preference.hasSessionData() && preference.isUserLogin()) {
            return preference.getSessionId();
        }
        return null;
    }

    public void showProgressDialog() {
        try {
            if (getActivity() == null) {
                return;
            }
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setCancelable(false);
            }
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    public void dismissProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    public void showToast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    /** Asks for a yes/no answer; the positive button calls onConfirm, the negative onCancel. */
    public void showConfirmationDialog(String title, String message, String positiveText, String negativeText,
                                       final OnConfirmationListener listener) {
        if (getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(negativeText, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    /** True when the fine location permission is granted. */
    public boolean isLocationPermissionEnable() {
        return getContext() != null && ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** A screen returns true to make MainActivity ignore back. */
    public boolean isBackPressedDisable() {
        return false;
    }

    /** A screen returns true to handle back itself in onBackPressed. */
    public boolean shouldOverrideOnBackPressed() {
        return false;
    }

    public void onBackPressed() {
    }
}
