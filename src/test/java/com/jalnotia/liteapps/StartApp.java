package com.jalnotia.liteapps;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalnotia.liteapps.Activity.LauncherActivity;
import com.jalnotia.liteapps.stub.StandInServer;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not part of `mvn test`'s own run: launches the app as a phone does on
 * its first start, against the stand-in server, prints what the launcher shows and starts, and saves
 * a screenshot to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void firstLaunch() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            TestSupport.settle(() -> TestSupport.prefs().getInt("COUNTRY_CAT", 0) > 0);

            View screen = launcher.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            TestSupport.collectTexts(screen, texts);
            System.out.println("Visible texts: " + texts);
            System.out.println("Country: " + TestSupport.prefs().getString("USER_COUNTRY_NAME", "")
                    + ", categories: " + TestSupport.prefs().getInt("COUNTRY_CAT", 0));
            for (Intent started; (started = shadowOf(launcher).getNextStartedActivity()) != null; ) {
                System.out.println("Started: " + started.getComponent().getClassName());
            }

            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/launcher.png");
        } finally {
            server.stop();
        }
    }
}
