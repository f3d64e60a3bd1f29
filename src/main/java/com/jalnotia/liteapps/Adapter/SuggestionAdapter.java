/*
 * Supplies search-suggestion rows to a list widget from a list of SuggestionData, showing each
 * suggestion's text with an icon. The first row gets a different icon from all the others.
 */
package com.jalnotia.liteapps.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotia.liteapps.Model.SuggestionData;
import com.jalnotia.liteapps.R;

import java.util.List;

public class SuggestionAdapter extends BaseAdapter {


    /**
     * Static, so every instance shares one inflater, which each new adapter's constructor
     * replaces.
     */
    private static LayoutInflater inflater = null;
    private List<SuggestionData> suggestionDataList;

    public SuggestionAdapter(Context context, List<SuggestionData> suggestionDataList) {
        this.suggestionDataList = suggestionDataList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return suggestionDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both return the index itself rather than the SuggestionData. A
        // caller that needs the data has to index the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi;
        // A new view is inflated on every call; convertView is not reused.
        vi = inflater.inflate(R.layout.suggestion_layout, null);
        TextView txtSearchItem = vi.findViewById(R.id.txtSearchItem);
        ImageView openSuggest = vi.findViewById(R.id.suggestImg);
        txtSearchItem.setText(suggestionDataList.get(position).getSuggestionString());
        // Row 0 gets the directweb icon, and every other row gets the arrow icon.
        if (position == 0){
            openSuggest.setImageResource(R.drawable.directweb);
        } else {
            openSuggest.setImageResource(R.drawable.goarrowsmall);
        }

        return vi;
    }
}
