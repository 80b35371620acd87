/*
 * Holds one place within a destination category: title, description, image, two ids, and
 * coordinates kept as strings just as the JSON gives them. The public constructor builds it from
 * JSON, and the private one restores it from a Parcel. The private constructor must read fields in
 * the order writeToParcel writes them: description, the two ints, title, longitude, latitude,
 * image.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class DestinationItem implements Parcelable {
	private int categoryItemId;
	private int subCategoryId;
	private String title;
	private String description;
	/**
	 * Coordinates stay strings, and nothing here parses them into numbers, so any text is stored
	 * as given.
	 */
	private String longitude;
	private String latitude;
	private String image;
	
	/**
	 * All seven keys are required. A missing key or a non-numeric id throws JSONException, which
	 * the DestinationCategory constructor lets propagate.
	 */
	public DestinationItem(JSONObject jsonObject) throws JSONException{
		this.description = jsonObject.getString("description");
		this.image = jsonObject.getString("image");
		this.latitude = jsonObject.getString("latitude");
		this.longitude = jsonObject.getString("longitude");
		this.title = jsonObject.getString("title");
		this.categoryItemId = jsonObject.getInt("item_id");
		this.subCategoryId = jsonObject.getInt("sub_categories_id");
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCategoryItemId() {
		return categoryItemId;
	}

	public void setCategoryItemId(int id) {
		this.categoryItemId = id;
	}

	public int getSubCategoryId() {
		return subCategoryId;
	}

	public void setSubCategoryId(int subCategoryId) {
		this.subCategoryId = subCategoryId;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Longitude is written before latitude, the reverse of the field declaration order, and the
     * constructor below mirrors this.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(description);
        parcel.writeInt(categoryItemId);
        parcel.writeInt(subCategoryId);
        parcel.writeString(title);
        parcel.writeString(longitude);
        parcel.writeString(latitude);
        parcel.writeString(image);
    }

    public static final Creator<DestinationItem> CREATOR = new Creator<DestinationItem>() {
        @Override
        public DestinationItem createFromParcel(Parcel in) {
            return new DestinationItem(in);
        }

        @Override
        public DestinationItem[] newArray(int size) {
            return new DestinationItem[size];
        }
    };

    private DestinationItem(Parcel in) {
        description = in.readString();
        categoryItemId = in.readInt();
        subCategoryId = in.readInt();
        title = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        image = in.readString();
    }
}
