/*
 * Backs an expandable list with a list of titles and a map from each title to its child strings.
 * Groups are looked up by index in the list, and children by index in the map entry under that
 * group's title. Rows are inflated only when no recycled view is offered. Each call sets the row's
 * text again, so a reused row never keeps the text of its last position.
 */
package com.jalnotia.liteapps.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalnotia.liteapps.R;

import java.util.List;
import java.util.Map;

/**
 * Drawer groups in the order of the titles list; each group's children are the map entry under
 * its title. Group rows use list_group, child rows list_item.
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Taken once from the constructor's context and used for every row.
     */
    private final LayoutInflater inflater;
    private final List<String> expandableListTitle;
    /**
     * Every title needs an entry here. For a title with no entry, map.get returns null, so
     * getChildrenCount and getChild throw NullPointerException.
     */
    private final Map<String, List<String>> expandableListDetail;

    public CustomExpandableListAdapter(Context context, List<String> expandableListTitle,
                                       Map<String, List<String>> expandableListDetail) {
        this.inflater = LayoutInflater.from(context);
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public int getGroupCount() {
        return expandableListTitle.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return expandableListDetail.get(expandableListTitle.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return expandableListTitle.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. With hasStableIds false, the list does not keep them across
        // data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is unique only within its group: child 1 of group 0 and child 1 of group 2
        // both get id 1.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the list view adds the row itself. Passing parent
            // still gives the row's root layout params.
            convertView = inflater.inflate(R.layout.list_group, parent, false);
        }
        TextView listTitle = convertView.findViewById(R.id.listTitle);
        listTitle.setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, parent, false);
        }
        TextView expandedListItem = convertView.findViewById(R.id.expandedListItem);
        expandedListItem.setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    /**
     * Children must be selectable, or the drawer's child click listener is never called.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
