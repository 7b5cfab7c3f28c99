/*
 * Names one notice category by id and name and links it to a menu through menu_id. All three are
 * strings that start empty rather than null.
 */
package com.my.city.app.beans;

public class NoticeCategory {

    private String id = "";
    private String name = "";
    private String menu_id = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }
}
