/*
 * Holds one night's rate, split into date, fee, price, tax and the total with tax and fee. All
 * values are kept as the strings the JSON gave. The object is built from JSON or rebuilt from a
 * parcel, and writeToParcel and the Parcel constructor share one field order.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class NightlyRateSynxis implements Parcelable {

    private String date, fee, price, priceWithTaxAndFee, tax;

    /**
     * All five keys are required: the first missing one throws JSONException and no object is
     * built. Amounts are not parsed, so a price given as 120.00 stays the text 120.00, and any
     * arithmetic is left to the caller.
     */
    public NightlyRateSynxis(JSONObject json)
            throws JSONException {
        this.date = json.getString("date");
        this.fee = json.getString("fee");
        this.price = json.getString("price");
        this.priceWithTaxAndFee = json.getString("priceWithTaxAndFee");
        this.tax = json.getString("tax");
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceWithTaxAndFee() {
        return priceWithTaxAndFee;
    }

    public void setPriceWithTaxAndFee(String priceWithTaxAndFee) {
        this.priceWithTaxAndFee = priceWithTaxAndFee;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public static final Creator<NightlyRateSynxis> CREATOR = new Creator<NightlyRateSynxis>() {
        @Override
        public NightlyRateSynxis createFromParcel(Parcel in) {
            return new NightlyRateSynxis(in);
        }

        @Override
        public NightlyRateSynxis[] newArray(int size) {
            return new NightlyRateSynxis[size];
        }
    };

    /**
     * Reads date, fee, price, priceWithTaxAndFee and tax in writeToParcel's order. A mismatch
     * would put values in the wrong fields without error.
     */
    protected NightlyRateSynxis(Parcel in) {
        date = in.readString();
        fee = in.readString();
        price = in.readString();
        priceWithTaxAndFee = in.readString();
        tax = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(fee);
        dest.writeString(price);
        dest.writeString(priceWithTaxAndFee);
        dest.writeString(tax);
    }
}
