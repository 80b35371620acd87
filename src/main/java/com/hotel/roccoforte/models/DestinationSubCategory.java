/*
 * Parses a subcategory and its list of items from JSON and carries both as one Parcelable. The
 * constructor builds one DestinationItem per array entry, in array order. writeToParcel sends the
 * list with writeList, and the Parcel constructor rebuilds it with DestinationItem's class loader.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subcategory of a destination category with its own items. Keys follow DestinationCategory; the
 * image is a relative path.
 */
public class DestinationSubCategory implements Parcelable {
    private String title;
    private String description;
    private String image;
    /**
     * Initialised empty so the JSON constructor can append to it; an empty "listMobileItem" array
     * leaves it empty.
     */
    private ArrayList<DestinationItem> subCategoryItems = new ArrayList<DestinationItem>();

    public DestinationSubCategory(JSONObject jsonObject) throws JSONException {
        this.title = jsonObject.getString("title");
        this.description = jsonObject.getString("description");
        this.image = jsonObject.getString("image");

        // Required: a missing or non-array "listMobileItem" throws JSONException, as does any
        // entry that is not an object.
        JSONArray itemArray = jsonObject.getJSONArray("listMobileItem");
        for (int i = 0; i < itemArray.length(); i++) {
            JSONObject object = itemArray.getJSONObject(i);
            DestinationItem item = new DestinationItem(object);
            subCategoryItems.add(item);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<DestinationItem> getSubCategoryItems() {
        return subCategoryItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(image);
        // writeList stores each element together with its type, so every DestinationItem must be
        // something Parcel can write, such as a Parcelable.
        parcel.writeList(subCategoryItems);
    }

    private DestinationSubCategory(Parcel in) {
        title = in.readString();
        description = in.readString();
        image = in.readString();
        // Replaces the list built at field initialisation. The class loader lets Parcel find
        // DestinationItem when it unpacks each element.
        subCategoryItems = in.readArrayList(DestinationItem.class.getClassLoader());
    }

    public static final Creator<DestinationSubCategory> CREATOR = new Creator<DestinationSubCategory>() {
        @Override
        public DestinationSubCategory createFromParcel(Parcel in) {
            return new DestinationSubCategory(in);
        }

        @Override
        public DestinationSubCategory[] newArray(int size) {
            return new DestinationSubCategory[size];
        }
    };
}
