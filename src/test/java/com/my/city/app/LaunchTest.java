package com.my.city.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.utils.Constants;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.my.city.stub.CityServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.Supplier;

/**
 * The start, as a user starts the app: the replacement city server up on loopback, the launcher activity
 * found through its MAIN/LAUNCHER intent; screenshots of each screen reached go to target/screenshots.
 * mvn -B -ntp test -Dtest=LaunchTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private CityServer server;

    @Before
    public void startServer() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server = new CityServer(folder.newFolder("files")).start();
        System.setProperty(APIConstant.SERVER_URL_PROPERTY, server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the value is there (or 15 s have passed). */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        T found;
        while ((found = value.get()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return found;
    }

    public static Activity launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // WorkManager runs work only in the app's default process: make Robolectric's process that one
        ctx.getApplicationInfo().processName = android.app.Application.getProcessName();
        // Robolectric's device has no ANDROID_ID, which UILApplication takes as the device id
        Constants.android_DeviceId = "launch-test-device";
        // Robolectric installs no content providers from the manifest: install the permission library's
        Robolectric.setupContentProvider(TedPermissionProvider.class, "com.my.city.app.tedpermissionprovider");
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(cls, launch).setup().get();
    }

    @Test
    public void startDownloadsTheCityAndOpensTheMainScreen() throws Exception {
        Activity splash = launch();
        assertEquals(SplashMainActivity.class, splash.getClass());
        Screenshots.save(splash, "splash");
        Intent next = await(() -> shadowOf(splash).getNextStartedActivity());
        assertNotNull("the splash routed nowhere", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        Screenshots.save(main, "main");

        // the drawer, built at the start: "My activity" with the notifications and my reports, "My apps" with the city's main menu
        androidx.drawerlayout.widget.DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(android.view.Gravity.END, false);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.view.Menu menu = ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.navigationView)).getMenu();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            titles.append(menu.getItem(i).getTitle()).append(menu.getItem(i).hasSubMenu() ? ":" : "|");
            for (int j = 0; menu.getItem(i).hasSubMenu() && j < menu.getItem(i).getSubMenu().size(); j++)
                titles.append(menu.getItem(i).getSubMenu().getItem(j).getTitle()).append('|');
        }
        assertTrue(titles.toString(), titles.toString().startsWith(
                "Language settings|City Hall|My activity:Notifications|My Reports|My apps:Home|Notices|News|City Contacts|"));
        Screenshots.save(main, "drawer");
    }
}
