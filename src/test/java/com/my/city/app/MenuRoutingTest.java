package com.my.city.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.my.city.app.apicontroller.ServerTestSupport;
import com.my.city.app.common.fragment.MyReports_Fr;
import com.my.city.app.database.DBHelper;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.UILApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Dashboard taps on the main screen open each item's screen; back returns to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuRoutingTest extends ServerTestSupport {

    private SQLiteDatabase db;
    private MainActivity host;

    @Before
    public void setUp() {
        Constants.android_DeviceId = "device-1";
        db = UILApplication.application.getDbHelper().getWritableDatabase();
        db.execSQL("INSERT INTO city_info (name) VALUES ('Riverton')");
        String[][] items = {{"1", "Events", "calendar"}, {"2", "My Reports", "MYREPORT"},
                {"3", "Parks", "places"}, {"4", "Odd", "somethingnew"}};
        for (String[] item : items)
            db.execSQL("INSERT INTO menus (menu_item_id, menu_item_parent_id, menu_item_name, menu_item_type,"
                    + " menu_item_subtype, show_on_dashboard, dashboard_order) VALUES (?, '0', ?, ?, 'SECTION', 'yes', ?)",
                    new Object[]{item[0], item[1], item[2], item[0]});
        Constants.splashCheck = "yes";
        Robolectric.setupContentProvider(TedPermissionProvider.class);
    }

    @After
    public void tearDown() {
        AppPreference.getInstance(UILApplication.application).setDashboardType(1);
        UILApplication.application.getDbHelper().close();
        DBHelper.setDbHelper(null);
    }

    private void start(int dashboardType) {
        AppPreference.getInstance(UILApplication.application).setDashboardType(dashboardType);
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.moveToHome();
        current();
    }

    private Fragment current() {
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the tile of the home screen's list whose text is the name. */
    private Fragment tap(int listId, String name) {
        RecyclerView list = host.findViewById(listId);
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
    private static View find(View view, String text) {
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

    private void back(Class<?> home) {
        host.onBackPressed();
        assertEquals(home, current().getClass());
    }

    /** Calendar and My Reports open under their tags, an unknown type opens the category screen. */
    @Test
    public void dashboardTapsOpenTheirScreensAndBackGoesHome() {
        start(1);
        assertTrue(current() instanceof HomeFragment);
        assertTrue(tap(R.id.arcRecyclerView, "Events") instanceof CalendarFragment);
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("calendar"));
        back(HomeFragment.class);

        Fragment reports = tap(R.id.arcRecyclerView, "My Reports");
        assertTrue(reports instanceof MyReports_Fr);
        assertEquals("DASHBOARD", reports.getArguments().getString("from"));
        back(HomeFragment.class);

        Fragment odd = tap(R.id.arcRecyclerView, "Odd");
        // the category screen, finding no categories for the menu, goes on to its content screen
        assertEquals(com.my.city.app.common.CommonFragment.class, odd.getClass());
        assertEquals("somethingnew", odd.getArguments().getString("menuType"));
        assertEquals("4", odd.getArguments().getString("parent_id"));
    }

    /** Dashboard types 6 and 7 show the menus as tiles; a tile opens its item and back returns to that home. */
    @Test
    public void tileHomesOpenTheirItems() {
        start(6);
        assertEquals(HomeSixFragment.class, current().getClass());
        assertTrue(tap(R.id.listView, "Events") instanceof CalendarFragment);
        back(HomeSixFragment.class);

        AppPreference.getInstance(UILApplication.application).setDashboardType(7);
        host.moveToHome();
        assertEquals(HomeSevenFragment.class, current().getClass());
        assertTrue(tap(R.id.listView, "My Reports") instanceof MyReports_Fr);
        back(HomeSevenFragment.class);
    }

    /** Type 4: a news feed page tapped opens the dashboard item of its name through HomeFourFragment.menuClick. */
    @Test
    public void newsFeedPageOpensItsItem() {
        start(4);
        HomeFourFragment home = (HomeFourFragment) current();
        com.my.city.app.beans.NewsFeedMenu feed = new com.my.city.app.beans.NewsFeedMenu();
        feed.setmenu_item_name("Events");
        android.widget.FrameLayout pager = new android.widget.FrameLayout(host);
        View page = (View) new com.my.city.app.adapter.HomeNewsAdapter(home, java.util.Collections.singletonList(feed)).instantiateItem(pager, 0);
        page.performClick();
        assertTrue(current() instanceof CalendarFragment);
    }
}
