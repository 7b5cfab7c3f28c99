/*
 * Builds a drawer adapter over two menu sections and checks how it flattens them into rows. Each
 * section's title row comes first, followed by one row per menu, and title rows use their own view
 * type and cannot be tapped. The section helper gives every menu a framework drawable id as its
 * icon.
 */
package com.my.city.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.my.city.app.R;
import com.my.city.app.beans.MenuParent;
import com.my.city.app.beans.Menus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SliderAdapterTest {

    private static MenuParent section(String name, String... menuNames) {
        MenuParent parent = new MenuParent();
        parent.setName(name);
        ArrayList<Menus> menus = new ArrayList<>();
        for (String menuName : menuNames) {
            Menus menu = new Menus();
            menu.setmenu_item_name(menuName);
            // The icon is given as a drawable resource id in string form, flagged as coming from a
            // drawable.
            menu.setFromDrawable(true);
            menu.setmenu_item_icon(String.valueOf(android.R.drawable.ic_menu_info_details));
            menus.add(menu);
        }
        parent.setMenus(menus);
        return parent;
    }

    @Test
    public void drawerListsEachSectionTitleBeforeItsMenus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MenuParent city = section("City", "Parks", "Pools"), help = section("Help", "Contact  us");
        SliderAdapter adapter = new SliderAdapter(activity, new ArrayList<>(Arrays.asList(city, help)));
        ListView list = new ListView(activity);

        // Two titles plus three menus make five rows: City 0, Parks 1, Pools 2, Help 3, Contact us
        // 4.
        assertEquals(5, adapter.getCount());
        assertSame(help, adapter.getItem(3));
        assertSame(help.getMenus().get(0), adapter.getItem(4));
        // Title and menu rows differ in view type, and a title row is disabled so it cannot be
        // tapped.
        assertNotEquals(adapter.getItemViewType(4), adapter.getItemViewType(3));
        assertFalse(adapter.isEnabled(3));

        // Passing no recycled view makes the adapter inflate a fresh row.
        View header = adapter.getView(3, null, list);
        assertEquals("Help", ((TextView) header.findViewById(R.id.country)).getText().toString());
        View row = adapter.getView(4, null, list);
        assertSame(help.getMenus().get(0), row.getTag());
        // The menu name has two spaces between its words, but the row shows one, framed by a line
        // break on each side.
        assertEquals("\nContact us\n", ((TextView) row.findViewById(R.id.country)).getText().toString());
    }
}
