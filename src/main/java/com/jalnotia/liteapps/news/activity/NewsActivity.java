/*
 * Reads the chosen language from the saved language list at the saved position, then fetches its
 * headlines in the background. On success, showNews fills the article list and the adapter from
 * the same list. MyAppContext.setInstance has to run before
 * AppSettingsUsingSharedPrefs.getInstance, because that wrapper reads preferences from the context
 * MyAppContext holds.
 */
package com.jalnotia.liteapps.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.liteapps.Activity.CommonActivity;
import com.jalnotia.liteapps.R;
import com.jalnotia.liteapps.news.api.NewsApiClient;
import com.jalnotia.liteapps.news.model.GetNewsDataModel;
import com.jalnotia.liteapps.news.model.LanguagesData;
import com.jalnotia.liteapps.news.model.NewsData;
import com.jalnotia.liteapps.news.utils.AppSettingsUsingSharedPrefs;
import com.jalnotia.liteapps.news.utils.InternalStorage;
import com.jalnotia.liteapps.news.utils.MyAppContext;
import com.jalnotia.liteapps.news.utils.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the headlines in the news language chosen in MainActivity's picker (the saved position in
 * the saved language list); a tap opens the article in CommonActivity. Any error is only logged
 * and leaves the list empty.
 */
public class NewsActivity extends AppCompatActivity {

    private static final String TAG = "NewsActivity";

    /**
     * Parallel to the adapter's titles, so a list position indexes both.
     */
    private final List<NewsData> articles = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        ListView newsList = findViewById(R.id.newsList);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        newsList.setAdapter(adapter);
        newsList.setOnItemClickListener((parent, view, position, id) -> {
            // The list position indexes articles directly, because showNews fills articles and the
            // adapter from one list in the same order.
            NewsData news = articles.get(position);
            Intent intent = new Intent(this, CommonActivity.class);
            intent.putExtra("page_title", news.getTitle());
            intent.putExtra("page_link", news.getUrl());
            intent.putExtra("comes", "news");
            startActivity(intent);
        });

        // Without this, getInstance on the next line would look up preferences with a null
        // context.
        MyAppContext.setInstance(TAG, this);
        int position = AppSettingsUsingSharedPrefs.getInstance().getNewsDataPosition();
        try {
            // A position of -1 (none chosen) or past the saved list throws and is logged.
            LanguagesData language = InternalStorage.readNewsLanguageData(this).get(position);
            setTitle(language.getLanguageName());
            // The language code becomes the "language" query of getNews.
            loadNews(language.getLanguageCode());
        } catch (IOException | IndexOutOfBoundsException e) {
            Log.e(TAG, "no news language: " + e);
        }
    }

    private void loadNews(String languageCode) {
        NewsApiClient.getApi().getNews(Utility.KEY, Utility.PUBLISHER_ID, Utility.USER_ID, languageCode).enqueue(new Callback<GetNewsDataModel>() {
            @Override
            public void onResponse(Call<GetNewsDataModel> call, Response<GetNewsDataModel> response) {
                GetNewsDataModel body = response.body();
                // A non-2xx answer, an empty body and a body without articles all take the log
                // branch. For example, wrong credentials log "news: HTTP 401".
                if (response.isSuccessful() && body != null && body.getArticlesList() != null) {
                    // Callbacks may arrive off the main thread.
                    runOnUiThread(() -> showNews(body.getArticlesList()));
                } else {
                    Log.e(TAG, "news: HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<GetNewsDataModel> call, Throwable t) {
                // Network and conversion errors land here and leave the list as it was.
                Log.e(TAG, "news: " + t);
            }
        });
    }

    private void showNews(List<NewsData> news) {
        // Clearing first makes a repeated answer replace the list instead of adding to it, so
        // articles and the adapter stay the same length.
        articles.clear();
        articles.addAll(news);
        List<String> titles = new ArrayList<>();
        for (NewsData data : news) {
            titles.add(data.getTitle());
        }
        // clear and addAll each notify the ListView, so the new titles show without a separate
        // refresh.
        adapter.clear();
        adapter.addAll(titles);
    }
}
