/*
 * Builds one bookable spa appointment slot from a JSON availability record, keeping display-ready
 * strings rather than raw timestamps. The JSON constructor turns the timeSpan start and end into
 * time and date text, takes the price and currency from the first revenue detail, picks the
 * booking ID whose source is TAC, and reads an optional availability type. The slot can then pass
 * between Android components as a Parcelable, where the write and read methods must keep the same
 * field order.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.hotel.roccoforte.utils.MyDateUtils;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpaTreatmentAvailability implements Parcelable {

    /**
     * Start time as HH:mm text; stays null when the start timestamp cannot be parsed or formatted.
     */
    private String available_appointment_start_time;
    private String available_appointment_end_time;
    /**
     * Date of the slot as dd/MM/yyyy text, taken from the start timestamp only, so a slot that
     * ends after midnight still shows its start date.
     */
    private String available_appointment_date;
    /**
     * Gross price from the first revenue detail; stays 0 when the revenueDetails array is empty.
     */
    private float available_appointment_price;
    private String available_appointment_currency;
    /**
     * Value and source of the first booking ID whose source matches TAC regardless of case; both
     * stay null when no entry matches.
     */
    private String available_booking_ids_value;
    private String available_booking_ids_source;
    private String availabilityType;

    public SpaTreatmentAvailability(JSONObject jsonObject) throws JSONException {

        // The trailing Z is quoted in the pattern, so it is matched as literal text rather than
        // read as a zone offset. A missing timeSpan or start key throws JSONException before any
        // field is set.
        Date appDateIci = MyDateUtils.dateFromStringWithFormat(jsonObject.getJSONObject("timeSpan").getString("start"), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // A null date skips formatting, and the empty catch leaves the fields null if formatting
        // fails, so the slot is still built without times.
        if(appDateIci != null) {
            try {
                this.available_appointment_start_time = MyDateUtils.format(appDateIci, "HH:mm");
                this.available_appointment_date = MyDateUtils.format(appDateIci, "dd/MM/yyyy");
            } catch (Exception e) {
            }
        }
        // The end timestamp uses the same pattern; only its time is kept, since the date comes
        // from the start.
        Date appDateEndIci = MyDateUtils.dateFromStringWithFormat(jsonObject.getJSONObject("timeSpan").getString("end"), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        if(appDateEndIci != null) {
            try {
                this.available_appointment_end_time = MyDateUtils.format(appDateEndIci, "HH:mm");
            } catch (Exception e) {
            }
        }
        JSONArray revenueDetails = jsonObject.getJSONArray("revenueDetails");
        // An empty array leaves the price at 0 and the currency null; a missing revenueDetails key
        // makes getJSONArray throw JSONException on the line above instead.
        if (revenueDetails != null && revenueDetails.length() > 0){
            // Narrowed from double to float, so a grossAmount _value of 85.5 is stored as 85.5f;
            // values with many decimal digits may lose precision.
            this.available_appointment_price = (float) jsonObject.getJSONArray("revenueDetails").getJSONObject(0).getJSONObject("grossAmount").getDouble("_value");
            this.available_appointment_currency = jsonObject.getJSONArray("revenueDetails").getJSONObject(0).getJSONObject("grossAmount").getString("currencyCode");
        }
        JSONArray bookingIds = jsonObject.getJSONArray("bookingIDs");
        if (bookingIds != null) {

            for (int i = 0; i < bookingIds.length(); i++) {
                JSONObject inside = bookingIds.getJSONObject(i);
                // The match ignores case but the stored source keeps the JSON spelling, so an
                // entry with source "tac" stores "tac". Every entry checked before a match must
                // carry a source key or getString throws.
                if (inside != null && inside.getString("source").equalsIgnoreCase("TAC")) {
                    this.available_booking_ids_value = inside.getString("_value");
                    this.available_booking_ids_source = inside.getString("source");
                    break;
                }
            }
        }
        // availabilityType is optional: a missing key throws inside the try and the field stays
        // null.
        try {
            this.availabilityType = jsonObject.getString("availabilityType");
        }
        catch (Exception e){}
    }

    public String getAvailable_appointment_start_time() {
        return available_appointment_start_time;
    }

    public void setAvailable_appointment_start_time(String available_appointment_start_time) {
        this.available_appointment_start_time = available_appointment_start_time;
    }

    public String getAvailable_appointment_end_time() {
        return available_appointment_end_time;
    }

    public void setAvailable_appointment_end_time(String available_appointment_end_time) {
        this.available_appointment_end_time = available_appointment_end_time;
    }

    public String getAvailable_appointment_date() {
        return available_appointment_date;
    }

    public void setAvailable_appointment_date(String available_appointment_date) {
        this.available_appointment_date = available_appointment_date;
    }

    public float getAvailable_appointment_price() {
        return available_appointment_price;
    }

    /**
     * Integer overload of the price setter; the int is widened to float, so 85 becomes 85.0f.
     */
    public void setAvailable_appointment_price(int available_appointment_price) {
        this.available_appointment_price = available_appointment_price;
    }

    public String getAvailable_appointment_currency() {
        return available_appointment_currency;
    }

    public void setAvailable_appointment_currency(String available_appointment_currency) {
        this.available_appointment_currency = available_appointment_currency;
    }

    public String getAvailable_booking_ids_source() {
        return available_booking_ids_source;
    }

    public void setAvailable_booking_ids_source(String available_booking_ids_source) {
        this.available_booking_ids_source = available_booking_ids_source;
    }

    public void setAvailable_appointment_price(float available_appointment_price) {
        this.available_appointment_price = available_appointment_price;
    }

    public String getAvailable_booking_ids_value() {
        return available_booking_ids_value;
    }

    public void setAvailable_booking_ids_value(String available_booking_ids_value) {
        this.available_booking_ids_value = available_booking_ids_value;
    }

    public String getAvailabilityType() {
        return availabilityType;
    }

    public void setAvailabilityType(String availabilityType) {
        this.availabilityType = availabilityType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in the same
        // order; changing one side without the other shifts values into the wrong fields.
        dest.writeFloat(this.available_appointment_price);
        dest.writeString(this.available_booking_ids_value);
        dest.writeString(this.available_appointment_start_time);
        dest.writeString(this.available_appointment_end_time);
        dest.writeString(this.available_appointment_date);
        dest.writeString(this.available_appointment_currency);
        dest.writeString(this.available_booking_ids_source);
        dest.writeString(this.availabilityType);


    }

    /**
     * Restores fields in exactly the order writeToParcel wrote them, starting with the float
     * price.
     */
    private SpaTreatmentAvailability(Parcel in) {
        this.available_appointment_price = in.readFloat();
        this.available_booking_ids_value = in.readString();
        this.available_appointment_start_time = in.readString();
        this.available_appointment_end_time = in.readString();
        this.available_appointment_date = in.readString();
        this.available_appointment_currency= in.readString();
        this.available_booking_ids_source= in.readString();
        this.availabilityType= in.readString();



    }

    /**
     * Used by Android to rebuild instances and arrays of this type from a Parcel.
     */
    public static final Creator<SpaTreatmentAvailability> CREATOR = new Creator<SpaTreatmentAvailability>() {
        @Override
        public SpaTreatmentAvailability createFromParcel(Parcel source) {
            return new SpaTreatmentAvailability(source);
        }

        @Override
        public SpaTreatmentAvailability[] newArray(int size) {
            return new SpaTreatmentAvailability[size];
        }
    };
}
