package com.hotel.roccoforte.models;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One payment of the guest folio, by card ("creditCards") or in cash ("cash"), in the keys of a
 * charge: date, description and the amount object kept as display text, e.g. "120.00 EUR".
 */
public class CreditItem extends BillItem {

    public CreditItem(JSONObject jsonObject) throws JSONException {
        // Same keys as a charge, so BillItem's constructor parses it: a missing date, description
        // or amount throws JSONException.
        super(jsonObject);
    }

    private CreditItem(Parcel in) {
        super(in);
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
