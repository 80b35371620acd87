/*
 * Carries a single string taken from the JSON key "value" and moves it through a Parcel as one
 * string.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultStatusFlag implements Parcelable{
	
	private String value;
	
	public ResultStatusFlag(JSONObject json) throws JSONException {
		this.value =json.getString("value");
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Protected, so subclasses and classes in this package can also call it. It reads the single
	 * string that writeToParcel writes.
	 */
	protected ResultStatusFlag(Parcel in) {
		value = in.readString();
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(value);
	}

	public int describeContents() {
		return 0;
	}

	public static final Creator<ResultStatusFlag> CREATOR = new Creator<ResultStatusFlag>() {

		@Override
		public ResultStatusFlag createFromParcel(Parcel source) {
			return new ResultStatusFlag(source);
		}

		@Override
		public ResultStatusFlag[] newArray(int size) {
			return new ResultStatusFlag[size];
		}
	};
	
}
