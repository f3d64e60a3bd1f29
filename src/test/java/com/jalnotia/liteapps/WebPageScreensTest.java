package com.jalnotia.liteapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.jalnotia.liteapps.Activity.CommonActivity;
import com.jalnotia.liteapps.Activity.PlayGameActivity;
import com.jalnotia.liteapps.Activity.PrivacyPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** PLAN job 11: the web page screens load the given link under the given title. */
@RunWith(RobolectricTestRunner.class)
public class WebPageScreensTest {

    @Test
    public void eachScreenLoadsItsLinkUnderItsTitle() {
        Activity common = start(CommonActivity.class, "page_title", "Amazon", "page_link", "https://amazon.example/");
        assertEquals("Amazon", common.getTitle());
        assertEquals("https://amazon.example/", loaded(common));

        Activity game = start(PlayGameActivity.class, "page_title", "Ludo", "page_link", "https://www.gamezop.com/g/ludo");
        assertEquals("Ludo", game.getTitle());
        assertEquals("https://www.gamezop.com/g/ludo", loaded(game));

        Activity policy = start(PrivacyPolicy.class, "pageTitle", "Join for Deals & Offers",
                "PageUrl", "https://t.me/example_channel");
        assertEquals("Join for Deals & Offers", policy.getTitle());
        assertEquals("https://t.me/example_channel", loaded(policy));
        assertNull(loaded(start(CommonActivity.class, "page_title", "Nothing", "other", "https://amazon.example/")));
    }

    @Test
    public void backGoesBackInThePageBeforeItClosesTheScreen() {
        Activity common = start(CommonActivity.class, "page_title", "Amazon", "page_link", "https://amazon.example/");
        ShadowWebView web = shadowOf((WebView) common.findViewById(R.id.webView));
        web.setCanGoBack(true);
        common.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(common.isFinishing());
        web.setCanGoBack(false);
        common.onBackPressed();
        assertTrue(common.isFinishing());
    }

    private static Activity start(Class<? extends Activity> screen, String titleKey, String title, String linkKey, String link) {
        Intent intent = new Intent(TestSupport.context(), screen).putExtra(titleKey, title).putExtra(linkKey, link);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String loaded(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
    }
}
