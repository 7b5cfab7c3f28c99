package com.my.city.app.apicontroller;

import android.content.Context;

import com.google.gson.JsonObject;
import com.my.city.app.Print;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.utilitybilling.model.UBAutoPay;

import org.json.JSONObject;

/**
 * Fetches one account's autopay enrolment (response_code 1 means success); the callback gets a
 * UBAutoPay.
 */
public class GetAutoPayInfoAPIController extends APIController<JsonObject> {

    private String accountNumber;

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
        cancelWebService();
        GetPaymentMethodsAPIController.addUserParts(this, context);
        addPart("account_number", accountNumber);
        service = WebServiceController.getInstance(context).createGetMainAPICaller().callURL(APIConstant
                .getAutoPayInfoAPI(), createRequest());
    }

    @Override
    protected void postSuccess(JsonObject result) {
        UBAutoPay autoPay = null;
        if (result.has("response_code") && result.get("response_code").getAsInt() == 1
                && result.has("response_data") && result.get("response_data").isJsonObject()) {
            autoPay = parseAutoPayInfo(result.get("response_data").toString());
        }
        if (autoPay == null) {
            postCallbackFail(result.has("response_message") ? result.get("response_message").getAsString() : "");
        } else if (callback != null) {
            callback.postSuccess(autoPay);
        }
    }

    /** {is_enrolled, payment_method_id}; null when the text is not such an object. */
    public static UBAutoPay parseAutoPayInfo(String json) {
        try {
            JSONObject o = new JSONObject(json);
            UBAutoPay autoPay = new UBAutoPay();
            autoPay.setEnrolled(o.optBoolean("is_enrolled", false));
            autoPay.setPaymentMethodId(o.optString("payment_method_id", ""));
            return autoPay;
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return null;
    }
}
