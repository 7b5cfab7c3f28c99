package com.my.city.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.my.city.app.apicontroller.ServerTestSupport;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Utils;
import com.my.city.stub.CityData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The start as a user sees it: the launcher fetches the city, then the main screen shows its home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends ServerTestSupport {

    @Before
    public void startApp() throws Exception {
        // WorkManager outlives each test's application: start it afresh
        for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // the device creates the library providers of the manifest; Robolectric does not
        Robolectric.setupContentProvider(TedPermissionProvider.class);
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder()
                .setDefaultProcessName(android.app.Application.getProcessName()).build());
        Constants.android_DeviceId = "device-1";
        Utils.city_UDID = CityData.CITY_ID;
    }

    @Test
    public void launcherDownloadsTheCityAndOpensItsHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashMainActivity splash = Robolectric.buildActivity(SplashMainActivity.class, launch).setup().get();
        Intent next = await(() -> shadowOf(splash).getNextStartedActivity());
        assertNotNull("the splash routed nowhere", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Fragment home = await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        assertTrue(String.valueOf(home), home instanceof HomeFragment);
    }

    /** A refused download shows the retry screen; a tap on it downloads again and goes on to the main screen. */
    @Test
    public void refusedDownloadShowsRetryThatThenSucceeds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppPreference.getInstance(context).saveAppLanguage("xx");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashMainActivity splash = Robolectric.buildActivity(SplashMainActivity.class, launch).setup().get();
        Dialog retry = await(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();   // the progress dialog is an AlertDialog
            return shown != null && !(shown instanceof AlertDialog) && shown.isShowing() ? shown : null;
        });
        assertNotNull("no retry screen", retry);
        TextView retryText = (TextView) ((ViewGroup) retry.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(context.getString(R.string.retry), retryText.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        AppPreference.getInstance(context).saveAppLanguage("en");
        retryText.performClick();
        Intent next = await(() -> shadowOf(splash).getNextStartedActivity());
        assertNotNull("the retry routed nowhere", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
