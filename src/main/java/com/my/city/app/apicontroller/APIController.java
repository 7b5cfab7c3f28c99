package com.my.city.app.apicontroller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.my.city.app.Print;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Base of every server call: one stored multipart request map, the Retrofit call in {@code service},
 * and the answer handed to {@link #postSuccess} or to the {@link WebControllerCallback}.
 * A call that fails on the way (an I/O error other than an unknown host) is rebuilt through
 * {@link #queryList()} and sent again, up to MAX_CALL_ATTEMPT times until resetCallAttempt().
 */
public abstract class APIController<T> implements retrofit2.Callback<T> {

    private static final int MAX_CALL_ATTEMPT = 2;

    protected Context context;
    protected Call service;
    protected WebControllerCallback callback;
    protected Handler handler = new Handler(Looper.getMainLooper());
    private HashMap<String, RequestBody> requestObject = new HashMap<>();
    private int responseCode;
    private int callAttempt;

    public APIController(Context context) {
        this.context = context;
    }

    public abstract void queryList();

    protected abstract void postSuccess(T result);

    public HashMap<String, RequestBody> createRequest() {
        return requestObject;
    }

    public void resetRequestObject() {
        requestObject = new HashMap<>();
    }

    public void addPart(String key, String value) {
        requestObject.put(key, RequestBody.create(MediaType.parse("multipart/form-data"), value));
    }

    public void setWebControllerCallback(WebControllerCallback callback) {
        this.callback = callback;
    }

    public void startWebService(WebControllerCallback callback) {
        setWebControllerCallback(callback);
        startWebService();
    }

    @SuppressWarnings("unchecked")
    public void startWebService() {
        if (callback != null)
            callback.pre();
        if (service != null)
            service.enqueue(this);
    }

    /**
     * Runs the prepared call on the calling thread (for background work such as a Worker), with the
     * same retries, and delivers the answer there before returning.
     */
    @SuppressWarnings("unchecked")
    public void executeWebService(WebControllerCallback callback) {
        setWebControllerCallback(callback);
        if (callback != null)
            callback.pre();
        while (service != null) {
            try {
                onResponse(service, service.execute());
                return;
            } catch (IOException e) {
                if (!shouldRetry(e)) {
                    deliverFailure(e);
                    return;
                }
                callAttempt++;
                queryList();
            }
        }
    }

    public void cancelWebService() {
        if (service != null && !service.isCanceled())
            service.cancel();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void resetCallAttempt() {
        callAttempt = 0;
    }

    protected void postCallbackFail(String message) {
        if (callback != null)
            callback.postFail(this, message);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        responseCode = response.code();
        if (response.isSuccessful() && response.body() != null) {
            postSuccess(response.body());
        } else {
            postCallbackFail(errorMessage(response));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onFailure(Call<T> call, Throwable t) {
        // A call replaced by a newer one is cancelled and stays silent.
        if (call.isCanceled())
            return;
        if (shouldRetry(t)) {
            callAttempt++;
            queryList();
            service.enqueue(this);
        } else {
            deliverFailure(t);
        }
    }

    private boolean shouldRetry(Throwable t) {
        return t instanceof IOException && !(t instanceof UnknownHostException) && callAttempt < MAX_CALL_ATTEMPT;
    }

    private void deliverFailure(Throwable t) {
        Print.printMessage(t);
        if (callback != null && t instanceof IOException)
            callback.onNetworkError();
        else
            postCallbackFail("Something went wrong.");
    }

    /** The server's response_message from an error body, else the HTTP status line. */
    private String errorMessage(Response<T> response) {
        try {
            if (response.errorBody() != null) {
                JsonObject body = JsonParser.parseString(response.errorBody().string()).getAsJsonObject();
                if (body.has("response_message"))
                    return body.get("response_message").getAsString();
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return response.code() + " " + response.message();
    }
}
