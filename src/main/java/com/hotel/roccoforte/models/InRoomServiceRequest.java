/*
 * Holds one in-room service request, with department, contact email and phone, hotel name, ids,
 * two flags and two description texts, parsed from a JSON object and passed between Android
 * components as a Parcelable. Every key is required: any missing one makes getString or getInt
 * throw JSONException, and no object is built. JSON keys mix camelCase and snake_case, so each
 * must match the incoming JSON exactly.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class InRoomServiceRequest implements Parcelable {
    private String departementName;
    private String email;
    private String hotelName;
    private int idServiceDep;
    /**
     * isTransportation and isWakeupCall are stored as ints, not booleans; they are read with
     * getInt, so a JSON true or false throws rather than becoming 1 or 0.
     */
    private int isTransportation;
    private int isWakeupCall;
    /** The phone number as text, so that a leading zero, a "+" and long numbers are kept. */
    private String phone;
    private int requestId;
    private String rotanaDescription;
    private String serviceDescription;

    public InRoomServiceRequest(JSONObject jsonObject) throws JSONException {
        // The key "departementName" keeps that spelling; a differently spelled key counts as
        // missing and throws.
        this.departementName = jsonObject.getString("departementName");
        this.email = jsonObject.getString("email");
        // From here the key style switches: "hotel_name", "id_service_departement", "request_id"
        // and the two description keys use underscores, while "isTransportation" and
        // "isWakeupCall" do not.
        this.hotelName = jsonObject.getString("hotel_name");
        // getInt also accepts a numeric string such as "12", and it truncates a double such as
        // 12.7 to 12.
        this.idServiceDep = jsonObject.getInt("id_service_departement");
        this.isTransportation = jsonObject.getInt("isTransportation");
        this.isWakeupCall = jsonObject.getInt("isWakeupCall");
        this.phone = jsonObject.getString("phone");
        this.requestId = jsonObject.getInt("request_id");
        this.rotanaDescription = jsonObject.getString("rotana_description");
        this.serviceDescription = jsonObject.getString("service_description");
    }

    public String getDepartementName() {
        return departementName;
    }

    public void setDepartementName(String departementName) {
        this.departementName = departementName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public int getIdServiceDep() {
        return idServiceDep;
    }

    public void setIdServiceDep(int idServiceDep) {
        this.idServiceDep = idServiceDep;
    }

    public int getIsTransportation() {
        return isTransportation;
    }

    public void setIsTransportation(int isTransportation) {
        this.isTransportation = isTransportation;
    }

    public int getIsWakeupCall() {
        return isWakeupCall;
    }

    public void setIsWakeupCall(int isWakeupCall) {
        this.isWakeupCall = isWakeupCall;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public String getRotanaDescription() {
        return rotanaDescription;
    }

    public void setRotanaDescription(String rotanaDescription) {
        this.rotanaDescription = rotanaDescription;
    }

    public String getServiceDescription() {
        return serviceDescription;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings and ints are interleaved, and the protected Parcel constructor reads the ten values
     * in this exact order. Adding a field means inserting it at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.departementName);
        dest.writeString(this.email);
        dest.writeString(this.hotelName);
        dest.writeInt(this.idServiceDep);
        dest.writeInt(this.isTransportation);
        dest.writeInt(this.isWakeupCall);
        dest.writeString(this.phone);
        dest.writeInt(this.requestId);
        dest.writeString(this.rotanaDescription);
        dest.writeString(this.serviceDescription);
    }

    /**
     * Protected rather than private, so a subclass can reuse the Parcel reading; CREATOR is the
     * normal entry point.
     */
    protected InRoomServiceRequest(Parcel in) {
        this.departementName = in.readString();
        this.email = in.readString();
        this.hotelName = in.readString();
        this.idServiceDep = in.readInt();
        this.isTransportation = in.readInt();
        this.isWakeupCall = in.readInt();
        this.phone = in.readString();
        this.requestId = in.readInt();
        this.rotanaDescription = in.readString();
        this.serviceDescription = in.readString();
    }

    public static final Creator<InRoomServiceRequest> CREATOR = new Creator<InRoomServiceRequest>() {
        @Override
        public InRoomServiceRequest createFromParcel(Parcel source) {
            return new InRoomServiceRequest(source);
        }

        @Override
        public InRoomServiceRequest[] newArray(int size) {
            return new InRoomServiceRequest[size];
        }
    };

}
