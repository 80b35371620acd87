/*
 * Feeds an ExpandableListView from a list of ExpandListGroup objects, each holding a list of
 * ExpandListChild items. Group and child rows inflate the same row layout and keep its title and
 * root layout in a ViewHolder stored as the view's tag, so reused rows skip the view lookups.
 * Group rows show a booking label that switches with the expanded state, and child rows show each
 * item's name in small white text on black.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.models.ExpandListChild;
import com.hotel.roccoforte.models.ExpandListGroup;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

/**
 * Adapter for the Expandable List View
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list itself, kept without copying, so counts and lookups read it as it stands
     * at each call.
     */
    private ArrayList<ExpandListGroup> mGroups;

    public ExpandableListAdapter(Context context, ArrayList<ExpandListGroup> groups) {
        mContext = context;
        mGroups = groups;
        mInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Positions come from the list view within getGroupCount and getChildrenCount; an out-of-range
     * index throws from ArrayList.get.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return mGroups.get(groupPosition).getItems().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder holder;
        ExpandListChild child = (ExpandListChild) getChild(groupPosition, childPosition);

        // Views are inflated and looked up only when no row is offered for reuse; a reused row
        // already carries its ViewHolder as its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.group_item, parent, false);
            holder = new ViewHolder();
            holder.title = (CustomTextView) convertView.findViewById(R.id.group_title);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Colors are set on every bind rather than at inflation, so a reused row never keeps
        // styling from its earlier use.
        holder.rootLayout.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.black));
        holder.title.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));

        // Calling toString on the name means a null name throws a NullPointerException.
        holder.title.setText(child.getName().toString());
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        return convertView;
    }

    /**
     * A group whose item list is null reports zero children, so expanding it shows nothing below
     * it.
     */
    public int getChildrenCount(int groupPosition) {
        ArrayList<ExpandListChild> chList = mGroups.get(groupPosition).getItems();
        if (chList != null) {
            return chList.size();
        }
        return 0;
    }

    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    public int getGroupCount() {
        return mGroups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
                             ViewGroup parent) {

        ViewHolder holder;
        ExpandListGroup group = (ExpandListGroup) getGroup(groupPosition);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.group_item, parent, false);
            holder = new ViewHolder();
            holder.title = (CustomTextView) convertView.findViewById(R.id.group_title);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(group.getName());
        // The selector background is reapplied on every bind, so a reused row that was shown
        // expanded, and so painted black, gets the selector back when collapsed.
        holder.rootLayout.setBackgroundResource(R.drawable.book_button_selector);
        // The title ends as one of two string resources picked by the expanded state, replacing
        // the group name set just above; the cast requires the adapter's context to be a
        // ContainerActivity.
        if (isExpanded) {
            holder.title.setText( ( (ContainerActivity) mContext ).getResources().getString(R.string.book_now1));
            holder.rootLayout.setBackgroundColor(((ContainerActivity) mContext).getResources().getColor(android.R.color.black));
        } else {
            holder.title.setText( ( (ContainerActivity) mContext ).getResources().getString(R.string.book_now));
        }
        return convertView;
    }

    /**
     * Tells the list that the position-based ids from getGroupId and getChildId identify the same
     * item across data changes.
     */
    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    private class ViewHolder {

        public CustomTextView title;
        public LinearLayout rootLayout;
    }

}
