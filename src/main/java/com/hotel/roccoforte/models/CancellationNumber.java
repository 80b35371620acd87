/*
 * Wraps a single string read from the "cancellationNumber" JSON key so it can be passed between
 * Android components as a Parcelable.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CancellationNumber implements Parcelable {

    private String cancellationNumber;

    /**
     * Reads the one string that writeToParcel writes. Because it is protected, subclasses can
     * reuse it.
     */
    protected CancellationNumber(Parcel in) {
        cancellationNumber = in.readString();
    }

    public static final Creator<CancellationNumber> CREATOR = new Creator<CancellationNumber>() {
        @Override
        public CancellationNumber createFromParcel(Parcel in) {
            return new CancellationNumber(in);
        }

        @Override
        public CancellationNumber[] newArray(int size) {
            return new CancellationNumber[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cancellationNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CancellationNumber(JSONObject jsonObject) throws JSONException {


        // getString throws JSONException when the key is absent, so no object is created without a
        // number.
        cancellationNumber = jsonObject.getString("cancellationNumber");

    }

    public String getCancellationNumber() {
        return cancellationNumber;
    }

    public void setCancellationNumber(String cancellationNumber) {
        this.cancellationNumber = cancellationNumber;
    }
}
