/*
 * Builds the data for an ExpandableListView from string-array resources: a heading array supplies
 * five group titles, and each title is mapped to the item array of its group.
 */
package com.jalnotia.liteapps.Resource;

import android.content.Context;

import com.jalnotia.liteapps.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ExpandableListDataSource {

    /**
     * Fetching the data to be displayed in the ExpandableListView
     *
     * @param context Context of the activity or the fragment class
     * @return data to be displayed in ExpandableListView
     */
    public static Map<String, List<String>> getData(Context context) {
        // A TreeMap sorts groups by title string rather than by insertion, so the group order
        // follows the titles' natural string order and not the put calls below.
        Map<String, List<String>> expandableListData = new TreeMap<>();

        // Must hold at least five entries, or the get calls throw IndexOutOfBoundsException; two
        // equal titles would make the later put replace the earlier group.
        List<String> extra_features = Arrays.asList(context.getResources().getStringArray(R.array.extra_features));

        List<String> entertainment = Arrays.asList(context.getResources().getStringArray(R.array.entertainment));
        List<String> news = Arrays.asList(context.getResources().getStringArray(R.array.news));
        List<String> toolsWebsite = Arrays.asList(context.getResources().getStringArray(R.array.toolsWebsite));
        List<String> sports = Arrays.asList(context.getResources().getStringArray(R.array.sports));
        List<String> contactUs = Arrays.asList(context.getResources().getStringArray(R.array.contactUs));

        // Pairing is by position: the first title gets entertainment and the fifth gets contactUs.
        expandableListData.put(extra_features.get(0), entertainment);
        expandableListData.put(extra_features.get(1), news);
        expandableListData.put(extra_features.get(2), toolsWebsite);
        expandableListData.put(extra_features.get(3), sports);
        expandableListData.put(extra_features.get(4), contactUs);

        return expandableListData;
    }
}
