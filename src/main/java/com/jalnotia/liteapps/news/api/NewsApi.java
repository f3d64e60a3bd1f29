/*
 * Declares the news service's two GET calls for Retrofit to implement. Each parameter becomes a
 * query entry on a path relative to the base URL.
 */
package com.jalnotia.liteapps.news.api;

import com.jalnotia.liteapps.news.model.GetCountryDataModel;
import com.jalnotia.liteapps.news.model.GetNewsDataModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * News service calls, relative to Utility.NEWS_BASE_URL. Wrong credentials answer HTTP 401.
 */
public interface NewsApi {

    /**
     * Takes the same three credentials as getNews, with no language.
     */
    @GET("countries")
    Call<GetCountryDataModel> getCountries(@Query("key") String key, @Query("publisher_id") String publisherId,
                                           @Query("user_id") String userId);

    /**
     * For example, language "en" requests news?key=…&publisher_id=…&user_id=…&language=en.
     */
    @GET("news")
    Call<GetNewsDataModel> getNews(@Query("key") String key, @Query("publisher_id") String publisherId,
                                   @Query("user_id") String userId, @Query("language") String language);
}
