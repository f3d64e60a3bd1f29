package com.jalnotia.shared;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import androidx.browser.customtabs.CustomTabsService;

/**
 * Finds a browser that supports Custom Tabs and keeps this app alive while a tab is shown.
 */
public class CustomTabsHelper {

    private static final String EXTRA_CUSTOM_TABS_KEEP_ALIVE = "android.support.customtabs.extra.KEEP_ALIVE";

    private CustomTabsHelper() {
    }

    /**
     * @return the default browser when it supports Custom Tabs, else the first browser that does,
     * else null.
     */
    public static String getPackageNameToUse(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));

        ResolveInfo defaultHandler = pm.resolveActivity(activityIntent, 0);
        if (defaultHandler != null && defaultHandler.activityInfo != null
                && supportsCustomTabs(pm, defaultHandler.activityInfo.packageName)) {
            return defaultHandler.activityInfo.packageName;
        }
        for (ResolveInfo info : pm.queryIntentActivities(activityIntent, 0)) {
            if (supportsCustomTabs(pm, info.activityInfo.packageName)) {
                return info.activityInfo.packageName;
            }
        }
        return null;
    }

    private static boolean supportsCustomTabs(PackageManager pm, String packageName) {
        Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        serviceIntent.setPackage(packageName);
        return pm.resolveService(serviceIntent, 0) != null;
    }

    /**
     * Asks the browser to bind KeepAliveService while the tab is open, so this app's process is
     * less likely to be killed meanwhile.
     */
    public static void addKeepAliveExtra(Context context, Intent intent) {
        Intent keepAliveIntent = new Intent().setClassName(context.getPackageName(), KeepAliveService.class.getName());
        intent.putExtra(EXTRA_CUSTOM_TABS_KEEP_ALIVE, keepAliveIntent);
    }

    /**
     * Empty service; being bound is all it does.
     */
    public static class KeepAliveService extends Service {
        private final Binder binder = new Binder();

        @Override
        public IBinder onBind(Intent intent) {
            return binder;
        }
    }
}
