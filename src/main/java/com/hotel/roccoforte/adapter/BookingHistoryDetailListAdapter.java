/*
 * Supplies the label and value rows of a cancelled booking's detail list for one of three booking
 * kinds. The caller picks the kind with CallerIndexes and passes the matching history record. Each
 * row position is mapped to a field by the ordinal of that kind's private enum, and the label
 * comes from mTitles at the same position. getCount follows mTitles, so titles must be in enum
 * order and no longer than the enum: 8 rows for a room, 7 for a table and 7 for a spa.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.MyBookRoomHistory;
import com.hotel.roccoforte.models.MyBookSpaHistory;
import com.hotel.roccoforte.models.MyBookTableHistory;
import com.hotel.roccoforte.widget.CustomTextView;

import java.io.UnsupportedEncodingException;

public class BookingHistoryDetailListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private String[] mTitles;
    /**
     * The default is replaced by the constructor argument.
     */
    private CallerIndexes mCallerIndex = CallerIndexes.BOOKING_ROOM;
    private MyBookRoomHistory myBookRoomHistory;
    private MyBookTableHistory myBookTableHistory;
    /**
     * Only the record that matches mCallerIndex is read in getView; the other two are not used.
     */
    private MyBookSpaHistory myBookSpaHistory;
    private String mGuestName;

    public BookingHistoryDetailListAdapter(Context context, CallerIndexes callerIndex, String[] titles,
                                           MyBookRoomHistory bookRoomHistory, MyBookTableHistory bookTableHistory,
                                           MyBookSpaHistory bookSpaHistory, String guestName) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
        this.mTitles = titles;
        this.mCallerIndex = callerIndex;
        this.myBookRoomHistory = bookRoomHistory;
        this.myBookTableHistory = bookTableHistory;
        this.myBookSpaHistory = bookSpaHistory;
        this.mGuestName = guestName;
    }

    @Override
    public int getCount() {
        // Null titles give an empty list, so getView is not called.
        return mTitles != null ? mTitles.length : 0;
    }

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

        // Standard holder reuse: the two text views are found once per inflated row and kept in
        // the view's tag.
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.text_text, parent, false);
            vh = new ViewHolder();

            vh.label = (CustomTextView) convertView.findViewById(R.id.label);
            vh.value = (CustomTextView) convertView.findViewById(R.id.value);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.label.setText(mTitles[position]);

        if (mCallerIndex == CallerIndexes.BOOKING_ROOM) {
            // The position is taken as an ordinal: position 3 here is ROOM_TYPE, position 7 is
            // CANCELLATION_NUMBER.
            BookingRoomIndexes[] index = BookingRoomIndexes.values();

            switch (index[position]) {
                case GUEST:
                    vh.value.setText(mGuestName);
                    break;
                case HOTEL:
                    // Falls back to an empty array, so a failed encoding shows an empty hotel
                    // value instead of throwing.
                    byte[] hotelCodeBytes = new byte[0];
                    try {
                        hotelCodeBytes = myBookRoomHistory.getRoom_reservation_hotel().getBytes("ISO-8859-1");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String hotel_code = new String(hotelCodeBytes);
                    vh.value.setText(hotel_code);
                    break;
                case RESERVATION_NUMBER:
                    vh.value.setText(myBookRoomHistory.getRoom_reservation_id());
                    break;
                case ROOM_TYPE:
                    vh.value.setText(myBookRoomHistory.getRoom_reservation_name());
                    break;
                case DATE:
                    // Joins localized words with the stored dates, giving "<from> date <to> date".
                    String totalText = mContext.getString(R.string.from)
                            + " " + myBookRoomHistory.getRoom_reservation_date_from()
                            + " " + mContext.getString(R.string.to)
                            + " " + myBookRoomHistory.getRoom_reservation_to();
                    vh.value.setText(totalText);
                    break;
                case TOTAL_STAY:
                    // Currency and price separated by one space, for example "EUR 250".
                    vh.value.setText(myBookRoomHistory.getRoom_reservation_currency() + " " +
                            myBookRoomHistory.getRoom_reservation_price());
                    break;
                case STATUS:
                    // The status row always shows the cancelled text; the record holds no status
                    // here.
                    vh.value.setText(R.string.cancelled);
                    break;
                case CANCELLATION_NUMBER:
                    vh.value.setText(myBookRoomHistory.getRoom_reservation_cancel_number());
                    break;
            }
        } else if (mCallerIndex == CallerIndexes.BOOKING_TABLE) {
            BookingTableIndexes[] index = BookingTableIndexes.values();

            switch (index[position]) {
                case GUEST:
                    vh.value.setText(mGuestName);
                    break;
                case HOTEL:
                    // The stored hotel code must be a decimal integer string, otherwise
                    // Integer.parseInt throws NumberFormatException.
                    Hotel hotel = DataFilter.getHotelByCode(
                            Integer.parseInt(myBookTableHistory.getHotel_code()));
                    vh.value.setText(hotel.getHotelName());
                    break;
                case RESERVATION_NUMBER:
                    vh.value.setText(myBookTableHistory.getBook_table_code());
                    break;
                case RESTAURANT:
                    vh.value.setText(myBookTableHistory.getRestaurant_name());
                    break;
                case DATE:
                    vh.value.setText(myBookTableHistory.getBook_table_date_from());
                    break;
                case TIME:
                    vh.value.setText(myBookTableHistory.getBook_table_date_to());
                    break;
                case STATUS:
                    vh.value.setText(R.string.cancelled);
                    break;
            }
        } else {
            // For spa, position 5 is PRICE and position 6 is STATUS.
            BookingSpaIndexes[] index = BookingSpaIndexes.values();
            // Looked up once for all spa rows because both the hotel name and the price currency
            // come from the hotel record; an unknown hotel code leaves both blank.
            Hotel hotel = DataFilter.getHotelByCode(
                    Integer.parseInt(myBookSpaHistory.getHotel_code()));

            switch (index[position]) {
                case GUEST:
                    vh.value.setText(mGuestName);
                    break;
                case HOTEL:
                    vh.value.setText(hotel != null ? hotel.getHotelName() : "");
                    break;
                case RESERVATION_NUMBER:
                    vh.value.setText(myBookSpaHistory.getSpa_code_booking());
                    break;
                case TREATMENT:
                    vh.value.setText(myBookSpaHistory.getSpa_name());
                    break;
                case DATE:
                    vh.value.setText(myBookSpaHistory.getSpa_date_from());
                    break;
                case PRICE:
                    // With currency "EUR" and price "120" this shows "EUR 120"; with an unknown
                    // hotel code it shows only "120".
                    vh.value.setText((hotel != null ? hotel.getCurrency() + " " : "") + myBookSpaHistory.getSpa_price());
                    break;
                case STATUS:
                    vh.value.setText(R.string.cancelled);
                    break;
            }
        }

        return convertView;
    }

    /**
     * Public because the caller picks the booking kind when it builds the adapter.
     */
    public enum CallerIndexes {
        BOOKING_ROOM,
        BOOKING_TABLE,
        BOOKING_SPA
    }

    /**
     * Room rows in display order; the ordinal is the list position.
     */
    private enum BookingRoomIndexes {
        GUEST,
        HOTEL,
        RESERVATION_NUMBER,
        ROOM_TYPE,
        DATE,
        TOTAL_STAY,
        STATUS,
        CANCELLATION_NUMBER
    }

    /**
     * Table rows in display order; DATE and TIME read the record's from and to fields.
     */
    private enum BookingTableIndexes {
        GUEST,
        HOTEL,
        RESERVATION_NUMBER,
        RESTAURANT,
        DATE,
        TIME,
        STATUS
    }

    /**
     * Spa rows in display order; HOTEL and PRICE share the single hotel lookup.
     */
    private enum BookingSpaIndexes {
        GUEST,
        HOTEL,
        RESERVATION_NUMBER,
        TREATMENT,
        DATE,
        PRICE,
        STATUS
    }

    /**
     * Cached label and value views of one recycled row.
     */
    private class ViewHolder {
        public CustomTextView label, value;
    }
}
