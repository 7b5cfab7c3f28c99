package com.my.city.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.my.city.app.apicontroller.ServerTestSupport;
import com.my.city.app.database.DBHelper;
import com.my.city.app.languagesetting.LanguageSettingFragment;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.UILApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The app language: chosen at start from the device language, and switched in the language screen
 * (server told, city database fetched again in the new language, main screen back), over the
 * replacement server. mvn -B -ntp test -Dtest=LanguageTest
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest extends ServerTestSupport {

    @Before
    public void forgetLanguage() throws Exception {
        // AppPreference and the database helper are process-wide singletons: drop the earlier test's
        java.lang.reflect.Field singleton = AppPreference.class.getDeclaredField("pref");
        singleton.setAccessible(true);
        singleton.set(null, null);
        DBHelper.setDbHelper(null);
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

    private static String newsMenuName() {
        try (Cursor c = UILApplication.application.getDbHelper().getReadableDatabase()
                .rawQuery("SELECT menu_item_name FROM menus WHERE menu_item_type = 'news'", null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static String allText(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(allText(((ViewGroup) view).getChildAt(i))).append('|');
        return text.toString();
    }

    /** Opens the language screen from the drawer (again while a late server answer still puts the home page back). */
    private static void openLanguageScreen(MainActivity main) {
        NavigationView nav = main.findViewById(R.id.navigationView);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        for (int attempt = 0; attempt < 5 && !(main.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof LanguageSettingFragment); attempt++) {
            // Robolectric runs no drawer animation: the drawer opens and closes at once
            drawer.openDrawer(GravityCompat.END, false);
            Menu menu = nav.getMenu();
            for (int i = 0; i < menu.size(); i++)
                if (menu.getItem(i).getTitle().toString().equals(main.getString(R.string.menu_language_settings)))
                    ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
            drawer.closeDrawer(GravityCompat.END, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LanguageSettingFragment);
    }

    /** Taps the row of the language name in the language screen. */
    private static void pickLanguage(MainActivity main, String name) {
        ViewGroup rows = main.findViewById(R.id.rvLanguage);
        // lay the list out now, so that its rows exist
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (allText(rows.getChildAt(i)).contains(name))
                rows.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen's refresh fetches the city in the device language, and the app then reads that file. */
    @Test
    @Config(qualifiers = "fr")
    public void startChoosesTheDeviceLanguageTheCityOffers() throws Exception {
        MainActivity main = start(LaunchTest.launch());
        assertEquals("fr", AppPreference.getInstance(main).getAppLanguage());
        assertEquals("fr", language(main));
        LaunchTest.await(() -> allText(main.findViewById(R.id.content_frame)).contains("Actualités") ? true : null);
        assertEquals("Actualités", newsMenuName());
        assertTrue(allText(main.findViewById(R.id.content_frame)).contains("Actualités"));
    }

    @Test
    @Config(qualifiers = "de")
    public void startFallsBackToTheDefaultForALanguageTheCityLacks() throws Exception {
        MainActivity main = start(LaunchTest.launch());
        assertEquals("en", AppPreference.getInstance(main).getAppLanguage());
        assertEquals("en", language(main));
    }

    /**
     * With no saved language the screen opens even when the city lists no language; with more
     * languages than the screen holds, a row tapped after scrolling asks for its own language.
     */
    @Test
    public void languageScreenOpensWithNoSavedLanguageAndScrolls() throws Exception {
        MainActivity main = start(LaunchTest.launch());
        AppPreference.getInstance(main).saveAppLanguage("");
        SQLiteDatabase db = UILApplication.application.getDbHelper().getWritableDatabase();
        db.execSQL("DELETE FROM language_info");
        openLanguageScreen(main);

        main.getSupportFragmentManager().popBackStackImmediate();
        for (int i = 10; i < 70; i++)
            db.execSQL("INSERT INTO language_info VALUES (?, ?, '')", new Object[]{"x" + i, "Language " + i});
        openLanguageScreen(main);
        ((RecyclerView) main.findViewById(R.id.rvLanguage)).scrollToPosition(59);
        pickLanguage(main, "Language 69");
        assertTrue(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString().contains("Language 69"));
    }

    /** Cancel changes nothing; confirm tells the server, fetches the city again in French and returns to the main screen. */
    @Test
    public void languageScreenSwitchesOnlyOnConfirm() throws Exception {
        MainActivity main = start(LaunchTest.launch());
        assertEquals("News", newsMenuName());

        openLanguageScreen(main);
        pickLanguage(main, "Français");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(server.getData().deviceLanguages.isEmpty());
        assertEquals("en", AppPreference.getInstance(main).getAppLanguage());
        assertEquals("News", newsMenuName());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LanguageSettingFragment);

        pickLanguage(main, "Français");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent relaunch = LaunchTest.await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals("{launch-test-device=fr}", server.getData().deviceLanguages.toString());
        assertEquals(SplashMainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(main.isFinishing());

        Activity splash = Robolectric.buildActivity(SplashMainActivity.class, relaunch).setup().get();
        MainActivity again = start(splash);
        assertEquals("Actualités", newsMenuName());
        assertEquals("fr", language(again));
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        assertTrue(allText(again.findViewById(R.id.content_frame)).contains("Actualités"));
    }
}
