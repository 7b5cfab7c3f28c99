package com.my.city.app.apicontroller;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.city.app.beans.IncodeSiteSetting;

import java.util.HashMap;

/**
 * The city's utility-billing site settings: a JSON object of IncodeSiteSetting by site
 * ("utility", "waste").
 */
public class GetIncodeSiteSettingsAPIController {

    /**
     * Throws when the text is not a JSON object of settings.
     */
    public static HashMap<String, IncodeSiteSetting> parseIncodeSiteSettings(String json) {
        HashMap<String, IncodeSiteSetting> map = new Gson().fromJson(json,
                new TypeToken<HashMap<String, IncodeSiteSetting>>() {
                }.getType());
        if (map == null)
            throw new IllegalArgumentException("No site settings");
        return map;
    }
}
