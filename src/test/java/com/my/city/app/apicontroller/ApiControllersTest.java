/*
 * Tests that each API controller, run against the loopback city server, hands its parsed answer to
 * its callback and turns a refusal into an error message. setUp seeds the static device and city
 * identifiers and the stored session, login flag and city id before every test. call() starts a
 * controller with a callback that stores either the answer or a Failure in an AtomicReference,
 * then waits on the main looper through await. failure() unwraps the message, so each test checks
 * one answer and one refusal.
 */
package com.my.city.app.apicontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.my.city.app.beans.Account;
import com.my.city.app.beans.IssueBean;
import com.my.city.app.beans.NotificationBean;
import com.my.city.app.utilitybilling.model.UBAutoPay;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Utils;
import com.my.city.stub.CityData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Each controller against the replacement city server: what it delivers, and a refusal. */
@RunWith(RobolectricTestRunner.class)
public class ApiControllersTest extends ServerTestSupport {

    private Context context;
    private AppPreference preference;

    /**
     * Wraps an error so a refusal can be told apart from a successful answer that is itself a
     * String, such as the language update's message or the empty answer of a status update.
     */
    private static final class Failure {
        final String message;

        Failure(String message) {
            this.message = message;
        }
    }

    /**
     * Seeds every value the controllers are run with: a device id, the stub city's id in both the
     * static field and the preference, a session whose session_id is the stub's key, and a
     * logged-in flag. Tests that check a refusal change one of these.
     */
    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        preference = AppPreference.getInstance(context);
        Constants.android_DeviceId = "device-1";
        Utils.city_UDID = CityData.CITY_ID;
        preference.saveCityId(CityData.CITY_ID);
        preference.saveSessionData(new JSONObject().put("session_id", CityData.SESSION_KEY));
        preference.setUserLogin(true);
    }

    /** AppPreference outlives a test (a static instance): leave the notification and login state as found. */
    @After
    public void tearDown() {
        preference.removeNotiFicationCount();
        preference.removeNotiFicationList();
        // Matches the "0" that the notification test starts from, so stored timestamps do not
        // carry into the next test.
        preference.setNotificaitonTimeStamp("0");
        preference.setUserLogin(false);
    }

    /**
     * pre() is ignored; postFail, onNetworkError and onTokenExp each store a Failure ("network" or
     * "token" for the last two), so the outcome can be checked as a value. await returns null if
     * nothing arrives within 10 s.
     */
    private Object call(APIController<?> controller) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        controller.startWebService(new WebControllerCallback<Object>() {
            @Override
            public void pre() {
            }

            @Override
            public void postSuccess(Object answer) {
                result.set(answer);
            }

            @Override
            public void postFail(APIController apiController, String errorMessage) {
                result.set(new Failure(errorMessage));
            }

            @Override
            public void onNetworkError() {
                result.set(new Failure("network"));
            }

            @Override
            public void onTokenExp() {
                result.set(new Failure("token"));
            }
        });
        return await(result);
    }

    /**
     * The assertion message is the result's String value, so an unexpected success shows its
     * answer; a null from a timed-out call fails here too.
     */
    private static String failure(Object result) {
        assertTrue(String.valueOf(result), result instanceof Failure);
        return ((Failure) result).message;
    }

    @Test
    public void reportedIssueDetail() throws Exception {
        // The controller is configured by postData and then run by call; report 5001 is parsed
        // into an IssueBean.
        IssueBean issue = (IssueBean) call(FetchReportedIssueDetailAPIController.getController(context).postData("5001"));
        assertEquals("WO-5001", issue.getDisplayWo());
        // report_details comes back as JSON text, so it is parsed again to read one field.
        assertEquals("Right", new JSONObject(issue.getReport_details()).getString("Lane"));
        // The id "404" makes the server refuse, and its message reaches postFail unchanged.
        assertEquals("Unknown report: 404", failure(call(FetchReportedIssueDetailAPIController.getController(context).postData("404"))));
    }

    /** Detail of the user's own account; another user's account is refused. */
    @Test
    public void utilityAccountDetail() throws Exception {
        Account own = new Account();
        own.setAccountNumber("100-200-300");
        // The answer is a list of accounts; the detail of the requested account is its first
        // element.
        List<?> accounts = (List<?>) call(GetUBAccountDetailAPIController.newInstance(context).postData(own));
        Account account = (Account) accounts.get(0);
        assertEquals("resident@riverton.example", account.getUserEmail());
        // Compared within 0.001 because the balance is a double.
        assertEquals(91.25, account.getAccountFinancial().getBalance(), 0.001);
        assertTrue(account.getAutoPayInfo().isEnrolled());
        Account other = new Account();
        other.setAccountNumber("400-500-600");
        assertEquals("Unknown account number: 400-500-600", failure(call(GetUBAccountDetailAPIController.newInstance(context).postData(other))));
    }

    @Test
    public void autoPayInfo() throws Exception {
        // Auto-pay info is looked up by account number alone; the second number belongs to no
        // account of this user.
        UBAutoPay autoPay = (UBAutoPay) call(GetAutoPayInfoAPIController.newInstance(context).postData("100-200-300"));
        assertEquals("PM1", autoPay.getPaymentMethodId());
        assertEquals("Unknown account number: 400-500-600",
                failure(call(GetAutoPayInfoAPIController.newInstance(context).postData("400-500-600"))));
    }

    /** The user's own methods; without a login the server answers 401. */
    @Test
    public void paymentMethodsNeedALogin() throws Exception {
        // Two payment methods are returned while the login flag set in setUp is on.
        assertEquals(2, ((List<?>) call(GetPaymentMethodsAPIController.newInstance(context).postData())).size());
        preference.setUserLogin(false);
        // The controller is kept in a variable so its HTTP response code can be read after the
        // call.
        GetPaymentMethodsAPIController controller = GetPaymentMethodsAPIController.newInstance(context).postData();
        assertEquals("Login required", failure(call(controller)));
        assertEquals(401, controller.getResponseCode());
    }

    @Test
    public void languageUpdate() throws Exception {
        // The language is read from the static field, so setting it here chooses what the next
        // call sends; "fr" gets a message naming the language, while "xx" is refused.
        Constants.device_selected_language = "fr";
        assertEquals("Language changed to Français", call(LanguageUpdateAPIController.getController(context).postData()));
        Constants.device_selected_language = "xx";
        assertEquals("Unknown language: xx", failure(call(LanguageUpdateAPIController.getController(context).postData())));
    }

    /** Fetching stores the list and the newest timestamp; marking one read updates the stored copy. */
    @Test
    public void notificationsFetchedAndMarkedRead() throws Exception {
        // Starts from no timestamp and no stored list, so the fetch is not shaped by what an
        // earlier test stored.
        preference.setNotificaitonTimeStamp("0");
        preference.removeNotiFicationList();
        // Four notifications arrive; 3 of them count as unread in the stored state.
        assertEquals(4, ((List<?>) call(FetchNotificationAPIController.getController(context).postData(0))).size());
        assertEquals(3, preference.getUnreadCount());
        // A successful status update answers with an empty string.
        assertEquals("", call(UpdateNotificationStatusAPIController.getController(context).postData("102")));
        // Only notification 102 is marked read in the stored list after the update; every other
        // entry reads "0".
        for (NotificationBean bean : preference.getNotiFicationList())
            assertEquals(bean.getId().equals("102") ? "1" : "0", bean.getIsRead());
        assertEquals(2, preference.getUnreadCount());
        assertEquals("Unknown notification: 999", failure(call(UpdateNotificationStatusAPIController.getController(context).postData("999"))));
        // Changing only the stored city id makes the fetch refused, with the unknown id in the
        // message.
        preference.saveCityId("unknown");
        assertEquals("Unknown city: unknown", failure(call(FetchNotificationAPIController.getController(context).postData(0))));
    }
}
