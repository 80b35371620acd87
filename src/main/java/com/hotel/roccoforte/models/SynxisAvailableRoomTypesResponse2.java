/*
 * Turns a room availability response into a list of room types, each carrying its priced rates.
 * The JSON constructor walks the roomModels array, groups entries by the name in roomDescription,
 * creates a RoomTypeSynxis the first time a name appears and adds an AvailableRateSynxis from
 * every entry whose price is above zero. That type's rates are re-sorted by ascending price after
 * each entry. The result can travel between Android components as a Parcelable.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SynxisAvailableRoomTypesResponse2 implements Parcelable {
    /**
     * The JSON constructor does not set this; it stays 0 unless setStatus is called or it is
     * restored from a Parcel.
     */
    private int status;
    private int hotelProtelId;
    private ArrayList<RoomTypeSynxis> listRoomTypes;

    public SynxisAvailableRoomTypesResponse2(JSONObject jsonObject) throws JSONException {
        listRoomTypes = new ArrayList<>();
        // hotelCode arrives as a string and must hold an integer; a value such as "12A" throws
        // NumberFormatException.
        this.hotelProtelId = (Integer.parseInt(jsonObject.getString("hotelCode")));

        // A missing or null roomModels leaves listRoomTypes empty instead of failing.
        if (!jsonObject.isNull("roomModels")) {

            JSONArray rate = jsonObject.getJSONArray("roomModels");
            for (int i = 0; i < rate.length(); i++) {
                String nameRoom = rate.getJSONObject(i).getJSONObject("roomDescription").getString("name");
                if (listRoomTypes.size() > 0) {
                    // Linear search by exact, case-sensitive name: a match receives the rate, and
                    // only after the last type fails to match is a new type created, so each name
                    // appears once and list order follows first appearance.
                    for (int j = 0; j < listRoomTypes.size(); j++) {
                        RoomTypeSynxis roomType = listRoomTypes.get(j);
                        if (roomType.getRoom_type_name().equals(nameRoom)) {
                            AvailableRateSynxis ro = new AvailableRateSynxis(rate.getJSONObject(i));
                            // The price string is parsed as a double and truncated to int, so
                            // "0.75" becomes 0 and is dropped while "120.5" becomes 120 and is
                            // kept.
                            if (Double.valueOf(Double.parseDouble(ro.getRatePrice())).intValue() > 0) {
                                roomType.getRoom_type_list_rates().add(ro);
                            }
                            roomType.sortRatesByPriceASC();
                            break;
                        } else if (j == listRoomTypes.size() - 1) {

                            // else, the room type is new, we make a new one and we add a rate
                            RoomTypeSynxis roomTypeNew = new RoomTypeSynxis(rate.getJSONObject(i));
                            AvailableRateSynxis ro = new AvailableRateSynxis(rate.getJSONObject(i));
                            if (Double.valueOf(Double.parseDouble(ro.getRatePrice())).intValue() > 0) {
                                roomTypeNew.getRoom_type_list_rates().add(ro);
                            }
                            // The new type is added even when its only rate was dropped, so a room
                            // type can end up with an empty rate list.
                            listRoomTypes.add(roomTypeNew);
                            roomTypeNew.sortRatesByPriceASC();
                            break;
                        }
                    }
                } else {
                    // We make a new roomtype
                    RoomTypeSynxis roomType = new RoomTypeSynxis(rate.getJSONObject(i));
                    AvailableRateSynxis ro = new AvailableRateSynxis(rate.getJSONObject(i));
                    if (Double.valueOf(Double.parseDouble(ro.getRatePrice())).intValue() > 0) {
                        roomType.getRoom_type_list_rates().add(ro);
                    }
                    listRoomTypes.add(roomType);
                    roomType.sortRatesByPriceASC();

                }
            }
        }


    }


    /**
     * Reads status, hotel ID and room types in the order writeToParcel writes them.
     */
    protected SynxisAvailableRoomTypesResponse2(Parcel in) {
        this.status = in.readInt();
        this.hotelProtelId = in.readInt();
        this.listRoomTypes = in.createTypedArrayList(RoomTypeSynxis.CREATOR);
    }

    public static final Creator<SynxisAvailableRoomTypesResponse2> CREATOR = new Creator<SynxisAvailableRoomTypesResponse2>() {
        @Override
        public SynxisAvailableRoomTypesResponse2 createFromParcel(Parcel in) {
            return new SynxisAvailableRoomTypesResponse2(in);
        }

        @Override
        public SynxisAvailableRoomTypesResponse2[] newArray(int size) {
            return new SynxisAvailableRoomTypesResponse2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeInt(this.hotelProtelId);
        dest.writeTypedList(this.listRoomTypes);
    }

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

    public ArrayList<RoomTypeSynxis> getListRoomTypes() {
        return listRoomTypes;
    }

    public void setListRoomTypes(ArrayList<RoomTypeSynxis> listRoomTypes) {
        this.listRoomTypes = listRoomTypes;
    }
}
