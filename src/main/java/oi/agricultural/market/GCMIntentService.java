/*
 * Turns push messages into one tapped-to-open notification and records the device's registration
 * id. The base service calls onMessage, which passes the intent to handleMessage; that method
 * reads the title, message and count extras and hands them to setNotification. setNotification
 * uses the notificationManager field, which handleMessage fills on each message, so it relies on
 * handleMessage running first. onRegistered stores the id both in
 * PushNotificationUtils.registrationId and in the "myPrefs" preferences under "PUSHNOT".
 */
package oi.agricultural.market;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;

import oi.agricultural.interfaces.SharedPreferenceMethods;

public class GCMIntentService extends GCMBaseIntentService
{

	NotificationManager notificationManager;

	public GCMIntentService()
	{
		// The sender id from PushNotificationUtils is passed to the base service.
		super(PushNotificationUtils.SENDER_ID);
	}

	@Override
	protected void onMessage(Context context, Intent intent)
	{
		handleMessage(context, intent);
	}

	@Override
	protected void onError(Context context, String errorId)
	{
	}

	/*
	 * Method called on device registered
	 */
	@Override
	protected void onRegistered(Context context, String registrationId)
	{
		handleRegistration(context, registrationId);
	}

	@SuppressLint("Wakelock")
	private void handleMessage(Context context, Intent intent)
	{
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			// The FROM_MY_QUERY flag is reset to false on every incoming message, before any
			// extras are read.
			SharedPreferenceMethods.setBoolean("FROM_MY_QUERY", false,
					getApplicationContext());

			String title = intent.getStringExtra("title");
			String message = intent.getStringExtra("message");
			String count = intent.getStringExtra("count");
			String type = intent.getStringExtra("type");
			String Id = intent.getStringExtra("Id");

			boolean isLoggedIn = SharedPreferenceMethods.getBoolean(
					"IS_LOGGED_IN", getApplicationContext());
			// Whatever the extras say, tapping the notification always opens SplashScreen.
			setNotification(title, message, count, new Intent(context, SplashScreen.class));

		} catch (NullPointerException ex) {

		}

	}

	@Override
	protected void onUnregistered(Context context, String registrationId)
	{
	}

	private void setNotification(String title, String message, String count,
			Intent intent)
	{

		// NEW_TASK is needed because the activity is started from a service context rather than an
		// activity; CLEAR_TOP brings back an existing SplashScreen instead of stacking another.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this)
				.setSmallIcon(R.drawable.ic_notification)
				.setLargeIcon(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_notification))
				.setContentTitle(title).setContentText(message)
				.setAutoCancel(true).setContentInfo(count)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setDefaults(NotificationCompat.DEFAULT_VIBRATE);

		// With request code 0 and FLAG_UPDATE_CURRENT, each new message replaces the extras of the
		// same pending intent; FLAG_ONE_SHOT lets it fire only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntent.FLAG_ONE_SHOT);

		builder.setContentIntent(pendingIntent);
		// The fixed id 0 makes each new message replace the previous notification instead of
		// adding another.
		notificationManager.notify(0, builder.build());

	}

	private void handleRegistration(Context context, String registrationId)
	{
		PushNotificationUtils.registrationId = registrationId;
		SavePreferences("PUSHNOT", registrationId);
	}

	private void SavePreferences(String key, String value)
	{
		SharedPreferences sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes the value synchronously before returning.
		editor.commit();
	}

}
