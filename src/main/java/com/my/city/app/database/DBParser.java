/*
 * Wraps one open SQLiteDatabase and turns rows into beans. Each reader runs a raw query, walks the
 * cursor, copies columns by name through text (NULL becomes "") or flag (non-zero is true), and
 * closes the cursor with try-with-resources. Statements with %s are formatted by the caller before
 * use, while those with ? get bind arguments; getNews and getPeopleObj append their own
 * LIMIT/OFFSET. Most readers catch any exception, log it through Print and return what they had
 * gathered, so a missing table or column yields a short or empty result. getDashboard_info returns
 * nothing and writes into preferences and Constants instead.
 */
package com.my.city.app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import com.my.city.app.Print;
import com.my.city.app.beans.Category;
import com.my.city.app.beans.CityHall;
import com.my.city.app.beans.CityInfo;
import com.my.city.app.beans.CityPhoneDetails;
import com.my.city.app.beans.ColorCode;
import com.my.city.app.beans.DashboardMenu;
import com.my.city.app.beans.HtmlTab;
import com.my.city.app.beans.LanguageInfo;
import com.my.city.app.beans.Menus;
import com.my.city.app.beans.NewsItem;
import com.my.city.app.beans.NoticeCategory;
import com.my.city.app.beans.PeopleObject;
import com.my.city.app.beans.RestrictedAccess;
import com.my.city.app.beans.SubCategory;
import com.my.city.app.beans.WeatherInfo;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the city database (tables in src/main/resources/city_schema.sql) into the app's beans.
 * The query constants are whole statements; those with %s take the id named beside them.
 */
public class DBParser {

    /** The tables of the city database, in the schema's order. */
    public static final String[] tableName = {"city_info", "city_phone_details", "menus", "categories",
            "sub_categories", "html_tabs", "people_objects", "notice_categories", "news", "opinions",
            "opinion_answers", "weather_info", "language_info", "restricted_access", "dashboard_info", "city_hall",
            "places", "businesses", "notices"};

    /** Drawer items; the header is given as a list of quoted names ("A','B" gives both). */
    public static final String getMenu_All = "SELECT * FROM menus WHERE show_in_menu = 'yes' ORDER BY menu_order";
    /**
     * Example: formatting with Main gives IN ('Main'), while A','B gives IN ('A','B') because the
     * caller supplies the inner quotes.
     */
    public static final String getMenu_ByHeader = "SELECT * FROM menus WHERE show_in_menu = 'yes' AND menu_HeaderName IN ('%s') ORDER BY menu_order";
    /** %s: menu item type. */
    public static final String getMyReportMenu = "SELECT * FROM menus WHERE menu_item_type = '%s' ORDER BY menu_order";
    /**
     * Sorted by dashboard_order, so the dashboard may order items differently from the drawer.
     */
    public static final String getDashBoard_All = "SELECT * FROM menus WHERE show_on_dashboard = 'yes' ORDER BY dashboard_order";
    /**
     * Items that are on the dashboard or in the menu, all sorted by dashboard_order, including
     * menu-only ones.
     */
    public static final String getDashBoard_And_Menu_All = "SELECT * FROM menus WHERE show_on_dashboard = 'yes' OR show_in_menu = 'yes' ORDER BY dashboard_order";
    /** %s: menu item id. */
    public static final String getDashBoard_Specific = "SELECT * FROM menus WHERE menu_item_id = '%s'";
    /** %s: parent menu id. */
    public static final String getCategory_Some = "SELECT * FROM categories WHERE menu_id = '%s' ORDER BY category_order";
    /** %s: sub category id. */
    public static final String getSubCategory_Some = "SELECT * FROM sub_categories WHERE subCategory_id = '%s' ORDER BY subCategory_order";
    /** %s: parent menu id. */
    public static final String getHtmlTabs = "SELECT * FROM html_tabs WHERE menu_id = '%s' ORDER BY tab_order";
    /**
     * %s: parent menu id. This is the base for getPeopleObj, which appends LIMIT/OFFSET, so it
     * must not carry its own LIMIT.
     */
    public static final String getPeopleObj_menu = "SELECT * FROM people_objects WHERE menu_id = '%s' ORDER BY people_order";
    /**
     * %s: parent menu id.
     */
    public static final String getNoticeCategory_Menu = "SELECT * FROM notice_categories WHERE menu_id = '%s' ORDER BY notice_order";
    /**
     * Like getNoticeCategory_Menu, but limited to categories whose show_in_segment is 'yes'.
     */
    public static final String hasToShowInSegment = "SELECT * FROM notice_categories WHERE menu_id = '%s' AND show_in_segment = 'yes' ORDER BY notice_order";
    /** Bound to the menu id. */
    public static final String getNews_Specific = "SELECT * FROM news WHERE menu_id = ? ORDER BY news_date DESC";
    /**
     * Has no ?, so getNews is called with no extra args; getNews still appends LIMIT/OFFSET.
     */
    public static final String getNews_All = "SELECT * FROM news ORDER BY news_date DESC";
    /** {id, name, description} rows (getContents): a category's places or businesses, bound to its id; one by its id. */
    public static final String getPlaces = "SELECT place_id, place_name, place_description FROM places WHERE category_id = ? ORDER BY place_order";
    public static final String getPlaceDetail = "SELECT place_id, place_name, place_description FROM places WHERE place_id = ?";
    public static final String getBusinesses = "SELECT business_id, business_name, business_description FROM businesses WHERE category_id = ? ORDER BY business_order";
    public static final String getBusinessDetail = "SELECT business_id, business_name, business_description FROM businesses WHERE business_id = ?";
    /** Bound to the menu id and twice to the notice category id ("" for all of the menu's notices). */
    public static final String getNotices = "SELECT notice_id, notice_title, notice_description FROM notices WHERE menu_id = ?"
            + " AND (? = '' OR category_id = ?) ORDER BY notice_order";
    /**
     * Bound to the notice id; PlaceDetailFragment shows columns 1 and 2 as title and subtitle.
     */
    public static final String getNoticeDetail = "SELECT notice_id, notice_title, notice_description FROM notices WHERE notice_id = ?";

    /**
     * Used as given and not closed here; the caller opens it and decides when it ends.
     */
    private final SQLiteDatabase db;

    public DBParser(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * One CityInfo per city_info row; the context is not read. An exception stops the loop, so
     * earlier rows are returned and later ones are lost.
     */
    public List<CityInfo> getCityInfo(Context context) {
        List<CityInfo> list = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT * FROM city_info", null)) {
            while (c.moveToNext()) {
                CityInfo info = new CityInfo();
                info.setName(text(c, "name"));
                info.setDefault_icon(text(c, "default_icon"));
                info.setBg_image(text(c, "bg_image"));
                info.setCi_street(text(c, "ci_street"));
                info.setCi_city(text(c, "ci_city"));
                info.setCi_state(text(c, "ci_state"));
                info.setZip(text(c, "zip"));
                // The table's latitude and longitude columns feed the ci_ setters.
                info.setCi_latitude(text(c, "latitude"));
                info.setCi_longitude(text(c, "longitude"));
                info.setCi_enable_home(text(c, "ci_enable_home"));
                info.setCi_list_alignment(text(c, "ci_list_alignment"));
                info.setEnable_restricted_access(text(c, "enable_restricted_access"));
                info.setEnableLanguage(text(c, "enable_language"));
                info.setIs_city_location_required(text(c, "is_city_location_required"));
                info.setCountly_appkey(text(c, "countly_appkey"));
                info.setLoginType(text(c, "login_type"));
                info.setStoreId(text(c, "store_id"));
                info.setMapThirdPartyType(text(c, "map_third_party_type"));
                info.setMapThirdPartyService(text(c, "map_third_party_service"));
                info.setRestrications(text(c, "restrictions"));
                info.setShowLoginButton(text(c, "show_login_button"));
                info.setLoginButtonTitle(text(c, "login_button_title"));
                info.setCityContactName(text(c, "city_contact_name"));
                info.setLoginPopupCount(c.getInt(c.getColumnIndexOrThrow("login_popup_count")));
                // Flags: any non-zero stored value reads as true.
                info.setInsiteLoginEnable(flag(c, "insite_login_enable"));
                info.setTIDCLoginEnable(flag(c, "tidc_login_enable"));
                info.setDefaultPopupLoginEnable(flag(c, "default_popup_login_enable"));
                info.setWebLoginEnable(flag(c, "web_login_enable"));
                info.setShowLoginAtStart(flag(c, "show_login_at_start"));
                info.setUserProfileEnabled(flag(c, "user_profile_enabled"));
                info.setUtilityBillingEnabled(flag(c, "utility_billing_enabled"));
                info.setEnableCityContact(flag(c, "enable_city_contact"));
                info.setOfflineStoringEnable(flag(c, "offline_storing_enable"));
                info.setFirstNameRequired(flag(c, "first_name_required"));
                info.setLastNameRequired(flag(c, "last_name_required"));
                info.setEmailRequired(flag(c, "email_required"));
                info.setPhoneRequired(flag(c, "phone_required"));
                // The colours are set only when both columns are non-empty. A malformed value
                // makes Color.parseColor throw, which the catch below turns into an early end of
                // the row loop.
                if (!text(c, "side_menu_font_color").isEmpty() && !text(c, "side_menu_bg_color").isEmpty()) {
                    ColorCode colorCode = new ColorCode();
                    colorCode.setSideMenuFontColor(Color.parseColor(text(c, "side_menu_font_color")));
                    colorCode.setSideMenuBgColor(Color.parseColor(text(c, "side_menu_bg_color")));
                    info.setColorCode(colorCode);
                }
                // The phone list is re-read for every city row. Its errors are caught by this
                // method's catch, because getCityPhoneDetails has none.
                info.setCityPhoneDetails(getCityPhoneDetails());
                list.add(info);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return list;
    }

    /**
     * Has no catch of its own: a missing column or table throws to getCityInfo, which then drops
     * the current city row.
     */
    private List<CityPhoneDetails> getCityPhoneDetails() {
        List<CityPhoneDetails> list = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT * FROM city_phone_details ORDER BY id", null)) {
            while (c.moveToNext()) {
                CityPhoneDetails phone = new CityPhoneDetails();
                phone.setName(text(c, "name"));
                phone.setPhone(text(c, "phone"));
                phone.setLatitude(c.getDouble(c.getColumnIndexOrThrow("latitude")));
                phone.setLongitude(c.getDouble(c.getColumnIndexOrThrow("longitude")));
                list.add(phone);
            }
        }
        return list;
    }

    /** Saves the dashboard's look: its type in the preferences, its colours in Constants. */
    public void getDashboard_info(Context context) {
        try (Cursor c = db.rawQuery("SELECT * FROM dashboard_info", null)) {
            // Only the first row is used. An empty table leaves the stored dashboard type and all
            // of Constants unchanged.
            if (c.moveToFirst()) {
                AppPreference.getInstance(context).setDashboardType(c.getInt(c.getColumnIndexOrThrow("dashboard_type")));
                // Opacity is overwritten whenever a row exists, but each colour only when its text
                // is non-empty, so an empty column keeps the previous Constants value.
                Constants.overlay_opacity = c.getFloat(c.getColumnIndexOrThrow("overlay_opacity"));
                if (!text(c, "font_color").isEmpty())
                    Constants.font_color = Color.parseColor(text(c, "font_color"));
                if (!text(c, "top_bar_color").isEmpty())
                    Constants.topBar_Color = Color.parseColor(text(c, "top_bar_color"));
                if (!text(c, "invert_font_color").isEmpty())
                    Constants.invertFont_color = Color.parseColor(text(c, "invert_font_color"));
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    /** The drawer items the query selects; this file holds a single city's rows. */
    public List<Menus> getMenu(String query, CityInfo cityInfo) {
        // cityInfo is not read. The query runs as given with no bind arguments, so %s statements
        // must be formatted first.
        List<Menus> list = new ArrayList<>();
        try (Cursor c = db.rawQuery(query, null)) {
            while (c.moveToNext()) {
                Menus m = new Menus();
                m.setmenu_item_id(text(c, "menu_item_id"));
                m.setmenu_item_parent_id(text(c, "menu_item_parent_id"));
                m.setmenu_item_name(text(c, "menu_item_name"));
                m.setmenu_item_type(text(c, "menu_item_type"));
                m.setmenu_item_subtype(text(c, "menu_item_subtype"));
                m.setmenu_item_icon(text(c, "menu_item_icon"));
                m.setSidemenu_icon(text(c, "sidemenu_icon"));
                m.setMenu_HeaderName(text(c, "menu_HeaderName"));
                m.setMenu_item_url(text(c, "menu_item_url"));
                m.setAndroid_url(text(c, "android_url"));
                m.setAndroid_app_url(text(c, "android_app_url"));
                m.setMenu_item_data(text(c, "menu_item_data"));
                m.setmenu_item_detail_id(text(c, "menu_item_detail_id"));
                m.setMenu_item_category_id(text(c, "menu_item_category_id"));
                m.setRai_kml_url(text(c, "rai_kml_url"));
                m.setShow_post_comments(text(c, "show_post_comments"));
                m.setShow_view_comments(text(c, "show_view_comments"));
                m.setShow_list_category(text(c, "show_list_category"));
                m.setEnable_all_issues(text(c, "enable_all_issues"));
                m.setRestrict_user_location_by_kml(text(c, "restrict_user_location_by_kml"));
                m.setLocation_in_city_mandatory(text(c, "location_in_city_mandatory"));
                m.setBusiness_category_bg(text(c, "business_category_bg"));
                m.setMenu_cat_display_type(text(c, "menu_cat_display_type"));
                m.setDevice_id_needed(text(c, "device_id_needed"));
                // Table spellings differ from the setters' spellings:
                // menu_web_open_external_browser feeds setMenu_web_openExternalBrowser, and
                // menu_web_cache feeds setMenu_webCatch.
                m.setMenu_web_openExternalBrowser(text(c, "menu_web_open_external_browser"));
                m.setMenu_web_navigationType(text(c, "menu_web_navigation_type"));
                m.setMenu_webCatch(text(c, "menu_web_cache"));
                m.setShow_alert(text(c, "show_alert"));
                // The last four fields are flags; the rest are text.
                m.setMenuItemLoginRequired(flag(c, "menu_item_login_required"));
                m.setAskUserAuthentication(flag(c, "ask_user_authentication"));
                m.setEnableWebLogin(flag(c, "enable_web_login"));
                m.setWebLoginHeader(flag(c, "web_login_header"));
                list.add(m);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return list;
    }

    /** The dashboard items the query selects; this file holds a single city's rows. */
    public List<DashboardMenu> getDashboardMenu(String query, CityInfo cityInfo) {
        // Same columns as getMenu, plus id and rai_default_screen and without sidemenu_icon and
        // menu_HeaderName; cityInfo is not read here either.
        List<DashboardMenu> list = new ArrayList<>();
        try (Cursor c = db.rawQuery(query, null)) {
            while (c.moveToNext()) {
                DashboardMenu m = new DashboardMenu();
                m.setId(text(c, "id"));
                m.setmenu_item_id(text(c, "menu_item_id"));
                m.setmenu_item_parent_id(text(c, "menu_item_parent_id"));
                m.setmenu_item_name(text(c, "menu_item_name"));
                m.setmenu_item_type(text(c, "menu_item_type"));
                m.setmenu_item_subtype(text(c, "menu_item_subtype"));
                m.setmenu_item_icon(text(c, "menu_item_icon"));
                m.setMenu_item_url(text(c, "menu_item_url"));
                m.setAndroid_url(text(c, "android_url"));
                m.setAndroid_app_url(text(c, "android_app_url"));
                m.setMenu_item_data(text(c, "menu_item_data"));
                m.setmenu_item_detail_id(text(c, "menu_item_detail_id"));
                m.setMenu_item_category_id(text(c, "menu_item_category_id"));
                m.setRai_kml_url(text(c, "rai_kml_url"));
                m.setRai_default_screen(text(c, "rai_default_screen"));
                m.setShow_post_comments(text(c, "show_post_comments"));
                m.setShow_view_comments(text(c, "show_view_comments"));
                m.setShow_list_category(text(c, "show_list_category"));
                m.setEnable_all_issues(text(c, "enable_all_issues"));
                m.setRestrict_user_location_by_kml(text(c, "restrict_user_location_by_kml"));
                m.setLocation_in_city_mandatory(text(c, "location_in_city_mandatory"));
                m.setBusiness_category_bg(text(c, "business_category_bg"));
                m.setMenu_cat_display_type(text(c, "menu_cat_display_type"));
                m.setDevice_id_needed(text(c, "device_id_needed"));
                m.setMenu_web_openExternalBrowser(text(c, "menu_web_open_external_browser"));
                m.setMenu_web_navigationType(text(c, "menu_web_navigation_type"));
                m.setMenu_webCatch(text(c, "menu_web_cache"));
                m.setShow_alert(text(c, "show_alert"));
                m.setMenuItemLoginRequired(flag(c, "menu_item_login_required"));
                m.setAskUserAuthentication(flag(c, "ask_user_authentication"));
                m.setEnableWebLogin(flag(c, "enable_web_login"));
                m.setWebLoginHeader(flag(c, "web_login_header"));
                list.add(m);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return list;
    }

    /** The name of the menu item with this id, or "" when there is none. */
    public String getMenuName(String menuItemId) {
        // The id is bound as a value; when several rows match, the first one counts.
        try (Cursor c = db.rawQuery("SELECT menu_item_name FROM menus WHERE menu_item_id = ?", new String[]{menuItemId})) {
            // A NULL name gives "", the same as no row at all.
            if (c.moveToFirst() && !c.isNull(0))
                return c.getString(0);
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return "";
    }

    /**
     * Rows in weather_order; the context is not read.
     */
    public List<WeatherInfo> getWeatherInfo(Context context) {
        List<WeatherInfo> list = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT * FROM weather_info ORDER BY weather_order", null)) {
            while (c.moveToNext()) {
                WeatherInfo w = new WeatherInfo();
                w.setDay(text(c, "day"));
                w.setDate(text(c, "date"));
                w.setTemp(text(c, "temp"));
                w.setTemp_icon(text(c, "temp_icon"));
                list.add(w);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return list;
    }

    /** The city's languages; the context is not used (callers may pass null). */
    public List<LanguageInfo> getLanguageInfo(Context context) {
        List<LanguageInfo> list = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT * FROM language_info", null)) {
            while (c.moveToNext()) {
                LanguageInfo l = new LanguageInfo();
                l.setLanguageCode(text(c, "language_code"));
                l.setLanguageName(text(c, "language_name"));
                l.setTranslatePopupMessageMain(text(c, "translate_popup_message"));
                list.add(l);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return list;
    }

    /**
     * Runs the query as given with no bind arguments, so callers format getHtmlTabs with the menu
     * id first, as CommonFragment does.
     */
    public List<HtmlTab> getHtmlTabs(String query) {
        List<HtmlTab> list = new ArrayList<>();
        try (Cursor c = db.rawQuery(query, null)) {
            while (c.moveToNext()) {
                HtmlTab t = new HtmlTab();
                t.setId(text(c, "id"));
                t.setMenu_id(text(c, "menu_id"));
                t.setTitle(text(c, "title"));
                t.setIcon(text(c, "icon"));
                t.setUrl(text(c, "url"));
                t.setAndroid_url(text(c, "android_url"));
                t.setAndroid_app_url(text(c, "android_app_url"));
                t.setDevice_id_needed(text(c, "device_id_needed"));
                t.setOpen_external_browser(text(c, "open_external_browser"));
                t.setNavigation_type(text(c, "navigation_type"));
                t.setIs_cache(text(c, "is_cache"));
                t.setHtml(text(c, "html"));
                list.add(t);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return list;
    }

    /** The position of tab tabId among its menu's tabs (as getHtmlTabs orders them), 0 if absent. */
    public int getHTMlTabIndex_filter(String tabId, String menuId) {
        // String.valueOf turns a null menuId into the text "null" instead of a null bind argument,
        // which rawQuery rejects.
        try (Cursor c = db.rawQuery("SELECT id FROM html_tabs WHERE menu_id = ? ORDER BY tab_order",
                new String[]{String.valueOf(menuId)})) {
            while (c.moveToNext()) {
                // getPosition is the 0-based row index, so the third tab gives 2. An unmatched or
                // null tabId falls back to 0, which looks the same as the first tab.
                if (c.getString(0) != null && c.getString(0).equals(tabId))
                    return c.getPosition();
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return 0;
    }

    /** One page of the query's people: limit rows from row offset. */
    public List<PeopleObject> getPeopleObj(String query, int offset, int limit) {
        List<PeopleObject> list = new ArrayList<>();
        // Both values are bound as text. Offset 20 with limit 10 returns rows 21 to 30 in the
        // query's order, so the query must not end in its own LIMIT.
        try (Cursor c = db.rawQuery(query + " LIMIT ? OFFSET ?",
                new String[]{String.valueOf(limit), String.valueOf(offset)})) {
            while (c.moveToNext()) {
                PeopleObject p = new PeopleObject();
                p.setPeople_id(text(c, "people_id"));
                p.setPeople_name(text(c, "people_name"));
                list.add(p);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return list;
    }

    /**
     * Copies only id, menu_id and name, so it accepts both getNoticeCategory_Menu and
     * hasToShowInSegment once formatted.
     */
    public List<NoticeCategory> getNoticeCategories(String query) {
        List<NoticeCategory> list = new ArrayList<>();
        try (Cursor c = db.rawQuery(query, null)) {
            while (c.moveToNext()) {
                NoticeCategory n = new NoticeCategory();
                n.setId(text(c, "id"));
                n.setMenu_id(text(c, "menu_id"));
                n.setName(text(c, "name"));
                list.add(n);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return list;
    }

    public List<Category> getCategory(String query) {
        List<Category> list = new ArrayList<>();
        try (Cursor c = db.rawQuery(query, null)) {
            while (c.moveToNext()) {
                Category cat = new Category();
                cat.setCategory_id(text(c, "category_id"));
                cat.setCategory_name(text(c, "category_name"));
                cat.setCategory_image_url(text(c, "category_image_url"));
                list.add(cat);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return list;
    }

    /**
     * Copies only subCategory_cat_id; every other field keeps the bean's default.
     */
    public List<SubCategory> getSubCategory(String query) {
        List<SubCategory> list = new ArrayList<>();
        try (Cursor c = db.rawQuery(query, null)) {
            while (c.moveToNext()) {
                SubCategory s = new SubCategory();
                s.setSubCategory_cat_id(text(c, "subCategory_cat_id"));
                list.add(s);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return list;
    }

    /** limit rows of the query's news (its ? bound to args) from row offset; limit 0 means all of them. */
    public List<NewsItem> getNews(String query, int offset, int limit, String... args) {
        List<NewsItem> list = new ArrayList<>();
        // Copied into a growable list because Arrays.asList has a fixed size and two values are
        // appended after the caller's args.
        List<String> bound = new ArrayList<>(Arrays.asList(args));
        // SQLite treats a negative LIMIT as no limit, so limit 0 becomes -1 and returns every row
        // from offset on. For example, limit 0, offset 0 and one menu id bind [id, "-1", "0"].
        bound.add(String.valueOf(limit > 0 ? limit : -1));
        bound.add(String.valueOf(offset));
        // The query's own ? count must equal args.length, because the two appended values fill the
        // last two placeholders.
        try (Cursor c = db.rawQuery(query + " LIMIT ? OFFSET ?", bound.toArray(new String[0]))) {
            while (c.moveToNext()) {
                NewsItem n = new NewsItem();
                n.setNews_title(text(c, "news_title"));
                n.setNews_date(text(c, "news_date"));
                n.setNews_description(text(c, "news_description"));
                n.setNews_image(text(c, "news_image"));
                list.add(n);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return list;
    }

    /** The city's opinions (table [9]), each as {opinion_id, question}. */
    public List<String[]> getOpinions() {
        List<String[]> list = new ArrayList<>();
        // The table is picked by its index in tableName, so reordering that array changes which
        // table is read.
        try (Cursor c = db.rawQuery("SELECT opinion_id, question FROM " + tableName[9], null)) {
            while (c.moveToNext())
                list.add(new String[]{text(c, "opinion_id"), text(c, "question")});
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return list;
    }

    /** The answers (table [10]) of the opinion with this id. */
    public List<String> getOpinionAnswers(String opinionId) {
        List<String> list = new ArrayList<>();
        // The answers table also comes from tableName by index, and the opinion id is bound as a
        // value.
        try (Cursor c = db.rawQuery("SELECT answer FROM " + tableName[10] + " WHERE opinion_id = ?", new String[]{opinionId})) {
            while (c.moveToNext())
                list.add(text(c, "answer"));
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return list;
    }

    /** The query's rows (its ? bound to args) as {id, name, description}. */
    public List<String[]> getContents(String query, String... args) {
        List<String[]> list = new ArrayList<>();
        // Columns are read by position, so the query must select id, name and description in that
        // order. Fewer columns make getString throw, and the rows read so far are returned.
        try (Cursor c = db.rawQuery(query, args)) {
            while (c.moveToNext()) {
                // Unlike text, getString here keeps NULL as null, so entries may hold null.
                list.add(new String[]{c.getString(0), c.getString(1), c.getString(2)});
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return list;
    }

    /** The person with this id, or null. */
    public PeopleObject getPeopleObjDetail(String peopleId) {
        // Only the first matching row is used.
        try (Cursor c = db.rawQuery("SELECT * FROM people_objects WHERE people_id = ?", new String[]{peopleId})) {
            if (c.moveToFirst()) {
                PeopleObject p = new PeopleObject();
                p.setPeople_id(text(c, "people_id"));
                p.setPeople_name(text(c, "people_name"));
                return p;
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
        // Reached both when nothing matches and when the query fails.
        return null;
    }

    /** The city hall entries of a category, or the one entry cityHallId names when it is not empty. */
    public List<CityHall> getCityHall(String categoryId, String cityHallId) {
        List<CityHall> list = new ArrayList<>();
        // cityHallId is bound twice, once for the empty test and once for the match; the category
        // filter applies in both cases.
        try (Cursor c = db.rawQuery("SELECT * FROM city_hall WHERE category_id = ? AND (? = '' OR cityhall_id = ?)"
                + " ORDER BY cityhall_order", new String[]{categoryId, cityHallId, cityHallId})) {
            while (c.moveToNext()) {
                CityHall h = new CityHall();
                h.setCityhall_name(text(c, "cityhall_name"));
                h.setCityhall_title(text(c, "cityhall_title"));
                h.setCityhall_thumb(text(c, "cityhall_thumb"));
                h.setCityhall_email(text(c, "cityhall_email"));
                h.setCityhall_website(text(c, "cityhall_website"));
                h.setCityhall_phone(text(c, "cityhall_phone"));
                h.setCityhall_fb(text(c, "cityhall_fb"));
                h.setCityhall_insta(text(c, "cityhall_insta"));
                h.setCityhall_twitter(text(c, "cityhall_twitter"));
                h.setCityhall_linkedin(text(c, "cityhall_linkedin"));
                h.setCityhall_category_display_type(text(c, "cityhall_category_display_type"));
                h.setCityhall_description(text(c, "cityhall_description"));
                list.add(h);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return list;
    }

    /** The city's restricted-access (union login) settings, or null when it has none. */
    public RestrictedAccess getRestriction() {
        try (Cursor c = db.rawQuery("SELECT * FROM restricted_access", null)) {
            // Only the first row counts. An empty table returns null, the same as a failed query.
            if (c.moveToFirst()) {
                RestrictedAccess r = new RestrictedAccess();
                r.setUserName(text(c, "user_name"));
                r.setPassword(text(c, "password"));
                r.setUserNameKeyBoard(text(c, "user_name_keyboard"));
                r.setPasswordKeyBoard(text(c, "password_keyboard"));
                r.setBgImage(text(c, "bg_image"));
                r.setCsvJsonPath(text(c, "csv_json_path"));
                r.setCsvUserField(text(c, "csv_user_field"));
                r.setCsvPassField(text(c, "csv_pass_field"));
                return r;
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return null;
    }

    /** The column's text, "" when it is null. */
    private static String text(Cursor c, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a column the query did not
        // select, and each caller's own catch handles it.
        String value = c.getString(c.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }

    /**
     * 1, 2 or -1 all read as true, and only 0 reads as false.
     */
    private static boolean flag(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column)) != 0;
    }
}
