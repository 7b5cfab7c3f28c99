/*
 * Runs the launcher against the test server in two failure cases and expects the retry dialog
 * instead of a started activity. Both tests launch through LaunchTest and poll with its await
 * until the latest dialog is showing and is not an AlertDialog. That check is what tells the retry
 * screen apart from the progress dialog. The refused-download test then makes the next download
 * acceptable and taps the retry text, expecting MainActivity to be started.
 */
package com.my.city.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;


import com.my.city.app.apicontroller.ServerTestSupport;
import com.my.city.app.utils.AppPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/** The launcher's retry screen: the city server refuses the download; a tap on retry downloads again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashRetryTest extends ServerTestSupport {

    @Test
    public void refusedDownloadShowsRetryThatThenSucceeds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppPreference.getInstance(context).saveAppLanguage("xx");   // a language the server refuses
        Activity splash = LaunchTest.launch();
        // await keeps polling until the lambda returns a non-null dialog, so a progress dialog
        // that is still showing is passed over.
        Dialog retry = LaunchTest.await(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();   // the progress dialog is an AlertDialog
            return shown != null && !(shown instanceof AlertDialog) && shown.isShowing() ? shown : null;
        });
        assertNotNull("no retry screen", retry);
        // The retry screen's only content is a single text view, read as the first child of the
        // dialog's content frame.
        TextView retryText = (TextView) ((ViewGroup) retry.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(context.getString(R.string.retry), retryText.getText().toString());
        // While the download is refused, the splash must not have routed anywhere yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The language is set back to one the server accepts before the tap, so the retried
        // download succeeds.
        AppPreference.getInstance(context).saveAppLanguage("en");
        retryText.performClick();
        // getNextStartedActivity returns null until an activity is started, so polling it waits
        // for the route after retry.
        Intent next = LaunchTest.await(() -> shadowOf(splash).getNextStartedActivity());
        assertNotNull("the retry routed nowhere", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Offline, with the local data flag set but no database on the device, the launcher offers the retry. */
    @Test
    public void offlineWithoutItsDatabaseOffersRetry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With the local data flag set and no active network, the launcher can neither use a
        // database nor download one.
        AppPreference.getInstance(context).saveLocalData(true);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity splash = LaunchTest.launch();
        Dialog retry = LaunchTest.await(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && !(shown instanceof AlertDialog) && shown.isShowing() ? shown : null;
        });
        assertNotNull("the launcher stayed on its splash", retry);
        // The splash stays open behind the retry dialog rather than finishing.
        assertFalse(splash.isFinishing());
    }
}
