/*
 * Shows one product post whose fields were saved to shared preferences before this screen opened,
 * reading each one through pref. onCreate fills the text views, the image slider and the rating
 * line. It shows the owner panel only when a logged-in user's JSON_USER_ID equals USER_ID, and it
 * sends every button to onClick. onClick opens the edit or interested-list screens, hands delete
 * and sold to Utils.deletePost, or, for rating, checks login, ownership and network before
 * submitRating posts the bar's value through the shared Volley queue. A successful reply stores
 * the new average and count in preferences and redraws the line through showRating.
 */
package oi.agricultural.features;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oi.agricultural.interfaces.ConstantStrings;
import oi.agricultural.interfaces.ImageSlideAdapter;
import oi.agricultural.interfaces.RequestQueueClass;
import oi.agricultural.interfaces.SharedPreferenceMethods;
import oi.agricultural.interfaces.Utils;
import oi.agricultural.market.ProductIntersestList;
import oi.agricultural.market.R;
import oi.agricultural.utils.NetworkUtil;
import oi.agricultural.webservice.WebServiceConstants;

import org.json.JSONObject;

public class ProductViewDetails extends AppCompatActivity implements View.OnClickListener {

	TextView tv_rating;
	RatingBar rb_rate;
	/**
	 * These are read once in onCreate and reused by onClick and by the request parameters, so
	 * preference changes made after creation are not seen here.
	 */
	String userId, productId, type, checkValue, imeiNumber;
	/**
	 * isOwner can only be true when loggedIn is true; it both shows the owner panel and blocks
	 * rating one's own post.
	 */
	boolean isOwner, loggedIn;
	/**
	 * Set by submitRating; the success and the error callbacks both dismiss it.
	 */
	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_view_details);

		userId = pref("USER_ID");
		productId = pref("PRODUCT_ID");
		type = pref("TYPE");
		checkValue = pref("CHECK_VALUE");
		imeiNumber = pref("DEVICE_IMEI");
		loggedIn = SharedPreferenceMethods.getBoolean("IS_LOGGED_IN", this);
		// The && short-circuits, so JSON_USER_ID is only read for a logged-in user.
		isOwner = loggedIn && pref("JSON_USER_ID").equals(userId);

		// The title goes to both the action bar and the title view; a stored quantity of "0"
		// leaves the quantity line empty instead of showing "0" and the unit.
		getSupportActionBar().setTitle(pref("TITLE"));
		((TextView) findViewById(R.id.tv_pvd_title)).setText(pref("TITLE"));
		((TextView) findViewById(R.id.tv_pvd_description)).setText(pref("DESCRIPTION"));
		((TextView) findViewById(R.id.tv_pvd_quantity)).setText(pref("QUANTITY").equals("0") ? "" : pref("QUANTITY") + " " + pref("CATEGORY_UNIT"));
		((TextView) findViewById(R.id.tv_pvd_price)).setText(ConstantStrings.RUPEES_SYMBOL + pref("PRICE_RANGE"));
		((TextView) findViewById(R.id.tv_pvd_dates)).setText(ConstantStrings.PRODUCT_AVAIL_TAG + pref("PRODUCT_AVAILABLE_FROM") + ConstantStrings.TO + pref("PRODUCT_AVAILABLE_TO"));
		((TextView) findViewById(R.id.tv_pvd_place)).setText(ConstantStrings.CONSTANT_TAG_LOCATION + pref("LABOUR_LOCATION") + ConstantStrings.COMA_SPACE_STRING + pref("DISTRICT_MANPOWER"));
		((TextView) findViewById(R.id.tv_pvd_seller)).setText(ConstantStrings.CONTACT_NAME_TAG + pref("SELLER_NAME") + ConstantStrings.COMA_SPACE_STRING + pref("SELLER_MOBILE"));
		// Must be assigned before showRating writes into it; submitRating redraws the same view
		// later.
		tv_rating = (TextView) findViewById(R.id.tv_pvd_rating);
		showRating(pref("AVERAGE_RATING"), pref("RATED_USER_COUNT"));

		// With a null or empty stored set the slider still gets one entry: the no_media drawable
		// id turned into its decimal string.
		ArrayList<String> images = new ArrayList<>();
		Set<String> imageSet = SharedPreferenceMethods.getHashSet("ImageHashSet", this);
		if (imageSet != null)
			images.addAll(imageSet);
		if (images.isEmpty())
			images.add(String.valueOf(R.drawable.no_media));
		((ViewPager) findViewById(R.id.vp_pvd_images)).setAdapter(new ImageSlideAdapter(images, this));

		rb_rate = (RatingBar) findViewById(R.id.rb_pvd_rate);
		// GONE rather than INVISIBLE, so a visitor's layout keeps no blank gap where the owner
		// buttons would be.
		findViewById(R.id.ll_pvd_owner).setVisibility(isOwner ? View.VISIBLE : View.GONE);
		// All five buttons share this activity as listener; onClick tells them apart by view id.
		for (int id : new int[]{R.id.bt_pvd_edit, R.id.bt_pvd_delete, R.id.bt_pvd_sold, R.id.bt_pvd_interested, R.id.bt_pvd_rate})
			((Button) findViewById(id)).setOnClickListener(this);
	}

	String pref(String key) {
		return SharedPreferenceMethods.getDefaults(key, this);
	}

	/**
	 * Formats the line as rate then count in brackets, e.g. "4.5" and "12" give "4.5 (12)".
	 */
	void showRating(String rate, String count) {
		tv_rating.setText(rate + " (" + count + ")");
	}

	@Override
	public void onClick(View v) {
		// Owner actions are matched by id first; any other id falls into the rating chain, which
		// checks login, then ownership, then network, so a guest always gets the login alert even
		// when offline.
		int id = v.getId();
		if (id == R.id.bt_pvd_edit)
			startActivity(new Intent(this, EditProductDetails.class));
		else if (id == R.id.bt_pvd_delete)
			Utils.deletePost(productId, userId, type, ConstantStrings.STATUS_DELETE, imeiNumber, checkValue, this);
		else if (id == R.id.bt_pvd_sold)
			Utils.deletePost(productId, userId, type, ConstantStrings.STATUS_SOLD_OUT_OR_SATISFY, imeiNumber, checkValue, this);
		else if (id == R.id.bt_pvd_interested)
			startActivity(new Intent(this, ProductIntersestList.class));
		else if (!loggedIn)
			Toast.makeText(this, ConstantStrings.LOGIN_ALERT_RATE, Toast.LENGTH_SHORT).show();
		else if (isOwner)
			Toast.makeText(this, ConstantStrings.RATE_ALERT, Toast.LENGTH_SHORT).show();
		else if (NetworkUtil.isNetworkAvailable(this))
			submitRating(String.valueOf((int) rb_rate.getRating()));
		else
			Toast.makeText(this, ConstantStrings.NOT_CONNECT_INTERNET, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The rating string is captured by both the params and the success handler, so the value saved
	 * locally is exactly the value sent.
	 */
	void submitRating(final String rating) {
		progress = ProgressDialog.show(this, "", ConstantStrings.SUBMIT_RATING_PLS_WAIT);
		StringRequest request = new StringRequest(Request.Method.POST, WebServiceConstants.ADD_RATING_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						progress.dismiss();
						try {
							JSONObject json = new JSONObject(response);
							// Only status "0" counts as success; a missing key or a body that is
							// not JSON throws and ends in the JSON exception toast.
							if (json.getString("status").equals("0")) {
								String rate = json.getString("rate"), count = json.getString("rated_user_count");
								// On success the product is recorded as RATED_POST, FEEDBACK_COUNT
								// is copied unchanged, and the user's rating and the server's new
								// average and count are kept under SUBMIT_ keys.
								SharedPreferenceMethods.setDefaults("RATED_POST", productId, ProductViewDetails.this);
								SharedPreferenceMethods.setDefaults("SUBMIT_FEEDBACK_COUNT", pref("FEEDBACK_COUNT"), ProductViewDetails.this);
								SharedPreferenceMethods.setDefaults("SUBMIT_USER_RATING", rating, ProductViewDetails.this);
								SharedPreferenceMethods.setDefaults("SUBMIT_AVERAGE_RATING", rate, ProductViewDetails.this);
								SharedPreferenceMethods.setDefaults("SUBMIT_RATED_USER_COUNT", count, ProductViewDetails.this);
								showRating(rate, count);
								Toast.makeText(getApplicationContext(), ConstantStrings.RATING_SUCCESS_TOAST, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(), ConstantStrings.RATING_SUBMIT_FAIL, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), ConstantStrings.JSON_EXCEPTION_TOAST, Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progress.dismiss();
						Toast.makeText(getApplicationContext(), ConstantStrings.JSON_EXCEPTION_TOAST, Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				map.put("userid", userId);
				map.put("check_value", checkValue);
				map.put("imei_number", imeiNumber);
				map.put("referenceid", productId);
				map.put("rating", rating);
				map.put("feedback", "");
				map.put("app_number", "3");
				return map;
			}
		};
		// Each attempt may wait 30000 ms, with Volley's default retry count and backoff
		// multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueueClass.getInstance(getApplicationContext()).addToRequestQueue(request);
	}
}
