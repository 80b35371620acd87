/*
 * Shows one of three booking histories (room, table or spa) in a RecyclerView, chosen by the
 * caller index given at construction. That index sets which list getItemCount counts and which
 * list onBindViewHolder reads, and it sets how each row's hotel, restaurant, reference and date
 * lines are built. Table and spa rows find their hotel through DataFilter by a numeric hotel code,
 * while room rows carry the hotel name themselves. Tapping a row passes that booking and the image
 * URL to the owning MyBookingsFragment, with null for the other two booking kinds.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.container.profile.MyBookingsFragment;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.MyBookRoomHistory;
import com.hotel.roccoforte.models.MyBookSpaHistory;
import com.hotel.roccoforte.models.MyBookTableHistory;
import com.hotel.roccoforte.widget.CustomTextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class MyBookingsRecyclerViewAdapter extends RecyclerView.Adapter<MyBookingsRecyclerViewAdapter.ViewHolder> {
    public ArrayList<MyBookRoomHistory> myBookRoomHistoryList = new ArrayList<>();
    public ArrayList<MyBookTableHistory> myBookTableHistoryList = new ArrayList<>();
    public ArrayList<MyBookSpaHistory> myBookSpaHistoryList = new ArrayList<>();
    /**
     * Public and read on every bind, count and click, so its value alone decides which of the
     * three lists the adapter shows.
     */
    public CallerIndexes mCallerIndex = CallerIndexes.BOOKING_ROOM;
    private Context mContext;
    /**
     * Passed unchanged to the details screen on each row tap; this adapter loads no image itself.
     */
    private String imageUrl = "";
    private MyBookingsFragment mCurrentFragment;

    public enum CallerIndexes {
        BOOKING_ROOM,
        BOOKING_TABLE,
        BOOKING_SPA
    }

    /**
     * All three lists are stored, but only the one that matches mCallerIndex is read.
     */
    public MyBookingsRecyclerViewAdapter(Context context, ArrayList<MyBookRoomHistory> myBookRoomHistoryLists, ArrayList<MyBookTableHistory> myBookTableHistoryLists, ArrayList<MyBookSpaHistory> myBookSpaHistoryLists, CallerIndexes mCallerIndex, String imageUrl, MyBookingsFragment fragment) {
        this.myBookRoomHistoryList = myBookRoomHistoryLists;
        this.myBookTableHistoryList = myBookTableHistoryLists;
        this.myBookSpaHistoryList = myBookSpaHistoryLists;
        mContext = context;
        this.mCallerIndex = mCallerIndex;
        this.imageUrl = imageUrl;
        this.mCurrentFragment = fragment;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_booking_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mCallerIndex == CallerIndexes.BOOKING_ROOM) {
            MyBookRoomHistory myBookRoomHistory = myBookRoomHistoryList.get(position);
            // ISO-8859-1 is a charset every Java platform must support, so the catch is not
            // expected to run and the empty array is only a fallback.
            byte[] hotelBytes = new byte[0];
            try {
                hotelBytes = myBookRoomHistory.getRoom_reservation_hotel().getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Builds the text from the ISO-8859-1 bytes with the platform default charset, so the
            // name shown depends on how that charset reads those bytes.
            String cName = new String(hotelBytes);
            holder.hotel_name.setText(mContext.getResources().getString(R.string.hotel) + " " + cName);
            // Room and spa rows hide the restaurant line and table rows show it again; each branch
            // sets it because holders are reused across rows.
            holder.restaurant_name.setVisibility(View.GONE);
            final String date = mContext.getString(R.string.from) + " " + myBookRoomHistory.getRoom_reservation_date_from() + " "
                    + mContext.getString(R.string.to) + " " + myBookRoomHistory.getRoom_reservation_to();
            holder.ref.setText(mContext.getResources().getString(R.string.ref) + " " + myBookRoomHistory.getRoom_reservation_number());
            holder.date.setText(mContext.getResources().getString(R.string.date__) + " " + date);
        } else if (mCallerIndex == CallerIndexes.BOOKING_TABLE) {
            MyBookTableHistory myBookTableHistory = myBookTableHistoryList.get(position);

            if (myBookTableHistory != null) {
                // The hotel code is held as a string and parsed here; a non-numeric code makes
                // Integer.parseInt throw NumberFormatException.
                Hotel hotel = DataFilter.getHotelByCode(Integer.parseInt(myBookTableHistory.getHotel_code()));
                // When no hotel matches or the hotel has no name, none of this row's texts are
                // set, so a recycled holder keeps the values from its previous row.
                if (hotel != null && hotel.getHotelName() != null) {
                    byte[] hotelBytes = new byte[0];
                    try {
                        hotelBytes = hotel.getHotelName().getBytes("ISO-8859-1");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String cName = new String(hotelBytes);
                    holder.hotel_name.setText(mContext.getResources().getString(R.string.hotel) + " " + cName);
                    holder.restaurant_name.setVisibility(View.VISIBLE);
                    holder.restaurant_name.setText(myBookTableHistory.getRestaurant_name());
                    holder.ref.setText(mContext.getResources().getString(R.string.ref) + " " + myBookTableHistory.getBook_table_code());
                    holder.date.setText(mContext.getResources().getString(R.string.date__) + " " + myBookTableHistory.getBook_table_date_from());
                }
            }
        } else {
            MyBookSpaHistory myBookSpaHistory = myBookSpaHistoryList.get(position);
            // A spa hotel code that is not found, or a hotel without a name, leaves the hotel
            // name empty.
            Hotel hotel = DataFilter.getHotelByCode(Integer.parseInt(myBookSpaHistory.getHotel_code()));
            // The spa branch fills the row in every case; with no hotel the bytes stay empty and
            // the line shows only the hotel label and a space.
            byte[] hotelBytes = new byte[0];
            try {
                if (hotel != null && hotel.getHotelName() != null) {
                    hotelBytes = hotel.getHotelName().getBytes("ISO-8859-1");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String cName = new String(hotelBytes);
            holder.hotel_name.setText(mContext.getResources().getString(R.string.hotel) + " " + cName);
            holder.restaurant_name.setVisibility(View.GONE);
            holder.ref.setText(mContext.getResources().getString(R.string.ref) + " " + myBookSpaHistory.getSpa_code_booking());
            holder.date.setText(mContext.getResources().getString(R.string.date__) + " " + myBookSpaHistory.getSpa_date_from());
        }

        // A new listener is set on each bind, and the position passed to this bind picks the
        // booking sent to the fragment.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallerIndex == CallerIndexes.BOOKING_ROOM) {
                    // Exactly one of the first three arguments is non-null, which tells the
                    // details fragment which kind of booking to show.
                    mCurrentFragment.showBookingDetailsFragment(myBookRoomHistoryList.get(position), null, null, imageUrl);
                } else if (mCallerIndex == CallerIndexes.BOOKING_TABLE) {
                    mCurrentFragment.showBookingDetailsFragment(null, myBookTableHistoryList.get(position), null, imageUrl);
                } else {
                    mCurrentFragment.showBookingDetailsFragment(null, null, myBookSpaHistoryList.get(position), imageUrl);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Must pick the same list that onBindViewHolder reads, because every position below this
        // count is used as an index into that list.
        if (mCallerIndex == CallerIndexes.BOOKING_ROOM) {
            return myBookRoomHistoryList.size();
        } else if (mCallerIndex == CallerIndexes.BOOKING_TABLE) {
            return myBookTableHistoryList.size();
        } else {
            return myBookSpaHistoryList.size();
        }
    }

    /**
     * Looks up its views once for each inflated my_booking_item row; this adapter never fills
     * image.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public CustomTextView hotel_name;
        public CustomTextView restaurant_name;
        public CustomTextView ref;
        public CustomTextView date;
        public RelativeLayout rootLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            hotel_name = itemView.findViewById(R.id.hotel_name);
            restaurant_name = itemView.findViewById(R.id.restaurant_name);
            ref = itemView.findViewById(R.id.ref);
            date = itemView.findViewById(R.id.date);
            image = itemView.findViewById(R.id.imageview);
            rootLayout = itemView.findViewById(R.id.root_layout);
        }
    }
}
