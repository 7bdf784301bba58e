/*
 * Checks the push path end to end: after the first Home launch the device holds a non-empty
 * registration id that the app also stores, delivering the registration intent makes the push
 * service save that id, and a message intent becomes a notification whose tap opens the splash
 * screen.
 */
package oi.agricultural.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import oi.agricultural.interfaces.SharedPreferenceMethods;

public class GCMIntentServiceTest extends AppTest {

	/** Runs an intent through the app's push service as the push service would start it. */
	private void deliver(Intent intent) {
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().get();
		// IntentService.onStart only queues the intent for the service's worker thread, so the
		// loopers must be idled afterwards to run onHandleIntent, and whatever it posts back,
		// before any assertion.
		service.onStart(intent, 1);
		for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
	}

	@Test
	public void deviceRegistersAndAMessageShowsANotificationThatOpensTheApp() throws Exception {
		home();
		String id = GCMRegistrar.getRegistrationId(app);
		assertTrue(id.length() > 0);
		assertEquals(id, SharedPreferenceMethods.getDefaults("GCM_REGID", app));
		// The next started service is the REGISTRATION intent that GCMRegistrar.register sent
		// during home(). Delivering it stores the same id under PUSHNOT.
		deliver(shadowOf(app).getNextStartedService());
		assertEquals(id, app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("PUSHNOT", null));

		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "New supply")
				.putExtra("message", "Banana 200 kg in Thrissur").putExtra("count", "1").putExtra("type", "1").putExtra("Id", "3"));
		// The message is expected to be posted as the notification with id 0.
		Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
		assertEquals("New supply", shadowOf(shown).getContentTitle().toString());
		assertEquals("Banana 200 kg in Thrissur", shadowOf(shown).getContentText().toString());
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
	}
}
