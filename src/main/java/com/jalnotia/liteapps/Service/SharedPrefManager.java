/*
 * Caches one SharedPreferences instance for a fixed file name in a static field; the first
 * caller's context opens it, and later calls return the cached object and ignore their context.
 */
package com.jalnotia.liteapps.Service;

import android.content.Context;
import android.content.SharedPreferences;

class SharedPrefManager {


    private static SharedPreferences sharedPreferences;
    private static final String key = "com.jalnotia.onlineshoppingapp";


    static SharedPreferences getSharedPrefs(Context context) {

        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        }

        return sharedPreferences;
    }

}
