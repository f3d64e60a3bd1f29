/*
 * Shows a three-column grid of sites read from JSON at the URL passed in the fragment arguments,
 * and caches that JSON in the default shared preferences under a key built from the tab name. When
 * the view is created, a cached copy is shown at once while a background request only refreshes
 * the cache for the next view. With no cache, a request behind a blocking progress dialog fills
 * the list. Tapping a cell opens the site in a Custom Tab when the Chrome package checks pass and
 * the Custom Tabs service bound, and otherwise starts CommonActivity. The service binding is made
 * in onCreateView and released in onDestroyView, and the adapter reads the same listData the
 * loaders fill.
 */
package com.jalnotia.liteapps.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.liteapps.Activity.CommonActivity;
import com.jalnotia.liteapps.Handler.ItemOffsetDecoration;
import com.jalnotia.liteapps.Handler.RecyclerTouchListener;
import com.jalnotia.liteapps.Model.RequestCommonData;
import com.jalnotia.liteapps.Model.SessionHelper;
import com.jalnotia.liteapps.R;
import com.jalnotia.liteapps.Utils.Utils;
import com.jalnotia.shared.CustomTabsHelper;
import com.jalnotia.shared.ServiceConnection;
import com.jalnotia.shared.ServiceConnectionCallback;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ServiceConnectionCallback so that the ServiceConnection built in
 * bindCustomTabsService can hand the connected Custom Tabs client back to this fragment.
 */
public class CommonFragment extends Fragment implements ServiceConnectionCallback {

    /**
     * Set in onServiceConnected and cleared on disconnect and in onDestroyView. While it is null,
     * getSession returns no session.
     */
    private CustomTabsClient mClient;
    private ServiceConnection connection;
    private CustomTabsSession mCustomTabsSession;
    /**
     * Holds the result of bindCustomTabsService. Only when it is true does a tap open a Custom
     * Tab; otherwise taps go to CommonActivity.
     */
    private boolean checkChromeVersion = false;
    /**
     * Resolved once through CustomTabsHelper and kept on the fragment, so a recreated view skips
     * the lookup and binds to the same package.
     */
    private String mPackageNameToBind;
    private RequestQueue requestForData;
    private ProgressDialog pDialog;
    /**
     * Backing list for the adapter, appended to by offlineData and makeStringReq. onCreateView
     * replaces it with an empty list.
     */
    private List<RequestCommonData> listData;
    private MyCommonCustomAdapter commonCustomAdapter;
    private Context context;
    private String phpUrl = "";
    private String tabName = "";
    private String jsonValue = "";
    /**
     * Stores the whole JSON root per tab under tabName + "_JSON_VALUE"; for example, tab "Shop"
     * uses key "Shop_JSON_VALUE".
     */
    private SharedPreferences storeJason;

    public CommonFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with arguments carrying php_url and tab_name; without a
        // bundle, the next line throws on null.
        Bundle bundle = getArguments();
        phpUrl = bundle.getString("php_url");
        tabName = bundle.getString("tab_name");

        View layout = inflater.inflate(R.layout.fragment_common, container, false);

        // A new Volley queue is created each time the view is created and stopped with it.
        requestForData = Volley.newRequestQueue(Objects.requireNonNull(getActivity()));
        storeJason = PreferenceManager.getDefaultSharedPreferences(getActivity());

        listData = new ArrayList<>();
        context = getActivity();
        RecyclerView commonCtgList = layout.findViewById(R.id.gridView);

        commonCustomAdapter = new MyCommonCustomAdapter(context);


        commonCtgList.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        commonCtgList.setHasFixedSize(true);
        commonCtgList.setItemAnimator(new DefaultItemAnimator());
        // This grid replaces the linear manager set just above, so cells are laid out three to a
        // row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        commonCtgList.setLayoutManager(mLayoutManager);

        commonCtgList.addItemDecoration(new ItemOffsetDecoration(getActivity(), R.dimen.margin_items));


        commonCtgList.setAdapter(commonCustomAdapter);
        // Bound before any tap can happen; the boolean result decides the Custom Tab branch in the
        // click handler.
        bindCustomTabsService();

        // Show the cached JSON when present and refresh the cache in the background
        jsonValue = storeJason.getString(tabName + "_JSON_VALUE", "");

        // An empty string means nothing is cached for this tab. With no cache and no network, the
        // list stays empty and no message is shown.
        if (jsonValue.equals("")) {
            if (Utils.isNetworkAvailable(getActivity())) {
                makeStringReq();
            }
        } else {
            // The refresh is only queued, while offlineData parses the cache at once. The fresh
            // response overwrites the preference and appears only the next time the view is
            // created.
            if (Utils.isNetworkAvailable(getActivity())) {
                updateRecords();
            }
            offlineData();
        }

        // The position given to onClick indexes listData directly, in the same order the adapter
        // binds it.
        commonCtgList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), commonCtgList, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Offline taps only show a toast, even though the grid may still be filled from
                // the cache.
                if (Utils.isNetworkAvailable(Objects.requireNonNull(getActivity()))) {
                    RequestCommonData commonData = listData.get(position);
                    // The switch below keys on the site name.
                    String pageLink = commonData.getWebsiteLink();
                    String pageTitle = commonData.getWebsiteName();
                    String imageLink = commonData.getWebsiteImage();


                    // Each failed check (package absent, app disabled, or binding not made) falls
                    // back to CommonActivity with the same title, link and image.
                    if (Utils.appInstalledOrNot(Objects.requireNonNull(getActivity()), "com.android.chrome")) {
                        try {
                            ApplicationInfo ai = getActivity().getPackageManager().getApplicationInfo("com.android.chrome", 0);
                            if (ai.enabled) {
                                // Chrome Tab Code
                                if (checkChromeVersion) {
                                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(getSession());
                                    // The match is on the exact, case-sensitive site name, which
                                    // is why some sites appear under two spellings. Any other name
                                    // gets the app's colorPrimary toolbar.
                                    switch (pageTitle) {
                                        case "Flipkart":
                                            builder.setToolbarColor(Color.parseColor("#2874F0"))
                                                    .setShowTitle(true);
                                            break;
                                        case "Amazon":
                                            builder.setToolbarColor(Color.parseColor("#232F3E"))
                                                    .setShowTitle(true);
                                            break;
                                        case "Snapdeal":
                                            builder.setToolbarColor(Color.parseColor("#E40046"))
                                                    .setShowTitle(true);
                                            break;
                                        case "2 Gud By Flipkart":
                                            builder.setToolbarColor(Color.parseColor("#DA2234"))
                                                    .setShowTitle(true);
                                            break;
                                        case "Uber":
                                            builder.setToolbarColor(Color.parseColor("#000000"))
                                                    .setShowTitle(true);
                                            break;
                                        case "Dominos Pizza":
                                            builder.setToolbarColor(Color.parseColor("#195ca3"))
                                                    .setShowTitle(true);
                                            break;
                                        case "BookMyShow":
                                            builder.setToolbarColor(Color.parseColor("#333545"))
                                                    .setShowTitle(true);
                                            break;
                                        case "TataCliq":
                                        case "Tata Cliq":
                                            builder.setToolbarColor(Color.parseColor("#212121"))
                                                    .setShowTitle(true);
                                            break;
                                        case "LimeRoad":
                                        case "Limeroad":
                                        case "Clovia":
                                        case "Shoppers Stop":
                                            builder.setToolbarColor(Color.parseColor("#000000"))
                                                    .setShowTitle(true);
                                            break;
                                        case "Myntra":
                                            builder.setToolbarColor(Color.parseColor("#ffffff"))
                                                    .setShowTitle(true);
                                            break;
                                        case "Hopscotch":
                                            builder.setToolbarColor(Color.parseColor("#ed54a4"))
                                                    .setShowTitle(true);
                                            break;
                                        case "OYO":
                                        case "Oyo Rooms":
                                            builder.setToolbarColor(Color.parseColor("#d92042"))
                                                    .setShowTitle(true);
                                            break;
                                        case "Voonik":
                                            builder.setToolbarColor(Color.parseColor("#57008f"))
                                                    .setShowTitle(true);
                                            break;
                                        default:

                                            builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                                                    .setShowTitle(true);

                                    }

                                    // The tab slides in from the right on opening, and the
                                    // platform slide animations play when it closes.
                                    builder.setStartAnimations(getActivity(), R.anim.slide_in_right_long, R.anim.slide_out_left_long)
                                            .setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                                    builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back));

                                    CustomTabsIntent customTabsIntent = builder.build();
                                    CustomTabsHelper.addKeepAliveExtra(getActivity(), customTabsIntent.intent);

                                    // The link from the JSON is parsed as given, with no check on
                                    // scheme or format.
                                    customTabsIntent.launchUrl(getActivity(), Uri.parse(pageLink));
                                } else {
                                    callCommonAct(pageTitle, pageLink, imageLink);

                                }

                            } else {
                                callCommonAct(pageTitle, pageLink, imageLink);


                            }
                        } catch (Exception e) {
                        }
                    } else {

                        callCommonAct(pageTitle, pageLink, imageLink);
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        return layout;
    }

    /**
     * Re-reads the cache and expects a root object whose "result" array holds entries with
     * site_name, site_image and site_link. Entries are added until the first one that fails. For
     * example, if the second of three entries lacks site_link, only the first is added. An empty
     * cache fails at parsing and adds nothing. The adapter is notified in every case.
     */
    private void offlineData() {

        try {
            jsonValue = storeJason.getString(tabName + "_JSON_VALUE", "");
            JSONObject jsonRootObject = new JSONObject(jsonValue);
            JSONArray jsonArray = jsonRootObject.getJSONArray("result");
            int lengthJsonArr = jsonArray.length();

            for (int i = 0; i < lengthJsonArr; i++) {
                JSONObject rss = jsonArray.getJSONObject(i);

                String siteName = rss.getString("site_name");
                String siteImage = rss.getString("site_image");
                String siteLink = rss.getString("site_link");

                RequestCommonData data = new RequestCommonData(siteName, siteImage, siteLink);
                listData.add(data);


            }
        } catch (Exception e) {
            Log.d("JSON Exception1", e.toString());
        }
        commonCustomAdapter.notifyDataSetChanged();
    }

    /**
     * CommonActivity receives the page title, link and image URL, plus "comes" set to "app".
     */
    private void callCommonAct(String pageTitle, String pageLink, String imageLink) {
        Intent intent = new Intent(getActivity(), CommonActivity.class);
        intent.putExtra("page_title", pageTitle);
        intent.putExtra("page_link", pageLink);
        intent.putExtra("image_link", imageLink);
        intent.putExtra("comes", "app");
        startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onServiceConnected(CustomTabsClient client) {
        // Stores the client so that getSession can open a session from it on the next tap.
        mClient = client;
    }

    @Override
    public void onServiceDisconnected() {
        mClient = null;
    }

    /**
     * Receives navigation events for the session made in getSession and only logs their codes.
     */
    private static class NavigationCallback extends CustomTabsCallback {
        @Override
        public void onNavigationEvent(int navigationEvent, Bundle extras) {
            Log.w("ContentValues", "onNavigationEvent: Code = " + navigationEvent);
        }
    }

    /**
     * Creates the session lazily, once per stored session, and registers it with SessionHelper. A
     * missing client clears the cached session, so the method returns null until a client
     * connects.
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
     * Returns at once if a client is already connected. A null package from CustomTabsHelper means
     * no binding is made, so checkChromeVersion keeps its previous value (false on a new
     * fragment).
     */
    private void bindCustomTabsService() {
        if (mClient != null) return;

        if (TextUtils.isEmpty(mPackageNameToBind)) {
            mPackageNameToBind = CustomTabsHelper.getPackageNameToUse(getActivity());
            if (mPackageNameToBind == null) return;
        }


        connection = new ServiceConnection(this);
        // The ServiceConnection calls back into onServiceConnected and onServiceDisconnected here;
        // the call's boolean result is stored for the click handler.
        checkChromeVersion = CustomTabsClient.bindCustomTabsService(Objects.requireNonNull(getActivity()), mPackageNameToBind, connection);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The queue and the binding belong to this view; the next onCreateView makes new ones. A
        // stopped queue answers no more, so its waiting dialog goes too.
        requestForData.stop();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // Unbinds only when a binding was made. Clearing mClient lets bindCustomTabsService bind
        // again in the next onCreateView instead of returning early.
        if (connection != null) {
            Objects.requireNonNull(getActivity()).unbindService(connection);
            connection = null;
            mClient = null;
        }
    }


    /**
     * Used only when a cache exists. It checks that the response parses as a JSON object before
     * storing it, and leaves listData and the grid untouched. On a network or parse error, the old
     * cache stays.
     */
    private void updateRecords() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                phpUrl,
                response -> {
                    Log.d("Res :", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The object is stored re-serialised by JSONObject rather than as the raw
                        // response text.
                        storeJason.edit().putString(tabName + "_JSON_VALUE", jsonObject.toString()).apply();
                    } catch (Exception e) {
                        Log.d("JSON Exception1", e.toString());
                    }


                },
                error -> VolleyLog.d("Res :", "Error: " + error.getMessage()));

        // Adding request to request queue
        requestForData.add(stringRequest);
    }

    /**
     * Used only when no cache exists. It shows a dialog that cannot be cancelled until the request
     * succeeds or fails. onDestroyView also dismisses the dialog if the view goes first.
     */
    private void makeStringReq() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getString(R.string.please_wait));
        pDialog.setCancelable(false);
        pDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                phpUrl,
                response -> {
                    Log.d("Res :", response);

                    try {
                        JSONObject jsonRootObject = new JSONObject(response);
                        JSONArray jsonArray = jsonRootObject.getJSONArray("result");
                        int lengthJsonArr = jsonArray.length();
                        // The response is cached only after its "result" array is found. A
                        // response without that array is logged and not stored, so the next view
                        // requests again.
                        storeJason.edit().putString(tabName + "_JSON_VALUE", jsonRootObject.toString()).apply();
                        for (int i = 0; i < lengthJsonArr; i++) {
                            JSONObject rss = jsonArray.getJSONObject(i);

                            String siteName = rss.getString("site_name");
                            String siteImage = rss.getString("site_image");
                            String siteLink = rss.getString("site_link");

                            RequestCommonData data = new RequestCommonData(siteName, siteImage, siteLink);
                            listData.add(data);


                        }
                    } catch (Exception e) {
                        Log.d("JSON Exception1", e.toString());
                    }
                    // The dialog is dismissed after parsing, even if parsing failed part way, and
                    // the grid then shows whatever entries were added.
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    commonCustomAdapter.notifyDataSetChanged();

                },
                error -> {
                    VolleyLog.d("Res :", "Error: " + error.getMessage());
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                });

        // Adding request to request queue
        requestForData.add(stringRequest);

    }

    /**
     * An inner class, so it reads the fragment's listData and context directly rather than holding
     * its own copy.
     */
    class MyCommonCustomAdapter extends RecyclerView.Adapter<MyCommonCustomAdapter.MyViewHolder> {


        LayoutInflater inflater;

        MyCommonCustomAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {
            // Wire the holder with the common_list layout
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_list, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Holders are reused, so every bind sets the title and image again from the item at
            // this position.
            RequestCommonData data = listData.get(position);
            holder.title.setText(data.getWebsiteName());
            final String fileName = data.getWebsiteImage().substring(data.getWebsiteImage().lastIndexOf("/") + 1);
            // A load still running for the item this cell showed before is cancelled first.
            if (holder.target != null) {
                Glide.clear(holder.target);
            }
            // With no file name, the cell shows only the title, centred at 20dp, and no image load
            // starts.
            if (fileName.equals("")) {
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                p.addRule(RelativeLayout.CENTER_VERTICAL);
                p.addRule(RelativeLayout.CENTER_HORIZONTAL);

                holder.title.setLayoutParams(p);
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            } else {
                // The copy saved earlier under the same file name is shown first, so a cached
                // image can appear offline before Glide answers.
                holder.image.setImageBitmap(Utils.loadBitmap(Objects.requireNonNull(getActivity()), fileName));
                // The target is kept on the holder so that the next bind of this holder can cancel
                // the load with Glide.clear.
                holder.target = Glide
                        .with(context)
                        .load(data.getWebsiteImage())
                        .asBitmap()
                        .placeholder(android.R.drawable.ic_menu_gallery)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Each downloaded bitmap is saved under the file name that later
                                // binds read back through Utils.loadBitmap.
                                Utils.saveFile(context, bitmap, fileName);
                                holder.image.setImageBitmap(bitmap);
                            }
                        });
            }


        }

        @Override
        public int getItemCount() {
            return listData.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView title;
            ImageView image;
            /**
             * The pending Glide load for this cell, or null if none has been started yet.
             */
            SimpleTarget<Bitmap> target;

            MyViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.commonName);
                image = itemView.findViewById(R.id.commonImage);
            }
        }
    }


}
