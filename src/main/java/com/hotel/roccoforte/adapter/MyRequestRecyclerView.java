/*
 * Binds request entries into RecyclerView rows that show a date, a title and a status label. The
 * numeric status picks a label from the request_status_array resource, and the last row hides its
 * separator. setmMyRequestList replaces the backing list, which the RecyclerView shows once it is
 * told of the change.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.models.MyRequest;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class MyRequestRecyclerView extends RecyclerView.Adapter<MyRequestRecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<MyRequest> mMyRequestList = new ArrayList<>();

    public MyRequestRecyclerView(Context context, ArrayList<MyRequest> myRequestList) {
        this.mMyRequestList = myRequestList;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.text_text_text, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MyRequest myrequest = mMyRequestList.get(position);
        holder.dateTime.setText(myrequest.getDate());
        holder.title.setText(myrequest.getTitle());
        String[] statusList = mContext.getResources().getStringArray(R.array.request_status_array);
        // Status values start at 1: status 1 shows the first array entry and status 3 the third,
        // so the value must lie between 1 and the array length.
        String status = statusList[(myrequest.getStatus() - 1)];
        holder.status.setText(status);
        // Hides the separator under the final row only; the else branch shows it again on a
        // recycled holder that was the last row before.
        if (position == (mMyRequestList.size() - 1)) {
            holder.seperator.setVisibility(View.GONE);
        } else {
            holder.seperator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mMyRequestList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View seperator;
        public CustomTextView status;
        public CustomTextView title;
        public CustomTextView dateTime;

        public ViewHolder(View itemView) {
            super(itemView);
            status = itemView.findViewById(R.id.text);
            title = itemView.findViewById(R.id.title);
            dateTime = itemView.findViewById(R.id.subtitle);
            seperator = itemView.findViewById(R.id.seperator);
        }
    }

    public ArrayList<MyRequest> getmMyRequestList() {
        return mMyRequestList;
    }

    /**
     * Replaces the list reference that getItemCount and onBindViewHolder read; the RecyclerView
     * redraws from it once notified, for example by notifyDataSetChanged.
     */
    public void setmMyRequestList(ArrayList<MyRequest> mMyRequestList) {
        this.mMyRequestList = mMyRequestList;
    }
}
