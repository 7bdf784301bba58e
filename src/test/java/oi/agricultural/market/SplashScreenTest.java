/*
 * Checks what the launcher screen does on first and later launches: on the first it downloads
 * district, local body and crop data into the database before opening Home, and later it opens
 * Home after a fixed delay. It also covers a server reply that lacks the expected keys and an
 * offline first launch, each of which shows a dialog instead. launch() resolves the launcher
 * activity from the package's own launch intent, so the test follows whatever the manifest
 * declares.
 */
package oi.agricultural.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.time.Duration;

import oi.agricultural.database.OrisysDBController;
import oi.agricultural.interfaces.SharedPreferenceMethods;
import standin.MarketServer;

public class SplashScreenTest extends AppTest {

	private Activity launch() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, as a real launch would.
		return Robolectric.buildActivity(launcher, launch).setup().get();
	}

	@Test
	public void firstLaunchFillsTheDatabaseAndOpensHome() throws Exception {
		Activity splash = launch();
		assertEquals(SplashScreen.class, splash.getClass());
		assertNotNull(splash.findViewById(R.id.textView_developed_by));
		next(splash, HomeActivity.class);
		OrisysDBController db = new OrisysDBController(app);
		String english = app.getString(R.string.language_english), malayalam = app.getString(R.string.language_malayalam);
		assertFalse(db.getDistrict(english).isEmpty());
		assertFalse(db.getDistrict(malayalam).isEmpty());
		assertFalse(db.getlocalBodyTypeName(english).isEmpty());
		assertFalse(db.getSupplyCategories(english).isEmpty());
		assertFalse(db.getCropTypeName(malayalam).isEmpty());
		// The crop categories table is expected to stay empty after the first download.
		assertTrue(db.getCropCategories(english).isEmpty());
		assertTrue(SharedPreferenceMethods.getBoolean("dataStored", app));
	}

	@Test
	public void laterLaunchOpensHomeAfterTheDelay() throws Exception {
		// Marking the data as stored skips the download.
		SharedPreferenceMethods.setBoolean("dataStored", true, app);
		Activity splash = launch();
		// Nothing starts by 1400 ms, and Home has started by 1600 ms, so the delay lies between
		// the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aDistrictReplyMissingItsKeysOffersRetry() throws Exception {
		server.stop();
		// The shared server moves to a free port so that market.port can be taken by the broken
		// server below.
		server = MarketServer.start(0);
		HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("market.port")), 0);
		broken.createContext("/", x -> {
			byte[] body = (x.getRequestURI().getPath().endsWith("sdmcategories")
					? "{\"general_notification\":0,\"version_district\":1,\"version_crop\":0,\"version_number\":0}" : "{}").getBytes();
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		broken.start();
		try {
			launch();
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
			assertEquals("Something went wrong. Please try again", ((TextView) ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView()).getText().toString());
		} finally {
			broken.stop(0);
		}
	}

	@Test
	public void offlineFirstLaunchOffersRetryThatGoesOnOnceOnline() throws Exception {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// No active network is reported, so the first launch cannot download.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity splash = launch();
		MaterialDialog alert = (MaterialDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.alert_message_title), ((TextView) alert.getContentView()).getText().toString());
		shadowOf(cm).setActiveNetworkInfo(online);
		alert.getActionButton(DialogAction.POSITIVE).performClick();
		// After the network is restored, Retry downloads and opens Home.
		next(splash, HomeActivity.class);
	}
}
