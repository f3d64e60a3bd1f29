package com.jalnotia.liteapps.news.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the news service's countries answer: {"countries":[...]}.
 */
public class GetCountryDataModel {

    @SerializedName("countries")
    private List<CountriesData> countriesDataList;

    public List<CountriesData> getCountriesDataList() {
        return countriesDataList;
    }
}
