package com.jalnotia.liteapps.news.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the news service's news answer: {"articles":[...]}.
 */
public class GetNewsDataModel {

    @SerializedName("articles")
    private List<NewsData> articlesList;

    public List<NewsData> getArticlesList() {
        return articlesList;
    }
}
