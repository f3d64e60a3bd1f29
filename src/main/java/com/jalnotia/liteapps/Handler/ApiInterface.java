/*
 * Retrofit interface for a GET to the relative path sg/? with output, nresults and command query
 * parameters.
 */
package com.jalnotia.liteapps.Handler;

import com.jalnotia.liteapps.Model.ResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {
    /**
     * searchType is sent as nresults and tagInput as command.
     */
    @GET("sg/?")
    Call<ResponseModel> getSuggestionResults(@Query("output") String output, @Query("nresults") int searchType, @Query("command") String tagInput);
}
