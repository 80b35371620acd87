/*
 * Shows bookable table time slots as grid cells, each labelled with the slot's time of day. The
 * selected slot is not kept here but in the caller fragment's mSelectedTableAvailibity field.
 * getView compares each item with that field to choose colours, and a cell click writes the
 * clicked item into the field, then redraws every cell. So the fragment and this adapter share one
 * piece of selection state, and the fragment's reference decides which cell looks selected.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.container.booking.table.BookTableSelectTimeFragment;
import com.hotel.roccoforte.models.TableAvailibity;
import com.hotel.roccoforte.utils.MyDateUtils;

import java.util.ArrayList;
import java.util.Date;

public class TableAvailabilityGridAdapter extends BaseAdapter {
    private ArrayList<TableAvailibity> mItems = new ArrayList<>();
    private Context mContext;
    private BookTableSelectTimeFragment mCallerFragment;
    private LayoutInflater mInflater;

    // /Constructors

    public TableAvailabilityGridAdapter(Context context,
                                        BookTableSelectTimeFragment callerFragment,
                                        ArrayList<TableAvailibity> items) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
        // The given list replaces the empty default, so it must be non-null for getCount and
        // getView.
        this.mItems = items;
        this.mCallerFragment = callerFragment;
    }

// /Overrides

    public int getCount() {
        return this.mItems.size();
    }

    /**
     * Returns null for every position; getView reads items straight from mItems.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        public LinearLayout rootLayout;
        public TextView textView;
        public ImageView imageView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Inflates and tags a holder only when no row is recycled. The image view and root layout
        // may be absent from this layout, hence the null checks further down.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.cell_details_table, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textview);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TableAvailibity tableAvailibity = this.mItems.get(position);

        String time = tableAvailibity.getPlanTime();

        // Plan times are parsed with a pattern that treats Z as a literal letter and then shown as
        // hours and minutes, so a value ending in T19:30:00.000Z shows as "19:30". If parsing
        // returns null or formatting throws, the raw plan time is shown instead.
        Date d = MyDateUtils.dateFromStringWithFormat(time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        if (d != null) {
            try {
                time = MyDateUtils.format(d, "HH:mm");
            } catch (Exception e) {
                // keep the unformatted plan time
            }
        }

        viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        viewHolder.textView.setText(time);

        if (viewHolder.imageView != null) {
            viewHolder.imageView.setVisibility(View.GONE);
        }

        // Selection is matched by object identity, not equality, so only the exact instance stored
        // in the fragment gets highlighted.
        if (tableAvailibity == this.mCallerFragment.mSelectedTableAvailibity) {
            viewHolder.rootLayout.setBackgroundColor(this.mContext.getResources().getColor(R.color.grey));
            viewHolder.textView.setTextColor(this.mContext.getResources().getColor(android.R.color.black));
        } else {
            // Both branches set colours, so a recycled cell never keeps an earlier cell's
            // highlight.
            if (viewHolder.rootLayout != null) {
                viewHolder.rootLayout.setBackgroundColor(this.mContext.getResources().getColor(android.R.color.transparent));
            }
            viewHolder.textView.setTextColor(this.mContext.getResources().getColor(android.R.color.white));
        }

        // Stretches the label to the cell's height; requestLayout is needed because the params
        // object is changed in place.
        viewHolder.textView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        viewHolder.textView.requestLayout();

        if (viewHolder.rootLayout != null) {
            viewHolder.rootLayout.setClickable(true);
            // A new listener is set on every bind, capturing the position of this bind. Calling
            // notifyDataSetChanged after storing the choice redraws all cells, which removes the
            // old highlight and shows the new one.
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallerFragment.mSelectedTableAvailibity = mItems.get(position);
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }
}
