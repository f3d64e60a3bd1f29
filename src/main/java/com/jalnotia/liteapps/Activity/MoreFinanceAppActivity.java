/*
 * Shows a three-column grid of sites for the category named by the CAT_NAME extra, taken from a
 * JSON array cached under TOP_SHOPPING_JSON_VALUE in the default preferences. A tap opens the site
 * in a Custom Tab when the browser package is installed and enabled and the service bind
 * succeeded; every other path, including exceptions, opens CommonActivity with the name, link and
 * image. The bind starts in onCreate, and the ServiceConnectionCallback methods set or clear
 * mClient. getSession makes a session from that client when needed, and onDestroy unbinds.
 */
package com.jalnotia.liteapps.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.liteapps.Adapter.MoreAppAdapter;
import com.jalnotia.liteapps.Handler.ItemOffsetDecoration;
import com.jalnotia.liteapps.Handler.RecyclerViewClickListener;
import com.jalnotia.liteapps.Model.RequestCommonData;
import com.jalnotia.liteapps.Model.SessionHelper;
import com.jalnotia.liteapps.R;
import com.jalnotia.liteapps.Utils.Utils;
import com.jalnotia.shared.CustomTabsHelper;
import com.jalnotia.shared.ServiceConnection;
import com.jalnotia.shared.ServiceConnectionCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"deprecation", "unchecked"})
public class MoreFinanceAppActivity extends AppCompatActivity implements ServiceConnectionCallback {


    private List<RequestCommonData> categoryListData;
    private MoreAppAdapter moreAppAdapter;
    private Context context;
    private CustomTabsSession mCustomTabsSession;
    private CustomTabsClient mClient;
    private ServiceConnection connection;
    private String mPackageNameToBind;
    // True only when the bind call in bindCustomTabsService succeeded; once the browser is found
    // enabled, it picks between a Custom Tab and CommonActivity.
    private boolean checkChromeVersion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_category);

        // Binding starts before the grid is built so a client may be connected by the time the
        // user taps.
        context = this;
        //CUSTOM CHROME TABS BIND SERVICE
        bindCustomTabsService();

        Intent iin = getIntent();
        // CAT_NAME is both the toolbar title and the filter in offlineCategoryData; a null name
        // gives an empty grid, since no category equals null.
        String catName = iin.getStringExtra("CAT_NAME");

        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        //Toolbar Custom Color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        //Toolbar Title and Shadow
        getSupportActionBar().setTitle(catName);
        getSupportActionBar().setElevation(2);


        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


        //ArrayList For All Sites
        categoryListData = new ArrayList<>();

        //Custom Adapter For Click And Recycler
        RecyclerView recyclerView = findViewById(R.id.moreCatRecyclerView);

        //RecyclerViewClickListener
        RecyclerViewClickListener listener = (view, position) -> {
            // The network is checked on each tap; offline taps only show a toast.
            if (Utils.isNetworkAvailable(getApplicationContext())) {
                // position indexes categoryListData, the same list the adapter was given.
                RequestCommonData item = categoryListData.get(position);
                //Get Data in Every Recycler View Position
                //Get The Link
                String webLink = item.getWebsiteLink();
                //Get Page Title
                String webName = item.getWebsiteName();
                //Get Image Link
                String webImage = item.getWebsiteImage();

                //Open custom CHROME TABS
                if (Utils.appInstalledOrNot(getApplicationContext(), "com.android.chrome")) {
                    // Any exception while looking up the package or launching the tab falls back
                    // to CommonActivity, so a missing package or failed launch still opens the
                    // page.
                    try {
                        ApplicationInfo ai = getPackageManager().getApplicationInfo("com.android.chrome", 0);

                        // A disabled browser package uses CommonActivity even if the bind
                        // succeeded.
                        if (ai.enabled) {
                            if (checkChromeVersion) {
                                // getSession returns null while no client is connected, and the
                                // builder then gets no session.
                                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(getSession());

                                builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                                        .setShowTitle(true);

                                builder.setStartAnimations(context, R.anim.slide_in_right_long, R.anim.slide_out_left_long);
                                builder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back));

                                CustomTabsIntent customTabsIntent = builder.build();
                                CustomTabsHelper.addKeepAliveExtra(context, customTabsIntent.intent);
                                customTabsIntent.launchUrl(context, Uri.parse(webLink));
                            } else {
                                callCommonAct(webName, webLink, webImage);
                            }
                        } else {
                            callCommonAct(webName, webLink, webImage);
                        }
                    } catch (Exception e) {
                        //Chrome info not available or the tab did not open, open Common Activity
                        callCommonAct(webName, webLink, webImage);
                    }
                } else {
                    //Open Common Activity
                    callCommonAct(webName, webLink, webImage);
                }


            } else {
                Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            }

        };

        moreAppAdapter = new MoreAppAdapter(this, categoryListData, listener);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // This GridLayoutManager replaces the LinearLayoutManager set above, giving three columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        RecyclerView.ItemDecoration itemDecoration = new ItemOffsetDecoration(getApplicationContext(), R.dimen.margin_items);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setAdapter(moreAppAdapter);

        String jsonValue = sharedPref.getString("TOP_SHOPPING_JSON_VALUE", "");
        // With nothing cached, the empty default fails to parse, the error is logged and the grid
        // stays empty.
        offlineCategoryData(jsonValue, catName);

    }


    @Override
    public void onServiceDisconnected() {
        // Clearing the client makes getSession return null, so later tabs open without a session.
        mClient = null;
    }


    // Makes one session for the connected client, reuses it and hands it to SessionHelper; returns
    // null while no client is connected.
    private CustomTabsSession getSession() {
        if (mClient == null) {
            mCustomTabsSession = null;
        } else if (mCustomTabsSession == null) {
            mCustomTabsSession = mClient.newSession(new NavigationCallback());
            SessionHelper.setCurrentSession(mCustomTabsSession);

        }
        return mCustomTabsSession;
    }


    //CHROME CUSTOM TABS
    private void bindCustomTabsService() {
        // If no package name is found, connection stays null and checkChromeVersion stays false,
        // so every tap uses CommonActivity.
        if (mClient != null) return;

        if (TextUtils.isEmpty(mPackageNameToBind)) {
            mPackageNameToBind = CustomTabsHelper.getPackageNameToUse(getApplicationContext());
            if (mPackageNameToBind == null) return;
        }

        connection = new ServiceConnection(MoreFinanceAppActivity.this);
        checkChromeVersion = CustomTabsClient.bindCustomTabsService(getApplicationContext(), mPackageNameToBind, connection);
    }


    //Keep Connected Custom Tabs Client
    @Override
    public void onServiceConnected(CustomTabsClient client) {
        // The stored client is used by getSession on the next tap.
        mClient = client;
    }


    //CUSTOM CHROME TABS CALLBACK
    private static class NavigationCallback extends CustomTabsCallback {
        @Override
        public void onNavigationEvent(int navigationEvent, Bundle extras) {
            Log.w("TAG", "onNavigationEvent: Code = " + navigationEvent);
        }
    }

    //Start CommonActivity With Class Parameters
    private void callCommonAct(String name, String link, String image) {
        //Call Common Activity
        Intent gotoNext = new Intent(MoreFinanceAppActivity.this, CommonActivity.class);
        //Send Data Name
        gotoNext.putExtra("page_title", name);
        //Send Website Link
        gotoNext.putExtra("page_link", link);

        // The image link and comes = app travel with the page, marking where it was opened from.
        gotoNext.putExtra("image_link", image);

        gotoNext.putExtra("comes", "app");
        //Start Activity
        startActivity(gotoNext);
        overridePendingTransition(R.anim.slideright, R.anim.slideleft);
    }

    private void offlineCategoryData(String jsonValue, String catName) {
        // Clearing first makes each call replace the list instead of appending to it.
        categoryListData.clear();
        try {
            JSONArray jsonArray = new JSONArray(jsonValue);

            int lengthJsonArr = jsonArray.length();
            //Loop for JsonArray
            for (int i = 0; i < lengthJsonArr; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                //SITE NAME
                String siteName = jsonObject.getString("site_name");

                //SITE IMAGE
                String iconLink = jsonObject.getString("site_image");

                //SITE LINK
                String links = jsonObject.getString("site_link");

                //SITE CATEGORY
                String category = jsonObject.getString("category");

                // Every entry is parsed, even ones then dropped, so a missing field in any entry
                // throws and stops the loop, keeping the matches added so far.
                RequestCommonData catList = new RequestCommonData(siteName, iconLink, links);

                // Exact, case-sensitive match against the category name from the intent.
                if (category.equals(catName)) {
                    categoryListData.add(catList);
                }
            }
        } catch (Exception e) {
            Log.d("JSON Exception1", e.toString());
        }
        // Runs after the catch as well, so the grid shows whatever was added before a failure.
        moreAppAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        // Returns true for every item, marking each as handled.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // connection is null when no package name was found, so no unbind is attempted then.
        if (connection != null) {
            getApplicationContext().unbindService(connection);
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar home button both finish with the same slide transition.
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
