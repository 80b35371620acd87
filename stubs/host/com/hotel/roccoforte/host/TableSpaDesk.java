// Host part, compiled with the tests only, never into the app: the backend stand-in's table and spa
// booking desk (rqtypes 201, 202, 303, 304 and 302). BackendServer hands
// it those requests. It answers from the catalogue's "tableSittings" and "spaBooking" entries, less
// what is already booked, and keeps every booking it takes as the row "My bookings" lists (907 for
// tables, 906 for spa treatments), with the guest's e-mail under "email".
package com.hotel.roccoforte.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers table and spa booking requests from the JSON catalogue given to the constructor, and
 * keeps every accepted booking in two synchronized in-memory lists that later availability checks
 * and bookingsOf read. A table start time is offered when the sitting's covers, less the covers of
 * uncancelled bookings with the same prefix and the same date and time, still reach the covers
 * asked for; bookTable repeats that check while holding the table list's lock. Spa slots step from
 * the start time by the spa's "every" minutes, and a slot of the treatment's length is offered
 * when it lies within the opening hours and fewer uncancelled bookings overlap it than there are
 * therapists. Table and spa references share one counter, so the first reference issued ends in
 * 4001. bookingsOf reads the desk that was constructed last, so it needs a desk to exist first.
 */
public class TableSpaDesk {

    /** The desk of the running stand-in, for the tests. */
    private static TableSpaDesk sDesk;

    /** Table bookings: the 907 row plus "email" and "prefix". */
    final List<JSONObject> mTableBookings = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Spa bookings: the 906 row ("spa_time" is "HH:mm - HH:mm") plus "email" and "id_template". */
    final List<JSONObject> mSpaBookings = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final AtomicInteger mLastReference = new AtomicInteger(4000);

    private final JSONObject mCatalogue;

    TableSpaDesk(JSONObject catalogue) {
        mCatalogue = catalogue;
        sDesk = this;
    }

    /** Every table and spa booking made for this e-mail, in the order they were made. */
    public static List<JSONObject> bookingsOf(String email) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (List<JSONObject> list : List.of(sDesk.mTableBookings, sDesk.mSpaBookings)) {
            synchronized (list) {
                for (JSONObject booking : list) {
                    if (booking.optString("email").equalsIgnoreCase(email)) found.add(booking);
                }
            }
        }
        return found;
    }

    // ---- tables ------------------------------------------------------------------------------

    /** 201: each start time of the restaurant's session on atDate; available while it still seats covers. */
    JSONObject tableAvailability(BackendServer.Request r) throws JSONException {
        JSONArray times = new JSONArray();
        JSONObject sitting = sitting(r.param("prefix"), r.param("session"));
        int covers = number(r.param("covers"));
        if (sitting != null) {
            JSONArray starts = sitting.getJSONArray("times");
            for (int i = 0; i < starts.length(); i++) {
                String at = starts.getString(i);
                times.put(new JSONObject().put("ID", i + 1)
                        .put("available", covers > 0 && coversFree(r.param("prefix"), r.param("atDate"), at, sitting) >= covers)
                        .put("planTime", stamp(r.param("atDate"), at))
                        .put("returnTime", stamp(r.param("atDate"), clock(minutes(at) + sitting.getInt("minutes")))));
            }
        }
        return result(new JSONObject().put("availabilities", times));
    }

    /** 202: books the table when the time still seats the covers; answers its reference, or status "error". */
    JSONObject bookTable(BackendServer.Request r) throws JSONException {
        synchronized (mTableBookings) {
            String prefix = r.param("prefix");
            String date = r.param("atDate");
            String at = r.param("atTime");
            int covers = number(r.param("covers"));
            JSONObject sitting = sitting(prefix, r.param("session"));
            JSONObject restaurant = restaurant(prefix);
            String refused = null;
            if (blank(r.param("surname")) || blank(r.param("forename")) || blank(r.param("email"))) {
                refused = "The guest's name and e-mail are needed.";
            } else if (sitting == null || restaurant == null || covers < 1 || !sitting.getJSONArray("times").toString().contains("\"" + at + "\"")) {
                refused = "The restaurant takes no bookings for this time.";
            } else if (coversFree(prefix, date, at, sitting) < covers) {
                refused = "No table for " + covers + " is free at " + at + " any more.";
            }
            if (refused != null) {
                return result(new JSONObject().put("data", refused).put("status", "error").put("value", ""));
            }
            String reference = prefix + "-" + mLastReference.incrementAndGet();
            mTableBookings.add(new JSONObject()
                    .put("restaurant_name", restaurant.getString("Name"))
                    .put("book_table_date_from", date)
                    .put("book_table_full_date", date + " " + at)
                    .put("book_table_covers", String.valueOf(covers))
                    .put("book_table_code", reference)
                    .put("hotel_code", restaurant.optString("HotelId"))
                    .put("book_table_is_cancelled", "0")
                    .put("email", r.param("email"))
                    .put("prefix", prefix));
            return result(new JSONObject().put("data", reference).put("status", "confirmed").put("value", reference));
        }
    }

    private JSONObject sitting(String prefix, String session) throws JSONException {
        JSONObject sessions = prefix == null ? null : mCatalogue.getJSONObject("tableSittings").optJSONObject(prefix);
        return sessions == null || session == null ? null : sessions.optJSONObject(session);
    }

    private JSONObject restaurant(String prefix) throws JSONException {
        JSONArray all = mCatalogue.getJSONArray("restaurants");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("Prefix").equals(prefix)) return all.getJSONObject(i);
        }
        return null;
    }

    /** The covers the start time still seats: the sitting's covers less those booked for it. */
    private int coversFree(String prefix, String date, String at, JSONObject sitting) throws JSONException {
        int free = sitting.getInt("covers");
        synchronized (mTableBookings) {
            for (JSONObject booking : mTableBookings) {
                if (booking.getString("prefix").equals(prefix) && booking.getString("book_table_is_cancelled").equals("0")
                        && booking.getString("book_table_full_date").equals(date + " " + at)) {
                    free -= booking.getInt("book_table_covers");
                }
            }
        }
        return free;
    }

    // ---- spa ---------------------------------------------------------------------------------

    /** 303: the spa's treatment categories and treatments, in the TAC shape; empty lists when it has none. */
    JSONObject spaTreatments(BackendServer.Request r) throws JSONException {
        JSONArray categories = new JSONArray();
        JSONArray templates = new JSONArray();
        JSONObject spa = spa(r.param("hotel_code"));
        if (spa != null) {
            JSONArray all = spa.getJSONArray("categories");
            for (int i = 0; i < all.length(); i++) {
                categories.put(new JSONObject().put("templateCategoryIDs", tac(all.getJSONObject(i).getString("id")))
                        .put("name", english(all.getJSONObject(i).getString("name"))));
            }
            all = spa.getJSONArray("treatments");
            for (int i = 0; i < all.length(); i++) {
                JSONObject t = all.getJSONObject(i);
                templates.put(new JSONObject()
                        .put("templateCategories", new JSONArray().put(new JSONObject().put("templateCategoryIDs", tac(t.getString("category")))))
                        .put("templateIDs", tac(t.getString("id")))
                        .put("name", english(t.getString("name")))
                        .put("description", english(t.getString("description")))
                        .put("prices", new JSONArray().put(new JSONObject().put("price", amount(t)))));
            }
        }
        return result(new JSONObject().put("TemplateCategory", new JSONObject().put("templateCategories", categories))
                .put("TemplateInfo", new JSONObject().put("templates", templates)));
    }

    /** 304: the treatment's start times between start_date and end_date while the spa is open and a therapist is free. */
    JSONObject spaAvailability(BackendServer.Request r) throws JSONException {
        JSONArray slots = new JSONArray();
        String hotel = r.param("hotel_code");
        JSONObject spa = spa(hotel);
        JSONObject treatment = treatment(spa, r.param("id_template"));
        String[] from = dateAndTime(r.param("start_date"));
        String[] to = dateAndTime(r.param("end_date"));
        if (treatment != null && from != null && to != null) {
            int length = treatment.getInt("minutes");
            for (int start = minutes(from[1]); start + length <= minutes(to[1]); start += spa.getInt("every")) {
                if (slotFree(spa, hotel, from[0], start, start + length)) {
                    String day = from[0].substring(6) + "-" + from[0].substring(3, 5) + "-" + from[0].substring(0, 2);
                    slots.put(new JSONObject()
                            .put("timeSpan", new JSONObject().put("start", stamp(day, clock(start))).put("end", stamp(day, clock(start + length))))
                            .put("revenueDetails", new JSONArray().put(new JSONObject().put("grossAmount", amount(treatment))))
                            .put("bookingIDs", tac(treatment.getString("id") + "-" + day + "-" + clock(start)))
                            .put("availabilityType", "AVAILABLE"));
                }
            }
        }
        return result(new JSONObject().put("availabilities", slots));
    }

    /** 302: books the treatment when the slot is still free; the result's status flag is SUCCESS or FAILURE. */
    JSONObject bookSpa(BackendServer.Request r) throws JSONException {
        synchronized (mSpaBookings) {
            String hotel = r.param("hotel_code");
            JSONObject spa = spa(hotel);
            JSONObject treatment = treatment(spa, r.param("id_template"));
            String[] from = dateAndTime(r.param("start_date"));
            String[] to = dateAndTime(r.param("end_date"));
            String refused = null;
            if (blank(r.param("firstname")) || blank(r.param("lastname")) || blank(r.param("Email"))) {
                refused = "The guest's name and e-mail are needed.";
            } else if (treatment == null || from == null || to == null
                    || minutes(to[1]) - minutes(from[1]) != treatment.getInt("minutes")) {
                refused = "The spa has no such treatment at this time.";
            } else if (!slotFree(spa, hotel, from[0], minutes(from[1]), minutes(to[1]))) {
                refused = "No therapist is free at " + from[1] + " any more.";
            }
            String reference = refused == null ? "TAC-" + mLastReference.incrementAndGet() : "";
            if (refused == null) {
                mSpaBookings.add(new JSONObject()
                        .put("name", treatment.getString("name"))
                        .put("spa_date_from", from[0])
                        .put("spa_time", from[1] + " - " + to[1])
                        .put("spa_code_booking", reference)
                        .put("spa_price", treatment.get("price").toString())
                        .put("hotel_code", hotel)
                        .put("spa_is_cancelled", "0")
                        .put("email", r.param("Email"))
                        .put("id_template", r.param("id_template")));
            }
            JSONObject outcome = new JSONObject().put("code", refused == null ? "0" : "1")
                    .put("text", refused == null ? "Booked" : refused)
                    .put("resultStatusFlag", new JSONObject().put("value", refused == null ? "SUCCESS" : "FAILURE"));
            return result(new JSONObject().put("bookings", new JSONArray()
                    .put(new JSONObject().put("bookingIDs", tac(reference)).put("result", outcome))));
        }
    }

    private JSONObject spa(String hotel) throws JSONException {
        return hotel == null ? null : mCatalogue.getJSONObject("spaBooking").optJSONObject(hotel);
    }

    private static JSONObject treatment(JSONObject spa, String id) throws JSONException {
        JSONArray all = spa == null ? new JSONArray() : spa.getJSONArray("treatments");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id)) return all.getJSONObject(i);
        }
        return null;
    }

    /** Within the opening hours, with fewer bookings overlapping [start, end) on the day than therapists. */
    private boolean slotFree(JSONObject spa, String hotel, String date, int start, int end) throws JSONException {
        if (start < minutes(spa.getString("opens")) || end > minutes(spa.getString("closes"))) return false;
        int busy = 0;
        synchronized (mSpaBookings) {
            for (JSONObject booking : mSpaBookings) {
                String[] time = booking.getString("spa_time").split(" - ");
                if (booking.getString("hotel_code").equals(hotel) && booking.getString("spa_date_from").equals(date)
                        && booking.getString("spa_is_cancelled").equals("0")
                        && minutes(time[0]) < end && start < minutes(time[1])) {
                    busy++;
                }
            }
        }
        return busy < spa.getInt("therapists");
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static JSONArray tac(String id) throws JSONException {
        return new JSONArray().put(new JSONObject().put("source", "TAC").put("_value", id));
    }

    private static JSONArray english(String text) throws JSONException {
        return new JSONArray().put(new JSONObject().put("language", "en").put("_value", text));
    }

    private static JSONObject amount(JSONObject treatment) throws JSONException {
        return new JSONObject().put("_value", treatment.getDouble("price")).put("currencyCode", treatment.getString("currency"));
    }

    /** "dd/MM/yyyy HH:mm" as {date, time}, or null. */
    private static String[] dateAndTime(String value) {
        return value != null && value.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d") ? value.split(" ") : null;
    }

    /** The app's time stamp for a yyyy-MM-dd date and HH:mm time (local time, literal Z). */
    private static String stamp(String date, String time) {
        return date + "T" + time + ":00.000Z";
    }

    private static int minutes(String time) {
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
    }

    private static String clock(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty() || value.equals("null");
    }

    private static JSONObject result(Object value) throws JSONException {
        return new JSONObject().put("result", value);
    }
}
