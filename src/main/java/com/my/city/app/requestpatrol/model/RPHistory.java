package com.my.city.app.requestpatrol.model;

import java.io.Serializable;

/**
 * One note in the history of a patrol request.
 */
public class RPHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    private String note;
    private String added_on;

    public String getNote() {
        return note;
    }

    public String getAdded_on() {
        return added_on;
    }
}
