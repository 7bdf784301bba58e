/*
 * Runs the OTP screen that completes a login tied to a stored fb id: the user types a one-time
 * password and either submits it or asks for a new one. onCreate reads the fb id, mobile number,
 * fb status, language, device id and a push registration id from SharedPreferenceMethods, then
 * wires the two buttons. Submit and resend each post a form through the shared Volley queue, show
 * a dialog held in the progress field, and parse a JSON reply whose status picks the toast. A
 * verified reply stores the profile and login flags and opens HomeActivity. A missing network
 * leads to showAlert, whose Retry reruns the same call.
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.HashMap;
import java.util.Map;

import oi.agricultural.interfaces.RequestQueueClass;
import oi.agricultural.interfaces.SharedPreferenceMethods;
import oi.agricultural.utils.NetworkUtil;
import oi.agricultural.webservice.WebServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields set in onCreate are read later by the click handlers and by the getParams overrides, so
 * onCreate has to finish before either request is built.
 */
public class FBOneTimePassword extends AppCompatActivity {

    EditText et_currentpass;
    Button btn_resend, btn_submit;
    String fontRoboto, fontChandrika;
    String title;
    /**
     * languageType, regId and imeiNumber start as empty strings, so the equals checks and request
     * parameters get an empty value when the preferences hold nothing.
     */
    String languageType = "";
    /**
     * Holds the trimmed OTP text. Each button click rewrites it, and verifyOtp's getParams sends
     * it as the otp parameter.
     */
    String currentPass;
    String regId = "";
    private ProgressDialog progress;
    /**
     * Both requests overwrite response and jsonResponse, so after a reply they hold whichever
     * verify or resend reply was parsed last.
     */
    JSONObject response;
    String link;
    String link_resend;
    String imeiNumber = "";
    TextView tv_otp_message;
    String jsonResponse;
    Typeface tf_Roboto, tf_Chandrika;
    /**
     * Loaded once in onCreate. Resending picks which identifier to send from
     * facebook_status_response, and the submit and resend handlers need facebook_id to be
     * non-empty.
     */
    String facebook_id, mobile_number, facebook_status_response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb_otp_change);
        et_currentpass = (EditText) findViewById(R.id.et_otp_currentpass);
        btn_submit = (Button) findViewById(R.id.bt_otp_submit);
        btn_resend = (Button) findViewById(R.id.bt_otp_resend);
        btn_resend.setVisibility(View.VISIBLE);
        tv_otp_message = (TextView) findViewById(R.id.tv_otp_message);
        link = WebServiceConstants.FACEBOOK_OTP_VERIFICATION;
        link_resend = WebServiceConstants.FACEBOOK_OTP_RESEND;
        fontRoboto = "Roboto.ttf";
        fontChandrika = "Chandrika.TTF";
        tf_Roboto = Typeface.createFromAsset(getAssets(), fontRoboto);
        tf_Chandrika = Typeface.createFromAsset(getAssets(), fontChandrika);
        // These preference keys are read without a null check, unlike LANGUAGE_TYPE, GCM_REGID and
        // DEVICE_IMEI below.
        facebook_id = SharedPreferenceMethods.getDefaults("FACEBOOK_ID", FBOneTimePassword.this);
        mobile_number = SharedPreferenceMethods.getDefaults("MOBILE", FBOneTimePassword.this);
        facebook_status_response = SharedPreferenceMethods.getDefaults("FB_STATUS_RESPONSE", FBOneTimePassword.this);
        //language type
        if (SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE", FBOneTimePassword.this) != null && !SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE", FBOneTimePassword.this).equals("")) {
            languageType = SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE", FBOneTimePassword.this);
        }

        // Prefers a cached registration id. Otherwise, when Play Services are available, it asks
        // GCMRegistrar for the current id and caches a non-empty one so later launches skip this
        // branch.
        if (SharedPreferenceMethods.getDefaults("GCM_REGID", FBOneTimePassword.this) != null && !SharedPreferenceMethods.getDefaults("GCM_REGID", FBOneTimePassword.this).equals("")) {
            regId = SharedPreferenceMethods.getDefaults("GCM_REGID", FBOneTimePassword.this);
        } else {
            GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
            if (instance.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
                regId = GCMRegistrar.getRegistrationId(FBOneTimePassword.this);
                if (regId.equals("")) {
                    // Registration runs asynchronously, so regId stays empty for this screen and
                    // verifyOtp then sends an empty gcmregid. Nothing here writes GCM_REGID on
                    // this path.
                    GCMRegistrar.register(FBOneTimePassword.this, PushNotificationUtils.SENDER_ID);
                } else {
                    SharedPreferenceMethods.setDefaults("GCM_REGID", regId, FBOneTimePassword.this);
                }
            } else {
                // Without Play Services regId stays empty. The alert only informs the user, and
                // both buttons still work.
                showPlayServiceAlert();
            }
        }
        if (SharedPreferenceMethods.getDefaults("DEVICE_IMEI", FBOneTimePassword.this) != null && !SharedPreferenceMethods.getDefaults("DEVICE_IMEI", FBOneTimePassword.this).equals("")) {
            imeiNumber = SharedPreferenceMethods.getDefaults("DEVICE_IMEI", FBOneTimePassword.this);
        }
        // Only an exact match with the language_english resource picks the English strings. Any
        // other value, including the empty default, gets the _mal title and message.
        if (languageType.equals(getResources().getString(R.string.language_english))) {
            title = getResources().getString(R.string.verify_password_title);
            tv_otp_message.setText(getResources().getString(R.string.otp_change_info));
        } else {
            title = getResources().getString(R.string.verify_password_title_mal);
            tv_otp_message.setText(getResources().getString(R.string.otp_change_info_mal));
        }
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setElevation(0);
        //set fonts
        et_currentpass.setTypeface(tf_Roboto);
        btn_submit.setTypeface(tf_Roboto);
        btn_resend.setTypeface(tf_Roboto);
        tv_otp_message.setTypeface(tf_Roboto);
        // Submit validates the input and the network before posting. Without a network it opens
        // showAlert with resend set to false, so Retry calls verifyOtp.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPass = et_currentpass.getText().toString().trim();

                // With an empty OTP the field shows an error and takes focus. With an OTP typed
                // but an empty stored fb id, the click does nothing and shows no message.
                if (facebook_id.equals("") || currentPass.equals("")) {
                    if (currentPass.equals("")) {
                        et_currentpass.setError(Html.fromHtml("<font color='red'>" + "Please enter Current Password." + "</font>"));
                        et_currentpass.requestFocus();
                    }

                } else {
                    if (NetworkUtil.isNetworkAvailable(FBOneTimePassword.this)) {
                        verifyOtp();
                    } else {
                        showAlert(getResources().getString(R.string.alert_message_title), false);
                    }
                }
            }

        });
        btn_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPass = et_currentpass.getText().toString().trim();
                // Resend needs only a non-empty fb id and ignores the OTP field. Reading the field
                // into currentPass first still changes what a later verify would send.
                if (!facebook_id.equals("")) {
                    if (NetworkUtil.isNetworkAvailable(FBOneTimePassword.this)) {
                        Resending();
                    } else {
                        // Passes true so the alert's Retry calls Resending rather than verifyOtp.
                        showAlert(getResources().getString(R.string.alert_message_title), true);
                    }
                }
            }

        });
    }

    /**
     * The dialog has one OK button with no listener, so dismissing it changes no state.
     */
    private void showPlayServiceAlert() {
        AlertDialog.Builder builder= new AlertDialog.Builder(FBOneTimePassword.this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("GCM registration failed");
        builder.setMessage("Your device doesn't have Google Play Services installed and GCM id returned null. It is mandatory for OTP verification.") ;
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    /**
     * Shows a blocking progress dialog, then queues a POST to the verification link. Every
     * listener path dismisses the dialog if it is still showing before it reports a result.
     */
    public void verifyOtp()
    {
        progress = ProgressDialog.show(FBOneTimePassword.this, "", "Submitting OTP...Please wait");
        progress.setCanceledOnTouchOutside(false);
        // Back can cancel the dialog but does not cancel the queued request, so each listener
        // checks isShowing before dismissing.
        progress.setCancelable(true);
        progress.setIndeterminate(true);
        progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.custom_progress_background));
        StringRequest strReq = new StringRequest(Request.Method.POST,link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String otpResponse) {
                        try {
                            // A body that is not a JSON object throws JSONException here and
                            // reaches the catch that shows the generic server toast.
                            response = new JSONObject(otpResponse);
                            // Network state is checked again after the reply arrives. If it
                            // reports no network, the reply is discarded and the retry dialog
                            // opens for verify.
                            if (NetworkUtil.isNetworkAvailable(FBOneTimePassword.this)) {
                                if (response != null) {
                                    if (progress.isShowing()) {
                                        progress.dismiss();
                                    }
                                    // A reply without a status key is treated like a server
                                    // failure: a toast appears and focus returns to the OTP field.
                                    if (response.has("status")) {
                                        jsonResponse = response.getString("status");
                                        // Status is matched against four string resources, not
                                        // literals. A status that matches none of them dismisses
                                        // the dialog and shows nothing.
                                        if (jsonResponse.equals(getResources().getString(R.string.json_value_zero)))
                                        {
                                            Toast.makeText(getApplicationContext(), "OTP verified successfully.", Toast.LENGTH_LONG).show();
                                            // getString throws JSONException for any missing key.
                                            // That skips the later keys, the IS_LOGGED_IN and
                                            // IS_FACEBOOK_LOGIN flags and navigation. Keys stored
                                            // before the failing one are kept, so the saved
                                            // profile can end up partly written.
                                            SharedPreferenceMethods.setDefaults("USER_ID", response.getString("userid"), FBOneTimePassword.this);
                                            SharedPreferenceMethods.setDefaults("NAME", response.getString("name"), FBOneTimePassword.this);
                                            SharedPreferenceMethods.setDefaults("MOBILE", response.getString("mobile"), FBOneTimePassword.this);
                                            SharedPreferenceMethods.setDefaults("EMAIL", response.getString("email"), FBOneTimePassword.this);
                                            SharedPreferenceMethods.setDefaults("DISTRICT", response.getString("district"), FBOneTimePassword.this);
                                            SharedPreferenceMethods.setDefaults("LOCAL_BODY", response.getString("localbody"), FBOneTimePassword.this);
                                            SharedPreferenceMethods.setDefaults("LOCAL_BODY_TYPE", response.getString("localbodytype"), FBOneTimePassword.this);
                                            SharedPreferenceMethods.setDefaults("GENDER", response.getString("gender"), FBOneTimePassword.this);
                                            SharedPreferenceMethods.setDefaults("PINCODE", response.getString("pincode"), FBOneTimePassword.this);
                                            SharedPreferenceMethods.setDefaults("ADDRESS", response.getString("address"), FBOneTimePassword.this);
                                            SharedPreferenceMethods.setDefaults("EXPIRY_DATE", response.getString("expirydate"), FBOneTimePassword.this);
                                            SharedPreferenceMethods.setDefaults("LICENCE", response.getString("licence"), FBOneTimePassword.this);
                                            SharedPreferenceMethods.setDefaults("DOB", response.getString("DOB"), FBOneTimePassword.this);
                                            SharedPreferenceMethods.setDefaults("USER_TYPE3", response.getString("usertype3"), FBOneTimePassword.this);
                                            SharedPreferenceMethods.setDefaults("USER_TYPE2", response.getString("usertype2"), FBOneTimePassword.this);
                                            SharedPreferenceMethods.setDefaults("USER_TYPE1", response.getString("usertype1"), FBOneTimePassword.this);
                                            SharedPreferenceMethods.setDefaults("LAND_LINE_NO", response.getString("landLineNo"), FBOneTimePassword.this);
                                            SharedPreferenceMethods.setDefaults("FARMER_NO", response.getString("farmer_no"), FBOneTimePassword.this);
                                            SharedPreferenceMethods.setDefaults("AADDHAR", response.getString("aaddhar"), FBOneTimePassword.this);
                                            SharedPreferenceMethods.setDefaults("KRISHIBHAVAN", response.getString("krishibhavan"), FBOneTimePassword.this);
                                            SharedPreferenceMethods.setDefaults("FACEBOOK_ID", response.getString("fb_id"), FBOneTimePassword.this);
                                            SharedPreferenceMethods.setDefaults("CHECK_VALUE", response.getString("check_value"), FBOneTimePassword.this);
                                            SharedPreferenceMethods.setDefaults("BLOCK_PANCHAYATH", response.getString("blockpanchayath"), FBOneTimePassword.this);
                                            // Both login flags are written only after every
                                            // profile key above has been read, so a reply that
                                            // throws part way leaves them unset.
                                            SharedPreferenceMethods.setBoolean("IS_LOGGED_IN",true,FBOneTimePassword.this);
                                            SharedPreferenceMethods.setBoolean("IS_FACEBOOK_LOGIN",true,FBOneTimePassword.this);
                                            Intent intent = new Intent(FBOneTimePassword.this, HomeActivity.class);
                                            // CLEAR_TOP with NEW_TASK opens HomeActivity with any
                                            // activities above an existing instance removed, and
                                            // finish drops this screen from the back stack.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                            finish();
                                        } else if (jsonResponse.equals(getResources().getString(R.string.json_value_one)))
                                        {
                                            Toast.makeText(getApplicationContext(), "OTP verification failed.", Toast.LENGTH_LONG).show();
                                            et_currentpass.requestFocus();
                                        } else if (jsonResponse.equals(getResources().getString(R.string.json_value_two)))
                                        {
                                            Toast.makeText(getApplicationContext(), "Incorrect OTP.", Toast.LENGTH_LONG).show();
                                            et_currentpass.requestFocus();
                                        } else if (jsonResponse.equals(getResources().getString(R.string.json_value_three)))
                                        {
                                            Toast.makeText(getApplicationContext(), "OTP verification failed.", Toast.LENGTH_LONG).show();
                                            et_currentpass.requestFocus();
                                        }
                                    }
                                    else
                                    {
                                        // Reached only when the JSON parsed but had no status key.
                                        et_currentpass.requestFocus();
                                        Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (progress.isShowing()) {
                                        progress.dismiss();
                                    }
                                    et_currentpass.requestFocus();
                                    Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
                                }

                            }else {
                                // The progress dialog has to be dismissed before showAlert, or
                                // both would stay on screen.
                                if (progress.isShowing()) {
                                    progress.dismiss();
                                }
                                showAlert(getResources().getString(R.string.alert_message_title), false);
                            }
                        } catch (JSONException e) {
                            // Catches unparsable bodies and missing profile keys alike, so each of
                            // them ends in the same generic toast with no detail shown.
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley calls this for timeouts, HTTP error codes and connection
                        // failures. Verify then shows a toast only, with no retry dialog.
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("fb_id", facebook_id);
                params.put("otp", currentPass);
                params.put("gcmregid", regId);
                params.put("imei_number", imeiNumber);
                // app_number and fcm_flag are fixed values sent with every verify request.
                params.put("app_number", "3");
                params.put("fcm_flag", "1");

                return params;
            }
        };

        // No retry policy is set here, so verify uses the queue's default Volley timeout and
        // retries, unlike Resending.
        RequestQueueClass.getInstance(getApplicationContext()).addToRequestQueue(strReq);
    }

    /**
     * Mirrors verifyOtp but posts to the resend link. Its status handling uses literals, and it
     * sends no OTP.
     */
    public void Resending()
    {
        // This uses the same progress field as verifyOtp, so verify and resend running at
        // once share one dialog reference.
        progress = ProgressDialog.show(FBOneTimePassword.this, "", "Requesting OTP...Please wait");
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(true);
        progress.setIndeterminate(true);
        progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.custom_progress_background));
        StringRequest strReq = new StringRequest(Request.Method.POST,link_resend,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String otpresponse) {
                        try {
                            response = new JSONObject(otpresponse);
                            if (NetworkUtil.isNetworkAvailable(FBOneTimePassword.this)) {
                                if (response != null) {
                                    if (progress.isShowing()) {
                                        progress.dismiss();
                                    }
                                    if (response.has("status")) {
                                        jsonResponse = response.getString("status");
                                        // Only the literals 0 and 1 get a toast. Any other status
                                        // dismisses the dialog silently.
                                        if (jsonResponse.equals("0"))
                                        {
                                            Toast.makeText(getApplicationContext(), "New OTP has been sent to your mobile.", Toast.LENGTH_LONG).show();
                                        } else if (jsonResponse.equals("1"))
                                        {
                                            Toast.makeText(getApplicationContext(), "Otp resend failed.", Toast.LENGTH_LONG).show();
                                            et_currentpass.requestFocus();
                                        }
                                    }
                                    else
                                    {
                                        et_currentpass.requestFocus();
                                        Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (progress.isShowing()) {
                                        progress.dismiss();
                                    }
                                    et_currentpass.requestFocus();
                                    Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
                                }

                            }else {
                                if (progress.isShowing()) {
                                    progress.dismiss();
                                }
                                // Passes true so Retry repeats the resend, not the verification.
                                showAlert(getResources().getString(R.string.alert_message_title), true);
                            }
                        } catch (JSONException e) {
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The status stored at login decides the identifier. With 3 it sends fb_id, with 2
                // it sends mobile, and with any other value only app_number is posted.
                if(facebook_status_response.equals("3")){
                    params.put("fb_id", facebook_id);
                }else if(facebook_status_response.equals("2")){
                    params.put("mobile", mobile_number);
                }
                params.put("app_number", "3");

                return params;
            }
        };
        // DefaultRetryPolicy takes the timeout in milliseconds, the retry count and the backoff
        // multiplier. The first attempt waits 360000 ms, and the single retry grows the timeout by
        // 360000 × 1.0 to 720000 ms.
        strReq.setRetryPolicy ( new DefaultRetryPolicy ( 360000, 1, 1.0f ) );
        RequestQueueClass.getInstance(getApplicationContext()).addToRequestQueue(strReq);
    }
    /**
     * The dialog's Retry button calls Resending when a resend opened it, otherwise verifyOtp.
     * Quit finishes the activity.
     */
    void showAlert(String message, final boolean resend) {
        // Cancelable, so tapping outside or pressing back closes it with no callback. The user
        // stays on the OTP screen and no request is started.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .content(message)
                .contentColor(getResources().getColor(R.color.text_color_faded))
                .positiveText(R.string.retry)
                .negativeText(R.string.quit)
                .cancelable(true)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        // Network availability is checked again before retrying. If there is still
                        // no network, a fresh copy of this dialog opens with the same resend flag,
                        // so Retry can repeat until a connection appears.
                        if (NetworkUtil.isNetworkAvailable(FBOneTimePassword.this)) {
                            if (resend) {
                                Resending();
                            } else {
                                verifyOtp();
                            }
                        }else {
                            dialog.dismiss();
                            showAlert(getResources().getString(R.string.alert_message_title), resend);
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .build();
        // Moves the dialog to the bottom of the screen with a 2-pixel vertical offset from the
        // edge.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.y = 2;
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // show can throw BadTokenException when the activity's window is no longer valid, for
        // example after it finished while a request was pending. The dialog is then silently not
        // shown.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
    }
    @Override
    public void onBackPressed() {
        // The default back handling already finishes this activity, and the extra finish call
        // leaves the result unchanged.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // activityStart here and activityStop in onStop bracket each visible period for analytics,
        // so the two calls have to stay paired in these lifecycle methods.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
}
