/*
 * Tests the news flow reached from MainActivity's bottom navigation. The first news tap shows a
 * language picker for the stored country, and a pick saves the language and its position and then
 * starts NewsActivity. NewsActivity lists headlines and opens articles in CommonActivity, while
 * later news taps skip the picker. Other tests check the language list for an unmapped country and
 * for an unlisted one, and a country data request with a wrong key that posts no value.
 */
package com.jalnotia.liteapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import androidx.lifecycle.LiveData;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalnotia.liteapps.Activity.CommonActivity;
import com.jalnotia.liteapps.Activity.MainActivity;
import com.jalnotia.liteapps.news.activity.NewsActivity;
import com.jalnotia.liteapps.news.model.GetCountryDataModel;
import com.jalnotia.liteapps.news.utils.AppSettingsUsingSharedPrefs;
import com.jalnotia.liteapps.news.utils.InternalStorage;
import com.jalnotia.liteapps.news.utils.Utility;
import com.jalnotia.liteapps.news.viewmodel.GetCountryDataViewModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** PLAN job 13: the news screen and its language picker. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @ClassRule
    public static final TestRule SERVER = TestSupport.standInServer();

    @Test
    public void firstNewsTapPicksALanguageThenNewsListsItsHeadlinesAndLaterTapsOpenNewsDirectly() throws Exception {
        TestSupport.storeCountry("India", "Shopping", TestSupport.FEED + "india91_shopping");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView bar = main.findViewById(R.id.nav_view);
        bar.findViewById(R.id.navigation_news).performClick();
        // The picker appears only after a late answer, so the test waits for it.
        TestSupport.settle(() -> languagePicker() != null);
        ListView languages = languagePicker().findViewById(R.id.dialog_select_lang_list);
        assertEquals(List.of("English", "Hindi"), items(languages));

        // Choosing row 1, Hindi, stores code hi at index 1 of the saved language list and position
        // 1 in the settings.
        shadowOf(languages).performItemClick(1);
        assertEquals("hi", InternalStorage.readNewsLanguageData(main).get(1).getLanguageCode());
        assertEquals(1, AppSettingsUsingSharedPrefs.getInstance().getNewsDataPosition());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), started.getComponent().getClassName());

        // The activity is built from the intent the pick started, and its title is the chosen
        // language.
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, started).setup().get();
        ListView headlines = news.findViewById(R.id.newsList);
        TestSupport.settle(() -> headlines.getAdapter().getCount() > 0);
        assertEquals("Hindi", news.getTitle().toString());
        assertEquals(List.of("मानसून समय से पहले पहुँचा", "शहर में नई मेट्रो लाइन"), items(headlines));
        // Headline 1 opens its own article link in CommonActivity.
        shadowOf(headlines).performItemClick(1);
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("https://news.example/hi/metro", article.getStringExtra("page_link"));

        // The dialog count taken here shows that no new picker comes up after leaving news and
        // coming back.
        int shown = ShadowDialog.getShownDialogs().size();
        bar.findViewById(R.id.navigation_apps).performClick();
        bar.findViewById(R.id.navigation_news).performClick();
        assertEquals(NewsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        TestSupport.settle(() -> true);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void unmappedCountryGetsTheUsLanguages() {
        // Atlantis has no mapping, so the picker falls back to the US languages.
        TestSupport.storeCountry("Atlantis", "Shopping", TestSupport.FEED + "world_shopping");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).findViewById(R.id.navigation_news).performClick();
        TestSupport.settle(() -> languagePicker() != null);
        assertEquals(List.of("English", "Spanish"), items(languagePicker().findViewById(R.id.dialog_select_lang_list)));
    }

    @Test
    public void aCountryTheNewsServiceDoesNotListGetsAnEmptyPicker() {
        // For China the picker still opens but has no rows.
        TestSupport.storeCountry("China", "Shopping", TestSupport.FEED + "world_shopping");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).findViewById(R.id.navigation_news).performClick();
        TestSupport.settle(() -> languagePicker() != null);
        assertEquals(List.of(), items(languagePicker().findViewById(R.id.dialog_select_lang_list)));
    }

    @Test
    public void wrongCredentialsPostNothingAndNewsWithoutALanguageStaysEmpty() {
        // The wrong key makes the request fail with HTTP 401, which is only logged, so the value
        // stays null.
        LiveData<GetCountryDataModel> countries = new GetCountryDataViewModel()
                .getCountryResponceData("wrong-key", Utility.PUBLISHER_ID, Utility.USER_ID);
        // An observer is added so the LiveData is active while the request runs.
        countries.observeForever(model -> {
        });
        TestSupport.settle(() -> ShadowLog.getLogsForTag("GetCountryDataViewModel").stream()
                .anyMatch(log -> log.msg.contains("HTTP 401")));
        assertNull(countries.getValue());

        // Built with no intent, NewsActivity has no language, so it shows an empty list yet stays
        // open.
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        assertEquals(0, ((ListView) news.findViewById(R.id.newsList)).getAdapter().getCount());
        assertFalse(news.isFinishing());
    }

    /** The shown dialog holding the language list, or null. */
    private static Dialog languagePicker() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.dialog_select_lang_list) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // String.valueOf turns each adapter item into text whatever its type, and a null item
            // becomes the string null.
            items.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return items;
    }
}
