package com.my.city.stub;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the city server's database export ({@link CityServer}): builds one city's database
 * file in one language, from the app's own schema script (/city_schema.sql, the one DBHelper runs)
 * and the city's content below. Runs where android.database.sqlite works (under Robolectric).
 */
public class CityDatabase {

    public static void build(File file, CityData.City city, String language) {
        boolean fr = language.equals("fr");
        File part = new File(file.getPath() + ".part");
        part.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(part, null);
        try {
            for (String statement : schema().split(";"))
                if (!statement.trim().isEmpty())
                    db.execSQL(statement);

            insert(db, "city_info", "name", city.name, "ci_street", "1 Main Street", "ci_city", city.name,
                    "ci_state", "NJ", "zip", "07001", "latitude", "40.7128", "longitude", "-74.0060",
                    "ci_enable_home", "yes", "ci_list_alignment", "left", "enable_restricted_access", "no",
                    "enable_language", city.languages.size() > 1 ? "yes" : "no", "is_city_location_required", "no",
                    "login_type", "0", "store_id", "", "map_third_party_type", "", "map_third_party_service", "",
                    "restrictions", "[]", "show_login_button", "no", "login_button_title", fr ? "Connexion" : "Sign in",
                    "city_contact_name", fr ? "Mairie" : "City Hall", "utility_billing_enabled", city.utilityBilling ? 1 : 0,
                    "enable_city_contact", 1, "offline_storing_enable", 0,
                    "side_menu_font_color", "#FFFFFF", "side_menu_bg_color", "#1F3A5F");
            for (Map.Entry<String, Object> setting : city.signIn.entrySet())
                db.execSQL("UPDATE city_info SET " + setting.getKey() + " = ?", new Object[]{setting.getValue()});
            insert(db, "city_phone_details", "id", 1, "name", fr ? "Mairie" : "City Hall", "phone", "555-0100",
                    "latitude", 40.7128, "longitude", -74.0060);
            insert(db, "city_phone_details", "id", 2, "name", fr ? "Police" : "Police", "phone", "555-0111",
                    "latitude", 40.7150, "longitude", -74.0020);

            String[][] menus = {
                    // id, type, English name, French name, on dashboard
                    {"2", "noticebulletin", "Notices", "Avis", "yes"},
                    {"3", "news", "News", "Actualités", "yes"},
                    {"4", "cityhall", "City Contacts", "Contacts", "yes"},
                    {"5", "REPORTISSUE", "Report an Issue", "Signaler un problème", "yes"},
                    {"6", "MOBILEUTILITYBILLING", "Utility Billing", "Facturation", city.utilityBilling ? "yes" : "no"},
                    {"7", "html", "City Website", "Site web", "yes"},
                    {"8", "MYREPORT", "My Reports", "Mes signalements", "no"},
                    {"9", "OPINION", "Your Opinion", "Votre avis", "no"},
                    {"10", "calendar", "Events", "Événements", "no",
                            "<ul><li>Dec 20: Tree lighting, Town Square</li><li>Jan 1: New Year run, River Park</li></ul>"},
                    {"11", "ONP", "Parking", "Stationnement", "no",
                            "<ul><li>Zone A: Main Street, 2 hours</li><li>Zone B: Station Road, all day</li></ul>"},
            };
            for (String[] m : menus)
                insert(db, "menus", "id", Integer.parseInt(m[0]), "menu_item_id", "m" + m[0], "menu_item_parent_id", "0",
                        "menu_item_name", fr ? m[3] : m[2], "menu_item_type", m[1], "menu_item_subtype", "SECTION",
                        "menu_item_icon", "", "sidemenu_icon", "", "menu_HeaderName", "MAIN MENU",
                        "show_in_menu", m[1].equals("MYREPORT") ? "no" : "yes", "show_on_dashboard", m[4], "menu_order", Integer.parseInt(m[0]),
                        "dashboard_order", Integer.parseInt(m[0]),
                        "menu_item_url", m[1].equals("html") ? "https://riverton.example/" : "", "device_id_needed", "no",
                        "menu_item_data", m.length > 5 ? m[5] : "",
                        "menu_web_open_external_browser", "no", "menu_item_login_required",
                        m[1].equals("MOBILEUTILITYBILLING") ? 1 : 0);
            insert(db, "notice_categories", "id", "n1", "menu_id", "m2", "name", fr ? "Routes" : "Roads",
                    "show_in_segment", "yes", "notice_order", 1);
            insert(db, "news", "news_id", "w1", "menu_id", "m3", "news_title", fr ? "Foire d'automne" : "Autumn fair",
                    "news_date", "2025-12-10", "news_description", fr ? "Au parc samedi." : "In the park on Saturday.");
            insert(db, "news", "news_id", "w2", "menu_id", "m3", "news_title", fr ? "Nouvelle bibliothèque" : "New library",
                    "news_date", "2025-12-12", "news_description", fr ? "Ouvre en janvier." : "Opens in January.");
            // The category screens' content: a places menu with two categories and a drawer shortcut to
            // the second, a second news menu, the notices of two notice categories, city hall entries.
            insert(db, "menus", "id", 12, "menu_item_id", "m12", "menu_item_parent_id", "0", "menu_item_name", fr ? "Parcs" : "Parks",
                    "menu_item_type", "places", "menu_item_subtype", "SECTION", "menu_HeaderName", "MAIN MENU", "menu_order", 12);
            insert(db, "menus", "id", 13, "menu_item_id", "m13", "menu_item_parent_id", "m12", "menu_item_name",
                    fr ? "Sentiers de la rivière" : "Riverside walks", "menu_item_type", "places", "menu_item_subtype", "CATEGORY",
                    "menu_item_category_id", "c2", "menu_HeaderName", "MAIN MENU", "menu_order", 13);
            insert(db, "menus", "id", 14, "menu_item_id", "m14", "menu_item_parent_id", "0", "menu_item_name",
                    fr ? "Nouvelles du conseil" : "Council News", "menu_item_type", "news", "menu_item_subtype", "SECTION",
                    "menu_HeaderName", "MAIN MENU", "menu_order", 14);
            insert(db, "categories", "category_id", "c1", "menu_id", "m12", "category_name", fr ? "Aires de jeux" : "Playgrounds", "category_order", 1);
            insert(db, "categories", "category_id", "c2", "menu_id", "m12", "category_name", fr ? "Sentiers" : "Trails", "category_order", 2);
            insert(db, "places", "place_id", "p1", "category_id", "c1", "place_name", "Elm Playground", "place_description",
                    fr ? "Balançoires et bac à sable." : "Swings and a sandpit.", "place_order", 1);
            insert(db, "places", "place_id", "p2", "category_id", "c2", "place_name", "River Trail", "place_description",
                    fr ? "3 km le long de la rivière." : "3 km along the river.", "place_order", 1);
            insert(db, "places", "place_id", "p3", "category_id", "c2", "place_name", "Hill Loop", "place_description",
                    fr ? "Courte montée avec vue." : "A short climb with a view.", "place_order", 2);
            insert(db, "news", "news_id", "w4", "menu_id", "m14", "news_title", fr ? "Budget adopté" : "Budget approved",
                    "news_date", "2025-12-12", "news_description", fr ? "Le conseil a adopté le budget." : "The council approved the budget.");
            insert(db, "news", "news_id", "w5", "menu_id", "m14", "news_title", fr ? "Nouvelle conseillère" : "New council member",
                    "news_date", "2025-12-08", "news_description", fr ? "Bienvenue à la nouvelle conseillère." : "Welcome to the new member.");
            insert(db, "notice_categories", "id", "n2", "menu_id", "m2", "name", fr ? "Stationnement" : "Parking", "notice_order", 2);
            insert(db, "notices", "notice_id", "b1", "menu_id", "m2", "category_id", "n1", "notice_title",
                    fr ? "Rue Elm fermée" : "Elm Street closed", "notice_description",
                    fr ? "Fermée jusqu'à vendredi." : "Closed until Friday for repairs.", "notice_order", 1);
            insert(db, "notices", "notice_id", "b2", "menu_id", "m2", "category_id", "n2", "notice_title",
                    fr ? "Stationnement en hiver" : "Winter parking", "notice_description",
                    fr ? "Pas de stationnement dans la rue quand il neige." : "No street parking when it snows.", "notice_order", 2);
            insert(db, "categories", "category_id", "k1", "menu_id", "m4", "category_name", fr ? "Bureaux" : "Offices", "category_order", 1);
            insert(db, "categories", "category_id", "k2", "menu_id", "m4", "category_name", fr ? "Conseil" : "Council", "category_order", 2);
            insert(db, "city_hall", "cityhall_id", "h1", "category_id", "k1", "cityhall_name", fr ? "Greffe" : "City Clerk",
                    "cityhall_title", fr ? "Registres et permis" : "Records and licences", "cityhall_website", "https://riverton.example/clerk",
                    "cityhall_phone", "555-0102", "cityhall_email", "", "cityhall_order", 1);
            insert(db, "city_hall", "cityhall_id", "h2", "category_id", "k2", "cityhall_name", fr ? "Maire" : "Mayor",
                    "cityhall_title", "Ann Reyes", "cityhall_website", "", "cityhall_phone", "", "cityhall_email", "", "cityhall_order", 1);
            String[][] days = {{"Monday", "Lundi", "12"}, {"Tuesday", "Mardi", "9"}, {"Wednesday", "Mercredi", "14"}};
            for (int i = 0; i < days.length; i++)
                insert(db, "weather_info", "day", fr ? days[i][1] : days[i][0], "date", "2025-12-1" + (5 + i),
                        "temp", days[i][2] + "°C", "temp_icon", "", "weather_order", i);
            for (String code : city.languages.keySet())
                insert(db, "language_info", "language_code", code, "language_name", city.languages.get(code),
                        "translate_popup_message", code.equals("fr") ? "Passer au français ?"
                                : "Switch the language to " + city.languages.get(code) + "?");
            insert(db, "dashboard_info", "dashboard_type", 1, "font_color", "#FFFFFF", "top_bar_color", "#1F3A5F",
                    "invert_font_color", "#000000", "overlay_opacity", 1.0);
        } finally {
            db.close();
        }
        if (!part.renameTo(file))
            throw new IllegalStateException("Cannot write " + file);
    }

    /** Inserts one row, keeping only the columns that the schema's table has. */
    private static void insert(SQLiteDatabase db, String table, Object... columnsAndValues) {
        Set<String> columns = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext())
                columns.add(c.getString(c.getColumnIndexOrThrow("name")));
        }
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            String column = (String) columnsAndValues[i];
            Object value = columnsAndValues[i + 1];
            if (!columns.contains(column))
                continue;
            if (value instanceof Integer)
                values.put(column, (Integer) value);
            else if (value instanceof Double)
                values.put(column, (Double) value);
            else
                values.put(column, String.valueOf(value));
        }
        db.insertOrThrow(table, null, values);
    }

    private static String schema() {
        try (InputStream in = CityDatabase.class.getResourceAsStream("/city_schema.sql")) {
            if (in == null)
                throw new IllegalStateException("city_schema.sql is not on the class path");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8).replaceAll("(?m)--.*$", "");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
