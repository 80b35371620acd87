/*
 * Builds plain-text rows for a tab bar list from a title array, using the left-hand cell layout,
 * and highlights the row at the stored selected index. Rows are recycled through a holder kept in
 * the view tag. A row's height and padding depend on the caller type passed to the constructor.
 * Its colours and backgrounds depend on both the selection state and that caller type. Titles and
 * the selected index are changed from outside through the setters, which do not refresh the list
 * themselves.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

public class TabBarLeftAdapter extends BaseAdapter {
    private Context mContext;
    private CallerIndexes mCallerIndex = CallerIndexes.SLIDER_TAB_CONTROLLER;
    private LayoutInflater mInflater;

    private String[] mTitles;
    /**
     * -1 matches no position, so nothing is highlighted until a caller sets an index.
     */
    private int mSelectedIndex = -1;

    public enum CallerIndexes {
        SLIDER_TAB_CONTROLLER, IN_ROOM_DINING, IN_ROOM_SERVICE
    }

// /Constructors

    public TabBarLeftAdapter(Context context, String[] titles, CallerIndexes callerIndexes) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
        this.mTitles = titles;
        this.mCallerIndex = callerIndexes;
    }

// /BaseAdapter methods

    public int getCount() {
        // A null array counts as zero rows, which keeps getView from indexing a missing array.
        if (this.mTitles != null) {
            return this.mTitles.length;
        } else {
            return 0;
        }
    }

    public Object getItem(int position) {
        return null;
    }

    /**
     * The row id is simply the position.
     */
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        public LinearLayout rootLayout;
        public CustomTextView textView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row is inflated and tagged with its holder only when there is nothing to recycle;
        // recycled rows reuse the tagged holder.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.cell_details_table_left, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
            viewHolder.textView = (CustomTextView) convertView.findViewById(R.id.textview);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both room callers get a 70-unit row height and 5/10 padding through Utils.getPixels. The
        // cast requires the row's layout params to be AbsListView.LayoutParams. Slider rows keep
        // the size from the layout.
        if (this.mCallerIndex == CallerIndexes.IN_ROOM_DINING) {
            ((AbsListView.LayoutParams) viewHolder.rootLayout.getLayoutParams()).height = Utils.getPixels(70, this.mContext);
            viewHolder.rootLayout.setPadding(Utils.getPixels(5, this.mContext),
                    Utils.getPixels(10, this.mContext),
                    Utils.getPixels(5, this.mContext),
                    Utils.getPixels(10, this.mContext));
        }
        if (this.mCallerIndex == CallerIndexes.IN_ROOM_SERVICE) {
            ((AbsListView.LayoutParams) viewHolder.rootLayout.getLayoutParams()).height = Utils.getPixels(70, this.mContext);
            viewHolder.rootLayout.setPadding(Utils.getPixels(5, this.mContext),
                    Utils.getPixels(10, this.mContext),
                    Utils.getPixels(5, this.mContext),
                    Utils.getPixels(10, this.mContext));
        }

        // Titles are set as plain text, with no character replacement or HTML parsing.
        viewHolder.textView.setText(this.mTitles[position]);

        // Each branch resets both text colour and background, because recycled rows keep whatever
        // an earlier position gave them. Slider rows and room rows use different selected and
        // unselected drawables. The colour lookup casts mContext to ContainerActivity.
        if (position == this.mSelectedIndex) {
            viewHolder.textView.setTextColor( ((ContainerActivity)this.mContext).getResources().getColor( android.R.color.white) );

            if (this.mCallerIndex == CallerIndexes.SLIDER_TAB_CONTROLLER) {
                viewHolder.rootLayout.setBackgroundResource(R.drawable.bg_cell_details_table_selected);
            }  else {
                viewHolder.rootLayout.setBackgroundResource(R.drawable.bg_cell_principal_menu_selected);
            }
        } else {
            viewHolder.textView.setTextColor( ((ContainerActivity)this.mContext).getResources().getColor( android.R.color.black) );
            if (this.mCallerIndex == CallerIndexes.SLIDER_TAB_CONTROLLER) {
                viewHolder.rootLayout.setBackgroundResource(R.drawable.bg_cell_details_table);
            } else {
                viewHolder.rootLayout.setBackgroundResource(R.drawable.bg_cell_principal_menu);
            }
        }

        return convertView;
    }

// /Getters Setters

    public String[] getmTitles() {
        return mTitles;
    }

    public void setmTitles(String[] mTitles) {
        this.mTitles = mTitles;
    }

    public int getmSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * Stores the index only; callers must get the list redrawn for the change to show.
     */
    public void setmSelectedIndex(int mSelectedIndex) {
        this.mSelectedIndex = mSelectedIndex;
    }
}
