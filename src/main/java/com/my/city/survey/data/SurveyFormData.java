package com.my.city.survey.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One field of a survey form: its caption, hint and form type, and the answer the user gives in
 * the field's row (text, a dropdown value, or a date and a time).
 */
public class SurveyFormData {

    /** Hints of the date and time boxes of a form of type 5 (date and time). */
    public static final String DATE = "Date";
    public static final String TIME = "Time";

    private int type;
    private String caption;
    private String placeholder;
    private String dateValue;
    private String timeValue;
    private String textValue;
    private String captionValue;
    /** Choices of a dropdown field. */
    private List<String> options = new ArrayList<>();

    public int getType() {
        return type;
    }

    public String getCaption() {
        return caption;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getDateValue() {
        return dateValue;
    }

    public void setDateValue(String dateValue) {
        this.dateValue = dateValue;
    }

    public String getTimeValue() {
        return timeValue;
    }

    public void setTimeValue(String timeValue) {
        this.timeValue = timeValue;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public String getCaptionValue() {
        return captionValue;
    }

    public void setCaptionValue(String captionValue) {
        this.captionValue = captionValue;
    }

    public List<String> getOptions() {
        return options;
    }
}
