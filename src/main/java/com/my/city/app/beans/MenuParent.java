package com.my.city.app.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * One titled group of the side menu (MAIN MENU, OPINION, ...).
 */
public class MenuParent {

    private String name = "";
    private List<Menus> menus = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Menus> getMenus() {
        return menus;
    }

    public void setMenus(List<Menus> menus) {
        this.menus = menus;
    }
}
