package com.hotel.roccoforte.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the bundled countries list (assets/countries.txt): the display name and the ISO
 * code that profiles and bookings store.
 */
public class Country {

    private String countryName;
    private String countryCode;

    /**
     * Both "name" and "code" are required; an entry missing either throws JSONException.
     */
    public Country(JSONObject jsonObject) throws JSONException {
        this.countryName = jsonObject.getString("name");
        this.countryCode = jsonObject.getString("code");
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
