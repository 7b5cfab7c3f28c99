/*
 * Checks two list filters of NotificationUtils on beans built from an id and a timestamp a given
 * number of days old. One filter drops repeated ids and the other keeps only the notifications
 * from the last 30 days.
 */
package com.my.city.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.my.city.app.beans.NotificationBean;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilsTest {

    private static NotificationBean bean(String id, long ageDays) {
        NotificationBean b = new NotificationBean();
        b.setId(id);
        // Timestamps are written in epoch seconds rather than milliseconds, which is the unit the
        // 30-day filter is expected to read.
        long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        b.setTimestamp(String.valueOf(now - TimeUnit.DAYS.toSeconds(ageDays)));
        return b;
    }

    @Test
    public void duplicatesKeepTheFirstCopyInOrder() {
        NotificationBean a = bean("1", 0), b = bean("2", 0), a2 = bean("1", 5);
        List<NotificationBean> result = NotificationUtils.removeDuplicatesById(Arrays.asList(a, b, a2));
        assertEquals(Arrays.asList(a, b), result);
        // The result must be a resizable ArrayList, not the fixed-size list that Arrays.asList
        // returns.
        assertSame(java.util.ArrayList.class, result.getClass());
    }

    @Test
    public void onlyTheLast30DaysInEpochSecondsAreKept() {
        NotificationBean recent = bean("1", 29), old = bean("2", 31), broken = bean("3", 0);
        // A bean with an empty timestamp is expected to be dropped rather than cause an exception.
        broken.setTimestamp("");
        assertEquals(Arrays.asList(recent),
                NotificationUtils.getLast30DaysNotifications(Arrays.asList(recent, old, broken)));
    }
}
