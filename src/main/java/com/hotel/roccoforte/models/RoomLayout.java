/*
 * Describes one room layout: a layout name, a capacity text and an optional floor plan image. The
 * JSON constructor builds the floor plan as an ImageGallery with a fixed 260 by 260 crop query.
 * The Parcel path writes the two strings and then the nested floor plan, in the order the private
 * constructor reads them.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomLayout implements Parcelable {

	private String roomLayout, roomCapacity;
	private ImageGallery floorPlan;

	public RoomLayout(JSONObject json) throws JSONException {
		this.roomLayout =json.getString("RoomLayout");
		this.roomCapacity =json.getString("RoomCapacity");
		JSONObject jsonFloorPlan =null;
		// isNull is true both for a missing key and for an explicit JSON null. In either case
		// floorPlan stays null instead of getJSONObject throwing, and a null floorPlan round-trips
		// through writeParcelable and readParcelable as null.
		if(!json.isNull("FloorPlan"))
			jsonFloorPlan =json.getJSONObject("FloorPlan");
		if(jsonFloorPlan !=null)
			floorPlan =new ImageGallery(jsonFloorPlan, "?width=260&height=260&mode=crop&quality=100");
	}

	public String getRoomCapacity() {
		return roomCapacity;
	}

	public void setRoomCapacity(String roomCapacity) {
		this.roomCapacity = roomCapacity;
	}

	public String getRoomLayout() {
		return roomLayout;
	}

	public void setRoomLayout(String roomLayout) {
		this.roomLayout = roomLayout;
	}

	public ImageGallery getFloorPlan() {
		return floorPlan;
	}

	public void setFloorPlan(ImageGallery floorPlan) {
		this.floorPlan = floorPlan;
	}

	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(roomLayout);
		dest.writeString(roomCapacity);
		dest.writeParcelable(floorPlan, flags);
	}

	public static final Parcelable.Creator<RoomLayout> CREATOR = new Parcelable.Creator<RoomLayout>() {
		public RoomLayout createFromParcel(Parcel in) {
			return new RoomLayout(in);
		}

		public RoomLayout[] newArray(int size) {
			return new RoomLayout[size];
		}
	};

	private RoomLayout(Parcel in) {
		roomLayout =in.readString();
		roomCapacity =in.readString();
		floorPlan =in.readParcelable(ImageGallery.class.getClassLoader());
	}

}
