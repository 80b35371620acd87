/*
 * Parses a hotel's restaurant or bar from JSON, including its listing image, menu image, menus,
 * team members and bookable sessions, and carries the table-booking choices alongside. Screens
 * read the session labels through getSessionsAsArray and store the picked index and party size
 * through the setters. The whole object, nested lists and selections included, is written to a
 * Parcel and read back in one fixed field order.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A restaurant or bar of a hotel. hotelId is the id of its Hotel; isBar is 0 for a restaurant,
 * and only restaurants with a prefix can be booked. selectedNumberOfPersons and
 * selectedTimeIndex (an index into sessions) are the table booking choices, not JSON.
 */
public class RestaurantBar implements Parcelable {

    private int hotelId;
    private String name;
    private String description;
    private String prefix;
    private int isBar;
    private String city;
    private String country;
    private String telephone;
    private String email;
    private String logo;
    private int hotelDistance;
    private ImageGallery imageGallery;
    private ImageGallery menuImage;
    private ArrayList<Menu> menus = new ArrayList<Menu>();
    private ArrayList<Staff> staffInfo = new ArrayList<Staff>();
    private ArrayList<Session> sessions = new ArrayList<Session>();
    /**
     * Starts at 0 after JSON parsing and changes only through its setter. It is never read from
     * the server.
     */
    private int selectedNumberOfPersons;
    /**
     * Indexes both sessions and the array from getSessionsAsArray, which share one order. The
     * default 0 points at the first session when any exist.
     */
    private int selectedTimeIndex;

    /**
     * "HotelId", "Name" and "IsBar" are required. Only the first "ImageGallery" entry is kept, as
     * the listing image; the arrays may be missing or empty.
     */
    public RestaurantBar(JSONObject jsonObject) throws JSONException {
        this.hotelId = jsonObject.getInt("HotelId");
        this.name = jsonObject.getString("Name");
        // optString yields an empty string rather than null when an optional key is absent, and
        // optInt below yields 0, so these fields are not null after JSON parsing.
        this.description = jsonObject.optString("Description");
        this.prefix = jsonObject.optString("Prefix");
        this.isBar = jsonObject.getInt("IsBar");
        this.city = jsonObject.optString("City");
        this.country = jsonObject.optString("Country");
        this.telephone = jsonObject.optString("Telephone");
        this.email = jsonObject.optString("Email");
        this.logo = jsonObject.optString("Logo");
        this.hotelDistance = jsonObject.optInt("HotelDistance");

        // A missing array, or one with no entries, leaves imageGallery null, so callers of
        // getImageGallery must handle null.
        JSONArray gallery = jsonObject.optJSONArray("ImageGallery");
        if (gallery != null && gallery.length() > 0) {
            this.imageGallery = new ImageGallery(gallery.getJSONObject(0), "?width=640&height=340&mode=crop&quality=100");
        }

        // Uses the same crop query as the listing image. A missing or non-object "MenuImage"
        // leaves menuImage null.
        JSONObject menuImg = jsonObject.optJSONObject("MenuImage");
        if (menuImg != null) {
            this.menuImage = new ImageGallery(menuImg, "?width=640&height=340&mode=crop&quality=100");
        }

        // Each list keeps server order. A missing array leaves its list empty, but a malformed
        // element throws JSONException and aborts the whole RestaurantBar.
        JSONArray menuArray = jsonObject.optJSONArray("Menus");
        if (menuArray != null) {
            for (int i = 0; i < menuArray.length(); i++) {
                menus.add(new Menu(menuArray.getJSONObject(i)));
            }
        }

        JSONArray staffArray = jsonObject.optJSONArray("StaffInfo");
        if (staffArray != null) {
            for (int i = 0; i < staffArray.length(); i++) {
                staffInfo.add(new Staff(staffArray.getJSONObject(i)));
            }
        }

        JSONArray sessionArray = jsonObject.optJSONArray("Sessions");
        if (sessionArray != null) {
            for (int i = 0; i < sessionArray.length(); i++) {
                sessions.add(new Session(sessionArray.getJSONObject(i)));
            }
        }
    }

    public int getHotelId() {
        return hotelId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrefix() {
        return prefix;
    }

    public int getIsBar() {
        return isBar;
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

    public String getLogo() {
        return logo;
    }

    public int getHotelDistance() {
        return hotelDistance;
    }

    public ImageGallery getImageGallery() {
        return imageGallery;
    }

    public ImageGallery getMenuImage() {
        return menuImage;
    }

    public ArrayList<Menu> getMenus() {
        return menus;
    }

    public ArrayList<Staff> getStaffInfo() {
        return staffInfo;
    }

    public ArrayList<Session> getSessions() {
        return sessions;
    }

    /**
     * Session labels in session order, for the time picker.
     */
    public String[] getSessionsAsArray() {
        // Produces one label per session at the same index, so position i picked in the time
        // picker maps back to sessions.get(i) and can be saved as selectedTimeIndex. For example,
        // two sessions give a two-label array with indices 0 and 1. An empty session list gives an
        // empty array.
        String[] labels = new String[sessions.size()];
        for (int i = 0; i < sessions.size(); i++) {
            labels[i] = sessions.get(i).getName();
        }
        return labels;
    }

    public int getSelectedNumberOfPersons() {
        return selectedNumberOfPersons;
    }

    public void setSelectedNumberOfPersons(int selectedNumberOfPersons) {
        this.selectedNumberOfPersons = selectedNumberOfPersons;
    }

    public int getSelectedTimeIndex() {
        return selectedTimeIndex;
    }

    public void setSelectedTimeIndex(int selectedTimeIndex) {
        this.selectedTimeIndex = selectedTimeIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reading constructor exactly: eleven scalar fields, then
        // the two images, the three lists and the two selections.
        dest.writeInt(hotelId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(prefix);
        dest.writeInt(isBar);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(telephone);
        dest.writeString(email);
        dest.writeString(logo);
        dest.writeInt(hotelDistance);
        // writeParcelable also accepts a null image, which readParcelable turns back into null.
        dest.writeParcelable(imageGallery, flags);
        dest.writeParcelable(menuImage, flags);
        dest.writeList(menus);
        dest.writeList(staffInfo);
        dest.writeList(sessions);
        // The booking choices are parcelled too, so a selection made before the object is passed
        // on survives the trip.
        dest.writeInt(selectedNumberOfPersons);
        dest.writeInt(selectedTimeIndex);
    }

    private RestaurantBar(Parcel in) {
        hotelId = in.readInt();
        name = in.readString();
        description = in.readString();
        prefix = in.readString();
        isBar = in.readInt();
        city = in.readString();
        country = in.readString();
        telephone = in.readString();
        email = in.readString();
        logo = in.readString();
        hotelDistance = in.readInt();
        imageGallery = in.readParcelable(ImageGallery.class.getClassLoader());
        menuImage = in.readParcelable(ImageGallery.class.getClassLoader());
        // Each list is read with its element class's loader so the Menu, Staff and Session entries
        // can be rebuilt.
        menus = in.readArrayList(Menu.class.getClassLoader());
        staffInfo = in.readArrayList(Staff.class.getClassLoader());
        sessions = in.readArrayList(Session.class.getClassLoader());
        selectedNumberOfPersons = in.readInt();
        selectedTimeIndex = in.readInt();
    }

    public static final Creator<RestaurantBar> CREATOR = new Creator<RestaurantBar>() {
        @Override
        public RestaurantBar createFromParcel(Parcel in) {
            return new RestaurantBar(in);
        }

        @Override
        public RestaurantBar[] newArray(int size) {
            return new RestaurantBar[size];
        }
    };
}
