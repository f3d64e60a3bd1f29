package com.jalnotia.liteapps.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.liteapps.R;

/**
 * Started by the Custom Tab's share button: opens a share chooser for the link MainActivity kept
 * under "news_site_name" and finishes at once.
 */
@SuppressWarnings({"deprecation"})
public class ShareNewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String link = PreferenceManager.getDefaultSharedPreferences(this).getString("news_site_name", "");

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, link);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_news_via)));
        finish();
    }
}
