/*
 * Holds one category and its subcategories. The two yes/no switches stay raw strings and become
 * booleans only when read, compared without regard to case.
 */
package com.my.city.app.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A report-an-issue category ("yes"/"no" switches as the server sends them).
 */
public class RaiCategory implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id = "";
    private String name = "";
    private String category_type = "";
    private String contact_info_required = "";
    private String is_login_required = "";
    private ArrayList<RaiSubcategory> subcategories = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** One of Constants.RAI_TYPE: which report steps follow. */
    public String getCategory_type() {
        return category_type;
    }

    public ArrayList<RaiSubcategory> getSubcategories() {
        return subcategories;
    }

    /**
     * "YES" or "Yes" reads as true. Any other value, including "" or null, reads as false.
     */
    public boolean isContactInfoRequired() {
        return "yes".equalsIgnoreCase(contact_info_required);
    }

    public boolean getIsLoginRequired() {
        return "yes".equalsIgnoreCase(is_login_required);
    }

    /**
     * Returns only the name, so an adapter that shows toString lists categories by name.
     */
    @Override
    public String toString() {
        return name;
    }
}
