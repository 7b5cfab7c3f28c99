/*
 * Robolectric tests that seed the app database with one city row and twelve menu rows, start
 * MainActivity at a chosen dashboard type, then tap home tiles or drawer items and check what
 * follows. A tap can put a new fragment in content_frame, start an activity, show a toast or show
 * a dialog. start, tap and drawerTap all finish through current(), which idles the main looper so
 * that committed fragment work has run before anything is read. Work done off the main thread is
 * waited for with the inherited await, which is given a lambda that returns null until its
 * condition holds. tearDown resets the preferences the tests change and drops the database helper,
 * so each test starts from the same state.
 */
package com.my.city.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.my.city.app.ONP.OnpHome_Fr;
import com.my.city.app.RAI.RaiListingDetailFragment;
import com.my.city.app.apicontroller.ServerTestSupport;
import com.my.city.app.common.fragment.MyReports_Fr;
import com.my.city.app.database.DBHelper;
import com.my.city.app.opinion.OpinionMain_Fr;
import com.my.city.app.opinion.OpinionSingleView_Fr;
import com.my.city.app.profile.ProfileFragment;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.UILApplication;
import com.my.city.newsImageGallery.NewsImageGallery;
import com.my.city.stub.CityData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Dashboard and drawer taps on the main screen open each item's screen; back returns to the home screen, then asks to exit. */
@RunWith(RobolectricTestRunner.class)
public class MenuRoutingTest extends ServerTestSupport {

    /**
     * Writable handle on the app's database, used by setUp and by tests that change rows before
     * start builds the activity.
     */
    private SQLiteDatabase db;
    /**
     * Set by start or startWithDrawer; each test builds its own activity.
     */
    private MainActivity host;

    @Before
    public void setUp() {
        // Html items flagged device_id_needed append this value as device_id, which gives the
        // "?device_id=device-1" that htmlItemsOpenInTheAppOrOutside expects.
        Constants.android_DeviceId = "device-1";
        db = UILApplication.application.getDbHelper().getWritableDatabase();
        db.execSQL("INSERT INTO city_info (name) VALUES ('Riverton')");
        // Dashboard rows are id, name and type, and the id is also used as dashboard_order, so
        // tiles follow table order. "Odd" has a type with no screen of its own, which the first
        // test expects to fall through to the category screen.
        String[][] items = {{"1", "Events", "calendar"}, {"2", "My Reports", "MYREPORT"},
                {"3", "Parks", "places"}, {"4", "Odd", "somethingnew"}};
        // Each dashboard row sits at top level (parent '0') under the 'MAIN MENU' header with
        // show_on_dashboard 'yes'.
        for (String[] item : items)
            db.execSQL("INSERT INTO menus (menu_item_id, menu_item_parent_id, menu_item_name, menu_item_type,"
                    + " menu_item_subtype, show_on_dashboard, dashboard_order, menu_HeaderName) VALUES (?, '0', ?, ?, 'SECTION', 'yes', ?, 'MAIN MENU')",
                    new Object[]{item[0], item[1], item[2], item[0]});
        // drawer-only items: id, name, type, url, android_url, android_app_url, open in external browser, navigation type
        String[][] drawerItems = {{"5", "Opinions", "OPINION"}, {"6", "Profile", "PROFILE"}, {"7", "Online Reports", "ONP"},
                {"8", "Home", "MOVETOHOME"}, {"9", "Guide", "html", "https://riverton.example/guide", "", "", "no", "complete"},
                {"10", "Site", "html", "https://riverton.example/", "", "", "yes", ""},
                {"11", "Browser", "html", "https://riverton.example/b", "", "", "no", "default_browser"},
                {"12", "Bus App", "html", "", "", "com.example.bus", "no", ""}};
        // Drawer rows leave show_on_dashboard unset and use their id as menu_order. The at helper
        // pads the three-field rows, so their URL and flag columns get empty strings rather than
        // failing on a short array.
        for (String[] item : drawerItems)
            db.execSQL("INSERT INTO menus (menu_item_id, menu_item_parent_id, menu_item_name, menu_item_type, menu_item_subtype,"
                    + " menu_HeaderName, menu_order, menu_item_url, android_url, android_app_url, menu_web_open_external_browser,"
                    + " menu_web_navigation_type) VALUES (?, '0', ?, ?, 'SECTION', 'MAIN MENU', ?, ?, ?, ?, ?, ?)",
                    new Object[]{item[0], item[1], item[2], item[0], at(item, 3), at(item, 4), at(item, 5), at(item, 6), at(item, 7)});
        Constants.splashCheck = "yes";
        // Creates and registers the permission library's provider before any activity is built.
        Robolectric.setupContentProvider(TedPermissionProvider.class);
    }

    @After
    public void tearDown() {
        // Puts back the dashboard type and guest state that start and the My Reports test change,
        // so later tests begin at type 1 as a guest.
        AppPreference.getInstance(UILApplication.application).setDashboardType(1);
        AppPreference.getInstance(UILApplication.application).setUserLogin(false);
        // Closes the helper and clears the static reference, so the next test opens the database
        // afresh.
        UILApplication.application.getDbHelper().close();
        DBHelper.setDbHelper(null);
    }

    /**
     * The dashboard type is stored before the activity is built because moveToHome picks the home
     * fragment from it. The final current() lets that commit run before the caller reads the
     * screen.
     */
    private void start(int dashboardType) {
        AppPreference.getInstance(UILApplication.application).setDashboardType(dashboardType);
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.moveToHome();
        current();
    }

    /**
     * Idling first runs pending main-thread work, including fragment transactions, so the result
     * is the latest committed fragment. It is null if content_frame is empty.
     */
    private Fragment current() {
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the tile of the home screen's list whose text is the name. */
    private Fragment tap(int listId, String name) {
        // A RecyclerView creates its rows only during layout, so the list is measured and laid out
        // at a fixed 720x1280 first. Without this, find would see no tiles.
        View list = host.findViewById(listId);
        assertNotNull(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View tile = find(list, name);
        assertNotNull("no tile " + name, tile);
        tile.performClick();
        return current();
    }

    /** The view showing the text, or its nearest clickable parent. */
    public static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found.hasOnClickListeners() ? found : ((ViewGroup) view).getChildAt(i).hasOnClickListeners() ? ((ViewGroup) view).getChildAt(i) : found;
            }
        return null;
    }

    /**
     * Missing trailing columns read as "", e.g. at({"5","Opinions","OPINION"}, 3) gives "".
     */
    private static String at(String[] row, int i) {
        return i < row.length ? row[i] : "";
    }

    /** Starts as after the splash's download (the city database recorded as there): the start builds the drawer. */
    private NavigationView startWithDrawer() throws Exception {
        // The recorded download status makes the start build the drawer's menu. The await then
        // holds until the menu has items and the home fragment is showing.
        AppPreference.getInstance(UILApplication.application).saveDBDownloadStatus(true);
        start(1);
        NavigationView nav = host.findViewById(R.id.navigationView);
        await(() -> nav.getMenu().size() > 0 && current() instanceof HomeFragment ? true : null);
        return nav;
    }

    /** Taps the drawer item with the title; the screen opens once the drawer has closed. */
    private Fragment drawerTap(NavigationView nav, String title) {
        drawerTap(host, title);
        return current();
    }

    /** Taps the drawer item (or section item) with the title and runs the drawer's closing slide to its end. */
    public static void drawerTap(MainActivity host, String title) {
        DrawerLayout drawer = host.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.END, false);
        Menu menu = ((NavigationView) host.findViewById(R.id.navigationView)).getMenu();
        // Checks top-level items and one level of sub-menu items. Every item whose title matches
        // is activated, so two items sharing a title would both fire.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.equals(item.getTitle().toString()))
                ((MenuBuilder) menu).performItemAction(item, 0);
            for (int j = 0; item.hasSubMenu() && j < item.getSubMenu().size(); j++)
                if (title.equals(item.getSubMenu().getItem(j).getTitle().toString()))
                    ((MenuBuilder) menu).performItemAction(item.getSubMenu().getItem(j), 0);
        }
        settle(drawer);
    }

    /** Runs the drawer's closing slide to its end. */
    private static void settle(DrawerLayout drawer) {
        // Advances the looper 50 ms at a time and calls computeScroll, which moves the drawer's
        // slide forward. It stops once the drawer is no longer visible, or after 40 steps (2 s of
        // looper time). The final idle runs the screen change that follows the close.
        for (int i = 0; i < 40 && drawer.isDrawerVisible(Gravity.END); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Compares exact classes, so a subclass of the expected fragment would fail.
     */
    private void back(Class<?> home) {
        host.onBackPressed();
        assertEquals(home, current().getClass());
    }

    /** Calendar and My Reports open under their tags, an unknown type opens the category screen. */
    @Test
    public void dashboardTapsOpenTheirScreensAndBackGoesHome() throws Exception {
        start(1);
        assertTrue(current() instanceof HomeFragment);
        assertTrue(tap(R.id.arcRecyclerView, "Events") instanceof CalendarFragment);
        // The calendar is committed under the tag "calendar", which this lookup proves.
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("calendar"));
        back(HomeFragment.class);

        Fragment reports = tap(R.id.arcRecyclerView, "My Reports");
        assertTrue(reports instanceof MyReports_Fr);
        // My Reports opened from a tile receives "DASHBOARD" as its "from" argument.
        assertEquals("DASHBOARD", reports.getArguments().getString("from"));
        back(HomeFragment.class);

        tap(R.id.arcRecyclerView, "Odd");
        // the category screen, finding no categories for the menu (on a worker thread), goes on to its content screen
        Fragment odd = await(() -> current().getClass() == com.my.city.app.common.CommonFragment.class ? current() : null);
        assertNotNull(odd);
        // The category screen passes on the tapped item's own type and id from setUp:
        // "somethingnew" and "4".
        assertEquals("somethingnew", odd.getArguments().getString("menuType"));
        assertEquals("4", odd.getArguments().getString("parent_id"));
    }

    /** Dashboard types 6 and 7 show the menus as tiles; a tile opens its item and back returns to that home. */
    @Test
    public void tileHomesOpenTheirItems() {
        // Types 6 and 7 hold their tiles in R.id.listView, not in the arcRecyclerView used by type
        // 1.
        start(6);
        assertEquals(HomeSixFragment.class, current().getClass());
        assertTrue(tap(R.id.listView, "Events") instanceof CalendarFragment);
        back(HomeSixFragment.class);

        // The activity is not rebuilt. moveToHome reads the new type and swaps in the type 7 home.
        AppPreference.getInstance(UILApplication.application).setDashboardType(7);
        host.moveToHome();
        assertEquals(HomeSevenFragment.class, current().getClass());
        assertTrue(tap(R.id.listView, "My Reports") instanceof MyReports_Fr);
        back(HomeSevenFragment.class);
    }

    /** Type 4: the city's news as feed pages above the tiles; a tapped page opens its story in the news gallery. */
    @Test
    public void homeFourShowsTheNewsPagesAndATapOpensItsStory() {
        // Two news rows give a pager with two pages.
        db.execSQL("INSERT INTO news (news_id, news_title, news_date) VALUES ('w1', 'Autumn fair', '2025-12-10'), ('w2', 'New library', '2025-12-12')");
        start(4);
        ViewPager pager = host.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // In the pager, the later-dated "New library" is at index 0 and "Autumn fair" at index 1,
        // as the position extra and Constants.news.get(1) below confirm.
        pager.setCurrentItem(1, false);
        tap(R.id.pager, "Autumn fair");
        // The tap starts the gallery activity instead of committing a fragment, so the result
        // shows up as Robolectric's next started intent.
        Intent story = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsImageGallery.class.getName(), story.getComponent().getClassName());
        assertEquals(1, story.getIntExtra("IMG_POSITION", -1));
        assertEquals("Autumn fair", Constants.news.get(1).getNews_title());
    }

    /** My Reports: a guest is told to sign in; a signed-in user sees only their own issues under the item's name, a row opens its detail. */
    @Test
    public void myReportsListTheUsersOwnIssues() throws Exception {
        start(1);
        tap(R.id.arcRecyclerView, "My Reports");
        // The toast may come later, so the test waits until the latest toast text is non-null.
        assertEquals("Login required", await(ShadowToast::getTextOfLatestToast));
        back(HomeFragment.class);

        AppPreference preference = AppPreference.getInstance(UILApplication.application);
        // Stores a session holding the stub data's session key and marks the user signed in before
        // the second tap.
        preference.saveSessionData(new JSONObject().put("session_id", CityData.SESSION_KEY));
        preference.setUserLogin(true);
        tap(R.id.arcRecyclerView, "My Reports");
        ListView list = loadedList();
        assertEquals("My Reports", MainActivity.actionbar_tv_title.getText().toString());
        // Each row reads as title, status and address. Only these two issues appear.
        assertEquals("Street light out open 3 Oak Avenue, Riverton|Pothole in progress 12 Elm Street, Riverton|", rows(list));
        // Clicks position 1 (id 1) with no row view, which opens the second row's detail.
        list.performItemClick(null, 1, 1);
        assertTrue(current() instanceof RaiListingDetailFragment);
        // Back restores the list and its action bar title.
        back(MyReports_Fr.class);
        assertEquals("My Reports", MainActivity.actionbar_tv_title.getText().toString());
        back(HomeFragment.class);
    }

    /** Opinions are fetched into the opinion tables and listed; a tapped one shows its answers, both under the item's name; back returns to the list, then home. */
    @Test
    public void opinionsListAndATappedOneShowsItsAnswers() throws Exception {
        NavigationView nav = startWithDrawer();
        drawerTap(nav, "Opinions");
        ListView list = loadedList();
        assertEquals("Should the park stay open until 10 pm?|Which street needs a bike lane first?|", rows(list));
        assertEquals("Opinions", MainActivity.actionbar_tv_title.getText().toString());
        // Opens the first opinion, at position 0.
        list.performItemClick(null, 0, 0);
        assertTrue(current() instanceof OpinionSingleView_Fr);
        assertEquals("Opinions", MainActivity.actionbar_tv_title.getText().toString());
        // The detail list shows the question first, then its two answers.
        assertEquals("Should the park stay open until 10 pm?|Yes, summer evenings are the best time.|Only on weekends.|",
                rows(host.findViewById(R.id.listview)));
        back(OpinionMain_Fr.class);
        // Back to the list shows both opinions again.
        assertEquals(2, ((ListView) host.findViewById(R.id.listview)).getAdapter().getCount());
        back(HomeFragment.class);
    }

    /** Calendar and ONP show their menu item's own page: its HTML data or its URL; back goes home. */
    @Test
    public void calendarAndOnpShowTheirItemsPages() throws Exception {
        // The Events item gets inline HTML, which the calendar loads into webView1 through
        // loadDataWithBaseURL. The check uses contains because the loaded data may wrap it.
        db.execSQL("UPDATE menus SET menu_item_data = ? WHERE menu_item_name = 'Events'", new Object[]{"<li>Tree lighting</li><li>New Year run</li>"});
        // Online Reports gets a page on the test server, which ONP loads as a URL.
        db.execSQL("UPDATE menus SET menu_item_url = ? WHERE menu_item_name = 'Online Reports'", new Object[]{server.getUrl() + "pages/welcome.html"});
        NavigationView nav = startWithDrawer();
        drawerTap(nav, "Events");
        assertTrue(shadowOf((WebView) host.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data.contains("<li>Tree lighting</li><li>New Year run</li>"));
        back(HomeFragment.class);
        drawerTap(nav, "Online Reports");
        assertEquals(server.getUrl() + "pages/welcome.html", shadowOf((WebView) host.findViewById(R.id.webView1)).getLastLoadedUrl());
        back(HomeFragment.class);
    }

    /**
     * Returns null until the list exists with a non-empty adapter, so await keeps waiting.
     */
    private ListView loadedList() throws InterruptedException {
        return await(() -> {
            ListView view = host.findViewById(R.id.listview);
            return view != null && view.getAdapter() != null && view.getAdapter().getCount() > 0 ? view : null;
        });
    }

    /** Each row's texts, space-joined, rows ended by '|'. */
    private static String rows(ListView list) {
        // getView(i, null, list) builds each row fresh, so rows off screen are read too.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows.append(texts(list.getAdapter().getView(i, null, list)).trim()).append('|');
        return rows.toString();
    }

    /**
     * Depth-first concatenation where each TextView contributes its text plus a space and other
     * leaves contribute nothing. For example, TextViews "Pothole", "in progress" and "12 Elm
     * Street, Riverton" give "Pothole in progress 12 Elm Street, Riverton ", which rows trims and
     * ends with '|'.
     */
    private static String texts(View view) {
        if (view instanceof android.widget.TextView)
            return ((android.widget.TextView) view).getText() + " ";
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    /** Drawer items open their screens through the drawer's close; the home item goes home. */
    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        // Each tap starts from the screen the previous one opened, with no back in between. The
        // Home item then returns to HomeFragment.
        NavigationView nav = startWithDrawer();
        assertTrue(drawerTap(nav, "Events") instanceof CalendarFragment);
        assertTrue(drawerTap(nav, "Opinions") instanceof OpinionMain_Fr);
        assertTrue(drawerTap(nav, "Profile") instanceof ProfileFragment);
        assertTrue(drawerTap(nav, "Online Reports") instanceof OnpHome_Fr);
        assertTrue(drawerTap(nav, "Home") instanceof HomeFragment);
    }

    /** An html item opens its page in the app, or outside it as its flags say (with the device id when it asks for it). */
    @Test
    public void htmlItemsOpenInTheAppOrOutside() throws Exception {
        // Only Site (id 10) asks for the device id.
        db.execSQL("UPDATE menus SET device_id_needed = 'yes' WHERE menu_item_id = '10'");
        NavigationView nav = startWithDrawer();
        // Guide opens inside the app ("no" external, "complete" navigation): a WebViewFragment
        // with its URL as param_URL, committed under the tag "html".
        Fragment page = drawerTap(nav, "Guide");
        assertTrue(page instanceof WebViewFragment);
        assertEquals("https://riverton.example/guide", page.getArguments().getString("param_URL"));
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("html"));

        // Site is flagged external, so it starts ACTION_VIEW. Its URL has no query yet, so the id
        // is appended after '?'.
        drawerTap(nav, "Site");
        Intent site = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://riverton.example/?device_id=device-1", site.getDataString());

        // With "default_browser" navigation the intent carries a selector in the browser category,
        // so a browser app handles the link.
        drawerTap(nav, "Browser");
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals("https://riverton.example/b", browser.getDataString());
        assertTrue(browser.getSelector().hasCategory(Intent.CATEGORY_APP_BROWSER));

        // Bus App has no page URL, only an app package, and the intent started is that package's
        // market details link.
        drawerTap(nav, "Bus App");
        assertEquals("market://details?id=com.example.bus", shadowOf(host).getNextStartedActivity().getDataString());
    }

    /** Back on the home screen closes an open drawer first, then asks whether to exit. */
    @Test
    public void backOnHomeClosesTheDrawerThenAsksToExit() {
        start(1);
        DrawerLayout drawer = host.findViewById(R.id.drawer_layout);
        // The first back only closes the open drawer; settle runs the slide so isDrawerOpen is
        // reliable. No dialog has been shown at that point.
        drawer.openDrawer(Gravity.END, false);
        host.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With the drawer closed, back on home shows the exit question and leaves HomeFragment in
        // place.
        host.onBackPressed();
        android.app.AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals(host.getString(R.string.are_you_sure_exit), shadowOf(exit).getMessage().toString());
        assertTrue(current() instanceof HomeFragment);
    }
}
