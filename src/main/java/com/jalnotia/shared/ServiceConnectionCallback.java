package com.jalnotia.shared;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Receives Custom Tabs service connection events from ServiceConnection.
 */
public interface ServiceConnectionCallback {
    void onServiceConnected(CustomTabsClient client);

    void onServiceDisconnected();
}
