package com.my.city.app.requestpatrol.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One request of the user for a patrol of an address on a day (patrol_date, yyyy-MM-dd), with the
 * notes written on it.
 */
public class RequestPatrol implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address;
    private String patrol_date;
    private String status;
    private ArrayList<RPHistory> notes = new ArrayList<>();

    public String getAddress() {
        return address;
    }

    public String getPatrol_date() {
        return patrol_date;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<RPHistory> getNotes() {
        return notes;
    }
}
