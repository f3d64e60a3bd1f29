package com.jalnotia.liteapps.news.model;

import com.google.gson.annotations.SerializedName;

/**
 * One article: its headline and the page it links to.
 */
public class NewsData {

    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
