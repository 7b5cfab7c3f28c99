package com.my.city.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.my.city.app.apicontroller.ServerTestSupport;
import com.my.city.app.beans.Menus;
import com.my.city.app.common.CommonFragment;
import com.my.city.app.common.fragment.BulletinDetailScreen;
import com.my.city.app.common.fragment.PlaceDetailFragment;
import com.my.city.app.database.DBParser;
import com.my.city.app.utils.UILApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The content pager of the city's drawer items, from the launcher over the replacement server's city. */
@RunWith(RobolectricTestRunner.class)
public class ContentPagerTest extends ServerTestSupport {

    private MainActivity host;

    @Before
    public void launch() throws Exception {
        Activity splash = LaunchTest.launch();
        Intent next = LaunchTest.await(() -> shadowOf(splash).getNextStartedActivity());
        host = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        LaunchTest.await(() -> shown() instanceof HomeFragment ? true : null);
    }

    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Opens the drawer item of that name and waits for the pager (again when the start-up refresh put a new home screen in). */
    private CommonFragment open(String name) throws Exception {
        CommonFragment pager = null;
        for (int attempt = 0; attempt < 3 && pager == null; attempt++) {
            DBParser parser = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase());
            for (Menus menu : parser.getMenu(DBParser.getMenu_All, MainActivity.cityInfo.get(0)))
                if (menu.getmenu_item_name().equals(name))
                    host.showFragment(0, menu);
            pager = await(() -> shown() instanceof CommonFragment ? (CommonFragment) shown() : null);
        }
        return pager;
    }

    /** The rows the page at that position lists. */
    private static String rows(CommonFragment pager, int position) {
        ListView list = (ListView) pager.mPager.getAdapter().instantiateItem(pager.mPager, position);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows.append(list.getAdapter().getItem(i)).append('|');
        return rows.toString();
    }

    private static void tap(CommonFragment pager, int position, int row) {
        ListView list = (ListView) pager.mPager.getAdapter().instantiateItem(pager.mPager, position);
        list.performItemClick(null, row, row);
    }

    private String text(int id) {
        return ((TextView) shown().requireView().findViewById(id)).getText().toString();
    }

    /** A category shortcut opens the pager on its category's page; a place tapped opens; back returns there. */
    @Test
    public void shortcutOpensItsCategoryAndItsPlaces() throws Exception {
        CommonFragment pager = open("Riverside walks");
        assertEquals(1, pager.mPager.getCurrentItem());
        assertEquals("Parks", MainActivity.actionbar_tv_title.getText().toString());
        assertEquals("River Trail|Hill Loop|", rows(pager, 1));
        assertEquals("Elm Playground|", rows(pager, 0));

        tap(pager, 1, 1);
        assertEquals(PlaceDetailFragment.class, shown().getClass());
        assertEquals("Hill Loop", text(R.id.txt_title));
        assertEquals("A short climb with a view.", text(R.id.txt_subTitle));
        host.onBackPressed();
        assertEquals(1, await(() -> shown() instanceof CommonFragment ? (CommonFragment) shown() : null).mPager.getCurrentItem());
    }

    /** "All" lists the menu's notices, each notice category its own; a notice tapped opens. */
    @Test
    public void noticeCategoriesListTheirNotices() throws Exception {
        CommonFragment pager = open("Notices");
        assertEquals(3, pager.mPager.getAdapter().getCount());
        assertEquals("Elm Street closed|Winter parking|", rows(pager, 0));
        assertEquals("Elm Street closed|", rows(pager, 1));
        assertEquals("Winter parking|", rows(pager, 2));

        tap(pager, 2, 0);
        assertEquals(BulletinDetailScreen.class, shown().getClass());
        assertEquals("No street parking when it snows.", text(R.id.txt_subTitle));
    }

    /** Two news menus without categories each list only their own news. */
    @Test
    public void newsMenusListOnlyTheirNews() throws Exception {
        assertEquals("New library|Autumn fair|", rows(open("News"), 0));
        assertEquals("Budget approved|New council member|", rows(open("Council News"), 0));
    }

    /** Back from a web page opened from the pager shows its pages once, under the menu's name. */
    @Test
    public void backFromAWebPageKeepsThePagesOnce() throws Exception {
        CommonFragment pager = open("City Contacts");
        ListView offices = (ListView) pager.mPager.getAdapter().instantiateItem(pager.mPager, 0);
        offices.getAdapter().getView(0, null, offices).findViewById(R.id.webLayout).performClick();
        assertEquals(WebViewFragment.class, shown().getClass());

        host.onBackPressed();
        assertEquals(pager, shown());
        assertEquals(2, pager.mPager.getAdapter().getCount());
        assertEquals("City Contacts", MainActivity.actionbar_tv_title.getText().toString());
    }
}
