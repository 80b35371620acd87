/*
 * Parses a restaurant or bar team member from JSON and wraps the "Image" object in an ImageGallery
 * built with a fixed crop query. All four values are parcelled so the member can travel inside a
 * RestaurantBar, laid out as three strings followed by the nested ImageGallery.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Team member of a restaurant or bar: name, job title, HTML description and a portrait. Parcelable
 * because it travels inside RestaurantBar.
 */
public class Staff implements Parcelable {

    private String name;
    private String title;
    private String description;
    private ImageGallery image;

    /**
     * All four keys are required, and "Image" must be a JSON object rather than an array; anything
     * else throws JSONException.
     */
    public Staff(JSONObject jsonObject) throws JSONException {
        this.name = jsonObject.getString("Name");
        this.title = jsonObject.getString("Title");
        this.description = jsonObject.getString("Description");
        // Same crop as the fixed-size image RestaurantBarDetailFragment swaps in for sample photos.
        this.image = new ImageGallery(jsonObject.getJSONObject("Image"),
                "?width=670&height=540&mode=crop&quality=100");
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ImageGallery getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.description);
        // The nested Parcelable is written last; the constructor below reads it after the three
        // strings, using ImageGallery's class loader.
        dest.writeParcelable(this.image, flags);
    }

    private Staff(Parcel in) {
        this.name = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.image = in.readParcelable(ImageGallery.class.getClassLoader());
    }

    public static final Creator<Staff> CREATOR = new Creator<Staff>() {
        @Override
        public Staff createFromParcel(Parcel source) {
            return new Staff(source);
        }

        @Override
        public Staff[] newArray(int size) {
            return new Staff[size];
        }
    };
}
