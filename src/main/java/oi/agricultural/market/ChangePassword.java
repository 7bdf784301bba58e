/*
 * Lets a logged-in user change their password. onCreate reads the user id, check value, device id
 * and language from preferences and wires the submit button. The button validates the three fields
 * in a fixed order before changePassword posts them through the shared Volley queue. Status "0"
 * returns to HomeActivity, and the json_value_one status reports a wrong current password. When
 * the network is down, showAlert offers retry, which calls changePassword again, or quit, which
 * closes the screen.
 */
package oi.agricultural.market;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.HashMap;
import java.util.Map;

import oi.agricultural.interfaces.ConstantStrings;
import oi.agricultural.interfaces.RequestQueueClass;
import oi.agricultural.interfaces.SharedPreferenceMethods;
import oi.agricultural.utils.NetworkUtil;
import oi.agricultural.webservice.WebServiceConstants;

import org.json.JSONObject;

public class ChangePassword extends AppCompatActivity
{

	/**
	 * jsonResponse holds the status string of the latest reply.
	 */
	String userid, jsonResponse;
	EditText et_oldpass, et_newpass, et_confirmpass;
	Button btn_submit;
	/**
	 * Filled by the click handler and read later by getParams, so they must be set before a
	 * request is queued; a retry from showAlert reuses the last values.
	 */
	String oldPass, newPass, confirmPass;
	String languageType = "";

	private ProgressDialog progress;
	String check_value = "";
	String imeiNumber = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		userid = SharedPreferenceMethods.getDefaults("USER_ID", this);
		check_value = SharedPreferenceMethods.getDefaults("CHECK_VALUE", this);
		imeiNumber = SharedPreferenceMethods.getDefaults("DEVICE_IMEI", this);
		languageType = SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE", this);

		et_oldpass = (EditText) findViewById(R.id.et_cp_current);
		et_newpass = (EditText) findViewById(R.id.et_cp_new);
		et_confirmpass = (EditText) findViewById(R.id.et_cp_confirm);
		btn_submit = (Button) findViewById(R.id.bt_cp_submit);

		// The English title is used only when the stored language equals the language_english
		// string; any other value gives the _mal title.
		getSupportActionBar().setTitle(languageType.equals(getResources().getString(R.string.language_english))
				? R.string.change_password_title : R.string.change_password_title_mal);
		getSupportActionBar().setElevation(0);

		btn_submit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Trimming makes a spaces-only field count as empty and keeps surrounding spaces
				// from reaching the server.
				oldPass = et_oldpass.getText().toString().trim();
				newPass = et_newpass.getText().toString().trim();
				confirmPass = et_confirmpass.getText().toString().trim();

				// Checking stops at the first failure: first the empty fields in field order, then
				// the lengths, then the match. For example, "abc12" in both fields fails on the
				// new-password length and clears that field, while "abcdef" against "abcdeg" fails
				// on the match and clears the confirm field.
				if (oldPass.equals("")) {
					et_oldpass.setError(Html.fromHtml(ConstantStrings.CURENT_PASSWORD_ERROR));
					et_oldpass.requestFocus();
				} else if (newPass.equals("")) {
					et_newpass.setError(Html.fromHtml(ConstantStrings.NEW_PASSWORD_ERROR));
					et_newpass.requestFocus();
				} else if (confirmPass.equals("")) {
					et_confirmpass.setError(Html.fromHtml(ConstantStrings.CONFIRM_NEW_PASSWORD_ERROR));
					et_confirmpass.requestFocus();
				} else if (newPass.length() < 6) {
					et_newpass.setError(Html.fromHtml(ConstantStrings.PASSWORD_LENGTH_ERROR));
					et_newpass.setText("");
					et_newpass.requestFocus();
				} else if (confirmPass.length() < 6) {
					et_confirmpass.setError(Html.fromHtml(ConstantStrings.PASSWORD_LENGTH_ERROR));
					et_confirmpass.setText("");
					et_confirmpass.requestFocus();
				} else if (!newPass.equals(confirmPass)) {
					et_confirmpass.setError(Html.fromHtml(ConstantStrings.PASSWORD_NOT_MATCH_PLS_ENTER_ERROR));
					et_confirmpass.setText("");
					et_confirmpass.requestFocus();
				} else if (NetworkUtil.isNetworkAvailable(ChangePassword.this)) {
					changePassword();
				} else {
					showAlert(getResources().getString(R.string.alert_message_title));
				}
			}
		});
	}

	public void changePassword()
	{
		// Back can cancel the progress dialog but a touch outside cannot; cancelling it leaves the
		// request running.
		progress = ProgressDialog.show(ChangePassword.this, "", ConstantStrings.CHANGING_PASSWORD_PLEASE_WAIT);
		progress.setCanceledOnTouchOutside(false);
		progress.setCancelable(true);
		progress.setIndeterminate(true);
		progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.custom_progress_background));

		StringRequest changerequest = new StringRequest(Request.Method.POST,
				WebServiceConstants.CHANGEPASSWORD_URL, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String responseText)
			{
				// Guarded with isShowing because the user may already have cancelled the dialog.
				if (progress.isShowing()) {
					progress.dismiss();
				}
				try {
					JSONObject response = new JSONObject(responseText);
					// A reply that arrives while the network check fails is not acted on; the
					// alert's retry sends the request again.
					if (!NetworkUtil.isNetworkAvailable(ChangePassword.this)) {
						showAlert(getResources().getString(R.string.alert_message_title));
					} else if (response.has("status")) {
						jsonResponse = response.getString("status");
						// On success the screen starts Home and finishes, so back does not return
						// here; a status other than "0" or json_value_one shows no message.
						if (jsonResponse.equals("0")) {
							Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.pasword_change_success),
									Toast.LENGTH_LONG).show();
							startActivity(new Intent(getApplicationContext(), HomeActivity.class));
							overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
							finish();
						} else if (jsonResponse.equals(getResources().getString(R.string.json_value_one))) {
							Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.change_password_wrong_current),
									Toast.LENGTH_LONG).show();
							et_oldpass.requestFocus();
						}
					} else {
						// A reply without "status" gets the generic JSON toast and puts focus back
						// on the current-password field.
						et_oldpass.requestFocus();
						Toast.makeText(getApplicationContext(), ConstantStrings.JSON_EXCEPTION_TOAST, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ie) {
					Toast.makeText(getApplicationContext(), ConstantStrings.JSON_EXCEPTION_TOAST, Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if (progress.isShowing()) {
					progress.dismiss();
				}
				Toast.makeText(getApplicationContext(), ConstantStrings.JSON_EXCEPTION_TOAST, Toast.LENGTH_SHORT).show();
			}
		})
		{
			@Override
			public Map<String, String> getParams() throws AuthFailureError
			{
				Map<String, String> map = new HashMap<String, String>();
				// officer is sent as the json_value_one string and app_number as "3".
				map.put("user_id", userid);
				map.put("check_value", check_value);
				map.put("imei_number", imeiNumber);
				map.put("old_password", oldPass);
				map.put("password", newPass);
				map.put("confirm_password", confirmPass);
				map.put("officer", getResources().getString(R.string.json_value_one));
				map.put("app_number", "3");
				return map;
			}
		};
		// 6 * 60 * 1000 = 360000 ms per attempt, with Volley's default retries and backoff.
		changerequest.setRetryPolicy(new DefaultRetryPolicy(6 * 60 * 1000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueueClass.getInstance(getApplicationContext()).addToRequestQueue(changerequest);
	}

	void showAlert(String message)
	{
		// Not cancelable, so the user must pick retry or quit.
		final MaterialDialog mMaterialDialog = new MaterialDialog.Builder(this)
		.content(message)
		.contentColor(getResources().getColor(R.color.text_color_faded))
		.positiveText(R.string.retry)
		.negativeText(R.string.quit)
		.cancelable(false)
		.callback(new MaterialDialog.ButtonCallback() {
				@Override
				public void onPositive(MaterialDialog dialog) {
					dialog.dismiss();
					// Retry checks the network again and, if it is still down, opens a fresh
					// alert; this repeats until there is a connection or the user quits.
					if (NetworkUtil.isNetworkAvailable(ChangePassword.this))
						changePassword();
					else
						showAlert(getResources().getString(R.string.alert_message_title));
				}

				@Override
				public void onNegative(MaterialDialog dialog) {
					dialog.dismiss();
					finish();
				}
			}).build();

		// With BOTTOM gravity, y is the offset from the bottom edge, so the dialog sits 2 px above
		// it.
		WindowManager.LayoutParams wmlp = mMaterialDialog.getWindow().getAttributes();
		wmlp.y = 2;
		mMaterialDialog.getWindow().setAttributes(wmlp);
		mMaterialDialog.getWindow().setGravity(Gravity.BOTTOM);
		// A BadTokenException, raised when the activity's window can no longer show dialogs, is
		// dropped so the alert is skipped instead of crashing.
		try {
			mMaterialDialog.show();
		} catch (WindowManager.BadTokenException e) {
		}
	}

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed finishes this activity; Home is then started in its place with the
		// slide animation.
		super.onBackPressed();
		startActivity(new Intent(this, HomeActivity.class));
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		finish();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Paired with activityStop in onStop, so analytics sees each visible period of this
		// screen.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
