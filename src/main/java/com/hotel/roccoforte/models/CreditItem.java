package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One payment of the guest folio, by card ("creditCards") or in cash ("cash"). The amount object
 * {"value","currency"} is kept as display text, e.g. "120.00 EUR", like the totals of Bill.
 */
public class CreditItem implements Parcelable {

    private String date;
    private String description;
    private String price;

    public CreditItem(JSONObject jsonObject) throws JSONException {
        this.date = jsonObject.getString("date");
        this.description = jsonObject.getString("description");
        JSONObject amountObject = jsonObject.getJSONObject("amount");
        this.price = amountObject.getString("value") + " " + amountObject.getString("currency");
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

    private CreditItem(Parcel in) {
        this.date = in.readString();
        this.description = in.readString();
        this.price = in.readString();
    }

    public static final Creator<CreditItem> CREATOR = new Creator<CreditItem>() {
        @Override
        public CreditItem createFromParcel(Parcel source) {
            return new CreditItem(source);
        }

        @Override
        public CreditItem[] newArray(int size) {
            return new CreditItem[size];
        }
    };
}
