/*
 * Gathers a guest's booking choices (rooms held as BookingRoomSynxis entries, a restaurant table
 * or a spa treatment) and renders them as JSON summaries. The setters fill the state first; then
 * one of the three builders reads the fields for its booking kind and skips optional parts that
 * are unset. The room builder also normalises nights and overwrites total as it runs. Parcelable
 * support lets the selection travel between screens, with a fixed field order shared by the parcel
 * constructor and writeToParcel; total is left out of that order.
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

public class BookingSummarySynxis implements Parcelable {


    /**
     * Initialised to an empty list so the getter never returns null before a list is set; the room
     * builder indexes into it up to countRooms.
     */
    private ArrayList<BookingRoomSynxis> bookingRooms = new ArrayList<>();
    private String reservationDateAsString;
    /**
     * A value of 0 is replaced by 1 the first time getBookRoomSummaryJson runs.
     */
    private int nights;
    private int countRooms;
    /**
     * Rewritten for each room by getBookRoomSummaryJson, so afterwards it holds the last room's
     * share. It is not parcelled and reads as 0 on a rebuilt copy.
     */
    private float total;
    private Hotel hotel;
    private RestaurantBar selectedRestaurant;
    private BookFormProfile bookFormProfile;
    private TableAvailibity selectedTableAvailibity;
    private SpaTreatmentAvailability selectedSpaAvailability;
    private TemplateInfo selectedSpaTreatment;

    public BookingSummarySynxis() {

    }

    /**
     * Field order must match writeToParcel exactly: the date string, the six nested objects, the
     * two counts, then the room list. Nested objects written as null are restored as null.
     */
    private BookingSummarySynxis(Parcel in) {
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
     * Produces one JSON entry for each index below countRooms. If bookingRooms is shorter, get
     * throws IndexOutOfBoundsException. hotel and each room's selected room type and rate must be
     * set, because they are dereferenced directly.
     */
    public JSONArray getBookRoomSummaryJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < countRooms; i++) {
            BookingRoomSynxis bookingRoom = bookingRooms.get(i);
            JSONObject jsonObjectItem = new JSONObject();
            jsonObjectItem.put("hotelName", hotel.getHotelName());
            // A null first or last name appears as the text null through string concatenation.
            jsonObjectItem.put("guest_name", bookingRoom.getUser_first_name() + " " + bookingRoom.getUserlast_name());
            jsonObjectItem.put("roomType", bookingRoom.getSelectedRoomType().getRoom_type_name());
            jsonObjectItem.put("rateType", bookingRoom.getSelectedAvailableRate().getRateName());
            jsonObjectItem.put("numAdults", bookingRoom.getAdults());
            jsonObjectItem.put("numChild1", bookingRoom.getChildren());
            jsonObjectItem.put("from", bookingRoom.getRoomFromDate());
            jsonObjectItem.put("to", bookingRoom.getRoomToDate());
            // Divides the rate by 100, then by nights times rooms. For example, 45000 with 5
            // nights and 3 rooms gives 450, then 450 / 15 = 30.
            if (nights != 0) {
                total = (bookingRoom.getSelectedAvailableRate().getRateNumeric() / 100) / (nights * countRooms);
            } else {
                // A stay without nights is counted as one night
                nights = 1;
                // Setting the field means every following room in this loop, and any later call,
                // takes the first branch with nights 1.
                total = (bookingRoom.getSelectedAvailableRate().getRateNumeric() / 100) / (nights * countRooms);
            }

            jsonObjectItem.put("total", total);
            jsonObjectItem.put("nights", nights);
            // Each entry describes one room, so count is always 1; the booking's room total goes
            // in selectedRoomsNumber.
            jsonObjectItem.put("count", 1);
            jsonObjectItem.put("promo", "");
            jsonObjectItem.put("selectedRoomsNumber", countRooms);
            JSONArray jsonArray = new JSONArray();
            // Copies name, quantity, price and currency of each add-on; with none, addons is still
            // present as an empty array.
            for (int g = 0; g < bookingRoom.getAddOnsArray().size(); g++) {
                AddOn addOn = bookingRoom.getAddOnsArray().get(g);
                JSONObject jsonObjectAddOn = new JSONObject();
                jsonObjectAddOn.put("name", addOn.getName());
                jsonObjectAddOn.put("quantity", addOn.getQuantity());
                jsonObjectAddOn.put("price", addOn.getPrice());
                jsonObjectAddOn.put("currency", addOn.getCurrency());
                jsonArray.put(jsonObjectAddOn);
            }
            jsonObjectItem.put("addons", jsonArray);
            // Holds the rate's currency and formatted value separately from the computed numeric
            // total.
            JSONObject object = new JSONObject();
            object.put("currency", bookingRoom.getSelectedAvailableRate().getRateCurrency());
            object.put("value", bookingRoom.getSelectedAvailableRate().getRateFormatted());
            jsonObjectItem.put("amount", object);
            array.put(jsonObjectItem);

        }
        return array;
    }

    /**
     * Only set parts are emitted: restaurant name and covers, guest name, and note when the
     * message is non-empty. A consumer must tolerate absent keys; only date is put every time.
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
            // planTime is reduced to HH:mm when it parses against the timestamp pattern; otherwise
            // it is sent as received.
            String time = selectedTableAvailibity.planTime;
            Date date = MyDateUtils.dateFromStringWithFormat(time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            if (date != null) {
                try {
                    // Any exception while formatting is ignored, leaving time as the raw planTime
                    // rather than failing the summary.
                    time = MyDateUtils.format(date, "HH:mm");
                } catch (Exception e) {
                }
            }
            jsonObject.put("time", JsonUtils.escapeJavaScript(time));
        }

        return jsonObject;
    }

    /**
     * Adds hotel name and spa policy, treatment name and guest details only when each source is
     * present, plus an always-present date.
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
            // The appointment time is sent as one string, "start - end", and the price below as
            // currency, a space, then the amount.
            jsonObject.put("time", JsonUtils.escapeJavaScript(selectedSpaAvailability.getAvailable_appointment_start_time() + " - " + selectedSpaAvailability.getAvailable_appointment_end_time()));
            jsonObject.put("price", JsonUtils.escapeJavaScript(selectedSpaAvailability.getAvailable_appointment_currency() + " " + selectedSpaAvailability.getAvailable_appointment_price()));
        }

        return jsonObject;
    }


    public ArrayList<BookingRoomSynxis> getBookingRooms() {
        return bookingRooms;
    }

    public void setBookingRooms(ArrayList<BookingRoomSynxis> bookingRooms) {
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
        // This sequence defines the parcel layout; the private constructor must read the same
        // fields in the same order, or every later field is read from the wrong position.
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

    public static final Creator<BookingSummarySynxis> CREATOR = new Creator<BookingSummarySynxis>() {
        @Override
        public BookingSummarySynxis createFromParcel(Parcel in) {
            return new BookingSummarySynxis(in);
        }

        @Override
        public BookingSummarySynxis[] newArray(int size) {
            return new BookingSummarySynxis[size];
        }
    };
}
