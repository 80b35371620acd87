/*
 * Lists a user's room, table or spa bookings in a RecyclerView, with the CallerIndexes mode fixed
 * at construction deciding which of three lists supplies rows. Count, binding and tap handling all
 * branch on that same mode, so the list handed in for the chosen kind is the only one that
 * matters. Binding turns each booking into hotel, reference and date text on a my_booking_item row
 * and re-decodes hotel names. Tapping a row opens its details through
 * MyBookingsFragment.showBookingDetailsFragment, passing the shared image URL along.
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

public class HorizontalTopBarList {


    /**
     * As an inner class it needs an enclosing HorizontalTopBarList instance to be created; its
     * ViewHolder and CallerIndexes types are the ones imported from the top-level
     * MyBookingsRecyclerViewAdapter.
     */
    public class MyBookingsRecyclerViewAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * The default is overwritten by the constructor; values other than BOOKING_ROOM and
         * BOOKING_TABLE are handled as spa.
         */
        public CallerIndexes mCallerIndex = CallerIndexes.BOOKING_ROOM;
        /**
         * The constructor replaces these empty lists with the references passed in, so the adapter
         * reads the caller's lists directly.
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
            // viewType plays no part because every booking kind uses my_booking_item; the parent
            // is passed only for layout params.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_booking_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            String decoded = "";
            byte[] bytes;
            // Only this branch reads the hotel name off the booking; the other two resolve it from
            // a hotel code.
            if (mCallerIndex == BOOKING_ROOM) {
                MyBookRoomHistory hotel = myBookRoomHistoryList.get(position);
                bytes = new byte[0];
                try {
                    // The name is encoded to ISO-8859-1, one byte per char, then decoded with the
                    // default charset, which on Android is UTF-8: a name stored as "Ã©" becomes C3
                    // A9 and then "é". A failed encode leaves bytes empty and the name blank.
                    bytes = hotel.getRoom_reservation_hotel().getBytes("ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                decoded = new String(bytes);
                holder.hotel_name.setText(mContext.getResources().getString(R.string.hotel) + " " + decoded);

                holder.restaurant_name.setVisibility(View.GONE);
                // Joins the from and to labels with the reservation's two date values, e.g.
                // "<from> A <to> B".
                String dateText = mContext.getString(R.string.from) + " " + hotel.getRoom_reservation_date_from() + " " + mContext.getString(R.string.to) + " " + hotel.getRoom_reservation_to();
                holder.ref.setText(mContext.getResources().getString(R.string.ref) + " " + hotel.getRoom_reservation_id());
                holder.date.setText(mContext.getResources().getString(R.string.date__) + " " + dateText);

            } else if (mCallerIndex == BOOKING_TABLE) {
                MyBookTableHistory table = myBookTableHistoryList.get(position);
                if (table != null) {
                    // A hotel code that is not a decimal int makes parseInt throw
                    // NumberFormatException, which is not caught in this method.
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
                        // The restaurant line is shown for table bookings only; room and spa rows
                        // hide it with GONE.
                        holder.restaurant_name.setVisibility(View.VISIBLE);
                        holder.restaurant_name.setText(table.getRestaurant_name());
                        holder.ref.setText(mContext.getResources().getString(R.string.ref) + " " + table.getBook_table_code());
                        holder.date.setText(mContext.getResources().getString(R.string.date__) + " " + table.getBook_table_date_from());
                    }
                }
            } else {
                // Ref and date are set from the spa booking whether or not the hotel lookup
                // succeeds.
                MyBookSpaHistory spa = myBookSpaHistoryList.get(position);
                //spa
                Hotel hotel = DataFilter.getHotelByCode(Integer.parseInt(spa.getHotel_code()));
                bytes = new byte[0];
                try {
                    // An unknown hotel code or a missing name leaves the name blank.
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

            // Set again on each bind, replacing the listener of the holder's previous row; the
            // captured position picks the booking from the current mode's list, and the other two
            // booking arguments are null.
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
            // Row count comes from the mode's own list alone.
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
