/*
 * Holds the image and logo addresses the app shows on its booking, profile and settings screens,
 * plus one integer flag. The JSON constructor prefixes each relative path from the response with a
 * fixed media host to form a full address. The rest of the class is plain accessors, Parcelable
 * support so the object can travel between Android components, and a toString that prints every
 * field.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class StaticImages implements Parcelable {

    /**
     * Full image addresses, each built in the constructor from one JSON key; the field names do
     * not all match their keys, for example allSpaLogo comes from spaLogo and the booking image
     * fields drop the Image suffix.
     */
    private String bookingRoomAllImage;
    private String bookingSpaAllImage;
    private String bookingRestaurantAllImage;
    private String myBookingRoomsImage;
    private String myBookingSpaImage;
    private String myBookingRestaurantImage;
    private String myProfileImage;
    private String mySettingsImage;
    private String roccoforteLogo;
    private String allSpaLogo;
    /**
     * Integer read from the show_package key; this class only stores and returns it.
     */
    private int show_package;


    /**
     * Every key is required: getString and getInt throw JSONException when a key is missing, so
     * one absent image means no object is returned at all.
     */
    public StaticImages(JSONObject jsonObject)
            throws JSONException {
        // String.format appends the JSON value right after the host prefix with no separator
        // added, so a value of /img/room.jpg becomes the host followed by /img/room.jpg, while a
        // value without a leading slash would be joined straight onto the host name.
        this.bookingRoomAllImage = String.format("https://media.example%s", jsonObject.getString("bookingRoomAll"));
        this.bookingSpaAllImage = String.format("https://media.example%s", jsonObject.getString("bookingSpaAll"));
        this.bookingRestaurantAllImage = String.format("https://media.example%s", jsonObject.getString("bookingRestaurantAll"));
        this.myBookingRoomsImage = String.format("https://media.example%s", jsonObject.getString("myBookingRooms"));
        this.myBookingSpaImage = String.format("https://media.example%s", jsonObject.getString("myBookingSpa"));
        this.myBookingRestaurantImage = String.format("https://media.example%s", jsonObject.getString("myBookingRestaurant"));
        this.myProfileImage = String.format("https://media.example%s", jsonObject.getString("myProfile"));
        this.mySettingsImage = String.format("https://media.example%s", jsonObject.getString("mySettings"));
        this.roccoforteLogo = String.format("https://media.example%s", jsonObject.getString("roccoforteLogo"));
        this.allSpaLogo = String.format("https://media.example%s", jsonObject.getString("spaLogo"));
        // org.json's getInt also accepts a numeric string such as "1"; a non-numeric value throws
        // JSONException.
        this.show_package = jsonObject.getInt("show_package");

    }

    public String getBookingRoomAllImage() {
        return bookingRoomAllImage;
    }

    public void setBookingRoomAllImage(String bookingRoomAllImage) {
        this.bookingRoomAllImage = bookingRoomAllImage;
    }

    public String getBookingSpaAllImage() {
        return bookingSpaAllImage;
    }

    public void setBookingSpaAllImage(String bookingSpaAllImage) {
        this.bookingSpaAllImage = bookingSpaAllImage;
    }

    public String getBookingRestaurantAllImage() {
        return bookingRestaurantAllImage;
    }

    public void setBookingRestaurantAllImage(String bookingRestaurantAllImage) {
        this.bookingRestaurantAllImage = bookingRestaurantAllImage;
    }

    public String getMyBookingRoomsImage() {
        return myBookingRoomsImage;
    }

    public void setMyBookingRoomsImage(String myBookingRoomsImage) {
        this.myBookingRoomsImage = myBookingRoomsImage;
    }

    public String getMyBookingSpaImage() {
        return myBookingSpaImage;
    }

    public void setMyBookingSpaImage(String myBookingSpaImage) {
        this.myBookingSpaImage = myBookingSpaImage;
    }

    public String getMyProfileImage() {
        return myProfileImage;
    }

    public void setMyProfileImage(String myProfileImage) {
        this.myProfileImage = myProfileImage;
    }

    public String getMyBookingRestaurantImage() {
        return myBookingRestaurantImage;
    }

    public void setMyBookingRestaurantImage(String myBookingRestaurantImage) {
        this.myBookingRestaurantImage = myBookingRestaurantImage;
    }

    public String getMySettingsImage() {
        return mySettingsImage;
    }

    public void setMySettingsImage(String mySettingsImage) {
        this.mySettingsImage = mySettingsImage;
    }

    public String getAllSpaLogo() {
        return allSpaLogo;
    }

    public void setAllSpaLogo(String allSpaLogo) {
        this.allSpaLogo = allSpaLogo;
    }

    public String getRoccoforteLogo() {
        return roccoforteLogo;
    }

    public void setRoccoforteLogo(String roccoforteLogo) {
        this.roccoforteLogo = roccoforteLogo;
    }

    public int getShow_package() {
        return show_package;
    }

    public void setShow_package(int show_package) {
        this.show_package = show_package;
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ten addresses and then the flag; the Parcel constructor must read them back in
     * this same order and with matching types, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bookingRoomAllImage);
        dest.writeString(this.bookingSpaAllImage);
        dest.writeString(this.bookingRestaurantAllImage);
        dest.writeString(this.myBookingRoomsImage);
        dest.writeString(this.myBookingSpaImage);
        dest.writeString(this.myBookingRestaurantImage);
        dest.writeString(this.myProfileImage);
        dest.writeString(this.mySettingsImage);
        dest.writeString(this.roccoforteLogo);
        dest.writeString(this.allSpaLogo);
        dest.writeInt(this.show_package);

    }

    /**
     * Mirrors writeToParcel field for field, ending with readInt for show_package.
     */
    private StaticImages(Parcel in) {

        this.bookingRoomAllImage = in.readString();
        this.bookingSpaAllImage = in.readString();
        this.bookingRestaurantAllImage = in.readString();
        this.myBookingRoomsImage = in.readString();
        this.myBookingSpaImage = in.readString();
        this.myBookingRestaurantImage = in.readString();
        this.myProfileImage = in.readString();
        this.mySettingsImage = in.readString();
        this.roccoforteLogo = in.readString();
        this.allSpaLogo = in.readString();
        this.show_package = in.readInt();
    }

    /**
     * Used by Android to rebuild StaticImages instances and arrays of them from a Parcel.
     */
    public static final Creator<StaticImages> CREATOR = new Creator<StaticImages>() {
        @Override
        public StaticImages createFromParcel(Parcel source) {
            return new StaticImages(source);
        }


        @Override
        public StaticImages[] newArray(int size) {
            return new StaticImages[size];
        }
    };


    /**
     * Prints every field with its value, which lets a log show the full addresses the constructor
     * built.
     */
    @Override
    public String toString() {
        return "StaticImages{" +
                "bookingRoomAllImage='" + bookingRoomAllImage + '\'' +
                ", bookingSpaAllImage='" + bookingSpaAllImage + '\'' +
                ", bookingRestaurantAllImage='" + bookingRestaurantAllImage + '\'' +
                ", myBookingRoomsImage='" + myBookingRoomsImage + '\'' +
                ", myBookingSpaImage='" + myBookingSpaImage + '\'' +
                ", myBookingRestaurantImage='" + myBookingRestaurantImage + '\'' +
                ", myProfileImage='" + myProfileImage + '\'' +
                ", mySettingsImage='" + mySettingsImage + '\'' +
                ", roccoforteLogo='" + roccoforteLogo + '\'' +
                ", allSpaLogo='" + allSpaLogo + '\'' +
                ", show_package=" + show_package +
                '}';
    }
}
