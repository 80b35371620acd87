/*
 * Describes one gallery image, with its full URL, height, width and alt text, parsed from JSON and
 * passed between Android components as a Parcelable.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageGallery implements Parcelable {
    private String imageSrc;
    private int height;
    private int width;
    private String altText;

    public ImageGallery() {
    }

    public ImageGallery(JSONObject jsonObject, String lang) throws JSONException {
        // The URL is a fixed site root, then the "ImageSrc" value, then lang appended as is; with
        // ImageSrc "/a.jpg" and lang "" the result is the root followed by "/a.jpg".
        this.imageSrc = "https://www.hotelgroup.example" + jsonObject.getString("ImageSrc") + lang;
        // getInt throws JSONException when "Height" or "Width" is missing or not numeric; org.json
        // also accepts numeric strings such as "300".
        this.height = jsonObject.getInt("Height");
        this.width = jsonObject.getInt("Width");
        // optString returns "" when "AltText" is missing, so a missing alt text never makes the
        // constructor fail.
        this.altText = jsonObject.optString("AltText");
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getAltText() {
        return altText;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageSrc);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeString(this.altText);
    }

    /**
     * Reads URL, height, width and alt text in the same order writeToParcel writes them.
     */
    private ImageGallery(Parcel in) {
        this.imageSrc = in.readString();
        this.height = in.readInt();
        this.width = in.readInt();
        this.altText = in.readString();
    }

    public static final Creator<ImageGallery> CREATOR = new Creator<ImageGallery>() {
        @Override
        public ImageGallery createFromParcel(Parcel source) {
            return new ImageGallery(source);
        }

        @Override
        public ImageGallery[] newArray(int size) {
            return new ImageGallery[size];
        }
    };
}
