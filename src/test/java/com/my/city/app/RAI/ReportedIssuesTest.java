package com.my.city.app.RAI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.my.city.app.MainActivity;
import com.my.city.app.R;
import com.my.city.app.apicontroller.ServerTestSupport;
import com.my.city.app.beans.DashboardMenu;
import com.my.city.app.contacts.RecordingMap;
import com.my.city.app.beans.PushNotification;
import com.my.city.app.beans.ReportedIssue;
import com.my.city.app.database.DBHelper;
import com.my.city.app.database.DBParser;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.UILApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The Report an Issue menu against the replacement server: the issue list, an issue's detail, and a report's contact, location and notes steps and its sending. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingMap.class, instrumentedPackages = "com.google.android.gms.maps")
public class ReportedIssuesTest extends ServerTestSupport {

    private SQLiteDatabase db;
    private MainActivity host;

    @Before
    public void setUp() {
        Constants.android_DeviceId = "device-1";
        db = UILApplication.application.getDbHelper().getWritableDatabase();
        db.execSQL("INSERT INTO city_info (name) VALUES ('Riverton')");
        Constants.splashCheck = "yes";
        Robolectric.setupContentProvider(TedPermissionProvider.class);
        RecordingMap.reset();
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        UILApplication.application.getDbHelper().close();
        DBHelper.setDbHelper(null);
    }

    /** Opens the city's Report an Issue menu item as the dashboard does. */
    private void openMenu(String enableAllIssues) {
        db.execSQL("DELETE FROM menus");
        db.execSQL("INSERT INTO menus (menu_item_id, menu_item_parent_id, menu_item_name, menu_item_type, menu_item_subtype,"
                + " show_on_dashboard, enable_all_issues) VALUES ('5', '0', 'Report an Issue', 'REPORTISSUE', 'SECTION', 'yes', ?)", new Object[]{enableAllIssues});
        DBParser parser = new DBParser(db);
        DashboardMenu menu = parser.getDashboardMenu(DBParser.getDashBoard_All, parser.getCityInfo(host).get(0)).get(0);
        MainActivity.identifyData(menu);
        host.openAppPage(0, menu);
    }

    private Fragment current() {
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The list of reported issues once it has loaded. */
    private ListView showList() throws InterruptedException {
        if (!(current() instanceof RaiListing))
            openMenu("yes");
        return await(() -> {
            ListView view = host.findViewById(R.id.listview);
            return view != null && view.getAdapter() != null ? view : null;
        });
    }

    /** Taps the list row of the report id. */
    private void openFromList(String reportId) throws InterruptedException {
        ListView list = showList();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((ReportedIssue) list.getItemAtPosition(i)).getReport_id().equals(reportId))
                list.performItemClick(null, i, i);
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /** The text of the view, which must be shown. */
    private String shown(int id) {
        assertEquals(View.VISIBLE, host.findViewById(id).getVisibility());
        return text(id);
    }

    private TextView loaded() throws InterruptedException {
        return await(() -> {
            TextView header = host.findViewById(R.id.tv_reportHeader);
            return header != null && header.getText().length() > 0 ? header : null;
        });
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

    /**
     * Each report type shows its own block; the standard one shows none but its details and photo,
     * with its address, its place on the map (no location permission granted) and status steps; a
     * crime tip shows its victims' phone numbers.
     */
    @Test
    public void listOpensIssuesOfEachReportType() throws Exception {
        openFromList("5002");
        assertEquals("Street light out", loaded().getText().toString());
        assertEquals("#WO-5002", MainActivity.actionbar_tv_title.getText().toString());
        assertEquals("Open", text(R.id.tv_status));
        assertTrue(allText(host.findViewById(R.id.ll_Container)).contains("LP-0417"));
        assertEquals(View.GONE, host.findViewById(R.id.tv_lbl_description_report).getVisibility());

        host.getSupportFragmentManager().popBackStackImmediate();
        openFromList("5001");
        assertEquals("Pothole", loaded().getText().toString());
        assertEquals("In progress", text(R.id.tv_status));
        assertEquals("12 Elm Street, Riverton", shown(R.id.tv_address));
        assertEquals(View.VISIBLE, host.findViewById(R.id.mapLayout).getVisibility());
        assertEquals(new LatLng(40.7128, -74.0060), RecordingMap.markers.get(0).getPosition());
        // the report's status steps from the server, the current one marked
        ViewGroup steps = host.findViewById(R.id.statusContainer);
        assertEquals(View.VISIBLE, host.findViewById(R.id.statusList).getVisibility());
        assertEquals("open||in progress||closed||", allText(steps));
        assertNotNull(steps.getChildAt(2).getBackground());
        assertNull(steps.getChildAt(0).getBackground());
        assertEquals("Deep pothole in the right lane.", text(R.id.tv_lbl_description_report_value));
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date(1765600000000L)), text(R.id.tv_date));
        assertEquals(View.GONE, host.findViewById(R.id.ll_Container).getVisibility());
        assertEquals("Lane|Right||Size|About 40 cm||", allText(host.findViewById(R.id.ll_reportContainer)));

        ((ViewGroup) host.findViewById(R.id.ll_SrollContainer)).getChildAt(0).performClick();
        Intent photo = shadowOf(host).getNextStartedActivity();
        assertEquals(0L, photo.getLongExtra("position", -1));
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, photo).setup().get();
        assertEquals("5001", ((TextView) viewer.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.vpPhotoViewer)).getAdapter().getCount());

        host.getSupportFragmentManager().popBackStackImmediate();
        openFromList("5004");
        assertEquals("Crime tip", loaded().getText().toString());
        assertTrue(allText(host.findViewById(R.id.ll_Container)).contains("Ann|Lee|ann@riverton.example|555-0142|"));
    }

    /** Offline the detail goes back with "no internet"; a report the server does not know shows its refusal. */
    @Test
    public void offlineGoesBackAndRefusalShowsTheServerMessage() throws Exception {
        showList();
        ConnectivityManager manager = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        openFromList("5001");
        assertTrue(current() instanceof RaiListing);
        assertEquals(host.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());

        shadowOf(manager).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        PushNotification push = new PushNotification();
        push.setIssueID("9999");
        Robolectric.buildActivity(RAIReportDetailActivity.class,
                new Intent(host, RAIReportDetailActivity.class).putExtra("extra_push_data", push)).setup();
        assertEquals("Unknown report: 9999", await(() -> {
            String toast = ShadowToast.getTextOfLatestToast();
            return toast != null && toast.startsWith("Unknown") ? toast : null;
        }));
    }

    /**
     * With Report an Issue as the city's only menu, back on the list asks before leaving, once
     * however long the key is held; another key asks nothing.
     */
    @Test
    public void singleMenuListAsksOnceBeforeLeaving() throws Exception {
        openMenu("yes");
        assertTrue(host.openSingleDashboardMenu());
        assertTrue(current() instanceof RaiListing);
        host.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(0, exitPrompts());
        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        assertEquals(1, exitPrompts());
    }

    private int exitPrompts() {
        int count = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && dialog.isShowing() && shadowOf((AlertDialog) dialog).getMessage() != null
                    && host.getString(R.string.are_you_sure_exit).contentEquals(shadowOf((AlertDialog) dialog).getMessage()))
                count++;
        return count;
    }

    /** Taps the row named so in the list with that id, once the list is there. */
    private void tap(int listId, String name) throws InterruptedException {
        ListView list = await(() -> {
            ListView view = host.findViewById(listId);
            return view != null && view.getAdapter() != null ? view : null;
        });
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getItemAtPosition(i).toString().equals(name))
                list.performItemClick(null, i, i);
        current();
    }

    private void type(int id, String text) {
        ((EditText) host.findViewById(id)).setText(text);
    }

    /** Taps the button; the toast it gave, if any. */
    private String press(int id) {
        ShadowToast.reset();
        host.findViewById(id).performClick();
        current();
        return ShadowToast.getTextOfLatestToast();
    }

    /** From Report an Issue through the category, the subcategory and the contact step (skipped) to the location step. */
    private void startReport(String subcategory) throws InterruptedException {
        openMenu("no");
        tap(R.id.cat_listview, "Roads");
        tap(R.id.listView, subcategory);
        press(R.id.skipButton);
    }

    /**
     * Category and subcategory lead to the contact step; an invalid e-mail stops it, valid details
     * are kept and the report goes on to its location. Whether skipping is offered follows the
     * subcategory, or the category when it has no subcategories to choose from.
     */
    @Test
    public void contactStepChecksTheDetailsAndGoesOn() throws Exception {
        openMenu("no");
        tap(R.id.cat_listview, "Roads");
        tap(R.id.listView, "Pothole");
        assertTrue(current() instanceof RAIContactInfoFragment);
        assertEquals(View.VISIBLE, host.findViewById(R.id.skipButton).getVisibility());
        assertEquals("First name *", ((EditText) host.findViewById(R.id.edt_firstName)).getHint().toString());

        type(R.id.edt_firstName, "Jane");
        type(R.id.edt_email, "jane@riverton");
        host.findViewById(R.id.nextButton).performClick();
        assertEquals(host.getString(R.string.plz_enter_valid_email), ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof RAIContactInfoFragment);
        assertNull(Constants.RAI_CONTACT_INFO);

        type(R.id.edt_email, "jane@riverton.example");
        host.findViewById(R.id.nextButton).performClick();
        assertTrue(current() instanceof RaiLocation_Fr);
        assertEquals("{\"firstName\":\"Jane\",\"email\":\"jane@riverton.example\"}", Constants.RAI_CONTACT_INFO.toString());

        host.getSupportFragmentManager().popBackStackImmediate();
        host.getSupportFragmentManager().popBackStackImmediate();
        host.getSupportFragmentManager().popBackStackImmediate();
        tap(R.id.cat_listview, "Street lights");
        assertTrue(current() instanceof RAIContactInfoFragment);
        assertEquals(View.GONE, host.findViewById(R.id.skipButton).getVisibility());
    }

    /**
     * A light pole report refuses an empty address and empty notes; sent, it opens the issue list,
     * where it is the newest issue, with its address, and its detail shows the notes, the typed
     * address (no map point), the pole number and the contact details.
     */
    @Test
    public void reportIsSentAndShowsInTheListAndItsDetail() throws Exception {
        openMenu("no");
        tap(R.id.cat_listview, "Street lights");
        type(R.id.edt_firstName, "Jane");
        type(R.id.edt_email, "jane@riverton.example");
        press(R.id.nextButton);
        assertEquals(host.getString(R.string.address_required), press(R.id.nextButton));
        type(R.id.Street_Edt, "7 Birch Lane");
        type(R.id.Pole_numEdt, "LP-0990");
        assertNull(press(R.id.nextButton));
        assertEquals(host.getString(R.string.enter_notes), press(R.id.btn_submit));
        type(R.id.addNote, "Light flickers all night.");
        press(R.id.btn_submit);

        await(() -> current() instanceof RaiListing ? true : null);
        ReportedIssue newest = (ReportedIssue) showList().getItemAtPosition(0);
        assertEquals("Street lights|open|7 Birch Lane", newest.getReport_type() + "|" + newest.getReport_status()
                + "|" + newest.getReport_address());
        openFromList(newest.getReport_id());
        assertEquals("Street lights", loaded().getText().toString());
        assertEquals("Light flickers all night.", text(R.id.tv_lbl_description_report_value));
        assertEquals("7 Birch Lane", shown(R.id.tv_address));
        assertTrue(allText(host.findViewById(R.id.ll_Container)).contains("LP-0990"));
        assertEquals("firstName|Jane||email|jane@riverton.example||", allText(host.findViewById(R.id.ll_reportContainer)));
    }

    /**
     * The user's location is the place, marked on the map. Offline the report is kept and the steps
     * close; when the network is back it is sent and listed.
     */
    @Test
    public void offlineReportIsKeptAndSentWhenTheNetworkIsBack() throws Exception {
        startReport("Pothole");
        AppPreference.getInstance(host).setUserLastLocation(new LatLng(40.02, -75.03));
        press(R.id.moveToCurrentLocation);
        assertEquals("40.02, -75.03", ((EditText) host.findViewById(R.id.Street_Edt)).getText().toString());
        assertEquals(new LatLng(40.02, -75.03), RecordingMap.markers.get(0).getPosition());
        ConnectivityManager manager = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        press(R.id.nextButton);
        type(R.id.addNote, "Second pothole.");
        assertEquals(host.getString(R.string.ada_pending_report_sync), press(R.id.btn_submit));
        assertTrue(current() instanceof LogIntoIssue);
        assertEquals(1, AppPreference.getInstance(host).getMyReport().size());

        shadowOf(manager).setActiveNetworkInfo(network);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks())
            callback.onAvailable(null);
        await(() -> AppPreference.getInstance(host).getMyReport().size() == 0 ? true : null);
        assertEquals("40.02, -75.03", ((ReportedIssue) showList().getItemAtPosition(0)).getReport_address());
    }
}
