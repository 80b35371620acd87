/*
 * Parses a spa product's title and description from JSON and passes them between components as a
 * Parcelable, writing and reading the two strings in the same order.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product sold by a spa: a title and an HTML description.
 */
public class SpaProduct implements Parcelable {
    private String title;
    private String description;

    /**
     * The keys are capitalized, "Title" and "Description", and both are required; either one
     * missing throws JSONException.
     */
    public SpaProduct(JSONObject jsonObject) throws JSONException {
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
        dest.writeString(this.title);
        dest.writeString(this.description);
    }

    /**
     * Must read the title before the description to match writeToParcel.
     */
    private SpaProduct(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
    }

    public static final Creator<SpaProduct> CREATOR = new Creator<SpaProduct>() {
        @Override
        public SpaProduct createFromParcel(Parcel source) {
            return new SpaProduct(source);
        }

        @Override
        public SpaProduct[] newArray(int size) {
            return new SpaProduct[size];
        }
    };
}
