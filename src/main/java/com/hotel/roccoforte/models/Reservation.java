/*
 * Parses a reservation's id and room number from JSON and carries them between components as a
 * Parcelable, writing the int id before the room-number string.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A checked-in reservation of the guest at a hotel (one element of "result.reservations").
 * The id is sent back as "reservationId" when the bill is requested.
 */
public class Reservation implements Parcelable {

    private int id;
    private String roomNumber;

    /**
     * Both "id" and "roomNumber" are required; a missing key throws JSONException.
     */
    public Reservation(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getInt("id");
        this.roomNumber = jsonObject.getString("roomNumber");
    }

    public int getId() {
        return id;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(roomNumber);
    }

    /**
     * Reads in the order writeToParcel writes: id first, then room number. Swapping the two would
     * misread the Parcel.
     */
    private Reservation(Parcel in) {
        id = in.readInt();
        roomNumber = in.readString();
    }

    public static final Creator<Reservation> CREATOR = new Creator<Reservation>() {
        @Override
        public Reservation createFromParcel(Parcel in) {
            return new Reservation(in);
        }

        @Override
        public Reservation[] newArray(int size) {
            return new Reservation[size];
        }
    };
}
