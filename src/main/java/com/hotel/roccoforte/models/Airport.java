/*
 * Holds one airport's name and code, filled from a JSON object or restored from an Android Parcel;
 * writeToParcel and the private Parcel constructor must keep the same field order.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Airport implements Parcelable {
  private String airport;
    private String code;

    /**
     * getString throws JSONException when either key is absent, so both "airport" and "code" are
     * required; non-string values are coerced to their text form.
     */
    public Airport(JSONObject jsonObject) throws JSONException {
        this.airport = jsonObject.getString("airport");
        this.code = jsonObject.getString("code");
    }

    public String getAirport() {
        return airport;
    }

    public void setAirport(String airport) {
        this.airport = airport;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.airport);
        dest.writeString(this.code);
    }

    private Airport(Parcel in) {
        this.airport=in.readString();
        this.code=in.readString();
    }

    /**
     * Parcel readers find this field by name to rebuild instances.
     */
    public static final Creator<Airport> CREATOR = new Creator<Airport>() {
        @Override
        public Airport createFromParcel(Parcel source) {
            return new Airport(source);
        }

        @Override
        public Airport[] newArray(int size) {
            return new Airport[size];
        }
    };
}
