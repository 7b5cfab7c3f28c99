/*
 * Fetches the main city database and passes the raw JSON response to the registered callback.
 * getController reuses one shared instance, rebinds it to the caller's Context and resets its
 * request object. postData then runs queryList, which cancels any call still running and issues
 * the get-main request against the database cache URL, using the multipart fields built by
 * createRequestObject. createRequestObject is static and needs only a Context, so the same field
 * map can be built without a controller instance.
 */
package com.my.city.app.apicontroller;

import android.content.Context;

import com.google.gson.JsonObject;
import com.my.city.app.Print;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Utils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetMainAPIController extends APIController<JsonObject> {

    /**
     * Shared instance, created lazily on the first getController call and reused afterwards.
     */
    private static GetMainAPIController controller = null;

    public GetMainAPIController(Context context) {
        super(context);
    }

    public static GetMainAPIController getController(Context context) {
        if (controller == null)
            controller = new GetMainAPIController(context);
        // Rebound and reset on every call, even when the instance already existed, so the latest
        // caller's Context and a fresh request object are used.
        controller.context = context;
        controller.resetRequestObject();
        return controller;
    }

    public GetMainAPIController postData() {
        controller.queryList();
        return this;
    }

    @Override
    public void queryList() {
        // Cancels the previous call first, so service only ever tracks the newest request.
        cancelWebService();
        service = WebServiceController.getInstance(context).createGetMainAPICaller().getMain(APIConstant
                        .getDatabaseCacheUrl()
                , createRequest());
    }

    @Override
    public void postSuccess(JsonObject responseJson) {
        try {
            // With no callback the response is dropped silently; if converting or delivering it
            // throws, the failure path runs with an empty message.
            if (callback != null)
                callback.postSuccess(responseJson.toString());
        } catch (Exception e) {
            Print.log(e);
            postCallbackFail("");
        }
    }

    /**
     * Reports the server's response_message as a failure; if that key is absent, no callback fires
     * at all, and a read error gives a generic message.
     */
    private void sendPostFailCallback(JsonObject responseJson) {
        try {
            if (responseJson.has("response_message")) {
                postCallbackFail(responseJson.get("response_message").getAsString());
            }
        } catch (Exception e) {
            postCallbackFail("Something went wrong.");
        }
    }

    @Override
    public HashMap<String, RequestBody> createRequest() {
        return createRequestObject(context);
    }


    public static HashMap<String, RequestBody> createRequestObject(Context context) {
        HashMap<String, RequestBody> map = new HashMap<>();

        map.put("city_id", RequestBody.create(MediaType.parse("multipart/form-data"), Utils.city_UDID));
        map.put("api_version", RequestBody.create(MediaType.parse("multipart/form-data"), "6.0"));
        map.put("device_id", RequestBody.create(MediaType.parse("multipart/form-data"), "" + Constants.android_DeviceId));
        map.put("deviceuid", RequestBody.create(MediaType.parse("multipart/form-data"), "" + Constants.android_DeviceId));
        // Read from preferences each time the map is built, so a timestamp stored after a previous
        // call is sent on the next one.
        map.put("timestamp", RequestBody.create(MediaType.parse("multipart/form-data"), AppPreference.getInstance(context).getDBApiTimestamp()));
        map.put("app_type", RequestBody.create(MediaType.parse("multipart/form-data"), "1"));
        String langCode = AppPreference.getInstance(context).getAppLanguage();
        // A null or empty stored language falls back to "en", so the language field is always
        // sent.
        if(langCode == null || langCode.isEmpty()){
            langCode = "en";
        }
        map.put("language", RequestBody.create(MediaType.parse("multipart/form-data"), langCode));
        // A web login session takes priority over the regular session id; both require
        // isUserLogin, and when neither branch matches no sessionkey field is added.
        if (AppPreference.getInstance(context).isHasWebLoginSession() && AppPreference.getInstance(context).isUserLogin()) {
            map.put("sessionkey", RequestBody.create(MediaType.parse("multipart/form-data"), AppPreference.getInstance(context).getWebLoginSession()));

        } else if (AppPreference.getInstance(context).hasSessionData() && AppPreference.getInstance(context).isUserLogin()) {

            map.put("sessionkey", RequestBody.create(MediaType.parse("multipart/form-data"), AppPreference.getInstance(context).getSessionId()));
        }


        return map;
    }

}
