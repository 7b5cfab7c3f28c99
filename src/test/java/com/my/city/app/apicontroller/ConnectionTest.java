/*
 * Tests Connection, the multipart poster, against the loopback server. Parts added with addPart
 * reach the logout endpoint, and a server refusal arrives through Connection.Callback.onFailure. A
 * stopped server ends in onNetworkError when the connection runs as a controller through postData
 * and startWebService. Each outcome is stored in an AtomicReference and read back by await on the
 * main looper.
 */
package com.my.city.app.apicontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.stub.CityData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest extends ServerTestSupport {

    /**
     * Sends city id, device id and the given session to the logout API and returns the answer,
     * "failure" on refusal, or null if nothing arrives within 10 s.
     */
    private String logout(Connection connection, String sessionId) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        connection.addPart("city_id", CityData.CITY_ID);
        connection.addPart("device_id", "device-1");
        connection.addPart("session_id", sessionId);
        connection.post(APIConstant.getUserLogoutAPI(), new Connection.Callback() {
            @Override
            public void onSuccess(String answer) {
                result.set(answer);
            }

            @Override
            public void onFailure() {
                result.set("failure");
            }
        });
        return await(result);
    }

    /**
     * The added parts reach the server, also from a connection made before a later one or made by
     * the constructor; a session it has ended is refused the second time.
     */
    @Test
    public void postSendsPartsAndReportsRefusal() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Connection first = Connection.getController(context);
        // The second instance is discarded; it is only created so the first connection's parts are
        // sent after another one exists.
        Connection.getController(context);
        assertTrue(logout(first, CityData.SESSION_KEY).contains("Logged out"));
        // The session was ended by the logout just above, so the server refuses it and the
        // callback's onFailure reports it.
        assertEquals("failure", logout(new Connection(context), CityData.SESSION_KEY));
    }

    /** With the server gone, the call is tried again and then reported as a network error. */
    @Test
    public void unreachableServerIsANetworkError() throws Exception {
        // Stopped before any request, so the connection finds nothing listening at the configured
        // URL.
        server.stop();
        AtomicReference<String> result = new AtomicReference<>();
        Connection connection = Connection.getController(RuntimeEnvironment.getApplication());
        connection.addPart("city_id", CityData.CITY_ID);
        // postData sets the URL, and startWebService sends it and reports through the controller
        // callback rather than Connection.Callback.
        connection.postData(APIConstant.getUserLogoutAPI());
        connection.startWebService(new WebControllerCallback<String>() {
            @Override
            public void pre() {
            }

            @Override
            public void postSuccess(String answer) {
                result.set(answer);
            }

            @Override
            public void postFail(APIController apiController, String errorMessage) {
                result.set("fail");
            }

            @Override
            public void onNetworkError() {
                result.set("network");
            }

            @Override
            public void onTokenExp() {
                result.set("token");
            }
        });
        assertEquals("network", await(result));
    }
}
