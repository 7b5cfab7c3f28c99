/*
 * Looks up whether one account is enrolled in autopay. postData stores the account number and
 * builds the call through queryList, and the base class sends it. postSuccess parses response_data
 * into a UBAutoPay for the callback. A failed code, a missing payload or a payload that is not a
 * JSON object all end in postCallbackFail, carrying the server's message or an empty one.
 */
package com.my.city.app.apicontroller;

import android.content.Context;

import com.google.gson.JsonObject;
import com.my.city.app.Print;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.utilitybilling.model.UBAutoPay;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Utils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Fetches the autopay enrolment of one utility-billing account (response_code 1 means success).
 */
public class GetAutoPayInfoAPIController extends APIController<JsonObject> {

    /**
     * The account number is kept so that a retry through queryList rebuilds the request for the
     * same account.
     */
    private String accountNumber = "";

    public GetAutoPayInfoAPIController(Context context) {
        super(context);
    }

    public static GetAutoPayInfoAPIController newInstance(Context context) {
        GetAutoPayInfoAPIController controller = new GetAutoPayInfoAPIController(context);
        controller.resetRequestObject();
        return controller;
    }

    public GetAutoPayInfoAPIController postData(String accountNumber) {
        this.accountNumber = accountNumber;
        queryList();
        return this;
    }

    @Override
    public void queryList() {
        // Any pending call is cancelled before service is replaced.
        cancelWebService();
        service = WebServiceController.getInstance(context).createGetMainAPICaller().callURL(APIConstant
                .getAutoPayInfoAPI(), createRequest(accountNumber));
    }

    @Override
    protected void postSuccess(JsonObject result) {
        try {
            UBAutoPay autoPay = null;
            // response_data is turned back into text and parsed again with org.json. A payload
            // that is not an object, such as an array or a string, makes parseAutoPayInfo return
            // null, and the branch below reports failure.
            if (result.has("response_code") && result.get("response_code").getAsInt() == 1 && result.has("response_data"))
                autoPay = parseAutoPayInfo(result.get("response_data").toString());
            // Failure is decided by the parsed result and not only by the code, so a code of 1
            // with an unreadable payload still fails.
            if (autoPay == null)
                postCallbackFail(result.has("response_message") ? result.get("response_message").getAsString() : "");
            else if (callback != null)
                callback.postSuccess(autoPay);
        } catch (Exception e) {
            // A response_code that is not numeric makes getAsInt throw, which ends here with an
            // empty message.
            Print.log(e);
            postCallbackFail("");
        }
    }

    /**
     * Reads {is_enrolled, payment_method_id}; returns null when the text is not a JSON object.
     */
    public static UBAutoPay parseAutoPayInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            UBAutoPay autoPay = new UBAutoPay();
            // Missing fields default to not enrolled and an empty payment method id. Example:
            // {"is_enrolled":true} gives an enrolled UBAutoPay whose id is "".
            autoPay.setEnrolled(object.optBoolean("is_enrolled", false));
            autoPay.setPaymentMethodId(object.optString("payment_method_id", ""));
            return autoPay;
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return null;
    }

    private HashMap<String, RequestBody> createRequest(String accountNumber) {
        // Fills the base map in place, so a retry overwrites the same keys. A web-login session
        // key wins over the app session, and a logged-out user sends none.
        HashMap<String, RequestBody> map = createRequest();
        try {
            map.put("city_id", RequestBody.create(MediaType.parse("multipart/form-data"), Utils.city_UDID));
            map.put("device_id", RequestBody.create(MediaType.parse("multipart/form-data"), Constants.android_DeviceId));
            map.put("api_version", RequestBody.create(MediaType.parse("multipart/form-data"), "6.0"));
            map.put("account_number", RequestBody.create(MediaType.parse("multipart/form-data"), accountNumber));
            if (AppPreference.getInstance(context).isHasWebLoginSession() && AppPreference.getInstance(context).isUserLogin()) {
                map.put("session_key", RequestBody.create(MediaType.parse("multipart/form-data"), AppPreference.getInstance(context).getWebLoginSession()));
            } else if (AppPreference.getInstance(context).hasSessionData() && AppPreference.getInstance(context).isUserLogin()) {
                map.put("session_key", RequestBody.create(MediaType.parse("multipart/form-data"), AppPreference.getInstance(context).getSessionId()));
            }
        } catch (Exception e) {
            // The parts added before the failure are kept, and the map is still returned.
            Print.printMessage(e);
        }
        return map;
    }
}
