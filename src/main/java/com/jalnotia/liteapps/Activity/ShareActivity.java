package com.jalnotia.liteapps.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.liteapps.R;
import com.jalnotia.liteapps.Utils.Utils;

/**
 * Shows the share message; the button shares it with the app's Play Store link. The title comes
 * from the "titlename" extra.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setTitle(getIntent().getCharSequenceExtra("titlename"));

        findViewById(R.id.shareButton).setOnClickListener(v -> Utils.shareDetail(getString(R.string.share_message), this));
    }
}
