/*
 * Collects a product listing and posts it to a server as a multipart form. The fields are title,
 * description, location, quantity, unit, a price range, availability dates, crop type, crop and
 * variety, district and local body, plus an optional picture. onCreate reads the user's settings
 * from shared preferences and builds spinners from the local database. Selections cascade from
 * crop type to crop to variety, and from district to local body, each listener writing the chosen
 * ids into fields. The submit handler validates those fields and starts UploadFileToServer, which
 * reads the same fields, sends them, and on a success status returns to HomeActivity. For one
 * listing type, an attachment row runs a permission check, offers gallery or camera, and
 * onActivityResult compresses and previews the picture that the upload sends.
 */
package oi.agricultural.features;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.imagezoom.ImageAttacher;

import java.io.File;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oi.agricultural.adapters.CategorySpinnerModel;
import oi.agricultural.adapters.CustomSpinnerAdapter;
import oi.agricultural.database.OrisysDBController;
import oi.agricultural.interfaces.ConstantStrings;
import oi.agricultural.interfaces.SharedPreferenceMethods;
import oi.agricultural.interfaces.Utils;
import oi.agricultural.market.HomeActivity;
import oi.agricultural.market.R;
import oi.agricultural.utils.DatePickerDialogWithMaxMinRange;
import oi.agricultural.utils.ImageCompression;
import oi.agricultural.utils.NetworkUtil;
import oi.agricultural.webservice.WebServiceConstants;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AddProducts extends AppCompatActivity {
    /**
     * Request code for the camera intent. onActivityResult matches it to tell a capture result
     * apart from a gallery pick (RESULT_LOAD_IMG).
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

    /**
     * Subfolder name placed under the public Pictures directory by getOutputMediaFile. Camera
     * captures are written there.
     */
    public static final String IMAGE_DIRECTORY_NAME = "/e-Vipani";

    /**
     * Request code for the gallery pick intent. The gallery branch of onActivityResult runs only
     * for this code together with RESULT_OK and a non-null intent.
     */
    private static final int RESULT_LOAD_IMG = 200;
    /**
     * The only media type getOutputMediaFile builds a file for. Any other value makes it return
     * null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * With matches(), the whole input must be an optional leading plus followed by 10 to 13
     * digits. For example, "+1234567890" (10 digits) passes, while "12345" (too short) and "12
     * 3456 7890" (spaces) fail.
     */
    public static String sPhoneNumberRegularExpression = "[+]?[0-9]{10,13}";

    /**
     * Listing type read from the "TYPE" preference. It picks the upload URL, the form parts sent,
     * whether the attachment row shows, and which validation branches of the submit handler apply.
     */
    String type = "";

    /**
     * The "status" value from the last server response, compared in onPostExecute.
     */
    String jsonResponse;

    /**
     * Progress dialog shown by UploadFileToServer while the request runs. It is dismissed in
     * onPostExecute.
     */
    private ProgressDialog progressBar;
    /**
     * Set by the crop type and crop spinner listeners. isCropTypeSelected decides whether the crop
     * listener shows the "no crops available" toast.
     */
    Boolean isCropTypeSelected = false, isCropSelected = false;
    Spinner sp_category, sp_district, sp_unit, sp_crop_type, sp_crop, sp_crop_variety;
    EditText et_title, et_description, et_location, et_quantity, et_avail_from, et_avail_to, et_min_price, et_max_price,
            et_crop_type, et_crop, et_crop_variety;
    ImageButton ib_add_crop_type, ib_add_crop, ib_add_crop_variety, ib_close_crop, ib_close_crop_type, ib_close_crop_variety;
    /**
     * Target of the camera capture. It is kept in the saved instance state so onActivityResult can
     * still find the file if the activity is recreated while the camera app is open.
     */
    private Uri fileUri; // file url to store image/video
    /**
     * An empty value means no picture is attached. The upload then sends an empty image1 part
     * instead of a file.
     */
    private String imagefilePath = "";
    /**
     * Most of these start as "" so the equals checks in the submit handler can run before anything
     * is chosen. cropTypeId, cropType, cropId and cropName get values only from the crop spinner
     * listeners or the crop text watchers.
     */
    String selectedCategory, district = "", myFormat, category = "", description = "", title = "", labourMobile = "",
            localBodyType = "", location = "", unit = "", userid = "", check_value = "", imeiNumber = "", quantity = "",
            avail_from = "", avail_to = "", fontRoboto, fontChandrika, languageType, userDistrictName = "", cropTypeId,
            cropType, cropId, cropName, cropVarietyId = "", cropVariety = "";
    Button btn_submit;
    String responseString;
    CustomSpinnerAdapter adapter;

    /**
     * Assigned only inside the two date-set listeners. The date-range checks in the submit handler
     * reuse it to parse avail_from and avail_to.
     */
    SimpleDateFormat  simpleDateFormat;

    /**
     * productAddUrl is chosen in onCreate from the listing type. districtId and localBodyId are
     * sent as the district and localbody parts.
     */
    String categoryTitle, productAddUrl, link, districtId = "", localBodyId = "";
    /**
     * calender_avail_strt and calender_avail_end hold the picked dates. calender_instant is
     * captured once in onCreate and serves as "today" for both the pickers and the date checks.
     */
    Calendar calender_avail_strt, calender_avail_end, calender_instant;

    Typeface tf_Roboto, tf_Chandrika;

    /**
     * Callbacks from the start and end pickers. They write the picked date into the matching
     * calendar, string field and text box.
     */
    DatePickerDialog.OnDateSetListener dateStart, dateEnd;

    DatePickerDialogWithMaxMinRange startDateDialog = null, endDateDialog = null;

    /**
     * Today's year, month and day, read once in onCreate. Each picker receives them after its
     * initial date.
     */
    int mYear, mMonth, mDay;

    LinearLayout ll_product_attachments, ll_image_preview, ll_crop_type_input, ll_crop_input, ll_crop_variety_input,
            ll_crop_type, ll_crop, ll_crop_variety, ll_product_avail_date;
    AppCompatSpinner sp_product_add_block;
    String localBody = "", locBodTypeId = "";
    File imageFile;
    ImageCompression imageCompression;
    private ImageView iv_preview_delete;
    ImageView iv_attach_icon;
    TextView tv_attach, tv_file_name;

    /**
     * Unit labels for the unit spinner, in the language chosen in onCreate. The prompt entry is
     * detected by comparing against unit_spinner_text or unit_spinner_text_eng.
     */
    String[] arrayUnit;
    JSONObject jsonObject;

    /**
     * Request code for every runtime permission request. onRequestPermissionsResult handles only
     * this code itself and hands the rest to the superclass.
     */
    final int MY_REQUEST_PERMISSIONS = 1;
    /**
     * Last date parsed from a date field. It reopens a picker at the date already chosen.
     */
    Date selectedDate = null;
    Calendar calender_selected;
    /**
     * Filled by addPermission with each missing permission. It is a field, so its entries carry
     * over between checkPermissions calls, and showMessageOKCancel requests everything in it.
     */
    List<String> permissionsList = new ArrayList<>();
    /**
     * Records which combination checkPermissions last requested: 0 for both permissions, 1 for
     * camera only, 2 for storage only.
     */
    int grntPerm = 0;

    /**
     * Raw price text from the submit handler. The checks only need min and max to be both empty or
     * both filled.
     */
    String min_price = "", max_price = "", userLocBody = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_add);

        // Keeps the soft keyboard closed when the screen opens, even though the form starts with
        // text fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Removes the action bar shadow and shows the up arrow. onOptionsItemSelected handles the
        // arrow by finishing the activity.
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        et_min_price = (EditText) findViewById(R.id.et_prdt_min_price);
        et_max_price = (EditText) findViewById(R.id.et_prdt_max_price);
        et_avail_from = (EditText) findViewById(R.id.et_prdt_start_date);
        et_avail_to = (EditText) findViewById(R.id.et_prdt_end_date);
        et_title = (EditText) findViewById(R.id.et_product_add_title);
        et_description = (EditText) findViewById(R.id.et_product_add_description);

        et_quantity = (EditText) findViewById(R.id.et_product_add_quantity);
        et_location = (EditText) findViewById(R.id.et_product_add_location);
        sp_category = (Spinner) findViewById(R.id.sp_product_add_category);
        sp_unit = (Spinner) findViewById(R.id.sp_product_add_unit);
        sp_district = (Spinner) findViewById(R.id.sp_product_add_district);
        sp_product_add_block = (AppCompatSpinner) findViewById(R.id.sp_product_add_block);

        btn_submit = (Button) findViewById(R.id.but_product_add_submit);
        tv_attach = (TextView) findViewById(R.id.tv_product_add_attach);
        ll_image_preview = (LinearLayout) findViewById(R.id.layout_image_preview);
        ll_product_attachments = (LinearLayout) findViewById(R.id.linearLayout_product_attachments);
        ll_product_avail_date = (LinearLayout) findViewById(R.id.ll_prdt_avail_date);
        iv_preview_delete = (ImageView) findViewById(R.id.image_close);
        iv_attach_icon = (ImageView) findViewById(R.id.iv_icon);
        iv_attach_icon.setImageResource(R.drawable.image);
        tv_file_name = (TextView) findViewById(R.id.image_title);

        sp_crop_type = (Spinner) findViewById(R.id.sp_crop_type);
        sp_crop = (Spinner) findViewById(R.id.sp_crop);
        sp_crop_variety = (Spinner) findViewById(R.id.sp_crop_variety);
        ib_close_crop_variety = (ImageButton) findViewById(R.id.ib_close_crop_variety);
        ib_close_crop = (ImageButton) findViewById(R.id.ib_close_crop);
        ib_close_crop_type = (ImageButton) findViewById(R.id.ib_close_crop_type);
        et_crop_type = (EditText) findViewById(R.id.et_crop_type_name);
        et_crop = (EditText) findViewById(R.id.et_crop_name);
        et_crop_variety = (EditText) findViewById(R.id.et_crop_variety);
        ib_add_crop_type = (ImageButton) findViewById(R.id.ib_add_crop_type);
        ib_add_crop = (ImageButton) findViewById(R.id.ib_add_crop);
        ib_add_crop_variety = (ImageButton) findViewById(R.id.ib_add_crop_variety);
        ll_crop_type_input = (LinearLayout) findViewById(R.id.ll_crop_type_input);
        ll_crop_input = (LinearLayout) findViewById(R.id.ll_crop_input);
        ll_crop_variety_input = (LinearLayout) findViewById(R.id.ll_crop_variety_input);
        ll_crop_type = (LinearLayout) findViewById(R.id.ll_crop_type);
        ll_crop = (LinearLayout) findViewById(R.id.ll_crop);
        ll_crop_variety = (LinearLayout) findViewById(R.id.ll_crop_variety);

        // The IMEI is taken only when the preference is present and non-empty. Otherwise
        // imeiNumber stays "" and is sent as an empty imei_number part.
        if (SharedPreferenceMethods.getDefaults("DEVICE_IMEI", AddProducts.this) != null && !SharedPreferenceMethods.getDefaults("DEVICE_IMEI", AddProducts.this).equals("")) {
            imeiNumber = SharedPreferenceMethods.getDefaults("DEVICE_IMEI", AddProducts.this);
        }

        // All three calendars start at the current moment. The start and end calendars are
        // overwritten by the pickers, and calender_instant stays as "today".
        calender_avail_end = Calendar.getInstance();
        calender_avail_strt = Calendar.getInstance();
        calender_instant = Calendar.getInstance();

        mYear = calender_instant.get(Calendar.YEAR);
        mMonth = calender_instant.get(Calendar.MONTH);
        mDay = calender_instant.get(Calendar.DAY_OF_MONTH);

        // The strings "null" and "0" are treated as "no district saved". Any other value becomes
        // districtId, which addItemsOnDistrictSpinner places first in the district list.
        if ((!SharedPreferenceMethods.getDefaults("DISTRICT", AddProducts.this).equals("null")) && (!SharedPreferenceMethods.getDefaults("DISTRICT", AddProducts.this).equals("0"))) {
            districtId = SharedPreferenceMethods.getDefaults("DISTRICT", AddProducts.this);
        }

        // languageType is compared against language resource strings, and in the list loaders
        // against "0" and "1". Every localized hint, prompt and toast is picked from it.
        languageType = SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE", AddProducts.this);

        if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
            et_title.setHint(getResources().getString(R.string.text_title_mal));
            et_description.setHint(getResources().getString(R.string.text_description_mal));
            btn_submit.setText(getResources().getString(R.string.submit_mal));
            et_location.setHint(getResources().getString(R.string.location_title_mal));
            et_quantity.setHint(getResources().getString(R.string.productupload_tv_quantity_mal));
            et_avail_from.setHint(getResources().getString(R.string.Prdct_avail_from_mal));
            et_avail_to.setHint(getResources().getString(R.string.Prdct_avail_to_mal));
            et_min_price.setHint(getResources().getString(R.string.Prdct_min_price_mal));
            et_max_price.setHint(getResources().getString(R.string.Prdct_max_price_mal));
        } else {
            et_title.setHint(getResources().getString(R.string.text_title));
            et_description.setHint(getResources().getString(R.string.text_description));
            btn_submit.setText(getResources().getString(R.string.submit));
            et_location.setHint(getResources().getString(R.string.location_title));
            et_quantity.setHint(getResources().getString(R.string.text_quantity));
            et_avail_from.setHint(getResources().getString(R.string.Prdct_avail_from));
            et_avail_to.setHint(getResources().getString(R.string.Prdct_avail_to));
            et_min_price.setHint(getResources().getString(R.string.Prdct_min_price));
            et_max_price.setHint(getResources().getString(R.string.Prdct_max_price));
        }

        // The district spinner is built before the local body spinner. The district listener later
        // clears localBodyId and rebuilds the local body list from the chosen district.
        addItemsOnDistrictSpinner();

        // At this point locBodTypeId is still "", so the local body list holds only its prompt
        // until a real district is selected.
        addItemsOnLocBodySpinner();

        fontRoboto = "Roboto.ttf";
        fontChandrika = "Chandrika.TTF";

        tf_Roboto = Typeface.createFromAsset(getAssets(), fontRoboto);
        tf_Chandrika = Typeface.createFromAsset(getAssets(), fontChandrika);

        link = WebServiceConstants.ADD_DEMAND_CATEGORY;

        // userid and check_value go into the userid and check_value form parts of every upload.
        userid = SharedPreferenceMethods.getDefaults("USER_ID", AddProducts.this);
        check_value = SharedPreferenceMethods.getDefaults("CHECK_VALUE", AddProducts.this);

        type = SharedPreferenceMethods.getDefaults("TYPE", AddProducts.this);

        // The action bar title depends on both listing type and language. If either matches none
        // of the compared resource strings, categoryTitle stays null.
        if (type.equals(getResources().getString(R.string.json_value_two))) {
            if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
                categoryTitle = getResources().getString(R.string.sell_title_mal);
            } else if (languageType.equals(getResources().getString(R.string.language_english))) {
                categoryTitle = getResources().getString(R.string.sell_title);
            }
        } else if (type.equals(getResources().getString(R.string.json_value_one))) {
            if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
                categoryTitle = getResources().getString(R.string.buy_title_mal);
            } else if (languageType.equals(getResources().getString(R.string.language_english))) {
                categoryTitle = getResources().getString(R.string.buy_title);

            }
        }

        getSupportActionBar().setTitle(categoryTitle);

        // arrayUnit and the crop hints are set only for the two compared languages. The unit
        // adapter built below reads arrayUnit.
        if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
            arrayUnit = getResources().getStringArray(R.array.unitArrayMalayalam);
            et_crop_type.setHint(getResources().getString(R.string.crop_type_mal));
            et_crop.setHint(getResources().getString(R.string.crop_name_mal));
            et_crop_variety.setHint(getResources().getString(R.string.crop_variety_mal));
        } else if (languageType.equals(getResources().getString(R.string.language_english))) {
            arrayUnit = getResources().getStringArray(R.array.unitArray);
            et_crop_type.setHint(getResources().getString(R.string.crop_type));
            et_crop.setHint(getResources().getString(R.string.crop_name));
            et_crop_variety.setHint(getResources().getString(R.string.crop_variety));
        }

        // Adding a new crop type resets all three crop spinners to their prompt and disables them,
        // so the typed name in et_crop_type is what identifies the crop type.
        ib_add_crop_type.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_crop_type_input.setVisibility(View.VISIBLE);
                disableSpinners();
            }
        });

        // A new variety affects only the variety spinner. It is reset to its prompt and disabled
        // while the typed variety is used.
        ib_add_crop_variety.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_crop_variety_input.setVisibility(View.VISIBLE);
                sp_crop_variety.setSelection(0);
                sp_crop_variety.setEnabled(false);
            }
        });

        // A new crop resets and disables only the crop spinner. The crop type choice and the
        // variety spinner are left as they are.
        ib_add_crop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_crop_input.setVisibility(View.VISIBLE);
                sp_crop.setSelection(0);
                sp_crop.setEnabled(false);
            }
        });

        // Closing the new crop type input clears the typed text and gives all three spinners back
        // their prompt selection and enabled state, undoing disableSpinners.
        ib_close_crop_type.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                et_crop_type.setText("");
                ll_crop_type_input.setVisibility(View.GONE);
                sp_crop_type.setEnabled(true);
                sp_crop_type.setSelection(0);
                sp_crop.setEnabled(true);
                sp_crop.setSelection(0);
                sp_crop_variety.setEnabled(true);
                sp_crop_variety.setSelection(0);
            }
        });

        // Closing the new variety input clears the typed text and hands the variety choice back to
        // its spinner, set to the prompt.
        ib_close_crop_variety.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                et_crop_variety.setText("");
                ll_crop_variety_input.setVisibility(View.GONE);
                sp_crop_variety.setEnabled(true);
                sp_crop_variety.setSelection(0);
            }
        });

        // Closing the new crop input clears the typed text and re-enables the crop spinner at its
        // prompt.
        ib_close_crop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                et_crop.setText("");
                ll_crop_input.setVisibility(View.GONE);
                sp_crop.setEnabled(true);
                sp_crop.setSelection(0);
            }
        });

        // Each edit of the typed crop type replaces cropType and empties cropTypeId. The upload
        // then carries a name and no id, the form used for a crop type not yet in the list.
        et_crop_type.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                cropType = s.toString();
                cropTypeId = "";
            }
        });

        // Same pattern for a typed crop: cropName takes the text and cropId is emptied.
        et_crop.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                cropName = s.toString();
                cropId = "";
            }
        });

        // Same pattern for a typed variety: cropVariety takes the text and cropVarietyId is
        // emptied.
        et_crop_variety.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                cropVariety = s.toString();
                cropVarietyId = "";
            }
        });

        // For the json_value_two type, the supply URL is used, the category spinner is hidden and
        // the attachment row opens the picture chooser. This is also the only type whose upload
        // includes image1.
        if (type.equals(getResources().getString(R.string.json_value_two))) {
            productAddUrl = WebServiceConstants.ADD_SUPPLY_CATEGORY;

            sp_category.setVisibility(View.GONE);

            ll_product_attachments.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chooser opens directly only when both storage and camera permission are
                    // already granted. Otherwise checkPermissions asks for whichever is missing
                    // and opens the chooser after a grant.
                    if (ContextCompat.checkSelfPermission(AddProducts.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(AddProducts.this,
                                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                        startDialogImage();
                    else
                        checkPermissions();

                }
            });

        } else if (type.equals(getResources().getString(R.string.json_value_one))) {
            // For the json_value_one type, the demand URL is used and the attachment row is
            // hidden, so no picture can be attached.
            sp_category.setVisibility(View.GONE);

            ll_product_attachments.setVisibility(View.GONE);
            productAddUrl = WebServiceConstants.ADD_DEMAND_CATEGORY;
        }

        ArrayAdapter<String> unitAdapter = new ArrayAdapter<>(getApplicationContext(),
                R.layout.spinner_item, arrayUnit);

        sp_unit.setAdapter(unitAdapter);

        // The && operators bind tighter than ||, so the test reads as (Malayalam and not its
        // prompt) or (English and not its prompt). On the prompt, unit becomes "" and the submit
        // handler later reports the missing unit for types other than "3".
        sp_unit.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                if (languageType.equals(getResources().getString(R.string.language_malayalam)) &&
                        !(arg0.getItemAtPosition(arg2).toString()).equals(getResources()
                                .getString(R.string.unit_spinner_text)) ||
                        languageType.equals(getResources().getString(R.string.language_english)) &&
                                !(arg0.getItemAtPosition(arg2).toString()).equals(getResources()
                                        .getString(R.string.unit_spinner_text_eng))) {
                    unit = arg0.getItemAtPosition(arg2).toString();
                } else {
                    unit = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        // Setting the crop type adapter makes its listener fire, which then fills the crop and
        // variety spinners in turn.
        addItemsOnCropType();

        // The category list always starts with a prompt model at index 0. The category listener
        // compares against that prompt text to tell "nothing chosen" from a real category.
        if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
            CategorySpinnerModel categoryPrompt = new CategorySpinnerModel("", getResources().getString(R.string.category_spinner_text),
                    "", "");//first item
            customSpinnerArrayList.add(categoryPrompt);
        } else if (languageType.equals(getResources().getString(R.string.language_english))) {
            CategorySpinnerModel categoryPrompt = new CategorySpinnerModel("", getResources().getString(R.string.category_spinner_text_eng),
                    "", "");
            customSpinnerArrayList.add(categoryPrompt);
        }

        // If the database read fails, the error is dropped and the category spinner shows only the
        // prompt.
        try {
            customSpinnerArrayList.addAll(controller.getSupplyCategories(languageType));
        } catch (Exception e) {

        }

        adapter = new CustomSpinnerAdapter(AddProducts.this, R.layout.custom_spinner_item, customSpinnerArrayList);
        sp_category.setAdapter(adapter);

        sp_category.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                // selectedCategory holds the display name. A real category is turned into its id
                // through the first row returned by getSupplyCategoryId, and that id is sent as
                // the category part.
                CategorySpinnerModel data = (CategorySpinnerModel) arg0.getItemAtPosition(arg2);
                selectedCategory = data.getCategoryName();

                if (languageType.equals(getResources().getString(R.string.language_malayalam)) &&
                        !selectedCategory.equals(getResources().getString(R.string.category_spinner_text))
                        || languageType.equals(getResources().getString(R.string.language_english)) &&
                        !(selectedCategory.equals(getResources()
                                .getString(R.string.category_spinner_text_eng)))) {
                    category = (controller.getSupplyCategoryId(selectedCategory)).get(0).get("id");
                } else {
                    category = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        // Writes the chosen day, month and year into calender_avail_strt and formats it as
        // dd-MM-yyyy with Locale.US. For example, day 5 with the zero-based monthOfYear 2 becomes
        // "05-03-" followed by the four-digit year.
        dateStart = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calender_avail_strt.set(Calendar.DATE, dayOfMonth);
                calender_avail_strt.set(Calendar.MONTH, monthOfYear);
                calender_avail_strt.set(Calendar.YEAR, year);

                myFormat = "dd-MM-yyyy";

                simpleDateFormat = new SimpleDateFormat(myFormat,
                        Locale.US);

                avail_from = simpleDateFormat.format(calender_avail_strt.getTime()).trim();
                et_avail_from.setText(avail_from);
            }

        };

        // Mirror of dateStart for the end date. It writes calender_avail_end, avail_to and
        // et_avail_to.
        dateEnd = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calender_avail_end.set(Calendar.DATE, dayOfMonth);
                calender_avail_end.set(Calendar.MONTH, monthOfYear);
                calender_avail_end.set(Calendar.YEAR, year);

                myFormat = "dd-MM-yyyy";

                simpleDateFormat = new SimpleDateFormat(myFormat,
                        Locale.US);

                avail_to = simpleDateFormat.format(calender_avail_end.getTime()).trim();
                et_avail_to.setText(avail_to);

            }

        };

        et_avail_from.setOnClickListener(new OnClickListener() {

            @SuppressLint("SimpleDateFormat")

            @Override
            public void onClick(View v) {
                // Once a start date exists, the picker reopens on it. Otherwise it opens on today.
                // The error mark is cleared either way, because opening the picker counts as
                // dealing with it.
                if (!avail_from.equals("")) {
                    SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy");
                    et_avail_from.setError(null);
                    try {
                        // avail_from is always written in dd-MM-yyyy, either by dateStart or from
                        // the restored preference. If parsing still fails, selectedDate keeps its
                        // previous value.
                        selectedDate = dates.parse(avail_from);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    calender_selected = Calendar.getInstance();
                    calender_selected.setTime(selectedDate);
                    // The arguments are the initial date, then today's parts, then a year 125
                    // ahead with the selected month and day. This gives
                    // DatePickerDialogWithMaxMinRange its lower and upper limits.
                    startDateDialog = new DatePickerDialogWithMaxMinRange(AddProducts.this, dateStart, calender_selected.get(Calendar.YEAR), calender_selected.get(Calendar.MONTH),
                            calender_selected.get(Calendar.DAY_OF_MONTH), mYear, mMonth, mDay, mYear + 125, calender_selected.get(Calendar.MONTH), calender_selected.get(Calendar.DAY_OF_MONTH));
                    startDateDialog.show();
                } else {
                    // Without a previous choice, today is used for both the initial date and the
                    // lower limit, and the upper limit is 125 years ahead on the same month and
                    // day.
                    startDateDialog = new DatePickerDialogWithMaxMinRange(AddProducts.this, dateStart, mYear, mMonth, mDay, mYear, mMonth, mDay, mYear + 125, mMonth, mDay);
                    et_avail_from.setError(null);
                    startDateDialog.show();
                }

            }
        });

        // Same reopen-or-today logic as the start field, using avail_to, dateEnd and
        // endDateDialog.
        et_avail_to.setOnClickListener(new OnClickListener() {

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                if (!avail_to.equals("")) {
                    SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy");
                    et_avail_to.setError(null);
                    try {
                        selectedDate = dates.parse(avail_to);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    calender_selected = Calendar.getInstance();
                    calender_selected.setTime(selectedDate);
                    endDateDialog = new DatePickerDialogWithMaxMinRange(AddProducts.this, dateEnd, calender_selected.get(Calendar.YEAR), calender_selected.get(Calendar.MONTH),
                            calender_selected.get(Calendar.DAY_OF_MONTH), mYear, mMonth, mDay, mYear + 125, calender_selected.get(Calendar.MONTH), calender_selected.get(Calendar.DAY_OF_MONTH));
                    endDateDialog.show();
                } else {
                    endDateDialog = new DatePickerDialogWithMaxMinRange(AddProducts.this, dateEnd, mYear, mMonth, mDay, mYear, mMonth, mDay, mYear + 125, mMonth, mDay);
                    et_avail_to.setError(null);
                    endDateDialog.show();
                }

            }
        });

        fontRoboto = "Roboto.ttf";
        fontChandrika = "Chandrika.TTF";

        tf_Roboto = Typeface.createFromAsset(getAssets(), fontRoboto);
        tf_Chandrika = Typeface.createFromAsset(getAssets(), fontChandrika);


        et_title.setTypeface(tf_Roboto);
        et_description.setTypeface(tf_Roboto);
        et_location.setTypeface(tf_Roboto);
        et_quantity.setTypeface(tf_Roboto);
        btn_submit.setTypeface(tf_Roboto);
        et_avail_from.setTypeface(tf_Roboto);
        et_avail_to.setTypeface(tf_Roboto);
        tv_attach.setTypeface(tf_Roboto);

        // The submit handler has three outcomes. If the main fields are all empty, every field
        // gets an error at once. If they are all filled, the finer checks run and may start the
        // upload. In any other case, only the first missing item is reported.
        btn_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                title = et_title.getText().toString().trim();
                description = et_description.getText().toString().trim();
                location = et_location.getText().toString().trim();
                min_price = et_min_price.getText().toString().trim();
                max_price = et_max_price.getText().toString().trim();

                // For the json_value_three type, quantity is not read and keeps its previous
                // value, and the quantity checks below are skipped for that type.
                if (!type.equals(getResources().getString(R.string.json_value_three))) {
                    quantity = et_quantity.getText().toString().trim();
                }

                // This is true only when title, description and location are empty and the
                // type-specific items are empty too: both dates for type "2", and quantity unless
                // the type is json_value_three. For example, type "2" with every field blank lands
                // here and all fields are marked.
                if (title.equals("") && description.equals("") &&
                        location.equals("") &&
                        (!type.equals("2") || type.equals("2") &&
                                avail_from.equals("") && avail_to.equals("")) &&
                        (!type.equals("3") || type.equals("3") &&
                                labourMobile.equals("")) &&
                        (type.equals(getResources().getString(R.string.json_value_three)) || !type.equals(getResources().getString(R.string.json_value_three)) &&
                                quantity.equals(""))) {
                    et_title.setError(Html.fromHtml("<font color='red'>"
                            + "Please enter Title." + "</font>"));

                    et_description.setError(Html.fromHtml("<font color='red'>"
                            + "Please enter Description." + "</font>"));


                    et_location.setError(Html.fromHtml("<font color='red'>"
                            + "Please enter Location." + "</font>"));

                    et_quantity.setError(Html.fromHtml("<font color='red'>"
                            + "Please enter Quantity." + "</font>"));

                    // The date fields are marked only for types "2" and "1". The other types have
                    // no availability dates.
                    if (type.equals("2") || type.equals("1")) {
                        et_avail_from.setError(Html.fromHtml("<font color='red'>"
                                + "Please enter start date for product availability." + "</font>"));

                        et_avail_to.setError(Html.fromHtml("<font color='red'>"
                                + "Please enter end date for product availability." + "</font>"));

                    }
                    et_title.requestFocus();

                } else if (!title.equals("") && !description.equals("") &&
                        !location.equals("") && (!type.equals("2") || !avail_from.equals("") && !avail_to.equals("")) &&
                        (!type.equals("3") || !labourMobile.equals("")) &&
                        (!type.equals("3") || !(selectedCategory.equals(getResources()
                                .getString(R.string.category_spinner_text)) || selectedCategory.equals(getResources()
                                .getString(R.string.category_spinner_text_eng)))) &&
                        (type.equals(getResources().getString(R.string.json_value_three)) || !quantity.equals(""))) {

                    // Reached with all main fields filled. For types "1" and "2", a start date
                    // with no end date fails this test and falls to the end-date error at the
                    // bottom. For example, type "1" with avail_from set and avail_to "" makes all
                    // three terms false.
                    if (!(type.equals("1") || type.equals("2")) || avail_from.equals("") || !avail_to.equals("")) {

                        // The reverse case: for types "1" and "2", an end date with no start date
                        // falls to the start-date error.
                        if (!(type.equals("1") || type.equals("2")) || avail_to.equals("") || !avail_from.equals("")) {

                            // From here on, the first failing check shows a toast and nothing is
                            // sent. Crop type and crop each need either a spinner id or a typed
                            // name, unless the type is "3".
                            if (!type.equals("3") && cropTypeId.equals("") && cropType.equals("")) {
                                Toast.makeText(getApplicationContext(), getResources().getString(languageType.equals(getResources().getString(R.string.language_malayalam)) ?
                                        R.string.crop_type_spinner_toast_mal : R.string.crop_type_spinner_toast_eng), Toast.LENGTH_SHORT).show();
                            } else if (!type.equals("3") && cropId.equals("") && cropName.equals("")) {
                                Toast.makeText(getApplicationContext(), getResources().getString(languageType.equals(getResources().getString(R.string.language_malayalam)) ?
                                        R.string.crop_spinner_toast_mal : R.string.crop_spinner_toast_eng), Toast.LENGTH_SHORT).show();
                            } else if (languageType.equals(getResources().getString(R.string.language_malayalam)) &&
                                    district.equals(getResources().getString(R.string.district_spinner_text))) {
                                // The district check compares the stored spinner text with the
                                // prompt for the current language, so leaving the district on its
                                // prompt blocks submission.
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.district_spinner_toast),
                                        Toast.LENGTH_SHORT).show();
                            } else if (languageType.equals(getResources().getString(R.string.language_english)) &&
                                    district.equals(getResources().getString(R.string.district_spinner_text_eng))) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.district_spinner_toast_eng),
                                        Toast.LENGTH_SHORT).show();
                            } else if (languageType.equals(getResources().getString(R.string.language_malayalam)) &&
                                    localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text))) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.locbody_type_spinner_toast),
                                        Toast.LENGTH_SHORT).show();
                            } else if (languageType.equals(getResources().getString(R.string.language_english)) &&
                                    localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text_eng))) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.locbody_type_spinner_toast_eng),
                                        Toast.LENGTH_SHORT).show();
                            } else if (languageType.equals(getResources().getString(R.string.language_malayalam)) &&
                                    localBody.equals(getResources().getString(R.string.locbody_spinner_text))) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.locbody_spinner_toast),
                                        Toast.LENGTH_SHORT).show();
                            } else if (languageType.equals(getResources().getString(R.string.language_english)) &&
                                    localBody.equals(getResources().getString(R.string.locbody_spinner_text_eng))) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.locbody_spinner_toast_eng),
                                        Toast.LENGTH_SHORT).show();
                            } else if (!type.equals("3") && languageType.equals(getResources().getString(R.string.language_malayalam)) &&
                                    unit.trim().equals("")) {
                                // An empty unit means the unit spinner is still on its prompt,
                                // because its listener stores "" for the prompt entry.
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.unit_spinner_toast),
                                        Toast.LENGTH_SHORT).show();
                            } else if (!type.equals("3") && languageType.equals(getResources().getString(R.string.language_english)) &&
                                    unit.trim().equals("")) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.unit_spinner_toast_eng),
                                        Toast.LENGTH_SHORT).show();
                            } else if (!type.equals("3") && languageType.equals(getResources().getString(R.string.language_malayalam)) &&
                                    avail_from.trim().equals("")) {
                                // Both language branches of the date checks show the same resource
                                // string. Only the language test before them differs.
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.start_date_product_toast),
                                        Toast.LENGTH_SHORT).show();
                            } else if (!type.equals("3") && languageType.equals(getResources().getString(R.string.language_english)) &&
                                    avail_from.trim().equals("")) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.start_date_product_toast),
                                        Toast.LENGTH_SHORT).show();
                            } else if (!type.equals("3") && languageType.equals(getResources().getString(R.string.language_malayalam)) &&
                                    avail_to.trim().equals("")) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.end_date_product_toast),
                                        Toast.LENGTH_SHORT).show();
                            } else if (!type.equals("3") && languageType.equals(getResources().getString(R.string.language_english)) &&
                                    avail_to.trim().equals("")) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.end_date_product_toast),
                                        Toast.LENGTH_SHORT).show();
                            } else if (type.equals("2") && !avail_from.equals("") && !avail_to.equals("")) {
                                // Type "2" with both dates set. Both strings are parsed with the
                                // same dd-MM-yyyy format the pickers used. "Today" is built by
                                // formatting calender_instant and parsing it back, which drops the
                                // time of day, so a start date equal to today is not "before
                                // today".
                                Date startDate = new Date(), endDate = new Date(), today = new Date();
                                try {
                                    startDate = simpleDateFormat.parse(avail_from);
                                    endDate = simpleDateFormat.parse(avail_to);
                                    // Rewrites avail_to from calender_avail_end. When the end date
                                    // was picked in this session, the string stays the same, since
                                    // both come from the same calendar and format.
                                    avail_to = simpleDateFormat.format(calender_avail_end.getTime()).trim();
                                    today = simpleDateFormat
                                            .parse(simpleDateFormat.format(calender_instant.getTime())
                                                    .trim());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The checks run in order: end before start, start before today,
                                // then end before today. Each failure clears the offending field
                                // and moves focus to it, so the user must pick the date again.
                                if (endDate.before(startDate)) {
                                    et_avail_to.setText("");
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "End date cannot be earlier than start date.",
                                            Toast.LENGTH_SHORT).show();
                                    et_avail_to.requestFocus();
                                } else if (startDate.before(today)) {
                                    et_avail_from.setText("");
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "Start date cannot be earlier than today.",
                                            Toast.LENGTH_SHORT).show();
                                    et_avail_from.requestFocus();

                                } else if (endDate.before(today)) {
                                    et_avail_to.setText("");
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "End date cannot be earlier than today.",
                                            Toast.LENGTH_SHORT).show();
                                    et_avail_to.requestFocus();

                                } else if (!min_price.equals("") && max_price.equals("")) {
                                    et_max_price.setText("");
                                    et_max_price.setError(Html.fromHtml("<font color='red'>" + "Please enter maximum price for the product" + "</font>"));
                                    et_max_price.requestFocus();

                                } else if (!max_price.equals("") && min_price.equals("")) {
                                    et_min_price.setText("");
                                    et_min_price.setError(Html.fromHtml("<font color='red'>" + "Please enter minimum price for the product" + "</font>"));
                                    et_min_price.requestFocus();

                                } else {
                                    // The upload starts only when a network is reported. Otherwise
                                    // showAlert offers a retry that checks again.
                                    if (NetworkUtil.isNetworkAvailable(AddProducts.this)) {
                                        new UploadFileToServer().execute();
                                    } else
                                        showAlert(getResources().getString(R.string.alert_message_title));
                                }
                            } else if (type.equals("1") && !avail_from.equals("") && !avail_to.equals("")) {
                                // Type "1" goes through the same date-order and price-pair checks
                                // as type "2" before uploading.
                                Date startDate = new Date(), endDate = new Date(), today = new Date();
                                try {
                                    startDate = simpleDateFormat.parse(avail_from);
                                    endDate = simpleDateFormat.parse(avail_to);
                                    avail_to = simpleDateFormat.format(calender_avail_end.getTime()).trim();

                                    today = simpleDateFormat.parse(simpleDateFormat.format(calender_instant.getTime()).trim());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (endDate.before(startDate)) {
                                    et_avail_to.setText("");
                                    Toast.makeText(getApplicationContext(), "End date cannot be earlier than start date.",
                                            Toast.LENGTH_SHORT).show();
                                    et_avail_to.requestFocus();
                                } else if (startDate.before(today)) {
                                    et_avail_from.setText("");
                                    Toast.makeText(getApplicationContext(), "Start date cannot be earlier than today.",
                                            Toast.LENGTH_SHORT).show();
                                    et_avail_from.requestFocus();
                                } else if (endDate.before(today)) {
                                    et_avail_to.setText("");
                                    Toast.makeText(getApplicationContext(), "End date cannot be earlier than today.",
                                            Toast.LENGTH_SHORT).show();
                                    et_avail_to.requestFocus();
                                } else if (!(min_price.equals("")) && max_price.equals("")) {
                                    et_max_price.setText("");
                                    et_max_price.setError(Html.fromHtml("<font color='red'>" + "Please enter maximum price for the product" + "</font>"));
                                    et_max_price.requestFocus();
                                } else if (!(max_price.equals("")) && min_price.equals("")) {
                                    et_min_price.setText("");
                                    et_min_price.setError(Html.fromHtml("<font color='red'>" + "Please enter minimum price for the product" + "</font>"));
                                    et_min_price.requestFocus();
                                } else {
                                    if (NetworkUtil.isNetworkAvailable(AddProducts.this)) {
                                        new UploadFileToServer().execute();
                                    } else {
                                        showAlert(getResources().getString(R.string.alert_message_title));
                                    }
                                }
                            } else if (type.equals("3") || max_price.equals("") || !min_price.equals("")) {
                                // Handles the remaining cases together with the test just above:
                                // for example type "3", or types "1" and "2" when the date
                                // branches above do not apply. Trace: min "10" and max "" passes
                                // the outer test but fails this one, which marks max. Min "" and
                                // max "20" fails the outer test, which marks min. Both set or both
                                // empty goes on to the upload.
                                if (type.equals("3") || min_price.equals("") || !max_price.equals("")) {
                                    if (NetworkUtil.isNetworkAvailable(AddProducts.this)) {
                                        new UploadFileToServer().execute();
                                    } else
                                        showAlert(getResources().getString(R.string.alert_message_title));
                                } else {
                                    et_max_price.setError(Html.fromHtml("<font color='red'>" + "Please enter maximum price too." + "</font>"));
                                    et_max_price.requestFocus();
                                }
                            } else {
                                et_min_price.setError(Html.fromHtml("<font color='red'>" + "Please enter minimum price too." + "</font>"));
                                et_min_price.requestFocus();
                            }

                        } else {
                            // Start-date error for types "1" and "2" when only the end date was
                            // picked.
                            et_avail_from.setError(Html.fromHtml("<font color='red'>"
                                    + "Please enter start date for product." + "</font>"));
                            Toast.makeText(getApplicationContext(), "Please enter start date for product.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // End-date error for types "1" and "2" when only the start date was
                        // picked.
                        et_avail_to.setError(Html.fromHtml("<font color='red'>"
                                + "Please enter end date for product." + "</font>"));
                        Toast.makeText(getApplicationContext(), "Please enter end date for product.",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //title
                    if (title.equals("")) {
                        // Partly filled form. Only the first gap is reported, in this order:
                        // title, description, category (type "3" only), crop type, crop, location,
                        // quantity, start date, end date.
                        et_title.setError(Html.fromHtml("<font color='red'>"
                                + "Please enter Title." + "</font>"));
                        et_title.requestFocus();

                    } else if (description.equals("")) {
                        et_description.setError(Html.fromHtml("<font color='red'>"
                                + "Please enter Description." + "</font>"));
                        et_description.requestFocus();

                    } else if (type.equals("3") && (selectedCategory.equals(getResources().getString(R.string.category_spinner_text)) || selectedCategory.equals(getResources().getString(R.string.category_spinner_text_eng)))) {
                        if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.category_spinner_toast),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.category_spinner_toast_eng),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else if (!type.equals("3") && cropTypeId.equals("") && cropType.equals("")) {
                        if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.crop_type_spinner_toast_mal),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.crop_type_spinner_toast_eng),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else if (!type.equals("3") && cropId.equals("") && cropName.equals("")) {
                        if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.crop_spinner_toast_mal),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.crop_spinner_toast_eng),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else if (location.equals("")) {
                        et_location
                                .setError(Html
                                        .fromHtml("<font color='red'>"
                                                + "Please enter Location."
                                                + "</font>"));
                        et_location.requestFocus();
                    } else if (!type.equals(getResources().getString(R.string.json_value_three)) && quantity.equals("")) {
                        et_quantity
                                .setError(Html
                                        .fromHtml("<font color='red'>"
                                                + "Please enter Quantity."
                                                + "</font>"));
                        et_quantity.requestFocus();
                    } else if ((type.equals("2") || type.equals("1")) && avail_from.equals("")) {
                        et_avail_from
                                .setError(Html
                                        .fromHtml("<font color='red'>"
                                                + "Please enter start date for product availability."
                                                + "</font>"));
                        Toast.makeText(getApplicationContext(), "Please enter start date for product availability.",
                                Toast.LENGTH_SHORT).show();
                        et_avail_from.requestFocus();
                    } else if ((type.equals("2") || type.equals("1")) && avail_to.equals("")) {
                        et_avail_to
                                .setError(Html
                                        .fromHtml("<font color='red'>"
                                                + "Please enter end date for product availability."
                                                + "</font>"));
                        Toast.makeText(getApplicationContext(), "Please enter end date for product availability.",
                                Toast.LENGTH_SHORT).show();
                        et_avail_to.requestFocus();
                    }
                }

            }
        });
    }

    /**
     * Used when a new crop type is typed. All three spinners go back to the prompt at index 0 and
     * are locked, so no spinner choice competes with the typed name until the input is closed.
     */
    private void disableSpinners() {
        sp_crop.setSelection(0);
        sp_crop_type.setSelection(0);
        sp_crop_variety.setSelection(0);

        sp_crop.setEnabled(false);
        sp_crop_type.setEnabled(false);
        sp_crop_variety.setEnabled(false);
    }

    /**
     * The HashMap lists hold the raw database rows. The String lists below hold what the spinners
     * show, with the localized prompt at index 0, so position 0 always means "nothing chosen".
     */
    ArrayList<HashMap<String, String>> cropTypeHashmap = new ArrayList<>();
    ArrayList<HashMap<String, String>> cropsHashmap = new ArrayList<>();
    ArrayList<HashMap<String, String>> cropVarietyHashMap = new ArrayList<>();

    ArrayList<String> arrayCropType = new ArrayList<>();
    ArrayList<String> arrayCrops = new ArrayList<>();
    ArrayList<String> arrayCropVarieties = new ArrayList<>();
    /**
     * One database controller serves every lookup in this screen. It is created in the field
     * initializer, before onCreate runs.
     */
    OrisysDBController controller = new OrisysDBController(AddProducts.this);
    public ArrayList<CategorySpinnerModel> customSpinnerArrayList = new ArrayList<>();

    /**
     * Rebuilds the crop type list: the prompt first, then one name per database row. Language key
     * "0" takes the categoryEng column and "1" takes categoryMal. Any other language adds no
     * names, leaving just the prompt.
     */
    public void addItemsOnCropType() {
        cropTypeHashmap.clear();
        arrayCropType.clear();
        if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
            arrayCropType.add(getResources().getString(R.string.crop_type_spinner_text_mal));
        } else if (languageType.equals(getResources().getString(R.string.language_english))) {
            arrayCropType.add(getResources().getString(R.string.crop_type_spinner_text_eng));
        }

        try {
            cropTypeHashmap = controller.getCropTypeName(languageType);

            for (int i = 0; i < cropTypeHashmap.size(); i++) {
                if (languageType.equals("0")) {
                    arrayCropType.add(cropTypeHashmap.get(i).get("categoryEng"));
                } else if (languageType.equals("1")) {
                    arrayCropType.add(cropTypeHashmap.get(i).get("categoryMal"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getApplicationContext(),
                R.layout.spinner_item, arrayCropType);
        sp_crop_type.setAdapter(dataAdapter);

        sp_crop_type.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                // On a real crop type, the name is turned into its id from the first row of
                // getCropTypeId, and cropType is emptied so the upload carries only the id. The
                // prompt empties both. If the lookup fails, the error is dropped and cropType
                // keeps the display name.
                cropType = arg0.getItemAtPosition(arg2).toString();

                if (languageType.equals(getResources().getString(R.string.language_malayalam)) &&
                        !cropType.equals(getResources()
                                .getString(R.string.crop_type_spinner_text_mal)) ||
                        languageType.equals(getResources().getString(R.string.language_english)) &&
                                !cropType.equals(getResources()
                                        .getString(R.string.crop_type_spinner_text_eng))) {
                    try {
                        ArrayList<HashMap<String, String>> cropTypeIds = controller.getCropTypeId(cropType, languageType);
                        cropTypeId = cropTypeIds.get(0).get("cropTypeId");
                        cropType = "";
                        isCropTypeSelected = true;
                    } catch (Exception e) {

                    }
                } else {
                    cropTypeId = "";
                    cropType = "";
                    isCropTypeSelected = false;
                }

                // Runs on every crop type selection, prompt included, so the crop list always
                // matches the current cropTypeId. An empty id loads whatever getCropName returns
                // for "".
                addItemsOnCrops();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

    }

    ArrayList<String> arrayDistrict = new ArrayList<>();
    ArrayList<HashMap<String, String>> districtHashmap = new ArrayList<>();
    ArrayList<HashMap<String, String>> districtIdHashmap = new ArrayList<>();

    /**
     * Rebuilds the crop list for the current cropTypeId in the same way as the crop types: the
     * prompt first, then names from categoryEng or categoryMal depending on the language key.
     */
    public void addItemsOnCrops() {
        cropsHashmap.clear();
        arrayCrops.clear();
        if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
            arrayCrops.add(getResources().getString(R.string.crop_spinner_text_mal));
        } else if (languageType.equals(getResources().getString(R.string.language_english))) {
            arrayCrops.add(getResources().getString(R.string.crop_spinner_text_eng));
        }
        try {
            cropsHashmap = controller.getCropName(cropTypeId, languageType);

            for (int i = 0; i < cropsHashmap.size(); i++) {
                if (languageType.equals("0")) {
                    arrayCrops.add(cropsHashmap.get(i).get("categoryEng"));
                } else if (languageType.equals("1")) {
                    arrayCrops.add(cropsHashmap.get(i).get("categoryMal"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getApplicationContext(),
                R.layout.spinner_item, arrayCrops);
        sp_crop.setAdapter(dataAdapter);

        sp_crop.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                cropName = arg0.getItemAtPosition(arg2).toString();

                if (languageType.equals(getResources().getString(R.string.language_malayalam)) &&
                        !cropName.equals(getResources()
                                .getString(R.string.crop_spinner_text_mal)) ||
                        languageType.equals(getResources().getString(R.string.language_english)) &&
                                !cropName.equals(getResources()
                                        .getString(R.string.crop_spinner_text_eng))) {
                    // The crop id is looked up by name and language only, not by crop type, and
                    // the first returned row is taken.
                    ArrayList<HashMap<String, String>> cropIds = controller.getCropId(cropName, languageType);
                    cropId = cropIds.get(0).get("cropNameId");
                    cropName = "";
                    isCropSelected = true;
                } else {
                    // Tells the user to add a crop when a real crop type is chosen but the list
                    // holds only the prompt. For example, a crop type with zero crops in the
                    // database gives arrayCrops of size 1, and the adapter's automatic prompt
                    // selection shows the toast.
                    if (isCropTypeSelected && arrayCrops.size() == 1) {
                        Toast toast = Toast.makeText(getApplicationContext(), "No crops available for your selection. Tap + button for adding one",
                                Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                    cropId = "";
                    cropName = "";
                    isCropSelected = false;
                }

                // Each crop selection reloads the varieties, which depend on both cropTypeId and
                // cropId.
                addItemsOnCropVariety();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

    }


    /**
     * Rebuilds the variety list for the current crop type and crop pair. The prompt goes at index
     * 0, and names are chosen by language key as in the other loaders.
     */
    public void addItemsOnCropVariety() {
        cropVarietyHashMap.clear();
        arrayCropVarieties.clear();
        if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
            arrayCropVarieties.add(getResources().getString(R.string.crop_variety_text_mal));
        } else if (languageType.equals(getResources().getString(R.string.language_english))) {
            arrayCropVarieties.add(getResources().getString(R.string.crop_variety_text));
        }
        try {
            cropVarietyHashMap = controller.getCropVarietyName(cropTypeId, cropId, languageType);

            for (int i = 0; i < cropVarietyHashMap.size(); i++) {
                if (languageType.equals("0")) {
                    arrayCropVarieties.add(cropVarietyHashMap.get(i).get("categoryEng"));
                } else if (languageType.equals("1")) {
                    arrayCropVarieties.add(cropVarietyHashMap.get(i).get("categoryMal"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getApplicationContext(),
                R.layout.spinner_item, arrayCropVarieties);
        sp_crop_variety.setAdapter(dataAdapter);

        sp_crop_variety.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                cropVariety = arg0.getItemAtPosition(arg2).toString();

                if (languageType.equals(getResources().getString(R.string.language_malayalam)) &&
                        !cropVariety.equals(getResources()
                                .getString(R.string.crop_variety_text_mal)) ||
                        languageType.equals(getResources().getString(R.string.language_english)) &&
                                !cropVariety.equals(getResources()
                                        .getString(R.string.crop_variety_text))) {
                    // A real variety is turned into its id from the first row of getCropVarietyId,
                    // and the display name is cleared. The prompt clears both the id and the name.
                    ArrayList<HashMap<String, String>> cropVarietyIds = controller.getCropVarietyId(cropVariety, languageType);
                    cropVarietyId = cropVarietyIds.get(0).get("cropVarietyId");
                    cropVariety = "";
                } else {
                    cropVarietyId = "";
                    cropVariety = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

    }


    /**
     * The user's saved district, if any, goes first so the spinner opens on it, followed by the
     * prompt and then every other district. For example, saved district X with database rows X, Y,
     * Z gives [X, prompt, Y, Z].
     */
    public void addItemsOnDistrictSpinner() {
        districtHashmap.clear();
        arrayDistrict.clear();
        if (districtId != null && !districtId.equals("")) {
            arrayDistrict.add((controller.getDistrictName(districtId, languageType).get(0)).get("districtName"));
            userDistrictName = (controller.getDistrictName(districtId, languageType).get(0)).get("districtName");
        }

        if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
            arrayDistrict.add(getResources().getString(R.string.district_spinner_text));
        } else if (languageType.equals(getResources().getString(R.string.language_english))) {
            arrayDistrict.add(getResources().getString(R.string.district_spinner_text_eng));
        }

        try {
            districtHashmap = controller.getDistrict(languageType);

            for (int i = 0; i < districtHashmap.size(); i++) {
                // While a district id is set, the saved district's name is skipped inside the loop
                // so it appears only once, at the top of the list.
                if (!(districtId == null || districtId.equals("") || districtId.equals("null") || districtId.equals("0"))) {
                    if (!(controller.getDistrictName(districtId, languageType).get(0)).get("districtName")
                            .equals(districtHashmap.get(i).get("districtName"))) {
                        arrayDistrict.add(districtHashmap.get(i).get("districtName"));
                    }
                } else {
                    arrayDistrict.add(districtHashmap.get(i).get("districtName"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getApplicationContext(),
                R.layout.spinner_item, arrayDistrict);
        sp_district.setAdapter(dataAdapter);

        sp_district.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                // A real district is turned into its id by name and locBodTypeId is set. The
                // prompt empties districtId. In both cases the local body choice is reset and its
                // list rebuilt for the new district.
                district = arg0.getItemAtPosition(arg2).toString();

                if (languageType.equals(getResources().getString(R.string.language_malayalam)) &&
                        !district.equals(getResources()
                                .getString(R.string.district_spinner_text)) ||
                        languageType.equals(getResources().getString(R.string.language_english)) &&
                                !district.equals(getResources()
                                        .getString(R.string.district_spinner_text_eng))) {
                    districtIdHashmap = controller.getdistrictId(district);
                    districtId = districtIdHashmap.get(0).get("id");
                    // This fixed value is sent as the localbodytype part and passed to
                    // getLocalBodies and getLocalBodyId.
                    locBodTypeId = "4";
                } else {
                    districtId = "";
                }

                localBodyId = "";
                arrayLocalBody.clear();
                addItemsOnLocBodySpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

    }

    ArrayList<String> arrayLocalBody = new ArrayList<>();
    ArrayList<HashMap<String, String>> localBodyHashmap = new ArrayList<>();

    /**
     * Rebuilds the local body list. It starts with the local body named by localBodyId when one is
     * set, then the localized prompt.
     */
    public void addItemsOnLocBodySpinner() {
        arrayLocalBody.clear();
        localBodyHashmap.clear();
        if (localBodyId != null && !localBodyId.equals("")) {
            arrayLocalBody.add((controller.getLocalBodyName(localBodyId, languageType).get(0)).get("localBodyName"));
            userLocBody = (controller.getLocalBodyName(localBodyId, languageType).get(0)).get("localBodyName");
        }

        if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
            arrayLocalBody.add(getResources().getString(R.string.locbody_spinner_text));
        } else if (languageType.equals(getResources().getString(R.string.language_english))) {
            arrayLocalBody.add(getResources().getString(R.string.locbody_spinner_text_eng));
        }

        // Local bodies are loaded only with a non-empty districtId and locBodTypeId, a district
        // that is not its prompt, and a localBodyType that is not its prompt. When onCreate runs,
        // locBodTypeId is still "", so only the prompt appears.
        if (!(districtId == null || districtId.equals("")) && !(locBodTypeId == null || locBodTypeId.equals("")) &&
                (languageType.equals(getResources().getString(R.string.language_malayalam)) &&
                        !district.equals(getResources()
                                .getString(R.string.district_spinner_text)) ||
                        languageType.equals(getResources().getString(R.string.language_english)) &&
                                !district.equals(getResources()
                                        .getString(R.string.district_spinner_text_eng))) &&
                (languageType.equals(getResources().getString(R.string.language_malayalam)) &&
                        !localBodyType.equals(getResources()
                                .getString(R.string.locbody_type_spinner_text)) ||
                        languageType.equals(getResources().getString(R.string.language_english)) &&
                                !localBodyType.equals(getResources()
                                        .getString(R.string.locbody_type_spinner_text_eng)))) {

            try {
                // When a local body is preselected, its name is skipped in the loop so it is not
                // listed twice.
                localBodyHashmap = controller.getLocalBodies(districtId, locBodTypeId, languageType);
                for (int i = 0; i < localBodyHashmap.size(); i++) {
                    if (!(localBodyId == null || localBodyId.equals(""))) {
                        if (!(controller.getLocalBodyName(localBodyId, languageType).get(0)).get("localBodyName")
                                .equals(localBodyHashmap.get(i).get("localBodyName"))) {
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

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getApplicationContext(),
                R.layout.spinner_item, arrayLocalBody);
        sp_product_add_block.setAdapter(dataAdapter);

        sp_product_add_block.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                localBody = arg0.getItemAtPosition(arg2).toString();

                if (languageType.equals(getResources().getString(R.string.language_malayalam)) &&
                        !localBody.equals(getResources()
                                .getString(R.string.locbody_spinner_text)) ||
                        languageType.equals(getResources().getString(R.string.language_english)) &&
                                !localBody.equals(getResources()
                                        .getString(R.string.locbody_spinner_text_eng))) {

                    // The local body id is looked up by name and the current locBodTypeId, and the
                    // first returned row supplies the value sent as the localbody part.
                    localBodyId = (controller.getLocalBodyId(localBody, locBodTypeId).get(0)).get("id");

                } else {
                    localBodyId = "";
                }

                if (userLocBody != null) {
                    if (userLocBody.equals(localBody)) {

                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

    }

    /**
     * Checks a phone number against sPhoneNumberRegularExpression through
     * validateRegularExpression.
     */
    public static boolean isValidMobileNumber(String phoneNumber) {
        return validateRegularExpression(phoneNumber, sPhoneNumberRegularExpression);
    }

    /**
     * Returns false for null or blank input before any pattern is compiled. Otherwise the pattern
     * is compiled on each call and must match the whole string.
     */
    public static boolean validateRegularExpression(String phoneNumber, String regularExpression) {
        if (phoneNumber != null && !phoneNumber.trim().equalsIgnoreCase("")) {
            Pattern pattern = Pattern.compile(regularExpression);
            Matcher matcher = pattern.matcher(phoneNumber);
            if (matcher.matches()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Asks the package manager whether the device reports a camera. The chooser's Camera button
     * uses this before launching the capture intent.
     */
    private boolean isDeviceSupportCamera() {
        if (getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    /**
     * Launches the camera app to capture an image
     */
    private void captureImage() {
        // The target file is created before the intent is launched so the camera app writes the
        // full image there. If getOutputMediaFile returns null, Uri.fromFile throws a
        // NullPointerException, which is caught here, and no camera is started.
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

            // start the image capture Intent
            startActivityForResult(takePictureIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        } catch (NullPointerException e) {

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the capture target across recreation. onRestoreInstanceState puts it back before
        // onActivityResult reads its path.
        outState.putParcelable("file_uri", fileUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fileUri = savedInstanceState.getParcelable("file_uri");
    }


    /**
     * Creating file uri to store image
     */
    public Uri getOutputMediaFileUri(int type) {
        // Wraps the file from getOutputMediaFile in a file URI, the form passed as the capture
        // intent's output extra.
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * returning image file
     */
    public File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // If the folder cannot be created, the user sees a toast and null is returned, which
            // captureImage handles through its catch.
            if (!mediaStorageDir.mkdirs()) {
                Toast.makeText(this, getResources().getString(R.string.open_camera_failed_toast), Toast.LENGTH_SHORT).show();
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HHmmss", Locale.getDefault()).format(new Date());
        // The name is IMG_, then the time down to the second in the form
        // year-month-day_hourminutesecond, then .jpg. Two captures in the same second get the same
        // name.
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Offers the picture source. The neutral button opens the gallery, the negative button opens
     * the camera after checking for one, and the positive button only closes the dialog.
     */
    private void startDialogImage() {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(AddProducts.this, R.style.AppCompatAlertDialogStyle);
        myAlertDialog.setTitle("Upload Pictures Option");
        myAlertDialog.setMessage("How do you want to set your picture?");

        myAlertDialog.setNeutralButton("Gallery", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                loadImagefromGallery();
            }
        });

        myAlertDialog.setNegativeButton("Camera", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                if (isDeviceSupportCamera()) {
                    captureImage();
                } else {
                    Toast
                            .makeText(getApplicationContext(),
                                    "Sorry! Your device doesn't support camera.",
                                    Toast.LENGTH_SHORT).show();
                }
            }
        });

        myAlertDialog.setPositiveButton("Close", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
            }
        });

        myAlertDialog.show();
    }

    public void loadImagefromGallery() {
        // Create intent to Open Image applications like Gallery, Google Photos
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Start the Intent


        startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
        // The dates are stored in preferences when the picker is launched and read back, then
        // cleared, in the gallery branch of onActivityResult, so they outlast the picker even if
        // the activity is recreated.
        SharedPreferenceMethods.setDefaults(ConstantStrings.FROM_AVAIL, avail_from, AddProducts.this);
        SharedPreferenceMethods.setDefaults(ConstantStrings.TO_AVAIL, avail_to, AddProducts.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The saved dates are restored first and their preferences emptied, so a later gallery
        // pick starts from fresh values.
        if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && null != intent) {
            avail_from = SharedPreferenceMethods.getDefaults(ConstantStrings.FROM_AVAIL, AddProducts.this);
            avail_to = SharedPreferenceMethods.getDefaults(ConstantStrings.TO_AVAIL, AddProducts.this);
            SharedPreferenceMethods.setDefaults(ConstantStrings.FROM_AVAIL, "", AddProducts.this);
            SharedPreferenceMethods.setDefaults(ConstantStrings.TO_AVAIL, "", AddProducts.this);

            // Get the Image from data

            Uri selectedImage = intent.getData();
            // A pick without a file path gives no picture; the earlier one, if any, stays
            // attached.
            String path = Utils.getPickedImagePath(AddProducts.this, selectedImage);
            if (path == null)
                return;
            imagefilePath = path;

            imageFile = new File(imagefilePath);

            // Gallery pictures over 10,000,000 bytes are rejected before compression. For example,
            // a 12 MB file clears imagefilePath, so the upload sends no picture.
            if (imageFile.length() > 10000000) {
                imagefilePath = "";
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.img_size_more_toast),
                        Toast.LENGTH_SHORT).show();
            } else {
                imageCompression = new ImageCompression(getApplicationContext(), imageFile, imagefilePath,
                        "e-Vipani");
                // imageFile is replaced by the compressed output, which is what the upload's
                // FileBody sends. imagefilePath keeps the picked path for the file name label and
                // the enlarged preview.
                imageFile = imageCompression.compresedFiles();

                ll_image_preview.setVisibility(View.VISIBLE);
                // Shows only the part after the last slash, so the path "/a/b/pic.jpg" is shown as
                // "pic.jpg".
                tv_file_name.setText(imagefilePath.substring(imagefilePath.lastIndexOf("/") + 1));

                // Removing the preview empties imagefilePath. The upload then sends an empty
                // image1 part even though imageFile still points at the compressed file.
                iv_preview_delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imagefilePath = "";
                        ll_image_preview.setVisibility(View.GONE);
                    }
                });

                // Tapping the preview opens the enlarged view of the path kept in imagefilePath.
                ll_image_preview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewEnlargedImage(imagefilePath);
                    }
                });
            }
        } else if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                BitmapFactory.Options options = new BitmapFactory.Options();

                // down sizing image as it throws OutOfMemory Exception for larger images
                options.inSampleSize = 8;
                // The captured picture's path comes from fileUri, which the camera app wrote to.
                // The path is not in the result intent here.
                imagefilePath = fileUri.getPath();
                imageFile = new File(imagefilePath);

                imageCompression = new ImageCompression(getApplicationContext(), imageFile, imagefilePath,
                        "e-Vipani");
                imageFile = imageCompression.compresedFiles();

                // For camera pictures, the 10,000,000-byte limit is checked after compression,
                // unlike the gallery branch, which checks before.
                if (imageFile.length() > 10000000) {
                    imagefilePath = "";
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.img_size_more_toast),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // With inSampleSize 8, the bitmap is decoded at one eighth of each dimension.
                    // For example, a 4000 by 3000 photo decodes as 500 by 375.
                    BitmapFactory.decodeFile(imagefilePath, options);

                    ll_image_preview.setVisibility(View.VISIBLE);
                    tv_file_name.setText(imagefilePath.substring(imagefilePath.lastIndexOf("/") + 1));

                    iv_preview_delete.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imagefilePath = "";
                            ll_image_preview.setVisibility(View.GONE);
                        }
                    });

                    ll_image_preview.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewEnlargedImage(imagefilePath);
                        }
                    });
                }
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.cancel_img_capture), Toast.LENGTH_SHORT)
                        .show();
            } else {
                // failed to capture image
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.fail_capture_img),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a picture in a dialog with a zoomable view. The previous, next and download buttons of
     * the shared layout are hidden, because only one picture is shown here.
     */
    @SuppressLint("InflateParams")
    public void viewEnlargedImage(String imagefilePath) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(AddProducts.this, R.style.AppCompatAlertDialogStyle);
        myAlertDialog.setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.enlarged_image, null);

        myAlertDialog.setView(dialoglayout);

        ImageView imageView = (ImageView) dialoglayout.findViewById(R.id.iv_enlarged);
        ImageView ivPrevImage = (ImageView) dialoglayout.findViewById(R.id.iv_previous);
        ImageView ivNxtImage = (ImageView) dialoglayout.findViewById(R.id.iv_next);
        ImageView ivDownload = (ImageView) dialoglayout.findViewById(R.id.iv_download);
        ivDownload.setVisibility(View.GONE);
        ivNxtImage.setVisibility(View.GONE);
        ivPrevImage.setVisibility(View.GONE);
        imageView.setImageURI(Uri.parse(imagefilePath));

        // Attaches pinch zoom to the dialog's image view before the dialog is shown.
        usingSimpleImage(imageView);
        myAlertDialog.show();

    }

    private void callHomeIntent() {
        Intent i = new Intent(getApplicationContext(), HomeActivity.class);

        // Flips the stored type after a successful upload. A json_value_one listing sets TYPE to
        // "2" and selects tab 1, and a json_value_two listing sets TYPE to "1" and selects tab 0.
        // HomeActivity therefore opens on the other list.
        if (type.equals(getResources().getString(R.string.json_value_one))) {
            SharedPreferenceMethods.setDefaults("TYPE", "2", AddProducts.this);
            SharedPreferenceMethods.setInteger("selectedTab", 1, AddProducts.this);
        } else if (type.equals(getResources().getString(R.string.json_value_two))) {
            SharedPreferenceMethods.setDefaults("TYPE", "1", AddProducts.this);
            SharedPreferenceMethods.setInteger("selectedTab", 0, AddProducts.this);
        }
        SharedPreferenceMethods.setBoolean("FROM_SPLASH", true, AddProducts.this);

        // CLEAR_TOP removes the activities above an existing HomeActivity. finish() also closes
        // this screen, so back does not return to the filled form.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    /**
     * Sends the form on a background thread. It takes no input and returns null; the outcome is
     * passed through the jsonObject field, which onPostExecute reads on the main thread.
     */
    private class UploadFileToServer extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar = ProgressDialog
                    .show(AddProducts.this, "", "Submitting...Please wait");
            progressBar.setCanceledOnTouchOutside(false);
            // The dialog can be cancelled with back but not by tapping outside. Cancelling it
            // hides the dialog but does not stop the request.
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar
                    .setIndeterminateDrawable(getResources()
                            .getDrawable(
                                    R.drawable.custom_progress_background));
        }

        @Override
        protected String doInBackground(Void... params) {
            // Reset first, so any failure below leaves jsonObject null, which onPostExecute treats
            // as an error.
            jsonObject = null;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                // The user agent is taken from the head string resource.
                httpclient.getParams().setParameter(
                        org.apache.http.params.CoreProtocolPNames.USER_AGENT,
                        getResources().getString(R.string.head));
                HttpPost httppost = new HttpPost(productAddUrl);
                // UTF-8 is passed explicitly for the parts that carry user-typed or localized
                // text. The other parts use the single-argument StringBody constructor.
                Charset chars = Charset.forName("UTF-8");

                MultipartEntity entity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);

                entity.addPart("userid", new StringBody(userid));
                entity.addPart("check_value", new StringBody(check_value));
                entity.addPart("imei_number", new StringBody(imeiNumber));
                entity.addPart("category", new StringBody(category));
                entity.addPart("district", new StringBody(districtId));
                entity.addPart("localbody", new StringBody(localBodyId));
                entity.addPart("localbodytype", new StringBody(locBodTypeId));
                entity.addPart("itemname", new StringBody(title, chars));
                entity.addPart("description", new StringBody(description, chars));
                entity.addPart("location", new StringBody(location, chars));
                // The officer part sends the json_value_one resource string, and app_number sends
                // the fixed value "3".
                entity.addPart("officer", new StringBody(getResources().getString(R.string.json_value_one)));
                entity.addPart("app_number", new StringBody("3"));


                // Types json_value_two and json_value_one send the same price, date, unit,
                // quantity and crop parts. Only json_value_two adds image1. Any other type sends
                // just the common parts above.
                if (type.equals(getResources().getString(R.string.json_value_two))) {
                    entity.addPart("min_price", new StringBody(min_price));
                    entity.addPart("max_price", new StringBody(max_price));
                    entity.addPart("available_from", new StringBody(avail_from));
                    entity.addPart("available_to", new StringBody(avail_to));
                    entity.addPart("unit", new StringBody(unit, chars));
                    entity.addPart("quantity", new StringBody(quantity));
                    entity.addPart("cropTypeId", new StringBody(cropTypeId));
                    entity.addPart("cropType", new StringBody(cropType, chars));
                    entity.addPart("cropId", new StringBody(cropId));
                    entity.addPart("crop", new StringBody(cropName, chars));
                    entity.addPart("cropVarietyId", new StringBody(cropVarietyId));
                    entity.addPart("cropVariety", new StringBody(cropVariety, chars));

                    // An empty imagefilePath means no picture, or a removed or rejected one, and
                    // sends an empty string part. Otherwise imageFile, the compressed file, is
                    // sent.
                    if (imagefilePath.equals("")) {
                        entity.addPart("image1", new StringBody(""));
                    } else {
                        entity.addPart("image1", new FileBody(imageFile));
                    }
                } else if (type.equals(getResources().getString(R.string.json_value_one))) {
                    entity.addPart("min_price", new StringBody(min_price));
                    entity.addPart("max_price", new StringBody(max_price));
                    entity.addPart("available_from", new StringBody(avail_from));
                    entity.addPart("available_to", new StringBody(avail_to));
                    entity.addPart("unit", new StringBody(unit, chars));
                    entity.addPart("quantity", new StringBody(quantity));
                    entity.addPart("cropTypeId", new StringBody(cropTypeId));
                    entity.addPart("cropType", new StringBody(cropType, chars));
                    entity.addPart("cropId", new StringBody(cropId));
                    entity.addPart("crop", new StringBody(cropName, chars));
                    entity.addPart("cropVarietyId", new StringBody(cropVarietyId));
                    entity.addPart("cropVariety", new StringBody(cropVariety, chars));
                }


                httppost.setEntity(entity);

                // The request blocks this background thread. The response body is read as UTF-8,
                // trimmed and parsed as JSON. Any exception is logged and leaves jsonObject null.
                HttpResponse response = httpclient.execute(httppost);

                HttpEntity responseEntity = response.getEntity();

                responseString = EntityUtils.toString(responseEntity, HTTP.UTF_8).trim();

                jsonObject = new JSONObject(responseString);

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // jsonObject is null when the request or the parse failed: the dialog is then
                // dismissed and the failure toasted in the else branch.
                if (jsonObject != null) {
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }

                    // Status json_value_zero means success: a toast, then back to HomeActivity.
                    // json_value_one, two and three each show their own failure toast, and the
                    // form stays filled for another try. A missing or unknown status dismisses the
                    // dialog silently.
                    if (jsonObject.has("status")) {
                        jsonResponse = jsonObject.getString("status");
                        if (jsonResponse.equals(getResources().getString(R.string.json_value_zero))) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.upld_success_toast),
                                    Toast.LENGTH_SHORT).show();
                            callHomeIntent();
                        } else if (jsonResponse.equals(getResources().getString(R.string.json_value_one))) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.prdt_upld_faild_toast),
                                    Toast.LENGTH_SHORT).show();
                        } else if (jsonResponse.equals(getResources().getString(R.string.json_value_two))) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.incorrect_format_toast),
                                    Toast.LENGTH_SHORT).show();
                        } else if (jsonResponse.equals(getResources().getString(R.string.json_value_three))) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.file_size_large_toast),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Covers a failed request, a non-JSON body and any other exception: the dialog
                    // closes and a generic error toast is shown.
                    progressBar.dismiss();
                    Toast.makeText(getApplicationContext(), ConstantStrings.JSON_EXCEPTION_TOAST, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Shown when no network is found. It is bottom-aligned and cannot be dismissed by back or
     * outside taps. Retry checks the network again and either restarts the upload or shows this
     * dialog again, while Quit closes the screen.
     */
    void showAlert(String message) {
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .content(message)
                .contentColor(getResources().getColor(R.color.text_color_faded))
                .positiveText(R.string.retry)
                .negativeText(R.string.quit)
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        if (NetworkUtil
                                .isNetworkAvailable(AddProducts.this)) {
                            new UploadFileToServer().execute();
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
                })
                .build();
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        // With BOTTOM gravity, the y offset of 2 lifts the dialog 2 pixels above the screen's
        // bottom edge.
        layoutParams.y = 2;

        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // If the activity's window is already gone, show() throws BadTokenException, which is
        // dropped so the alert simply does not appear.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without saving. true is returned for every item, so no
        // item is passed on to other handlers.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics activity tracking is paired: onStart opens it and onStop closes it.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * addPermission adds each missing permission to permissionsList and returns false when it is
     * missing and no rationale should be shown. If all are granted, the chooser opens at once.
     * Otherwise either an explanation dialog or a direct request follows.
     */
    private void checkPermissions() {

        List<String> permissionsNeeded = new ArrayList<>();


        // On a first request neither rationale is due, so both labels are collected. After an
        // earlier denial the rationale flag is true, addPermission returns true, no label is
        // added, and the direct request branch below is used.
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("Camera");
        if (!addPermission(permissionsList,
                Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("External storage");


        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                // Joins the labels with commas. For example, both missing gives "You need to grant
                // access to Camera, External storage".
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                // This path does not set grntPerm, so onRequestPermissionsResult checks the grant
                // with whatever value an earlier request left, 0 at first.
                showMessageOKCancel(message);

            } else {
                // Picks the request by what is still missing and records the choice in grntPerm: 0
                // for both, 1 for camera only, 2 for storage only. If nothing is missing any more,
                // the chooser opens.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    grntPerm = 0;
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_REQUEST_PERMISSIONS);
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    grntPerm = 1;
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA},
                            MY_REQUEST_PERMISSIONS);
                } else if ((ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    grntPerm = 2;
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_REQUEST_PERMISSIONS);
                } else {
                    startDialogImage();
                }


            }

            return;
        } else {
            startDialogImage();
        }

    }

    /**
     * Explains the needed access. OK requests every permission in permissionsList, and Cancel only
     * closes the dialog, leaving the chooser closed.
     */
    private void showMessageOKCancel(String message) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .content(message)
                .positiveText(getResources().getString(R.string.string_ok))
                .negativeText(getResources().getString(R.string.cancel))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(AddProducts.this,
                                permissionsList.toArray(new String[permissionsList.size()]),
                                MY_REQUEST_PERMISSIONS);

                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
    }

    /**
     * Returns true when the permission is already granted or when a rationale should be shown. It
     * returns false only for a missing permission with no rationale due, and that case adds a
     * label in checkPermissions.
     */
    private boolean addPermission(List<String> permissionsList,
                                  String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permission))
                return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // Only this screen's request code is handled here. A denial opens nothing, and the user
        // must tap the attachment row again to retry.
        switch (requestCode) {
            case MY_REQUEST_PERMISSIONS: {
                // grntPerm records which request was made. With 0, both CAMERA and
                // WRITE_EXTERNAL_STORAGE were asked and both must be granted; with 1 or 2, only a
                // single result is checked.
                if (grntPerm == 0) {
                    // Both results must be granted when both permissions were asked. The length
                    // check covers a result array shorter than two, for example after an
                    // interrupted request.
                    if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        startDialogImage();
                    }
                } else {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startDialogImage();
                    }
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
    }

    /**
     * Sets the zoom range to 1x through 3x. The limits are static fields on ImageAttacher, so they
     * apply to every attacher. The matrix and tap listeners attached here do nothing.
     */
    public void usingSimpleImage(ImageView imageView) {
        ImageAttacher mAttacher = new ImageAttacher(imageView);
        ImageAttacher.MAX_ZOOM = 3.0f;
        ImageAttacher.MIN_ZOOM = 1.0f;
        MatrixChangeListener mMaListener = new MatrixChangeListener();
        mAttacher.setOnMatrixChangeListener(mMaListener);
        PhotoTapListener mPhotoTap = new PhotoTapListener();
        mAttacher.setOnPhotoTapListener(mPhotoTap);
    }

    /**
     * No-op tap handler required by ImageAttacher. A tap on the enlarged picture does nothing.
     */
    private class PhotoTapListener implements ImageAttacher.OnPhotoTapListener {

        @Override
        public void onPhotoTap(View view, float x, float y) {

        }

    }

    /**
     * No-op handler for zoom and pan changes on the enlarged picture.
     */
    private class MatrixChangeListener implements ImageAttacher.OnMatrixChangedListener {
        @Override
        public void onMatrixChanged(RectF rect) {

        }
    }

}
