/*
 * Requests one reported issue by id through one shared instance. getController reuses the static
 * instance with the caller's context and a fresh request map. postData stores the id and builds
 * the call through queryList, and the base class sends it. postSuccess turns response_data into an
 * IssueBean for the callback, or else reports the server's message or a generic failure.
 */
package com.my.city.app.apicontroller;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.my.city.app.Print;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.beans.IssueBean;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Utils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Fetches the detail of one reported issue (response_code "0" means success) and hands the callback
 * an IssueBean.
 */
public class FetchReportedIssueDetailAPIController extends APIController<JsonObject> {

    /**
     * A single instance serves the whole app. A new request cancels the pending one, whose
     * cancelled call then ends silently in onFailure.
     */
    private static FetchReportedIssueDetailAPIController controller;
    private String reportId = "";

    public FetchReportedIssueDetailAPIController(Context context) {
        super(context);
    }

    public static FetchReportedIssueDetailAPIController getController(Context context) {
        if (controller == null)
            controller = new FetchReportedIssueDetailAPIController(context);
        // The context is replaced on every fetch, so preferences and the service factory use the
        // current caller's context.
        controller.context = context;
        // A fresh map drops the parts of the previous request.
        controller.resetRequestObject();
        return controller;
    }

    public FetchReportedIssueDetailAPIController postData(String reportId) {
        this.reportId = reportId;
        queryList();
        return this;
    }

    @Override
    public void queryList() {
        // Any call still pending is cancelled before service is replaced. The base class's retry
        // also comes through here and rebuilds the call from the stored reportId.
        cancelWebService();
        service = WebServiceController.getInstance(context).createGetMainAPICaller().callURL(APIConstant
                .getReportedIssueDetailAPI(), createRequest(reportId));
    }

    @Override
    protected void postSuccess(JsonObject result) {
        try {
            // response_code is compared as a string, so both "0" and 0 from the server pass. Any
            // other code, or a missing response_data, fails with the server's message or an empty
            // one.
            if (result.has("response_code") && result.get("response_code").getAsString().equals("0")
                    && result.has("response_data")) {
                IssueBean issueBean = new Gson().fromJson(result.get("response_data"), IssueBean.class);
                if (callback != null)
                    callback.postSuccess(issueBean);
            } else {
                postCallbackFail(result.has("response_message") ? result.get("response_message").getAsString() : "");
            }
        } catch (Exception e) {
            // This is reached when response_data does not fit IssueBean or response_code is not a
            // primitive.
            Print.log(e);
            postCallbackFail("Something went wrong.");
        }
    }

    private HashMap<String, RequestBody> createRequest(String reportId) {
        // This writes into the base class's stored map, so both createRequest methods return the
        // same object, and a retry overwrites the same keys.
        HashMap<String, RequestBody> map = createRequest();
        try {
            map.put("city_id", RequestBody.create(MediaType.parse("multipart/form-data"), Utils.city_UDID));
            map.put("device_id", RequestBody.create(MediaType.parse("multipart/form-data"), Constants.android_DeviceId));
            map.put("api_version", RequestBody.create(MediaType.parse("multipart/form-data"), "6.0"));
            map.put("report_id", RequestBody.create(MediaType.parse("multipart/form-data"), reportId));
            // A web-login session takes priority over the app session. With neither, or with the
            // user logged out, no session_key is sent.
            if (AppPreference.getInstance(context).isHasWebLoginSession() && AppPreference.getInstance(context).isUserLogin()) {
                map.put("session_key", RequestBody.create(MediaType.parse("multipart/form-data"), AppPreference.getInstance(context).getWebLoginSession()));
            } else if (AppPreference.getInstance(context).hasSessionData() && AppPreference.getInstance(context).isUserLogin()) {
                map.put("session_key", RequestBody.create(MediaType.parse("multipart/form-data"), AppPreference.getInstance(context).getSessionId()));
            }
        } catch (Exception e) {
            // The map is still returned, holding whatever parts were added before the failure.
            Print.printMessage(e);
        }
        return map;
    }
}
