/*
 * Binds a user's past bookings into RecyclerView rows, one of three kinds (room, table or spa)
 * picked by the CallerIndexes value given at construction. The inner adapter holds all three lists
 * but reads only the one that matches mCallerIndex, both for the row count and for binding, so the
 * mode and the filled list must agree. Each bind fills the hotel, reference and date lines of a
 * my_booking_item row and re-decodes hotel names on the way. A row tap hands the booking to
 * MyBookingsFragment.showBookingDetailsFragment together with the stored image URL.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.MyBookingsRecyclerViewAdapter.CallerIndexes;
import com.hotel.roccoforte.adapter.MyBookingsRecyclerViewAdapter.ViewHolder;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.container.profile.MyBookingsFragment;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.MyBookRoomHistory;
import com.hotel.roccoforte.models.MyBookSpaHistory;
import com.hotel.roccoforte.models.MyBookTableHistory;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import static com.hotel.roccoforte.adapter.MyBookingsRecyclerViewAdapter.CallerIndexes.BOOKING_ROOM;
import static com.hotel.roccoforte.adapter.MyBookingsRecyclerViewAdapter.CallerIndexes.BOOKING_TABLE;

public class HorizontaBottomBarList {


    /**
     * Non-static inner class, so it can only be built through an enclosing HorizontaBottomBarList
     * object, as outer.new MyBookingsRecyclerViewAdapter(...); ViewHolder and CallerIndexes come
     * from the top-level MyBookingsRecyclerViewAdapter imported above.
     */
    public class MyBookingsRecyclerViewAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * BOOKING_ROOM and BOOKING_TABLE each pick their own list; any other value falls through
         * to the spa list in every method below.
         */
        public CallerIndexes mCallerIndex = CallerIndexes.BOOKING_ROOM;
        /**
         * These start empty, but the constructor swaps in the caller's own list objects, so rows
         * follow whatever those lists hold.
         */
        public ArrayList<MyBookRoomHistory> myBookRoomHistoryList = new ArrayList<>();
        public ArrayList<MyBookTableHistory> myBookTableHistoryList = new ArrayList<>();
        public ArrayList<MyBookSpaHistory> myBookSpaHistoryList = new ArrayList<>();
        private Context mContext;
        private String imageUrl = "";
        private MyBookingsFragment mCurrentFragment;

        public MyBookingsRecyclerViewAdapter(Context context, ArrayList<MyBookRoomHistory> myBookRoomHistoryList, ArrayList<MyBookTableHistory> myBookTableHistoryList, ArrayList<MyBookSpaHistory> myBookSpaHistoryList, CallerIndexes callerIndex, String imageUrl, MyBookingsFragment currentFragment) {
            this.myBookRoomHistoryList = myBookRoomHistoryList;
            this.myBookTableHistoryList = myBookTableHistoryList;
            this.myBookSpaHistoryList = myBookSpaHistoryList;
            this.mContext = context;
            this.mCallerIndex = callerIndex;
            this.imageUrl = imageUrl;
            this.mCurrentFragment = currentFragment;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // All three kinds share one layout, so viewType is ignored; attachToRoot is false
            // because RecyclerView adds the row itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_booking_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            String decoded = "";
            byte[] bytes;
            // Room rows take the hotel name stored on the reservation, while table and spa rows
            // look it up by code through DataFilter.
            if (mCallerIndex == BOOKING_ROOM) {
                MyBookRoomHistory hotel = myBookRoomHistoryList.get(position);
                bytes = new byte[0];
                try {
                    // Each char becomes one ISO-8859-1 byte and new String(bytes) decodes those
                    // bytes with the platform default charset (UTF-8 on Android), so UTF-8 text
                    // that was read as Latin-1 comes back readable: "Ã©" gives bytes C3 A9, which
                    // decode to "é".
                    bytes = hotel.getRoom_reservation_hotel().getBytes("ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                decoded = new String(bytes);
                holder.hotel_name.setText(mContext.getResources().getString(R.string.hotel) + " " + decoded);

                holder.restaurant_name.setVisibility(View.GONE);
                // Gives "<from> A <to> B" from the reservation's start and end values, later
                // placed after the date__ label.
                String dateText = mContext.getString(R.string.from) + " " + hotel.getRoom_reservation_date_from() + " " + mContext.getString(R.string.to) + " " + hotel.getRoom_reservation_to();
                holder.ref.setText(mContext.getResources().getString(R.string.ref) + " " + hotel.getRoom_reservation_id());
                holder.date.setText(mContext.getResources().getString(R.string.date__) + " " + dateText);

            } else if (mCallerIndex == CallerIndexes.BOOKING_TABLE) {
                MyBookTableHistory table = myBookTableHistoryList.get(position);
                if (table != null) {
                    // The hotel code must parse as a decimal int; any other text makes parseInt
                    // throw NumberFormatException out of the bind.
                    Hotel hotel = DataFilter.getHotelByCode(Integer.parseInt(table.getHotel_code()));
                    if (hotel != null && hotel.getHotelName() != null) {
                        bytes = new byte[0];
                        try {
                            bytes = hotel.getHotelName().getBytes("ISO-8859-1");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        decoded = new String(bytes);
                        holder.hotel_name.setText(mContext.getResources().getString(R.string.hotel) + " " + decoded);
                        // Only table rows show the restaurant line; the room and spa branches set
                        // it to GONE.
                        holder.restaurant_name.setVisibility(View.VISIBLE);
                        holder.restaurant_name.setText(table.getRestaurant_name());
                        holder.ref.setText(mContext.getResources().getString(R.string.ref) + " " + table.getBook_table_code());
                        holder.date.setText(mContext.getResources().getString(R.string.date__) + " " + table.getBook_table_date_from());
                    }
                }
            } else {
                // Unlike the table branch, the ref and date lines here are filled even when
                // DataFilter finds no hotel for the code.
                MyBookSpaHistory spa = myBookSpaHistoryList.get(position);
                //spa
                Hotel hotel = DataFilter.getHotelByCode(Integer.parseInt(spa.getHotel_code()));
                bytes = new byte[0];
                try {
                    // An unknown hotel code leaves bytes empty, so the line shows the label with
                    // no hotel name.
                    if (hotel != null && hotel.getHotelName() != null) {
                        bytes = hotel.getHotelName().getBytes("ISO-8859-1");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                decoded = new String(bytes);
                holder.hotel_name.setText(mContext.getResources().getString(R.string.hotel) + " " + decoded);
                holder.restaurant_name.setVisibility(View.GONE);

                holder.ref.setText(mContext.getResources().getString(R.string.ref) + " " + spa.getSpa_code_booking());
                holder.date.setText(mContext.getResources().getString(R.string.date__) + " " + spa.getSpa_date_from());
            }

            // A new listener replaces the old one on every bind; it keeps the bound position,
            // reads the list for the current mode when tapped, and passes exactly one non-null
            // booking in the argument slot for that kind.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallerIndex == BOOKING_ROOM) {
                        mCurrentFragment.showBookingDetailsFragment(myBookRoomHistoryList.get(position), null,
                                null, imageUrl);
                    } else if (mCallerIndex == BOOKING_TABLE) {
                        mCurrentFragment.showBookingDetailsFragment(null, myBookTableHistoryList.get(position),
                                null, imageUrl);
                    } else {
                        mCurrentFragment.showBookingDetailsFragment(null, null, myBookSpaHistoryList.get(position), imageUrl);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Only the list for the current mode is counted; items in the other two lists never
            // produce rows.
            if (mCallerIndex == BOOKING_ROOM) {
                return myBookRoomHistoryList.size();
            } else if (mCallerIndex == CallerIndexes.BOOKING_TABLE) {
                return myBookTableHistoryList.size();
            } else {
                return myBookSpaHistoryList.size();
            }
        }


    }
}
