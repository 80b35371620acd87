/*
 * Holds the reply to a profile request: status, token, two reference ids, an info message and
 * error details. It is filled from a JSON reply, from values, or from a parcel, and is read
 * through getters and setters. In the JSON only status is required. The parcel carries
 * error_details, token, status, cloudref and synxisid in a fixed order that writeToParcel and the
 * Parcel constructor share.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import org.json.JSONException;
import org.json.JSONObject;

public class NewProfileResult implements Parcelable {

    @Expose
    private String info;
    @Expose
    private String token;
    @Expose
    private String status;
    @Expose
    private String cloudref;
    @Expose
    private String synxisid;
    @Expose
    private String error_details;

    /**
     * Leaves every field null; callers fill them through the setters.
     */
    public NewProfileResult (){
    }

    /**
     * info and error_details stay null with this constructor.
     */
    public NewProfileResult(String token,String status,String cloudref,String synxisid) {
        this.token = token;
        this.status = status;
        this.cloudref = cloudref;
        this.synxisid = synxisid;
    }

    /**
     * Each optional key is read in its own try, so one missing key does not stop the later ones
     * from loading.
     */
    public NewProfileResult(JSONObject json)
            throws JSONException {
        String key;

        key = "error_details";
        try {
            this.error_details = json.getString(key);
        } catch (JSONException e) { }

        key = "info";
        try {
            this.info = json.getString(key);
        } catch (JSONException e) { }

        key = "token";
        try {
            this.token = json.getString(key);
        } catch (JSONException e) { }

        // status has no try. If the key is absent, the JSONException leaves the constructor and no
        // object is made, so a reply without status is rejected.
        this.status = json.getString("status");

        key = "cloudref";
        try {
            this.cloudref = json.getString(key);
        } catch (JSONException e) { }

        key = "synxisid";

        try {
            this.synxisid = json.getString(key);
        }catch (JSONException e){ }

    }

    public String getError_details() {
        return error_details;
    }

    public void setError_details(String error_details) {
        this.error_details = error_details;
    }

    public String getSynxisid() {
        return synxisid;
    }

    public void setSynxisid(String synxisid) {
        this.synxisid = synxisid;
    }

    public String getCloudref() {
        return cloudref;
    }

    public void setCloudref(String cloudref) {
        this.cloudref = cloudref;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public static final Creator<NewProfileResult> CREATOR = new Creator<NewProfileResult>() {
        @Override
        public NewProfileResult createFromParcel(Parcel in) {
            return new NewProfileResult(in);
        }

        @Override
        public NewProfileResult[] newArray(int size) {
            return new NewProfileResult[size];
        }
    };

    /**
     * Must read in writeToParcel's order: error_details, token, status, cloudref, synxisid.
     */
    protected NewProfileResult(Parcel in) {
        error_details = in.readString();
        token = in.readString();
        status = in.readString();
        cloudref = in.readString();
        synxisid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(error_details);
        dest.writeString(token);
        dest.writeString(status);
        dest.writeString(cloudref);
        dest.writeString(synxisid);
    }
}
