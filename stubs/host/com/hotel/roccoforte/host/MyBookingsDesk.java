// Host part, compiled with the tests only, never into the app: the "My bookings" desk of the backend
// stand-in (BackendServer hands it rqtypes 1601, 907, 906, 809, 1604, 805, 806, 203 and 306).
// It lists a guest's bookings from what the other desks stored (rooms:
// RoomDesk, 2530/803; tables and spa: TableSpaDesk, 202/302, found by the member's e-mail), keeps
// which room bookings were cancelled (806, the request ReasonsCancelRoomDialogFragment sends), marks
// cancelled table and spa bookings (203, 306) in their rows, keeps the "missing a booking" requests
// (809) and answers the cancellation reasons from the catalogue's "cancellationReasons" (by hotel id).
package com.hotel.roccoforte.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class MyBookingsDesk {

    private static final DateTimeFormatter SPA_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final JSONObject mCatalogue;
    private final AccountDesk mAccounts;
    private final RoomDesk mRooms;
    private final TableSpaDesk mTableSpa;
    /** The cancellation number of each cancelled room booking, by its confirmation number. */
    private final Map<String, String> mCancelledRooms = new HashMap<>();
    /** The cloudRef of each "missing a booking" request (809), in order. */
    final List<String> mMissingBookingRequests = new ArrayList<>();

    MyBookingsDesk(JSONObject catalogue, AccountDesk accounts, RoomDesk rooms, TableSpaDesk tableSpa) {
        mCatalogue = catalogue;
        mAccounts = accounts;
        mRooms = rooms;
        mTableSpa = tableSpa;
    }

    synchronized JSONObject answer(BackendServer.Request r) throws JSONException {
        switch (r.param("rqtype")) {
            case "1601": return roomBookings(r);
            case "809": return missingBooking(r);
            case "1604": return roomStatus(r);
            case "805": return result(reasons(r.param("hotel_code")));
            case "806": return cancelRoom(r);
            case "907": return tableBookings(r);
            case "906": return spaBookings(r);
            case "203": return cancelTable(r);
            default: return cancelSpa(r);
        }
    }

    // ---- rooms -------------------------------------------------------------------------------

    /** 1601: the guest's room bookings (1601 rows), those starting in depDate..arrDate when both are sent. */
    private JSONObject roomBookings(BackendServer.Request r) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject row : RoomDesk.bookings(r.param("neorcha_profile_id"))) {
            if (within(row.getString("from"), r.param("depDate"), r.param("arrDate"), DateTimeFormatter.ISO_LOCAL_DATE)) {
                rows.put(row);
            }
        }
        return result(rows);
    }

    /** 1604: an array while the booking (confirmationNumber at the hotel's DWH reference) is live, else a text. */
    private JSONObject roomStatus(BackendServer.Request r) throws JSONException {
        JSONObject row = room(r.param("confirmationNumber"), "HotelDataWarehouseReference", r.param("hotel_code"));
        if (row == null) return result("No booking with this confirmation number");
        String cancellation = mCancelledRooms.get(row.getString("reservationNumber"));
        return result(cancellation == null ? new JSONArray() : "Cancelled, cancellation number " + cancellation);
    }

    /**
     * 806: cancels the live booking confirmationNumber at hotel_code (hotel id) for one of the hotel's
     * reasons (reason_code) and answers its cancellation number; otherwise a text.
     */
    private JSONObject cancelRoom(BackendServer.Request r) throws JSONException {
        JSONObject row = room(r.param("confirmationNumber"), "NodeId", r.param("hotel_code"));
        boolean reasonKnown = false;
        JSONArray reasons = reasons(r.param("hotel_code"));
        for (int i = 0; i < reasons.length(); i++) {
            reasonKnown |= reasons.getJSONObject(i).getString("code").equals(r.param("reason_code"));
        }
        if (row == null) return result("No booking with this confirmation number");
        if (!reasonKnown) return result("Unknown cancellation reason");
        String confirmation = row.getString("reservationNumber");
        if (mCancelledRooms.containsKey(confirmation)) return result("The booking is already cancelled");
        mCancelledRooms.put(confirmation, "CX" + confirmation);
        return result(new JSONObject().put("cancellationNumber", "CX" + confirmation));
    }

    /** The stored room booking with this confirmation number at the hotel whose key has this value, or null. */
    private JSONObject room(String confirmation, String hotelKey, String hotelValue) throws JSONException {
        JSONObject hotel = BackendServer.hotel(mCatalogue, hotelKey, hotelValue);
        String hotelId = hotel == null ? null : hotel.getString("NodeId");
        synchronized (mRooms) {
            for (RoomDesk.Booking booking : mRooms.mBookings) {
                if (booking.row.getString("reservationNumber").equals(confirmation)
                        && booking.row.getString("hotel_code").equals(hotelId)) return booking.row;
            }
        }
        return null;
    }

    /** 805: the cancellation reasons of the hotel (hotel id), none for an unknown hotel. */
    private JSONArray reasons(String hotelCode) throws JSONException {
        JSONArray reasons = hotelCode == null ? null : mCatalogue.getJSONObject("cancellationReasons").optJSONArray(hotelCode);
        return reasons == null ? new JSONArray() : reasons;
    }

    // ---- tables and spa ----------------------------------------------------------------------

    /** 907: the guest's table bookings (907 rows) on start_date..end_date (yyyy-MM-dd). */
    private JSONObject tableBookings(BackendServer.Request r) throws JSONException {
        return result(rows(mTableSpa.mTableBookings, r, "book_table_date_from", DateTimeFormatter.ISO_LOCAL_DATE));
    }

    /** 906: the guest's spa bookings (906 rows) on start_date..end_date (dd/MM/yyyy). */
    private JSONObject spaBookings(BackendServer.Request r) throws JSONException {
        return result(rows(mTableSpa.mSpaBookings, r, "spa_date_from", SPA_DATE));
    }

    /** The rows of the bookings of id_guest's e-mail whose date lies in the window, without the desk's own keys. */
    private JSONArray rows(List<JSONObject> bookings, BackendServer.Request r, String dateKey, DateTimeFormatter format)
            throws JSONException {
        JSONObject member = mAccounts.memberByGuestId(r.param("id_guest"));
        JSONArray rows = new JSONArray();
        synchronized (bookings) {
            for (JSONObject booking : bookings) {
                if (member != null && booking.optString("email").equalsIgnoreCase(member.getJSONObject("auth").getString("email"))
                        && within(booking.getString(dateKey), r.param("start_date"), r.param("end_date"), format)) {
                    JSONObject row = new JSONObject(booking.toString());
                    row.remove("email");
                    row.remove("prefix");
                    row.remove("id_template");
                    rows.put(row);
                }
            }
        }
        return rows;
    }

    /** 203: cancels the live table booking reservationId of the restaurant prefix at hotel_code. */
    private JSONObject cancelTable(BackendServer.Request r) throws JSONException {
        return cancel(mTableSpa.mTableBookings, "book_table_is_cancelled", "book_table_code", r.param("reservationId"),
                r.param("hotel_code"), booking -> booking.optString("prefix").equals(r.param("prefix")));
    }

    /** 306: cancels the live spa booking bookingids_value (of source TAC) at hotel_code. */
    private JSONObject cancelSpa(BackendServer.Request r) throws JSONException {
        return cancel(mTableSpa.mSpaBookings, "spa_is_cancelled", "spa_code_booking", r.param("bookingids_value"),
                r.param("hotel_code"), booking -> "TAC".equals(r.param("bookingids_source")));
    }

    /** Marks the live booking whose idKey is id, at the hotel, cancelled ("1") when it also fits; else a text. */
    private static JSONObject cancel(List<JSONObject> bookings, String cancelledKey, String idKey, String id, String hotelCode,
                                     Predicate<JSONObject> fits) throws JSONException {
        synchronized (bookings) {
            for (JSONObject booking : bookings) {
                if (booking.optString(idKey).equals(id) && booking.optString("hotel_code").equals(hotelCode)
                        && fits.test(booking) && booking.optString(cancelledKey).equals("0")) {
                    booking.put(cancelledKey, "1");
                    return result(new JSONObject().put("status", "cancelled").put("value", id));
                }
            }
        }
        return result(new JSONObject().put("status", "error").put("value", "No live booking " + id + " at hotel " + hotelCode));
    }

    // ---- missing a booking -------------------------------------------------------------------

    /** 809: keeps the request to look for a booking the guest (cloudRef, may be empty) misses. */
    private JSONObject missingBooking(BackendServer.Request r) throws JSONException {
        mMissingBookingRequests.add(r.param("cloudRef") == null ? "" : r.param("cloudRef"));
        return result("Your request has been sent");
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** Whether date lies in start..end (inclusive, all in format); true when either end is not sent. */
    private static boolean within(String date, String start, String end, DateTimeFormatter format) {
        if (start == null || end == null) return true;
        try {
            LocalDate day = LocalDate.parse(date, format);
            return !day.isBefore(LocalDate.parse(start, format)) && !day.isAfter(LocalDate.parse(end, format));
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    private static JSONObject result(Object value) throws JSONException {
        return new JSONObject().put("result", value);
    }
}
