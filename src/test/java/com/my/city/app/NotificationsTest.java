/*
 * Robolectric tests for push messages, the stored notification list and a message's detail, run
 * against the test server. setUp rebuilds the app database from the server's city data, clears the
 * stored messages, builds MainActivity through a controller kept for newIntent, and waits for the
 * fetch at start to store the server's messages. A test then delivers a push, either through
 * FCMListenerService or as an intent to the running activity, or opens the list from the drawer.
 * It waits for the list to open a message's detail, and checks the read state on the server, in
 * the stored unread count and in the badge.
 */
package com.my.city.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.my.city.app.apicontroller.APIController;
import com.my.city.app.apicontroller.FetchNotificationAPIController;
import com.my.city.app.apicontroller.ServerTestSupport;
import com.my.city.app.apicontroller.WebControllerCallback;
import com.my.city.app.beans.NotificationBean;
import com.my.city.app.beans.PushNotification;
import com.my.city.app.database.DBHelper;
import com.my.city.app.notification.NotificationDetailFragment;
import com.my.city.app.notification.NotificationFragment;
import com.my.city.app.pushnotifications.NotificationActivity;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.UILApplication;
import com.my.city.app.utils.Utils;
import com.my.city.fcm.FCMListenerService;
import com.my.city.stub.CityData;
import com.my.city.stub.CityDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** Push messages, the notification list from the drawer and a message's detail, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends ServerTestSupport {

    /**
     * Holds the stored messages, their unread count and the fetch timestamp, all read by the
     * assertions.
     */
    private AppPreference preference;
    /**
     * Kept so that later intents reach the same activity through newIntent.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity host;

    @Before
    public void setUp() throws Exception {
        Context context = UILApplication.application;
        Constants.android_DeviceId = "device-1";
        // the city's database as the server serves it
        UILApplication.application.getDbHelper().close();
        UILApplication.application.setDbHelper(null);
        DBHelper.setDbHelper(null);
        // Writes the database for CITY_ID, in "en", at the path the helper opens.
        CityDatabase.build(context.getDatabasePath(DBHelper.DATABASE_NAME), server.getData().cities.get(CityData.CITY_ID), "en");
        Constants.splashCheck = "yes";
        preference = AppPreference.getInstance(context);
        preference.saveCityId(Utils.city_UDID);
        // An empty list and a "0" timestamp make the fetch at start fill the list from nothing.
        preference.removeNotiFicationList();
        preference.setNotificaitonTimeStamp("0");
        Robolectric.setupContentProvider(TedPermissionProvider.class);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        host = controller.get();
        // the drawer's menu (with the badge); the start builds it only once the city database is recorded as downloaded (LaunchTest)
        host.setSliderAdapter();
        // the main screen fetches the list at start: two unread messages of the last 30 days
        await(() -> preference.getNotiFicationList().isEmpty() ? null : true);
        // Lets delayed main-thread work after the fetch run, so the badge already reads 2 when a
        // test starts.
        idle(1);
    }

    @After
    public void tearDown() {
        // Same reset as in setUp, so no helper stays open for the next test.
        UILApplication.application.getDbHelper().close();
        UILApplication.application.setDbHelper(null);
        DBHelper.setDbHelper(null);
    }

    /**
     * Moves the main looper's clock forward, running every task due within that time.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Fragment current() {
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Waits for the detail fragment, then returns the bean passed in its "NotificationBean"
     * argument.
     */
    private NotificationBean shownDetail() throws InterruptedException {
        return await(() -> current() instanceof NotificationDetailFragment
                ? (NotificationBean) current().getArguments().getSerializable("NotificationBean") : null);
    }

    /**
     * A push raises the tray notification and counts one more unread; its tap reaches the open main
     * screen, whose dialog opens the list with the message's id, which opens that message and marks it read.
     */
    @Test
    public void pushIsShownCountedAndOpensItsMessage() throws Exception {
        // The two unread messages from the fetch at start.
        assertEquals("2", host.textCartItemCount.getText().toString());
        // the messaging library hands messages to the service that the manifest registers for its event
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(host.getPackageName());
        assertEquals(FCMListenerService.class.getName(),
                host.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name);
        // A data-only message carrying text, title and id, handed straight to onMessageReceived of
        // a service built by Robolectric.
        Bundle data = new Bundle();
        data.putString("message", "Leaf collection starts Monday.");
        data.putString("title", "Leaf collection");
        data.putString("notification_id", "102");
        Robolectric.buildService(FCMListenerService.class).create().get().onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
        // One more unread: 2 becomes 3, and the badge follows once the looper has idled.
        assertEquals(3, preference.getUnreadCount());
        assertEquals("3", host.textCartItemCount.getText().toString());

        NotificationManager manager = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tray notification is posted with id 1001, and its number shows the unread count.
        Notification notification = shadowOf(manager).getNotification(1001);
        assertEquals("Leaf collection starts Monday.", shadowOf(notification).getContentText().toString());
        assertEquals(3, notification.number);
        // The notification's channel id must name a channel that exists.
        assertTrue(manager.getNotificationChannel(notification.getChannelId()) != null);

        // The tap's intent starts NotificationActivity, which starts the main screen with the
        // title. Delivering that through newIntent reaches the activity already open.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        NotificationActivity relay = Robolectric.buildActivity(NotificationActivity.class, tapped).setup().get();
        Intent forwarded = shadowOf(relay).getNextStartedActivity();
        assertEquals("Leaf collection", forwarded.getStringExtra("title"));
        controller.newIntent(forwarded);
        // The positive button of the dialog raised by the new intent opens the list.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(current() instanceof NotificationFragment);
        await(() -> ((RecyclerView) host.findViewById(R.id.listview)).getAdapter().getItemCount() > 0 ? true : null);
        // After the rows load, a delayed step opens the pushed message, "102".
        idle(3);
        assertEquals("102", shownDetail().getId());
        // Opening marks 102 read on the server for device-1. The stored count and the badge then
        // settle at 1.
        await(() -> server.getData().isRead("device-1", "102") ? true : null);
        await(() -> preference.getUnreadCount() == 1 ? true : null);
        idle(1);
        assertEquals("1", host.textCartItemCount.getText().toString());
    }

    /**
     * A fetch that brings nothing newer keeps the stored messages' unread count; a push for a stored
     * message the server does not list opens that message, though the list leaves out an older one before it.
     */
    @Test
    public void storedMessagesKeepTheirCountAndOpenFromAPush() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        // Calls the fetch directly with 0. Each callback stores either the result or a marker for
        // its failure kind, so a failed assertion shows which path ran.
        FetchNotificationAPIController.getController(host).postData(0).startWebService(new WebControllerCallback<Object>() {
            public void pre() {
            }

            public void postSuccess(Object result) {
                answer.set(result);
            }

            public void postFail(APIController controller, String message) {
                answer.set(message);
            }

            public void onNetworkError() {
                answer.set("network");
            }

            public void onTokenExp() {
                answer.set("token");
            }
        });
        // String.valueOf of an empty result list reads "[]". Nothing newer came back, and the
        // count stays 2.
        assertEquals("[]", String.valueOf(await(answer)));
        assertEquals(2, preference.getUnreadCount());

        ArrayList<NotificationBean> stored = preference.getNotiFicationList();
        NotificationBean kept = new NotificationBean();
        kept.setId("104");
        kept.setTitle("Road closed");
        kept.setDescription("<p>Oak Avenue is closed.</p>");
        // Unix seconds, one hour old, unread.
        kept.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000 - 3600));
        kept.setIsRead("0");
        stored.add(kept);
        preference.setNotficaitonList(stored);
        PushNotification push = new PushNotification();
        push.setNotification_id(104);
        push.setType("0");
        // The push names the stored id 104 with type "0", and the message extra goes with it.
        controller.newIntent(new Intent(host, MainActivity.class).putExtra("message", "Oak Avenue is closed.").putExtra("extra_push_data", push));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(current() instanceof NotificationFragment);
        // Waits for exactly three rows: the two stored messages plus 104.
        await(() -> ((RecyclerView) host.findViewById(R.id.listview)).getAdapter().getItemCount() == 3 ? true : null);
        idle(3);
        assertEquals("104", shownDetail().getId());
    }

    /** The drawer's Notifications item lists the server's messages of the last 30 days; a tap opens one. */
    @Test
    public void drawerListsRecentMessagesAndOpensOne() throws Exception {
        DrawerLayout drawer = host.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.END, false);
        NavigationView navigation = host.findViewById(R.id.navigationView);
        MenuItem item = null;
        // Only sub-menu items are searched. If none is titled "Notifications", item stays null.
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            MenuItem group = navigation.getMenu().getItem(i);
            for (int j = 0; group.hasSubMenu() && j < group.getSubMenu().size(); j++)
                if (group.getSubMenu().getItem(j).getTitle().toString().equals("Notifications"))
                    item = group.getSubMenu().getItem(j);
        }
        ((MenuBuilder) navigation.getMenu()).performItemAction(item, 0);
        // Closed without animation, so no slide needs settling.
        drawer.closeDrawer(Gravity.END, false);

        RecyclerView list = await(() -> {
            RecyclerView view = host.findViewById(R.id.listview);
            return view != null && view.getAdapter() != null && view.getAdapter().getItemCount() > 0 ? view : null;
        });
        idle(1);
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the list gets a
        // layout large enough for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notification_title);
        TextView second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.notification_title);
        assertEquals("Leaf collection|Water main repair", first.getText() + "|" + second.getText());

        // The click goes to row_notification inside the second row, which opens message 101.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.row_notification).performClick();
        assertEquals("101", shownDetail().getId());
        assertEquals("Water main repair", ((TextView) host.findViewById(R.id.notification_title)).getText().toString());
        await(() -> server.getData().isRead("device-1", "101") ? true : null);
        // Reading 101 marks it on the server and drops the unread count from 2 to 1.
        await(() -> preference.getUnreadCount() == 1 ? true : null);
    }
}
