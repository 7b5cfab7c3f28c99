package com.my.city.app.beans;

import java.io.Serializable;

/**
 * A report-an-issue category ("yes"/"no" switches as the server sends them).
 */
public class RaiCategory implements Serializable {

    private static final long serialVersionUID = 1L;
    private String contact_info_required = "";
    private String is_login_required = "";

    public boolean isContactInfoRequired() {
        return "yes".equalsIgnoreCase(contact_info_required);
    }

    public boolean getIsLoginRequired() {
        return "yes".equalsIgnoreCase(is_login_required);
    }
}
