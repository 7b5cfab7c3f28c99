/*
 * Drives the main screen's sign-in paths end to end against the test server from
 * ServerTestSupport. Each test builds its city through start, with settings given as a SET clause
 * such as POPUP or INSITE, then builds MainActivity and waits for it to load the city info.
 * Sign-in activities that the host starts are built from the recorded intents by signInScreen and
 * filled in by signIn, and their results go back to the host through receiveResult. setUp resets
 * the AppPreference singleton and inserts a login-required Events tile, so each test starts signed
 * out with one gated item. The checks read the drawer header, the fragment in content_frame,
 * toasts, dialogs, and the server's own session and account data.
 */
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
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.my.city.app.CalendarFragment;
import com.my.city.app.HomeFragment;
import com.my.city.app.LaunchTest;
import com.my.city.app.MainActivity;
import com.my.city.app.R;
import com.my.city.app.MenuRoutingTest;
import com.my.city.app.WebLoginActivity;
import com.my.city.app.account.AccountFoundFragment;
import com.my.city.app.RAI.RaiLocation_Fr;
import com.my.city.app.account.LinkAccountFragment;
import com.my.city.app.account.UBAddAccountSelectionFragment;
import com.my.city.app.common.fragment.MyReports_Fr;
import com.my.city.app.profile.ProfileFragment;
import com.my.city.app.utilitybilling.UtilityBillingMainFragment;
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

    /**
     * Each setting is a SET clause appended to the UPDATE in start, so it overrides the defaults
     * of the inserted city row; POPUP, for instance, turns show_login_button back to 'yes'.
     */
    private static final String POPUP = "default_popup_login_enable = 1, login_type = '0', show_login_button = 'yes',"
            + " first_name_required = 1, email_required = 1";
    private static final String INSITE = "insite_login_enable = 1, login_type = '2'";
    private static final String TIDC = "tidc_login_enable = 1, web_login_enable = 1, login_type = '2'";
    private static final String WEB = "web_login_enable = 1, login_type = '1'";
    /**
     * The email the tests sign in with; the password the server accepts for it is given at the
     * signIn calls.
     */
    private static final String RESIDENT = "resident@riverton.example";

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
        // The city id that the server's data is keyed by.
        Utils.city_UDID = CityData.CITY_ID;
        preference = AppPreference.getInstance(UILApplication.application);
        db = UILApplication.application.getDbHelper().getWritableDatabase();
        // Events is a calendar tile on the dashboard with menu_item_login_required 1, so tapping
        // it goes through the login gate.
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
        // The inserted row first turns off language choice and the login button; the UPDATE then
        // applies the test's settings on top.
        db.execSQL("INSERT INTO city_info (name, enable_language, show_login_button) VALUES ('Riverton', 'no', 'no')");
        db.execSQL("UPDATE city_info SET " + cityColumns);
        // Emptied before the activity is built, so the await below holds until the activity has
        // loaded the city info again.
        MainActivity.cityInfo = new java.util.ArrayList<>();
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> MainActivity.cityInfo.isEmpty() ? null : true);
        host.moveToHome();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first, so any queued fragment transaction is committed before content_frame is read.
     */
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
    private LoginActivity login;

    /** The sign-in screen that the main screen started for a result (102, or 101 for onboarding), opened from it. */
    private LoginActivity signInScreen() {
        return signInScreen(LoginActivity.class);
    }

    private <T extends Activity> T signInScreen(Class<T> type) {
        // Keeps the intent in started, because receiveResult later needs it to match the host's
        // request.
        started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        // The screen is built from the very intent the host sent, so its extras, such as
        // key_open_page_id, reach it.
        T screen = Robolectric.buildActivity(type, started).setup().get();
        // Makes the screen's getCallingActivity return the host.
        shadowOf(screen).setCallingActivity(host.getComponentName());
        // An OnboardActivity is a LoginActivity too (signIn accepts it), so it is also remembered
        // in login.
        if (screen instanceof LoginActivity)
            login = (LoginActivity) screen;
        return screen;
    }

    /** Types the email and the password and taps sign in; waits for the server's answer. */
    private void signIn(LoginActivity login, String email, String password) throws Exception {
        // Clearing toasts first keeps an earlier toast from ending the wait below.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.edt_email)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_signIn).performClick();
        // A successful sign-in finishes the screen and a refused one shows a toast; the lambda
        // answers null until either happens.
        await(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null ? true : null);
    }

    /** Signs the resident in on the sign-in screen and hands its result to the main screen. */
    private void signInAndReturn() throws Exception {
        signInAndReturn(signInScreen(), RESIDENT, "river-2025");
    }

    private void signInAndReturn(LoginActivity login, String email, String password) throws Exception {
        signIn(login, email, password);
        // The result is handed back only if it is RESULT_OK, with the screen's own result intent
        // and the started intent that identifies the request.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, shadowOf(login).getResultIntent());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the dashboard tile with the name. */
    private void tap(String name) {
        // Measuring and laying out at 720 by 1280 makes the tiles exist as child views before one
        // is looked up by name.
        RecyclerView list = host.findViewById(R.id.arcRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View tile = MenuRoutingTest.find(list, name);
        assertNotNull("no tile " + name, tile);
        tile.performClick();
    }

    /** Popup form: a required field left empty is refused; filled in, the user is kept and shown in the drawer. */
    @Test
    public void popupFormChecksRequiredFields() throws Exception {
        start(POPUP);
        // With POPUP, the header's sign button opens the popup form as a dialog.
        header(R.id.signButon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        type(dialog, R.id.edt_lastName, "Resident");
        type(dialog, R.id.edt_email, "jane@riverton.example");
        dialog.findViewById(R.id.rai_login_submit).performClick();
        // first_name_required is 1, so an empty first name is refused with a toast; the dialog
        // stays open and no user is saved.
        assertEquals(host.getString(R.string.please_enter_first_name), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(preference.getUserData());

        type(dialog, R.id.edt_firstName, "Jane");
        dialog.findViewById(R.id.rai_login_submit).performClick();
        assertFalse(dialog.isShowing());
        // The stored full name joins the first and last names with a space.
        assertEquals("Jane Resident", preference.getUserData().getFullName());
        assertEquals(View.VISIBLE, header(R.id.loginLayout).getVisibility());
        assertEquals("Jane Resident", ((TextView) header(R.id.userName)).getText().toString());
    }

    /** A sign-in that comes back without a result intent still goes on: the stored user is greeted. */
    @Test
    public void signInWithoutResultIntentStillGreetsTheUser() throws Exception {
        start(INSITE);
        preference.saveUserData(new org.json.JSONObject().put("first_name", "Jane").put("last_name", "Resident"));
        preference.setUserLogin(true);
        // 102 is the request code of the sign-in screen. The result intent is null, so the
        // greeting must come from the user already stored.
        shadowOf(host).callOnActivityResult(102, android.app.Activity.RESULT_OK, null);
        assertEquals(host.getString(R.string.welcome_user) + "Jane Resident", ShadowToast.getTextOfLatestToast());
    }

    /** Sign-in screen: the server refuses a wrong password, then signs in; the first sign-in shows the user's linked account. */
    @Test
    public void signInScreenSignsInThroughTheServer() throws Exception {
        start(INSITE);
        host.findViewById(R.id.signInBtnFromPrompt).performClick();
        LoginActivity login = signInScreen();
        // A wrong password leaves the screen open, with the invalid_login toast and the user
        // signed out.
        signIn(login, RESIDENT, "wrong");
        assertEquals(host.getString(R.string.invalid_login), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(preference.isUserLogin());

        signIn(login, RESIDENT, "river-2025");
        assertTrue(login.isFinishing());
        assertTrue(preference.isUserLogin());
        // The session id the app stored is expected in the server's session table, mapped to the
        // resident.
        assertEquals(CityData.RESIDENT, server.getData().sessions.get(preference.getSessionId()));
        shadowOf(host).receiveResult(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(host.getString(R.string.welcome_user) + "Jane Resident", ShadowToast.getTextOfLatestToast());
        assertEquals("Jane Resident", ((TextView) header(R.id.userName)).getText().toString());
        // Advancing the main looper two seconds runs work that the result posted with a delay; the
        // first sign-in then shows the resident's found account.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(current() instanceof AccountFoundFragment);
        assertEquals(host.getString(R.string.found_account_header, "100-200-300"), text(current().getView(), R.id.txt_number));
        assertEquals(RESIDENT, text(current().getView(), R.id.userEmail));
        current().getView().findViewById(R.id.btn_continue).performClick();
        assertTrue(current() instanceof UtilityBillingMainFragment);
    }

    /** Login gate: an item that asks for sign-in opens the sign-in screen instead; once signed in, the item opens. */
    @Test
    public void loginGateBeforeAMenuItem() throws Exception {
        start(INSITE);
        // First-time sign-in is off here, so after signing in the calendar is expected rather than
        // the found-account page.
        preference.setFirstTimeSignIn(false);
        tap("Events");
        // The gated tile leaves the home screen in place and starts the sign-in screen, which
        // signInAndReturn picks up.
        assertTrue(current() instanceof HomeFragment);
        signInAndReturn();
        // an item waits for the sign-in: going on as a guest is not offered
        assertEquals(View.GONE, login.findViewById(R.id.skipButton).getVisibility());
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
        // Kept to check that the server drops this session after logout.
        String session = preference.getSessionId();
        assertEquals(View.VISIBLE, header(R.id.loginLayout).getVisibility());

        host.onSideMenuLogoutCall();
        // The lambda answers null while the server still holds the session, so the wait ends once
        // it is gone.
        assertTrue(await(() -> server.getData().sessions.containsKey(session) ? null : true));
        assertFalse(preference.isUserLogin());
        assertEquals(View.GONE, header(R.id.loginLayout).getVisibility());
        android.view.Menu menu = ((NavigationView) host.findViewById(R.id.navigationView)).getMenu();
        for (int i = 0; i < menu.size(); i++)
            assertFalse(String.valueOf(menu.getItem(i).getTitle()).equals(host.getString(R.string.logout)));
        // Logout also starts the sign-in screen and finishes the main screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    /** Restricted access: the member list comes from the city's URL; a wrong pair is refused, a member passes. */
    @Test
    public void restrictedAccessGate() throws Exception {
        // Points csv_json_path at the test server's member list and names book_number and ssn as
        // the fields compared with the two typed values.
        db.execSQL("INSERT INTO restricted_access (user_name, password, user_name_keyboard, password_keyboard, bg_image,"
                + " csv_json_path, csv_user_field, csv_pass_field) VALUES ('Book number', 'SSN', 'text', 'text', '', ?,"
                + " 'book_number', 'ssn')", new Object[]{server.getUrl() + "api/members"});
        start("enable_restricted_access = 'yes'");
        host.updateUIAfterDbUpdate(false);
        // The lambda looks through every shown dialog for the one that holds edt_bookNumber, and
        // answers null until one is showing.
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
        // The click sits inside the lambda, so the submit is repeated on each try until the
        // refusal toast appears.
        assertNotNull(await(() -> {
            gate.findViewById(R.id.submit_bt).performClick();
            return refused.equals(ShadowToast.getTextOfLatestToast()) ? true : null;
        }));
        assertTrue(gate.isShowing());
        assertFalse(preference.getUnionLogin());

        type(gate, R.id.edt_ssnNumber, "123-45-6789");
        gate.findViewById(R.id.submit_bt).performClick();
        // The pair found in the member list closes the gate and sets the union login.
        assertFalse(gate.isShowing());
        assertTrue(preference.getUnionLogin());
    }

    /** Onboarding from the main screen (TIDC): going on makes the user a guest; signing in returns 101 to the main screen. */
    @Test
    public void onboardingSignsInOrGoesOn() throws Exception {
        start(TIDC);
        host.findViewById(R.id.signInBtnFromPrompt).performClick();
        OnboardActivity onboard = signInScreen(OnboardActivity.class);
        // Skipping finishes onboarding with RESULT_CANCELED and marks the app as used by a guest.
        onboard.findViewById(R.id.skipButton).performClick();
        assertTrue(onboard.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(onboard).getResultCode());
        assertTrue(preference.isAppUseAsGuest());

        host.findViewById(R.id.signInBtnFromPrompt).performClick();
        onboard = signInScreen(OnboardActivity.class);
        signIn(onboard, RESIDENT, "river-2025");
        assertEquals(Activity.RESULT_OK, shadowOf(onboard).getResultCode());
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, shadowOf(onboard).getResultIntent());
        // After the result, the web sign-in page is expected not to have been started.
        assertFalse(WebLoginActivity.isStarted);
        assertEquals("Jane Resident", ((TextView) header(R.id.userName)).getText().toString());
    }

    /** The first start of a city with TIDC sign-in opens onboarding; signing in there goes on to the main screen. */
    @Test
    public void firstStartOpensOnboarding() throws Exception {
        // Changes the server's own sign-in settings for the city, so the database the launch
        // downloads carries TIDC sign-in.
        java.util.Map<String, Object> settings = server.getData().cities.get(CityData.CITY_ID).signIn;
        settings.put("tidc_login_enable", 1);
        settings.put("web_login_enable", 1);
        settings.put("login_type", "2");
        tearDown();   // the start downloads the city's database
        Activity splash = LaunchTest.launch();
        Intent next = LaunchTest.await(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(OnboardActivity.class.getName(), next.getComponent().getClassName());
        OnboardActivity onboard = Robolectric.buildActivity(OnboardActivity.class, next).setup().get();
        assertEquals("Welcome to Riverton", text(onboard.getWindow().getDecorView(), R.id.txt_title));
        signIn(onboard, RESIDENT, "river-2025");
        // The main screen is built from the intent that onboarding started after the sign-in.
        host = Robolectric.buildActivity(MainActivity.class, shadowOf(onboard).getNextStartedActivity()).setup().get();
        // The header name starts empty; the lambda answers null until the signed-in user's name
        // fills it.
        assertEquals("Jane Resident", LaunchTest.await(() -> {
            String name = ((TextView) header(R.id.userName)).getText().toString();
            return name.isEmpty() ? null : name;
        }));
    }

    /** My profile asks for the sign-in, whose session makes the profile open: the user's details and the way to My reports. */
    @Test
    public void profileShowsTheSignedInUser() throws Exception {
        start(INSITE);
        preference.setFirstTimeSignIn(false);
        myProfile();
        // With no one signed in, My profile starts the sign-in screen with key_open_page_id 101.
        assertEquals(101, signInScreen().getIntent().getIntExtra("key_open_page_id", -1));
        signInAndReturn(login, RESIDENT, "river-2025");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View profile = current().getView();
        assertTrue(current() instanceof ProfileFragment);
        assertEquals("Jane Resident", text(profile, R.id.userName));
        assertEquals(RESIDENT, text(profile, R.id.userEmail));
        assertEquals("(555) 010-0199", text(profile, R.id.userPhone));
        profile.findViewById(R.id.btn_myReports).performClick();
        assertTrue(current() instanceof MyReports_Fr);
        // My reports learns through its from argument that it was opened from the profile.
        assertEquals(ProfileFragment.TAG, current().getArguments().getString("from"));
    }

    /** Going on as a guest: the next refresh of the main screen slides in the banner that invites a guest to sign in. */
    @Test
    public void loginBannerForAGuest() throws Exception {
        // login_popup_count = 1 is added to the insite settings for this test.
        start(INSITE + ", login_popup_count = 1");
        host.findViewById(R.id.signInBtnFromPrompt).performClick();
        signInScreen().findViewById(R.id.skipButton).performClick();
        assertTrue(preference.isAppUseAsGuest());
        // The refresh counts the banner once; the banner stays hidden at first and shows only
        // after six seconds of main-looper time.
        host.updateUIAfterDbUpdate(true);
        assertNotNull(await(() -> preference.getLoginBannerShowCount() == 1 ? true : null));
        View banner = host.findViewById(R.id.login_banner);
        assertEquals(View.GONE, banner.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    /** Utility billing for a user with no linked account: the way to add one, an unknown number refused, the found account. */
    @Test
    public void linkingAnAccountByItsNumber() throws Exception {
        // A second gated tile, Utility Billing, with dashboard_order 2.
        db.execSQL("INSERT INTO menus (menu_item_id, menu_item_parent_id, menu_item_name, menu_item_type, menu_item_subtype,"
                + " show_on_dashboard, dashboard_order, menu_item_login_required) VALUES ('2', '0', 'Utility Billing',"
                + " 'MOBILEUTILITYBILLING', 'SECTION', 'yes', 2, 1)");
        start(INSITE);
        tap("Utility Billing");
        // Signs in as a second user, one the server has no linked account for.
        signInAndReturn(signInScreen(), "neighbour@riverton.example", "elm-street");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(current() instanceof UBAddAccountSelectionFragment);
        current().getView().findViewById(R.id.addAccountBtn).performClick();
        assertTrue(current() instanceof LinkAccountFragment);

        View page = current().getView();
        ((EditText) page.findViewById(R.id.edt_accountNumber)).setText("400-500-999");
        ShadowToast.reset();
        page.findViewById(R.id.btn_submit).performClick();
        assertEquals("Unknown account number: 400-500-999", await(ShadowToast::getTextOfLatestToast));
        // The refused number left the known account with no user on the server.
        assertNull(server.getData().accounts.get("400-500-600").user);

        ((EditText) page.findViewById(R.id.edt_accountNumber)).setText("400-500-600");
        page.findViewById(R.id.btn_submit).performClick();
        Fragment found = await(() -> current() instanceof AccountFoundFragment ? current() : null);
        assertEquals(host.getString(R.string.found_account_header, "400-500-600"), text(found.getView(), R.id.txt_number));
        // Submitting the known number links it on the server to CityData.OTHER and shows it as
        // found.
        assertEquals(CityData.OTHER, server.getData().accounts.get("400-500-600").user);
    }

    /** The web sign-in page: the server refuses a wrong password on its form, then signs in; the session reaches the app. */
    @Test
    public void webSignInRefusesAWrongPassword() throws Exception {
        start(WEB);
        host.findViewById(R.id.signInBtnFromPrompt).performClick();
        WebLoginActivity web = signInScreen(WebLoginActivity.class);
        assertEquals(host.getString(R.string.sign_in), text(web.getWindow().getDecorView(), R.id.headerTitle));
        // The WebView of the web sign-in screen loads the server's sign-in page for the city.
        String page = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page.startsWith(server.getUrl() + "web/login?city_id=" + CityData.CITY_ID));
        // submit sends the page's form directly; a wrong password answers 200 with the form again
        // and an error line.
        okhttp3.Response refused = submit(page, "wrong");
        assertEquals(200, refused.code());
        assertTrue(refused.body().string().contains("Wrong email or password"));

        okhttp3.Response signedIn = submit(page, "river-2025");
        assertEquals(302, signedIn.code());
        // A correct password answers 302. Its Location goes to the page's client, which takes it
        // and finishes the screen with RESULT_OK, and the app gets the web session.
        assertTrue(open(web, signedIn.header("Location")));
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        assertTrue(preference.isUserLogin());
        assertEquals(CityData.RESIDENT, server.getData().sessions.get(preference.getWebLoginSession()));
        assertEquals("Jane Resident", ((TextView) header(R.id.userName)).getText().toString());
    }

    /** The web profile page of the session's user: its sign-out ends the session; a session the server forgot is reported. */
    @Test
    public void webProfileSignsOutOrReportsAnInvalidSession() throws Exception {
        // The user starts signed in through a stored web session, so My profile opens the web
        // profile page instead of a sign-in.
        preference.saveWebLoginData(new org.json.JSONObject().put("session_id", CityData.SESSION_KEY));
        preference.saveUserData(new org.json.JSONObject().put("first_name", "Jane").put("last_name", "Resident"));
        preference.setUserLogin(true);
        start(WEB);
        myProfile();
        WebLoginActivity web = profilePage();
        String page = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // A GET with no password loads the profile page as the WebView would.
        String shown = submit(page, null).body().string();
        assertTrue(shown.contains("Jane Resident"));
        // The leading .* is greedy and (?s) lets it cross lines, so the pattern captures the last
        // href in the page.
        assertTrue(open(web, shown.replaceFirst("(?s).*href=\"([^\"]+)\".*", "$1")));   // its sign-out link
        assertTrue(await(() -> server.getData().sessions.containsKey(CityData.SESSION_KEY) ? null : true));
        assertFalse(preference.isUserLogin());

        // Marked signed in again while the server no longer holds the session, so the profile page
        // redirects instead of showing the user.
        preference.setUserLogin(true);
        myProfile();
        web = profilePage();
        okhttp3.Response expired = submit(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl(), null);
        // Opened through the client, the redirect target ends in the session-expired alert.
        assertTrue(open(web, expired.header("Location")));
        idle();
        assertEquals(host.getString(R.string.title_session_expired),
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** Taps My profile in the drawer (what the main screen started before is set aside). */
    private void myProfile() {
        host.addUserIcon();   // the drawer's items, as a refresh of the main screen draws them
        idle();
        // Clears the intents started earlier, so the next one read comes from the drawer tap.
        shadowOf(host).clearNextStartedActivities();
        MenuRoutingTest.drawerTap(host, host.getString(R.string.menu_my_profile));
    }

    private WebLoginActivity profilePage() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("is_profile_page", false));
        return Robolectric.buildActivity(WebLoginActivity.class, intent).setup().get();
    }

    /** Opens the address in the web page as its WebView would (through the page's client); true when the app took it. */
    private static boolean open(WebLoginActivity web, String url) {
        WebView view = web.findViewById(R.id.webView);
        // Calls the client's shouldOverrideUrlLoading directly, as a WebView does when it
        // navigates; the result counts only if the activity also finished.
        boolean taken = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        return taken && web.isFinishing();
    }

    /** Loads the page as the WebView does, or with a password sends its sign-in form as the resident. */
    private static okhttp3.Response submit(String page, String password) throws Exception {
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(page);
        // With a password the request becomes a multipart form POST carrying the city id, the
        // resident's email and the password; without one it stays a GET.
        if (password != null)
            request.post(new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                    .addFormDataPart("city_id", CityData.CITY_ID).addFormDataPart("email", RESIDENT)
                    .addFormDataPart("password", password).build());
        // Redirects are not followed, so the test receives a 302 and its Location header.
        return new okhttp3.OkHttpClient.Builder().followRedirects(false).build().newCall(request.build()).execute();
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
        // Recycling needs sign-in, so the tap starts the sign-in screen, and the waste address
        // step comes after it.
        tap("Recycling");
        signInAndReturn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(current() instanceof RaiLocation_Fr);
        ((EditText) host.findViewById(R.id.Street_Edt)).setText("9 Unknown Road");
        ShadowToast.reset();
        host.findViewById(R.id.nextButton).performClick();
        // An address that the server has no waste collection for is refused with a toast naming
        // it.
        assertEquals("No waste collection at: 9 Unknown Road", await(() -> ShadowToast.getTextOfLatestToast()));

        ((EditText) host.findViewById(R.id.Street_Edt)).setText("12 Elm Street, Riverton");
        host.findViewById(R.id.nextButton).performClick();
        // The lambda answers null until the waste calendar is the current screen.
        RecyclerView zones = await(() -> current() instanceof WasteCalendarFragment ? host.findViewById(R.id.listView) : null);
        zones.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        zones.layout(0, 0, 720, 1280);
        // The calendar lists the address's two zones, and both are saved as waste accounts in the
        // preference.
        assertEquals(2, zones.getChildCount());
        assertNotNull(MenuRoutingTest.find(zones, "Elm North (Monday)"));
        assertNotNull(MenuRoutingTest.find(zones, "Recycling A (Thursday)"));
        assertEquals(2, preference.getWasteAccounts().size());
    }
}
