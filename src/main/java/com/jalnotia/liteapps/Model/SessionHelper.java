package com.jalnotia.liteapps.Model;

import androidx.browser.customtabs.CustomTabsSession;

import java.lang.ref.WeakReference;

/**
 * Keeps the current Custom Tabs session in a static weak reference, so storing it here does not
 * keep it alive.
 */
public class SessionHelper {
    private static WeakReference<CustomTabsSession> sCurrentSession;

    public static CustomTabsSession getCurrentSession() {
        // Returns null both before any session is set and after the held session has been
        // collected.
        return sCurrentSession == null ? null : sCurrentSession.get();
    }

    public static void setCurrentSession(CustomTabsSession session) {
        sCurrentSession = new WeakReference<>(session);
    }
}
