/*
 * Holds one table slot from a restaurant availability response: its ID, whether it is free, and
 * plan and return times. ID and available are required JSON keys, while the two times are optional
 * and pass through Utils.makeBlankIfEmpty; the Parcelable methods carry the four fields between
 * Android components.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.hotel.roccoforte.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TableAvailibity implements Parcelable {
    int iD;
    boolean available;
    String planTime;
    String returnTime;



    public TableAvailibity(JSONObject jsonObject) throws JSONException {
            this.iD = jsonObject.getInt("ID");
            this.available = jsonObject.getBoolean("available");
            // optString gives an empty string when the key is missing, so a missing time reaches
            // makeBlankIfEmpty as an empty string rather than null.
            this.planTime = Utils.makeBlankIfEmpty(jsonObject.optString("planTime"));
            this.returnTime = Utils.makeBlankIfEmpty(jsonObject.optString("returnTime"));
    }


    public int getiD() {
        return iD;
    }

    public void setiD(int iD) {
        this.iD = iD;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getPlanTime() {
        return planTime;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order here differs from the field order: ID, plan time, return time, then available
        // as a byte of 1 or 0; the Parcel constructor must follow it.
        dest.writeInt(this.iD);
        dest.writeString(this.planTime);
        dest.writeString(this.returnTime);
        dest.writeByte((byte) (available ? 1 : 0));


    }

    private TableAvailibity(Parcel in) {
        this.iD = in.readInt();
        this.planTime = in.readString();
        this.returnTime = in.readString();
        // Any non-zero byte reads back as true.
        this.available = in.readByte() != 0;
    }

    public static final Creator<TableAvailibity> CREATOR = new Creator<TableAvailibity>() {
        @Override
        public TableAvailibity createFromParcel(Parcel source) {
            return new TableAvailibity(source);
        }

        @Override
        public TableAvailibity[] newArray(int size) {
            return new TableAvailibity[size];
        }
    };
}
