package com.my.city.app.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * One titled group of the side menu (MAIN MENU, OPINION, ...).
 */
public class MenuParent {

    private String name = "";
    private List<Menus> menu2Obj = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Menus> getMenu2Obj() {
        return menu2Obj;
    }

    public void setMenu2Obj(List<Menus> menu2Obj) {
        this.menu2Obj = menu2Obj;
    }
}
