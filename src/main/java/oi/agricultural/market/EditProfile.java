/*
 * Lets a signed-in user edit their saved profile and send it to a web service. onCreate fills the
 * text fields from shared preferences and builds the district spinner. Each spinner's selection
 * listener rebuilds the next spinner, district to local body type to local body, using names and
 * ids read through OrisysDBController, so the id fields follow the visible choices. The submit
 * button validates the form and calls updateUser, which posts the fields with Volley; a success
 * status writes the new values back to shared preferences and opens HomeActivity. When there is no
 * connection, showAlert offers retry or quit.
 */
package oi.agricultural.market;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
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
 * All state lives in fields shared by onCreate, the spinner listeners and the request callbacks;
 * the listeners write the ids that getParams later sends.
 */
public class EditProfile extends AppCompatActivity {

    /**
     * Requires a local part of letters, digits, dots, underscores, plus or minus signs, then @,
     * then one or more domain labels each followed by a dot, then a final label of at least two
     * letters. It is used with matches(), so the whole string must fit, and a value with no dot
     * after the @ fails because at least one label-and-dot group is required.
     */
    public static String sEmailRegularExpression = "[A-Za-z0-9._+-]+@(?:[A-Za-z0-9-]+\\.)+[A-Za-z]{2,}";
    /**
     * Allows an optional leading plus followed by 10 to 13 digits and nothing else: ten digits
     * pass, nine or fourteen fail, and spaces or dashes fail.
     */
    public static String sPhoneNumberRegularExpression = "[+]?[0-9]{10,13}";

    /**
     * Created by each updateUser call; the response and error listeners dismiss it through this
     * field, and only if it is still showing.
     */
    private ProgressDialog progress;

    EditText et_name,et_email,et_mobile,et_address;
    Spinner sp_district,sp_localbody_type,sp_localbody;
    Button bt_submit;

    /**
     * name and mobile first hold the saved preference values and are overwritten with the trimmed
     * form text on each submit; link is the URL that every update posts to.
     */
    String languageType,fontRoboto,fontChandrika,name,mobile,link;
    Typeface tf_Roboto,tf_Chandrika;

    /**
     * Holds the last parsed reply and its status string. Both are fields so the Volley listener
     * can set and read them, and they keep their values from one submit to the next.
     */
    JSONObject response;
    String jsonResponse;

    /**
     * Labels shown in the three spinners, in display order; each adapter is built directly on one
     * of these lists.
     */
    ArrayList<String> arrayDistrict=new ArrayList<String>();
    ArrayList<String> arrayLocalBodyType=new ArrayList<String>();
    ArrayList<String> arrayLocalBody=new ArrayList<String>();
    /**
     * Rows read from OrisysDBController, one map per district, local body type or local body,
     * keyed by the column names used below.
     */
    ArrayList<HashMap<String, String>> districtHashmap = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> localBodyTypeHashmap = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> localBodyHashmap = new ArrayList<HashMap<String, String>>();

    /**
     * The ids (distId, locBodTypeId, localBodyId) are the values posted to the server, with an
     * empty string meaning nothing chosen. district, localBodyType and localBody hold the label
     * currently selected in each spinner. The user* names hold the saved entry that is placed at
     * the top of each list.
     */
    String  check_value="",imeiNumber = "", email = "",address = "",distId ="",userDistrictName= "", userLocalBodyType = "",userLocBody = "",district= "",locBodTypeId= "",localBodyType= "",localBody= "",localBodyId= "",
            userId,type = "";
    /**
     * Local database helper that maps between names and ids for districts, local body types and
     * local bodies in the current language.
     */
    OrisysDBController controller = new OrisysDBController(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);

        type = SharedPreferenceMethods.getDefaults("TYPE", this);
        et_name = (EditText) findViewById(R.id.et_edit_name);
        et_email = (EditText) findViewById(R.id.et_edit_email);
        et_mobile = (EditText) findViewById(R.id.et_reg_mobile);
        // With no key listener the keyboard cannot change the mobile field, so the number that is
        // sent is the one loaded from preferences.
        et_mobile.setKeyListener(null);
        et_address = (EditText) findViewById(R.id.et_edit_address);

        sp_district = (Spinner) findViewById(R.id.sp_edit_district);
        sp_localbody_type = (Spinner) findViewById(R.id.sp_edit_localbody_type);
        sp_localbody = (Spinner) findViewById(R.id.sp_edit_localbody);
        bt_submit = (Button)findViewById(R.id.but_edit_register);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        languageType = SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE", EditProfile.this);

        // Any language value other than the Malayalam resource string falls to the English labels
        // here. The spinner prompts below handle only the Malayalam and English values.
        if (languageType.equals(getResources().getString(R.string.language_malayalam))) {

            getSupportActionBar().setTitle(getResources().getString(R.string.profile_edit_title_mal));
            et_name.setHint(getResources().getString(R.string.register_edittext_name_mal));
            et_email.setHint(getResources().getString(R.string.register_edittext_email_mal));
            et_mobile.setHint(getResources().getString(R.string.register_edittext_mobile_mal));
            et_address.setHint(getResources().getString(R.string.register_edittext_address_mal));
            bt_submit.setText(getResources().getString(R.string.editprofile_button_text_mal));

        } else {
            getSupportActionBar().setTitle(getResources().getString(R.string.profile_edit_title));
            et_name.setHint(getResources().getString(R.string.register_edittext_name));
            et_email.setHint(getResources().getString(R.string.register_edittext_email));
            et_mobile.setHint(getResources().getString(R.string.register_edittext_mobile));
            et_address.setHint(getResources().getString(R.string.register_edittext_address));
            bt_submit.setText(getResources().getString(R.string.editprofile_button_text));

        }

        // The IMEI is read only if it is stored and non-empty; otherwise imeiNumber stays the
        // empty string it was initialised to and is posted as such.
        if(SharedPreferenceMethods.getDefaults("DEVICE_IMEI", EditProfile.this) != null && !SharedPreferenceMethods.getDefaults("DEVICE_IMEI", EditProfile.this).equals("")){
            imeiNumber = SharedPreferenceMethods.getDefaults("DEVICE_IMEI", EditProfile.this);
        }

        check_value = SharedPreferenceMethods.getDefaults("CHECK_VALUE", EditProfile.this);

        userId = SharedPreferenceMethods.getDefaults("USER_ID", EditProfile.this);
        name = SharedPreferenceMethods.getDefaults("NAME", EditProfile.this);
        mobile = SharedPreferenceMethods.getDefaults("MOBILE", EditProfile.this);
        email = SharedPreferenceMethods.getDefaults("EMAIL", EditProfile.this);
        address = SharedPreferenceMethods.getDefaults("ADDRESS", EditProfile.this);

        // Saved ids equal to the text "null" or "0" are treated as unset and leave the id empty,
        // so the spinners start from their prompts instead of looking up a missing row.
        if (!SharedPreferenceMethods.getDefaults("DISTRICT", EditProfile.this).equals("null")
                && !SharedPreferenceMethods.getDefaults("DISTRICT", EditProfile.this).equals("0")) {
            distId = SharedPreferenceMethods.getDefaults("DISTRICT", EditProfile.this);
        }
        if (!SharedPreferenceMethods.getDefaults("LOCAL_BODY_TYPE", EditProfile.this).equals("null")
                && !SharedPreferenceMethods.getDefaults("LOCAL_BODY_TYPE", EditProfile.this).equals("0")) {
            locBodTypeId = SharedPreferenceMethods.getDefaults("LOCAL_BODY_TYPE", EditProfile.this);
        }
        if (!SharedPreferenceMethods.getDefaults("LOCAL_BODY", EditProfile.this).equals("null")
                && !SharedPreferenceMethods.getDefaults("LOCAL_BODY", EditProfile.this).equals("0")) {
            localBodyId = SharedPreferenceMethods.getDefaults("LOCAL_BODY", EditProfile.this);
        }

        et_name.setText(name);
        et_email.setText(email);
        et_mobile.setText(mobile);
        et_address.setText(address);

        // This must run after the saved ids are read, because the district list puts the saved
        // district first and its first selection drives the rest of the chain.
        addItemsOnDistrictSpinner();

        link = WebServiceConstants.EDIT_PROFILE_URL;

        // Both typefaces are loaded from assets, but only Roboto is applied to the widgets below.
        fontRoboto = "Roboto.ttf";
        fontChandrika = "Chandrika.TTF";
        tf_Roboto = Typeface.createFromAsset(getResources().getAssets(), fontRoboto);
        tf_Chandrika = Typeface.createFromAsset(getResources().getAssets(), fontChandrika);

        et_name.setTypeface(tf_Roboto);
        et_email.setTypeface(tf_Roboto);
        et_mobile.setTypeface(tf_Roboto);
        et_address.setTypeface(tf_Roboto);
        bt_submit.setTypeface(tf_Roboto);

        bt_submit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               // The fields are re-read on every click, so getParams in updateUser posts exactly
               // the values that passed this validation.
               name = et_name.getText().toString().trim();
               email = et_email.getText().toString().trim();
               mobile = et_mobile.getText().toString().trim();
               address = et_address.getText().toString().trim();

               // There are three outcomes. If both required fields are empty, both are marked. If
               // both are filled, the code goes on to the optional email and the spinners. If
               // exactly one is empty, only that one is marked.
               if (name.equals("") && address.equals("")) {
                   et_name.setError(Html.fromHtml("<font color='red'>Please enter Name.</font>"));
                   et_name.requestFocus();
                   et_address.setError(Html.fromHtml("<font color='red'>Please enter Address.</font>"));
               } else if (!name.equals("") && !address.equals("")) {
                   // Email is optional: an empty value skips the format check, and an invalid one
                   // is cleared from the field and blocks the submit.
                   if (!email.equals("")) {
                       if (!isValidEmail(email)) {
                           et_email.setText("");
                           et_email.setError(Html.fromHtml("<font color='red'>Invalid Email ID format.</font>"));
                           et_email.requestFocus();
                       } else {
                           // The spinner checks run in the order district, local body type, local
                           // body. Each compares the selected label with the prompt text for the
                           // current language, so the first spinner still on its prompt gets a
                           // toast and nothing is sent.
                           if (languageType.equals(getResources().getString(R.string.language_malayalam)) && district.equals(getResources().getString(R.string.district_spinner_text))) {
                               Toast.makeText(EditProfile.this, getResources().getString(R.string.district_spinner_toast), Toast.LENGTH_SHORT).show();
                           } else if(languageType.equals(getResources().getString(R.string.language_english)) && district.equals(getResources().getString(R.string.district_spinner_text_eng))){
                               Toast.makeText(EditProfile.this, getResources().getString(R.string.district_spinner_toast_eng), Toast.LENGTH_SHORT).show();
                           }else {
                               if (languageType.equals(getResources().getString(R.string.language_malayalam)) && localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text))) {
                                   Toast.makeText(EditProfile.this, getResources().getString(R.string.locbody_type_spinner_toast), Toast.LENGTH_SHORT).show();
                               } else if (languageType.equals(getResources().getString(R.string.language_english)) && localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text_eng))) {
                                   Toast.makeText(EditProfile.this, getResources().getString(R.string.locbody_type_spinner_toast_eng), Toast.LENGTH_SHORT).show();
                               } else if (languageType.equals(getResources().getString(R.string.language_malayalam)) && localBody.equals(getResources().getString(R.string.locbody_spinner_text))) {
                                   Toast.makeText(EditProfile.this, getResources().getString(R.string.locbody_spinner_toast), Toast.LENGTH_SHORT).show();
                               } else if (languageType.equals(getResources().getString(R.string.language_english)) && localBody.equals(getResources().getString(R.string.locbody_spinner_text_eng))) {
                                   Toast.makeText(EditProfile.this, getResources().getString(R.string.locbody_spinner_toast_eng), Toast.LENGTH_SHORT).show();
                               } else {
                                   // The update is sent only if a connection is present at click
                                   // time; otherwise the retry or quit alert is shown, and its
                                   // retry button calls updateUser.
                                   if (NetworkUtil.isNetworkAvailable(EditProfile.this)) {
                                       updateUser();
                                   } else {
                                       showAlert(getResources().getString(R.string.alert_message_title));
                                   }
                               }
                           }
                       }
                   } else {
                       // Same spinner checks as in the branch above, reached when the email field
                       // is left empty.
                       if (languageType.equals(getResources().getString(R.string.language_malayalam)) && district.equals(getResources().getString(R.string.district_spinner_text))) {
                           Toast.makeText(EditProfile.this, getResources().getString(R.string.district_spinner_toast), Toast.LENGTH_SHORT).show();
                       } else if(languageType.equals(getResources().getString(R.string.language_english)) && district.equals(getResources().getString(R.string.district_spinner_text_eng))){
                           Toast.makeText(EditProfile.this, getResources().getString(R.string.district_spinner_toast_eng), Toast.LENGTH_SHORT).show();
                       }else {
                           if (languageType.equals(getResources().getString(R.string.language_malayalam)) && localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text))) {
                               Toast.makeText(EditProfile.this, getResources().getString(R.string.locbody_type_spinner_toast), Toast.LENGTH_SHORT).show();
                           } else if (languageType.equals(getResources().getString(R.string.language_english)) && localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text_eng))) {
                               Toast.makeText(EditProfile.this, getResources().getString(R.string.locbody_type_spinner_toast_eng), Toast.LENGTH_SHORT).show();
                           } else if (languageType.equals(getResources().getString(R.string.language_malayalam)) && localBody.equals(getResources().getString(R.string.locbody_spinner_text))) {
                               Toast.makeText(EditProfile.this, getResources().getString(R.string.locbody_spinner_toast), Toast.LENGTH_SHORT).show();
                           } else if (languageType.equals(getResources().getString(R.string.language_english)) && localBody.equals(getResources().getString(R.string.locbody_spinner_text_eng))) {
                               Toast.makeText(EditProfile.this, getResources().getString(R.string.locbody_spinner_toast_eng), Toast.LENGTH_SHORT).show();
                           } else {
                               if (NetworkUtil.isNetworkAvailable(EditProfile.this)) {
                                   updateUser();
                               } else {
                                   showAlert(getResources().getString(R.string.alert_message_title));
                               }
                           }
                       }
                   }
               } else {
                   // Name is checked before address, so when only one is empty, just that field
                   // gets the error and the focus.
                   if (name.equals("")) {
                       et_name.setError(Html.fromHtml("<font color='red'>Please enter Name.</font>"));
                       et_name.requestFocus();
                   } else if (address.equals("")) {
                       et_address.setError(Html.fromHtml("<font color='red'>Please enter Address.</font>"));
                       et_address.requestFocus();
                   }
               }

           }
       });
    }

    /**
     * Fills the district spinner and attaches the listener that starts the cascade. For example,
     * with a saved district D and the districts A, D, B in the database, the list becomes D,
     * prompt, A, B, and the spinner starts on D. With nothing saved, the list becomes prompt, A,
     * D, B and the spinner starts on the prompt.
     */
    public void addItemsOnDistrictSpinner() {

        // Clearing first lets the method run again without duplicating entries.
        districtHashmap.clear();
        arrayDistrict.clear();

        // The saved district comes first, then the prompt, then the remaining districts
        if(!distId.equals("") && !distId.equals("null") && !distId.equals("0")){
            // get(0) takes the first row returned for the saved id; the name is added only if that
            // row has a non-empty name.
            userDistrictName = controller.getDistrictName(distId, languageType).get(0).get("districtName");
            if(userDistrictName != null && !userDistrictName.equals("")){
                arrayDistrict.add(controller.getDistrictName(distId, languageType).get(0).get("districtName"));
            }
        }

        if(languageType.equals(getResources().getString(R.string.language_malayalam))){
            arrayDistrict.add(getResources().getString(R.string.district_spinner_text));
        } else if(languageType.equals(getResources().getString(R.string.language_english))){
            arrayDistrict.add(getResources().getString(R.string.district_spinner_text_eng));
        }


        // A database failure is printed and keeps whatever was added so far, so the spinner can
        // still show the saved district and the prompt.
        try {
            districtHashmap = controller.getDistrict(languageType);
            for(int d=0;d<districtHashmap.size();d++){
                if(distId.equals("") || distId.equals("null") || distId.equals("0")){
                    arrayDistrict.add(districtHashmap.get(d).get("districtName"));
                } else {
                    // Skips the saved district by name so that it is not listed twice.
                    if(!controller.getDistrictName(distId, languageType).get(0).get("districtName").equals(districtHashmap.get(d).get("districtName"))){
                        arrayDistrict.add(districtHashmap.get(d).get("districtName"));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        ArrayAdapter<String> sp_district_Adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, arrayDistrict);
        sp_district.setAdapter(sp_district_Adapter);


        // A Spinner reports its initial selection once it is laid out, so this listener also runs
        // for the first entry. That is how the saved district feeds the next spinner without any
        // user action.
        sp_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                district = arg0.getItemAtPosition(arg2).toString();

                // A real district is turned into its id through the database. Picking the prompt
                // empties distId, which stops the local body list from loading.
                if ((languageType.equals(getResources().getString(R.string.language_malayalam)) && !district.equals(getResources().getString(R.string.district_spinner_text))) ||
                    (languageType.equals(getResources().getString(R.string.language_english)) && !district.equals(getResources().getString(R.string.district_spinner_text_eng)))) {
                    ArrayList<HashMap<String,String>> districtValues = controller.getdistrictId(district);
                    distId = districtValues.get(0).get("id");

                } else {
                    distId = "";
                }

                // Choosing a district other than the saved one drops both saved local ids, so the
                // next two spinners start at their prompts instead of showing entries from another
                // district. On the first run the saved district is selected, so the ids are kept.
                if(!userDistrictName.equals(district)){
                    localBodyId = "";
                    locBodTypeId = "";
                }

                // The type spinner is rebuilt on every district selection, so it and, through its
                // listener, the local body spinner follow the new distId.
                addItemsOnLocBodyTypeSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Builds the local body type list in the same order as the district list: the saved type name,
     * the prompt, then the other types. It also attaches the listener that rebuilds the local body
     * spinner.
     */
    public void addItemsOnLocBodyTypeSpinner() {

        arrayLocalBodyType.clear();

        // The district listener may have emptied locBodTypeId just before this call; in that case
        // no saved type is shown first.
        if(!locBodTypeId.equals("") && !locBodTypeId.equals("null") && !locBodTypeId.equals("0")){
            userLocalBodyType = controller.getLocalBodyTypeName(locBodTypeId, languageType).get(0).get("localBodyTypeName");
            if(userLocalBodyType != null && !userLocalBodyType.equals("")){
                arrayLocalBodyType.add(controller.getLocalBodyTypeName(locBodTypeId,languageType).get(0).get("localBodyTypeName"));
            }

        }

        if(languageType.equals(getResources().getString(R.string.language_malayalam))){
            arrayLocalBodyType.add(getResources().getString(R.string.locbody_type_spinner_text));
        } else if(languageType.equals(getResources().getString(R.string.language_english))){
            arrayLocalBodyType.add(getResources().getString(R.string.locbody_type_spinner_text_eng));
        }

        try {
            // Types are read by language only, not by district, so the same list is offered for
            // every district.
            localBodyTypeHashmap = controller.getlocalBodyTypeName(languageType);
            for(int d=0;d<localBodyTypeHashmap.size();d++){
                if(locBodTypeId.equals("") || locBodTypeId.equals("null") || locBodTypeId.equals("0")){
                    arrayLocalBodyType.add(localBodyTypeHashmap.get(d).get("localBodyTypeName"));
                } else {
                    if(!controller.getLocalBodyTypeName(locBodTypeId, languageType).get(0).get("localBodyTypeName").equals(localBodyTypeHashmap.get(d).get("localBodyTypeName"))){
                        arrayLocalBodyType.add(localBodyTypeHashmap.get(d).get("localBodyTypeName"));
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        ArrayAdapter<String> sp_local_type_Adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, arrayLocalBodyType);

        sp_localbody_type.setAdapter(sp_local_type_Adapter);

        sp_localbody_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                localBodyType = arg0.getItemAtPosition(arg2).toString();

                // A real type sets locBodTypeId from its name. The prompt empties both the type id
                // and the local body id, because local bodies are looked up by type.
                if((languageType.equals(getResources().getString(R.string.language_malayalam)) && !localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text)))||
                    (languageType.equals(getResources().getString(R.string.language_english)) && !localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text_eng)))){
                    //sending localbody type id
                    locBodTypeId = controller.getLocalBodyTypeId(localBodyType).get(0).get("id");
                } else {
                    localBodyId = "";
                    locBodTypeId = "";
                }

                // A change from the last type seen empties the local body id and records the new
                // label, so selecting the same type again does not clear a local body chosen under
                // it. For example, the saved type T is selected first, matches userLocalBodyType
                // and keeps localBodyId; picking U then clears localBodyId and sets
                // userLocalBodyType to U.
                if(!userLocalBodyType.equals(localBodyType)){
                    localBodyId = "";
                    userLocalBodyType = localBodyType;
                }

                arrayLocalBody.clear();

                addItemsOnLocBodySpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Builds the local body list: the saved name, the prompt, then the bodies that match both the
     * chosen district id and the chosen type id.
     */
    public void addItemsOnLocBodySpinner() {


        arrayLocalBody.clear();

        // The saved local body is placed first only while localBodyId is still set, which holds
        // when neither the district nor the type was changed away from the saved ones.
        if(!localBodyId.equals("") && !localBodyId.equals("null") && !localBodyId.equals("0")) {
            userLocBody = controller.getLocalBodyName(localBodyId, languageType).get(0).get("localBodyName");
            if(userLocBody != null && !userLocBody.equals("")){
                arrayLocalBody.add(controller.getLocalBodyName(localBodyId, languageType).get(0).get("localBodyName"));
            }

        }

        if(languageType.equals(getResources().getString(R.string.language_malayalam))){
            arrayLocalBody.add(getResources().getString(R.string.locbody_spinner_text));
        } else if(languageType.equals(getResources().getString(R.string.language_english))) {
            arrayLocalBody.add(getResources().getString(R.string.locbody_spinner_text_eng));
        }


        // The database is queried only when both ids are set and neither spinner is on its prompt.
        // Otherwise the list holds only the saved name, if any, and the prompt, so submit stops at
        // the local body check.
        if(!distId.equals("") && !locBodTypeId.equals("") && ((languageType.equals(getResources().getString(R.string.language_malayalam)) && !district.equals(getResources().getString(R.string.district_spinner_text)))||
                (languageType.equals(getResources().getString(R.string.language_english)) && !district.equals(getResources().getString(R.string.district_spinner_text_eng)))) &&
                ((languageType.equals(getResources().getString(R.string.language_malayalam)) && !localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text)))||
                        (languageType.equals(getResources().getString(R.string.language_english)) && !localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text_eng))))){
            try {
                localBodyHashmap = controller.getLocalBodies(distId,locBodTypeId,languageType);
                for(int d=0;d<localBodyHashmap.size();d++){
                    if(localBodyId.equals("") || localBodyId.equals("null") || localBodyId.equals("0")){
                        arrayLocalBody.add(localBodyHashmap.get(d).get("localBodyName"));
                    } else {
                        // Drops the saved body from the query rows by name to avoid listing it
                        // twice.
                        if(!controller.getLocalBodyName(localBodyId, languageType).get(0).get("localBodyName").equals(localBodyHashmap.get(d).get("localBodyName"))){
                            arrayLocalBody.add(localBodyHashmap.get(d).get("localBodyName"));
                        }
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        ArrayAdapter<String> sp_localbody_Adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, arrayLocalBody);

        sp_localbody.setAdapter(sp_localbody_Adapter);


        sp_localbody.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // A real local body is turned into an id from its name together with the current
                // type id; selecting the prompt empties the id.
                localBody = arg0.getItemAtPosition(arg2).toString();
                if((languageType.equals(getResources().getString(R.string.language_malayalam)) && !localBody.equals(getResources().getString(R.string.locbody_spinner_text)))||
                        (languageType.equals(getResources().getString(R.string.language_english)) && !localBody.equals(getResources().getString(R.string.locbody_spinner_text_eng)))){

                    localBodyId = controller.getLocalBodyId(localBody,locBodTypeId).get(0).get("id");
                } else {
                    localBodyId = "";
                }

                if(userLocBody != null && !userLocBody.equals(localBody)){
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Checks against sPhoneNumberRegularExpression, with the same null and blank handling as
     * validateRegularExpression.
     */
    public static boolean isValidMobileNumber(String phone) {
        return validateRegularExpression(phone, sPhoneNumberRegularExpression);
    }

    /**
     * Called by the submit listener only when the email field is non-empty.
     */
    public static boolean isValidEmail(String email)
    {
        return validateRegularExpression(email, sEmailRegularExpression);
    }

    /**
     * Returns false for null or an all-whitespace value before compiling the pattern. It then
     * requires the pattern to match the whole string, and the string is not trimmed, so leading or
     * trailing spaces make it fail. The pattern is compiled on every call.
     */
    public static boolean validateRegularExpression(String strValue, String regularExprnToBeValidatedWith)
    {
        if (strValue == null || strValue.trim().equalsIgnoreCase(""))
            return false;

        Pattern ptr = Pattern.compile(regularExprnToBeValidatedWith);
        Matcher m = ptr.matcher(strValue);
        if(m.matches())
            return true;
        else
            return false;

    }

    /**
     * Shows a progress dialog and posts the profile to link; the reply's status decides the
     * outcome. The json_value_zero and json_value_one resource values both save the new profile to
     * preferences and return to HomeActivity, each with its own toast. json_value_two, three and
     * four each show a toast and keep the form open. A reply without status, a body that is not
     * JSON, or a Volley error only shows a connection toast.
     */
    public void updateUser(){

        progress = ProgressDialog.show(EditProfile.this, "", "Updating...Please wait");
        progress.setCanceledOnTouchOutside(false);
        // The dialog can be cancelled by back but not by an outside tap. Cancelling only hides it;
        // the request goes on, and its callbacks check isShowing before dismissing.
        progress.setCancelable(true);
        progress.setIndeterminate(true);
        progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.custom_progress_background));

        StringRequest sr = new StringRequest(Request.Method.POST,link,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    // A body that is not JSON clears the previous response object, so it is not
                    // acted on again.
                    EditProfile.this.response=new JSONObject(response);
                }catch(Exception e){
                    EditProfile.this.response=null;
                    e.printStackTrace();
                }
                // Connectivity is checked again when the reply arrives; if it is gone by then, the
                // reply is not used and the retry or quit alert appears instead.
                if (NetworkUtil.isNetworkAvailable(EditProfile.this)) {
                    if(EditProfile.this.response!=null){
                        // A reply without "status" closes the progress dialog and shows the
                        // "unable to connect" message.
                        if(EditProfile.this.response.has("status")){
                            try {
                                jsonResponse = EditProfile.this.response.getString("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The dialog is closed before any status branch, so every status
                            // leaves the screen usable.
                            if(progress.isShowing()){
                                progress.dismiss();
                            }

                            if(jsonResponse.equals(getResources().getString(R.string.json_value_zero)) || jsonResponse.equals(getResources().getString(R.string.json_value_one))){
                                if(jsonResponse.equals(getResources().getString(R.string.json_value_zero))) {
                                    Toast.makeText(EditProfile.this, getResources().getString(R.string.update_success_toast), Toast.LENGTH_LONG).show();
                                } else if(jsonResponse.equals(getResources().getString(R.string.json_value_one))){
                                    Toast.makeText(EditProfile.this, getResources().getString(R.string.mail_verifiction_link_sent_toast), Toast.LENGTH_LONG).show();
                                    et_name.requestFocus();
                                }

                                // Preferences are written with the values that were just posted,
                                // so the next time this screen opens it shows what the server
                                // accepted.
                                SharedPreferenceMethods.setDefaults("NAME", name, EditProfile.this);
                                SharedPreferenceMethods.setDefaults("MOBILE", mobile, EditProfile.this);
                                SharedPreferenceMethods.setDefaults("EMAIL", email, EditProfile.this);
                                SharedPreferenceMethods.setDefaults("ADDRESS", address, EditProfile.this);
                                SharedPreferenceMethods.setDefaults("DISTRICT", distId, EditProfile.this);
                                SharedPreferenceMethods.setDefaults("LOCAL_BODY", localBodyId, EditProfile.this);
                                SharedPreferenceMethods.setDefaults("LOCAL_BODY_TYPE", locBodTypeId, EditProfile.this);

                                // FROM_SPLASH is set before HomeActivity starts, and finish
                                // removes this screen from the back stack.
                                SharedPreferenceMethods.setBoolean("FROM_SPLASH",true, EditProfile.this);

                                Intent home = new Intent(EditProfile.this, HomeActivity.class);
                                startActivity(home);
                                finish();

                            } else if(jsonResponse.equals(getResources().getString(R.string.json_value_two))){
                                Toast.makeText(EditProfile.this, getResources().getString(R.string.mail_exist_toast), Toast.LENGTH_LONG).show();
                                et_name.requestFocus();
                            } else if(jsonResponse.equals(getResources().getString(R.string.json_value_three))){
                                Toast.makeText(EditProfile.this, getResources().getString(R.string.nothin_updat_toast), Toast.LENGTH_LONG).show();
                                et_name.requestFocus();
                            } else if(jsonResponse.equals(getResources().getString(R.string.json_value_four))){
                                Toast.makeText(EditProfile.this, getResources().getString(R.string.update_fail_toast), Toast.LENGTH_LONG).show();
                                et_name.requestFocus();
                            }

                        } else {
                            if(progress.isShowing()){
                                progress.dismiss();
                            }
                            Toast.makeText(EditProfile.this, "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
                        }


                    } else {

                        if(progress.isShowing()){
                            progress.dismiss();
                        }
                        et_name.requestFocus();
                        Toast.makeText(EditProfile.this, "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    if(progress.isShowing()){
                        progress.dismiss();
                    }
                    showAlert(getResources().getString(R.string.alert_message_title));
                }
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if(progress.isShowing()){
                    progress.dismiss();
                }
                Toast.makeText(EditProfile.this, "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", userId);
                params.put("check_value", check_value);
                params.put("imei_number", imeiNumber);
                params.put("name", name);
                params.put("email", email);
                params.put("mobile", mobile);
                params.put("address", address);
                params.put("district", distId);
                params.put("localbody", localBodyId);
                params.put("localbodytype", locBodTypeId);
                params.put("emarket", getResources().getString(R.string.json_value_one));
                params.put("app_number", "3");

                return params;
            }
        };

        // Volley timeouts are in milliseconds, so each attempt waits up to 360 seconds; the retry
        // count and backoff multiplier are the library defaults.
        int socketTimeout = 360000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        // Queued on the shared queue from RequestQueueClass; the listeners run later on the main
        // thread, after this method has returned.
        RequestQueueClass.getInstance(this).addToRequestQueue(sr);
    }

    /**
     * Shows a non-cancelable dialog with retry and quit buttons near the bottom of the screen, so
     * the user has to choose one of them.
     */
    void showAlert(String messageAlert) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .content(messageAlert)
                .contentColor(getResources().getColor(R.color.text_color_faded))
                .positiveText(R.string.retry)
                .negativeText(R.string.quit)
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Callback for when the "positive" action has been invoked.
                        dialog.dismiss();
                        // Retry checks the network again. With a connection it resends the update,
                        // and any exception from updateUser is ignored; without one it shows the
                        // same alert again, so the loop lasts until the network returns or the
                        // user quits.
                        if (NetworkUtil.isNetworkAvailable(EditProfile.this)) {
                            try {
                                updateUser();
                            } catch (Exception e) {
                            }

                        } else {
                            dialog.dismiss();
                            showAlert(getResources().getString(R.string.alert_message_title));
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // Callback for when the "negative" action has been invoked.
                        dialog.dismiss();
                        // Quit closes this screen without saving anything.
                        finish();

                    }
                })
                .build();

        // Show the dialog at the bottom of the screen
        WindowManager.LayoutParams params = materialDialog.getWindow().getAttributes();
        // Places the dialog a small distance above the bottom edge once its gravity is set to
        // BOTTOM.
        params.y = 2;
        materialDialog.getWindow().setAttributes(params);
        materialDialog.getWindow().setGravity(Gravity.BOTTOM);

        // BadTokenException is thrown when the activity's window is no longer valid, for example
        // when a late network callback arrives after the screen has closed. It is ignored, so no
        // dialog appears.
        try {
            materialDialog.show();
        }catch (WindowManager.BadTokenException e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop, so the analytics tracker records the span during
        // which the activity is visible.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        Intent home = new Intent(EditProfile.this, HomeActivity.class);
        SharedPreferenceMethods.setBoolean("FROM_SPLASH", true, EditProfile.this);
        SharedPreferenceMethods.setBoolean("IS_LIST", true, EditProfile.this);
        if (type.equals(getResources().getString(R.string.json_value_one))) {
            home.putExtra("TYPE", "1");
        } else if (type.equals(getResources().getString(R.string.json_value_two))) {
            home.putExtra("TYPE", "2");
        }
        startActivity(home);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){

            case android.R.id.home:

                Intent home = new Intent(EditProfile.this, HomeActivity.class);
                SharedPreferenceMethods.setBoolean("FROM_SPLASH",true, EditProfile.this);
                SharedPreferenceMethods.setBoolean("IS_LIST", true, EditProfile.this);
                if (type.equals(getResources().getString(R.string.json_value_one))) {
                    home.putExtra("TYPE", "1");
                } else if (type.equals(getResources().getString(R.string.json_value_two))) {
                    home.putExtra("TYPE", "2");
                }
                startActivity(home);
                finish();
                break;

        }

        return true;
    }


}
