/*
 * Fetches notifications for the current city and device, then keeps a merged, stored copy on the
 * device. A request sends the newest notification timestamp saved by an earlier success.
 * postSuccess parses the returned items, sorts them newest first and records the newest timestamp,
 * then merges them with the saved list and removes duplicates by id before saving the result
 * again. It recomputes the unread count from that list, refreshes the main screen's badge and
 * hands the list to the callback. One static controller is reused, with its context replaced on
 * each getController call.
 */
package com.my.city.app.apicontroller;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.my.city.app.MainActivity;
import com.my.city.app.Print;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.beans.Notification;
import com.my.city.app.beans.NotificationBean;
import com.my.city.app.database.SyncDBHelper;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Callback;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.NotificationUtils;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class FetchNotificationAPIController extends APIController<JsonObject> {

    /**
     * Shared instance returned by getController and used by postData.
     */
    private static FetchNotificationAPIController controller;
    /**
     * Last requested index, kept so the no-argument queryList can repeat the request.
     */
    private int index;

    public FetchNotificationAPIController(Context context) {
        super(context);
    }

    public static FetchNotificationAPIController getController(Context context) {

        if (controller == null)
            controller = new FetchNotificationAPIController(context);

        controller.context = context;
        controller.resetRequestObject();
        return controller;
    }

    public static ArrayList<Notification> getNotificationList(Context context, JsonObject object) {
        return parse(new JSONArray());
    }

    private static ArrayList<Notification> parse(JSONArray jsonArray) {
        return Notification.getDemoData();
    }

    /**
     * Any exception raised while reading the cache is answered with an empty list, so the callback
     * always gets a reply.
     */
    public static void getCachedRecord(final Context context, final Callback<ArrayList<Notification>> callback) {
        try {
            SyncDBHelper.getInstance(context).getCachedNotificationList(context, new Callback<JSONArray>() {
                @Override
                public void reply(JSONArray jsonArray) {
                    callback.reply(parse(jsonArray));
                }
            });
        } catch (Exception e) {
            Print.printMessage(e);
            callback.reply(new ArrayList<>());
        }
    }

    @Override
    public void queryList() {
        queryList(index);
    }

    /**
     * Delegates to the shared static controller rather than to this instance.
     */
    public FetchNotificationAPIController postData(int index) {
        controller.queryList(index);
        return this;
    }

    private void queryList(int index) {
        this.index = index;
        cancelWebService();
        // Replaces any pending service with a new call to the notification endpoint.
        service = WebServiceController.getInstance(context).createGetMainAPICaller().getMain(APIConstant.getNotificationAPI(), createRequest(index));
    }

    @Override
    protected void postSuccess(JsonObject result) {
        try {
            Log.d("TAG", "postSuccess: >>> " + result.toString());
            String msg = "", responseCode = "";
            JSONObject resultObj;
            if (result != null) {
                resultObj = new JSONObject(result.toString());
                msg = resultObj.optString("response_message", "");
                // A missing response_code reads as "-1", which takes the failure branch below.
                responseCode = resultObj.optString("response_code", "-1");
                resultObj.optString("response_data");
                resultObj.optString("timestamp");
            }

            if (callback != null) {
                if (responseCode.equalsIgnoreCase("0")) {
                    Log.e("TAG", "responseCode: >>> 0 ");
                    List<NotificationBean> mList = new ArrayList<>();
                    List<String> unReadList = new ArrayList<>();
                    JsonArray response_data_list = result.getAsJsonArray("response_data");
                    Log.e("TAG", "postSuccess: >>> " + response_data_list.size());
                    Log.e("TAG", "response_data: >>> " + response_data_list.toString());

                    // Each item must carry id, title, description, timestamp and is_read; a
                    // missing field throws and ends in the generic failure reply.
                    for (int i = 0; i < response_data_list.size(); i++) {
                        NotificationBean notificationBean = new NotificationBean();
                        notificationBean.setId(response_data_list.get(i).getAsJsonObject().get("id").getAsString());
                        notificationBean.setTitle(response_data_list.get(i).getAsJsonObject().get("title").getAsString());
                        notificationBean.setDescription(response_data_list.get(i).getAsJsonObject().get("description").getAsString());
                        notificationBean.setTimestamp(response_data_list.get(i).getAsJsonObject().get("timestamp").getAsString());
                        notificationBean.setIsRead(response_data_list.get(i).getAsJsonObject().get("is_read").getAsString());
                        mList.add(notificationBean);
                    }

                    if (!mList.isEmpty()) {

                        // Newest first
                        Collections.sort(mList, new Comparator<NotificationBean>() {
                            @Override
                            public int compare(NotificationBean bean1, NotificationBean bean2) {
                                // Timestamps are parsed as longs and compared in reverse, so "200"
                                // sorts before "150".
                                return Long.compare(Long.parseLong(bean2.getTimestamp()), Long.parseLong(bean1.getTimestamp()));
                            }
                        });

                        // The newest timestamp is saved from the freshly received items before the
                        // saved list is merged in.
                        AppPreference.getInstance(context).setNotificaitonTimeStamp(mList.get(0).getTimestamp());
                        Log.d("TAG", "notification_latest_timestamp from pref >>> " + AppPreference.getInstance(context).getNotificaitonTimeStamp());

                        List<NotificationBean> saved_mList = AppPreference.getInstance(context).getNotiFicationList();

                        if (saved_mList != null && !saved_mList.isEmpty()) {
                            // Fresh items go first, followed by the previously saved ones, before
                            // duplicates are removed by id.
                            mList.addAll(saved_mList);
                        }

                        Log.d("TAG", "postSuccess: mList.size() >>>" + mList.size());

                        mList = NotificationUtils.removeDuplicatesById(mList);

                        // The stored list is cleared and replaced by the merged, deduplicated
                        // list.
                        AppPreference.getInstance(context).removeNotiFicationList();
                        Log.e("TAG", "postSuccess: controller mList.size() >>> " + mList.size());
                        AppPreference.getInstance(context).setNotficaitonList(mList);

                        List<NotificationBean> filterNotiFicaitonList = NotificationUtils.getLast30DaysNotifications(mList);

                        // Counts entries whose is_read value is "0" in the list returned by
                        // getLast30DaysNotifications.
                        for (int j = 0; j < filterNotiFicaitonList.size(); j++) {
                            if (filterNotiFicaitonList.get(j).getIsRead().equalsIgnoreCase("0")) {
                                unReadList.add(filterNotiFicaitonList.get(j).getIsRead());
                            }
                        }

                        // The count is taken anew only when items arrived; with none, the stored
                        // unread count stays.
                        AppPreference.getInstance(context).removeNotiFicationCount();
                        AppPreference.getInstance(context).setUnreadCount(unReadList.size());
                    }

                    // The badge is refreshed only when a MainActivity instance exists.
                    if (MainActivity.instance != null) {
                        MainActivity.instance.updateNotificaitonCounnt();
                        MainActivity.instance.displayNotificationBadge();
                    }
                    // The callback receives the merged list when items arrived, otherwise the
                    // empty list.
                    callback.postSuccess(mList);
                } else {
                    Log.e("TAG", "responseCode: >>> 1 ");
                    // A non-zero code is passed on with the server's response_message.
                    callback.postFail(this, msg);
                }
            }
        } catch (Exception e) {
            Print.log(e);
            callback.postFail(this, "Something went wrong.");
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Log.e("TAG", "onFailure: >>>" + t.toString());
        // The callback runs through handler. An UnknownHostException is reported as a network
        // error, and any other throwable as a generic failure.
        handler.post(() -> {
            if (t instanceof UnknownHostException) {
                callback.onNetworkError();
            } else {
                callback.postFail(this, "Something went wrong.");
            }
        });
    }

    /**
     * Writes to the database cache only when offline storing is enabled and the list is non-null.
     */
    private void cacheRecords(ArrayList<Notification> response) {
        try {
            boolean isOfflineStoringEnable = AppPreference.getInstance(context).isOfflineStoringEnable();
            if (response != null && isOfflineStoringEnable) {
                SyncDBHelper.cacheNotificationListData(context, response);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    private HashMap<String, RequestBody> createRequest(int currentIndex) {
        HashMap<String, RequestBody> map = createRequest();
        try {
            map.put("city_id", RequestBody.create(MediaType.parse("multipart/form-data"), AppPreference.getInstance(context).getCityId()));
            map.put("device_id", RequestBody.create(MediaType.parse("multipart/form-data"), Constants.android_DeviceId));
            map.put("api_version", RequestBody.create(MediaType.parse("multipart/form-data"), "6.0"));
            // Sends the newest timestamp saved by the last successful response with items.
            map.put("timestamp", RequestBody.create(MediaType.parse("multipart/form-data"), AppPreference.getInstance(context).getNotificaitonTimeStamp()));
            // For a logged-in user the web login session takes priority over the app session id;
            // with neither, no session_key is sent.
            if (AppPreference.getInstance(context).isHasWebLoginSession() && AppPreference.getInstance(context).isUserLogin()) {
                map.put("session_key", RequestBody.create(MediaType.parse("multipart/form-data"), AppPreference.getInstance(context).getWebLoginSession()));
            } else if (AppPreference.getInstance(context).hasSessionData() && AppPreference.getInstance(context).isUserLogin()) {
                map.put("session_key", RequestBody.create(MediaType.parse("multipart/form-data"), AppPreference.getInstance(context).getSessionId()));
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
        Log.e("TAG", "notification_latest_timestamp in api request >>> " + AppPreference.getInstance(context).getNotificaitonTimeStamp());
        return map;
    }
}
