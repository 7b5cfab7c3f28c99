-- Schema of the city database file (DBHelper.DATABASE_NAME) that the app downloads and reads
-- through com.my.city.app.database.DBParser. The replacement city server builds each city's file
-- from this script; DBHelper.onCreate runs it too. Keep the table order: DBParser.tableName
-- lists the tables in this order (tableName[9] and [10] are the opinion tables).
-- Flags are 'yes'/'no' text unless the column is INTEGER (0/1); colours are '#RRGGBB'.

CREATE TABLE IF NOT EXISTS city_info (
    name TEXT, default_icon TEXT, bg_image TEXT,
    ci_street TEXT, ci_city TEXT, ci_state TEXT, zip TEXT,
    latitude TEXT, longitude TEXT,
    ci_enable_home TEXT, ci_list_alignment TEXT, enable_restricted_access TEXT,
    enable_language TEXT, is_city_location_required TEXT, countly_appkey TEXT,
    login_type TEXT, store_id TEXT, map_third_party_type TEXT, map_third_party_service TEXT,
    restrictions TEXT,
    show_login_button TEXT, login_button_title TEXT, city_contact_name TEXT,
    login_popup_count INTEGER DEFAULT 0,
    insite_login_enable INTEGER DEFAULT 0, tidc_login_enable INTEGER DEFAULT 0,
    default_popup_login_enable INTEGER DEFAULT 0, web_login_enable INTEGER DEFAULT 0,
    show_login_at_start INTEGER DEFAULT 0, user_profile_enabled INTEGER DEFAULT 0,
    utility_billing_enabled INTEGER DEFAULT 0, enable_city_contact INTEGER DEFAULT 0,
    offline_storing_enable INTEGER DEFAULT 0,
    first_name_required INTEGER DEFAULT 0, last_name_required INTEGER DEFAULT 0,
    email_required INTEGER DEFAULT 0, phone_required INTEGER DEFAULT 0,
    side_menu_font_color TEXT, side_menu_bg_color TEXT
);

CREATE TABLE IF NOT EXISTS city_phone_details (
    id INTEGER PRIMARY KEY, name TEXT, phone TEXT, latitude REAL, longitude REAL
);

-- Drawer and dashboard items. show_in_menu = 'yes' puts the item in the drawer, in the group
-- menu_HeaderName names ('MAIN MENU' or '', 'FAVORITE MENU', 'OPINION'); show_on_dashboard = 'yes'
-- puts it on the home dashboard.
CREATE TABLE IF NOT EXISTS menus (
    id INTEGER PRIMARY KEY,
    menu_item_id TEXT, menu_item_parent_id TEXT, menu_item_name TEXT,
    menu_item_type TEXT, menu_item_subtype TEXT, menu_item_icon TEXT, sidemenu_icon TEXT,
    menu_HeaderName TEXT DEFAULT '', show_in_menu TEXT DEFAULT 'yes', show_on_dashboard TEXT DEFAULT 'no',
    menu_order INTEGER DEFAULT 0, dashboard_order INTEGER DEFAULT 0,
    menu_item_url TEXT, android_url TEXT, android_app_url TEXT, menu_item_data TEXT,
    menu_item_detail_id TEXT, menu_item_category_id TEXT, rai_kml_url TEXT,
    rai_default_screen TEXT, show_post_comments TEXT, show_view_comments TEXT,
    show_list_category TEXT, enable_all_issues TEXT, restrict_user_location_by_kml TEXT,
    location_in_city_mandatory TEXT, business_category_bg TEXT, menu_cat_display_type TEXT,
    device_id_needed TEXT, menu_web_open_external_browser TEXT,
    menu_web_navigation_type TEXT, menu_web_cache TEXT, show_alert TEXT,
    menu_item_login_required INTEGER DEFAULT 0, ask_user_authentication INTEGER DEFAULT 0,
    enable_web_login INTEGER DEFAULT 0, web_login_header INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS categories (
    category_id TEXT, menu_id TEXT, category_name TEXT, category_image_url TEXT,
    category_order INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS sub_categories (
    subCategory_id TEXT, subCategory_cat_id TEXT,
    subCategory_order INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS html_tabs (
    id TEXT, menu_id TEXT, title TEXT, icon TEXT, url TEXT, android_url TEXT,
    android_app_url TEXT, device_id_needed TEXT, open_external_browser TEXT,
    navigation_type TEXT, is_cache TEXT, html TEXT, tab_order INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS people_objects (
    people_id TEXT, menu_id TEXT, people_name TEXT, people_order INTEGER DEFAULT 0
);

-- show_in_segment = 'yes' shows the notice category as a segment of the bulletin screen.
CREATE TABLE IF NOT EXISTS notice_categories (
    id TEXT, menu_id TEXT, name TEXT, show_in_segment TEXT DEFAULT 'no',
    notice_order INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS news (
    news_id TEXT, menu_id TEXT, news_title TEXT, news_date TEXT, news_description TEXT,
    news_image TEXT
);

CREATE TABLE IF NOT EXISTS opinions (
    opinion_id TEXT, menu_id TEXT, question TEXT
);

CREATE TABLE IF NOT EXISTS opinion_answers (
    opinion_id TEXT, answer TEXT
);

CREATE TABLE IF NOT EXISTS weather_info (
    day TEXT, date TEXT, temp TEXT, temp_icon TEXT, weather_order INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS language_info (
    language_code TEXT, language_name TEXT, translate_popup_message TEXT
);

CREATE TABLE IF NOT EXISTS restricted_access (
    user_name TEXT, password TEXT, user_name_keyboard TEXT, password_keyboard TEXT,
    bg_image TEXT, csv_json_path TEXT, csv_user_field TEXT, csv_pass_field TEXT
);

-- Home dashboard look: dashboard_type 1..7 picks the home screen layout.
CREATE TABLE IF NOT EXISTS dashboard_info (
    dashboard_type INTEGER DEFAULT 1, font_color TEXT, top_bar_color TEXT,
    invert_font_color TEXT, overlay_opacity REAL DEFAULT 1
);

-- City hall directory entries (officials, departments) of a category of a cityhall menu.
CREATE TABLE IF NOT EXISTS city_hall (
    cityhall_id TEXT, category_id TEXT, cityhall_name TEXT, cityhall_title TEXT,
    cityhall_thumb TEXT, cityhall_email TEXT, cityhall_website TEXT, cityhall_phone TEXT,
    cityhall_fb TEXT, cityhall_insta TEXT, cityhall_twitter TEXT, cityhall_linkedin TEXT,
    cityhall_category_display_type TEXT, cityhall_description TEXT,
    cityhall_order INTEGER DEFAULT 0
);

-- Entries of a category of a places or businesses menu, and notices of a notice category
-- (category_id, the id of notice_categories) of a noticebulletin menu.
CREATE TABLE IF NOT EXISTS places (
    place_id TEXT, category_id TEXT, place_name TEXT, place_description TEXT, place_order INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS businesses (
    business_id TEXT, category_id TEXT, business_name TEXT, business_description TEXT,
    business_order INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS notices (
    notice_id TEXT, menu_id TEXT, category_id TEXT, notice_title TEXT, notice_description TEXT,
    notice_order INTEGER DEFAULT 0
);
