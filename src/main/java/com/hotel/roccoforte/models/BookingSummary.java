/*
 * Collects what a guest chooses while booking (rooms, a restaurant table or a spa treatment) and
 * turns it into JSON summaries, with one builder per kind of booking. Callers fill the fields
 * through the setters, then call getBookRoomSummaryJson, getBookTableSummaryJson or
 * getBookSpaSummaryJson. Each builder reads only the fields its booking kind uses and leaves out
 * optional parts that are unset. The object is Parcelable so the whole selection can move between
 * screens. The parcel constructor and writeToParcel share one fixed field order, and total is not
 * part of it.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.hotel.roccoforte.utils.JsonUtils;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingSummary implements Parcelable {


    /**
     * Starts empty rather than null so rooms can be added at once; the room builder reads it by
     * index up to countRooms.
     */
    private ArrayList<BookingRoom> bookingRooms = new ArrayList<>();
    private String reservationDateAsString;
    /**
     * May be 0 on entry; getBookRoomSummaryJson then rewrites it to 1.
     */
    private int nights;
    private int countRooms;
    /**
     * Not written to the parcel, so a copy rebuilt from a Parcel starts at 0.
     * getBookRoomSummaryJson overwrites it for every room, leaving the last room's value.
     */
    private float total;
    private Hotel hotel;
    private RestaurantBar selectedRestaurant;
    private BookFormProfile bookFormProfile;
    private TableAvailibity selectedTableAvailibity;
    private SpaTreatmentAvailability selectedSpaAvailability;
    private TemplateInfo selectedSpaTreatment;

    public BookingSummary() {

    }

    /**
     * Reads in the order writeToParcel writes: the date, then the six nested objects, nights,
     * countRooms and the room list. Any nested object written as null comes back null.
     */
    private BookingSummary(Parcel in) {
        reservationDateAsString = in.readString();
        hotel = in.readParcelable(Hotel.class.getClassLoader());
        selectedRestaurant = in.readParcelable(RestaurantBar.class.getClassLoader());
        bookFormProfile = in.readParcelable(BookFormProfile.class.getClassLoader());
        selectedTableAvailibity = in.readParcelable(TableAvailibity.class.getClassLoader());
        selectedSpaAvailability = in.readParcelable(SpaTreatmentAvailability.class.getClassLoader());
        selectedSpaTreatment = in.readParcelable(TemplateInfo.class.getClassLoader());
        nights = in.readInt();
        countRooms = in.readInt();
        bookingRooms = in.readArrayList(BookingRoom.class.getClassLoader());
    }

    /**
     * Builds one JSON object for each of the first countRooms entries of bookingRooms, so the list
     * must hold at least that many or get throws IndexOutOfBoundsException. hotel, and each room's
     * selected room type and rate, are used without null checks.
     */
    public JSONArray getBookRoomSummaryJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < countRooms; i++) {
            BookingRoom bookingRoom = bookingRooms.get(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("hotelName", hotel.getHotelName());
            // String concatenation turns a missing first or last name into the text null.
            jsonObject.put("guest_name", bookingRoom.getUser_first_name() + " " + bookingRoom.getUserlast_name());
            jsonObject.put("roomType", bookingRoom.getSelectedRoomType().getRoom_type_name());
            jsonObject.put("rateType", bookingRoom.getSelectedAvailableRate().getRateName());
            jsonObject.put("numAdults", bookingRoom.getAdults());
            jsonObject.put("numChild1", bookingRoom.getChildren());
            jsonObject.put("from",bookingRoom.getRoomFromDate());
            jsonObject.put("to",bookingRoom.getRoomToDate());
            // Spreads the rate across all nights and rooms. A rate numeric of 30000 with 3 nights
            // and 2 rooms gives 30000 / 100 = 300, then 300 / 6 = 50.
            if (nights != 0) {
                total = (bookingRoom.getSelectedAvailableRate().getRateNumeric() / 100) / (nights * countRooms);
            } else {
                // A stay without nights is counted as one night
                nights = 1;
                // Because this changes the field itself, later rooms in the loop, later calls and
                // the parcel all see 1 instead of 0.
                total = (bookingRoom.getSelectedAvailableRate().getRateNumeric() / 100) / (nights * countRooms);
            }

            jsonObject.put("total", total);
            jsonObject.put("nights", nights);
            // count is always 1 because each array entry is built from one room, while
            // selectedRoomsNumber carries the room count of the whole booking.
            jsonObject.put("count", 1);
            jsonObject.put("promo", "");
            jsonObject.put("selectedRoomsNumber", countRooms);
            JSONArray jsonArray = new JSONArray();
            // A room without add-ons still gets an addons key, holding an empty array.
            for (int g = 0; g < bookingRoom.getAddOnsArray().size(); g++) {
                AddOn addOn = bookingRoom.getAddOnsArray().get(g);
                JSONObject jsonObjectAddOn = new JSONObject();
                jsonObjectAddOn.put("name", addOn.getName());
                jsonObjectAddOn.put("quantity", addOn.getQuantity());
                jsonObjectAddOn.put("price", addOn.getPrice());
                jsonObjectAddOn.put("currency", addOn.getCurrency());
                jsonArray.put(jsonObjectAddOn);
            }
            jsonObject.put("addons", jsonArray);
            // amount carries the rate's currency and preformatted value, kept apart from the
            // numeric total above.
            JSONObject object = new JSONObject();
            object.put("currency", bookingRoom.getSelectedAvailableRate().getRateCurrency());
            object.put("value", bookingRoom.getSelectedAvailableRate().getRateFormatted());
            jsonObject.put("amount", object);
            array.put(jsonObject);

        }
        return array;
    }

    /**
     * Restaurant and guest keys are added only when those objects are set, and note only when the
     * message is not empty, so a reader must allow for missing keys. Date is put on every call.
     */
    public JSONObject getBookTableSummaryJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        if (selectedRestaurant != null) {
            jsonObject.put("restaurant_name", JsonUtils.escapeJavaScript(selectedRestaurant.getName()));
            jsonObject.put("covers", selectedRestaurant.getSelectedNumberOfPersons());
        }

        if (bookFormProfile != null) {
            jsonObject.put("guest_name", JsonUtils.escapeJavaScript(bookFormProfile.firstname + " " + bookFormProfile.lastname));
            if (!Utils.isEmptyString(bookFormProfile.message)) {
                jsonObject.put("note", JsonUtils.escapeJavaScript(bookFormProfile.message));
            }
        }
        jsonObject.put("date", JsonUtils.escapeJavaScript(reservationDateAsString));

        if (selectedTableAvailibity != null) {
            // When planTime matches the timestamp pattern, only its HH:mm part is sent; if parsing
            // returns null, the raw planTime is sent unchanged.
            String time = selectedTableAvailibity.planTime;
            Date date = MyDateUtils.dateFromStringWithFormat(time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            if (date != null) {
                try {
                    time = MyDateUtils.format(date, "HH:mm");
                } catch (Exception e) {
                }
            }
            jsonObject.put("time", JsonUtils.escapeJavaScript(time));
        }

        return jsonObject;
    }

    /**
     * Hotel name and spa policy, treatment name, guest and appointment are each added only when
     * their source is set. Time joins start and end with " - ", and price puts the currency before
     * the amount.
     */
    public JSONObject getBookSpaSummaryJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (hotel != null) {
            jsonObject.put("hotel", JsonUtils.escapeJavaScript(hotel.getHotelName()));
            jsonObject.put("policy", JsonUtils.escapeJavaScript(hotel.getSpaPolicy()));
        }
        if (selectedSpaTreatment != null) {
            jsonObject.put("name", JsonUtils.escapeJavaScript(selectedSpaTreatment.getName()));
        }
        if (bookFormProfile != null) {
            jsonObject.put("guest_name", JsonUtils.escapeJavaScript(bookFormProfile.firstname + " " + bookFormProfile.lastname));
            if (!Utils.isEmptyString(bookFormProfile.message)) {
                jsonObject.put("note", JsonUtils.escapeJavaScript(bookFormProfile.message));
            }
        }


        jsonObject.put("date", JsonUtils.escapeJavaScript(reservationDateAsString));
        if (selectedSpaAvailability != null) {
            jsonObject.put("time", JsonUtils.escapeJavaScript(selectedSpaAvailability.getAvailable_appointment_start_time() + " - " + selectedSpaAvailability.getAvailable_appointment_end_time()));
            jsonObject.put("price", JsonUtils.escapeJavaScript(selectedSpaAvailability.getAvailable_appointment_currency() + " " + selectedSpaAvailability.getAvailable_appointment_price()));
        }

        return jsonObject;
    }


    public ArrayList<BookingRoom> getBookingRooms() {
        return bookingRooms;
    }

    public void setBookingRooms(ArrayList<BookingRoom> bookingRooms) {
        this.bookingRooms = bookingRooms;
    }

    public int getNights() {
        return nights;
    }

    public void setNights(int nights) {
        this.nights = nights;
    }

    public Hotel getHotel() {
        return hotel;
    }

    public void setHotel(Hotel hotel) {
        this.hotel = hotel;
    }

    public RestaurantBar getSelectedRestaurant() {
        return selectedRestaurant;
    }

    public void setSelectedRestaurant(RestaurantBar selectedRestaurant) {
        this.selectedRestaurant = selectedRestaurant;
    }

    public String getReservationDateAsString() {
        return reservationDateAsString;
    }

    public void setReservationDateAsString(String reservationDateAsString) {
        this.reservationDateAsString = reservationDateAsString;
    }

    public BookFormProfile getBookFormProfile() {
        return bookFormProfile;
    }

    public void setBookFormProfile(BookFormProfile bookFormProfile) {
        this.bookFormProfile = bookFormProfile;
    }

    public TableAvailibity getSelectedTableAvailibity() {
        return selectedTableAvailibity;
    }


    public TemplateInfo getSelectedSpaTreatment() {
        return selectedSpaTreatment;
    }

    public void setSelectedSpaTreatment(TemplateInfo selectedSpaTreatment) {
        this.selectedSpaTreatment = selectedSpaTreatment;
    }

    public SpaTreatmentAvailability getSelectedSpaAvailability() {
        return selectedSpaAvailability;
    }

    public void setSelectedSpaAvailability(SpaTreatmentAvailability selectedSpaAvailability) {
        this.selectedSpaAvailability = selectedSpaAvailability;
    }


    public void setSelectedTableAvailibity(TableAvailibity selectedTableAvailibity) {
        this.selectedTableAvailibity = selectedTableAvailibity;
    }


    public int getCountRooms() {
        return countRooms;
    }

    public void setCountRooms(int countRooms) {
        this.countRooms = countRooms;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reservationDateAsString);
        dest.writeParcelable(hotel, flags);
        dest.writeParcelable(selectedRestaurant, flags);
        dest.writeParcelable(bookFormProfile, flags);
        dest.writeParcelable(selectedTableAvailibity, flags);
        dest.writeParcelable(selectedSpaAvailability, flags);
        dest.writeParcelable(selectedSpaTreatment, flags);
        dest.writeInt(nights);
        dest.writeInt(countRooms);
        dest.writeList(bookingRooms);

    }

    public static final Creator<BookingSummary> CREATOR = new Creator<BookingSummary>() {
        @Override
        public BookingSummary createFromParcel(Parcel in) {
            return new BookingSummary(in);
        }

        @Override
        public BookingSummary[] newArray(int size) {
            return new BookingSummary[size];
        }
    };
}
