/*
 * Plain holder for one person entry: name, title, thumbnail, email, website, phone, four social
 * profile fields, a category display type and a description, each with a get/set pair. Nothing
 * here checks the format of any value.
 */
package com.my.city.app.beans;

/**
 * One city-hall (people) entry; every field but the description is never null.
 */
public class CityHall {

    /**
     * The empty defaults last only until a setter is passed null, since each setter stores the
     * reference it receives unchanged.
     */
    private String cityhall_name = "";
    private String cityhall_title = "";
    private String cityhall_thumb = "";
    private String cityhall_email = "";
    private String cityhall_website = "";
    /**
     * Phone, email and website are kept as the text given; no check of their format is made here.
     */
    private String cityhall_phone = "";
    private String cityhall_fb = "";
    private String cityhall_insta = "";
    private String cityhall_twitter = "";
    private String cityhall_linkedin = "";
    /**
     * Free text stored as given; no value is checked here, so display code must cope with values
     * it doesn't know.
     */
    private String cityhall_category_display_type = "";
    /**
     * The only field with no default: it stays null until setCityhall_description runs, so display
     * code must check it before calling String methods.
     */
    private String cityhall_description;

    public String getCityhall_name() {
        return cityhall_name;
    }

    public void setCityhall_name(String cityhall_name) {
        this.cityhall_name = cityhall_name;
    }

    public String getCityhall_title() {
        return cityhall_title;
    }

    public void setCityhall_title(String cityhall_title) {
        this.cityhall_title = cityhall_title;
    }

    public String getCityhall_thumb() {
        return cityhall_thumb;
    }

    public void setCityhall_thumb(String cityhall_thumb) {
        this.cityhall_thumb = cityhall_thumb;
    }

    public String getCityhall_email() {
        return cityhall_email;
    }

    public void setCityhall_email(String cityhall_email) {
        this.cityhall_email = cityhall_email;
    }

    public String getCityhall_website() {
        return cityhall_website;
    }

    public void setCityhall_website(String cityhall_website) {
        this.cityhall_website = cityhall_website;
    }

    public String getCityhall_phone() {
        return cityhall_phone;
    }

    public void setCityhall_phone(String cityhall_phone) {
        this.cityhall_phone = cityhall_phone;
    }

    public String getCityhall_fb() {
        return cityhall_fb;
    }

    public void setCityhall_fb(String cityhall_fb) {
        this.cityhall_fb = cityhall_fb;
    }

    public String getCityhall_insta() {
        return cityhall_insta;
    }

    public void setCityhall_insta(String cityhall_insta) {
        this.cityhall_insta = cityhall_insta;
    }

    public String getCityhall_twitter() {
        return cityhall_twitter;
    }

    public void setCityhall_twitter(String cityhall_twitter) {
        this.cityhall_twitter = cityhall_twitter;
    }

    public String getCityhall_linkedin() {
        return cityhall_linkedin;
    }

    public void setCityhall_linkedin(String cityhall_linkedin) {
        this.cityhall_linkedin = cityhall_linkedin;
    }

    public String getCityhall_category_display_type() {
        return cityhall_category_display_type;
    }

    public void setCityhall_category_display_type(String cityhall_category_display_type) {
        this.cityhall_category_display_type = cityhall_category_display_type;
    }

    public String getCityhall_description() {
        return cityhall_description;
    }

    public void setCityhall_description(String cityhall_description) {
        this.cityhall_description = cityhall_description;
    }
}
