/*
 * Holds one price amount and its currency code, read from a JSON entry's nested "price" object,
 * and writes them to a Parcel as a float followed by a string. A missing "price", "_value" or
 * "currencyCode" throws from the constructor, because it catches nothing.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateInfoPrice implements Parcelable {

    public static final Parcelable.Creator<TemplateInfoPrice> CREATOR = new Parcelable.Creator<TemplateInfoPrice>() {
        public TemplateInfoPrice createFromParcel(Parcel in) {
            return new TemplateInfoPrice(in);
        }

        public TemplateInfoPrice[] newArray(int size) {
            return new TemplateInfoPrice[size];
        }
    };
    private float value;
    private String currency;

    public TemplateInfoPrice(JSONObject jsonPrice) throws JSONException {
        // The double is narrowed to float, so 0.1 is stored as about 0.10000000149.
        this.value = (float) jsonPrice.getJSONObject("price").getDouble("_value");
        this.currency = jsonPrice.getJSONObject("price").getString("currencyCode");
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Float then string, the same order the private Parcel constructor reads them.
        dest.writeFloat(this.value);
        dest.writeString(this.currency);
    }

    private TemplateInfoPrice(Parcel in) {
        this.value = in.readFloat();
        this.currency = in.readString();
    }
}
