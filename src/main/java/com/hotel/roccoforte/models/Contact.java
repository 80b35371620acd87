/*
 * Models one contact entry (commdetail, commtype and primary flags). It can be built from JSON,
 * from a database Cursor row or from explicit values, and it is passed around as a Parcelable.
 * Gson includes only the @Expose fields when it is set to skip unannotated ones, so
 * id_neorcha_profile and primaryBoolean are left out of that output. Each constructor fills a
 * different subset of fields, and any field it does not touch stays null, 0 or false.
 */
package com.hotel.roccoforte.models;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import org.json.JSONException;
import org.json.JSONObject;

public class Contact implements Parcelable {

	@Expose
	private String commdetail;
	@Expose
	private String commtype;
	@Expose
	private String id;
	private String id_neorcha_profile;
	@Expose
	private int isprimary;
	@Expose
	private String subdocument_id;
	private boolean primaryBoolean;

    public static final Parcelable.Creator<Contact> CREATOR
            = new Parcelable.Creator<Contact>() {
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    @Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Leaves id and subdocument_id null and primaryBoolean false.
	 */
	public Contact(String commdetail, String commtype, int isPrimary, String id_neorcha_profile) {
		this.commdetail = commdetail;
		this.commtype = commtype;
		this.isprimary = isPrimary;
		this.id_neorcha_profile = id_neorcha_profile;
	}

	/**
	 * Every key is required. getBoolean also throws when "primaryBoolean" is neither a boolean nor
	 * a "true"/"false" string.
	 */
	public Contact(JSONObject jsonObject) throws JSONException {
		this.commdetail = jsonObject.getString("commDetail");
		this.commtype = jsonObject.getString("commType");
		this.id = jsonObject.getString("id");
		this.id_neorcha_profile = jsonObject.getString("id_neorcha_profile");
		this.isprimary = jsonObject.getInt("isPrimary");
		this.subdocument_id = jsonObject.getString("subdocument_id");
		this.primaryBoolean = jsonObject.getBoolean("primaryBoolean");
	}

	/**
	 * Reads only the row the cursor currently points at, so the caller must position it first.
	 * primaryBoolean is not read here and stays false whatever is_primary holds.
	 */
	public Contact(Cursor cursor) {
		this.id = cursor.getString(cursor.getColumnIndex("id_contact"));
		this.id_neorcha_profile = cursor.getString(cursor.getColumnIndex("id_neorcha_profile"));
		this.commdetail = cursor.getString(cursor.getColumnIndex("commetail"));
		this.commtype = cursor.getString(cursor.getColumnIndex("commtype"));
		this.isprimary = cursor.getInt(cursor.getColumnIndex("is_primary"));
		this.subdocument_id = cursor.getString(cursor.getColumnIndex("subdocument_id"));
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId_neorcha_profile() {
		return id_neorcha_profile;
	}

	public void setId_neorcha_profile(String id_profile) {
		this.id_neorcha_profile = id_profile;
	}

	public String getCommdetail() {
		return commdetail;
	}

	public void setCommdetail(String commdetail) {
		this.commdetail = commdetail;
	}

	public String getCommtype() {
		return commtype;
	}

	public void setCommtype(String commtype) {
		this.commtype = commtype;
	}

	public int getIsprimary() {
		return isprimary;
	}

	public void setIsprimary(int isprimary) {
		this.isprimary = isprimary;
	}

	public String getSubdocument_id() {
		return subdocument_id;
	}

	public void setSubdocument_id(String subdocument_id) {
		this.subdocument_id = subdocument_id;
	}

	public boolean isPrimaryBoolean() {
		return primaryBoolean;
	}

	public void setPrimaryBoolean(boolean primaryBoolean) {
		this.primaryBoolean = primaryBoolean;
	}

    /**
     * The boolean is stored as the byte 1 or 0, and the constructor below reads any non-zero byte
     * as true. The field order here must match that constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(id_neorcha_profile);
        parcel.writeString(commdetail);
        parcel.writeString(commtype);
        parcel.writeInt(isprimary);
        parcel.writeString(subdocument_id);
        parcel.writeByte((byte) (primaryBoolean ? 1 : 0));
    }


    private Contact(Parcel in) {
        id = in.readString();
        id_neorcha_profile = in.readString();
        commdetail = in.readString();
        commtype = in.readString();
        isprimary =  in.readInt();
        subdocument_id = in.readString();
        primaryBoolean =   in.readByte() != 0;
    }
}
