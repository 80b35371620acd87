/*
 * Holds a room-type availability reply made of a status code, a hotel id and a list of RoomType
 * entries. It is built from a JSON object and passed on as a Parcel. It has no other public
 * constructor, so every instance comes either from JSON or from a parcel.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtelAvailableRoomTypesResponse implements Parcelable{
    private int status;
    private int hotelProtelId;
    private ArrayList<RoomType> listRoomTypes = new ArrayList<>();

    private ProtelAvailableRoomTypesResponse(Parcel in) {
        status = in.readInt();
        hotelProtelId = in.readInt();
        listRoomTypes = in.readArrayList(RoomType.class.getClassLoader());
    }

    public static final Creator<ProtelAvailableRoomTypesResponse> CREATOR = new Creator<ProtelAvailableRoomTypesResponse>() {
        @Override
        public ProtelAvailableRoomTypesResponse createFromParcel(Parcel in) {
            return new ProtelAvailableRoomTypesResponse(in);
        }

        @Override
        public ProtelAvailableRoomTypesResponse[] newArray(int size) {
            return new ProtelAvailableRoomTypesResponse[size];
        }
    };

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHotelProtelId() {
        return hotelProtelId;
    }

    public void setHotelProtelId(int hotelProtelId) {
        this.hotelProtelId = hotelProtelId;
    }

    public ArrayList<RoomType> getListRoomTypes() {
        return listRoomTypes;
    }

    public void setListRoomTypes(ArrayList<RoomType> listRoomTypes) {
        this.listRoomTypes = listRoomTypes;
    }

    public ProtelAvailableRoomTypesResponse(JSONObject jo) throws JSONException
    {
        // Both numbers sit inside nested objects under the same key, so the reply must look like
        // {"status":{"status":1},"hotelProtelId":{"hotelProtelId":5}}. A plain number under either
        // key makes getJSONObject throw.
        status = jo.getJSONObject("status").getInt("status");
        hotelProtelId = jo.getJSONObject("hotelProtelId").getInt("hotelProtelId");

        // Each roomTypes element becomes a RoomType in array order. A missing roomTypes key
        // throws, while an empty array leaves the list empty.
        JSONArray arrRoomTypes = jo.getJSONArray("roomTypes");
        if(arrRoomTypes != null && arrRoomTypes.length() > 0 ) {
            for(int i = 0; i < arrRoomTypes.length(); i++) {
                JSONObject joRoomType = arrRoomTypes.getJSONObject(i);
                RoomType roomType = new RoomType(joRoomType);
                listRoomTypes.add(roomType);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes status, then hotel id, then the list, the same order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(hotelProtelId);
        dest.writeList(listRoomTypes);
    }
}
