/*
 * Shows the list of users interested in a product. onCreate takes the IMEI from preferences, or
 * from Utils.getImei when READ_PHONE_STATE is granted (caching it), and otherwise asks for the
 * permission. When connected, it shows the progress bar and loadUserList posts USER_ID,
 * PRODUCT_ID, CHECK_VALUE and the IMEI to INTEREST_MEMBERS_LIST_URL. A status "1" response passes
 * user_array to setList, which either shows the no-content text or fills dataList and hands it to
 * the adapter through loadUserPage. With no connection, only a snackbar is shown and nothing is
 * loaded.
 */
package oi.agricultural.market;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oi.agricultural.adapters.InterestListAdapter;
import oi.agricultural.interfaces.RequestQueueClass;
import oi.agricultural.interfaces.SharedPreferenceMethods;
import oi.agricultural.interfaces.Utils;
import oi.agricultural.internetconnection.ConnectionHelper;
import oi.agricultural.model.UserData;
import oi.agricultural.webservice.WebServiceConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductIntersestList extends AppCompatActivity
{

	RecyclerView rv_interest_list;
	InterestListAdapter mAdapter;
	LinearLayoutManager linearLayoutManager;
	ProgressBar progressBar;
	TextView tvNoContent;



	private List<UserData> dataList = new ArrayList<>();

	private String userId = "";
	private String hashKey = "";
	String imeiNumber="";
	/**
	 * Request code used by both permission requests in this class.
	 */
	final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE=1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interest_user_list);

		rv_interest_list = (RecyclerView) findViewById(R.id.rv_interest_list);


		mAdapter = new InterestListAdapter(this);
		linearLayoutManager = new LinearLayoutManager(getApplicationContext(),
				LinearLayoutManager.VERTICAL, false);
		progressBar = (ProgressBar) findViewById(R.id.pb_interest_list);
		tvNoContent = (TextView) findViewById(R.id.tvNoContent);

		userId = SharedPreferenceMethods.getDefaults("USER_ID", getApplicationContext());

		// A cached IMEI avoids checking or requesting the phone-state permission again.
		if(SharedPreferenceMethods.getDefaults("DEVICE_IMEI", ProductIntersestList.this) != null && !SharedPreferenceMethods.getDefaults("DEVICE_IMEI", ProductIntersestList.this).equals("")){
			imeiNumber = SharedPreferenceMethods.getDefaults("DEVICE_IMEI", ProductIntersestList.this);
		}
		else{
			if (ContextCompat.checkSelfPermission(ProductIntersestList.this,
					Manifest.permission.READ_PHONE_STATE)
					== PackageManager.PERMISSION_GRANTED) {

				imeiNumber = Utils.getImei(ProductIntersestList.this);
				// Cached so later screens and launches can read it without the permission check.
				SharedPreferenceMethods.setDefaults("DEVICE_IMEI", imeiNumber, ProductIntersestList.this);
			}
			else checkPermission(0);
		}

		// On Lollipop and later, the window draws its own status bar background instead of a
		// translucent one.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}


		rv_interest_list.setLayoutManager(linearLayoutManager);
		rv_interest_list.setItemAnimator(new DefaultItemAnimator());
		// The adapter is attached empty here and filled later by loadUserPage.
		rv_interest_list.setAdapter(mAdapter);

		if (ConnectionHelper.isConnectedOrConnecting(getApplicationContext())) {
			showProgress(true);
			loadUserList();
		} else {
			showSnackBarInternet();

		}

	}



	/**
	 * Check permission for Read phone state
	 */
	public void checkPermission(int to)
	{
		// Only to == 0 does anything; any other value returns at once, and the code also returns
		// when the permission is already granted.
		if(to==0) {
			int permission = ContextCompat.checkSelfPermission(ProductIntersestList.this,
					Manifest.permission.READ_PHONE_STATE);

			if (permission != PackageManager.PERMISSION_GRANTED) {
				// When Android says a rationale should be shown, the explanation dialog appears
				// instead of the system prompt, and its OK button makes the same request.
				if (ActivityCompat.shouldShowRequestPermissionRationale(ProductIntersestList.this,
						Manifest.permission.READ_PHONE_STATE)) {
					showMessageOKCancel( "You should allow application to access device id(security reasons)" +
							" and manage phone calls.", to);
					return;
				}
				ActivityCompat
						.requestPermissions(
								ProductIntersestList.this,
								new String[]{Manifest.permission.READ_PHONE_STATE},
								MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
				return;
			}
		}
	}




	private void showMessageOKCancel( String message, final int to) {

		MaterialDialog mMaterialDialog = new MaterialDialog.Builder
				(this).content(message).positiveText(getResources().getString(R.string.string_ok)).negativeText(getResources().getString(R.string.cancel))
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						dialog.dismiss();

						ActivityCompat
								.requestPermissions(
										ProductIntersestList.this,
										new String[]{Manifest.permission.READ_PHONE_STATE},
										MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);

					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						// Cancel leaves the permission ungranted, so the IMEI stays empty.
						dialog.dismiss();

					}
				}).build();

		try{
			mMaterialDialog.show();
		}catch (WindowManager.BadTokenException e){

		}

	}

	private void loadUserList()
	{


		StringRequest listRequest = new StringRequest(Request.Method.POST,
				WebServiceConstants.INTEREST_MEMBERS_LIST_URL,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						// The progress bar is hidden before parsing, so it also goes away when the
						// status is not "1".
						showProgress(false);
						// response parsing
						try
						{
							JSONObject responsejson = new JSONObject(response);

							// A response without "status" or "user_array" throws JSONException and
							// shows the same "couldn't be loaded" toast.
							if (responsejson.getString("status").equals("1"))
							{
								JSONArray jsonArray = responsejson.getJSONArray("user_array");
								setList(jsonArray);
							}
							else
							{
								Toast.makeText(
										getApplicationContext(),
										"User list couldn't be loaded.",
										Toast.LENGTH_SHORT).show();
							}
						}
						catch (JSONException ie)
						{
							Toast.makeText(
									getApplicationContext(),
									"User list couldn't be loaded.",
									Toast.LENGTH_SHORT).show();

							showProgress(false);
						}

					}
				},

				new Response.ErrorListener()
				{

					@Override
					public void onErrorResponse(VolleyError error)
					{
						showProgress(false);
						Toast.makeText(getApplicationContext(),
								"Something went wrong. Please try again",
								Toast.LENGTH_LONG).show();

					}
				}
		)
		{
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError
			{

				// creating post parameters...

				Map<String, String> paramMap = new HashMap<String, String>();

				paramMap.put("USER_ID", userId);
				// PRODUCT_ID and CHECK_VALUE are read from preferences when Volley builds the
				// body, not when loadUserList is called.
				paramMap.put("id",SharedPreferenceMethods.getDefaults("PRODUCT_ID", getApplicationContext()));
				paramMap.put("check_value",SharedPreferenceMethods.getDefaults("CHECK_VALUE", getApplicationContext()));
				paramMap.put("imei_number",imeiNumber);
				paramMap.put("app_number", "3");

				return paramMap;
			}
		};

		// The timeout is 460000 ms (7 min 40 s) per attempt, with Volley's default retries and
		// backoff.
		listRequest
				.setRetryPolicy(new DefaultRetryPolicy(460000,
						DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueueClass.getInstance(getApplicationContext()).addToRequestQueue(listRequest);
	}

	private void setList(JSONArray jsonArray)
	{
		// For an empty array, the list is hidden and tvNoContent is shown; dataList and the
		// adapter are not touched.
		if(jsonArray.length()==0)
		{
			rv_interest_list.setVisibility(View.GONE);
			tvNoContent.setVisibility(View.VISIBLE);
		}
		else {
			rv_interest_list.setVisibility(View.VISIBLE);
			tvNoContent.setVisibility(View.GONE);

			// dataList is cleared first so a repeated load does not keep earlier entries in it.
			dataList.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					UserData data = new UserData(jsonObject.getString("id"), jsonObject.getString("name"),
							jsonObject.getString("email"), jsonObject.getString("phone"));

					dataList.add(data);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			loadUserPage();
		}
	}

	/**
	 * Shows or hides the progress bar.
	 */
	private void showProgress(final boolean show) {
		if (show) {
			progressBar.setVisibility(View.VISIBLE);

		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	private void loadUserPage()
	{
		progressBar.setVisibility(View.GONE);
		// The whole dataList is passed to the adapter, which is then attached to the list again.
		mAdapter.addAll(dataList);
		rv_interest_list.setAdapter(mAdapter);
	}

	private void showSnackBarInternet() {

		// The Cancel action has an empty handler, so the snackbar only closes.
		Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
				getString(R.string.toast_no_network),
				Snackbar.LENGTH_LONG)

				.setAction(getResources().getString(R.string.cancel), new View.OnClickListener() {
					@Override
					public void onClick(View view) {

					}
				});

		snackbar.setActionTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
		View snackbarView = snackbar.getView();
		snackbarView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_white));
		// snackbar_text is the Material snackbar's own message view; it is looked up so its text
		// color can be changed.
		TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
		textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
		snackbar.show();
	}

}
