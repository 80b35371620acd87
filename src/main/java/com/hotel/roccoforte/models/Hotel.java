/*
 * Parses one hotel entry from JSON, including its image gallery, and carries the result between
 * screens as a Parcelable. Most values are fixed once parsed. distanceFromUser is the single field
 * with a setter, and it stays at 0 until a caller computes it. writeToParcel and the private
 * Parcel constructor handle all thirty-six fields in one shared order, so the gallery and the
 * computed distance survive parcelling along with the parsed data.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A hotel of the group, one element of the hotel list. hotelId is the CMS node id that the other
 * content (restaurants, spas, "cms_hotel_code") refers to. The has/can flags are 0 or 1.
 * distanceFromUser is not in the JSON: it is set in metres once the user's location is known.
 */
public class Hotel implements Parcelable {

    /**
     * Read with getInt, so "NodeId" must be present and either numeric or a string holding an
     * integer, which org.json converts.
     */
    private int hotelId;
    private String hotelName;
    private String address;
    private String addressLine1;
    private String postCode;
    private String city;
    private String country;
    private String telephone;
    private String email;
    /**
     * Latitude and longitude are required doubles. org.json also accepts numeric strings here and
     * throws JSONException for anything else.
     */
    private double latitude;
    private double longitude;
    /**
     * Comes from "HotelDistance" in the JSON and is separate from distanceFromUser; optInt gives 0
     * when the key is missing or not a number.
     */
    private int hotelDistance;
    private String logoImage;
    private String redLogoImage;
    private String hotelImage;
    private String hotelDetailUrl;
    /**
     * Starts empty and stays empty when the JSON has no "ImageGallery" array; the Parcel
     * constructor replaces it with the list read back.
     */
    private ArrayList<ImageGallery> imageGallery = new ArrayList<ImageGallery>();
    private int hasFacebook;
    private String facebookUsername;
    private int hasTwitter;
    private String twitterUsername;
    private int hasInstagram;
    private String instagramUsername;
    private int hasDestination;
    private int hasGolf;
    private int hasSpa;
    private int spaRequireLogin;
    private int canBookSpa;
    private String spaPolicy;
    private String buyGift;
    private String inRoomDiningLandingPage;
    private String currency;
    private String hotelSynxisCode;
    private String hotelChainCode;
    private String hotelDataWarehouseReference;
    /**
     * A float holding whatever the caller passes to setDistanceFromUser. The JSON constructor
     * never touches it, so a freshly parsed hotel reports 0.
     */
    private float distanceFromUser;

    /**
     * "NodeId", "HotelName", "City", "Country", "Latitude" and "Longitude" are required; the other
     * keys default to "" or 0 when missing.
     */
    public Hotel(JSONObject jsonObject) throws JSONException {
        // Required keys use get methods and throw JSONException when missing. Optional keys use
        // opt methods that return "" for strings and 0 for ints, so callers should test for empty
        // text rather than null.
        this.hotelId = jsonObject.getInt("NodeId");
        this.hotelName = jsonObject.getString("HotelName");
        this.address = jsonObject.optString("Address");
        this.addressLine1 = jsonObject.optString("AddressLine1");
        this.postCode = jsonObject.optString("PostCode");
        this.city = jsonObject.getString("City");
        this.country = jsonObject.getString("Country");
        this.telephone = jsonObject.optString("Telephone");
        this.email = jsonObject.optString("Email");
        this.latitude = jsonObject.getDouble("Latitude");
        this.longitude = jsonObject.getDouble("Longitude");
        this.hotelDistance = jsonObject.optInt("HotelDistance");
        this.logoImage = jsonObject.optString("LogoImage");
        this.redLogoImage = jsonObject.optString("RedLogoImage");
        this.hotelImage = jsonObject.optString("HotelImage");
        this.hotelDetailUrl = jsonObject.optString("HotelDetailUrl");

        // optJSONArray returns null both when the key is absent and when its value is not an
        // array, so the null check skips the loop in either case.
        JSONArray gallery = jsonObject.optJSONArray("ImageGallery");
        if (gallery != null) {
            for (int i = 0; i < gallery.length(); i++) {
                // No crop query here: the gallery screens append their own sizes.
                imageGallery.add(new ImageGallery(gallery.getJSONObject(i), ""));
            }
        }

        // optInt gives 0 for a missing flag, so an absent flag reads as off; e.g. a JSON with no
        // "HasSpa" key makes getHasSpa return 0.
        this.hasFacebook = jsonObject.optInt("HasFacebook");
        this.facebookUsername = jsonObject.optString("FacebookUsername");
        this.hasTwitter = jsonObject.optInt("HasTwitter");
        this.twitterUsername = jsonObject.optString("TwitterUsername");
        this.hasInstagram = jsonObject.optInt("HasInstagram");
        this.instagramUsername = jsonObject.optString("InstagramUsername");
        this.hasDestination = jsonObject.optInt("HasDestination");
        this.hasGolf = jsonObject.optInt("HasGolf");
        this.hasSpa = jsonObject.optInt("HasSpa");
        this.spaRequireLogin = jsonObject.optInt("SpaRequireLogin");
        this.canBookSpa = jsonObject.optInt("CanBookSpa");
        this.spaPolicy = jsonObject.optString("SpaPolicy");
        this.buyGift = jsonObject.optString("BuyGift");
        this.inRoomDiningLandingPage = jsonObject.optString("InRoomDiningLandingPage");
        this.currency = jsonObject.optString("Currency");
        this.hotelSynxisCode = jsonObject.optString("HotelSynxisCode");
        this.hotelChainCode = jsonObject.optString("HotelChainCode");
        this.hotelDataWarehouseReference = jsonObject.optString("HotelDataWarehouseReference");
    }

    public int getHotelId() {
        return hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the parsed latitude as the JSON gave it, with no range check.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The distance supplied by the JSON, or 0 when absent; getDistanceFromUser holds the
     * separately computed value.
     */
    public int getHotelDistance() {
        return hotelDistance;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public String getRedLogoImage() {
        return redLogoImage;
    }

    public String getHotelImage() {
        return hotelImage;
    }

    public String getHotelDetailUrl() {
        return hotelDetailUrl;
    }

    /**
     * Returns the hotel's own list, not a copy, so changes made by a caller are visible to
     * everyone holding this Hotel.
     */
    public ArrayList<ImageGallery> getImageGallery() {
        return imageGallery;
    }

    public int getHasFacebook() {
        return hasFacebook;
    }

    public String getFacebookUsername() {
        return facebookUsername;
    }

    public int getHasTwitter() {
        return hasTwitter;
    }

    public String getTwitterUsername() {
        return twitterUsername;
    }

    public int getHasInstagram() {
        return hasInstagram;
    }

    public String getInstagramUsername() {
        return instagramUsername;
    }

    public int getHasDestination() {
        return hasDestination;
    }

    public int getHasGolf() {
        return hasGolf;
    }

    public int getHasSpa() {
        return hasSpa;
    }

    public int getSpaRequireLogin() {
        return spaRequireLogin;
    }

    public int getCanBookSpa() {
        return canBookSpa;
    }

    public String getSpaPolicy() {
        return spaPolicy;
    }

    public String getBuyGift() {
        return buyGift;
    }

    public String getInRoomDiningLandingPage() {
        return inRoomDiningLandingPage;
    }

    public String getCurrency() {
        return currency;
    }

    public String getHotelSynxisCode() {
        return hotelSynxisCode;
    }

    public String getHotelChainCode() {
        return hotelChainCode;
    }

    public String getHotelDataWarehouseReference() {
        return hotelDataWarehouseReference;
    }

    /**
     * Returns 0 until setDistanceFromUser has been called.
     */
    public float getDistanceFromUser() {
        return distanceFromUser;
    }

    /**
     * The only setter; the value is stored unchanged, with no rounding.
     */
    public void setDistanceFromUser(float distanceFromUser) {
        this.distanceFromUser = distanceFromUser;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes thirty-six values in declaration order, and the private Parcel constructor reads
        // them back in the same sequence. Each write type (int, double, float, String or list)
        // must match its read.
        dest.writeInt(hotelId);
        dest.writeString(hotelName);
        dest.writeString(address);
        dest.writeString(addressLine1);
        dest.writeString(postCode);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(telephone);
        dest.writeString(email);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(hotelDistance);
        dest.writeString(logoImage);
        dest.writeString(redLogoImage);
        dest.writeString(hotelImage);
        dest.writeString(hotelDetailUrl);
        // writeList records each ImageGallery with its type, so the gallery element class must be
        // one that Parcel can write.
        dest.writeList(imageGallery);
        dest.writeInt(hasFacebook);
        dest.writeString(facebookUsername);
        dest.writeInt(hasTwitter);
        dest.writeString(twitterUsername);
        dest.writeInt(hasInstagram);
        dest.writeString(instagramUsername);
        dest.writeInt(hasDestination);
        dest.writeInt(hasGolf);
        dest.writeInt(hasSpa);
        dest.writeInt(spaRequireLogin);
        dest.writeInt(canBookSpa);
        dest.writeString(spaPolicy);
        dest.writeString(buyGift);
        dest.writeString(inRoomDiningLandingPage);
        dest.writeString(currency);
        dest.writeString(hotelSynxisCode);
        dest.writeString(hotelChainCode);
        dest.writeString(hotelDataWarehouseReference);
        // Written last so the computed distance is not lost when the hotel is passed to another
        // screen.
        dest.writeFloat(distanceFromUser);
    }

    private Hotel(Parcel in) {
        // Reads in the same order as writeToParcel: an int, eight strings, two doubles, an int,
        // four strings and the gallery list, then the remaining flags and strings, and finally a
        // float.
        hotelId = in.readInt();
        hotelName = in.readString();
        address = in.readString();
        addressLine1 = in.readString();
        postCode = in.readString();
        city = in.readString();
        country = in.readString();
        telephone = in.readString();
        email = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        hotelDistance = in.readInt();
        logoImage = in.readString();
        redLogoImage = in.readString();
        hotelImage = in.readString();
        hotelDetailUrl = in.readString();
        // readArrayList needs ImageGallery's class loader to rebuild the elements. It returns a
        // new list that replaces the empty one from the field initialiser.
        imageGallery = in.readArrayList(ImageGallery.class.getClassLoader());
        hasFacebook = in.readInt();
        facebookUsername = in.readString();
        hasTwitter = in.readInt();
        twitterUsername = in.readString();
        hasInstagram = in.readInt();
        instagramUsername = in.readString();
        hasDestination = in.readInt();
        hasGolf = in.readInt();
        hasSpa = in.readInt();
        spaRequireLogin = in.readInt();
        canBookSpa = in.readInt();
        spaPolicy = in.readString();
        buyGift = in.readString();
        inRoomDiningLandingPage = in.readString();
        currency = in.readString();
        hotelSynxisCode = in.readString();
        hotelChainCode = in.readString();
        hotelDataWarehouseReference = in.readString();
        // readFloat matches the writeFloat at the end of writeToParcel.
        distanceFromUser = in.readFloat();
    }

    /**
     * Android finds this static CREATOR by name when it unparcels a Hotel from an Intent or
     * Bundle.
     */
    public static final Creator<Hotel> CREATOR = new Creator<Hotel>() {
        @Override
        public Hotel createFromParcel(Parcel in) {
            return new Hotel(in);
        }

        @Override
        public Hotel[] newArray(int size) {
            return new Hotel[size];
        }
    };
}
