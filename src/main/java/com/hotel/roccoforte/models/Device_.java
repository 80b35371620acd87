/*
 * Holds a device's type and brand, filled from a JSON object, from plain values or left empty, and
 * carries them between Android components as a Parcelable. The Gson @Expose marks let a Gson
 * instance that serializes only exposed fields include both strings.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import org.json.JSONException;
import org.json.JSONObject;

public class Device_ implements Parcelable {
    @Expose
    private String device_type;
    @Expose
    private String device_brand;

    public Device_() {
    }

    public Device_(String type, String brand) {
        this.device_type = type;
        this.device_brand = brand;
    }

    /**
     * getString throws JSONException when either key is absent, so both "device_type" and
     * "device_brand" must be present.
     */
    public Device_(JSONObject jsonObject) throws JSONException {
        this.device_type = jsonObject.getString("device_type");
        this.device_brand = jsonObject.getString("device_brand");
    }


    public String getDevice_brand() {
        return device_brand;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.device_type);
        dest.writeString(this.device_brand);
    }

    /**
     * Reads in the same order writeToParcel writes, type then brand; swapping either side would
     * put the brand in the type field.
     */
    protected Device_(Parcel in) {
        this.device_type = in.readString();
        this.device_brand = in.readString();
    }

    public static final Creator<Device_> CREATOR = new Creator<Device_>() {
        @Override
        public Device_ createFromParcel(Parcel source) {
            return new Device_(source);
        }

        @Override
        public Device_[] newArray(int size) {
            return new Device_[size];
        }
    };
}
