/*
 * Holds one saved payment card and passes it between Android components as a Parcel. A card is
 * built either from explicit values or from the current row of a Cursor. The parcel carries the
 * five card fields in a fixed order. notes is set only through its setter and is never written, so
 * it is null on any copy a parcel produces.
 */
package com.hotel.roccoforte.models;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class ProfileCreditCard implements Parcelable {
    private String notes;
    private String cardNumber;
    private String cardOwner;
    private String cardType;
    private String expiryMonth;
    private String expiryYear;

    public ProfileCreditCard(String cardNumber, String cardOwner,
                             String cardType,String expiryMonth,String expiryYear){
        this.cardNumber = cardNumber;
        this.cardOwner = cardOwner;
        this.cardType = cardType;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
    }

    /**
     * Reads the row the cursor currently points at; the cursor must contain the columns number,
     * holder, type, expiry_month and expiry_year. notes is not read.
     */
    public ProfileCreditCard(Cursor c)
    {
        this.cardNumber = c.getString(c.getColumnIndex("number"));
        this.cardOwner = c.getString(c.getColumnIndex("holder"));
        this.cardType = c.getString(c.getColumnIndex("type"));
        this.expiryMonth = c.getString(c.getColumnIndex("expiry_month"));
        this.expiryYear = c.getString(c.getColumnIndex("expiry_year"));
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardOwner() {
        return cardOwner;
    }

    public void setCardOwner(String cardOwner) {
        this.cardOwner = cardOwner;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor below: number, owner, type, month, then year.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardNumber);
        dest.writeString(this.cardOwner);
        dest.writeString(this.cardType);
        dest.writeString(this.expiryMonth);
        dest.writeString(this.expiryYear);
    }

    /**
     * Reads back the five strings in the order writeToParcel wrote them, leaving notes null.
     */
    private ProfileCreditCard(Parcel in) {
        this.cardNumber = in.readString();
        this.cardOwner = in.readString();
        this.cardType = in.readString();
        this.expiryMonth = in.readString();
        this.expiryYear = in.readString();
    }

    /**
     * Android calls CREATOR to rebuild cards from a parcel and to allocate arrays of them.
     */
    public static final Creator<ProfileCreditCard> CREATOR = new Creator<ProfileCreditCard>() {
        public ProfileCreditCard createFromParcel(Parcel source) {
            return new ProfileCreditCard(source);
        }

        public ProfileCreditCard[] newArray(int size) {
            return new ProfileCreditCard[size];
        }
    };
}
