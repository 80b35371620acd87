/*
 * Holds one cancellation reason, made of an id, a name and a code. It is read from a JSON object
 * with the keys id, name and code, and passed between components as a Parcel.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReasonCancelRoom implements Parcelable{
    private String reason_code;
    private int reason_id;
    private String reason_name;

    /**
     * If any of the three keys is missing, or id is not numeric, JSONException is thrown.
     */
    public ReasonCancelRoom(JSONObject jo) throws JSONException {
        this.reason_id = jo.getInt("id");
        this.reason_name = jo.getString("name");
        this.reason_code = jo.getString("code");
    }

    public String getReason_code() {
        return reason_code;
    }

    public void setReason_code(String reason_code) {
        this.reason_code = reason_code;
    }

    public int getReason_id() {
        return reason_id;
    }

    public void setReason_id(int reason_id) {
        this.reason_id = reason_id;
    }

    public String getReason_name() {
        return reason_name;
    }

    public void setReason_name(String reason_name) {
        this.reason_name = reason_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel order is name, code, then id, which differs from the field and JSON order. The
     * Parcel constructor below reads in this same order and must stay in step with it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reason_name);
        dest.writeString(reason_code);
        dest.writeInt(reason_id);
    }

    private ReasonCancelRoom(Parcel in) {
        reason_name = in.readString();
        reason_code = in.readString();
        reason_id = in.readInt();
    }

    public static final Creator<ReasonCancelRoom> CREATOR = new Creator<ReasonCancelRoom>() {
        @Override
        public ReasonCancelRoom createFromParcel(Parcel in) {
            return new ReasonCancelRoom(in);
        }

        @Override
        public ReasonCancelRoom[] newArray(int size) {
            return new ReasonCancelRoom[size];
        }
    };
}
