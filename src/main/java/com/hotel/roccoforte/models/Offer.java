/*
 * Describes a package offer read from a JSON object: name, code, validity dates, node id, starting
 * price, display flag, details, minimum stay, the hotels and categories it covers, and its image
 * gallery. The JSON constructor fills every field except imageListing, which only its setter sets.
 * It reads is_display before the gallery so that each image gets the matching crop query. The
 * object also travels as a Parcelable, with writeToParcel and the private Parcel constructor
 * sharing one field order.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Offer implements Parcelable {

    private String packageName;
    private String packageCode;
    private String validFrom;
    private String validTo;
    private int nodeId;
    private String fromPrice;
    private int isDisplay;
    private String packageDetails;
    private String minimumStay;
    private String[] hotels, categories;
    /**
     * Starts as an empty list, so the getter returns an empty list, not null, when the gallery has
     * no entries.
     */
    private ArrayList<ImageGallery> imagesGallery = new ArrayList<>();
    private ImageGallery imageListing;

    /**
     * These keys are required: Name, TBPackageCode, ValidFrom, NodeId, FromPrice, Hotels,
     * is_display, ValidTo, PackageDetails, ImageGallery, MinimumStay and Categories. If any is
     * missing, the constructor throws and no Offer is made.
     */
    public Offer(JSONObject json)
            throws JSONException {
        String key;

        this.packageName = json.getString("Name");
        this.packageCode = json.getString("TBPackageCode");
        this.validFrom = json.getString("ValidFrom");
        this.nodeId = json.getInt("NodeId");
        this.fromPrice = json.getString("FromPrice");

        JSONArray jHotelsArray;
        key = "Hotels";
        // Copies each hotel entry into a String array of the same length; an empty JSON array
        // gives an empty array.
        jHotelsArray = json.getJSONArray(key);
        if(jHotelsArray != null) {
            hotels = new String[jHotelsArray.length()];
            for (int i = 0; i < jHotelsArray.length(); i++) {
                hotels[i] = jHotelsArray.getString(i);
            }
        }

        // is_display must be read before the gallery loop, because the loop uses it to choose each
        // image's crop query.
        this.isDisplay = json.getInt("is_display");
        this.validTo = json.getString("ValidTo");
        this.packageDetails = json.getString("PackageDetails");

        String size="";
        // This call sits outside the try, so a missing ImageGallery key throws out of the
        // constructor instead of being caught below.
        json.getJSONArray("ImageGallery");
        // A JSONException inside the loop ends it early and keeps the images already added. For
        // example, with three entries where the second is not an object, the list holds only the
        // first.
        try
        {
            JSONArray Imagejson = json.getJSONArray("ImageGallery");
            for (int i = 0; i < Imagejson.length(); i++) {
                JSONObject imageJSON = Imagejson.getJSONObject(i);
                ImageGallery imageGallery;
                // Displayed offers use a landscape crop, others a portrait crop
                if (isDisplay == 1) {
                    // Only is_display equal to 1 gets the 840 by 600 query; any other value, such
                    // as 0 or 2, gets the 430 by 646 query below.
                    size = "?width=840&height=600&mode=crop&quality=100";
                    imageGallery = new ImageGallery(imageJSON, size);
                } else {
                    size = "?width=430&height=646&mode=crop&quality=100";
                    imageGallery = new ImageGallery(imageJSON, size);
                }
                imagesGallery.add(imageGallery);
            }
        }
        catch (JSONException exp)
        {
        }
        this.minimumStay = json.getString("MinimumStay");

        JSONArray jCategoriesArray;
        // Categories are copied the same way as Hotels, one string per array slot.
        jCategoriesArray = json.getJSONArray("Categories");
        if(jCategoriesArray != null) {
            categories = new String[jCategoriesArray.length()];
            for (int j = 0; j < jCategoriesArray.length(); j++) {
                categories[j] = jCategoriesArray.getString(j);
            }
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public String getFromPrice() {
        return fromPrice;
    }

    public void setFromPrice(String fromPrice) {
        this.fromPrice = fromPrice;
    }

    public String[] getHotels() {
        return hotels;
    }

    public void setHotels(String[] hotels) {
        this.hotels = hotels;
    }

    public int getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(int isDisplay) {
        this.isDisplay = isDisplay;
    }

    public String getValidTo() {
        return validTo;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public String getPackageDetails() {
        return packageDetails;
    }

    public void setPackageDetails(String packageDetails) {
        this.packageDetails = packageDetails;
    }

    public ArrayList<ImageGallery> getImagesGallery() {
        return imagesGallery;
    }

    public void setImagesGallery(ArrayList<ImageGallery> imagesGallery) {
        this.imagesGallery = imagesGallery;
    }

    public ImageGallery getImageListing() {
        return imageListing;
    }

    public void setImageListing(ImageGallery imageListing) {
        this.imageListing = imageListing;
    }

    public String getMinimumStay() {
        return minimumStay;
    }

    public void setMinimumStay(String minimumStay) {
        this.minimumStay = minimumStay;
    }

    public String[] getCategories() {
        return categories;
    }

    public void setCategories(String[] categories) {
        this.categories = categories;
    }

    public static final Creator<Offer> CREATOR = new Creator<Offer>() {
        @Override
        public Offer createFromParcel(Parcel in) {
            return new Offer(in);
        }

        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };

    /**
     * Private, so only CREATOR builds an Offer from a parcel. Fields are read in writeToParcel's
     * order. createStringArray matches writeStringArray, and ImageGallery's class loader lets
     * readArrayList rebuild the gallery items.
     */
    private Offer(Parcel in) {
        packageName = in.readString();
        packageCode = in.readString();
        validFrom = in.readString();
        nodeId = in.readInt();
        fromPrice = in.readString();
        hotels = in.createStringArray();
        isDisplay = in.readInt();
        validTo = in.readString();
        packageDetails = in.readString();
        imagesGallery = in.readArrayList(ImageGallery.class.getClassLoader());
        minimumStay = in.readString();
        categories = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(packageCode);
        dest.writeString(validFrom);
        dest.writeInt(nodeId);
        dest.writeString(fromPrice);
        dest.writeStringArray(hotels);
        dest.writeInt(isDisplay);
        dest.writeString(validTo);
        dest.writeString(packageDetails);
        // writeList writes each element as a Parcel value, so every ImageGallery in the list must
        // be a type Parcel can write.
        dest.writeList(imagesGallery);
        dest.writeString(minimumStay);
        dest.writeStringArray(categories);
    }
}
