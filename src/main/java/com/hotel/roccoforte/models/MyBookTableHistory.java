/*
 * Holds one restaurant table booking from a guest's history, loaded from a JSON object or restored
 * from a Parcel. As each JSON key is read inside its own try block, absent keys leave their fields
 * null. The constructor also derives a time-of-day string from the full booking date once that
 * date is known. The cloud reference, local id, guest id and prefix are set only by setters or a
 * Parcel. writeToParcel and the private Parcel constructor share one field order that must stay in
 * step.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.hotel.roccoforte.utils.MyDateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBookTableHistory implements Parcelable{

    /**
     * Each lookup catches its own JSONException, so missing keys never abort construction despite
     * the declared exception. The order matters in one place: full_date must be read before
     * book_table_date_to is derived from it.
     */
    public MyBookTableHistory(JSONObject myBookTableHistory) throws JSONException {
        try{
            this.restaurant_name = myBookTableHistory.getString("restaurant_name");
        } catch (JSONException e){

        }
        try{
            this.book_table_date_from = myBookTableHistory.getString("book_table_date_from");
        } catch (JSONException e){
        }
        // The JSON key "book_table_full_date" fills the field full_date; the key and field names
        // differ.
        try{
            this.full_date = myBookTableHistory.getString("book_table_full_date");
        } catch (JSONException e){

        }
        // The number of covers stays a string, exactly as the JSON gives it.
        try{
            this.book_table_covers = myBookTableHistory.getString("book_table_covers");
        } catch (JSONException e){

        }

        try{
            this.book_table_code = myBookTableHistory.getString("book_table_code");
        } catch (JSONException e){

        }

        // Runs only when the full-date key was present. It parses full_date with the pattern
        // "yyyy-MM-dd HH:mm" and re-formats it as "HH:mm", so book_table_date_to holds just the
        // time of day. For example, a full date ending in "19:30" gives "19:30". A string in any
        // other layout is handled by MyDateUtils, not here.
        if(full_date != null){
            book_table_date_to = MyDateUtils.format(MyDateUtils.dateFromStringWithFormat(full_date, "yyyy-MM-dd HH:mm"), "HH:mm");
        }
        try {
            this.hotel_code = myBookTableHistory.getString("hotel_code");
        } catch (JSONException e){

        }
        // The cancellation flag stays the raw JSON string, with no boolean conversion.
        try {
            this.book_table_is_cancelled = myBookTableHistory.getString("book_table_is_cancelled");
        } catch (JSONException e){

        }
    }

    public String getRestaurant_name() {
        return restaurant_name;
    }

    public void setRestaurant_name(String restaurant_name) {
        this.restaurant_name = restaurant_name;
    }

    public String getBook_table_code() {
        return book_table_code;
    }

    public void setBook_table_code(String book_table_code) {
        this.book_table_code = book_table_code;
    }

    public String getBook_table_date_from() {
        return book_table_date_from;
    }

    public void setBook_table_date_from(String book_table_date_from) {
        this.book_table_date_from = book_table_date_from;
    }

    public String getBook_table_date_to() {
        return book_table_date_to;
    }

    public void setBook_table_date_to(String book_table_date_to) {
        this.book_table_date_to = book_table_date_to;
    }

    public String getFull_date() {

        return full_date;
    }

    public void setFull_date(String full_date) {
        this.full_date = full_date;
    }

    public String getBook_table_covers() {
        return book_table_covers;
    }

    public void setBook_table_covers(String book_table_covers) {
        this.book_table_covers = book_table_covers;
    }

    public String getCloud_ref() {
        return cloud_ref;
    }

    public void setCloud_ref(String cloud_ref) {
        this.cloud_ref = cloud_ref;
    }

    public int getLocal_id() {
        return local_id;
    }

    public void setLocal_id(int local_id) {
        this.local_id = local_id;
    }

    public String getId_guest() {
        return id_guest;
    }

    public void setId_guest(String id_guest) {
        this.id_guest = id_guest;
    }

    public String getHotel_code() {
        return hotel_code;
    }

    public void setHotel_code(String hotel_code) {
        this.hotel_code = hotel_code;
    }

    public String getBook_table_is_cancelled() {
        return book_table_is_cancelled;
    }

    public void setBook_table_is_cancelled(String book_table_is_cancelled) {
        this.book_table_is_cancelled = book_table_is_cancelled;
    }

    /**
     * No JSON key feeds the prefix; it holds a value only after setBook_table_prefix or after
     * unparcelling.
     */
    public String getBook_table_prefix() {
        return book_table_prefix;
    }

    public void setBook_table_prefix(String book_table_prefix) {
        this.book_table_prefix = book_table_prefix;
    }

    /**
     * Returning 0 declares that the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes eleven strings and one int, with local_id placed between cloud_ref and hotel_code.
     * The Parcel constructor reads by position only, so any change to this order or any added
     * field must be mirrored there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.restaurant_name);
        dest.writeString(this.book_table_code);
        dest.writeString(this.book_table_date_from);
        dest.writeString(this.book_table_date_to);
        dest.writeString(this.full_date);
        dest.writeString(this.book_table_covers);
        dest.writeString(this.cloud_ref);
        dest.writeInt(this.local_id);
        dest.writeString(this.hotel_code);
        dest.writeString(this.book_table_is_cancelled);
        dest.writeString(this.book_table_prefix);
        dest.writeString(this.id_guest);
    }

    /**
     * Mirrors writeToParcel value for value. A mismatch does not fail loudly; it shifts later
     * strings into the wrong fields.
     */
    private MyBookTableHistory(Parcel in) {
        this.restaurant_name = in.readString();
        this.book_table_code = in.readString();
        this.book_table_date_from = in.readString();
        this.book_table_date_to = in.readString();
        this.full_date = in.readString();
        this.book_table_covers = in.readString();
        this.cloud_ref = in.readString();
        this.local_id = in.readInt();
        this.hotel_code = in.readString();
        this.book_table_is_cancelled = in.readString();
        this.book_table_prefix = in.readString();
        this.id_guest = in.readString();
    }

    /**
     * Android uses this to rebuild instances and arrays when the booking is passed between
     * components.
     */
    public static final Creator<MyBookTableHistory> CREATOR = new Creator<MyBookTableHistory>() {
        @Override
        public MyBookTableHistory createFromParcel(Parcel source) {
            return new MyBookTableHistory(source);
        }

        @Override
        public MyBookTableHistory[] newArray(int size) {
            return new MyBookTableHistory[size];
        }
    };

    private String restaurant_name;
    private String book_table_code;
    private String book_table_date_from;
    private String book_table_date_to;
    private String full_date;
    private String book_table_covers;
    private String cloud_ref;
    /**
     * A primitive int, so a JSON-built booking reports 0 until setLocal_id is called.
     */
    private int local_id;
    private String id_guest;
    private String hotel_code;
    private String book_table_is_cancelled;
    private String book_table_prefix;
}
