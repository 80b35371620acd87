/*
 * Lists in-room service requests in an adapter-backed list, one recycled row per request, and puts
 * each request's description text into the row's request type view. The row's child views are
 * looked up once per inflated row and kept in a ViewHolder stored in the row's tag.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.models.InRoomServiceRequest;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class InRoomServiceRequestListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<InRoomServiceRequest> mInRoomServiceRequestList = new ArrayList<InRoomServiceRequest>();
    private Context mContext;

    public InRoomServiceRequestListAdapter(Context context, ArrayList<InRoomServiceRequest> inRoomServiceRequestList) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
        this.mInRoomServiceRequestList = inRoomServiceRequestList;
    }

    @Override
    public int getCount() {
        return mInRoomServiceRequestList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it follows the row's place in the list rather than the
        // request.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final InRoomServiceRequest inRoomServiceRequest = mInRoomServiceRequestList.get(i);

        ViewHolder holder;

        // Views are inflated and looked up only for a fresh row; a recycled row takes its cached
        // holder from the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.inroom_service_my_request_list_item, viewGroup, false);

            holder = new ViewHolder();

            holder.requestType = (CustomTextView) view.findViewById(R.id.request_type);
            holder.requestDate = (CustomTextView) view.findViewById(R.id.request_date);
            holder.status = (CustomTextView) view.findViewById(R.id.request_status);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Stores on every bind the position this recycled row now shows.
        holder.position = i;
        // Reads index i again, which is the same object as inRoomServiceRequest above.
        holder.requestType.setText(mInRoomServiceRequestList.get(i).getRotanaDescription());

        return view;
    }

    /**
     * Inner class for row
     */
    private class ViewHolder {
        public CustomTextView requestType;
        public CustomTextView requestDate;
        public CustomTextView status;
        public int position;
    }
}
