/*
 * Carries a currency and four integer amounts, built directly from values and passed between
 * Android components as a Parcel; the @Expose marks let a Gson instance that excludes unannotated
 * fields read and write all five fields.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Amount implements Parcelable {
  @Expose
  private String currency;
  @Expose
  private int localizedValue;
  @Expose
  private int numeric;
  @Expose
  private int value;
  @Expose
  private int valueNumber;

  /**
   * Stores the arguments as given with no checks; a null currency is written and read back as null
   * by the Parcel.
   */
  public Amount(String currency, int localizedValue, int numeric, int value, int valueNumber) {
    this.currency = currency;
    this.localizedValue = localizedValue;
    this.numeric = numeric;
    this.value = value;
    this.valueNumber = valueNumber;
  }

  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public int getLocalizedValue() {
    return localizedValue;
  }

  public void setLocalizedValue(int localizedValue) {
    this.localizedValue = localizedValue;
  }

  public int getNumeric() {
    return numeric;
  }

  public void setNumeric(int numeric) {
    this.numeric = numeric;
  }

  public int getValue() {
    return value;
  }

  public void setValue(int value) {
    this.value = value;
  }

  public int getValueNumber() {
    return valueNumber;
  }

  public void setValueNumber(int valueNumber) {
    this.valueNumber = valueNumber;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.currency);
    dest.writeInt(this.localizedValue);
    dest.writeInt(this.numeric);
    // valueNumber is written before value; the Parcel constructor reads them in that same order,
    // and swapping either side alone would swap the two numbers on restore.
    dest.writeInt(this.valueNumber);
    dest.writeInt(this.value);
  }

  /**
   * Reads fields in exactly the order writeToParcel wrote them, since a Parcel holds no field
   * names.
   */
  private Amount(Parcel in) {
    this.currency = in.readString();
    this.localizedValue = in.readInt();
    this.numeric = in.readInt();
    this.valueNumber = in.readInt();
    this.value = in.readInt();
  }

  public static final Creator<Amount> CREATOR = new Creator<Amount>() {
    @Override
    public Amount createFromParcel(Parcel source) {
      return new Amount(source);
    }

    @Override
    public Amount[] newArray(int size) {
      return new Amount[size];
    }
  };
}
