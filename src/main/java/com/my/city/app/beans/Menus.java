package com.my.city.app.beans;

/**
 * One side-menu row. When fromDrawable is set, menu_item_icon holds a drawable resource id as text.
 */
public class Menus extends BaseMenu implements Cloneable {

    private String menu_HeaderName = "";
    private String sidemenu_icon = "";
    private boolean fromDrawable;

    public String getMenu_HeaderName() {
        return menu_HeaderName;
    }

    public void setMenu_HeaderName(String menu_HeaderName) {
        this.menu_HeaderName = menu_HeaderName;
    }

    public String getSidemenu_icon() {
        return sidemenu_icon;
    }

    public void setSidemenu_icon(String sidemenu_icon) {
        this.sidemenu_icon = sidemenu_icon;
    }

    public boolean isFromDrawable() {
        return fromDrawable;
    }

    public void setFromDrawable(boolean fromDrawable) {
        this.fromDrawable = fromDrawable;
    }

    /**
     * Slot number of the home-screen shortcut made from this menu (stamped before it is stored).
     */
    public int shortcutMenu_no;

    /**
     * A copy whose fields can be changed without touching this row (all fields are immutable values).
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
