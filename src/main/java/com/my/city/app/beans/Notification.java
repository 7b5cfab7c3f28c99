package com.my.city.app.beans;

import java.util.ArrayList;

/**
 * A notification of the offline notification cache.
 */
public class Notification {

    /**
     * The app ships no sample notifications, so the list is empty.
     */
    public static ArrayList<Notification> getDemoData() {
        return new ArrayList<>();
    }
}
