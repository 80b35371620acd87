/*
 * Builds a spa's details from a JSON object and passes the whole tree on as a Parcelable. These
 * details are its name, id, main content, contact data, an optional find-spa URL, gallery images,
 * treatments and products. Nested JSON arrays become ImageGallery, SpaTreatment and SpaProduct
 * objects through their own JSON constructors, so a failure in any element aborts the whole Spa.
 * writeToParcel and the private Parcel constructor list the eleven fields in one shared order,
 * with findSpaUrl last.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Spa implements Parcelable{

    private String findSpaUrl;

    private String hotelSpaName;

    /**
     * The three lists start empty so the constructor's loops can add to them directly.
     */
    private ArrayList<SpaTreatment> treatments = new ArrayList<SpaTreatment>();

    private ArrayList<ImageGallery> imageGallery = new ArrayList<ImageGallery>();

    private String mainContent;

    private ArrayList<SpaProduct> products = new ArrayList<SpaProduct>();

    private String telephone;

    private String hotelCode;

    private int hotelSpaId;

    private String email;

    /**
     * Built from the first gallery object with a taller 460 by 670 crop suffix; it stays null when
     * the ImageGallery array is empty.
     */
    private ImageGallery imageListing;

    public Spa(JSONObject jsonObject) throws JSONException {

        // HotelSpaName, HotelSpaId, MainContent and Telephone are required: getString and getInt
        // throw JSONException when any of them is missing.
        this.hotelSpaName = jsonObject.getString("HotelSpaName");
        this.hotelSpaId = jsonObject.getInt("HotelSpaId");
        this.mainContent = jsonObject.getString("MainContent");

        // Only findSpaUrl is made optional through a catch: a missing key prints the stack trace
        // and leaves the field null. cms_hotel_code and email fall back to empty strings through
        // optString.
        try {
            this.findSpaUrl = jsonObject.getString("findSpaUrl");
        } catch(JSONException e){
            e.printStackTrace();
        }

        this.hotelCode = jsonObject.optString("cms_hotel_code");
        this.telephone = jsonObject.getString("Telephone");
        this.email = jsonObject.optString("email");

        // getJSONArray throws when ImageGallery is absent, so the key itself is required even when
        // its array is empty.
        JSONArray imgGallery = jsonObject.getJSONArray("ImageGallery");
        if(imgGallery != null && imgGallery.length() > 0){
            for(int i=0; i<imgGallery.length(); i++){

                JSONObject imgObj = imgGallery.getJSONObject(i);
                // Each gallery entry carries the 640 by 340 crop suffix, and a three-image array
                // yields three entries in JSON order.
                ImageGallery gallery = new ImageGallery(imgObj, "?width=640&height=340&mode=crop&quality=100");
                // The first gallery image also serves as the listing image
                if (i == 0) {
                    this.imageListing = new ImageGallery(imgObj, "?width=460&height=670&mode=crop&quality=100");
                }
                this.imageGallery.add(gallery);
            }
        }

        // SpaTreatments, and SpaProducts below, are likewise required arrays; each element is
        // parsed by its model's constructor and appended in JSON order.
        JSONArray treat = jsonObject.getJSONArray("SpaTreatments");
        if(treat != null && treat.length() > 0){
            for(int i=0; i<treat.length(); i++){

                JSONObject trtArray = treat.getJSONObject(i);
                SpaTreatment spaTreatment = new SpaTreatment(trtArray);
                treatments.add(spaTreatment);
            }
        }

        JSONArray prod = jsonObject.getJSONArray("SpaProducts");
        if(prod != null && prod.length() > 0){
            for(int i=0; i<prod.length(); i++){

                JSONObject prodObj = prod.getJSONObject(i);
                SpaProduct spaProduct = new SpaProduct(prodObj);
                products.add(spaProduct);
            }
        }

    }

    public String getFindSpaUrl() {
        return findSpaUrl;
    }

    public void setFindSpaUrl(String findSpaUrl) {
        this.findSpaUrl = findSpaUrl;
    }

    public String getHotelSpaName() {
        return hotelSpaName;
    }

    public void setHotelSpaName(String hotelSpaName) {
        this.hotelSpaName = hotelSpaName;
    }

    public ArrayList<SpaTreatment> getTreatments() {
        return treatments;
    }

    public void setTreatments(ArrayList<SpaTreatment> treatments) {
        this.treatments = treatments;
    }

    public ArrayList<ImageGallery> getImageGallery() {
        return imageGallery;
    }

    public void setImageGallery(ArrayList<ImageGallery> imageGallery) {
        this.imageGallery = imageGallery;
    }

    public String getMainContent() {
        return mainContent;
    }

    public void setMainContent(String mainContent) {
        this.mainContent = mainContent;
    }

    public ArrayList<SpaProduct> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<SpaProduct> products) {
        this.products = products;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getHotelCode() {
        return hotelCode;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public int getHotelSpaId() {
        return hotelSpaId;
    }

    public void setHotelSpaId(int hotelSpaId) {
        this.hotelSpaId = hotelSpaId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public ImageGallery getImageListing() {
        return imageListing;
    }

    public void setImageListing(ImageGallery imageListing) {
        this.imageListing = imageListing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lists are written with writeList, which records each element's type, and imageListing with
     * writeParcelable; the private constructor must read them in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(hotelSpaName);
        dest.writeList(treatments);
        dest.writeList(imageGallery);
        dest.writeString(mainContent);
        dest.writeList(products);
        dest.writeString(telephone);
        dest.writeString(hotelCode);
        dest.writeInt(hotelSpaId);
        dest.writeString(email);
        dest.writeParcelable(imageListing, flags);
        dest.writeString(findSpaUrl);

    }

    public static final Creator<Spa> CREATOR = new Creator<Spa>() {


        @Override
        public Spa createFromParcel(Parcel source) {
            return new Spa(source);
        }

        @Override
        public Spa[] newArray(int size) {
            return new Spa[size];
        }
    };

    /**
     * Reads each list with its element class's loader so the elements written by writeList can be
     * recreated; the returned lists replace the initial empty ones.
     */
    private Spa(Parcel parcel){

        hotelSpaName = parcel.readString();
        treatments = parcel.readArrayList(SpaTreatment.class.getClassLoader());
        imageGallery = parcel.readArrayList(ImageGallery.class.getClassLoader());
        mainContent = parcel.readString();
        products = parcel.readArrayList(SpaProduct.class.getClassLoader());
        telephone = parcel.readString();
        hotelCode = parcel.readString();
        hotelSpaId = parcel.readInt();
        email = parcel.readString();
        imageListing = parcel.readParcelable(ImageGallery.class.getClassLoader());
        findSpaUrl = parcel.readString();

    }

}
