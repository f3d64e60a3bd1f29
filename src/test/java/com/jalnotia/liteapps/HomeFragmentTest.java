/*
 * Checks the Home tab for India. Six rows fill from their feeds, and taps open each row's site in
 * CommonActivity. A scroll button advances the top row. Caches let an offline second start show
 * rows, and a no-connection dialog appears when offline. Job and newspaper tiles open their
 * category, and installed messaging apps appear in a row that shares, launches or opens a channel
 * page. Closing the screen must release every Custom Tabs binding. startIndia stores India with
 * one category and builds a new MainActivity. home and row reach into the pager's first fragment,
 * so they only work after setup.
 */
package com.jalnotia.liteapps;

import static com.jalnotia.liteapps.TestSupport.goOffline;
import static com.jalnotia.liteapps.CommonFragmentTest.texts;
import static com.jalnotia.liteapps.MainActivityTest.shownDialogs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnotia.liteapps.Activity.CommonActivity;
import com.jalnotia.liteapps.Activity.MainActivity;
import com.jalnotia.liteapps.Activity.MoreFinanceAppActivity;
import com.jalnotia.liteapps.Activity.PrivacyPolicy;
import com.jalnotia.liteapps.Adapter.HomeAppAdapter;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** PLAN job 9: the Home tab (HomeFragment) for India. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @ClassRule
    public static final TestRule SERVER = TestSupport.standInServer();

    @Test
    public void rowsFillFromTheFeedsTapsOpenTheirRowsSiteScrollWorksAndASecondStartUsesTheCaches() {
        MainActivity main = startIndia();
        // The wait covers three rows with counts of 4, 2 and 3. The other rows are read right
        // after.
        TestSupport.settle(() -> row(main, R.id.idRecyclerViewAllTopApps).getAdapter().getItemCount() == 4
                && row(main, R.id.idRecyclerViewFinanceApps).getAdapter().getItemCount() == 2
                && row(main, R.id.idRecyclerViewEntertainmentApps).getAdapter().getItemCount() == 3);
        assertEquals(List.of("Amazon", "Flipkart"), texts(row(main, R.id.idRecyclerViewShoppingApps)));
        assertEquals(List.of("ChatHub", "PhotoWall"), texts(row(main, R.id.idRecyclerViewSocialApps)));
        assertEquals(List.of("RailGo", "FlyNow"), texts(row(main, R.id.idRecyclerViewTravelApps)));
        assertEquals(List.of("PayWise", "CoinBank"), texts(row(main, R.id.idRecyclerViewFinanceApps)));

        // These are parallel arrays: in row i, tapping positions[i] must open names[i]. For
        // example, position 3 in the top row is its fourth site, TubeFlix.
        int[] rows = {R.id.idRecyclerViewAllTopApps, R.id.idRecyclerViewShoppingApps, R.id.idRecyclerViewEntertainmentApps,
                R.id.idRecyclerViewSocialApps, R.id.idRecyclerViewTravelApps, R.id.idRecyclerViewFinanceApps};
        int[] positions = {3, 1, 2, 1, 1, 0};
        String[] names = {"TubeFlix", "Flipkart", "CricketLive", "PhotoWall", "FlyNow", "PayWise"};
        for (int i = 0; i < rows.length; i++) {
            TestSupport.tapRow(row(main, rows[i]), positions[i]);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(names[i], started.getStringExtra("page_title"));
            assertEquals("https://" + names[i].toLowerCase() + ".example/", started.getStringExtra("page_link"));
        }

        RecyclerView top = row(main, R.id.idRecyclerViewAllTopApps);
        LinearLayoutManager rowLayout = (LinearLayoutManager) top.getLayoutManager();
        layoutNarrow(top);
        // At 200 px the row shows up to index 2, with the third site only partly in view.
        assertEquals(2, rowLayout.findLastVisibleItemPosition());
        home(main).findViewById(R.id.scrollTopApps).performClick();
        layoutNarrow(top);
        // After the scroll button, the next layout shows index 3, the last of the four top sites.
        assertEquals(3, rowLayout.findLastVisibleItemPosition());

        goOffline();
        // This second start is offline, so the rows can only come from the caches written by the
        // first start.
        MainActivity again = startIndia();
        TestSupport.settle(() -> true);
        assertEquals(List.of("ShopKart", "ChatHub", "PayWise", "TubeFlix"), texts(row(again, R.id.idRecyclerViewAllTopApps)));
        assertEquals(List.of("RailGo", "FlyNow"), texts(row(again, R.id.idRecyclerViewTravelApps)));
        assertEquals(List.of("TubeFlix", "MusicBox", "CricketLive"), texts(row(again, R.id.idRecyclerViewEntertainmentApps)));
        // With caches present the dialog is counted once. With no caches at all, the later test
        // counts it twice.
        assertEquals(1, shownDialogs("No Internet Connection"));
        TestSupport.tapRow(row(again, R.id.idRecyclerViewShoppingApps), 0);
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(again.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReusedRowDoesNotTakeTheLateImageOfItsEarlierSite() {
        // The adapter gets an image for the first site and none for the next. The reused row's
        // homeAppImage must end up with no image.
        assertNull(TestSupport.imageAfterReuse(new HomeAppAdapter(TestSupport.context(), TestSupport.IMAGE_THEN_NONE, ""), R.id.homeAppImage));
    }

    @Test
    public void closingTheMainScreenReleasesTheCustomTabsBindingsOfItAndItsTabs() {
        TestSupport.installCustomTabsBrowser();
        TestSupport.storeCountry("India", "Shopping", TestSupport.FEED + "india91_shopping");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.settle(() -> true);
        // Three Custom Tabs connections are bound once the main screen and its tabs are up.
        assertEquals(3, TestSupport.boundConnections());
        main.pause().stop().destroy();
        assertEquals(0, TestSupport.boundConnections());
    }

    @Test
    public void offlineWithoutCachesTheHomeTabShowsTheNoConnectionDialog() {
        goOffline();
        MainActivity main = startIndia();
        TestSupport.settle(() -> true);
        // Offline with no caches, the no-connection dialog is counted twice and the top row stays
        // empty.
        assertEquals(2, shownDialogs("No Internet Connection"));
        assertEquals(0, row(main, R.id.idRecyclerViewAllTopApps).getAdapter().getItemCount());
    }

    @Test
    public void jobAndNewspaperTilesOpenTheirCategory() {
        MainActivity main = startIndia();
        // Each tile opens MoreFinanceAppActivity with its category name in CAT_NAME.
        int[] tiles = {R.id.privateJobLayout, R.id.govermentJobLayout, R.id.newsLayout};
        String[] categories = {"Private Job", "Government Job", "Newspaper"};
        for (int i = 0; i < tiles.length; i++) {
            home(main).findViewById(tiles[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(MoreFinanceAppActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(categories[i], started.getStringExtra("CAT_NAME"));
        }
    }

    @Test
    public void installedMessagingAppsShowTheirTapsShareOrLaunchAndTelegramFirstOpensItsChannel() {
        installApp("com.whatsapp", "WhatsApp");
        ComponentName telegram = installApp("org.telegram.messenger", "Telegram");
        MainActivity main = startIndia();
        RecyclerView apps = row(main, R.id.idRecyclerViewShareApps);
        // The row lists the installed apps by their labels, in this order.
        assertEquals(List.of("WhatsApp", "Telegram"), texts(apps));

        // The first app's icon sends an ACTION_SEND share aimed at its package. The share text
        // starts with share_message.
        icon(apps, 0).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.share_message)));

        // Taps 1 to 3 on the second app open the channel page in PrivacyPolicy. Tap 4 launches the
        // app's own launcher activity.
        for (int tap = 1; tap <= 4; tap++) {
            if (tap == 3) { // the taps are counted across starts
                main = startIndia();
                apps = row(main, R.id.idRecyclerViewShareApps);
            }
            icon(apps, 1).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            if (tap < 4) {
                assertEquals(PrivacyPolicy.class.getName(), started.getComponent().getClassName());
                assertEquals("https://t.me/example_channel", started.getStringExtra("PageUrl"));
            } else {
                assertEquals(telegram, started.getComponent());
            }
        }

        // The share-app text opens the rating dialog once.
        home(main).findViewById(R.id.txtShareApp).performClick();
        assertEquals(1, shownDialogs(main.getString(R.string.rate_title)));
    }

    private static MainActivity startIndia() {
        TestSupport.storeCountry("India", "Shopping", TestSupport.FEED + "india91_shopping");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View home(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
    }

    private static RecyclerView row(MainActivity main, int id) {
        return home(main).findViewById(id);
    }

    /** Lays a row out 200 px wide, room for two and a half sites. */
    private static void layoutNarrow(RecyclerView row) {
        // Exact 200 by 100 specs are needed before layout can place the children. A
        // two-and-a-half-site width is what makes partial visibility testable.
        row.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 200, 100);
    }

    private static View icon(RecyclerView apps, int position) {
        TestSupport.layout(apps);
        // findViewByPosition only finds children that exist after a layout.
        return apps.getLayoutManager().findViewByPosition(position).findViewById(R.id.homeAppImage);
    }

    /** Installs a package with the label and a launcher activity, whose name is returned. */
    private static ComponentName installApp(String packageName, String label) {
        ShadowPackageManager pm = shadowOf(TestSupport.context().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = label;
        // nonLocalizedLabel is the label the package manager reports, which the row shows as the
        // app's name.
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addActivityIfNotPresent(launcher);
        // A MAIN and LAUNCHER filter lets a launch intent for the package resolve to this
        // activity. The tap 4 check compares against it.
        pm.addIntentFilterForActivity(launcher, main);
        return launcher;
    }
}
