/*
 * Carries one issue's detail as read-only data. Scalar values stay strings, even coordinates and
 * timestamps, and nested records arrive as lists of IssueStatus, CarDetail, FormData, CrimeInfo
 * and CommendInfo. There are no setters, so values enter only through deserialisation. Each getter
 * returns the field itself, so a list a caller changes is changed here too. Java serialization of
 * the whole object needs every nested type to be Serializable as well.
 */
package com.my.city.app.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The detail of one reported issue as the server sends it (read with Gson; field names are its keys).
 * report_details is JSON object text; added_on is epoch milliseconds; report_statusColor is "r,g,b".
 */
public class IssueBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String report_id = "";
    private String displayWo = "";
    private String report_type = "";
    /**
     * Only report_details has no default, so it is null rather than "" when the key is absent.
     * Check for null before parsing it as a JSON object.
     */
    private String report_details;
    private String report_address = "";
    private String description = "";
    private String report_status = "";
    /**
     * For example, "255,0,0" splits on commas into red 255, green 0 and blue 0.
     */
    private String report_statusColor = "";
    private String subtype = "";
    /**
     * Held as text, so turn it into a long with Long.parseLong before treating it as milliseconds.
     */
    private String added_on = "";
    private String rai_issue_type = "";
    /**
     * Coordinates are strings that stay "" when absent. Double.parseDouble throws on "", so check
     * for empty text first.
     */
    private String latitude = "";
    private String longitude = "";
    private String plate = "";
    private String light_pole_number = "";
    private String inspection_time = "";
    private String permit_no = "";
    private String permit_type = "";
    private String inspection_code = "";
    /**
     * Every list starts empty, so a detail without, say, car details iterates zero times instead
     * of failing.
     */
    private List<String> issue_image = new ArrayList<>();
    private ArrayList<IssueStatus> issueTypes = new ArrayList<>();
    private ArrayList<CarDetail> carDetails = new ArrayList<>();
    private ArrayList<FormData> form_data = new ArrayList<>();
    private List<CrimeInfo> crime_info = new ArrayList<>();
    private ArrayList<CommendInfo> commend_info = new ArrayList<>();

    public String getReport_id() {
        return report_id;
    }

    public String getDisplayWo() {
        return displayWo;
    }

    public String getReport_type() {
        return report_type;
    }

    public String getReport_details() {
        return report_details;
    }

    public String getReport_address() {
        return report_address;
    }

    public String getDescription() {
        return description;
    }

    public String getReport_status() {
        return report_status;
    }

    public String getReport_statusColor() {
        return report_statusColor;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getAdded_on() {
        return added_on;
    }

    public String getRai_issue_type() {
        return rai_issue_type;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPlate() {
        return plate;
    }

    public String getLight_pole_number() {
        return light_pole_number;
    }

    public String getInspection_time() {
        return inspection_time;
    }

    public String getPermit_no() {
        return permit_no;
    }

    public String getPermit_type() {
        return permit_type;
    }

    public String getInspection_code() {
        return inspection_code;
    }

    public List<String> getIssue_image() {
        return issue_image;
    }

    public ArrayList<IssueStatus> getIssueTypes() {
        return issueTypes;
    }

    public ArrayList<CarDetail> getCarDetails() {
        return carDetails;
    }

    public ArrayList<FormData> getForm_data() {
        return form_data;
    }

    public List<CrimeInfo> getCrime_info() {
        return crime_info;
    }

    public ArrayList<CommendInfo> getCommend_info() {
        return commend_info;
    }
}
