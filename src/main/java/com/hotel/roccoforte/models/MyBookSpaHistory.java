/*
 * Holds one spa booking from a guest's history, built either from a JSON object or restored from a
 * Parcel. The JSON constructor reads each key inside its own try block, so a missing key leaves
 * only that field null while the other fields still load. The end date, full date, cloud
 * reference, local id and guest id have no JSON source and are set only through setters or a
 * Parcel. writeToParcel and the private Parcel constructor must keep the same field order, because
 * CREATOR rebuilds instances by reading the values back in sequence.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBookSpaHistory implements Parcelable{

    /**
     * Although the constructor declares JSONException, every lookup catches its own, so an absent
     * key never aborts construction. A field whose key is missing keeps its default null.
     */
    public MyBookSpaHistory(JSONObject myBookSpaHistory) throws JSONException {
        try{
            this.spa_name = myBookSpaHistory.getString("name");
        } catch (JSONException e){

        }
        // The generic "date" key is read first and "spa_date_from" second. When both are present
        // the later one wins; when only "date" exists, its value stays in spa_date_from.
        try{
            this.spa_date_from = myBookSpaHistory.getString("date");
        } catch (JSONException e){

        }
        try{
            this.spa_date_from = myBookSpaHistory.getString("spa_date_from");
        } catch (JSONException e){

        }
        try{
            this.spa_time = myBookSpaHistory.getString("spa_time");
        } catch (JSONException e){

        }
        try{
            this.spa_code_booking = myBookSpaHistory.getString("spa_code_booking");
        } catch (JSONException e){

        }
        // The same override pattern as the date applies here: "spa_price" replaces the value from
        // "price" when both keys are present.
        try {
            this.spa_price = myBookSpaHistory.getString("price");
        } catch (JSONException e){

        }
        try {
            this.spa_price = myBookSpaHistory.getString("spa_price");
        } catch (JSONException e){

        }
        try {
            this.hotel_code = myBookSpaHistory.getString("hotel_code");
        } catch (JSONException e){

        }
        // The cancellation flag is kept as the raw JSON string; nothing here converts it to a
        // boolean, so callers compare the text themselves.
        try {
            this.spa_is_cancelled = myBookSpaHistory.getString("spa_is_cancelled");
        } catch (JSONException e){

        }
    }

    public String getSpa_name() {
        return spa_name;
    }

    public void setSpa_name(String spa_name) {
        this.spa_name = spa_name;
    }

    public String getSpa_date_from() {
        return spa_date_from;
    }

    public void setSpa_date_from(String spa_date_from) {
        this.spa_date_from = spa_date_from;
    }

    public String getSpa_date_to() {
        return spa_date_to;
    }

    public void setSpa_date_to(String spa_date_to) {
        this.spa_date_to = spa_date_to;
    }

    public String getFull_date() {

        return full_date;
    }

    public void setFull_date(String full_date) {
        this.full_date = full_date;
    }

    public String getSpa_code_booking() {
        return spa_code_booking;
    }

    public void setSpa_code_booking(String spa_code_booking) {
        this.spa_code_booking = spa_code_booking;
    }

    public String getSpa_time() {

        return spa_time;
    }

    public void setSpa_time(String spa_time) {
        this.spa_time = spa_time;
    }

    public String getCloud_ref() {
        return cloud_ref;
    }

    public void setCloud_ref(String cloud_ref) {
        this.cloud_ref = cloud_ref;
    }

    public String getSpa_price() {
        return spa_price;
    }

    public void setSpa_price(String spa_price) {
        this.spa_price = spa_price;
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

    public String getSpa_is_cancelled() {
        return spa_is_cancelled;
    }

    public void setSpa_is_cancelled(String spa_is_cancelled) {
        this.spa_is_cancelled = spa_is_cancelled;
    }

    /**
     * Returning 0 declares that the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes eleven strings and one int in a fixed order, with local_id as the only int between
     * cloud_ref and hotel_code. A new field must be added here and read at the same position in
     * the Parcel constructor, or every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spa_name);
        dest.writeString(this.spa_date_from);
        dest.writeString(this.spa_date_to);
        dest.writeString(this.full_date);
        dest.writeString(this.spa_code_booking);
        dest.writeString(this.spa_time);
        dest.writeString(this.cloud_ref);
        dest.writeInt(this.local_id);
        dest.writeString(this.hotel_code);
        dest.writeString(this.spa_price);
        dest.writeString(this.spa_is_cancelled);
        dest.writeString(this.id_guest);
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. The order differs from the
     * field declarations below, so it must be checked against writeToParcel, not against the field
     * list.
     */
    private MyBookSpaHistory(Parcel in) {
        this.spa_name = in.readString();
        this.spa_date_from = in.readString();
        this.spa_date_to = in.readString();
        this.full_date = in.readString();
        this.spa_code_booking = in.readString();
        this.spa_time = in.readString();
        this.cloud_ref = in.readString();
        this.local_id = in.readInt();
        this.hotel_code = in.readString();
        this.spa_price = in.readString();
        this.spa_is_cancelled = in.readString();
        this.id_guest = in.readString();
    }

    /**
     * Android calls this when unparcelling, both for single instances and for arrays of them.
     */
    public static final Creator<MyBookSpaHistory> CREATOR = new Creator<MyBookSpaHistory>() {
        @Override
        public MyBookSpaHistory createFromParcel(Parcel source) {
            return new MyBookSpaHistory(source);
        }

        @Override
        public MyBookSpaHistory[] newArray(int size) {
            return new MyBookSpaHistory[size];
        }
    };

    private String spa_name;
    private String spa_date_from;
    private String spa_date_to;
    private String full_date;
    private String spa_code_booking;
    private String spa_time;
    private String cloud_ref;
    /**
     * A primitive int, so an object built only from JSON reports 0 here until setLocal_id is
     * called.
     */
    private int local_id;
    private String id_guest;
    private String hotel_code;
    private String spa_price;
    private String spa_is_cancelled;
}
