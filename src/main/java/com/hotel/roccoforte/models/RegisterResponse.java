/*
 * Holds the reply to a registration: a status string and the profile id stored under the
 * neorcha_profile_id key. It is built from JSON and passed as a Parcel.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterResponse implements Parcelable{
    private String status;
    private String neorchaProfileId;

    /**
     * Both keys must be present, or getString throws JSONException. getString also returns a
     * numeric value as its text, so status stays a String whatever the reply sends.
     */
    public RegisterResponse(JSONObject jo) throws JSONException
    {
        this.status = jo.getString("status");
        this.neorchaProfileId = jo.getString("neorcha_profile_id");
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNeorchaProfileId() {
        return neorchaProfileId;
    }

    public void setNeorchaProfileId(String neorchaProfileId) {
        this.neorchaProfileId = neorchaProfileId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Status then id, the same order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(neorchaProfileId);
    }

    private RegisterResponse(Parcel in) {
        status = in.readString();
        neorchaProfileId = in.readString();
    }

    public static final Creator<RegisterResponse> CREATOR = new Creator<RegisterResponse>() {
        @Override
        public RegisterResponse createFromParcel(Parcel in) {
            return new RegisterResponse(in);
        }

        @Override
        public RegisterResponse[] newArray(int size) {
            return new RegisterResponse[size];
        }
    };
}
