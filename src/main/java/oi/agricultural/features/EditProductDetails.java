/*
 * Edits an existing market listing. onCreate reads the listing's current values from shared
 * preferences, fills the text fields, and builds the district, unit and cascading crop type, crop
 * and variety spinners from the local database; each spinner's selection listener rebuilds the
 * level below it. The listing kind held in the TYPE preference decides which category and picture
 * controls show, and a picture can come from the gallery or the camera through onActivityResult.
 * The submit handler validates the fields and stores them in member variables, then
 * UploadFileToServer posts them as a multipart form and, on a success status, returns to
 * HomeActivity.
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.imagezoom.ImageAttacher;

import java.io.File;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import oi.agricultural.adapters.CategorySpinnerModel;
import oi.agricultural.adapters.CustomSpinnerAdapter;
import oi.agricultural.database.OrisysDBController;
import oi.agricultural.interfaces.ConstantStrings;
import oi.agricultural.interfaces.SharedPreferenceMethods;
import oi.agricultural.interfaces.Utils;
import oi.agricultural.market.HomeActivity;
import oi.agricultural.market.R;
import oi.agricultural.pojo.ProductParameters;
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
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class EditProductDetails extends AppCompatActivity {
	/**
	 * Request code for the gallery pick; onActivityResult uses it to tell a gallery result apart
	 * from a camera result, which arrives under CAMERA_CAPTURE_IMAGE_REQUEST_CODE.
	 */
	private static final int RESULT_LOAD_IMG = 200;
	public static String sPhoneNumberRegularExpression = "[+]?[0-9]{10,13}";
	public static String tabType = "1";

	ImageView iv_attach_icon;
	EditText et_title, et_quantity, et_description, et_crop_type, et_crop, et_crop_variety,
	et_location, et_avail_from, et_avail_to, et_min_price, et_max_price;

	TextView tv_attach, tv_file_name;
	ImageButton ib_close_crop_type, ib_close_crop, ib_close_crop_variety,
			ib_add_crop_type, ib_add_crop, ib_add_crop_variety;
	LinearLayout ll_crop_type_input, ll_crop_input, ll_crop_variety_input,
			ll_crop_type, ll_crop, ll_crop_variety;
	ImageCompression imageCompression;
	/**
	 * The picture file that UploadFileToServer attaches. After a pick or capture it is replaced by
	 * the file returned from ImageCompression, so the upload sends the compressed copy while
	 * imagefilePath keeps the original path shown in the preview.
	 */
	File imageFile;
	/**
	 * Raw server reply, trimmed in doInBackground before it is parsed into jsonObject.
	 */
	String responseString;
	Button btn_submit;

	/**
	 * Permissions that addPermission found missing; showMessageOKCancel passes this whole list to
	 * the permission request when its OK button is pressed.
	 */
	List<String> permissionsList = new ArrayList<String>();
	/**
	 * Records which permissions checkPermissions asked for: 0 for camera and storage, 1 for camera
	 * alone, 2 for storage alone.
	 */
	int grntPerm = 0;
	/**
	 * Path of the attached picture. An empty string means no picture, and the upload then sends an
	 * empty image part instead of a file. The preview's delete icon and a failed size check both
	 * reset it to empty.
	 */
	private String imagefilePath = "";
	CustomSpinnerAdapter adapter;

	/**
	 * Written by doInBackground and read by onPostExecute. It is set to null at the start of each
	 * upload, so a null value afterwards means the request or the JSON parsing failed.
	 */
	JSONObject jsonObject;

	Typeface tf_Roboto, tf_Chandrika;
	String fontRoboto, fontChandrika;

	/**
	 * dateStart fills the availability start and dateEnd the end; each writes the picked day into
	 * its own calendar and formats it into availFrom or availTo.
	 */
	DatePickerDialog.OnDateSetListener dateStart,dateEnd;
	Calendar calender_avail_end, calender_instant, calender_selected,calender_avail_strt;
	/**
	 * Today's year, zero-based month and day, taken once in onCreate and used as the earliest date
	 * both pickers allow.
	 */
	int mYear, mMonth, mDay;
	/**
	 * The dd-MM-yyyy pattern is shared by the pickers' output and the parsing in the submit
	 * handler, so availFrom and availTo must keep that form for the date checks to work.
	 */
	String myFormat;
	SimpleDateFormat simpleDateFormat;

	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final String IMAGE_DIRECTORY_NAME = "/e-Vipani";
	/**
	 * Target the camera app writes the captured picture to. onActivityResult reads its path back,
	 * so it must be set before the capture intent starts.
	 */
	private Uri fileUri;

	private ProgressDialog pDialog;

	/**
	 * Picture set read from the ImageHashSet preference in onCreate.
	 */
	Set<String> imageSet = new HashSet<String>();
	Spinner sp_category, sp_district, sp_unit, sp_crop_type, sp_crop, sp_crop_variety;

	int flag;
	String categoryTitle, link;
	/**
	 * MY_REQUEST_PERMISSIONS is used for the camera and storage requests;
	 * MY_PERMISSIONS_REQUEST_READ_PHONE_STATE is used for the phone-state request that
	 * onRequestPermissionsResult handles.
	 */
	final int MY_REQUEST_PERMISSIONS = 2;
	final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1;
	ArrayList<HashMap<String, String>> districtHashmap = new ArrayList<HashMap<String, String>>();
	/**
	 * Id sent as the "district" part. It starts empty and is set by the district spinner listener
	 * from the chosen name, or cleared when the prompt entry is chosen.
	 */
	String districtId = "";
	ArrayList<HashMap<String, String>> districtIdHashmap = new ArrayList<HashMap<String, String>>();
	/**
	 * Display names for the district spinner, in the order addItemsOnDistrictSpinner builds them.
	 */
	ArrayList<String> arrayDistrict = new ArrayList<String>();
	/**
	 * localBody and localBodyType are compared with their prompt texts during submit.
	 * userDistrictName holds the name placed first in the district list.
	 */
	String userDistrictName = "", localBody = "", localBodyType = "";
	String[] arrayUnit;
	/**
	 * Entries for the category spinner: a prompt model first, then the supply categories from the
	 * database.
	 */
	public ArrayList<CategorySpinnerModel> customSpinnerArrayList = new ArrayList<CategorySpinnerModel>();
	/**
	 * Set in onCreate when TYPE matches json_value_one or json_value_two; doInBackground posts the
	 * form to it.
	 */
	private String productEditUrl;


	private ProgressDialog progressBar;
	/**
	 * Listing values loaded from preferences in onCreate. Several of them (title, description,
	 * quantity, unit) are later overwritten from the widgets, and the upload sends those values.
	 */
	private String title = "", description = "", quantity = "", unit = "", name = "", address = "",
			labourLocation = "", product_id = "",
			userRating = "", userFeedback = "", feedbackCount = "",
			jsonResponse = "", shareUrl = "", ratedUserCount = "", price_range = "",
			landLine = "", ratingValue = "0", averageRating = "", loggedUserid = "";
	String imeiNumber = "", check_value = "", userComment = "", minPrice = "", maxPrice = "";
	/**
	 * Local database access for districts, categories, crops and their id and name lookups; every
	 * call to it in this class runs on the main thread.
	 */
	OrisysDBController controller = new OrisysDBController(this);

	/**
	 * Raw rows and display lists for the three crop levels. Each addItemsOn method clears and
	 * refills its pair before it sets a new adapter.
	 */
	ArrayList<HashMap<String, String>> cropTypeHashmap = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> cropsHashmap = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> cropVarietyHashMap = new ArrayList<HashMap<String, String>>();
	ArrayList<String> arrayCropType = new ArrayList<>();
	ArrayList<String> arrayCrops = new ArrayList<>();
	ArrayList<String> arrayCropVarieties = new ArrayList<>();
	/**
	 * For each crop level the code keeps an id chosen from a spinner and a name typed by the user.
	 * Selecting from a spinner sets the id and clears the name; typing sets the name and clears
	 * the id. cropNameId holds the crop id loaded from preferences for preselection, while cropId
	 * is the id the crop spinner sets and the upload sends.
	 */
	String cropTypeId, cropType, cropNameId, cropName, cropVarietyId,
			cropVariety, cropId;
	private String referenceId = "";
	/**
	 * district holds the district's display text, first from the DISTRICT_MANPOWER preference and
	 * then from the spinner. districtid holds the id loaded from preferences and is used only to
	 * preselect the spinner.
	 */
	String type = "", appVersion = "", category = "", search_string = "",
			location = "", userId = "", mobileNumber = "", labourMobile = "",
			district = "", districtid = "", availFrom = "";
	private String languageType;
	/**
	 * Last date parsed from a date field when a picker opens; both date fields share it.
	 */
	Date selectedDate = null;
	DatePickerDialogWithMaxMinRange startDateDialog= null, endDateDialog = null;
	/**
	 * Name of the chosen category entry. The category listener sets it, and the submit handler
	 * compares it with both prompt texts for type "3".
	 */
	String availTo = "", selectedCategory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_add);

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

		// TYPE selects the listing kind. It decides the edit URL, which controls are hidden, which
		// checks the submit handler runs and which parts the upload sends.
		type = SharedPreferenceMethods.getDefaults("TYPE", EditProductDetails.this);
		languageType = SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE", EditProductDetails.this);

		// The hints and the submit label follow the stored language; any value other than the
		// Malayalam one gets the English texts.
		if(languageType.equals(getResources().getString(R.string.language_malayalam))) {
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
		// getting data from previous screen
		referenceId = SharedPreferenceMethods.getDefaults("PRODUCT_ID", EditProductDetails.this);
		userId = SharedPreferenceMethods.getDefaults("JSON_USER_ID", EditProductDetails.this);
		title = SharedPreferenceMethods.getDefaults("TITLE", EditProductDetails.this);
		quantity = SharedPreferenceMethods.getDefaults("QUANTITY", EditProductDetails.this);
		unit = SharedPreferenceMethods.getDefaults("CATEGORY_UNIT", EditProductDetails.this);
		description = SharedPreferenceMethods.getDefaults("DESCRIPTION", EditProductDetails.this);
		name = SharedPreferenceMethods.getDefaults("SELLER_NAME", EditProductDetails.this);
		address = SharedPreferenceMethods.getDefaults("SELLER_ADDRESS", EditProductDetails.this);
		// product_id, read from PRODUCT_ID_SELETED, is the id the upload sends; referenceId, read
		// from PRODUCT_ID, is kept separately.
		product_id = SharedPreferenceMethods.getDefaults("PRODUCT_ID_SELETED", EditProductDetails.this);
		mobileNumber = SharedPreferenceMethods.getDefaults("SELLER_MOBILE", EditProductDetails.this);
		landLine = SharedPreferenceMethods.getDefaults("SELLER_LANDLINE", EditProductDetails.this);
		price_range = SharedPreferenceMethods.getDefaults("PRICE_RANGE", EditProductDetails.this);
		labourLocation = SharedPreferenceMethods.getDefaults("LABOUR_LOCATION", EditProductDetails.this);
		labourMobile = SharedPreferenceMethods.getDefaults("LABOUR_MOBILE", EditProductDetails.this);
		feedbackCount = SharedPreferenceMethods.getDefaults("FEEDBACK_COUNT", EditProductDetails.this);
		averageRating = SharedPreferenceMethods.getDefaults("AVERAGE_RATING", EditProductDetails.this);
		userFeedback = SharedPreferenceMethods.getDefaults("USER_FEEDBACK", EditProductDetails.this);
		userRating = SharedPreferenceMethods.getDefaults("USER_RATING", EditProductDetails.this);
		ratedUserCount = SharedPreferenceMethods.getDefaults("RATED_USER_COUNT", EditProductDetails.this);
		shareUrl = SharedPreferenceMethods.getDefaults("SHARE_URL", EditProductDetails.this);
		availFrom = SharedPreferenceMethods.getDefaults("PRODUCT_AVAILABLE_FROM", EditProductDetails.this);
		availTo = SharedPreferenceMethods.getDefaults("PRODUCT_AVAILABLE_TO", EditProductDetails.this);
		district = SharedPreferenceMethods.getDefaults("DISTRICT_MANPOWER", EditProductDetails.this);
		districtid = SharedPreferenceMethods.getDefaults("DISTRICTID", EditProductDetails.this);

		// Both the id and the typed name of each crop level are loaded. addItemsOnCropType and the
		// methods it triggers check which of the two is set to decide whether to preselect a
		// spinner entry or open the free-text box.
		cropTypeId = SharedPreferenceMethods.getDefaults("cropTypeId", EditProductDetails.this);
		cropType = SharedPreferenceMethods.getDefaults("cropType", EditProductDetails.this);
		cropNameId = SharedPreferenceMethods.getDefaults("cropNameId", EditProductDetails.this);
		cropName = SharedPreferenceMethods.getDefaults("cropName", EditProductDetails.this);
		cropVarietyId = SharedPreferenceMethods.getDefaults("cropVarietyId", EditProductDetails.this);
		cropVariety = SharedPreferenceMethods.getDefaults("cropVariety", EditProductDetails.this);

		minPrice = SharedPreferenceMethods.getDefaults("minPrice", EditProductDetails.this);
		maxPrice = SharedPreferenceMethods.getDefaults("maxPrice", EditProductDetails.this);

		imageSet = SharedPreferenceMethods.getHashSet("ImageHashSet", EditProductDetails.this);

		fontRoboto = "Roboto.ttf";
		fontChandrika = "Chandrika.TTF";
		tf_Roboto = Typeface.createFromAsset(getAssets(), fontRoboto);
		tf_Chandrika = Typeface.createFromAsset(getAssets(), fontChandrika);
		// Locale.US keeps the formatted digits and the parsing independent of the device locale.
		myFormat = "dd-MM-yyyy";
		simpleDateFormat = new SimpleDateFormat(myFormat, Locale.US);
		calender_avail_end = Calendar.getInstance();
		calender_avail_strt = Calendar.getInstance();
		calender_instant = Calendar.getInstance();

		// Calendar.MONTH is zero-based, which is what the date picker dialogs expect, so mMonth is
		// passed to them unchanged.
		mYear = calender_instant.get(Calendar.YEAR);
		mMonth = calender_instant.get(Calendar.MONTH);
		mDay = calender_instant.get(Calendar.DATE);

		et_title.setTypeface(tf_Roboto);
		et_description.setTypeface(tf_Roboto);
		et_location.setTypeface(tf_Roboto);
		et_quantity.setTypeface(tf_Roboto);
		btn_submit.setTypeface(tf_Roboto);
		et_avail_from.setTypeface(tf_Roboto);
		et_avail_to.setTypeface(tf_Roboto);
		tv_attach.setTypeface(tf_Roboto);
		et_min_price.setText(minPrice);
		et_max_price.setText(maxPrice);

		et_avail_from.setText(availFrom);
		et_avail_to.setText(availTo);
		et_description.setText(description);
		et_quantity.setText(quantity);
		et_location.setText(labourLocation);
		// The crop text boxes are filled before any text watcher is attached, so these setText
		// calls do not clear the crop ids.
		et_crop_type.setText(cropType);
		et_crop.setText(cropName);
		et_crop_variety.setText(cropVariety);
		et_title.setText(title);

		// Runs after unit, district and languageType are loaded, because it preselects the unit
		// and the district from them. districtId is still empty at this point, so no district is
		// placed ahead of the prompt.
		addItemsOnDistrictSpinner();

		// getting Logged UserId from sharedpreferences
		if (SharedPreferenceMethods.getDefaults("USER_ID",
				EditProductDetails.this) != null) {
			// loggedUserid is sent as "userid" and stays empty when USER_ID is absent; CHECK_VALUE
			// is handled the same way just below.
			loggedUserid = SharedPreferenceMethods.getDefaults("USER_ID",
					EditProductDetails.this);
		}
		if (SharedPreferenceMethods.getDefaults("CHECK_VALUE",
				EditProductDetails.this) != null) {
			check_value = SharedPreferenceMethods.getDefaults("CHECK_VALUE",
					EditProductDetails.this);
		}

		// checking for IMEI number for null
		if (SharedPreferenceMethods.getDefaults("DEVICE_IMEI", EditProductDetails.this) != null
				&& !SharedPreferenceMethods.getDefaults("DEVICE_IMEI", EditProductDetails.this).equals("")) {
			imeiNumber = SharedPreferenceMethods.getDefaults("DEVICE_IMEI", EditProductDetails.this);

		} else {
			// With no cached IMEI, the IMEI is read and cached only if READ_PHONE_STATE is already
			// granted. Otherwise checkPermission(0) asks for the permission, and
			// onRequestPermissionsResult reads and caches the IMEI on grant. Until then imeiNumber
			// stays empty and is sent empty.
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				imeiNumber = Utils.getImei(this);
				SharedPreferenceMethods.setDefaults("DEVICE_IMEI", imeiNumber, EditProductDetails.this);
			} else {
				checkPermission(0);
			}
		}

		// For json_value_one the category spinner is hidden, and the attachment row opens the
		// picture dialog when camera and storage are both granted; otherwise checkPermissions asks
		// first. For json_value_two the attachment row is hidden as well, so no picture can be
		// chosen.
		if (type.equals(getResources().getString(R.string.json_value_one))) {
			productEditUrl = WebServiceConstants.EDIT_SUPPLY_DEMAND_CATEGORY;
			sp_category.setVisibility(View.GONE);
			ll_product_attachments.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					if (ContextCompat.checkSelfPermission(EditProductDetails.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
							ContextCompat.checkSelfPermission(EditProductDetails.this,
									Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

						startDialogImage();

					} else {
						checkPermissions();
					}

				}
			});
		} else if (type.equals(getResources().getString(R.string.json_value_two))) {
			sp_category.setVisibility(View.GONE);
			ll_product_attachments.setVisibility(View.GONE);
			productEditUrl = WebServiceConstants.EDIT_SUPPLY_DEMAND_CATEGORY;
		}

		// Opens the crop type text box, then puts all three spinners on their prompt entries and
		// locks them. When a selection actually changes, the spinner listeners clear the matching
		// ids.
		ib_add_crop_type.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				ll_crop_type_input.setVisibility(View.VISIBLE);
				disableSpinners();
			}
		});

		// Only the variety spinner is reset and locked; crop type and crop stay selectable.
		ib_add_crop_variety.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				ll_crop_variety_input.setVisibility(View.VISIBLE);
				sp_crop_variety.setSelection(0);
				sp_crop_variety.setEnabled(false);
			}
		});

		ib_add_crop.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				ll_crop_input.setVisibility(View.VISIBLE);
				sp_crop.setSelection(0);
				sp_crop.setEnabled(false);
			}
		});

		// Closing the crop type box unlocks all three levels and puts each back on its prompt,
		// which undoes what the add button locked.
		ib_close_crop_type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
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

		// Closing the variety box affects only the variety level.
		ib_close_crop_variety.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				et_crop_variety.setText("");
				ll_crop_variety_input.setVisibility(View.GONE);
				sp_crop_variety.setEnabled(true);
				sp_crop_variety.setSelection(0);
			}
		});

		// Closing the crop box affects only the crop level.
		ib_close_crop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				et_crop.setText("");
				ll_crop_input.setVisibility(View.GONE);
				sp_crop.setEnabled(true);
				sp_crop.setSelection(0);
			}
		});

		// Every change to this text, including setText calls made after this point, replaces
		// cropType with the text and drops cropTypeId, so a typed crop type is sent by name
		// without an id.
		et_crop_type.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {


			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				cropType = s.toString();
				cropTypeId = "";
			}


		});

		// Typing a crop name drops cropId, the id the upload sends, and leaves cropNameId
		// unchanged.
		et_crop.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				cropName = s.toString();
				cropId = "";
			}
		});

		// Typing a variety drops cropVarietyId in the same way.
		et_crop_variety.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				cropVariety = s.toString();
				cropVarietyId = "";
			}
		});

		// Called after the text watchers are attached, so when it fills a text box from a stored
		// name, the watcher also clears that level's id. It starts the cascade: its spinner
		// listener calls addItemsOnCrops, whose listener calls addItemsOnCropVariety.
		addItemsOnCropType();

		// The category list starts with a prompt in the current language; a language value
		// matching neither resource gets no prompt.
		if(languageType.equals(getResources().getString(R.string.language_malayalam))) {
			customSpinnerArrayList.add(new CategorySpinnerModel("", getResources().getString(R.string.category_spinner_text), "", ""));
		} else if(languageType.equals(getResources().getString(R.string.language_english))) {
			customSpinnerArrayList.add(new CategorySpinnerModel("", getResources().getString(R.string.category_spinner_text_eng), "", ""));
		}

		// Categories come from the local database; if the query throws, the spinner keeps only the
		// prompt.
		try {
			customSpinnerArrayList.addAll(controller.getSupplyCategories(languageType));
		} catch (Exception ex) {

		}

		adapter = new CustomSpinnerAdapter(EditProductDetails.this,
				R.layout.custom_spinner_item, customSpinnerArrayList);
		sp_category.setAdapter(adapter);
		sp_category.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The chosen name is mapped back to its id through the database; the prompt entry
				// gives an empty category.
				CategorySpinnerModel itemAtPosition = (CategorySpinnerModel) parent.getItemAtPosition(position);
				selectedCategory = itemAtPosition.getCategoryName();

				if((languageType.equals(getResources().getString(R.string.language_malayalam)) && !selectedCategory.equals(getResources().getString(R.string.category_spinner_text)))
						|| (languageType.equals(getResources().getString(R.string.language_english)) && !selectedCategory.equals(getResources().getString(R.string.category_spinner_text_eng)))) {
					ArrayList<HashMap<String, String>> categoryIdHash = controller.getSupplyCategoryId(selectedCategory);
					category = categoryIdHash.get(0).get("id");
				} else {
					category = "";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

		});


		dateStart = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth) {
				// The picked day is stored in the start calendar and formatted back to dd-MM-yyyy,
				// the pattern the submit handler parses.
				calender_avail_strt.set(Calendar.DATE, dayOfMonth);
				calender_avail_strt.set(Calendar.MONTH, monthOfYear);
				calender_avail_strt.set(Calendar.YEAR, year);

				myFormat = "dd-MM-yyyy";
				simpleDateFormat = new SimpleDateFormat(myFormat, Locale.US);
				availFrom = simpleDateFormat.format(calender_avail_strt.getTime()).trim();
				et_avail_from.setText(availFrom);

			}
		};


		dateEnd = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth) {
				// Same steps as dateStart, for the end calendar and availTo.
				calender_avail_end.set(Calendar.DATE, dayOfMonth);
				calender_avail_end.set(Calendar.MONTH, monthOfYear);
				calender_avail_end.set(Calendar.YEAR, year);

				myFormat = "dd-MM-yyyy";
				simpleDateFormat = new SimpleDateFormat(myFormat, Locale.US);
				availTo = simpleDateFormat.format(calender_avail_end.getTime()).trim();
				et_avail_to.setText(availTo);

			}
		};

		et_avail_from.setOnClickListener(new OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View view) {
				// A stored start date is parsed back with the field's own pattern so the picker
				// opens on it. Clearing the field's error first removes any message left by an
				// earlier submit.
				if(!availFrom.equals("")){
					SimpleDateFormat sdformat = new SimpleDateFormat("dd-MM-yyyy");
					et_avail_from.setError(null);

					try {
						selectedDate = sdformat.parse(availFrom);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					calender_selected = Calendar.getInstance();
					calender_selected.setTime(selectedDate);
					// Opens the picker at the saved date; the lower bound is today and the upper
					// bound is 125 years ahead. If parsing fails, selectedDate keeps its earlier value and
					// may be null, in which case setTime throws.
					startDateDialog = new DatePickerDialogWithMaxMinRange(EditProductDetails.this, dateStart, calender_selected.get(Calendar.YEAR), calender_selected.get(Calendar.MONTH), calender_selected.get(Calendar.DAY_OF_MONTH), mYear, mMonth, mDay, mYear+125, calender_selected.get(Calendar.MONTH), calender_selected.get(Calendar.DAY_OF_MONTH));
					startDateDialog.show();

				} else {
					// With no stored start date, the picker opens on today, which is also the
					// earliest day it allows.
					startDateDialog = new DatePickerDialogWithMaxMinRange(EditProductDetails.this, dateStart, mYear, mMonth, mDay, mYear, mMonth, mDay, mYear+125, mMonth, mDay);
					et_avail_from.setError(null);
					startDateDialog.show();
				}
			}
		});


		et_avail_to.setOnClickListener(new OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View view) {
				// Same as the start field, for the end date. The upper bound's day uses
				// Calendar.DATE, which is the same field as DAY_OF_MONTH.
				if(!availTo.equals("")){
					SimpleDateFormat sdformat = new SimpleDateFormat("dd-MM-yyyy");
					et_avail_to.setError(null);
					try {
						selectedDate = sdformat.parse(availTo);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					calender_selected = Calendar.getInstance();
					calender_selected.setTime(selectedDate);
					endDateDialog = new DatePickerDialogWithMaxMinRange(EditProductDetails.this, dateEnd,  calender_selected.get(Calendar.YEAR), calender_selected.get(Calendar.MONTH), calender_selected.get(Calendar.DAY_OF_MONTH),mYear, mMonth, mDay,mYear+125, calender_selected.get(Calendar.MONTH), calender_selected.get(Calendar.DATE));
					endDateDialog.show();

				} else {
					endDateDialog = new DatePickerDialogWithMaxMinRange(EditProductDetails.this, dateEnd,  mYear, mMonth, mDay,mYear, mMonth, mDay,mYear+125,mMonth, mDay);
					et_avail_to.setError(null);
					endDateDialog.show();
				}
			}
		});

		btn_submit.setOnClickListener(new OnClickListener() {
			// validating the user details and submitting the data to server
			@Override
			public void onClick(View view) {
				// Fields are read into member variables here, and the upload task later sends
				// these values. Crop variety is re-read only while its box shows; otherwise it
				// keeps the value from its spinner.
				title = et_title.getText().toString().trim();
				description = et_description.getText().toString().trim();
				location = et_location.getText().toString().trim();
				minPrice = et_min_price.getText().toString().trim();
				maxPrice = et_max_price.getText().toString().trim();
				cropName = et_crop.getText().toString().trim();
				cropType = et_crop_type.getText().toString().trim();
				if (ll_crop_variety_input.getVisibility() == View.VISIBLE)
					cropVariety = et_crop_variety.getText().toString().trim();
				// For json_value_three the quantity field is not read, so the value loaded from
				// preferences stays.
				if(!type.equals(getResources().getString(R.string.json_value_three)))
					quantity = et_quantity.getText().toString().trim();

				// Checked first. When every field required for this type is empty, all their
				// errors show at once and focus goes to the title. Example: type "1" with empty
				// title, description, location, quantity and both dates lands here. Filling only
				// the title instead goes to the final else, which reports the first missing field,
				// the description.
				if (title.equals("") && description.equals("")
						&& location.equals("")
						&& (!type.equals("1") || (type.equals("1") && availFrom.equals("") && availTo.equals("")))
						&& (!type.equals("3") || (type.equals("3") && labourMobile.equals("")))
						&& (type.equals(getResources().getString(R.string.json_value_three))
						|| (!type.equals(getResources().getString(R.string.json_value_three)) && quantity.equals("")))) {
					et_title.setError(Html
							.fromHtml("<font color='red'>Please enter Title.</font>"));
					et_description
							.setError(Html
									.fromHtml("<font color='red'>Please enter Description.</font>"));
					et_location
							.setError(Html
									.fromHtml("<font color='red'>Please enter Location.</font>"));
					et_quantity
							.setError(Html
									.fromHtml("<font color='red'>Please enter Quantity.</font>"));
					if(type.equals("1")) {
						et_avail_from
								.setError(Html
										.fromHtml("<font color='red'>Please enter start date for product availability.</font>"));
						et_avail_to.setError(Html.fromHtml("<font color='red'>Please enter end date for product availability.</font>"));
					}

					et_title.requestFocus();
				} else if (!title.equals("") && !description.equals("")
						&& !location.equals("")
						&&  (!type.equals("1") || (!availFrom.equals("") && !availTo.equals("")))
						&& (!type.equals("3") || !labourMobile.equals(""))
						&& (!type.equals("3") || (!selectedCategory.equals(getResources().getString(R.string.category_spinner_text))
							&& !selectedCategory.equals(getResources().getString(R.string.category_spinner_text_eng))))
						&& (type.equals(getResources().getString(R.string.json_value_three)) || (!quantity.equals("")))) {

					// Reached when title, description and location are filled; for type "1" both
					// dates are set; for type "3" a labour mobile and a non-prompt category are
					// present; and a quantity is present unless the type matches json_value_three.
					// The else-if chain below stops at the first failing check, in this order:
					// half-filled dates for type "2", district, local body type, local body, unit,
					// then date order, price pairs, network and crop choice.
					if (type.equals("2") && !availFrom.equals("") && availTo.equals("")) {

						et_avail_to
								.setError(Html
										.fromHtml("<font color='red'>Please enter end date for product.</font>"));

						Toast.makeText(getApplicationContext(), "Please enter end date for product.", Toast.LENGTH_SHORT).show();
					} else if (type.equals("2") && !availTo.equals("") && availFrom.equals("")) {

						et_avail_from
								.setError(Html
										.fromHtml("<font color='red'>Please enter start date for product.</font>"));

						Toast.makeText(getApplicationContext(), "Please enter start date for product.", Toast.LENGTH_SHORT).show();
					} else if(languageType.equals(getResources().getString(R.string.language_malayalam)) && district.equals(getResources().getString(R.string.district_spinner_text))) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.district_spinner_toast),
								Toast.LENGTH_SHORT).show();
					} else if (languageType.equals(getResources().getString(R.string.language_english)) && district.equals(getResources().getString(R.string.district_spinner_text_eng))) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.district_spinner_toast_eng),
								Toast.LENGTH_SHORT).show();
					} else if(languageType.equals(getResources().getString(R.string.language_malayalam)) && localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text))) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.locbody_type_spinner_toast),
								Toast.LENGTH_SHORT).show();
					} else if (languageType.equals(getResources().getString(R.string.language_english)) && localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text_eng))) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.locbody_type_spinner_toast_eng),
								Toast.LENGTH_SHORT).show();
					} else if(languageType.equals(getResources().getString(R.string.language_malayalam)) && localBody.equals(getResources().getString(R.string.locbody_spinner_text))) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.locbody_spinner_toast),
								Toast.LENGTH_SHORT).show();
					} else if (languageType.equals(getResources().getString(R.string.language_english)) && localBody.equals(getResources().getString(R.string.locbody_spinner_text_eng))) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.locbody_spinner_toast_eng),
								Toast.LENGTH_SHORT).show();
					} else if(!type.equals("3") && languageType.equals(getResources().getString(R.string.language_malayalam)) && unit.trim().equals("")) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.unit_spinner_toast),
								Toast.LENGTH_SHORT).show();
					} else if (!type.equals("3") && languageType.equals(getResources().getString(R.string.language_english)) && unit.trim().equals("")) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.unit_spinner_toast_eng),
								Toast.LENGTH_SHORT).show();
					}  else if (type.equals("1") && !availFrom.equals("") && !availTo.equals("")) {
						// The three dates start as the current moment; if a parse fails, the
						// values not yet parsed stay at that moment.
						Date startDate = new Date();
						Date endDate = new Date();
						Date today = new Date();

						try {

							startDate = simpleDateFormat.parse(availFrom);
							endDate = simpleDateFormat.parse(availTo);
							// Today is formatted and parsed back to drop the time of day. A start
							// date equal to today therefore passes: both are midnight of the same
							// day, and before() is strict.
							today = simpleDateFormat.parse(simpleDateFormat
									.format(calender_instant.getTime()).trim());
						} catch (ParseException e) {
							e.printStackTrace();
						}

						// The checks run end-before-start, then start-before-today, then
						// end-before-today; the first one that fails clears only its own field and
						// stops the chain.
						if (endDate.before(startDate)) {

							et_avail_to.setText("");
							Toast.makeText(getApplicationContext(),
									"End date cannot be earlier than start date.",
									Toast.LENGTH_SHORT).show();
							et_avail_to.requestFocus();

						} else if (startDate.before(today)) {

							et_avail_from.setText("");
							Toast.makeText(getApplicationContext(),
									"Start date cannot be earlier than today.",
									Toast.LENGTH_SHORT).show();
							et_avail_from.requestFocus();

						} else if (endDate.before(today)) {

							et_avail_to.setText("");
							Toast.makeText(getApplicationContext(),
									"End date cannot be earlier than today.",
									Toast.LENGTH_SHORT).show();
							et_avail_to.requestFocus();

						} else if (!minPrice.equals("") && maxPrice.equals("")) {
							et_max_price.setText("");
							et_max_price
									.setError(Html
											.fromHtml("<font color='red'>Please enter maximum price for the product</font>"));

							et_max_price.requestFocus();

						} else if (!maxPrice.equals("") && minPrice.equals("")) {
							et_min_price.setText("");
							et_min_price
									.setError(Html
											.fromHtml("<font color='red'>Please enter minimum price for the product</font>"));

							et_min_price.requestFocus();

							// checking network for the device
						} else if (NetworkUtil
								.isNetworkAvailable(EditProductDetails.this)) {

							// The crop type and the crop each need either a spinner id or a typed
							// name; the variety may be left empty. Example: a typed crop type with
							// no crop chosen and no crop name shows the crop toast, and nothing is
							// sent.
							if(!type.equals("3") && cropTypeId.equals("") && cropType.equals("")) {
								if(languageType.equals(getResources().getString(R.string.language_malayalam))) {
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.crop_type_spinner_toast_mal), Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.crop_type_spinner_toast_eng), Toast.LENGTH_SHORT).show();
								}
							} else if (!type.equals("3") && cropId.equals("") && cropName.equals("")) {
								if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.crop_spinner_toast_mal), Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.crop_spinner_toast_eng), Toast.LENGTH_SHORT).show();
								}
							} else {
								new UploadFileToServer().execute();
							}

							// Alert and prompting dialog for no internet
						} else {
							// When offline, the retry dialog sends the upload again once the
							// network is back, without repeating these checks.
							showAlert(getResources().getString(R.string.alert_message_title));
						}

					} else if (type.equals("2") && !availFrom.equals("")
							&& !availTo.equals("")) {
						// Type "2" with both dates set runs the same date, price, network and crop
						// checks as type "1".
						Date startDate = new Date();
						Date endDate = new Date();
						Date today = new Date();

						try {

							startDate = simpleDateFormat.parse(availFrom);
							endDate = simpleDateFormat.parse(availTo);
							today = simpleDateFormat.parse(simpleDateFormat
									.format(calender_instant.getTime()).trim());

						} catch (ParseException e) {
							e.printStackTrace();
						}

						if (endDate.before(startDate)) {

							et_avail_to.setText("");

							Toast.makeText(getApplicationContext(),
									"End date cannot be earlier than start date.",
									Toast.LENGTH_SHORT).show();
							et_avail_to.requestFocus();

						} else if (startDate.before(today)) {

							et_avail_from.setText("");
							Toast.makeText(getApplicationContext(),
									"Start date cannot be earlier than today.",
									Toast.LENGTH_SHORT).show();
							et_avail_from.requestFocus();

						} else if (endDate.before(today)) {

							et_avail_to.setText("");
							Toast.makeText(getApplicationContext(),
									"End date cannot be earlier than today.",
									Toast.LENGTH_SHORT).show();
							et_avail_to.requestFocus();

						} else if (!minPrice.equals("") && maxPrice.equals("")) {
							et_max_price.setText("");
							et_max_price
									.setError(Html
											.fromHtml("<font color='red'>Please enter maximum price for the product</font>"));

							et_max_price.requestFocus();

						} else if (!maxPrice.equals("") && minPrice.equals("")) {
							et_min_price.setText("");
							et_min_price
									.setError(Html
											.fromHtml("<font color='red'>Please enter minimum price for the product</font>"));

							et_min_price.requestFocus();

							// checking network for the device
						} else if (NetworkUtil
								.isNetworkAvailable(EditProductDetails.this)) {

							if(!type.equals("3") && cropTypeId.equals("") && cropType.equals("")) {
								if(languageType.equals(getResources().getString(R.string.language_malayalam))) {
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.crop_type_spinner_toast_mal), Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.crop_type_spinner_toast_eng), Toast.LENGTH_SHORT).show();
								}
							} else if (!type.equals("3") && cropId.equals("") && cropName.equals("")) {
								if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.crop_spinner_toast_mal), Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.crop_spinner_toast_eng), Toast.LENGTH_SHORT).show();
								}
							} else {
								new UploadFileToServer().execute();
							}

							// Alert and prompting dialog for no internet
						} else {
							showAlert(getResources().getString(R.string.alert_message_title));
						}

					} else if (!type.equals("3") && !maxPrice.equals("") && minPrice.equals("")) {
						// Reached when no date pair needs comparing: type "2" with neither date,
						// or type "3" and other values. Prices still have to come as a pair for
						// every type except "3".
						et_min_price
								.setError(Html
										.fromHtml("<font color='red'>Please enter minimum price too.</font>"));

						et_min_price.requestFocus();

					} else if (!type.equals("3") && !minPrice.equals("") && maxPrice.equals("")) {
						et_max_price
								.setError(Html
										.fromHtml("<font color='red'>Please enter maximum price too.</font>"));

						et_max_price.requestFocus();

						// checking network for the device
					} else if (NetworkUtil
							.isNetworkAvailable(EditProductDetails.this)) {

						// Same crop choice rule as in the date branches, then the upload starts.
						if(!type.equals("3") && cropTypeId.equals("") && cropType.equals("")) {
							if(languageType.equals(getResources().getString(R.string.language_malayalam))) {
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.crop_type_spinner_toast_mal), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.crop_type_spinner_toast_eng), Toast.LENGTH_SHORT).show();
							}
						} else if (!type.equals("3") && cropId.equals("") && cropName.equals("")) {
							if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.crop_spinner_toast_mal), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.crop_spinner_toast_eng), Toast.LENGTH_SHORT).show();
							}
						} else {
							new UploadFileToServer().execute();
						}

						// Alert and prompting dialog for no internet
					} else {
						showAlert(getResources().getString(R.string.alert_message_title));
					}

				} else {

					// Some required fields are filled and some are not. The checks below report
					// only the first missing one, in this order: title, description, category for
					// type "3", crop type, crop, location, quantity unless the type matches
					// json_value_three, then the start and end dates for type "1".
					if (title.equals("")) {
						et_title.setError(Html
								.fromHtml("<font color='red'>Please enter Title.</font>"));

						et_title.requestFocus();
					} else if (description.equals("")) {
						et_description
								.setError(Html
										.fromHtml("<font color='red'>Please enter Description.</font>"));

						et_description.requestFocus();
					} else if (type.equals("3") && (selectedCategory.equals(getResources().getString(R.string.category_spinner_text))
							|| selectedCategory.equals(getResources().getString(R.string.category_spinner_text_eng)))) {

							if(languageType.equals(getResources().getString(R.string.language_malayalam))) {
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.category_spinner_toast), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.category_spinner_toast_eng), Toast.LENGTH_SHORT).show();
							}
					} else if(!type.equals("3") && cropTypeId.equals("") && cropType.equals("")) {
						if(languageType.equals(getResources().getString(R.string.language_malayalam))) {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.crop_type_spinner_toast_mal), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.crop_type_spinner_toast_eng), Toast.LENGTH_SHORT).show();
						}
					} else if (!type.equals("3") && cropId.equals("") && cropName.equals("")) {
						if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.crop_spinner_toast_mal), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.crop_spinner_toast_eng), Toast.LENGTH_SHORT).show();
						}
					} else if (location.equals("")) {
						et_location
								.setError(Html
										.fromHtml("<font color='red'>Please enter Location.</font>"));

						et_location.requestFocus();
					} else if (!type.equals(getResources().getString(R.string.json_value_three)) && quantity.equals("")) {
						et_quantity
								.setError(Html
										.fromHtml("<font color='red'>Please enter Quantity.</font>"));

						et_quantity.requestFocus();
					} else if (type.equals("1") && availFrom.equals("")) {
						et_avail_from
								.setError(Html
										.fromHtml("<font color='red'>Please enter start date for product availability.</font>"));

						Toast.makeText(getApplicationContext(), "Please enter start date for product availability.", Toast.LENGTH_SHORT).show();
						et_avail_from.requestFocus();
					} else if (type.equals("1") && availTo.equals("")) {
						et_avail_to
								.setError(Html
										.fromHtml("<font color='red'>Please enter end date for product availability.</font>"));

						Toast.makeText(getApplicationContext(), "Please enter end date for product availability.", Toast.LENGTH_SHORT).show();
						et_avail_to.requestFocus();
					}
				}
			}
		});
	
	}

	/**
	 * Offers to retry the upload in a dialog that the back key and outside taps cannot dismiss.
	 * Retry starts UploadFileToServer when the network is up and otherwise opens a fresh copy of
	 * this dialog; Quit closes the screen without sending anything.
	 */
	void showAlert(String message) {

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
						if (NetworkUtil.isNetworkAvailable(EditProductDetails.this)) {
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
				}).build();

		// The dialog window is anchored to the bottom of the screen and lifted by 2 pixels through
		// the y offset.
		WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

		wmlp.y = 2;
		dialog.getWindow().setAttributes(wmlp);
		dialog.getWindow().setGravity(Gravity.BOTTOM);

		// If the activity's window is no longer valid, show() throws BadTokenException; it is
		// ignored, so the dialog simply does not appear.
		try {
			dialog.show();
		} catch (WindowManager.BadTokenException ignore) {
		}

	}

	/**
	 * Builds the district and unit spinners, preselects the stored unit and district, and installs
	 * listeners that keep unit and districtId in step with the selections. The district list holds
	 * the user's district first when districtId is set, then the prompt, then the database
	 * districts.
	 */
	public void addItemsOnDistrictSpinner() {
		districtHashmap.clear();
		arrayDistrict.clear();
		// When districtId is set, its name goes ahead of the prompt so it becomes the default
		// entry, and the name is also kept in userDistrictName.
		if (districtId != null && !districtId.equals("")) {
			arrayDistrict.add(controller.getDistrictName(districtId, languageType)
					.get(0).get("districtName"));
			userDistrictName = controller.getDistrictName(districtId, languageType).get(0)
					.get("districtName");
		}

		if(languageType.equals(getResources().getString(R.string.language_malayalam))) {
			arrayDistrict.add(getResources().getString(R.string.district_spinner_text));
		} else if(languageType.equals(getResources().getString(R.string.language_english))) {
			arrayDistrict.add(getResources().getString(R.string.district_spinner_text_eng));
		}

		// A failed query is printed and leaves the list with only the entries already added.
		try {
			districtHashmap = controller.getDistrict(languageType);

			for (int k = 0; k < districtHashmap.size(); k++) {

				// skip the district that is already added at the top
				if (districtId == null || districtId.equals("")
						|| districtId.equals("null")
						|| districtId.equals("0")
						|| !controller.getDistrictName(districtId, languageType)
						.get(0).get("districtName")
						.equals(districtHashmap.get(k).get("districtName"))) {
					arrayDistrict.add(districtHashmap.get(k).get(
							"districtName"));
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The unit names and the crop text hints follow the language.
		if(languageType.equals(getResources().getString(R.string.language_malayalam))) {
			arrayUnit = getResources().getStringArray(R.array.unitArrayMalayalam);
			et_crop_type.setHint(getResources().getString(R.string.crop_type_mal));
			et_crop.setHint(getResources().getString(R.string.crop_name_mal));
			et_crop_variety.setHint(getResources().getString(R.string.crop_variety_mal));
		} else if(languageType.equals(getResources().getString(R.string.language_english))) {
			arrayUnit = getResources().getStringArray(R.array.unitArray);
			et_crop_type.setHint(getResources().getString(R.string.crop_type));
			et_crop.setHint(getResources().getString(R.string.crop_name));
			et_crop_variety.setHint(getResources().getString(R.string.crop_variety));
		}

		// The stored unit may be in either language's list, so its position is looked up in the
		// Malayalam list first, then in the English one. That position is used as an index into
		// the current language's list, so the two arrays must list the units in the same order.
		// Example: a unit stored in English at position 3 selects position 3 of the Malayalam list
		// on a Malayalam screen. A unit found in neither list gives position 0.
		int unitIndex = 0;
		String[] array = getResources().getStringArray(R.array.unitArrayMalayalam);
		if(Arrays.asList(array).contains(unit)) {
			unitIndex = indexOfString(unit, array);
		} else {
			array = getResources().getStringArray(R.array.unitArray);
			if(Arrays.asList(array).contains(unit)) {
				unitIndex = indexOfString(unit, array);
			}
		}
		ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, arrayUnit);
		sp_unit.setAdapter(unitAdapter);
		if (!unit.equals("") && unit != null) {
			sp_unit.setSelection(unitIndex);
		}
		// Choosing the prompt entry empties unit, which the submit handler rejects for types other
		// than "3".
		sp_unit.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if((languageType.equals(getResources().getString(R.string.language_malayalam)) && !parent.getItemAtPosition(position).toString().equals(getResources().getString(R.string.unit_spinner_text)))
						|| (languageType.equals(getResources().getString(R.string.language_english)) && !parent.getItemAtPosition(position).toString().equals(getResources().getString(R.string.unit_spinner_text_eng)))) {
					unit = parent.getItemAtPosition(position).toString();
				} else {
					unit = "";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});

		// Adding items on district category spinner



		ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, arrayDistrict);
		sp_district.setAdapter(districtAdapter);
		// When a district is stored, districtid is turned into its name in the current language
		// and matched case-insensitively; if nothing matches, position 0 stays selected.
		if (!district.equals("") && district != null) {
			String districtText = controller.getDistrictName(districtid, languageType)
					.get(0).get("districtName");
			sp_district.setSelection(getIndex(sp_district, districtText));

		}
		sp_district.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The selected name is turned back into an id through the database; the prompt
				// entry clears districtId.
				district = parent.getItemAtPosition(position).toString();

				if((languageType.equals(getResources().getString(R.string.language_malayalam)) && !district.equals(getResources().getString(R.string.district_spinner_text)))
						|| (languageType.equals(getResources().getString(R.string.language_english)) && !district.equals(getResources().getString(R.string.district_spinner_text_eng)))) {
					districtIdHashmap = controller.getdistrictId(district);
					districtId = districtIdHashmap.get(0)
							.get("id");
				} else {
					districtId = "";
				}

				if (userDistrictName != null && !userDistrictName.equals("")) {
					if (!userDistrictName.equals(district)) {

					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Returns the first position whose text equals myString ignoring case, or 0 when none does.
	 * Example: for entries Select, Alpha, Beta and the string beta the result is 2; for gamma it
	 * is 0, the first entry.
	 */
	private int getIndex(Spinner spinner, String myString) {
		int index = 0;
		int count = spinner.getCount();
		for (int i = 0; i < count; i++) {
			if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
				index = i;
				break;
			}
		}
		return index;
	}

	// Crop type values from database
	public void addItemsOnCropType() {

		// Rebuilds the crop type list: the prompt first, then each database row's English name
		// when languageType is "0" or its Malayalam name when it is "1".
		cropTypeHashmap.clear();
		arrayCropType.clear();
		if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
			arrayCropType.add(getResources().getString(R.string.crop_type_spinner_text_mal));
		} else if (languageType.equals(getResources().getString(R.string.language_english))) {
			arrayCropType.add(getResources().getString(R.string.crop_type_spinner_text_eng));
		}
		try {

			cropTypeHashmap = controller.getCropTypeName(languageType);

			for (int k = 0; k < cropTypeHashmap.size(); k++) {

				if(languageType.equals("0")) {
					arrayCropType.add(cropTypeHashmap.get(k).get("categoryEng"));
				} else if (languageType.equals("1")) {
					arrayCropType.add(cropTypeHashmap.get(k).get("categoryMal"));
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		ArrayAdapter<String> cropTypeAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, arrayCropType);
		sp_crop_type.setAdapter(cropTypeAdapter);

		ArrayList<ProductParameters> conditionsList = new ArrayList<ProductParameters>();
		// Preselection rules. If there is an id other than empty or "0", its name is looked up and
		// selected. If there is only a typed name, the text box opens, all spinners lock and the
		// name is filled in, which through the watcher also clears the id. When both are set, the
		// id wins.
		if ((!cropType.equals("") && cropType != null) || (!cropTypeId.equals("") && cropTypeId != null && !cropTypeId.equals("0"))) {
			if (!cropType.equals("") && cropType != null && !cropTypeId.equals("") && cropTypeId != null && !cropTypeId.equals("0")) {
				conditionsList.add(new ProductParameters("Crop Type", controller.getCropTypeById(cropTypeId, languageType)));
				sp_crop_type.setSelection(getIndex(sp_crop_type, conditionsList.get(0).getTitle()));
			} else if (!cropType.equals("") && cropType != null) {
				conditionsList.add(new ProductParameters("Crop Type", cropType));
				ll_crop_type_input.setVisibility(View.VISIBLE);
				disableSpinners();
				et_crop_type.setText(cropType);
			} else if (!cropTypeId.equals("") && cropTypeId != null && !cropTypeId.equals("0")) {
				conditionsList.add(new ProductParameters("Crop Type", controller.getCropTypeById(cropTypeId, languageType)));
				sp_crop_type.setSelection(getIndex(sp_crop_type, conditionsList.get(0).getTitle()));
			}
		}

		sp_crop_type.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A real choice stores its id and clears the typed name; the prompt clears both.
				// If the id lookup throws, cropType keeps the display text and cropTypeId keeps
				// its earlier value. Each selection rebuilds the crop list for the new crop type.
				cropType = parent.getItemAtPosition(position).toString();

				if((languageType.equals(getResources().getString(R.string.language_malayalam)) && !cropType.equals(getResources().getString(R.string.crop_type_spinner_text_mal)))
						|| (languageType.equals(getResources().getString(R.string.language_english)) && !cropType.equals(getResources().getString(R.string.crop_type_spinner_text_eng)))) {
					try {
						ArrayList<HashMap<String, String>> cropHash = controller.getCropTypeId(cropType, languageType);
						cropTypeId = cropHash.get(0).get("cropTypeId");
						cropType = "";
						isCropTypeSelected = true;
					} catch (Exception e) {
					}
				} else {
					cropTypeId = "";
					cropType = "";
					isCropTypeSelected = false;
				}

				addItemsOnCrops();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	/**
	 * Linear search by exact equality that returns -1 when the needle is absent. Its caller checks
	 * contains first, so it receives a real index.
	 */
	public int indexOfString(String needle, String[] haystack) {
		for(int i=0; i<haystack.length; ++i) {
			if(needle.equals(haystack[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Track whether the current crop type and crop came from a real spinner entry.
	 * isCropTypeSelected lets the crop listener tell an empty crop list for a chosen type apart
	 * from no type being chosen.
	 */
	Boolean isCropTypeSelected = false, isCropSelected = false;

	public void addItemsOnCrops() {

		// Same build pattern as the crop type list, but the rows are filtered by the current
		// cropTypeId, so this must run after cropTypeId is updated.
		cropsHashmap.clear();
		arrayCrops.clear();
		if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
			arrayCrops.add(getResources().getString(R.string.crop_spinner_text_mal));
		} else if (languageType.equals(getResources().getString(R.string.language_english))) {
			arrayCrops.add(getResources().getString(R.string.crop_spinner_text_eng));
		}
		try {

			cropsHashmap = controller.getCropName(cropTypeId, languageType);

			for (int k = 0; k < cropsHashmap.size(); k++) {

				if(languageType.equals("0")) {
					arrayCrops.add(cropsHashmap.get(k).get("categoryEng"));
				} else if (languageType.equals("1")) {
					arrayCrops.add(cropsHashmap.get(k).get("categoryMal"));
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		ArrayAdapter<String> cropAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, arrayCrops);
		sp_crop.setAdapter(cropAdapter);

		ArrayList<ProductParameters> conditionsList = new ArrayList<ProductParameters>();
		// Preselection follows the crop type rules, using cropNameId, the id loaded from
		// preferences; the selection listener then writes cropId.
		if ((!cropName.equals("") && cropName != null) || (!cropNameId.equals("") && cropNameId != null && !cropNameId.equals("0"))) {
			if (!cropName.equals("") && cropName != null && !cropNameId.equals("") && cropNameId != null && !cropNameId.equals("0")) {
				conditionsList.add(new ProductParameters("Crop Name", controller.getCropNameById(cropNameId, languageType)));
				sp_crop.setSelection(getIndex(sp_crop, conditionsList.get(0).getTitle()));
			} else if (!cropName.equals("") && cropName != null) {
				ll_crop_input.setVisibility(View.VISIBLE);
				sp_crop.setSelection(0);
				sp_crop.setEnabled(false);
				et_crop.setText(cropName);
			} else if (!cropNameId.equals("") && cropNameId != null && !cropNameId.equals("0")) {
				conditionsList.add(new ProductParameters("Crop Name", controller.getCropNameById(cropNameId, languageType)));
				sp_crop.setSelection(getIndex(sp_crop, conditionsList.get(0).getTitle()));
			}
		}

		sp_crop.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				cropName = parent.getItemAtPosition(position).toString();

				if((languageType.equals(getResources().getString(R.string.language_malayalam)) && !cropName.equals(getResources().getString(R.string.crop_spinner_text_mal)))
						|| (languageType.equals(getResources().getString(R.string.language_english)) && !cropName.equals(getResources().getString(R.string.crop_spinner_text_eng)))) {
					// The crop id comes from the row's cropNameId column.
					ArrayList<HashMap<String, String>> cropHash = controller.getCropId(cropName, languageType);
					cropId = cropHash.get(0).get("cropNameId");
					cropName = "";
					isCropSelected = true;
				} else {
					// When a crop type is chosen but the crop list holds only the prompt, the
					// query found no crops for that type, so the user is pointed to the + button.
					// Example: arrayCrops holding just the prompt has size 1, and the toast
					// appears.
					if(isCropTypeSelected && arrayCrops.size() == 1){
						Toast toast = Toast.makeText(getApplicationContext(), "No crops available for your selection. Tap + button for adding one", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}

					cropId = "";
					cropName = "";
					isCropSelected = false;
				}

				// Every crop change rebuilds the variety list for the new crop.
				addItemsOnCropVariety();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	public void addItemsOnCropVariety() {

		// Varieties are filtered by both cropTypeId and cropId, so both must be current when this
		// runs.
		cropVarietyHashMap.clear();
		arrayCropVarieties.clear();
		if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
			arrayCropVarieties.add(getResources().getString(R.string.crop_variety_text_mal));
		} else if (languageType.equals(getResources().getString(R.string.language_english))) {
			arrayCropVarieties.add(getResources().getString(R.string.crop_variety_text));
		}
		try {

			cropVarietyHashMap = controller.getCropVarietyName(cropTypeId, cropId, languageType);

			for (int k = 0; k < cropVarietyHashMap.size(); k++) {

				if(languageType.equals("0")) {
					arrayCropVarieties.add(cropVarietyHashMap.get(k).get("categoryEng"));
				} else if (languageType.equals("1")) {
					arrayCropVarieties.add(cropVarietyHashMap.get(k).get("categoryMal"));
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		ArrayAdapter<String> cropVarietyAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, arrayCropVarieties);
		sp_crop_variety.setAdapter(cropVarietyAdapter);

		ArrayList<ProductParameters> condiList = new ArrayList<ProductParameters>();
		// Same preselection rules for the variety, using cropVarietyId.
		if ((!cropVariety.equals("") && cropVariety != null) || (!cropVarietyId.equals("") && cropVarietyId != null && !cropVarietyId.equals("0"))) {
			if (!cropVariety.equals("") && cropVariety != null && !cropVarietyId.equals("") && cropVarietyId != null && !cropVarietyId.equals("0")) {
				condiList.add(new ProductParameters("Crop Variety", controller.getCropVarietyNameById(cropVarietyId, languageType)));
				sp_crop_variety.setSelection(getIndex(sp_crop_variety, condiList.get(0).getTitle()));
			} else if(!cropVariety.equals("") && cropVariety != null){
				ll_crop_variety_input.setVisibility(View.VISIBLE);
				sp_crop_variety.setSelection(0);
				sp_crop_variety.setEnabled(false);
				et_crop_variety.setText(cropVariety);
			} else if (!cropVarietyId.equals("") && cropVarietyId != null && !cropVarietyId.equals("0")) {
				condiList.add(new ProductParameters("Crop Variety", controller.getCropVarietyNameById(cropVarietyId, languageType)));
				sp_crop_variety.setSelection(getIndex(sp_crop_variety, condiList.get(0).getTitle()));
			}
		}

		sp_crop_variety.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				cropVariety = parent.getItemAtPosition(position).toString();

				// A real variety choice stores its id and clears the name; the prompt clears both.
				if((languageType.equals(getResources().getString(R.string.language_malayalam)) && !cropVariety.equals(getResources().getString(R.string.crop_variety_text_mal)))
						|| (languageType.equals(getResources().getString(R.string.language_english)) && !cropVariety.equals(getResources().getString(R.string.crop_variety_text)))) {
					ArrayList<HashMap<String, String>> cropVarieties = controller.getCropVarietyId(cropVariety, languageType);
					cropVarietyId = cropVarieties.get(0).get("cropVarietyId");
					cropVariety = "";
				} else {
					cropVarietyId = "";
					cropVariety = "";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	/**
	 * Puts all three crop spinners on their prompt entries and stops the user changing them while
	 * a typed crop type is in use; the close button of the crop type box reverses this.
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
	 * Obtains camera and storage access before the picture dialog opens. addPermission adds each
	 * missing permission to permissionsList and reports false when no rationale is due; such
	 * permissions lead to an explanation dialog whose OK requests the whole list. Missing
	 * permissions that do have a rationale are requested directly, and when nothing is missing the
	 * picture dialog opens at once.
	 */
	private void checkPermissions() {
		List<String> listPermissionsNeeded = new ArrayList<String>();

		if (!addPermission(permissionsList, Manifest.permission.CAMERA))
			listPermissionsNeeded.add("Camera");
		if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			listPermissionsNeeded.add("External storage");

		// Fire off an async request to actually get the permission
		// This will show the standard permission request dialog UI
		if (permissionsList.size() > 0) {
			if (listPermissionsNeeded.size() > 0) {
				// The labels are joined with commas: missing camera and storage access give "You
				// need to grant access to Camera, External storage".
				String message = "You need to grant access to " + listPermissionsNeeded.get(0);
				for (int i = 1; i < listPermissionsNeeded.size(); i++)
					message = message + ", " + listPermissionsNeeded.get(i);
				showMessageOKCancel(message);
				return;
			} else {
				// Only the permissions still denied are requested, and grntPerm notes which
				// combination that was.
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						grntPerm = 0;
						ActivityCompat.requestPermissions(this,
								new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
								MY_REQUEST_PERMISSIONS);
					} else {
						grntPerm = 1;
						ActivityCompat.requestPermissions(this,
								new String[]{Manifest.permission.CAMERA}, MY_REQUEST_PERMISSIONS);
					}
				} else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					grntPerm = 2;
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_REQUEST_PERMISSIONS);
				} else {
					startDialogImage();
				}
			}

			return;
		}else {
			startDialogImage();
		}
	}

	/**
	 * Explains the missing access. OK requests every permission collected in permissionsList, and
	 * Cancel only closes the dialog; a show failure on an invalid window is ignored.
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
						ActivityCompat.requestPermissions(EditProductDetails.this, permissionsList.toArray(new String[permissionsList.size()]),
								MY_REQUEST_PERMISSIONS);
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						dialog.dismiss();
					}
				}).build();

		try {
			dialog.show();
		} catch (WindowManager.BadTokenException ignore) {
		}

	}


	/**
	 * Returns true when the permission is granted or when the system says a rationale should be
	 * shown. It returns false for a denied permission without a rationale, which is the case on
	 * the first request and after the user chose not to be asked again. A denied permission is
	 * added to the list in both cases.
	 */
	private boolean addPermission(List<String> permissionsList, String permission) {
		if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(permission);
			// Check for Rationale Option
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
				return false;
		}
		return true;
	}

	private ImageView iv_preview_delete;
	LinearLayout ll_image_preview, ll_product_attachments,ll_product_avail_date;

	/**
	 * Offers Gallery, Camera and Close. Camera checks that the device has a camera before calling
	 * captureImage; both paths return their result through onActivityResult.
	 */
	private void startDialogImage() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditProductDetails.this, R.style.AppCompatAlertDialogStyle);
		alertDialogBuilder.setTitle("Upload Pictures Option");
		alertDialogBuilder.setMessage("How do you want to set your picture?");
		alertDialogBuilder.setNeutralButton("Gallery",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						loadImagefromGallery();
					}
				});

		alertDialogBuilder.setNegativeButton("Camera", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				if (!isDeviceSupportCamera()) {
					Toast.makeText(getApplicationContext(), "Sorry! Your device doesn't support camera.", Toast.LENGTH_SHORT).show();

				} else {
					captureImage();
				}
			}
		});

		alertDialogBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				dialog.cancel();
			}
		});

		alertDialogBuilder.show();

	}


	/**
	 * Creates a target file URI and starts the camera app with it as EXTRA_OUTPUT. If the picture
	 * folder cannot be created, getOutputMediaFile returns null and Uri.fromFile throws
	 * NullPointerException, which is caught, so the camera is not started.
	 */
	private void captureImage() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

			// start the image capture Intent
			startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
		} catch (NullPointerException npe) {
		}

	}

	/**
	 * Creating file uri to store image/video
	 */
	public Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/**
	 * returning image / video
	 */
	public File getOutputMediaFile(int type) {

		// External sdcard location
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// When the folder cannot be created, the user is warned and the method returns null.
			if (!mediaStorageDir.mkdirs()) {
				Toast.makeText(this, getResources().getString(R.string.open_camera_failed_toast),Toast.LENGTH_SHORT).show();

				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HHmmss", Locale.getDefault())
				.format(new Date());
		// The name is IMG_ plus a yyyy-MM-dd_HHmmss stamp plus .jpg, so it has one-second
		// resolution; the file itself is not created here.
		File mediaFile;

		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else {
			// Any type other than MEDIA_TYPE_IMAGE gives null.
			return null;
		}

		return mediaFile;
	}

	/**
	 * Only the phone-state grant (code 1) is handled: the IMEI is read. A camera or storage grant
	 * does not open the picture dialog on its own; the user has to tap the attachment row again.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE:

				// grantResults is empty when the request was interrupted, so its length is checked
				// before the first entry is read.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Permission Granted
					imeiNumber = Utils.getImei(this);
					SharedPreferenceMethods.setDefaults("DEVICE_IMEI", imeiNumber, EditProductDetails.this);
				}
				break;
		}
	}

	/**
	 * FEATURE_CAMERA reports whether the device has a back-facing camera.
	 */
	private boolean isDeviceSupportCamera() {
		if (getApplicationContext().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			return true;
		} else {
			return false;

		}
	}

	/**
	 * Code 0 asks for READ_PHONE_STATE and shows an explanation first when the system wants one.
	 * Any other code looks at CALL_PHONE and only shows the explanation dialog, making no direct
	 * request.
	 */
	public void checkPermission(int requestCode) {

		if (requestCode == 0) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
					!= PackageManager.PERMISSION_GRANTED) {

				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
					showMessageOKCancel("You should allow application to access device id(security reasons) and manage phone calls.",
							requestCode);
				} else {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
				}

			}
		} else {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
					!= PackageManager.PERMISSION_GRANTED) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
					showMessageOKCancel("You should allow application to access device id(security reasons) and manage phone calls.",
							requestCode);
					return;
				}

			}

		}

	}

	/**
	 * Opens the gallery picker and saves the current availability dates to preferences;
	 * onActivityResult restores them from there after a successful pick.
	 */
	public void loadImagefromGallery() {
		Intent galleryIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(galleryIntent, RESULT_LOAD_IMG);

		SharedPreferenceMethods.setDefaults(ConstantStrings.FROM_AVAIL, availFrom, EditProductDetails.this);
		SharedPreferenceMethods.setDefaults(ConstantStrings.TO_AVAIL, availTo, EditProductDetails.this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && null != data) {
			// Let's read picked image data - its URI
			availFrom = SharedPreferenceMethods.getDefaults(ConstantStrings.FROM_AVAIL, EditProductDetails.this);
			availTo = SharedPreferenceMethods.getDefaults(ConstantStrings.TO_AVAIL, EditProductDetails.this);
			// The saved dates are emptied once they have been read back, so a later pick starts
			// without them.
			SharedPreferenceMethods.setDefaults(ConstantStrings.FROM_AVAIL, "", EditProductDetails.this);
			SharedPreferenceMethods.setDefaults(ConstantStrings.TO_AVAIL, "", EditProductDetails.this);


			Uri pickedImage = data.getData();
			// Let's read picked image path using content resolver. A pick without a file path
			// gives no picture; the earlier one, if any, stays attached.
			String path = Utils.getPickedImagePath(EditProductDetails.this, pickedImage);
			if (path == null)
				return;
			imagefilePath = path;

			imageFile = new File(imagefilePath);

			// Files over 10,000,000 bytes are rejected before compression, and imagefilePath is
			// emptied so the upload sends no picture. Smaller files are compressed and shown in
			// the preview.
			long pic_length = imageFile.length();

			if(pic_length > 10000000){
				imagefilePath = "";
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.img_size_more_toast), Toast.LENGTH_SHORT).show();

			} else {
				imageCompression = new ImageCompression(
						getApplicationContext(), imageFile, imagefilePath,
						"e-Vipani");

				// imageFile now points at the compressed copy, which is what the upload sends; the
				// preview and the enlarged view still use the original path.
				imageFile = imageCompression.compresedFiles();
				ll_image_preview.setVisibility(View.VISIBLE);
				tv_file_name.setText(imagefilePath.substring(imagefilePath.lastIndexOf("/") + 1));
				// Deleting the preview only empties imagefilePath; the upload checks that path, so
				// no picture is sent.
				iv_preview_delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						imagefilePath = "";
						ll_image_preview.setVisibility(View.GONE);
					}
				});

				ll_image_preview.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						viewEnlargedImage(imagefilePath);
					}
				});
			}

		} else if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
			// For a camera result the picture sits at fileUri's path. Here compression runs first,
			// and the size limit is checked on the compressed file.
			if (resultCode == RESULT_OK) {
				// successfully captured the image
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 8 decodes the picture at one eighth of its width and height.
				options.inSampleSize = 8;

				imagefilePath = fileUri.getPath();

				imageFile = new File(imagefilePath);

				imageCompression = new ImageCompression(
						getApplicationContext(), imageFile, imagefilePath,
						"e-Vipani");

				imageFile = imageCompression.compresedFiles();
				long pic_length = imageFile.length();

				if(pic_length > 10000000){
					imagefilePath = "";
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.img_size_more_toast), Toast.LENGTH_SHORT).show();

				} else {
					BitmapFactory.decodeFile(imagefilePath,
							options);

					ll_image_preview.setVisibility(View.VISIBLE);
					tv_file_name.setText(imagefilePath.substring(imagefilePath.lastIndexOf("/") + 1));
					iv_preview_delete.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							imagefilePath = "";
							ll_image_preview.setVisibility(View.GONE);
						}
					});

					ll_image_preview.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							viewEnlargedImage(imagefilePath);
						}
					});
				}
			} else if (resultCode == RESULT_CANCELED) {
				// user cancelled Image capture
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.cancel_img_capture), Toast.LENGTH_SHORT).show();
			} else {
				// Any result code other than OK and CANCELED is reported as a failed capture.
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.fail_capture_img), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shows the picture at file_name in a dialog with only a Close button. The previous, next and
	 * download icons of the layout are hidden, and usingSimpleImage adds pinch zoom.
	 */
	@SuppressLint("InflateParams")
	public void viewEnlargedImage(String file_name) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditProductDetails.this, R.style.AppCompatAlertDialogStyle);

		alertDialogBuilder.setNegativeButton("CLOSE",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});


		LayoutInflater inflater = getLayoutInflater();
		View content = inflater.inflate(R.layout.enlarged_image, null);
		alertDialogBuilder.setView(content);

		ImageView img_enlarged = (ImageView) content.findViewById(R.id.iv_enlarged);
		ImageView img_previous = (ImageView) content.findViewById(R.id.iv_previous);
		ImageView img_next = (ImageView) content.findViewById(R.id.iv_next);
		ImageView img_download = (ImageView) content.findViewById(R.id.iv_download);
		img_download.setVisibility(View.GONE);
		img_next.setVisibility(View.GONE);
		img_previous.setVisibility(View.GONE);

		img_enlarged.setImageURI(Uri.parse(file_name));
		usingSimpleImage(img_enlarged);

		alertDialogBuilder.show();


	}

	/**
	 * Attaches zoom handling to the view with limits from 1x to 3x. MAX_ZOOM and MIN_ZOOM are
	 * static, so these limits apply to every ImageAttacher in the process. Both listeners do
	 * nothing.
	 */
	public void usingSimpleImage(ImageView imageView) {
		ImageAttacher mAttacher = new ImageAttacher(imageView);
		ImageAttacher.MAX_ZOOM = 3.0f;
		ImageAttacher.MIN_ZOOM = 1.0f;
		ImageAttacher.OnMatrixChangedListener matrixChangeListener = new MatrixChangeListener();
		mAttacher.setOnMatrixChangeListener(matrixChangeListener);
		ImageAttacher.OnPhotoTapListener photoTapListener = new PhotoTapListener();
		mAttacher.setOnPhotoTapListener(photoTapListener);

	}

	/**
	 * Tap handler the attacher requires; taps on the picture do nothing.
	 */
	private class PhotoTapListener implements ImageAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {

		}
	}

	/**
	 * Matrix listener that ignores zoom and pan changes.
	 */
	private class MatrixChangeListener implements ImageAttacher.OnMatrixChangedListener {
		@Override
		public void onMatrixChanged(RectF rect) {

		}
	}


	/**
	 * Explains why phone-state access is needed. OK requests READ_PHONE_STATE under
	 * MY_PERMISSIONS_REQUEST_READ_PHONE_STATE, so onRequestPermissionsResult can read the IMEI;
	 * the requestCode argument does not change what is requested.
	 */
	private void showMessageOKCancel(String message, int requestCode) {
		MaterialDialog dialog = new MaterialDialog.Builder(this)
				.content(message)
				.positiveText(getResources().getString(R.string.string_ok))
				.negativeText(getResources().getString(R.string.cancel))
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						dialog.dismiss();
						ActivityCompat.requestPermissions(EditProductDetails.this,
								new String[]{Manifest.permission.READ_PHONE_STATE},
								MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						dialog.dismiss();
					}
				}).build();

		try {
			dialog.show();
		} catch (WindowManager.BadTokenException ignore) {
		}
	}

	/**
	 * Sends the edited listing. onPreExecute shows a progress dialog, doInBackground builds and
	 * posts the multipart form and parses the reply into jsonObject, and onPostExecute reacts to
	 * the status on the main thread. The task reads the member fields when it runs, so it sends
	 * whatever values the last submit stored.
	 */
	private class UploadFileToServer extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar = ProgressDialog.show(EditProductDetails.this, "", "Submitting...Please wait");
			progressBar.setCanceledOnTouchOutside(false);
			// The back key dismisses the progress dialog but does not stop the task; a touch
			// outside does nothing.
			progressBar.setCancelable(true);
			progressBar.setIndeterminate(true);
			progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.custom_progress_background));
		}

		@Override
		protected String doInBackground(Void... params) {

			jsonObject = null;
			try {

				// Each upload uses a new DefaultHttpClient, with the user agent taken from the
				// head string resource.
				HttpClient httpclient = new DefaultHttpClient();
				httpclient.getParams().setParameter(
						CoreProtocolPNames.USER_AGENT,
						getResources().getString(R.string.head));

				// Prepare a request object
				HttpPost httppost = new HttpPost(productEditUrl);

				// Only the parts given chars (user-typed texts, the unit and the crop names) are
				// encoded as UTF-8 explicitly; ids and the other parts use StringBody's default
				// charset.
				Charset chars = Charset.forName("UTF-8");
				MultipartEntity mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				// Every type sends these parts: user, product, check value, IMEI, category,
				// district id, title, description, location and two fixed values.
				mpEntity.addPart("userid",
						new StringBody(loggedUserid));

				mpEntity.addPart("product_id",
						new StringBody(product_id));

				mpEntity.addPart("check_value", new StringBody(check_value));

				mpEntity.addPart("imei_number",
						new StringBody(imeiNumber));

				mpEntity.addPart("category",
						new StringBody(category));

				mpEntity.addPart("district",
						new StringBody(districtId));

				mpEntity.addPart("itemname",
						new StringBody(title, chars));

				mpEntity.addPart("description",
						new StringBody(description, chars));

				mpEntity.addPart("location", new StringBody(location, chars));

				mpEntity.addPart("officer", new StringBody(getResources().getString(R.string.json_value_one)));

				mpEntity.addPart("app_number", new StringBody("3"));

				// Type json_value_one adds prices, dates, unit, quantity, crop ids and names, and
				// one picture part named image1.
				if (type.equals(getResources().getString(R.string.json_value_one))) {

					int i = 1;

					mpEntity.addPart("min_price", new StringBody(minPrice));

					mpEntity.addPart("max_price", new StringBody(maxPrice));

					mpEntity.addPart("available_from", new StringBody(availFrom));

					mpEntity.addPart("available_to", new StringBody(availTo));

					mpEntity.addPart("unit", new StringBody(unit, chars));

					mpEntity.addPart("quantity", new StringBody(quantity));

					mpEntity.addPart("cropTypeId", new StringBody(cropTypeId));

					mpEntity.addPart("cropType", new StringBody(cropType, chars));

					mpEntity.addPart("cropId", new StringBody(cropId));

					mpEntity.addPart("crop", new StringBody(cropName, chars));

					mpEntity.addPart("cropVarietyId", new StringBody(cropVarietyId));

					mpEntity.addPart("cropVariety", new StringBody(cropVariety, chars));



					// With no picture, the image1 part is still sent as an empty text part.
					if (imagefilePath.equals("")) {
						mpEntity.addPart("image"+i, new StringBody(""));
					} else {
						mpEntity.addPart("image"+i, new FileBody(imageFile));
					}

				} else if (type.equals(getResources().getString(R.string.json_value_two))) {

					// Type json_value_two sends the same fields as type json_value_one but no
					// picture part.
					mpEntity.addPart("min_price", new StringBody(minPrice));

					mpEntity.addPart("max_price", new StringBody(maxPrice));

					mpEntity.addPart("available_from", new StringBody(availFrom));

					mpEntity.addPart("available_to", new StringBody(availTo));

					mpEntity.addPart("unit", new StringBody(unit, chars));

					mpEntity.addPart("quantity", new StringBody(quantity));

					mpEntity.addPart("cropTypeId", new StringBody(cropTypeId));

					mpEntity.addPart("cropType", new StringBody(cropType, chars));

					mpEntity.addPart("cropId", new StringBody(cropId));

					mpEntity.addPart("crop", new StringBody(cropName, chars));

					mpEntity.addPart("cropVarietyId", new StringBody(cropVarietyId));

					mpEntity.addPart("cropVariety", new StringBody(cropVariety, chars));
				}

				httppost.setEntity(mpEntity);
				HttpResponse response = httpclient.execute(httppost);

				HttpEntity entity_response = response.getEntity();

				// The reply is decoded as UTF-8 and trimmed before parsing. Any failure, including
				// a reply that is not JSON, is printed and leaves jsonObject null; the method
				// returns null in every case.
				responseString = EntityUtils.toString(entity_response, "UTF-8");
				responseString = responseString.trim();
				jsonObject = new JSONObject(responseString);

			} catch (NullPointerException npe) {
				npe.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// When the request or JSON parsing failed, jsonObject is null: the else branch
				// dismisses the progress dialog and toasts the failure.
				if (jsonObject != null) {
					if (progressBar.isShowing()) {
						progressBar.dismiss();
					}
					if (jsonObject.has("status")) {

						jsonResponse = jsonObject.getString("status");

						// A status matching json_value_zero counts as success. The screen shows a
						// toast, opens HomeActivity with a TYPE of "1" or "2" for this listing
						// kind, sets FROM_SPLASH, clears the activities above HomeActivity with
						// FLAG_ACTIVITY_CLEAR_TOP, and closes itself.
						if (jsonResponse.equals(getResources().getString(
								R.string.json_value_zero))) {

							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.upld_success_toast),
									Toast.LENGTH_SHORT).show();

							Intent home = null;

							if (type.equals(getResources().getString(
									R.string.json_value_one))) {
								home = new Intent(getApplicationContext(),
										HomeActivity.class);
								home.putExtra("TYPE", "1");
							} else if (type.equals(getResources().getString(
									R.string.json_value_two))) {
								home = new Intent(getApplicationContext(),
										HomeActivity.class);
								home.putExtra("TYPE", "2");
							}

							SharedPreferenceMethods.setBoolean("FROM_SPLASH", true, EditProductDetails.this);

							home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(home);
							finish();

						} else if (jsonResponse.equals(getResources().getString(
								R.string.json_value_one))) {
							// The other known statuses show a toast and leave the screen open with
							// the entered values. A status matching none of them, or a reply
							// without a status, only closes the progress dialog.
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.prdt_upld_faild_toast),
									Toast.LENGTH_SHORT).show();

						} else if (jsonResponse.equals(getResources().getString(
								R.string.json_value_two))) {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.incorrect_format_toast),
									Toast.LENGTH_SHORT).show();

						} else if (jsonResponse.equals(getResources().getString(
								R.string.json_value_three))) {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.file_size_large_toast),
									Toast.LENGTH_SHORT).show();
						}

					}
				} else {
					progressBar.dismiss();
					Toast.makeText(getApplicationContext(), ConstantStrings.JSON_EXCEPTION_TOAST, Toast.LENGTH_SHORT).show();
				}

			} catch (Exception ex) {

			}

		}

	}
}
