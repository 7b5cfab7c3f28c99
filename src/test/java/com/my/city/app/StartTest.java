package com.my.city.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.my.city.app.apicontroller.ServerTestSupport;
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

/** The start as a user sees it: the launcher fetches the city, then the main screen shows its home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends ServerTestSupport {

    @Before
    public void startApp() {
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
}
