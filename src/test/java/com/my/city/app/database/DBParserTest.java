/*
 * Checks DBParser's queries against the database that DBHelper builds. Each test inserts its own
 * rows with execSQL, reads them back through a parser query, and compares the beans returned.
 * setUp takes the shared helper and one writable database, used by both the inserts and the
 * parser. tearDown closes the helper and passes null to setDbHelper before the next test calls
 * getInstance again. Besides plain reads, the tests pin ordering columns, empty-string answers for
 * missing values, and paging.
 */
package com.my.city.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import com.my.city.app.beans.CityInfo;
import com.my.city.app.beans.DashboardMenu;
import com.my.city.app.beans.HtmlTab;
import com.my.city.app.beans.Menus;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The city database built from the schema script, with a few rows of its own. */
@RunWith(RobolectricTestRunner.class)
public class DBParserTest {

    private DBHelper helper;
    private SQLiteDatabase db;
    private DBParser parser;

    @Before
    public void setUp() {
        helper = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        db = helper.getWritableDatabase();
        parser = new DBParser(db);
    }

    @After
    public void tearDown() {
        helper.close();
        DBHelper.setDbHelper(null);
    }

    /**
     * Stores the negated menu_order as dashboard_order, so the dashboard order is the reverse of
     * the drawer order: order 4 gives -4 and comes first.
     */
    private void menu(String id, String name, String header, String inMenu, String onDashboard, int order) {
        db.execSQL("INSERT INTO menus (menu_item_id, menu_item_name, menu_HeaderName, show_in_menu,"
                + " show_on_dashboard, menu_order, dashboard_order) VALUES (?,?,?,?,?,?,?)",
                new Object[]{id, name, header, inMenu, onDashboard, order, -order});
    }

    @Test
    public void cityInfoAndLanguages() {
        // Latitude and longitude go in as text and ci_street as NULL; the asserts expect doubles
        // and an empty street back.
        db.execSQL("INSERT INTO city_info (name, latitude, longitude, insite_login_enable, ci_street)"
                + " VALUES ('Springfield', '40.5', '-75.25', 1, NULL)");
        db.execSQL("INSERT INTO city_phone_details (name, latitude, longitude) VALUES ('City Hall', 40.6, -75.3)");
        // Each row gives the code, the name and the popup message, in the table's column order.
        db.execSQL("INSERT INTO language_info VALUES ('en', 'English', 'Change?'), ('es', 'Spanish', 'Cambiar?')");

        assertTrue(DBHelper.checkDatabse());
        CityInfo city = parser.getCityInfo(null).get(0);
        assertEquals("Springfield", city.getName());
        // Only insite_login_enable was set, so the web flag is expected to be false.
        assertTrue(city.isInsiteLoginEnable() && !city.isWebLoginEnable());
        assertEquals("", city.getCi_street());
        assertEquals(-75.25, city.getCityLocation().longitude, 0);
        assertEquals("City Hall", city.getCityPhoneDetails().get(0).getName());
        assertEquals(40.6, city.getCityPhoneDetails().get(0).getLatitude(), 0);

        assertEquals(2, parser.getLanguageInfo(null).size());
        assertEquals("es", parser.getLanguageInfo(null).get(1).getLanguageCode());
        assertEquals("Cambiar?", parser.getLanguageInfo(null).get(1).getTranslatePopupMessageMain());
    }

    @Test
    public void drawerMenusByHeaderDashboardAndMenuName() {
        menu("1", "News", "MAIN MENU", "yes", "yes", 2);
        menu("2", "Events", "", "yes", "yes", 1);
        menu("3", "Parks", "FAVORITE MENU", "yes", "no", 3);
        menu("4", "Weather", "", "no", "yes", 4);

        // The argument ends with a quote, a comma and a quote. The two rows expected are News,
        // with header MAIN MENU, and Events, with an empty header. Weather also has an empty
        // header but has show_in_menu 'no'. Events comes first with menu_order 1.
        List<Menus> main = parser.getMenu(String.format(DBParser.getMenu_ByHeader, "MAIN MENU','"), null);
        assertEquals(2, main.size());
        assertEquals("Events", main.get(0).getmenu_item_name());
        assertEquals("Parks", parser.getMenu(String.format(DBParser.getMenu_ByHeader, "FAVORITE MENU"), null).get(0).getmenu_item_name());
        // Three rows have show_in_menu 'yes': News, Events and Parks.
        assertEquals(3, parser.getMenu(DBParser.getMenu_All, null).size());

        List<DashboardMenu> dashboard = parser.getDashboardMenu(DBParser.getDashBoard_All, null);
        // Three rows show on the dashboard; Weather, menu order 4, has the lowest dashboard_order,
        // -4, and so comes first.
        assertEquals(3, dashboard.size());
        assertEquals("4", dashboard.get(0).getmenu_item_id());

        assertEquals("Parks", parser.getMenuName("3"));
        // An id with no row gives an empty name, not null.
        assertEquals("", parser.getMenuName("99"));
    }

    @Test
    public void categoriesAndHtmlTabsUnderTheirParent() {
        db.execSQL("INSERT INTO categories (category_id, menu_id, category_name, category_order) VALUES"
                + " ('c1', '10', 'Parks', 2), ('c2', '10', 'Pools', 1), ('c3', '11', 'Roads', 1)");
        db.execSQL("INSERT INTO html_tabs (id, menu_id, title, tab_order) VALUES"
                + " ('t1', '10', 'About', 1), ('t2', '10', 'Hours', 2), ('t3', '11', 'Other', 1)");

        // Menu 10 has Parks with order 2 and Pools with order 1, so Pools comes first; Roads
        // belongs to menu 11 and is left out.
        assertEquals("Pools", parser.getCategory(String.format(DBParser.getCategory_Some, "10")).get(0).getCategory_name());
        assertEquals(2, parser.getCategory(String.format(DBParser.getCategory_Some, "10")).size());

        List<HtmlTab> tabs = parser.getHtmlTabs(String.format(DBParser.getHtmlTabs, "10"));
        assertEquals(2, tabs.size());
        assertEquals("Hours", tabs.get(1).getTitle());
        // No html value was inserted, and an empty string is expected in its place.
        assertEquals("", tabs.get(1).getHtml());
        // t2 is at index 1 of menu 10's tabs. t3 belongs to menu 11, and a tab that is not found
        // gives 0, the same index as the first tab.
        assertEquals(1, parser.getHTMlTabIndex_filter("t2", "10"));
        assertEquals(0, parser.getHTMlTabIndex_filter("t3", "10"));
    }

    @Test
    public void dashboardLookIsSaved() {
        db.execSQL("INSERT INTO dashboard_info (dashboard_type, font_color, top_bar_color, overlay_opacity)"
                + " VALUES (4, '#FFFFFF', '#1F3A5F', 0.5)");

        // The parsed values land in static Constants fields and in the app preference, not in a
        // return value.
        parser.getDashboard_info(RuntimeEnvironment.getApplication());
        assertEquals(Color.parseColor("#1F3A5F"), Constants.topBar_Color);
        assertEquals(Color.WHITE, Constants.font_color);
        assertEquals(0.5f, Constants.overlay_opacity, 0);
        assertEquals(4, AppPreference.getInstance(RuntimeEnvironment.getApplication()).getDashboardType());
    }

    @Test
    public void peopleComeInPages() {
        // Sixty people under menu 7, each with people_order equal to its index.
        for (int i = 0; i < 60; i++)
            db.execSQL("INSERT INTO people_objects (people_id, menu_id, people_order) VALUES (?, '7', ?)",
                    new Object[]{"p" + i, i});
        String query = String.format(DBParser.getPeopleObj_menu, "7");

        // Offset 0 with limit 50 gives a full page; offset 50 gives the remaining 10, starting
        // with p50, whose people_order is 50.
        assertEquals(50, parser.getPeopleObj(query, 0, 50).size());
        assertEquals(10, parser.getPeopleObj(query, 50, 50).size());
        assertEquals("p50", parser.getPeopleObj(query, 50, 50).get(0).getPeople_id());
    }
}
