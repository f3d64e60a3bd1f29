/*
 * Drives MainActivity under Robolectric through its tabs, delayed search field, search dialog,
 * offer dialog, drawer, options menu, rate prompt, back presses, offline mode and analytics hit.
 * Most tests store a country with TestSupport.storeCountry before building the activity through
 * setup(), so the stored country decides what the screen shows; start does both steps with a
 * single Shopping feed. Late answers are awaited by passing TestSupport.settle a condition, and
 * timed behaviour is moved on by idling the main looper's shadow. Dialogs are looked up in
 * ShadowDialog's list of shown dialogs, and opened pages are read from the activity shadow's queue
 * of started intents.
 */
package com.jalnotia.liteapps;

import static com.jalnotia.liteapps.TestSupport.goOffline;
import static com.jalnotia.liteapps.TestSupport.installCustomTabsBrowser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.viewpager.widget.ViewPager;

import com.jalnotia.liteapps.Activity.CommonActivity;
import com.jalnotia.liteapps.Activity.MainActivity;
import com.jalnotia.liteapps.Activity.ShareActivity;
import com.jalnotia.liteapps.Activity.ShareNewsActivity;
import com.jalnotia.liteapps.Service.AnalyticsApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** PLAN jobs 7, 14 to 17 and 19 to 22: the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * As a class rule, the server rule is applied once around the whole class, so every test
     * shares it.
     */
    @ClassRule
    public static final TestRule SERVER = TestSupport.standInServer();

    @Test
    public void tabsAreHomeForIndiaThenOnePerStoredCategory() {
        // India stores two categories, yet the expected count is three, so a Home tab comes before
        // the stored ones.
        TestSupport.storeCountry("India", "Shopping", TestSupport.FEED + "india91_shopping", "Travel", TestSupport.FEED + "india91_travel");
        MainActivity india = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = india.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Home", pager.getAdapter().getPageTitle(0));
        assertEquals("Shopping", pager.getAdapter().getPageTitle(1));
        assertEquals("Travel", pager.getAdapter().getPageTitle(2));

        // Canada's two categories give exactly two tabs with Shopping at index 0, so this country
        // gets no Home tab.
        TestSupport.storeCountry("Canada", "Shopping", TestSupport.FEED + "world_shopping", "News", TestSupport.FEED + "world_news");
        MainActivity canada = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = canada.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Shopping", pager.getAdapter().getPageTitle(0));
    }

    @Test
    public void searchFieldAppearsAfterThreeSecondsAndTypingFillsTheSuggestions() {
        MainActivity main = start("Canada");
        EditText field = main.getSupportActionBar().getCustomView().findViewById(R.id.actionEditText);
        // The field starts hidden, and idling the main looper for three seconds runs the delayed
        // work that shows it.
        assertEquals(View.GONE, field.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, field.getVisibility());

        Dialog search = typeCricket(main);
        ListView suggestions = search.findViewById(R.id.listView1);
        // Row 0 holds the site answer's name, and the next three rows are the suggestion answer's
        // phrases.
        assertEquals(List.of("CricketLive", "cricket", "cricket score", "cricket live"), rows(suggestions));
        // Tapping the site row closes the dialog and opens that site's own link.
        suggestions.performItemClick(null, 0, 0);
        assertFalse(search.isShowing());
        assertEquals("https://cricketlive.example/", shadowOf(main).getNextStartedActivity().getStringExtra("page_link"));

        search = typeCricket(main);
        ((ListView) search.findViewById(R.id.listView1)).performItemClick(null, 2, 2);
        // Row 2, cricket score, is a plain suggestion, so the opened link is a web search with the
        // space encoded as %20.
        assertEquals("https://www.google.com/search?q=cricket%20score",
                shadowOf(main).getNextStartedActivity().getStringExtra("page_link"));
    }

    @Test
    public void keyboardActionOpensTheFirstSuggestionAnAddressOrAWebSearch() {
        MainActivity main = start("Canada");
        // Before any site answer has come, action 0 searches the typed text.
        assertEquals("https://www.google.com/search?q=qqq", pressAction(main, "qqq", EditorInfo.IME_NULL));
        // Waits for a Res : log whose message is [], the site answer for qqq, before typeCricket
        // brings in a named site.
        TestSupport.settle(() -> ShadowLog.getLogsForTag("Res :").stream().anyMatch(log -> log.msg.equals("[]")));
        typeCricket(main);
        // Once a site answer is in, IME_NULL opens that site no matter what text is typed now.
        assertEquals("https://cricketlive.example/", pressAction(main, "any", EditorInfo.IME_NULL));
        assertEquals("http://shop.in", pressAction(main, "shop.in", EditorInfo.IME_ACTION_GO));
        assertEquals("www.site.xyz", pressAction(main, "www.site.xyz", EditorInfo.IME_ACTION_GO));
        assertEquals("https://www.google.com/search?q=cheap%20flights",
                pressAction(main, "cheap flights", EditorInfo.IME_ACTION_GO));
    }

    @Test
    public void clearButtonClearsTheTextThenClosesAndTheBackButtonCloses() {
        MainActivity main = start("Canada");
        Dialog search = openSearch(main);
        View clear = search.findViewById(R.id.clear_close);
        ((TextView) search.findViewById(R.id.calc_txt_Prise)).setText("abc");
        // Typing text makes the clear button visible.
        assertEquals(View.VISIBLE, clear.getVisibility());
        // The first click with text only empties the field and makes the button INVISIBLE, and the
        // dialog stays open.
        clear.performClick();
        assertEquals("", ((TextView) search.findViewById(R.id.calc_txt_Prise)).getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());
        assertTrue(search.isShowing());
        // A second click, on the now empty field, closes the dialog.
        clear.performClick();
        assertFalse(search.isShowing());

        search = openSearch(main);
        // The dialog's back button closes it in one click.
        search.findViewById(R.id.remove_dialog).performClick();
        assertFalse(search.isShowing());
    }

    @Test
    public void latestOfferFollowsTheStoredKeyWrapsAndShowsForIndiaOnly() {
        // Key 2 selects travel-week and moves the key to 3, then key 3 selects festival-sale and
        // wraps the key to 1, as the two arrays record.
        TestSupport.prefs().edit().putInt("dialogKey", 2).commit();
        String[] expected = {"https://shop.example/offers/travel-week", "https://shop.example/offers/festival-sale"};
        int[] nextKey = {3, 1};
        for (int i = 0; i < 2; i++) {
            MainActivity india = start("India");
            // The offer dialog shows up late, so each pass waits until offerDialog can find it.
            TestSupport.settle(() -> offerDialog() != null);
            Dialog offer = offerDialog();
            // Tapping the image closes the dialog and opens the offer page under the title New
            // Offers.
            offer.findViewById(R.id.home_image).performClick();
            assertFalse(offer.isShowing());
            Intent started = shadowOf(india).getNextStartedActivity();
            assertEquals(expected[i], started.getStringExtra("page_link"));
            assertEquals("New Offers", started.getStringExtra("page_title"));
            assertEquals(nextKey[i], TestSupport.prefs().getInt("dialogKey", -1));
        }
        // For Canada the key still moves on, from 1 to 2, but no offer dialog is ever shown.
        start("Canada");
        TestSupport.settle(() -> TestSupport.prefs().getInt("dialogKey", -1) == 2);
        assertNull(offerDialog());
    }

    @Test
    public void drawerListsTheGroupsAndItsChildrenOpenLinksOrShareTheApp() {
        MainActivity main = start("Canada");
        ExpandableListView drawer = main.findViewById(R.id.navList);
        ExpandableListAdapter groups = drawer.getExpandableListAdapter();
        List<Object> titles = new ArrayList<>();
        for (int g = 0; g < groups.getGroupCount(); g++) {
            titles.add(groups.getGroup(g));
        }
        // Five groups are listed, and the News group at index 2 already starts expanded.
        assertEquals(List.of("Contact Us", "Entertainment", "News", "Sports", "Tools"), titles);
        assertEquals("Music", groups.getChild(1, 1));
        assertTrue(drawer.isGroupExpanded(2));
        // The last row of the flat adapter is a footer that shows the stored country after an @
        // sign.
        View footer = drawer.getAdapter().getView(drawer.getAdapter().getCount() - 1, null, drawer);
        assertEquals("@Canada", ((TextView) footer.findViewById(R.id.country_name)).getText().toString());

        // Tools child 2 opens the weather page under the title Weather.
        clickChild(drawer, 4, 2);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("https://weather.example/", started.getStringExtra("page_link"));
        assertEquals("Weather", started.getStringExtra("page_title"));
        // Contact Us child 1 shares the app through a chooser, and the wrapped intent's text
        // starts with write_msg.
        clickChild(drawer, 0, 1);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.write_msg)));
        // Contact Us child 0 starts no activity.
        clickChild(drawer, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withACustomTabsBrowserADrawerChildOpensACustomTabWithAShareButton() {
        // Once a Custom Tabs browser is installed, the drawer link opens as a VIEW intent for that
        // browser and not in CommonActivity.
        installCustomTabsBrowser();
        MainActivity main = start("Canada");
        TestSupport.settle(() -> true);
        clickChild(main.findViewById(R.id.navList), 1, 0);
        Intent tab = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://movies.example/", tab.getDataString());
        // The tab's action button carries a pending intent aimed at ShareNewsActivity.
        PendingIntent share = tab.getBundleExtra(CustomTabsIntent.EXTRA_ACTION_BUTTON_BUNDLE)
                .getParcelable(CustomTabsIntent.KEY_PENDING_INTENT);
        assertEquals(ShareNewsActivity.class.getName(), shadowOf(share).getSavedIntent().getComponent().getClassName());
        // The opened link is also stored under news_site_name.
        assertEquals("https://movies.example/", TestSupport.prefs().getString("news_site_name", ""));
    }

    @Test
    public void optionsMenuDealsOpensTheDealsPageAndReferOpensSharing() {
        // Both countries get the same two menu items, each opening the same target.
        for (String country : new String[] {"India", "Canada"}) {
            MainActivity main = start(country);
            Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
            assertEquals(2, menu.size());
            menu.performIdentifierAction(R.id.action_deals, 0);
            Intent deals = shadowOf(main).getNextStartedActivity();
            assertEquals(CommonActivity.class.getName(), deals.getComponent().getClassName());
            assertEquals("https://shop.example/online_shopping/Deals.php", deals.getStringExtra("page_link"));
            menu.performIdentifierAction(R.id.referralLink, 0);
            Intent refer = shadowOf(main).getNextStartedActivity();
            assertEquals(ShareActivity.class.getName(), refer.getComponent().getClassName());
            assertEquals("Refer a Friend", refer.getCharSequenceExtra("titlename").toString());
        }
    }

    @Test
    public void ratePromptComesOnTheFifthStartUntilDeclined() {
        // With the count at 3, this start shows no prompt and the next one, the fifth, does.
        TestSupport.prefs().edit().putInt("RATE_LAUNCH_COUNT", 3).commit();
        start("Canada");
        assertEquals(0, shownDialogs("Rate Lite Apps"));
        start("Canada");
        assertEquals(1, shownDialogs("Rate Lite Apps"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Declining sets RATE_DONE once the looper runs, and the later start adds no prompt; the
        // count stays at 1 because it also counts the earlier dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.prefs().getBoolean("RATE_DONE", false));
        start("Canada");
        assertEquals(1, shownDialogs("Rate Lite Apps"));
    }

    @Test
    public void aSingleBackPressWarnsAndADoubleOneExits() {
        MainActivity main = start("Canada");
        // A single press only shows the press_again_close toast.
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again_close), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After two seconds the first press has expired, so the next press again just shows a
        // toast, the second one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // A press straight after that one finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineTheMainScreenShowsTheNoConnectionDialogAndTapsWarn() {
        // The device goes offline before the activity is built, so the no-connection dialog shows
        // at start.
        goOffline();
        MainActivity main = start("Canada");
        assertEquals(1, shownDialogs("No Internet Connection"));
        String warning = main.getString(R.string.no_internet_connection);

        // A drawer tap while offline only shows the warning toast and starts nothing.
        clickChild(main.findViewById(R.id.navList), 1, 0);
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        ((TextView) openSearch(main).findViewById(R.id.calc_txt_Prise)).setText("c");
        // Typing into the search field while offline shows a second warning toast.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void theScreenViewReachesTheTracker() {
        MainActivity main = start("Canada");
        // Hits are maps of measurement parameters, where &t is the hit type, &cd the screen name
        // and &cn the campaign name.
        List<Map<String, String>> hits = ((AnalyticsApplication) main.getApplication()).getDefaultTracker().getHits();
        // Starting the activity sends exactly one hit, a screenview.
        assertEquals(1, hits.size());
        assertEquals("screenview", hits.get(0).get("&t"));
        assertEquals("WorldShoppingApp", hits.get(0).get("&cd"));
        assertEquals("examplecampaign", hits.get(0).get("&cn"));
    }

    /**
     * Opens the search dialog, lets it lay out (so that only the answer can lay the list out) and
     * types "cri", then "cric" once the list shows the rows for "cri" and the site answer is in:
     * row 0 shows the name of the last site answer, which may come after the suggestion answer.
     */
    private static Dialog typeCricket(MainActivity main) {
        Dialog search = openSearch(main);
        ListView suggestions = search.findViewById(R.id.listView1);
        TextView input = search.findViewById(R.id.calc_txt_Prise);
        shadowOf(Looper.getMainLooper()).idle();
        input.setText("cri");
        TestSupport.settle(() -> suggestions.getChildCount() > 0 && ShadowLog.getLogsForTag("Res :").stream()
                .anyMatch(log -> log.msg.contains("\"name\":\"CricketLive\"")));
        // The current adapter is kept so that the wait after typing cric can tell when the answer
        // replaces it.
        Object first = suggestions.getAdapter();
        input.setText("cric");
        TestSupport.settle(() -> suggestions.getAdapter() != first);
        return search;
    }

    /** Types the text, sends the keyboard action and returns the link of the page it opened. */
    private static String pressAction(MainActivity main, String text, int action) {
        Dialog search = openSearch(main);
        TextView input = search.findViewById(R.id.calc_txt_Prise);
        input.setText(text);
        // The action code is sent the way a keyboard would send it, and every action tested must
        // close the dialog and start CommonActivity.
        input.onEditorAction(action);
        assertFalse(search.isShowing());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("page_link");
    }

    private static Dialog openSearch(MainActivity main) {
        // The search dialog is opened by clicking the field in the action bar's custom view, then
        // taken as the latest dialog.
        main.getSupportActionBar().getCustomView().findViewById(R.id.actionEditText).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void clickChild(ExpandableListView drawer, int group, int child) {
        // The group is expanded first because a child of a collapsed group has no flat list
        // position to click.
        drawer.expandGroup(group);
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    private static Dialog offerDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The offer dialog is known by its home_image view, and it counts only while it is
            // still showing.
            if (dialog.isShowing() && dialog.findViewById(R.id.home_image) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** How many shown dialogs carry the text (also used by HomeFragmentTest). */
    static int shownDialogs(String text) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            List<String> texts = new ArrayList<>();
            // Texts are gathered from the whole decor view, so title, message and button texts all
            // match, and each dialog adds at most one to the count.
            TestSupport.collectTexts(dialog.getWindow().getDecorView(), texts);
            count += texts.contains(text) ? 1 : 0;
        }
        return count;
    }

    private static MainActivity start(String country) {
        // Every start stores the same single Shopping feed, so only the country differs between
        // starts.
        TestSupport.storeCountry(country, "Shopping", TestSupport.FEED + "world_shopping");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Texts of the rows the list shows on screen once the main looper has run. */
    private static List<String> rows(ListView list) {
        // Idling first lets pending list updates draw their rows, because only the row views on
        // screen are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        TestSupport.collectTexts(list, out);
        return out;
    }
}
