/*
 * Bundles the three parts of a registration, an auth block, the new profile and a result, into one
 * object. It can be serialised through Gson, where all three fields are marked @Expose, or handed
 * between components as a Parcel. Each part is itself Parcelable and travels as a nested
 * parcelable.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class RegisterProfile implements Parcelable {
    @Expose
    private NewProfileAuth auth;
    @Expose
    private NewProfile profile;
    @Expose
    private NewProfileResult result;

    public RegisterProfile(NewProfileAuth auth, NewProfile profile, NewProfileResult result) {
        this.auth = auth;
        this.profile = profile;
        this.result = result;
    }

    /**
     * Reads the three parts in the order writeToParcel writes them. Each uses its own class loader
     * so the nested object can be recreated.
     */
    protected RegisterProfile(Parcel in) {
        auth = in.readParcelable(NewProfileAuth.class.getClassLoader());
        profile = in.readParcelable(NewProfile.class.getClassLoader());
        result = in.readParcelable(NewProfileResult.class.getClassLoader());
    }

    public static final Creator<RegisterProfile> CREATOR = new Creator<RegisterProfile>() {
        @Override
        public RegisterProfile createFromParcel(Parcel in) {
            return new RegisterProfile(in);
        }

        @Override
        public RegisterProfile[] newArray(int size) {
            return new RegisterProfile[size];
        }
    };

    public NewProfileAuth getAuth() {
        return auth;
    }

    public void setAuth(NewProfileAuth auth) {
        this.auth = auth;
    }

    public NewProfile getProfile() {
        return profile;
    }

    public void setProfile(NewProfile profile) {
        this.profile = profile;
    }

    public NewProfileResult getResult() {
        return result;
    }

    public void setResult(NewProfileResult result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each object's class along with its data, which lets the Parcel
        // constructor rebuild the right type.
        dest.writeParcelable(auth, flags);
        dest.writeParcelable(profile, flags);
        dest.writeParcelable(result, flags);
    }
}
