package com.my.city.app.beans;

/**
 * One day of the weather strip on the home dashboard; temp_icon is an image URL.
 */
public class WeatherInfo {

    private String day = "";
    private String date = "";
    private String temp = "";
    private String temp_icon = "";

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getTemp_icon() {
        return temp_icon;
    }

    public void setTemp_icon(String temp_icon) {
        this.temp_icon = temp_icon;
    }
}
