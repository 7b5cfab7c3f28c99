/*
 * Runs UILApplication's device registration and its utility-site-settings fetch against the test
 * server from ServerTestSupport. Results are read back from the server's data or from the app's
 * stored settings. Each test first fixes the static device id and city id, and await is used to
 * wait for each asynchronous result.
 */
package com.my.city.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.my.city.app.apicontroller.APIController;
import com.my.city.app.apicontroller.GetIncodeSiteSettingsAPIController;
import com.my.city.app.apicontroller.ServerTestSupport;
import com.my.city.app.apicontroller.WebControllerCallback;
import com.my.city.app.beans.CityInfo;
import com.my.city.app.beans.IncodeSiteSetting;
import com.my.city.stub.CityData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** UILApplication's calls to the city server, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class UILApplicationServerTest extends ServerTestSupport {

    private UILApplication app;

    @Before
    public void setUp() {
        app = (UILApplication) RuntimeEnvironment.getApplication();
        // These ids are static and outlive a test, so they are reset before each one; the server
        // files devices under this device id.
        Constants.android_DeviceId = "device-7";
        Utils.city_UDID = CityData.CITY_ID;
    }

    /** A registration the server refused goes out again, with its location, through postPendingRequest. */
    @Test
    public void refusedRegistrationIsPostedAgain() throws Exception {
        Location location = new Location("test");
        location.setLatitude(40.5);
        location.setLongitude(-74.25);
        // The unknown city id makes the server refuse the registration, as the second test shows
        // for the same id, so the request stays pending until the real id is restored.
        Utils.city_UDID = "unknown";
        app.registerDevice(location);
        Utils.city_UDID = CityData.CITY_ID;
        app.postPendingRequest(app, false);
        CityData.Device device = await(() -> server.getData().devices.get("device-7"));
        // A latitude of 40.5 arriving at the server shows that the retry carried the original
        // Location.
        assertEquals(40.5, device.latitude, 0.0001);
    }

    /** The utility site's settings are stored once fetched; an unknown city is refused. */
    @Test
    public void incodeSiteSettings() throws Exception {
        // Resetting the stored settings to an empty JSON object before the fetch means the flags
        // read afterwards come from this fetch.
        AppPreference.getInstance(app).saveIncodeSiteSettings("{}");
        CityInfo cityInfo = new CityInfo();
        cityInfo.setUtilityBillingEnabled(true);
        app.fetchIncodeSiteSettings(cityInfo);
        IncodeSiteSetting setting = await(app::getIncodeUtilitySiteSetting);
        // In CityData the city's "utility" site setting has both flags set to true.
        assertTrue(setting.isAllowOnlinePayments() && setting.isAllowMultipleAccountsPerTransaction());

        Utils.city_UDID = "unknown";
        AtomicReference<String> failure = new AtomicReference<>();
        // The controller is called directly, because its callback is the only place the server's
        // error message can be seen.
        GetIncodeSiteSettingsAPIController.newInstance(app).postData().startWebService(new WebControllerCallback<Object>() {
            @Override
            public void pre() {
            }

            @Override
            public void postSuccess(Object result) {
                failure.set("no failure");
            }

            @Override
            public void postFail(APIController apiController, String errorMessage) {
                failure.set(errorMessage);
            }

            @Override
            public void onNetworkError() {
                failure.set("network");
            }

            @Override
            public void onTokenExp() {
                failure.set("token");
            }
        });
        // The test expects the server's refusal text to reach postFail as it was sent.
        assertEquals("Unknown city: unknown", await(failure));
    }
}
