package com.my.city.app.beans;

import java.io.Serializable;

/**
 * One filled form of a report: json_string is a JSON array of {title, value, type}.
 */
public class FormData implements Serializable {

    private static final long serialVersionUID = 1L;
    private String json_string = "";

    public String getJson_string() {
        return json_string;
    }
}
