/*
 * Checks that the first category tab on the main screen fills its list from that category's feed.
 * It stores the feed's JSON in preferences, and a tap opens either CommonActivity or a Custom Tab.
 * Each test calls startCanada to store a country and then builds a fresh MainActivity.
 * firstTabList reaches the tab's RecyclerView through the pager adapter. One server rule, shared
 * by the class, serves the feeds. Preferences written by one start are read by the next start in
 * the same test.
 */
package com.jalnotia.liteapps;

import static com.jalnotia.liteapps.TestSupport.goOffline;
import static com.jalnotia.liteapps.TestSupport.installCustomTabsBrowser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnotia.liteapps.Activity.CommonActivity;
import com.jalnotia.liteapps.Activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** PLAN job 8: a category tab (CommonFragment) fetches, caches and opens its sites. */
@RunWith(RobolectricTestRunner.class)
public class CommonFragmentTest {

    /**
     * A class rule, so one server runs across every test here.
     */
    @ClassRule
    public static final TestRule SERVER = TestSupport.standInServer();

    @Test
    public void emptyCacheFetchesTheTabFeedCachesItAndATapOpensTheSite() {
        MainActivity main = startCanada();
        RecyclerView list = firstTabList(main);
        TestSupport.settle(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Amazon", "GlobalMart"), texts(list));
        // The cache key is the category name plus "_JSON_VALUE". Shopping is the first category
        // stored by startCanada.
        assertTrue(TestSupport.prefs().getString("Shopping_JSON_VALUE", "").contains("GlobalMart"));

        // With no Custom Tabs browser installed, the tap starts CommonActivity and passes the
        // site's name and link as extras.
        TestSupport.tapRow(list, 1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("GlobalMart", started.getStringExtra("page_title"));
        assertEquals("https://globalmart.example/", started.getStringExtra("page_link"));
    }

    @Test
    public void withACustomTabsBrowserATapLaunchesACustomTab() {
        // Once a Custom Tabs browser exists, the tap sends an implicit ACTION_VIEW intent. It has
        // no component, it carries the site URL as data, and it has a session extra.
        installCustomTabsBrowser();
        MainActivity main = startCanada();
        RecyclerView list = firstTabList(main);
        TestSupport.settle(() -> list.getAdapter().getItemCount() == 2);
        TestSupport.tapRow(list, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNull(started.getComponent());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://amazon.example/", started.getDataString());
        assertTrue(started.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    @Test
    public void filledCacheShowsAtOnceIsRefreshedForNextTimeAndOfflineTapsOnlyWarn() {
        // commit writes synchronously, so the activity built next reads this single cached site.
        TestSupport.prefs().edit().putString("Shopping_JSON_VALUE", "{\"result\":[{\"site_name\":\"Cached Shop\","
                + "\"site_image\":\"\",\"site_link\":\"https://cached.example/\"}]}").commit();
        RecyclerView list = firstTabList(startCanada());
        // This waits until the cache has been overwritten by the fetched feed. The list still
        // shows the cached row, so the fetch refreshes only what the next start will show.
        TestSupport.settle(() -> TestSupport.prefs().getString("Shopping_JSON_VALUE", "").contains("GlobalMart"));
        assertEquals(List.of("Cached Shop"), texts(list));

        goOffline();
        // The second start is offline and shows the two sites cached by the first start.
        MainActivity main = startCanada();
        RecyclerView offline = firstTabList(main);
        assertEquals(List.of("Amazon", "GlobalMart"), texts(offline));
        TestSupport.tapRow(offline, 0);
        // An offline tap starts nothing and only shows the no-connection toast.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    private static MainActivity startCanada() {
        // Canada gets two category and feed pairs. The first pair, Shopping, becomes tab 0.
        TestSupport.storeCountry("Canada", "Shopping", TestSupport.FEED + "world_shopping", "News", TestSupport.FEED + "world_news");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static RecyclerView firstTabList(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The test needs getItem(0) to return the fragment already on screen, since only that one
        // has a view to search.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.gridView);
    }

    /** Texts of the list's rows, laid out at a phone's size (also used by the other screen tests). */
    static List<String> texts(RecyclerView list) {
        // A RecyclerView makes its row views only during layout. Without this step collectTexts
        // would find nothing.
        TestSupport.layout(list);
        List<String> out = new ArrayList<>();
        TestSupport.collectTexts(list, out);
        return out;
    }
}
