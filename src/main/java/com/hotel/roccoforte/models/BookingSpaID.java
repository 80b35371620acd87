/*
 * Holds one spa booking id as a value and its source, read from a JSON object's "_value" and
 * "source" keys. It carries both strings through a Parcel, value first.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingSpaID implements Parcelable {
    private String value;
    private String source;

    /**
     * Both keys are required: getString throws JSONException if either is missing, and the object
     * is not created.
     */
    public BookingSpaID(JSONObject jsonObject) throws JSONException {
        value = jsonObject.getString("_value");
        source = jsonObject.getString("source");
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Reads value and then source, the same order writeToParcel writes them.
     */
    protected BookingSpaID(Parcel in) {
        value = in.readString();
        source = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BookingSpaID> CREATOR = new Creator<BookingSpaID>() {
        @Override
        public BookingSpaID createFromParcel(Parcel in) {
            return new BookingSpaID(in);
        }

        @Override
        public BookingSpaID[] newArray(int size) {
            return new BookingSpaID[size];
        }
    };
}
