/*
 * Binds inbox notifications to RecyclerView rows, with behaviour set by the fragment's mode. In
 * DISPLAY mode the checkbox is hidden, and tapping a row highlights it, records it as the selected
 * row, opens it through the fragment and marks it read. In the other mode the checkbox is shown,
 * and its clicks keep each notification's selected flag and the fragment's list of selected
 * notification ids in step. The fragment owns the mode and the id list; the adapter owns only the
 * highlighted row position.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.container.mail.InboxTabFragment;
import com.hotel.roccoforte.models.Notification;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;
import java.util.Date;

public class InboxRecyclerViewAdapter extends RecyclerView.Adapter<InboxRecyclerViewAdapter.ViewHolder> {
    private ArrayList<Notification> mNotificationList = new ArrayList<Notification>();
    private Context mContext;
    private InboxTabFragment mCurrentFragment;
    /**
     * Position of the last tapped row, or -1 for none. Each bind paints this position red5 and
     * every other row transparent.
     */
    private int mSelectedRow = -1;
    private Boolean selectAll;

    public InboxRecyclerViewAdapter(Context ctx, ArrayList<Notification> notifications, InboxTabFragment fragment) {
        this.mNotificationList = notifications;
        this.mCurrentFragment = fragment;
        this.mContext = ctx;

    }

    /**
     * Each new holder inflates inbox_list_item with the parent's context, not mContext.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.inbox_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Notification current_notification = mNotificationList.get(position);
        // An isRead of 1 shows an opened envelope and 0 a closed one; any other value sets no icon
        // here.
        if (current_notification.getIsRead() == 1) {
            holder.imageDetail.setImageResource(R.drawable.envelop_opened);
        } else if (current_notification.getIsRead() == 0) {
            holder.imageDetail.setImageResource(R.drawable.envelop_closed);


        }
        if (position == mSelectedRow) {
            holder.container.setBackgroundColor(mContext.getResources().getColor(R.color.red5));

        } else {
            holder.container.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        }
        Date date;
        // The stored date string is parsed with the pattern yyyy-MM-dd HH:mm:ss. The parsed Date
        // then yields two lines: the full weekday, month name, day and year, and a 24-hour HH:mm
        // time.
        date = MyDateUtils.dateFromStringWithFormat(current_notification.getDate(), "yyyy-MM-dd HH:mm:ss");
        holder.title.setText(current_notification.getTitle());
        holder.date.setText(MyDateUtils.format(date, "EEEE, MMMM dd, yyyy"));

        holder.date.setVisibility(View.VISIBLE);
        holder.time.setText(MyDateUtils.format(date, "HH:mm"));


        holder.time.setVisibility(View.VISIBLE);

        // The sender is the hotel_name string resource for every row, not a value from the
        // notification.
        holder.sender.setText(R.string.hotel_name);


        // The mode is read at bind time, so after the fragment changes mModeIndex the rows must be
        // bound again to swap the checkbox visibility and listeners.
        if (mCurrentFragment.mModeIndex == InboxTabFragment.ModeIndexes.DISPLAY) {

            holder.checkBox.setVisibility(View.GONE);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped view is coloured at once; other rows drop their highlight only
                    // when they are next bound.
                    mSelectedRow = position;
                    view.setBackgroundColor(mContext.getResources().getColor(R.color.red5));
                    // Marks read in memory once the fragment has seen it unread (and so asked the
                    // server to mark it); the envelope icon updates on the next bind of this row.
                    mCurrentFragment.displayNotificationDetail(current_notification);
                    current_notification.setIsRead(1);
                }
            });
        } else {

            holder.checkBox.setVisibility(View.VISIBLE);
            // Clearing the click listener stops a recycled row from carrying its display-mode
            // handler into selection mode.
            holder.container.setOnClickListener(null);
            // The checked state first follows whether the fragment's id list holds this
            // notification; the setChecked call after the listener then sets it from the
            // notification's own selected flag, which has the last word.
            if (mCurrentFragment.getmSelectedNotificationList().contains(current_notification.getIdNotification())) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setChecked(mNotificationList.get(position).isSelected());
                holder.checkBox.setTag(mNotificationList.get(position));
            } else {
                holder.checkBox.setChecked(false);
            }

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The clicked view is the checkbox itself, so this lookup returns that same
                    // checkbox while it carries the check_button id.
                    CheckBox cb = (CheckBox) view.findViewById(R.id.check_button);

                    if (cb.isChecked()) {

                        // On check, the flag is set and the id is added once; the contains test
                        // keeps duplicates out of the fragment's list.
                        mNotificationList.get(position).setSelected(true);
                        if (!mCurrentFragment.getmSelectedNotificationList().contains(current_notification.getIdNotification())) {
                            mCurrentFragment.getmSelectedNotificationList().add(current_notification.getIdNotification());
                        }

                    } else if (!cb.isChecked()) {

                        mNotificationList.get(position).setSelected(false);
                        if (mCurrentFragment.getmSelectedNotificationList().contains(current_notification.getIdNotification())) {
                            // Wrapping the id with Integer.valueOf makes the call resolve to
                            // remove(Object), dropping the matching id rather than the element at
                            // an index.
                            mCurrentFragment.getmSelectedNotificationList().remove((Integer.valueOf(current_notification.getIdNotification())));
                        }
                    }
                }

            });

            holder.checkBox.setChecked(mNotificationList.get(position).isSelected());
        }
    }

    @Override
    public int getItemCount() {
        return mNotificationList.size();
    }

    public Boolean getSelectAll() {
        return selectAll;
    }

    public void setSelectAll(Boolean selectAll) {
        this.selectAll = selectAll;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView sender;
        public CustomTextView time;
        public CustomTextView title;
        public CustomTextView date;
        public ImageView imageDetail;
        public CheckBox checkBox;
        public RelativeLayout container;

        /**
         * Child views are found once per holder, so each bind only sets values.
         */
        public ViewHolder(View v) {
            super(v);
            sender = (CustomTextView) v.findViewById(R.id.sender);
            time = (CustomTextView) v.findViewById(R.id.time);
            title = (CustomTextView) v.findViewById(R.id.title);
            date = (CustomTextView) v.findViewById(R.id.date);
            imageDetail = (ImageView) v.findViewById(R.id.image_detail);
            checkBox = (CheckBox) v.findViewById(R.id.check_button);
            container = (RelativeLayout) v.findViewById(R.id.relativeLayout);
        }
    }
}
