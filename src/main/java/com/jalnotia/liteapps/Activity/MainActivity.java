/*
 * Runs the app's main screen: a bottom navigation bar, a tabbed ViewPager of category fragments
 * built from stored preferences, a drawer of link groups, a full-screen search dialog with live
 * suggestions, and an offer popup fetched at start. onCreate wires these in a fixed order: it
 * reads the country name and links before it builds tabs, menu and drawer, and it creates the
 * pager adapter before it adds any fragment. Any page the user picks (drawer link, deals item,
 * typed text or a suggestion) opens in a Chrome Custom Tab when Chrome is installed and enabled
 * and a Custom Tabs bind was requested; otherwise it opens in CommonActivity. Shared state links
 * the callbacks: mClient comes from the service connection, checkChromeVersion from the bind
 * attempt, and searchNameLinkList and nameS from the latest suggestion response, which the click
 * handlers later read.
 */
package com.jalnotia.liteapps.Activity;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.jalnotia.liteapps.Adapter.CustomExpandableListAdapter;
import com.jalnotia.liteapps.Adapter.SuggestionAdapter;
import com.jalnotia.liteapps.Fragment.CommonFragment;
import com.jalnotia.liteapps.Fragment.HomeFragment;
import com.jalnotia.liteapps.Handler.ApiClient;
import com.jalnotia.liteapps.Handler.ApiInterface;
import com.jalnotia.liteapps.Model.ResponseModel;
import com.jalnotia.liteapps.Model.SessionHelper;
import com.jalnotia.liteapps.Model.SuggestionData;
import com.jalnotia.liteapps.R;
import com.jalnotia.liteapps.Resource.ExpandableListDataSource;
import com.jalnotia.liteapps.Resource.PhpLinks;
import com.jalnotia.liteapps.Service.AnalyticsApplication;
import com.jalnotia.liteapps.Service.OttoManager;
import com.jalnotia.liteapps.Utils.Utils;
import com.jalnotia.liteapps.View.ShowToast;
import com.jalnotia.liteapps.news.utils.AppSettingsUsingSharedPrefs;
import com.jalnotia.liteapps.news.utils.InternalStorage;
import com.jalnotia.liteapps.news.utils.MyAppContext;
import com.jalnotia.liteapps.news.utils.Utility;
import com.jalnotia.liteapps.news.viewmodel.GetCountryDataViewModel;
import com.jalnotia.shared.CustomTabsHelper;
import com.jalnotia.shared.ServiceConnection;
import com.jalnotia.shared.ServiceConnectionCallback;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Implements ServiceConnectionCallback so that the ServiceConnection created in
 * bindCustomTabsService can hand the connected CustomTabsClient back through onServiceConnected
 * and clear it through onServiceDisconnected.
 */
public class MainActivity extends AppCompatActivity implements ServiceConnectionCallback {
    /**
     * Drawer group titles loaded by initItems. The child-click handler compares a group's title
     * with items[0] to items[4] to choose a link list, so this array must have at least five
     * entries and must match the titles from ExpandableListDataSource.
     */
    private String[] items;
    /**
     * Per-group link lists taken from string arrays. Child n of a group maps to element n of the
     * matching list, so each array must follow the child order of its drawer group.
     */
    private List<String> entertainment_Link, news_Link, tool_Link, sports_Link;
    private PhpLinks phpLinks = new PhpLinks();
    private SuggestionAdapter suggestionAdapter;
    private ListView suggestionListView;
    private EditText editText;
    /**
     * Stays null until the service connects and becomes null again on disconnect; getSession reads
     * it to decide whether a session can exist.
     */
    private CustomTabsClient mClient;
    private ServiceConnection connection;
    /**
     * Created lazily by getSession and reused for every Custom Tab launch while the same client is
     * connected.
     */
    private CustomTabsSession mCustomTabsSession;

    /**
     * Resolved once through CustomTabsHelper on the first bind and kept for any later bind.
     */
    private String mPackageNameToBind;

    private ViewPagerAdapter viewPagerAdapter;
    private ViewPager viewPager;

    private DrawerLayout mDrawerLayout;
    private ExpandableListView mExpandableListView;
    private ArrayList<String> mExpandableListTitle;
    private Map<String, List<String>> mExpandableListData;

    /**
     * All five fields point at the default SharedPreferences, so a write through one is read back
     * through another; for example "dialogKey" is read via sharedPreferences1 and written via
     * sharedPreferences.
     */
    private SharedPreferences allCategory, newsSharePreference, sharedPreferences1, sharedPreferences, userCountryName;

    /**
     * Index into the offer array that makeDialogStringReq shows next; it is loaded from and saved
     * to "dialogKey".
     */
    private int countNo = 0;

    private Context context;
    private Dialog dialog;
    /**
     * Replaced on each suggestion response with a new list that holds just the first result's URL,
     * or stays empty when that response has no first element; the open handlers read index 0 of
     * it.
     */
    private ArrayList<String> searchNameLinkList = new ArrayList<>();
    /**
     * Name of the first result from the latest link-suggestion response. It becomes row 0 of the
     * suggestion list and is null until a response arrives.
     */
    private String nameS;
    private RequestQueue requestQueueGame;
    private SharedPreferences storeJasonGameApps;
    private RequestQueue requestQueue;
    private ImageView imageView;
    private AutoCompleteTextView etSearch;

    /**
     * Set true in bindCustomTabsService once a bind has been requested, even before the client
     * connects; the open paths use it to choose a Custom Tab over CommonActivity.
     */
    private boolean checkChromeVersion = false;
    /**
     * Holds the enabled flag from the latest Chrome package lookup made by a drawer click or a
     * search action.
     */
    private boolean appStatus = false;
    private RequestQueue requestQueueSearch;
    private Dialog search_dialog;
    /**
     * commonName and commonLink are set by each drawer child click and then used to open the page;
     * countryName is read from "USER_COUNTRY_NAME" in onCreate and decides the Home tab, the menu
     * and the news country code.
     */
    private String commonName = "", commonLink = "", countryName = "";

    GetCountryDataViewModel getCountryDataViewModel;

    private AppSettingsUsingSharedPrefs prefs;
    private List<SuggestionData> arrList;

    /**
     * Returns true for the apps, game and news items so the bar marks them selected, and false for
     * any other id. The apps item switches the pager to page 0 instead of starting an activity.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = item -> {
        switch (item.getItemId()) {
            case R.id.navigation_apps:
                viewPager.setCurrentItem(0);
                return true;
            case R.id.navigation_game:
                startActivity(new Intent(MainActivity.this, OnlineGameActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return true;
            case R.id.navigation_news:
                // A stored position of -1 means no news language has been chosen yet, so the
                // country list is fetched and a language picker is shown; once a position is
                // saved, later taps go straight to NewsActivity.
                if (prefs.getNewsDataPosition() == -1) {
                    // The observer runs each time the LiveData emits, so each emission builds and
                    // shows a new language dialog.
                    getCountryDataViewModel.getCountryResponceData(Utility.KEY, Utility.PUBLISHER_ID, Utility.USER_ID).observe(this, getCountryDataModel -> {

                        ArrayList<String> languagesList = new ArrayList<>();

                        // The country code is worked out again on each pass, but it depends only
                        // on countryName, so every pass compares entries against the same code.
                        for (int i = 0; i < getCountryDataModel.getCountriesDataList().size(); i++) {

                            String countryCode = "";

                            // Maps the stored country name to a two-letter code; for example
                            // "Dubai UAE" gives "AE" and "UK" gives "GB". Any name not listed,
                            // including an empty one, reaches the default shared with "USA" and
                            // gives "US".
                            switch (countryName) {
                                case "USA":
                                default:
                                    countryCode = "US";
                                    break;

                                case "India":
                                    countryCode = "IN";
                                    break;

                                case "Canada":
                                    countryCode = "CA";
                                    break;

                                case "Spain":
                                    countryCode = "ES";
                                    break;

                                case "Dubai UAE":
                                    countryCode = "AE";
                                    break;

                                case "UK":
                                    countryCode = "GB";
                                    break;

                                case "Philippines":
                                    countryCode = "PH";
                                    break;

                                case "South Korea":
                                    countryCode = "KR";
                                    break;

                                case "South Africa":
                                    countryCode = "ZA";
                                    break;

                                case "Singapore":
                                    countryCode = "SG";
                                    break;

                                case "New Zealand":
                                    countryCode = "NZ";
                                    break;

                                case "Malaysia":
                                    countryCode = "MY";
                                    break;

                                case "Italy":
                                    countryCode = "IT";
                                    break;

                                case "Ireland":
                                    countryCode = "IE";
                                    break;

                                case "Indonesia":
                                    countryCode = "ID";
                                    break;

                                case "Germany":
                                    countryCode = "DE";
                                    break;

                                case "France":
                                    countryCode = "FR";
                                    break;

                                case "Russia":
                                    countryCode = "RU";
                                    break;

                                case "Japan":
                                    countryCode = "JP";
                                    break;

                                case "Brazil":
                                    countryCode = "BR";
                                    break;

                                case "Bangladesh":
                                    countryCode = "BD";
                                    break;

                                case "Australia":
                                    countryCode = "AU";
                                    break;

                                case "Nepal":
                                    countryCode = "NP";
                                    break;

                                case "Pakistan":
                                    countryCode = "PK";
                                    break;

                                case "China":
                                    countryCode = "CN";
                                    break;


                            }

                            // Only an entry whose code matches rebuilds languagesList. When
                            // several entries match, the last one wins; when none match, the
                            // dialog opens with an empty list.
                            if (getCountryDataModel.getCountriesDataList().get(i).getCountryCode().equals(countryCode)) {

                                languagesList = new ArrayList<>();

                                for (int j = 0; j < getCountryDataModel.getCountriesDataList().get(i).getLanguagesDataList().size(); j++) {
                                    // Names are added in the order of the entry's language list,
                                    // so a row position in the dialog is also an index into the
                                    // list saved below.
                                    languagesList.add(getCountryDataModel.getCountriesDataList().get(i).getLanguagesDataList().get(j).getLanguageName());
                                }

                                try {
                                    // Saves the matched country's full language objects so the
                                    // news screen can look one up by the position stored on
                                    // selection; a write failure is printed and the dialog is
                                    // still shown.
                                    InternalStorage.saveNewsLanguageData(this, getCountryDataModel.getCountriesDataList().get(i).getLanguagesDataList());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Uses the activity as context, because the dialog needs a window token
                        // and the application context has none.
                        Dialog languageDialog = new Dialog(this);
                        View dialogView = getLayoutInflater().inflate(R.layout.select_language_dialog, null);

                        ListView dialogSelectLanguagesList = dialogView.findViewById(R.id.dialog_select_lang_list);
                        languageDialog.setContentView(dialogView);

                        languageDialog.setTitle(getResources().getString(R.string.string_choose_lang));

                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, languagesList);
                        dialogSelectLanguagesList.setAdapter(adapter);

                        dialogSelectLanguagesList.setOnItemClickListener((parent, view, position, id) -> {
                            // Saves the tapped row index as the news language position; because it
                            // is no longer -1, the next tap on the news item skips this dialog.
                            prefs.setNewsDataPosition(position);

                            Intent intent = new Intent(this, com.jalnotia.liteapps.news.activity.NewsActivity.class);
                            startActivity(intent);

                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            languageDialog.dismiss();
                        });

                        languageDialog.show();

                    });
                } else {
                    // A language was already chosen, so the news screen opens directly.
                    startActivity(new Intent(this, com.jalnotia.liteapps.news.activity.NewsActivity.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }

                return true;

        }
        // Reached for any menu id not handled above, which leaves the item unselected.
        return false;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("ContentValues", "NewsActivity.onCreate");
        // Inflates the drawer layout, which contains the toolbar, tabs, pager, bottom bar and
        // drawer list looked up below.
        setContentView(R.layout.navigation_drawable);
        ButterKnife.bind(this);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        context = this;
        mExpandableListView = findViewById(R.id.navList);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        viewPager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Sets the custom search view now, but the display options that show it change only when
        // the timer below finishes.
        getSupportActionBar().setCustomView(R.layout.actionbar_search);
        editText = getSupportActionBar().getCustomView().findViewById(R.id.actionEditText);
        hideSoftInput(editText);
        // Runs for 3000 ms with ignored 500 ms ticks; when it finishes it switches the action bar
        // to show the custom view and home and makes the search field visible.
        final CountDownTimer timer = new CountDownTimer(3000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
                editText.setVisibility(View.VISIBLE);
            }
        };

        timer.start();
        // Makes the toolbar field unfocusable so a tap opens the search dialog instead of typing
        // into the toolbar.
        editText.setFocusable(false);
        editText.setOnClickListener(view -> showSearchDialog(MainActivity.this));

        // Creates three separate Volley queues, one each for search links, game data and the offer
        // popup; onDestroy stops all three.
        requestQueueSearch = Volley.newRequestQueue(getApplicationContext());
        requestQueueGame = Volley.newRequestQueue(getApplicationContext());
        storeJasonGameApps = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // The offer popup is built once here and reused; makeDialogStringReq fills its image and
        // shows it, and callCommonAct dismisses it.
        dialog = new Dialog(this, R.style.CustomDialog1);
        dialog.setContentView(R.layout.latest_offer_dialog);
        imageView = dialog.findViewById(R.id.home_image);

        entertainment_Link = Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.entertainmentLinks));
        news_Link = Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.newsLinks));
        tool_Link = Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.toolsWebsiteLinks));
        sports_Link = Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.sportsLinks));

        // Registers this activity under the key "MainActivity" before the settings singleton is
        // fetched.
        MyAppContext.setInstance("MainActivity", this);
        prefs = AppSettingsUsingSharedPrefs.getInstance();

        // The ViewModel is scoped to this activity, so the news-tab observer in the navigation
        // listener uses this same instance.
        getCountryDataViewModel = ViewModelProviders.of(this).get(GetCountryDataViewModel.class);

        // Sends one screen-view hit per creation, with campaign parameters read from the fixed
        // referrer URL.
        Tracker mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("WorldShoppingApp");
        mTracker.send(new HitBuilders.ScreenViewBuilder()
                .setCampaignParamsFromUrl("https://play.google.com/store/apps/details?id=com.example.shoppingapp&referrer=utm_source%3Dgoogle%26utm_medium%3Dcpc%26utm_campaign%3Dexamplecampaign%26anid%3Dadmob")
                .build());

        // Must run before addDrawerItems, since the drawer click handler indexes items.
        initItems();
        // Requested before any page can be opened, so checkChromeVersion is already set when the
        // user first taps a link.
        bindCustomTabsService();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        allCategory = PreferenceManager.getDefaultSharedPreferences(this);
        newsSharePreference = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        userCountryName = PreferenceManager.getDefaultSharedPreferences(this);
        // Number of stored category tabs; when "COUNTRY_CAT" is missing the default of 1 still
        // adds one tab, which reads "CATEGORY0" and "LINK0".
        int categoryCount = sp.getInt("COUNTRY_CAT", 1);

        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(MainActivity.this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // Read here because addItemsToViewPager, onCreateOptionsMenu and the news country mapping
        // all depend on it, and the menu is built after onCreate.
        countryName = userCountryName.getString("USER_COUNTRY_NAME", "");
        mDrawerToggle.syncState();

        //Header Layout
        View headerView = getLayoutInflater().inflate(R.layout.nav_header_main, null, false);
        // The header is added here, before addDrawerItems sets the adapter, so it sits above the
        // first group.
        mExpandableListView.addHeaderView(headerView);
        mExpandableListData = ExpandableListDataSource.getData(this);
        // Group order follows the key order of the returned map; the child-click handler matches
        // groups by title, so the order does not affect which link list is chosen.
        mExpandableListTitle = new ArrayList<String>(mExpandableListData.keySet());

        // Must exist before addItemsToViewPager, because addMyFragment and addHomeFragment append
        // to it.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        addItemsToViewPager(categoryCount, countryName);
        // Set after all fragments are added, so the pager reads the final count the first time.
        viewPager.setAdapter(viewPagerAdapter);

        // The tab labels come from ViewPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        addDrawerItems();
        getGamesRecords();

        // The offer request is sent only when a network is reported; otherwise the no-connection
        // dialog is shown and no popup follows.
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            makeDialogStringReq();
        } else {
            Utils.showNoConnectionDialog(MainActivity.this);
        }

        OttoManager.register(this);
    }

    /**
     * The Home tab comes first, and only for "India"; then come categoryCount stored categories
     * read from "CATEGORY"+i and "LINK"+i. For example, India with a count of 3 gives Home plus
     * CATEGORY0..2, which is 4 tabs. A missing key yields an empty title and an empty URL.
     */
    private void addItemsToViewPager(int categoryCount, String countryName) {

        if (countryName.equals("India"))
            addHomeFragment();

        for (int i = 0; i < categoryCount; i++) {
            addMyFragment(allCategory.getString("CATEGORY" + i, ""), allCategory.getString("LINK" + i, ""));
        }
    }

    /**
     * Hides the keyboard attached to the view's window and clears the view's focus; it is called
     * before every search dialog dismissal.
     */
    private void hideSoftInput(View editText) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }

    /**
     * Uses toggleSoftInput, which shows the keyboard when it is hidden and hides it when it is
     * shown, then asks focus for the field.
     */
    private void showSoftInput(View editText) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        editText.requestFocus();
    }

    /**
     * Builds one category tab; the fragment receives the page URL as "php_url" and the label as
     * "tab_name", and the same label becomes the tab title.
     */
    public void addMyFragment(String TitleCategory, String url) {
        CommonFragment fragment = new CommonFragment();
        Bundle bundle = new Bundle();
        bundle.putString("php_url", url);
        bundle.putString("tab_name", TitleCategory);
        fragment.setArguments(bundle);
        viewPagerAdapter.addFragment(fragment, TitleCategory);
    }

    /**
     * Adds the Home tab, passing the fixed "php_url" string and the "Home" title that
     * addItemsToViewPager uses for India.
     */
    public void addHomeFragment() {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("php_url", "Hello Abc");
        bundle.putString("tab_name", "Home");
        fragment.setArguments(bundle);
        viewPagerAdapter.addFragment(fragment, "Home");
    }

    /**
     * Keeps fragments and titles in two parallel lists that only addFragment grows, so position i
     * always pairs fragment i with title i.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            // With this behavior only the page on screen is resumed; pages to either side are
            // created but stay in the started state.
            super(manager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance stored at that position, so all pages are built up front by
            // addFragment and none are created lazily here.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends to both lists together to keep their lengths equal; getItem, getCount and
         * getPageTitle all rely on that.
         */
        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Inflates one of two menus, chosen by the country name read in onCreate; India gets the main
     * menu, every other value gets the world menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater mi = getMenuInflater();
        if (countryName.equals("India")) {
            mi.inflate(R.menu.main, menu);
        } else {
            mi.inflate(R.menu.menu_world, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The page opens in a Custom Tab only when Chrome is installed and enabled and a Custom
        // Tabs bind was requested; every other case, a throw included, falls back to CommonActivity.
        if (itemId == R.id.action_deals) {
            if (Utils.appInstalledOrNot(getApplicationContext(), "com.android.chrome")) {
                try {
                    if (getApplicationContext().getPackageManager().getApplicationInfo("com.android.chrome", 0).enabled) {
                        if (checkChromeVersion) {
                            // getSession returns null while no client is connected, so the tab may
                            // be launched without a session.
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(getSession());
                            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                                    .setShowTitle(true);

                            builder.setStartAnimations(context, R.anim.slide_in_right_long, R.anim.slide_out_left_long);

                            builder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                            builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back));

                            CustomTabsIntent customTabsIntent = builder.build();
                            // Applies the shared helper's keep-alive extra to the launch intent
                            // before the URL is opened.
                            CustomTabsHelper.addKeepAliveExtra(context, customTabsIntent.intent);
                            customTabsIntent.launchUrl(context, Uri.parse("https://shop.example/online_shopping/Deals.php"));
                        } else {
                            callCommonAct("https://shop.example/online_shopping/Deals.php", "https://shop.example/online_shopping/Deals.php", "");
                        }
                    } else {
                        callCommonAct("https://shop.example/online_shopping/Deals.php", "https://shop.example/online_shopping/Deals.php", "");
                    }
                } catch (Exception e) {
                    callCommonAct("https://shop.example/online_shopping/Deals.php", "https://shop.example/online_shopping/Deals.php", "");
                }
            } else {
                callCommonAct("https://shop.example/online_shopping/Deals.php", "https://shop.example/online_shopping/Deals.php", "");
            }
        } else if (itemId == R.id.referralLink) {
            // Passes the tapped item's title to ShareActivity as "titlename".
            Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
            intent.putExtra("titlename", item.getTitle());
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        // Every item, handled or not, still goes through the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void callCommonActSearch(String pageUrl, int i) {
        if (i == 0 && !searchNameLinkList.isEmpty()) {
            pageUrl = searchNameLinkList.get(i);
        } else {
            // Uses substring tests, not a real domain check, so "hello.coffee" also matches
            // through ".co".
            if (pageUrl.contains(".com") || pageUrl.contains(".in") || pageUrl.contains(".org") || pageUrl.contains(".net") || pageUrl.contains(".co") || pageUrl.contains(".edu") || pageUrl.contains(".info") || pageUrl.contains(".gov")) {
                pageUrl = "http://" + pageUrl;
            } else {
                if (!pageUrl.contains("www.")) {
                    pageUrl = "https://www.google.com/search?q=" + Uri.encode(pageUrl);
                }
            }
        }
        callCommonAct(pageUrl, pageUrl, "");
    }

    /**
     * Opens a page in CommonActivity with the link, title and image extras and the fixed "comes"
     * value "deal". It then dismisses the offer popup, whichever caller opened the page.
     */
    private void callCommonAct(String pageUrl, String pageTitle, String imgLink) {
        Intent intent = new Intent(getApplicationContext(), CommonActivity.class);
        intent.putExtra("page_link", pageUrl);
        intent.putExtra("page_title", pageTitle);
        intent.putExtra("image_link", imgLink);
        intent.putExtra("comes", "deal");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        dialog.dismiss();
    }

    /**
     * Fetches the offer list and shows one offer per launch, rotating through the list with the
     * stored "dialogKey". For example, with a stored 2 and five offers, entry 2 is shown and 3 is
     * saved; with a stored 5 and five offers, the else branch shows entry 0 and saves 1.
     */
    private void makeDialogStringReq() {
        String url = "https://offers.example/WorldShopping/latest_offer.php/result";

        Response.Listener<String> responseListener = response -> {
            Log.d("Res :", response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                int length = jsonArray.length();
                countNo = sharedPreferences1.getInt("dialogKey", 0);
                // An entry whose link is empty is passed over without advancing the stored index,
                // so the next launch reads the same entry again.
                if (countNo < length) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(countNo);
                    String pageLink = jsonObject1.getString("link");
                    String homeImgLink = jsonObject1.getString("image");
                    if (!pageLink.equals("")) {
                        countNo = countNo + 1;
                        sharedPreferences.edit().putInt("dialogKey", countNo).apply();
                        // The image is loaded and the index is advanced for every country, but the
                        // popup itself is shown only when the stored country is India.
                        Picasso.with(context).load(homeImgLink).into(imageView);
                        Animation zoomInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                        imageView.startAnimation(zoomInAnim);
                        String s = userCountryName.getString("USER_COUNTRY_NAME", "");
                        if (s.equals("India")) {
                            dialog.show();
                        }
                        imageView.setOnClickListener(v -> {
                            String pageTitle = getString(R.string.new_offers);
                            // Links that start with the Play prefix are handed to the system as
                            // ACTION_VIEW so another app can open them; any other link opens in
                            // CommonActivity under the new-offers title.
                            if (pageLink.startsWith("https://play.go")) {
                                Uri uri = Uri.parse(pageLink);
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                dialog.dismiss();
                            } else {
                                callCommonAct(pageLink, pageTitle, "");
                                dialog.dismiss();
                            }
                        });
                    }
                } else {
                    // Wraps back to the first offer. With an empty array, getJSONObject(0) throws,
                    // the catch below logs it and no popup appears.
                    countNo = 0;
                    JSONObject jsonObject1 = jsonArray.getJSONObject(countNo);
                    String pageLink = jsonObject1.getString("link");
                    String homeImgLink = jsonObject1.getString("image");
                    countNo = countNo + 1;
                    Picasso.with(context).load(homeImgLink).into(imageView);

                    Animation zoomInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    imageView.startAnimation(zoomInAnim);
                    String s = userCountryName.getString("USER_COUNTRY_NAME", "");
                    if (s.equals("India")) {
                        dialog.show();
                    }
                    imageView.setOnClickListener(v -> {
                        String pageTitle = getString(R.string.new_offers);
                        if (pageLink.startsWith("https://play.go")) {
                            Uri uri = Uri.parse(pageLink);
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            dialog.dismiss();
                        } else {
                            callCommonAct(pageLink, pageTitle, "");
                            dialog.dismiss();
                        }
                    });
                    // Saves 1, so the next launch continues from the second offer.
                    sharedPreferences.edit().putInt("dialogKey", countNo).apply();
                }
            } catch (Exception e) {
                // Any parse or lookup error, including a missing "result", "link" or "image" key,
                // is only logged.
                Log.d("JSON Exception1", e.toString());
            }
        };

        // Network errors are only logged, and the popup stays hidden.
        Response.ErrorListener errorListener = error -> VolleyLog.d("Res :", "Error: " + error.getMessage());
        StringRequest dialog_request = new StringRequest(Request.Method.GET, url, responseListener, errorListener);

        requestQueue.add(dialog_request);
    }

    /**
     * The first back press sets the flag and shows a toast; a second press within 2000 ms goes to
     * the superclass and leaves the screen. The Handler posts to the main looper, which clears the
     * flag once the delay ends.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.press_again_close, Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    boolean doubleBackToExitPressedOnce = false;

    private void initItems() {
        // Loads the drawer group titles that the child-click handler compares against by index.
        items = getResources().getStringArray(R.array.extra_features);
    }

    /**
     * Builds the drawer list with its footer and adapter, then handles child taps by mapping the
     * tapped group and child to a link and opening it.
     */
    private void addDrawerItems() {
        CustomExpandableListAdapter mCustomExpandableListAdapter = new CustomExpandableListAdapter(MainActivity.this, mExpandableListTitle, mExpandableListData);

        View footerView = getLayoutInflater().inflate(R.layout.footer_view, mExpandableListView, false);
        LinearLayout layout = footerView.findViewById(R.id.footer_layout);
        // Only the footer's inner layout is added to the list, but the country text view is still
        // found through footerView because it sits inside that layout.
        mExpandableListView.addFooterView(layout);

        //Footer Layout
        TextView userCountryName_txt = footerView.findViewById(R.id.country_name);
        // Shows the stored country name after "@"; when none is stored, only "@" appears.
        userCountryName_txt.setText("@" + userCountryName.getString("USER_COUNTRY_NAME", ""));

        mExpandableListView.setAdapter(mCustomExpandableListAdapter);
        // Expands the third group at start, so the data source must provide at least three groups.
        mExpandableListView.expandGroup(2);
        mExpandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // The child's label, looked up through the tapped group's title; it becomes the page
            // title when the page opens in CommonActivity.
            commonName = mExpandableListData.get(mExpandableListTitle.get(groupPosition)).get(childPosition);

            if (Utils.isNetworkAvailable(getApplicationContext())) {
                // Chooses the link list whose items entry equals the tapped group's title. In the
                // items[4] group only the child labelled with the share_app string does anything,
                // and it starts sharing. A title that matches none of the five throws
                // IllegalArgumentException out of the listener.
                if (items[0].equals(mExpandableListTitle.get(groupPosition))) {
                    commonLink = entertainment_Link.get(childPosition);
                } else if (items[1].equals(mExpandableListTitle.get(groupPosition))) {
                    commonLink = news_Link.get(childPosition);
                } else if (items[2].equals(mExpandableListTitle.get(groupPosition))) {
                    commonLink = tool_Link.get(childPosition);
                } else if (items[3].equals(mExpandableListTitle.get(groupPosition))) {
                    commonLink = sports_Link.get(childPosition);
                } else if (items[4].equals(mExpandableListTitle.get(groupPosition))) {
                    if (getString(R.string.share_app).equals(commonName)) {
                        Utils.shareDetail(getString(R.string.write_msg), this);
                    }
                } else
                    throw new IllegalArgumentException(getString(R.string.not_support_fragment));
            } else {
                // Offline, the tap only shows a toast, and the check below also fails, so nothing
                // opens.
                Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            }
            // Offline nothing opens. The group named by items[4] never opens a page; every other
            // group opens commonLink.
            if (Utils.isNetworkAvailable(getApplicationContext()) && !items[4].equals(mExpandableListTitle.get(groupPosition))) {
                if (Utils.appInstalledOrNot(getApplicationContext(), "com.android.chrome")) {
                    try {
                        appStatus = getPackageManager().getApplicationInfo("com.android.chrome", 0).enabled;
                        if (appStatus) {
                            if (checkChromeVersion) {
                                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(getSession());
                                builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                                        .setShowTitle(true);

                                // Adds the share action button before the rest of the tab styling.
                                prepareActionButton(builder);

                                builder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left);

                                builder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                                // The opened link is stored as "news_site_name" on the Custom Tab
                                // path only, before the tab launches.
                                newsSharePreference.edit().putString("news_site_name", commonLink).apply();
                                builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back));

                                CustomTabsIntent customTabsIntent = builder.build();
                                CustomTabsHelper.addKeepAliveExtra(context, customTabsIntent.intent);
                                customTabsIntent.launchUrl(context, Uri.parse(commonLink));
                            } else {
                                callCommonAct(commonLink, commonName, "");
                            }
                        } else {
                            callCommonAct(commonLink, commonName, "");
                        }
                    } catch (Exception e) {
                        callCommonAct(commonLink, commonName, "");
                    }
                } else {
                    callCommonAct(commonLink, commonName, "");
                }
            }
            // The drawer closes after every child tap, whether or not a page opened.
            mDrawerLayout.closeDrawer(GravityCompat.START);
            // Returning false tells the list that the click was not consumed.
            return false;
        });
    }

    /**
     * Adds a share button to the Custom Tab toolbar. Tapping it fires a PendingIntent that starts
     * ShareNewsActivity with "comeFrom" set to "custome_Tab", using the slide animations passed as
     * activity options.
     */
    private void prepareActionButton(CustomTabsIntent.Builder builder) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), ShareNewsActivity.class);
        intent.putExtra("comeFrom", "custome_Tab");

        Bundle bundle = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left).toBundle();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0, bundle);
        // set a custom action button. Custom tab only support one action button
        String description = getString(R.string.share_news_via);
        builder.setActionButton(BitmapFactory.decodeResource(getResources(), R.drawable.ic_share), description, pendingIntent, true);
    }

    //chrome custom tabs
    private static class NavigationCallback extends CustomTabsCallback {

        @Override
        public void onNavigationEvent(int navigationEvent, Bundle extras) {
            Log.w("ContentValues", "onNavigationEvent: Code = " + navigationEvent);
        }
    }

    /**
     * With no client it returns null and drops any old session, so after a disconnect and
     * reconnect a fresh session is made. With a client it creates a session on first use, shares
     * it through SessionHelper and reuses it afterwards.
     */
    private CustomTabsSession getSession() {
        if (mClient == null) {
            mCustomTabsSession = null;
        } else if (mCustomTabsSession == null) {
            mCustomTabsSession = mClient.newSession(new NavigationCallback());
            SessionHelper.setCurrentSession(mCustomTabsSession);
        }
        return mCustomTabsSession;
    }

    /**
     * Returns early when a client is already connected or when no Custom Tabs package can be
     * found; in that second case checkChromeVersion stays false and pages open in CommonActivity.
     */
    private void bindCustomTabsService() {
        if (mClient != null)
            return;

        if (TextUtils.isEmpty(mPackageNameToBind)) {
            mPackageNameToBind = CustomTabsHelper.getPackageNameToUse(getApplicationContext());
            if (mPackageNameToBind == null) {
                return;
            }
        }
        // The connection is kept so onDestroy can unbind it; it reports back through the callback
        // methods below.
        connection = new ServiceConnection(this);
        CustomTabsClient.bindCustomTabsService(getApplicationContext(), mPackageNameToBind, connection);

        // Set as soon as the bind is requested, before onServiceConnected runs, so a tab opened in
        // between has a null session.
        checkChromeVersion = true;
    }

    @Override
    public void onServiceConnected(CustomTabsClient pClient) {
        // Only stores the client; getSession creates the session the first time a tab is opened.
        mClient = pClient;
    }

    @Override
    public void onServiceDisconnected() {
        // With the client cleared, the next getSession call also clears the cached session.
        mClient = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the rating library gets its start call before it decides whether
        // to show its prompt.
        RateFast.onStart(this);
        RateFast.showRateDialogIfNeeded(this);
    }

    /**
     * Fetches the game list and caches it as "GAMES_DATA_JSON_VALUE" in the default preferences.
     * The response is parsed first, so a body that is not a JSON object is only logged, and any
     * earlier cached value stays in place.
     */
    private void getGamesRecords() {
        String url = phpLinks.GAMES_URL;

        Response.Listener<String> responseListener = response -> {
            Log.d("Res :", response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                storeJasonGameApps.edit().putString("GAMES_DATA_JSON_VALUE", jsonObject.toString()).apply();
            } catch (Exception e) {
                Log.d("JSON Exception1", e.toString());
            }
        };

        Response.ErrorListener errorListener = error -> VolleyLog.d("Res :", "Error: " + error.getMessage());
        StringRequest gamesRequest = new StringRequest(Request.Method.GET, url, responseListener, errorListener);

        requestQueueGame.add(gamesRequest);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds a new search dialog on each call, full screen with no title, no dim and a transparent
     * background, then wires its views before showing it.
     */
    public void showSearchDialog(Context context) {
        search_dialog = new Dialog(context, R.style.DialogTheme);
        search_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        search_dialog.setContentView(R.layout.dialog_search);
        Window window = search_dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findDialogViews(search_dialog);
        search_dialog.show();
    }

    /**
     * Wires the search dialog views: the close and dismiss icons, live suggestions as the user
     * types, the keyboard action, and taps on suggestion rows.
     */
    private void findDialogViews(Dialog dialog) {

        suggestionListView = dialog.findViewById(R.id.listView1);
        ImageView imageViewClose = dialog.findViewById(R.id.clear_close);
        ImageView remove_dialog = dialog.findViewById(R.id.remove_dialog);

        etSearch = dialog.findViewById(R.id.calc_txt_Prise);
        // Runs while the dialog is being built, before it is shown, so the keyboard opens along
        // with the dialog.
        showSoftInput(etSearch);
        // The first tap on a non-empty field clears it and hides the icon; a tap on an empty field
        // closes the dialog and hides the keyboard.
        imageViewClose.setOnClickListener(view -> {
            if (etSearch.getText().toString().isEmpty()) {
                search_dialog.dismiss();
                hideSoftInput(etSearch);
            } else {
                etSearch.setText("");
                imageViewClose.setVisibility(View.INVISIBLE);
            }
        });

        remove_dialog.setOnClickListener(view -> {
            hideSoftInput(etSearch);
            search_dialog.dismiss();
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Each change, when online, updates the close icon and starts up to two requests:
                // one for the first link result and one for the suggestion keywords.
                if (Utils.isNetworkAvailable(context)) {

                    if (etSearch.getText().length() > 0) {
                        imageViewClose.setVisibility(View.VISIBLE);
                    } else {
                        imageViewClose.setVisibility(View.INVISIBLE);
                    }

                    // count is the number of characters just inserted, so deletions skip the link
                    // request while still refreshing the keyword suggestions.
                    if (count != 0) {
                        String url = "https://search.example/search/getSearchSuggesstion.php?sk=" + Uri.encode(charSequence.toString());

                        Response.Listener<String> responseListener = response -> {
                            Log.d("Res :", response);
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                // A body that is not a JSON array throws first and leaves the old
                                // list; an empty array leaves this new list empty, because the
                                // lookup of element 0 throws after the list is replaced.
                                searchNameLinkList = new ArrayList<>();

                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                nameS = jsonObject.getString("name");
                                String link = jsonObject.getString("url");
                                searchNameLinkList.add(link);

                            } catch (Exception e) {
                                Log.d("JSON Exception1", e.toString());
                            }
                        };

                        Response.ErrorListener errorListener = error -> VolleyLog.d("Res :", "Error: " + error.getMessage());
                        StringRequest linkRequest = new StringRequest(Request.Method.GET, url, responseListener, errorListener);
                        requestQueueSearch.add(linkRequest);
                    }

                    ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                    // Asks the suggestion API with the format "json", the number 5 and the current
                    // text.
                    Call<ResponseModel> call = apiService.getSuggestionResults("json", 5, charSequence.toString());

                    // The two requests finish in no set order, so row 0 may show nameS from an
                    // earlier keystroke, or null if no link response has arrived yet.
                    call.enqueue(new Callback<ResponseModel>() {

                        @Override
                        public void onResponse(Call<ResponseModel> call, retrofit2.Response<ResponseModel> response) {
                            ArrayList<ResponseModel.SearchSuggetion.ResponceView> responseViews;
                            if (response.isSuccessful()) {

                                responseViews = response.body().getGossip().getResults();

                                // Row 0 is always nameS and the API keys follow; for example,
                                // three keys give four rows.
                                arrList = new ArrayList<>();
                                SuggestionData data = new SuggestionData(nameS);
                                arrList.add(data);
                                for (int i = 0; i < responseViews.size(); i++) {
                                    data = new SuggestionData(responseViews.get(i).getKey());
                                    arrList.add(data);
                                }
                            }

                            // After an unsuccessful response arrList keeps its previous rows, and
                            // they are shown again.
                            if (arrList != null && arrList.size() > 0) {
                                suggestionAdapter = new SuggestionAdapter(MainActivity.this.context, arrList);
                                suggestionListView.setAdapter(suggestionAdapter);
                                suggestionAdapter.notifyDataSetChanged();
                            }
                        }

                        // Failures are ignored, and the previous suggestions stay on screen.
                        @Override
                        public void onFailure(Call<ResponseModel> call, Throwable t) {

                        }
                    });
                } else {
                    // Offline, every keystroke shows this toast and sends no request.
                    ShowToast.show(MainActivity.this.context, R.string.no_internet_connection);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Add event to listener
        etSearch.setOnEditorActionListener((textView, actionId, event) -> {
            // Any editor action hides the keyboard and closes the dialog before the typed text is
            // opened.
            hideSoftInput(etSearch);
            String pageUrl = textView.getText().toString();
            search_dialog.dismiss();
            if (Utils.appInstalledOrNot(getApplicationContext(), "com.android.chrome")) {
                try {
                    appStatus = getPackageManager().getApplicationInfo("com.android.chrome", 0).enabled;
                    if (appStatus) {
                        if (checkChromeVersion) {
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(getSession());
                            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                                    .setShowTitle(true);

                            builder.setStartAnimations(context, R.anim.slide_in_right_long, R.anim.slide_out_left_long);

                            builder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                            builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back));

                            CustomTabsIntent customTabsIntent = builder.build();
                            CustomTabsHelper.addKeepAliveExtra(context, customTabsIntent.intent);
                            // Action id 0 opens the first suggestion's link once one has come; every
                            // other case applies the address rules to the typed text.
                            if (actionId == 0 && !searchNameLinkList.isEmpty()) {
                                customTabsIntent.launchUrl(context, Uri.parse(searchNameLinkList.get(0)));
                            } else {
                                if (pageUrl.contains(".com") || pageUrl.contains(".in") || pageUrl.contains(".org") || pageUrl.contains(".net") || pageUrl.contains(".co") || pageUrl.contains(".edu") || pageUrl.contains(".info") || pageUrl.contains(".gov")) {
                                    customTabsIntent.launchUrl(context, Uri.parse("http://" + pageUrl));
                                } else {
                                    if (pageUrl.contains("www.")) {
                                        customTabsIntent.launchUrl(context, Uri.parse(pageUrl));
                                    } else {
                                        customTabsIntent.launchUrl(context, Uri.parse("https://www.google.com/search?q=" + Uri.encode(pageUrl)));
                                    }
                                }
                            }
                        } else {
                            // Without a bind request, or if Chrome is disabled or missing or the
                            // lookup throws, the same rules run through callCommonActSearch with
                            // the action id in place of the row index.
                            callCommonActSearch(pageUrl, actionId);
                        }
                    } else {
                        callCommonActSearch(pageUrl, actionId);
                    }

                } catch (Exception e) {
                    callCommonActSearch(pageUrl, actionId);
                }
            } else {
                callCommonActSearch(pageUrl, actionId);
            }
            // Returning false leaves the action unconsumed, so default handling for it still runs.
            return false;
        });

        // The row's text becomes pageUrl, so keyword rows go through the address rules; row 0 uses
        // the stored link only when one exists.
        suggestionListView.setOnItemClickListener((parent, view, pos, id) -> {
            hideSoftInput(etSearch);
            // arrList is the list the current adapter shows, so pos indexes the tapped row
            // directly.
            String pageUrl = arrList.get(pos).getSuggestionString();
            search_dialog.dismiss();
            if (Utils.appInstalledOrNot(getApplicationContext(), "com.android.chrome")) {
                try {
                    appStatus = getPackageManager().getApplicationInfo("com.android.chrome", 0).enabled;
                    if (appStatus) {
                        if (checkChromeVersion) {
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(getSession());
                            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                                    .setShowTitle(true);

                            builder.setStartAnimations(context, R.anim.slide_in_right_long, R.anim.slide_out_left_long);

                            builder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                            builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back));

                            CustomTabsIntent customTabsIntent = builder.build();
                            CustomTabsHelper.addKeepAliveExtra(context, customTabsIntent.intent);
                            // Row 0 is the nameS row, so it opens the stored link, once one has
                            // come, rather than treating the row text as an address.
                            if (pos == 0 && !searchNameLinkList.isEmpty()) {
                                customTabsIntent.launchUrl(context, Uri.parse(searchNameLinkList.get(pos)));
                            } else {
                                if (pageUrl.contains(".com") || pageUrl.contains(".in") || pageUrl.contains(".org") || pageUrl.contains(".net") || pageUrl.contains(".co") || pageUrl.contains(".edu") || pageUrl.contains(".info") || pageUrl.contains(".gov")) {
                                    customTabsIntent.launchUrl(context, Uri.parse("http://" + pageUrl));
                                } else {
                                    if (pageUrl.contains("www.")) {
                                        customTabsIntent.launchUrl(context, Uri.parse(pageUrl));
                                    } else {
                                        customTabsIntent.launchUrl(context, Uri.parse("https://www.google.com/search?q=" + Uri.encode(pageUrl)));
                                    }
                                }
                            }
                        } else {
                            // The fallback passes the row index, so callCommonActSearch treats row
                            // 0 the same way the Custom Tab path does.
                            callCommonActSearch(pageUrl, pos);
                        }
                    } else {
                        callCommonActSearch(pageUrl, pos);
                    }

                } catch (Exception e) {
                    callCommonActSearch(pageUrl, pos);
                }
            } else {
                callCommonActSearch(pageUrl, pos);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops all three Volley queues created in onCreate, so no response callbacks are
        // delivered after they stop.
        requestQueue.stop();
        requestQueueSearch.stop();
        requestQueueGame.stop();
        // connection is set only when bindCustomTabsService got as far as binding, so the unbind
        // is skipped when no Custom Tabs package was found.
        if (connection != null) {
            getApplicationContext().unbindService(connection);
        }
    }
}
