/*
 * Turns one folio entry into three display strings and carries them as a Parcelable. The copy and
 * Parcel constructors are protected so subclasses can build themselves from another item or from a
 * parcel without repeating the field handling.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One charge of the guest folio ("items" of the bill). The amount object {"value","currency"} is
 * kept as display text, e.g. "35.00 EUR", like the totals of Bill.
 */
public class BillItem implements Parcelable {

    private String date;
    private String description;
    private String price;

    /**
     * date and description are required keys; both are kept as the raw strings from the JSON.
     */
    public BillItem(JSONObject jsonObject) throws JSONException {
        this.date = jsonObject.getString("date");
        this.description = jsonObject.getString("description");
        JSONObject amountObject = jsonObject.getJSONObject("amount");
        // getString returns a number's text, so {"value": 12.5, "currency": "GBP"} gives "12.5
        // GBP". A missing amount, value or currency key throws JSONException.
        this.price = amountObject.getString("value") + " " + amountObject.getString("currency");
    }

    /** A copy with the same date, description and price. */
    protected BillItem(BillItem other) {
        this.date = other.date;
        this.description = other.description;
        this.price = other.price;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeString(this.description);
        dest.writeString(this.price);
    }

    /**
     * Subclass CREATORs pass their Parcel here, and the reads must follow the date, description,
     * price order of writeToParcel.
     */
    protected BillItem(Parcel in) {
        this.date = in.readString();
        this.description = in.readString();
        this.price = in.readString();
    }

    public static final Creator<BillItem> CREATOR = new Creator<BillItem>() {
        @Override
        public BillItem createFromParcel(Parcel source) {
            return new BillItem(source);
        }

        @Override
        public BillItem[] newArray(int size) {
            return new BillItem[size];
        }
    };
}
