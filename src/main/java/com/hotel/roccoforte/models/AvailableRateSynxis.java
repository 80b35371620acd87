/*
 * Builds the same kind of rate entry as AvailableRate from a differently shaped JSON object,
 * deriving the price from the first nightly rate instead of a price object and adding a rate plan
 * code. Unlike AvailableRate, it carries the selection flag through the Parcel as a single byte,
 * so a restored copy keeps its selected state. The Parcel constructor and writeToParcel share one
 * field order.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.hotel.roccoforte.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class AvailableRateSynxis implements Parcelable {

  private int rate_id;
  private int rateCodeDetailId;
  private String rateName;
  private String rateDescription;
  private String ratePlanCode;
  private int rateFormatted;
  private int rateNumeric;
  private String ratePrice;
  private String rateCurrency;
  private boolean isSelected;

  public AvailableRateSynxis(JSONObject jsonObject) throws JSONException {
    // optInt yields 0 when "id" or "rateCodeDetailId" is absent or not numeric, so these two keys
    // are optional while the string keys below are required.
    this.rate_id = jsonObject.optInt("id");
    this.rateCodeDetailId = jsonObject.optInt("rateCodeDetailId");
    this.rateName = Utils.makeBlankIfEmpty(jsonObject.getString("ratePlanName"));
    // The description comes from the "text" field of a nested "roomDescription" object, which must
    // be present.
    this.rateDescription = Utils.makeBlankIfEmpty(jsonObject.getJSONObject("roomDescription").getString("text"));
    this.ratePlanCode = Utils.makeBlankIfEmpty(jsonObject.getString("ratePlanCode"));
    // Defaults to "0.00" so a missing, null or empty nightlyRate array gives a zero price instead
    // of an exception.
    String nightlyString = "0.00";
    // isNull is true both for an absent key and for a JSON null; only the first array entry's
    // "priceWithTaxAndFee" is used, whatever the number of entries.
    if (!jsonObject.isNull("nightlyRate") && jsonObject.getJSONArray("nightlyRate").length() > 0) {
      nightlyString = Utils.makeBlankIfEmpty(jsonObject.getJSONArray("nightlyRate").getJSONObject(0).getString("priceWithTaxAndFee"));
    }
    // parseDouble throws NumberFormatException for text that is not a number; intValue truncates,
    // so "149.99" gives 149 for both integer fields while ratePrice keeps the full "149.99".
    Double aDouble = Double.parseDouble(nightlyString);
    this.rateFormatted = aDouble.intValue();
    this.rateNumeric = aDouble.intValue();
    this.ratePrice = nightlyString;
    this.rateCurrency = Utils.makeBlankIfEmpty(jsonObject.getString("currencyCode"));
  }

  protected AvailableRateSynxis(Parcel in) {
    this.rate_id = in.readInt();
    this.rateCodeDetailId = in.readInt();
    this.rateName = in.readString();
    this.rateDescription = in.readString();
    this.ratePlanCode = in.readString();
    this.rateFormatted = in.readInt();
    this.rateNumeric = in.readInt();
    this.ratePrice = in.readString();
    this.rateCurrency = in.readString();
    // Any non-zero byte means selected, matching the 1 or 0 written in writeToParcel.
    this.isSelected = in.readByte() != 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.rate_id);
    dest.writeInt(this.rateCodeDetailId);
    dest.writeString(this.rateName);
    dest.writeString(this.rateDescription);
    dest.writeString(this.ratePlanCode);
    dest.writeInt(this.rateFormatted);
    dest.writeInt(this.rateNumeric);
    dest.writeString(this.ratePrice);
    dest.writeString(this.rateCurrency);
    dest.writeByte((byte) (isSelected ? 1 : 0));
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

  public String getRatePlanCode() {
    return ratePlanCode;
  }

  public void setRatePlanCode(String ratePlanCode) {
    this.ratePlanCode = ratePlanCode;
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

  public static final Creator<AvailableRateSynxis> CREATOR = new Creator<AvailableRateSynxis>() {
    @Override
    public AvailableRateSynxis createFromParcel(Parcel source) {
      return new AvailableRateSynxis(source);
    }

    @Override
    public AvailableRateSynxis[] newArray(int size) {
      return new AvailableRateSynxis[size];
    }
  };
}
