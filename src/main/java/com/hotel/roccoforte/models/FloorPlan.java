/*
 * Describes one room's title, length, width and height as strings, plus its list of RoomLayout
 * entries, parsed from JSON and passed between Android components as a Parcelable. The constructor
 * builds each RoomLayout from its JSON element. The Parcel round trip writes the layouts as a
 * generic list, which is read back with RoomLayout's class loader.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloorPlan implements Parcelable {
    private String roomTitle;
    private String roomLength;
    private String roomWidth;
    private String roomHeight;
    /**
     * Starts as an empty list so a floor plan with no layouts yields an empty list, not null.
     */
    private ArrayList<RoomLayout> roomLayouts = new ArrayList<>();

    public FloorPlan(JSONObject jsonObject) throws JSONException {
        // Keys are capitalised ("RoomTitle" and so on); getString throws JSONException when any of
        // the four is absent. Dimensions are kept as text, with no unit or number parsing.
        this.roomTitle = jsonObject.getString("RoomTitle");
        this.roomLength = jsonObject.getString("RoomLength");
        this.roomWidth = jsonObject.getString("RoomWidth");
        this.roomHeight = jsonObject.getString("RoomHeight");
        // "RoomLayouts" must exist or getJSONArray throws; an empty array leaves roomLayouts
        // empty, and layouts keep the array's order.
        JSONArray roomLayoutsArr = jsonObject.getJSONArray("RoomLayouts");
        if (roomLayoutsArr != null && roomLayoutsArr.length() > 0) {
            for (int i = 0; i < roomLayoutsArr.length(); i++) {
                JSONObject jsonObj = roomLayoutsArr.getJSONObject(i);
                RoomLayout roomLayout = new RoomLayout(jsonObj);
                this.roomLayouts.add(roomLayout);
            }
        }
    }

    public ArrayList<RoomLayout> getRoomLayouts() {
        return roomLayouts;
    }

    public void setRoomLayouts(ArrayList<RoomLayout> roomLayouts) {
        this.roomLayouts = roomLayouts;
    }

    public String getRoomHeight() {
        return roomHeight;
    }

    public void setRoomHeight(String roomHeight) {
        this.roomHeight = roomHeight;
    }

    public String getRoomWidth() {
        return roomWidth;
    }

    public void setRoomWidth(String roomWidth) {
        this.roomWidth = roomWidth;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public String getRoomLength() {
        return roomLength;
    }

    public void setRoomLength(String roomLength) {
        this.roomLength = roomLength;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomTitle);
        dest.writeString(this.roomLength);
        dest.writeString(this.roomWidth);
        dest.writeString(this.roomHeight);
        // writeList writes each element through Parcel's generic value encoding, so the reader
        // must supply a class loader that can resolve RoomLayout.
        dest.writeList(this.roomLayouts);
    }

    private FloorPlan(Parcel in) {
        this.roomTitle = in.readString();
        this.roomLength = in.readString();
        this.roomWidth = in.readString();
        this.roomHeight = in.readString();
        this.roomLayouts = in.readArrayList(RoomLayout.class.getClassLoader());
    }

    public static final Creator<FloorPlan> CREATOR = new Creator<FloorPlan>() {
        @Override
        public FloorPlan createFromParcel(Parcel source) {
            return new FloorPlan(source);
        }

        @Override
        public FloorPlan[] newArray(int size) {
            return new FloorPlan[size];
        }
    };
}
