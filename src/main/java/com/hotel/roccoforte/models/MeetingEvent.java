/*
 * Collects a meetings page's main text, image gallery and floor plans from one JSON object and
 * passes them between Android components as a Parcelable. Gallery images become ImageGallery
 * objects with no language suffix. Each floor plan is parsed by FloorPlan, which in turn builds
 * its room layouts.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingEvent implements Parcelable {
    private ArrayList<ImageGallery> imageGallery = new ArrayList<>();
    private String description;
    private ArrayList<FloorPlan> floorPlans = new ArrayList<>();

    public MeetingEvent(JSONObject jsonObject) throws JSONException {
        // The description comes from the "MainContent" key; getString throws JSONException if it
        // is missing.
        this.description = jsonObject.getString("MainContent");
        // The gallery array is required: getJSONArray throws if "HotelMeetingsImageGallery" is
        // absent.
        JSONArray imageGalleryArr = jsonObject.getJSONArray("HotelMeetingsImageGallery");
        if (imageGalleryArr != null && imageGalleryArr.length() > 0) {
            for (int i = 0; i < imageGalleryArr.length(); i++) {
                JSONObject jsonObj = imageGalleryArr.getJSONObject(i);
                ImageGallery gallery = new ImageGallery(jsonObj, "");
                this.imageGallery.add(gallery);
            }
        }

        // Unlike the gallery, floor plans are optional: optJSONArray returns null for a missing or
        // non-array "FloorPlans", leaving floorPlans empty.
        JSONArray floorPlansArr = jsonObject.optJSONArray("FloorPlans");
        if (floorPlansArr != null && floorPlansArr.length() > 0) {
            for (int i = 0; i < floorPlansArr.length(); i++) {
                JSONObject jsonObj = floorPlansArr.getJSONObject(i);
                FloorPlan floorPlan = new FloorPlan(jsonObj);
                this.floorPlans.add(floorPlan);
            }
        }
    }

    public ArrayList<ImageGallery> getImageGallery() {
        return imageGallery;
    }

    public void setImageGallery(ArrayList<ImageGallery> imageGallery) {
        this.imageGallery = imageGallery;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<FloorPlan> getFloorPlans() {
        return floorPlans;
    }

    public void setFloorPlans(ArrayList<FloorPlan> floorPlans) {
        this.floorPlans = floorPlans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Description goes first here, unlike the field declaration order; the Parcel constructor
     * reads description, gallery, then floor plans to match.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeList(this.imageGallery);
        dest.writeList(this.floorPlans);
    }

    private MeetingEvent(Parcel in) {
        this.description = in.readString();
        // Each list is read with its element class's loader so the ImageGallery and FloorPlan
        // items can be recreated.
        this.imageGallery = in.readArrayList(ImageGallery.class.getClassLoader());
        this.floorPlans = in.readArrayList(FloorPlan.class.getClassLoader());
    }

    public static final Creator<MeetingEvent> CREATOR = new Creator<MeetingEvent>() {
        @Override
        public MeetingEvent createFromParcel(Parcel source) {
            return new MeetingEvent(source);
        }

        @Override
        public MeetingEvent[] newArray(int size) {
            return new MeetingEvent[size];
        }
    };
}
