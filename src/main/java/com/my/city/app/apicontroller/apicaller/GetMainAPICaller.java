package com.my.city.app.apicontroller.apicaller;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * The city server's calls: each posts a multipart form to a full URL from {@link APIConstant}.
 */
public interface GetMainAPICaller {

    @Multipart
    @POST
    Call<JsonObject> getMain(@Url String url, @PartMap Map<String, RequestBody> parts);

    @Multipart
    @POST
    Call<JsonObject> callURL(@Url String url, @PartMap Map<String, RequestBody> parts);

    @Multipart
    @POST
    Call<JsonArray> callURLForJSONArray(@Url String url, @PartMap Map<String, RequestBody> parts);
}
