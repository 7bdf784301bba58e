package oi.agricultural.market;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oi.agricultural.database.OrisysDBController;
import oi.agricultural.interfaces.RequestQueueClass;
import oi.agricultural.interfaces.SharedPreferenceMethods;
import oi.agricultural.utils.NetworkUtil;
import oi.agricultural.webservice.WebServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration screen for a user arriving through Facebook sign-in. Name, email, gender, mobile
 * and the Facebook id are prefilled from shared preferences, and the user then picks district,
 * local body type and local body. Those three spinners form a chain: each choice clears and
 * rebuilds the spinners below it.
 */
public class FacebookRegistration extends AppCompatActivity  {
   /*
    *The user will enter Name, Email, Mobile number, Address and sends over HTTP.
    If there is existing user data present then the json response from the server
    says so and a toast message is shown.
    *If there is no already existing data then user is taken to the OTP screen.
    * */
    //Declare the ui elements,and other variables.
    EditText et_name, et_email, et_mobile, et_address;
    Spinner sp_district, sp_localbody_type, sp_localbody;
    Button bt_submit;
    String languageType, link, jsonResponse,fontRoboto,fontChandrika,facebook_id;
    Calendar calender_dob, calender_exp, calender_instant;
    int mYear, mMonth, mDay;
    /**
     * These lists back the spinner adapters. Each populate method clears and refills its list, so
     * nothing carries over between rebuilds.
     */
    ArrayList<String> arrayDistrict = new ArrayList<String>();
    ArrayList<String> arrayLocalBodyType = new ArrayList<String>();
    ArrayList<String> arrayLocalBody = new ArrayList<String>();
    ArrayList<HashMap<String, String>> districtHashmap = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> localBodyTypeHashmap = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> localBodyHashmap = new ArrayList<HashMap<String, String>>();
    private ProgressDialog progress;
    /**
     * The id fields start as "" rather than null. The populate methods treat an empty id as
     * "nothing selected yet" and then show only the placeholder followed by the full list.
     */
    String name, email = "", userLocalBodyType = "", userDistrictName = "",
            userLocBody = "", address = "", gender = "", mobile, distId = "",
            district = "", locBodTypeId = "", localBodyType = "", localBody = "", localBodyId = "";
    Typeface tf_Roboto, tf_Chandrika;
    JSONObject response;
    /**
     * The controller is built during field initialisation with this activity as its context. All
     * spinner contents and the id lookups for the chosen names come from it.
     */
    OrisysDBController controller = new OrisysDBController((FacebookRegistration.this));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration); //Set the activity layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //Hide the keyboard always till user click on EditText
        //Get the refereation from ids
        sp_district = (Spinner) findViewById(R.id.sp_reg_district);
        sp_localbody_type = (Spinner) findViewById(R.id.sp_reg_localbody_type);
        sp_localbody = (Spinner) findViewById(R.id.sp_reg_localbody);
        et_name = (EditText) findViewById(R.id.et_reg_name);
        et_email = (EditText) findViewById(R.id.et_reg_email);
        et_mobile = (EditText) findViewById(R.id.et_reg_mobile);
        // The mobile field cannot be edited. Its value always comes from the "MOBILE" preference,
        // so the mobile checks in the submit handler validate that stored value, not anything the
        // user typed.
        et_mobile.setEnabled(false);
        et_address = (EditText) findViewById(R.id.et_reg_address);
        bt_submit = (Button) findViewById(R.id.but_reg_register);

        languageType = SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE", FacebookRegistration.this);//Get the language value from prefs.
        //Gets the current date fields
        calender_dob = Calendar.getInstance();
        calender_exp = Calendar.getInstance();
        calender_instant = Calendar.getInstance();
        mYear = calender_instant.get(Calendar.YEAR);
        mMonth = calender_instant.get(Calendar.MONTH);
        mDay = calender_instant.get(Calendar.DAY_OF_MONTH);

        name = SharedPreferenceMethods.getDefaults("NAME", FacebookRegistration.this);
        mobile = SharedPreferenceMethods.getDefaults("MOBILE", FacebookRegistration.this);
        email = SharedPreferenceMethods.getDefaults("EMAIL", FacebookRegistration.this);
        gender = SharedPreferenceMethods.getDefaults("GENDER", FacebookRegistration.this);
        facebook_id = SharedPreferenceMethods.getDefaults("FACEBOOK_ID", FacebookRegistration.this);

        et_name.setText(name);
        et_email.setText(email);
        et_mobile.setText(mobile);
        //Checks the language type
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Any language value other than the Malayalam resource string falls through to the English
        // texts here. The spinner methods only add a placeholder for exact Malayalam or English
        // matches.
        if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
            getSupportActionBar().setTitle(getResources().getString(R.string.registration_title_mal));//Set Title for actionBar from string.xml file MALYALAM.
            et_name.setHint(getResources().getString(R.string.register_edittext_name_mal));//Sets EditText text from string.xml file.MALAYALAM.
            et_email.setHint(getResources().getString(R.string.register_edittext_email_mal));//Sets EditText text from string.xml file.MALAYALAM.
            et_mobile.setHint(getResources().getString(R.string.register_edittext_mobile_mal));//Sets EditText text from string.xml file.MALAYALAM.
            et_address.setHint(getResources().getString(R.string.register_edittext_address_mal));//Sets EditText text from string.xml file.MALAYALAM.
            bt_submit.setText(getResources().getString(R.string.registration_text_mal));//Sets Button text from string.xml file.MALAYALAM.

        } else {
            getSupportActionBar().setTitle(getResources().getString(R.string.registration_title)); //Set Title for actionBar from string.xml file ENGLISH.
            et_name.setHint(getResources().getString(R.string.register_edittext_name));         //Sets EditText text from string.xml file ENGLISH.
            et_email.setHint(getResources().getString(R.string.register_edittext_email));       //Sets EditText text from string.xml file ENGLISH.
            et_mobile.setHint(getResources().getString(R.string.register_edittext_mobile));     //Sets EditText text from string.xml file ENGLISH.
            et_address.setHint(getResources().getString(R.string.register_edittext_address));   //Sets EditText text from string.xml file ENGLISH.
            bt_submit.setText(getResources().getString(R.string.registration_text_eng));        //Sets Button text from string.xml file ENGLISH.
        }
        //Getting the registration webservice link from constants.
         link = WebServiceConstants.FACEBOOK_REGISTRATION_URL;
        //Creating the references for custom fonts,and setting the type face style.
        fontRoboto = "Roboto.ttf";
        fontChandrika = "Chandrika.TTF";
        tf_Roboto = Typeface.createFromAsset(getResources().getAssets(), fontRoboto);
        tf_Chandrika = Typeface.createFromAsset(getResources().getAssets(), fontChandrika);
        //Setting the font styles to Edittext fields and button with default type face.
        et_name.setTypeface(tf_Roboto);
        et_email.setTypeface(tf_Roboto);
        et_mobile.setTypeface(tf_Roboto);
        et_address.setTypeface(tf_Roboto);
        bt_submit.setTypeface(tf_Roboto);
        //Get the District,Local body type and local body names and sets it up in spinners.
        addItemsOnDistrictSpinner();
        addItemsOnLocBodyTypeSpinner();
        addItemsOnLocBodySpinner();
        //If Submit button is clicked than this method will validate name,mobile,email,user district,localbody type and localbody.
//If Any field is Missing Than an error or toast message get displayed.
        bt_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                name = et_name.getText().toString().trim();
                email = et_email.getText().toString().trim();
                mobile = et_mobile.getText().toString().trim();
                address = et_address.getText().toString().trim();
                // When both name and mobile are empty, both fields get an error but focus goes to
                // name. The later branches handle the cases where only one of them is empty.
                if (name.equals("") && mobile.equals("")) {
                    et_name.setError(Html.fromHtml("<font color='red'>Please enter Name.</font>"));
                    et_name.requestFocus();
                    et_mobile.setError(Html.fromHtml("<font color='red'>Please enter Mobile Number.</font>"));
                } else if ((!name.equals("")) && (!mobile.equals(""))) {
                    // Email is optional and is checked only when non-empty. An invalid value is
                    // cleared before the error is shown, so the user retypes it from scratch.
                    if ((!email.equals("")) && (!isValidEmail(email))) {
                        et_email.setText("");
                        et_email.setError(Html.fromHtml("<font color='red'>Invalid Email ID format.</font>"));
                        et_email.requestFocus();
                    }
                    else if (!isValidMobileNumber(mobile)) {
                        et_mobile.setText("");
                        et_mobile.setError(Html.fromHtml("<font color='red'>Min: 10 to max: 13 digits and + are only allowed.</font>"));
                        et_mobile.requestFocus();
                    } else if (languageType.equals(getResources().getString(R.string.language_malayalam)) && district.equals(getResources().getString(R.string.district_spinner_text))) {
                        Toast.makeText(FacebookRegistration.this, getResources().getString(R.string.district_spinner_toast), Toast.LENGTH_SHORT).show();
                    } else if (languageType.equals(getResources().getString(R.string.language_english)) && district.equals(getResources().getString(R.string.district_spinner_text_eng))) {
                        Toast.makeText(FacebookRegistration.this, getResources().getString(R.string.district_spinner_toast_eng), Toast.LENGTH_SHORT).show();
                    } else if (languageType.equals(getResources().getString(R.string.language_malayalam)) && localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text))) {
                        Toast.makeText(FacebookRegistration.this, getResources().getString(R.string.locbody_type_spinner_toast), Toast.LENGTH_SHORT).show();
                    } else if (languageType.equals(getResources().getString(R.string.language_english)) && localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text_eng))) {
                        Toast.makeText(FacebookRegistration.this, getResources().getString(R.string.locbody_type_spinner_toast_eng), Toast.LENGTH_SHORT).show();
                    } else if (languageType.equals(getResources().getString(R.string.language_malayalam)) && localBody.equals(getResources().getString(R.string.locbody_spinner_text))) {
                        Toast.makeText(FacebookRegistration.this, getResources().getString(R.string.locbody_spinner_toast), Toast.LENGTH_SHORT).show();
                    } else if (languageType.equals(getResources().getString(R.string.language_english)) && localBody.equals(getResources().getString(R.string.locbody_spinner_text_eng))) {
                        Toast.makeText(FacebookRegistration.this, getResources().getString(R.string.locbody_spinner_toast_eng), Toast.LENGTH_SHORT).show();
                    }  else {
                        // Connectivity is checked here, before the request is queued. The response
                        // listener checks it again.
                        if (NetworkUtil.isNetworkAvailable(FacebookRegistration.this)
                                ) {
                            registerUser(); //Making http call if there is network present.
                        } else {
                            showAlert(getResources().getString(R.string.alert_message_title)); //otherwise showing the alert dailog box.
                        }
                    }
                } else if (name.equals("")) {
                    et_name.setError(Html.fromHtml("<font color='red'>Please enter Name.</font>"));
                    et_name.requestFocus();
                } else if (mobile.equals("")) {
                    et_mobile.setError(Html.fromHtml("<font color='red'>Please enter Mobile No.</font>"));
                    et_mobile.requestFocus();
                }
            }
        });

    }

    /*Function to display the Alert Dialog.
     Displays retry and quit option.
    */
    void showAlert(String text) {
        // The dialog cannot be cancelled, so the user must choose Retry or Quit. Quit finishes
        // this activity.
        MaterialDialog dialog = new MaterialDialog.Builder(FacebookRegistration.this).
                content(text).contentColor(getResources().getColor(R.color.text_color_faded)).positiveText(R.string.retry).
                negativeText(R.string.quit).cancelable(false).callback(new MaterialDialog.ButtonCallback() {
                                                                          @Override
                                                                          public void onPositive(MaterialDialog dialog) {
                                                                              dialog.dismiss();
                                                                              // Retry re-sends only if the network is back.
                                                                              // Otherwise the same alert is shown again, so the
                                                                              // user stays in this loop until connectivity returns
                                                                              // or they quit.
                                                                              if (NetworkUtil.isNetworkAvailable(FacebookRegistration.this)) {
                                                                                  try {
                                                                                      registerUser(); //Retry the registration.
                                                                                  } catch (Exception e) {

                                                                                  }

                                                                              } else {
                                                                                  dialog.dismiss();
                                                                                  showAlert(getResources().getString(R.string.alert_message_title));
                                                                              }

                                                                          }

                                                                          @Override
                                                                          public void onNegative(MaterialDialog dialog) {
                                                                              dialog.dismiss();
                                                                              finish();
                                                                          }
                                                                      }


        ).build();
        // The window is anchored to the bottom of the screen, and params.y shifts it 2 pixels up
        // from that edge.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.y = 2;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // show() throws BadTokenException when the activity window is already gone, for example
        // after finish(). That exception is swallowed here.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }

    }

    /*Registration web service creates the user with the name, facebook id, mobile number,email,address and the
   * selected district and local body, sent over HTTP.If the response is success then OTP acitivity page will be diaplayed,otherwise
   *a toast message for the response status is shown.
   * */
    public void registerUser() {
        //Display the progress Dialog while the request runs.
        progress = ProgressDialog.show(FacebookRegistration.this, "", "Registering...Please wait");
        // The progress dialog can be dismissed with the back button but not by touching outside
        // it.
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(true);
        progress.setIndeterminate(true);
        progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.custom_progress_background));
        //Using Volley the request is made for the registration and sent the name,facebook id,mobile,email,address,district, localbody type and locbody fields.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, link, new Response.Listener<String>() {
            @Override
            public void onResponse(String responseJSON) {
                try {
                    // response is a field, not a local variable. A reply that does not parse
                    // clears it, so an earlier reply is not acted on again.
                    response = new JSONObject(responseJSON);
                } catch (Exception e) {
                    response = null;
                    e.printStackTrace();
                }
                // Connectivity is checked again after the reply arrives. If the network has
                // dropped, the retry alert is shown instead of acting on the reply.
                if (NetworkUtil.isNetworkAvailable(FacebookRegistration.this)
                        ) {
                    if (response != null) {
                        if (response.has("status")) {
                            //Fetching the status code from response and compare with "0" and the json_value strings.
                            try {
                                jsonResponse = response.getString("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //Once the response is received then the progress Dialog is closed.
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                            //If status code is 0 then navigated directly to the OTP Activity,if one then mobile number must be already exist,if response is 2 then
                            //email ID is already exist,if response is 3 then registration failed,if response is 4 then
                            //mobile number and email ID both are exist in database.
                            if (jsonResponse.equals("0")) {
                                Toast.makeText(FacebookRegistration.this, getResources().getString(R.string.registerd_success_toast), Toast.LENGTH_LONG).show();
                                et_name.setText("");
                                et_email.setText("");
                                et_mobile.setText("");
                                et_address.setText("");
                                // The spinners are reset to their first item. On a fresh form that
                                // item is the placeholder text.
                                sp_district.setSelection(0);
                                sp_localbody.setSelection(0);
                                sp_localbody_type.setSelection(0);
                                // The user is registered with the Facebook id, so Resend asks by that id.
                                SharedPreferenceMethods.setDefaults("FB_STATUS_RESPONSE", "3", FacebookRegistration.this);

                                Intent intent = new Intent(FacebookRegistration.this, FBOneTimePassword.class);

                                startActivity(intent);
                                finish();
                            } else if (jsonResponse.equals(getResources().getString(R.string.json_value_one))) {
                                Toast.makeText(FacebookRegistration.this, getResources().getString(R.string.mob_exist_toast), Toast.LENGTH_LONG).show();
                                et_name.requestFocus();
                            } else if (jsonResponse.equals(getResources().getString(R.string.json_value_two))) {
                                Toast.makeText(FacebookRegistration.this, getResources().getString(R.string.mail_exist_toast), Toast.LENGTH_LONG).show();
                                et_name.requestFocus();
                            } else if (jsonResponse.equals(getResources().getString(R.string.json_value_three))) {
                                Toast.makeText(FacebookRegistration.this, getResources().getString(R.string.reg_fail_toast), Toast.LENGTH_LONG).show();
                                et_name.requestFocus();
                            } else if (jsonResponse.equals(getResources().getString(R.string.json_value_four))) {
                                Toast.makeText(FacebookRegistration.this, getResources().getString(R.string.mail_mob_exist_toast), Toast.LENGTH_LONG).show();
                                et_name.requestFocus();
                            }
                        } else {
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                            Toast.makeText(FacebookRegistration.this, "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        et_name.requestFocus();
                        //Print toast if the response is null,because of roaming or any network failure.
                        Toast.makeText(FacebookRegistration.this, "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    showAlert(getResources().getString(R.string.alert_message_title));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The Volley error path covers timeouts and HTTP failures. It only closes the
                // progress dialog and shows a toast; it does not offer the retry dialog.
                if (progress.isShowing()) {
                    progress.dismiss();
                }

                Toast.makeText(FacebookRegistration.this, "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                //Set the parameter-value pair.
                Map<String, String> params = new HashMap<String, String>();
                // Ids are sent, not display names: district, localbody and localbodytype carry the
                // ids resolved from the spinner selections, or "" when none is chosen.
                params.put("name", name);
                params.put("fb_id",facebook_id);
                params.put("email", email);
                params.put("mobile", mobile);
                params.put("address", address);
                params.put("district", distId);
                params.put("localbody", localBodyId);
                params.put("localbodytype", locBodTypeId);
                // emarket reuses the json_value_one resource string as its value, and app_number
                // is the literal "3".
                params.put("emarket", getResources().getString(R.string.json_value_one));
                params.put("app_number", "3");

                return params;
            }
        };
        //This indicates that the reuest has the socket time out in 460 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(460000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding the string request to the queue
        RequestQueueClass.getInstance(FacebookRegistration.this).addToRequestQueue(stringRequest);
    }

    //*MOBILE number validation condition,optional + then 10 to 13 digits.
    public static String sEmailRegularExpression = "[A-Za-z0-9._+-]+@(?:[A-Za-z0-9-]+\\.)+[A-Za-z]{2,}";
    /**
     * Phone pattern: an optional leading plus sign, then 10 to 13 digits, and nothing else. Spaces
     * and dashes are rejected.
     */
    public static String sPhoneNumberRegularExpression = "[+]?[0-9]{10,13}";

    //Compare with pattern
    public static boolean isValidMobileNumber(final String mobileNumber) {
        return validateRegularExpression(mobileNumber, sPhoneNumberRegularExpression);
    }

    public static boolean isValidEmail(final String email) {
        return validateRegularExpression(email, sEmailRegularExpression);
    }

    /**
     * Null, empty or whitespace-only input is rejected before matching. matches() must cover the
     * whole string, so leading or trailing spaces fail. Callers trim the input first.
     */
    public static boolean validateRegularExpression(final String inputValueToValidate, final String regularExpression) {
        if (inputValueToValidate == null || inputValueToValidate.trim().equalsIgnoreCase("")) {
            return false;
        }
        Pattern r = Pattern.compile(regularExpression);
        Matcher m = r.matcher(inputValueToValidate);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    //Adds item to the district spinner field.
    public void addItemsOnDistrictSpinner() {
        districtHashmap.clear();
        arrayDistrict.clear();
        // On first load distId is "", so the list is the placeholder followed by every district.
        // Once a district id is known, its name goes first, ahead of the placeholder.
        if (distId != null && !distId.equals("")) {
            //Add the district name that was fetched from the database to the 0th position in the arraylist
            arrayDistrict.add(controller.getDistrictName(distId, languageType).get(0).get("districtName"));
            userDistrictName = controller.getDistrictName(distId, languageType).get(0).get("districtName");
        }

        if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
            //Add the selection text to the arraylist from string.xml file.
            arrayDistrict.add(getResources().getString(R.string.district_spinner_text));
        } else if (languageType.equals(getResources().getString(R.string.language_english))) {
            //Add the selection text to the arraylist from string.xml file.
            arrayDistrict.add(getResources().getString(R.string.district_spinner_text_eng));
        }
        //filling array fields of district
        try {
            // If the controller throws, the exception is caught and the list keeps only what was
            // added above it.
            districtHashmap = controller.getDistrict(languageType);
            for (int i = 0; i < districtHashmap.size(); i++) {
                // When a district id is known, its name is skipped in this loop because it is
                // already at index 0. The name is looked up again on every pass.
                if (distId != null && !distId.equals("")) {
                    ArrayList<HashMap<String, String>> districtNames = controller.getDistrictName(distId, languageType);
                    String districtName = districtNames.get(0).get("districtName");
                    if (!districtName.equals(districtHashmap.get(i).get("districtName"))) {
                        arrayDistrict.add(districtHashmap.get(i).get("districtName"));
                    }
                } else {
                    arrayDistrict.add(districtHashmap.get(i).get("districtName"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(FacebookRegistration.this, R.layout.spinner_item, arrayDistrict);//Creating arrayadapter for district with custom_spinner textView
        sp_district.setAdapter(dataAdapter);//Setting the district spinner with dataAdapter
        // Spinners report a selection when the adapter is first set. That means this listener also
        // runs at load time and rebuilds the dependent spinners.
        sp_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            //If User selects one item in spinner it will call this override function
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                district = parent.getItemAtPosition(position).toString();//getting the current item name from position of that spinner
                // Because && binds tighter than ||, this reads as "Malayalam and not the Malayalam
                // placeholder" or "English and not the English placeholder".
                if ((languageType.equals(getResources().getString(R.string.language_malayalam))) && (!district.equals(getResources().getString(R.string.district_spinner_text))) || ((languageType.equals(getResources().getString(R.string.language_english))) && (!district.equals(getResources().getString(R.string.district_spinner_text_eng))))) {
                    ArrayList<HashMap<String, String>> districtIds = controller.getdistrictId(district);//Getting the distId from database
                    // Only the first row returned for the chosen name is used.
                    distId = districtIds.get(0).get("id");

                } else {
                    distId = "";
                }

                // When the district differs from the one remembered in userDistrictName, the type
                // and local body ids are cleared, so stale choices are not sent for a different
                // district.
                if ((userDistrictName == null) || (!userDistrictName.equals(district))) {
                    localBodyId = "";
                    locBodTypeId = "";
                }
                // Both dependent spinners are rebuilt in chain order after every district
                // selection.
                addItemsOnLocBodyTypeSpinner();//calling the locbodytype spinner values function
                addItemsOnLocBodySpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    //Function to populate  the localbodytype spinner.
    public void addItemsOnLocBodyTypeSpinner() {
        arrayLocalBodyType.clear();
        localBodyTypeHashmap.clear();

        // This mirrors the district spinner: a known type name is placed ahead of the placeholder
        // and left out of the loop below.
        if (locBodTypeId != null && !locBodTypeId.equals("")) {
            arrayLocalBodyType.add(controller.getLocalBodyTypeName(locBodTypeId, languageType).get(0).get("localBodyTypeName"));
            userLocalBodyType = controller.getLocalBodyTypeName(locBodTypeId, languageType).get(0).get("localBodyTypeName");
        }

        //Checking the language type
        if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
            arrayLocalBodyType.add(getResources().getString(R.string.locbody_type_spinner_text));//Adding Malayalam string value if language type is malayalam
        } else if (languageType.equals(getResources().getString(R.string.language_english))) {
            arrayLocalBodyType.add(getResources().getString(R.string.locbody_type_spinner_text_eng));//Adding English string value if language type is english
        }

        try {
            localBodyTypeHashmap = controller.getlocalBodyTypeName(languageType);
            for (int i = 0; i < localBodyTypeHashmap.size(); i++) {
                //Fetching the local body type and add it to the arraylist.
                if (locBodTypeId != null && !locBodTypeId.equals("")) {
                    ArrayList<HashMap<String, String>> localBodyTypeNames = controller.getLocalBodyTypeName(locBodTypeId, languageType);
                    String localBodyTypeName = localBodyTypeNames.get(0).get("localBodyTypeName");
                    if (!localBodyTypeName.equals(localBodyTypeHashmap.get(i).get("localBodyTypeName"))) {
                        arrayLocalBodyType.add(localBodyTypeHashmap.get(i).get("localBodyTypeName"));
                    }
                } else {
                    arrayLocalBodyType.add(localBodyTypeHashmap.get(i).get("localBodyTypeName"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(FacebookRegistration.this, R.layout.spinner_item, arrayLocalBodyType);
        sp_localbody_type.setAdapter(dataAdapter);//Setting the arraylist data to the spinner.
        sp_localbody_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                localBodyType = parent.getItemAtPosition(position).toString();
                //checking if a real item is selected.
                if ((languageType.equals(getResources().getString(R.string.language_malayalam))) && (!localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text))) || ((languageType.equals(getResources().getString(R.string.language_english))) && (!localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text_eng))))) {
                    ArrayList<HashMap<String, String>> localBodyTypeIds = controller.getLocalBodyTypeId(localBodyType);
                    locBodTypeId = localBodyTypeIds.get(0).get("id");

                } else {
                    //clearing the local body id
                    localBodyId = "";
                    //clearing the local body type id
                    locBodTypeId = "";
                }

                // userLocalBodyType remembers the last chosen type. Only a change of type clears
                // the local body id.
                if ((userLocalBodyType == null) || (!userLocalBodyType.equals(localBodyType))) {
                    localBodyId = "";
                    userLocalBodyType = localBodyType;
                }
                arrayLocalBody.clear();
                addItemsOnLocBodySpinner();//call this method to modify the locbody spinner.
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    // Function to populate  the localbody spinner based on the district and localbody type  selected by user.
    public void addItemsOnLocBodySpinner() {
        arrayLocalBody.clear();
        localBodyHashmap.clear(); //cears the hash map data if it is having any data stored on that.

        // A known local body name goes first, ahead of the placeholder, and is skipped in the loop
        // below.
        if (localBodyId != null && !localBodyId.equals("")) {
            arrayLocalBody.add(controller.getLocalBodyName(localBodyId, languageType).get(0).get("localBodyName"));
            userLocBody = controller.getLocalBodyName(localBodyId, languageType).get(0).get("localBodyName");
        }
        //checking the language type ,if it is malayalam then set this
        if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
            arrayLocalBody.add(getResources().getString(R.string.locbody_spinner_text));//Adding Malayalam string value if language type is malayalam
        } else if (languageType.equals(getResources().getString(R.string.language_english))) {
            arrayLocalBody.add(getResources().getString(R.string.locbody_spinner_text_eng));//Adding English string value if language type is english
        }
        // The local bodies are queried only when both ids are set and neither the district spinner
        // nor the type spinner is on its placeholder. Otherwise the list holds just the
        // placeholder, plus any remembered name.
        if ((distId != null && !distId.equals("")) && (locBodTypeId != null && !locBodTypeId.equals("")) && ((languageType.equals(getResources().getString(R.string.language_malayalam))) && (!district.equals(getResources().getString(R.string.district_spinner_text))) || (languageType.equals(getResources().getString(R.string.language_english))) && (!district.equals(getResources().getString(R.string.district_spinner_text_eng)))) && ((languageType.equals(getResources().getString(R.string.language_malayalam))) && (!localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text))) || (languageType.equals(getResources().getString(R.string.language_english))) && (!localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text_eng))))) {
            try {
                // Local bodies are filtered by both district id and local body type id.
                localBodyHashmap = controller.getLocalBodies(distId, locBodTypeId, languageType);
                for (int i = 0; i < localBodyHashmap.size(); i++) {
                    if (localBodyId != null && !localBodyId.equals("")) {
                        ArrayList<HashMap<String, String>> localBodyNames = controller.getLocalBodyName(localBodyId, languageType);
                        String localBodyName = localBodyNames.get(0).get("localBodyName");
                        if (!localBodyName.equals(localBodyHashmap.get(i).get("localBodyName"))) {
                            arrayLocalBody.add(localBodyHashmap.get(i).get("localBodyName"));
                        }
                    } else {
                        arrayLocalBody.add(localBodyHashmap.get(i).get("localBodyName"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //Creating array adapter for the localbody spinner adn make the custom item in spinner to display.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(FacebookRegistration.this, R.layout.spinner_item, arrayLocalBody);
        sp_localbody.setAdapter(dataAdapter); //setting the arraylist data to the localbody spinner.
        sp_localbody.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                localBody = parent.getItemAtPosition(position).toString();
                //if the sp_localbody item is not empty,then check the language type,if its malayalam or english store the locbody id.
                if ((languageType.equals(getResources().getString(R.string.language_malayalam))) && (!localBody.equals(getResources().getString(R.string.locbody_spinner_text))) || ((languageType.equals(getResources().getString(R.string.language_english))) && (!localBody.equals(getResources().getString(R.string.locbody_spinner_text_eng))))) {
                    // The id is looked up by the selected name together with the current type id,
                    // and the first matching row is used.
                    ArrayList<HashMap<String, String>> localBodyIds = controller.getLocalBodyId(localBody, locBodTypeId);
                    localBodyId = localBodyIds.get(0).get("id");

                } else {
                    localBodyId = "";
                }
                if (userLocBody != null) {
                    userLocBody.equals(localBody);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }


}
