/*
 * Receives Firebase Cloud Messaging messages, increments a stored notification counter and turns a
 * data payload into a system notification that opens NotificationActivity. onMessageReceived bumps
 * the count first, then displayNotification parses the data into a PushNotification and hands it
 * to sendNotification. sendNotification builds the notification, updates the badge and posts it
 * under a fixed id, unless isDeliverNotificationOnScreen reports that an in-app receiver already
 * took a type "2" push. Notification-only payloads are just logged. onNewToken stores the
 * refreshed registration token in the "GCM_Registrar" preferences.
 */
package com.my.city.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.my.city.app.MainActivity;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.beans.PushNotification;
import com.my.city.app.pushnotifications.NotificationActivity;
import com.my.city.app.utils.NotificationUtils;
import com.my.city.app.utils.Utils;

import org.json.JSONObject;

public class FCMListenerService extends FirebaseMessagingService
{
	private static final String TAG = "FCMListener";
	NotificationManager mNotificationManager;
	public static final String CHANEL_ID = "PushAppCity";

	@Override
	public void onMessageReceived(RemoteMessage message) {
		// The counter is incremented before displayNotification reads it, so setNumber and the
		// badge include this message.
		NotificationUtils.incrementNotificationCount(this);
		displayNotification(message);
	}

	private void displayNotification(RemoteMessage message)
	{
		String from = message.getFrom();
		Print.printMessage("From: " + from);


		// Only a data payload produces a notification here; the JSONObject wraps the string map,
		// and optString returns "" for any missing key.
		if (message.getData().size() > 0)
		{
			// your data payload
			Print.printMessage("Data Message Body: " + message.getData());
			JSONObject jsonObject = new JSONObject(message.getData());
			// Any exception from parsing or building is swallowed, so a malformed payload shows
			// nothing while the counter stays incremented.
			try
			{
				PushNotification notificationObj = PushNotification.createFromExtra(jsonObject);
				int notificationCount	=	NotificationUtils.getNotificationCount(this);
				Log.e(TAG,"displyNotification: >>> " + notificationCount);
				sendNotification("" + jsonObject.optString("message", ""),
						jsonObject.optString("title", ""), jsonObject, notificationObj,notificationCount);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		if (message.getNotification() != null)
		{
			Print.printMessage("Notification Message Body: " + message.getNotification().getBody());
			Print.printMessage("We do not parse notification body - leave it to system");
		}
	}


	private void sendNotification(String messageBody, String title, JSONObject json, PushNotification notificationObj,int notificationCount)
	{

		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationActivity = new Intent(this, NotificationActivity.class);
		notificationActivity.putExtra("message", messageBody);
		notificationActivity.putExtra("title", title);
		if (notificationObj != null)
		{
			notificationActivity.putExtra("extra_push_data", notificationObj);
		}

		// The current time, truncated to int, serves as the request code so separate messages
		// rarely share a PendingIntent; FLAG_CANCEL_CURRENT replaces a matching one so this
		// message's extras are the ones delivered.
		PendingIntent pending = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), notificationActivity, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// The second setNumber overrides the first; the title is always the app name, while the
		// payload title only reaches the activity extras.
		NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this)

				.setContentTitle(getString(R.string.app_name))
				.setNumber(0)
				.setNumber(notificationCount)
				.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
				.setStyle(new NotificationCompat.BigTextStyle()
						.bigText(messageBody))
				.setContentText(messageBody);


		notiBuilder.setSmallIcon(R.drawable.ic_notification_icon);

		// Channels exist only from Android O; creating "channel_01" again keeps the existing
		// channel rather than failing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			notiBuilder.setChannelId("channel_01");
			NotificationChannel notificationChannel = new NotificationChannel("channel_01", getString(R.string.app_name),
					NotificationManager.IMPORTANCE_HIGH);
			mNotificationManager.createNotificationChannel(notificationChannel);
		}
		Utils.addBadgeCount(FCMListenerService.this,notificationCount);
		notiBuilder.setAutoCancel(true);
		notiBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
		notiBuilder.setContentIntent(pending);

		// The default sound is added only when "sound" equals "1" (case-insensitive); any other
		// value leaves the defaults unset.
		if (json.has("sound"))
		{
			if (json.optString("sound", "").equalsIgnoreCase("1"))
			{
				notiBuilder.setDefaults(Notification.DEFAULT_SOUND);
			}
		}

		Notification notification = notiBuilder.build();


		// If True then do nothing
		if (!isDeliverNotificationOnScreen(notificationObj))
		{
			Log.e(TAG, "mNotificationManager.notify >>>");
			// With the fixed id 1001, each new notification replaces the previous one instead of
			// stacking.
			mNotificationManager.notify(1001, notification);
		}
		Log.e(TAG, "Notification sent successfully. >>>");
		// The in-app counter refreshes only while MainActivity has set its static instance.
		if (MainActivity.instance!=null){
			MainActivity.instance.updateNotificaitonCounnt();
		}
	}


	/**
	 * Returns true only for a type "2" push whose broadcast reached a registered receiver. It
	 * first sends "MY_REPORT_UPDATE" and, only if nobody received that, "MY_REPORT_" plus the
	 * issue id. A true result makes sendNotification skip posting. A null object, any other type,
	 * or an exception such as a null type gives false.
	 */
	private boolean isDeliverNotificationOnScreen(PushNotification notificationObj)
	{
		boolean result = false;
		if (notificationObj != null)
		{
			try
			{

				if (!notificationObj.getType().equalsIgnoreCase("2"))
				{
					return result;
				}

				LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(getApplicationContext());
				Intent intent = new Intent();
				intent.setAction("MY_REPORT_UPDATE");
				result = broadcaster.sendBroadcast(intent);

				intent = new Intent();
				intent.setAction("MY_REPORT_" + notificationObj.getIssueID());
				if (result)
				{
					return true;
				}
				result = broadcaster.sendBroadcast(intent);
			}
			catch (Exception e)
			{
				Print.log(e);
			}
		}

		return result;
	}


	@Override
	public void onNewToken(String token) {

		try
		{

			super.onNewToken(token);
			// The token is saved under "registration_id"; commit writes synchronously.
			SharedPreferences preferences = getSharedPreferences("GCM_Registrar", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("registration_id", token);
			editor.commit();
		}
		catch (Exception e)
		{
			Print.e(e);
		}
	}
}
