/*
 * Shows a paged grid of posts fetched from a web service for the tab position saved in
 * preferences, with an optional search by product, location, district and local body.
 * onActivityCreated reads preferences, loads the category list once into a static list, resets the
 * paging state with saveSearchValues and asks for page 0 through getDemandPosts. Each response
 * goes to processJsonData, which turns rows into ProductParameters with productItemList and passes
 * them to setCategoryList, where the first page creates the nested adapter and later pages are
 * appended. The adapter's scroll listener requests the next page when the last row is on screen,
 * the previous page was full and the isStartWebservice flag is set. The search dialog from the
 * floating button fills its spinners from controller lookups, resets the paging state and starts
 * again from page 0.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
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

import oi.agricultural.adapters.CategorySpinnerModel;
import oi.agricultural.database.OrisysDBController;
import oi.agricultural.features.ProductViewDetails;
import oi.agricultural.interfaces.RequestQueueClass;
import oi.agricultural.interfaces.SharedPreferenceMethods;
import oi.agricultural.pojo.ProductParameters;
import oi.agricultural.utils.ImageLoaderClassGlide;
import oi.agricultural.utils.NetworkUtil;
import oi.agricultural.webservice.WebServiceConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragmentOne extends Fragment {

    /**
     * Key under which newInstance stores its message in the arguments bundle.
     */
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    public static ListView listview;
    /**
     * Static, so it outlives any one fragment and is shared by every instance; onActivityCreated
     * fills it only while it is empty, so it keeps the categories for the language in effect at
     * the first load.
     */
    public static ArrayList<CategorySpinnerModel> listCategory = new ArrayList<>();
    public TextView tv_toast;
    public Context ctx;
    /**
     * Static and shared by all instances; each onActivityCreated overwrites it from the TAB_POS
     * preference, and it reaches the request as the cropTypeId parameter through category.
     */
    public static String TAB_POS = "";
    RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    /**
     * Static running total of rows received since the last reset; onActivityCreated and
     * saveSearchValues set it to 0 and each non-empty page adds its row count, so two pages of 10
     * give 20.
     */
    private static int count;
    String category = "";
    ProgressDialog progress;
    OrisysDBController controller;
    ProductCategoryItemAdapter adapter;
    /**
     * Page number of the latest request: getDemandPosts stores its argument here, the scroll
     * listener adds one before asking for the next page, and the Retry button of showAlert asks
     * for this page again.
     */
    private int page = 0;
    /**
     * Static flag, true when the last appended page held at least paginationCount rows, so another
     * page may exist; the scroll listener asks for more only while it is true.
     */
    private static boolean isPaginatedProducts;
    /**
     * True until the first non-empty page creates the adapter; while true, an empty result hides
     * the grid and shows tv_toast, and setCategoryList builds a new adapter rather than appending.
     */
    private boolean isFirst = true;

    /**
     * Sent as the type parameter and compared with the json_value_one string in the adapter to
     * decide whether thumbnails are shown; it becomes "1" when the fragment's menu turns visible
     * or when the TYPE preference is not "0".
     */
    String type = "";
    String search_string = "";
    String userId = "";
    String imeiNumber = "";
    String check_value = "";
    String location = "";
    /**
     * Page size: sent as paginationcount and used as the threshold for isPaginatedProducts;
     * onActivityCreated sets it to 15, 20 or 10 by screen size.
     */
    int paginationCount = 0;
    int flag;

    /**
     * Gate for scroll-driven paging: the scroll listener clears it before each request and
     * setCategoryList sets it again once rows are added, so one scroll-started request runs at a
     * time; saveSearchValues clears it as well.
     */
    boolean isStartWebservice = true;

    /**
     * Value of lastItem the last time the scroll listener reached the end; a second end event at
     * the same item count is ignored, and saveSearchValues puts it back to 0.
     */
    int preLast = 0;

    /**
     * Result list of the latest productItemList call, replaced on every call.
     */
    ArrayList<ProductParameters> productList;
    /**
     * Every row shown since the last reset, in display order; it matches the adapter's list index
     * for index, so card clicks read crop and price fields from here by position.
     */
    ArrayList<ProductParameters> productItems;
    FloatingActionButton fab_add;
    EditText productInput;
    String productName;
    String postId;
    String appVersion = "", postListUrl;

    JSONObject jsonObject;
    JSONArray json;
    int catSize;

    String languageType;

    String locationName;
    EditText locationInput;
    AppCompatSpinner sp_sort_district, sp_sort_localbody;

    /**
     * Filter values for the search dialog: distId, localBodyId and locBodTypeId are sent as
     * district, localbody and localbodytype and stay "" when nothing is chosen, while the name
     * fields hold the spinner labels currently selected.
     */
    String distId = "", district = "", userDistrictName = "", localBodyType = "", localBody = "", localBodyId = "", locBodTypeId = "", userLocalBodyType = "", userLocBody = "";

    /**
     * Rows returned by the controller lookups; each map is read by keys such as districtName,
     * localBodyName or id.
     */
    ArrayList<HashMap<String, String>> districtHashmap = new ArrayList<>();
    ArrayList<HashMap<String, String>> localBodyTypeHashmap = new ArrayList<>();
    ArrayList<HashMap<String, String>> localBodyHashmap = new ArrayList<>();
    /**
     * Labels shown by the spinners, rebuilt from scratch by the addItems methods.
     */
    ArrayList<String> arrayDistrict = new ArrayList<>();
    ArrayList<String> arrayLocalBody = new ArrayList<>();
    ArrayList<String> arrayLocalBodyType = new ArrayList<>();

    String fontRoboto;
    String fontChandrika;
    Typeface tf_Chandrika, tf_Roboto;

    /**
     * Builds the fragment with a one-entry arguments bundle holding the message under
     * EXTRA_MESSAGE.
     */
    public static final CategoryFragmentOne newInstance(String message) {

        CategoryFragmentOne f = new CategoryFragmentOne();
        Bundle bdl = new Bundle(1);
        bdl.putString(EXTRA_MESSAGE, message);
        f.setArguments(bdl);
        return f;
    }

    // Re-attach the fragment to rebuild its view
    public void call() {
        if (getFragmentManager() == null) {
            if (isAdded()) {

            }
            ((AppCompatActivity) getActivity()).getSupportFragmentManager();
        }
        // Detaching and attaching this fragment in one transaction tears down its view and builds
        // it again, so onCreateView and onActivityCreated run once more and the list reloads from
        // page 0.
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Without a host activity there is nothing to inflate into, so no view is returned.
        FragmentActivity activity;
        try {
            activity = getActivity();
        } catch (Exception e) {
            return null;
        }

        if (activity == null)
            return null;
        // ctx is captured here and used by the later methods and callbacks instead of calling
        // getContext each time.
        ctx = getContext();
        SharedPreferenceMethods.setBoolean("FROM_SPLASH", false, ctx);
        View rootView = inflater.inflate(R.layout.fragment_sell, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.card_recycler_view);
        // Item changes do not alter the RecyclerView's own size, which lets it skip relayout of
        // itself when the adapter changes.
        recyclerView.setHasFixedSize(true);

        // Dynamic gridcolumn for tablet
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            layoutManager = new GridLayoutManager(getActivity(), 2);

        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            layoutManager = new GridLayoutManager(getActivity(), 3);

        } else {
            layoutManager = new GridLayoutManager(getActivity(), 2);
        }

        // Column count follows screen size: large screens and normal or small ones get 2 columns,
        // extra-large screens get 3. The same layoutManager is read by the adapter's scroll
        // listener to find the visible rows.
        recyclerView.setLayoutManager(layoutManager);
        tv_toast = (TextView) rootView.findViewById(R.id.textView_categories);
        fab_add = (FloatingActionButton) rootView.findViewById(R.id.fab_add);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        fab_add.setVisibility(View.VISIBLE);

        getArguments();
        // The tab position is taken from shared preferences rather than from the arguments bundle.
        TAB_POS = SharedPreferenceMethods.getDefaults("TAB_POS", ctx);

        // userId stays "" when no USER_ID preference exists, so the request then sends an empty
        // userid.
        if (SharedPreferenceMethods.getDefaults("USER_ID", ctx) != null) {
            userId = SharedPreferenceMethods.getDefaults("USER_ID", ctx);
        }
        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 1;
                initiatePopupWindow();
            }
        });
        fontRoboto = "Roboto.ttf";
        fontChandrika = "Chandrika.TTF";
        // Both typefaces are loaded from the app's assets; tf_Roboto is applied to the titles,
        // quantities and ratings in the adapter.
        tf_Roboto = Typeface.createFromAsset(getResources().getAssets(), fontRoboto);
        tf_Chandrika = Typeface.createFromAsset(getResources().getAssets(), fontChandrika);

        count = 0;
        // appVersion is sent as app_version with every request.
        appVersion = getResources().getString(R.string.text_version_name);
        postListUrl = WebServiceConstants.SUPPLYDEMAND_LIST_URL;

        languageType = SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE", ctx);
        // The controller gets the application context rather than the activity.
        controller = new OrisysDBController(ctx.getApplicationContext());

        productItems = new ArrayList<>();
        // Must run after productItems is created, because it clears that list, and after
        // onCreateView, because it touches recyclerView and tv_toast.
        saveSearchValues();

        // To avoid loading categories again
        if (listCategory.size() == 0) {
            // Because listCategory is static, only the first instance to reach this point queries
            // the controller; later instances, even after a language change, keep the earlier
            // categories.
            listCategory.addAll(controller.getSupplyCategories(languageType));
        }

        // Concatenation turns TAB_POS into text; a null preference value would become the four
        // letters null, which would then be sent as cropTypeId.
        category = TAB_POS + "";

        // Any TYPE value other than "0" sets type to "1"; with "0", type keeps its earlier value,
        // which is "" on a new instance.
        if (!(SharedPreferenceMethods.getDefaults("TYPE", ctx).equals("0"))) {
            type = "1";
        }

        // distId is taken from the saved DISTRICT only when it is non-empty, so the district
        // filter starts at the user's saved district.
        if (SharedPreferenceMethods.getDefaults("DISTRICT", ctx) != null && !SharedPreferenceMethods.getDefaults("DISTRICT", ctx).equals("")) {
            distId = SharedPreferenceMethods.getDefaults("DISTRICT", ctx);
        }

        imeiNumber = SharedPreferenceMethods.getDefaults("DEVICE_IMEI", ctx);
        check_value = SharedPreferenceMethods.getDefaults("CHECK_VALUE", ctx);

        // Page size follows the screen: 15 rows on large screens, 20 on extra-large and 10
        // otherwise, for example 5 full rows of a 2-column grid on a phone.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            paginationCount = 15;
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            paginationCount = 20;

        } else {
            paginationCount = 10;
        }

        // Page 0 is requested only when a network is available; otherwise the alert offers Retry,
        // which calls getDemandPosts with page, still 0 here.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            getDemandPosts(0);
        } else {
            showAlert(getResources().getString(R.string.alert_message_title));
        }
    }

    // Search Button Functionalities
    @SuppressLint("InflateParams")
    public void initiatePopupWindow() {
        // The popup_search layout becomes the dialog's custom view, and the fields and spinners
        // below are looked up inside it.
        View contentView = setLayoutParams();
        // Materialdialog for search
        MaterialDialog dialog = new MaterialDialog.Builder(ctx).title(R.string.text_search_product).titleColor(ContextCompat.getColor(ctx, R.color.text_color_extra_faded)).customView(contentView, true).positiveText(R.string.submit).negativeText(android.R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog materialDialog) {
                // Submit checks the network again, so a search made offline shows the retry alert
                // instead of sending a request.
                if (NetworkUtil.isNetworkAvailable(ctx)) {
                    requestSearchProduct();
                } else {
                    showAlert(getResources().getString(R.string.alert_message_title));
                }
            }

            @Override
            public void onNegative(MaterialDialog materialDialog) {
            }
        }).build();

        // Submit is disabled right after the dialog is shown and enabled by the first text change
        // in either field.
        final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        productInput = (EditText) dialog.getCustomView().findViewById(R.id.et_product_name);
        locationInput = (EditText) dialog.getCustomView().findViewById(R.id.et_location_name);

        sp_sort_district = (AppCompatSpinner) dialog.getCustomView().findViewById(R.id.sp_sort_district);
        sp_sort_localbody = (AppCompatSpinner) dialog.getCustomView().findViewById(R.id.sp_sort_localbody);
        // The district spinner is filled first; its selection listener clears localBodyId and
        // refills the local body spinner each time a district is picked.
        addItemsOnDistrictSpinner();
        addItemsOnLocBodySpinner();
        // The new dialog's text fields are empty, so the text it sends starts empty too.
        productName = "";
        locationName = "";
        productInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any change enables Submit, even one that empties the field, so an empty product
                // name can still be submitted and is sent as an empty search_string.
                positiveAction.setEnabled(true);
                // Values are trimmed, so typing "  rice " searches for "rice".
                productName = charSequence.toString().trim();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable charSequence) {
            }
        });
        locationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                positiveAction.setEnabled(true);
                locationName = charSequence.toString().trim();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable charSequence) {
            }
        });

        // A widget color of 0 from the theme falls back to colorAccent for the tint of both
        // fields.
        int color = ThemeSingleton.get().widgetColor;
        // View is used to change EditText Color
        MDTintHelper.setTint(productInput, color == 0 ? getResources().getColor(R.color.colorAccent) : color);
        MDTintHelper.setTint(locationInput, color == 0 ? getResources().getColor(R.color.colorAccent) : color);
        dialog.show();
        positiveAction.setEnabled(false); // disabled by default
    }

    public void addItemsOnDistrictSpinner() {
        districtHashmap.clear();
        arrayDistrict.clear();

        // Label order: the saved district first, so the spinner starts on it, then the hint for
        // the current language, then every other district. With distId pointing at A and districts
        // A, B, C the list is A, hint, B, C; with no distId it is hint, A, B, C.
        if (distId != null && !distId.equals("")) {
            arrayDistrict.add(controller.getDistrictName(distId, languageType).get(0).get("districtName"));
            userDistrictName = controller.getDistrictName(distId, languageType).get(0).get("districtName");
        }

        // A language other than the two checked adds no hint, and the selection listener then
        // treats every pick as no district.
        if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
            arrayDistrict.add(getResources().getString(R.string.district_spinner_text_not_mand));
        } else if (languageType.equals(getResources().getString(R.string.language_english))) {
            arrayDistrict.add(getResources().getString(R.string.district_spinner_text_eng_not_mand));
        }

        // Any lookup failure is printed and the spinner keeps the labels collected so far.
        try {
            districtHashmap = controller.getDistrict(languageType);
            for (int i = 0; i < districtHashmap.size(); i++) {

                if (distId != null && !distId.equals("")) {
                    // The saved district's name is looked up again for each row and compared with
                    // it, so that name is not listed twice.
                    if (!controller.getDistrictName(distId, languageType).get(0).get("districtName").equals((districtHashmap.get(i).get("districtName")))) {
                        arrayDistrict.add(districtHashmap.get(i).get("districtName"));
                    }
                } else
                    arrayDistrict.add(districtHashmap.get(i).get("districtName"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayAdapter<String> dataAdapter_klocation = new ArrayAdapter<String>(ctx, R.layout.spinner_item, arrayDistrict);
        sp_sort_district.setAdapter(dataAdapter_klocation);

        sp_sort_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                district = parent.getItemAtPosition(position).toString();

                // A real district, anything but the hint of the current language, is turned back
                // into an id by name and locBodTypeId is set to "4", which together let
                // addItemsOnLocBodySpinner load local bodies; picking the hint clears distId.
                if ((languageType.equals(getResources().getString(R.string.language_malayalam)) && !district.equals(getResources().getString(R.string.district_spinner_text_not_mand))) ||
                        (languageType.equals(getResources().getString(R.string.language_english)) && !district.equals(getResources().getString(R.string.district_spinner_text_eng_not_mand)))) {
                    ArrayList<HashMap<String, String>> distHashmap = controller.getdistrictId(district);
                    distId = distHashmap.get(0).get("id");
                    locBodTypeId = "4";
                } else {
                    distId = "";
                }
                // Clearing localBodyId before the refill keeps a local body of the previous
                // district from being pinned first in the new list or sent with the request.
                localBodyId = "";
                arrayLocalBody.clear();
                addItemsOnLocBodySpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
    }

    /**
     * Never called. It would install its adapter and listener on
     * sp_sort_localbody, the same spinner the local body list uses.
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
            localBodyTypeHashmap = controller.getlocalBodyTypeName(languageType);
            for (int i = 0; i < localBodyTypeHashmap.size(); i++) {

                if (locBodTypeId != null && !locBodTypeId.equals("")) {
                    if (!controller.getLocalBodyTypeName(locBodTypeId, languageType).get(0).get("localBodyTypeName").equals((localBodyTypeHashmap.get(i).get("localBodyTypeName")))) {
                        arrayLocalBodyType.add(localBodyTypeHashmap.get(i).get("localBodyTypeName"));
                    }
                } else {
                    arrayLocalBodyType.add(localBodyTypeHashmap.get(i).get("localBodyTypeName"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayAdapter<String> dataAdapter_klocationBodyType = new ArrayAdapter<String>(ctx, R.layout.spinner_item, arrayLocalBodyType);
        sp_sort_localbody.setAdapter(dataAdapter_klocationBodyType);

        sp_sort_localbody.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                localBodyType = parent.getItemAtPosition(position).toString();

                if ((languageType.equals(getResources().getString(R.string.language_malayalam)) && !localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text))) ||
                        (languageType.equals(getResources().getString(R.string.language_english)) && !localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text_eng)))) {
                    ArrayList<HashMap<String, String>> locBodTypeHashmap = controller.getLocalBodyTypeId(localBodyType);
                    locBodTypeId = locBodTypeHashmap.get(0).get("id");
                } else {
                    localBodyId = "";
                    locBodTypeId = "";
                }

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

    public void addItemsOnLocBodySpinner() {
        // Labels are built in the same order as the district list: the chosen local body, then the
        // hint, then the rest.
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

        // Local bodies are loaded only when both a district id and a type id are set and neither
        // district nor localBodyType is the mandatory hint text; otherwise only the hint and any
        // chosen body are shown. After picking district B, distId is B's id, locBodTypeId is "4"
        // and localBodyType is still "", so B's list loads.
        if (distId != null && !distId.equals("") && locBodTypeId != null && !locBodTypeId.equals("")) {
            if (((languageType.equals(getResources().getString(R.string.language_malayalam)) && !district.equals(getResources().getString(R.string.district_spinner_text))) || (languageType.equals(getResources().getString(R.string.language_english))
                    && !district.equals(getResources().getString(R.string.district_spinner_text_eng)))) && ((languageType.equals(getResources().getString(R.string.language_malayalam)) && !localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text))) || (languageType.equals(getResources().getString(R.string.language_english))
                    && !localBodyType.equals(getResources().getString(R.string.locbody_type_spinner_text_eng))))) {

                try {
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
        ArrayAdapter<String> dataAdapter_klocationBody = new ArrayAdapter<String>(ctx, R.layout.spinner_item, arrayLocalBody);
        sp_sort_localbody.setAdapter(dataAdapter_klocationBody);

        sp_sort_localbody.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                localBody = parent.getItemAtPosition(position).toString();
                // A real local body is mapped to its id by name within locBodTypeId; the hint, or
                // an unrecognised language, clears localBodyId.
                if ((languageType.equals(getResources().getString(R.string.language_malayalam)) && !localBody.equals(getResources().getString(R.string.locbody_spinner_text_not_mand))) ||
                        (languageType.equals(getResources().getString(R.string.language_english)) && !localBody.equals(getResources().getString(R.string.locbody_spinner_text_eng_not_mand)))) {
                    ArrayList<HashMap<String, String>> locHashmap = controller.getLocalBodyId(localBody, locBodTypeId);
                    localBodyId = locHashmap.get(0).get("id");
                } else {
                    localBodyId = "";
                }
                if (userLocBody != null && !userLocBody.equals(localBody)) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
    }

    public View setLayoutParams() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, since the dialog supplies the container.
        View layout = layoutInflater.inflate(R.layout.popup_search, null);

        // WRAP_CONTENT is -2, and a minimum size of -2 is the same as 0, since a view's minimum
        // size cannot be negative.
        layout.setMinimumWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return layout;

    }

    // Request product from website

    public void requestSearchProduct() {

        try {
            // Calling equals(null) on a null field throws NullPointerException, which the catch
            // turns into an empty string. A non-null value is never equal to null, so this sets ""
            // only when the field is still null.
            if (productName.equals(null)) {
                productName = "";
            }

        } catch (NullPointerException npe) {
            productName = "";
        }
        try {
            if (locationName.equals(null)) {
                locationName = "";
            }
        } catch (NullPointerException npe) {
            locationName = "";
        }

        // The dialog text becomes the search_string and location parameters; saveSearchValues then
        // resets paging and isFirst, so the results replace the current list instead of being
        // appended.
        search_string = productName;
        location = locationName;
        saveSearchValues();

        if (NetworkUtil.isNetworkAvailable(ctx)) {
            getDemandPosts(0);
        } else {
            showAlert(getResources().getString(R.string.alert_message_title));
        }
    }

    public void getDemandPosts(int pg) {
        // The page is stored first so showAlert's Retry can ask for the same page after a failure.
        page = pg;

        // Showing the dialog can throw when the context can no longer host a window. The failure
        // is ignored and the request still goes out. progress then keeps any earlier dialog, or
        // stays null: the callbacks' catch blocks and error listener allow for that.
        try {
            progress = ProgressDialog.show(ctx, "", "Loading...");
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setIndeterminate(true);
            progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.custom_progress_background));
        } catch (Exception e) {
        }

        // Volley posts the form fields from getParams to postListUrl and runs the listener on the
        // main thread with the body as text.
        StringRequest post_request = new StringRequest(Request.Method.POST, postListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (progress.isShowing())
                        progress.dismiss();

                    // The network is checked again on success; without one the retry alert is
                    // shown instead of the rows.
                    if (NetworkUtil.isNetworkAvailable(ctx)) {
                        JSONArray response_array;
                        try {
                            // The body must be a JSON array; anything else lands in the
                            // JSONException branch and shows a toast.
                            response_array = new JSONArray(response);
                            catSize = response_array.length();
                            // An empty array changes the screen only while isFirst is true: grid
                            // hidden, tv_toast shown. On a later page nothing is added and
                            // isStartWebservice stays false, so scrolling asks for no further
                            // pages until the next reset.
                            if (response_array.length() != 0) {
                                processJsonData(response_array, response);
                            } else {
                                if (isFirst) {
                                    recyclerView.setAdapter(null);
                                    recyclerView.setVisibility(View.GONE);
                                    tv_toast.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException j) {
                            Toast.makeText(ctx, "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(ctx, "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progress.isShowing())
                            progress.dismiss();
                        showAlert(getResources().getString(R.string.alert_message_title));
                    }
                } catch (NullPointerException ex) {
                    if (progress != null && progress.isShowing())
                        progress.dismiss();
                    ex.printStackTrace();
                } catch (Exception ex) {
                    if (progress != null && progress.isShowing())
                        progress.dismiss();
                    ex.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (progress != null && progress.isShowing())
                        progress.dismiss();
                } catch (IllegalArgumentException ie) {
                }

                Activity activity = getActivity();
                // The alert is shown only while the fragment is attached.
                if (activity != null && isAdded()) {
                    showAlert("Something went wrong. Please try again");
                }

            }
        }) {
            // Volley calls this when it builds the request body. pg is this call's argument, so a
            // retried page sends the same number; page 2 with paginationCount 10 sends page=2 and
            // paginationcount=10. category is always empty and the tab goes in cropTypeId.
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", type);
                params.put("category", "");
                params.put("cropTypeId", category);
                params.put("search_string", search_string);
                params.put("paginationcount", Integer.toString(paginationCount));
                params.put("page", Integer.toString(pg));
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

        // Timeout of 360000 ms, six minutes per attempt, with Volley's default retry count and
        // backoff multiplier.
        post_request.setRetryPolicy(new DefaultRetryPolicy(
                360000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request joins the shared queue from RequestQueueClass.getInstance and is sent
        // asynchronously, so this method returns at once.
        RequestQueueClass.getInstance(ctx).addToRequestQueue(post_request);
    }

    public void processJsonData(JSONArray products, String productString) {
        try {
            // The first row decides the case: an empty id means no results, an id equal to the
            // first shown row means a repeat of what is shown, and anything else is parsed and
            // appended.
            jsonObject = products.getJSONObject(0);
            postId = jsonObject.getString("id");
            // An empty id is handled like an empty array: on the first page the grid is hidden and
            // tv_toast shown.
            if (postId.equals("")) {
                if (progress.isShowing())
                    progress.dismiss();
                if (isFirst) {
                    recyclerView.setAdapter(null);
                    recyclerView.setVisibility(View.GONE);
                    tv_toast.setVisibility(View.VISIBLE);
                }
            } else if (!productItems.isEmpty()) {
                // productItems.get(0) holds the post id of the first shown row, since
                // productItemList stores the id field with setCategoryId. If page 0 began with id
                // 17 and a response also begins with 17, it is dropped and isStartWebservice stays
                // false.
                if (postId.equals(productItems.get(0).getCategoryId())) {
                    if (progress.isShowing())
                        progress.dismiss();
                } else {
                    ArrayList<ProductParameters> product_list = new ArrayList<>();
                    // The whole response string is parsed again by productItemList rather than
                    // reusing products.
                    product_list.addAll(productItemList(productString));

                    if (product_list.size() > 0) {
                        // count grows by the rows added, only for a non-empty page.
                        count = count + product_list.size();
                        setCategoryList(product_list);
                    }

                    // A full page suggests more rows: with paginationCount 10, 10 rows set the
                    // flag and 7 clear it, which ends scroll paging.
                    if (product_list.size() >= paginationCount)
                        isPaginatedProducts = true;
                    else
                        isPaginatedProducts = false;

                    if (progress.isShowing())
                        progress.dismiss();
                }
            } else {

                // With nothing shown yet, the page is parsed and shown without the repeat check.
                ArrayList<ProductParameters> product_list = new ArrayList<>();
                product_list.addAll(productItemList(productString));

                if (product_list.size() > 0) {
                    count = count + product_list.size();
                    setCategoryList(product_list);
                }

                if (product_list.size() >= paginationCount)
                    isPaginatedProducts = true;
                else
                    isPaginatedProducts = false;

                if (progress.isShowing())
                    progress.dismiss();
            }

        } catch (JSONException e) {
            // A first element that is not an object or lacks id is printed and the response is
            // ignored.
            e.printStackTrace();
        }

    }

    //Product list
    public ArrayList<ProductParameters> productItemList(String result) {
        // A fresh list is created on each call and returned.
        productList = new ArrayList<>();
        try {
            JSONArray json = new JSONArray(result);
            if (json.length() > 0) {
                if (!productList.isEmpty()) {
                    productList.clear();
                }
                // Each key is read with getString or getJSONArray, which throw JSONException when
                // the key is missing; the catch then returns the rows parsed before the failing
                // one. With 10 rows and the row at index 3 lacking rate, rows 0 to 2 are returned.
                for (int i = 0; i < json.length(); i++) {
                    ProductParameters product = new ProductParameters();
                    product.setType(json.getJSONObject(i).getString("type"));
                    // The post's own id goes into the categoryId field; processJsonData compares
                    // it and the card click saves it as PRODUCT_ID.
                    product.setCategoryId(json.getJSONObject(i).getString("id"));
                    product.setUserId(json.getJSONObject(i).getString("userId"));
                    product.setuserName(json.getJSONObject(i).getString("user_name"));
                    product.setAddress(json.getJSONObject(i).getString("address"));
                    product.setMobile(json.getJSONObject(i).getString("phone"));
                    product.setLandline(json.getJSONObject(i).getString("landline"));
                    product.setProductCategory(json.getJSONObject(i).getString("category"));
                    product.setTitle(json.getJSONObject(i).getString("title"));
                    product.setDescription(json.getJSONObject(i).getString("description"));
                    product.setQuantity(json.getJSONObject(i).getString("quantity"));
                    product.setUnit(json.getJSONObject(i).getString("quantityUnit"));
                    product.setPosted_date(json.getJSONObject(i).getString("posted_date"));
                    product.setPrice(json.getJSONObject(i).getString("price_range"));
                    product.setImage_url(json.getJSONObject(i).getString("image_url"));
                    product.setLocation(json.getJSONObject(i).getString("location"));
                    product.setSellerMobile(json.getJSONObject(i).getString("labourMobile"));
                    product.setAverageRating(json.getJSONObject(i).getString("rate"));
                    product.setFeedbackCount(json.getJSONObject(i).getString("feedback_count"));
                    product.setUserFeedback(json.getJSONObject(i).getString("feedback"));
                    product.setUserRating(json.getJSONObject(i).getString("feedback_rate"));
                    product.setRatingDate(json.getJSONObject(i).getString("feedback_createdat"));
                    product.setRatedUserCount(json.getJSONObject(i).getString("rated_user_count"));
                    product.setShareUrl(json.getJSONObject(i).getString("shareurl"));
                    product.setAvailableFrom(json.getJSONObject(i).getString("available_from"));
                    product.setAvailableTo(json.getJSONObject(i).getString("available_to"));
                    product.setDistrict(json.getJSONObject(i).getString("district"));
                    product.setDistrictId(json.getJSONObject(i).getString("districtid"));
                    // The media lists stay JSONArrays; the card click flattens them into string
                    // sets.
                    product.setImageArray(json.getJSONObject(i).getJSONArray("image"));
                    product.setVideoArray(json.getJSONObject(i).getJSONArray("video"));
                    product.setAudioArray(json.getJSONObject(i).getJSONArray("audio"));
                    product.setDocumentArray(json.getJSONObject(i).getJSONArray("document"));
                    product.setCropTypeId(json.getJSONObject(i).getString("cropTypeId"));
                    product.setCropType(json.getJSONObject(i).getString("cropType"));
                    product.setCropNameId(json.getJSONObject(i).getString("cropId"));
                    product.setCropName(json.getJSONObject(i).getString("cropName"));
                    product.setCropVarietyId(json.getJSONObject(i).getString("cropVarietyId"));
                    product.setCropVariety(json.getJSONObject(i).getString("cropVarietyName"));
                    product.setMinPrice(json.getJSONObject(i).getString("min_price"));
                    product.setMaxPrice(json.getJSONObject(i).getString("max_price"));
                    productList.add(product);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException ne) {
        }

        return productList;
    }

    // Fill products in list
    public void setCategoryList(ArrayList<ProductParameters> product_list) {
        // The first page makes an adapter whose backing list is product_list itself, while
        // productItems gets its own copy of the rows; later pages are added to both, so they keep
        // the same order.
        if (isFirst) {
            isFirst = false;
            adapter = new ProductCategoryItemAdapter(ctx, recyclerView, product_list);
            productItems.addAll(product_list);
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
        } else {
            productItems.addAll(product_list);
            // setList appends and notifies, so the list grows page by page.
            adapter.setList(product_list);
            adapter.notifyDataSetChanged();
        }

        // Any PRODUCT_ID left from an earlier card click is removed once rows are added.
        SharedPreferenceMethods.removeDefaults("PRODUCT_ID", ctx);
        // Reopens scroll paging now that the page has been added.
        isStartWebservice = true;
    }

    void showAlert(String message) {
        // The alert cannot be dismissed by back or an outside touch; Retry asks for the stored
        // page again and Quit finishes the host activity.
        MaterialDialog dialog = new MaterialDialog.Builder(ctx).content(message).contentColor(getResources().getColor(R.color.text_color_faded)).positiveText(R.string.retry).negativeText(R.string.quit).cancelable(false).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog materialDialog) {
                materialDialog.dismiss();
                // If still offline, Retry opens a fresh alert, so the user stays in this loop
                // until the network returns or Quit is pressed.
                if (NetworkUtil.isNetworkAvailable(ctx)) {
                    try {
                        getDemandPosts(page);

                    } catch (Exception ex) {

                    }
                } else {
                    showAlert(getResources().getString(R.string.alert_message_title));
                }
            }

            @Override
            public void onNegative(MaterialDialog materialDialog) {
                materialDialog.dismiss();
                getActivity().finish();
            }
        }).build();

        // The window is placed at the bottom edge with a y offset of 2.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.y = 2;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // A BadTokenException, raised when the activity window is gone, is ignored, so the alert
        // is then not shown.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
    }

    /**
     * Resets paging to the state of a fresh list: nothing shown, the next non-empty page treated
     * as first, scroll paging off, and the grid visible instead of the empty text.
     */
    public void saveSearchValues() {
        isPaginatedProducts = false;
        isFirst = true;
        count = 0;
        preLast = 0;
        // With adapter null and isFirst true, the next non-empty page builds a new adapter.
        adapter = null;
        isStartWebservice = false;
        productItems.clear();
        recyclerView.setVisibility(View.VISIBLE);
        tv_toast.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing is cancelled so it is not left on screen after the fragment is
        // destroyed.
        if (progress != null && progress.isShowing()) {
            progress.cancel();
        }
    }

    /**
     * Inner class, so it reads the fragment's typefaces, type, layoutManager and paging fields
     * directly.
     */
    public class ProductCategoryItemAdapter extends RecyclerView.Adapter<ProductCategoryItemAdapter.ViewHolder> {
        private Context context;
        private ArrayList<ProductParameters> post;
        private AppCompatActivity activity;
        private ImageLoaderClassGlide imageLoaderGlide;
        private RecyclerView mlist;

        public ProductCategoryItemAdapter(Context ctx, RecyclerView list, ArrayList<ProductParameters> Post) {
            context = ctx;
            post = Post;
            // The context must be an AppCompatActivity; any other context makes this cast throw
            // ClassCastException.
            activity = ((AppCompatActivity) ctx);
            mlist = list;
            imageLoaderGlide = new ImageLoaderClassGlide(CategoryFragmentOne.this.ctx);
        }

        /**
         * Adds the given rows to the end of the backing list, copying them in rather than keeping
         * the caller's list.
         */
        public void setList(ArrayList<ProductParameters> Post) {
            post.addAll(Post);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_items_sell, parent, false);
            return new ViewHolder(itemLayoutView); // view holder for layout
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int pos) {
            holder.title.setTypeface(tf_Roboto);
            holder.quantity.setTypeface(tf_Roboto);
            holder.rating.setTypeface(tf_Roboto);

            // Thumbnails appear only when type equals the json_value_one string; the first image's
            // img value is loaded, or "" when the post has no images, and any error leaves the
            // view as it is.
            if (type.equals(getResources().getString(R.string.json_value_one))) {
                try {
                    if (post.get(pos).getImageArray().length() != 0) {
                        imageLoaderGlide.DisplayImage(post.get(pos).getImageArray().getJSONObject(0).getString("img"), activity, holder.thumb_image);

                    } else {
                        imageLoaderGlide.DisplayImage("", activity, holder.thumb_image);
                    }
                } catch (Exception e) {

                }

            } else {
                holder.thumb_image.setVisibility(View.GONE);
            }

            holder.title.setText((post.get(pos).getTitle()));
            holder.title.setTypeface(tf_Roboto);

            // A quantity of "0" shows as blank; otherwise quantity and unit are joined, for
            // example "25 kg".
            if (post.get(pos).getQuantity().equalsIgnoreCase("0")) {
                holder.quantity.setText("");
            } else {
                holder.quantity.setText(post.get(pos).getQuantity() + " " + post.get(pos).getUnit());
            }
            holder.quantity.setTypeface(null, Typeface.BOLD);
            holder.rating.setText(post.get(pos).getAverageRating());

            // The click hands the post to ProductViewDetails through shared preference keys, all
            // written before the activity is started.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent navIntent = new Intent(ctx.getApplicationContext(), ProductViewDetails.class);
                        SharedPreferenceMethods.setBoolean("FROM_NOTIFICATION", false, ctx);
                        SharedPreferenceMethods.setDefaults("JSON_USER_ID", post.get(pos).getUserId(), ctx);
                        SharedPreferenceMethods.setDefaults("TITLE", post.get(pos).getTitle(), ctx);
                        SharedPreferenceMethods.setDefaults("PRODUCT_CATEGORY", post.get(pos).getProductCategory(), ctx);
                        SharedPreferenceMethods.setDefaults("DESCRIPTION", post.get(pos).getDescription(), ctx);
                        SharedPreferenceMethods.setDefaults("QUANTITY", post.get(pos).getQuantity(), ctx);
                        SharedPreferenceMethods.setDefaults("IMAGE_URL", post.get(pos).getImage_url(), ctx);
                        SharedPreferenceMethods.setDefaults("LABOUR_LOCATION", post.get(pos).getLocation(), ctx);
                        SharedPreferenceMethods.setDefaults("LABOUR_MOBILE", post.get(pos).getMobile(), ctx);
                        SharedPreferenceMethods.setDefaults("POSTED_DATE", post.get(pos).getPosted_date(), ctx);
                        SharedPreferenceMethods.setDefaults("CATEGORY_UNIT", post.get(pos).getUnit(), ctx);
                        SharedPreferenceMethods.setDefaults("PRICE_RANGE", post.get(pos).getPrice(), ctx);
                        SharedPreferenceMethods.setDefaults("SELLER_NAME", post.get(pos).getUserName(), ctx);
                        SharedPreferenceMethods.setDefaults("SELLER_ADDRESS", post.get(pos).getAddress(), ctx);
                        SharedPreferenceMethods.setDefaults("PRODUCT_ID_SELETED", post.get(pos).getCategoryId(), ctx);
                        SharedPreferenceMethods.setDefaults("SELLER_MOBILE", post.get(pos).getMobile(), ctx);
                        SharedPreferenceMethods.setDefaults("SELLER_LANDLINE", post.get(pos).getLandline(), ctx);
                        SharedPreferenceMethods.setDefaults("USER_FEEDBACK", post.get(pos).getUserFeedback(), ctx);

                        //JSONArray -> ArrayList conversion
                        JSONArray imageArray = post.get(pos).getImageArray();
                        // img values are collected in array order; the LinkedHashSet stored below
                        // keeps that order and drops repeated names.
                        ArrayList<String> imageList = new ArrayList<>();
                        for (int i = 0; i < imageArray.length(); i++) {
                            try {
                                imageList.add(imageArray.getJSONObject(i).getString("img"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Image names are also joined with ### between them, so a.jpg and b.jpg
                        // give "a.jpg###b.jpg"; with no images getJSONObject(0) throws and
                        // ImageSplit is stored as "".
                        String myStrImages = "";
                        try {
                            myStrImages = imageArray.getJSONObject(0).getString("img");

                            for (int i = 1; i < imageArray.length(); i++) {
                                myStrImages += "###";
                                myStrImages += imageArray.getJSONObject(i).getString("img");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //To pass as sharedpreference
                        SharedPreferenceMethods.setHashSet("ImageHashSet", new LinkedHashSet<String>(imageList), ctx);
                        SharedPreferenceMethods.setDefaults("ImageSplit", myStrImages, ctx);

                        JSONArray videoArray = post.get(pos).getVideoArray();
                        ArrayList<String> videoList = new ArrayList<>();
                        for (int i = 0; i < videoArray.length(); i++) {
                            try {
                                videoList.add(videoArray.getJSONObject(i).getString("vid"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        SharedPreferenceMethods.setHashSet("VideoHashSet", new LinkedHashSet<String>(videoList), ctx);

                        JSONArray audioArray = post.get(pos).getAudioArray();
                        ArrayList<String> audioList = new ArrayList<>();
                        for (int i = 0; i < audioArray.length(); i++) {
                            try {
                                audioList.add(audioArray.getJSONObject(i).getString("aud"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        SharedPreferenceMethods.setHashSet("AudioHashSet", new LinkedHashSet<String>(audioList), ctx);

                        JSONArray documentArray = post.get(pos).getDocumentArray();
                        ArrayList<String> documentList = new ArrayList<>();
                        for (int i = 0; i < documentArray.length(); i++) {
                            try {
                                documentList.add(documentArray.getJSONObject(i).getString("doc"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        SharedPreferenceMethods.setHashSet("DocHashSet", new LinkedHashSet<String>(documentList), ctx);

                        // When this post's id equals the stored RATED_POST, the SUBMIT_ rating
                        // values saved under those keys are used instead of the ones from the
                        // list.
                        if (SharedPreferenceMethods.getDefaults("RATED_POST", ctx) != null && !SharedPreferenceMethods.getDefaults("RATED_POST", ctx).equals("") &&
                                post.get(pos).getCategoryId().equals(SharedPreferenceMethods.getDefaults("RATED_POST", ctx))) {
                            SharedPreferenceMethods.setDefaults("FEEDBACK_COUNT", SharedPreferenceMethods.getDefaults("SUBMIT_FEEDBACK_COUNT", ctx), ctx);
                            SharedPreferenceMethods.setDefaults("USER_RATING", SharedPreferenceMethods.getDefaults("SUBMIT_USER_RATING", ctx), ctx);
                            SharedPreferenceMethods.setDefaults("AVERAGE_RATING", SharedPreferenceMethods.getDefaults("SUBMIT_AVERAGE_RATING", ctx), ctx);
                            SharedPreferenceMethods.setDefaults("RATED_USER_COUNT", SharedPreferenceMethods.getDefaults("SUBMIT_RATED_USER_COUNT", ctx), ctx);

                        } else {
                            SharedPreferenceMethods.setDefaults("FEEDBACK_COUNT", post.get(pos).getFeedbackCount(), ctx);
                            SharedPreferenceMethods.setDefaults("USER_RATING", post.get(pos).getUserRating(), ctx);
                            SharedPreferenceMethods.setDefaults("AVERAGE_RATING", post.get(pos).getAverageRating(), ctx);
                            SharedPreferenceMethods.setDefaults("RATED_USER_COUNT", post.get(pos).getRatedUserCount(), ctx);
                        }

                        SharedPreferenceMethods.setDefaults("PRODUCT_ID", post.get(pos).getCategoryId(), ctx);
                        SharedPreferenceMethods.setDefaults("SHARE_URL", post.get(pos).getShareUrl(), ctx);
                        SharedPreferenceMethods.setDefaults("PRODUCT_AVAILABLE_FROM", post.get(pos).getAvailableFrom(), ctx);
                        SharedPreferenceMethods.setDefaults("PRODUCT_AVAILABLE_TO", post.get(pos).getAvailableTo(), ctx);
                        SharedPreferenceMethods.setDefaults("DISTRICT_MANPOWER", post.get(pos).getDistrict(), ctx);
                        // These fields come from productItems at the same index, which holds the
                        // same rows in the same order as post.
                        SharedPreferenceMethods.setDefaults("DISTRICTID", productItems.get(pos).getDistrictId(), ctx);

                        SharedPreferenceMethods.setDefaults("cropTypeId", productItems.get(pos).getCropTypeId(), ctx);
                        SharedPreferenceMethods.setDefaults("cropType", productItems.get(pos).getCropType(), ctx);
                        SharedPreferenceMethods.setDefaults("cropNameId", productItems.get(pos).getCropNameId(), ctx);
                        SharedPreferenceMethods.setDefaults("cropName", productItems.get(pos).getCropName(), ctx);
                        SharedPreferenceMethods.setDefaults("cropVarietyId", productItems.get(pos).getCropVarietyId(), ctx);
                        SharedPreferenceMethods.setDefaults("cropVariety", productItems.get(pos).getCropVariety(), ctx);

                        SharedPreferenceMethods.setDefaults("minPrice", productItems.get(pos).getMinPrice(), ctx);
                        SharedPreferenceMethods.setDefaults("maxPrice", productItems.get(pos).getMaxPrice(), ctx);

                        // TYPE is saved as "1" before the details screen starts.
                        SharedPreferenceMethods.setDefaults("TYPE", "1", ctx);

                        startActivity(navIntent);

                    } catch (Exception e) {

                    }

                }
            });

            if (!post.get(pos).getLocation().equals("")) {
            } else {
            }

            post.get(pos).getCategoryId();

            // Each bind replaces the scroll listener, so one listener sees each scroll.
            mlist.clearOnScrollListeners();
            mlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // The end is reached when first visible position plus visible child count
                    // equals the item count: with 10 items, first visible 6 and 4 children, 6 + 4
                    // = 10 and a new page may be requested.
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    int lastItem = pastVisiblesItems + visibleItemCount;
                    if (lastItem == totalItemCount) {
                        // preLast stops repeats at the same count; after the next page arrives the
                        // count is 20 and the end check can fire again.
                        if (preLast != lastItem) {
                            preLast = lastItem;
                            if (isPaginatedProducts && isStartWebservice) {
                                // page is raised before the network check, so when offline the
                                // alert's Retry asks for the new page.
                                page = page + 1;
                                if (NetworkUtil.isNetworkAvailable(ctx)) {
                                    isStartWebservice = false; //  to stop scroll listener getting called twice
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
            return post.size();
        }

        /**
         * Holds the views of one list_items_sell card, looked up once when the holder is created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public TextView quantity;
            public TextView rating;
            public ImageView thumb_image;
            public LinearLayout linearLayout;
            public CardView cardView;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.tv_title_sell);
                quantity = (TextView) itemView.findViewById(R.id.tv_quantity_sell);
                rating = (TextView) itemView.findViewById(R.id.tv_rating_sell);
                thumb_image = (ImageView) itemView.findViewById(R.id.iv_sell_image);
                linearLayout = (LinearLayout) itemView.findViewById(R.id.layout_sell_item_main);
                cardView = (CardView) itemView.findViewById(R.id.card_sell_item_main);
            }
        }
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // When this fragment's menu becomes visible, the TYPE preference, type and
        // HomeActivity.tabType are all set to "1" and ctx is refreshed; any exception here is
        // ignored.
        if (menuVisible) {
            try {
                ctx = getContext();
                SharedPreferenceMethods.setDefaults("TYPE", "1", ctx);

                type = "1";
                HomeActivity.tabType = "1";
            } catch (Exception e) {

            }
        }
    }
}
