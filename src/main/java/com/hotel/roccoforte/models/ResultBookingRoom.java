/*
 * Wraps a room booking response made of an integer error code and a success flag. It is built from
 * JSON or rebuilt from a Parcel that holds the code first and then the flag.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultBookingRoom implements Parcelable{

	private int errorCode;
	private boolean success;

	public ResultBookingRoom(JSONObject json) throws JSONException {
		// getInt and getBoolean throw JSONException when the key is absent or its value cannot be
		// coerced to the needed type.
		this.errorCode = json.getInt("error_code");
		this.success = json.getBoolean("success");
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(errorCode);
		// The flag goes into the Parcel as one byte, 1 or 0. Any nonzero byte reads back as true.
		dest.writeByte((byte) (success == true ? 1 : 0));
	}

	public static final Parcelable.Creator<ResultBookingRoom> CREATOR = new Parcelable.Creator<ResultBookingRoom>() {
		public ResultBookingRoom createFromParcel(Parcel in) {
			return new ResultBookingRoom(in);
		}

		public ResultBookingRoom[] newArray(int size) {
			return new ResultBookingRoom[size];
		}
	};

	private ResultBookingRoom(Parcel in) {
		errorCode =in.readInt();
		success =in.readByte() != 0;
	}

}
