/*
 * Builds one shared Retrofit instance on first request and hands out GetMainAPICaller proxies made
 * from it. Its OkHttp client waits up to 30 seconds to connect and 60 seconds to read. Answers
 * from enqueued calls come back through a main-looper Handler.
 */
package com.my.city.app.apicontroller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.apicontroller.apicaller.GetMainAPICaller;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the city server. Answers are delivered on the main thread.
 */
public class WebServiceController {

    /** Per-city token state; AppPreference.saveCityId clears it when the city changes. */
    public static String jwtPayload = "";

    /**
     * Built on the first getInstance call and then kept. The base URL is read only at that moment,
     * so Retrofit's base stays fixed even if the server property changes later.
     */
    private static WebServiceController instance;
    private final Retrofit retrofit;

    private WebServiceController() {
        Handler handler = new Handler(Looper.getMainLooper());
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(APIConstant.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(handler::post)
                .build();
    }

    /**
     * Synchronized, so two threads racing on the first call cannot build two instances.
     */
    public static synchronized WebServiceController getInstance(Context context) {
        if (instance == null)
            instance = new WebServiceController();
        return instance;
    }

    /**
     * Each call makes a new proxy from the shared Retrofit; its methods post to whatever full URL
     * they are handed.
     */
    public GetMainAPICaller createGetMainAPICaller() {
        return retrofit.create(GetMainAPICaller.class);
    }
}
