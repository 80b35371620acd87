/*
 * Builds one sample menu from JSON: the course title plus one TextRepeater per element of
 * "TitleAndTextRepeater", kept in server order. The same two fields are written to a Parcel and
 * read back in the same order, so the menu can ride along inside a RestaurantBar.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sample menu of a restaurant or bar: a course title and its text blocks. Parcelable because it
 * travels inside RestaurantBar.
 */
public class Menu implements Parcelable {

    private String courseTitle;
    private ArrayList<TextRepeater> textRepeaters = new ArrayList<TextRepeater>();

    /**
     * Both keys are required: a missing title or array, or an element that is not an object,
     * throws JSONException before any later element is read.
     */
    public Menu(JSONObject jsonObject) throws JSONException {
        this.courseTitle = jsonObject.getString("CourseTitle");
        JSONArray repeaterArray = jsonObject.getJSONArray("TitleAndTextRepeater");
        for (int i = 0; i < repeaterArray.length(); i++) {
            JSONObject trObj = repeaterArray.getJSONObject(i);
            TextRepeater textRepeater = new TextRepeater(trObj);
            textRepeaters.add(textRepeater);
        }
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public ArrayList<TextRepeater> getTextRepeaters() {
        return textRepeaters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseTitle);
        // Written as a generic list, so the reading constructor must read it back in the same
        // position, after the title, using TextRepeater's class loader.
        dest.writeList(textRepeaters);
    }

    private Menu(Parcel parcel) {
        courseTitle = parcel.readString();
        textRepeaters = parcel.readArrayList(TextRepeater.class.getClassLoader());
    }

    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel source) {
            return new Menu(source);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };
}
