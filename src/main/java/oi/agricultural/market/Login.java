/*
 * Runs the sign-in screen: username and password login, a forgot-password request by mobile
 * number, and Facebook sign-in followed by a server check and, when the server asks, a mobile
 * verification step. Each server call posts form fields with Volley to a fixed web-service URL,
 * parses the JSON reply's status string, and on success copies the user's profile into shared
 * preferences before opening the next screen. The int flag records which request ran last, so the
 * shared retry dialog in showAlert can repeat it, and the mobile-number dialog reads flag to
 * choose between forgot password and Facebook verification. The device id, push registration id
 * and app version are gathered in onCreate and sent with the login requests.
 */
package oi.agricultural.market;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.afollestad.materialdialogs.internal.ThemeSingleton;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;
import com.google.firebase.FirebaseApp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import oi.agricultural.interfaces.ConstantStrings;
import oi.agricultural.interfaces.RequestQueueClass;
import oi.agricultural.interfaces.SharedPreferenceMethods;
import oi.agricultural.interfaces.Utils;
import oi.agricultural.utils.NetworkUtil;
import oi.agricultural.webservice.WebServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request inputs and replies live in fields shared by the click listeners, the Volley callbacks
 * and the retry dialog. A request built later reads whatever those fields hold at the moment
 * Volley asks for its parameters.
 */
public class Login extends AppCompatActivity {
    Context context = this;
    EditText et_username;
    public EditText et_password;
    Button bt_login;
    TextView tv_register;
    TextView tv_forgot_password;
    ImageView ib_facebook;
    Typeface tf_Roboto,tf_Chandrika;
    /**
     * mobile is filled by the mobile-number dialog's text watcher and read by
     * requestForgotPassword and mobileVerification. It is empty whenever the typed text fails
     * sMobilepattern.
     */
    String fontRoboto,fontChandrika,mobile,userName,forgotpasswordlink,mobileVerificationLink,appVersionCode;
    // 0 = normal login, 1 = forgot password, 2 = facebook login, 3 = facebook mobile verification
    int flag;
    String languageType;
    /**
     * imeiNumber stays empty until it is read from preferences or from the device after
     * READ_PHONE_STATE is granted. gender keeps its initial value unless assigned elsewhere, and
     * the Facebook paths store or fall back to it as-is.
     */
    String gender = "",password,status,userStatus,forgotjsonResponse,fbId,jsonResponse,imeiNumber = "";
    String link;
    /**
     * Activity-owned queue used by checkFacebookUser and mobileVerification; loginUser and
     * requestForgotPassword go through the RequestQueueClass singleton instead.
     */
    RequestQueue queue;
    /**
     * Assigned only when the Facebook button is tapped, so it is null before that;
     * onActivityResult depends on its catch for that case.
     */
    private CallbackManager callbackManager;
    /**
     * Parsed replies. The request listeners must write Login.this.response because their own
     * String parameter is also named response and hides this field.
     */
    JSONObject response,mobileVerificationResponse,forgotresponse;
    private ProgressDialog progress;
    /**
     * Request codes passed to requestPermissions. onRequestPermissionsResult has a branch for the
     * phone-state code, and results for the SMS code reach no branch there.
     */
    final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1,MY_PERMISSIONS_REQUEST_READ_SMS = 2;
    Intent intent;
    String name;
    String fbEmail = "";
    StringRequest jsonNormalLogin;
    /**
     * An optional leading plus followed by 10 to 13 digits, matched against the whole string by
     * String.matches. For example, 0123456789 passes with ten digits, while 12345 fails, and a
     * space anywhere fails.
     */
    public static String sMobilepattern = "[+]?[0-9]{10,13}";
    EditText mobileInput;
    /**
     * regId comes from preferences or from GCM registration in onCreate and is sent as gcmregid;
     * type is read from preferences in onCreate.
     */
    String regId = "",type="";
    /**
     * NONE is the only constant, so handlePendingAction's switch has one case and the saved
     * instance state can only carry NONE.
     */
    enum PendingAction {
        NONE
    }
    private PendingAction pendingAction = PendingAction.NONE;
    /**
     * Bundle key under which onSaveInstanceState stores pendingAction's name, and under which the
     * Facebook click handler reads it back.
     */
    private final String PENDING_ACTION_BUNDLE_KEY ="com.facebook.samples.hellofacebook:PendingAction";
    /**
     * Replaced with a new tracker on each Facebook tap; each tracker calls handlePendingAction
     * when the current Facebook profile changes.
     */
    public ProfileTracker profileTracker;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK and Firebase are initialised before the layout is set, and before the
        // Facebook click handler uses LoginManager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        FirebaseApp.initializeApp(this);
        setContentView(R.layout.login);
        et_username = (EditText) findViewById(R.id.et_user_id);
        et_password = (EditText) findViewById(R.id.et_password);
        bt_login = (Button) findViewById(R.id.login_button);
        tv_register = (TextView) findViewById(R.id.tv_signup);
        tv_forgot_password = (TextView)findViewById(R.id.tv_forgot_password);
        ib_facebook = (ImageView)findViewById(R.id.ib_login_facebookicon);
        queue= Volley.newRequestQueue(this);
        link = WebServiceConstants.LOGIN_URL;
        forgotpasswordlink = WebServiceConstants.FORGOTPASSWORD_URL;
        fontRoboto = "Roboto.ttf";
        fontChandrika = "Chandrika.TTF";

        tf_Roboto = Typeface.createFromAsset(getResources().getAssets(), fontRoboto);
        tf_Chandrika = Typeface.createFromAsset(getResources().getAssets(), fontChandrika);
        // The saved language picks the hint and label strings below. Any value other than the
        // Malayalam resource falls back to the English strings.
        languageType =SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE",Login.this);
        getSupportActionBar().hide();

        type =(SharedPreferenceMethods.getDefaults("TYPE", this));
        mobileVerificationLink = WebServiceConstants.FACEBOOK_MOBILE_VERIFICATION;

        if(languageType.equals(getResources().getString(R.string.language_malayalam))){
            et_username.setHint(getResources().getString(R.string.login_id_mal));
            et_password.setHint(getResources().getString(R.string.password_mal));
            bt_login.setText(getResources().getString(R.string.login_title_mal));
            tv_forgot_password.setText(getResources().getString(R.string.forgot_password_mal));
            tv_register.setText(getResources().getString(R.string.signup_click_action_mal));
        }else{
            et_username.setHint(getResources().getString(R.string.login_id));
            et_password.setHint(getResources().getString(R.string.password));
            bt_login.setText(getResources().getString(R.string.login_title));
            tv_forgot_password.setText(getResources().getString(R.string.forgot_password));
            tv_register.setText(getResources().getString(R.string.signup_click_action));

        }
        // The device id is read once and cached under DEVICE_IMEI, so later launches reuse it
        // without checking the permission. With no cache and no permission, imeiNumber stays empty
        // until onRequestPermissionsResult fills it.
        if(SharedPreferenceMethods.getDefaults("DEVICE_IMEI",this)!=null&&!SharedPreferenceMethods.getDefaults("DEVICE_IMEI",this).equals("")){
            imeiNumber = SharedPreferenceMethods.getDefaults("DEVICE_IMEI",this);
        }else {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imeiNumber = Utils.getImei(Login.this);
                SharedPreferenceMethods.setDefaults("DEVICE_IMEI",imeiNumber,this);
            }
        }

        et_username.setTypeface(tf_Roboto);
        et_password.setTypeface(tf_Roboto);
        bt_login.setTypeface(tf_Roboto);
        tv_register.setTypeface(tf_Roboto);
        tv_forgot_password.setTypeface(tf_Roboto);
        et_username.requestFocus();

        // A remembered USER_NAME, saved after a successful normal login, is prefilled. Focus then
        // moves to the password field.
        if (SharedPreferenceMethods.getDefaults("USER_NAME", this) != null && !SharedPreferenceMethods.getDefaults("USER_NAME", this).equals("")) {
            et_username.setText(SharedPreferenceMethods.getDefaults("USER_NAME", this));
            et_password.requestFocus();
        }
        //GCM Registration
        if(SharedPreferenceMethods.getDefaults("GCM_REGID",this)!=null&&!SharedPreferenceMethods.getDefaults("GCM_REGID",this).equals("")){
            regId = SharedPreferenceMethods.getDefaults("GCM_REGID",this);
        }else{
            regId = GCMRegistrar.getRegistrationId(this);
            if(regId.equals("")){
                GCMRegistrar.checkDevice(this);
                GCMRegistrar.checkManifest(this);
                GCMRegistrar.register(this, PushNotificationUtils.SENDER_ID);
                regId = GCMRegistrar.getRegistrationId(this);
            }else{
                SharedPreferenceMethods.setDefaults("GCM_REGID",regId,this);
            }
        }
        // Sent with the Facebook check only; loginUser sends the version name resource instead.
        appVersionCode = getResources().getString(R.string.text_version_code);

        // Asked at screen start. The result for this request code has no branch in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            checkSmsPermission();
        }

        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens registration and finishes this screen, so it is removed from the back
                // stack.
                Intent regIntent = new Intent(Login.this, Registration.class);
                startActivity(regIntent);
                finish();
            }
        });

        tv_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // flag 1 makes the mobile dialog's Submit and showAlert's Retry run
                // requestForgotPassword.
                flag = 1;
                initiatePopupWindow();
            }
        });

        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without READ_PHONE_STATE a tap only starts the permission request. The user must
                // tap again after granting, because onRequestPermissionsResult does not resume the
                // login.
                if (ContextCompat.checkSelfPermission(Login.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    checkPermission();
                }else{
                    // flag is set before validation so that a later Retry repeats a normal login.
                    // Both inputs are trimmed, so a password of only spaces counts as empty.
                    flag = 0;
                    userName = et_username.getText().toString().trim();
                    password = et_password.getText().toString().trim();
                    // There are four outcomes. If both fields are empty, both are marked; if both
                    // are filled, the request is sent when a network is available; otherwise the
                    // one empty field is marked and focused.
                    if (userName.equals("") && password.equals("")) {
                        et_username.setError(Html.fromHtml("<font color='red'>Please enter Email ID/ Mobile No.</font>"));
                        et_password.setError(Html.fromHtml("<font color='red'>Please enter Password</font>"));
                        et_username.requestFocus();
                    } else if (!userName.equals("") && !password.equals("")) {
                        if(NetworkUtil.isNetworkAvailable(Login.this)) {
                            // If the network drops later, showAlert's Retry calls loginUser again
                            // because flag is still 0.
                            loginUser();
                        }else{
                            showAlert(getResources().getString(R.string.alert_message_title));
                        }
                    } else if (userName.equals("")) {
                        et_username.setError(Html.fromHtml("<font color='red'>Please enter Email ID/ Mobile No.</font>"));
                        et_username.requestFocus();
                    } else if (password.equals("")) {
                        et_password.setError(Html.fromHtml("<font color='red'>Please enter Password</font>"));
                        et_password.requestFocus();
                    }
                }
            }
        });
        ib_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same permission gate as the login button: without READ_PHONE_STATE the tap only
                // requests it.
                if (ContextCompat.checkSelfPermission(Login.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    checkPermission();
                }else{
                    // The login is started first, and the callback manager and callback are
                    // registered right after. The result arrives later through onActivityResult,
                    // which forwards it to callbackManager.
                    LoginManager.getInstance().logInWithReadPermissions(Login.this, Arrays.asList("public_profile", "user_friends", "email"));
                    callbackManager = CallbackManager.Factory.create();
                    LoginManager.getInstance().registerCallback(callbackManager,
                            new FacebookCallback<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult loginResult) {
                                    // After a successful Facebook login, a Graph me request asks
                                    // for id, name, email and gender. Its callback reads only id
                                    // and name.
                                    GraphRequest request = GraphRequest.newMeRequest(
                                            AccessToken.getCurrentAccessToken(),
                                            new GraphRequest.GraphJSONObjectCallback() {

                                                @Override
                                                public void onCompleted(
                                                        JSONObject object,
                                                        GraphResponse response) {
                                                    try {
                                                        fbId = object.getString("id");
                                                        name = object.getString("name");
                                                        // flag 2 lets showAlert's Retry rerun
                                                        // checkFacebookUser.
                                                        flag = 2;
                                                        if (NetworkUtil.isNetworkAvailable(Login.this)) {
                                                            // checkFacebookUser shows a ProgressDialog, so it is
                                                            // posted to the UI thread.
                                                            Login.this.runOnUiThread(new Runnable() {
                                                                public void run() {
                                                                    checkFacebookUser();
                                                                }
                                                            });
                                                        }else{
                                                            // Inside this callback the no-argument showAlert
                                                            // resolves to the FacebookCallback's own method. It
                                                            // shows the cancelled and permission dialog, not the
                                                            // activity's retry dialog.
                                                            showAlert();
                                                        }

                                                    } catch (final JSONException e) {
                                                        e.printStackTrace();

                                                    } catch (final Exception e) {
                                                        e.printStackTrace();

                                                    }
                                                }
                                            });

                                    // The fields parameter limits the Graph reply to these four
                                    // keys. executeAsync returns at once, and the callback above
                                    // runs when the reply arrives.
                                    Bundle parameters = new Bundle();
                                    parameters.putString("fields", "id,name,email,gender");
                                    request.setParameters(parameters);
                                    request.executeAsync();
                                }

                                @Override
                                public void onCancel() {

                                    // The dialog appears only when pendingAction is not NONE, and
                                    // pendingAction is reset after it is shown.
                                    if (pendingAction != PendingAction.NONE) {
                                        showAlert();
                                        pendingAction = PendingAction.NONE;
                                    }

                                }

                                @Override
                                public void onError(FacebookException exception) {
                                    // Every Facebook error is shown as a toast; the extra dialog
                                    // also needs a pending action and an authorization exception.
                                    Toast.makeText(getApplicationContext(), exception.toString(), Toast.LENGTH_SHORT).show();
                                    if (pendingAction != PendingAction.NONE &&
                                            exception instanceof FacebookAuthorizationException) {
                                        showAlert();
                                        pendingAction = PendingAction.NONE;
                                    }

                                }

                                // Single OK button with no listener, so OK just closes the dialog.
                                private void showAlert() {
                                    new AlertDialog.Builder(Login.this)
                                            .setTitle(R.string.cancelled)
                                            .setMessage(R.string.permission_not_granted)
                                            .setPositiveButton(R.string.ok, null)
                                            .show();
                                }
                            });
                    // savedInstanceState is onCreate's argument, captured by this listener. When
                    // the activity was recreated, pendingAction is rebuilt from the name saved by
                    // onSaveInstanceState.
                    if (savedInstanceState != null) {
                        String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
                        pendingAction = PendingAction.valueOf(name);
                    }
                    // A new tracker is built on every tap, and the field keeps the latest one.
                    profileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(
                                Profile oldProfile,
                                Profile currentProfile) {
                            handlePendingAction();
                        }
                    };
                }
            }
        });
    }

    /**
     * pendingAction is cleared before its previous value is acted on, so an action handled here is
     * not handled twice; NONE needs no work.
     */
    private void handlePendingAction() {
        PendingAction previouslyPendingAction = pendingAction;
        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case NONE:
                break;

        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the enum's name so the Facebook click handler can rebuild it with
        // PendingAction.valueOf.
        outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Hands the activity result to the Facebook SDK so the LoginManager callback fires. Before
        // the Facebook button is used, callbackManager is null and the catch below absorbs the
        // exception.
        super.onActivityResult(requestCode, resultCode, data);
        try {

            callbackManager.onActivityResult(requestCode, resultCode, data);
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //check facebook user by sending facebook id
    public void checkFacebookUser() {
        // The listeners read the progress field when the reply arrives, so they dismiss whichever
        // dialog was shown last by any of the request methods.
        progress = ProgressDialog.show(this, "", "Loading details...Please wait");
        progress.setCanceledOnTouchOutside(false);
        // Back can cancel the dialog, but nothing cancels the queued request, so its listeners
        // still run.
        progress.setCancelable(true);
        progress.setIndeterminate(true);
        progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.custom_progress_background));
        // Posts the Facebook id with device and app details; the reply's status string picks the
        // next screen.
        StringRequest jsonReq = new StringRequest(Request.Method.POST, WebServiceConstants.FACEBOOK_CHECK_USER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Login.this.response = new JSONObject(response);
                    // Network availability is checked again once a reply arrives. Without a
                    // network the retry dialog is shown instead of handling the status.
                    if (NetworkUtil.isNetworkAvailable(Login.this)) {
                        if (Login.this.response != null) {
                            if (progress.isShowing())
                                progress.dismiss();
                            if(Login.this.response.has("status")) {
                                jsonResponse = Login.this.response.getString("status");
                                // Handled status strings are 0 (signed in), 2 (a mobile number is
                                // needed), 3 (OTP is needed) and 4 (failed). Any other status only
                                // dismisses the progress dialog.
                                switch (jsonResponse) {
                                    case "0":
                                        Toast.makeText(getApplicationContext(), "Signed in successfully.", Toast.LENGTH_LONG).show();
                                        // Each getString throws JSONException when its key is
                                        // missing. That stops the copying part-way, keeps the keys
                                        // already written, and the outer catch shows the
                                        // connection toast.
                                        SharedPreferenceMethods.setDefaults("USER_ID", Login.this.response.getString("userid"), Login.this);
                                        SharedPreferenceMethods.setDefaults("NAME", Login.this.response.getString("name"), Login.this);
                                        SharedPreferenceMethods.setDefaults("EMAIL", Login.this.response.getString("email"), Login.this);
                                        SharedPreferenceMethods.setDefaults("MOBILE", Login.this.response.getString("mobile"), Login.this);
                                        SharedPreferenceMethods.setDefaults("DISTRICT", Login.this.response.getString("district"), Login.this);
                                        SharedPreferenceMethods.setDefaults("LOCAL_BODY", Login.this.response.getString("localbody"), Login.this);
                                        SharedPreferenceMethods.setDefaults("LOCAL_BODY_TYPE", Login.this.response.getString("localbodytype"), Login.this);
                                        SharedPreferenceMethods.setDefaults("ADDRESS", Login.this.response.getString("address"), Login.this);
                                        SharedPreferenceMethods.setDefaults("PINCODE", Login.this.response.getString("pincode"), Login.this);
                                        // Only GENDER uses optString here, falling back to the
                                        // gender field when the reply lacks the key.
                                        SharedPreferenceMethods.setDefaults("GENDER", Login.this.response.optString("gender", gender), Login.this);
                                        SharedPreferenceMethods.setDefaults("DOB", Login.this.response.getString("DOB"), Login.this);
                                        SharedPreferenceMethods.setDefaults("LICENCE", Login.this.response.getString("licence"), Login.this);
                                        SharedPreferenceMethods.setDefaults("EXPIRY_DATE", Login.this.response.getString("expirydate"), Login.this);
                                        SharedPreferenceMethods.setDefaults("USER_TYPE3", Login.this.response.getString("usertype3"), Login.this);
                                        SharedPreferenceMethods.setDefaults("USER_TYPE2", Login.this.response.getString("usertype2"), Login.this);
                                        SharedPreferenceMethods.setDefaults("USER_TYPE1", Login.this.response.getString("usertype1"), Login.this);
                                        SharedPreferenceMethods.setDefaults("LAND_LINE_NO", Login.this.response.getString("landLineNo"), Login.this);
                                        SharedPreferenceMethods.setDefaults("FARMER_NO", Login.this.response.getString("farmer_no"), Login.this);
                                        SharedPreferenceMethods.setDefaults("AADDHAR", Login.this.response.getString("aaddhar"), Login.this);
                                        SharedPreferenceMethods.setDefaults("KRISHIBHAVAN", Login.this.response.getString("krishibhavan"), Login.this);
                                        SharedPreferenceMethods.setDefaults("FACEBOOK_ID", fbId, Login.this);
                                        SharedPreferenceMethods.setDefaults("CHECK_VALUE", Login.this.response.getString("check_value"), Login.this);
                                        // Both login flags are set after all profile keys, just
                                        // before HomeActivity starts with FLAG_ACTIVITY_CLEAR_TOP.
                                        SharedPreferenceMethods.setBoolean("IS_LOGGED_IN", true, Login.this);
                                        SharedPreferenceMethods.setBoolean("IS_FACEBOOK_LOGIN", true, Login.this);
                                        intent = new Intent(Login.this, HomeActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                        finish();
                                        break;
                                    case "2":
                                        // The Facebook details are stored, and flag 3 switches the
                                        // mobile dialog's Submit to mobileVerification. Cancel in
                                        // that dialog removes GENDER, EMAIL and NAME again.
                                        SharedPreferenceMethods.setDefaults("FACEBOOK_ID", fbId, Login.this);
                                        SharedPreferenceMethods.setDefaults("GENDER", gender, Login.this);
                                        SharedPreferenceMethods.setDefaults("EMAIL", fbEmail, Login.this);
                                        SharedPreferenceMethods.setDefaults("NAME", name, Login.this);
                                        flag = 3;
                                        initiatePopupWindow();
                                        break;
                                    case "3":
                                        SharedPreferenceMethods.setDefaults("FACEBOOK_ID", fbId,Login.this);
                                        // FB_STATUS_RESPONSE is stored as 3 here;
                                        // mobileVerification's status 1 branch stores 2 before
                                        // opening the same OTP screen.
                                        SharedPreferenceMethods.setDefaults("FB_STATUS_RESPONSE", "3", Login.this);
                                        Toast.makeText(getApplicationContext(), "OTP verification required.", Toast.LENGTH_LONG).show();
                                        Intent otpIntent = new Intent(Login.this, FBOneTimePassword.class);
                                        otpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(otpIntent);
                                        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                        finish();
                                        break;
                                    case "4":
                                        Toast.makeText(getApplicationContext(), "Facebook login failed.", Toast.LENGTH_LONG).show();
                                        break;
                                }
                            }else {
                                // A reply without a status key is reported like a server failure.
                                Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progress.isShowing())
                                progress.dismiss();
                            Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        if (progress.isShowing())
                            progress.dismiss();
                        showAlert(getResources().getString(R.string.alert_message_title));
                    }
                } catch (JSONException e) {
                    if (progress.isShowing())
                        progress.dismiss();
                    Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime",
                            Toast.LENGTH_SHORT).show();
                }
                catch (Exception e){
                    if (progress.isShowing())
                        progress.dismiss();
                    Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (progress.isShowing())
                    progress.dismiss();
                Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime",
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("fb_id", fbId);
                params.put("fb_email_id",fbEmail);
                params.put("gcmregid", regId);
                params.put("app_version", appVersionCode);
                params.put("imei_number",imeiNumber);
                params.put("notification_status", "0");
                params.put("app_number","3");
                params.put("fcm_flag","1");
                return params;
            }

        };

        // 360000 ms gives a six-minute initial timeout per attempt, with Volley's default retry
        // count and backoff multiplier.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(360000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonReq);
    }

    /**
     * Writes the given text into the password field. Any exception is discarded, so a caller gets
     * no signal of failure.
     */
    public void receivedSMS(String message) {
        try {
            et_password.setText(message);
        }catch (Exception e){

        }
    }

    /**
     * Does nothing when RECEIVE_SMS is already granted. When the system says a rationale should be
     * shown, the explanation dialog comes first and its OK button makes the request; otherwise the
     * request is sent straight away.
     */
    private void checkSmsPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECEIVE_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.RECEIVE_SMS)) {
                showSmsMessageOKCancel("You should allow application to access Recieve SMS and manage OTP.");
                return;
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECEIVE_SMS},
                    MY_PERMISSIONS_REQUEST_READ_SMS);
        }
    }

    /**
     * Cancel only closes the dialog, leaving the permission ungranted. A BadTokenException from
     * show is ignored, so showing this dialog over a window that is gone does not crash the
     * screen.
     */
    private void showSmsMessageOKCancel(String message) {
        com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .content(message)
                .positiveText(getResources().getString(R.string.string_ok))
                .negativeText(getResources().getString(R.string.cancel))
                .callback(new com.afollestad.materialdialogs.MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(Login.this,
                                new String[]{Manifest.permission.RECEIVE_SMS},
                                MY_PERMISSIONS_REQUEST_READ_SMS);
                    }

                    @Override
                    public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                }).build();
        try {
            dialog.show();
        } catch (android.view.WindowManager.BadTokenException e) {

        }
    }

    //check Read Phone State permission
    public void checkPermission() {
        // Same pattern as checkSmsPermission, for READ_PHONE_STATE. The grant is handled in
        // onRequestPermissionsResult, which reads and caches the device id.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_PHONE_STATE)) {
                showMessageOKCancel("You should allow application to access device id(security reasons) and manage phone calls.");
                return;
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        }
    }

    private void showMessageOKCancel(String message) {
        // Same dialog as showSmsMessageOKCancel, but OK requests READ_PHONE_STATE with the
        // phone-state request code.
        com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .content(message)
                .positiveText(getResources().getString(R.string.string_ok))
                .negativeText(getResources().getString(R.string.cancel))
                .callback(new com.afollestad.materialdialogs.MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(Login.this,
                                new String[]{Manifest.permission.READ_PHONE_STATE},
                                MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                    }

                    @Override
                    public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                }).build();
        try {
            dialog.show();
        } catch (android.view.WindowManager.BadTokenException e) {

        }
    }


    /**
     * Sends the userName and password captured by the login button listener. The reply's status
     * and user_status choose between home, OTP, an unverified-email message and an
     * invalid-credentials message.
     */
    public void loginUser() {
        progress = ProgressDialog.show(this, "", "Signing in...Please wait");
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(true);
        progress.setIndeterminate(true);
        progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.custom_progress_background));
        // Kept in a field and sent through the RequestQueueClass singleton. No retry policy is
        // set, so Volley's default applies.
        jsonNormalLogin = new StringRequest(Request.Method.POST, link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    Login.this.response = new JSONObject(response);
                    if(NetworkUtil.isNetworkAvailable(Login.this)) {
                        if (Login.this.response != null) {
                            if (Login.this.response.has("status")) {

                                // status and user_status are read in their own try. When a key is
                                // missing, the exception is printed and that field keeps its
                                // earlier value, which is null before the first reply; a null
                                // status then fails in the comparison and reaches the outer catch.
                                try {
                                    status = Login.this.response.getString("status");
                                    userStatus = Login.this.response.getString("user_status");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (progress.isShowing())
                                    progress.dismiss();
                                // Status values are compared with the json_value string resources,
                                // not with literals.
                                if (status.equals(getResources().getString(R.string.json_value_zero))) {
                                    Toast.makeText(Login.this, ConstantStrings.LOGIN_SUCCESS, Toast.LENGTH_LONG).show();
                                    // The password field is cleared, and the username is
                                    // remembered so onCreate can prefill it on the next visit.
                                    et_password.setText("");
                                    SharedPreferenceMethods.setDefaults("USER_NAME", userName,Login.this);
                                    SharedPreferenceMethods.setDefaults("USER_ID", Login.this.response.getString("userid"), Login.this);
                                    SharedPreferenceMethods.setDefaults("NAME", Login.this.response.getString("name"), Login.this);
                                    SharedPreferenceMethods.setDefaults("MOBILE", Login.this.response.getString("mobile"), Login.this);
                                    SharedPreferenceMethods.setDefaults("EMAIL", Login.this.response.getString("email"), Login.this);
                                    SharedPreferenceMethods.setDefaults("DISTRICT", Login.this.response.getString("district"), Login.this);
                                    SharedPreferenceMethods.setDefaults("LOCAL_BODY", Login.this.response.getString("localbody"), Login.this);
                                    SharedPreferenceMethods.setDefaults("LOCAL_BODY_TYPE", Login.this.response.getString("localbodytype"), Login.this);
                                    SharedPreferenceMethods.setDefaults("USER_TYPE3", Login.this.response.getString("usertype3"),Login.this);
                                    SharedPreferenceMethods.setDefaults("USER_TYPE2", Login.this.response.getString("usertype2"), Login.this);
                                    SharedPreferenceMethods.setDefaults("USER_TYPE1", Login.this.response.getString("usertype1"), Login.this);
                                    SharedPreferenceMethods.setDefaults("EXPIRY_DATE", Login.this.response.getString("expirydate"), Login.this);
                                    SharedPreferenceMethods.setDefaults("LICENCE", Login.this.response.getString("licence"), Login.this);
                                    SharedPreferenceMethods.setDefaults("DOB", Login.this.response.getString("DOB"), Login.this);
                                    SharedPreferenceMethods.setDefaults("GENDER", Login.this.response.getString("gender"), Login.this);
                                    SharedPreferenceMethods.setDefaults("PINCODE", Login.this.response.getString("pincode"), Login.this);
                                    SharedPreferenceMethods.setDefaults("ADDRESS", Login.this.response.getString("address"), Login.this);
                                    SharedPreferenceMethods.setDefaults("LAND_LINE_NO", Login.this.response.getString("landLineNo"), Login.this);
                                    SharedPreferenceMethods.setDefaults("FARMER_NO", Login.this.response.getString("farmer_no"), Login.this);
                                    SharedPreferenceMethods.setDefaults("AADDHAR", Login.this.response.getString("aaddhar"), Login.this);
                                    SharedPreferenceMethods.setDefaults("EMAIL_VERIFIED",Login.this.response.getString("email_verified"), Login.this);
                                    SharedPreferenceMethods.setBoolean("IS_LOGGED_IN", true, Login.this);
                                    SharedPreferenceMethods.setDefaults("CHECK_VALUE", Login.this.response.getString("check_value"), Login.this);
                                     // If user_status equals json_value_one, HomeActivity opens;
                                     // if it equals json_value_zero, OneTimePassword opens; both
                                     // set FROM_SPLASH. Any other user_status leaves the user here
                                     // with IS_LOGGED_IN already set to true.
                                     if(userStatus.equals(getResources().getString(R.string.json_value_one))) {
                                            SharedPreferenceMethods.setBoolean("FROM_SPLASH",true,Login.this);
                                            Intent regIntent = new Intent(Login.this, HomeActivity.class);
                                            startActivity(regIntent);
                                            finish();
                                    }else if(userStatus.equals(getResources().getString(R.string.json_value_zero))){
                                            SharedPreferenceMethods.setBoolean("FROM_SPLASH",true,Login.this);
                                            Intent regIntent = new Intent(Login.this, OneTimePassword.class);
                                            startActivity(regIntent);
                                            finish();
                                    }
                                } else if(status.equals(getResources().getString(R.string.json_value_one))){
                                    Toast.makeText(Login.this, ConstantStrings.EMAIL_NOT_VERIFIED, Toast.LENGTH_LONG).show();
                                    et_username.setText("");
                                    et_password.setText("");
                                    et_username.requestFocus();
                                }else if(status.equals(getResources().getString(R.string.json_value_two))){
                                    Toast.makeText(Login.this, ConstantStrings.INVALID_LOGIN_CREDENTIALS, Toast.LENGTH_LONG).show();
                                    et_password.setText("");
                                    et_password.requestFocus();
                                }
                            }
                        } else {
                            // A null reply object is handled like a server failure, and focus
                            // returns to the username.
                            if(progress.isShowing())
                                progress.dismiss();
                            et_username.requestFocus();
                            Toast.makeText(Login.this, "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        if(progress.isShowing())
                            progress.dismiss();
                        showAlert(getResources().getString(R.string.alert_message_title));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if(progress.isShowing())
                        progress.dismiss();
                    Toast.makeText(Login.this, "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (progress.isShowing())
                    progress.dismiss();
                Toast.makeText(Login.this, "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // emarket is the json_value_one resource and app_version is the version name. Like
                // the other requests, values are read at send time.
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", userName);
                params.put("password", password);
                params.put("gcmregid", regId);
                params.put("app_version",getResources().getString(R.string.text_version_name));
                params.put("imei_number", imeiNumber);
                params.put("notification_status", "0");
                params.put("emarket",getResources().getString(R.string.json_value_one));
                params.put("app_number","3");
                return params;
            }
        };
        RequestQueueClass.getInstance(this).addToRequestQueue(jsonNormalLogin);
    }

    //alert to retry or quit
    void showAlert(String description) {
        // Bottom-anchored dialog that back and outside touches cannot close, so the user must
        // choose Retry or Quit. Retry reruns the request named by flag when a network is
        // available, or reopens this same dialog otherwise; Quit finishes the activity.
        com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .content(description)
                .contentColor(getResources().getColor(R.color.text_color_faded))
                .positiveText(R.string.retry)
                .negativeText(R.string.quit)
                .cancelable(false)
                .callback(new com.afollestad.materialdialogs.MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
                        dialog.dismiss();
                        if (NetworkUtil.isNetworkAvailable(Login.this)) {
                            try {
                                // 0 runs the normal login, 1 forgot password, 2 the Facebook check
                                // and 3 mobile verification; other values do nothing.
                                if (flag == 0) {
                                    loginUser();
                                } else if(flag == 1){
                                    requestForgotPassword();
                                } else if(flag == 2){
                                    checkFacebookUser();
                                } else if(flag == 3){
                                    mobileVerification();
                                }
                            } catch (Exception e) {

                            }
                        } else {
                            dialog.dismiss();
                            showAlert(getResources().getString(R.string.alert_message_title));
                        }
                    }

                    @Override
                    public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .build();
        // Window attributes are set before show. Gravity BOTTOM with y set to 2 places the dialog
        // two pixels above the bottom edge.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.y = 2;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        try {
            dialog.show();
        } catch (android.view.WindowManager.BadTokenException e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports an app activation event to the Facebook SDK each time this screen resumes.
        AppEventsLogger.activateApp(this);

    }

    //dialog asking for a mobile number (forgot password or facebook mobile verification)
    @SuppressLint("InflateParams")
    public void initiatePopupWindow() {
        // One dialog serves both flag 1 and flag 3. Submit starts disabled, and the text watcher
        // enables it only while the trimmed text matches sMobilepattern, storing that text in
        // mobile. For example, 01234 keeps Submit disabled with an error shown, and 0123456789
        // enables it.
        View layout = setLayoutParams();

        com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(R.string.text_forgot_password_title)
                .titleColor(getResources().getColor(R.color.text_color_extra_faded))
                .customView(layout, true)
                .positiveText(R.string.submit)
                .negativeText(android.R.string.cancel)
                .callback(new com.afollestad.materialdialogs.MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
                        // mobile is checked again before dispatching; flag values other than 1 and
                        // 3 do nothing.
                        if (!mobile.equals("") && mobile.matches(sMobilepattern)) {
                            if(flag == 1) {
                                requestForgotPassword();
                            }else if(flag == 3){
                                mobileVerification();
                            }
                        }
                    }
                    @Override
                    public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
                        // Cancel removes the GENDER, EMAIL and NAME keys that the Facebook status
                        // 2 branch stored. It does so whichever flag opened the dialog.
                        SharedPreferenceMethods.removeDefaults("GENDER", Login.this);
                        SharedPreferenceMethods.removeDefaults("EMAIL", Login.this);
                        SharedPreferenceMethods.removeDefaults("NAME", Login.this);
                    }
                })
                .build();
        // The action button exists before show, so the watcher can hold a reference to it.
        final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        mobileInput = (EditText) dialog.getCustomView().findViewById(R.id.et_forgot_password);
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each edit. Any non-matching text, including empty text, shows the
                // validation error, disables Submit and clears mobile.
                if (s.toString().trim().matches(sMobilepattern)) {
                    positiveAction.setEnabled(true);
                    mobile = s.toString().trim();
                } else {
                    mobileInput.setError(getResources().getString(R.string.text_mobile_validation));
                    positiveAction.setEnabled(false);
                    mobile = "";
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A widget colour of 0 means the dialog theme supplied none, so the accent colour tints
        // the input.
        int widgetColor = ThemeSingleton.get().widgetColor;
        MDTintHelper.setTint(mobileInput,
                widgetColor == 0 ? getResources().getColor(R.color.colorAccent) : widgetColor);
        dialog.show();
        // Disabled after show so that Submit stays off until a valid number is typed.
        positiveAction.setEnabled(false);
    }

    /**
     * Sends the mobile number with the Facebook id. Status 0 leads to FacebookRegistration, 1 to
     * FBOneTimePassword, and 2 back to the dialog's input. Unlike the other success paths, this
     * activity is not finished, so it stays in the back stack.
     */
    public void mobileVerification() {
        progress = ProgressDialog.show(this, "", "Verifying mobile number...Please wait");
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(true);
        progress.setIndeterminate(true);
        progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.custom_progress_background));
        StringRequest jsonVerificationReq = new StringRequest(Request.Method.POST, mobileVerificationLink, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    mobileVerificationResponse = new JSONObject(response);
                    // The progress dialog is closed as soon as the body parses, before the network
                    // and status checks.
                    if (progress.isShowing())
                        progress.dismiss();
                    if (NetworkUtil.isNetworkAvailable(Login.this)) {
                        if (mobileVerificationResponse != null) {
                            if(mobileVerificationResponse.has("status")) {
                                forgotjsonResponse = mobileVerificationResponse.getString("status");
                                if (forgotjsonResponse.equals("0")) {
                                    Toast.makeText(getApplicationContext(), "Neccessary details required.", Toast.LENGTH_LONG).show();
                                    SharedPreferenceMethods.setDefaults("FACEBOOK_ID", fbId, Login.this);
                                    SharedPreferenceMethods.setDefaults("MOBILE", mobile, Login.this);
                                    Intent intent = new Intent(Login.this, FacebookRegistration.class);
                                    startActivity(intent);
                                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                } else if (forgotjsonResponse.equals("1")) {
                                    Toast.makeText(getApplicationContext(), "Mobile No.already exist.Verification code has been sent to your number", Toast.LENGTH_LONG).show();
                                    SharedPreferenceMethods.setDefaults("MOBILE", mobile,Login.this);
                                    SharedPreferenceMethods.setDefaults("FACEBOOK_ID", fbId,Login.this);
                                    // Stored as 2 here and as 3 by the Facebook check's status 3
                                    // branch, before the same OTP screen opens.
                                    SharedPreferenceMethods.setDefaults("FB_STATUS_RESPONSE", "2",Login.this);
                                    Intent intent = new Intent(Login.this, FBOneTimePassword.class);
                                    startActivity(intent);
                                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                } else if (forgotjsonResponse.equals("2")) {
                                    Toast.makeText(getApplicationContext(), "Mobile number verification failed", Toast.LENGTH_LONG).show();
                                    // mobileInput is the input of the last mobile dialog built by
                                    // initiatePopupWindow.
                                    mobileInput.requestFocus();
                                }
                            }else {
                                mobileInput.requestFocus();
                                Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            mobileInput.requestFocus();
                            Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        showAlert(getResources().getString(R.string.alert_message_title));
                    }
                } catch (JSONException e) {
                    if (progress.isShowing())
                        progress.dismiss();
                    Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime",
                            Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    if (progress.isShowing())
                        progress.dismiss();
                    Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (progress.isShowing())
                    progress.dismiss();
                Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime",
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("fb_id", fbId);
                params.put("app_number","3");
                return params;
            }

        };

        // 30000 ms is a thirty-second initial timeout, against six minutes for the Facebook check
        // and five for forgot password.
        jsonVerificationReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonVerificationReq);
    }

    /**
     * Inflates the mobile-number layout with no parent, which is why initiatePopupWindow carries
     * the InflateParams suppression; the dialog builder supplies the container.
     */
    public View setLayoutParams(){
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_forgot,
                null);
        layout.setMinimumWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        layout.setMinimumHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        return layout;
    }

    /**
     * Posts the validated mobile number. Status 0 means a new password was sent; json_value_one,
     * json_value_two and json_value_three each show their own message, then clear and refocus the
     * input.
     */
    public void requestForgotPassword() {

        progress = ProgressDialog.show(this, "", "Resetting Password...Please wait");
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(true);
        progress.setIndeterminate(true);
        progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.custom_progress_background));

        StringRequest jsonForgotReq = new StringRequest(Request.Method.POST, forgotpasswordlink, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{

                    forgotresponse = new JSONObject(response);
                    if(progress.isShowing())
                        progress.dismiss();
                    if(NetworkUtil.isNetworkAvailable(Login.this)) {
                        if (forgotresponse != null) {
                            if(forgotresponse.has("status")) {
                                forgotjsonResponse = forgotresponse.getString("status");

                                // Success is compared with the literal 0, while the failure codes
                                // use string resources.
                                if (forgotjsonResponse.equals("0")) {
                                    Toast.makeText(Login.this, "New Password has been sent to your Mobile No.", Toast.LENGTH_LONG).show();
                                } else if (forgotjsonResponse.equals(getResources().getString(R.string.json_value_one))) {
                                    Toast.makeText(Login.this, "Mobile No. doesn't exist", Toast.LENGTH_LONG).show();
                                    mobileInput.setText("");
                                    mobileInput.requestFocus();
                                } else if (forgotjsonResponse.equals(getResources().getString(R.string.json_value_two))) {
                                    Toast.makeText(Login.this, "Please enter Mobile No.", Toast.LENGTH_LONG).show();
                                    mobileInput.setText("");
                                    mobileInput.requestFocus();
                                } else if (forgotjsonResponse.equals(getResources().getString(R.string.json_value_three))) {
                                    Toast.makeText(Login.this, "Password reset failed.", Toast.LENGTH_LONG).show();
                                    mobileInput.setText("");
                                    mobileInput.requestFocus();
                                }
                            }else {
                                mobileInput.requestFocus();
                                Toast.makeText(Login.this, "Unable to connect to server. Please try after sometime",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            mobileInput.requestFocus();
                            Toast.makeText(Login.this, "Unable to connect to server. Please try after sometime",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        // Without a network the retry dialog is shown; its Retry calls this method
                        // again because flag is still 1.
                        showAlert(getResources().getString(R.string.alert_message_title));
                    }
                }catch (JSONException e){
                    if(progress.isShowing())
                        progress.dismiss();
                    Toast.makeText(Login.this, "Unable to connect to server. Please try after sometime",
                            Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    if(progress.isShowing())
                        progress.dismiss();
                    Toast.makeText(Login.this, "Unable to connect to server. Please try after sometime",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if(progress.isShowing())
                    progress.dismiss();
                Toast.makeText(Login.this, "Unable to connect to server. Please try after sometime",
                        Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("mobile_number", mobile);
                params.put("app_number","3");
                return params;
            }

        };

        // 300000 ms is a five-minute initial timeout. The request is sent through the
        // RequestQueueClass singleton, like loginUser.
        jsonForgotReq.setRetryPolicy(new DefaultRetryPolicy(300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueClass.getInstance(this).addToRequestQueue(jsonForgotReq);
    }


    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the phone-state request code has a branch. An empty grantResults array, which
        // Android delivers when the request is interrupted, counts as not granted. On a grant the
        // device id is read and cached so the next login or Facebook tap can send it.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imeiNumber = Utils.getImei(Login.this);
                    SharedPreferenceMethods.setDefaults("DEVICE_IMEI",imeiNumber,this);
                }
                return;
            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Analytics activity tracking starts here and stops in onStop, pairing the two calls
        // across the time the screen is visible.
        EasyTracker.getInstance(this).activityStart(this);}
    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish after the default back handling ends this screen explicitly.
        this.finish();
    }
}
