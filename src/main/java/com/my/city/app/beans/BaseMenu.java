/*
 * Abstract, package-private base holding the item fields both menu kinds carry, each as a plain
 * get/set pair with no checks. Most String fields start as the empty string, so readers can
 * compare them without null checks. Flag-like settings such as show_alert, device_id_needed or
 * menu_web_openExternalBrowser are kept as Strings, so what they switch depends on the exact text
 * stored. The four real booleans default to false.
 */
package com.my.city.app.beans;

import java.io.Serializable;

/**
 * The fields a side-menu row (Menus) and a dashboard row (DashboardMenu) share: what the item opens
 * and how. A new, unfilled item has no id and no subtype, which marks it as a blank slot.
 */
abstract class BaseMenu implements Serializable {

    /**
     * Fixed UID, so serialized subclasses stay readable while the field set changes compatibly.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Starts null, unlike most fields, so call equals on a constant or check for null before using
     * it.
     */
    private String menu_item_id;
    /**
     * An item whose parent was never set has parent id "", not null.
     */
    private String menu_item_parent_id = "";
    private String menu_item_name = "";
    private String menu_item_type = "";
    /**
     * Also starts null; together with the id, it is how a blank slot differs from a filled item.
     */
    private String menu_item_subtype;
    private String menu_item_icon = "";
    private String menu_item_url = "";
    /**
     * android_url and android_app_url are separate from menu_item_url. This class never picks
     * between them; each is returned as stored.
     */
    private String android_url = "";
    private String android_app_url = "";
    private String menu_item_data = "";
    private String menu_item_detail_id = "";
    private String menu_item_category_id = "";
    private String rai_kml_url = "";
    private String show_post_comments = "";
    private String show_view_comments = "";
    private String show_list_category = "";
    private String enable_all_issues = "";
    private String restrict_user_location_by_kml = "";
    private String location_in_city_mandatory = "";
    private String business_category_bg = "";
    private String menu_cat_display_type = "";
    /**
     * Kept as text like the other flag-style fields; an empty string is what an item gets when the
     * value was never set.
     */
    private String device_id_needed = "";
    private String menu_web_openExternalBrowser = "";
    private String menu_web_navigationType = "";
    private String menu_webCatch = "";
    private String show_alert = "";
    /**
     * The four booleans default to false, so an item never told otherwise needs no login and no
     * authentication prompt.
     */
    private boolean menuItemLoginRequired;
    private boolean askUserAuthentication;
    private boolean enableWebLogin;
    private boolean webLoginHeader;

    /**
     * Accessor names follow the field names, so this one keeps a lowercase m while
     * getMenu_item_url capitalizes it. Match each name exactly when calling.
     */
    public String getmenu_item_id() {
        return menu_item_id;
    }

    public void setmenu_item_id(String menu_item_id) {
        this.menu_item_id = menu_item_id;
    }

    public String getmenu_item_parent_id() {
        return menu_item_parent_id;
    }

    /**
     * Nothing stops a null here, so the empty-string defaults hold only until some setter is
     * passed null.
     */
    public void setmenu_item_parent_id(String menu_item_parent_id) {
        this.menu_item_parent_id = menu_item_parent_id;
    }

    public String getmenu_item_name() {
        return menu_item_name;
    }

    public void setmenu_item_name(String menu_item_name) {
        this.menu_item_name = menu_item_name;
    }

    public String getmenu_item_type() {
        return menu_item_type;
    }

    public void setmenu_item_type(String menu_item_type) {
        this.menu_item_type = menu_item_type;
    }

    public String getmenu_item_subtype() {
        return menu_item_subtype;
    }

    /**
     * Setting a non-null subtype, even an empty one, is enough to stop the item counting as a
     * blank slot.
     */
    public void setmenu_item_subtype(String menu_item_subtype) {
        this.menu_item_subtype = menu_item_subtype;
    }

    public String getmenu_item_icon() {
        return menu_item_icon;
    }

    public void setmenu_item_icon(String menu_item_icon) {
        this.menu_item_icon = menu_item_icon;
    }

    public String getMenu_item_url() {
        return menu_item_url;
    }

    public void setMenu_item_url(String menu_item_url) {
        this.menu_item_url = menu_item_url;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public String getAndroid_app_url() {
        return android_app_url;
    }

    public void setAndroid_app_url(String android_app_url) {
        this.android_app_url = android_app_url;
    }

    public String getMenu_item_data() {
        return menu_item_data;
    }

    /**
     * menu_item_data is stored as opaque text; any structure in it is read elsewhere.
     */
    public void setMenu_item_data(String menu_item_data) {
        this.menu_item_data = menu_item_data;
    }

    public String getmenu_item_detail_id() {
        return menu_item_detail_id;
    }

    public void setmenu_item_detail_id(String menu_item_detail_id) {
        this.menu_item_detail_id = menu_item_detail_id;
    }

    public String getMenu_item_category_id() {
        return menu_item_category_id;
    }

    public void setMenu_item_category_id(String menu_item_category_id) {
        this.menu_item_category_id = menu_item_category_id;
    }

    public String getRai_kml_url() {
        return rai_kml_url;
    }

    public void setRai_kml_url(String rai_kml_url) {
        this.rai_kml_url = rai_kml_url;
    }

    public String getShow_post_comments() {
        return show_post_comments;
    }

    public void setShow_post_comments(String show_post_comments) {
        this.show_post_comments = show_post_comments;
    }

    public String getShow_view_comments() {
        return show_view_comments;
    }

    public void setShow_view_comments(String show_view_comments) {
        this.show_view_comments = show_view_comments;
    }

    public String getShow_list_category() {
        return show_list_category;
    }

    public void setShow_list_category(String show_list_category) {
        this.show_list_category = show_list_category;
    }

    public String getEnable_all_issues() {
        return enable_all_issues;
    }

    public void setEnable_all_issues(String enable_all_issues) {
        this.enable_all_issues = enable_all_issues;
    }

    public String getRestrict_user_location_by_kml() {
        return restrict_user_location_by_kml;
    }

    public void setRestrict_user_location_by_kml(String restrict_user_location_by_kml) {
        this.restrict_user_location_by_kml = restrict_user_location_by_kml;
    }

    public String getLocation_in_city_mandatory() {
        return location_in_city_mandatory;
    }

    public void setLocation_in_city_mandatory(String location_in_city_mandatory) {
        this.location_in_city_mandatory = location_in_city_mandatory;
    }

    public String getBusiness_category_bg() {
        return business_category_bg;
    }

    public void setBusiness_category_bg(String business_category_bg) {
        this.business_category_bg = business_category_bg;
    }

    public String getMenu_cat_display_type() {
        return menu_cat_display_type;
    }

    public void setMenu_cat_display_type(String menu_cat_display_type) {
        this.menu_cat_display_type = menu_cat_display_type;
    }

    public String getDevice_id_needed() {
        return device_id_needed;
    }

    public void setDevice_id_needed(String device_id_needed) {
        this.device_id_needed = device_id_needed;
    }

    public String getMenu_web_openExternalBrowser() {
        return menu_web_openExternalBrowser;
    }

    public void setMenu_web_openExternalBrowser(String menu_web_openExternalBrowser) {
        this.menu_web_openExternalBrowser = menu_web_openExternalBrowser;
    }

    public String getMenu_web_navigationType() {
        return menu_web_navigationType;
    }

    public void setMenu_web_navigationType(String menu_web_navigationType) {
        this.menu_web_navigationType = menu_web_navigationType;
    }

    public String getMenu_webCatch() {
        return menu_webCatch;
    }

    public void setMenu_webCatch(String menu_webCatch) {
        this.menu_webCatch = menu_webCatch;
    }

    public String getShow_alert() {
        return show_alert;
    }

    public void setShow_alert(String show_alert) {
        this.show_alert = show_alert;
    }

    /**
     * This is the only boolean getter with an is prefix; the other three use get, as in
     * getAskUserAuthentication.
     */
    public boolean isMenuItemLoginRequired() {
        return menuItemLoginRequired;
    }

    public void setMenuItemLoginRequired(boolean menuItemLoginRequired) {
        this.menuItemLoginRequired = menuItemLoginRequired;
    }

    public boolean getAskUserAuthentication() {
        return askUserAuthentication;
    }

    public void setAskUserAuthentication(boolean askUserAuthentication) {
        this.askUserAuthentication = askUserAuthentication;
    }

    public boolean getEnableWebLogin() {
        return enableWebLogin;
    }

    public void setEnableWebLogin(boolean enableWebLogin) {
        this.enableWebLogin = enableWebLogin;
    }

    public boolean getWebLoginHeader() {
        return webLoginHeader;
    }

    public void setWebLoginHeader(boolean webLoginHeader) {
        this.webLoginHeader = webLoginHeader;
    }
}
