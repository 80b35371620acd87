/*
 * Holds one hotel room in a booking so it can be passed between Android components. The
 * constructor sets the guest counts, and setters fill in the rest: the chosen rate and room type,
 * the room types on offer, stay dates, add-ons, numeric ids, the guest's personal details and the
 * card details. The private Parcel constructor and writeToParcel move the data through a Parcel in
 * one fixed order, and CREATOR links them for the framework. getBookRoomProfile copies the item id
 * and the guest details into a new BookRoomProfile.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.hotel.roccoforte.utils.Utils;

import java.util.ArrayList;

public class BookingRoom implements Parcelable {

    @Expose
    private int adults;
    @Expose
    private int children;

    /**
     * Rate the guest picked. It is parceled with writeParcelable and readParcelable, so it may be
     * null and comes back as null.
     */
    @Expose
    private AvailableRate selectedAvailableRate;

    /**
     * Room type the guest picked. Like the rate, it travels as a nested Parcelable and may be
     * null.
     */
    private RoomType selectedRoomType;

    /**
     * Room types offered for this room. They go through writeList and readArrayList, so the
     * RoomType class loader is needed to rebuild each element.
     */
    private ArrayList<RoomType> roomTypes;

    private String basket_id;

    /**
     * Stay dates are held as strings, and nothing here checks or converts their format.
     */
    private String roomFromDate, roomToDate;

    private int hotelProtelId;

    private int item_id;

    /**
     * Starts as an empty list, so a new object never has null add-ons. setAddOnsArray or the
     * Parcel constructor can replace it, and a list written as null reads back as null.
     */
    @Expose
    private ArrayList<AddOn> addOnsArray = new ArrayList<>();

    private String id_guest;

    private String user_first_name, userlast_name, user_birthdate, user_cloud_ref,
            user_salutation, user_country, user_fax, user_email, user_mobile,
            user_company, user_street, user_zip, user_city;

    /**
     * Card details, with the expiry month and year as strings. They are parceled with everything
     * else but are not copied by getBookRoomProfile.
     */
    private String card_number, card_owner, card_type, expiryMonth, expiryYear;

    /**
     * Only the guest counts are set here. Every other field keeps its default (null, 0, or the
     * empty add-on list) until its setter is called.
     */
    public BookingRoom(int adults, int children) {
        this.adults = adults;
        this.children = children;
    }

    /**
     * Rebuilds the object by reading values in exactly the order writeToParcel writes them: two
     * ints, the rate, the room type, the room-type list, two dates, the add-on list, two ints,
     * then nineteen strings. Parcel data carries no field names, so a reordered, added or removed
     * read that is not matched on the write side shifts every later value into the wrong field.
     */
    private BookingRoom(Parcel in) {
        this.adults = in.readInt();
        this.children = in.readInt();
        // The class loader lets readParcelable find AvailableRate's CREATOR and rebuild the nested
        // rate.
        this.selectedAvailableRate = in.readParcelable(AvailableRate.class.getClassLoader());
        this.selectedRoomType = in.readParcelable(RoomType.class.getClassLoader());
        // readArrayList creates a new ArrayList and uses the given loader to rebuild each element
        // that writeList stored with its type.
        this.roomTypes = in.readArrayList(RoomType.class.getClassLoader());
        this.roomFromDate = in.readString();
        this.roomToDate = in.readString();
        // Overwrites the empty list from the field initializer with whatever was written, which
        // may be null.
        this.addOnsArray = in.readArrayList(AddOn.class.getClassLoader());
        this.hotelProtelId = in.readInt();
        this.item_id = in.readInt();
        this.id_guest = in.readString();
        this.user_first_name = in.readString();
        this.userlast_name = in.readString();
        this.user_birthdate = in.readString();
        this.user_cloud_ref = in.readString();
        this.user_salutation = in.readString();
        this.user_country = in.readString();
        this.user_fax = in.readString();
        this.user_email = in.readString();
        this.user_mobile = in.readString();
        this.user_company = in.readString();
        this.user_street = in.readString();
        this.user_zip = in.readString();
        this.user_city = in.readString();
        this.card_number = in.readString();
        this.card_owner = in.readString();
        this.card_type = in.readString();
        this.expiryMonth = in.readString();
        this.expiryYear = in.readString();
    }

    public int getAdults() {
        return adults;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }

    public int getChildren() {
        return children;
    }

    public void setChildren(int children) {
        this.children = children;
    }

    public AvailableRate getSelectedAvailableRate() {
        return selectedAvailableRate;
    }

    public void setSelectedAvailableRate(AvailableRate selectedAvailableRate) {
        this.selectedAvailableRate = selectedAvailableRate;
    }

    public RoomType getSelectedRoomType() {
        return selectedRoomType;
    }

    public void setSelectedRoomType(RoomType selectedRoomType) {
        this.selectedRoomType = selectedRoomType;
    }

    public String getRoomFromDate() {
        return roomFromDate;
    }

    public void setRoomFromDate(String roomFromDate) {
        this.roomFromDate = roomFromDate;
    }

    public String getRoomToDate() {
        return roomToDate;
    }

    public void setRoomToDate(String roomToDate) {
        this.roomToDate = roomToDate;
    }

    public ArrayList<RoomType> getRoomTypes() {
        return roomTypes;
    }

    public void setRoomTypes(ArrayList<RoomType> roomTypes) {
        this.roomTypes = roomTypes;
    }

    public ArrayList<AddOn> getAddOnsArray() {
        return addOnsArray;
    }

    public void setAddOnsArray(ArrayList<AddOn> addOnsArray) {
        this.addOnsArray = addOnsArray;
    }

    public String getBasket_id() {
        return basket_id;
    }

    public void setBasket_id(String basket_id) {
        this.basket_id = basket_id;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public int getHotelProtelId() {
        return hotelProtelId;
    }

    public void setHotelProtelId(int hotelProtelId) {
        this.hotelProtelId = hotelProtelId;
    }

    public String getUser_first_name() {
        return user_first_name;
    }

    public void setUser_first_name(String user_first_name) {
        this.user_first_name = user_first_name;
    }

    public String getUserlast_name() {
        return userlast_name;
    }

    public void setUserlast_name(String userlast_name) {
        this.userlast_name = userlast_name;
    }

    public String getUser_birthdate() {
        return user_birthdate;
    }

    public void setUser_birthdate(String user_birthdate) {
        this.user_birthdate = user_birthdate;
    }

    public String getUser_cloud_ref() {
        return user_cloud_ref;
    }

    public void setUser_cloud_ref(String user_cloud_ref) {
        this.user_cloud_ref = user_cloud_ref;
    }

    public String getUser_salutation() {
        return user_salutation;
    }

    public void setUser_salutation(String user_salutation) {
        this.user_salutation = user_salutation;
    }

    public String getUser_country() {
        return user_country;
    }

    public void setUser_country(String user_country) {
        this.user_country = user_country;
    }

    public String getUser_fax() {
        return user_fax;
    }

    public void setUser_fax(String user_fax) {
        this.user_fax = user_fax;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getUser_company() {
        return user_company;
    }

    public void setUser_company(String user_company) {
        this.user_company = user_company;
    }

    public String getUser_street() {
        return user_street;
    }

    public void setUser_street(String user_street) {
        this.user_street = user_street;
    }

    public String getUser_zip() {
        return user_zip;
    }

    public void setUser_zip(String user_zip) {
        this.user_zip = user_zip;
    }

    public String getUser_city() {
        return user_city;
    }

    public void setUser_city(String user_city) {
        this.user_city = user_city;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getCard_owner() {
        return card_owner;
    }

    public void setCard_owner(String card_owner) {
        this.card_owner = card_owner;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public String getId_guest() {
        return id_guest;
    }

    public void setId_guest(String id_guest) {
        this.id_guest = id_guest;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. flags is passed on to the
     * nested rate and room type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(adults);
        dest.writeInt(children);
        dest.writeParcelable(selectedAvailableRate, flags);
        dest.writeParcelable(selectedRoomType, flags);
        // writeList stores each element together with its type. This is why the reading side
        // supplies a class loader.
        dest.writeList(roomTypes);
        dest.writeString(roomFromDate);
        dest.writeString(roomToDate);
        dest.writeList(addOnsArray);
        dest.writeInt(hotelProtelId);
        dest.writeInt(item_id);
        dest.writeString(id_guest);
        dest.writeString(user_first_name);
        dest.writeString(userlast_name);
        dest.writeString(user_birthdate);
        dest.writeString(user_cloud_ref);
        dest.writeString(user_salutation);
        dest.writeString(user_country);
        dest.writeString(user_fax);
        dest.writeString(user_email);
        dest.writeString(user_mobile);
        dest.writeString(user_company);
        dest.writeString(user_street);
        dest.writeString(user_zip);
        dest.writeString(user_city);
        dest.writeString(card_number);
        dest.writeString(card_owner);
        dest.writeString(card_type);
        dest.writeString(expiryMonth);
        dest.writeString(expiryYear);
    }

    /**
     * Returns 0 because the flattened data holds no file descriptors, only ints, strings and
     * nested Parcelables.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Framework hook. createFromParcel hands the Parcel to the private constructor, and newArray
     * supplies correctly typed arrays when the framework rebuilds arrays of this class.
     */
    public static final Parcelable.Creator<BookingRoom> CREATOR = new Parcelable.Creator<BookingRoom>() {
        @Override
        public BookingRoom createFromParcel(Parcel in) {
            return new BookingRoom(in);
        }

        @Override
        public BookingRoom[] newArray(int size) {
            return new BookingRoom[size];
        }
    };

    /**
     * Builds a new BookRoomProfile on every call, so later changes to the profile do not touch
     * this object. Cloud ref, company, email, fax, mobile (as phone), street and zip go through
     * Utils.makeBlankIfEmpty. Birthday, city, country, both names, salutation and guest id are
     * passed as stored, nulls included. Dates, guest counts, rate, add-ons and card details are
     * left out of the profile.
     */
    public BookRoomProfile getBookRoomProfile() {
        BookRoomProfile bookRoomProfile = new BookRoomProfile();
        bookRoomProfile.setItemId(item_id);
        bookRoomProfile.setBirthday(user_birthdate);
        bookRoomProfile.setCloudref(Utils.makeBlankIfEmpty(user_cloud_ref));
        bookRoomProfile.setCity(user_city);
        bookRoomProfile.setCountry(user_country);
        bookRoomProfile.setCompany(Utils.makeBlankIfEmpty(user_company));
        bookRoomProfile.setEmail(Utils.makeBlankIfEmpty(user_email));
        bookRoomProfile.setFax(Utils.makeBlankIfEmpty(user_fax));
        bookRoomProfile.setFirstname(user_first_name);
        bookRoomProfile.setLastname(userlast_name);
        bookRoomProfile.setPhone(Utils.makeBlankIfEmpty(user_mobile));
        bookRoomProfile.setSalutation(user_salutation);
        bookRoomProfile.setStreet(Utils.makeBlankIfEmpty(user_street));
        bookRoomProfile.setZip(Utils.makeBlankIfEmpty(user_zip));
        bookRoomProfile.setId_guest(id_guest);
        return bookRoomProfile;
    }
}
