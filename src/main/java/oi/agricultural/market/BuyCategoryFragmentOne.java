/*
 * Lists buy posts from a paged POST web service in a RecyclerView, and offers a search dialog that
 * narrows the list by product text, location text, district and local body. When the network is
 * up, onActivityCreated resets the paging state with saveSearchValues and then calls
 * getDemandPosts for page 0. Each reply goes through processJsonData and productItemList into
 * setCategoryList, which creates or extends ProductCategoryItemAdapter. Scrolling to the last row
 * asks for the next page, guarded by the isPaginatedProducts, isStartWebservice and preLast
 * fields. Filters live in fragment fields that getParams reads when a request is sent, and a
 * tapped row is copied into shared preferences before ProductViewDetails starts.
 */
package oi.agricultural.market;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.afollestad.materialdialogs.internal.ThemeSingleton;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import oi.agricultural.adapters.CategorySpinnerModel;
import oi.agricultural.database.OrisysDBController;
import oi.agricultural.features.ProductViewDetails;
import oi.agricultural.interfaces.RequestQueueClass;
import oi.agricultural.interfaces.SharedPreferenceMethods;
import oi.agricultural.pojo.ProductParameters;
import oi.agricultural.utils.NetworkUtil;
import oi.agricultural.webservice.WebServiceConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be an AppCompatActivity, because the row adapter casts the fragment's
 * context to one when it is built.
 */
public class BuyCategoryFragmentOne extends Fragment {

    /**
     * Key under which newInstance stores its message in the fragment's argument bundle.
     */
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    /**
     * Every post loaded since the last reset, in display order. The row click handler reads it by
     * adapter position, so it must grow in step with the adapter's own list.
     */
    ArrayList<ProductParameters> productItems;
    /**
     * Static, so it is shared by every instance and outlives fragment recreation.
     * onActivityCreated fills it from the database only while it is empty, which means it keeps
     * the entries of the first language it was loaded in for the rest of the process.
     */
    public static ArrayList<CategorySpinnerModel> listCategory = new ArrayList<CategorySpinnerModel>();
    ProductCategoryItemAdapter adapter;
    RecyclerView recyclerView;
    String postListUrl;
    OrisysDBController controller;
    public TextView tv_toast;
    String fontRoboto, fontChandrika;
    private LinearLayoutManager layoutManager;
    /**
     * Static running total of posts appended since the last reset. For example, two full pages of
     * 10 leave it at 20.
     */
    private static int count;
    /**
     * Static flag that is true when the last appended page was full. Scrolling to the end only
     * asks for another page while it is true.
     */
    private static boolean isPaginatedProducts;
    String languageType, productName, locationName;
    private ProgressDialog progress;
    /**
     * Last page number requested. The scroll listener increments it and the retry alert re-sends
     * it.
     */
    private int page = 0;
    /**
     * True until the first non-empty page builds the adapter. While true, an empty reply hides the
     * list and shows the empty message instead.
     */
    private boolean isFirst = true;
    String category = "", appVersion = "", type = "", search_string = "", userId = "", imeiNumber = "", check_value = "";
    public Context ctx;
    String location = "";
    Typeface tf_Roboto, tf_Chandrika;
    JSONObject jsonObject;
    String postId;
    /**
     * Page size sent to the server and also the threshold for a full page. It is chosen from the
     * screen size in onActivityCreated.
     */
    int paginationCount = 0;
    /**
     * Allows only one scroll-triggered page request at a time. It is false from a reset until
     * setCategoryList appends a page, and the scroll listener clears it before each fetch.
     */
    boolean isStartWebservice = true;
    /**
     * Position of the last row at which paging last fired. It stops repeated scroll events at the
     * same end position from requesting the same page twice.
     */
    int preLast = 0;
    /**
     * Read from preferences and sent to the server as the cropTypeId filter.
     */
    String TAB_POS = "";
    FloatingActionButton fab_add;
    int flag, catSize;
    EditText productInput, locationInput;
    ArrayList<ProductParameters> productList;

    /**
     * Filter ids sent with every request, each empty when nothing is chosen, together with the
     * display names of the preset choices used to order the spinners.
     */
    String distId = "", userDistrictName = "", localBodyType = "", localBody = "", localBodyId = "", locBodTypeId = "", userLocalBodyType = "", userLocBody = "";
    AppCompatSpinner sp_sort_district, sp_sort_localbody;
    String district = "";

    /**
     * Database rows and the spinner labels built from them. Each spinner-filling method clears and
     * rebuilds its own pair.
     */
    ArrayList<HashMap<String, String>> districtHashmap = new ArrayList<>(), localBodyTypeHashmap = new ArrayList<>(), localBodyHashmap = new ArrayList<>();
    ArrayList<String> arrayDistrict = new ArrayList<>(), arrayLocalBody = new ArrayList<>(), arrayLocalBodyType = new ArrayList<>();

    /**
     * Builds the fragment with the message stored in its argument bundle under EXTRA_MESSAGE.
     */
    public static final BuyCategoryFragmentOne newInstance(String message) {
        BuyCategoryFragmentOne f = new BuyCategoryFragmentOne();
        Bundle bdl = new Bundle(1);
        bdl.putString(EXTRA_MESSAGE, message);
        f.setArguments(bdl);
        return f;
    }

    /**
     * Detaching and reattaching in one transaction destroys and recreates the fragment's view, so
     * onCreateView runs again. getFragmentManager returns null when the fragment is not added, so
     * this must only be called while it is attached.
     */
    public void call() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.detach(BuyCategoryFragmentOne.this).attach(BuyCategoryFragmentOne.this).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached context used by every dialog, preference and database call. setMenuVisibility
        // refreshes it.
        ctx = getContext();
        View view = inflater.inflate(R.layout.fragment_buy, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.card_recycler_view);
        // Lets RecyclerView skip re-measuring itself when its items change. Every page append ends
        // in notifyDataSetChanged.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        tv_toast = (TextView) view.findViewById(R.id.textView_categories);
        fab_add = (FloatingActionButton) view.findViewById(R.id.fab_add);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fab_add.setVisibility(View.VISIBLE);
        getArguments();
        // TAB_POS is copied into category further down and sent as cropTypeId.
        TAB_POS = SharedPreferenceMethods.getDefaults("TAB_POS", ctx);
        if (SharedPreferenceMethods.getDefaults("USER_ID", ctx) != null) {
            userId = SharedPreferenceMethods.getDefaults("USER_ID", ctx);
        }
        // The floating button opens the search dialog.
        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = 1;
                initiatePopupWindow();
            }
        });
        fontRoboto = "Roboto.ttf";
        fontChandrika = "Chandrika.TTF";
        // createFromAsset throws when the font file is missing from assets. Both faces are loaded
        // once for each creation of the view.
        tf_Roboto = Typeface.createFromAsset(getResources().getAssets(), fontRoboto);
        tf_Chandrika = Typeface.createFromAsset(getResources().getAssets(), fontChandrika);
        count = 0;
        appVersion = getResources().getString(R.string.text_version_name);
        postListUrl = WebServiceConstants.SUPPLYDEMAND_LIST_URL;
        languageType = SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE", ctx);
        // Local database used for categories, districts, local bodies and crop type names.
        controller = new OrisysDBController(ctx.getApplicationContext());
        productItems = new ArrayList<>();
        // Must run after productItems is created on the line above, because it clears that list.
        // It also touches recyclerView and tv_toast, so it must come after onCreateView.
        saveSearchValues();
        if (listCategory.size() == 0) {
            listCategory.addAll(controller.getSupplyCategories(languageType));
        }
        category = TAB_POS;
        // A TYPE never stored reads as "", which also gives type "2".
        if (!SharedPreferenceMethods.getDefaults("TYPE", ctx).equals("0")) {
            type = "2";
        }
        // A stored district becomes the filter for the very first fetch and also the first entry
        // of the district spinner.
        if (SharedPreferenceMethods.getDefaults("DISTRICT", ctx) != null && !SharedPreferenceMethods.getDefaults("DISTRICT", ctx).equals("")) {
            distId = SharedPreferenceMethods.getDefaults("DISTRICT", ctx);
        }
        imeiNumber = SharedPreferenceMethods.getDefaults("DEVICE_IMEI", ctx);
        check_value = SharedPreferenceMethods.getDefaults("CHECK_VALUE", ctx);
        // Picks the page size from the screen-size bucket: 15 for large, 20 for xlarge, and 10
        // otherwise. On a normal phone screen 10 posts are asked for, and a reply of exactly 10
        // counts as a full page.
        if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            paginationCount = 15;
        } else if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            paginationCount = 20;
        } else {
            paginationCount = 10;
        }
        // When offline no request is made. The alert's retry button later calls getDemandPosts
        // with page, which is still 0.
        if (NetworkUtil.isNetworkAvailable(ctx)) {
            getDemandPosts(0);
        } else {
            showAlert(getResources().getString(R.string.alert_message_title));
        }
    }

    @SuppressLint("InflateParams")
    public void initiatePopupWindow() {
        View v = setLayoutParams();
        MaterialDialog materialDialog = new MaterialDialog.Builder(ctx)
                .title(R.string.text_search_product)
                .titleColor(getResources().getColor(R.color.text_color_extra_faded))
                .customView(v, true)
                .positiveText(R.string.submit)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        if (NetworkUtil.isNetworkAvailable(ctx)) {
                            requestSearchProduct();
                        } else {
                            showAlert(getResources().getString(R.string.alert_message_title));
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }
                }).build();
        // Kept so the text watchers below can enable the submit button.
        final View positiveAction = materialDialog.getActionButton(DialogAction.POSITIVE);
        productInput = (EditText) materialDialog.getCustomView().findViewById(R.id.et_product_name);
        locationInput = (EditText) materialDialog.getCustomView().findViewById(R.id.et_location_name);
        sp_sort_district = (AppCompatSpinner) materialDialog.getCustomView().findViewById(R.id.sp_sort_district);
        sp_sort_localbody = (AppCompatSpinner) materialDialog.getCustomView().findViewById(R.id.sp_sort_localbody);
        // The district spinner is filled first because its selection listener later rebuilds the
        // local body spinner for the chosen district. The local body spinner is first filled from
        // whatever ids are already set.
        addItemsOnDistrictSpinner();
        addItemsOnLocBodySpinner();
        // The new dialog's text fields are empty, so the text it sends starts empty too.
        productName = "";
        locationName = "";
        // Every change re-enables submit and stores the trimmed text, so productName always holds
        // the field's latest value.
        productInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                positiveAction.setEnabled(true);
                productName = s.toString().trim();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        locationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                positiveAction.setEnabled(true);
                locationName = s.toString().trim();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A widget colour of 0 means the theme supplied none, so the app accent colour tints both
        // fields instead.
        final int widgetColor = ThemeSingleton.get().widgetColor;
        MDTintHelper.setTint(productInput,
                widgetColor == 0 ? getResources().getColor(R.color.colorAccent) : widgetColor);

        MDTintHelper.setTint(locationInput,
                widgetColor == 0 ? getResources().getColor(R.color.colorAccent) : widgetColor);
        materialDialog.show();
        // Submit is disabled only after show, and it stays off until either text field changes.
        // Changing a spinner alone does not enable it.
        positiveAction.setEnabled(false);
    }

    /**
     * Copies the dialog inputs into the request fields and restarts at page 0. A field that is
     * still null becomes "".
     */
    public void requestSearchProduct() {
        // a null name throws here and is replaced by an empty string
        try {
            if (productName.equals(null)) {
                productName = "";
            }
        } catch (NullPointerException e) {
            productName = "";
        }
        try {
            if (locationName.equals(null)) {
                locationName = "";
            }
        } catch (NullPointerException e) {
            locationName = "";
        }
        // The typed text becomes the request filter, so an untouched field sends an empty search.
        search_string = productName;
        location = locationName;
        // Resets paging so the reply is treated as a first page: isFirst makes setCategoryList
        // build a fresh adapter, and an empty reply shows the empty message.
        saveSearchValues();

        if (NetworkUtil.isNetworkAvailable(ctx)) {
            getDemandPosts(0);
        } else {
            showAlert(getResources().getString(R.string.alert_message_title));
        }
    }

    /**
     * Inflates the search form with no parent, so the root's own layout params are dropped and the
     * dialog's custom view container sizes it.
     */
    public View setLayoutParams() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.popup_search, null);
        v.setMinimumWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return v;
    }

    /**
     * Shows a progress dialog, then queues a POST carrying all current filters, and handles the
     * reply on the main thread. The page is stored in the field so the retry alert can resend it.
     * Each call opens a new progress dialog and overwrites the progress reference.
     */
    public void getDemandPosts(final int page) {
        this.page = page;
        // show can throw when the window is gone. The exception is swallowed so the request is
        // still sent, and progress then keeps its earlier value, which may be null.
        try {
            progress = ProgressDialog.show(ctx, "", "Loading...");
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setIndeterminate(true);
            progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.custom_progress_background));
        } catch (Exception e) {

        }
        StringRequest quoteReq = new StringRequest(Request.Method.POST, postListUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // progress may be null when ProgressDialog.show failed above; the
                            // NullPointerException handler below then catches it and checks
                            // for null itself.
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                            // The network is checked again when the reply arrives. If it is down,
                            // the reply is dropped and the retry alert is shown instead.
                            if (NetworkUtil.isNetworkAvailable(ctx)) {
                                try {
                                    JSONArray jArray = new JSONArray(response);
                                    catSize = jArray.length();
                                    // An empty array only changes the screen on a first load. On
                                    // later pages nothing is appended and isStartWebservice stays
                                    // false, so scrolling asks for no more pages.
                                    if (jArray.length() != 0) {
                                        processJsonData(jArray, response);
                                    } else {
                                        if (isFirst) {
                                            recyclerView.setAdapter(null);
                                            recyclerView.setVisibility(View.GONE);
                                            tv_toast.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } catch (org.json.JSONException jEx) {
                                    Toast.makeText(ctx, "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    Toast.makeText(ctx, "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (progress.isShowing()) {
                                    progress.dismiss();
                                }
                                showAlert(getResources().getString(R.string.alert_message_title));
                            }
                        } catch (NullPointerException e) {
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }
                            e.printStackTrace();
                        } catch (Exception e) {
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismissing a dialog whose window has gone can throw, so both exceptions
                        // are swallowed.
                        try {
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }
                        }catch (IllegalArgumentException e){

                        }catch(IllegalStateException e){

                        }
                        // showAlert needs getResources, which requires the fragment to be
                        // attached, so an error arriving after the fragment has left is ignored.
                        Activity activity = getActivity();
                        if (activity != null && isAdded()) {
                            showAlert("Something went wrong. Please try again");
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it sends the request, so the filter fields are read at
                // send time. page is the method argument captured when the request was built:
                // getDemandPosts(2) sends "2" even if the field changes before sending.
                Map<String, String> params = new HashMap<>();
                params.put("type", type);
                // The category parameter is always empty, and the tab position travels as
                // cropTypeId instead.
                params.put("category", "");
                params.put("cropTypeId", category);
                params.put("search_string", search_string);
                params.put("paginationcount", Integer.toString(paginationCount));
                params.put("page", Integer.toString(page));
                params.put("userid", userId);
                params.put("check_value", check_value);
                params.put("imei_number", imeiNumber);
                params.put("location", location);
                params.put("array_attachment", "1");
                params.put("emarket", "1");
                params.put("app_number", "3");
                params.put("app_version", appVersion);
                params.put("district", distId);
                params.put("localbody", localBodyId);
                params.put("localbodytype", locBodTypeId);
                return params;
            }
        };

        // Each attempt waits up to 360000 ms, which is six minutes, with Volley's default retry
        // count and backoff multiplier.
        quoteReq.setRetryPolicy(new DefaultRetryPolicy(
                360000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Requests go onto a shared queue, so quick successive calls can be in flight together.
        RequestQueueClass.getInstance(ctx).addToRequestQueue(quoteReq);
    }

    /*district spinner*/
    public void addItemsOnDistrictSpinner() {
        districtHashmap.clear();
        arrayDistrict.clear();
        // If the preset id has no row, get(0) throws IndexOutOfBoundsException outside the try
        // block below.
        if (distId != null && !distId.equals("")) {
            arrayDistrict.add(controller.getDistrictName(distId, languageType).get(0).get("districtName"));
            userDistrictName = controller.getDistrictName(distId, languageType).get(0).get("districtName");
        }
        // The prompt is added only for Malayalam and English. For any other language the list
        // holds just the districts.
        if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
            arrayDistrict.add(getResources().getString(R.string.district_spinner_text_not_mand));
        } else if (languageType.equals(getResources().getString(R.string.language_english))) {
            arrayDistrict.add(getResources().getString(R.string.district_spinner_text_eng_not_mand));
        }
        // If a database call throws, the spinner gets the labels added up to that point.
        try {
            districtHashmap = controller.getDistrict(languageType);
            for (int i = 0; i < districtHashmap.size(); i++) {
                if (distId != null && !distId.equals("")) {
                    // The preset name is skipped here because it already sits at the top of the
                    // list.
                    if (!controller.getDistrictName(distId, languageType).get(0).get("districtName")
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
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx, R.layout.spinner_item,
                arrayDistrict);
        sp_sort_district.setAdapter(adapter);
        sp_sort_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                district = adapterView.getItemAtPosition(i).toString();
                // A real district is looked up by name for its id, and the local body type is set
                // to the fixed value "4". Picking the prompt, or a language that matches neither
                // check, sets distId to "" and leaves locBodTypeId unchanged.
                if (languageType.equals(getResources().getString(R.string.language_malayalam)) && !district.equals(getResources().getString(R.string.district_spinner_text_not_mand)) ||
                        languageType.equals(getResources().getString(R.string.language_english)) && !district.equals(getResources().getString(R.string.district_spinner_text_eng_not_mand))) {
                    ArrayList<HashMap<String, String>> values = controller.getdistrictId(district);
                    distId = values.get(0).get("id");
                    locBodTypeId = "4";
                } else {
                    distId = "";
                }

                // Any chosen local body belongs to the old district, so it is cleared and the
                // local body list is rebuilt for the new one.
                localBodyId = "";
                arrayLocalBody.clear();
                addItemsOnLocBodySpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /*local body type spinner*/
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
            localBodyTypeHashmap = controller.getlocalBodyTypeName(languageType);
            for (int i = 0; i < localBodyTypeHashmap.size(); i++) {
                if (locBodTypeId != null && !locBodTypeId.equals("")) {
                    if (!controller.getLocalBodyTypeName(locBodTypeId, languageType).get(0).get("localBodyTypeName")
                            .equals(localBodyTypeHashmap.get(i).get("localBodyTypeName"))) {
                        arrayLocalBodyType.add(localBodyTypeHashmap.get(i).get("localBodyTypeName"));
                    }
                } else {
                    arrayLocalBodyType.add(localBodyTypeHashmap.get(i).get("localBodyTypeName"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx, R.layout.spinner_item,
                arrayLocalBodyType);
        sp_sort_localbody.setAdapter(adapter);
        sp_sort_localbody.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                localBodyType = adapterView.getItemAtPosition(i).toString();
                if (languageType.equals(getResources().getString(R.string.language_malayalam)) && !localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text)) ||
                        languageType.equals(getResources().getString(R.string.language_english)) && !localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text_eng))) {
                    // The type id is looked up by the chosen name. The prompt clears both the type
                    // id and the local body id.
                    ArrayList<HashMap<String, String>> values = controller.getLocalBodyTypeId(localBodyType);
                    locBodTypeId = values.get(0).get("id");
                } else {
                    localBodyId = "";
                    locBodTypeId = "";
                }
                // userLocalBodyType holds the last chosen type name. Switching to a different type
                // clears localBodyId, since the old local body belongs to the old type.
                if (userLocalBodyType == null || !userLocalBodyType.equals(localBodyType)) {
                    localBodyId = "";
                    userLocalBodyType = localBodyType;
                }
                arrayLocalBody.clear();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Builds the labels as the selected local body, then the prompt, then the other local bodies,
     * using the same ordering rule as the district spinner.
     */
    public void addItemsOnLocBodySpinner() {
        arrayLocalBody.clear();
        localBodyHashmap.clear();
        if (localBodyId != null && !localBodyId.equals("")) {
            arrayLocalBody.add(controller.getLocalBodyName(localBodyId, languageType).get(0).get("localBodyName"));
            userLocBody = controller.getLocalBodyName(localBodyId, languageType).get(0).get("localBodyName");
        }
        if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
            arrayLocalBody.add(getResources().getString(R.string.locbody_spinner_text_not_mand));
        } else if (languageType.equals(getResources().getString(R.string.language_english))) {
            arrayLocalBody.add(getResources().getString(R.string.locbody_spinner_text_eng_not_mand));
        }
        // Local bodies are loaded only when both distId and locBodTypeId are set, the district
        // label is not the mandatory district prompt, and the type label is not the type prompt.
        // Otherwise the list holds just the preset entry and the prompt.
        if (distId != null && !distId.equals("") && locBodTypeId != null && !locBodTypeId.equals("") &&
                (languageType.equals(getResources().getString(R.string.language_malayalam)) && !district.equals(getResources().getString(R.string.district_spinner_text)) ||
                        languageType.equals(getResources().getString(R.string.language_english)) && !district.equals(getResources().getString(R.string.district_spinner_text_eng))) &&
                (languageType.equals(getResources().getString(R.string.language_malayalam)) && !localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text)) ||
                        languageType.equals(getResources().getString(R.string.language_english)) && !localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text_eng)))
                ) {
            try {
                // Rows are filtered by district, local body type and language together.
                localBodyHashmap = controller.getLocalBodies(distId, locBodTypeId, languageType);
                for (int i = 0; i < localBodyHashmap.size(); i++) {
                    if (localBodyId != null && !localBodyId.equals("")) {
                        if (!controller.getLocalBodyName(localBodyId, languageType).get(0).get("localBodyName")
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
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx, R.layout.spinner_item,
                arrayLocalBody);
        sp_sort_localbody.setAdapter(adapter);
        sp_sort_localbody.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                localBody = adapterView.getItemAtPosition(i).toString();
                // A real name is turned into an id using the current type id. The prompt sets
                // localBodyId to "".
                if (languageType.equals(getResources().getString(R.string.language_malayalam)) && !localBody.equals(getResources().getString(R.string.locbody_spinner_text_not_mand)) ||
                        languageType.equals(getResources().getString(R.string.language_english)) && !localBody.equals(getResources().getString(R.string.locbody_spinner_text_eng_not_mand))) {
                    ArrayList<HashMap<String, String>> values = controller.getLocalBodyId(localBody, locBodTypeId);
                    localBodyId = values.get(0).get("id");
                } else {
                    localBodyId = "";
                }
                if (userLocBody != null) {
                    userLocBody.equals(localBody);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Decides from the first object's id. An empty id means no results. An id equal to the first
     * loaded post's id means the reply repeats the start of the list, so nothing is appended and
     * isStartWebservice stays false. Anything else is parsed and appended. With paginationCount
     * 10, a page of 10 sets isPaginatedProducts, while a page of 6 clears it and paging stops.
     */
    public void processJsonData(final JSONArray jArray, String response) {
        try {
            // The caller has already checked that the array is non-empty. A missing "id" key
            // throws JSONException, which is caught at the bottom of this method.
            jsonObject = jArray.getJSONObject(0);
            postId = jsonObject.getString("id");
            if (postId.equals("")) {
                // If progress is null, this throws NullPointerException up to the handler in
                // onResponse.
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                if (isFirst) {
                    recyclerView.setAdapter(null);
                    recyclerView.setVisibility(View.GONE);
                    tv_toast.setVisibility(View.VISIBLE);
                }
            } else {
                if (!productItems.isEmpty()) {
                    if (postId.equals(productItems.get(0).getCategoryId())) {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                    } else {
                        ArrayList<ProductParameters> sublist = new ArrayList<>();
                        sublist.addAll(productItemList(response));
                        if (sublist.size() > 0) {
                            // count grows by the number of posts appended, for example 10 to 16
                            // after a page of 6.
                            count = count + sublist.size();
                            setCategoryList(sublist);
                        }
                        if (sublist.size() >= paginationCount) {
                            isPaginatedProducts = true;
                        } else {
                            isPaginatedProducts = false;
                        }
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                    }
                } else {
                    ArrayList<ProductParameters> sublist = new ArrayList<>();
                    sublist.addAll(productItemList(response));
                    if (sublist.size() > 0) {
                        count = count + sublist.size();
                        setCategoryList(sublist);
                    }
                    if (sublist.size() >= paginationCount) {
                        isPaginatedProducts = true;
                    } else {
                        isPaginatedProducts = false;
                    }
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the whole reply into posts. Every listed key must be present, and the four attachment
     * keys must hold arrays. The first missing or mistyped key throws JSONException, and the
     * method returns the posts parsed before it: if the 4th of 10 objects lacks "rate", 3 posts
     * come back.
     */
    public ArrayList<ProductParameters> productItemList(String response) {
        // The field is replaced with a new list on every call, so earlier results held by other
        // lists are not touched.
        productList = new ArrayList<ProductParameters>();
        try {
            JSONArray jArray = new JSONArray(response);
            if (jArray.length() > 0) {
                if (!productList.isEmpty()) {
                    productList.clear();
                }
                for (int i = 0; i < jArray.length(); i++) {
                    ProductParameters items = new ProductParameters();
                    items.setType(jArray.getJSONObject(i).getString("type"));
                    // The post's "id" is stored as its category id. processJsonData compares it,
                    // and the click handler saves it as PRODUCT_ID.
                    items.setCategoryId(jArray.getJSONObject(i).getString("id"));
                    items.setUserId(jArray.getJSONObject(i).getString("userId"));
                    items.setuserName(jArray.getJSONObject(i).getString("user_name"));
                    items.setAddress(jArray.getJSONObject(i).getString("address"));
                    items.setMobile(jArray.getJSONObject(i).getString("phone"));
                    items.setLandline(jArray.getJSONObject(i).getString("landline"));
                    items.setProductCategory(jArray.getJSONObject(i).getString("category"));
                    items.setPrice(jArray.getJSONObject(i).getString("price_range"));
                    items.setTitle(jArray.getJSONObject(i).getString("title"));
                    items.setDescription(jArray.getJSONObject(i).getString("description"));
                    items.setQuantity(jArray.getJSONObject(i).getString("quantity"));
                    items.setUnit(jArray.getJSONObject(i).getString("quantityUnit"));
                    items.setPosted_date(jArray.getJSONObject(i).getString("posted_date"));
                    items.setImage_url(jArray.getJSONObject(i).getString("image_url"));
                    items.setLocation(jArray.getJSONObject(i).getString("location"));
                    items.setSellerMobile(jArray.getJSONObject(i).getString("labourMobile"));
                    items.setAverageRating(jArray.getJSONObject(i).getString("rate"));
                    items.setFeedbackCount(jArray.getJSONObject(i).getString("feedback_count"));
                    items.setUserFeedback(jArray.getJSONObject(i).getString("feedback"));
                    items.setUserRating(jArray.getJSONObject(i).getString("feedback_rate"));
                    items.setRatingDate(jArray.getJSONObject(i).getString("feedback_createdat"));
                    items.setRatedUserCount(jArray.getJSONObject(i).getString("rated_user_count"));
                    items.setShareUrl(jArray.getJSONObject(i).getString("shareurl"));
                    items.setAvailableFrom(jArray.getJSONObject(i).getString("available_from"));
                    items.setAvailableTo(jArray.getJSONObject(i).getString("available_to"));
                    items.setDistrict(jArray.getJSONObject(i).getString("district"));
                    items.setDistrictId(jArray.getJSONObject(i).getString("districtid"));
                    items.setImageArray(jArray.getJSONObject(i).getJSONArray("image"));
                    items.setVideoArray(jArray.getJSONObject(i).getJSONArray("video"));
                    items.setAudioArray(jArray.getJSONObject(i).getJSONArray("audio"));
                    items.setDocumentArray(jArray.getJSONObject(i).getJSONArray("document"));
                    items.setCropTypeId(jArray.getJSONObject(i).getString("cropTypeId"));
                    items.setCropType(jArray.getJSONObject(i).getString("cropType"));
                    items.setCropNameId(jArray.getJSONObject(i).getString("cropId"));
                    items.setCropName(jArray.getJSONObject(i).getString("cropName"));
                    items.setCropVarietyId(jArray.getJSONObject(i).getString("cropVarietyId"));
                    items.setCropVariety(jArray.getJSONObject(i).getString("cropVarietyName"));
                    items.setMinPrice(jArray.getJSONObject(i).getString("min_price"));
                    items.setMaxPrice(jArray.getJSONObject(i).getString("max_price"));
                    productList.add(items);
                }
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException nme) {

        }
        return productList;
    }

    /**
     * On the first call the adapter keeps sublistProduct itself as its list, and productItems
     * receives the same posts. Later calls append to both, through productItems.addAll and
     * setList. This keeps both lists in the same order, which the click handler relies on when it
     * reads productItems by adapter position.
     */
    public void setCategoryList(final ArrayList<ProductParameters> sublistProduct) {
        if (isFirst) {
            isFirst = false;
            adapter = new ProductCategoryItemAdapter(ctx, recyclerView, sublistProduct);
            productItems.addAll(sublistProduct);
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
        } else {
            productItems.addAll(sublistProduct);
            adapter.setList(sublistProduct);
            adapter.notifyDataSetChanged();
        }
        // PRODUCT_ID is cleared whenever a page is appended. Tapping a row writes it again.
        SharedPreferenceMethods.removeDefaults("PRODUCT_ID", ctx);
        // A page was appended, so the scroll listener may ask for the next one.
        isStartWebservice = true;
    }

    public class ProductCategoryItemAdapter extends RecyclerView.Adapter<ProductCategoryItemAdapter.ViewHolder> {

        private LayoutInflater inflater = null;
        private AppCompatActivity activity;
        public ArrayList<ProductParameters> post;
        public RecyclerView mlist;
        private Context context;

        /**
         * The cast throws ClassCastException unless the context is an AppCompatActivity.
         */
        public ProductCategoryItemAdapter(Context ctx, RecyclerView recyclerView, ArrayList<ProductParameters> sublistNewsPost) {
            context = ctx;
            post = sublistNewsPost;
            activity = (AppCompatActivity) ctx;
            mlist = recyclerView;
        }

        /**
         * Appends to the adapter's own list and refreshes it. The caller keeps productItems in
         * step.
         */
        public void setList(ArrayList<ProductParameters> postlist) {
            post.addAll(postlist);
            notifyDataSetChanged();
        }

        @Override
        public ProductCategoryItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_items_buy, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ProductCategoryItemAdapter.ViewHolder holder, final int pos) {
            holder.title.setTypeface(tf_Roboto);
            holder.category.setTypeface(tf_Roboto);
            holder.posted_date.setTypeface(tf_Roboto);
            holder.location.setTypeface(tf_Roboto);

            holder.title.setText(post.get(pos).getTitle());
            holder.title.setTypeface(tf_Roboto);
            // A null typeface with BOLD selects the platform's default bold face, so the title
            // ends up in that face rather than Roboto.
            holder.title.setTypeface(null, Typeface.BOLD);
            holder.posted_date.setText(post.get(pos).getPosted_date());
            holder.category.setText(post.get(pos).getProductCategory());
            holder.llayout_cat.setVisibility(View.VISIBLE);
            // Category text comes from the product category, then the crop type name, then a
            // database lookup by crop type id. Empty, "null" and, for the id, "0" count as absent.
            // For example, category "null", crop type "" and id "7" shows the name found for 7; if
            // all are absent the category row is hidden.
            if (!post.get(pos).getProductCategory().equals("") && !post.get(pos).getProductCategory().equals("null")) {
                holder.category.setText(post.get(pos).getProductCategory());
            } else {
                if ((!post.get(pos).getCropType().equals("") && !post.get(pos).getCropType().equals("null")) || (!post.get(pos).getCropTypeId().equals("") && !post.get(pos).getCropTypeId().equals("null") && !post.get(pos).getCropTypeId().equals("0"))) {
                    if (!post.get(pos).getCropType().equals("") && !post.get(pos).getCropType().equals("null") && !post.get(pos).getCropTypeId().equals("") && !post.get(pos).getCropTypeId().equals("null")) {
                        holder.category.setText(post.get(pos).getCropType());
                    } else if (!post.get(pos).getCropType().equals("") && !post.get(pos).getCropType().equals("null")) {
                        holder.category.setText(post.get(pos).getCropType());
                    } else if (!post.get(pos).getCropTypeId().equals("") && !post.get(pos).getCropTypeId().equals("null") && !post.get(pos).getCropTypeId().equals("0")) {
                        holder.category.setText(controller.getCropTypeById(post.get(pos).getCropTypeId(), languageType));
                    }
                } else {
                    holder.llayout_cat.setVisibility(View.GONE);
                }
            }
            // The location row is hidden when the location text is empty, and selecting the view
            // lets long text scroll.
            if (!post.get(pos).getLocation().equals("")) {
                holder.ll_location.setVisibility(View.VISIBLE);
                holder.location.setText(post.get(pos).getLocation());
                holder.location.setSelected(true);
            } else {
                holder.ll_location.setVisibility(View.GONE);
            }
            // Copies the tapped post into fixed preference keys and then starts
            // ProductViewDetails. PRODUCT_ID_SELETED comes from the adapter's list and every other
            // value comes from productItems; both give the same post while the two lists stay in
            // step.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(ctx.getApplicationContext(), ProductViewDetails.class);
                        SharedPreferenceMethods.setBoolean("FROM_NOTIFICATION", false, ctx);
                        SharedPreferenceMethods.setDefaults("JSON_USER_ID", productItems.get(pos).getUserId(), ctx);
                        SharedPreferenceMethods.setDefaults("TITLE", productItems.get(pos).getTitle(), ctx);
                        SharedPreferenceMethods.setDefaults("PRODUCT_CATEGORY", productItems.get(pos).getProductCategory(), ctx);
                        SharedPreferenceMethods.setDefaults("DESCRIPTION", productItems.get(pos).getDescription(), ctx);
                        SharedPreferenceMethods.setDefaults("QUANTITY", productItems.get(pos).getQuantity(), ctx);
                        SharedPreferenceMethods.setDefaults("IMAGE_URL", productItems.get(pos).getImage_url(), ctx);
                        SharedPreferenceMethods.setDefaults("LABOUR_LOCATION", productItems.get(pos).getLocation(), ctx);
                        SharedPreferenceMethods.setDefaults("LABOUR_MOBILE", productItems.get(pos).getMobile(), ctx);
                        SharedPreferenceMethods.setDefaults("POSTED_DATE", productItems.get(pos).getPosted_date(), ctx);
                        SharedPreferenceMethods.setDefaults("PRICE_RANGE", productItems.get(pos).getPrice(), ctx);
                        SharedPreferenceMethods.setDefaults("CATEGORY_UNIT", productItems.get(pos).getUnit(), ctx);
                        SharedPreferenceMethods.setDefaults("SELLER_NAME", productItems.get(pos).getUserName(), ctx);
                        SharedPreferenceMethods.setDefaults("SELLER_ADDRESS", productItems.get(pos).getAddress(), ctx);
                        SharedPreferenceMethods.setDefaults("PRODUCT_ID_SELETED", post.get(pos).getCategoryId(), ctx);
                        SharedPreferenceMethods.setDefaults("SELLER_MOBILE", productItems.get(pos).getMobile(), ctx);
                        SharedPreferenceMethods.setDefaults("SELLER_LANDLINE", productItems.get(pos).getLandline(), ctx);
                        SharedPreferenceMethods.setDefaults("USER_FEEDBACK", productItems.get(pos).getUserFeedback(), ctx);

                        // Each attachment array is reduced to the URL strings under "img", "vid",
                        // "aud" or "doc". LinkedHashSet keeps the first-seen order and drops
                        // repeated URLs, and a malformed entry is skipped.
                        JSONArray attachmentArray = productItems.get(pos).getImageArray();
                        ArrayList<String> attachmentList = new ArrayList<String>();
                        for (int i = 0; i < attachmentArray.length(); i++) {
                            try {
                                attachmentList.add(attachmentArray.getJSONObject(i).getString("img"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Set<String> attachmentSet = new LinkedHashSet<String>(attachmentList);
                        SharedPreferenceMethods.setHashSet("ImageHashSet", attachmentSet, ctx);

                        attachmentArray = productItems.get(pos).getVideoArray();
                        attachmentList = new ArrayList<String>();
                        for (int i = 0; i < attachmentArray.length(); i++) {
                            try {
                                attachmentList.add(attachmentArray.getJSONObject(i).getString("vid"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        attachmentSet = new LinkedHashSet<String>(attachmentList);
                        SharedPreferenceMethods.setHashSet("VideoHashSet", attachmentSet, ctx);

                        attachmentArray = productItems.get(pos).getAudioArray();
                        attachmentList = new ArrayList<String>();
                        for (int i = 0; i < attachmentArray.length(); i++) {
                            try {
                                attachmentList.add(attachmentArray.getJSONObject(i).getString("aud"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        attachmentSet = new LinkedHashSet<String>(attachmentList);
                        SharedPreferenceMethods.setHashSet("AudioHashSet", attachmentSet, ctx);

                        attachmentArray = productItems.get(pos).getDocumentArray();
                        attachmentList = new ArrayList<String>();
                        for (int i = 0; i < attachmentArray.length(); i++) {
                            try {
                                attachmentList.add(attachmentArray.getJSONObject(i).getString("doc"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        attachmentSet = new LinkedHashSet<String>(attachmentList);
                        SharedPreferenceMethods.setHashSet("DocHashSet", attachmentSet, ctx);

                        // When the tapped post is the one stored in RATED_POST, the rating values
                        // saved under the SUBMIT_ keys replace the list's own values for that
                        // post.
                        if (SharedPreferenceMethods.getDefaults("RATED_POST", ctx) != null && !SharedPreferenceMethods.getDefaults("RATED_POST", ctx).equals("") && productItems.get(pos).getCategoryId().equals(SharedPreferenceMethods.getDefaults("RATED_POST", ctx))) {
                            SharedPreferenceMethods.setDefaults("FEEDBACK_COUNT", SharedPreferenceMethods.getDefaults("SUBMIT_FEEDBACK_COUNT", ctx), ctx);
                            SharedPreferenceMethods.setDefaults("USER_RATING", SharedPreferenceMethods.getDefaults("SUBMIT_USER_RATING", ctx), ctx);
                            SharedPreferenceMethods.setDefaults("AVERAGE_RATING", SharedPreferenceMethods.getDefaults("SUBMIT_AVERAGE_RATING", ctx), ctx);
                            SharedPreferenceMethods.setDefaults("RATED_USER_COUNT", SharedPreferenceMethods.getDefaults("SUBMIT_RATED_USER_COUNT", ctx), ctx);
                        } else {
                            SharedPreferenceMethods.setDefaults("FEEDBACK_COUNT", productItems.get(pos).getFeedbackCount(), ctx);
                            SharedPreferenceMethods.setDefaults("USER_RATING", productItems.get(pos).getUserRating(), ctx);
                            SharedPreferenceMethods.setDefaults("AVERAGE_RATING", productItems.get(pos).getAverageRating(), ctx);
                            SharedPreferenceMethods.setDefaults("RATED_USER_COUNT", productItems.get(pos).getRatedUserCount(), ctx);
                        }
                        SharedPreferenceMethods.setDefaults("PRODUCT_ID", productItems.get(pos).getCategoryId(), ctx);
                        SharedPreferenceMethods.setDefaults("SHARE_URL", productItems.get(pos).getShareUrl(), ctx);
                        SharedPreferenceMethods.setDefaults("PRODUCT_AVAILABLE_FROM", productItems.get(pos).getAvailableFrom(), ctx);
                        SharedPreferenceMethods.setDefaults("PRODUCT_AVAILABLE_TO", productItems.get(pos).getAvailableTo(), ctx);
                        SharedPreferenceMethods.setDefaults("DISTRICT_MANPOWER", productItems.get(pos).getDistrict(), ctx);
                        SharedPreferenceMethods.setDefaults("DISTRICTID", productItems.get(pos).getDistrictId(), ctx);
                        SharedPreferenceMethods.setDefaults("cropTypeId", productItems.get(pos).getCropTypeId(), ctx);
                        SharedPreferenceMethods.setDefaults("cropType", productItems.get(pos).getCropType(), ctx);
                        SharedPreferenceMethods.setDefaults("cropNameId", productItems.get(pos).getCropNameId(), ctx);
                        SharedPreferenceMethods.setDefaults("cropName", productItems.get(pos).getCropName(), ctx);
                        SharedPreferenceMethods.setDefaults("cropVarietyId", productItems.get(pos).getCropVarietyId(), ctx);
                        SharedPreferenceMethods.setDefaults("cropVariety", productItems.get(pos).getCropVariety(), ctx);
                        SharedPreferenceMethods.setDefaults("minPrice", productItems.get(pos).getMinPrice(), ctx);
                        SharedPreferenceMethods.setDefaults("maxPrice", productItems.get(pos).getMaxPrice(), ctx);
                        // TYPE is set to "2" just before the detail screen starts.
                        SharedPreferenceMethods.setDefaults("TYPE", "2", ctx);
                        startActivity(intent);
                    } catch (IndexOutOfBoundsException ie) {

                    }
                }
            });
            post.get(pos).getCategoryId();
            // Each bind replaces the scroll listener, so one listener sees each scroll.
            mlist.clearOnScrollListeners();
            mlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Example: with 10 rows, 5 visible and the first visible at position 5, the
                    // sum is 10 and equals the total. preLast becomes 10 and page 1 is requested
                    // if the last page was full and no request is pending. Further scroll events
                    // at 10 are ignored until the total grows.
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItemCount = layoutManager.findFirstVisibleItemPosition();
                    // load the next page once the last item becomes visible
                    if ((visibleItemCount + pastVisibleItemCount) == totalItemCount) {
                        if (preLast != (visibleItemCount + pastVisibleItemCount)) {
                            preLast = (visibleItemCount + pastVisibleItemCount);
                            if (isPaginatedProducts && isStartWebservice) {
                                // page is incremented even when offline, so the alert's retry
                                // button asks for that next page.
                                page = page + 1;
                                if (NetworkUtil.isNetworkAvailable(ctx)) {
                                    isStartWebservice = false;
                                    getDemandPosts(page);
                                } else {
                                    showAlert(getResources().getString(R.string.alert_message_title));
                                }
                            }
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the adapter's own list, not from productItems.
            return post.size();
        }

        /**
         * Looks up each row's views once, when the row is created, so binding only fills them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, posted_date, category, location;
            public LinearLayout ll_location, llayout_cat;
            public CardView cardView;
            public RelativeLayout relativeLayout;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.tv_product_list_items_title);
                posted_date = (TextView) view.findViewById(R.id.tv_product_list_items_uploadeddate);
                category = (TextView) view.findViewById(R.id.tv_prduct_list_items_category);
                location = (TextView) view.findViewById(R.id.tv_list_location);
                ll_location = (LinearLayout) view.findViewById(R.id.layout_location);
                cardView = (CardView) view.findViewById(R.id.card_view_buy_item_main);
                llayout_cat = (LinearLayout) view.findViewById(R.id.llayout_cat);
            }
        }
    }

    /**
     * Shows a bottom dialog that cannot be cancelled. Retry re-runs getDemandPosts with the
     * current page, or shows this alert again while offline. Quit finishes the host activity.
     */
    void showAlert(String message) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(ctx)
                .content(message)
                .contentColor(getResources().getColor(R.color.text_color_faded))
                .positiveText(R.string.retry)
                .negativeText(R.string.quit)
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        if (NetworkUtil.isNetworkAvailable(ctx)) {
                            try {
                                getDemandPosts(page);
                            } catch (Exception e) {
                            }
                        } else {
                            showAlert(getResources().getString(R.string.alert_message_title));
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
        MaterialDialog dialog = builder.build();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // With bottom gravity, y is an offset of 2 up from the bottom edge.
        params.y = 2;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // show throws BadTokenException when the host window has gone, and then no dialog appears.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
    }

    /**
     * Resets paging so the next reply is handled as a first page. isStartWebservice is false until
     * that page is appended, which blocks scroll paging. The previous adapter stays on the
     * RecyclerView until setCategoryList replaces it or an empty reply hides the list.
     */
    public void saveSearchValues() {
        isPaginatedProducts = false;
        isFirst = true;
        count = 0;
        preLast = 0;
        adapter = null;
        isStartWebservice = false;
        productItems.clear();
        recyclerView.setVisibility(View.VISIBLE);
        tv_toast.setVisibility(View.GONE);
    }

    @Override
    public void setMenuVisibility(final boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        try {
            if (isVisibleToUser) {
                ctx = getContext();
                SharedPreferenceMethods.setDefaults("TYPE", "2", ctx);
                type = "2";
                HomeActivity.tabType = type;
            }
        } catch (Exception e) {

        }
    }
}
