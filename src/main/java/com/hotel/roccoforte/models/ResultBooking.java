/*
 * Holds a booking result read from a JSON object with three string fields: data, status and value.
 * It is passed between Android components as a Parcelable. The JSON constructor and the private
 * Parcel constructor fill the same three fields, and writeToParcel must keep the order data,
 * status, value so that the read side lines up.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultBooking implements Parcelable{
	
	private String data, status, value;
	
	/**
	 * Throws JSONException when any of the three keys is missing.
	 */
	public ResultBooking(JSONObject json) throws JSONException {
		this.data =json.getString("data");
		this.status =json.getString("status");
		this.value =json.getString("value");
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(data);
		dest.writeString(status);
		dest.writeString(value);
	}
	
	public static final Parcelable.Creator<ResultBooking> CREATOR = new Parcelable.Creator<ResultBooking>() {
		public ResultBooking createFromParcel(Parcel in) {
			return new ResultBooking(in);
		}

		public ResultBooking[] newArray(int size) {
			return new ResultBooking[size];
		}
	};
	
	private ResultBooking(Parcel in) {
		data =in.readString();
		status =in.readString();
		value =in.readString();
	}

}
