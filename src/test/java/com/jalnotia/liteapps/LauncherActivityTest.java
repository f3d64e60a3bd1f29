/*
 * Checks LauncherActivity. It covers the intro on first start and country detection through a
 * local geo-IP server. It also covers storing the country's categories in preferences, the country
 * spinner for unlisted countries, the continue button's checks, and notification deep links. Each
 * test starts its own server with a map from address to country, and stopServer closes it after
 * the test. The preference keys used here (USER_COUNTRY_NAME, COUNTRY_CAT, CATEGORYn, LINKn,
 * Check_Intro, Check_Intro_Page) are the ones the app reads and writes.
 */
package com.jalnotia.liteapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.jalnotia.liteapps.Activity.CommonActivity;
import com.jalnotia.liteapps.Activity.LauncherActivity;
import com.jalnotia.liteapps.Activity.MainActivity;
import com.jalnotia.liteapps.Handler.AppStartIntro;
import com.jalnotia.liteapps.stub.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** PLAN jobs 1 to 5: intro, country detection, country list, continue button, deep link. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * This is set by startServer, which every test here calls, so the teardown always has a server
     * to stop.
     */
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** The geo-IP stand-in tells this machine's address as the given country (null: unknown). */
    private void startServer(String country) {
        server = StandInServer.start(country == null ? Map.of() : Map.of("127.0.0.1", country));
    }

    @Test
    public void introOnFirstStartOnlyAndLaterStartsGoToMain() {
        startServer(null);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // A first start with empty preferences opens the intro.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppStartIntro.class.getName(), started.getComponent().getClassName());

        AppStartIntro intro = Robolectric.buildActivity(AppStartIntro.class, started).setup().get();
        List<String> texts = new ArrayList<>();
        TestSupport.collectTexts(intro.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("What are Lite Apps?"));
        ViewPager pager = findPager(intro.getWindow().getDecorView());
        assertEquals(3, pager.getAdapter().getCount());
        // The DONE button is looked for on the last of the three pages.
        pager.setCurrentItem(2);
        TestSupport.settle(() -> true);
        findButton(intro.getWindow().getDecorView(), "DONE").performClick();
        assertTrue(intro.isFinishing());

        // DONE alone does not set Check_Intro, so a later start stays on the launcher and starts
        // nothing.
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(launcher.isFinishing());

        TestSupport.prefs().edit().putBoolean("Check_Intro", true).commit();
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // With Check_Intro set, the launcher goes straight to MainActivity and finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void listedCountryLoadsItsCategories() {
        startServer("India");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        SharedPreferences prefs = TestSupport.prefs();
        TestSupport.settle(() -> prefs.getInt("COUNTRY_CAT", 0) > 0);
        assertEquals("India", prefs.getString("USER_COUNTRY_NAME", ""));
        // India has three categories. CATEGORYn and LINKn are indexed from 0, so LINK1 is the
        // second category's feed.
        assertEquals(3, prefs.getInt("COUNTRY_CAT", 0));
        assertEquals("Shopping", prefs.getString("CATEGORY0", ""));
        assertEquals("Food", prefs.getString("CATEGORY2", ""));
        assertTrue(prefs.getString("LINK1", "").endsWith("getCategoryData.php?category=india91_travel"));
        // A listed country needs no choice, so the spinner is hidden.
        assertEquals(View.GONE, launcher.findViewById(R.id.countrySpinnerList).getVisibility());
    }

    @Test
    public void aReturningUserKeepsTheCountryTheyChose() {
        startServer("India");
        TestSupport.storeCountry("Canada", "News", TestSupport.FEED + "world_news");
        // A launcher that finishes in onCreate is destroyed without being shown.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).create().get();
        assertTrue(launcher.isFinishing());
        Spinner spinner = launcher.findViewById(R.id.countrySpinnerList);
        TestSupport.settle(() -> spinner.getAdapter() != null);
        // This waits 500 ms of wall-clock time, so a late result for the detected India would have
        // had time to overwrite Canada.
        long end = System.currentTimeMillis() + 500;
        TestSupport.settle(() -> System.currentTimeMillis() > end);
        SharedPreferences prefs = TestSupport.prefs();
        assertEquals("Canada", prefs.getString("USER_COUNTRY_NAME", ""));
        assertEquals(1, prefs.getInt("COUNTRY_CAT", 0));
        assertEquals("News", prefs.getString("CATEGORY0", ""));
    }

    @Test
    public void unlistedCountryShowsTheCountryListWhereAChoiceLoadsItsCategories() {
        startServer("Atlantis");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Spinner spinner = launcher.findViewById(R.id.countrySpinnerList);
        TestSupport.settle(() -> spinner.getVisibility() == View.VISIBLE && spinner.getAdapter() != null);
        // There are 26 entries: the prompt at index 0 plus the countries.
        assertEquals(26, spinner.getAdapter().getCount());
        assertEquals("Select Your Country", spinner.getAdapter().getItem(0));

        int canada = 0;
        while (!"Canada".equals(spinner.getAdapter().getItem(canada))) {
            canada++;
        }
        spinner.setSelection(canada);
        SharedPreferences prefs = TestSupport.prefs();
        // Choosing Canada loads its two categories, and the second is News.
        TestSupport.settle(() -> "Canada".equals(prefs.getString("USER_COUNTRY_NAME", "")) && prefs.getInt("COUNTRY_CAT", 0) > 0);
        assertEquals(2, prefs.getInt("COUNTRY_CAT", 0));
        assertEquals("News", prefs.getString("CATEGORY1", ""));
    }

    @Test
    public void continueButtonNeedsACountryCategoriesAndANetwork() {
        startServer(null);
        // Check_Intro_Page keeps setup from starting the intro. Otherwise the later null check on
        // started activities would see the intro's intent.
        TestSupport.prefs().edit().putBoolean("Check_Intro_Page", true).commit();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View clickMe = launcher.findViewById(R.id.clickMe);
        SharedPreferences prefs = TestSupport.prefs();

        // The prompt text counts as no country chosen.
        prefs.edit().putString("USER_COUNTRY_NAME", "Select Your Country").commit();
        clickMe.performClick();
        assertEquals(launcher.getString(R.string.select_country_first), ShadowToast.getTextOfLatestToast());

        // A chosen country with zero categories gives the restart toast.
        prefs.edit().putString("USER_COUNTRY_NAME", "Nepal").putInt("COUNTRY_CAT", 0).commit();
        clickMe.performClick();
        assertEquals("No record found, restart the application", ShadowToast.getTextOfLatestToast());

        prefs.edit().putInt("COUNTRY_CAT", 2).commit();
        ConnectivityManager connectivity = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network is saved so it can be restored for the last tap.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        clickMe.performClick();
        assertEquals(launcher.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(launcher).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        clickMe.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // A successful continue sets Check_Intro, so later starts skip the launcher.
        assertTrue(prefs.getBoolean("Check_Intro", false));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void notificationExtrasOpenTheLinkInThePageScreenOrThePlayStore() {
        startServer(null);
        TestSupport.prefs().edit().putBoolean("Check_Intro_Page", true).commit();
        // AnotherActivity set to "True" makes the launcher open Links under the title in Name.
        Intent deepLink = new Intent().putExtra("AnotherActivity", "True").putExtra("Name", "Big Sale")
                .putExtra("Links", "https://shop.example/offers/festival-sale");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, deepLink).setup().get();
        Intent page = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Big Sale", page.getStringExtra("page_title"));
        assertEquals("https://shop.example/offers/festival-sale", page.getStringExtra("page_link"));

        // A store link is opened with ACTION_VIEW instead of CommonActivity.
        deepLink.putExtra("Links", "https://play.google.com/store/apps/details?id=com.example.app");
        launcher = Robolectric.buildActivity(LauncherActivity.class, deepLink).setup().get();
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", store.getDataString());
    }

    /**
     * This is a depth-first search that returns the first ViewPager in the view tree.
     */
    private static ViewPager findPager(android.view.View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ViewPager found = findPager(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Button findButton(android.view.View view, String text) {
        // contentEquals compares the button's CharSequence text exactly, case included.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
