package com.my.city.app.apicontroller;

/**
 * What a screen hears back from an {@link APIController} call.
 */
public interface WebControllerCallback<T> {

    void pre();

    void postSuccess(T result);

    void postFail(APIController apiController, String errorMessage);

    void onNetworkError();

    void onTokenExp();
}
