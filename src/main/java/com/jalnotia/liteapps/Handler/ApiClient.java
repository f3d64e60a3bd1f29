/*
 * Builds one Retrofit instance on the first call and returns it to every later caller. Replies are
 * converted with Gson, and callbacks are posted to the main thread.
 */
package com.jalnotia.liteapps.Handler;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit instance for the search-suggestion service (see ApiInterface), built on first
 * use.
 */
public class ApiClient {

    private static final String BASE_URL = "https://suggest.example/";
    private static Retrofit retrofit;

    private ApiClient() {
    }

    public static synchronized Retrofit getClient() {
        // getClient is synchronized, so two threads making the first call at once still build only
        // one instance.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
