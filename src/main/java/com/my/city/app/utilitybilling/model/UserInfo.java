package com.my.city.app.utilitybilling.model;

import com.my.city.app.Print;

import org.json.JSONObject;

/**
 * The signed-in user's details, kept as the JSON object that is stored in the preferences. Missing
 * fields read as "".
 */
public class UserInfo {

    private static final String KEY_FIRST_NAME = "first_name";
    private static final String KEY_LAST_NAME = "last_name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONE_NUMBER = "phone_number";

    private JSONObject data = new JSONObject();

    /**
     * Null when the text is not a JSON object.
     */
    public static UserInfo parseUserInfo(String json) {
        try {
            UserInfo userInfo = new UserInfo();
            userInfo.setData(new JSONObject(json));
            return userInfo;
        } catch (Exception e) {
            Print.log(e);
        }
        return null;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public String getFirstName() {
        return data.optString(KEY_FIRST_NAME, "");
    }

    public void setFirstName(String firstName) {
        put(KEY_FIRST_NAME, firstName);
    }

    public String getLastName() {
        return data.optString(KEY_LAST_NAME, "");
    }

    public void setLastName(String lastName) {
        put(KEY_LAST_NAME, lastName);
    }

    /**
     * First and last name joined by a space, without a stray space when one is blank.
     */
    public String getFullName() {
        return (getFirstName().trim() + " " + getLastName().trim()).trim();
    }

    public String getEmail() {
        return data.optString(KEY_EMAIL, "");
    }

    public void setEmail(String email) {
        put(KEY_EMAIL, email);
    }

    public String getPhoneNumber() {
        return data.optString(KEY_PHONE_NUMBER, "");
    }

    public void setPhoneNumber(String phoneNumber) {
        put(KEY_PHONE_NUMBER, phoneNumber);
    }

    private void put(String key, String value) {
        try {
            data.put(key, value);
        } catch (Exception e) {
            Print.log(e);
        }
    }
}
