/*
 * Checks the games screen. The main screen saves the games feed under GAMES_DATA_JSON_VALUE, and
 * the bottom navigation opens OnlineGameActivity. That activity builds one tab per category from
 * the cached JSON, and each tab has a grid and an auto-scrolling slider. Taps start
 * PlayGameActivity, or a Custom Tab when a Custom Tabs browser is installed, and offline taps only
 * warn. The game and cacheGames helpers write the feed straight into preferences, so most tests
 * skip the network. tab finds a fragment by its tab_name argument rather than by its position.
 */
package com.jalnotia.liteapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.demono.AutoScrollViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalnotia.liteapps.Activity.MainActivity;
import com.jalnotia.liteapps.Activity.OnlineGameActivity;
import com.jalnotia.liteapps.Activity.PlayGameActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** PLAN job 12: the games screen. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    @ClassRule
    public static final TestRule SERVER = TestSupport.standInServer();

    @Test
    public void gameItemOpensOneTabPerCategoryWithItsGamesAndATapPlaysTheGame() {
        TestSupport.storeCountry("Canada", "Shopping", TestSupport.FEED + "world_shopping");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Games are only reachable after the main screen has cached the feed, so the test waits
        // for that key first.
        TestSupport.settle(() -> TestSupport.prefs().contains("GAMES_DATA_JSON_VALUE"));
        BottomNavigationView bar = main.findViewById(R.id.nav_view);
        bar.findViewById(R.id.navigation_game).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OnlineGameActivity.class.getName(), started.getComponent().getClassName());

        // The activity is built from the started intent so that any extras it carries arrive as
        // well.
        OnlineGameActivity games = Robolectric.buildActivity(OnlineGameActivity.class, started).setup().get();
        ViewPager pager = games.findViewById(R.id.gameViewPager);
        // Three distinct categories in the feed give three tabs, titled in this order.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Action", pager.getAdapter().getPageTitle(0));
        assertEquals("Puzzle", pager.getAdapter().getPageTitle(1));
        assertEquals("Cards", pager.getAdapter().getPageTitle(2));
        assertEquals(List.of("Rooftop Runner", "Space Blaster"), names(grid(games, "Action")));
        assertEquals(List.of("Tile Match"), names(grid(games, "Puzzle")));

        AutoScrollViewPager slider = tab(games, "Action").getView().findViewById(R.id.vp_slider_game);
        // The slider has five pages, whatever games are in the feed.
        assertEquals(5, slider.getAdapter().getCount());
        // Two seconds of main-looper time move the slider one step, from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, slider.getCurrentItem());
        // Child 1 is clicked after the move to page 1, and it opens PlayGameActivity with that
        // slide's link.
        slider.getChildAt(1).performClick();
        Intent slide = shadowOf(games).getNextStartedActivity();
        assertEquals(PlayGameActivity.class.getName(), slide.getComponent().getClassName());
        assertEquals("https://www.gamezop.com/g/HJP4afkvqJQ?id=7k3Yur2xZ", slide.getStringExtra("page_link"));
        // If the slider steps once per 2000 ms, eight more seconds are four steps, taking page 1
        // to page 5. That wraps back to page 0 of the five.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000));
        assertEquals(0, slider.getCurrentItem());

        TestSupport.tapRow(grid(games, "Action"), 1);
        // An always-true settle lets queued work run before the started intent is read.
        TestSupport.settle(() -> true);
        Intent play = shadowOf(games).getNextStartedActivity();
        assertEquals(PlayGameActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Space Blaster", play.getStringExtra("page_title"));
        // A grid tap passes the game's name and the url field from its feed entry.
        assertEquals("https://www.gamezop.com/g/StubBlast2?id=YOUR_GAMEZOP_ID", play.getStringExtra("page_link"));
    }

    @Test
    public void gridKeepsExactFirstCategoryMatchesAndOfflineTapsOnlyWarn() {
        // With no cached feed there are no categories, so the pager has no tabs.
        assertEquals(0, ((ViewPager) Robolectric.buildActivity(OnlineGameActivity.class).setup().get()
                .findViewById(R.id.gameViewPager)).getAdapter().getCount());

        // The second game's category text closes the JSON string early, giving it the categories
        // ["Puzzle","Action"]. The third game uses lower-case "action". The distinct first
        // categories are Action, Puzzle and action, which makes three tabs.
        cacheGames(game("Rooftop Runner", "Action"), game("Tile Match", "Puzzle\",\"Action"), game("Lower Case", "action"));
        OnlineGameActivity games = Robolectric.buildActivity(OnlineGameActivity.class).setup().get();
        assertEquals(3, ((ViewPager) games.findViewById(R.id.gameViewPager)).getAdapter().getCount());
        // Only Rooftop Runner is in Action. Tile Match lists Action only second, and "action"
        // differs in case, so neither matches.
        assertEquals(List.of("Rooftop Runner"), names(grid(games, "Action")));
        assertEquals(List.of("Tile Match"), names(grid(games, "Puzzle")));

        // A null active network makes the app see no connection for the taps that follow.
        shadowOf((ConnectivityManager) games.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TestSupport.tapRow(grid(games, "Action"), 0);
        TestSupport.settle(() -> true);
        assertEquals(games.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(games).getNextStartedActivity());
    }

    @Test
    public void withACustomTabsBrowserGamesAndSlidesOpenInACustomTab() throws Exception {
        TestSupport.installCustomTabsBrowser();
        cacheGames(game("Rooftop Runner", "Action"));
        OnlineGameActivity games = Robolectric.buildActivity(OnlineGameActivity.class).setup().get();

        TestSupport.tapRow(grid(games, "Action"), 0);
        TestSupport.settle(() -> true);
        Intent tab = shadowOf(games).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // The URL comes from the game helper. The name, space included, is appended as is.
        assertEquals("https://www.gamezop.com/g/Rooftop Runner", tab.getDataString());
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));

        ((View) tab(games, "Action").getView().findViewById(R.id.vp_slider_game)).findViewById(R.id.topGamesImage).performClick();
        tab = shadowOf(games).getNextStartedActivity();
        assertEquals("https://www.gamezop.com/g/SkhljT2fdgb?id=7k3Yur2xZ", tab.getDataString());
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    @Test
    public void theSlidesBindOnceAndClosingReleasesTheCustomTabsBindings() {
        TestSupport.installCustomTabsBrowser();
        cacheGames(game("Rooftop Runner", "Action"));
        // The controller is kept so the test can drive the activity through its later lifecycle
        // steps.
        ActivityController<OnlineGameActivity> games = Robolectric.buildActivity(OnlineGameActivity.class).setup();
        TestSupport.settle(() -> true);
        // One for the tab and one for its slides, however many slides were made before the client came.
        assertEquals(2, TestSupport.boundConnections());
        // Destroying the activity must unbind both the tab's connection and the slides'
        // connection.
        games.pause().stop().destroy();
        assertEquals(0, TestSupport.boundConnections());
    }

    /** A game of the feed with its English name and categories. */
    private static String game(String name, String categories) {
        // The categories text goes inside one pair of quotes unescaped, so a value holding ","
        // yields several categories.
        return "{\"name\":{\"en\":\"" + name + "\"},\"assets\":{\"thumb\":\"https://static.gamezop.com/x/thumb.png\"},"
                + "\"categories\":{\"en\":[\"" + categories + "\"]},\"url\":\"https://www.gamezop.com/g/" + name + "\"}";
    }

    private static void cacheGames(String... games) {
        // This wraps the games in a {"games":[...]} object and commits synchronously, so an
        // activity built afterwards reads it.
        TestSupport.prefs().edit().putString("GAMES_DATA_JSON_VALUE", "{\"games\":[" + String.join(",", games) + "]}").commit();
    }

    private static Fragment tab(OnlineGameActivity games, String category) {
        for (Fragment fragment : games.getSupportFragmentManager().getFragments()) {
            // Tabs are matched on their tab_name argument, so the order of getFragments does not
            // matter.
            if (category.equals(fragment.getArguments().getString("tab_name"))) {
                return fragment;
            }
        }
        // A category with no tab fails the test at once.
        throw new AssertionError("no tab " + category);
    }

    private static RecyclerView grid(OnlineGameActivity games, String category) {
        return tab(games, category).getView().findViewById(R.id.idRecyclerViewGame);
    }

    private static List<String> names(RecyclerView grid) {
        // Layout comes first, since grid rows exist only after layout.
        TestSupport.layout(grid);
        List<String> names = new ArrayList<>();
        TestSupport.collectTexts(grid, names);
        return names;
    }
}
