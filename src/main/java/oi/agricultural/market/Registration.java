/*
 * Collects a user's name, email, mobile number and address, plus a district, local body type and
 * local body chosen from three linked spinners, and posts them to the registration URL through
 * Volley. onCreate reads any saved values from shared preferences into the text fields and ID
 * fields, then builds the spinners top-down. A selection in a higher spinner rebuilds the lists
 * below it. Each listener turns the chosen display name back into an ID through the database
 * controller. getParams reads those shared fields only when the request is built, and a status of
 * "0" clears the stored profile keys and moves on to Login.
 */
package oi.agricultural.market;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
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

public class Registration extends AppCompatActivity {
	/**
	 * Last parsed server reply; set to null when the body cannot be parsed, which later selects
	 * the "unable to connect" branch.
	 */
	JSONObject response;
	EditText et_name, et_email, et_mobile, et_address;
	Spinner sp_district, sp_localbody_type, sp_localbody;
	ArrayList<String> arrayDistrict = new ArrayList<>();
	ArrayList<String> arrayLocalBodyType = new ArrayList<>();
	ArrayList<String> arrayLocalBody = new ArrayList<>();
	ArrayList<HashMap<String, String>> districtHashmap = new ArrayList<>();
	ArrayList<HashMap<String, String>> localBodyTypeHashmap = new ArrayList<>();
	ArrayList<HashMap<String, String>> localBodyHashmap = new ArrayList<>();
	/**
	 * email, address and district start as "" so that equals checks work before the user acts.
	 * name and mobile stay null until they are read from preferences or from the fields on submit.
	 */
	String languageType, jsonResponse, userDistrictName = "", userLocalBodyType = "", userLocBody = "", link, name, email = "", mobile, address = "", district = "", fontRoboto, fontChandrika;
	Typeface tf_Roboto, tf_Chandrika;
	Button bt_submit;
	/**
	 * The display text of each spinner's current item, and the matching IDs that are sent to the
	 * server. An empty ID means nothing is chosen.
	 */
	String distId = "", localBodyType = "", locBodTypeId = "", localBody = "", localBodyId = "";
	OrisysDBController controller;
	/**
	 * Shown by registerUser and dismissed on every response path, including errors.
	 */
	private ProgressDialog progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);
		sp_district = (Spinner) findViewById(R.id.sp_reg_district);
		sp_localbody_type = (Spinner) findViewById(R.id.sp_reg_localbody_type);
		sp_localbody = (Spinner) findViewById(R.id.sp_reg_localbody);
		et_name = (EditText) findViewById(R.id.et_reg_name);
		et_email = (EditText) findViewById(R.id.et_reg_email);
		et_mobile = (EditText) findViewById(R.id.et_reg_mobile);
		et_address = (EditText) findViewById(R.id.et_reg_address);
		bt_submit = (Button) findViewById(R.id.but_reg_register);
		controller = new OrisysDBController(Registration.this);
		languageType = SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE", Registration.this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Both hint sets and the title depend on the stored language; any value other than
		// Malayalam falls to the English strings.
		if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
			getSupportActionBar().setTitle(getResources().getString(R.string.registration_title_mal));
			et_name.setHint(getResources().getString(R.string.register_edittext_name_mal));
			et_email.setHint(getResources().getString(R.string.register_edittext_email_mal));
			et_mobile.setHint(getResources().getString(R.string.register_edittext_mobile_mal));
			et_address.setHint(getResources().getString(R.string.register_edittext_address_mal));
			bt_submit.setText(getResources().getString(R.string.registration_text_mal));
		} else {
			getSupportActionBar().setTitle(getResources().getString(R.string.registration_title));
			et_name.setHint(getResources().getString(R.string.register_edittext_name));
			et_email.setHint(getResources().getString(R.string.register_edittext_email));
			et_mobile.setHint(getResources().getString(R.string.register_edittext_mobile));
			et_address.setHint(getResources().getString(R.string.register_edittext_address));
			bt_submit.setText(getResources().getString(R.string.registration_text_eng));
		}
		link = WebServiceConstants.REGISTRATION_URL;
		fontRoboto = "Roboto.ttf";
		fontChandrika = "Chandrika.TTF";
		tf_Roboto = Typeface.createFromAsset(getResources().getAssets(), fontRoboto);
		tf_Chandrika = Typeface.createFromAsset(getResources().getAssets(), fontChandrika);
		et_name.setTypeface(tf_Roboto);
		et_email.setTypeface(tf_Roboto);
		et_mobile.setTypeface(tf_Roboto);
		et_address.setTypeface(tf_Roboto);
		bt_submit.setTypeface(tf_Roboto);
		// Each stored value is used only when present and non-empty; otherwise the field keeps its
		// initial value.
		if (SharedPreferenceMethods.getDefaults("NAME", Registration.this) != null && !SharedPreferenceMethods.getDefaults("NAME", Registration.this).equals("")) {
			name = SharedPreferenceMethods.getDefaults("NAME", Registration.this);
		}
		if (SharedPreferenceMethods.getDefaults("MOBILE", Registration.this) != null && !SharedPreferenceMethods.getDefaults("MOBILE", Registration.this).equals("")) {
			mobile = SharedPreferenceMethods.getDefaults("MOBILE", Registration.this);
		}
		if (SharedPreferenceMethods.getDefaults("EMAIL", Registration.this) != null && !SharedPreferenceMethods.getDefaults("EMAIL", Registration.this).equals("")) {
			email = SharedPreferenceMethods.getDefaults("EMAIL", Registration.this);
		}
		if (SharedPreferenceMethods.getDefaults("ADDRESS", Registration.this) != null && !SharedPreferenceMethods.getDefaults("ADDRESS", Registration.this).equals("")) {
			address = SharedPreferenceMethods.getDefaults("ADDRESS", Registration.this);
		}
		if (SharedPreferenceMethods.getDefaults("DISTRICT", Registration.this) != null && !SharedPreferenceMethods.getDefaults("DISTRICT", Registration.this).equals("")) {
			distId = SharedPreferenceMethods.getDefaults("DISTRICT", Registration.this);
		}
		if (SharedPreferenceMethods.getDefaults("LOCAL_BODY_TYPE", Registration.this) != null && !SharedPreferenceMethods.getDefaults("LOCAL_BODY_TYPE", Registration.this).equals("")) {
			locBodTypeId = SharedPreferenceMethods.getDefaults("LOCAL_BODY_TYPE", Registration.this);
		}
		if (SharedPreferenceMethods.getDefaults("LOCAL_BODY", Registration.this) != null && !SharedPreferenceMethods.getDefaults("LOCAL_BODY", Registration.this).equals("")) {
			localBodyId = SharedPreferenceMethods.getDefaults("LOCAL_BODY", Registration.this);
		}
		if (SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE", Registration.this) != null && !SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE", Registration.this).equals("")) {
			languageType = SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE", Registration.this);
		}
		// Prefills the form before the spinners are built, so a returning user sees the previous
		// entries.
		et_name.setText(name);
		et_email.setText(email);
		et_mobile.setText(mobile);
		et_address.setText(address);
		// The order matters. The district list sets userDistrictName, which the district listener
		// later compares against. The two lower lists use the prefilled IDs, so their saved items
		// appear first.
		addItemsOnDistrictSpinner();
		addItemsOnLocBodyTypeSpinner();
		addItemsOnLocBodySpinner();
		bt_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = et_name.getText().toString().trim();
				email = et_email.getText().toString().trim();
				mobile = et_mobile.getText().toString().trim();
				address = et_address.getText().toString().trim();
				// Name and mobile are required. When both are empty, both get errors but focus
				// goes to name.
				if (name.equals("") && mobile.equals("")) {
					et_name.setError(Html.fromHtml("<font color='red'>Please enter Name.</font>"));
					et_name.requestFocus();
					et_mobile.setError(Html.fromHtml("<font color='red'>Please enter Mobile Number.</font>"));
				} else if (name.equals("") || mobile.equals("")) {
					if (name.equals("")) {
						et_name.setError(Html.fromHtml("<font color='red'>Please enter Name.</font>"));
						et_name.requestFocus();
					} else if (mobile.equals("")) {
						et_mobile.setError(Html.fromHtml("<font color='red'>Please enter Mobile No.</font>"));
						et_mobile.requestFocus();
					}
				} else {
					// email is optional, but must be well-formed when given
					if (!email.equals("") && !isValidEmail(email)) {
						et_email.setText("");
						et_email.setError(Html.fromHtml("<font color='red'>Invalid Email ID format.</font>"));
						et_email.requestFocus();
						return;
					}
					// Mobile must be an optional "+" followed by 10 to 13 digits. For example,
					// "+919876543210" (plus and 12 digits) passes and "98765" fails; a failing
					// value is cleared from the field.
					if (!isValidMobileNumber(mobile)) {
						et_mobile.setText("");
						et_mobile.setError(Html.fromHtml("<font color='red'>Min: 10 to max: 13 digits and + are only allowed.</font>"));
						et_mobile.requestFocus();
						return;
					}
					// A spinner still showing its placeholder text blocks submission with a toast.
					// The checks run in the order district, local body type, local body, so only
					// the first missing choice is reported. A language that is neither Malayalam
					// nor English skips these checks.
					if (languageType.equals(getResources().getString(R.string.language_malayalam)) && district.equals(getResources().getString(R.string.district_spinner_text))) {
						Toast.makeText(Registration.this, getResources().getString(R.string.district_spinner_toast), Toast.LENGTH_SHORT).show();
					} else if (languageType.equals(getResources().getString(R.string.language_english)) && district.equals(getResources().getString(R.string.district_spinner_text_eng))) {
						Toast.makeText(Registration.this, getResources().getString(R.string.district_spinner_toast_eng), Toast.LENGTH_SHORT).show();
					} else if (languageType.equals(getResources().getString(R.string.language_malayalam)) && localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text))) {
						Toast.makeText(Registration.this, getResources().getString(R.string.locbody_type_spinner_toast), Toast.LENGTH_SHORT).show();
					} else if (languageType.equals(getResources().getString(R.string.language_english)) && localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text_eng))) {
						Toast.makeText(Registration.this, getResources().getString(R.string.locbody_type_spinner_toast_eng), Toast.LENGTH_SHORT).show();
					} else if (languageType.equals(getResources().getString(R.string.language_malayalam)) && localBody.equals(getResources().getString(R.string.locbody_spinner_text))) {
						Toast.makeText(Registration.this, getResources().getString(R.string.locbody_spinner_toast), Toast.LENGTH_SHORT).show();
					} else if (languageType.equals(getResources().getString(R.string.language_english)) && localBody.equals(getResources().getString(R.string.locbody_spinner_text_eng))) {
						Toast.makeText(Registration.this, getResources().getString(R.string.locbody_spinner_toast_eng), Toast.LENGTH_SHORT).show();
					} else {
						// The network is checked before sending; without it the retry/quit alert
						// is shown instead of a request.
						if (NetworkUtil.isNetworkAvailable(Registration.this)) {
							registerUser();
						} else {
							showAlert(getResources().getString(R.string.alert_message_title));
						}
					}
				}
			}
		});
	}

	/**
	 * Builds the district list as the saved district (if distId is set), then the placeholder,
	 * then every district from the database except the saved one. For example, with saved X among
	 * A, X and B, the list is [X, placeholder, A, B]. Position 0, the saved district, is what the
	 * spinner shows first.
	 */
	public void addItemsOnDistrictSpinner() {
		districtHashmap.clear();
		arrayDistrict.clear();
		if (distId != null && !distId.equals("")) {
			arrayDistrict.add(controller.getDistrictName(distId, languageType).get(0).get("districtName"));
			userDistrictName = controller.getDistrictName(distId, languageType).get(0).get("districtName");
		}
		if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
			arrayDistrict.add(getResources().getString(R.string.district_spinner_text));
		} else if (languageType.equals(getResources().getString(R.string.language_english))) {
			arrayDistrict.add(getResources().getString(R.string.district_spinner_text_eng));
		}
		// A database failure is only logged; the spinner still gets whatever entries were added
		// before it.
		try {
			districtHashmap = controller.getDistrict(languageType);
			for (int i = 0; i < districtHashmap.size(); i++) {
				if (distId != null && !distId.equals("")) {
					if (!controller.getDistrictName(distId, languageType).get(0).get("districtName").equals(districtHashmap.get(i).get("districtName"))) {
						arrayDistrict.add(districtHashmap.get(i).get("districtName"));
					}
				} else {
					arrayDistrict.add(districtHashmap.get(i).get("districtName"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Setting a new adapter makes the spinner report a selection, so the listener below runs
		// and cascades into the lower spinners.
		ArrayAdapter adapter = new ArrayAdapter(Registration.this, R.layout.spinner_item, arrayDistrict);
		sp_district.setAdapter(adapter);
		sp_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> a, View v, int position, long id) {
				// A real district is mapped to the "id" of the first row the controller returns
				// for that name; the placeholder resets distId to "".
				district = a.getItemAtPosition(position).toString();
				if ((languageType.equals(getResources().getString(R.string.language_malayalam)) && !district.equals(getResources().getString(R.string.district_spinner_text))) || (languageType.equals(getResources().getString(R.string.language_english)) && !district.equals(getResources().getString(R.string.district_spinner_text_eng)))) {
					ArrayList<HashMap<String, String>> districtIds = controller.getdistrictId(district);
					distId = districtIds.get(0).get("id");
				} else {
					distId = "";
				}
				// Choosing a district other than the saved one drops the saved local body type and
				// local body. Without this, the lower lists would keep offering choices that
				// belong to the old district.
				if (userDistrictName == null || !userDistrictName.equals(district)) {
					localBodyId = "";
					locBodTypeId = "";
				}
				// Both lower lists are rebuilt so they reflect the new distId and cleared IDs.
				addItemsOnLocBodyTypeSpinner();
				addItemsOnLocBodySpinner();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Same layout as the district list: saved type first (when locBodTypeId is set), then the
	 * placeholder, then the remaining types from the database.
	 */
	public void addItemsOnLocBodyTypeSpinner() {
		arrayLocalBodyType.clear();
		localBodyTypeHashmap.clear();
		if (locBodTypeId != null && !locBodTypeId.equals("")) {
			arrayLocalBodyType.add(controller.getLocalBodyTypeName(locBodTypeId, languageType).get(0).get("localBodyTypeName"));
			userLocalBodyType = controller.getLocalBodyTypeName(locBodTypeId, languageType).get(0).get("localBodyTypeName");
		}
		if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
			arrayLocalBodyType.add(getResources().getString(R.string.locbody_type_spinner_text));
		} else if (languageType.equals(getResources().getString(R.string.language_english))) {
			arrayLocalBodyType.add(getResources().getString(R.string.locbody_type_spinner_text_eng));
		}
		try {
			// Types are fetched by language only, not by district, so this list has the same
			// entries for every district.
			localBodyTypeHashmap = controller.getlocalBodyTypeName(languageType);
			for (int i = 0; i < localBodyTypeHashmap.size(); i++) {
				if (locBodTypeId != null && !locBodTypeId.equals("")) {
					if (!controller.getLocalBodyTypeName(locBodTypeId, languageType).get(0).get("localBodyTypeName").equals(localBodyTypeHashmap.get(i).get("localBodyTypeName"))) {
						arrayLocalBodyType.add(localBodyTypeHashmap.get(i).get("localBodyTypeName"));
					}
				} else {
					arrayLocalBodyType.add(localBodyTypeHashmap.get(i).get("localBodyTypeName"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ArrayAdapter adapter = new ArrayAdapter(Registration.this, R.layout.spinner_item, arrayLocalBodyType);
		sp_localbody_type.setAdapter(adapter);
		sp_localbody_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> a, View v, int position, long id) {
				// Choosing the placeholder clears both the type ID and the local body ID, since a
				// local body needs a type.
				localBodyType = a.getItemAtPosition(position).toString();
				if ((languageType.equals(getResources().getString(R.string.language_malayalam)) && !localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text))) || (languageType.equals(getResources().getString(R.string.language_english)) && !localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text_eng)))) {
					ArrayList<HashMap<String, String>> localBodyTypeIds = controller.getLocalBodyTypeId(localBodyType);
					locBodTypeId = localBodyTypeIds.get(0).get("id");
				} else {
					localBodyId = "";
					locBodTypeId = "";
				}
				// The local body is kept only while the same type stays selected. Recording the
				// new type here means a later reselection of the same type will not clear it
				// again.
				if (userLocalBodyType == null || !userLocalBodyType.equals(localBodyType)) {
					localBodyId = "";
					userLocalBodyType = localBodyType;
				}
				// The local body list is rebuilt from scratch for the current district and type
				// IDs.
				arrayLocalBody.clear();
				addItemsOnLocBodySpinner();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * The saved local body (if localBodyId is set) and the placeholder are always added. Real
	 * local bodies are added only when both the district and type IDs are set and neither spinner
	 * shows its placeholder.
	 */
	public void addItemsOnLocBodySpinner() {
		arrayLocalBody.clear();
		localBodyHashmap.clear();
		if (localBodyId != null && !localBodyId.equals("")) {
			arrayLocalBody.add(controller.getLocalBodyName(localBodyId, languageType).get(0).get("localBodyName"));
			userLocBody = controller.getLocalBodyName(localBodyId, languageType).get(0).get("localBodyName");
		}
		if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
			arrayLocalBody.add(getResources().getString(R.string.locbody_spinner_text));
		} else if (languageType.equals(getResources().getString(R.string.language_english))) {
			arrayLocalBody.add(getResources().getString(R.string.locbody_spinner_text_eng));
		}
		if (distId != null && !distId.equals("")) {
			if (locBodTypeId != null && !locBodTypeId.equals("")) {
				// During onCreate, district and localBodyType are still "", which differs from
				// both placeholders. So saved IDs alone are enough to fill this list on first
				// display.
				if ((languageType.equals(getResources().getString(R.string.language_malayalam)) && !district.equals(getResources().getString(R.string.district_spinner_text))) || (languageType.equals(getResources().getString(R.string.language_english)) && !district.equals(getResources().getString(R.string.district_spinner_text_eng)))) {
					if ((languageType.equals(getResources().getString(R.string.language_malayalam)) && !localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text))) || (languageType.equals(getResources().getString(R.string.language_english)) && !localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text_eng)))) {
						try {
							// Local bodies are fetched for the district ID, type ID and language
							// together; the saved entry is skipped in the loop so that it is not
							// listed twice.
							localBodyHashmap = controller.getLocalBodies(distId, locBodTypeId, languageType);
							for (int i = 0; i < localBodyHashmap.size(); i++) {
								if (localBodyId != null && !localBodyId.equals("")) {
									if (!controller.getLocalBodyName(localBodyId, languageType).get(0).get("localBodyName").equals(localBodyHashmap.get(i).get("localBodyName"))) {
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
				}
			}
		}
		ArrayAdapter adapter = new ArrayAdapter(Registration.this, R.layout.spinner_item, arrayLocalBody);
		sp_localbody.setAdapter(adapter);
		sp_localbody.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> a, View v, int position, long id) {
				// The name is resolved together with locBodTypeId, so the lookup depends on the
				// type chosen above. The placeholder clears localBodyId.
				localBody = a.getItemAtPosition(position).toString();
				if ((languageType.equals(getResources().getString(R.string.language_malayalam)) && !localBody.equals(getResources().getString(R.string.locbody_spinner_text))) || languageType.equals(getResources().getString(R.string.language_english)) && !localBody.equals(getResources().getString(R.string.locbody_spinner_text_eng))) {
					ArrayList<HashMap<String, String>> localBodyIds = controller.getLocalBodyId(localBody, locBodTypeId);
					localBodyId = localBodyIds.get(0).get("id");
				} else {
					localBodyId = "";
				}
				if (userLocBody != null) {
					userLocBody.equals(localBody);
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * An optional leading "+" and then 10 to 13 digits; matched against the whole string.
	 */
	public static String sPhoneNumberRegularExpression = "[+]?[0-9]{10,13}";
	/**
	 * 3 or 4 digits followed by 7 more, so 10 or 11 digits in total; for example "04712345678" (11
	 * digits) matches.
	 */
	public static String sLandlineRegularExpression = "\\d{3,4}\\d{7}";
	public static String sEmailRegularExpression = "[A-Za-z0-9._+-]+@(?:[A-Za-z0-9-]+\\.)+[A-Za-z]{2,}";

	public static boolean isValidMobileNumber(String mobileNumber) {
		return validateRegularExpression(mobileNumber, sPhoneNumberRegularExpression);
	}

	public static boolean isValidLandLineNumber(String sLandLineNo) {
		return validateRegularExpression(sLandLineNo, sLandlineRegularExpression);
	}

	public static boolean isValidEmail(String eMail) {
		return validateRegularExpression(eMail, sEmailRegularExpression);
	}

	/**
	 * Null, empty or whitespace-only input returns false before any pattern is compiled. Otherwise
	 * matches() requires the entire string to fit the expression, not just a substring.
	 */
	public static boolean validateRegularExpression(String numberToCheck, String RegEx) {
		if ((numberToCheck != null) && (!numberToCheck.trim().equalsIgnoreCase(""))) {
			Pattern pattern = Pattern.compile(RegEx);
			Matcher matcher = pattern.matcher(numberToCheck);

			if (matcher.matches())
				return true;
			else
				return false;
		} else {
			return false;
		}
	}

	/**
	 * Shows a blocking progress dialog and queues a POST. The dialog can be dismissed with back
	 * but not by touching outside it. The listeners below close it and act on the reply.
	 */
	public void registerUser() {
		progress = ProgressDialog.show(Registration.this, "", "Registering...Please wait");
		progress.setCanceledOnTouchOutside(false);
		progress.setCancelable(true);
		progress.setIndeterminate(true);
		progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.custom_progress_background));
		StringRequest strRequest = new StringRequest(Request.Method.POST, link, new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				try {
					// A body that is not valid JSON clears the previous response, which leads to
					// the "unable to connect" branch.
					Registration.this.response = new JSONObject(response);
				} catch (Exception e) {
					Registration.this.response = null;
					e.printStackTrace();
				}
				// Network availability is checked again after the reply arrives; if it has
				// dropped, the retry/quit alert is shown instead of the result.
				if (NetworkUtil.isNetworkAvailable(Registration.this)) {
					// A response without a "status" key closes the progress dialog and shows the
					// "unable to connect" message.
					if (Registration.this.response != null) {
						if (Registration.this.response.has("status")) {
							try {
								// The server's "status" string selects the outcome. A status
								// matching none of the handled values only closes the progress
								// dialog.
								jsonResponse = Registration.this.response.getString("status");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (progress.isShowing()) {
								progress.dismiss();
							}
							// Status "0" is treated as success. It removes the stored profile
							// keys, resets the form and spinners, and opens Login, finishing this
							// screen so back does not return to a filled form.
							if (jsonResponse.equals("0")) {
								Toast.makeText(Registration.this, getResources().getString(R.string.registerd_success_toast), Toast.LENGTH_LONG).show();
								SharedPreferenceMethods.removeDefaults("NAME", Registration.this);
								SharedPreferenceMethods.removeDefaults("MOBILE", Registration.this);
								SharedPreferenceMethods.removeDefaults("EMAIL", Registration.this);
								SharedPreferenceMethods.removeDefaults("LAND_LINE_NO", Registration.this);
								SharedPreferenceMethods.removeDefaults("FARMER_NO", Registration.this);
								SharedPreferenceMethods.removeDefaults("AADDHAR", Registration.this);
								SharedPreferenceMethods.removeDefaults("DISTRICT", Registration.this);
								SharedPreferenceMethods.removeDefaults("LOCAL_BODY", Registration.this);
								SharedPreferenceMethods.removeDefaults("LOCAL_BODY_TYPE", Registration.this);
								SharedPreferenceMethods.removeDefaults("USER_TYPE3", Registration.this);
								SharedPreferenceMethods.removeDefaults("USER_TYPE2", Registration.this);
								SharedPreferenceMethods.removeDefaults("USER_TYPE1", Registration.this);
								SharedPreferenceMethods.removeDefaults("EXPIRY_DATE", Registration.this);
								SharedPreferenceMethods.removeDefaults("LICENCE", Registration.this);
								SharedPreferenceMethods.removeDefaults("DOB", Registration.this);
								SharedPreferenceMethods.removeDefaults("GENDER", Registration.this);
								SharedPreferenceMethods.removeDefaults("PINCODE", Registration.this);
								SharedPreferenceMethods.removeDefaults("ADDRESS", Registration.this);
								et_name.setText("");
								et_email.setText("");
								et_mobile.setText("");
								et_address.setText("");
								sp_district.setSelection(0);
								sp_localbody.setSelection(0);
								sp_localbody_type.setSelection(0);
								Intent regIntent = new Intent(Registration.this, Login.class);
								startActivity(regIntent);
								finish();
							} else if (jsonResponse.equals(getResources().getString(R.string.json_value_one))) {
								Toast.makeText(Registration.this, getResources().getString(R.string.mob_exist_toast), Toast.LENGTH_LONG).show();
								et_name.requestFocus();
							} else if (jsonResponse.equals(getResources().getString(R.string.json_value_two))) {
								Toast.makeText(Registration.this, getResources().getString(R.string.mail_exist_toast), Toast.LENGTH_LONG).show();
								et_name.requestFocus();
							} else if (jsonResponse.equals(getResources().getString(R.string.json_value_three))) {
								Toast.makeText(Registration.this, getResources().getString(R.string.reg_fail_toast), Toast.LENGTH_LONG).show();
								et_name.requestFocus();
							} else if (jsonResponse.equals(getResources().getString(R.string.json_value_four))) {
								Toast.makeText(Registration.this, getResources().getString(R.string.mail_mob_exist_toast), Toast.LENGTH_LONG).show();
								et_name.requestFocus();
							}
						} else {
							if (progress.isShowing()) {
								progress.dismiss();
							}
							Toast.makeText(Registration.this, "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
						}
					} else {
						if (progress.isShowing()) {
							progress.dismiss();
						}
						et_name.requestFocus();
						Toast.makeText(Registration.this, "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (progress.isShowing()) {
						progress.dismiss();
					}
					showAlert(getResources().getString(R.string.alert_message_title));
				}
			}
		},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (progress.isShowing()) {
						progress.dismiss();
					}
					Toast.makeText(Registration.this, "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
				}
			})

		{

			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("name", name);
				params.put("email", email);
				params.put("mobile", mobile);
				params.put("address", address);
				params.put("district", distId);
				params.put("localbody", localBodyId);
				params.put("localbodytype", locBodTypeId);
				// The emarket flag takes its value from the same resource used to compare one of
				// the reply statuses.
				params.put("emarket", getResources().getString(R.string.json_value_one));
				params.put("app_number", "3");
				Log.d("regparams", params.toString());
				return params;
			}
		};
		// The initial socket timeout is 460000 ms (460 seconds), with Volley's default retry count
		// and backoff multiplier.
		strRequest.setRetryPolicy(new DefaultRetryPolicy(460000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The request goes through the shared queue held by RequestQueueClass rather than a queue
		// owned by this activity.
		RequestQueueClass.getInstance(Registration.this).addToRequestQueue(strRequest);
	}

	/**
	 * Offers retry or quit for a missing connection. The dialog cannot be cancelled, so one button
	 * must be pressed.
	 */
	void showAlert(String message) {
		MaterialDialog alertDialog = new MaterialDialog.Builder(this).content(message).contentColor(getResources().getColor(R.color.text_color_faded)).positiveText(R.string.retry).negativeText(R.string.quit).cancelable(false).callback(
			new MaterialDialog.ButtonCallback() {
				@Override
				public void onPositive(MaterialDialog dialog) {
					dialog.dismiss();
					// Retry sends again only if the network is now up; otherwise it shows a fresh
					// copy of this alert, repeating until the user quits or a connection appears.
					if (NetworkUtil.isNetworkAvailable(Registration.this)) {
						try {
							registerUser();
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
					// Quit closes this screen.
					Registration.this.finish();
				}
			}).build();
		// set gravity of Dialog
		WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
		// With bottom gravity, y is the offset from the bottom edge, placing the dialog 2 pixels
		// above it.
		wmlp.y = 2;
		alertDialog.getWindow().setAttributes(wmlp);
		alertDialog.getWindow().setGravity(Gravity.BOTTOM);
		// Showing a dialog after the activity's window is gone throws BadTokenException; it is
		// caught and the alert is simply not shown.
		try {
			alertDialog.show();
		} catch (WindowManager.BadTokenException e) {

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts and stops analytics tracking in step with the activity's visible lifetime.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * onCreate runs before onResume, so the stored values have already been copied into the form.
	 * Removing them here means a later recreation of this screen starts with an empty form.
	 */
	@Override
	public void onResume() {
		super.onResume();
		SharedPreferenceMethods.removeDefaults("NAME", Registration.this);
		SharedPreferenceMethods.removeDefaults("MOBILE", Registration.this);
		SharedPreferenceMethods.removeDefaults("EMAIL", Registration.this);
		SharedPreferenceMethods.removeDefaults("ADDRESS", Registration.this);
		SharedPreferenceMethods.removeDefaults("DISTRICT", Registration.this);
		SharedPreferenceMethods.removeDefaults("LOCAL_BODY_TYPE", Registration.this);
		SharedPreferenceMethods.removeDefaults("LOCAL_BODY", Registration.this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow goes to Login and finishes this screen. The method returns true for every
		// menu item, so no item is passed on for further handling.
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent upIntent = new Intent(this, Login.class);
				startActivity(upIntent);
				finish();
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent logIntent = new Intent(this, Login.class);
		startActivity(logIntent);
		finish();
	}
}
