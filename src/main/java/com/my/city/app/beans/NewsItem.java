/*
 * Holds one story's title, date, description and image as strings, each defaulting to an empty
 * string.
 */
package com.my.city.app.beans;

/**
 * One news story of the city database (table news), as the news gallery shows it.
 */
public class NewsItem {

    private String news_title = "";
    /**
     * The date is kept as text. This class neither parses nor formats it, so its format is
     * whatever the stored row holds.
     */
    private String news_date = "";
    private String news_description = "";
    /**
     * Stays "" when no image is set, so check it before trying to load one.
     */
    private String news_image = "";

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getNews_date() {
        return news_date;
    }

    public void setNews_date(String news_date) {
        this.news_date = news_date;
    }

    public String getNews_description() {
        return news_description;
    }

    public void setNews_description(String news_description) {
        this.news_description = news_description;
    }

    public String getNews_image() {
        return news_image;
    }

    public void setNews_image(String news_image) {
        this.news_image = news_image;
    }
}
