/*
 * Maps one upgrade option record from JSON with five required keys into typed fields and copies
 * them through a Parcel. No key is optional: a missing key, or an "id" or "hotel_id" that is not
 * an integer, throws out of the constructor. The Parcel constructor reads the values in the order
 * writeToParcel writes them, alternating ints and strings.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeOption implements Parcelable {

    /**
     * Android needs this public static CREATOR to rebuild the object from a Parcel through the
     * private constructor.
     */
    public static final Parcelable.Creator<UpgradeOption> CREATOR = new Parcelable.Creator<UpgradeOption>() {
        public UpgradeOption createFromParcel(Parcel in) {
            return new UpgradeOption(in);
        }

        public UpgradeOption[] newArray(int size) {
            return new UpgradeOption[size];
        }
    };

    private int optionId;
    private String hotelCmsCode;
    private String bookedRoom;
    private int hotelId;
    private String upgradeOptions;

    public UpgradeOption(JSONObject jsonObject) throws JSONException {

        // The JSON key "id" fills optionId, and "hotel_id" fills hotelId.
        this.optionId = jsonObject.getInt("id");
        this.hotelCmsCode = jsonObject.getString("hotelCmsCode");
        this.bookedRoom = jsonObject.getString("bookedRoom");
        this.hotelId = jsonObject.getInt("hotel_id");
        // "upgradeOptions" is kept as one string, read with getString rather than parsed into
        // parts.
        this.upgradeOptions = jsonObject.getString("upgradeOptions");
    }

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public String getHotelCmsCode() {
        return hotelCmsCode;
    }

    public void setHotelCmsCode(String hotelCmsCode) {
        this.hotelCmsCode = hotelCmsCode;
    }

    public String getBookedRoom() {
        return bookedRoom;
    }

    public void setBookedRoom(String bookedRoom) {
        this.bookedRoom = bookedRoom;
    }

    public int getHotelId() {
        return hotelId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public String getUpgradeOptions() {
        return upgradeOptions;
    }

    public void setUpgradeOptions(String upgradeOptions) {
        this.upgradeOptions = upgradeOptions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order int, string, string, int, string must match the private constructor exactly,
        // since Parcel values carry no names.
        out.writeInt(this.optionId);
        out.writeString(this.hotelCmsCode);
        out.writeString(this.bookedRoom);
        out.writeInt(this.hotelId);
        out.writeString(this.upgradeOptions);
    }

    private UpgradeOption(Parcel in) {
        this.optionId = in.readInt();
        this.hotelCmsCode = in.readString();
        this.bookedRoom = in.readString();
        this.hotelId = in.readInt();
        this.upgradeOptions = in.readString();
    }
}
