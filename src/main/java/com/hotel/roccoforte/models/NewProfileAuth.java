/*
 * Holds a guest's id, email and password, built from values, from a JSON object, or from a parcel.
 * Other Android components receive it as a Parcelable, so writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import org.json.JSONException;
import org.json.JSONObject;

public class NewProfileAuth implements Parcelable{

    @Expose
    private String id_guest;
    @Expose
    private String email;
    @Expose
    private String password;

    public NewProfileAuth(String password,String email,String id_guest) {
        this.password = password;
        this.email = email;
        this.id_guest = id_guest;
    }

    /**
     * Every key is optional. Each read has its own try, so a missing key leaves only that field
     * null and the other keys still load.
     */
    public NewProfileAuth(JSONObject json)
            throws JSONException {
        String key;

        key = "id_guest";
        try {
            this.id_guest = json.getString(key);
        } catch (JSONException e) { }

        key = "email";
        try {
            this.email = json.getString(key);
        } catch (JSONException e) { }

        key = "password";
        try {
            this.password = json.getString(key);
        } catch (JSONException e) { }

    }

    public String getId_guest() {
        return id_guest;
    }

    public void setId_guest(String id_guest) {
        this.id_guest = id_guest;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public static final Creator<NewProfileAuth> CREATOR = new Creator<NewProfileAuth>() {
        @Override
        public NewProfileAuth createFromParcel(Parcel in) {
            return new NewProfileAuth(in);
        }

        @Override
        public NewProfileAuth[] newArray(int size) {
            return new NewProfileAuth[size];
        }
    };

    /**
     * Reads id_guest, email and password in the order writeToParcel writes them. Reordering either
     * side would swap the values without any error.
     */
    protected NewProfileAuth(Parcel in) {
        id_guest = in.readString();
        email = in.readString();
        password = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id_guest);
        dest.writeString(email);
        dest.writeString(password);
    }
}
