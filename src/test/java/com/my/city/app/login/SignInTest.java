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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.my.city.app.CalendarFragment;
import com.my.city.app.HomeFragment;
import com.my.city.app.MainActivity;
import com.my.city.app.R;
import com.my.city.app.RAI.RaiLocation_Fr;
import com.my.city.app.account.LinkAccountFragment;
import com.my.city.app.apicontroller.ServerTestSupport;
import com.my.city.app.database.DBHelper;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.UILApplication;
import com.my.city.app.utils.Utils;
import com.my.city.app.wastercalendar.fragment.WasteCalendarFragment;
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
 * (checked by the replacement server), the login gate before a menu item, logout, and the
 * restricted-access gate.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ServerTestSupport {

    private static final String POPUP = "default_popup_login_enable = 1, login_type = '0', show_login_button = 'yes',"
            + " first_name_required = 1, email_required = 1";
    private static final String INSITE = "insite_login_enable = 1, login_type = '2'";

    private SQLiteDatabase db;
    private MainActivity host;
    private AppPreference preference;

    @Before
    public void setUp() throws Exception {
        // each test starts signed out: a fresh preference store (the singleton keeps the last test's)
        java.lang.reflect.Field singleton = AppPreference.class.getDeclaredField("pref");
        singleton.setAccessible(true);
        singleton.set(null, null);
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
        MainActivity.cityInfo = new java.util.ArrayList<>();
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> MainActivity.cityInfo.isEmpty() ? null : true);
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

    private Intent started;

    /** The sign-in screen that the main screen started for result 102. */
    private LoginActivity signInScreen() {
        started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, started).setup().get();
    }

    /** Types the resident's email and the password and taps sign in; waits for the server's answer. */
    private void signIn(LoginActivity login, String password) throws Exception {
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.edt_email)).setText("resident@riverton.example");
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_signIn).performClick();
        await(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null ? true : null);
    }

    /** Signs the resident in on the sign-in screen and hands its result to the main screen. */
    private void signInAndReturn() throws Exception {
        LoginActivity login = signInScreen();
        signIn(login, "river-2025");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, shadowOf(login).getResultIntent());
    }

    /** Taps the dashboard tile with the name. */
    private void tap(String name) {
        RecyclerView list = host.findViewById(R.id.arcRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View tile = find(list, name);
        assertNotNull("no tile " + name, tile);
        tile.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found.hasOnClickListeners() ? found : ((ViewGroup) view).getChildAt(i).hasOnClickListeners() ? ((ViewGroup) view).getChildAt(i) : found;
            }
        return null;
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
        LoginActivity login = signInScreen();
        signIn(login, "wrong");
        assertEquals(host.getString(R.string.invalid_login), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(preference.isUserLogin());

        signIn(login, "river-2025");
        assertTrue(login.isFinishing());
        assertTrue(preference.isUserLogin());
        assertEquals(CityData.RESIDENT, server.getData().sessions.get(preference.getSessionId()));
        shadowOf(host).receiveResult(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(host.getString(R.string.welcome_user) + "Jane Resident", ShadowToast.getTextOfLatestToast());
        assertEquals("Jane Resident", ((TextView) header(R.id.userName)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(current() instanceof LinkAccountFragment);
    }

    /** Login gate: an item that asks for sign-in opens the sign-in screen instead; once signed in, the item opens. */
    @Test
    public void loginGateBeforeAMenuItem() throws Exception {
        start(INSITE);
        preference.setFirstTimeSignIn(false);
        tap("Events");
        assertTrue(current() instanceof HomeFragment);
        signInAndReturn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(current() instanceof CalendarFragment);
    }

    /** Logout: the server ends the session, the drawer shows a guest and the sign-in page comes again. */
    @Test
    public void logoutEndsTheServerSession() throws Exception {
        start(INSITE);
        preference.setFirstTimeSignIn(false);
        host.findViewById(R.id.signInBtnFromPrompt).performClick();
        signInAndReturn();
        String session = preference.getSessionId();
        assertEquals(View.VISIBLE, header(R.id.loginLayout).getVisibility());

        host.onSideMenuLogoutCall();
        assertTrue(await(() -> server.getData().sessions.containsKey(session) ? null : true));
        assertFalse(preference.isUserLogin());
        assertEquals(View.GONE, header(R.id.loginLayout).getVisibility());
        android.view.Menu menu = ((NavigationView) host.findViewById(R.id.navigationView)).getMenu();
        for (int i = 0; i < menu.size(); i++)
            assertFalse(String.valueOf(menu.getItem(i).getTitle()).equals(host.getString(R.string.logout)));
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    /** Restricted access: the member list comes from the city's URL; a wrong pair is refused, a member passes. */
    @Test
    public void restrictedAccessGate() throws Exception {
        db.execSQL("INSERT INTO restricted_access (user_name, password, user_name_keyboard, password_keyboard, bg_image,"
                + " csv_json_path, csv_user_field, csv_pass_field) VALUES ('Book number', 'SSN', 'text', 'text', '', ?,"
                + " 'book_number', 'ssn')", new Object[]{server.getUrl() + "api/members"});
        start("enable_restricted_access = 'yes'");
        host.updateUIAfterDbUpdate(false);
        Dialog gate = await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(R.id.edt_bookNumber) != null)
                    return d;
            return null;
        });
        assertNotNull(gate);
        type(gate, R.id.edt_bookNumber, "B-1001");
        type(gate, R.id.edt_ssnNumber, "987-65-4321");
        String refused = host.getString(R.string.invalid_login);
        assertNotNull(await(() -> {
            gate.findViewById(R.id.submit_bt).performClick();
            return refused.equals(ShadowToast.getTextOfLatestToast()) ? true : null;
        }));
        assertTrue(gate.isShowing());
        assertFalse(preference.getUnionLogin());

        type(gate, R.id.edt_ssnNumber, "123-45-6789");
        gate.findViewById(R.id.submit_bt).performClick();
        assertFalse(gate.isShowing());
        assertTrue(preference.getUnionLogin());
    }

    /**
     * Recycling for a signed-in user: the waste address step refuses an address without waste
     * collection; with the user's address the waste calendar lists that address's zones.
     */
    @Test
    public void wasteAddressStepAfterSignInGivesTheCalendarItsZones() throws Exception {
        db.execSQL("INSERT INTO menus (menu_item_id, menu_item_parent_id, menu_item_name, menu_item_type,"
                + " menu_item_subtype, show_on_dashboard, dashboard_order, menu_item_login_required)"
                + " VALUES ('2', '0', 'Recycling', 'MYRECYCLE', 'SECTION', 'yes', 2, 1)");
        start(INSITE);
        preference.setFirstTimeSignIn(false);
        tap("Recycling");
        signInAndReturn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(current() instanceof RaiLocation_Fr);
        ((EditText) host.findViewById(R.id.Street_Edt)).setText("9 Unknown Road");
        ShadowToast.reset();
        host.findViewById(R.id.nextButton).performClick();
        assertEquals("No waste collection at: 9 Unknown Road", await(() -> ShadowToast.getTextOfLatestToast()));

        ((EditText) host.findViewById(R.id.Street_Edt)).setText("12 Elm Street, Riverton");
        host.findViewById(R.id.nextButton).performClick();
        RecyclerView zones = await(() -> current() instanceof WasteCalendarFragment ? host.findViewById(R.id.listView) : null);
        zones.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        zones.layout(0, 0, 720, 1280);
        assertEquals(2, zones.getChildCount());
        assertNotNull(find(zones, "Elm North (Monday)"));
        assertNotNull(find(zones, "Recycling A (Thursday)"));
        assertEquals(2, preference.getWasteAccounts().size());
    }
}
