package com.jalnotia.liteapps.news.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One country: its code ("IN") and the news languages offered there.
 */
public class CountriesData {

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("languages")
    private List<LanguagesData> languagesDataList;

    public String getCountryCode() {
        return countryCode;
    }

    public List<LanguagesData> getLanguagesDataList() {
        return languagesDataList;
    }
}
