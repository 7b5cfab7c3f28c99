/*
 * Holds the two side-menu colours as plain ints with no parsing or checks; both start at 0.
 */
package com.my.city.app.beans;

/**
 * Side-menu colours of the city (ARGB ints).
 */
public class ColorCode {

    /**
     * As ARGB, 0 is fully transparent black, which is what a caller gets until a setter runs.
     */
    private int sideMenuFontColor;
    private int sideMenuBgColor;

    public int getSideMenuFontColor() {
        return sideMenuFontColor;
    }

    public void setSideMenuFontColor(int sideMenuFontColor) {
        this.sideMenuFontColor = sideMenuFontColor;
    }

    public int getSideMenuBgColor() {
        return sideMenuBgColor;
    }

    public void setSideMenuBgColor(int sideMenuBgColor) {
        this.sideMenuBgColor = sideMenuBgColor;
    }
}
