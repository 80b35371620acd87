/*
 * Holds one line of an in-room dining summary: item id, name, quantity, unit price, amount, a
 * child-list string and its modifiers. It is filled only through setters and passed between
 * Android components as a Parcelable. The Gson @Expose marks include every field when Gson is set
 * to serialize only exposed fields.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class InRoomDiningSummary implements Parcelable {

    @Expose
    private float Amount;
    @Expose
    private String ChildList;
    @Expose
    private int ItemId;
    @Expose
    private String ItemName;
    @Expose
    private int Quantity;
    @Expose
    private float UnitPrice;
    /**
     * Starts empty so an item with no modifiers gives an empty list rather than null; the setter
     * swaps in the caller's list by reference.
     */
    @Expose
    private ArrayList<Modifier> mModifierList = new ArrayList<>();

    public InRoomDiningSummary() {
    }

    /**
     * Amount is stored as set; nothing here derives it from Quantity and UnitPrice.
     */
    public float getAmount() {
        return Amount;
    }

    public void setAmount(float Amount) {
        this.Amount = Amount;
    }

    public String getChildList() {
        return ChildList;
    }

    public void setChildList(String ChildList) {
        this.ChildList = ChildList;
    }

    public int getItemId() {
        return ItemId;
    }

    public void setItemId(int ItemId) {
        this.ItemId = ItemId;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String ItemName) {
        this.ItemName = ItemName;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int Quantity) {
        this.Quantity = Quantity;
    }

    public float getUnitPrice() {
        return UnitPrice;
    }

    public void setUnitPrice(float UnitPrice) {
        this.UnitPrice = UnitPrice;
    }

    public ArrayList<Modifier> getmModifierList() {
        return mModifierList;
    }

    public void setmModifierList(ArrayList<Modifier> mModifierList) {
        this.mModifierList = mModifierList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is amount, child list, id, name, quantity, unit price, modifiers; the Parcel
     * constructor reads the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.Amount);
        dest.writeString(this.ChildList);
        dest.writeInt(this.ItemId);
        dest.writeString(this.ItemName);
        dest.writeInt(this.Quantity);
        dest.writeFloat(this.UnitPrice);
        dest.writeList(this.mModifierList);
    }

    private InRoomDiningSummary(Parcel in) {
        this.Amount = in.readFloat();
        this.ChildList = in.readString();
        this.ItemId = in.readInt();
        this.ItemName = in.readString();
        this.Quantity = in.readInt();
        this.UnitPrice = in.readFloat();
        // The modifier list is read back with Modifier's class loader so its elements can be
        // recreated.
        this.mModifierList = in.readArrayList(Modifier.class.getClassLoader());
    }

    public static final Parcelable.Creator<InRoomDiningSummary> CREATOR = new Parcelable.Creator<InRoomDiningSummary>() {
        @Override
        public InRoomDiningSummary createFromParcel(Parcel source) {
            return new InRoomDiningSummary(source);
        }

        @Override
        public InRoomDiningSummary[] newArray(int size) {
            return new InRoomDiningSummary[size];
        }
    };
}
