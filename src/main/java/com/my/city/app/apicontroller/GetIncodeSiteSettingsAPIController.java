/*
 * Fetches the city's settings for each site. queryList builds the call from city, device and API
 * version only, with no session, and the base class sends it. postSuccess passes response_data,
 * which must be a JSON object, to parseIncodeSiteSettings, and the resulting Gson map goes to the
 * callback. Any parse error becomes postCallbackFail with an empty message.
 */
package com.my.city.app.apicontroller;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.my.city.app.Print;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.beans.IncodeSiteSetting;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Utils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Fetches the city's utility-billing site settings (response_code 1 means success): a JSON object
 * of IncodeSiteSetting by site ("utility", "waste"); the callback gets the map.
 */
public class GetIncodeSiteSettingsAPIController extends APIController<JsonObject> {

    public GetIncodeSiteSettingsAPIController(Context context) {
        super(context);
    }

    public static GetIncodeSiteSettingsAPIController newInstance(Context context) {
        GetIncodeSiteSettingsAPIController controller = new GetIncodeSiteSettingsAPIController(context);
        controller.resetRequestObject();
        return controller;
    }

    public GetIncodeSiteSettingsAPIController postData() {
        queryList();
        return this;
    }

    @Override
    public void queryList() {
        cancelWebService();
        // No session_key is added, so the request is the same whether or not a user is logged in.
        // Parts go into the base's stored map, and a retry overwrites them.
        HashMap<String, RequestBody> map = createRequest();
        map.put("city_id", RequestBody.create(MediaType.parse("multipart/form-data"), Utils.city_UDID));
        map.put("device_id", RequestBody.create(MediaType.parse("multipart/form-data"), Constants.android_DeviceId));
        map.put("api_version", RequestBody.create(MediaType.parse("multipart/form-data"), "6.0"));
        service = WebServiceController.getInstance(context).createGetMainAPICaller().callURL(APIConstant
                .getIncodeSiteSettingsAPI(), map);
    }

    @Override
    protected void postSuccess(JsonObject result) {
        try {
            // The isJsonObject check makes an array or a null response_data fail with the server's
            // message before Gson is reached.
            if (result.has("response_code") && result.get("response_code").getAsInt() == 1
                    && result.has("response_data") && result.get("response_data").isJsonObject()) {
                HashMap<String, IncodeSiteSetting> map = parseIncodeSiteSettings(result.get("response_data").toString());
                if (callback != null)
                    callback.postSuccess(map);
            } else {
                postCallbackFail(result.has("response_message") ? result.get("response_message").getAsString() : "");
            }
        } catch (Exception e) {
            // Gson errors from entries that do not fit IncodeSiteSetting end here as a failure
            // with an empty message.
            Print.log(e);
            postCallbackFail("");
        }
    }

    /**
     * Throws when the text is not a JSON object of settings.
     */
    public static HashMap<String, IncodeSiteSetting> parseIncodeSiteSettings(String json) {
        // The TypeToken keeps the generic type, so Gson builds IncodeSiteSetting values instead of
        // plain maps. Gson returns null for empty text or a JSON null, and the check below turns
        // that into an exception.
        HashMap<String, IncodeSiteSetting> map = new Gson().fromJson(json,
                new TypeToken<HashMap<String, IncodeSiteSetting>>() {
                }.getType());
        if (map == null)
            throw new IllegalArgumentException("No site settings");
        return map;
    }
}
