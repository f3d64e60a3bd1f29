package com.jalnotia.liteapps.news.utils;

/**
 * Credentials and base URL of the news service.
 */
public class Utility {

    public static final String KEY = "liteapps-news-key";
    public static final String PUBLISHER_ID = "liteapps";
    public static final String USER_ID = "liteapps-user";
    public static final String NEWS_BASE_URL = "https://news.example/api/";

    private Utility() {
    }
}
