/*
 * Models a room or suite for display: text fields, a node id, a filter code and a gallery of
 * images. The JSON constructor turns every ImageGallery entry into an ImageGallery object with a
 * 430 by 646 crop query, then keeps the first image's source as roomImage. The Parcel constructor
 * and writeToParcel move the same seven fields in one fixed order.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomSuites implements Parcelable {

	private String description, hotelFeatures, name, codeFilter ;
	private int roomId;
	/**
	 * Starts empty, so the JSON constructor can append to it and an object built from JSON never
	 * holds a null gallery.
	 */
	private ArrayList<ImageGallery> imageGallery =new ArrayList<>();
	private String roomImage;

	private RoomSuites(Parcel in) {
		description =in.readString();
		hotelFeatures =in.readString();
		name =in.readString();
		roomId =in.readInt();
		codeFilter = in.readString();
		// readArrayList needs the ImageGallery class loader to rebuild the entries that writeList
		// stored at this same position.
		imageGallery =in.readArrayList(ImageGallery.class.getClassLoader());
		roomImage=in.readString();
	}

	public RoomSuites(JSONObject json) throws JSONException {
		this.description = json.getString("Description");
		this.hotelFeatures = json.getString("RoomSpecificFeatures");
		this.roomId = json.getInt("NodeId");
		this.name =json.getString("RoomName");
		this.codeFilter = json.getString("SynxisRoomTypeId");
		// getJSONArray throws JSONException when the ImageGallery key is missing, so the room
		// cannot be built without that array. An empty array simply leaves the list empty.
		JSONArray gallery = json.getJSONArray("ImageGallery");
		if(gallery!=null && gallery.length() > 0){
			for (int j = 0; j < gallery.length(); j++) {
			JSONObject imgObj=  gallery.getJSONObject(j);
			 ImageGallery imgGallery =new ImageGallery(imgObj, "?width=430&height=646&mode=crop&quality=100");
			 imageGallery.add(imgGallery);
			}
		}

		// With an empty gallery, roomImage stays null. Otherwise it is the first entry's source;
		// for example, with three images it is the first image's src.
		if(imageGallery.size() > 0) {
			roomImage = imageGallery.get(0).getImageSrc();
		}
	}

	public String getHotelFeatures() {
		return hotelFeatures;
	}

	public void setHotelFeatures(String hotelFeatures) {
		this.hotelFeatures = hotelFeatures;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<ImageGallery> getImageGallery() {
		return imageGallery;
	}

	public void setImageGallery(ArrayList<ImageGallery> imageGallery) {
		this.imageGallery = imageGallery;
	}

	public String getCodeFilter() {
		return codeFilter;
	}

	public void setCodeFilter(String codeFilter) {
		this.codeFilter = codeFilter;
	}

	public String getRoomImage() {
		return roomImage;
	}

	public void setRoomImage(String roomImage) {
		this.roomImage = roomImage;
	}

	public static final Parcelable.Creator<RoomSuites> CREATOR = new Parcelable.Creator<RoomSuites>() {
		public RoomSuites createFromParcel(Parcel in) {
			return new RoomSuites(in);
		}

		public RoomSuites[] newArray(int size) {
			return new RoomSuites[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(description);
		dest.writeString(hotelFeatures);
		dest.writeString(name);
		dest.writeInt(roomId);
		dest.writeString(codeFilter);
		dest.writeList(imageGallery);
		dest.writeString(roomImage);

	}

}
