package com.jalnotia.liteapps.Activity;

/**
 * Shows a web page like CommonActivity, but reads the title from pageTitle and the link from
 * PageUrl.
 */
public class PrivacyPolicy extends CommonActivity {

    public PrivacyPolicy() {
        super("pageTitle", "PageUrl");
    }
}
