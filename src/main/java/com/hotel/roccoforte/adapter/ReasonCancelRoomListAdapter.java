/*
 * Lists cancellation reasons as single-line rows and highlights at most one of them. Rows show
 * only each reason's name, and the second text view of the shared layout is hidden. The selection
 * lives in mSelectedIndex, which callers set through setmSelectedIndex and which getView compares
 * with each position to choose the row's colours.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.models.ReasonCancelRoom;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class ReasonCancelRoomListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * -1 means no row is highlighted; any value outside 0 to getCount()-1 has the same effect.
     */
    private int mSelectedIndex = -1;

    private ArrayList<ReasonCancelRoom> mReasonCancelRoomList = new ArrayList<ReasonCancelRoom>();

    public ReasonCancelRoomListAdapter(Context context, ArrayList<ReasonCancelRoom> reasonCancelRoomList) {
        super();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        // Keeps a reference to the caller's list rather than a copy, so later changes to that list
        // appear on the next redraw.
        mReasonCancelRoomList = reasonCancelRoomList;
    }

    @Override
    public int getCount() {
        return mReasonCancelRoomList.size();
    }

    /**
     * No item objects are exposed; callers look reasons up by position in their own list.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ReasonCancelRoom item = mReasonCancelRoomList.get(position);

        final ViewHolder holder;
        // Views are looked up once per inflated row and reached again through the tag when the row
        // is recycled.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.text_text, parent, false);
            holder = new ViewHolder();
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
            holder.text1 = (CustomTextView) convertView.findViewById(R.id.label);
            holder.text2 = (CustomTextView) convertView.findViewById(R.id.value);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        int p = Utils.getPixels(5, mContext);
        holder.rootLayout.setPadding(p, 0, 0, p);
        holder.text1.setText(item.getReason_name());
        holder.text2.setVisibility(View.GONE);

        // Both branches set the background and text colour because a recycled row may still carry
        // the highlight from an earlier position.
        if (mSelectedIndex == position) {
            holder.rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.light_grey2));
            holder.text1.setTextColor(mContext.getResources().getColor(android.R.color.white));
        }
        else {
            holder.rootLayout.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            holder.text1.setTextColor(mContext.getResources().getColor(android.R.color.black));
        }

        return convertView;
    }


    private class ViewHolder {
        public CustomTextView text2;
        public LinearLayout rootLayout;
        public CustomTextView text1;
    }

    public int getmSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * Only stores the index; the new highlight appears once the caller refreshes the list.
     */
    public void setmSelectedIndex(int mSelectedIndex) {
        this.mSelectedIndex = mSelectedIndex;
    }

}
