/*
 * Two String fields with get/set pairs. Both start null, so compare them by calling equals on the
 * entered value, not on an unset field.
 */
package com.my.city.app.beans;

/**
 * One allowed user/password pair of the restricted-access list.
 */
public class BookNumber {

    private String userField;
    private String passField;

    public String getUserField() {
        return userField;
    }

    public void setUserField(String userField) {
        this.userField = userField;
    }

    public String getPassField() {
        return passField;
    }

    public void setPassField(String passField) {
        this.passField = passField;
    }
}
