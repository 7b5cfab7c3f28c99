/*
 * Tests Menus copying and serialization. clone() gives an independent copy whose name, type and
 * drawable flag can change without touching the original. A menu written with
 * MenuSerializerAdapter is read back with plain Gson, so the adapter's JSON has to use the field
 * names default Gson expects.
 */
package com.my.city.app.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    private static Menus menu() {
        Menus m = new Menus();
        m.setmenu_item_id("12");
        m.setmenu_item_name("Parks");
        m.setmenu_item_type("html");
        m.setMenu_item_url("https://city.example/parks");
        return m;
    }

    @Test
    public void homeEntryCloneKeepsTheRowAndLeavesTheOriginalAlone() throws Exception {
        Menus row = menu();
        // clone() returns Object and needs the cast; the copy is then turned into a home entry.
        Menus home = (Menus) row.clone();
        home.setmenu_item_name("Home");
        home.setmenu_item_type("MOVETOHOME");
        home.setFromDrawable(true);
        assertEquals("12", home.getmenu_item_id());
        assertEquals("https://city.example/parks", home.getMenu_item_url());
        // The original keeps its name, type and drawable flag after the copy is changed.
        assertEquals("Parks", row.getmenu_item_name());
        assertEquals("html", row.getmenu_item_type());
        assertFalse(row.isFromDrawable());
    }

    @Test
    public void shortcutWrittenByTheAdapterReadsBackWithPlainGson() {
        Menus m = menu();
        // shortcutMenu_no is a public field, set directly to check that the adapter writes it.
        m.shortcutMenu_no = 3;
        String json = new GsonBuilder().registerTypeAdapter(Menus.class, new MenuSerializerAdapter()).create().toJson(m);
        // Reading with plain Gson shows that the custom writer's output stays compatible with
        // default field mapping.
        Menus back = new Gson().fromJson(json, Menus.class);
        assertEquals(3, back.shortcutMenu_no);
        assertEquals("12", back.getmenu_item_id());
        assertEquals("https://city.example/parks", back.getMenu_item_url());
        assertTrue(json.contains("\"menu_item_name\":\"Parks\""));
    }
}
