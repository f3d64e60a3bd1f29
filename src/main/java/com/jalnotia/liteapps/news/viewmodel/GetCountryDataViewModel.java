/*
 * Starts an asynchronous Retrofit request for the country list on each call and returns a new
 * LiveData that the callback fills. No state is kept between calls, so two calls make two requests
 * and give two separate LiveData objects. Observers of one call never see the other call's result.
 */
package com.jalnotia.liteapps.news.viewmodel;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jalnotia.liteapps.news.api.NewsApiClient;
import com.jalnotia.liteapps.news.model.GetCountryDataModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCountryDataViewModel extends ViewModel {

    private static final String TAG = "GetCountryDataViewModel";

    /**
     * Fetches the country list. The returned LiveData gets a value only when the request succeeds
     * with a countries list; errors are only logged, so observers never see null.
     */
    public LiveData<GetCountryDataModel> getCountryResponceData(String key, String publisherId, String userId) {
        // A fresh holder per call, so a caller must observe the object this call returns.
        MutableLiveData<GetCountryDataModel> countryData = new MutableLiveData<>();
        // enqueue returns at once, so the LiveData is still empty when it is handed back.
        NewsApiClient.getApi().getCountries(key, publisherId, userId).enqueue(new Callback<GetCountryDataModel>() {
            @Override
            public void onResponse(Call<GetCountryDataModel> call, Response<GetCountryDataModel> response) {
                GetCountryDataModel body = response.body();
                // Retrofit leaves body() null for non-2xx responses, so the null checks also cover
                // failed HTTP codes.
                if (response.isSuccessful() && body != null && body.getCountriesDataList() != null) {
                    // postValue may be called from any thread.
                    countryData.postValue(body);
                } else {
                    Log.e(TAG, "countries: HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<GetCountryDataModel> call, Throwable t) {
                // Reached on network or conversion errors, which have no HTTP code to log.
                Log.e(TAG, "countries: " + t);
            }
        });
        return countryData;
    }
}
