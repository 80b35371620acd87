/*
 * Builds the rows of a tab bar list from an array of titles, one row per title, and highlights the
 * row whose position equals the stored selected index. getView reuses rows through a holder kept
 * in the view tag. It sizes a row according to the caller type given to the constructor, renders
 * the title through Html.fromHtml, and then sets text colour and background from the selection
 * state. The selected index and the titles are set from outside through the setters.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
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

public class TabBarAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Decides row sizing and the unselected background in getView; the constructor always replaces
     * this default with its argument.
     */
    private CallerIndexes mCallerIndex = CallerIndexes.SLIDER_TAB_CONTROLLER;
    private LayoutInflater mInflater;

    private String[] mTitles;
    /**
     * -1 matches no position, so no row is highlighted until setmSelectedIndex stores a real
     * index.
     */
    private int mSelectedIndex = -1;

    public enum CallerIndexes {
        SLIDER_TAB_CONTROLLER, IN_ROOM_DINING, IN_ROOM_SERVICE
    }

// /Constructors

    public TabBarAdapter(Context context, String[] titles, CallerIndexes callerIndexes) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
        this.mTitles = titles;
        this.mCallerIndex = callerIndexes;
    }

// /BaseAdapter methods

    public int getCount() {
        // A null title array gives an empty list instead of a crash; getView indexes mTitles
        // directly and relies on this count to stay in range.
        if (this.mTitles != null) {
            return this.mTitles.length;
        } else {
            return 0;
        }
    }

    /**
     * Every position returns null, so a title can only be read back through getmTitles.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the two looked-up child views on the row through setTag, so a recycled row skips
     * findViewById.
     */
    private class ViewHolder {
        public LinearLayout rootLayout;
        public CustomTextView textView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means no row is available to recycle, so one is inflated and its
        // holder attached; otherwise the holder stored earlier is read back.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.cell_details_table, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
            viewHolder.textView = (CustomTextView) convertView.findViewById(R.id.textview);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both room callers get the same fixed row height of 70 converted by Utils.getPixels, with
        // 5/10 padding. The cast assumes the row's layout params are AbsListView.LayoutParams.
        // Slider rows keep the size from the layout.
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

        // Question marks become apostrophes, so "Chef?s Menu" turns into "Chef's Menu". The result
        // then goes through Html.fromHtml, so markup or entities in a title show as styled text.
        String prog = this.mTitles[position].replace("?", "'");

        String progStyled = "";
        progStyled += "<html>";
        progStyled += "<head><style>@font-face {font-family: 'test';src: url('file:///android_asset/fonts/agaramond_regular.ttf');}body {font-family: 'test';}</style></head>";
        progStyled += "<body style=\"font-family: test\">";
        progStyled += "<center><h3>";
        progStyled += "<font size=2.8>"+ prog + "</font>";
        progStyled += "</h3></center>";
        progStyled += "</body>";
        progStyled += "</html>";

        viewHolder.textView.setText(Html.fromHtml(prog));
        viewHolder.textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        // Both branches set colour and background, because a recycled row may still look like a
        // previously selected one. The colour lookup needs mContext to be a ContainerActivity, or
        // the cast throws.
        if (position == this.mSelectedIndex) {
            viewHolder.textView.setTextColor( ((ContainerActivity)this.mContext).getResources().getColor( android.R.color.white) );

            if (this.mCallerIndex == CallerIndexes.SLIDER_TAB_CONTROLLER) {
                viewHolder.rootLayout.setBackgroundResource(R.drawable.rectangular_black);
            }  else {
                viewHolder.rootLayout.setBackgroundResource(R.drawable.rectangular_black);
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

    /**
     * getView reads the new array on its next call; nothing here triggers a redraw.
     */
    public void setmTitles(String[] mTitles) {
        this.mTitles = mTitles;
    }

    public int getmSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * Only stores the index; no notifyDataSetChanged is called here, so visible rows keep their
     * old look until the list rebinds them.
     */
    public void setmSelectedIndex(int mSelectedIndex) {
        this.mSelectedIndex = mSelectedIndex;
    }
}
