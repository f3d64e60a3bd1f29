/*
 * Pages through TopGamesData as image cards in a ViewPager and opens a tapped game either in a
 * Chrome Custom Tab or in PlayGameActivity. Creating each page also tries to bind the Custom Tabs
 * service of the browser chosen by CustomTabsHelper. The client arrives through the
 * ServiceConnectionCallback methods, and a session is created from it on first use. A tab is used
 * only when a network is available, Chrome is installed and enabled, and the last bind call
 * succeeded. With no network a toast is shown, and the other cases fall back to PlayGameActivity.
 * The binding lasts until unbindCustomTabsService is called.
 */
package com.jalnotia.liteapps.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.viewpager.widget.PagerAdapter;

import com.jalnotia.liteapps.Activity.PlayGameActivity;
import com.jalnotia.liteapps.Model.SessionHelper;
import com.jalnotia.liteapps.Model.TopGamesData;
import com.jalnotia.liteapps.R;
import com.jalnotia.liteapps.Utils.Utils;
import com.jalnotia.liteapps.View.ShowToast;
import com.jalnotia.shared.CustomTabsHelper;
import com.jalnotia.shared.ServiceConnection;
import com.jalnotia.shared.ServiceConnectionCallback;

import java.util.List;

public class TopGamesAdapter extends PagerAdapter implements ServiceConnectionCallback {

    private Activity activity;
    private List<TopGamesData> topGamesDataList;
    /**
     * Result of the most recent bind call: true when the system accepted the bind. It does not
     * mean the client has connected yet.
     */
    private boolean checkChromeVersion = false;
    /**
     * Set and cleared by the connection callbacks and by unbind. While it is non-null,
     * bindCustomTabsService returns at once.
     */
    private CustomTabsClient mClient;
    private ServiceConnection connection;
    /**
     * Created lazily in getSession and reused for every tab launched while the same client lasts.
     */
    private CustomTabsSession mCustomTabsSession;
    /**
     * This is the package name for custom tab which will be binded to.
     */
    private String mPackageNameToBind;

    public TopGamesAdapter(Activity activity, List<TopGamesData> topGamesDataList) {
        this.topGamesDataList = topGamesDataList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return topGamesDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by the views themselves, because instantiateItem returns the
        // inflated view as the page's key.
        return (view==object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // attachToRoot is false because the view is added to the container explicitly below.
        View itemView = inflater.inflate(R.layout.top_games_list, container, false);

        ImageView imageView = itemView.findViewById(R.id.topGamesImage);
        imageView.setImageResource(topGamesDataList.get(position).getImageId());
        // Runs for every page created. It returns early once a client is connected and otherwise
        // replaces any bind still pending.
        bindCustomTabsService();
        container.addView(itemView);

        // The position is captured per page, and the list is read again at tap time, so the list
        // must still hold that index when the user taps.
        imageView.setOnClickListener(v -> {
            if (Utils.isNetworkAvailable(activity)) {
                TopGamesData gamesData = topGamesDataList.get(position);
                String gameUrl = gamesData.getGameUrl();
                String imageUrl = gamesData.getImageUrl();

                if (Utils.appInstalledOrNot(activity,"com.android.chrome")) {
                    try {
                        // getApplicationInfo throws NameNotFoundException if Chrome was removed
                        // between the two checks. The catch swallows that and any other exception,
                        // so the tap then has no effect.
                        ApplicationInfo ai = activity.getPackageManager().getApplicationInfo("com.android.chrome", 0);
                        boolean enabled = ai.enabled;
                        if (enabled) {
                            if (checkChromeVersion) {
                                // The session is null when no client is connected. The builder
                                // then creates a tab without a session, so no navigation events
                                // are logged for it.
                                CustomTabsSession session = getSession();
                                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(session);
                                // set toolbar color and/or setting custom actions before invoking build()

                                // Once ShowTitle enabled, the toolbar will display title and url
                                final int colorInt = Color.parseColor("#ffffff");
                                builder.setToolbarColor(colorInt).setShowTitle(true);

                                // Animations
                                builder.setStartAnimations(activity, R.anim.slide_in_right_long, R.anim.slide_out_left_long);
                                builder.setExitAnimations(activity, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                                Bitmap backIcon = BitmapFactory.decodeResource(activity.getResources(),
                                        R.drawable.ic_arrow_back);
                                //set the icon for the back arrow.
                                builder.setCloseButtonIcon(backIcon);

                                CustomTabsIntent customTabsIntent = builder.build();
                                // The keep-alive extra is added before launch so it is carried in
                                // the intent the tab receives.
                                CustomTabsHelper.addKeepAliveExtra(activity, customTabsIntent.intent);
                                customTabsIntent.launchUrl(activity, Uri.parse(gameUrl));
                            } else {
                                callCommonAct("Games",gameUrl,imageUrl);
                            }
                        } else {
                            callCommonAct("Games",gameUrl,imageUrl);
                        }
                    } catch (Exception ignored) {

                    }
                } else {
                    callCommonAct("Games",gameUrl,imageUrl);
                }
            } else {
                ShowToast.show(activity, R.string.no_internet_connection);
            }
        });
        return itemView;
    }

    @Override
    public void onServiceConnected(CustomTabsClient client) {
        mClient = client;
    }

    @Override
    public void onServiceDisconnected() {
        mClient = null;
    }

    /**
     * @return the current CustomTabsSession, or null if no client is connected.
     */
    private CustomTabsSession getSession() {
        // Dropping the cached session while no client is connected keeps a later reconnect from
        // reusing a session made by the old client.
        if (mClient == null) {
            mCustomTabsSession = null;
        } else if (mCustomTabsSession == null) {
            mCustomTabsSession = mClient.newSession(new NavigationCallback());
            // The session is published through SessionHelper so other code can use the same one.
            SessionHelper.setCurrentSession(mCustomTabsSession);
        }
        return mCustomTabsSession;
    }

    /**
     * Logs navigation events of the custom tab.
     */
    private static class NavigationCallback extends CustomTabsCallback {
        @Override
        public void onNavigationEvent(int navigationEvent, Bundle extras) {
            Log.w("ContentValues", "onNavigationEvent: Code = " + navigationEvent);
        }
    }

    /**
     * Binding the {@link androidx.browser.customtabs.CustomTabsService}.
     */
    private void bindCustomTabsService() {if (mClient != null) return;
        // If we cant find the package name, it means theres no browser that supports
        // Chrome Custom Tabs installed. So, we cant create the service
        if (TextUtils.isEmpty(mPackageNameToBind)) {
            // The package name is looked up only once and then cached. When it is null no browser
            // offers Custom Tabs, nothing is bound, and checkChromeVersion keeps its previous
            // value.
            mPackageNameToBind = CustomTabsHelper.getPackageNameToUse(activity);
            if (mPackageNameToBind == null) {
                return;
            }
        }
        // A bind still waiting for its client is given up for the new one.
        unbindCustomTabsService();
        connection = new ServiceConnection(this);
        // Binding is asynchronous: mClient is set later by onServiceConnected. A tap right after
        // the first page appears may therefore still get a null session.
        checkChromeVersion = CustomTabsClient.bindCustomTabsService(activity, mPackageNameToBind, connection);

    }

    /**
     * Releases the binding; the owner calls it when the pager's view goes.
     */
    public void unbindCustomTabsService() {
        if (connection != null) {
            // Clearing mClient lets the next bindCustomTabsService bind again. When there is no
            // connection this method does nothing.
            activity.unbindService(connection);
            connection = null;
            mClient = null;
        }
    }

    private void callCommonAct(String pageTitle, String pageUrl, String mImage){

        // The page title, game address and image address are passed as extras for
        // PlayGameActivity.
        Intent howtoIntent = new Intent(activity, PlayGameActivity.class);
        howtoIntent.putExtra("page_title", pageTitle);
        howtoIntent.putExtra("page_link", pageUrl);
        howtoIntent.putExtra("image_link", mImage);
        activity.startActivity(howtoIntent);
        // Called right after startActivity so these slide animations replace the default
        // transition for that start.
        activity.overridePendingTransition(R.anim.slideright, R.anim.slideleft);

    }

}
