/*
 * Builds a room type offer from a rate plan JSON object. It holds the price after tax, the
 * currency, the rate plan name, cancellation and guarantee texts, and room details read from a
 * nested roomDescription object. The rate list starts empty and can be filled only through
 * setRoom_type_list_rates or the list returned by its getter. sortRatesByPriceASC then sorts that
 * list through DataFilter and copies the first rate's numeric value into min_rate_price. The id,
 * room_description, the selected rate and its price are not read from JSON and keep their defaults
 * until set. All eighteen fields travel through a Parcel in the order writeToParcel uses.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomTypeSynxis implements Parcelable {
	
	private int room_type_ID;
	private String room_type_name;
	private String room_type_image;
	private int room_type_order;
	private String room_type_description;
	private String room_description;
	private String room_type_code;
	/**
	 * Starts empty and the JSON constructor adds nothing to it. A parsed object therefore has no
	 * rates and a min_rate_price of 0 until a list is supplied.
	 */
	private ArrayList<AvailableRateSynxis> room_type_list_rates=new ArrayList<AvailableRateSynxis>();
	private int min_rate_price ;
	private boolean room_is_suite ;
	private int room_type_selected_rate_price;
	private AvailableRateSynxis room_type_selected_rate;
	/**
	 * Kept as the string given by the JSON, not parsed into a number.
	 */
	private String amountAfterTax;
	private String currency;
	private String cancelPoliciesText;
	private String guaranteeText;
	private String ratePlanName;
	private String room_type_long_description;

	/**
	 * The read order must match writeToParcel. room_type_code, amountAfterTax, currency,
	 * ratePlanName and the long description are read last, in that order.
	 */
	private RoomTypeSynxis(Parcel in) {
		room_type_ID=in.readInt();
		room_type_name=in.readString();
		room_type_image=in.readString();
		room_type_order=in.readInt();
		room_type_description=in.readString();
		room_description=in.readString();
		// The two policy texts sit between room_description and the rate list, matching the
		// position writeToParcel gives them.
		cancelPoliciesText =in.readString();
		guaranteeText =in.readString();
		room_type_list_rates=in.readArrayList(AvailableRate.class.getClassLoader());
		min_rate_price=in.readInt();
		room_is_suite=in.readByte() !=0;
		room_type_selected_rate_price=in.readInt();
		room_type_selected_rate=in.readParcelable(AvailableRate.class.getClassLoader());
		room_type_code=in.readString();
		amountAfterTax=in.readString();
		currency=in.readString();
		ratePlanName=in.readString();
		room_type_long_description=in.readString();
	}

	public RoomTypeSynxis(JSONObject json) throws JSONException{
		// getString and getJSONObject throw JSONException for any missing key. amountAfterTax,
		// ratePlanName, roomTypeCode, currencyCode, cancelPoliciesText, guaranteeText and the
		// roomDescription object with its name, URL and text are therefore all required.
		this.amountAfterTax =json.getString("amountAfterTax");
		this.ratePlanName= json.getString("ratePlanName");
		this.room_type_name = Utils.makeBlankIfEmpty(json.getJSONObject("roomDescription").getString("name"));
		this.room_type_code = Utils.makeBlankIfEmpty(json.getString("roomTypeCode"));
		this.room_type_image=Utils.makeBlankIfEmpty(json.getJSONObject("roomDescription").getString("URL"));
		// sortOrder and is_suite are optional: optInt gives 0 and optBoolean gives false when the
		// key is absent.
		this.room_type_order=json.optInt("sortOrder");
		this.currency = json.getString("currencyCode");
		this.room_type_description =json.getString("cancelPoliciesText");
		this.room_type_long_description = Utils.makeBlankIfEmpty(json.getJSONObject("roomDescription").getString("text"));

		this.cancelPoliciesText =json.getString("cancelPoliciesText");
        this.guaranteeText =json.getString("guaranteeText");
		this.room_is_suite=json.optBoolean("is_suite");
		if(room_type_list_rates!=null) {
			if (room_type_list_rates.size() > 0) {
				DataFilter.sortAvailableRatesSynxis(room_type_list_rates);
				this.min_rate_price = room_type_list_rates.get(0).getRateNumeric();
			}
		}
	}

	/**
	 * Call this after replacing or changing the rate list. It sorts the list in place through
	 * DataFilter and sets min_rate_price from the first element, so the stored minimum follows the
	 * current list. With a null or empty list, both the list and min_rate_price are left as they
	 * were.
	 */
	public void sortRatesByPriceASC() {
		if(room_type_list_rates!=null) {
			if (room_type_list_rates.size() > 0) {
				DataFilter.sortAvailableRatesSynxis(room_type_list_rates);
				this.min_rate_price = room_type_list_rates.get(0).getRateNumeric();
			}
		}
	}

	public String getCancelPoliciesText() {
		return cancelPoliciesText;
	}

	public void setCancelPoliciesText(String cancelPoliciesText) {
		this.cancelPoliciesText = cancelPoliciesText;
	}

	public String getGuaranteeText() {
		return guaranteeText;
	}

	public void setGuaranteeText(String guaranteeText) {
		this.guaranteeText = guaranteeText;
	}

	public String getAmountAfterTax() {
		return amountAfterTax;
	}

	public String getRoom_type_long_description() {
		return room_type_long_description;
	}

	public void setRoom_type_long_description(String room_type_long_description) {
		this.room_type_long_description = room_type_long_description;
	}

	public void setAmountAfterTax(String amountAfterTax) {
		this.amountAfterTax = amountAfterTax;
	}

	public String getRoom_type_code() {
		return room_type_code;
	}

	public void setRoom_type_code(String room_type_code) {
		this.room_type_code = room_type_code;
	}

	public int getRoom_type_ID() {
		return room_type_ID;
	}
	public void setRoom_type_ID(int room_type_ID) {
		this.room_type_ID = room_type_ID;
	}
	public String getRoom_type_name() {
		return room_type_name;
	}
	public void setRoom_type_name(String room_type_name) {
		this.room_type_name = room_type_name;
	}
	public String getRoom_type_image() {
		return room_type_image;
	}
	public void setRoom_type_image(String room_type_image) {
		this.room_type_image = room_type_image;
	}
	public int getRoom_type_order() {
		return room_type_order;
	}
	public void setRoom_type_order(int room_type_order) {
		this.room_type_order = room_type_order;
	}
	public String getRoom_type_description() {
		return room_type_description;
	}
	public void setRoom_type_description(String room_type_description) {
		this.room_type_description = room_type_description;
	}
	public String getRoom_description() {
		return room_description;
	}
	public void setRoom_description(String room_description) {
		this.room_description = room_description;
	}
	public ArrayList<AvailableRateSynxis> getRoom_type_list_rates() {
		return room_type_list_rates;
	}
	public void setRoom_type_list_rates(
			ArrayList<AvailableRateSynxis> room_type_list_rates) {
		this.room_type_list_rates = room_type_list_rates;
	}
	public int getMin_rate_price() {
		return min_rate_price;
	}
	public void setMin_rate_price(int min_rate_price) {
		this.min_rate_price = min_rate_price;
	}
	public boolean isRoom_is_suite() {
		return room_is_suite;
	}
	public void setRoom_is_suite(boolean room_is_suite) {
		this.room_is_suite = room_is_suite;
	}
	public int getRoom_type_selected_rate_price() {
		return room_type_selected_rate_price;
	}
	public void setRoom_type_selected_rate_price(int room_type_selected_rate_price) {
		this.room_type_selected_rate_price = room_type_selected_rate_price;
	}
	public AvailableRateSynxis getRoom_type_selected_rate() {
		return room_type_selected_rate;
	}
	public void setRoom_type_selected_rate(AvailableRateSynxis room_type_selected_rate) {
		this.room_type_selected_rate = room_type_selected_rate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Adding a field means writing it here and reading it at the same position in the Parcel
		// constructor. A mismatch shifts every later read.
		dest.writeInt(room_type_ID);
		dest.writeString(room_type_name);
		dest.writeString(room_type_image);
		dest.writeInt(room_type_order);
		dest.writeString(room_type_description);
		dest.writeString(room_description);
		dest.writeString(cancelPoliciesText);
		dest.writeString(guaranteeText);
		dest.writeList(room_type_list_rates);
		dest.writeInt(min_rate_price);
		// Stored as one byte, 1 or 0. Any nonzero byte reads back as true.
		dest.writeByte((byte) (room_is_suite == true ? 1 : 0));
		dest.writeInt(room_type_selected_rate_price);
		// writeParcelable accepts a null selected rate, and the Parcel constructor then reads back
		// null.
		dest.writeParcelable(room_type_selected_rate, flags);
		dest.writeString(room_type_code);
		dest.writeString(amountAfterTax);
		dest.writeString(currency);
		dest.writeString(ratePlanName);
		dest.writeString(room_type_long_description);
	}
	
	public static final Parcelable.Creator<RoomTypeSynxis> CREATOR = new Parcelable.Creator<RoomTypeSynxis>() {
		public RoomTypeSynxis createFromParcel(Parcel in) {
			return new RoomTypeSynxis(in);
		}

		public RoomTypeSynxis[] newArray(int size) {
			return new RoomTypeSynxis[size];
		}
	};
}
