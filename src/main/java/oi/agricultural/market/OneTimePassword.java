/*
 * Lets the user set a new password and sends it to the server. onCreate reads USER_ID, CHECK_VALUE
 * and DEVICE_IMEI from preferences, picks the screen title from LANGUAGE_TYPE and wires the submit
 * button. The click handler trims both fields, checks that they are non-empty, at least 6
 * characters long and equal, and then calls ChangePassword if the network is up. ChangePassword
 * posts the fields through the shared Volley queue while a progress dialog shows; a status of "0"
 * moves on to HomeActivity. When the network is down, showAlert offers Retry, which calls
 * ChangePassword again, or Quit.
 */
package oi.agricultural.market;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

import oi.agricultural.interfaces.RequestQueueClass;
import oi.agricultural.interfaces.SharedPreferenceMethods;
import oi.agricultural.utils.NetworkUtil;
import oi.agricultural.webservice.WebServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class OneTimePassword extends AppCompatActivity
{

	String userid, jsonResponse;
	EditText et_newpass, et_confirmpass;
	Button btn_submit;
	String newPass, confirmPass;
	TextView tv_otp_message;

	String link,title;
	Typeface tf_Roboto,tf_Chandrika;
	String fontRoboto,fontChandrika;
    /**
     * Starts empty so the equals check below works when no language has been stored.
     */
    String languageType = "";

	private ProgressDialog progress;
	JSONObject response;
	String check_value = "";
	String imeiNumber="";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.otp_change);
		userid = SharedPreferenceMethods.getDefaults("USER_ID", OneTimePassword.this);

		et_newpass = (EditText) findViewById(R.id.et_otp_newpass);
		et_confirmpass = (EditText) findViewById(R.id.et_otp_confirmpass);
		btn_submit = (Button) findViewById(R.id.bt_otp_submit);
		tv_otp_message = (TextView) findViewById(R.id.tv_otp_message);

		link = WebServiceConstants.OTP_URL;

		fontRoboto = "Roboto.ttf";
		fontChandrika = "Chandrika.TTF";
		tf_Roboto = Typeface.createFromAsset(getAssets(), fontRoboto);
		tf_Chandrika = Typeface.createFromAsset(getAssets(), fontChandrika);

        if(SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE", this) != null && !SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE", this).equals("")){
            languageType = SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE", this);
        }

        // Any value other than the English resource string, including the unset empty default,
        // selects the _mal title.
        if(languageType.equals(getResources().getString(R.string.language_english))){
            title = getResources().getString(R.string.change_password_title);
        }else {
            title = getResources().getString(R.string.change_password_title_mal);
        }


        getSupportActionBar().setTitle(title);
		getSupportActionBar().setElevation(0);

		et_newpass.setTypeface(tf_Roboto);
		et_confirmpass.setTypeface(tf_Roboto);
		btn_submit.setTypeface(tf_Roboto);
		tv_otp_message.setTypeface(tf_Roboto);



		check_value = SharedPreferenceMethods.getDefaults("CHECK_VALUE", OneTimePassword.this);

		// If no IMEI has been stored, imeiNumber stays empty and is sent as an empty parameter;
		// this screen never asks for it.
		if(SharedPreferenceMethods.getDefaults("DEVICE_IMEI", OneTimePassword.this) != null && !SharedPreferenceMethods.getDefaults("DEVICE_IMEI", OneTimePassword.this).equals("")){
			imeiNumber = SharedPreferenceMethods.getDefaults("DEVICE_IMEI", OneTimePassword.this);
		}

		btn_submit.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				newPass = et_newpass.getText().toString().trim();
				confirmPass = et_confirmpass.getText().toString().trim();

				// validations
				if (newPass.equals("") && confirmPass.equals(""))
				{
					// When both fields are empty, both get an error and focus goes to the
					// new-password field.
					et_newpass.setError(Html.fromHtml("<font color='red'>Please enter New Password.</font>"));
					et_confirmpass.setError(Html.fromHtml("<font color='red'>Please confirm New Password.</font>"));
					et_newpass.requestFocus();
				}

				else if (!newPass.equals("") && !confirmPass.equals("") && newPass.length()>=6 && confirmPass.length()>=6)
				{
					// This is reached only when both fields are non-empty and at least 6
					// characters long; for example "abcdef" against "abcdeg" clears the confirm
					// field and asks for it again.
					if (!newPass.equals(confirmPass))
					{
						et_confirmpass.setError(Html.fromHtml("<font color='red'>Passwords do not match,Please re-enter</font>"));
						et_confirmpass.setText("");
						et_confirmpass.requestFocus();
					}
					else
					{
						// When offline, showAlert's Retry button checks the network again before
						// it calls ChangePassword.
						if (NetworkUtil.isNetworkAvailable(OneTimePassword.this))
						{
							ChangePassword();
						}
						else
						{
							showAlert(getResources().getString(R.string.alert_message_title));

						}
					}
				}
				else
				{
					// At least one field is empty or shorter than 6, and only the first problem in
					// this order is flagged. For example, new "abc" with an empty confirm field
					// reports the empty confirm field, because emptiness is checked before length.
					if(newPass.equals("")){
						et_newpass.setError(Html.fromHtml("<font color='red'>Please enter New Password.</font>"));
						et_newpass.requestFocus();
					}
					else if(confirmPass.equals("")){
						et_confirmpass.setError(Html.fromHtml("<font color='red'>Please confirm New Password.</font>"));
						et_confirmpass.requestFocus();

					}
					else if(newPass.length() < 6){
						et_newpass.setError(Html.fromHtml("<font color='red'>Password should contain atleast 6 characters.</font>"));
						et_newpass.setText("");
						et_newpass.requestFocus();

					}
					else if(confirmPass.length() < 6){
						et_confirmpass.setError(Html.fromHtml("<font color='red'>Password should contain atleast 6 characters.</font>"));
						et_confirmpass.setText("");
						et_confirmpass.requestFocus();

					}

				}
			}
		});
	}

	/*
	 * creating string request for change password...
	 */
	public void ChangePassword()
	{
		// The dialog can be dismissed with back but not by touching outside it; dismissing it does
		// not stop the request, whose callbacks still run.
		progress = ProgressDialog
				.show(OneTimePassword.this, "",
						"Changing password...Please wait");

		progress.setCanceledOnTouchOutside(false);
		progress.setCancelable(true);
		progress.setIndeterminate(true);
		progress.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.custom_progress_background));


		StringRequest changerequest = new StringRequest(Request.Method.POST,
				link, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String responseText)
			{
				try{
					// A body that is not JSON throws JSONException and ends in the catch below
					// with the "unable to connect" toast.
					response = new JSONObject(responseText);
					// The network is checked again when the response arrives; if it is down, the
					// retry alert lets the user send the request again.
					if ((NetworkUtil.isNetworkAvailable(OneTimePassword.this))){
						if (response != null)
						{
							if(progress.isShowing()){
								progress.dismiss();
							}

							if(response.has("status")){
								jsonResponse = response.getString("status");
								// "0" means success. A status equal to the json_value_one string
								// shows the failure toast, and any other status only closes the
								// dialog.
								if (jsonResponse.equals("0")){

									Toast.makeText(getApplicationContext(),
											getResources().getString(R.string.pasword_change_success),
											Toast.LENGTH_LONG).show();
									Intent intent = new Intent(getApplicationContext(), HomeActivity.class);

									startActivity(intent);
									overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
									// Finishing keeps back from returning to this screen after a
									// successful change.
									finish();
								}
								else if(jsonResponse.equals(getResources().getString(R.string.json_value_one))){
									Toast.makeText(getApplicationContext(),
											getResources().getString(R.string.pasword_change_fail_toast),
											Toast.LENGTH_LONG).show();
									et_newpass.requestFocus();

								}
							}
							else{
								// if response does't contain status object..
								et_newpass.requestFocus();
								Toast.makeText(getApplicationContext(),"Unable to connect to server. Please try after sometime" , Toast.LENGTH_SHORT).show();
							}

						}
						else{
							if(progress.isShowing()){
								progress.dismiss();
							}
							et_newpass.requestFocus();
							Toast.makeText(getApplicationContext(),"Unable to connect to server. Please try after sometime" , Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						if(progress.isShowing()){
							progress.dismiss();
						}
						showAlert(getResources().getString(R.string.alert_message_title));
					}

				}catch (JSONException ie){
					if(progress.isShowing()){
						progress.dismiss();
					}
					Toast.makeText(getApplicationContext(),"Unable to connect to server. Please try after sometime" , Toast.LENGTH_SHORT).show();

				}catch (Exception ie){
					if(progress.isShowing()){
						progress.dismiss();
					}
					Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();

				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// Volley calls this for network errors and for timeouts after its retries are used
				// up.
				if(progress.isShowing()){
					progress.dismiss();
				}
				Toast.makeText(
						getApplicationContext(),
						"Unable to connect to server. Please try after sometime",
						Toast.LENGTH_SHORT).show();
			}
		})
		{
			@Override
			public Map<String, String> getParams()
					throws AuthFailureError
			{

				// Volley calls getParams when it builds the request body, so newPass and
				// confirmPass hold the values from the click that led to this call. "officer" is
				// sent as the json_value_one string and app_number as the fixed "3".
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", userid);
				map.put("imei_number", imeiNumber);
				map.put("check_value", check_value);
				map.put("password", newPass);
				map.put("officer", getResources().getString(R.string.json_value_one));
				map.put("confirm_password", confirmPass);
				map.put("app_number", "3");

				return map;
			}

		};
		// The timeout is 6 * 60 * 1000 = 360000 ms per attempt, with Volley's default retry count
		// and backoff multiplier.
		changerequest
				.setRetryPolicy(new DefaultRetryPolicy(6 * 60 * 1000,
						DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		RequestQueueClass.getInstance(getApplicationContext())
				.addToRequestQueue(changerequest);
	}

	void showAlert(String message)
	{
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
					// If the network is still down, the same alert is shown again, so the user
					// stays in this loop until connected or Quit.
					if(NetworkUtil.isNetworkAvailable(OneTimePassword.this))
						ChangePassword();
					else{
						dialog.dismiss();
						showAlert(getResources().getString(R.string.alert_message_title));
					}

				}

				@Override
				public void onNegative(MaterialDialog dialog) {
					dialog.dismiss();
					finish();
				}
			}).build();

		// show the dialog at the bottom of the screen
		WindowManager.LayoutParams wmlp = mMaterialDialog.getWindow().getAttributes();
		// Together with BOTTOM gravity below, this places the dialog 2 pixels above the bottom
		// edge.
		wmlp.y=2;
		mMaterialDialog.getWindow().setAttributes(wmlp);
		mMaterialDialog.getWindow().setGravity(Gravity.BOTTOM);

		try{
			// BadTokenException is thrown if the activity's window has already gone; it is caught
			// so the dialog is simply not shown.
			mMaterialDialog.show();
		}catch ( WindowManager.BadTokenException e ) {

		}


	}

	@Override
	public void onBackPressed(){
		// The default back handling runs first, then HomeActivity is started explicitly, with the
		// same slide animation as after success.
		super.onBackPressed();
		startActivity(new Intent(this, HomeActivity.class));
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		finish();

	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Analytics tracking starts here and stops in onStop, paired with the activity lifecycle.
		EasyTracker.getInstance(this).activityStart(this);

	}

	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);

	}

}
