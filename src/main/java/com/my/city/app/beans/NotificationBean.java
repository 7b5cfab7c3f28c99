/*
 * Holds one notification's five values as strings with no defaults, so each stays null until set.
 */
package com.my.city.app.beans;

import java.io.Serializable;

/**
 * One server notification: timestamp is epoch seconds as text, isRead is "0" or "1".
 */
public class NotificationBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    private String description;
    /**
     * The value is in seconds, not milliseconds. After Long.parseLong, multiply by 1000L before
     * passing it to Date or Calendar, which count milliseconds.
     */
    private String timestamp;
    /**
     * Test it with "1".equals(isRead), which also gives false while the field is null.
     */
    private String isRead;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
