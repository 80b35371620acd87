/*
 * Holds the code, text and optional status flag returned for a spa booking. It is built once from
 * a JSON response and passed between Android components as a Parcelable, so the parcel constructor
 * and writeToParcel must use the same field order.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingSpaResult implements Parcelable {
    private String code;

    private ResultStatusFlag resultStatusFlag;

    private String text;

    /**
     * Both code and text are required, because getString throws JSONException if either key is
     * absent. resultStatusFlag stays null when the key is missing or holds JSON null, since isNull
     * is true in both cases.
     */
    public BookingSpaResult(JSONObject obj) throws JSONException {
        code = obj.getString("code");
        text = obj.getString("text");
        if (!obj.isNull("resultStatusFlag")) {
            JSONObject jsonResultStatusFlag = obj.getJSONObject("resultStatusFlag");
            if (jsonResultStatusFlag != null) {
                resultStatusFlag = new ResultStatusFlag(jsonResultStatusFlag);
            }
        }
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ResultStatusFlag getResultStatusFlag() {
        return resultStatusFlag;
    }

    public void setResultStatusFlag(ResultStatusFlag resultStatusFlag) {
        this.resultStatusFlag = resultStatusFlag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        // A null flag is written as a null marker, so readParcelable returns null and a result
        // without a status survives the round trip.
        dest.writeParcelable(resultStatusFlag, flags);
        dest.writeString(text);
    }

    /**
     * Reads code, flag and text in the same order writeToParcel writes them; swapping either side
     * mixes up the two strings.
     */
    protected BookingSpaResult(Parcel in) {
        code = in.readString();
        resultStatusFlag = in.readParcelable(ResultStatusFlag.class.getClassLoader());
        text = in.readString();
    }

    public static final Creator<BookingSpaResult> CREATOR = new Creator<BookingSpaResult>() {
        @Override
        public BookingSpaResult createFromParcel(Parcel in) {
            return new BookingSpaResult(in);
        }

        @Override
        public BookingSpaResult[] newArray(int size) {
            return new BookingSpaResult[size];
        }
    };
}
