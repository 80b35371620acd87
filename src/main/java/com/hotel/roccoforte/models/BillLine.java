package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One display row of the bill, copied from a charge or from a payment.
 */
public class BillLine implements Parcelable {

    private String date;
    private String description;
    private String price;

    /** A charge, or a payment (a CreditItem). */
    public BillLine(BillItem item) {
        this.date = item.getDate();
        this.description = item.getDescription();
        this.price = item.getPrice();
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

    private BillLine(Parcel in) {
        this.date = in.readString();
        this.description = in.readString();
        this.price = in.readString();
    }

    public static final Creator<BillLine> CREATOR = new Creator<BillLine>() {
        @Override
        public BillLine createFromParcel(Parcel source) {
            return new BillLine(source);
        }

        @Override
        public BillLine[] newArray(int size) {
            return new BillLine[size];
        }
    };
}
