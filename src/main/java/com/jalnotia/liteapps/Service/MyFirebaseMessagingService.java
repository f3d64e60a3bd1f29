/*
 * Handles Firebase Cloud Messaging events: a new registration token is saved to private
 * preferences, and each message with a data payload becomes a big-picture notification that opens
 * MainActivity. The image is downloaded on the calling thread before the notification is built,
 * and the payload's "AnotherActivity" value is passed along as an intent extra.
 */
package com.jalnotia.liteapps.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.jalnotia.liteapps.Activity.MainActivity;
import com.jalnotia.liteapps.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    /**
     * Overwritten on every data message with the latest downloaded image.
     */
    Bitmap bitmap;

    /**
     * No delay, then 500 ms of vibration.
     */
    long[] VIBRATE_PATTERN = {0, 500};
    Uri NOTIFICATION_SOUND_URI = Uri.parse("android.resource://com.jalnotia.liteapps/" + R.raw.notification_sound);

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Saved under key "fb" in the preferences file "_"; apply writes asynchronously, so the
        // token may not be on disk yet when this returns.
        SharedPreferences.Editor editor = getSharedPreferences("_", MODE_PRIVATE).edit();
        editor.putString("fb", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Only data messages produce a notification; a message with just a notification block is
        // only logged below.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            String notification_main_msg = remoteMessage.getData().get("message");
            String messageImageUri = remoteMessage.getData().get("image_url");
            String anotherActivity = remoteMessage.getData().get("AnotherActivity");
            // Missing keys yield null; a null or unreachable image URL makes getBitmapFromUrl
            // return null, and sendNotification is still called.
            bitmap = getBitmapFromUrl(messageImageUri);
            sendNotification(notification_main_msg, bitmap, anotherActivity);
        }

        if (remoteMessage.getNotification() != null)
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(String msgBody, Bitmap image, String anotherActivity) {

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("AnotherActivity", anotherActivity);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

        notificationBuilder.setContentText(msgBody);
        notificationBuilder.setSmallIcon(R.drawable.shoppingcartt);
        notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(NOTIFICATION_SOUND_URI);
        notificationBuilder.setVibrate(VIBRATE_PATTERN);
        notificationBuilder.setColor(getColor(R.color.colorPrimary));
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setChannelId(channelId);

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification is only shown on a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps a single channel, so repeating this
            // on every message does not add channels.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // Fixed id 0, so each new notification replaces the previous one.
        notificationManager.notify(0, notificationBuilder.build());
    }


    /**
     * Any failure, including a null or malformed URL, is caught and yields null; decodeStream also
     * returns null when the bytes are not a decodable image.
     */
    public Bitmap getBitmapFromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // The stream is closed automatically, and finally disconnects even if decoding throws.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
