/*
 * Helpers shared by several screens. deletePost sends a Volley POST to the delete web service and
 * shows a progress dialog while it runs. On success it shows a toast, sets the POST_DELETED
 * preference, opens HomeActivity and finishes the calling activity. Its arguments are kept in
 * static fields so that getParams and the retry in showAlert can send the same request again; a
 * later call replaces an earlier call's values. The remaining methods look up a picked image's
 * file path, read the device id, and copy crop category, crop name and crop variety rows from JSON
 * into the local database through OrisysDBController.
 */
package oi.agricultural.interfaces;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import oi.agricultural.database.OrisysDBController;
import oi.agricultural.market.HomeActivity;
import oi.agricultural.market.R;
import oi.agricultural.utils.NetworkUtil;
import oi.agricultural.webservice.WebServiceConstants;

import org.json.JSONArray;
import org.json.JSONException;

public class Utils {

	public static final String DEVELOPER_KEY="YOUR_API_KEY";
	/**
	 * One progress dialog shared through static state; the response and error listeners dismiss
	 * it.
	 */
	private static ProgressDialog progress;
	static Context class_context;
	/**
	 * Parameters of the latest deletePost call, read by getParams when Volley sends the request
	 * and reused by the retry in showAlert.
	 */
	static String postReferenceId,postType,userId,status,imeiNumber,checkValue;
	static JSONArray json;

	/**
	 * Queues the request and returns at once; Volley delivers the outcome to the listeners below
	 * on the main thread.
	 */
	public static void deletePost(String referenceId, String id, String type, String stat, String imei_no, String check_val, final Context context) {
		// Stored so that the retry in showAlert can call deletePost again with the same context.
		class_context = context;
		postReferenceId = referenceId;
		postType = type;
		userId = id;
		status = stat;
		imeiNumber = imei_no;
		checkValue = check_val;
		// Errors while showing the dialog are ignored so the request is still sent.
		try {
			progress = ProgressDialog.show(context, "", "Deleting...");
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(true);
			progress.setIndeterminate(true);
			progress.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.custom_progress_background));
		} catch (Exception e) {
		}

		StringRequest stringRequest = new StringRequest(Request.Method.POST,
								WebServiceConstants.DELETE_URL,
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										try {
											// Network availability is checked again when the
											// response arrives; without a network the retry alert
											// is shown instead of parsing.
											if (NetworkUtil.isNetworkAvailable(context)) {
												try {
													// The body must be a JSON array whose first object
													// has a status field; an empty array only closes the
													// progress dialog.
													json = new JSONArray(response);
													if (json.length() != 0) {

														// Success means status equals the json_value_zero
														// string resource.
														if(json.getJSONObject(0).getString("status").equals(context.getResources().getString(R.string.json_value_zero))) {

															if (progress.isShowing()) {
																progress.dismiss();
															}
															// Status 3 changes only the toast wording, removed
															// rather than deleted.
															if(status.equalsIgnoreCase("3"))
																Toast.makeText(context, "Your post has been removed successfully", Toast.LENGTH_SHORT).show();
															else
																Toast.makeText(context, "Your post has been deleted successfully", Toast.LENGTH_SHORT).show();
															// commit stores the flag synchronously, so it is set
															// before HomeActivity starts.
															SharedPreferenceMethods.setBoolean("POST_DELETED", true, context);
															Intent intent = null;
															// Post types 1 and 2 both lead to HomeActivity.
															if(postType.equals("2"))
																intent = new Intent(context, HomeActivity.class);
															else if(postType.equals("1"))
																intent = new Intent(context, HomeActivity.class);
															// CLEAR_TOP brings back an existing HomeActivity and
															// closes the activities above it, and finish also
															// ends the calling activity, which requires context
															// to be an Activity.
															intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
															context.startActivity(intent);
															((Activity) context).finish();
															SharedPreferenceMethods.setBoolean("DELETE_NOTIFICATION", false, context);

														} else {
															if (progress.isShowing()) {
																progress.dismiss();
															}
															if(status.equalsIgnoreCase("3"))
																Toast.makeText(context, "Post couldn't be remove", Toast.LENGTH_SHORT).show();
															else
																Toast.makeText(context, "Post couldn't be deleted", Toast.LENGTH_SHORT).show();
														}
													} else {
														if (progress.isShowing()) {
															progress.dismiss();
														}
													}
												} catch (final JSONException e) {
													if (progress.isShowing()) {
														progress.dismiss();
													}
													// A body that does not parse as JSON is reported to
													// the user as a server connection problem.
													Toast.makeText(context, "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
												} catch (final Exception e) {
													// Any other failure closes the dialog without a
													// message.
													if (progress.isShowing()) {
														progress.dismiss();
													}
												}
											} else {
												if (progress.isShowing()) {
													progress.dismiss();
												}
												showAlert(class_context);
											}
										} catch (NullPointerException e) {
											e.printStackTrace();
										}
									}
								},
								new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError error) {
										// Volley errors, timeouts included, show the retry alert.
										if (progress.isShowing()) {
											progress.dismiss();
										}
										showAlert(class_context);
									}
								}) {
							@Override
							public Map<String, String> getParams() throws AuthFailureError {
								// Built from the static fields when Volley sends the request;
								// app_number is always 3.
								Map<String, String> map = new HashMap<>();
								map.put("type", postType);
								map.put("referenceid", postReferenceId);
								map.put("userid", userId);
								map.put("status", status);
								map.put("check_value", checkValue);
								map.put("imei_number", imeiNumber);
								map.put("app_number", "3");
								return map;
							}
			};
		// Adding request to request queue
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The retry policy above gives each attempt a 30 second timeout with Volley's default
		// retry count and backoff, and the request goes to the RequestQueueClass instance got with
		// the application context.
		RequestQueueClass.getInstance(context.getApplicationContext()).addToRequestQueue(stringRequest);
	}

	/**
	 * Shows a retry or quit dialog at the bottom of the screen; retry resends the latest deletion
	 * when the network is up.
	 */
	static void showAlert(final Context context) {
		final MaterialDialog materialDialog = new MaterialDialog.Builder(context).title(R.string.alert_message_title).positiveText(R.string.retry).negativeText(R.string.quit)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						dialog.dismiss();
						if (NetworkUtil.isNetworkAvailable(context)) {
							try {
								// Uses class_context, the context of the latest deletePost call,
								// and resends the stored parameters.
								deletePost(postReferenceId, userId, postType, status,imeiNumber,checkValue, class_context);
							} catch (Exception e) {
							}
						} else {
							// Without a network the alert opens again, so it stays until the user
							// quits or the network returns.
							showAlert(context);
						}
					}
					@Override
					public void onNegative(MaterialDialog dialog) {
						dialog.dismiss();
					}
				})
				.build();
		// With bottom gravity, y is an offset from the bottom edge, so the dialog sits 2 pixels
		// above it.
		WindowManager.LayoutParams wmlp = materialDialog.getWindow().getAttributes();
		wmlp.y = 2;
		materialDialog.getWindow().setAttributes(wmlp);
		materialDialog.getWindow().setGravity(Gravity.BOTTOM);
		// BadTokenException, thrown when the context's window is no longer valid, is ignored so a
		// finished activity does not crash here.
		try {
			materialDialog.show();
		} catch (WindowManager.BadTokenException e) {
		}
	}

	/**
	 * The file path of a picked image, read from the MediaStore DATA column, or null when the
	 * provider gives no cursor, row, column or path.
	 */
	public static String getPickedImagePath(Context context, Uri image) {
		String[] filePathColumn = {MediaStore.Images.Media.DATA};
		Cursor cursor = context.getContentResolver().query(image, filePathColumn, null, null, null);
		if (cursor == null)
			return null;
		try {
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			return columnIndex >= 0 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
		} finally {
			// The finally block closes the cursor on every path, including the null results.
			cursor.close();
		}
	}

	public static String getImei(Context context) {
		TelephonyManager telephonyManager =((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE ));
		// getDeviceId needs the phone state permission and throws SecurityException without it.
		return telephonyManager.getDeviceId();
	}

	public static void insertCropType(JSONArray jsonArray, OrisysDBController controller) {
		if(jsonArray != null){
			try {
				// One map is reused for every row and each put replaces the previous row's value,
				// so the controller must copy what it needs before the next row.
				HashMap<String, String> map = new HashMap<>();
				int i = 0;
				// getString throws when any of the five keys is missing, which stops the loop at
				// that row; rows inserted before it stay in the database.
				while(i < jsonArray.length()){
					map.put("id", jsonArray.getJSONObject(i).getString("id"));
					map.put("category_eng", jsonArray.getJSONObject(i).getString("category_eng"));
					map.put("category_mal", jsonArray.getJSONObject(i).getString("category_mal"));
					map.put("parentId", jsonArray.getJSONObject(i).getString("parentId"));
					map.put("grandParentId", jsonArray.getJSONObject(i).getString("grandParentId"));
					controller.insertCropTypeCategories(map);
					i++;
				}
			} catch (Exception e){
				// The caller then skips saving the crop version, so the crops are fetched again.
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Same row handling as insertCropType, storing each row through insertCropNames.
	 */
	public static void insertCrops(JSONArray jsonArray, OrisysDBController controller) {
		if(jsonArray != null){
			try {
				HashMap<String, String> map = new HashMap<>();
				int i = 0;
				while(i < jsonArray.length()){
					map.put("id", jsonArray.getJSONObject(i).getString("id"));
					map.put("category_eng", jsonArray.getJSONObject(i).getString("category_eng"));
					map.put("category_mal", jsonArray.getJSONObject(i).getString("category_mal"));
					map.put("parentId", jsonArray.getJSONObject(i).getString("parentId"));
					map.put("grandParentId", jsonArray.getJSONObject(i).getString("grandParentId"));
					controller.insertCropNames(map);
					i++;
				}
			} catch (Exception e){
				// The caller then skips saving the crop version, so the crops are fetched again.
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Same row handling as insertCropType, storing each row through insertCropVariety.
	 */
	public static void insertCropVarieties(JSONArray jsonArray, OrisysDBController controller) {
		if(jsonArray != null){
			try {
				HashMap<String, String> map = new HashMap<>();
				int i = 0;
				while(i < jsonArray.length()){
					map.put("id", jsonArray.getJSONObject(i).getString("id"));
					map.put("category_eng", jsonArray.getJSONObject(i).getString("category_eng"));
					map.put("category_mal", jsonArray.getJSONObject(i).getString("category_mal"));
					map.put("parentId", jsonArray.getJSONObject(i).getString("parentId"));
					map.put("grandParentId", jsonArray.getJSONObject(i).getString("grandParentId"));
					controller.insertCropVariety(map);
					i++;
				}
			} catch (Exception e){
				// The caller then skips saving the crop version, so the crops are fetched again.
				throw new RuntimeException(e);
			}
		}
	}
}
