/*
 * Represents one destination category parsed from JSON, with two independent child lists:
 * DestinationSubCategory objects from "listMobileSubCategorie" and DestinationItem objects from
 * "listMobileItem". Both lists are parsed whatever hasSubcategory holds, because that int is only
 * stored and never checked here. Instances move between Android components as Parcelables. The
 * Parcel constructor reads the six scalar fields and then the two lists in exactly the order
 * writeToParcel writes them.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DestinationCategory implements Parcelable{
	private int hasSubcategory;
	private int categoryId;
	private int hotelId;
	private String description;
	private String image;
	private String title;
	/**
	 * Both lists start empty so the JSON constructor can append to them; the Parcel constructor
	 * replaces them with the lists read back.
	 */
	private ArrayList<DestinationSubCategory> subCategories = new ArrayList<DestinationSubCategory>();
    private ArrayList<DestinationItem> categoryItems = new ArrayList<DestinationItem>();

    private DestinationCategory(Parcel in) {
        hasSubcategory = in.readInt();
        categoryId = in.readInt();
        hotelId = in.readInt();
        description = in.readString();
        image = in.readString();
        title = in.readString();
        // Each readArrayList call needs the element class's loader to recreate Parcelable items.
        // Subcategories must be read first to match writeToParcel.
        subCategories = in.readArrayList(DestinationSubCategory.class.getClassLoader());
        categoryItems = in.readArrayList(DestinationItem.class.getClassLoader());
    }

	public static final Creator<DestinationCategory> CREATOR = new Creator<DestinationCategory>() {
        @Override
        public DestinationCategory createFromParcel(Parcel in) {
            return new DestinationCategory(in);
        }

        @Override
        public DestinationCategory[] newArray(int size) {
            return new DestinationCategory[size];
        }
    };

	/**
	 * The three strings and three ints are all required, and any missing key throws JSONException
	 * before either list is touched.
	 */
	public DestinationCategory(JSONObject jsonObject) throws JSONException{
		this.image = jsonObject.getString("image");
		this.title = jsonObject.getString("title");
		this.description = jsonObject.getString("description");
		this.hasSubcategory = jsonObject.getInt("has_subcategorie");
		this.categoryId = jsonObject.getInt("categories_id");
		this.hotelId = jsonObject.getInt("hotel_id");
		
		// getJSONArray throws when the key is absent, so a category must carry both arrays even if
		// they are empty. An empty array leaves its list empty. For example, one subcategory and
		// two items yield lists of size 1 and 2.
		JSONArray subCategoryArray = jsonObject.getJSONArray("listMobileSubCategorie");
		if(subCategoryArray != null && subCategoryArray.length()>0){
			for (int i = 0; i < subCategoryArray.length(); i++) {
				JSONObject object = subCategoryArray.getJSONObject(i);
				DestinationSubCategory category = new DestinationSubCategory(object);
				subCategories.add(category);
			}
		}
		
		JSONArray mobileItemArray = jsonObject.getJSONArray("listMobileItem");
		if(mobileItemArray != null && mobileItemArray.length()>0){
			for (int i = 0; i < mobileItemArray.length(); i++) {
				JSONObject object = mobileItemArray.getJSONObject(i);
				DestinationItem categoryItem = new DestinationItem(object);
				categoryItems.add(categoryItem);
			}
		}
	}

	/**
	 * Returns the live list, so a caller's changes affect this object and what gets parcelled.
	 */
	public ArrayList<DestinationSubCategory> getSubCategories() {
		return subCategories;
	}

	public void setSubCategories(ArrayList<DestinationSubCategory> subCategories) {
		this.subCategories = subCategories;
	}

	public ArrayList<DestinationItem> getCategoryItems() {
		return categoryItems;
	}

	public void setCategoryItems(ArrayList<DestinationItem> categoryItems) {
		this.categoryItems = categoryItems;
	}
	
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getHasSubcategory() {
		return hasSubcategory;
	}

	public void setHasSubcategory(int hasSubcategory) {
		this.hasSubcategory = hasSubcategory;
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

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getHotelId() {
		return hotelId;
	}

	public void setHotelId(int hotelId) {
		this.hotelId = hotelId;
	}

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(hasSubcategory);
        parcel.writeInt(categoryId);
        parcel.writeInt(hotelId);
        parcel.writeString(description);
        parcel.writeString(image);
        parcel.writeString(title);
        // Subcategories are written before items, and this order must stay as it is to match the
        // Parcel constructor.
        parcel.writeList(subCategories);
        parcel.writeList(categoryItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
