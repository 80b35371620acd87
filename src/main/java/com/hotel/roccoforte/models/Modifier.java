/*
 * Holds one chosen option of a dining item. It is filled through setters, serialized by Gson into
 * the order body, and can be passed between components as a Parcelable. The Parcel form writes the
 * five fields in a fixed order that the private constructor reads back in that same order.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * One option chosen for an in-room dining item. Sent inside the order body by Gson, so every field
 * is @Expose and its name is the JSON key, like the fields of InRoomDiningSummary.
 */
public class Modifier implements Parcelable {

    @Expose
    private int Quantity;
    @Expose
    private float Price;
    @Expose
    private float Amount;
    @Expose
    private String Name;
    @Expose
    private String ShortName;

    /**
     * The no-argument constructor lets a modifier be created empty and then filled through the
     * setters before it is serialized.
     */
    public Modifier() {
    }

    public void setQuantity(int Quantity) {
        this.Quantity = Quantity;
    }

    public void setPrice(float Price) {
        this.Price = Price;
    }

    public void setAmount(float Amount) {
        this.Amount = Amount;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String ShortName) {
        this.ShortName = ShortName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is Quantity, Price, Amount, Name, ShortName. The Parcel constructor must
        // read the same types in the same order, or values shift into the wrong fields.
        dest.writeInt(this.Quantity);
        dest.writeFloat(this.Price);
        dest.writeFloat(this.Amount);
        dest.writeString(this.Name);
        dest.writeString(this.ShortName);
    }

    private Modifier(Parcel in) {
        this.Quantity = in.readInt();
        this.Price = in.readFloat();
        this.Amount = in.readFloat();
        this.Name = in.readString();
        this.ShortName = in.readString();
    }

    public static final Parcelable.Creator<Modifier> CREATOR = new Parcelable.Creator<Modifier>() {
        @Override
        public Modifier createFromParcel(Parcel source) {
            return new Modifier(source);
        }

        @Override
        public Modifier[] newArray(int size) {
            return new Modifier[size];
        }
    };
}
