/*
 * Holds one state's long name, starting as "" rather than null.
 */
package com.my.city.app.beans;

public class US_State {

    private String state_long = "";

    public String getState_long() {
        return state_long;
    }

    public void setState_long(String state_long) {
        this.state_long = state_long;
    }
}
