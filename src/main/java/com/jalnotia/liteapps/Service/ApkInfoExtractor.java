package com.jalnotia.liteapps.Service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.jalnotia.liteapps.R;
import com.jalnotia.liteapps.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads package details through the PackageManager of the context given at construction.
 */
public class ApkInfoExtractor {

    private Context context;

    /**
     *Constructor to initialize context
     *
     * @param context Accepting the Context object from activity
     */
    public ApkInfoExtractor(Context context){
        this.context = context;
    }

    /**
     * Fixed list of candidate messaging packages. The installed-app result keeps this array's
     * order.
     */
    private String[] packageName = new String[] {"com.whatsapp", "com.whatsapp.w4b","com.facebook.katana","com.facebook.lite","com.facebook.orca","com.facebook.mlite","com.skype.raider","com.skype.m2","com.microsoft.office.lync15","org.telegram.messenger","com.imo.android.imoim","com.snapchat.android","com.bsb.hike","com.tencent.mm","com.viber.voip","jp.naver.line.android","com.kakao.talk","kr.co.vcnc.android.couple","com.google.android.apps.messaging","com.google.android.talk","com.google.android.apps.tachyon","com.jiochat.jiochatapp","com.sgiggle.production","sk.forbis.messenger","com.oovoo","com.rebelvox.voxer","com.mywickr.wickr2"};

    /**
     * Get all the installed messaging applications into a list
     *
     * @return a list containing the package names of the installed applications
     */
    public List<String> GetAllInstalledApkInfo(){
        // Returns an empty list when none of the candidates is installed.
        List<String> messagingAppName = new ArrayList<>();
        for(String aPackageName : packageName){
            if(Utils.appInstalledOrNot(context, aPackageName)){
                messagingAppName.add(aPackageName);
            }
        }
        return messagingAppName;
    }

    /**
     * get the application image from the application package name
     *
     * @param packageName get the package name
     * @return drawable of the application
     */
    public Drawable getAppIconByPackageName( String packageName) {
        Drawable drawable;
        // A missing package never throws to the caller. It falls back to the launcher icon
        // instead.
        try {
            drawable = context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_launcher);
        }
        return drawable;
    }

    /**
     * get the application name from the package
     *
     * @param packageName accept the package name
     * @return the application name
     */
    public String GetAppName(String packageName){
        final PackageManager pm = context.getPackageManager();
        // Stays "" when the package is not found, so the caller gets an empty string rather than
        // null.
        String applicationName = "";
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(packageName, 0);
            applicationName = (String) pm.getApplicationLabel(ai);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationName;
    }
}
