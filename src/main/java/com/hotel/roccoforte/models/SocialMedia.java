/*
 * Holds one social media entry of five strings, id, idNeorchaProfile, access, code and
 * subdocument_id, and passes it on as a Parcelable. It is built either from a JSON object or from
 * the current row of a database Cursor. Both sources use the same key and column names, with
 * id_media feeding id. Four fields carry Gson's @Expose, so a Gson instance set to require that
 * annotation serializes them and leaves idNeorchaProfile out.
 */
package com.hotel.roccoforte.models;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialMedia implements Parcelable {

    @Expose
    private String id;

    private String idNeorchaProfile;

    @Expose
    private String access;

    @Expose
    private String code;

    @Expose
    private String subdocument_id;

    /**
     * getString throws JSONException for any missing key, so all five keys must be present.
     */
    public SocialMedia(JSONObject jsonObject) throws JSONException {

        this.id = jsonObject.getString("id_media");
        this.idNeorchaProfile = jsonObject.getString("id_neorcha_profile");
        this.access = jsonObject.getString("access");
        this.code = jsonObject.getString("code");
        this.subdocument_id = jsonObject.getString("subdocument_id");
    }

    /**
     * Reads from the row the cursor currently points at, so the caller must position the cursor
     * first, and the query must include all five columns.
     */
    public SocialMedia(Cursor cursor) {

        this.id = cursor.getString(cursor.getColumnIndex("id_media"));
        this.idNeorchaProfile = cursor.getString(cursor.getColumnIndex("id_neorcha_profile"));
        this.access = cursor.getString(cursor.getColumnIndex("access"));
        this.code = cursor.getString(cursor.getColumnIndex("code"));
        this.subdocument_id = cursor.getString(cursor.getColumnIndex("subdocument_id"));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdNeorchaProfile() {
        return idNeorchaProfile;
    }

    public void setIdNeorchaProfile(String idNeorchaProfile) {
        this.idNeorchaProfile = idNeorchaProfile;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSubdocument_id() {
        return subdocument_id;
    }

    public void setSubdocument_id(String subdocument_id) {
        this.subdocument_id = subdocument_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the five strings in declaration order; the private Parcel constructor reads them back
     * in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(id);
    dest.writeString(idNeorchaProfile);
    dest.writeString(access);
    dest.writeString(code);
    dest.writeString(subdocument_id);

    }

    /**
     * Android looks up this field by name when unparcelling a SocialMedia, so its name and
     * modifiers must stay as they are.
     */
    public static final Creator<SocialMedia> CREATOR = new Creator<SocialMedia>() {
        @Override
        public SocialMedia createFromParcel(Parcel source) {
            return new SocialMedia(source);
        }

        @Override
        public SocialMedia[] newArray(int size) {
            return new SocialMedia[size];
        }
    };

    private SocialMedia(Parcel parcel) {

        id = parcel.readString();
        idNeorchaProfile = parcel.readString();
        access = parcel.readString();
        code = parcel.readString();
        subdocument_id = parcel.readString();

    }

}
