/*
 * Checks both share paths end to end: ShareActivity's button, and the Custom Tab opened from
 * MainActivity's drawer, whose action button leads to ShareNewsActivity. Each share is read back
 * as the chooser intent the activity started, then unwrapped by sharedText.
 */
package com.jalnotia.liteapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.jalnotia.liteapps.Activity.MainActivity;
import com.jalnotia.liteapps.Activity.ShareActivity;
import com.jalnotia.liteapps.Activity.ShareNewsActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PLAN job 18: sharing the app and a news page. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {

    @ClassRule
    public static final TestRule SERVER = TestSupport.standInServer();

    @Test
    public void shareButtonSharesTheMessageWithTheStoreLink() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("titlename", "Refer a friend")).setup().get();
        assertEquals("Refer a friend", share.getTitle().toString());
        share.findViewById(R.id.shareButton).performClick();
        // Robolectric records started activities instead of launching them; the next one here is
        // the share chooser.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(share.getString(R.string.share_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // Worked example: the shared text is the message, a newline, then the Play Store link
        // ending in this app's package, com.jalnotia.liteapps.
        assertEquals(share.getString(R.string.share_message) + "\nhttps://play.google.com/store/apps/details?id=com.jalnotia.liteapps",
                sharedText(chooser));
    }

    @Test
    public void drawerCustomTabKeepsTheLinkAndItsShareButtonSharesIt() throws Exception {
        // Installs a browser that offers Custom Tabs for the drawer link to open in.
        TestSupport.installCustomTabsBrowser();
        TestSupport.storeCountry("Canada", "Shopping", TestSupport.FEED + "world_shopping");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView drawer = main.findViewById(R.id.navList);
        // Lays out the drawer so its rows exist as child views before one is clicked.
        TestSupport.layout(drawer);
        // Child 0 of group 2 becomes a flat list position, which counts group headers and expanded
        // children together.
        int worldNews = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0));
        // getChildAt indexes only visible rows, so the flat position is offset by the first
        // visible one; with flat position 5 and first visible 0, the row is child 5.
        drawer.performItemClick(drawer.getChildAt(worldNews - drawer.getFirstVisiblePosition()), worldNews, 0);

        Intent tab = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://worldnews.example/", tab.getDataString());
        // The link is also kept under news_site_name, which is where ShareNewsActivity reads it.
        assertEquals("https://worldnews.example/", TestSupport.prefs().getString("news_site_name", ""));
        Bundle button = tab.getBundleExtra(CustomTabsIntent.EXTRA_ACTION_BUTTON_BUNDLE);
        assertEquals(main.getString(R.string.share_news_via), button.getString(CustomTabsIntent.KEY_DESCRIPTION));
        PendingIntent shareAction = button.getParcelable(CustomTabsIntent.KEY_PENDING_INTENT);
        // The share button must start an activity, not a service or broadcast.
        assertTrue(shadowOf(shareAction).isActivityIntent());

        shareAction.send();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareNewsActivity.class.getName(), started.getComponent().getClassName());
        // Building it with the started intent runs onCreate, which reads the kept link, starts the
        // chooser and finishes.
        ShareNewsActivity shareNews = Robolectric.buildActivity(ShareNewsActivity.class, started).setup().get();
        assertEquals("https://worldnews.example/", sharedText(shadowOf(shareNews).getNextStartedActivity()));
        assertTrue(shareNews.isFinishing());
    }

    /** The text of the ACTION_SEND intent the chooser wraps. */
    private static String sharedText(Intent chooser) {
        // Fails the calling test unless the chooser wraps a text/plain ACTION_SEND.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
