/*
 * Builds a flight summary from a nested JSON flight record and passes it between Android
 * components as a Parcelable. The constructor walks fixed key paths for airline, number, the first
 * departure and arrival entries, their UTC times and cities, then takes the status from the first
 * key of the status object. Required paths throw JSONException; city names and status are optional
 * and keep their defaults when missing.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Flight implements Parcelable {
    private String airlineName;
    private String flightNumber;
    private String flightFrom;
    private String flightTo;
    private long flightTimeDeparture;
    private long flightTimeArrival;
    private String flightStatus;
    /**
     * Both city names start empty so a missing city in the JSON leaves "" rather than null.
     */
    private String depCityName = "";
    private String arrCityName = "";

    public Flight(JSONObject jsonObject) throws JSONException {
        // The airline name sits two levels down at flightId.commercialAirline.airlineName; any
        // missing level throws JSONException and aborts construction.
        this.airlineName = jsonObject.getJSONObject("flightId").getJSONObject("commercialAirline").getString("airlineName");
        this.flightNumber = jsonObject.getJSONObject("flightId").getString("flightNumber");
        // getJSONArray throws if "departure" is absent; an empty array skips the block, leaving
        // flightFrom null and flightTimeDeparture 0.
        JSONArray departureArr = jsonObject.getJSONArray("departure");
        if (departureArr != null && departureArr.length() > 0) {
            this.flightFrom = departureArr.getJSONObject(0).getJSONObject("airport").getString("airportName");
            // Only the first departure and its first dateTime entry are read; the value is the
            // long found at time.utc.time.
            this.flightTimeDeparture = (departureArr.getJSONObject(0).getJSONArray("dateTime").getJSONObject(0)).getJSONObject("time").getJSONObject("utc").getLong("time");
            // The city is optional: a missing airportLocation or cityName is swallowed and
            // depCityName stays "".
            try {
                this.depCityName = departureArr.getJSONObject(0).getJSONObject("airport").getJSONObject("airportLocation").getString("cityName");
            } catch (JSONException e) {
            }
        }

        // Arrival mirrors departure: with an empty array flightTo stays null and flightTimeArrival
        // stays 0.
        JSONArray arrivalArr = jsonObject.getJSONArray("arrival");
        if (arrivalArr != null && arrivalArr.length() > 0) {
            this.flightTo = arrivalArr.getJSONObject(0).getJSONObject("airport").getString("airportName");
            this.flightTimeArrival = (arrivalArr.getJSONObject(0).getJSONArray("dateTime").getJSONObject(0)).getJSONObject("time").getJSONObject("utc").getLong("time");
            try {
                this.arrCityName = arrivalArr.getJSONObject(0).getJSONObject("airport").getJSONObject("airportLocation").getString("cityName");
            } catch (JSONException e) {
            }
        }

        // The status object is optional; when it is absent the catch leaves this null and
        // flightStatus stays null.
        JSONObject flightStatusObj = null;
        try {
            flightStatusObj = jsonObject.getJSONObject("flightStatus");
        } catch (JSONException e) {
        }
        if (flightStatusObj != null) {
            // Only the first key the iterator returns is used, with its first letter upper-cased,
            // e.g. key "landed" gives "Landed"; the key's value is ignored, and an empty key would
            // throw StringIndexOutOfBoundsException.
            Iterator<String> iter = flightStatusObj.keys();
            while (iter.hasNext()) {
                String s = iter.next();
                String status = Character.toUpperCase(s.charAt(0)) + s.substring(1);
                this.flightStatus = status;
                break;
            }
        }
    }

    public String getAirlineName() {
        return airlineName;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getFlightFrom() {
        return flightFrom;
    }

    public void setFlightFrom(String flightFrom) {
        this.flightFrom = flightFrom;
    }

    public String getFlightTo() {
        return flightTo;
    }

    public void setFlightTo(String flightTo) {
        this.flightTo = flightTo;
    }

    public long getFlightTimeDeparture() {
        return flightTimeDeparture;
    }

    public void setFlightTimeDeparture(int flightTimeDeparture) {
        this.flightTimeDeparture = flightTimeDeparture;
    }

    public long getFlightTimeArrival() {
        return flightTimeArrival;
    }

    public void setFlightTimeArrival(int flightTimeArrival) {
        this.flightTimeArrival = flightTimeArrival;
    }

    public String getFlightStatus() {
        return flightStatus;
    }

    public void setFlightStatus(String flightStatus) {
        this.flightStatus = flightStatus;
    }

    public String getDepCityName() {
        return depCityName;
    }

    public void setDepCityName(String depCityName) {
        this.depCityName = depCityName;
    }

    public String getArrCityName() {
        return arrCityName;
    }

    public void setArrCityName(String arrCityName) {
        this.arrCityName = arrCityName;
    }

    /**
     * Field order here must match the Parcel constructor exactly, including the two longs between
     * flightTo and flightStatus.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.airlineName);
        dest.writeString(this.flightNumber);
        dest.writeString(this.flightFrom);
        dest.writeString(this.flightTo);
        dest.writeLong(this.flightTimeDeparture);
        dest.writeLong(this.flightTimeArrival);
        dest.writeString(this.flightStatus);
        dest.writeString(this.depCityName);
        dest.writeString(this.arrCityName);

    }

    /**
     * Private, so instances from a Parcel come only through CREATOR.
     */
    private Flight(Parcel in) {
        this.airlineName = in.readString();
        this.flightNumber = in.readString();
        this.flightFrom = in.readString();
        this.flightTo = in.readString();
        this.flightTimeDeparture = in.readLong();
        this.flightTimeArrival = in.readLong();
        this.flightStatus = in.readString();
        this.depCityName = in.readString();
        this.arrCityName = in.readString();
    }

    public static final Creator<Flight> CREATOR = new Creator<Flight>() {
        @Override
        public Flight createFromParcel(Parcel source) {
            return new Flight(source);
        }

        @Override
        public Flight[] newArray(int size) {
            return new Flight[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
