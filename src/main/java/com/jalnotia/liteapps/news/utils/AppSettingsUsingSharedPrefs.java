package com.jalnotia.liteapps.news.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * News settings in the default SharedPreferences of MyAppContext's context, which must be set
 * first.
 */
@SuppressWarnings({"deprecation"})
public class AppSettingsUsingSharedPrefs {

    private static final String NEWS_DATA_POSITION = "NEWS_DATA_POSITION";

    private final SharedPreferences prefs;

    private AppSettingsUsingSharedPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * A new wrapper on each call, so it always uses the context MyAppContext holds now.
     */
    public static AppSettingsUsingSharedPrefs getInstance() {
        return new AppSettingsUsingSharedPrefs(PreferenceManager.getDefaultSharedPreferences(MyAppContext.getInstance()));
    }

    /**
     * Index of the chosen news language in the list InternalStorage keeps; -1 until one is chosen.
     */
    public int getNewsDataPosition() {
        return prefs.getInt(NEWS_DATA_POSITION, -1);
    }

    public void setNewsDataPosition(int position) {
        prefs.edit().putInt(NEWS_DATA_POSITION, position).apply();
    }
}
