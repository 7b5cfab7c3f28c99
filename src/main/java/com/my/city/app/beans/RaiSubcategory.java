/*
 * Holds one subcategory's id, name and two switches. Unlike RaiCategory, only the login switch is
 * turned into a boolean here.
 */
package com.my.city.app.beans;

import java.io.Serializable;

/**
 * A report-an-issue subcategory ("yes"/"no" switches as the server sends them).
 */
public class RaiSubcategory implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id = "";
    private String name = "";
    private String contact_info_required = "";
    private String is_login_required = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the raw text, not a boolean, so callers compare it themselves, for example with
     * "yes".equalsIgnoreCase.
     */
    public String getContactInfoRequired() {
        return contact_info_required;
    }

    public boolean isLoginRequired() {
        return "yes".equalsIgnoreCase(is_login_required);
    }

    /**
     * Shows just the name wherever toString is used.
     */
    @Override
    public String toString() {
        return name;
    }
}
