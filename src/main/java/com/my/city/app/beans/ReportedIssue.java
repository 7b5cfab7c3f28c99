package com.my.city.app.beans;

import java.io.Serializable;

/**
 * One entry of the user's reported-issue list.
 */
public class ReportedIssue implements Serializable {

    private static final long serialVersionUID = 1L;
    private String report_id = "";

    public String getReport_id() {
        return report_id;
    }
}
