package com.my.city.app.beans;

import java.io.Serializable;

/**
 * One status an issue can take (from the issue detail's status list).
 */
public class IssueStatus implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name = "";

    public String getName() {
        return name;
    }
}
