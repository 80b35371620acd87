/*
 * Parses a golf entry's title and description from JSON and carries them as a Parcelable, writing
 * and reading the two strings in the same order.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One golf academy or golf course: a title and an HTML description whose image sources are
 * relative to the CMS host.
 */
public class GolfType implements Parcelable {
    private String title;
    private String description;

    public GolfType(JSONObject jsonObject) throws JSONException {
        // The keys are capitalised, "Title" and "Description", and both are required: getString
        // throws JSONException if either is missing.
        this.title = jsonObject.getString("Title");
        this.description = jsonObject.getString("Description");
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // title first, then description; the private Parcel constructor reads them back in this
        // order.
        dest.writeString(this.title);
        dest.writeString(this.description);
    }

    private GolfType(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
    }

    public static final Creator<GolfType> CREATOR = new Creator<GolfType>() {
        @Override
        public GolfType createFromParcel(Parcel source) {
            return new GolfType(source);
        }

        @Override
        public GolfType[] newArray(int size) {
            return new GolfType[size];
        }
    };
}
