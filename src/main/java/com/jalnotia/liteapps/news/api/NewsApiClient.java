/*
 * Creates one NewsApi implementation on the first call from a Gson-converting Retrofit, and hands
 * the same one to every caller.
 */
package com.jalnotia.liteapps.news.api;

import com.jalnotia.liteapps.news.utils.Utility;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one NewsApi instance, built on first use.
 */
public class NewsApiClient {

    private static NewsApi newsApi;

    private NewsApiClient() {
    }

    public static synchronized NewsApi getApi() {
        // getApi is synchronized, so concurrent first calls create only one instance.
        if (newsApi == null) {
            // Retrofit requires the base URL to end in "/"; the "news" and "countries" paths then
            // resolve under it.
            newsApi = new Retrofit.Builder()
                    .baseUrl(Utility.NEWS_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(NewsApi.class);
        }
        return newsApi;
    }
}
