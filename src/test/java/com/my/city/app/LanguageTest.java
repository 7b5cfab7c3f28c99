package com.my.city.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.my.city.app.apicontroller.ServerTestSupport;
import com.my.city.app.utils.AppPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The app language chosen at start from the device language, over the replacement server. mvn -B -ntp test -Dtest=LanguageTest
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest extends ServerTestSupport {

    @Before
    public void forgetLanguage() {
        // AppPreference is a process-wide singleton: drop what earlier tests stored
        AppPreference.getInstance(RuntimeEnvironment.getApplication()).saveAppLanguage("");
        AppPreference.getInstance(RuntimeEnvironment.getApplication()).setLanguageFromAppsetting("");
    }

    /** Runs the launcher to the main screen. */
    private static MainActivity start(Activity splash) throws Exception {
        Intent next = LaunchTest.await(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        LaunchTest.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // drop what the main screen starts itself (the permission request)
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    private static String language(Activity activity) {
        return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    @Config(qualifiers = "es")
    public void startChoosesTheDeviceLanguageTheCityOffers() throws Exception {
        MainActivity main = start(LaunchTest.launch());
        assertEquals("es", AppPreference.getInstance(main).getAppLanguage());
        assertEquals("es", language(main));
    }

    @Test
    @Config(qualifiers = "fr")
    public void startFallsBackToTheDefaultForALanguageTheCityLacks() throws Exception {
        MainActivity main = start(LaunchTest.launch());
        assertEquals("en", AppPreference.getInstance(main).getAppLanguage());
        assertEquals("en", language(main));
    }
}
