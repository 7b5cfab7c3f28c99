/*
 * Issues a request to an arbitrary URL and reports its result as a string. setPostUrl cancels any
 * pending service, then builds a new one through WebServiceController, expecting either a JSON
 * object or a JSON array depending on responseType. post attaches a Callback adapter, builds the
 * call and starts it, and postSuccess forwards the result's string form to the web-controller
 * callback.
 */
package com.my.city.app.apicontroller;

import android.content.Context;

import com.my.city.app.Print;

public class Connection<T> extends APIController<T> {

    private static Connection controller;
    private String url;
    /**
     * Read when setPostUrl builds the call, so setResponseType must be called before postData or
     * post for it to take effect.
     */
    ResponseType responseType = ResponseType.JSONObject;

    public Connection(Context context) {
        super(context);
    }

    /**
     * Builds a new instance on each call and stores it in the static field.
     */
    public static Connection getController(Context context) {
        controller = new Connection(context);
        controller.context = context;
        controller.resetRequestObject();
        return controller;
    }

    /**
     * Rebuilds the call for the URL stored by the last setPostUrl.
     */
    @Override
    public void queryList() {
        postData(url);
    }

    /**
     * If forwarding the result throws, the failure path is taken with an empty message.
     */
    @Override
    protected void postSuccess(T result) {
        try {
            if (callback != null) {
                callback.postSuccess(result.toString());
            }
        } catch (Exception e) {
            Print.log(e);
            postCallbackFail("");
        }
    }

    public Connection postData(String url){
        setPostUrl(url);
        return this;
    }

    public void setResponseType(ResponseType responseType) {
        this.responseType = responseType;
    }

    protected void setPostUrl(String request) {

        url = request;
        cancelWebService();
        if (responseType == ResponseType.JSONObject)
            service = WebServiceController.getInstance(context).createGetMainAPICaller().callURL(request, createRequest());
        else
            service = WebServiceController.getInstance(context).createGetMainAPICaller().callURLForJSONArray(request, createRequest());
    }

    /**
     * Every failure kind (a failed response, a network error or an expired token) is reported to
     * the caller as the single onFailure.
     */
    public void post(String url, final Callback callback) {

        setWebControllerCallback(new WebControllerCallback<String>() {
            @Override
            public void pre() {

            }

            @Override
            public void postSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void postFail(APIController apiController, String errorMessage) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onNetworkError() {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onTokenExp() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });

        // The call must be built by postData before startWebService runs it.
        postData(url);
        startWebService();
    }

    /**
     * Cancels only a service that has neither run nor been cancelled yet; the boolean argument is
     * not read.
     */
    public void cancel(boolean b) {
        try {
            if (service != null) {
                if (!service.isExecuted() && !service.isCanceled()) {
                    service.cancel();
                }
            }
        } catch (Exception e) {
            Print.log(e);
        }
    }

    public enum ResponseType {
        JSONObject, JSONArray;
    }

    public interface Callback {
        void onSuccess(String result);

        void onFailure();
    }
}
