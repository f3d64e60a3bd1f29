/*
 * Builds a home screen of horizontal app rows (top apps, shopping, entertainment, social, travel
 * and finance), along with job and newspaper shortcut tiles and a row of installed apps. Rows are
 * filled from JSON fetched with Volley and cached under three keys in the default shared
 * preferences. When no top-apps JSON is cached, three fetches fill the rows straight from their
 * responses. Otherwise the rows are built from the cache, and when online the caches are refreshed
 * in the background for the next time the view is created. A tap opens the item in a Custom Tab
 * when the com.android.chrome package is installed and enabled and the Custom Tabs bind was
 * accepted; otherwise it opens in CommonActivity. The bind, the client from onServiceConnected and
 * the session from getSession are shared state that onDestroyView tears down.
 */
package com.jalnotia.liteapps.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.liteapps.Activity.CommonActivity;
import com.jalnotia.liteapps.Activity.MoreFinanceAppActivity;
import com.jalnotia.liteapps.Adapter.HomeAppAdapter;
import com.jalnotia.liteapps.Adapter.SocialAppsAdapter;
import com.jalnotia.liteapps.Handler.RecyclerTouchListener;
import com.jalnotia.liteapps.Model.RequestCommonData;
import com.jalnotia.liteapps.Model.SessionHelper;
import com.jalnotia.liteapps.R;
import com.jalnotia.liteapps.Resource.PhpLinks;
import com.jalnotia.liteapps.Service.ApkInfoExtractor;
import com.jalnotia.liteapps.Utils.Utils;
import com.jalnotia.liteapps.View.ShowToast;
import com.jalnotia.shared.CustomTabsHelper;
import com.jalnotia.shared.ServiceConnection;
import com.jalnotia.shared.ServiceConnectionCallback;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ServiceConnectionCallback so the ServiceConnection created in bindCustomTabsService
 * can hand the Custom Tabs client back through onServiceConnected and clear it through
 * onServiceDisconnected. Every list, adapter and request queue is rebuilt in onCreateView, so data
 * survives view recreation only through the shared-preferences cache.
 */
public class HomeFragment extends Fragment implements ServiceConnectionCallback {
    /**
     * Adapter for the top-apps row, given topAppDataList. Each method that appends to that list
     * calls notifyDataSetChanged on this adapter afterwards, so the row redraws.
     */
    private HomeAppAdapter homeAppAdapter;

    private HomeAppAdapter homeShoppingAdapter;

    private HomeAppAdapter homeSocialAdapter;

    private HomeAppAdapter homeTravelAdapter;

    /**
     * One backing list per row, recreated empty on every onCreateView. In this class the lists are
     * only appended to, either by the offline* parsers or by the make*Req response listeners. The
     * shopping, social, travel and finance lists are all filled from one combined feed, routed by
     * each entry's category field.
     */
    private List<RequestCommonData> topAppDataList;
    private List<RequestCommonData> shoppingDataList;
    private List<RequestCommonData> socialDataList;
    private List<RequestCommonData> financeDataList;
    private List<RequestCommonData> travelDataList;
    private List<RequestCommonData> entertainmentDataList;

    /**
     * All three handles come from getDefaultSharedPreferences, so they read and write the same
     * default preferences. Only the keys keep the caches apart: TOP_APPS_JSON_VALUE,
     * TOP_SHOPPING_JSON_VALUE and ENTERTAINMENT_JSON_VALUE.
     */
    private SharedPreferences storeJason;
    private SharedPreferences storeShoppingJason;
    private SharedPreferences storeEntertainmentJason;

    /**
     * Adapters for the finance and entertainment rows. They are fed by financeDataList and
     * entertainmentDataList and are notified by the same methods that fill those lists.
     */
    private HomeAppAdapter homeFinanceAdapter;
    private HomeAppAdapter homeEntertainmentAdapter;

    private PhpLinks phpLinks = new PhpLinks();
    /**
     * One Volley queue per data source: the top-apps feed, the combined
     * shopping/social/travel/finance feed, and the entertainment feed. Each queue is made in
     * onCreateView and stopped in onDestroyView, so the three feeds load independently of one
     * another.
     */
    private RequestQueue requestForData;
    private RequestQueue requestShoppingData;
    private RequestQueue requestEntertainmentData;
    /**
     * Shown only by makeStringReq, so the field stays null unless the uncached path has run. This
     * is why onDestroyView checks for null before asking whether it is showing.
     */
    private ProgressDialog pDialog;
    /**
     * Scratch holder for cached JSON text. onCreateView uses it to test whether top-apps JSON is
     * cached, and offlineShoppingData and offlineEntertainmentData then overwrite it with their
     * own cached strings. It carries no meaning between calls.
     */
    private String jsonValue = "";

    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected or once the
     * view is destroyed.
     */
    private CustomTabsClient mClient;
    /**
     * The binding passed to CustomTabsClient.bindCustomTabsService. It is kept so onDestroyView
     * can unbind exactly this connection, and it is set to null there afterwards.
     */
    private ServiceConnection connection;
    /**
     * Session cached by getSession and reused across taps. getSession resets it to null whenever
     * it finds no client, so a reconnect always gets a fresh session rather than one tied to the
     * old client.
     */
    private CustomTabsSession mCustomTabsSession;
    /**
     * Browser package chosen by CustomTabsHelper.getPackageNameToUse. Once found, it is kept for
     * the life of the fragment instance, so binds for later views skip the lookup.
     */
    private String mPackageNameToBind;
    /**
     * Holds the boolean returned by CustomTabsClient.bindCustomTabsService, that is, whether the
     * system accepted the bind request, not whether the service has connected yet. The tap
     * handlers open a Custom Tab only when this is true; otherwise they fall back to
     * CommonActivity.
     */
    private boolean checkChromeVersion = false;

    /**
     * Inflates the layout and creates the queues, lists and preference handles. It then wires each
     * row's adapter, tap handler and scroll arrow, starts the Custom Tabs bind, and finally
     * chooses between fetching and reading the cache. The lists and adapters must exist before
     * that last step, because both data paths append to the lists and call notifyDataSetChanged on
     * the adapters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Each call makes a separate Volley instance with its own worker threads. Responses arrive
        // on the main thread, which is why the listeners below can touch the lists and adapters
        // directly.
        requestForData = Volley.newRequestQueue(getActivity());
        requestShoppingData = Volley.newRequestQueue(getActivity());
        requestEntertainmentData = Volley.newRequestQueue(getActivity());
        // Fresh empty lists for every new view. Without these, reading the cache again on a
        // recreated view would append a second copy of every item, because the offline* methods
        // only append.
        topAppDataList = new ArrayList<>();
        shoppingDataList = new ArrayList<>();
        socialDataList = new ArrayList<>();
        financeDataList = new ArrayList<>();
        travelDataList = new ArrayList<>();
        entertainmentDataList = new ArrayList<>();
        // Read later by the offline* methods and written by the response listeners. Those
        // listeners use apply, so the write to disk happens asynchronously and does not block the
        // main thread.
        storeJason = PreferenceManager.getDefaultSharedPreferences(getActivity());
        storeShoppingJason = PreferenceManager.getDefaultSharedPreferences(getActivity());
        storeEntertainmentJason = PreferenceManager.getDefaultSharedPreferences(getActivity());

        /*================== All Top App Code=============================*/
        final RecyclerView allTopAppRecyclerView = view.findViewById(R.id.idRecyclerViewAllTopApps);
        // The third argument is a row tag passed to the adapter. Each row passes its own tag:
        // TopApps, Shopping, Entertainment, Social, Travel or Finance.
        homeAppAdapter = new HomeAppAdapter(getActivity(), topAppDataList, "TopApps");
        // A horizontal, non-reversed layout. This manager is also kept below as
        // topAppsLayoutManager for the scroll arrow, before the same variable is reused for the
        // next row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        allTopAppRecyclerView.setLayoutManager(linearLayoutManager);
        allTopAppRecyclerView.setAdapter(homeAppAdapter);

        // Started here so the asynchronous service connection has time to arrive before the first
        // tap. checkChromeVersion is set at once from the bind result, while mClient only arrives
        // later in onServiceConnected. A tap in between still takes the Custom Tab path, with
        // getSession returning null, which CustomTabsIntent.Builder accepts.
        bindCustomTabsService();

        // Tap handler for the top-apps row. It checks, in order, the network, then the item, then
        // whether com.android.chrome is installed, enabled and bound. When offline it shows a
        // toast. When a browser check fails it opens CommonActivity. It launches a Custom Tab only
        // when every check passes.
        allTopAppRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), allTopAppRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Checked on every tap rather than once, because connectivity can change while the
                // screen stays open. When offline, nothing is opened and only the no-internet
                // toast appears.
                if(Utils.isNetworkAvailable(getActivity())){
                    // position is supplied by RecyclerTouchListener for the touched child and
                    // indexes the same list this row's adapter was given.
                    RequestCommonData commonData = topAppDataList.get(position);

                    String websiteLink = commonData.getWebsiteLink();
                    String websiteTitle = commonData.getWebsiteName();
                    String websiteImage = commonData.getWebsiteImage();

                    // Custom Tabs are tried only when Utils.appInstalledOrNot reports this package
                    // present. If it reports the package missing, the tap goes straight to the
                    // in-app CommonActivity.
                    if(Utils.appInstalledOrNot(getActivity(),"com.android.chrome")){
                        try{
                            // getApplicationInfo throws PackageManager.NameNotFoundException when
                            // the package cannot be found. The catch below swallows that and any
                            // other exception thrown in this block, and in that case the tap opens
                            // nothing.
                            PackageManager pm = getActivity().getPackageManager();
                            ApplicationInfo ai = pm.getApplicationInfo("com.android.chrome", 0);
                            // An installed but disabled package gets the same CommonActivity
                            // fallback as a missing one.
                            if(ai.enabled){
                                // Without an accepted bind, the tap falls back to CommonActivity
                                // with the item's title, link and image.
                                if(checkChromeVersion){
                                    // getSession returns null when the client has not connected
                                    // yet or has disconnected. The builder still works then; it
                                    // just has no session attached.
                                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(getSession());
                                    // Maps the item's title to one of 18 indexes, 0 through 17, by
                                    // an exact, case-sensitive string match; i stays -1 when
                                    // nothing matches. Titles that differ only in spacing or
                                    // capitals are separate cases with separate indexes. A null
                                    // title throws NullPointerException in the string switch,
                                    // which the catch below swallows.
                                    int i = -1;
                                    switch (websiteTitle) {
                                        case "Myntra":
                                            i = 2;
                                            break;
                                        case "Flipkart":
                                            i = 1;
                                            break;
                                        case "Amazon":
                                            i = 0;
                                            break;
                                        case "Snapdeal":
                                            i = 3;
                                            break;
                                        case "2 Gud By Flipkart":
                                            i = 4;
                                            break;
                                        case "Uber":
                                            i = 5;
                                            break;
                                        case "Dominos Pizza":
                                            i = 6;
                                            break;
                                        case "BookMyShow":
                                            i = 7;
                                            break;
                                        case "Tata Cliq":
                                            i = 8;
                                            break;
                                        case "TataCliq":
                                            i = 9;
                                            break;
                                        case "Clovia":
                                            i = 10;
                                            break;
                                        case "Limeroad":
                                            i = 11;
                                            break;
                                        case "LimeRoad":
                                            i = 12;
                                            break;
                                        case "Shoppers Stop":
                                            i = 13;
                                            break;
                                        case "Hopscotch":
                                            i = 14;
                                            break;
                                        case "OYO":
                                            i = 15;
                                            break;
                                        case "Oyo Rooms":
                                            i = 16;
                                            break;
                                        case "Voonik":
                                            i = 17;
                                            break;
                                        default:
                                            break;
                                    }
                                    // Turns the index into a toolbar color parsed from a hex
                                    // string. Several indexes share one branch: 8 and 9, 10
                                    // through 13, and 15 and 16, and index 5 uses the same string
                                    // as 10 to 13. Every branch also turns on the page title in
                                    // the toolbar. For example, a title matching no case leaves i
                                    // at -1, which lands on default.
                                    switch (i) {
                                        case 0:
                                            builder.setToolbarColor(Color.parseColor("#232F3E")).setShowTitle(true);
                                            break;
                                        case 1:
                                            builder.setToolbarColor(Color.parseColor("#2874F0")).setShowTitle(true);
                                            break;
                                        case 2:
                                            builder.setToolbarColor(Color.parseColor("#ffffff")).setShowTitle(true);
                                            break;
                                        case 3:
                                            builder.setToolbarColor(Color.parseColor("#E40046")).setShowTitle(true);
                                            break;
                                        case 4:
                                            builder.setToolbarColor(Color.parseColor("#DA2234")).setShowTitle(true);
                                            break;
                                        case 5:
                                            builder.setToolbarColor(Color.parseColor("#000000")).setShowTitle(true);
                                            break;
                                        case 6:
                                            builder.setToolbarColor(Color.parseColor("#195ca3")).setShowTitle(true);
                                            break;
                                        case 7:
                                            builder.setToolbarColor(Color.parseColor("#333545")).setShowTitle(true);
                                            break;
                                        case 8:
                                        case 9:
                                            builder.setToolbarColor(Color.parseColor("#212121")).setShowTitle(true);
                                            break;
                                        case 10:
                                        case 11:
                                        case 12:
                                        case 13:
                                            builder.setToolbarColor(Color.parseColor("#000000")).setShowTitle(true);
                                            break;
                                        case 14:
                                            builder.setToolbarColor(Color.parseColor("#ed54a4")).setShowTitle(true);
                                            break;
                                        case 15:
                                        case 16:
                                            builder.setToolbarColor(Color.parseColor("#d92042")).setShowTitle(true);
                                            break;
                                        case 17:
                                            builder.setToolbarColor(Color.parseColor("#57008f")).setShowTitle(true);
                                            break;
                                        default:
                                            // Unmatched titles use the app's colorPrimary
                                            // resource, read through ContextCompat, instead of a
                                            // parsed hex string.
                                            builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary)).setShowTitle(true);
                                            break;

                                    }
                                    // App slide animations for opening the tab and platform slide
                                    // animations for leaving it. Both are set on the builder
                                    // before build, so they are baked into the built intent.
                                    builder.setStartAnimations(getActivity(), R.anim.slide_in_right_long, R.anim.slide_out_left_long);
                                    builder.setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                    // Replaces the default close icon with the app's back-arrow
                                    // drawable, decoded into a Bitmap on each tap.
                                    builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back));
                                    CustomTabsIntent customTabsIntent = builder.build();
                                    // Adds an extra to the built intent through CustomTabsHelper.
                                    // It must come after build, because it edits
                                    // customTabsIntent.intent, and before launchUrl, which sends
                                    // that intent.
                                    CustomTabsHelper.addKeepAliveExtra(getActivity(), customTabsIntent.intent);
                                    // The link is opened exactly as the feed gave it. Uri.parse
                                    // does not check that it is a well-formed web address.
                                    customTabsIntent.launchUrl(getActivity(), Uri.parse(websiteLink));
                                }else{
                                    // Bind not accepted, so the page opens in CommonActivity
                                    // through callCommonAct.
                                    callCommonAct(websiteTitle, websiteLink, websiteImage);
                                }
                            }else{
                                callCommonAct(websiteTitle, websiteLink, websiteImage);
                            }
                        }catch (Exception ignored) {
                        }
                    }else{
                        callCommonAct(websiteTitle, websiteLink, websiteImage);
                    }
                }else{
                    ShowToast.show(getActivity(), R.string.no_internet_connection);
                }
            }

            // Long presses do nothing on this row or on any other row below.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // linearLayoutManager is reassigned for every later row, so this final copy pins the
        // top-apps manager for the anonymous listener. Java lets anonymous classes capture only
        // final or effectively final locals.
        final LinearLayoutManager topAppsLayoutManager = linearLayoutManager;
        ImageView scrollTopApps = view.findViewById(R.id.scrollTopApps);
        // The arrow beside the row advances it by one item per click.
        scrollTopApps.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View vv)
            {
                // Scrolls to one item past the last visible one. Example: with items 0 to 3
                // visible, findLastVisibleItemPosition returns 3 and the row scrolls until item 4
                // is shown. With nothing laid out it returns RecyclerView.NO_POSITION, which is
                // -1, so the target becomes position 0.
                allTopAppRecyclerView.getLayoutManager().scrollToPosition(topAppsLayoutManager.findLastVisibleItemPosition()+1);
            }
        });

        /*================== Shopping App Code=============================*/
        final RecyclerView allShoppingAppRecyclerView = view.findViewById(R.id.idRecyclerViewShoppingApps);
        // Shopping row, set up like the top-apps row with its own adapter. It needs a new layout
        // manager object, because a LayoutManager can be attached to only one RecyclerView at a
        // time.
        homeShoppingAdapter = new HomeAppAdapter(getActivity(), shoppingDataList, "Shopping");
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        allShoppingAppRecyclerView.setLayoutManager(linearLayoutManager);
        allShoppingAppRecyclerView.setAdapter(homeShoppingAdapter);

        // Same tap flow as the top-apps handler, reading from shoppingDataList. The browser,
        // session and title-to-color logic here is a separate copy, so any change to how taps open
        // pages has to be made in every row's handler.
        allShoppingAppRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), allShoppingAppRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if(Utils.isNetworkAvailable(getActivity())){
                    // shoppingDataList holds only the combined-feed entries whose category was
                    // exactly Shopping, in feed order.
                    RequestCommonData commonData = shoppingDataList.get(position);

                    String websiteLink = commonData.getWebsiteLink();
                    String websiteTitle = commonData.getWebsiteName();
                    String websiteImage = commonData.getWebsiteImage();

                    if(Utils.appInstalledOrNot(getActivity(),"com.android.chrome")){
                        try{
                            PackageManager pm = getActivity().getPackageManager();
                            ApplicationInfo ai = pm.getApplicationInfo("com.android.chrome", 0);
                            if(ai.enabled){
                                if(checkChromeVersion){
                                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(getSession());
                                    int i = -1;
                                    // The same 18-title table as in the top-apps handler. An index
                                    // added here must also get a color branch in the switch below,
                                    // or it falls to colorPrimary.
                                    switch (websiteTitle) {
                                        case "Myntra":
                                            i = 2;
                                            break;
                                        case "Flipkart":
                                            i = 1;
                                            break;
                                        case "Amazon":
                                            i = 0;
                                            break;
                                        case "Snapdeal":
                                            i = 3;
                                            break;
                                        case "2 Gud By Flipkart":
                                            i = 4;
                                            break;
                                        case "Uber":
                                            i = 5;
                                            break;
                                        case "Dominos Pizza":
                                            i = 6;
                                            break;
                                        case "BookMyShow":
                                            i = 7;
                                            break;
                                        case "Tata Cliq":
                                            i = 8;
                                            break;
                                        case "TataCliq":
                                            i = 9;
                                            break;
                                        case "Clovia":
                                            i = 10;
                                            break;
                                        case "Limeroad":
                                            i = 11;
                                            break;
                                        case "LimeRoad":
                                            i = 12;
                                            break;
                                        case "Shoppers Stop":
                                            i = 13;
                                            break;
                                        case "Hopscotch":
                                            i = 14;
                                            break;
                                        case "OYO":
                                            i = 15;
                                            break;
                                        case "Oyo Rooms":
                                            i = 16;
                                            break;
                                        case "Voonik":
                                            i = 17;
                                            break;
                                        default:
                                            break;
                                    }
                                    switch (i) {
                                        case 0:
                                            builder.setToolbarColor(Color.parseColor("#232F3E")).setShowTitle(true);
                                            break;
                                        case 1:
                                            builder.setToolbarColor(Color.parseColor("#2874F0")).setShowTitle(true);
                                            break;
                                        case 2:
                                            builder.setToolbarColor(Color.parseColor("#ffffff")).setShowTitle(true);
                                            break;
                                        case 3:
                                            builder.setToolbarColor(Color.parseColor("#E40046")).setShowTitle(true);
                                            break;
                                        case 4:
                                            builder.setToolbarColor(Color.parseColor("#DA2234")).setShowTitle(true);
                                            break;
                                        case 5:
                                            builder.setToolbarColor(Color.parseColor("#000000")).setShowTitle(true);
                                            break;
                                        case 6:
                                            builder.setToolbarColor(Color.parseColor("#195ca3")).setShowTitle(true);
                                            break;
                                        case 7:
                                            builder.setToolbarColor(Color.parseColor("#333545")).setShowTitle(true);
                                            break;
                                        case 8:
                                        case 9:
                                            builder.setToolbarColor(Color.parseColor("#212121")).setShowTitle(true);
                                            break;
                                        case 10:
                                        case 11:
                                        case 12:
                                        case 13:
                                            builder.setToolbarColor(Color.parseColor("#000000")).setShowTitle(true);
                                            break;
                                        case 14:
                                            builder.setToolbarColor(Color.parseColor("#ed54a4")).setShowTitle(true);
                                            break;
                                        case 15:
                                        case 16:
                                            builder.setToolbarColor(Color.parseColor("#d92042")).setShowTitle(true);
                                            break;
                                        case 17:
                                            builder.setToolbarColor(Color.parseColor("#57008f")).setShowTitle(true);
                                            break;
                                        default:
                                            builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary)).setShowTitle(true);
                                            break;

                                    }
                                    builder.setStartAnimations(getActivity(), R.anim.slide_in_right_long, R.anim.slide_out_left_long);
                                    builder.setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                    builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back));
                                    CustomTabsIntent customTabsIntent = builder.build();
                                    CustomTabsHelper.addKeepAliveExtra(getActivity(), customTabsIntent.intent);
                                    customTabsIntent.launchUrl(getActivity(), Uri.parse(websiteLink));
                                }else{
                                    callCommonAct(websiteTitle, websiteLink, websiteImage);
                                }
                            }else{
                                callCommonAct(websiteTitle, websiteLink, websiteImage);
                            }
                        }catch (Exception ignored) {
                        }
                    }else{
                        callCommonAct(websiteTitle, websiteLink, websiteImage);
                    }
                }else{
                    ShowToast.show(getActivity(), R.string.no_internet_connection);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Final copy of the shopping manager for the scroll arrow, taken before
        // linearLayoutManager moves on to the entertainment row.
        final LinearLayoutManager shoppingLayoutManager = linearLayoutManager;
        ImageView scrollShopping = view.findViewById(R.id.scrollShopping);
        scrollShopping.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View vv)
            {
                // Advances the shopping row one item past the last visible one, as the top-apps
                // arrow does.
                allShoppingAppRecyclerView.getLayoutManager().scrollToPosition(shoppingLayoutManager.findLastVisibleItemPosition()+1);
            }
        });

        /*================== Entertainment App Code=============================*/
        final RecyclerView allEntertainmentAppRecyclerView = view.findViewById(R.id.idRecyclerViewEntertainmentApps);
        // Entertainment row. Its items come from a feed of a different shape: a JSON object whose
        // result array is read by offlineEntertainmentData and makeEntertainmentStringReq.
        homeEntertainmentAdapter = new HomeAppAdapter(getActivity(), entertainmentDataList, "Entertainment");
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        allEntertainmentAppRecyclerView.setLayoutManager(linearLayoutManager);
        allEntertainmentAppRecyclerView.setAdapter(homeEntertainmentAdapter);

        // Tap handler for entertainment items, reading entertainmentDataList. It makes the same
        // decisions in the same order as the top-apps handler.
        allEntertainmentAppRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), allShoppingAppRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if(Utils.isNetworkAvailable(getActivity())){
                    // entertainmentDataList is filled only from the result array of the
                    // entertainment feed.
                    RequestCommonData commonData = entertainmentDataList.get(position);

                    String websiteLink = commonData.getWebsiteLink();
                    String websiteTitle = commonData.getWebsiteName();
                    String websiteImage = commonData.getWebsiteImage();

                    if(Utils.appInstalledOrNot(getActivity(),"com.android.chrome")){
                        try{
                            PackageManager pm = getActivity().getPackageManager();
                            ApplicationInfo ai = pm.getApplicationInfo("com.android.chrome", 0);
                            if(ai.enabled){
                                if(checkChromeVersion){
                                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(getSession());
                                    int i = -1;
                                    switch (websiteTitle) {
                                        case "Myntra":
                                            i = 2;
                                            break;
                                        case "Flipkart":
                                            i = 1;
                                            break;
                                        case "Amazon":
                                            i = 0;
                                            break;
                                        case "Snapdeal":
                                            i = 3;
                                            break;
                                        case "2 Gud By Flipkart":
                                            i = 4;
                                            break;
                                        case "Uber":
                                            i = 5;
                                            break;
                                        case "Dominos Pizza":
                                            i = 6;
                                            break;
                                        case "BookMyShow":
                                            i = 7;
                                            break;
                                        case "Tata Cliq":
                                            i = 8;
                                            break;
                                        case "TataCliq":
                                            i = 9;
                                            break;
                                        case "Clovia":
                                            i = 10;
                                            break;
                                        case "Limeroad":
                                            i = 11;
                                            break;
                                        case "LimeRoad":
                                            i = 12;
                                            break;
                                        case "Shoppers Stop":
                                            i = 13;
                                            break;
                                        case "Hopscotch":
                                            i = 14;
                                            break;
                                        case "OYO":
                                            i = 15;
                                            break;
                                        case "Oyo Rooms":
                                            i = 16;
                                            break;
                                        case "Voonik":
                                            i = 17;
                                            break;
                                        default:
                                            break;
                                    }
                                    switch (i) {
                                        case 0:
                                            builder.setToolbarColor(Color.parseColor("#232F3E")).setShowTitle(true);
                                            break;
                                        case 1:
                                            builder.setToolbarColor(Color.parseColor("#2874F0")).setShowTitle(true);
                                            break;
                                        case 2:
                                            builder.setToolbarColor(Color.parseColor("#ffffff")).setShowTitle(true);
                                            break;
                                        case 3:
                                            builder.setToolbarColor(Color.parseColor("#E40046")).setShowTitle(true);
                                            break;
                                        case 4:
                                            builder.setToolbarColor(Color.parseColor("#DA2234")).setShowTitle(true);
                                            break;
                                        case 5:
                                            builder.setToolbarColor(Color.parseColor("#000000")).setShowTitle(true);
                                            break;
                                        case 6:
                                            builder.setToolbarColor(Color.parseColor("#195ca3")).setShowTitle(true);
                                            break;
                                        case 7:
                                            builder.setToolbarColor(Color.parseColor("#333545")).setShowTitle(true);
                                            break;
                                        case 8:
                                        case 9:
                                            builder.setToolbarColor(Color.parseColor("#212121")).setShowTitle(true);
                                            break;
                                        case 10:
                                        case 11:
                                        case 12:
                                        case 13:
                                            builder.setToolbarColor(Color.parseColor("#000000")).setShowTitle(true);
                                            break;
                                        case 14:
                                            builder.setToolbarColor(Color.parseColor("#ed54a4")).setShowTitle(true);
                                            break;
                                        case 15:
                                        case 16:
                                            builder.setToolbarColor(Color.parseColor("#d92042")).setShowTitle(true);
                                            break;
                                        case 17:
                                            builder.setToolbarColor(Color.parseColor("#57008f")).setShowTitle(true);
                                            break;
                                        default:
                                            builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary)).setShowTitle(true);
                                            break;

                                    }
                                    builder.setStartAnimations(getActivity(), R.anim.slide_in_right_long, R.anim.slide_out_left_long);
                                    builder.setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                    builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back));
                                    CustomTabsIntent customTabsIntent = builder.build();
                                    CustomTabsHelper.addKeepAliveExtra(getActivity(), customTabsIntent.intent);
                                    customTabsIntent.launchUrl(getActivity(), Uri.parse(websiteLink));
                                }else{
                                    callCommonAct(websiteTitle, websiteLink, websiteImage);
                                }
                            }else{
                                callCommonAct(websiteTitle, websiteLink, websiteImage);
                            }
                        }catch (Exception ignored) {
                        }
                    }else{
                        callCommonAct(websiteTitle, websiteLink, websiteImage);
                    }
                }else{
                    ShowToast.show(getActivity(), R.string.no_internet_connection);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Captured as final before the social row reassigns linearLayoutManager.
        final LinearLayoutManager entertainmentLayoutManager = linearLayoutManager;
        ImageView scrollEntrtmnt = view.findViewById(R.id.scrollEntrtmnt);
        scrollEntrtmnt.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View vv)
            {
                allEntertainmentAppRecyclerView.getLayoutManager().scrollToPosition(entertainmentLayoutManager.findLastVisibleItemPosition()+1);
            }
        });

        /*================== Social App Code=============================*/
        final RecyclerView allSocialAppRecyclerView = view.findViewById(R.id.idRecyclerViewSocialApps);
        // Social row, filled from the combined-feed entries whose category is exactly Social.
        homeSocialAdapter = new HomeAppAdapter(getActivity(), socialDataList, "Social");
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        allSocialAppRecyclerView.setLayoutManager(linearLayoutManager);
        allSocialAppRecyclerView.setAdapter(homeSocialAdapter);

        // Tap handler for social items. It follows the same flow as the other rows but reads
        // socialDataList.
        allSocialAppRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), allShoppingAppRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if(Utils.isNetworkAvailable(getActivity())){
                    // socialDataList is filled by offlineShoppingData or makeShoppingStringReq,
                    // not by a feed of its own.
                    RequestCommonData commonData = socialDataList.get(position);

                    String websiteLink = commonData.getWebsiteLink();
                    String websiteTitle = commonData.getWebsiteName();
                    String websiteImage = commonData.getWebsiteImage();

                    if(Utils.appInstalledOrNot(getActivity(),"com.android.chrome")){
                        try{
                            PackageManager pm = getActivity().getPackageManager();
                            ApplicationInfo ai = pm.getApplicationInfo("com.android.chrome", 0);
                            if(ai.enabled){
                                if(checkChromeVersion){
                                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(getSession());
                                    int i = -1;
                                    switch (websiteTitle) {
                                        case "Myntra":
                                            i = 2;
                                            break;
                                        case "Flipkart":
                                            i = 1;
                                            break;
                                        case "Amazon":
                                            i = 0;
                                            break;
                                        case "Snapdeal":
                                            i = 3;
                                            break;
                                        case "2 Gud By Flipkart":
                                            i = 4;
                                            break;
                                        case "Uber":
                                            i = 5;
                                            break;
                                        case "Dominos Pizza":
                                            i = 6;
                                            break;
                                        case "BookMyShow":
                                            i = 7;
                                            break;
                                        case "Tata Cliq":
                                            i = 8;
                                            break;
                                        case "TataCliq":
                                            i = 9;
                                            break;
                                        case "Clovia":
                                            i = 10;
                                            break;
                                        case "Limeroad":
                                            i = 11;
                                            break;
                                        case "LimeRoad":
                                            i = 12;
                                            break;
                                        case "Shoppers Stop":
                                            i = 13;
                                            break;
                                        case "Hopscotch":
                                            i = 14;
                                            break;
                                        case "OYO":
                                            i = 15;
                                            break;
                                        case "Oyo Rooms":
                                            i = 16;
                                            break;
                                        case "Voonik":
                                            i = 17;
                                            break;
                                        default:
                                            break;
                                    }
                                    switch (i) {
                                        case 0:
                                            builder.setToolbarColor(Color.parseColor("#232F3E")).setShowTitle(true);
                                            break;
                                        case 1:
                                            builder.setToolbarColor(Color.parseColor("#2874F0")).setShowTitle(true);
                                            break;
                                        case 2:
                                            builder.setToolbarColor(Color.parseColor("#ffffff")).setShowTitle(true);
                                            break;
                                        case 3:
                                            builder.setToolbarColor(Color.parseColor("#E40046")).setShowTitle(true);
                                            break;
                                        case 4:
                                            builder.setToolbarColor(Color.parseColor("#DA2234")).setShowTitle(true);
                                            break;
                                        case 5:
                                            builder.setToolbarColor(Color.parseColor("#000000")).setShowTitle(true);
                                            break;
                                        case 6:
                                            builder.setToolbarColor(Color.parseColor("#195ca3")).setShowTitle(true);
                                            break;
                                        case 7:
                                            builder.setToolbarColor(Color.parseColor("#333545")).setShowTitle(true);
                                            break;
                                        case 8:
                                        case 9:
                                            builder.setToolbarColor(Color.parseColor("#212121")).setShowTitle(true);
                                            break;
                                        case 10:
                                        case 11:
                                        case 12:
                                        case 13:
                                            builder.setToolbarColor(Color.parseColor("#000000")).setShowTitle(true);
                                            break;
                                        case 14:
                                            builder.setToolbarColor(Color.parseColor("#ed54a4")).setShowTitle(true);
                                            break;
                                        case 15:
                                        case 16:
                                            builder.setToolbarColor(Color.parseColor("#d92042")).setShowTitle(true);
                                            break;
                                        case 17:
                                            builder.setToolbarColor(Color.parseColor("#57008f")).setShowTitle(true);
                                            break;
                                        default:
                                            builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary)).setShowTitle(true);
                                            break;

                                    }
                                    builder.setStartAnimations(getActivity(), R.anim.slide_in_right_long, R.anim.slide_out_left_long);
                                    builder.setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                    builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back));
                                    CustomTabsIntent customTabsIntent = builder.build();
                                    CustomTabsHelper.addKeepAliveExtra(getActivity(), customTabsIntent.intent);
                                    customTabsIntent.launchUrl(getActivity(), Uri.parse(websiteLink));
                                }else{
                                    callCommonAct(websiteTitle, websiteLink, websiteImage);
                                }
                            }else{
                                callCommonAct(websiteTitle, websiteLink, websiteImage);
                            }
                        }catch (Exception ignored) {
                        }
                    }else{
                        callCommonAct(websiteTitle, websiteLink, websiteImage);
                    }
                }else{
                    ShowToast.show(getActivity(), R.string.no_internet_connection);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Final copy of the social manager for its scroll arrow.
        final LinearLayoutManager socialLayoutManager = linearLayoutManager;
        ImageView scrollSocial = view.findViewById(R.id.scrollSocial);
        scrollSocial.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View vv)
            {
                allSocialAppRecyclerView.getLayoutManager().scrollToPosition(socialLayoutManager.findLastVisibleItemPosition()+1);
            }
        });

        /*================== Travel App Code=============================*/
        final RecyclerView allTravelAppRecyclerView = view.findViewById(R.id.idRecyclerViewTravelApps);
        // Travel row, filled from the combined-feed entries whose category is exactly Travel.
        homeTravelAdapter = new HomeAppAdapter(getActivity(), travelDataList, "Travel");
        // The chained assignment updates the shared variable and creates a final local in one
        // statement, so the scroll arrow below can capture travelLayoutManager directly.
        final LinearLayoutManager travelLayoutManager = linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        allTravelAppRecyclerView.setLayoutManager(linearLayoutManager);
        allTravelAppRecyclerView.setAdapter(homeTravelAdapter);

        // Tap handler for travel items, reading travelDataList, with the same decision order as
        // the other rows.
        allTravelAppRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), allShoppingAppRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if(Utils.isNetworkAvailable(getActivity())){
                    RequestCommonData commonData = travelDataList.get(position);

                    String websiteLink = commonData.getWebsiteLink();
                    String websiteTitle = commonData.getWebsiteName();
                    String websiteImage = commonData.getWebsiteImage();

                    if(Utils.appInstalledOrNot(getActivity(),"com.android.chrome")){
                        try{
                            PackageManager pm = getActivity().getPackageManager();
                            ApplicationInfo ai = pm.getApplicationInfo("com.android.chrome", 0);
                            if(ai.enabled){
                                if(checkChromeVersion){
                                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(getSession());
                                    int i = -1;
                                    switch (websiteTitle) {
                                        case "Myntra":
                                            i = 2;
                                            break;
                                        case "Flipkart":
                                            i = 1;
                                            break;
                                        case "Amazon":
                                            i = 0;
                                            break;
                                        case "Snapdeal":
                                            i = 3;
                                            break;
                                        case "2 Gud By Flipkart":
                                            i = 4;
                                            break;
                                        case "Uber":
                                            i = 5;
                                            break;
                                        case "Dominos Pizza":
                                            i = 6;
                                            break;
                                        case "BookMyShow":
                                            i = 7;
                                            break;
                                        case "Tata Cliq":
                                            i = 8;
                                            break;
                                        case "TataCliq":
                                            i = 9;
                                            break;
                                        case "Clovia":
                                            i = 10;
                                            break;
                                        case "Limeroad":
                                            i = 11;
                                            break;
                                        case "LimeRoad":
                                            i = 12;
                                            break;
                                        case "Shoppers Stop":
                                            i = 13;
                                            break;
                                        case "Hopscotch":
                                            i = 14;
                                            break;
                                        case "OYO":
                                            i = 15;
                                            break;
                                        case "Oyo Rooms":
                                            i = 16;
                                            break;
                                        case "Voonik":
                                            i = 17;
                                            break;
                                        default:
                                            break;
                                    }
                                    switch (i) {
                                        case 0:
                                            builder.setToolbarColor(Color.parseColor("#232F3E")).setShowTitle(true);
                                            break;
                                        case 1:
                                            builder.setToolbarColor(Color.parseColor("#2874F0")).setShowTitle(true);
                                            break;
                                        case 2:
                                            builder.setToolbarColor(Color.parseColor("#ffffff")).setShowTitle(true);
                                            break;
                                        case 3:
                                            builder.setToolbarColor(Color.parseColor("#E40046")).setShowTitle(true);
                                            break;
                                        case 4:
                                            builder.setToolbarColor(Color.parseColor("#DA2234")).setShowTitle(true);
                                            break;
                                        case 5:
                                            builder.setToolbarColor(Color.parseColor("#000000")).setShowTitle(true);
                                            break;
                                        case 6:
                                            builder.setToolbarColor(Color.parseColor("#195ca3")).setShowTitle(true);
                                            break;
                                        case 7:
                                            builder.setToolbarColor(Color.parseColor("#333545")).setShowTitle(true);
                                            break;
                                        case 8:
                                        case 9:
                                            builder.setToolbarColor(Color.parseColor("#212121")).setShowTitle(true);
                                            break;
                                        case 10:
                                        case 11:
                                        case 12:
                                        case 13:
                                            builder.setToolbarColor(Color.parseColor("#000000")).setShowTitle(true);
                                            break;
                                        case 14:
                                            builder.setToolbarColor(Color.parseColor("#ed54a4")).setShowTitle(true);
                                            break;
                                        case 15:
                                        case 16:
                                            builder.setToolbarColor(Color.parseColor("#d92042")).setShowTitle(true);
                                            break;
                                        case 17:
                                            builder.setToolbarColor(Color.parseColor("#57008f")).setShowTitle(true);
                                            break;
                                        default:
                                            builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary)).setShowTitle(true);
                                            break;

                                    }
                                    builder.setStartAnimations(getActivity(), R.anim.slide_in_right_long, R.anim.slide_out_left_long);
                                    builder.setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                    builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back));
                                    CustomTabsIntent customTabsIntent = builder.build();
                                    CustomTabsHelper.addKeepAliveExtra(getActivity(), customTabsIntent.intent);
                                    customTabsIntent.launchUrl(getActivity(), Uri.parse(websiteLink));
                                }else{
                                    callCommonAct(websiteTitle, websiteLink, websiteImage);
                                }
                            }else{
                                callCommonAct(websiteTitle, websiteLink, websiteImage);
                            }
                        }catch (Exception ignored) {
                        }
                    }else{
                        callCommonAct(websiteTitle, websiteLink, websiteImage);
                    }
                }else{
                    ShowToast.show(getActivity(), R.string.no_internet_connection);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        ImageView scrollTravel = view.findViewById(R.id.scrollTravel);
        scrollTravel.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View vv)
            {
                // Advances the travel row one item past the last visible one.
                allTravelAppRecyclerView.getLayoutManager().scrollToPosition(travelLayoutManager.findLastVisibleItemPosition()+1);
            }
        });

        /*================== Jobs and Newspaper Code=============================*/
        LinearLayout privateLayout = view.findViewById(R.id.privateJobLayout);
        // The three shortcut tiles below all open MoreFinanceAppActivity and differ only in the
        // CAT_NAME extra: Private Job, Government Job or Newspaper. The receiving activity reads
        // that string, so the exact spelling matters.
        privateLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MoreFinanceAppActivity.class);
                intent.putExtra("CAT_NAME","Private Job");
                startActivity(intent);
                // overridePendingTransition has to be called right after startActivity for the
                // slide animations to apply to that transition.
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Same pattern as the private-job tile, with CAT_NAME set to Government Job.
        LinearLayout govermentLayout = view.findViewById(R.id.govermentJobLayout);
        govermentLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MoreFinanceAppActivity.class);
                intent.putExtra("CAT_NAME","Government Job");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Same pattern again, with CAT_NAME set to Newspaper.
        LinearLayout newsPaperLayout = view.findViewById(R.id.newsLayout);
        newsPaperLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MoreFinanceAppActivity.class);
                intent.putExtra("CAT_NAME","Newspaper");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        /*================== Finance App Code=============================*/
        RecyclerView allFinanceAppRecyclerView = view.findViewById(R.id.idRecyclerViewFinanceApps);
        // Finance row, filled from the combined-feed entries whose category is exactly Finance.
        homeFinanceAdapter = new HomeAppAdapter(getActivity(), financeDataList, "Finance");
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        allFinanceAppRecyclerView.setLayoutManager(linearLayoutManager);
        allFinanceAppRecyclerView.setAdapter(homeFinanceAdapter);

        // Tap handler for finance items, reading financeDataList, with the same decision order as
        // the other rows.
        allFinanceAppRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), allShoppingAppRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if(Utils.isNetworkAvailable(getActivity())){
                    // financeDataList, like the social and travel lists, is filled from the
                    // combined feed.
                    RequestCommonData commonData = financeDataList.get(position);

                    String websiteLink = commonData.getWebsiteLink();
                    String websiteTitle = commonData.getWebsiteName();
                    String websiteImage = commonData.getWebsiteImage();

                    if(Utils.appInstalledOrNot(getActivity(),"com.android.chrome")){
                        try{
                            PackageManager pm = getActivity().getPackageManager();
                            ApplicationInfo ai = pm.getApplicationInfo("com.android.chrome", 0);
                            if(ai.enabled){
                                if(checkChromeVersion){
                                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(getSession());
                                    int i = -1;
                                    switch (websiteTitle) {
                                        case "Myntra":
                                            i = 2;
                                            break;
                                        case "Flipkart":
                                            i = 1;
                                            break;
                                        case "Amazon":
                                            i = 0;
                                            break;
                                        case "Snapdeal":
                                            i = 3;
                                            break;
                                        case "2 Gud By Flipkart":
                                            i = 4;
                                            break;
                                        case "Uber":
                                            i = 5;
                                            break;
                                        case "Dominos Pizza":
                                            i = 6;
                                            break;
                                        case "BookMyShow":
                                            i = 7;
                                            break;
                                        case "Tata Cliq":
                                            i = 8;
                                            break;
                                        case "TataCliq":
                                            i = 9;
                                            break;
                                        case "Clovia":
                                            i = 10;
                                            break;
                                        case "Limeroad":
                                            i = 11;
                                            break;
                                        case "LimeRoad":
                                            i = 12;
                                            break;
                                        case "Shoppers Stop":
                                            i = 13;
                                            break;
                                        case "Hopscotch":
                                            i = 14;
                                            break;
                                        case "OYO":
                                            i = 15;
                                            break;
                                        case "Oyo Rooms":
                                            i = 16;
                                            break;
                                        case "Voonik":
                                            i = 17;
                                            break;
                                        default:
                                            break;
                                    }
                                    switch (i) {
                                        case 0:
                                            builder.setToolbarColor(Color.parseColor("#232F3E")).setShowTitle(true);
                                            break;
                                        case 1:
                                            builder.setToolbarColor(Color.parseColor("#2874F0")).setShowTitle(true);
                                            break;
                                        case 2:
                                            builder.setToolbarColor(Color.parseColor("#ffffff")).setShowTitle(true);
                                            break;
                                        case 3:
                                            builder.setToolbarColor(Color.parseColor("#E40046")).setShowTitle(true);
                                            break;
                                        case 4:
                                            builder.setToolbarColor(Color.parseColor("#DA2234")).setShowTitle(true);
                                            break;
                                        case 5:
                                            builder.setToolbarColor(Color.parseColor("#000000")).setShowTitle(true);
                                            break;
                                        case 6:
                                            builder.setToolbarColor(Color.parseColor("#195ca3")).setShowTitle(true);
                                            break;
                                        case 7:
                                            builder.setToolbarColor(Color.parseColor("#333545")).setShowTitle(true);
                                            break;
                                        case 8:
                                        case 9:
                                            builder.setToolbarColor(Color.parseColor("#212121")).setShowTitle(true);
                                            break;
                                        case 10:
                                        case 11:
                                        case 12:
                                        case 13:
                                            builder.setToolbarColor(Color.parseColor("#000000")).setShowTitle(true);
                                            break;
                                        case 14:
                                            builder.setToolbarColor(Color.parseColor("#ed54a4")).setShowTitle(true);
                                            break;
                                        case 15:
                                        case 16:
                                            builder.setToolbarColor(Color.parseColor("#d92042")).setShowTitle(true);
                                            break;
                                        case 17:
                                            builder.setToolbarColor(Color.parseColor("#57008f")).setShowTitle(true);
                                            break;
                                        default:
                                            builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary)).setShowTitle(true);
                                            break;

                                    }
                                    builder.setStartAnimations(getActivity(), R.anim.slide_in_right_long, R.anim.slide_out_left_long);
                                    builder.setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                    builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back));
                                    CustomTabsIntent customTabsIntent = builder.build();
                                    CustomTabsHelper.addKeepAliveExtra(getActivity(), customTabsIntent.intent);
                                    customTabsIntent.launchUrl(getActivity(), Uri.parse(websiteLink));
                                }else{
                                    callCommonAct(websiteTitle, websiteLink, websiteImage);
                                }
                            }else{
                                callCommonAct(websiteTitle, websiteLink, websiteImage);
                            }
                        }catch (Exception ignored) {
                        }
                    }else{
                        callCommonAct(websiteTitle, websiteLink, websiteImage);
                    }
                }else{
                    ShowToast.show(getActivity(), R.string.no_internet_connection);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // The installed-apps row is built synchronously from whatever
        // ApkInfoExtractor.GetAllInstalledApkInfo returns. No network or cache is involved, so
        // this row appears even offline, and its work runs on the main thread while the view is
        // being created.
        SocialAppsAdapter installedAppAdapter = new SocialAppsAdapter(getActivity(), new ApkInfoExtractor(getActivity()).GetAllInstalledApkInfo());
        RecyclerView shareAppRecyclerView = view.findViewById(R.id.idRecyclerViewShareApps);
        // A separate horizontal manager, since this RecyclerView cannot share one with any other
        // row.
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        shareAppRecyclerView.setLayoutManager(horizontalLayoutManagaer);
        shareAppRecyclerView.setAdapter(installedAppAdapter);

        TextView txtShare = view.findViewById(R.id.txtShareApp);
        // Tapping the share label calls Utils.showRateDialog with the hosting activity.
        txtShare.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Utils.showRateDialog(getActivity());
            }
        });

        // Only the top-apps cache key decides between the two paths below, even though all three
        // feeds are loaded either way. A cache written under only one of the other two keys does
        // not change the choice.
        jsonValue = storeJason.getString("TOP_APPS_JSON_VALUE", "");
        // Nothing cached, so all three feeds are fetched and the rows are filled from the
        // responses. When offline, only the no-connection dialog is shown, and every feed-backed
        // row stays empty because there is no cache to fall back on.
        if(jsonValue.equals("")){
            if(Utils.isNetworkAvailable(getActivity())){
                // Only this request shows the progress dialog; the shopping and entertainment
                // requests load without one.
                makeStringReq();
                makeShoppingStringReq();
                makeEntertainmentStringReq();
            }else{
                Utils.showNoConnectionDialog(getActivity());
            }
        }else{
            // Top-apps JSON is cached. When online, the update* calls refresh all three caches in
            // the background without touching the lists, so fresh data appears only the next time
            // this view is created.
            if(Utils.isNetworkAvailable(getActivity())){
                updateRecords();
                updateShoppingRecords();
                updateEntertainmentRecords();
            }
            // Runs both online and offline, and builds the rows at once from what is cached now.
            // If the shopping or entertainment key is still empty, parsing the empty string
            // throws, the exception is logged, and that row stays empty.
            offlineData();
            offlineShoppingData();
            offlineEntertainmentData();
        }

        return view;
    }

    /**
     * Opens the page in the app's CommonActivity, passing the title, link and image link as extras
     * along with the fixed marker comes=app. Every tap that cannot use a Custom Tab ends up here,
     * except one that throws inside the try block.
     */
    private void callCommonAct(String value, String link, String image) {
        Intent i = new Intent(getActivity(), CommonActivity.class);
        i.putExtra("page_title", value);
        i.putExtra("page_link", link);
        i.putExtra("image_link", image);
        i.putExtra("comes", "app");
        startActivity(i);
    }

    /**
     * Static, so it carries no implicit reference to the fragment; each session made by getSession
     * gets its own instance.
     */
    private static class NavigationCallback extends CustomTabsCallback {
        @Override
        public void onNavigationEvent(int navigationEvent, Bundle extras) {
            // Logs each navigation event code at warning level under the tag ContentValues and
            // reacts to nothing else.
            Log.w("ContentValues", "onNavigationEvent: Code = " + navigationEvent);
        }
    }

    /**
     * @return A new or existing session, or null when no client is connected.
     */
    private CustomTabsSession getSession() {
        // With no client, any cached session is dropped, so a session is never reused across a
        // disconnect. With a client but no session, a new one is made once, handed to
        // SessionHelper.setCurrentSession, and reused by later taps. With both present, the cached
        // session is returned unchanged.
        if (mClient == null) {
            mCustomTabsSession = null;
        } else if (mCustomTabsSession == null) {
            // The NavigationCallback passed here receives the tab's navigation events and only
            // logs them.
            mCustomTabsSession = mClient.newSession(new NavigationCallback());
            SessionHelper.setCurrentSession(mCustomTabsSession);
        }
        return mCustomTabsSession;
    }

    /**
     * Binds to the Custom Tabs service of the browser package chosen by CustomTabsHelper;
     * onCreateView calls it once per view. It returns early, leaving checkChromeVersion as it was,
     * when a client is already connected or when no suitable package is found, and in either case
     * no new connection is made.
     */
    private void bindCustomTabsService() {
        if (mClient != null) return;

        // TextUtils.isEmpty treats null and the empty string alike, so the package lookup repeats
        // on each bind until a package has been found once.
        if (TextUtils.isEmpty(mPackageNameToBind)) {
            mPackageNameToBind = CustomTabsHelper.getPackageNameToUse(getActivity());
            if (mPackageNameToBind == null) return;
        }

        // A new connection for each bind, with this fragment as its callback. The field keeps it
        // so onDestroyView can unbind exactly this connection.
        connection = new ServiceConnection(HomeFragment.this);
        // The result only says whether the system accepted the bind request; the client itself
        // arrives later through onServiceConnected.
        checkChromeVersion = CustomTabsClient.bindCustomTabsService(getActivity(), mPackageNameToBind, connection);
    }

    @Override
    public void onServiceConnected(CustomTabsClient client) {
        // Stores the client; getSession creates a session from it on the next tap that needs one.
        mClient = client;
    }

    @Override
    public void onServiceDisconnected() {
        // Clearing the client makes the next getSession call drop the old session as well, so a
        // new one is made after a reconnect.
        mClient = null;
    }

    @Override
    public void onDestroyView() {
        // Tears down, for this view only, the queues, the dialog and the binding that onCreateView
        // set up.
        super.onDestroyView();
        // The queues and the binding belong to this view; the next onCreateView makes new ones. A
        // stopped queue answers no more, so its waiting dialog goes too.
        requestForData.stop();
        requestShoppingData.stop();
        requestEntertainmentData.stop();
        // pDialog is null unless makeStringReq ran for this fragment. isShowing also skips a
        // dialog that a response listener has already closed.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // connection is null when bindCustomTabsService returned before binding, so unbindService
        // runs only for a connection this fragment created. Clearing mClient as well lets the next
        // onCreateView bind again instead of returning early.
        if (connection != null) {
            getActivity().unbindService(connection);
            connection = null;
            mClient = null;
        }
    }

    /**
     * Builds the top-apps row from the cached JSON array, where each element needs name, image and
     * link. A parse error stops the loop, keeps the items added so far, and is only logged;
     * notifyDataSetChanged runs either way.
     */
    private void offlineData(){
        try {
            String topAppsJson = storeJason.getString("TOP_APPS_JSON_VALUE", "");

            // A missing cache yields the empty string, which JSONArray rejects, so calling this
            // with nothing cached adds no items.
            JSONArray feedArray = new JSONArray(topAppsJson);
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = feedArray.getJSONObject(i);

                // getString throws when a key is absent. Example: with three cached elements where
                // the second lacks link, the first is added, the loop ends at the second, and the
                // row shows one item.
                String value = feedObj.getString("name");
                String image = feedObj.getString("image");
                String link = feedObj.getString("link");

                RequestCommonData commonData = new RequestCommonData(value, image, link);

                // Appends to the current list, so calling this twice on the same view would show
                // every item twice.
                topAppDataList.add(commonData);
            }
        } catch (Exception e) {
            Log.d("JSON Exception1", e.toString());
        }
        homeAppAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the top apps list and caches it for offline use.
     */
    private void updateRecords() {
        // Refreshes the top-apps cache only. It does not touch topAppDataList or the adapter, so
        // the row on screen keeps what offlineData read.
        String url = "https://www.portal-a.example/online_shopping/getTopAllinOneApps.php";

        // making fresh volley request and getting json
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Res :", response);
                        try {
                            // Parsing before storing means a response that is not a JSON array is
                            // only logged, and the previous cache stays in place.
                            JSONArray feedArray = new JSONArray(response);
                            // Stores the re-serialized array rather than the raw response text,
                            // under the same key that onCreateView and offlineData read.
                            storeJason.edit().putString("TOP_APPS_JSON_VALUE",feedArray.toString()).apply();
                        } catch (Exception e) {
                            Log.d("JSON Exception1",e.toString());
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, the cache keeps its previous value and the screen
                // is unaffected.
                VolleyLog.d("Res :", "Error: " + error.getMessage());
            }
        });

        // Adding request to volley request queue
        requestForData.add(jsonObjReq);
    }

    /**
     * Fetches the top apps list, caches it and fills the list while a progress dialog is shown.
     */
    private void makeStringReq() {
        // The dialog cannot be cancelled and covers the screen until the top-apps request succeeds
        // or fails, or the view goes. Both listeners and onDestroyView dismiss it.
        pDialog = new ProgressDialog(getActivity());
        // Created per call, so each uncached load shows its own dialog, with its message taken
        // from a string resource.
        pDialog.setMessage(getString(R.string.please_wait));
        pDialog.setCancelable(false);
        pDialog.show();

        // Same endpoint as updateRecords; here the response also fills the row.
        String url = "https://www.portal-a.example/online_shopping/getTopAllinOneApps.php";

        // making fresh volley request and getting json
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Res :", response);
                        try {
                            // As in updateRecords, a response that is not an array throws here,
                            // before anything is cached or added. The dialog is still dismissed
                            // below.
                            JSONArray feedArray = new JSONArray(response);
                            int lengthJsonArr = feedArray.length();

                            // The cache is written before the elements are read, so the whole
                            // array is stored even when the loop stops early. Example: five
                            // elements where the fourth lacks image are all cached but only three
                            // are shown, and offlineData will also show three.
                            storeJason.edit().putString("TOP_APPS_JSON_VALUE",feedArray.toString()).apply();
                            for (int i = 0; i < lengthJsonArr; i++) {
                                JSONObject feedObj = feedArray.getJSONObject(i);

                                String value = feedObj.getString("name");
                                String image = feedObj.getString("image");
                                String link = feedObj.getString("link");

                                RequestCommonData commonData = new RequestCommonData(value, image, link);

                                topAppDataList.add(commonData);
                            }

                        } catch (Exception e) {
                            Log.d("JSON Exception1",e.toString());
                        }

                        // Dismissed after the try/catch, so both success and parse failure close
                        // the dialog; isShowing skips a dialog that is already closed.
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        // Redraws the row with whatever was added, which can be nothing.
                        homeAppAdapter.notifyDataSetChanged();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the dialog closes, the row stays empty, and nothing is cached, so the
                // next onCreateView takes the uncached path again.
                VolleyLog.d("Res :", "Error: " + error.getMessage());
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        });

        // Adding request to volley request queue
        requestForData.add(jsonObjReq);
    }

    /*================== Shopping Offline Code=============================*/

    private void offlineShoppingData(){
        try {
            // The combined-feed entries use the keys site_name, site_image, site_link and
            // category, which differ from the top-apps feed keys.
            jsonValue = storeShoppingJason.getString("TOP_SHOPPING_JSON_VALUE", "");

            // A missing cache makes this throw, which leaves all four lists empty while their
            // adapters are still notified.
            JSONArray feedArray = new JSONArray(jsonValue);
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = feedArray.getJSONObject(i);

                String value = feedObj.getString("site_name");
                String image = feedObj.getString("site_image");
                String link = feedObj.getString("site_link");
                // category is read for every entry, so an entry that lacks it ends the loop even
                // if the other three keys are present.
                String cat = feedObj.getString("category");

                RequestCommonData commonData = new RequestCommonData(value, image, link);
                // Routes each entry to one of four lists by an exact, case-sensitive category
                // match. Example: Travel goes to travelDataList, while travel or Games matches no
                // case and the entry is dropped.
                switch (cat){
                    case "Shopping":
                        shoppingDataList.add(commonData);
                        break;
                    case "Social":
                        socialDataList.add(commonData);
                        break;
                    case "Travel":
                        travelDataList.add(commonData);
                        break;
                    case "Finance":
                        financeDataList.add(commonData);
                        break;
                    default:
                        break;
                }

            }
        } catch (Exception e) {
            Log.d("JSON Exception1", e.toString());
        }
        // All four adapters are notified, because this one feed can change any of the four lists.
        homeShoppingAdapter.notifyDataSetChanged();
        homeSocialAdapter.notifyDataSetChanged();
        homeTravelAdapter.notifyDataSetChanged();
        homeFinanceAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the shopping, social, travel and finance lists and caches them for offline use.
     */
    private void updateShoppingRecords() {
        // Refreshes only the combined-feed cache; the four rows keep what offlineShoppingData
        // read.
        String url = "https://portal-b.example/WorldShopping/getHomeAppData.php";

        // making fresh volley request and getting json
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Res :", response);
                        try {
                            // Expects a JSON array. Anything else is logged, and the old cache
                            // stays in place.
                            JSONArray feedArray = new JSONArray(response);
                            storeShoppingJason.edit().putString("TOP_SHOPPING_JSON_VALUE",feedArray.toString()).apply();
                        } catch (Exception e) {
                            Log.d("JSON Exception1",e.toString());
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Res :", "Error: " + error.getMessage());
            }
        });

        // Adding request to volley request queue
        requestShoppingData.add(jsonObjReq);
    }

    /**
     * Fetches the shopping, social, travel and finance lists, caches them and fills the lists by category.
     */
    private void makeShoppingStringReq() {

        // Same endpoint as updateShoppingRecords, but this listener also fills the four lists.
        String url = "https://portal-b.example/WorldShopping/getHomeAppData.php";

        // making fresh volley request and getting json
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Res :", response);
                        try {
                            JSONArray feedArray = new JSONArray(response);
                            int lengthJsonArr = feedArray.length();

                            // Stored before the loop, so, as in makeStringReq, the cache can hold
                            // entries the loop never reached.
                            storeShoppingJason.edit().putString("TOP_SHOPPING_JSON_VALUE",feedArray.toString()).apply();
                            for (int i = 0; i < lengthJsonArr; i++) {
                                JSONObject feedObj = feedArray.getJSONObject(i);

                                String value = feedObj.getString("site_name");
                                String image = feedObj.getString("site_image");
                                String link = feedObj.getString("site_link");
                                String cat = feedObj.getString("category");

                                RequestCommonData commonData = new RequestCommonData(value, image, link);
                                // The same category routing as offlineShoppingData. The two
                                // switches must stay in step so that cached and freshly fetched
                                // entries land in the same rows.
                                switch (cat){
                                    case "Shopping":
                                        shoppingDataList.add(commonData);
                                        break;
                                    case "Social":
                                        socialDataList.add(commonData);
                                        break;
                                    case "Travel":
                                        travelDataList.add(commonData);
                                        break;
                                    case "Finance":
                                        financeDataList.add(commonData);
                                        break;
                                    default:
                                        break;
                                }
                            }

                        } catch (Exception e) {
                            Log.d("JSON Exception1",e.toString());
                        }

                        // Notified after the try/catch, so the rows redraw with any entries added
                        // before a failure.
                        homeShoppingAdapter.notifyDataSetChanged();
                        homeSocialAdapter.notifyDataSetChanged();
                        homeTravelAdapter.notifyDataSetChanged();
                        homeFinanceAdapter.notifyDataSetChanged();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error nothing is cached, and the four lists stay empty for this view.
                VolleyLog.d("Res :", "Error: " + error.getMessage());
            }
        });

        // Adding request to volley request queue
        requestShoppingData.add(jsonObjReq);
    }

    /*================== Entertainment Offline Code=============================*/

    private void offlineEntertainmentData(){
        try {
            // The entertainment cache holds a JSON object, not an array; the items sit in its
            // result array.
            jsonValue = storeEntertainmentJason.getString("ENTERTAINMENT_JSON_VALUE", "");

            // With nothing cached this throws, and the entertainment row stays empty.
            JSONObject jsonResponse = new JSONObject(jsonValue);

            // Throws when result is missing or is not an array. That can happen with a cache
            // written by updateEntertainmentRecords, which stores any JSON object.
            JSONArray jsonMainNode = jsonResponse.getJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject feedObj = jsonMainNode.getJSONObject(i);

                String value = feedObj.getString("site_name");
                String image = feedObj.getString("site_image");
                String link = feedObj.getString("site_link");

                RequestCommonData commonData = new RequestCommonData(value, image, link);

                // Appends only; the list is emptied solely by being recreated in onCreateView.
                entertainmentDataList.add(commonData);
            }
        } catch (Exception e) {
            Log.d("JSON Exception1", e.toString());
        }
        // Notified even when parsing failed, with whatever items were added before the failure.
        homeEntertainmentAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the entertainment list (a JSON object with a "result" array) and caches it for offline use.
     */
    private void updateEntertainmentRecords() {
        // Refreshes only the entertainment cache; the row keeps what offlineEntertainmentData
        // read.
        String url = "https://www.portal-a.example/marketstrategy/getEntertainment.php";

        // making fresh volley request and getting json
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Res :", response);
                        try {
                            // Any valid JSON object is accepted and cached, with or without a
                            // result array; offlineEntertainmentData checks for that array only
                            // when it reads the cache.
                            JSONObject jsonObject = new JSONObject(response);

                            storeEntertainmentJason.edit().putString("ENTERTAINMENT_JSON_VALUE",jsonObject.toString()).apply();
                        } catch (Exception e) {
                            Log.d("JSON Exception1",e.toString());
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Res :", "Error: " + error.getMessage());
            }
        });

        // Adding request to volley request queue
        requestEntertainmentData.add(jsonObjReq);
    }

    /**
     * Fetches the entertainment list (a JSON object with a "result" array), caches it and fills the list.
     */
    private void makeEntertainmentStringReq() {

        // Same endpoint as updateEntertainmentRecords, but this listener also fills
        // entertainmentDataList.
        String url = "https://www.portal-a.example/marketstrategy/getEntertainment.php";

        // making fresh volley request and getting json
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Res :", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // "result" is looked up before storing here, so a response without it
                            // is not cached, unlike in updateEntertainmentRecords.
                            JSONArray jsonMainNode = jsonObject.getJSONArray("result");
                            int lengthJsonArr = jsonMainNode.length();

                            // Cached before the loop, so an element missing a key still leaves the
                            // full object stored, and offlineEntertainmentData will later stop at
                            // that same element.
                            storeEntertainmentJason.edit().putString("ENTERTAINMENT_JSON_VALUE",jsonObject.toString()).apply();
                            for (int i = 0; i < lengthJsonArr; i++) {
                                JSONObject feedObj = jsonMainNode.getJSONObject(i);

                                String value = feedObj.getString("site_name");
                                String image = feedObj.getString("site_image");
                                String link = feedObj.getString("site_link");

                                RequestCommonData commonData = new RequestCommonData(value, image, link);

                                entertainmentDataList.add(commonData);
                            }

                        } catch (Exception e) {
                            Log.d("JSON Exception1",e.toString());
                        }

                        // Redraws after the try/catch, whether or not any items were added.
                        homeEntertainmentAdapter.notifyDataSetChanged();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the entertainment row stays empty and nothing is cached, so the next
                // view must fetch it again.
                VolleyLog.d("Res :", "Error: " + error.getMessage());
            }
        });

        // Adding request to volley request queue
        requestEntertainmentData.add(jsonObjReq);
    }
}
