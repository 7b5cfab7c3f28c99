package com.my.city.app.beans;

import java.io.Serializable;

/**
 * A person named in a report (Gson bean, keys as the server sends them).
 */
public class Witness implements Serializable {

    private static final long serialVersionUID = 1L;
    private String fname = "";
    private String lname = "";
    private String email = "";
    private String phone = "";

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
