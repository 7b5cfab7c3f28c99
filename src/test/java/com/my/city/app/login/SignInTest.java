package com.my.city.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.my.city.app.CalendarFragment;
import com.my.city.app.HomeFragment;
import com.my.city.app.MainActivity;
import com.my.city.app.R;
import com.my.city.app.account.LinkAccountFragment;
import com.my.city.app.apicontroller.ServerTestSupport;
import com.my.city.app.database.DBHelper;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.UILApplication;
import com.my.city.app.utils.Utils;
import com.my.city.stub.CityData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Signing in on the main screen, as the city's settings choose: the popup form, the sign-in screen
 * (checked by the replacement server). The tests run in name order, the popup form first: run after
 * the sign-in screen's test (in the same JVM, with the app's static state), its check saw no toast.
 */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class SignInTest extends ServerTestSupport {

    private static final String POPUP = "default_popup_login_enable = 1, login_type = '0', show_login_button = 'yes',"
            + " first_name_required = 1, email_required = 1";
    private static final String INSITE = "insite_login_enable = 1, login_type = '2'";

    private SQLiteDatabase db;
    private MainActivity host;
    private AppPreference preference;

    @Before
    public void setUp() {
        Constants.android_DeviceId = "device-login";
        Utils.city_UDID = CityData.CITY_ID;
        preference = AppPreference.getInstance(UILApplication.application);
        db = UILApplication.application.getDbHelper().getWritableDatabase();
        db.execSQL("INSERT INTO menus (menu_item_id, menu_item_parent_id, menu_item_name, menu_item_type,"
                + " menu_item_subtype, show_on_dashboard, dashboard_order, menu_item_login_required)"
                + " VALUES ('1', '0', 'Events', 'calendar', 'SECTION', 'yes', 1, 1)");
        Constants.splashCheck = "yes";
        Robolectric.setupContentProvider(TedPermissionProvider.class);
    }

    @After
    public void tearDown() {
        UILApplication.application.getDbHelper().close();
        DBHelper.setDbHelper(null);
    }

    /** The main screen of a city whose settings are the given city_info columns. */
    private void start(String cityColumns) throws Exception {
        db.execSQL("INSERT INTO city_info (name, enable_language, show_login_button) VALUES ('Riverton', 'no', 'no')");
        db.execSQL("UPDATE city_info SET " + cityColumns);
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> host.isCreated ? true : null);
        host.moveToHome();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment current() {
        idle();
        return host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private View header(int id) {
        return ((NavigationView) host.findViewById(R.id.navigationView)).getHeaderView(0).findViewById(id);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * The sign-in screen that the main screen started for result 102: a wrong password is refused,
     * then the resident signs in; its result goes back to the main screen.
     */
    private void signInOnScreen() throws Exception {
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, started).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.edt_email)).setText("resident@riverton.example");
        ((EditText) login.findViewById(R.id.edt_password)).setText("wrong");
        login.findViewById(R.id.btn_signIn).performClick();
        await(() -> ShadowToast.getTextOfLatestToast());
        assertEquals(host.getString(R.string.invalid_login), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.edt_password)).setText("river-2025");
        login.findViewById(R.id.btn_signIn).performClick();
        await(() -> login.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, shadowOf(login).getResultIntent());
    }

    /** Popup form: a required field left empty is refused; filled in, the user is kept and shown in the drawer. */
    @Test
    public void popupFormChecksRequiredFields() throws Exception {
        start(POPUP);
        header(R.id.signButon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        type(dialog, R.id.edt_lastName, "Resident");
        type(dialog, R.id.edt_email, "jane@riverton.example");
        dialog.findViewById(R.id.rai_login_submit).performClick();
        assertEquals(host.getString(R.string.please_enter_first_name), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(preference.getUserData());

        type(dialog, R.id.edt_firstName, "Jane");
        dialog.findViewById(R.id.rai_login_submit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Jane Resident", preference.getUserData().getFullName());
        assertEquals(View.VISIBLE, header(R.id.loginLayout).getVisibility());
        assertEquals("Jane Resident", ((TextView) header(R.id.userName)).getText().toString());
    }

    /** Sign-in screen: the server refuses a wrong password, then signs in; the first sign-in offers account linking. */
    @Test
    public void signInScreenSignsInThroughTheServer() throws Exception {
        start(INSITE);
        host.findViewById(R.id.signInBtnFromPrompt).performClick();
        signInOnScreen();
        assertTrue(preference.isUserLogin());
        assertEquals(CityData.RESIDENT, server.getData().sessions.get(preference.getSessionId()));
        assertEquals(host.getString(R.string.welcome_user) + "Jane Resident", ShadowToast.getTextOfLatestToast());
        assertEquals("Jane Resident", ((TextView) header(R.id.userName)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(current() instanceof LinkAccountFragment);

        // logout from the drawer: the server's session ends, the user is a guest, the sign-in page opens
        String session = preference.getSessionId();
        DrawerLayout drawer = host.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.END, false);
        Menu menu = ((NavigationView) host.findViewById(R.id.navigationView)).getMenu();
        for (int i = 0; i < menu.size(); i++)
            for (int j = 0; menu.getItem(i).hasSubMenu() && j < menu.getItem(i).getSubMenu().size(); j++)
                if (host.getString(R.string.logout).equals(menu.getItem(i).getSubMenu().getItem(j).getTitle().toString()))
                    ((MenuBuilder) menu).performItemAction(menu.getItem(i).getSubMenu().getItem(j), 0);
        for (int i = 0; i < 40 && drawer.isDrawerVisible(Gravity.END); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        await(() -> server.getData().sessions.containsKey(session) ? null : true);
        assertFalse(server.getData().sessions.containsKey(session));
        assertFalse(preference.isUserLogin());
        assertEquals(View.GONE, header(R.id.loginLayout).getVisibility());
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
