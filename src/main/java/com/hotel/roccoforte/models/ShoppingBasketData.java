/*
 * Holds one shopping-basket line for a booking request and moves it between Android components as
 * a Parcelable. It carries the ids categoryId, detailId, mpehotel and rateId, an adult count and
 * four child counts, the from and to strings, add-ons, extra beds, cots, a promo and an amount.
 * Callers fill it through the no-argument constructor and setters, and CREATOR rebuilds a copy
 * through the private Parcel constructor. writeToParcel and that constructor must handle the same
 * seventeen fields in the same order, because a Parcel is read back by position, not by name.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ShoppingBasketData implements Parcelable {

    private int categoryId;

    private int detailId;

    private int mpehotel;

    private int rateId;

    private int numAdults;

    private int numChild1;

    private int numChild2;

    private int numChild3;

    private int numChild4;

    /**
     * Starts at 1, so a basket built with the no-argument constructor counts one unit unless
     * setCount changes it; the Parcel constructor replaces it with the written value.
     */
    private int count = 1;

    /**
     * addBeds, cots and promo start as empty strings rather than null, while from and to stay null
     * until their setters run.
     */
    private String addBeds = "";

    private String cots = "";

    private String from;

    private String to;

    private String promo = "";

    /**
     * Starts as an empty list so callers can append to getAddons() before any setter call;
     * setAddons stores the given list reference itself.
     */
    private ArrayList<AddOn> addons = new ArrayList<>();

    private Amount amount;

    public ShoppingBasketData() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, from addBeds through to.
     * Adding, dropping or moving a read here without the matching write shifts every later value
     * into the wrong field.
     */
    private ShoppingBasketData(Parcel parcel) {

        addBeds = parcel.readString();
        // readArrayList needs AddOn's class loader to recreate the elements that writeList stored
        // with their type; the new list replaces the default empty one.
        addons = parcel.readArrayList(AddOn.class.getClassLoader());
        // A null amount written by writeParcelable comes back as null here.
        amount = parcel.readParcelable(Amount.class.getClassLoader());
        categoryId = parcel.readInt();
        cots = parcel.readString();
        count = parcel.readInt();
        detailId = parcel.readInt();
        from = parcel.readString();
        mpehotel = parcel.readInt();
        numAdults = parcel.readInt();
        numChild1 = parcel.readInt();
        numChild2 = parcel.readInt();
        numChild3 = parcel.readInt();
        numChild4 = parcel.readInt();
        promo = parcel.readString();
        rateId = parcel.readInt();
        to = parcel.readString();

    }

    public String getAddBeds() {
        return addBeds;
    }

    public void setAddBeds(String addBeds) {
        this.addBeds = addBeds;
    }

    public ArrayList<AddOn> getAddons() {
        return addons;
    }

    public void setAddons(ArrayList<AddOn> addons) {
        this.addons = addons;
    }

    public Amount getAmount() {
        return amount;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCots() {
        return cots;
    }

    public void setCots(String cots) {
        this.cots = cots;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDetailId() {
        return detailId;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getMpehotel() {
        return mpehotel;
    }

    public void setMpehotel(int mpehotel) {
        this.mpehotel = mpehotel;
    }

    public int getNumAdults() {
        return numAdults;
    }

    public void setNumAdults(int numAdults) {
        this.numAdults = numAdults;
    }

    public int getNumChild1() {
        return numChild1;
    }

    public void setNumChild1(int numChild1) {
        this.numChild1 = numChild1;
    }

    public int getNumChild2() {
        return numChild2;
    }

    public void setNumChild2(int numChild2) {
        this.numChild2 = numChild2;
    }

    public int getNumChild3() {
        return numChild3;
    }

    public void setNumChild3(int numChild3) {
        this.numChild3 = numChild3;
    }

    public int getNumChild4() {
        return numChild4;
    }

    public void setNumChild4(int numChild4) {
        this.numChild4 = numChild4;
    }

    public String getPromo() {
        return promo;
    }

    public void setPromo(String promo) {
        this.promo = promo;
    }

    public int getRateId() {
        return rateId;
    }

    public void setRateId(int rateId) {
        this.rateId = rateId;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * Writes all seventeen fields in the order the private constructor reads them; the string
     * fields and amount may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(addBeds);
        // writeList records each element's type, which is why the reading side passes AddOn's
        // class loader.
        dest.writeList(addons);
        dest.writeParcelable(amount,flags);
        dest.writeInt(categoryId);
        dest.writeString(cots);
        dest.writeInt(count);
        dest.writeInt(detailId);
        dest.writeString(from);
        dest.writeInt(mpehotel);
        dest.writeInt(numAdults);
        dest.writeInt(numChild1);
        dest.writeInt(numChild2);
        dest.writeInt(numChild3);
        dest.writeInt(numChild4);
        dest.writeString(promo);
        dest.writeInt(rateId);
        dest.writeString(to);

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by name to unparcel the class, so it must stay public, static,
     * final and named CREATOR.
     */
    public static final Creator<ShoppingBasketData> CREATOR = new Creator<ShoppingBasketData>() {


        @Override
        public ShoppingBasketData createFromParcel(Parcel source) {
            return new ShoppingBasketData(source);
        }

        @Override
        public ShoppingBasketData[] newArray(int size) {
            return new ShoppingBasketData[size];
        }
    };


}
