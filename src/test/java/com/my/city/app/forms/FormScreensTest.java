/*
 * Opens screens from a dashboard menu item as a user would and checks what each screen shows.
 * setUp starts MainActivity over a city row that carries a Countly key. openMenu inserts a single
 * menu item, reads it back through DBParser, passes it to identifyData and openAppPage, and idles
 * the main looper. rows and allText lay a RecyclerView out at a fixed size and flatten each row's
 * text for comparison. tearDown halts Countly's shared instance and closes the helper, setting it
 * to null.
 */
package com.my.city.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.my.city.app.MainActivity;
import com.my.city.app.R;
import com.my.city.app.apicontroller.ServerTestSupport;
import com.my.city.app.beans.DashboardMenu;
import com.my.city.app.database.DBHelper;
import com.my.city.app.database.DBParser;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.UILApplication;
import com.my.city.app.wastercalendar.adaptor.WasteZoneAdaptor;
import com.my.city.app.wastercalendar.beans.WasteAddressZone;
import com.my.city.app.wastercalendar.fragment.WasteCalendarFragment;
import com.my.city.stub.CityData;
import com.my.city.survey.SurveyTabFragment;

import ly.count.android.sdk.Countly;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** The patrol, waste calendar, recycle and survey screens opened from their menu items. */
@RunWith(RobolectricTestRunner.class)
public class FormScreensTest extends ServerTestSupport {

    private SQLiteDatabase db;
    private MainActivity host;

    @Before
    public void setUp() {
        Constants.android_DeviceId = "device-1";
        db = UILApplication.application.getDbHelper().getWritableDatabase();
        // The city row's countly_appkey is the key the analytics test waits for Countly to start
        // with.
        db.execSQL("INSERT INTO city_info (name, countly_appkey) VALUES ('Riverton', 'key-1')");
        Constants.splashCheck = "yes";
        Robolectric.setupContentProvider(TedPermissionProvider.class);
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Countly.sharedInstance().halt();
        UILApplication.application.getDbHelper().close();
        DBHelper.setDbHelper(null);
    }

    /** Opens a dashboard menu item of the type as the dashboard does; returns the screen shown. */
    private Fragment openMenu(String type, String data) {
        // The item gets id 7, parent 0 and subtype SECTION, and it shows on the dashboard. Its
        // type and menu_item_data come from the test, for example a JSON list of materials for
        // MYRECYCLE.
        db.execSQL("INSERT INTO menus (menu_item_id, menu_item_parent_id, menu_item_name, menu_item_type, menu_item_subtype,"
                + " show_on_dashboard, menu_item_data) VALUES ('7', '0', 'Screen', ?, 'SECTION', 'yes', ?)", new Object[]{type, data});
        DBParser parser = new DBParser(db);
        // Being the only dashboard row, the item is at index 0.
        DashboardMenu menu = parser.getDashboardMenu(DBParser.getDashBoard_All, parser.getCityInfo(host).get(0)).get(0);
        MainActivity.identifyData(menu);
        host.openAppPage(0, menu);
        // Idling runs the posted fragment transaction, so content_frame holds the new screen when
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String rows(RecyclerView list) {
        // A RecyclerView has no child rows until it is measured and laid out; 480 by 1600 pixels
        // leaves room for every row these tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        StringBuilder text = new StringBuilder();
        // Only laid-out children are read, and each row's text ends with ';': rows North and South
        // give "North;South;".
        for (int i = 0; i < list.getChildCount(); i++)
            text.append(allText(list.getChildAt(i))).append(';');
        return text.toString();
    }

    private static String allText(View view) {
        // A TextView gives its own text without visiting children; any other group concatenates
        // its children depth first, with no separators.
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(allText(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    /** The waste calendar lists the cached account's zones; a removed zone comes back at its place. */
    @Test
    public void wasteCalendarRemovesAndRestoresAZone() throws Exception {
        AppPreference.getInstance(host).setCacheWasteAccount("{\"zones\":[{\"zone_id\":\"1\",\"zone_name\":\"North\"},"
                + "{\"zone_id\":\"2\",\"zone_name\":\"South\"}]}");
        WasteCalendarFragment screen = (WasteCalendarFragment) openMenu("WASTECALENDAR", "");
        RecyclerView list = screen.getView().findViewById(R.id.listView);
        assertEquals("North;South;", rows(list));

        WasteZoneAdaptor adaptor = screen.getAdaptor();
        // With no item animator, the removed row leaves the children at once instead of staying
        // while it animates out.
        list.setItemAnimator(null);
        adaptor.removeItem(0);
        assertEquals("South;", rows(list));
        // The restored zone has only a name and goes back at position 0.
        adaptor.restoreItem(new WasteAddressZone(new JSONObject("{\"zone_name\":\"North\"}")), 0);
        assertEquals("North;South;", rows(list));
    }

    /** The recycle screen lists the materials of the menu item it was opened with, under its name; a tap shows one's details. */
    @Test
    public void recycleListsTheMenuItemsMaterials() {
        Fragment screen = openMenu("MYRECYCLE", "[{\"material_id\":\"1\",\"material_title\":\"Glass\"},"
                + "{\"material_id\":\"2\",\"material_title\":\"Paper\",\"dropoff_instruction\":\"Flatten boxes\","
                + "\"txt_reduce\":\"Print less\",\"txt_reuse\":\"\",\"stream_details\":[{\"stream_name\":\"Blue cart\"}]}]");
        ListView list = screen.getView().findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Paper", list.getAdapter().getItem(1));
        assertEquals("Screen", MainActivity.actionbar_tv_title.getText().toString());

        // Position 1 is Paper. The expected message has lines for drop-off, reduce and stream, but
        // none for the empty txt_reuse.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog detail = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Drop-off: Flatten boxes\nReduce: Print less\nStream: Blue cart",
                ((TextView) detail.findViewById(android.R.id.message)).getText().toString());
    }

    /** Patrol lists the user's requests; "When?" Today keeps today's; a tapped request shows its notes. */
    @Test
    public void patrolListsFiltersAndShowsNotes() throws Exception {
        // A stored session and the logged-in flag let the patrol screen fetch the user's requests
        // from the test server.
        AppPreference.getInstance(host).saveSessionData(new JSONObject().put("session_id", CityData.SESSION_KEY));
        AppPreference.getInstance(host).setUserLogin(true);
        Fragment screen = openMenu("patrol", "");
        RecyclerView list = screen.getView().findViewById(R.id.listView);
        // The lambda answers null until the adapter holds rows.
        await(() -> list.getAdapter().getItemCount() > 0 ? true : null);
        LocalDate today = LocalDate.now();
        // Each row reads address, date and status; the dates are relative to today: five days
        // back, today, and ten days ahead.
        assertEquals("12 Elm Street" + today.minusDays(5) + "Closed;12 Elm Street" + today + "Open;8 Lake Road"
                + today.plusDays(10) + "Open;", rows(list));

        screen.getView().findViewById(R.id.txt_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment when = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("TypesDialogFragment");
        ListView choices = when.getDialog().findViewById(R.id.listView);
        // Choice index 1 is expected to be Today, after which only the request dated today
        // remains.
        choices.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Today", allText(screen.getView().findViewById(R.id.txt_filter)));
        assertEquals("12 Elm Street" + today + "Open;", rows(list));

        // Tapping the remaining row fills statusList with that request's notes, each followed by
        // its date.
        list.getChildAt(0).performClick();
        assertEquals("Request received." + today + ";Officer assigned for the night shift." + today + ";",
                rows(screen.getView().findViewById(R.id.statusList)));
    }

    /** Countly starts with the city's app key once the city info is loaded; a menu tap records its event. */
    @Test
    public void menuTapRecordsItsAnalyticsEvent() throws Exception {
        await(() -> Countly.sharedInstance().isInitialized() ? true : null);
        openMenu("WASTECALENDAR", "");
        // Countly keeps queued events in its COUNTLY_STORE preferences under EVENTS as JSON text;
        // the menu tap is expected to add one with key SCREEN.
        String events = host.getSharedPreferences("COUNTLY_STORE", Context.MODE_PRIVATE).getString("EVENTS", "");
        assertTrue(events, events.contains("\"key\":\"SCREEN\""));
    }

    /** The survey shows a row per field; typed text and a picked date land in its form data. */
    @Test
    public void surveyFillsTextAndDateRows() {
        SurveyTabFragment screen = (SurveyTabFragment) openMenu("SURVEY", "[{\"type\":3,\"caption\":\"Your name\"},"
                + "{\"type\":6,\"caption\":\"Visit day\"},{\"type\":8,\"caption\":\"Ward\"}]");
        // Each survey field becomes one child of ll_mainContainer; the three captions join into
        // one string.
        ViewGroup rows = screen.getView().findViewById(R.id.ll_mainContainer);
        assertEquals("Your nameVisit dayWard", allText(rows));

        ((TextInputLayout) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).getEditText().setText("Ann");
        ((TextInputLayout) ((ViewGroup) rows.getChildAt(1)).getChildAt(1)).getEditText().performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 11 is the twelfth month, which the expected
        // text writes as 12.
        picker.updateDate(2026, 11, 24);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The typed text landed in the first field's form data, and the picked date landed in the
        // second field's in month/day/year form.
        assertEquals("Ann", screen.getFormData().get(0).getCaptionValue());
        assertEquals("12/24/2026", screen.getFormData().get(1).getDateValue());
    }
}
