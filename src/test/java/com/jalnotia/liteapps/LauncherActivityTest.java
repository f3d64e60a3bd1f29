package com.jalnotia.liteapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.jalnotia.liteapps.Activity.LauncherActivity;
import com.jalnotia.liteapps.Handler.AppStartIntro;
import com.jalnotia.liteapps.stub.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PLAN jobs 1 to 5: intro, country detection, country list, continue button, deep link. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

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
    public void firstStartShowsTheIntroWhichClosesOnDone() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppStartIntro.class.getName(), started.getComponent().getClassName());

        AppStartIntro intro = Robolectric.buildActivity(AppStartIntro.class, started).setup().get();
        List<String> texts = new ArrayList<>();
        TestSupport.collectTexts(intro.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("What are Lite Apps?"));
        ViewPager pager = findPager(intro.getWindow().getDecorView());
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        TestSupport.settle(() -> true);
        Button done = findButton(intro.getWindow().getDecorView(), "DONE");
        done.performClick();
        assertTrue(intro.isFinishing());
    }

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
