/*
 * Holds one priced room offer with its tax amounts, cancellation and guarantee terms, nightly
 * rates, rate plan and room description. The JSON constructor reads each field from its key and
 * builds NightlyRateSynxis and RoomDescription objects for the nested parts; writeToParcel and the
 * Parcel constructor carry all of it between Android components in one shared order.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SynxisRoom implements Parcelable {

    private String amountAfterTax;
    private String amountBeforeTax;
    private String cancelPoliciesCode;
    private String cancelPoliciesText;
    private String currencyCode;
    private String discountedNightlyRate;
    private String guaranteeCode;
    private String guaranteeText;
    /**
     * Created at declaration so the JSON constructor can append to it; the Parcel constructor
     * replaces it with a freshly read list.
     */
    private ArrayList<NightlyRateSynxis> nightlyRates = new ArrayList<>();
    private String ratePlanCode;
    private String ratePlanId;
    private String ratePlanName;
    private RoomDescription roomDescription;
    private String roomTypeCode;

    /**
     * Reads fields in exactly the order writeToParcel writes them: eight strings, the nightly rate
     * list, three rate plan strings, the room description, then the room type code.
     */
    protected SynxisRoom(Parcel in) {
        this.amountAfterTax = in.readString();
        this.amountBeforeTax = in.readString();
        this.cancelPoliciesCode = in.readString();
        this.cancelPoliciesText = in.readString();
        this.currencyCode = in.readString();
        this.discountedNightlyRate = in.readString();
        this.guaranteeCode = in.readString();
        this.guaranteeText = in.readString();

        this.nightlyRates = in.createTypedArrayList(NightlyRateSynxis.CREATOR);
        this.ratePlanCode = in.readString();
        this.ratePlanId = in.readString();
        this.ratePlanName = in.readString();
        // RoomDescription's class loader is passed so the nested Parcelable's class can be found
        // when reading it back.
        this.roomDescription = in.readParcelable(RoomDescription.class.getClassLoader());
        this.roomTypeCode = in.readString();
    }


    /**
     * Every key is required; getString, getJSONArray and getJSONObject throw JSONException when
     * one is missing, so no object is returned for a partial offer.
     */
    public SynxisRoom(JSONObject jsonObject) throws JSONException {

        amountAfterTax = jsonObject.getString("amountAfterTax");
        amountBeforeTax = jsonObject.getString("amountBeforeTax");
        cancelPoliciesCode = jsonObject.getString("cancelPoliciesCode");
        cancelPoliciesText = jsonObject.getString("cancelPoliciesText");
        currencyCode = jsonObject.getString("currencyCode");
        discountedNightlyRate = jsonObject.getString("discountedNightlyRate");
        guaranteeCode = jsonObject.getString("guaranteeCode");
        guaranteeText = jsonObject.getString("guaranteeText");
        // Each element of nightlyRate becomes one NightlyRateSynxis in array order; an empty array
        // leaves the list empty.
        for (int i = 0; i < jsonObject.getJSONArray("nightlyRate").length(); i++) {
            nightlyRates.add(new NightlyRateSynxis(jsonObject.getJSONArray("nightlyRate").getJSONObject(i)));
        }
        ratePlanCode = jsonObject.getString("ratePlanCode");
        // The JSON key is ratePlanID while the field is ratePlanId.
        ratePlanId = jsonObject.getString("ratePlanID");
        ratePlanName = jsonObject.getString("ratePlanName");

        roomDescription = new RoomDescription(jsonObject.getJSONObject("roomDescription"));
        roomTypeCode = jsonObject.getString("roomTypeCode");

    }

    public static final Creator<SynxisRoom> CREATOR = new Creator<SynxisRoom>() {
        @Override
        public SynxisRoom createFromParcel(Parcel in) {
            return new SynxisRoom(in);
        }

        @Override
        public SynxisRoom[] newArray(int size) {
            return new SynxisRoom[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amountAfterTax);
        dest.writeString(this.amountBeforeTax);
        dest.writeString(this.cancelPoliciesCode);
        dest.writeString(this.cancelPoliciesText);
        dest.writeString(this.currencyCode);
        dest.writeString(this.discountedNightlyRate);
        dest.writeString(this.guaranteeCode);
        dest.writeString(this.guaranteeText);

        dest.writeTypedList(this.nightlyRates);
        dest.writeString(ratePlanCode);
        dest.writeString(ratePlanId);
        dest.writeString(ratePlanName);
        // Passes the caller's flags on to the nested RoomDescription.
        dest.writeParcelable(this.roomDescription, flags);
        dest.writeString(roomTypeCode);
    }
}
