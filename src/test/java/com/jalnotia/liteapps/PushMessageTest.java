/*
 * Drives MyFirebaseMessagingService directly under Robolectric and reads back what it posts
 * through the shadow NotificationManager, which records notifications rather than showing them.
 * The first test covers a full data message and token handling; the second covers a message with
 * no data and one with text alone.
 */
package com.jalnotia.liteapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.jalnotia.liteapps.Activity.MainActivity;
import com.jalnotia.liteapps.Service.MyFirebaseMessagingService;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** PLAN job 6: push messages become notifications; new tokens are kept. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * A class rule wraps the whole test class once, not each test.
     */
    @ClassRule
    public static final TestRule SERVER = TestSupport.standInServer();

    @Test
    public void dataMessageBecomesANotificationThatOpensTheMainScreen() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Only the data map carries content; the builder's "x" is just the message's destination.
        service.onMessageReceived(new RemoteMessage.Builder("x").addData("message", "hi")
                .addData("image_url", "https://app-backend.example/images/sale.png").addData("AnotherActivity", "True").build());

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Checks that the service created the channel named by the default notification channel id
        // resource.
        assertNotNull(manager.getNotificationChannel(service.getString(R.string.default_notification_channel_id)));
        ShadowNotificationManager notifications = shadowOf(manager);
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("hi", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Only presence is checked: a picture was attached for the image_url entry.
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        // The content intent is a PendingIntent; its shadow returns the wrapped Intent, so its
        // target class and extras can be read.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("True", opens.getStringExtra("AnotherActivity"));

        // Token handling is checked on the same service instance, with no message involved.
        service.onNewToken("token-1");
        assertEquals("token-1", service.getSharedPreferences("_", Context.MODE_PRIVATE).getString("fb", null));
    }

    @Test
    public void messageWithoutDataPostsNothingAndTextAloneStillNotifies() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("x").build());
        // A message with an empty data map posts nothing, so the count stays 0, and the get(0)
        // below reads the text-only notification.
        assertEquals(0, notifications().size());

        service.onMessageReceived(new RemoteMessage.Builder("x").addData("message", "hi").build());
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("hi", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        // The AnotherActivity key is present even when the data had no such entry, but its value
        // is null.
        assertTrue(opens.hasExtra("AnotherActivity"));
        assertNull(opens.getStringExtra("AnotherActivity"));
    }

    /**
     * Reads the manager through TestSupport's context, so tests can call it without holding the
     * service.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) TestSupport.context().getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
