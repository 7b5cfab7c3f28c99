/*
 * Reads the cached notification list before anything is cached, then caches the same list twice,
 * once with one notification and once with two, and expects the read to give the two of the last
 * cache.
 */
package com.my.city.app.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.my.city.app.beans.Notification;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SyncDBHelperTest {

    /** The cached notification list is empty at first, then holds the last list cached. */
    @Test
    public void cachedNotificationListIsTheLastOneCached() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the callback lambdas store their result. The asserts read it
        // right after the call, so they expect the callback to have run before
        // getCachedNotificationList returns.
        final JSONArray[] cached = new JSONArray[1];
        SyncDBHelper.getInstance(context).getCachedNotificationList(context, list -> cached[0] = list);
        assertEquals(0, cached[0].length());

        ArrayList<Notification> list = new ArrayList<>();
        list.add(new Notification());
        SyncDBHelper.cacheNotificationListData(context, list);
        list.add(new Notification());
        SyncDBHelper.cacheNotificationListData(context, list);
        SyncDBHelper.getInstance(context).getCachedNotificationList(context, result -> cached[0] = result);
        assertEquals(2, cached[0].length());
    }
}
