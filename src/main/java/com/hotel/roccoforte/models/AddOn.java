/*
 * Parses one add-on from a JSON object and carries it between Android components as a Parcelable.
 * The six fields are set once by a constructor and only read afterwards, since the class has no
 * setters. Parcel values are read back by position, so writeToParcel and the private Parcel
 * constructor must list the fields in the same order.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A hotel article that can be added to a room booking. Gson writes these fields, under the same
 * names, into the "addons" of the shopping basket request.
 */
public class AddOn implements Parcelable {

    private String name;
    private String description;
    private String image;
    private String price;
    private String currency;
    private int quantity;

    /**
     * name, price, currency and quantity are required: getString and getInt throw JSONException
     * when a key is missing, and getInt also throws when quantity is not numeric. description and
     * image fall back to an empty string.
     */
    public AddOn(JSONObject jsonObject) throws JSONException {
        this.name = jsonObject.getString("name");
        this.description = jsonObject.optString("description");
        this.image = jsonObject.optString("image");
        this.price = jsonObject.getString("price");
        this.currency = jsonObject.getString("currency");
        this.quantity = jsonObject.getInt("quantity");
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public int getQuantity() {
        return quantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(price);
        dest.writeString(currency);
        // Written last, so the Parcel constructor must read it last with readInt.
        dest.writeInt(quantity);
    }

    private AddOn(Parcel in) {
        name = in.readString();
        description = in.readString();
        image = in.readString();
        price = in.readString();
        currency = in.readString();
        quantity = in.readInt();
    }

    public static final Creator<AddOn> CREATOR = new Creator<AddOn>() {
        @Override
        public AddOn createFromParcel(Parcel in) {
            return new AddOn(in);
        }

        @Override
        public AddOn[] newArray(int size) {
            return new AddOn[size];
        }
    };
}
