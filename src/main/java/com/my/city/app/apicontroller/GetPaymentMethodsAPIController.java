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

/**
 * Fetches the signed-in user's saved payment methods (response_code 1 means success); the callback
 * gets an ArrayList of UBPaymentMethod.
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
        cancelWebService();
        addUserParts(this, context);
        service = WebServiceController.getInstance(context).createGetMainAPICaller().callURL(APIConstant
                .getPaymentMethodsAPI(), createRequest());
    }

    @Override
    protected void postSuccess(JsonObject result) {
        try {
            if (result.has("response_code") && result.get("response_code").getAsInt() == 1
                    && result.has("response_data") && result.get("response_data").isJsonArray()) {
                ArrayList<UBPaymentMethod> methods = new ArrayList<>();
                for (JsonElement element : result.getAsJsonArray("response_data")) {
                    JsonObject o = element.getAsJsonObject();
                    UBPaymentMethod method = new UBPaymentMethod();
                    method.setId(o.get("id").getAsString());
                    method.setName(o.has("name") ? o.get("name").getAsString() : "");
                    method.setLastFour(o.has("last_four") ? o.get("last_four").getAsString() : "");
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

    /** The city, device and (for a signed-in user) session parts of utility-billing requests. */
    public static void addUserParts(APIController<?> controller, Context context) {
        controller.addPart("city_id", Utils.city_UDID);
        controller.addPart("device_id", Constants.android_DeviceId);
        controller.addPart("api_version", "6.0");
        AppPreference preference = AppPreference.getInstance(context);
        if (preference.isHasWebLoginSession() && preference.isUserLogin()) {
            controller.addPart("session_key", preference.getWebLoginSession());
        } else if (preference.hasSessionData() && preference.isUserLogin()) {
            controller.addPart("session_key", preference.getSessionId());
        }
    }
}
