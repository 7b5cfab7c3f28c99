/*
 * Runs MainActivity under Robolectric over the app's database. setUp adds a city row and builds
 * the activity. Each test inserts a menu and its rows, and open looks that menu up through
 * DBParser and opens it the way the dashboard does. waitFor drives the main looper until the
 * expected fragment has a view. The tests then check which list or grid the chooser shows, how
 * many entries it holds, and what a tap opens: a CommonFragment pager, a detail screen or an
 * outside activity.
 */
package com.my.city.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.my.city.app.adapter.CityHallAdapter;
import com.my.city.app.adapter.CategoryViewGrideAdapter;
import com.my.city.app.beans.CityHall;
import com.my.city.app.beans.DashboardMenu;
import com.my.city.app.common.CommonFragment;
import com.my.city.app.common.fragment.BusinessDetailFragment;
import com.my.city.app.common.fragment.FrPeopleObjDetail;
import com.my.city.app.common.fragment.HtmlTabView;
import com.my.city.app.database.DBHelper;
import com.my.city.app.database.DBParser;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.UILApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Date;
import java.util.function.Supplier;

/**
 * Each branch of the category chooser, opened from its menu item over rows of the city database,
 * and the screen a tap leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryViewerFragmentTest {

    /**
     * Writable handle on the app's database; the rows inserted through it are what DBParser reads
     * when a menu is opened.
     */
    private SQLiteDatabase db;
    private MainActivity activity;

    @Before
    public void setUp() {
        db = UILApplication.application.getDbHelper().getWritableDatabase();
        // open and the record test both take getCityInfo(activity).get(0), so a city row must
        // exist before any menu is looked up.
        db.execSQL("INSERT INTO city_info (name) VALUES ('Springfield')");
        Constants.splashCheck = "yes";
        Robolectric.setupContentProvider(TedPermissionProvider.class);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Closes the database and clears the helper stored in DBHelper before the next test.
        UILApplication.application.getDbHelper().close();
        DBHelper.setDbHelper(null);
    }

    /**
     * Inserts a top-level (parent '0') SECTION menu shown on the dashboard; type picks the
     * chooser's branch, and displayType and showList fill menu_cat_display_type and
     * show_list_category.
     */
    private void menu(String id, String type, String displayType, String showList) {
        db.execSQL("INSERT INTO menus (menu_item_id, menu_item_parent_id, menu_item_name, menu_item_type, menu_item_subtype,"
                + " show_on_dashboard, menu_cat_display_type, show_list_category) VALUES (?, '0', 'Menu', ?, 'SECTION', 'yes', ?, ?)",
                new Object[]{id, type, displayType, showList});
    }

    /**
     * Runs the insert count times, binding id "i", name "Row i" and order i, so a count of 6 gives
     * ids "0" to "5" with orders 0 to 5.
     */
    private void rows(String sql, int count) {
        for (int i = 0; i < count; i++) {
            db.execSQL(sql, new Object[]{"" + i, "Row " + i, i});
        }
    }

    /** Opens the menu item as the dashboard does and waits for the screen to settle. */
    private Fragment open(String id) {
        // Every dashboard menu is scanned, and only the one with the given id is identified and
        // opened; an unknown id opens nothing, and the final wait then times out with null.
        DBParser parser = new DBParser(db);
        for (DashboardMenu m : parser.getDashboardMenu(DBParser.getDashBoard_All, parser.getCityInfo(activity).get(0))) {
            if (m.getmenu_item_id().equals(id)) {
                MainActivity.identifyData(m);
                activity.openAppPage(0, m);
            }
        }
        return current(CategoryViewerFragment.class);
    }

    /** Runs the main looper until content_frame holds a fragment of that class. */
    private <T> T waitFor(Supplier<T> value) {
        // Gives up after ten seconds of wall time and returns null, so a screen that never appears
        // fails at the caller's next dereference or assertion.
        long end = System.currentTimeMillis() + 10000;
        T result = null;
        while ((result = value.get()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return result;
    }

    private <T> T current(Class<T> type) {
        return waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            // A fragment counts only once it is of the requested class and has a view, so callers
            // can search its views straight away.
            return type.isInstance(f) && f.getView() != null ? type.cast(f) : null;
        });
    }

    /**
     * Asserts the list or grid is visible and its adapter holds exactly count items, then returns
     * it for tapping.
     */
    private static <V extends AdapterView<?>> V shown(Fragment f, int id, int count) {
        V view = f.getView().findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(count, view.getAdapter().getCount());
        return view;
    }

    private static void tap(AdapterView<?> view, int position) {
        // Clicks with no child view and the position as id, which calls the item click listener
        // without needing any laid-out rows.
        view.performItemClick(null, position, position);
    }

    @Test
    public void gridOfCategoriesOpensTheTappedCategory() {
        // Display type "1" is expected to give a grid of categories.
        menu("10", "places", "1", "yes");
        rows("INSERT INTO categories (category_id, menu_id, category_name, category_order) VALUES (?, '10', ?, ?)", 6);
        // Only Elm Park is in category "3", so the page at position 3 lists it alone, and Oak Park
        // in "2" must not appear there.
        db.execSQL("INSERT INTO places (place_id, category_id, place_name) VALUES ('p1', '3', 'Elm Park'), ('p2', '2', 'Oak Park')");

        Fragment chooser = open("10");
        GridView grid = waitFor(() -> chooser.getView().findViewById(R.id.gridView).getVisibility() == View.VISIBLE
                ? (GridView) chooser.getView().findViewById(R.id.gridView) : null);
        assertTrue(grid.getAdapter() instanceof CategoryViewGrideAdapter);
        shown(chooser, R.id.gridView, 6);
        tap(grid, 3);

        CommonFragment content = current(CommonFragment.class);
        assertEquals(3, content.mPager.getCurrentItem());
        assertEquals("Elm Park", ((ListView) pageAt(content, 3)).getAdapter().getItem(0));
        assertEquals(1, ((ListView) pageAt(content, 3)).getAdapter().getCount());
    }

    @Test
    public void listOfCityHallCategoriesOpensItsEntries() {
        menu("20", "cityhall", "", "yes");
        rows("INSERT INTO categories (category_id, menu_id, category_name, category_order) VALUES (?, '20', ?, ?)", 5);
        // Category "1" holds Mayor and Clerk and category "2" holds Treasurer, so a tap on
        // position 1 expects a page of two entries.
        db.execSQL("INSERT INTO city_hall (cityhall_id, category_id, cityhall_name, cityhall_phone) VALUES"
                + " ('1', '1', 'Mayor', '5551234'), ('2', '1', 'Clerk', ''), ('3', '2', 'Treasurer', '')");

        Fragment chooser = open("20");
        ListView list = waitFor(() -> ((ListView) chooser.getView().findViewById(R.id.cat_listview)).getAdapter() != null
                ? (ListView) chooser.getView().findViewById(R.id.cat_listview) : null);
        shown(chooser, R.id.cat_listview, 5);
        tap(list, 1);

        CommonFragment content = current(CommonFragment.class);
        ListView entries = (ListView) pageAt(content, 1);
        assertTrue(entries.getAdapter() instanceof CityHallAdapter);
        assertEquals(2, entries.getAdapter().getCount());
    }

    @Test
    public void cityHallRecordMenuOpensItsEntry() {
        // A Record menu points at detail id "2" in category "1". city_hall has id "2" in two
        // categories, and the detail screen must show only the row matching both.
        db.execSQL("INSERT INTO menus (menu_item_id, menu_item_parent_id, menu_item_name, menu_item_type, menu_item_subtype,"
                + " show_on_dashboard, menu_item_detail_id, menu_item_category_id) VALUES ('21', '0', 'Mayor', 'cityhall',"
                + " 'Record', 'yes', '2', '1')");
        db.execSQL("INSERT INTO city_hall (cityhall_id, category_id, cityhall_name) VALUES"
                + " ('1', '1', 'Clerk'), ('2', '1', 'Mayor'), ('2', '9', 'Other')");
        DBParser parser = new DBParser(db);
        // This menu is the only dashboard row, so the first entry is it.
        DashboardMenu m = parser.getDashboardMenu(DBParser.getDashBoard_All, parser.getCityInfo(activity).get(0)).get(0);
        MainActivity.identifyData(m);
        activity.openAppPage(0, m);

        ListView entries = current(CityHallDetailFragment.class).getView().findViewById(R.id.listview);
        assertEquals(1, entries.getAdapter().getCount());
        assertEquals("Mayor", ((CityHall) entries.getAdapter().getItem(0)).getCityhall_name());
    }

    @Test
    public void htmlTabListOpensTheTabPage() {
        menu("30", "HTMLTABBED", "", "yes");
        db.execSQL("INSERT INTO html_tabs (id, menu_id, title, android_url, android_app_url, device_id_needed,"
                + " open_external_browser, navigation_type, is_cache, html, tab_order) VALUES"
                + " ('a', '30', 'Hours', '', '', 'no', 'no', 'complete', 'no', '<p>Open 9 to 5</p>', 1),"
                + " ('b', '30', 'Fees', '', '', 'no', 'no', 'complete', 'no', '<p>Fees apply</p>', 2)");

        Fragment chooser = open("30");
        ListView list = waitFor(() -> ((ListView) chooser.getView().findViewById(R.id.cat_listview)).getAdapter() != null
                ? (ListView) chooser.getView().findViewById(R.id.cat_listview) : null);
        shown(chooser, R.id.cat_listview, 2);
        tap(list, 1);

        CommonFragment content = current(CommonFragment.class);
        assertEquals(1, content.mPager.getCurrentItem());
        HtmlTabView tab = (HtmlTabView) pageAt(content, 1);
        WebView web = tab.findViewById(R.id.webView1);
        // The refresh button carries refresh_icon, and the web view's last loaded data holds the
        // Fees html, so position 1 maps to the second tab.
        assertEquals(R.drawable.refresh_icon, shadowOf(((ImageView) tab.findViewById(R.id.webRefresh_iv)).getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Fees apply"));
    }

    /** Opens a menu of one html tab with that url and taps the tab. */
    private void tapTab(String url, String deviceIdNeeded, String external) {
        // Uses menu id 31 and one tab of order 1 with empty html; its url, device-id flag and
        // external-browser flag come from the arguments, and the tab at position 0 is tapped.
        menu("31", "HTMLTABBED", "", "yes");
        db.execSQL("INSERT INTO html_tabs (id, menu_id, title, android_url, android_app_url, device_id_needed,"
                + " open_external_browser, navigation_type, is_cache, html, tab_order) VALUES"
                + " ('a', '31', 'Hours', ?, '', ?, ?, 'complete', 'no', '', 1)", new Object[]{url, deviceIdNeeded, external});
        Fragment chooser = open("31");
        tap(waitFor(() -> ((ListView) chooser.getView().findViewById(R.id.cat_listview)).getAdapter() != null
                ? (ListView) chooser.getView().findViewById(R.id.cat_listview) : null), 0);
    }

    @Test
    public void htmlTabSendsTheDeviceIdAsAParameter() {
        Constants.android_DeviceId = "device42";
        // With external browsing on, the tap starts an outside activity whose uri must carry
        // Constants.android_DeviceId as device_id.
        tapTab("https://riverton.example/hours", "yes", "yes");
        Uri opened = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("device42", opened.getQueryParameter("device_id"));
    }

    @Test
    public void htmlTabPdfThatFailsOrIsNoPdfLeavesNoOverlay() {
        // The pdf sits on a loopback port where the download fails: the pdf overlay shows first
        // and must be hidden, with the progress bar, once the failure arrives.
        tapTab("http://127.0.0.1:1/guide.pdf", "no", "no");
        HtmlTabView tab = (HtmlTabView) pageAt(current(CommonFragment.class), 0);
        View overlay = tab.findViewById(R.id.pdf_layout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Advances the looper clock by a second so that tasks due within it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> overlay.getVisibility() == View.GONE ? true : null);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.progressBar).getVisibility());

        WebView web = tab.findViewById(R.id.webView1);
        // A download reported as text/plain, not a pdf, must not bring the overlay back.
        shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1:1/notes.txt", "", "", "text/plain", 0);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void htmlTabPhoneLinkWithoutDialerAndUntrustedCertificateAreRefused() {
        tapTab("https://riverton.example/hours", "no", "no");
        HtmlTabView tab = (HtmlTabView) pageAt(current(CommonFragment.class), 0);
        WebView web = tab.findViewById(R.id.webView1);
        // Waits for the first page load so that the web view client is in place before the test
        // drives it by hand.
        waitFor(() -> shadowOf(web).getLastLoadedUrl());

        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent
        // nothing can handle, so the tel: link finds no dialer; the client must still report the
        // link handled and show the no_application_avail toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:5551234"));
        assertEquals(activity.getString(R.string.no_application_avail), ShadowToast.getTextOfLatestToast());

        // SslErrorHandler has no public constructor, so one is made by reflection; the error
        // reports an untrusted certificate for the current page.
        SslErrorHandler handler = ReflectionHelpers.callConstructor(SslErrorHandler.class);
        SslError error = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a", "b", (Date) null, null), web.getUrl());
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, error);
        // After the dialog's positive button is pressed and the looper idles, the handler must
        // have been cancelled and never told to proceed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(handler).wasCancelCalled());
        assertFalse(shadowOf(handler).wasProceedCalled());
    }

    @Test
    public void peopleGridPagesByFiftyAndOpensThePerson() {
        menu("40", "peopleobject", "", "yes");
        // Sixty people named "Row 0" to "Row 59"; the grid first holds only 50 of them.
        rows("INSERT INTO people_objects (people_id, menu_id, people_name, people_order) VALUES (?, '40', ?, ?)", 60);

        Fragment chooser = open("40");
        GridView grid = waitFor(() -> ((GridView) chooser.getView().findViewById(R.id.gridView)).getAdapter() != null
                ? (GridView) chooser.getView().findViewById(R.id.gridView) : null);
        shown(chooser, R.id.gridView, 50);
        AbsListView.OnScrollListener scroll = shadowOf(grid).getOnScrollListener();
        // Reports items 40 to 49 of 50 as visible, the bottom of the loaded page, then an idle
        // scroll state; this is expected to load the remaining 10.
        scroll.onScroll(grid, 40, 10, 50);
        scroll.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> grid.getAdapter().getCount() == 60 ? true : null);
        shown(chooser, R.id.gridView, 60);
        // Position 55 exists only after the second page loads, and its detail must show "Row 55".
        tap(grid, 55);

        FrPeopleObjDetail detail = current(FrPeopleObjDetail.class);
        assertEquals("Row 55", ((TextView) detail.getView().findViewById(R.id.txt_profile_name)).getText().toString());
    }

    @Test
    public void noticeListPutsTheLocalEntryFirst() {
        menu("50", "noticebulletin", "", "yes");
        rows("INSERT INTO notice_categories (id, menu_id, name, notice_order) VALUES (?, '50', ?, ?)", 5);
        // Notices a and b belong to menu 50, in categories "1" and "3", while c belongs to menu
        // 51.
        db.execSQL("INSERT INTO notices (notice_id, menu_id, category_id, notice_title) VALUES ('a', '50', '1', 'Pothole week'),"
                + " ('b', '50', '3', 'Snow day'), ('c', '51', '1', 'Elsewhere')");

        Fragment chooser = open("50");
        ListView list = waitFor(() -> ((ListView) chooser.getView().findViewById(R.id.cat_listview)).getAdapter() != null
                ? (ListView) chooser.getView().findViewById(R.id.cat_listview) : null);
        // Five categories give six rows, with one entry placed ahead of them, so each category
        // sits one position later: position 2 is category "1".
        shown(chooser, R.id.cat_listview, 6);
        tap(list, 2);

        CommonFragment content = current(CommonFragment.class);
        // Page 0, the extra first entry, lists both notices of menu 50 and leaves out the other
        // menu's; page 2 lists only the notice in category "1".
        assertEquals(2, ((ListView) pageAt(content, 0)).getAdapter().getCount());
        assertEquals("Pothole week", ((ListView) pageAt(content, 2)).getAdapter().getItem(0));
        assertEquals(1, ((ListView) pageAt(content, 2)).getAdapter().getCount());
    }

    @Test
    public void businessCategoryListsItsBusinessesAndOpensOne() {
        menu("60", "businesses", "", "yes");
        rows("INSERT INTO categories (category_id, menu_id, category_name, category_order) VALUES (?, '60', ?, ?)", 6);
        // Corner Cafe is in category "0", the category of order 0, and Book Nook is in "1".
        db.execSQL("INSERT INTO businesses (business_id, category_id, business_name, business_description) VALUES"
                + " ('b1', '0', 'Corner Cafe', 'Coffee and cake'), ('b2', '1', 'Book Nook', '')");

        open("60");
        // The first page of the resulting pager must list only category "0"'s business, and
        // tapping it opens a detail screen whose subtitle is the description.
        ListView list = (ListView) pageAt(current(CommonFragment.class), 0);
        assertEquals(1, list.getAdapter().getCount());
        tap(list, 0);
        TextView text = current(BusinessDetailFragment.class).getView().findViewById(R.id.txt_subTitle);
        assertEquals("Coffee and cake", text.getText().toString());
    }

    /** The page the pager's adapter builds for that position. */
    private static View pageAt(CommonFragment content, int position) {
        // Asks the adapter to build the page for that position on the pager, so its views can be
        // read whether or not the pager has laid it out.
        return (View) content.mPager.getAdapter().instantiateItem(content.mPager, position);
    }
}
