/*
 * Adds four dashboard values to the fields inherited from BaseMenu: an id, rai_default_screen, an
 * icon background image and an item background colour. All four are stored as strings and not
 * interpreted here.
 */
package com.my.city.app.beans;

/**
 * One item of the home dashboard circle.
 */
public class DashboardMenu extends BaseMenu {

    /**
     * Only id has no initial value, so it stays null until set. The other three start as empty
     * strings.
     */
    private String id;
    private String rai_default_screen = "";
    private String iconBackgroundImage = "";
    private String menu_item_bgcolor = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRai_default_screen() {
        return rai_default_screen;
    }

    public void setRai_default_screen(String rai_default_screen) {
        this.rai_default_screen = rai_default_screen;
    }

    public String getIconBackgroundImage() {
        return iconBackgroundImage;
    }

    public void setIconBackgroundImage(String iconBackgroundImage) {
        this.iconBackgroundImage = iconBackgroundImage;
    }

    public String getMenu_item_bgcolor() {
        return menu_item_bgcolor;
    }

    public void setMenu_item_bgcolor(String menu_item_bgcolor) {
        this.menu_item_bgcolor = menu_item_bgcolor;
    }
}
