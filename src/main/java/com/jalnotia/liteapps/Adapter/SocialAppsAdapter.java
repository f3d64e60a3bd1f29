/*
 * Shows installed apps, given as package names, as rows with each app's label and icon looked up
 * through ApkInfoExtractor, and decides what a tap on the icon does. For the app labelled
 * Telegram, a tap opens an in-app page until that page has been shown three times, counted in
 * default shared preferences, and after that launches the app. The two WhatsApp packages receive a
 * plain-text share of the share message plus this app's store page. Any other package is launched
 * directly, with a toast if it has no launch intent.
 */
package com.jalnotia.liteapps.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.liteapps.Activity.PrivacyPolicy;
import com.jalnotia.liteapps.R;
import com.jalnotia.liteapps.Service.ApkInfoExtractor;

import java.util.List;

public class SocialAppsAdapter extends RecyclerView.Adapter<SocialAppsAdapter.ViewHolder> {
    /**
     * One package name per row; the label and icon are read from it at bind time.
     */
    private List<String> stringList;
    private Context context;
    /**
     * This app's own package name, appended to the store address in the share text.
     */
    private String packageName;
    /**
     * Holds CHECK_COUNT, the number of times the Telegram page has been opened, which persists
     * across app restarts.
     */
    private SharedPreferences preferencesCheck;

    public SocialAppsAdapter(Context context, List<String> stringList) {
        this.stringList = stringList;
        this.context = context;
        preferencesCheck = PreferenceManager.getDefaultSharedPreferences(context);
        packageName = context.getPackageName();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_data_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new extractor is created on every bind, so the label and icon reflect the package as
        // it is at that moment.
        final ApkInfoExtractor apkInfoExtractor = new ApkInfoExtractor(context);
        final String appPackage = stringList.get(position);
        final String appName = apkInfoExtractor.GetAppName(appPackage);
        Drawable xmlDrawable = apkInfoExtractor.getAppIconByPackageName(appPackage);
        holder.txtTitle.setText(appName);
        holder.imageView.setImageDrawable(xmlDrawable);
        final String shareString = context.getString(R.string.share_message);
        // Only the icon reacts to taps, not the whole row. The counter is read at tap time rather
        // than at bind time, so a row bound earlier still sees the latest count.
        holder.imageView.setOnClickListener(v -> {
            int checkCounter = preferencesCheck.getInt("CHECK_COUNT",0);
            // Matching is by displayed label, not by package name, so any app whose label is
            // exactly "Telegram" takes this branch.
            if (appName.equals("Telegram")) {
                // Worked count: taps made with CHECK_COUNT at 0, 1 and 2 show the page and raise
                // the count to 1, 2 and 3. From the fourth tap on, at 3, the app is launched and
                // the count no longer changes.
                if (checkCounter >= 3){
                    Intent i = context.getPackageManager()
                            .getLaunchIntentForPackage(appPackage);
                    if (i != null) {
                        context.startActivity(i);
                    } else {
                        Toast.makeText(context, appPackage+" Error, Please Try Again.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Intent moreAppIntent = new Intent(context, PrivacyPolicy.class);
                    moreAppIntent.putExtra("PageUrl", "https://t.me/example_channel");
                    moreAppIntent.putExtra("pageTitle", "Join for Deals & Offers");
                    context.startActivity(moreAppIntent);
                    // apply() updates the in-memory preferences at once and writes to disk later,
                    // so the next tap already reads the new count.
                    preferencesCheck.edit().putInt("CHECK_COUNT",checkCounter + 1).apply();
                }
            } else if (appPackage.equals("com.whatsapp")){
                // The two WhatsApp branches differ only in the target package. setPackage sends
                // the share straight to that app instead of offering a chooser.
                Intent waIntent = new Intent();
                waIntent.setAction(Intent.ACTION_SEND);
                waIntent.setType("text/plain");
                waIntent.putExtra(Intent.EXTRA_TEXT, shareString + "\nVia: https://play.google.com/store/apps/details?id=" + packageName);
                waIntent.setPackage("com.whatsapp");
                context.startActivity(waIntent);
            } else if (appPackage.equals("com.whatsapp.w4b")) {
                Intent waIntentBiz = new Intent();
                waIntentBiz.setAction(Intent.ACTION_SEND);
                waIntentBiz.setType("text/plain");
                waIntentBiz.putExtra(Intent.EXTRA_TEXT, shareString + "\nVia: https://play.google.com/store/apps/details?id=" + packageName);
                waIntentBiz.setPackage("com.whatsapp.w4b");
                context.startActivity(waIntentBiz);
            } else {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, and the toast covers that case.
                Intent i = context.getPackageManager()
                        .getLaunchIntentForPackage(appPackage);
                if (i != null) {
                    context.startActivity(i);
                } else {
                    Toast.makeText(context, appPackage+" Error, Please Try Again.", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    //:Defining ViewHolder class
    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView txtTitle;
        ImageView imageView;

        /**
         * Views are looked up once here, and each bind reuses them.
         */
        ViewHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.homeAppName);
            imageView = itemView.findViewById(R.id.homeAppImage);
        }
    }

}
