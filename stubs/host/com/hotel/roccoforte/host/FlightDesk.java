// Host part, compiled with the tests only, never into the app: the backend stand-in's flight
// information (rqtypes 1401 and 1402), answered from the catalogue's
// "airports" (code, name, city, country) and "flights" (a daily timetable in UTC).
package com.hotel.roccoforte.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

final class FlightDesk {

    private FlightDesk() {
    }

    /** 1401: the airports of the city and country. */
    static JSONArray airports(JSONObject catalogue, BackendServer.Request r) throws JSONException {
        JSONArray all = catalogue.getJSONArray("airports");
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject airport = all.getJSONObject(i);
            if (airport.getString("city").equalsIgnoreCase(String.valueOf(r.param("city")))
                    && airport.getString("country").equalsIgnoreCase(String.valueOf(r.param("country")))) {
                found.put(new JSONObject().put("airport", airport.getString("airport")).put("code", airport.getString("code")));
            }
        }
        return found;
    }

    /**
     * 1402: the departures (date_type "0") or arrivals ("1") of the airport airLine on depDate
     * (yyyyMMdd), as the flight status service's "flightviewmodel".
     */
    static JSONObject flights(JSONObject catalogue, BackendServer.Request r) throws JSONException {
        LocalDate date = LocalDate.parse(r.param("depDate"), DateTimeFormatter.BASIC_ISO_DATE);
        boolean arrivals = "1".equals(r.param("date_type"));
        JSONArray timetable = catalogue.getJSONArray("flights");
        JSONArray flights = new JSONArray();
        // Every timetable entry comes back for whatever depDate is asked, since the date only sets
        // the times; a live flight status service lists different flights on different days.
        for (int i = 0; i < timetable.length(); i++) {
            JSONObject f = timetable.getJSONObject(i);
            if (!f.getString(arrivals ? "to" : "from").equals(r.param("airLine"))) continue;
            LocalTime departs = LocalTime.parse(f.getString("departs"));
            LocalTime arrives = LocalTime.parse(f.getString("arrives"));
            // Overnight flights: a departure lands the next day, an arrival left the day before.
            int overnight = arrives.isBefore(departs) ? 1 : 0;
            long departure = date.minusDays(arrivals ? overnight : 0).atTime(departs).toInstant(ZoneOffset.UTC).toEpochMilli();
            long arrival = date.plusDays(arrivals ? 0 : overnight).atTime(arrives).toInstant(ZoneOffset.UTC).toEpochMilli();
            JSONObject flight = new JSONObject()
                    .put("flightId", new JSONObject().put("flightNumber", f.getString("number"))
                            .put("commercialAirline", new JSONObject().put("airlineName", f.getString("airline"))))
                    .put("departure", new JSONArray().put(point(catalogue, f.getString("from"), departure)))
                    .put("arrival", new JSONArray().put(point(catalogue, f.getString("to"), arrival)));
            if (f.has("status")) {
                flight.put("flightStatus", new JSONObject().put(f.getString("status"), new JSONObject()));
            }
            flights.put(flight);
        }
        return new JSONObject().put("flightviewmodel", new JSONObject().put("flight", flights));
    }

    /** One end of a flight: the airport's name and city, and the UTC time. */
    private static JSONObject point(JSONObject catalogue, String code, long time) throws JSONException {
        JSONArray all = catalogue.getJSONArray("airports");
        JSONObject airport = new JSONObject().put("airportName", code);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("code").equals(code)) {
                airport.put("airportName", all.getJSONObject(i).getString("airport"))
                        .put("airportLocation", new JSONObject().put("cityName", all.getJSONObject(i).getString("city")));
            }
        }
        return new JSONObject().put("airport", airport)
                .put("dateTime", new JSONArray().put(new JSONObject()
                        .put("time", new JSONObject().put("utc", new JSONObject().put("time", time)))));
    }
}
