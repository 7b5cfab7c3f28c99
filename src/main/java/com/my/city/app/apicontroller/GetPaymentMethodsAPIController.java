/*
 * Loads the user's saved payment methods. postData builds the call through queryList, and the base
 * class sends it. postSuccess reads each element of the response_data array into a UBPaymentMethod
 * and gives the callback the whole list at once. An element that cannot be read fails the whole
 * reply with an empty message instead of being skipped.
 */
package com.my.city.app.apicontroller;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.my.city.app.Print;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.utilitybilling.model.UBPaymentMethod;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Fetches the logged-in user's saved payment methods (response_code 1 means success); the callback
 * gets an ArrayList of UBPaymentMethod ({id, name, last_four} each), empty when the user has none.
 */
public class GetPaymentMethodsAPIController extends APIController<JsonObject> {

    public GetPaymentMethodsAPIController(Context context) {
        super(context);
    }

    public static GetPaymentMethodsAPIController newInstance(Context context) {
        GetPaymentMethodsAPIController controller = new GetPaymentMethodsAPIController(context);
        controller.resetRequestObject();
        return controller;
    }

    public GetPaymentMethodsAPIController postData() {
        queryList();
        return this;
    }

    @Override
    public void queryList() {
        // Any pending call is cancelled first. The request is rebuilt from preferences every time
        // queryList runs, including on a retry.
        cancelWebService();
        service = WebServiceController.getInstance(context).createGetMainAPICaller().callURL(APIConstant
                .getPaymentMethodsAPI(), createPaymentMethodsRequest());
    }

    @Override
    protected void postSuccess(JsonObject result) {
        try {
            // If response_data is not an array, getAsJsonArray throws, so a code of 1 with some
            // other payload still ends in the catch.
            if (result.has("response_code") && result.get("response_code").getAsInt() == 1 && result.has("response_data")) {
                ArrayList<UBPaymentMethod> methods = new ArrayList<>();
                // An empty array yields an empty list, which is still passed to the callback as a
                // success.
                for (JsonElement element : result.getAsJsonArray("response_data")) {
                    JsonObject object = element.getAsJsonObject();
                    UBPaymentMethod method = new UBPaymentMethod();
                    // All three fields are required. A missing one makes get return null, and a
                    // JSON null value makes getAsString throw, so either fails the whole list.
                    // Example: {"id":"7","name":"Card","last_four":"1234"} reads into one method.
                    method.setId(object.get("id").getAsString());
                    method.setName(object.get("name").getAsString());
                    method.setLastFour(object.get("last_four").getAsString());
                    methods.add(method);
                }
                if (callback != null)
                    callback.postSuccess(methods);
            } else {
                postCallbackFail(result.has("response_message") ? result.get("response_message").getAsString() : "");
            }
        } catch (Exception e) {
            Print.log(e);
            postCallbackFail("");
        }
    }

    /**
     * Fills the base map in place. The web-login session key is preferred to the app session, and
     * no key is sent for a logged-out user.
     */
    private HashMap<String, RequestBody> createPaymentMethodsRequest() {
        HashMap<String, RequestBody> map = createRequest();
        try {
            map.put("city_id", RequestBody.create(MediaType.parse("multipart/form-data"), Utils.city_UDID));
            map.put("device_id", RequestBody.create(MediaType.parse("multipart/form-data"), Constants.android_DeviceId));
            map.put("api_version", RequestBody.create(MediaType.parse("multipart/form-data"), "6.0"));
            if (AppPreference.getInstance(context).isHasWebLoginSession() && AppPreference.getInstance(context).isUserLogin()) {
                map.put("session_key", RequestBody.create(MediaType.parse("multipart/form-data"), AppPreference.getInstance(context).getWebLoginSession()));
            } else if (AppPreference.getInstance(context).hasSessionData() && AppPreference.getInstance(context).isUserLogin()) {
                map.put("session_key", RequestBody.create(MediaType.parse("multipart/form-data"), AppPreference.getInstance(context).getSessionId()));
            }
        } catch (Exception e) {
            // The parts added before the failure are kept, and the map is still sent.
            Print.printMessage(e);
        }
        return map;
    }
}
