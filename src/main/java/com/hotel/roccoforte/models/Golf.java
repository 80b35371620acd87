/*
 * Gathers a golf page's image gallery, main text, and two lists of GolfType entries (academies and
 * courses) from one JSON object, and passes them between Android components as a Parcelable. Each
 * array element is turned into its own model object in array order, and all four keys are
 * required. The Parcel constructor reads the four values in the order writeToParcel writes them.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Golf implements Parcelable {
    /**
     * The lists start empty so a JSON array with no entries gives an empty list, never null.
     */
    private ArrayList<ImageGallery> imageGallery = new ArrayList<>();
    private String mainContent;
    private ArrayList<GolfType> golfAcademies = new ArrayList<>();
    private ArrayList<GolfType> golfCourses = new ArrayList<>();


    public Golf(JSONObject jsonObject) throws JSONException {
        JSONArray imageGalleryArr = jsonObject.getJSONArray("ImageGallery");
        if (imageGalleryArr != null && imageGalleryArr.length() > 0) {
            for (int i = 0; i < imageGalleryArr.length(); i++) {
                JSONObject jsonObj = imageGalleryArr.getJSONObject(i);
                // Passes an empty language suffix, so each image URL is the site root plus
                // "ImageSrc" unchanged.
                ImageGallery gallery = new ImageGallery(jsonObj, "");
                this.imageGallery.add(gallery);
            }
        }
        // getString throws JSONException when "MainContent" is absent, discarding the half-built
        // object.
        this.mainContent = jsonObject.getString("MainContent");

        // Academies and courses are parsed the same way into separate lists; a missing key throws,
        // and an empty array leaves that list empty.
        JSONArray golfAcadArr = jsonObject.getJSONArray("GolfAcademy");
        if (golfAcadArr != null && golfAcadArr.length() > 0) {
            for (int i = 0; i < golfAcadArr.length(); i++) {
                JSONObject jsonObj = golfAcadArr.getJSONObject(i);
                GolfType golfType = new GolfType(jsonObj);
                this.golfAcademies.add(golfType);
            }
        }

        JSONArray golfCourArr = jsonObject.getJSONArray("GolfCourse");
        if (golfCourArr != null && golfCourArr.length() > 0) {
            for (int i = 0; i < golfCourArr.length(); i++) {
                JSONObject jsonObj = golfCourArr.getJSONObject(i);
                GolfType golfType = new GolfType(jsonObj);
                this.golfCourses.add(golfType);
            }
        }
    }

    public String getMainContent() {
        return mainContent;
    }

    public void setMainContent(String mainContent) {
        this.mainContent = mainContent;
    }

    public ArrayList<ImageGallery> getImageGallery() {
        return imageGallery;
    }

    public void setImageGallery(ArrayList<ImageGallery> imageGallery) {
        this.imageGallery = imageGallery;
    }

    public ArrayList<GolfType> getGolfAcademies() {
        return golfAcademies;
    }

    public void setGolfAcademies(ArrayList<GolfType> golfAcademies) {
        this.golfAcademies = golfAcademies;
    }

    public ArrayList<GolfType> getGolfCourses() {
        return golfCourses;
    }

    public void setGolfCourses(ArrayList<GolfType> golfCourses) {
        this.golfCourses = golfCourses;
    }

    /**
     * Alias of getGolfAcademies: both return the same golfAcademies list, and setGolfAcademy
     * replaces the same field.
     */
    public ArrayList<GolfType> getGolfAcademy() {
        return golfAcademies;
    }

    public void setGolfAcademy(ArrayList<GolfType> golfAcademies) {
        this.golfAcademies = golfAcademies;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order written is gallery, main content, academies, courses; the Parcel constructor must read
     * in this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.imageGallery);
        dest.writeString(this.mainContent);
        dest.writeList(this.golfAcademies);
        dest.writeList(this.golfCourses);

    }

    private Golf(Parcel in) {
        // Each list is read with its element class's loader so the ImageGallery and GolfType items
        // can be recreated.
        this.imageGallery = in.readArrayList(ImageGallery.class.getClassLoader());
        this.mainContent = in.readString();
        this.golfAcademies = in.readArrayList(GolfType.class.getClassLoader());
        this.golfCourses = in.readArrayList(GolfType.class.getClassLoader());

    }

    public static final Creator<Golf> CREATOR = new Creator<Golf>() {
        @Override
        public Golf createFromParcel(Parcel source) {
            return new Golf(source);
        }

        @Override
        public Golf[] newArray(int size) {
            return new Golf[size];
        }
    };
}
