/*
 * Holds one guest service request type read from JSON, with flags marking transport and wake-up
 * call requests, and passes it between components as a Parcel. status and date are not in the
 * JSON. They stay 0 and null until set through their setters, and the parcel carries them along
 * with the rest.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestType implements Parcelable{
    private int idRequestType;
    private String title;
    /**
     * isTransportation and isWakeUpCall are ints copied straight from the JSON; this class reads
     * them as numbers and gives no meaning to particular values.
     */
    private int isTransportation;
    private int isWakeUpCall;
    private int status;
    private String date;

    /**
     * The JSON keys differ from the field names: request_id, service_description,
     * isTransportation, and isWakeupCall with a lower-case u. Each key must be present, or
     * JSONException is thrown.
     */
    public RequestType(JSONObject jo) throws JSONException {
        this.idRequestType = jo.getInt("request_id");
        this.title = jo.getString("service_description");
        this.isTransportation = jo.getInt("isTransportation");
        this.isWakeUpCall = jo.getInt("isWakeupCall");
    }

    public int getIdRequestType() {
        return idRequestType;
    }

    public void setIdRequestType(int idRequestType) {
        this.idRequestType = idRequestType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsTransportation() {
        return isTransportation;
    }

    public void setIsTransportation(int isTransportation) {
        this.isTransportation = isTransportation;
    }

    public int getIsWakeUpCall() {
        return isWakeUpCall;
    }

    public void setIsWakeUpCall(int isWakeUpCall) {
        this.isWakeUpCall = isWakeUpCall;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ints first and then the strings, in an order unrelated to the field declarations;
     * the Parcel constructor must read the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isTransportation);
        dest.writeInt(idRequestType);
        dest.writeInt(isWakeUpCall);
        dest.writeInt(status);
        dest.writeString(title);
        dest.writeString(date);
    }

    private RequestType(Parcel in) {
        isTransportation = in.readInt();
        idRequestType = in.readInt();
        isWakeUpCall = in.readInt();
        status = in.readInt();
        title = in.readString();
        date = in.readString();
    }

    public static final Creator<RequestType> CREATOR = new Creator<RequestType>() {
        @Override
        public RequestType createFromParcel(Parcel in) {
            return new RequestType(in);
        }

        @Override
        public RequestType[] newArray(int size) {
            return new RequestType[size];
        }
    };
}
