/*
 * Runs the startup screen: it syncs reference data from the server into the local SQLite database,
 * then opens HomeActivity. onCreate caches the language, device IMEI and user id in shared
 * preferences and starts GCM registration. When online, it calls getCategories, whose Volley
 * callback compares server version numbers with saved ones and chains to GetCropCategories,
 * SetCategoryDatabase, getDistricts and SetDistrictDatabase as needed. Steps in that chain end by
 * starting the next step, by calling callHomeIntent, or by showing a retry dialog that restarts
 * from getCategories. When dataStored is already set, refreshInBackground turns the chain into a
 * silent refresh, and establishDelay opens HomeActivity after 1.5 seconds.
 */
package oi.agricultural.market;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.HashMap;
import java.util.Map;

import oi.agricultural.database.OrisysDBController;
import oi.agricultural.interfaces.RequestQueueClass;
import oi.agricultural.interfaces.SharedPreferenceMethods;
import oi.agricultural.interfaces.Utils;
import oi.agricultural.utils.NetworkUtil;
import oi.agricultural.webservice.WebServiceConstants;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class displays the splash image while app is initializing
 *
 */
public class SplashScreen extends AppCompatActivity {
    /**
     * The spinner's visibility doubles as a state check: callbacks hide it only when isShown is
     * true, and the retry button in showAlert makes it visible again before resyncing.
     */
    private CircularProgressView progress;
    Context context;
    Intent intent;
    /**
     * districtDbVersion starts as the saved DISCTRICT_DB_VERSION and getDistricts raises it to the
     * server's value. sharedDistrictVersion is the server's district version from the category
     * reply, and a mismatch between the two is what triggers getDistricts. cropDbVersionPrev is
     * the crop version last written locally; cropDbVersionCur is the one the server last reported.
     */
    int districtDbVersion,categoryDbVersion,cropDbVersionPrev,cropDbVersionCur,general_notification,sharedDistrictVersion;
    OrisysDBController controller;
    String fontRoboto, fontChandrika;
    Animation animFadein;
    Typeface tf_Chandrika,tf_Roboto;
    /**
     * Server payloads held between a reply and the AsyncTask that writes them. They start empty in
     * onCreate. The length()==0 checks before each assignment skip reloading once the arrays hold
     * data, for example when a retry repeats the request.
     */
    JSONArray localbodyTypeArray, localBodyArray, cropTypeArray,cropArray,cropVarietyArray, supplyDemandCategoryArray,districtArray ;
    /**
     * Both the crop download and the district reply write jsonObject, which is why SetCropDatabase
     * copies it when constructed. jsonObjectCategory keeps the category reply so checkDatabase can
     * reread it.
     */
    JSONObject jsonObject,jsonObjectCategory;
    TextView tv_developed, tv_initializing;
    String regId,imeiNumber,userid,appVersion;
    /**
     * True when dataStored was already set at launch. Callbacks then skip text updates, spinner
     * hiding and navigation, leaving establishDelay to open HomeActivity.
     */
    Boolean refreshInBackground;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1001;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Empty arrays rather than null, so the length() checks in the reply handlers work on the
        // first response.
        cropTypeArray = new JSONArray();
        cropArray = new JSONArray();
        cropVarietyArray = new JSONArray();
        supplyDemandCategoryArray = new JSONArray();
        districtArray = new JSONArray();
        localbodyTypeArray = new JSONArray();
        localBodyArray = new JSONArray();
        // Zero until the category reply sets it; every comparison that uses it runs after that
        // assignment.
        sharedDistrictVersion = 0;
        regId = "";
        imeiNumber = "";
        userid = "";
        appVersion = "";
        refreshInBackground = false;
        progress = (CircularProgressView) findViewById(R.id.progressBar_splash);
        // Keeps the display on during a first sync, which can wait up to six minutes per request
        // under the retry policy used below.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tv_developed = (TextView) findViewById(R.id.textView_developed_by);
        tv_initializing = (TextView) findViewById(R.id.textView_splash_initialization);
        context = SplashScreen.this;
        controller = new OrisysDBController(this);
        animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_in);
        fontRoboto = "Roboto.ttf";
        fontChandrika = "Chandrika.TTF";

        tf_Roboto = Typeface.createFromAsset(getAssets(), fontRoboto);
        tf_Chandrika = Typeface.createFromAsset(getAssets(), fontChandrika);
        tv_developed.setTypeface(tf_Roboto);
        // GCM setup runs independently of the data sync; nothing in the sync waits for regId.
        new registerGCM().execute();
        // Saves the language_malayalam string as LANGUAGE_TYPE only when no value is saved, so an
        // earlier choice is kept.
        if (SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE", this) == null || SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE", this).equals("")) {
            SharedPreferenceMethods.setDefaults("LANGUAGE_TYPE",getResources().getString(R.string.language_malayalam ),this);
        }
        // The IMEI is read once and cached, so later launches take it from preferences without
        // touching the permission. If the permission has to be requested, imeiNumber stays empty
        // until onRequestPermissionsResult sets it. getParams reads the field when Volley builds
        // the body, so early requests may carry an empty imei_number.
        if (SharedPreferenceMethods.getDefaults("DEVICE_IMEI", this) != null && !SharedPreferenceMethods.getDefaults("DEVICE_IMEI", this).equals("")) {
            imeiNumber = SharedPreferenceMethods.getDefaults("DEVICE_IMEI", this);
        } else {
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                imeiNumber = Utils.getImei(SplashScreen.this);
                SharedPreferenceMethods.setDefaults("DEVICE_IMEI",imeiNumber,this);
            }else{
                checkPermission();
            }
        }
        if (SharedPreferenceMethods.getDefaults("USER_ID", this) != null && !SharedPreferenceMethods.getDefaults("USER_ID", this).equals("")) {
            userid = SharedPreferenceMethods.getDefaults("USER_ID", this);
        }
        // Saved versions and the app version are loaded before getCategories so its getParams can
        // report them to the server.
        categoryDbVersion = SharedPreferenceMethods.getInteger("CATEGORY_DB_VERSION", this);
        appVersion = getResources().getString(R.string.text_version_name);
        districtDbVersion = SharedPreferenceMethods.getInteger("DISCTRICT_DB_VERSION", this);
        try {
            // dataStored is set by the getCategories and getDistricts paths that reach
            // HomeActivity and by SetDistrictDatabase. When it is true the app can start from
            // local data, so the sync only refreshes in the background.
            if (SharedPreferenceMethods.getBoolean("dataStored",this)){
                // With data stored and a network, the sync still runs to refresh the local tables,
                // but it no longer drives the screen.
                if (NetworkUtil.isNetworkAvailable(SplashScreen.this)) {
                    refreshInBackground = true;
                    tv_initializing.setText(getResources().getString(R.string.text_loading_data));
                    tv_initializing.startAnimation(animFadein);
                    getCategories();
                }
                // Navigation here does not depend on the sync; the callbacks will not call
                // callHomeIntent because refreshInBackground is true.
                establishDelay();
            }else{
                // On a first launch there is no local data to fall back on, so without a network
                // the only way forward is the retry dialog.
                if (NetworkUtil.isNetworkAvailable(SplashScreen.this)) {
                    tv_initializing.setText(getResources().getString(R.string.text_loading_data));
                    tv_initializing.startAnimation(animFadein);
                    refreshInBackground = false;
                    getCategories();
                }else{
                    progress.setVisibility(View.GONE);
                    tv_initializing.setVisibility(View.GONE);
                    showAlert(getResources().getString(R.string.alert_message_title));

                }
            }

        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }
    /**
     * To enable a splash which will be displayed for few seconds
     */
    private void establishDelay() {
        // The Handler is created on the main thread, so the Runnable runs there and can touch
        // views.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {


                if (progress.isShown()){
                    progress.setVisibility(View.GONE);
                    tv_initializing.setVisibility(View.GONE);
                }

                // This is the only path to HomeActivity when refreshInBackground is true.
                callHomeIntent();

            }
        }, 1500);
    }

    /**
     * To compare the districts version locally and server
     * If version is different, update the local data base
     */
    public void getDistricts() {

        // Asks the server for district and local-body data, sending the current districtDbVersion.
        // getCategories, checkDatabase and SetCategoryDatabase call it only after finding that
        // districtDbVersion differs from sharedDistrictVersion.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServiceConstants.LOCAL_BODY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The network is rechecked on reply because the connection may have
                            // dropped while the request ran; in that case the reply is ignored and
                            // the retry dialog is shown.
                            if (NetworkUtil.isNetworkAvailable(SplashScreen.this)) {
                                jsonObject = new JSONObject(response);
                                // Example: saved version 6 and server version 7 loads the three
                                // arrays, sets districtDbVersion to 7 in memory and starts
                                // SetDistrictDatabase. insertLocalbodies later persists 7 once its
                                // rows are in.
                                if (districtDbVersion != Integer.parseInt(jsonObject.getString("version_district"))) {
                                    // Any empty array means a fresh load is needed. If all three
                                    // already hold data from an earlier reply, nothing is started
                                    // and the chain stops here.
                                    if (districtArray.length() == 0 || localbodyTypeArray.length() == 0 || localBodyArray.length() == 0) {
                                        districtArray = jsonObject.getJSONArray("districts");
                                        localbodyTypeArray = jsonObject.getJSONArray("localbody_type");
                                        localBodyArray = jsonObject.getJSONArray("localbody");
                                        districtDbVersion = Integer.parseInt(jsonObject.getString("version_district"));
                                        new SetDistrictDatabase().execute();
                                    }
                                }else if (districtDbVersion == Integer.parseInt(jsonObject.getString("version_district"))){
                                    if (!refreshInBackground) {
                                        if (progress.isShown()){
                                            progress.setVisibility(View.GONE);
                                            tv_initializing.clearAnimation();
                                            tv_initializing.setVisibility(View.GONE);
                                        }
                                    }
                                    if (!refreshInBackground) {
                                        SharedPreferenceMethods.setBoolean("dataStored",true,SplashScreen.this);
                                        callHomeIntent();
                                    }

                                }
                            }else{
                                if (!refreshInBackground) {
                                    if (progress.isShown()){
                                        progress.setVisibility(View.GONE);
                                        tv_initializing.clearAnimation();
                                        tv_initializing.setVisibility(View.GONE);
                                    }
                                }
                                // The dialog's retry restarts from getCategories, not from this
                                // request.
                                showAlert(getResources().getString(R.string.alert_message_title));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures land here, such as a missing version_district key or
                            // a non-numeric value.
                            showAlert("Something went wrong. Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!refreshInBackground) {
                            if (progress.isShown()){
                                progress.setVisibility(View.GONE);
                                tv_initializing.clearAnimation();
                                tv_initializing.setVisibility(View.GONE);
                            }
                        }
                        // Volley calls this on a timeout or an HTTP failure once its retries are
                        // used up.
                        showAlert("Something went wrong. Please try again");
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("app_version", appVersion);
                params.put("district_db_version", Integer.toString(districtDbVersion));
                params.put("emarket", getResources().getString(R.string.json_value_one));
                params.put("app_number", "3");

                return params;
            }
        };
        // Timeout of 360000 ms, six minutes per attempt, with Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(360000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueClass.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }

    /**
     * To get the JSON response of categories
     * If data is new to server if new data is available versions will be different
     */
    public void getCategories() {
        // Entry point of the sync. It asks the server for the supply-demand categories plus the
        // current crop, category and district version numbers, then decides which step comes next.
        // onCreate calls it, and so does the retry button in showAlert.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServiceConstants.SUPPLYDEMAND_CATEGORY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            if (NetworkUtil.isNetworkAvailable(SplashScreen.this)) {
                                jsonObjectCategory = new JSONObject(response);
                                // These values are stored before any branch so later steps can
                                // read them without reparsing: checkDatabase, SetCategoryDatabase
                                // and insertSupplyCategories.
                                general_notification = Integer.parseInt(jsonObjectCategory.getString("general_notification"));
                                sharedDistrictVersion = Integer.parseInt(jsonObjectCategory.getString("version_district"));
                                // The server's crop version is saved as CUR right away, while PREV
                                // changes only when SetCropDatabase finishes writing. A gap
                                // between them therefore means the crop tables are out of date.
                                SharedPreferenceMethods.setInteger("CROP_DB_VERSION_CUR", Integer.parseInt(jsonObjectCategory.getString("version_crop")),SplashScreen.this);
                                cropDbVersionPrev = SharedPreferenceMethods.getInteger("CROP_DB_VERSION_PREV",SplashScreen.this);
                                cropDbVersionCur = SharedPreferenceMethods.getInteger("CROP_DB_VERSION_CUR",SplashScreen.this);
                                // Crop data takes priority. GetCropCategories downloads it and
                                // then calls checkDatabase, which repeats the category and
                                // district checks below. Example: PREV 4 and CUR 5 takes this
                                // branch even if the category version is unchanged.
                                if (cropDbVersionPrev != cropDbVersionCur){
                                    if (NetworkUtil.isNetworkAvailable(SplashScreen.this)) {
                                        new GetCropCategories().execute();
                                    }else{
                                        showAlert(getResources().getString(R.string.alert_message_title));
                                    }
                                }else if (categoryDbVersion != Integer.parseInt(jsonObjectCategory.getString("version_number")) && supplyDemandCategoryArray.length() == 0) {
                                    categoryDbVersion = Integer.parseInt(jsonObjectCategory.getString("version_number"));
                                    supplyDemandCategoryArray = jsonObjectCategory.getJSONArray("supplydemandcategory");
                                    new SetCategoryDatabase().execute();
                                }else if (categoryDbVersion == Integer.parseInt(jsonObjectCategory.getString("version_number"))) {
                                    SharedPreferenceMethods.setInteger("CATEGORY_GENERAL_NOTIFICATION_STATUS", general_notification, SplashScreen.this);
                                    // District data is fetched only when the server's district
                                    // version differs from the local one.
                                    if (districtDbVersion != sharedDistrictVersion){
                                        if (NetworkUtil.isNetworkAvailable(SplashScreen.this)) {
                                            if (!refreshInBackground) {
                                                tv_initializing.setText(getResources().getString(R.string.text_loading_modules));
                                            }
                                            getDistricts();
                                        }else{
                                            showAlert(getResources().getString(R.string.alert_message_title));

                                        }
                                    }else {
                                        // Everything is current, so a first launch can mark the
                                        // data as stored and go straight to HomeActivity.
                                        if (!refreshInBackground) {
                                            if (progress.isShown()) {
                                                progress.setVisibility(View.GONE);
                                                tv_initializing.clearAnimation();
                                                tv_initializing.setVisibility(View.GONE);
                                            }
                                        }
                                        if (!refreshInBackground) {
                                            SharedPreferenceMethods.setBoolean("dataStored",true,SplashScreen.this);
                                            callHomeIntent();
                                        }
                                    }
                                }

                            }else{
                                if (!refreshInBackground) {
                                    if (progress.isShown()) {
                                        progress.setVisibility(View.GONE);
                                        tv_initializing.clearAnimation();
                                        tv_initializing.setVisibility(View.GONE);
                                    }
                                }
                                showAlert(getResources().getString(R.string.alert_message_title));

                            }
                        } catch (Exception e) {
                            // Catches JSONException from missing keys as well as
                            // NumberFormatException from Integer.parseInt on the version fields.
                            showAlert("Something went wrong. Please try again");

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!refreshInBackground) {
                            if (progress.isShown()){
                                progress.setVisibility(View.GONE);
                                tv_initializing.clearAnimation();
                                tv_initializing.setVisibility(View.GONE);
                            }
                        }
                        showAlert("Something went wrong. Please try again");
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // version_number and district_db_version tell the server which local versions the
                // device holds.
                params.put("version_number", Integer.toString(categoryDbVersion));
                params.put("gcmregid", "");
                params.put("app_version", appVersion);
                params.put("district_db_version", Integer.toString(districtDbVersion));
                params.put("imei_number", imeiNumber);
                params.put("userid", userid);
                params.put("emarket", getResources().getString(R.string.json_value_one));
                params.put("app_number", "3");

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(360000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueClass.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }
    /**
     * Compare the data base version to update the database
     */
    private void checkDatabase() {
        // Second half of the getCategories decision, run after GetCropCategories. It reuses the
        // category reply saved in jsonObjectCategory instead of asking the server again.
        try {
            // Same category test as in getCategories: a newer version_number with nothing loaded
            // yet starts SetCategoryDatabase, which then carries on with the district check.
            if (categoryDbVersion != Integer.parseInt(jsonObjectCategory.getString("version_number")) && supplyDemandCategoryArray.length() == 0) {
                categoryDbVersion = Integer.parseInt(jsonObjectCategory.getString("version_number"));
                supplyDemandCategoryArray = jsonObjectCategory.getJSONArray("supplydemandcategory");
                new SetCategoryDatabase().execute();
            }else if (districtDbVersion != sharedDistrictVersion){
                if (NetworkUtil.isNetworkAvailable(SplashScreen.this)) {
                    if (!refreshInBackground) {
                        tv_initializing.setText(getResources().getString(R.string.text_loading_modules));
                    }
                    getDistricts();
                }else{
                    showAlert(getResources().getString(R.string.alert_message_title));

                }
            } else {
                // Unlike the matching branch in getCategories, this path neither sets dataStored
                // nor saves CATEGORY_GENERAL_NOTIFICATION_STATUS before navigating.
                if (!refreshInBackground) {
                    if (progress.isShown()){
                        progress.setVisibility(View.GONE);
                        tv_initializing.clearAnimation();
                        tv_initializing.setVisibility(View.GONE);
                    }
                }
                if (!refreshInBackground) {
                    callHomeIntent();
                }

            }
        } catch (Exception e) {
            showAlert("Something went wrong. Please try again");

        }

    }
    /**
     * Used to store the supply demand categories
     */
    public void insertSupplyCategories(){
        // Runs on the SetCategoryDatabase worker thread. It replaces the whole
        // supplyDemandCategories table with the downloaded rows, then saves the category version
        // and the notification status.
        try{

            // An empty download leaves both the existing table and the saved version untouched.
            if (supplyDemandCategoryArray.length() != 0) {
                SQLiteDatabase db = controller.getWritableDatabase();
                // Dropping and recreating the table clears old rows, so
                // insertSupplyDemandCategories writes into a fresh table here.
                db.execSQL("DROP TABLE IF EXISTS supplyDemandCategories");
                db.execSQL("CREATE TABLE supplyDemandCategories(id INTEGER, categoryName TEXT, languageType INTEGER, grandParentId INTEGER, parentId INTEGER)");
                // One map is reused for all rows. Every key is overwritten on each pass, so the
                // map holds just the current row when it is handed to the controller.
                HashMap<String, String> queryValues = new HashMap<String, String>();
                for (int i = 0; i < supplyDemandCategoryArray.length(); i++) {
                    queryValues.put("id", supplyDemandCategoryArray.getJSONObject(i).getString("id"));
                    queryValues.put("categoryName", supplyDemandCategoryArray.getJSONObject(i).getString("category"));
                    queryValues.put("languageType", supplyDemandCategoryArray.getJSONObject(i).getString("languageType"));
                    queryValues.put("grandParentId", supplyDemandCategoryArray.getJSONObject(i).getString("grandParentId"));
                    queryValues.put("parentId", supplyDemandCategoryArray.getJSONObject(i).getString("parentId"));
                    controller.insertSupplyDemandCategories(queryValues);
                }
                // Versions are saved only after every row is inserted. A JSONException partway
                // through stops the loop before this point, so the next launch sees the old
                // version and downloads again.
                SharedPreferenceMethods.setInteger("CATEGORY_DB_VERSION", categoryDbVersion,SplashScreen.this);
                SharedPreferenceMethods.setInteger("CATEGORY_GENERAL_NOTIFICATION_STATUS", general_notification,SplashScreen.this);
            }
        }catch (JSONException e){

        }

    }
    /***
     * Used to store district settings
     */
    public void insertDistricts(){
        // Runs on the SetDistrictDatabase worker thread, first of its three inserts. No table is
        // dropped here, so what happens to existing district rows depends on
        // controller.insertdistrict.
        try{

            if (districtArray != null) {
                HashMap<String, String> queryValues = new HashMap<String, String>();
                for (int i = 0; i < districtArray.length(); i++) {
                    queryValues.put("id", districtArray.getJSONObject(i).getString("id"));
                    queryValues.put("districtName", districtArray.getJSONObject(i).getString("name"));
                    queryValues.put("languageType", districtArray.getJSONObject(i).getString("languageType"));
                    controller.insertdistrict(queryValues);
                }
            }
        }catch (Exception e){
            // Stops SetDistrictDatabase before insertLocalbodies saves the district version, so
            // the districts are downloaded again on the next launch.
            throw new RuntimeException(e);
        }


    }
    /***
     * Used to store modules settings
     */
    public void insertLocalBodyTypes(){
        // Second of the three inserts run by SetDistrictDatabase; as with districts, no table is
        // cleared first.
        try{

            if (localbodyTypeArray != null) {
                HashMap<String, String> queryValues = new HashMap<String, String>();
                for (int i = 0; i < localbodyTypeArray.length(); i++) {
                    queryValues.put("localBodyTypeName", localbodyTypeArray.getJSONObject(i).getString("type"));
                    queryValues.put("id", localbodyTypeArray.getJSONObject(i).getString("id"));
                    queryValues.put("languageType", localbodyTypeArray.getJSONObject(i).getString("languageType"));
                    controller.insertLocalBodyType(queryValues);
                }
            }
        }catch (Exception e){
            // As in insertDistricts: the district version is then not saved.
            throw new RuntimeException(e);
        }


    }
    /**
     * Used to store the local bodies settings
     */
    public void insertLocalbodies(){
        // Last of the three inserts and the only one that saves DISCTRICT_DB_VERSION. The saved
        // version therefore moves forward only after districts, local-body types and local bodies
        // have all been written.
        try{

            if (localBodyArray != null) {
                SQLiteDatabase db = controller.getWritableDatabase();
                // The table is dropped and recreated so the new local bodies replace the old ones
                // instead of being added to them.
                db.execSQL("DROP TABLE IF EXISTS localBodies");
                db.execSQL("CREATE TABLE IF NOT EXISTS localBodies(id INTEGER, localBodyTypeId INTEGER, localBodyName TEXT, districtId INTEGER, languageType INTEGER)");
                HashMap<String, String> queryValues = new HashMap<String, String>();
                for (int i = 0; i < localBodyArray.length(); i++) {
                    queryValues.put("id", localBodyArray.getJSONObject(i).getString("id"));
                    queryValues.put("districtId", localBodyArray.getJSONObject(i).getString("districtId"));
                    // The server key is localbodyTypeId, while the map key and column are
                    // localBodyTypeId.
                    queryValues.put("localBodyTypeId", localBodyArray.getJSONObject(i).getString("localbodyTypeId"));
                    queryValues.put("localBodyName", localBodyArray.getJSONObject(i).getString("name"));
                    queryValues.put("languageType", localBodyArray.getJSONObject(i).getString("languageType"));
                    controller.insertlocalBody(queryValues);
                }
                SharedPreferenceMethods.setInteger("DISCTRICT_DB_VERSION",districtDbVersion,SplashScreen.this);
            }
        }catch (JSONException e){
            // Errors are only logged here, which skips the version save; the next launch then sees
            // the old version and downloads again.
            e.printStackTrace();

        }
        catch (Exception e){
            e.printStackTrace();

        }


    }
    /***
     * Alert dialog to show the network error
     * @param message
     */
    void showAlert(String message) {
        // The sync's network and server failures report through this dialog. Back or outside taps
        // cannot cancel it, so the user must pick Retry, which restarts the whole sync from
        // getCategories, or Quit, which closes the activity.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .content(message)
                .contentColor(getResources().getColor(R.color.text_color_faded))
                .positiveText(R.string.retry)
                .negativeText(R.string.quit)
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        // Retry with no network opens a fresh copy of this dialog, so the user
                        // stays here until the network is back or they quit.
                        if (NetworkUtil.isNetworkAvailable(SplashScreen.this)) {
                            dialog.dismiss();
                            try {
                                // The spinner and status text are shown again because the failure
                                // handlers hid them.
                                progress.setVisibility(View.VISIBLE);
                                tv_initializing.setVisibility(View.VISIBLE);
                                getCategories();
                            }catch (Exception e){

                            }
                        }else{
                            dialog.dismiss();
                            showAlert(getResources().getString(R.string.alert_message_title));
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .build();
        // Places the dialog at the bottom of the screen, offset 2 pixels from the edge.
        WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
        lp.y=2;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity( Gravity.BOTTOM);
        // If the window token is no longer valid, show throws BadTokenException and the dialog is
        // dropped without notice.
        try{
            dialog.show();
        }catch (WindowManager.BadTokenException e){

        }

    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display the error dialog for it.
     */
    private boolean checkPlayServices() {
        // If Play Services is missing or outdated, this shows Google's error dialog with request
        // code 1 and returns false. enablePushNotification goes on with GCM registration either
        // way.
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        }
        GoogleApiAvailability.getInstance().getErrorDialog(this, resultCode, 1).show();
        return false;
    }
    /**
     * Used for push notification
     */
    public void enablePushNotification() {
        checkPlayServices();
        try {
            // checkDevice throws UnsupportedOperationException when the device cannot use GCM, and
            // checkManifest throws when the manifest lacks the GCM entries. Only the
            // unsupported-device case is caught here.
            GCMRegistrar.checkDevice(this);
            // Make sure the manifest is set correctly
            GCMRegistrar.checkManifest(this);
            // Get GCM registration id

            regId = GCMRegistrar
                    .getRegistrationId(this);

            // register only starts registration; the id arrives later through the GCM broadcast,
            // so regId stays empty after this call.
            if (regId.equals("")) {
                // Registration is not present, register now with GCM
                GCMRegistrar.register(this,
                        PushNotificationUtils.SENDER_ID);
            } else {
                // An id that GCMRegistrar already holds is copied to preferences so that
                // registerGCM can find it on the next launch.
                SharedPreferenceMethods.setDefaults("GCM_REGID",regId,this);
            }



        } catch (UnsupportedOperationException e) {

        }

    }

    @Override
    protected void onDestroy() {
        // Lets GCMRegistrar release what it registered against the application context before the
        // activity goes.
        GCMRegistrar.onDestroy(getApplicationContext());
        super.onDestroy();
    }
    /**
     * Asyntask class to Insert Supply Demand Categories
     */
    private class SetCategoryDatabase extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress text changes only on a first launch; a background refresh leaves the
            // screen as it is.
            if (!refreshInBackground){
                tv_initializing.setText(getResources().getString(R.string.text_inserting_data));
            }
        }
        @Override
        protected void onPostExecute(String result) {

            // doInBackground always returns Success, so this runs even when the insert failed, and
            // the district check still follows.
            if (result.equals("Success")){
                // Continues the chain: districts are fetched next if their version differs.
                // Otherwise a first launch goes to HomeActivity without setting dataStored.
                if (districtDbVersion != sharedDistrictVersion){
                    if (NetworkUtil.isNetworkAvailable(SplashScreen.this)) {

                        if (!refreshInBackground){
                            tv_initializing.setText(getResources().getString(R.string.text_loading_modules));

                        }
                        getDistricts();
                    }else{
                        showAlert(getResources().getString(R.string.alert_message_title));
                    }
                }else{
                    if (!refreshInBackground){
                        if (progress.isShown()){
                            progress.setVisibility(View.GONE);
                            tv_initializing.clearAnimation();
                            tv_initializing.setVisibility(View.GONE);
                        }
                    }

                    if (!refreshInBackground){
                        callHomeIntent();
                    }
                }
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            try{
                // The insert runs off the main thread, and its exceptions are only logged.
                insertSupplyCategories();
            }catch (Exception e){
                e.printStackTrace();
            }
            return "Success";
        }
    }
    /**
     * Asynctask to load the stored GCM registration id or register with GCM
     */
    private class registerGCM extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {
            // An empty regId means no stored id was found and the background call could not get
            // one, so enablePushNotification is tried again on the main thread. Otherwise the id
            // is saved, which rewrites the same value when it came from preferences.
            if (regId.equals("")) {
                enablePushNotification();
            } else {
                SharedPreferenceMethods.setDefaults("GCM_REGID",regId,SplashScreen.this);
            }
        }
        @Override
        protected String doInBackground(Void... params) {
            try{
                // A cached GCM_REGID avoids asking GCMRegistrar; otherwise enablePushNotification
                // runs here and may fill regId.
                if (SharedPreferenceMethods.getDefaults("GCM_REGID", SplashScreen.this) != null && !SharedPreferenceMethods.getDefaults("GCM_REGID", SplashScreen.this).equals("")) {
                    regId = SharedPreferenceMethods.getDefaults("GCM_REGID", SplashScreen.this);
                } else {

                    enablePushNotification();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return "Success";
        }
    }
    /**
     * Asynctask class to Insert Crop Categories
     */
    private class SetCropDatabase extends AsyncTask<Void, Void, String> {
        // The crop reply, kept before getDistricts can replace jsonObject.
        private final JSONObject cropJson = jsonObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected String doInBackground(Void... params) {
            try{
                // Opens androidsqlite.db directly to recreate the three crop tables empty. It
                // closes the database before the Utils helpers insert through controller.
                SQLiteDatabase db = openOrCreateDatabase("androidsqlite.db",Context.MODE_PRIVATE,null);
                db.execSQL("DROP TABLE IF EXISTS cropType");
                db.execSQL("CREATE TABLE cropType(id INTEGER PRIMARY KEY, categoryEng TEXT, categoryMal TEXT, grandParentId INTEGER,parentId INTEGER)");
                db.execSQL("DROP TABLE IF EXISTS cropName");
                db.execSQL("CREATE TABLE cropName(id INTEGER PRIMARY KEY, categoryEng TEXT, categoryMal TEXT, grandParentId INTEGER, parentId INTEGER)");
                db.execSQL("DROP TABLE IF EXISTS cropVariety");
                db.execSQL("CREATE TABLE cropVariety(id INTEGER PRIMARY KEY, categoryEng TEXT, categoryMal TEXT, grandParentId INTEGER, parentId INTEGER)");
                db.close();
                Utils.insertCropType(cropTypeArray,controller);
                Utils.insertCrops(cropArray,controller);
                Utils.insertCropVarieties(cropVarietyArray,controller);
                // PREV is set from the crop response kept in cropJson.
                SharedPreferenceMethods.setInteger("CROP_DB_VERSION_PREV",Integer.parseInt(cropJson.getString("crop_version")),SplashScreen.this);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Always reports Success. onPostExecute ignores it, and nothing in the sync waits for
            // this task to end.
            return "Success";
        }
    }
    /**
     * Asynctask class to get Info of crop Categories from server
     */
    private class GetCropCategories extends AsyncTask<Void, Integer,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(Void... arg0) {
            try {
                // Uses Apache HttpClient with a multipart body instead of Volley. The request runs
                // on this task's worker thread, and on success it sets the shared jsonObject.
                HttpClient httpclient = new DefaultHttpClient();
                // The user agent comes from the head string resource.
                httpclient.getParams()
                        .setParameter(
                                "http.useragent",
                                getResources().getString(R.string.head));
                HttpPost httppost = new HttpPost(WebServiceConstants.CROP_CATEGORIES_URL);
                String userId = SharedPreferenceMethods.getDefaults("USER_ID",SplashScreen.this);
                // USER_ID and CHECK_VALUE are read straight from preferences at request time, not
                // from the userid field.
                String checkValue = SharedPreferenceMethods.getDefaults("CHECK_VALUE",SplashScreen.this);

                MultipartEntity entity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);

                entity.addPart("userId", new StringBody(userId));
                entity.addPart("check_value", new StringBody(checkValue));
                entity.addPart("officer", new StringBody("3"));
                // app_version is the fixed value 3 here, whereas the Volley requests send the
                // version name resource.
                entity.addPart("app_version", new StringBody("3"));
                // cropDbVersionPrev tells the server which crop version the device holds.
                entity.addPart("crop_db_version", new StringBody(Integer.toString(cropDbVersionPrev)));
                entity.addPart("imei_number", new StringBody(imeiNumber));
                httppost.setEntity(entity);
                HttpResponse response = httpclient.execute(httppost);
                String result = EntityUtils.toString(response.getEntity(),
                        HTTP.UTF_8);
                result = result.trim();
                // On any failure jsonObject keeps its previous value, which is null if no crop or
                // district reply has arrived yet.
                jsonObject = new JSONObject(result);

            } catch (NullPointerException e){
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            try{
                if (NetworkUtil.isNetworkAvailable(SplashScreen.this)){
                    // Example: PREV 4 and crop_version 5 with empty crop arrays loads all three
                    // arrays and starts SetCropDatabase, which later saves 5 as
                    // CROP_DB_VERSION_PREV.
                    if (jsonObject != null && cropDbVersionPrev != Integer.parseInt(jsonObject.getString("crop_version"))) {
                        if (cropTypeArray.length() == 0 || cropArray.length() == 0) {
                            cropTypeArray = jsonObject.getJSONArray("cropTypes");
                            cropArray = jsonObject.getJSONArray("crops");
                            cropVarietyArray = jsonObject.getJSONArray("cropVarieties");
                            new SetCropDatabase().execute();
                        }
                    }
                }


            }catch (Exception e){

            }
            // checkDatabase runs whether or not crop data arrived, and without waiting for
            // SetCropDatabase. The category and district steps therefore proceed while the crop
            // write may still be under way.
            checkDatabase();
        }
    }
    /**
     * Asynctask class to Insert District, Modules and Localbodies
     */
    private class SetDistrictDatabase extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!refreshInBackground){
                tv_initializing.setText(getResources().getString(R.string.text_inserting_modules));
            }
        }
        @Override
        protected void onPostExecute(String result) {
            // doInBackground always returns Success, so this also runs when an insert threw and
            // the district version was not saved.
            if (result.equals("Success")){
                // Set before the refreshInBackground check, so a background refresh also records that
                // data is stored.
                SharedPreferenceMethods.setBoolean("dataStored",true,SplashScreen.this);
                if (!refreshInBackground){
                    if (progress.isShown()){
                        progress.setVisibility(View.GONE);
                        tv_initializing.clearAnimation();
                        tv_initializing.setVisibility(View.GONE);
                    }
                }
                if (!refreshInBackground){
                    callHomeIntent();

                }
            }

        }

        @Override
        protected String doInBackground(Void... params) {
            // The three inserts share one try. A RuntimeException from insertDistricts or
            // insertLocalBodyTypes skips the rest, including the version save in
            // insertLocalbodies.
            try{
                insertDistricts();
                insertLocalBodyTypes();
                insertLocalbodies();

            }catch (Exception e){
                e.printStackTrace();
            }
            return "Success";
        }
    }
    public void checkPermission(){

        // Requests READ_PHONE_STATE. When Android says a rationale should be shown, it first
        // explains why through showMessageOKCancel. The grant result arrives later in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {


            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.READ_PHONE_STATE)) {
                showMessageOKCancel("You should allow application to access device id(security reasons) and manage phone calls.");
            } else {
                ActivityCompat.requestPermissions(SplashScreen.this,
                        new String[]{android.Manifest.permission.READ_PHONE_STATE},
                        MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
            }
        }
    }

    private void showMessageOKCancel(String message) {
        // OK requests the permission again. Cancel just closes the dialog, leaving imeiNumber
        // empty for this launch.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .content(message)
                .positiveText(getResources().getString(R.string.string_ok))
                .negativeText(getResources().getString(R.string.cancel))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(SplashScreen.this,
                                new String[]{android.Manifest.permission.READ_PHONE_STATE},
                                MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();

        try{
            dialog.show();
        }catch (WindowManager.BadTokenException e){

        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE:{
                // grantResults can be empty when the request is interrupted, hence the length
                // check. On a grant, the IMEI is read and cached as in onCreate.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imeiNumber = Utils.getImei(SplashScreen.this);
                    SharedPreferenceMethods.setDefaults("DEVICE_IMEI",imeiNumber,this);
                }
                return;
            }
        }
    }
    // Used to start analytics
    @Override
    public void onStart() {
        super.onStart();
        // Each activityStart here is paired with the activityStop in onStop for the same visible
        // period.
        EasyTracker.getInstance(this).activityStart(this);
    }
    // Used to stop analytics
    @Override
    public void onStop() {
        super.onStop();

        EasyTracker.getInstance(this).activityStop(this);
    }
    /**
     *
     * This method redirects to HomeActivity
     */
    private void callHomeIntent() {
        // Leaves FROM_SPLASH and TYPE in preferences before HomeActivity starts.
        SharedPreferenceMethods.setBoolean("FROM_SPLASH",true,SplashScreen.this);
        SharedPreferenceMethods.setDefaults("TYPE","1",SplashScreen.this);
        intent = new Intent(SplashScreen.this, HomeActivity.class);
        startActivity(intent);
        // finish keeps the splash out of the back stack, so Back from HomeActivity does not return
        // here.
        finish();
        // Called right after startActivity and finish to replace the default transition with a
        // slide.
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }
}
