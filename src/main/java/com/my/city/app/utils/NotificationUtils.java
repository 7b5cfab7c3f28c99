package com.my.city.app.utils;

import android.content.Context;

import com.my.city.app.Print;
import com.my.city.app.beans.NotificationBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** Rules of the notification list kept on the device. */
public class NotificationUtils {

    private static final long DAYS_KEPT = 30;

    /** Counts one more unread notification in the count the app's badge shows. */
    public static void incrementNotificationCount(Context context) {
        AppPreference preference = AppPreference.getInstance(context);
        preference.setUnreadCount(preference.getUnreadCount() + 1);
    }

    public static int getNotificationCount(Context context) {
        return AppPreference.getInstance(context).getUnreadCount();
    }

    /** The list without later copies of an id: the first one is kept, the order stays. */
    public static List<NotificationBean> removeDuplicatesById(List<NotificationBean> notifications) {
        ArrayList<NotificationBean> result = new ArrayList<>();
        Set<String> ids = new HashSet<>();
        for (NotificationBean notification : notifications) {
            if (ids.add(notification.getId())) {
                result.add(notification);
            }
        }
        return result;
    }

    /**
     * The notifications of the last 30 days, by their timestamp in epoch seconds; one without a
     * readable timestamp is left out.
     */
    public static List<NotificationBean> getLast30DaysNotifications(List<NotificationBean> notifications) {
        ArrayList<NotificationBean> result = new ArrayList<>();
        long from = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.DAYS.toSeconds(DAYS_KEPT);
        for (NotificationBean notification : notifications) {
            try {
                if (Long.parseLong(Functions.trim(notification.getTimestamp())) >= from) {
                    result.add(notification);
                }
            } catch (NumberFormatException e) {
                Print.log(e);
            }
        }
        return result;
    }
}
