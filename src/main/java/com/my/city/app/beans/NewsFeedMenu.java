/*
 * Holds one feed entry's eight values as strings, each starting empty. The accessors keep the raw
 * field names after get and set, including the lower-case first letter. Only the url pair is
 * capitalised, so callers must use these exact spellings.
 */
package com.my.city.app.beans;

/**
 * One news item of the home news feed.
 */
public class NewsFeedMenu {

    /**
     * The three id fields are text, not numbers, so compare them with equals rather than ==.
     */
    private String menu_item_id = "";
    private String menu_item_parent_id = "";
    private String menu_item_detail_id = "";
    private String menu_item_name = "";
    private String menu_item_type = "";
    private String menu_item_url = "";
    private String menu_item_details = "";
    /**
     * The icon is stored as a string and is never resolved or loaded by this class.
     */
    private String menu_item_icon = "";

    public String getmenu_item_id() {
        return menu_item_id;
    }

    public void setmenu_item_id(String menu_item_id) {
        this.menu_item_id = menu_item_id;
    }

    public String getmenu_item_parent_id() {
        return menu_item_parent_id;
    }

    public void setmenu_item_parent_id(String menu_item_parent_id) {
        this.menu_item_parent_id = menu_item_parent_id;
    }

    public String getmenu_item_detail_id() {
        return menu_item_detail_id;
    }

    public void setmenu_item_detail_id(String menu_item_detail_id) {
        this.menu_item_detail_id = menu_item_detail_id;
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

    /**
     * Only this pair uses a capital M: getMenu_item_url and setMenu_item_url. Every other accessor
     * here starts with get or set followed by a lower-case m.
     */
    public String getMenu_item_url() {
        return menu_item_url;
    }

    public void setMenu_item_url(String menu_item_url) {
        this.menu_item_url = menu_item_url;
    }

    public String getmenu_item_details() {
        return menu_item_details;
    }

    public void setmenu_item_details(String menu_item_details) {
        this.menu_item_details = menu_item_details;
    }

    public String getmenu_item_icon() {
        return menu_item_icon;
    }

    public void setmenu_item_icon(String menu_item_icon) {
        this.menu_item_icon = menu_item_icon;
    }
}
