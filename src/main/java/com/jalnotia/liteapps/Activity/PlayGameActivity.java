package com.jalnotia.liteapps.Activity;

/**
 * Plays an online game page; same extras (page_title, page_link) and behaviour as CommonActivity.
 */
public class PlayGameActivity extends CommonActivity {
}
