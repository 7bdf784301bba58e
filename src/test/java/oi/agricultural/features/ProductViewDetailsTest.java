/*
 * Robolectric tests that drive the post-detail screen end to end against the MarketServer that
 * AppTest starts for each test. Each test reaches a post the same way: it opens Home, either
 * anonymous or logged in, and waits for its CategoryFragmentOne supply list. It then scrolls until
 * a card with the wanted title is attached and clicks it. From there it presses buttons and
 * follows each started activity with next(). scroll records every title it passes, so a test can
 * also check which posts the list no longer holds. Within a test, later steps expect earlier
 * edits, deletions and ratings to show when a post is reopened.
 */
package oi.agricultural.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import oi.agricultural.database.OrisysDBController;
import oi.agricultural.interfaces.ConstantStrings;
import oi.agricultural.interfaces.SharedPreferenceMethods;
import oi.agricultural.market.AppTest;
import oi.agricultural.market.CategoryFragmentOne;
import oi.agricultural.market.HomeActivity;
import oi.agricultural.market.Login;
import oi.agricultural.market.ProductIntersestList;
import oi.agricultural.market.R;
import standin.MarketServer;

public class ProductViewDetailsTest extends AppTest {

	/**
	 * Fragments attach only after Home's looper runs, so this waits for at least one fragment. It
	 * then takes the card list of the first CategoryFragmentOne and throws AssertionError if no
	 * attached fragment is one.
	 */
	private static RecyclerView supplies(HomeActivity home) {
		waitFor(() -> home.getSupportFragmentManager().getFragments().size() > 0);
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (f instanceof CategoryFragmentOne) return f.getView().findViewById(R.id.card_recycler_view);
		throw new AssertionError("no supply list");
	}

	/** Scrolls the supply list to its end (pages load on the way), noting each card's title; stops early at a card with the title. */
	private static View scroll(RecyclerView list, String title, Set<String> seen) {
		// One-element arrays let the waitFor lambda update these values, because a lambda may only
		// capture effectively final locals.
		View[] found = {null};
		// Counts consecutive rounds in which the list could not scroll further. Any scroll resets
		// it, so a page that loads at the bottom and makes the list scrollable again restarts the
		// count.
		int[] still = {0};
		// Starting from the top means cards above the current position are also checked, for
		// example when the same Home is searched a second time.
		list.scrollToPosition(0);
		waitFor(() -> {
			// Each round reads only the cards attached now. A card seen in several rounds is added
			// again, which the set ignores. A null title never equals t, so the scan cannot stop
			// early and runs to the end.
			for (int i = 0; i < list.getChildCount(); i++) {
				View c = list.getChildAt(i);
				String t = text(c, R.id.tv_title_sell);
				seen.add(t);
				if (t.equals(title)) found[0] = c;
			}
			if (list.canScrollVertically(1)) {
				// Scrolling half a height keeps consecutive windows overlapping, so every card is
				// attached in at least one round.
				list.scrollBy(0, list.getHeight() / 2);
				still[0] = 0;
			}
			// && binds tighter than ||. The scan stops at a match, or else after the old counter
			// value exceeds 25, which is the 27th stuck round in a row. The counter only advances
			// once the list has children, so a list that never fills ends in waitFor's timeout.
			return found[0] != null || list.getChildCount() > 0 && still[0]++ > 25;
		});
		// Null when no card carried the title.
		return found[0];
	}

	/**
	 * Fails when the title never appears or when the click starts an activity other than
	 * ProductViewDetails.
	 */
	private static ProductViewDetails open(HomeActivity home, String title) {
		View card = scroll(supplies(home), title, new HashSet<>());
		if (card == null) throw new AssertionError("no card " + title);
		card.performClick();
		return next(home, ProductViewDetails.class);
	}

	@Test
	public void showsThePostAndZoomsItsImage() {
		ProductViewDetails details = open(home(), "Pineapple");
		assertEquals("Pineapple", text(details, R.id.tv_pvd_title));
		assertEquals("300 Kg", text(details, R.id.tv_pvd_quantity));
		// A visitor who is not logged in never sees the owner's panel.
		assertEquals(View.GONE, details.findViewById(R.id.ll_pvd_owner).getVisibility());
		ViewPager pager = details.findViewById(R.id.vp_pvd_images);
		// This post carries exactly one image.
		assertEquals(1, pager.getAdapter().getCount());
		// Pager pages exist only after layout passes run on the looper.
		waitFor(() -> pager.getChildCount() > 0);
		pager.getChildAt(0).findViewById(R.id.image_display).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.fullimage));
		details.findViewById(R.id.bt_pvd_rate).performClick();
		// Without a login, rating shows the login alert instead of sending a rating.
		assertEquals(ConstantStrings.LOGIN_ALERT_RATE, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ownerEditsThePostAndHomeShowsIt() {
		ProductViewDetails details = open(loggedIn(), "Organic Tomatoes");
		details.findViewById(R.id.bt_pvd_rate).performClick();
		// Logged in, with the bar left untouched, rating gives RATE_ALERT rather than the login
		// alert.
		assertEquals(ConstantStrings.RATE_ALERT, ShadowToast.getTextOfLatestToast());
		details.findViewById(R.id.bt_pvd_edit).performClick();
		EditProductDetails edit = next(details, EditProductDetails.class);
		type(edit, R.id.et_product_add_title, "Cherry Tomatoes");
		type(edit, R.id.et_product_add_quantity, "70");
		// pickDate returns tomorrow in dd-MM-yyyy, which is later matched against the dates line.
		String from = pickDate(edit, R.id.et_prdt_start_date, 1);
		Spinner crop = edit.findViewById(R.id.sp_crop);
		// The post's own crop is selected asynchronously, and position 0 is not taken as loaded.
		waitFor(() -> crop.getSelectedItemPosition() > 0);
		// Always picks a different crop: if the current position is 1, it picks 2; for any other
		// position, such as 3, it picks 1.
		int pos = crop.getSelectedItemPosition() == 1 ? 2 : 1;
		crop.setSelection(pos);
		// Reads the expected id for the chosen crop name from the local database, using the same
		// "1" argument the lookup takes here.
		String cropId = new OrisysDBController(app).getCropId(crop.getItemAtPosition(pos).toString(), "1").get(0).get("cropNameId");
		// Runs the selection callbacks posted to the main looper so the form holds the new crop
		// before submit.
		shadowOf(Looper.getMainLooper()).idle();
		edit.findViewById(R.id.but_product_add_submit).performClick();
		ProductViewDetails edited = open(next(edit, HomeActivity.class), "Cherry Tomatoes");
		assertTrue(text(edited, R.id.tv_pvd_quantity).startsWith("70 "));
		// The start date changed, while the end date stays as the post already had it.
		assertTrue(text(edited, R.id.tv_pvd_dates).endsWith(from + ConstantStrings.TO + "20-12-2026"));
		// Opening the edited post stores its crop id in preferences, which shows the new crop
		// reached the server.
		assertEquals(cropId, SharedPreferenceMethods.getDefaults("cropNameId", app));
		// A typed variety stays when only the start date changes.
		details = open(logIn(Robolectric.buildActivity(Login.class).setup().get(), "9847012345", "lakshmi123", HomeActivity.class), "Pokkali Rice");
		details.findViewById(R.id.bt_pvd_edit).performClick();
		edit = next(details, EditProductDetails.class);
		pickDate(edit, R.id.et_prdt_start_date, 1);
		Spinner variety = edit.findViewById(R.id.sp_crop_variety);
		// settle lets the variety spinner's selection callbacks run before submit reads it.
		waitFor(() -> variety.getCount() > 0);
		settle();
		edit.findViewById(R.id.but_product_add_submit).performClick();
		open(next(edit, HomeActivity.class), "Pokkali Rice");
		assertEquals("Pokkali", SharedPreferenceMethods.getDefaults("cropVariety", app));
	}

	@Test
	public void editKeepsGoingAfterAPathlessPictureAndAFailedUpload() {
		Robolectric.setupContentProvider(AddProductsTest.Gallery.class, "media");
		ProductViewDetails details = open(loggedIn(), "Organic Tomatoes");
		details.findViewById(R.id.bt_pvd_edit).performClick();
		EditProductDetails edit = next(details, EditProductDetails.class);
		// Makes the picked image resolve to no file path.
		AddProductsTest.Gallery.path = null;
		edit.findViewById(R.id.linearLayout_product_attachments).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		settle();
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// With no path, no preview is shown, but the form stays usable.
		assertFalse(edit.findViewById(R.id.layout_image_preview).isShown());
		pickDate(edit, R.id.et_prdt_start_date, 1);
		Spinner crop = edit.findViewById(R.id.sp_crop);
		waitFor(() -> crop.getSelectedItemPosition() > 0);
		server.stop();
		// The field is replaced so the @After stop reaches the server now running. The app's
		// requests go to the original port, so the upload fails.
		server = MarketServer.start(0);
		edit.findViewById(R.id.but_product_add_submit).performClick();
		toast(ConstantStrings.JSON_EXCEPTION_TOAST);
		// The progress dialog is closed after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void grantingTheCameraOnEditDoesNotReadTheDeviceId() {
		ProductViewDetails details = open(loggedIn(), "Organic Tomatoes");
		details.findViewById(R.id.bt_pvd_edit).performClick();
		EditProductDetails edit = next(details, EditProductDetails.class);
		shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
		// The telephony shadow refuses phone-state reads as well, so any device-id read on the
		// grant path would fail the test.
		shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		edit.findViewById(R.id.linearLayout_product_attachments).performClick();
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		ShadowActivity.PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
		assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		// The grant is fed in directly. The test passes if handling it throws nothing.
		edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
	}

	@Test
	public void ownerDeletesOnePostAndMarksAnotherSold() {
		ProductViewDetails details = open(loggedIn(), "Organic Tomatoes");
		details.findViewById(R.id.bt_pvd_delete).performClick();
		HomeActivity home = next(details, HomeActivity.class);
		assertEquals("Your post has been deleted successfully", ShadowToast.getTextOfLatestToast());
		details = open(home, "Oyster Mushroom");
		details.findViewById(R.id.bt_pvd_sold).performClick();
		home = next(details, HomeActivity.class);
		assertEquals("Your post has been removed successfully", ShadowToast.getTextOfLatestToast());
		Set<String> seen = new HashSet<>();
		// A null title makes scroll record the whole list.
		scroll(supplies(home), null, seen);
		// A post still present shows the scan reached loaded cards and not an empty list.
		assertTrue(seen.contains("Turmeric"));
		assertFalse(seen.contains("Organic Tomatoes"));
		assertFalse(seen.contains("Oyster Mushroom"));
	}

	@Test
	public void ownerSeesInterestedUsersAndCallsOne() {
		ProductViewDetails details = open(loggedIn(), "Organic Tomatoes");
		details.findViewById(R.id.bt_pvd_interested).performClick();
		ProductIntersestList users = next(details, ProductIntersestList.class);
		RecyclerView list = users.findViewById(R.id.rv_interest_list);
		// This post has exactly two interested users.
		waitFor(() -> list.getChildCount() == 2);
		View suresh = list.getChildAt(0);
		assertEquals("Suresh Babu", text(suresh, R.id.tv_person_name));
		shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
		suresh.findViewById(R.id.iv_interest_call).performClick();
		// A denied permission makes the call button request CALL_PHONE instead of dialling.
		assertEquals(Manifest.permission.CALL_PHONE, shadowOf(users).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		suresh.findViewById(R.id.iv_interest_call).performClick();
		Intent dial = shadowOf(users).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial URI carries the first user's mobile number.
		assertEquals("tel:9961234567", dial.getDataString());
	}

	@Test
	public void postWithNoInterestShowsNoContent() {
		ProductViewDetails details = open(loggedIn(), "Oyster Mushroom");
		details.findViewById(R.id.bt_pvd_interested).performClick();
		ProductIntersestList users = next(details, ProductIntersestList.class);
		// When no users are interested, the list shows its no-content text.
		waitFor(() -> users.findViewById(R.id.tvNoContent).getVisibility() == View.VISIBLE);
	}

	@Test
	public void ratingAnotherUsersPostShowsTheNewAverage() {
		HomeActivity home = loggedIn();
		ProductViewDetails details = open(home, "Turmeric");
		((RatingBar) details.findViewById(R.id.rb_pvd_rate)).setRating(4);
		details.findViewById(R.id.bt_pvd_rate).performClick();
		toast(ConstantStrings.RATING_SUCCESS_TOAST);
		// One rating of 4 averages 4.0 over a count of 1. Reopening the post from Home shows the
		// same value.
		assertEquals("4.0 (1)", text(details, R.id.tv_pvd_rating));
		assertEquals("4.0 (1)", text(open(home, "Turmeric"), R.id.tv_pvd_rating));
	}
}
