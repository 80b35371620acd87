/*
 * Models one address record that can come from three sources: a JSON entry, a database cursor row,
 * or field values passed in directly. The JSON and cursor constructors map their own key names
 * onto the same fields, so each source spells the same data differently. Instances do not change
 * after construction and cross component boundaries as Parcelables, with writeToParcel and the
 * Parcel constructor sharing one field order.
 */
package com.hotel.roccoforte.models;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A postal address of a profile, stored in the "address" table. Built like Contact: from the
 * profile's "listAddressEntries" JSON, from a database row, or from the signed-in profile.
 */
public class Address implements Parcelable {

	@Expose
	private String address1;
	@Expose
	private String address2;
	@Expose
	private String address3;
	@Expose
	private String city;
	@Expose
	private String countrycode;
	@Expose
	private String id;
	private String id_neorcha_profile;
	@Expose
	private int isprimary;
	@Expose
	private String postalcode;
	@Expose
	private String subdocument_id;

    public static final Parcelable.Creator<Address> CREATOR
            = new Parcelable.Creator<Address>() {
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Leaves id, isprimary and subdocument_id unset (null, 0, null).
	 */
	public Address(String address1, String address2, String address3, String postalcode, String city,
			String countrycode, String id_neorcha_profile) {
		this.address1 = address1;
		this.address2 = address2;
		this.address3 = address3;
		this.postalcode = postalcode;
		this.city = city;
		this.countrycode = countrycode;
		this.id_neorcha_profile = id_neorcha_profile;
	}

	/**
	 * All ten keys are required, and getString or getInt throws JSONException if one is missing.
	 * The JSON uses camel case for some keys, e.g. "countryCode", "isPrimary" and "postalCode",
	 * while the fields are lower case.
	 */
	public Address(JSONObject jsonObject) throws JSONException {
		this.address1 = jsonObject.getString("address1");
		this.address2 = jsonObject.getString("address2");
		this.address3 = jsonObject.getString("address3");
		this.city = jsonObject.getString("city");
		this.countrycode = jsonObject.getString("countryCode");
		this.id = jsonObject.getString("id");
		this.id_neorcha_profile = jsonObject.getString("id_neorcha_profile");
		this.isprimary = jsonObject.getInt("isPrimary");
		this.postalcode = jsonObject.getString("postalCode");
		this.subdocument_id = jsonObject.getString("subdocument_id");
	}

	/**
	 * Reads the row the cursor currently points at, and that row must include every column named
	 * here. The "id_address" column fills id, and snake-case columns such as "country_code" map to
	 * the lower-case fields.
	 */
	public Address(Cursor cursor) {
		this.id = cursor.getString(cursor.getColumnIndex("id_address"));
		this.id_neorcha_profile = cursor.getString(cursor.getColumnIndex("id_neorcha_profile"));
		this.address1 = cursor.getString(cursor.getColumnIndex("address1"));
		this.address2 = cursor.getString(cursor.getColumnIndex("address2"));
		this.address3 = cursor.getString(cursor.getColumnIndex("address3"));
		this.city = cursor.getString(cursor.getColumnIndex("city"));
		this.countrycode = cursor.getString(cursor.getColumnIndex("country_code"));
		this.isprimary = cursor.getInt(cursor.getColumnIndex("is_primary"));
		this.postalcode = cursor.getString(cursor.getColumnIndex("postal_code"));
		this.subdocument_id = cursor.getString(cursor.getColumnIndex("subdocument_id"));
	}

	public String getId() {
		return id;
	}

	public String getId_neorcha_profile() {
		return id_neorcha_profile;
	}

	public String getAddress1() {
		return address1;
	}

	public String getAddress2() {
		return address2;
	}

	public String getAddress3() {
		return address3;
	}

	public String getCity() {
		return city;
	}

	public String getCountrycode() {
		return countrycode;
	}

	public int getIsprimary() {
		return isprimary;
	}

	public String getPostalcode() {
		return postalcode;
	}

	public String getSubdocument_id() {
		return subdocument_id;
	}

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // id is written first, not in declaration order. The private Parcel constructor reads the
        // ten values in exactly this sequence, so any change must be made in both places.
        parcel.writeString(id);
        parcel.writeString(id_neorcha_profile);
        parcel.writeString(address1);
        parcel.writeString(address2);
        parcel.writeString(address3);
        parcel.writeString(city);
        parcel.writeString(countrycode);
        // isprimary is the only int and sits eighth, matching the readInt in the Parcel
        // constructor.
        parcel.writeInt(isprimary);
        parcel.writeString(postalcode);
        parcel.writeString(subdocument_id);
    }

    private Address(Parcel in) {
        id = in.readString();
        id_neorcha_profile = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        address3 = in.readString();
        city = in.readString();
        countrycode = in.readString();
        isprimary = in.readInt();
        postalcode = in.readString();
        subdocument_id = in.readString();
    }
}
