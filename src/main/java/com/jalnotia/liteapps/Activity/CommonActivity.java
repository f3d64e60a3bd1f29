package com.jalnotia.liteapps.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.liteapps.R;

/**
 * Shows one web page in a WebView, with the page title in the action bar. The title and link
 * come from the page_title and page_link extras; subclasses that are started with other extra
 * names pass those names to the protected constructor.
 */
public class CommonActivity extends AppCompatActivity {

    private final String titleExtra;
    private final String linkExtra;
    private WebView webView;

    public CommonActivity() {
        this("page_title", "page_link");
    }

    protected CommonActivity(String titleExtra, String linkExtra) {
        this.titleExtra = titleExtra;
        this.linkExtra = linkExtra;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        setTitle(getIntent().getStringExtra(titleExtra));

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, followed links load in this WebView instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        String link = getIntent().getStringExtra(linkExtra);
        if (link != null) {
            webView.loadUrl(link);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
