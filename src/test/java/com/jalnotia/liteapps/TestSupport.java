package com.jalnotia.liteapps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsService;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.liteapps.Model.RequestCommonData;
import com.jalnotia.liteapps.stub.StandInServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: waiting for the stand-in server's answers, preferences, view lookups. */
final class TestSupport {

    /** The stand-in backend's category feed; the category name follows. */
    static final String FEED = "https://app-backend.example/WorldShopping/getCategoryData.php?category=";

    /** Two sites: the first one's image loads, the second one's is missing. */
    static final List<RequestCommonData> IMAGE_THEN_NONE = List.of(
            new RequestCommonData("Shop", "https://app-backend.example/images/first.png", "https://shop.example/"),
            new RequestCommonData("Gone", "https://app-backend.example/images/missing.jpg", "https://gone.example/"));

    private TestSupport() {
    }

    /**
     * Binds a new row to site 0 of IMAGE_THEN_NONE and at once to site 1, as a scrolled list reuses
     * rows, and returns the row's image once site 0's image has been saved, or after 3 s.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static Bitmap imageAfterReuse(RecyclerView.Adapter adapter, int imageId) {
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context()), 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        File firstImage = new File(context().getFilesDir(), "first.png");
        long end = System.currentTimeMillis() + 3000;
        settle(() -> firstImage.isFile() || System.currentTimeMillis() > end);
        return ((BitmapDrawable) ((ImageView) row.itemView.findViewById(imageId)).getDrawable()).getBitmap();
    }

    /** Starts the stand-in server before a test class and stops it after. */
    static TestRule standInServer() {
        return new ExternalResource() {
            private StandInServer server;

            @Override
            protected void before() {
                server = StandInServer.start();
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads), at most 15 s. */
    static void settle(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /** Stores what LauncherActivity stores for a chosen country with its categories. */
    static void storeCountry(String country, String... categoriesAndLinks) {
        SharedPreferences.Editor editor = prefs().edit().putString("USER_COUNTRY_NAME", country)
                .putInt("COUNTRY_CAT", categoriesAndLinks.length / 2).putBoolean("Check_Intro", true);
        for (int i = 0; i < categoriesAndLinks.length / 2; i++) {
            editor.putString("CATEGORY" + i, categoriesAndLinks[2 * i]).putString("LINK" + i, categoriesAndLinks[2 * i + 1]);
        }
        editor.commit();
    }

    /** Texts of the visible TextViews under the view, in layout order. */
    static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Lays the list out at a phone's size so that its rows exist. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Taps the row at the position as a finger would: a touch down and up over it. */
    static void tapRow(RecyclerView list, int position) {
        layout(list);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** How many service connections are bound now. */
    static int boundConnections() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
    }

    /** No active network, as in flight mode. */
    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** A browser package that handles http pages and offers the Custom Tabs service. */
    static void installCustomTabsBrowser() {
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        chrome.applicationInfo = new ApplicationInfo();
        chrome.applicationInfo.packageName = chrome.packageName;
        chrome.applicationInfo.enabled = true;
        pm.installPackage(chrome);
        ComponentName browser = new ComponentName(chrome.packageName, "com.android.chrome.Browser");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("http");
        pm.addActivityIfNotPresent(browser);
        pm.addIntentFilterForActivity(browser, view);
        ComponentName tabs = new ComponentName(chrome.packageName, "com.android.chrome.CustomTabs");
        pm.addServiceIfNotPresent(tabs);
        pm.addIntentFilterForService(tabs, new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));
        // Robolectric binds with a null binder unless told otherwise; a browser hands out a real one.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(tabs, new Binder());
    }
}
