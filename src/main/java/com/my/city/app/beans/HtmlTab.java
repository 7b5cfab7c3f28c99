/*
 * Stores one tab's settings as strings: what to load (url, android_url, android_app_url or inline
 * html) and the flags that control how it opens. Every field starts as an empty string, so a
 * getter returns "" rather than null unless a setter was given null. The class chooses nothing
 * itself: picking which address or the html to use, and reading the flag strings, is left to
 * callers.
 */
package com.my.city.app.beans;

/**
 * One tab of an HTML page menu: a web address or inline html, with how to open it.
 */
public class HtmlTab {

    private String id = "";
    private String menu_id = "";
    private String title = "";
    private String icon = "";
    /**
     * Three address fields sit side by side, and nothing here says which one wins when more than
     * one is filled in.
     */
    private String url = "";
    private String android_url = "";
    private String android_app_url = "";
    /**
     * device_id_needed, open_external_browser and is_cache are kept as raw text rather than
     * booleans. Compare them as strings, because this class never converts them.
     */
    private String device_id_needed = "";
    private String open_external_browser = "";
    private String navigation_type = "";
    private String is_cache = "";
    /**
     * Inline markup held next to the addresses. An empty string means no html was set, not that
     * the tab is blank.
     */
    private String html = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getDevice_id_needed() {
        return device_id_needed;
    }

    public void setDevice_id_needed(String device_id_needed) {
        this.device_id_needed = device_id_needed;
    }

    public String getOpen_external_browser() {
        return open_external_browser;
    }

    public void setOpen_external_browser(String open_external_browser) {
        this.open_external_browser = open_external_browser;
    }

    public String getNavigation_type() {
        return navigation_type;
    }

    public void setNavigation_type(String navigation_type) {
        this.navigation_type = navigation_type;
    }

    public String getIs_cache() {
        return is_cache;
    }

    public void setIs_cache(String is_cache) {
        this.is_cache = is_cache;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
