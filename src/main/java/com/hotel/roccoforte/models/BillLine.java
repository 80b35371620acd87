package com.hotel.roccoforte.models;

import android.os.Parcel;

/**
 * One display row of the bill, copied from a charge or from a payment (a CreditItem).
 */
public class BillLine extends BillItem {

    public BillLine(BillItem item) {
        // Copies the three fields, so a charge or a CreditItem turns into a plain BillLine with
        // its own CREATOR.
        super(item);
    }

    private BillLine(Parcel in) {
        super(in);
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
