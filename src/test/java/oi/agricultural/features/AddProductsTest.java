/*
 * Drives AddProducts end to end under Robolectric against MarketServer. Each test logs in through
 * the overridden home(), picks a HomeActivity tab, opens the add screen from the menu, fills the
 * common fields with fill and submits. submitAndOpen waits for the app to return to Home and taps
 * the new card; the assertions then read what the card left in shared preferences. The picture
 * test registers Gallery under the "media" authority so a chosen content URI resolves to a file,
 * and it compares the served image size with ImageCompression's output. The last test walks the
 * validation messages, then a server that is not reachable.
 */
package oi.agricultural.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;

import javax.imageio.ImageIO;

import oi.agricultural.interfaces.ConstantStrings;
import oi.agricultural.interfaces.SharedPreferenceMethods;
import oi.agricultural.market.AppTest;
import oi.agricultural.market.HomeActivity;
import oi.agricultural.market.Login;
import oi.agricultural.market.R;
import standin.MarketServer;

public class AddProductsTest extends AppTest {

	/** Splash, then Home as a guest: the add menu asks to log in; Ravi logs in and is back on Home. */
	@Override
	protected HomeActivity home() {
		// As a guest, the add menu must first show the login dialog; accepting it leads to Login.
		HomeActivity guest = super.home();
		shadowOf(guest).clickMenuItem(R.id.product_add);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("You must Login", ((TextView) ask.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Logs in with fixed test credentials and expects HomeActivity to come next.
		return logIn(next(guest, Login.class), "9876543210", "ravi@123", HomeActivity.class);
	}

	/**
	 * The tab decides the kind of post: tab 0 yields TYPE "2" listed on pager page 1, and tab 1
	 * yields TYPE "1" on page 0, as the two posting tests assert.
	 */
	private AddProducts add(HomeActivity home, int tab) {
		// settle runs before and after the tab switch, so the pager has finished before the menu
		// item is clicked.
		settle();
		((TabLayout) home.findViewById(R.id.tab_layout1)).getTabAt(tab).select();
		settle();
		shadowOf(home).clickMenuItem(R.id.product_add);
		return next(home, AddProducts.class);
	}

	/** Fills what both kinds of post need: Thrissur, Madakkathara, Vegetables, Tomato. */
	private void fill(AddProducts add, String title) {
		// pick is given the entries' exact display text, so these Malayalam strings must match the
		// spinner items.
		type(add, R.id.et_product_add_title, title);
		type(add, R.id.et_product_add_description, "നല്ല തക്കാളി");
		type(add, R.id.et_product_add_quantity, "40");
		type(add, R.id.et_product_add_location, "Madakkathara");
		pick(add, R.id.sp_product_add_unit, "കിലോഗ്രാം");
		pick(add, R.id.sp_product_add_district, "തൃശ്ശൂർ");
		pick(add, R.id.sp_product_add_block, "മാടക്കത്തറ ഗ്രാമപഞ്ചായത്ത്");
		pick(add, R.id.sp_crop_type, "പച്ചക്കറി");
		pick(add, R.id.sp_crop, "തക്കാളി");
	}

	/** Submits, follows the app back to Home and taps the new post's card, which hands it on in preferences. */
	private HomeActivity submitAndOpen(AddProducts add, String title) {
		// The upload answers asynchronously, so waitFor polls until the submit has started the
		// next activity.
		add.findViewById(R.id.but_product_add_submit).performClick();
		waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
		HomeActivity home = next(add, HomeActivity.class);
		// Waits until a shown view carries the title, since the list fills only after its own
		// request returns.
		waitFor(() -> find(home.getWindow().getDecorView(), title) != null);
		View card = find(home.getWindow().getDecorView(), title);
		while (!card.hasOnClickListeners()) card = (View) card.getParent();
		// The title TextView has no click listener of its own, so the climb above stops at the
		// first ancestor that has one, the card.
		card.performClick();
		// TITLE in preferences proves the card handed the post on, as ProductViewDetails expects.
		assertEquals(title, SharedPreferenceMethods.getDefaults("TITLE", app));
		return home;
	}

	/**
	 * Depth-first in child order; only shown TextViews whose text equals the target exactly can
	 * match, and null means no match.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	/**
	 * Writes a black JPEG of w×h with the JVM's ImageIO, creating missing folders first.
	 */
	private static File jpeg(File f, int w, int h) throws Exception {
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	private String pref(String key) {
		return SharedPreferenceMethods.getDefaults(key, app);
	}

	@Test
	public void demandWithATypedVarietyIsPostedAndListed() {
		AddProducts add = add(home(), 0);
		// On the demand tab the attachment row is hidden, so no picture can be added.
		assertEquals(View.GONE, add.findViewById(R.id.linearLayout_product_attachments).getVisibility());
		fill(add, "Tomatoes wanted");
		// This button switches the variety to a typed field; settle lets that field appear before
		// typing.
		add.findViewById(R.id.ib_add_crop_variety).performClick();
		settle();
		type(add, R.id.et_crop_variety, "Arka Rakshak");
		// pickDate returns the text the date field shows, and the same text must come back from
		// preferences.
		String from = pickDate(add, R.id.et_prdt_start_date, 1), to = pickDate(add, R.id.et_prdt_end_date, 10);
		HomeActivity home = submitAndOpen(add, "Tomatoes wanted");
		assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals("2", pref("TYPE"));
		// The card hands on the poster's id as "1", which ProductViewDetails compares with USER_ID
		// to decide ownership.
		assertEquals("1", pref("JSON_USER_ID"));
		assertEquals("നല്ല തക്കാളി", pref("DESCRIPTION"));
		assertEquals("40", pref("QUANTITY"));
		assertEquals("കിലോഗ്രാം", pref("CATEGORY_UNIT"));
		// The ids come from the server's lists: "4" for the chosen district, "1" for both crop
		// type and crop.
		assertEquals("4", pref("DISTRICTID"));
		assertEquals(from, pref("PRODUCT_AVAILABLE_FROM"));
		assertEquals(to, pref("PRODUCT_AVAILABLE_TO"));
		assertEquals("1", pref("cropTypeId"));
		assertEquals("1", pref("cropNameId"));
		assertEquals("Arka Rakshak", pref("cropVariety"));
	}

	@Test
	public void supplyWithAPictureIsPostedAndItsPictureServed() throws Exception {
		// With a camera feature present the chooser offers a Camera button; the provider answers
		// the "media" authority.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		Robolectric.setupContentProvider(Gallery.class, "media");
		AddProducts add = add(home(), 1);
		fill(add, "Fresh tomatoes");
		((Spinner) add.findViewById(R.id.sp_crop_variety)).setSelection(1);
		pickDate(add, R.id.et_prdt_start_date, 0);
		pickDate(add, R.id.et_prdt_end_date, 5);
		View preview = add.findViewById(R.id.layout_image_preview);

		// A picture the provider gives no path for is not attached.
		gallery(add, null);
		// A null path leaves the preview hidden.
		assertFalse(preview.isShown());

		// A gallery picture over 10 MB is refused.
		File big = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "big.jpg");
		jpeg(big, 8, 8);
		try (RandomAccessFile r = new RandomAccessFile(big, "rw")) {
			r.setLength(10_000_001);
		}
		gallery(add, big);
		assertEquals(app.getString(R.string.img_size_more_toast), ShadowToast.getTextOfLatestToast());
		assertFalse(preview.isShown());

		// A camera picture: previewed, zoomed, removed.
		Intent camera = choose(add, "Camera", null);
		// EXTRA_OUTPUT names where the app expects the photo; the test writes a 2000×1500 JPEG
		// there, then returns RESULT_OK with no data.
		jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 2000, 1500);
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(preview.isShown());
		preview.performClick();
		ImageView zoom = ShadowDialog.getLatestDialog().findViewById(R.id.iv_enlarged);
		assertNotNull(zoom.getDrawable());
		settle();
		float[] before = new float[9], after = new float[9];
		zoom.getImageMatrix().getValues(before);
		// Four events form a double tap at (50, 50): down at t, up at t+60, down at t+160, up at
		// t+220.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 4; i++)
			zoom.dispatchTouchEvent(MotionEvent.obtain(t + i / 2 * 160, t + i / 2 * 160 + i % 2 * 60,
					i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 50, 50, 0));
		zoom.getImageMatrix().getValues(after);
		// The image matrix's horizontal scale must grow by a factor of 3, within 0.01.
		assertEquals(3, after[Matrix.MSCALE_X] / before[Matrix.MSCALE_X], 0.01);
		ShadowDialog.getLatestDialog().dismiss();
		// The close button removes the preview again, so only the later gallery picture is sent.
		add.findViewById(R.id.image_close).performClick();
		assertFalse(preview.isShown());

		// A gallery picture is sent.
		gallery(add, jpeg(new File(big.getParentFile(), "crop.jpg"), 2400, 1800));
		// The preview title shows the picked file's name.
		assertEquals("crop.jpg", text(add, R.id.image_title));
		HomeActivity home = submitAndOpen(add, "Fresh tomatoes");
		assertEquals(0, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals("1", pref("TYPE"));
		// IMAGE_URL is the address the card passed on; the picture is fetched from it and
		// measured.
		BufferedImage served = ImageIO.read(new URL(pref("IMAGE_URL")));
		assertEquals(1024, served.getWidth());
		assertEquals(768, served.getHeight());
	}

	/** The device's MediaStore: answers the path of the picked picture. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so that gallery() can set what the next query answers; null yields a row with a
		 * null path.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Every query, whatever its URI or selection, gets one row whose single value is path.
		 */
		public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(new Object[]{path});
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	private static void gallery(AddProducts add, File picture) {
		Gallery.path = picture == null ? null : picture.getPath();
		// The URI is fixed; what it points to is decided only by Gallery.path.
		choose(add, "Gallery", new Intent().setData(Uri.parse("content://media/external/images/media/1")));
	}

	/** Opens the picture chooser, taps the button and answers the activity it starts (camera: answered by the caller). */
	private static Intent choose(AddProducts add, String button, Intent result) {
		// Tapping the attachment row opens the chooser; the wanted button is found by its label
		// among the neutral and negative buttons.
		add.findViewById(R.id.linearLayout_product_attachments).performClick();
		AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
		for (int b : new int[]{DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE})
			if (chooser.getButton(b).getText().toString().equals(button)) chooser.getButton(b).performClick();
		settle();
		// getNextStartedActivity consumes the started intent, so a later peek will not see it
		// again.
		Intent started = shadowOf(add).getNextStartedActivity();
		if (result != null) shadowOf(add).receiveResult(started, Activity.RESULT_OK, result);
		return started;
	}

	@Test
	public void emptyRequiredFieldsShowTheirErrorsAndAFailedUploadIsTold() {
		AddProducts add = add(home(), 0);
		add.findViewById(R.id.but_product_add_submit).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // an upload would show its progress dialog
		// One submit of an empty form sets errors on all four text fields together.
		for (int f : new int[]{R.id.et_product_add_title, R.id.et_product_add_location, R.id.et_prdt_start_date, R.id.et_prdt_end_date})
			assertNotNull(((EditText) add.findViewById(f)).getError());
		fill(add, "Tomatoes wanted");
		pickDate(add, R.id.et_prdt_start_date, 1);
		pickDate(add, R.id.et_prdt_end_date, 2);
		// Resetting the district to its prompt entry blocks the submit with the district toast;
		// the unit and crop-type prompts are then tried one at a time.
		pick(add, R.id.sp_product_add_district, app.getString(R.string.district_spinner_text));
		add.findViewById(R.id.but_product_add_submit).performClick();
		assertEquals(app.getString(R.string.district_spinner_toast), ShadowToast.getTextOfLatestToast());
		// fill runs again to restore the district; the unit is then reset to its prompt for the
		// next check.
		fill(add, "Tomatoes wanted");
		pick(add, R.id.sp_product_add_unit, app.getString(R.string.unit_spinner_text));
		add.findViewById(R.id.but_product_add_submit).performClick();
		assertEquals(app.getString(R.string.unit_spinner_toast), ShadowToast.getTextOfLatestToast());
		pick(add, R.id.sp_product_add_unit, "കിലോഗ്രാം");
		pick(add, R.id.sp_crop_type, app.getString(R.string.crop_type_spinner_text_mal));
		add.findViewById(R.id.but_product_add_submit).performClick();
		assertEquals(app.getString(R.string.crop_type_spinner_toast_mal), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The service cannot be reached: the progress closes and the user is told.
		pick(add, R.id.sp_crop_type, "പച്ചക്കറി");
		pick(add, R.id.sp_crop, "തക്കാളി");
		// The running server is stopped and a new one is started with 0, so the upload fails: the
		// JSON exception toast must appear and the progress dialog must be closed.
		server.stop();
		server = MarketServer.start(0);
		add.findViewById(R.id.but_product_add_submit).performClick();
		toast(ConstantStrings.JSON_EXCEPTION_TOAST);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
