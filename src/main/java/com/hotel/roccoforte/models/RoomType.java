/*
 * Builds a room type offer from a JSON object: id, name, sort order, descriptions, a suite flag
 * and a list of AvailableRate entries. After parsing, the rates are sorted through
 * DataFilter.sortAvailableRates, and the first rate's numeric value becomes min_rate_price. The
 * selected rate and its price are not read from JSON; they start as null and 0 until their setters
 * fill them. writeToParcel and the private Parcel constructor move all eleven fields in one fixed
 * order.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomType implements Parcelable {
	
	private int room_type_ID;
	private String room_type_name;
	private String room_type_image;
	private int room_type_order;
	private String room_type_description;
	private String room_description;
	/**
	 * Starts empty, so a room with an empty rates array keeps an empty list and min_rate_price
	 * stays 0.
	 */
	private ArrayList<AvailableRate> room_type_list_rates=new ArrayList<AvailableRate>();
	private int min_rate_price ;
	private boolean room_is_suite ;
	/**
	 * Set only through setRoom_type_selected_rate_price. The JSON constructor leaves it at 0.
	 */
	private int room_type_selected_rate_price;
	private AvailableRate room_type_selected_rate;
	
	
	
	private RoomType(Parcel in) {
		room_type_ID=in.readInt();
		room_type_name=in.readString();
		room_type_image=in.readString();
		room_type_order=in.readInt();
		room_type_description=in.readString();
		room_description=in.readString();
		// readArrayList uses the AvailableRate class loader to rebuild the rates that writeList
		// stored at this position.
		room_type_list_rates=in.readArrayList(AvailableRate.class.getClassLoader());
		min_rate_price=in.readInt();
		room_is_suite=in.readByte() !=0;
		room_type_selected_rate_price=in.readInt();
		room_type_selected_rate=in.readParcelable(AvailableRate.class.getClassLoader());
	}

	public RoomType (JSONObject json) throws JSONException{
		this.room_type_ID=json.getInt("id");
		this.room_type_name=json.getString("name");
		// optString returns an empty string when the image key is absent. The URL is still built
		// in that case, just with an empty path segment.
		String img_url =json.optString("image");
		// The image path is placed into a fixed host URL followed by resize query parameters,
		// which request a 353 by 251 cropped image.
		this.room_type_image=String.format("https://www.lodging-site.example/%s?width=353&height=251&mode=crop&quality=100",img_url);
		this.room_type_order=json.getInt("sortOrder");
		this.room_type_description=Utils.makeBlankIfEmpty(json.optString("shortDesc"));
		this.room_description=Utils.makeBlankIfEmpty(json.optString("RoomDescription"));
		// Any nonzero is_suite counts as a suite: 1 or 2 give true, and only 0 gives false. getInt
		// throws JSONException if the key is missing.
		int is_suite=json.getInt("is_suite");
		if(is_suite==0)
			this.room_is_suite=false;
			else
				this.room_is_suite=true;
        // getJSONArray throws JSONException when rates is missing. Each entry is turned into an
        // AvailableRate in array order before the sort.
        JSONArray rates= json.getJSONArray("rates");
        if(rates!=null) {
			if (rates.length() > 0) {
				for (int i = 0; i < rates.length(); i++) {
					// getting object by position
					JSONObject rateObj = rates.getJSONObject(i);
					AvailableRate ratesMod = new AvailableRate(rateObj);
					room_type_list_rates.add(ratesMod);
				}
			}
		}
		if(room_type_list_rates!=null) {
			if (room_type_list_rates.size() > 0) {
				// The sort runs in place on the field's list, so getRoom_type_list_rates returns
				// the rates in DataFilter's order. min_rate_price is whatever the first element
				// holds after that sort.
				DataFilter.sortAvailableRates(room_type_list_rates);
				this.min_rate_price = room_type_list_rates.get(0).getRateNumeric();
			}
		}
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
	public ArrayList<AvailableRate> getRoom_type_list_rates() {
		return room_type_list_rates;
	}
	public void setRoom_type_list_rates(
			ArrayList<AvailableRate> room_type_list_rates) {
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
	public AvailableRate getRoom_type_selected_rate() {
		return room_type_selected_rate;
	}
	public void setRoom_type_selected_rate(AvailableRate room_type_selected_rate) {
		this.room_type_selected_rate = room_type_selected_rate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(room_type_ID);
		dest.writeString(room_type_name);
		dest.writeString(room_type_image);
		dest.writeInt(room_type_order);
		dest.writeString(room_type_description);
		dest.writeString(room_description);
		dest.writeList(room_type_list_rates);
		dest.writeInt(min_rate_price);
		// The suite flag is stored as one byte, 1 or 0. Any nonzero byte reads back as true.
		dest.writeByte((byte) (room_is_suite == true ? 1 : 0));
		dest.writeInt(room_type_selected_rate_price);
		dest.writeParcelable(room_type_selected_rate, flags);
	}
	
	public static final Parcelable.Creator<RoomType> CREATOR = new Parcelable.Creator<RoomType>() {
		public RoomType createFromParcel(Parcel in) {
			return new RoomType(in);
		}

		public RoomType[] newArray(int size) {
			return new RoomType[size];
		}
	};
}
