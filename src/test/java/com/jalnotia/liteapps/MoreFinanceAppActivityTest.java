/*
 * Tests MoreFinanceAppActivity, which reads a cached JSON array from the TOP_SHOPPING_JSON_VALUE
 * preference and lists only the sites whose category equals the CAT_NAME extra. start writes the
 * cache and then builds the activity with that extra, so each test sets both before the screen
 * exists. site builds each cache entry with an empty image and a link made from the name.
 */
package com.jalnotia.liteapps;

import static com.jalnotia.liteapps.TestSupport.goOffline;
import static com.jalnotia.liteapps.CommonFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.liteapps.Activity.CommonActivity;
import com.jalnotia.liteapps.Activity.MoreFinanceAppActivity;
import com.jalnotia.liteapps.Adapter.MoreAppAdapter;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** PLAN job 10: more categories (MoreFinanceAppActivity) list the cached home entries of one category. */
@RunWith(RobolectricTestRunner.class)
public class MoreFinanceAppActivityTest {

    @ClassRule
    public static final TestRule SERVER = TestSupport.standInServer();

    /**
     * Four sites in three categories: JobFinder in Private Job, Morning Post then Evening Herald
     * in Newspaper, and PayWise in Finance.
     */
    private static final String CACHE = "[" + site("JobFinder", "Private Job") + "," + site("Morning Post", "Newspaper")
            + "," + site("Evening Herald", "Newspaper") + "," + site("PayWise", "Finance") + "]";

    @Test
    public void listsTheCachedSitesOfItsCategoryAndATapOpensOne() {
        MoreFinanceAppActivity more = start("Newspaper", CACHE);
        assertEquals("Newspaper", more.getSupportActionBar().getTitle());
        RecyclerView list = more.findViewById(R.id.moreCatRecyclerView);
        // Only the two Newspaper entries are listed, in cache order.
        assertEquals(List.of("Morning Post", "Evening Herald"), texts(list));

        // Row 1 is Evening Herald, and its link follows the slug rule in site.
        list.getLayoutManager().findViewByPosition(1).performClick();
        Intent started = shadowOf(more).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Evening Herald", started.getStringExtra("page_title"));
        assertEquals("https://evening-herald.example/", started.getStringExtra("page_link"));
    }

    @Test
    public void aReusedRowDoesNotTakeTheLateImageOfItsEarlierSite() {
        // The adapter is built directly from IMAGE_THEN_NONE with a click listener that does
        // nothing.
        MoreAppAdapter adapter = new MoreAppAdapter(TestSupport.context(), TestSupport.IMAGE_THEN_NONE, (view, position) -> {
        });
        // A reused row bound to an entry with no image must end with no image at all.
        assertNull(TestSupport.imageAfterReuse(adapter, R.id.catAppImage));
    }

    @Test
    public void upAndBackCloseIt() {
        MoreFinanceAppActivity more = start("Private Job", CACHE);
        // The up button arrives as the android.R.id.home menu item.
        shadowOf(more).clickMenuItem(android.R.id.home);
        assertTrue(more.isFinishing());
        more = start("Private Job", CACHE);
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }

    @Test
    public void offlineTapsWarnAndAMissingOrBrokenCacheListsNothing() {
        MoreFinanceAppActivity more = start("Private Job", CACHE);
        // Going offline after the build leaves the list filled, so only the tap meets the missing
        // connection.
        goOffline();
        RecyclerView list = more.findViewById(R.id.moreCatRecyclerView);
        assertEquals(List.of("JobFinder"), texts(list));
        list.getLayoutManager().findViewByPosition(0).performClick();
        assertNull(shadowOf(more).getNextStartedActivity());
        assertEquals(more.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());

        // An empty string and a JSON object in place of the array both leave the list empty.
        for (String cache : new String[] {"", "{}"}) {
            RecyclerView empty = start("Newspaper", cache).findViewById(R.id.moreCatRecyclerView);
            assertEquals(0, empty.getAdapter().getItemCount());
        }
    }

    private static MoreFinanceAppActivity start(String category, String cache) {
        TestSupport.prefs().edit().putString("TOP_SHOPPING_JSON_VALUE", cache).commit();
        Intent intent = new Intent(TestSupport.context(), MoreFinanceAppActivity.class).putExtra("CAT_NAME", category);
        return Robolectric.buildActivity(MoreFinanceAppActivity.class, intent).setup().get();
    }

    private static String site(String name, String category) {
        String slug = name.toLowerCase().replace(' ', '-');
        return "{\"site_name\":\"" + name + "\",\"site_image\":\"\",\"site_link\":\"https://" + slug
                + ".example/\",\"category\":\"" + category + "\"}";
    }
}
