/*
 * Shows one tab of games: an auto-scrolling slider of five fixed featured games above a
 * four-column grid of games read from JSON cached in default shared preferences, keeping only
 * those whose first English category equals the tab_name argument. Creating the view also asks to
 * bind a Custom Tabs service; the connection callbacks store the client, and getSession builds a
 * session from it when needed. Tapping a grid item opens its link in a Custom Tab when the browser
 * package is installed and enabled and the bind call succeeded, and otherwise starts
 * PlayGameActivity with the title, link and image. Destroying the view unbinds and clears the
 * client so the next view binds again.
 */
package com.jalnotia.liteapps.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnotia.liteapps.Activity.PlayGameActivity;
import com.jalnotia.liteapps.Adapter.CommonAppAdapter;
import com.jalnotia.liteapps.Adapter.TopGamesAdapter;
import com.jalnotia.liteapps.Handler.ItemOffsetDecoration;
import com.jalnotia.liteapps.Handler.RecyclerViewClickListener;
import com.jalnotia.liteapps.Model.GameCommonData;
import com.jalnotia.liteapps.Model.SessionHelper;
import com.jalnotia.liteapps.Model.TopGamesData;
import com.jalnotia.liteapps.R;
import com.jalnotia.liteapps.Utils.Utils;
import com.jalnotia.shared.CustomTabsHelper;
import com.jalnotia.shared.ServiceConnection;
import com.jalnotia.shared.ServiceConnectionCallback;
import com.github.demono.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameFragment extends Fragment implements ServiceConnectionCallback {

    private CommonAppAdapter adapterGame;
    private TopGamesAdapter adapter;
    /**
     * The adapter holds this same list instance, so offlineGameData refills it in place and only
     * has to notify the adapter.
     */
    private List<GameCommonData> gameDataList = new ArrayList<>();
    private SharedPreferences storeJasonApps;
    /**
     * Created once per client by getSession and reused for every later launch.
     */
    private CustomTabsSession mCustomTabsSession;
    /**
     * Set only by the service connection callbacks, so it stays null until the bind completes
     * asynchronously.
     */
    private CustomTabsClient mClient;
    private ServiceConnection connection;
    /**
     * Resolved on the first bind and reused on later binds.
     */
    private String mPackageNameToBind;
    /**
     * Holds the result of the bind call, so true means the request was accepted, not that
     * onServiceConnected has run yet.
     */
    private boolean checkChromeVersion = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The arguments must carry tab_name; it selects which category this tab shows.
        String tab_name = getArguments().getString("tab_name");
        View rootView = inflater.inflate(R.layout.fragment_game, container, false);
        // Must be set before offlineGameData runs, since that method reads the cached JSON from
        // these preferences.
        storeJasonApps = PreferenceManager.getDefaultSharedPreferences(getActivity());

        List<TopGamesData> listData = fill_with_data();

        AutoScrollViewPager viewPager = rootView.findViewById(R.id.vp_slider_game);
        adapter = new TopGamesAdapter(getActivity(), listData);
        viewPager.setAdapter(adapter);

        // Slides advance every 2000 ms, and setCycle wraps from the last slide back to the first.
        viewPager.startAutoScroll(2000);
        viewPager.setCycle(true);
        viewPager.setSlideInterval(2000);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Bind the custom tabs service
        bindCustomTabsService();
        RecyclerView recyclerView = rootView.findViewById(R.id.idRecyclerViewGame);

        // The position indexes gameDataList directly, the same list the grid adapter displays.
        RecyclerViewClickListener itemListener = (view, position) -> {

            if (Utils.isNetworkAvailable(Objects.requireNonNull(getActivity()))) {

                GameCommonData itemGameList = gameDataList.get(position);
                String str_button_url = itemGameList.getGameLink();
                String str_page_title = itemGameList.getGameName();
                String str_img_url = itemGameList.getGameImage();


                if (Utils.appInstalledOrNot(Objects.requireNonNull(getActivity()), "com.android.chrome")) {

                    try {
                        // An installed but disabled browser falls through to PlayGameActivity.
                        boolean ischrome = getActivity().getPackageManager().getApplicationInfo("com.android.chrome", 0).enabled;
                        if (ischrome) {
                            // True only when the earlier bind call returned success.
                            if (checkChromeVersion) {

                                // Custom tabs service is bound: open the game in a custom tab
                                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(getSession());
                                builder.setToolbarColor(Color.parseColor("#ffffff")).setShowTitle(true);
                                builder.setStartAnimations(getActivity(), R.anim.slide_in_right_long, R.anim.slide_out_left_long);
                                builder.setExitAnimations(getActivity(), android.R.anim.slide_in_left,
                                        android.R.anim.slide_out_right);
                                builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back));
                                CustomTabsIntent customTabsIntent = builder.build();
                                // Adds the helper's keep-alive extra to the launch intent before
                                // launching.
                                CustomTabsHelper.addKeepAliveExtra(getActivity(), customTabsIntent.intent);
                                customTabsIntent.launchUrl(getActivity(), Uri.parse(str_button_url));
                            } else {
                                callCommonAct(str_page_title, str_button_url, str_img_url);
                            }

                        } else {
                            callCommonAct(str_page_title, str_button_url, str_img_url);
                        }
                    } catch (Exception e) {
                    }

                } else {
                    callCommonAct(str_page_title, str_button_url, str_img_url);
                }

            } else {
                Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        };

        // The adapter receives the list while it is still empty; offlineGameData fills it at the
        // end of this method.
        adapterGame = new CommonAppAdapter(getActivity(), gameDataList, itemListener);
        // The grid manager set below replaces this one, so the grid shows four items per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(Objects.requireNonNull(getActivity())));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(Objects.requireNonNull(getActivity()), R.dimen.margin_right_5);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapterGame);
        // Runs after the adapter is attached, so its final notifyDataSetChanged redraws the grid
        // with the filtered games.
        offlineGameData(tab_name);

        return rootView;
    }

    /**
     * Passes the game's title, link and image as extras under page_title, page_link and
     * image_link.
     */
    private void callCommonAct(String str_page_title, String str_button_url, String str_img_url) {
        Intent postIntent = new Intent(getActivity(), PlayGameActivity.class);
        postIntent.putExtra("page_title", str_page_title);
        postIntent.putExtra("page_link", str_button_url);
        postIntent.putExtra("image_link", str_img_url);
        startActivity(postIntent);
        // Called right after startActivity so these animations apply to that transition.
        Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.slideright, R.anim.slideleft);
    }

    /**
     * Builds the slider entries in display order, each with a drawable, a game link and a
     * thumbnail URL.
     */
    private List<TopGamesData> fill_with_data() {

        List<TopGamesData> data = new ArrayList<>();

        TopGamesData dataList = new TopGamesData(R.drawable.ludo_with_friends, "https://www.gamezop.com/g/SkhljT2fdgb?id=7k3Yur2xZ"
                , "https://static.gamezop.com/SkhljT2fdgb/thumb.png");
        data.add(dataList);

        dataList = new TopGamesData(R.drawable.city_cricket, "https://www.gamezop.com/g/HJP4afkvqJQ?id=7k3Yur2xZ"
                , "https://static.gamezop.com/HJP4afkvqJQ/thumb.png");
        data.add(dataList);

        dataList = new TopGamesData(R.drawable.spider_solitaire, "https://www.gamezop.com/g/B1MfIa4QCg?id=7k3Yur2xZ"
                , "https://static.gamezop.com/B1MfIa4QCg/thumb.png");
        data.add(dataList);

        dataList = new TopGamesData(R.drawable.junior_chess, "https://www.gamezop.com/g/Hkh7azyv9km?id=7k3Yur2xZ"
                , "https://static.gamezop.com/Hkh7azyv9km/thumb.png");
        data.add(dataList);

        dataList = new TopGamesData(R.drawable.tic_toc_toe, "https://www.gamezop.com/g/H1WmafkP9JQ?id=7k3Yur2xZ"
                , "https://static.gamezop.com/H1WmafkP9JQ/thumb.png");
        data.add(dataList);


        return data;
    }

    /**
     * Rebuilds gameDataList from the cached games JSON, keeping entries whose first English
     * category equals tabName.
     */
    private void offlineGameData(String tabName) {

        // Clearing first means a repeated call replaces the list rather than appending duplicates.
        gameDataList.clear();
        try {

            String jsonDataValue = storeJasonApps.getString("GAMES_DATA_JSON_VALUE", "");
            JSONObject jsonObject = new JSONObject(jsonDataValue);
            JSONArray jsonArray = jsonObject.getJSONArray("games");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject allData = jsonArray.getJSONObject(i);
                String getJsonName = allData.getString("name");
                // getString returns the nested value as text, so it is parsed again to reach its
                // en field; the same is done for assets and categories.
                JSONObject getJsonObjName = new JSONObject(getJsonName);
                String gameTitleName = getJsonObjName.getString("en");

                String getJsonAssets = allData.getString("assets");
                JSONObject getJsonObjAssets = new JSONObject(getJsonAssets);
                String assetsLinkImg = getJsonObjAssets.getString("thumb");

                String getJsonCategories = allData.getString("categories");
                JSONObject getJsonObjcategories = new JSONObject(getJsonCategories);
                String getJsonSubObj = getJsonObjcategories.getString("en");

                JSONArray getJsonSubArray = new JSONArray(getJsonSubObj);
                // Only the first English category counts; for example en ["Puzzle","Logic"] puts
                // the game on the Puzzle tab alone.
                String gametagName = getJsonSubArray.getString(0);

                String gameLinkOnclick = allData.getString("url");

                GameCommonData gameCommonData = new GameCommonData(gameTitleName, assetsLinkImg, gameLinkOnclick, gametagName);

                // The match is exact and case-sensitive.
                if (gametagName.equals(tabName)) {
                    gameDataList.add(gameCommonData);
                }

            }

        } catch (Exception e) {
            // Any parse failure ends the loop here, so entries added before it stay in the list
            // and the rest are skipped.
            Log.d("JSON Exception1", e.toString());
        }

        // Runs even after a failure, so the grid always shows whatever was collected.
        adapterGame.notifyDataSetChanged();

    }

    /**
     * Returns null while no client is connected; otherwise it creates the session once and
     * registers it with SessionHelper.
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
     * Returns early if a client is already connected or if no package supporting Custom Tabs is
     * found.
     */
    private void bindCustomTabsService() {
        if (mClient != null) return;
        if (TextUtils.isEmpty(mPackageNameToBind)) {
            mPackageNameToBind = CustomTabsHelper.getPackageNameToUse(getActivity());
            if (mPackageNameToBind == null) return;
        }

        connection = new ServiceConnection(this);
        // The result is stored so the click handler knows whether Custom Tabs can be used.
        checkChromeVersion = CustomTabsClient.bindCustomTabsService(Objects.requireNonNull(getActivity()), mPackageNameToBind, connection);
    }

    @Override
    public void onServiceConnected(CustomTabsClient client) {
        mClient = client;
    }

    @Override
    public void onServiceDisconnected() {
        mClient = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onCreateView binds again, with a new slides adapter.
        adapter.unbindCustomTabsService();
        if (connection != null) {
            // Clearing the client afterwards lets the next bindCustomTabsService call get past its
            // early return.
            Objects.requireNonNull(getActivity()).unbindService(connection);
            connection = null;
            mClient = null;
        }
    }

    /**
     * Only logs each navigation event code.
     */
    private static class NavigationCallback extends CustomTabsCallback {
        @Override
        public void onNavigationEvent(int navigationEvent, Bundle extras) {
            Log.w("ContentValues", "onNavigationEvent: Code = " + navigationEvent);
        }
    }
}
