/*
 * Holds the fields of one push notification and builds it from one of three sources: a JSON
 * payload, an Android Bundle of extras, or a JSON object of extras. createFromJSON uses
 * optString's empty string for missing keys. The two extras factories fall back to type "0",
 * issueID "-1" and empty text. Only the JSONObject extras variant reads notification_id, and no
 * factory sets sound.
 */
package com.my.city.app.beans;

import android.os.Bundle;

import com.my.city.app.Print;

import java.io.Serializable;

import org.json.JSONObject;

public class PushNotification implements Serializable {
    private String vibrate;
    private String sound;
    private String title;
    private String message;
    private String type;
    private String issueID;
    /**
     * Integer rather than int, so it stays null unless set. createFromExtra(JSONObject) sets 0
     * when the key is missing.
     */
    private Integer notification_id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVibrate() {
        return vibrate;
    }

    public void setVibrate(String vibrate) {
        this.vibrate = vibrate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIssueID() {
        return issueID;
    }

    public void setIssueID(String issueID) {
        this.issueID = issueID;
    }

    public Integer getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(Integer notification_id) {
        this.notification_id = notification_id;
    }

    /**
     * There is no try block here, so a null data object throws to the caller instead of returning
     * null.
     */
    public static PushNotification createFromJSON(JSONObject data) {
        PushNotification item = new PushNotification();
        item.setType(data.optString("type"));
        item.setTitle(data.optString("title"));
        item.setVibrate(data.optString("vibrate"));
        item.setMessage(data.optString("message"));
        item.setMessage(data.optString("message"));
        item.setIssueID(data.optString("issueID"));
        return item;
    }

    /**
     * Each default applies when the key is absent. A null Bundle throws inside the try, and the
     * method then returns null.
     */
    public static PushNotification createFromExtra(Bundle extra) {
        PushNotification item = null;
        try {
            item = new PushNotification();
            item.setType(extra.getString("type", "0"));
            item.setTitle(extra.getString("title", ""));
            item.setVibrate(extra.getString("vibrate", ""));
            item.setMessage(extra.getString("message", ""));
            item.setMessage(extra.getString("message", ""));
            item.setIssueID(extra.getString("issueID", "-1"));

        } catch (Exception e) {
            Print.log(e);
            return null;
        }
        return item;
    }


    /**
     * optInt also converts numeric strings such as "5" and gives 0 when the key is missing. A null
     * extra returns null through the catch.
     */
    public static PushNotification createFromExtra(JSONObject extra) {
        PushNotification item = null;
        try {
            item = new PushNotification();
            item.setType(extra.optString("type", "0"));
            item.setTitle(extra.optString("title", ""));
            item.setVibrate(extra.optString("vibrate", ""));
            item.setMessage(extra.optString("message", ""));
            item.setNotification_id(extra.optInt("notification_id", 0));
            item.setIssueID(extra.optString("issueID", "-1"));
        } catch (Exception e) {
            Print.log(e);
            return null;
        }
        return item;
    }

}
