/*
 * Parses a room's name, text and link from JSON and keeps them as a Parcelable. The class exposes
 * no getters, so the values are carried, not read, within it.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "roomDescription" object of a Synxis room: the same keys the Synxis room type and rate
 * models read ("name", "text", "URL").
 */
public class RoomDescription implements Parcelable {

    private String name;
    private String text;
    private String url;

    public RoomDescription(JSONObject jsonObject) throws JSONException {
        this.name = jsonObject.getString("name");
        this.text = jsonObject.getString("text");
        // The key is upper-case "URL", unlike the lower-case "name" and "text". All three are
        // required, and a missing one throws JSONException.
        this.url = jsonObject.getString("URL");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(text);
        dest.writeString(url);
    }

    /**
     * Reads the three strings in the order writeToParcel writes them: name, text, url.
     */
    private RoomDescription(Parcel in) {
        name = in.readString();
        text = in.readString();
        url = in.readString();
    }

    public static final Creator<RoomDescription> CREATOR = new Creator<RoomDescription>() {
        @Override
        public RoomDescription createFromParcel(Parcel in) {
            return new RoomDescription(in);
        }

        @Override
        public RoomDescription[] newArray(int size) {
            return new RoomDescription[size];
        }
    };
}
