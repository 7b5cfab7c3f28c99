package com.my.city.app.beans;

import java.io.Serializable;

/**
 * One entry of the user's reported-issue list.
 */
public class ReportedIssue implements Serializable {

    private static final long serialVersionUID = 1L;
    private String report_id = "";
    private String report_type = "";
    private String report_status = "";
    private String report_address = "";

    public ReportedIssue() {
    }

    /** An entry known only by its id (a push message names just the issue). */
    public ReportedIssue(String report_id) {
        this.report_id = report_id;
    }

    public String getReport_id() {
        return report_id;
    }

    public String getReport_type() {
        return report_type;
    }

    public String getReport_status() {
        return report_status;
    }

    public String getReport_address() {
        return report_address;
    }
}
