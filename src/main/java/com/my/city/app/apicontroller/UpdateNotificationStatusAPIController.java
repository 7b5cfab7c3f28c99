/*
 * Marks one notification as read on the server and then mirrors that in local storage. postData
 * stores the id and sends the request to the update notification status URL. On success, resetData
 * marks matching stored notifications as read, removes duplicates by id, and saves the list. It
 * then recounts unread items from the last 30 days and refreshes the badge on MainActivity when an
 * instance exists. The id is kept in notification_id because the success handler runs later and
 * needs it to find the entries to mark.
 */
package com.my.city.app.apicontroller;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.my.city.app.MainActivity;
import com.my.city.app.Print;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.beans.NotificationBean;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.NotificationUtils;
import com.my.city.app.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UpdateNotificationStatusAPIController extends APIController<JsonObject> {
    public UpdateNotificationStatusAPIController(Context context) {
        super(context);
    }


    public static UpdateNotificationStatusAPIController getController(Context context) {
        UpdateNotificationStatusAPIController controller = new UpdateNotificationStatusAPIController(context);
        controller.context = context;
        return controller;
    }


    /**
     * Read by resetData once the response arrives; queryList() without arguments resends the last
     * stored id.
     */
    private String notification_id = "";

    @Override
    public void queryList() {
        queryList(notification_id);
    }

    public UpdateNotificationStatusAPIController postData(String notification_id) {
        queryList(notification_id);
        return this;
    }

    private void queryList(String notificationId) {
        this.notification_id = notificationId;
        cancelWebService();
        service = WebServiceController.getInstance(context).createGetMainAPICaller().getMain(APIConstant
                        .updateNotificationStatusAPI()
                , createRequest(notificationId));

    }

    @Override
    protected void postSuccess(JsonObject responseJson) {
        try {
            if (callback != null) {
                // Local data changes only when a callback is registered; without one the call
                // reports failure and the stored list stays as it was.
                resetData();
                callback.postSuccess("");
            } else {
                postCallbackFail("");
            }
        } catch (Exception e) {
            Print.log(e);
            postCallbackFail("");
        }
    }

    private void resetData() {

        List<NotificationBean> mList = AppPreference.getInstance(context).getNotiFicationList();

        for (int i = 0; i < mList.size(); i++) {
            // Objects.equals tolerates null ids; every entry with this id is marked, so duplicates
            // are all read before being merged.
            if (Objects.equals(mList.get(i).getId(), notification_id)) {
                mList.get(i).setIsRead("1");
            }
        }
        List<NotificationBean> uniqueList = NotificationUtils.removeDuplicatesById(mList);

        // The stored list is removed and then written again with the deduplicated list.
        AppPreference.getInstance(context).removeNotiFicationList();
        Log.e("TAG", "resetData: uniqueList.size() >>>" + uniqueList.size());
        AppPreference.getInstance(context).setNotficaitonList(uniqueList);

        List<String> filterIsReadValues = new ArrayList<>();
        // Only notifications from the last 30 days count toward the unread total; for example, 5
        // unread items of which 2 are older give a count of 3. The list only gathers values so
        // they can be counted.
        List<NotificationBean> recentList = NotificationUtils.getLast30DaysNotifications(uniqueList);
        for (int i = 0; i < recentList.size(); i++) {
            if(recentList.get(i).getIsRead().equalsIgnoreCase("0")) {
                filterIsReadValues.add(recentList.get(i).getIsRead());
            }
        }
        AppPreference.getInstance(context).removeNotiFicationCount();
        AppPreference.getInstance(context).setUnreadCount(filterIsReadValues.size());
        // When no MainActivity instance is set, the stored unread count is still updated, but no
        // badge refresh happens here.
        if (MainActivity.instance != null) {
            MainActivity.instance.updateNotificaitonCounnt();
            MainActivity.instance.displayNotificationBadge();
        }
    }

    private HashMap<String, RequestBody> createRequest(String notificationId) {
        HashMap<String, RequestBody> map = createRequest();
        try {
            map.put("city_id", RequestBody.create(MediaType.parse("multipart/form-data"), Utils.city_UDID));
            map.put("notification_id", RequestBody.create(MediaType.parse("multipart/form-data"), notificationId));
            map.put("device_id", RequestBody.create(MediaType.parse("multipart/form-data"), Constants.android_DeviceId));

            // A web login session takes priority over the regular session id; both need
            // isUserLogin, otherwise no session_key is added.
            if (AppPreference.getInstance(context).isHasWebLoginSession() && AppPreference.getInstance(context).isUserLogin()) {

                map.put("session_key", RequestBody.create(MediaType.parse("multipart/form-data"), AppPreference.getInstance(context).getWebLoginSession()));
            } else if (AppPreference.getInstance(context).hasSessionData() && AppPreference.getInstance(context).isUserLogin()) {
                map.put("session_key", RequestBody.create(MediaType.parse("multipart/form-data"), AppPreference.getInstance(context).getSessionId()));
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }

        return map;
    }
}
