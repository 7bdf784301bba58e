/*
 * Runs the market's main screen: a tab-and-pager pair for the buy and sell lists, plus a
 * navigation drawer whose category submenu is built from the local crop-type database in the
 * chosen language. Most state lives in shared preferences rather than fields. LANGUAGE_TYPE picks
 * every label, TYPE records which list family is active, TAB_POS holds the chosen category before
 * the pager adapter is reattached, and selectedTab lets onResume restore the tab that onPause or
 * the tab listener saved. Changing language or logging out starts a fresh HomeActivity with
 * FROM_SPLASH set and finishes this one, so onCreate rebuilds everything from preferences. Logout
 * goes from a confirmation dialog to a Volley POST in UnregisterGCM, and stored user details are
 * cleared only when the response status is "0".
 */
package oi.agricultural.market;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import oi.agricultural.adapters.PagerAdapter;
import oi.agricultural.database.OrisysDBController;
import oi.agricultural.features.AddProducts;
import oi.agricultural.interfaces.RequestQueueClass;
import oi.agricultural.interfaces.SharedPreferenceMethods;
import oi.agricultural.utils.NetworkUtil;
import oi.agricultural.webservice.WebServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds references to the views built in onCreate and a few values shared between the drawer
 * listener, the options menu, the back-press logic and the logout request.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Created by UnregisterGCM and dismissed by the response, error and retry paths; it stays null
     * until the first logout attempt.
     */
    private ProgressDialog progress;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * The localized app name chosen in onCreate; dialogLoginConfirmation reuses it to restore the
     * action bar title.
     */
    private CharSequence mDrawerTitle;
    /**
     * Mirrors the last title passed to the overridden setTitle.
     */
    private CharSequence mTitle;
    PagerAdapter adapter;
    public Menu menus;
    MenuItem productAdd;
    TabLayout tabLayout;
    NavigationView mNavigationView;
    JSONObject json;
    OrisysDBController controller;
    /**
     * languageType is read once in onCreate and not updated afterwards, because a language change
     * restarts the activity. type is re-read from preferences before each drawer decision.
     * cropTypeId holds the id of the crop type being added to the submenu.
     */
    String languageType, type,cropTypeId;

    /**
     * userId, hashKey and imeiNumber are filled by initiatePopupWindow, and gcmId by getParams.
     * The logout request sends whatever these fields hold when Volley builds its body.
     */
    String userId = "";

    String gcmId = "";

    String hashKey = "";

    String imeiNumber = "";

    /**
     * Position of the last tab the user selected. It is written to preferences on every tab change
     * and again in onPause.
     */
    int tabPos = 0;
    /**
     * onBackPressed asks for a second press when this is 0 or 1 and finishes at once for any other
     * value; the handlers in this class assign only 0 or 1.
     */
    int backButtonCount = 0;

    /**
     * Raw rows from getCropTypeName. arrayCropType below holds their display names in the same
     * order, and the submenu is built from those names.
     */
    ArrayList<HashMap<String, String>> cropTypeHashmap = new ArrayList<>();

    ArrayList<String> arrayCropType = new ArrayList<>();

    public static String tabType = "1";

    public ViewPager viewPager;
    /**
     * True for three seconds after a first back press; a second press inside that window finishes
     * the activity.
     */
    private Boolean exit = false;
    /**
     * Builds the whole screen. Steps in order: default and read the language, add the tabs and
     * size the pager adapter from the tab count, build the category submenu, localize drawer
     * labels, apply the TYPE passed by a restart or stored earlier, wire the drawer listener, and
     * install the drawer toggle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        tabLayout = findViewById(R.id.tab_layout1);
        mTitle = mDrawerTitle = getTitle();
        controller = new OrisysDBController(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        // Defaults LANGUAGE_TYPE to Malayalam when it is missing or empty, so languageType is not
        // null when the comparisons below call equals on it.
        if (SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE", HomeActivity.this) == null || SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE", HomeActivity.this).equals("")) {
            SharedPreferenceMethods.setDefaults("LANGUAGE_TYPE", getResources().getString(R.string.language_malayalam), HomeActivity.this);
        }
        languageType = SharedPreferenceMethods.getDefaults("LANGUAGE_TYPE", HomeActivity.this);
        type = SharedPreferenceMethods.getDefaults("TYPE", HomeActivity.this);
        // Tabs are added only for "0" or "1". They must exist before the PagerAdapter is created,
        // because getTabCount() sizes it. With any other value no tabs are added and the adapter
        // gets a count of 0.
        if (languageType.equals("0")) {
            tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.buy_title)));
            tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.sell_title)));
        } else if (languageType.equals("1")) {
            tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.buy_title_mal)));
            tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.sell_title_mal)));
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Syncs in both directions: swiping the pager moves the tab indicator through this
        // listener, and tapping a tab moves the pager through onTabSelected below.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Saving the position right away lets onResume restore it even if the activity is
                // stopped before onPause runs again.
                tabPos = tab.getPosition();
                SharedPreferenceMethods.setInteger("selectedTab", tabPos,HomeActivity.this);
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
        try {
            // Rows come back filtered by language. Each row's name is taken from categoryEng or
            // categoryMal to match. If the query or a row throws, the loop stops, and the drawer
            // is built from the names collected so far.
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
        // Rebuilds the category submenu for Malayalam. It clears it, adds a view-all item with id
        // 1994 first, adds one item per crop type whose id is the database cropTypeId parsed as an
        // int, and adds the others item with id 1993 last. The drawer listener's default branch
        // depends on these ids. For example, a row whose cropTypeId is "5" becomes item 5, and
        // selecting it stores TAB_POS "5".
        if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
            try {
                Menu m = mNavigationView.getMenu();
                MenuItem categoryMenu = m.findItem(R.id.tv_category);
                MenuItem languageSelect = m.findItem(R.id.tv_lang);
                MenuItem personalMenu = m.findItem(R.id.tv_personal);
                MenuItem generalMenu = m.findItem(R.id.tv_gen);
                mNavigationView.getMenu().findItem(R.id.tv_category).setVisible(true);
                SubMenu subCategory = categoryMenu.getSubMenu();
                // Clearing first removes whatever the inflated menu resource put here, so
                // rebuilding never leaves duplicate entries.
                subCategory.clear();
                // Each section header gets a span with TextAppearanceMenuTitle, so the drawer's
                // group titles share one style whatever the language.
                SpannableString categoryTitle = new SpannableString(getResources().getString(R.string.category_title_mal));
                categoryTitle.setSpan(new TextAppearanceSpan(this, R.style.TextAppearanceMenuTitle), 0, categoryTitle.length(), 0);

                SpannableString languageTitle = new SpannableString(getResources().getString(R.string.language_select_title_mal));
                languageTitle.setSpan(new TextAppearanceSpan(this, R.style.TextAppearanceMenuTitle), 0, languageTitle.length(), 0);

                SpannableString personalTitle = new SpannableString(getResources().getString(R.string.settings_personal_mal));
                personalTitle.setSpan(new TextAppearanceSpan(this, R.style.TextAppearanceMenuTitle), 0, personalTitle.length(), 0);

                SpannableString generalTitle = new SpannableString(getResources().getString(R.string.settings_general_mal));
                generalTitle.setSpan(new TextAppearanceSpan(this, R.style.TextAppearanceMenuTitle), 0, generalTitle.length(), 0);

                categoryMenu.setTitle(categoryTitle);
                languageSelect.setTitle(languageTitle);
                personalMenu.setTitle(personalTitle);
                generalMenu.setTitle(generalTitle);
                subCategory.add(R.id.nav_gruop_sub_menu, 1994, 0, "\u0d0e\u0d32\u0d4d\u0d32\u0d3e \u0d2a\u0d47\u0d3e\u0d38\u0d4d\u0d31\u0d4d\u0d31\u0d41\u0d15\u0d33\u0d41\u0d02 \u0d15\u0d3e\u0d23\u0d41\u0d15");
                for (int i = 0; i < arrayCropType.size(); i++) {
                    try {
                        // Maps the display name back to its id through a second query. Row 0 is
                        // used, so if two crop types share a name, both items get the first row's
                        // id.
                        ArrayList<HashMap<String, String>> cropTypeIdRows = controller.getCropTypeId(arrayCropType.get(i), languageType);
                        cropTypeId = cropTypeIdRows.get(0).get("cropTypeId");
                    } catch (Exception e) {
                    }
                    String itemName = arrayCropType.get(i);

                    // parseInt throws NumberFormatException on a non-numeric id. The outer catch
                    // then ends the build, so later crop types, the 1993 item and the checkable
                    // setting are not applied.
                    subCategory.add(R.id.nav_gruop_sub_menu, Integer.parseInt(cropTypeId), 0, itemName);
                }
                subCategory.add(R.id.nav_gruop_sub_menu, 1993, 0, "\u0d2e\u0d31\u0d4d\u0d31\u0d41\u0d33\u0d4d\u0d33\u0d35 ");
                // Makes the group exclusive-checkable, so checking one category unchecks the rest.
                // The drawer listener also unchecks them explicitly.
                subCategory.setGroupCheckable(R.id.nav_gruop_sub_menu, true, true);
                mNavigationView.invalidate();
            } catch (Exception e) {
            }
            // Sits outside the try, so the language radio item is checked even when building the
            // submenu failed.
            mNavigationView.getMenu().findItem(R.id.radio_malayalam).setChecked(true);
        } else if (languageType.equals(getResources().getString(R.string.language_english))) {
            // The English branch repeats the Malayalam one with English titles and the same
            // 1994/1993 ids, so the drawer listener handles both languages the same way.
            try {
                Menu m = mNavigationView.getMenu();
                MenuItem categoryMenu = m.findItem(R.id.tv_category);
                MenuItem languageSelect = m.findItem(R.id.tv_lang);
                MenuItem personalMenu = m.findItem(R.id.tv_personal);
                MenuItem generalMenu = m.findItem(R.id.tv_gen);
                mNavigationView.getMenu().findItem(R.id.tv_category).setVisible(true);
                SubMenu subCategory = categoryMenu.getSubMenu();
                subCategory.clear();
                SpannableString categoryTitle = new SpannableString(getResources().getString(R.string.category_title));
                categoryTitle.setSpan(new TextAppearanceSpan(this, R.style.TextAppearanceMenuTitle), 0, categoryTitle.length(), 0);

                SpannableString languageTitle = new SpannableString(getResources().getString(R.string.language_select_title));
                languageTitle.setSpan(new TextAppearanceSpan(this, R.style.TextAppearanceMenuTitle), 0, languageTitle.length(), 0);

                SpannableString personalTitle = new SpannableString(getResources().getString(R.string.personal_title));
                personalTitle.setSpan(new TextAppearanceSpan(this, R.style.TextAppearanceMenuTitle), 0, personalTitle.length(), 0);

                SpannableString generalTitle = new SpannableString(getResources().getString(R.string.general_title));
                generalTitle.setSpan(new TextAppearanceSpan(this, R.style.TextAppearanceMenuTitle), 0, generalTitle.length(), 0);

                categoryMenu.setTitle(categoryTitle);
                languageSelect.setTitle(languageTitle);
                personalMenu.setTitle(personalTitle);
                generalMenu.setTitle(generalTitle);
                subCategory.add(R.id.nav_gruop_sub_menu, 1994, 0, "View All Posts");
                for (int i = 0; i < arrayCropType.size(); i++) {
                    try {
                        ArrayList<HashMap<String, String>> cropTypeIdRows = controller.getCropTypeId(arrayCropType.get(i), languageType);
                        cropTypeId = cropTypeIdRows.get(0).get("cropTypeId");
                    } catch (Exception e) {
                    }
                    String itemName = arrayCropType.get(i);
                    subCategory.add(R.id.nav_gruop_sub_menu, Integer.parseInt(cropTypeId), 0, itemName);
                }
                subCategory.add(R.id.nav_gruop_sub_menu, 1993, 0, "Others ");
                subCategory.setGroupCheckable(R.id.nav_gruop_sub_menu, true, true);
                mNavigationView.invalidate();
            } catch (Exception e) {
            }
            mNavigationView.getMenu().findItem(R.id.radio_english).setChecked(true);
        }

        // Hides the profile and password items for logged-out users. Their handlers check
        // IS_LOGGED_IN again, in case an item is reached anyway.
        if (!SharedPreferenceMethods.getBoolean("IS_LOGGED_IN", HomeActivity.this)) {
            mNavigationView.getMenu().findItem(R.id.nav_item_edit_profile).setVisible(false);
            mNavigationView.getMenu().findItem(R.id.nav_item_change_password).setVisible(false);
        }

        if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
            mDrawerTitle = getResources().getString(R.string.app_name_mal);
        } else {
            mDrawerTitle = getResources().getString(R.string.app_name);
        }
        setTitle(mDrawerTitle);
        // FROM_SPLASH is set before this activity is restarted by a language change or a
        // successful logout. In that case a TYPE extra on the intent takes priority over the
        // stored TYPE, and TYPE is written back as "1" or "2" with the title reset to the
        // localized app name.
        if (SharedPreferenceMethods.getBoolean("FROM_SPLASH", HomeActivity.this)) {
            Intent productIntent = getIntent();
            if (productIntent.getExtras() != null) {
                String typeExtra = productIntent.getExtras().getString("TYPE");
                if (typeExtra.equals(getResources().getString(R.string.json_value_one))) {
                    SharedPreferenceMethods.setDefaults("TYPE", "1", HomeActivity.this);
                    Fragment fragment = new CategoryFragmentOne();
                    Bundle data = new Bundle();
                    data.putString("TAB_POS", "");
                    fragment.setArguments(data);
                    if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
                        mDrawerTitle = getResources().getString(R.string.app_name_mal);
                    } else {
                        mDrawerTitle = getResources().getString(R.string.app_name);
                    }
                    setTitle(mDrawerTitle);
                } else if (typeExtra.equals(getResources().getString(R.string.json_value_two))) {
                    SharedPreferenceMethods.setDefaults("TYPE", "2", HomeActivity.this);
                    Fragment fragment = new BuyCategoryFragmentOne();
                    Bundle data = new Bundle();
                    data.putString("TAB_POS", "");
                    fragment.setArguments(data);
                    if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
                        mDrawerTitle = getResources().getString(R.string.app_name_mal);
                    } else {
                        mDrawerTitle = getResources().getString(R.string.app_name);
                    }
                    setTitle(mDrawerTitle);
                }
            } else {
                // With no extras, the stored TYPE decides. If it matches neither value, the screen
                // falls back to the "1" list, sets IS_LIST and sets backButtonCount to 1.
                if (type.equals(getResources().getString(R.string.json_value_one))) {
                    SharedPreferenceMethods.setDefaults("TYPE", "1", HomeActivity.this);
                    Fragment fragment = new CategoryFragmentOne();
                    Bundle data = new Bundle();
                    data.putString("TAB_POS", "");
                    fragment.setArguments(data);
                    if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
                        mDrawerTitle = getResources().getString(R.string.app_name_mal);
                    } else {
                        mDrawerTitle = getResources().getString(R.string.app_name);
                    }
                    setTitle(mDrawerTitle);
                } else if (type.equals(getResources().getString(R.string.json_value_two))) {
                    SharedPreferenceMethods.setDefaults("TYPE", "2", HomeActivity.this);
                    Fragment fragment = new BuyCategoryFragmentOne();
                    Bundle data = new Bundle();
                    data.putString("TAB_POS", "");
                    fragment.setArguments(data);
                    if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
                        mDrawerTitle = getResources().getString(R.string.app_name_mal);
                    } else {
                        mDrawerTitle = getResources().getString(R.string.app_name);
                    }
                    setTitle(mDrawerTitle);
                } else {
                    backButtonCount = 1;
                    SharedPreferenceMethods.setDefaults("TYPE", "1", HomeActivity.this);
                    SharedPreferenceMethods.setBoolean("IS_LIST", true, HomeActivity.this);
                    Fragment fragment = new CategoryFragmentOne();
                    Bundle data = new Bundle();
                    data.putString("TAB_POS", "");
                    fragment.setArguments(data);

                    if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
                        mDrawerTitle = getResources().getString(R.string.app_name_mal);
                    } else {
                        mDrawerTitle = getResources().getString(R.string.app_name);
                    }
                    setTitle(mDrawerTitle);
                }
            }
        } else if (!SharedPreferenceMethods.getBoolean("FROM_SPLASH", HomeActivity.this) && !(SharedPreferenceMethods.getBoolean("NOT_INTENT", HomeActivity.this))) {
            if (type.equals(getResources().getString(R.string.json_value_one))) {
                SharedPreferenceMethods.setDefaults("TYPE", "1", HomeActivity.this);

                Fragment fragment = new CategoryFragmentOne();
                Bundle data = new Bundle();
                data.putString("TAB_POS", "");
                fragment.setArguments(data);
                if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
                    mDrawerTitle = getResources().getString(R.string.app_name_mal);
                } else {
                    mDrawerTitle = getResources().getString(R.string.app_name);
                }
                setTitle(mDrawerTitle);
            } else if (type.equals(getResources().getString(R.string.json_value_two))) {
                SharedPreferenceMethods.setDefaults("TYPE", "2", HomeActivity.this);
                Fragment fragment = new BuyCategoryFragmentOne();
                Bundle data = new Bundle();
                data.putString("TAB_POS", "");
                fragment.setArguments(data);
                if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
                    mDrawerTitle = getResources().getString(R.string.app_name_mal);
                } else {
                    mDrawerTitle = getResources().getString(R.string.app_name);
                }
                setTitle(mDrawerTitle);
            }
        }

        // Localizes the fixed drawer items after the submenu is built. The two language radio
        // items keep the same titles in both languages, so each language name always reads the
        // same.
        Menu m = mNavigationView.getMenu();
        MenuItem editProfile = m.findItem(R.id.nav_item_edit_profile);
        MenuItem changePassword = m.findItem(R.id.nav_item_change_password);
        MenuItem about = m.findItem(R.id.nav_item_about_app);
        MenuItem rateApp = m.findItem(R.id.nav_item_rate_app);
        MenuItem radio_english = m.findItem(R.id.radio_english);
        MenuItem radio_malayalam = m.findItem(R.id.radio_malayalam);
        radio_english.setTitle(getResources().getString(R.string.text_english));
        radio_malayalam.setTitle(getResources().getString(R.string.text_malayalam));
        if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
            editProfile.setTitle(getResources().getString(R.string.profile_edit_title_mal));
            changePassword.setTitle(getResources().getString(R.string.change_password_title_mal));
            about.setTitle(getResources().getString(R.string.about_title_mal));
            rateApp.setTitle(getResources().getString(R.string.rate_app_title_mal));
        } else {
            editProfile.setTitle(getResources().getString(R.string.profile_edit_title));
            changePassword.setTitle(getResources().getString(R.string.change_password_title));
            about.setTitle(getResources().getString(R.string.about_title));
            rateApp.setTitle(getResources().getString(R.string.rate_app_title));
        }

        // One item serves as both login and logout. Its title follows IS_LOGGED_IN, and the
        // nav_item_log_details handler checks the same flag to choose between the logout dialog
        // and the Login screen.
        MenuItem logOut = m.findItem(R.id.nav_item_log_details);
        if (SharedPreferenceMethods.getBoolean("IS_LOGGED_IN", HomeActivity.this)) {
            if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
                logOut.setTitle(getResources().getString(R.string.logout_title_mal));
            } else {
                logOut.setTitle(getResources().getString(R.string.logout_title));
            }
        } else {
            if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
                logOut.setTitle(getResources().getString(R.string.login_title_mal));
            } else {
                logOut.setTitle(getResources().getString(R.string.login_title));
            }
        }
        // Every path returns false, so NavigationView does not mark the tapped item as selected by
        // itself. Checked state is managed by hand in the default branch. The drawer is closed
        // before any action, so it is already shut when a dialog or new screen appears.
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                mDrawerLayout.closeDrawers();
                int id = menuItem.getItemId();
                switch (id) {
                    case R.id.nav_item_edit_profile:
                        backButtonCount = 0;
                        if (SharedPreferenceMethods.getBoolean("IS_LOGGED_IN", HomeActivity.this)) {
                            SharedPreferenceMethods.setBoolean("IS_LIST", false, HomeActivity.this);
                            // The target screen is launched and this one is finished, which
                            // removes it from the back stack.
                            startActivity(new Intent(HomeActivity.this, EditProfile.class));
                            finish();
                        } else {
                            Toast.makeText(HomeActivity.this.getApplicationContext(), "You are not Logged In.", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case R.id.nav_item_change_password:
                        backButtonCount = 0;
                        if (SharedPreferenceMethods.getBoolean("IS_LOGGED_IN", HomeActivity.this)) {
                            SharedPreferenceMethods.setBoolean("IS_LIST", false,HomeActivity.this);
                            startActivity(new Intent(HomeActivity.this, ChangePassword.class));
                            finish();
                        } else {
                            Toast.makeText(HomeActivity.this.getApplicationContext(), "You are not Logged In.", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case R.id.nav_item_log_details:
                        backButtonCount = 0;
                        if (SharedPreferenceMethods.getBoolean("IS_LOGGED_IN", HomeActivity.this)) {
                            // A logged-in user gets the logout confirmation. The network call
                            // happens only after they confirm.
                            initiatePopupWindow();
                        } else {
                            Context context = getApplicationContext();
                            startActivity(new Intent(context, Login.class));
                        }
                        break;
                    case R.id.nav_item_rate_app:
                        backButtonCount = 0;
                        showAlertRate();
                        break;
                    case R.id.nav_item_about_app:
                        backButtonCount = 1;
                        showCustomView();
                        break;
                    // Stores the new language and sets FROM_SPLASH, so the new instance takes the
                    // restart branch in onCreate. The current TYPE is forwarded as an extra so the
                    // same list family stays active. finish() leaves only the rebuilt instance.
                    case R.id.radio_malayalam:
                        SharedPreferenceMethods.setDefaults("LANGUAGE_TYPE", getResources().getString(R.string.language_malayalam), HomeActivity.this);
                        menuItem.setChecked(true);
                        type = SharedPreferenceMethods.getDefaults("TYPE", HomeActivity.this);
                        SharedPreferenceMethods.setBoolean("FROM_SPLASH", true, HomeActivity.this);
                        Intent malayalamIntent = new Intent(HomeActivity.this, HomeActivity.class);
                        if (type.equals(getResources().getString(R.string.json_value_one))) {
                            malayalamIntent.putExtra("TYPE", "1");
                        } else if (type.equals(getResources().getString(R.string.json_value_two))) {
                            malayalamIntent.putExtra("TYPE", "2");
                        }
                        startActivity(malayalamIntent);
                        finish();
                        break;
                    // Same restart sequence as the Malayalam case, but storing the English
                    // language value.
                    case R.id.radio_english:
                        SharedPreferenceMethods.setDefaults("LANGUAGE_TYPE", getResources().getString(R.string.language_english), HomeActivity.this);
                        menuItem.setChecked(true);
                        type = SharedPreferenceMethods.getDefaults("TYPE", HomeActivity.this);
                        SharedPreferenceMethods.setBoolean("FROM_SPLASH", true, HomeActivity.this);
                        Intent englishIntent = new Intent(HomeActivity.this, HomeActivity.class);
                        if (type.equals(getResources().getString(R.string.json_value_one))) {
                            englishIntent.putExtra("TYPE", "1");
                        } else if (type.equals(getResources().getString(R.string.json_value_two))) {
                            englishIntent.putExtra("TYPE", "2");
                        }
                        startActivity(englishIntent);
                        finish();
                        break;
                    // Handles the category submenu items, since their ids come from the database
                    // rather than from resources. Stores TAB_POS as "others" for 1993, as empty
                    // for 1994, and otherwise as the id in decimal (item 12 gives "12"). Setting
                    // the same adapter again makes the ViewPager drop its pages and repopulate,
                    // and it shows page 0 for TYPE "1" or page 1 for TYPE "2".
                    default:
                        Menu menu = mNavigationView.getMenu();
                        MenuItem item = menu.findItem(R.id.tv_category);
                        SubMenu subMenu = item.getSubMenu();
                        // Every other category is unchecked explicitly, so one item stays checked
                        // even if the group setting was skipped when building failed.
                        for (int i = 0; i < subMenu.size(); i++) {
                            MenuItem categoryItem = subMenu.getItem(i);
                            if (categoryItem.getItemId() != menuItem.getItemId()) {
                                categoryItem.setChecked(false);
                            }

                        }
                        menuItem.setChecked(true);
                        type = SharedPreferenceMethods.getDefaults("TYPE", HomeActivity.this);
                        if (type.equals(getResources().getString(R.string.json_value_one))) {
                            Fragment fragment = new CategoryFragmentOne();
                            Bundle data = new Bundle();
                            // Both TYPE branches write the same TAB_POS mapping and differ only in
                            // the page shown afterwards.
                            if (menuItem.getItemId() == 1993) {
                                SharedPreferenceMethods.setDefaults("TAB_POS", "others", HomeActivity.this);
                            } else if (menuItem.getItemId() == 1994) {
                                SharedPreferenceMethods.setDefaults("TAB_POS", "", HomeActivity.this);
                            } else {
                                SharedPreferenceMethods.setDefaults("TAB_POS", menuItem.getItemId() + "", HomeActivity.this);
                            }
                            fragment.setArguments(data);
                            viewPager.setAdapter(adapter);
                            viewPager.setCurrentItem(0, false);
                        } else if (type.equals(getResources().getString(R.string.json_value_two))) {
                            Fragment fragment = new BuyCategoryFragmentOne();
                            Bundle data = new Bundle();
                            if (menuItem.getItemId() == 1993) {
                                SharedPreferenceMethods.setDefaults("TAB_POS", "others", HomeActivity.this);
                            } else if (menuItem.getItemId() == 1994) {
                                SharedPreferenceMethods.setDefaults("TAB_POS", "", HomeActivity.this);
                            } else {
                                SharedPreferenceMethods.setDefaults("TAB_POS", menuItem.getItemId() + "", HomeActivity.this);
                            }
                            fragment.setArguments(data);
                            viewPager.setAdapter(adapter);
                            viewPager.setCurrentItem(1, false);
                        }
                        return false;
                }
                return false;
            }
        });
        // The up button is enabled so the drawer toggle can use it as the drawer icon. Zero
        // elevation removes the shadow between the action bar and the tab strip.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setElevation(0);
        // Both drawer callbacks bring the drawer to the front and call invalidateOptionsMenu, so
        // onCreateOptionsMenu runs again and re-applies the visibility of product_add.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                view.bringToFront();
                view.requestLayout();
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                drawerView.bringToFront();
                drawerView.requestLayout();
                invalidateOptionsMenu();
            }
        };

        // Registering the toggle as the drawer listener lets it animate the icon and receive the
        // open and close callbacks above.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Shows the about layout in a material dialog. The true argument wraps the layout in a scroll
     * view so long content stays reachable.
     */
    public void showCustomView() {
        new MaterialDialog.Builder(this)
                .customView(R.layout.about, true)
                .build().show();
    }

    /**
     * EasyTracker's activityStart here and activityStop in onStop must stay paired, so each
     * visible session is tracked once.
     */
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Overrides setTitle so every title change in this class goes to the support action bar and is
     * also kept in mTitle.
     */
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after state restore, so the drawer icon matches whether the drawer was left open.
        mDrawerToggle.syncState();
    }

    /**
     * Tab-like action items are matched by title text in either language, ignoring case. A match
     * sets type, TYPE and IS_LIST, sets backButtonCount to 1, resets the title and unchecks every
     * category. product_add needs a login and otherwise asks to log in. The method returns true
     * only when the drawer toggle consumed the item, which is how the home icon opens the drawer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Appending an empty string turns a null title into the text "null", so the
        // equalsIgnoreCase calls below do not throw.
        String tabTitle = item.getTitle() + "";
        if (tabTitle.equalsIgnoreCase(getResources().getString(R.string.buy_title)) || tabTitle.equalsIgnoreCase(getResources().getString(R.string.buy_title_mal))) {
            type = "1";
            backButtonCount = 1;
            SharedPreferenceMethods.setDefaults("TYPE", "1", HomeActivity.this);
            SharedPreferenceMethods.setBoolean("IS_LIST", true, HomeActivity.this);
            if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
                mTitle = getResources().getString(R.string.app_name_mal);
            } else {
                mTitle = getResources().getString(R.string.app_name);
            }
            setTitle(mTitle);
            Fragment fragment = new CategoryFragmentOne();
            Bundle data = new Bundle();
            data.putString("TAB_POS", "");
            fragment.setArguments(data);

            Menu men = mNavigationView.getMenu();
            MenuItem mi = men.findItem(R.id.tv_category);
            SubMenu subMenu = mi.getSubMenu();
            for (int i = 0; i < subMenu.size(); i++) {
                MenuItem menuItem = subMenu.getItem(i);
                menuItem.setChecked(false);
            }
        } else if (tabTitle.equalsIgnoreCase(getResources().getString(R.string.sell_title)) || tabTitle.equalsIgnoreCase(getResources().getString(R.string.sell_title_mal))) {
            type = "2";
            backButtonCount = 1;
            SharedPreferenceMethods.setDefaults("TYPE", "2", HomeActivity.this);
            SharedPreferenceMethods.setBoolean("IS_LIST", true, HomeActivity.this);
            if (languageType.equals(getResources().getString(R.string.language_malayalam))) {
                mTitle = getResources().getString(R.string.app_name_mal);
            } else {
                mTitle = getResources().getString(R.string.app_name);
            }
            setTitle(mTitle);
            Fragment fragment = new BuyCategoryFragmentOne();
            Bundle data = new Bundle();
            data.putString("TAB_POS", "");
            fragment.setArguments(data);

            Menu men = mNavigationView.getMenu();
            MenuItem mi = men.findItem(R.id.tv_category);
            SubMenu subMenu = mi.getSubMenu();
            for (int i = 0; i < subMenu.size(); i++) {
                MenuItem menuItem = subMenu.getItem(i);
                menuItem.setChecked(false);
            }
        }
        // Checked after the title match and not in an else branch, so both checks run for every
        // item.
        if (item.getItemId() == R.id.product_add) {
            if (SharedPreferenceMethods.getBoolean("IS_LOGGED_IN", HomeActivity.this)) {
                startActivity(new Intent(this, AddProducts.class));
            } else {
                dialogLoginConfirmation();
            }
        }
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return false;
    }

    /**
     * Loads the user id, device id and check value into fields before showing the dialog, because
     * UnregisterGCM's getParams reads these fields later. A missing USER_ID keeps the previous
     * userId.
     */
    @SuppressLint("InflateParams")
    public void initiatePopupWindow() {
        if (SharedPreferenceMethods.getDefaults("USER_ID", HomeActivity.this) != null) {
            userId = SharedPreferenceMethods.getDefaults("USER_ID", HomeActivity.this);
        }
        imeiNumber = SharedPreferenceMethods.getDefaults("DEVICE_IMEI", HomeActivity.this);
        hashKey = SharedPreferenceMethods.getDefaults("CHECK_VALUE", HomeActivity.this);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setTitle("Logout");
        alertDialogBuilder
                .setMessage("Are you sure you want to logout?")
                .setIcon(R.drawable.alert)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // USER_ID is removed only when the service confirms the logout
                        // (UnregisterGCM), so a failed logout leaves the user logged in.
                        if (NetworkUtil.isNetworkAvailable(HomeActivity.this)) {
                            UnregisterGCM();
                        } else {
                            showAlert(getResources().getString(R.string.alert_message_title));
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Declining clears FROM_NOTIFICATION as well as closing the dialog.
                        SharedPreferenceMethods.setDefaults("FROM_NOTIFICATION", "", HomeActivity.this);
                    }
                });
        AlertDialog logoutDialog = alertDialogBuilder.create();
        logoutDialog.show();
    }

    /**
     * Asks before leaving for Login. Accepting clears IS_LIST so the list state is not kept, and
     * restores the app-name title.
     */
    private void dialogLoginConfirmation() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alertDialog.setTitle("You must Login");
        alertDialog.setMessage("Do you want to proceed ?");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferenceMethods.setBoolean("IS_LIST", false, HomeActivity.this);
                startActivity(new Intent(HomeActivity.this, Login.class));
                setTitle(mDrawerTitle);
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * A non-cancelable offline prompt. Retry checks the network again and either repeats the
     * logout request or shows this prompt again, so it can chain until the network returns or the
     * user quits. Quit finishes the activity.
     */
    void showAlert(String message) {
        MaterialDialog mDialog = new MaterialDialog.Builder(this)
                .content(message)
                .contentColor(getResources().getColor(R.color.text_color_faded))
                .positiveText(R.string.retry)
                .negativeText(R.string.quit)
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        if (NetworkUtil.isNetworkAvailable(HomeActivity.this)) {
                            try {
                                UnregisterGCM();
                            } catch (Exception e) {
                            }
                        } else {
                            showAlert(HomeActivity.this.getResources().getString(R.string.alert_message_title));
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                }).build();
        WindowManager.LayoutParams wmlp = mDialog.getWindow().getAttributes();
        // The window is pinned to the bottom, lifted 2 pixels by the y offset.
        wmlp.y = 2;
        /** dialog position from bottom **/
        mDialog.getWindow().setAttributes(wmlp);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        // BadTokenException is swallowed so that showing the prompt after the window is gone does
        // not crash the app.
        try {
            mDialog.show();
        } catch (WindowManager.BadTokenException ErrorSuppress) {
        }
    }

    /**
     * Asks the user to rate the app. RATE NOW opens the store listing only when a network is
     * available and otherwise shows the offline prompt. LATER sets backButtonCount to 1.
     */
    void showAlertRate() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title("Rate this app")
                .content("Hi, take a minute to rate this app and help us to improve features.")
                .titleColor(getResources().getColor(R.color.color_black))
                .contentColor(getResources().getColor(R.color.text_color_faded))
                .backgroundColor(getResources().getColor(R.color.color_white))
                .positiveText("RATE NOW")
                .negativeText("LATER")
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        if (NetworkUtil.isNetworkAvailable(HomeActivity.this)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=oi.agricultural.market"));
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=oi.agricultural.market"));
                            startActivity(intent);
                        } else {
                            showAlert(HomeActivity.this.getResources().getString(R.string.alert_message_title));
                        }
                    }
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        backButtonCount = 1;
                        dialog.dismiss();
                    }
                }).build();
        // The layout parameters are set before show(), with the dialog centred, unlike the offline
        // prompt at the bottom.
        WindowManager.LayoutParams wmlp = materialDialog.getWindow().getAttributes();
        wmlp.y = 2;
        materialDialog.getWindow().setAttributes(wmlp);
        materialDialog.getWindow().setGravity(Gravity.CENTER);
        try {
            materialDialog.show();
        } catch (WindowManager.BadTokenException ErrorSuppress) {
        }
    }

    /**
     * Posts a logout request. The progress dialog can be cancelled with back but not by touching
     * outside it. The response handler clears the session on success, and the error handler only
     * informs the user, so they stay logged in.
     */
    public void UnregisterGCM() {
        progress = ProgressDialog.show(this, "", "Logging Out...Please wait");
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(true);
        progress.setIndeterminate(true);
        progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.custom_progress_background));

        StringRequest sr = new StringRequest(Request.Method.POST, WebServiceConstants.UNREGISTER_GCM_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The network is checked again when the response arrives. If it has dropped, the
                // progress dialog closes and the retry prompt appears instead of handling the
                // response.
                if (NetworkUtil.isNetworkAvailable(HomeActivity.this)) {
                    try {
                        json = new JSONObject(response);
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        // A status of "0" counts as success. It clears the stored identity and
                        // profile keys, sets IS_LOGGED_IN to false and FROM_SPLASH to true, and
                        // restarts HomeActivity without animation, so the drawer and options menu
                        // are rebuilt logged out. Any other status shows a retry toast and keeps
                        // the session.
                        if (json.getString("status").equals("0")) {
                            SharedPreferenceMethods.removeDefaults("USER_ID", HomeActivity.this);
                            SharedPreferenceMethods.setBoolean("IS_LOGGED_IN", false, HomeActivity.this);
                            Toast.makeText(getApplicationContext(), "You have been Logged out from application.", Toast.LENGTH_SHORT).show();
                            SharedPreferenceMethods.removeDefaults("USER_ID", HomeActivity.this);
                            SharedPreferenceMethods.removeDefaults("NAME", HomeActivity.this);
                            SharedPreferenceMethods.removeDefaults("MOBILE", HomeActivity.this);
                            SharedPreferenceMethods.removeDefaults("EMAIL", HomeActivity.this);
                            SharedPreferenceMethods.removeDefaults("ADDRESS", HomeActivity.this);
                            SharedPreferenceMethods.removeDefaults("DISTRICT", HomeActivity.this);
                            SharedPreferenceMethods.removeDefaults("LOCAL_BODY", HomeActivity.this);
                            SharedPreferenceMethods.removeDefaults("LOCAL_BODY_TYPE", HomeActivity.this);
                            SharedPreferenceMethods.setBoolean("FROM_SPLASH", true, HomeActivity.this);
                            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.try_again_toast), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A response that is not valid JSON, or that has no status, lands here.
                        // The progress dialog is closed before the toast.
                        dismissProgress();
                        Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        dismissProgress();
                        Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dismissProgress();
                    showAlert(getResources().getString(R.string.alert_message_title));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called once Volley gives up, for example after the timeout and retries below.
                // The session is left as it was.
                dismissProgress();
                Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try after sometime", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls this while building the request body, so GCM_REGID is read at send
            // time. If it is missing or empty, gcmId keeps its earlier value.
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();

                if (SharedPreferenceMethods.getDefaults("GCM_REGID", getApplicationContext()) != null && !SharedPreferenceMethods.getDefaults("GCM_REGID", getApplicationContext()).equals("")) {
                    gcmId = SharedPreferenceMethods.getDefaults("GCM_REGID", getApplicationContext());
                }
                //Adding parameters
                params.put("userid", userId);
                params.put("check_value", hashKey);
                params.put("gcmregid", gcmId);
                params.put("imei_number", imeiNumber);
                params.put("notification_status", getResources().getString(R.string.json_value_one));
                params.put("app_number", "3");

                //returning parameters
                return params;
            }
        };
        // Sets a 30000 ms initial timeout with Volley's default retry count and backoff
        // multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the app-wide request queue singleton instead of creating a queue per request.
        RequestQueueClass.getInstance(HomeActivity.this).addToRequestQueue(sr);
    }

    /**
     * The try also covers progress being null when no logout has started yet.
     */
    public void dismissProgress() {
        try {
            if (progress.isShowing()) {
                progress.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Inflates menu_add and keeps references to the menu and product_add. product_add is made
     * visible only for logged-in users; otherwise it keeps the visibility from the menu resource.
     * NullPointerException is swallowed, and the method returns true so the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu men) {
        try {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_add, men);
            menus = men;
            productAdd = men.findItem(R.id.product_add);
            if (SharedPreferenceMethods.getBoolean("IS_LOGGED_IN", HomeActivity.this)) {
                men.findItem(R.id.product_add).setVisible(true);
                if (SharedPreferenceMethods.getBoolean("IS_LIST", HomeActivity.this)){
                    productAdd.setVisible(true);
                }
                invalidateOptionsMenu();
            }
        } catch (NullPointerException e) {
        }
        return true;
    }

    /**
     * Back closes an open drawer first. With backButtonCount at 0 or 1, exiting takes two presses
     * within three seconds: a press at 0 s shows the toast and sets exit, a press at 2 s finishes,
     * and a press at 4 s finds exit reset and shows the toast again. Any other count clears
     * selectedTab and finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (backButtonCount == 1 || backButtonCount == 0) {
                if (exit) {
                    finish();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.pres_back_exit_toast), Toast.LENGTH_SHORT).show();
                    exit = true;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            exit = false;
                        }
                    }, 3 * 1000);
                }
            } else {
                SharedPreferenceMethods.removeInteger("selectedTab", HomeActivity.this);
                finish();
            }
        }
    }
    /**
     * Restores the last saved tab when resuming. getInteger may return null, which is checked
     * before unboxing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (viewPager != null && SharedPreferenceMethods.getInteger("selectedTab", HomeActivity.this) != null) {
            Integer selectedTab = SharedPreferenceMethods.getInteger("selectedTab", HomeActivity.this);
            viewPager.setCurrentItem(selectedTab);
        }
    }

    @Override
    protected void onPause() {
        // Saves the current tab before the activity pauses, so onResume can restore it when the
        // user comes back.
        SharedPreferenceMethods.setInteger("selectedTab", tabPos, HomeActivity.this);
        super.onPause();
    }
    /**
     * Removing TAB_POS here means the next instance starts without the category filter from this
     * one.
     */
    public void onDestroy() {
        super.onDestroy();
        SharedPreferenceMethods.removeDefaults("TAB_POS", HomeActivity.this);
    }
}
