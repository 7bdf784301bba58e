/*
 * Drives the Home screen against the local market server: the buy and sell tab lists and their
 * paging, the search dialog, the crop filter in the drawer, the language switch, logout, rate,
 * about, the double-back exit and retry after a failed load. Every test starts from the overridden
 * home(), which returns only once no ProgressDialog is showing, so list counts are read after
 * loading ends. Lists are found through the fragment manager by fragment class. Expected names
 * come from OrisysDBController, so they match the app's own data.
 */
package oi.agricultural.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import oi.agricultural.database.OrisysDBController;
import oi.agricultural.interfaces.SharedPreferenceMethods;
import standin.MarketServer;

public class HomeActivityTest extends AppTest {
	/**
	 * Language key passed to every OrisysDBController lookup below, so that expected names are
	 * compared with the labels the screen shows before any language switch.
	 */
	private static final String MAL = "1";

	/** A first launch, then Home with its lists loaded. */
	@Override
	protected HomeActivity home() {
		// Every test's starting point thus includes the wait for the first lists.
		return loaded(super.home());
	}

	/** Waits until no list is loading and the screen has been laid out. */
	private static HomeActivity loaded(HomeActivity home) {
		// A progress dialog that still exists but is hidden counts as done. Only ones still
		// showing block the wait.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		settle();
		return home;
	}

	/**
	 * Takes the first fragment of that class that is added and has a view. A tab whose view is not
	 * created yet fails with the AssertionError below instead of returning null.
	 */
	private static RecyclerView list(HomeActivity home, Class<? extends Fragment> tab) {
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (tab.isInstance(f) && f.isAdded() && f.getView() != null)
				return f.getView().findViewById(R.id.card_recycler_view);
		throw new AssertionError("no " + tab.getSimpleName());
	}

	/** The text of the given view in each card laid out on screen. */
	private static List<String> shown(RecyclerView list, int textId) {
		List<String> out = new ArrayList<>();
		// Only children laid out on screen are read, not every adapter item. After a scroll the
		// result is the visible cards, not the first ones.
		for (int i = 0; i < list.getChildCount(); i++)
			out.add(text(list.getChildAt(i), textId));
		return out;
	}

	private static int count(RecyclerView list) {
		// Counts every loaded item, visible or not, and gives 0 while no adapter is set yet.
		return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
	}

	private static MaterialDialog latestMaterialDialog() {
		// Casts, so a latest dialog of another kind fails here with ClassCastException.
		return (MaterialDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void buyTabShowsSupplyCardsAndScrollingToTheEndLoadsTheNextPage() throws Exception {
		HomeActivity home = home();
		RecyclerView grid = list(home, CategoryFragmentOne.class);
		// The first page holds 10 supply cards.
		assertEquals(10, count(grid));
		View first = grid.getChildAt(0);
		assertEquals(List.of("Pineapple", "300 Kg", "0"), List.of(text(first, R.id.tv_title_sell), text(first, R.id.tv_quantity_sell), text(first, R.id.tv_rating_sell)));
		// Glide may wrap the loaded thumbnail in a TransitionDrawable cross-fade. Layer 1 is the
		// incoming image, so it is checked instead of the wrapper.
		waitFor(() -> {
			Drawable thumb = ((ImageView) first.findViewById(R.id.iv_sell_image)).getDrawable();
			return (thumb instanceof TransitionDrawable ? ((TransitionDrawable) thumb).getDrawable(1) : thumb) instanceof GlideDrawable;
		});
		// Scrolling far past the end reaches the last card, which asks for the next page: 10 items
		// grow to 16.
		grid.scrollBy(0, 100000);
		waitFor(() -> count(grid) == 16);
		loaded(home);
		// Scrolls again so the new bottom card, the sixteenth, is the last laid-out child.
		grid.scrollBy(0, 100000);
		View last = grid.getChildAt(grid.getChildCount() - 1);
		assertEquals(List.of("Nendran Banana", "200 Kg", "4.5"), List.of(text(last, R.id.tv_title_sell), text(last, R.id.tv_quantity_sell), text(last, R.id.tv_rating_sell)));
	}

	@Test
	public void sellTabShowsDemandPosts() throws Exception {
		HomeActivity home = home();
		((TabLayout) home.findViewById(R.id.tab_layout1)).getTabAt(1).select();
		loaded(home);
		assertEquals(1, home.viewPager.getCurrentItem());
		RecyclerView rows = list(home, BuyCategoryFragmentOne.class);
		assertEquals(10, count(rows));
		assertEquals(List.of("Coffee seedlings", "Elephant foot yam needed"), shown(rows, R.id.tv_product_list_items_title).subList(0, 2));
		// The second row's category label is the crop type with id 5 in the same language.
		assertEquals(List.of("Coffee", new OrisysDBController(app).getCropTypeById("5", MAL)), shown(rows, R.id.tv_prduct_list_items_category).subList(0, 2));
		assertEquals(List.of("12-12-2026", "Meenangadi"), List.of(text(rows.getChildAt(0), R.id.tv_product_list_items_uploadeddate), text(rows.getChildAt(0), R.id.tv_list_location)));
	}

	@Test
	public void searchFiltersByProductPlaceDistrictAndLocalBody() throws Exception {
		HomeActivity home = home();
		RecyclerView grid = list(home, CategoryFragmentOne.class);
		((View) grid.getParent()).findViewById(R.id.fab_add).performClick();
		MaterialDialog search = latestMaterialDialog();
		View submit = search.getActionButton(DialogAction.POSITIVE);
		// Submit stays disabled until a product name is typed.
		assertFalse(submit.isEnabled());
		((EditText) search.findViewById(R.id.et_product_name)).setText("mango");
		assertTrue(submit.isEnabled());
		((EditText) search.findViewById(R.id.et_location_name)).setText("Puthur");
		OrisysDBController db = new OrisysDBController(app);
		// The spinners are chosen by the display names the database holds for district 4 and local
		// body 17.
		pick((Spinner) search.findViewById(R.id.sp_sort_district), db.getDistrictName("4", MAL).get(0).get("districtName"));
		pick((Spinner) search.findViewById(R.id.sp_sort_localbody), db.getLocalBodyName("17", MAL).get(0).get("localBodyName"));
		submit.performClick();
		loaded(home);
		// Product, place, district and local body together leave one card.
		assertEquals(List.of("Moovandan Mango"), shown(grid, R.id.tv_title_sell));
		((View) grid.getParent()).findViewById(R.id.fab_add).performClick();
		search = latestMaterialDialog();
		((EditText) search.findViewById(R.id.et_location_name)).setText("Puthur");
		search.getActionButton(DialogAction.POSITIVE).performClick();
		loaded(home);
		assertEquals(2, count(grid));
	}

	@Test
	public void cropTypeFilterFromTheDrawer() throws Exception {
		HomeActivity home = home();
		Menu crops = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.tv_category).getSubMenu();
		// The crop submenu has 8 items: ids 1994 first and 1993 last, with six crop types between
		// them whose titles are their database names.
		assertEquals(8, crops.size());
		assertEquals(1994, crops.getItem(0).getItemId());
		assertEquals(1993, crops.getItem(7).getItemId());
		OrisysDBController db = new OrisysDBController(app);
		for (int i = 1; i < 7; i++)
			assertEquals(db.getCropTypeById("" + crops.getItem(i).getItemId(), MAL), crops.getItem(i).getTitle().toString());
		// Item id 2 leaves five cards, 1993 leaves one, and 1994 brings back the full first page
		// of 10.
		drawer(home, 2);
		loaded(home);
		assertEquals(List.of("Pineapple", "Alphonso Mango", "Moovandan Mango", "Robusta Banana", "Nendran Banana"), shown(list(home, CategoryFragmentOne.class), R.id.tv_title_sell));
		drawer(home, 1993);
		loaded(home);
		assertEquals(List.of("Oyster Mushroom"), shown(list(home, CategoryFragmentOne.class), R.id.tv_title_sell));
		drawer(home, 1994);
		loaded(home);
		assertEquals(10, count(list(home, CategoryFragmentOne.class)));
	}

	@Test
	public void languageSwitchBringsTheScreenBackInEnglish() throws Exception {
		HomeActivity home = home();
		// Choosing English restarts Home: the old activity finishes and the new one shows English
		// tab and drawer titles.
		drawer(home, R.id.radio_english);
		HomeActivity english = loaded(next(home, HomeActivity.class));
		assertTrue(home.isFinishing());
		assertEquals(app.getString(R.string.buy_title), ((TabLayout) english.findViewById(R.id.tab_layout1)).getTabAt(0).getText().toString());
		assertEquals("Fruits", ((NavigationView) english.findViewById(R.id.nav_view)).getMenu().findItem(2).getTitle().toString());
		assertEquals(10, count(list(english, CategoryFragmentOne.class)));
	}

	@Test
	public void logoutTellsTheServiceClearsTheProfileAndShowsTheGuestDrawer() throws Exception {
		HomeActivity home = home();
		drawer(home, R.id.nav_item_log_details);
		// Logs in through the Login screen that the drawer item opens and continues on the Home
		// that follows it.
		HomeActivity home2 = loaded(logIn(next(home, Login.class), "9876543210", "ravi@123", HomeActivity.class));
		// Offline, the logout waits for Retry and the user stays logged in.
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// The connected state is kept so it can be restored before Retry.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		drawer(home2, R.id.nav_item_log_details);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("1", SharedPreferenceMethods.getDefaults("USER_ID", app));
		shadowOf(cm).setActiveNetworkInfo(online);
		// Back online, Retry on the offline dialog completes the logout and starts a new Home.
		latestMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
		HomeActivity guest = loaded(next(home2, HomeActivity.class));
		assertEquals("You have been Logged out from application.", ShadowToast.getTextOfLatestToast());
		// Concatenating the two values checks both at once: a null value would print as the text
		// null, so only two empty strings give an empty result.
		assertEquals("", SharedPreferenceMethods.getDefaults("USER_ID", app) + SharedPreferenceMethods.getDefaults("NAME", app));
		assertFalse(SharedPreferenceMethods.getBoolean("IS_LOGGED_IN", app));
		Menu menu = ((NavigationView) guest.findViewById(R.id.nav_view)).getMenu();
		// As a guest, the drawer item becomes the login entry and the edit-profile item is hidden.
		assertEquals(app.getString(R.string.login_title_mal), menu.findItem(R.id.nav_item_log_details).getTitle().toString());
		assertFalse(menu.findItem(R.id.nav_item_edit_profile).isVisible());
	}

	@Test
	public void rateAppOpensTheStorePage() throws Exception {
		HomeActivity home = home();
		drawer(home, R.id.nav_item_rate_app);
		latestMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=oi.agricultural.market"), store.getData());
	}

	@Test
	public void aboutShowsTheAppText() throws Exception {
		HomeActivity home = home();
		drawer(home, R.id.nav_item_about_app);
		MaterialDialog about = latestMaterialDialog();
		assertTrue(about.isShowing());
		// The about dialog's custom view is a TextView with some text.
		assertTrue(((TextView) about.getCustomView()).getText().length() > 0);
	}

	@Test
	public void backTwiceWithinThreeSecondsExits() throws Exception {
		HomeActivity home = home();
		// The first press only shows the exit toast.
		home.onBackPressed();
		assertEquals(app.getString(R.string.pres_back_exit_toast), ShadowToast.getTextOfLatestToast());
		// Waiting 3100 ms lets the three-second window lapse, so the next press again only warns
		// and does not finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		home.onBackPressed();
		assertFalse(home.isFinishing());
		// A second press inside the window finishes the activity.
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void retryAfterAListErrorShowsTheListsAgain() throws Exception {
		HomeActivity home = home();
		// The port is kept so the server can be restarted where the app still points.
		int port = server.port();
		server.stop();
		// Item 1994 reloads both lists. With the server down each load fails and shows its own
		// error dialog, two in all.
		drawer(home, 1994);
		waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MaterialDialog && d.isShowing()).count() == 2);
		server = MarketServer.start(port);
		// The list is copied because each click dismisses a dialog while the loop is still
		// running.
		for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs()))
			if (d instanceof MaterialDialog && d.isShowing()) ((MaterialDialog) d).getActionButton(DialogAction.POSITIVE).performClick();
		loaded(home);
		assertEquals(10, count(list(home, CategoryFragmentOne.class)));
		assertEquals(10, count(list(home, BuyCategoryFragmentOne.class)));
	}
}
