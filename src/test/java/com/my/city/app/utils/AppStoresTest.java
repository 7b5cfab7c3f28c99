/*
 * Checks that values one part of the app stores through AppPreference are read back unchanged by
 * another part. The stored last user location is read back as UILApplication's current location,
 * and the notification counter is read back as the unread badge count.
 */
package com.my.city.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Values written by one screen and read by another go through the same AppPreference keys. */
@RunWith(RobolectricTestRunner.class)
public class AppStoresTest {

    @Test
    public void savedLocationIsTheApplicationsCurrentLocation() {
        UILApplication app = UILApplication.application;
        // Storing (0,0) first makes the assertNull independent of whatever location an earlier
        // test left stored.
        AppPreference.getInstance(app).setUserLastLocation(new LatLng(0, 0));   // what "none saved" reads as
        assertNull(UILApplication.getCurrentLocation(app));
        AppPreference.getInstance(app).setUserLastLocation(new LatLng(12.5, -70.25));   // as BaseActivity saves it
        Location current = UILApplication.getCurrentLocation(app);
        assertEquals(12.5, current.getLatitude(), 0);
        // Longitude is read through the application's own getter rather than from the Location, so
        // both read paths are covered.
        assertEquals(-70.25, app.getLongitude(), 0);
    }

    @Test
    public void pushCountIsTheBadgeCount() {
        UILApplication app = UILApplication.application;
        // The count is compared with its starting value, because the stored count need not be zero
        // when the test begins.
        int before = AppPreference.getInstance(app).getUnreadCount();
        NotificationUtils.incrementNotificationCount(app);
        NotificationUtils.incrementNotificationCount(app);
        assertEquals(before + 2, AppPreference.getInstance(app).getUnreadCount());   // what the badge shows
        assertEquals(before + 2, NotificationUtils.getNotificationCount(app));
    }
}
