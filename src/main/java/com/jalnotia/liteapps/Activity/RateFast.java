/*
 * Keeps a start counter and a done flag in the default SharedPreferences to decide when to ask for
 * a rating. onStart adds one to the counter and showRateDialogIfNeeded reads both values, so
 * onStart should run first.
 */
package com.jalnotia.liteapps.Activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalnotia.liteapps.Utils.Utils;

/**
 * Counts starts in RATE_LAUNCH_COUNT and asks for a rating from the fifth start on, until
 * Utils.showRateDialog records RATE_DONE.
 */
@SuppressWarnings({"deprecation"})
public class RateFast {

    // If onStart has run first, the fifth start makes the count 5 and 5 >= 5 passes. Every later
    // check shows the dialog again until RATE_DONE is set.
    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    private RateFast() {
    }

    public static void onStart(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The new count is visible in memory at once, even though apply writes it to disk later,
        // so a check made right after reads it.
        prefs.edit().putInt("RATE_LAUNCH_COUNT", prefs.getInt("RATE_LAUNCH_COUNT", 0) + 1).apply();
    }

    public static void showRateDialogIfNeeded(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        if (!prefs.getBoolean("RATE_DONE", false) && prefs.getInt("RATE_LAUNCH_COUNT", 0) >= LAUNCHES_UNTIL_PROMPT) {
            Utils.showRateDialog(activity);
        }
    }
}
