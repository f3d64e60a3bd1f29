package com.jalnotia.liteapps;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.jalnotia.liteapps.Activity.MainActivity;
import com.jalnotia.liteapps.stub.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PLAN jobs 7, 14 to 17 and 19 to 22: the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String FEED = "https://app-backend.example/WorldShopping/getCategoryData.php?category=";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void tabsAreHomeForIndiaThenOnePerStoredCategory() {
        TestSupport.storeCountry("India", "Shopping", FEED + "india91_shopping", "Travel", FEED + "india91_travel");
        MainActivity india = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = india.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Home", pager.getAdapter().getPageTitle(0));
        assertEquals("Shopping", pager.getAdapter().getPageTitle(1));
        assertEquals("Travel", pager.getAdapter().getPageTitle(2));

        TestSupport.storeCountry("Canada", "Shopping", FEED + "world_shopping", "News", FEED + "world_news");
        MainActivity canada = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = canada.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Shopping", pager.getAdapter().getPageTitle(0));
    }
}
