/*
 * Sends the device's selected language to the server and passes back the server's message.
 * getController builds a new instance on each call. postData and queryList both cancel any running
 * call and post to the language selection URL. The request holds the base fields plus
 * language_code, a session key when logged in, api_version and device_id. On success,
 * response_message, or "" when absent, goes to the callback as a string.
 */
package com.my.city.app.apicontroller;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.my.city.app.Print;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class LanguageUpdateAPIController extends APIController<JsonObject> {
    public LanguageUpdateAPIController(Context context) {
        super(context);
    }

    public static LanguageUpdateAPIController getController(Context context) {
        LanguageUpdateAPIController controller = new LanguageUpdateAPIController(context);
        controller.context = context;
        return controller;
    }


    @Override
    public void queryList() {
        // Both public entry points go through the private overload, so they send identical
        // requests.
        queryList("");
    }

    public LanguageUpdateAPIController postData() {
        queryList("");
        return this;
    }

    private void queryList(String url) {
        cancelWebService();
        service = WebServiceController.getInstance(context).createGetMainAPICaller().callURL(APIConstant
                .languageSelectionAPI(), createRequest(""));

    }


    @Override
    protected void postSuccess(JsonObject responseJson) {
        // A null response fires no callback. An exception inside the try, including one from a
        // null callback, reports "Something went wrong.".
        if (responseJson != null) {
            try {
                JSONObject myResponse = new JSONObject(responseJson.toString());
                String response_message = myResponse.optString("response_message", "");
                callback.postSuccess(response_message);

            } catch (Exception e) {
                postCallbackFail("Something went wrong.");
            }
        }
    }


    private HashMap<String, RequestBody> createRequest(String meterGroup) {
        HashMap<String, RequestBody> mapRequest = createRequest();
        try {
            // Read from the global Constants.device_selected_language, so that value must be set
            // before postData.
            mapRequest.put("language_code", RequestBody.create(MediaType.parse("multipart/form-data"), Constants.device_selected_language));


            // A web login session takes priority over the regular session id; both need
            // isUserLogin, otherwise no session_key is sent.
            if (AppPreference.getInstance(context).isHasWebLoginSession() && AppPreference.getInstance(context).isUserLogin()) {
                mapRequest.put("session_key", RequestBody.create(MediaType.parse("multipart/form-data"), AppPreference.getInstance(context).getWebLoginSession()));
                Log.e("TAG", "createRequest: web session");
            } else if (AppPreference.getInstance(context).hasSessionData() && AppPreference.getInstance(context).isUserLogin()) {
                mapRequest.put("session_key", RequestBody.create(MediaType.parse("multipart/form-data"), AppPreference.getInstance(context).getSessionId()));
                Log.e("TAG", "createRequest: login session");
            }

            mapRequest.put("api_version", RequestBody.create(MediaType.parse("multipart/form-data"), "6.0"));
            mapRequest.put("device_id", RequestBody.create(MediaType.parse("multipart/form-data"), "" + Constants.android_DeviceId));

        } catch (Exception e) {
            Print.printMessage(e);
        }
        Log.e("TAG", "createRequest: "+mapRequest );
        return mapRequest;
    }

}
