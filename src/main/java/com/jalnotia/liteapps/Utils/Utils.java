package com.jalnotia.liteapps.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.jalnotia.liteapps.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static helpers shared by the screens: connectivity, installed packages, sharing, the bitmap
 * file cache in getFilesDir() and the rate dialog.
 */
@SuppressWarnings({"deprecation"})
public class Utils {

    private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";

    private Utils() {
    }

    /**
     * True only when there is an active network and it is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The context must carry an AppCompat theme, since the dialog is an AppCompat AlertDialog.
     */
    public static void showNoConnectionDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.no_connection_title)
                .setMessage(R.string.no_internet_connection)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public static boolean appInstalledOrNot(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens a share chooser for the text followed by this app's Play Store link.
     */
    public static void shareDetail(String text, Activity activity) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text + "\n" + PLAY_STORE_URL + activity.getPackageName());
        activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share_via)));
    }

    /**
     * @return the bitmap saved under fileName by saveFile, or null when there is none.
     */
    public static Bitmap loadBitmap(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /**
     * Writes the bitmap as PNG under fileName in getFilesDir(); a failed write is only logged.
     */
    public static void saveFile(Context context, Bitmap bitmap, String fileName) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.d("Utils", "saveFile " + fileName + ": " + e);
        }
    }

    /**
     * "Rate Now" opens the store page and "No, Thanks" declines; both set RATE_DONE so RateFast
     * asks no more. "Later" only closes the dialog.
     */
    public static void showRateDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    setRateDone(context);
                    String packageName = context.getPackageName();
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_URL + packageName)));
                    }
                })
                .setNeutralButton(R.string.rate_later, null)
                .setNegativeButton(R.string.rate_never, (dialog, which) -> setRateDone(context))
                .show();
    }

    private static void setRateDone(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("RATE_DONE", true).apply();
    }
}
