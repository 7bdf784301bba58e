package oi.agricultural.market;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.MarketServer;

/** Runs each test against a fresh stand-in server on the port the build reserved (market.port). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public abstract class AppTest {
	protected Application app;
	protected MarketServer server;

	@Before
	public void startServer() throws Exception {
		// A new process has no Glide yet; one left by an earlier test no longer delivers its images.
		Method tearDown = Glide.class.getDeclaredMethod("tearDown");
		tearDown.setAccessible(true);
		tearDown.invoke(null);
		// The property must be set; Integer.getInteger gives null when it is absent.
		server = MarketServer.start(Integer.getInteger("market.port"));
		// Frames come only as the clock moves, so an endless progress animation cannot keep idle() busy.
		ShadowChoreographer.setPaused(true);
		app = RuntimeEnvironment.getApplication();
		// Grants every permission a screen may ask for; a test denies one only to see the request.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.RECEIVE_SMS);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Lets the main looper run until the condition holds (requests and AsyncTasks run on their own threads). */
	protected static void waitFor(BooleanSupplier condition) {
		// A 30-second wall-clock limit: each round moves the looper clock 20 ms, then sleeps 20 ms
		// so background threads can post results.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the activity to start another one and starts that one. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Peek waits without consuming; getNextStartedActivity then consumes it, so the next call
		// sees the following start.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!expected.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("started " + intent.getComponent().getClassName());
		// Built from the started intent, so its extras reach the new screen.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** A first launch: SplashScreen fills the reference data, then opens Home. */
	protected HomeActivity home() {
		return next(Robolectric.buildActivity(SplashScreen.class).setup().get(), HomeActivity.class);
	}

	/** Home, then Ravi logs in through Login. */
	protected HomeActivity loggedIn() {
		home();
		return logIn(Robolectric.buildActivity(Login.class).setup().get(), "9876543210", "ravi@123", HomeActivity.class);
	}

	/** Logs in through Login and returns the screen it opens. */
	protected static <T extends Activity> T logIn(Login login, String mobile, String password, Class<T> expected) {
		type(login, R.id.et_user_id, mobile);
		type(login, R.id.et_password, password);
		click(login, R.id.login_button);
		return next(login, expected);
	}

	protected static void drawer(HomeActivity home, int itemId) {
		((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// A bare performClick would leave the click's posted work unrun.
		settle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Lets the screen lay itself out, as it does before a user's next touch. */
	protected static void settle() {
		// Moves only looper time, not real time, so background requests may still be running; use
		// waitFor for those.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	protected static void toast(String text) {
		// An earlier toast with the same text satisfies this at once.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void pick(Activity a, int spinner, String item) {
		pick((Spinner) a.findViewById(spinner), item);
	}

	/** Selects the item with this text. */
	protected static void pick(Spinner s, String item) {
		// Settles first so the adapter is filled; the first item whose text equals the given text
		// wins.
		settle();
		Adapter adapter = s.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i).toString().equals(item)) {
				s.setSelection(i);
				settle();
				return;
			}
		throw new AssertionError(item + " not in spinner");
	}

	/** Sets the date field through its picker to today plus the days; returns the date as the app writes it. */
	protected static String pickDate(Activity a, int field, int days) {
		a.findViewById(field).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		// Calendar months are zero-based, as are updateDate's, so they pass straight through;
		// add() rolls the month and year, so 31 December plus 1 day gives 01-01 of the next year.
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs one looper round so the field shows the date.
		waitFor(() -> true);
		// Locale.US keeps ASCII digits, matching what the app writes.
		return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(c.getTime());
	}
}
