/*
 * Models one bookable rate read from a JSON rate object, with its price fields taken from a nested
 * "price" object, and carries it between components as a Parcel. The JSON constructor fills every
 * field except the selection flag, which setSelected changes later, and the Parcel pair copies the
 * same eight fields in one shared order.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.hotel.roccoforte.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class AvailableRate implements Parcelable {

  private int rate_id;
  private int rateCodeDetailId;
  private String rateName;
  private String rateDescription;
  private int rateFormatted;
  private int rateNumeric;
  private String ratePrice;
  private String rateCurrency;
  /**
   * Only changed through setSelected; a new object starts false.
   */
  private boolean isSelected;

  /**
   * Every get call throws JSONException if its key is missing, so "id", "rateCodeDetailId",
   * "name", "shortDesc" and a "price" object with "formatted", "numeric", "value" and "currency"
   * are all required.
   */
  public AvailableRate(JSONObject jsonObject) throws JSONException {
    this.rate_id = jsonObject.getInt("id");
    this.rateCodeDetailId = jsonObject.getInt("rateCodeDetailId");
    // Name, description and currency pass through Utils.makeBlankIfEmpty; the ids and numeric
    // price fields do not.
    this.rateName = Utils.makeBlankIfEmpty(jsonObject.getString("name"));
    this.rateDescription = Utils.makeBlankIfEmpty(jsonObject.getString("shortDesc"));
    // getInt also accepts numeric strings and truncates decimals, so a "formatted" of 120.5
    // becomes 120; the price text in "value" is kept unparsed in ratePrice.
    this.rateFormatted = jsonObject.getJSONObject("price").getInt("formatted");
    this.rateNumeric = jsonObject.getJSONObject("price").getInt("numeric");
    this.ratePrice = jsonObject.getJSONObject("price").getString("value");
    this.rateCurrency = Utils.makeBlankIfEmpty(jsonObject.getJSONObject("price").getString("currency"));
  }

  public int getRate_id() {
    return rate_id;
  }

  public void setRate_id(int rate_id) {
    this.rate_id = rate_id;
  }

  public int getRateCodeDetailId() {
    return rateCodeDetailId;
  }

  public void setRateCodeDetailId(int rateCodeDetailId) {
    this.rateCodeDetailId = rateCodeDetailId;
  }

  public String getRateName() {
    return rateName;
  }

  public void setRateName(String rateName) {
    this.rateName = rateName;
  }

  public String getRateDescription() {
    return rateDescription;
  }

  public void setRateDescription(String rateDescription) {
    this.rateDescription = rateDescription;
  }

  public int getRateFormatted() {
    return rateFormatted;
  }

  public void setRateFormatted(int rateFormatted) {
    this.rateFormatted = rateFormatted;
  }

  public int getRateNumeric() {
    return rateNumeric;
  }

  public void setRateNumeric(int rateNumeric) {
    this.rateNumeric = rateNumeric;
  }

  public String getRatePrice() {
    return ratePrice;
  }

  public void setRatePrice(String ratePrice) {
    this.ratePrice = ratePrice;
  }

  public String getRateCurrency() {
    return rateCurrency;
  }

  public void setRateCurrency(String rateCurrency) {
    this.rateCurrency = rateCurrency;
  }

  //is selected
  public boolean isSelected() {
    return isSelected;
  }

  public void setSelected(boolean selected) {
    isSelected = selected;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * isSelected is not written here, so an instance rebuilt from a Parcel always reports false.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.rate_id);
    dest.writeInt(this.rateCodeDetailId);
    dest.writeString(this.rateName);
    dest.writeString(this.rateDescription);
    dest.writeInt(this.rateFormatted);
    dest.writeInt(this.rateNumeric);
    dest.writeString(this.ratePrice);
    dest.writeString(this.rateCurrency);
  }

  /**
   * Field order must match writeToParcel exactly: two ints, two strings, two ints, two strings.
   */
  private AvailableRate(Parcel in) {
    this.rate_id = in.readInt();
    this.rateCodeDetailId = in.readInt();
    this.rateName = in.readString();
    this.rateDescription = in.readString();
    this.rateFormatted = in.readInt();
    this.rateNumeric = in.readInt();
    this.ratePrice = in.readString();
    this.rateCurrency = in.readString();
  }

  public static final Creator<AvailableRate> CREATOR = new Creator<AvailableRate>() {
    @Override
    public AvailableRate createFromParcel(Parcel source) {
      return new AvailableRate(source);
    }

    @Override
    public AvailableRate[] newArray(int size) {
      return new AvailableRate[size];
    }
  };
}
