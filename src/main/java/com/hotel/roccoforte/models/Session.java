package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bookable session of a restaurant (e.g. lunch, dinner): the flag is the session code sent with a
 * table request, the name is its label in the time picker. Parcelable because it travels inside
 * RestaurantBar.
 */
public class Session implements Parcelable {

    private int flag;
    private String name;

    /**
     * Both keys are required. flag is the session code sent with a table request; the picker
     * position is kept separately in selectedTimeIndex.
     */
    public Session(JSONObject jsonObject) throws JSONException {
        this.flag = jsonObject.getInt("flag");
        this.name = jsonObject.getString("name");
    }

    public int getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: flag, then name.
        dest.writeInt(this.flag);
        dest.writeString(this.name);
    }

    private Session(Parcel in) {
        this.flag = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<Session> CREATOR = new Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel source) {
            return new Session(source);
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };
}
