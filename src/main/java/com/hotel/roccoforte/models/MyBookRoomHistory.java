/*
 * Holds one room booking, filled from one of two JSON layouts and passed between Android
 * components as a Parcelable. The JSON constructor reads the nested "amount", "roomType" and
 * "instance" objects into the room_reservation_* fields, plus hotel_code, children and adult.
 * Calling the no-arg constructor and then MyBookRoomHistorySynxis fills the flat field group
 * declared after writeToParcel instead. Each key is read in its own try block, so a missing or
 * mistyped key only leaves that field unset. writeToParcel and the Parcel constructor share one
 * fixed field order.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.hotel.roccoforte.utils.XLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBookRoomHistory  implements Parcelable
{


    private String room_reservation_number;
    private String room_reservation_date_from; //date
    private String room_reservation_to; //date
    /**
     * Kept as the JSON text from amount.value; it is never parsed to a number.
     */
    private String room_reservation_price; //price
    private String room_reservation_currency; //currency
    /**
     * Taken from the "id" key by the JSON constructor.
     */
    private String room_reservation_id;
    private String room_reservation_name; //room identifier
    /**
     * Taken from instance.name, while room_reservation_hotel_code takes instance.cms_code.
     */
    private String room_reservation_hotel; //hotel identifier
    private String room_reservation_cancel_number; //cancel number
    /**
     * The JSON constructor always sets this to false, and neither parser sets it true; only the
     * setter or a parcel can.
     */
    private boolean room_reservation_is_cancelled;
    private String room_reservation_hotel_code;
    /**
     * Neither parser fills this; it is set only through setId_guest or read from a parcel.
     */
    private String id_guest;
    private String hotel_code;
    @Expose
    private String adults;

    /**
     * Starts every String of the flat group as "", with insertTime 0 and isCancelled false. This
     * lets MyBookRoomHistorySynxis compare cancellationNumber and keep defaults for missing keys.
     * The room_reservation_* fields, id_guest, hotel_code and adults stay null.
     */
    public MyBookRoomHistory()
    {
        this.adult = "";
        this.cancellationNumber = "";
        this.chainCode = "";
        this.children = "";
        this.city = "";
        this.confirmationNumber = "";
        this.country = "";
        this.email = "";
        this.firstName = "";
        this.inDate = "";
        this.insertTime = 0;
        this.itineraryNumber = "";
        this.lastName = "";
        this.mobile = "";
        this.neorchaReservationNumber = "";
        this.numberOfUnits = "";
        this.outDate = "";
        this.property = "";
        this.ratePlanCode = "";
        this.roomTypeCode = "";
        this.roomTypeName = "";
        this.salutation = "";
        this.tel = "";
        this.userId = "";
        this.isCancelled = false;

    }

    /**
     * No JSONException escapes despite the throws clause, because each key has its own catch and
     * the rest still parse after a missing key. Flat-group Strings other than children and adult
     * are never touched here and stay null.
     */
    public MyBookRoomHistory(JSONObject mJSON) throws JSONException
    {
        try {
            room_reservation_id = mJSON.getString("id");
        } catch (JSONException e) { }

        try {
            room_reservation_number =  mJSON.getString("reservationNumber");
        } catch (JSONException e) { }

        try {
            room_reservation_date_from =  mJSON.getString("from");
        } catch (JSONException e) { }

        try {
            room_reservation_to =  mJSON.getString("to");
        } catch (JSONException e) { }

        try {
            // getJSONObject throws rather than returning null for a missing key, so a missing
            // "amount" skips both price and currency. If "value" is present but "currency" is not,
            // the price is kept and the currency stays null.
            JSONObject amount =  mJSON.getJSONObject("amount");
            if(amount != null){
                room_reservation_price =  amount.getString("value");
                room_reservation_currency =  amount.getString("currency");
            }
        } catch (JSONException e) { }

        try {
            JSONObject roomType =  mJSON.getJSONObject("roomType");
            if(roomType != null){
                room_reservation_name =  roomType.getString("name");
            }
        } catch (JSONException e) { }


        room_reservation_is_cancelled = false;

        try {
            // Name and cms_code share one try block, so a missing "name" also skips cms_code and
            // leaves both null.
            JSONObject instance =  mJSON.getJSONObject("instance");
            if(instance != null){
                room_reservation_hotel =  instance.getString("name");
                room_reservation_hotel_code =  instance.getString("cms_code");
            }
        } catch (JSONException e) { }

        try {
            hotel_code =  mJSON.getString("hotel_code");
        } catch (JSONException e) { }

        // Unlike the earlier keys, a missing children or adult prints a stack trace. The values
        // land in the flat group's fields, not in adults.
        try {
            children =  mJSON.getString("children");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            adult =  mJSON.getString("adult");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Despite its name this is an instance method, not a constructor; it overwrites the flat group
     * fields of an existing object from the flat layout. Call it on an object from the no-arg
     * constructor, since a key that fails to parse keeps the field's earlier value.
     * cancellationNumber must also be non-null at the check below.
     */
    public void MyBookRoomHistorySynxis(JSONObject mJSON) throws JSONException
    {
        try {
            adult =  mJSON.getString("adult");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            cancellationNumber =  mJSON.getString("cancellationNumber");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSON null comes back from getString as the text "null". So {"cancellationNumber":
        // null} leaves isCancelled unchanged, while "C123" sets it true. The flag is only ever
        // raised here, never cleared, so an earlier true value survives.
        if(!cancellationNumber.equals("null") && !cancellationNumber.equals("") ){
            isCancelled = true;
        }

        try {
            chainCode =  mJSON.getString("chainCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            children =  mJSON.getString("children");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            city =  mJSON.getString("city");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            confirmationNumber =  mJSON.getString("confirmationNumber");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            country =  mJSON.getString("country");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            email =  mJSON.getString("email");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            firstName =  mJSON.getString("firstName");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON keys are lower-case "indate" and "outdate", unlike the field names.
        try {
            inDate =  mJSON.getString("indate");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // getInt truncates a fractional number, so 12.7 is stored as 12.0 in the double field.
        try {
            insertTime =  mJSON.getInt("inserTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            itineraryNumber =  mJSON.getString("intineraryNumber");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            lastName =  mJSON.getString("lastName");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            mobile =  mJSON.getString("mobile");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            neorchaReservationNumber =  mJSON.getString("neorchaReservationNumber");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            numberOfUnits =  mJSON.getString("numberOfUnits");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            outDate =  mJSON.getString("outdate");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            property =  mJSON.getString("property");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            ratePlanCode =  mJSON.getString("ratePlanCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            roomTypeName =  mJSON.getString("roomTypeName");
            // A JSON null arrives as the text "null" and is shown as "N/A". An empty string is
            // kept as it is.
            if (roomTypeName.equals("null")) {
                roomTypeName = "N/A";
            }
            XLog.debug("name: " + roomTypeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            roomTypeCode =  mJSON.getString("roomTypeCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            salutation =  mJSON.getString("salutation");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            tel =  mJSON.getString("tel");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            userId =  mJSON.getString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads in writeToParcel's order: the room_reservation_* block and id_guest first, then the
     * flat group, then hotel_code last. A boolean travels as one byte, and any non-zero value
     * means true. adults is not in the layout and comes back null.
     */
    protected MyBookRoomHistory(Parcel in) {
        room_reservation_number = in.readString();
        room_reservation_date_from = in.readString();
        room_reservation_to = in.readString();
        room_reservation_price = in.readString();
        room_reservation_currency = in.readString();
        room_reservation_id = in.readString();
        room_reservation_name = in.readString();
        room_reservation_hotel = in.readString();
        room_reservation_cancel_number = in.readString();
        room_reservation_is_cancelled = in.readByte() != 0;
        room_reservation_hotel_code = in.readString();

        id_guest = in.readString();


        this.adult = in.readString();
        this.cancellationNumber = in.readString();
        this.chainCode = in.readString();
        this.children = in.readString();
        this.city = in.readString();
        this.confirmationNumber = in.readString();
        this.country = in.readString();
        this.email = in.readString();
        this.firstName = in.readString();
        this.inDate = in.readString();
        // Written and read as a double. Switching either side to an int would misalign every later
        // field.
        this.insertTime = in.readDouble();
        this.itineraryNumber = in.readString();
        this.lastName = in.readString();
        this.mobile = in.readString();
        this.neorchaReservationNumber = in.readString();
        this.numberOfUnits = in.readString();
        this.outDate = in.readString();
        this.property = in.readString();
        this.ratePlanCode = in.readString();
        this.roomTypeCode = in.readString();
        this.roomTypeName = in.readString();
        this.salutation = in.readString();
        this.tel = in.readString();
        this.userId = in.readString();
        this.isCancelled = in.readByte() != 0;

        this.hotel_code = in.readString();

    }

    /**
     * Used by Android to rebuild bookings, and arrays of them, from a Parcel through the protected
     * constructor.
     */
    public static final Creator<MyBookRoomHistory> CREATOR = new Creator<MyBookRoomHistory>() {
        @Override
        public MyBookRoomHistory createFromParcel(Parcel in) {
            return new MyBookRoomHistory(in);
        }

        @Override
        public MyBookRoomHistory[] newArray(int size) {
            return new MyBookRoomHistory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(room_reservation_number);
        dest.writeString(room_reservation_date_from);
        dest.writeString(room_reservation_to);
        dest.writeString(room_reservation_price);
        dest.writeString(room_reservation_currency);
        dest.writeString(room_reservation_id);
        dest.writeString(room_reservation_name);
        dest.writeString(room_reservation_hotel);
        dest.writeString(room_reservation_cancel_number);
        dest.writeByte((byte) (room_reservation_is_cancelled ? 1 : 0));
        dest.writeString(room_reservation_hotel_code);
        dest.writeString(id_guest);

        dest.writeString(this.adult);
        dest.writeString(this.cancellationNumber);
        dest.writeString(this.chainCode);
        dest.writeString(this.children);
        dest.writeString(this.city);
        dest.writeString(this.confirmationNumber);
        dest.writeString(this.country);
        dest.writeString(this.email);
        dest.writeString(this.firstName);
        dest.writeString(this.inDate);
        dest.writeDouble(this.insertTime);
        dest.writeString(this.itineraryNumber);
        dest.writeString(this.lastName);
        dest.writeString(this.mobile);
        dest.writeString(this.neorchaReservationNumber);
        dest.writeString(this.numberOfUnits);
        dest.writeString(this.outDate);
        dest.writeString(this.property);
        dest.writeString(this.ratePlanCode);
        dest.writeString(this.roomTypeCode);
        dest.writeString(this.roomTypeName);
        dest.writeString(this.salutation);
        dest.writeString(this.tel);
        dest.writeString(this.userId);
        dest.writeByte((byte) (this.isCancelled ? 1 : 0));
        dest.writeString(this.hotel_code);
    }

    //synxis
    private String adult;
    /**
     * Any value other than "" or "null" makes MyBookRoomHistorySynxis set isCancelled.
     */
    private String cancellationNumber;
    private String chainCode;
    private String children;
    private String city;
    private String confirmationNumber;
    private String country;
    private String email;
    private String firstName;
    private String inDate;
    /**
     * Holds a whole number from getInt, but is parcelled as a double.
     */
    private double insertTime;
    private String itineraryNumber;
    private String lastName;
    private String mobile;
    private String neorchaReservationNumber;
    private String numberOfUnits;
    private String outDate;
    private String property;
    private String ratePlanCode;
    private String roomTypeCode;
    private String roomTypeName;
    private String salutation;
    private String tel;
    private String userId;
    /**
     * Set by MyBookRoomHistorySynxis, the setter or a parcel. It is separate from
     * room_reservation_is_cancelled.
     */
    private boolean isCancelled;

    public String getAdult() {
        return adult;
    }

    public void setAdult(String adult) {
        this.adult = adult;
    }

    public String getCancellationNumber() {
        return cancellationNumber;
    }

    public void setCancellationNumber(String cancellationNumber) {
        this.cancellationNumber = cancellationNumber;
    }

    /**
     * Reports the flat-layout flag, not room_reservation_is_cancelled.
     */
    public boolean getIsCancelled() {
        return isCancelled;
    }

    /**
     * Changes only isCancelled; cancellationNumber is left as it is.
     */
    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    public String getChainCode() {
        return chainCode;
    }

    public void setChainCode(String chainCode) {
        this.chainCode = chainCode;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public void setConfirmationNumber(String confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getInDate() {
        return inDate;
    }

    public void setInDate(String inDate) {
        this.inDate = inDate;
    }

    public double getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(double insertTime) {
        this.insertTime = insertTime;
    }

    public String getItineraryNumber() {
        return itineraryNumber;
    }

    public void setItineraryNumber(String itineraryNumber) {
        this.itineraryNumber = itineraryNumber;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNeorchaReservationNumber() {
        return neorchaReservationNumber;
    }

    public void setNeorchaReservationNumber(String neorchaReservationNumber) {
        this.neorchaReservationNumber = neorchaReservationNumber;
    }

    public String getNumberOfUnits() {
        return numberOfUnits;
    }

    public void setNumberOfUnits(String numberOfUnits) {
        this.numberOfUnits = numberOfUnits;
    }

    public String getOutDate() {
        return outDate;
    }

    public void setOutDate(String outDate) {
        this.outDate = outDate;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getRatePlanCode() {
        return ratePlanCode;
    }

    public void setRatePlanCode(String ratePlanCode) {
        this.ratePlanCode = ratePlanCode;
    }

    public String getRoomTypeCode() {
        return roomTypeCode;
    }

    public void setRoomTypeCode(String roomTypeCode) {
        this.roomTypeCode = roomTypeCode;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Holds the "reservationNumber" value from the nested-object layout.
     */
    public String getRoom_reservation_number() {
        return room_reservation_number;
    }

    public void setRoom_reservation_number(String room_reservation_number) {
        this.room_reservation_number = room_reservation_number;
    }

    public String getRoom_reservation_date_from() {
        return room_reservation_date_from;
    }

    public void setRoom_reservation_date_from(String room_reservation_date_from) {
        this.room_reservation_date_from = room_reservation_date_from;
    }

    public String getRoom_reservation_to() {
        return room_reservation_to;
    }

    public void setRoom_reservation_to(String room_reservation_to) {
        this.room_reservation_to = room_reservation_to;
    }

    public String getRoom_reservation_price() {
        return room_reservation_price;
    }

    public void setRoom_reservation_price(String room_reservation_price) {
        this.room_reservation_price = room_reservation_price;
    }

    public String getRoom_reservation_currency() {
        return room_reservation_currency;
    }

    public void setRoom_reservation_currency(String room_reservation_currency) {
        this.room_reservation_currency = room_reservation_currency;
    }

    public String getRoom_reservation_id() {
        return room_reservation_id;
    }

    public void setRoom_reservation_id(String room_reservation_id) {
        this.room_reservation_id = room_reservation_id;
    }

    public String getRoom_reservation_name() {
        return room_reservation_name;
    }

    public void setRoom_reservation_name(String room_reservation_name) {
        this.room_reservation_name = room_reservation_name;
    }

    public String getRoom_reservation_hotel() {
        return room_reservation_hotel;
    }

    public void setRoom_reservation_hotel(String room_reservation_hotel) {
        this.room_reservation_hotel = room_reservation_hotel;
    }

    public String getRoom_reservation_cancel_number() {
        return room_reservation_cancel_number;
    }

    public void setRoom_reservation_cancel_number(String room_reservation_cancel_number) {
        this.room_reservation_cancel_number = room_reservation_cancel_number;
    }

    /**
     * Flag of the nested-object layout; after the JSON constructor it is false until
     * setRoom_reservation_is_cancelled or a parcel changes it.
     */
    public boolean getRoom_reservation_is_cancelled() {
        return room_reservation_is_cancelled;
    }

    public void setRoom_reservation_is_cancelled(boolean room_reservation_is_cancelled) {
        this.room_reservation_is_cancelled = room_reservation_is_cancelled;
    }

    public String getRoom_reservation_hotel_code() {
        return room_reservation_hotel_code;
    }

    public void setRoom_reservation_hotel_code(String room_reservation_hotel_code) {
        this.room_reservation_hotel_code = room_reservation_hotel_code;
    }

    public String getId_guest() {
        return id_guest;
    }

    public void setId_guest(String id_guest) {
        this.id_guest = id_guest;
    }

    public String getHotel_code() {
        return hotel_code;
    }

    public void setHotel_code(String hotel_code) {
        this.hotel_code = hotel_code;
    }

    public String getAdults() {
        return adults;
    }

    public void setAdults(String adults) {
        this.adults = adults;
    }
}
