package com.jalnotia.liteapps.news.utils;

import android.content.Context;
import android.util.Log;

/**
 * Keeps a context for the news helpers that have none passed in. The application context is
 * kept, so the activity that sets it is not leaked.
 */
public class MyAppContext {

    private static Context sContext;

    private MyAppContext() {
    }

    /**
     * @param tag names the caller in the log
     */
    public static void setInstance(String tag, Context context) {
        Log.d("MyAppContext", "set by " + tag);
        sContext = context.getApplicationContext();
    }

    /**
     * Null until setInstance has been called.
     */
    public static Context getInstance() {
        return sContext;
    }
}
