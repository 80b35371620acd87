// Host part, compiled with the tests only, never into the app: the in-stay services of the
// backend stand-in. It answers the guest's checked-in reservations
// (1602), the in-room dining menu (600) and orders (601), the service request types (1300), new
// requests (1110) and the guest's requests (1301), and the folio (1603), from the catalogue's
// in-stay keys and from the orders and requests the app sent, which it keeps in memory.
package com.hotel.roccoforte.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class InStayDesk {

    private final JSONObject mCatalogue;
    private final List<JSONObject> mOrders = new ArrayList<>();
    private final List<JSONObject> mRequests = new ArrayList<>();
    private int mNextOrder = 1001;
    private int mNextJob = 5001;

    InStayDesk(JSONObject catalogue) {
        mCatalogue = catalogue;
    }

    synchronized JSONObject answer(String rqtype, BackendServer.Request r) throws JSONException {
        switch (rqtype) {
            case "1602": return reservations(r);
            case "600": return menu(r);
            case "601": return order(r);
            case "1300": return requestTypes(r);
            case "1110": return newRequest(r);
            case "1301": return myRequests(r);
            case "1603": return bill(r);
            default: return null;
        }
    }

    /** 1602: the checked-in reservations of guest neorcha_profile_id at hotel hotel_code. */
    private JSONObject reservations(BackendServer.Request r) throws JSONException {
        JSONArray found = new JSONArray();
        for (JSONObject reservation : checkedIn(r.param("hotel_code"), String.valueOf(r.param("neorcha_profile_id")), null)) {
            found.put(new JSONObject().put("id", reservation.getInt("id")).put("roomNumber", reservation.getString("roomNumber")));
        }
        return result(new JSONObject().put("reservations", found));
    }

    /** 600: the hotel's in-room dining menus (none: an empty list). */
    private JSONObject menu(BackendServer.Request r) throws JSONException {
        JSONArray menus = mCatalogue.getJSONObject("inRoomDiningMenus").optJSONArray(String.valueOf(r.param("hotel_code")));
        return result(new JSONObject().put("menuItem", menus == null ? new JSONArray() : menus));
    }

    /** 601: stores the basket (JSON body) for a room with a checked-in guest; the code is the order number. */
    private JSONObject order(BackendServer.Request r) throws JSONException {
        JSONArray items = new JSONArray(r.body == null || r.body.isEmpty() ? "[]" : r.body);
        String room = String.valueOf(r.param("room_number"));
        if (items.length() == 0 || checkedIn(r.param("hotel_code"), null, room).isEmpty()) {
            return result(new JSONObject().put("code", 0).put("message", "No checked-in guest in room " + room + " or an empty order."));
        }
        int number = mNextOrder++;
        mOrders.add(new JSONObject().put("number", number).put("hotel_code", r.param("hotel_code")).put("room_number", room)
                .put("guest_name", r.param("guest_name")).put("note", r.param("note"))
                .put("date", LocalDate.now().toString()).put("items", items));
        return result(new JSONObject().put("code", number).put("message", "Order " + number + " received."));
    }

    /** 1300: the hotel's service request types. */
    private JSONObject requestTypes(BackendServer.Request r) throws JSONException {
        JSONArray types = mCatalogue.getJSONObject("serviceRequestTypes").optJSONArray(String.valueOf(r.param("hotel_code")));
        return result(types == null ? new JSONArray() : types);
    }

    /** 1110: stores a request of a known type for the guest's room; job_id 0 when it cannot be taken. */
    private JSONObject newRequest(BackendServer.Request r) throws JSONException {
        JSONObject type = requestType(r.param("hotel_code"), r.param("request_type"));
        String room = String.valueOf(r.param("room_number"));
        if (type == null || checkedIn(r.param("hotel_code"), String.valueOf(r.param("guest_id")), room).isEmpty()) {
            return result(view(type == null ? "" : type.getString("service_description"), 1, "", 0));
        }
        JSONObject answer = view(type.getString("service_description"), 1, requestDate(r.param("date")), mNextJob++);
        mRequests.add(new JSONObject().put("hotel_code", r.param("hotel_code")).put("id_guest", r.param("guest_id"))
                .put("room_number", room).put("request_type", type.getInt("request_id")).put("note", r.param("note"))
                .put("date", r.param("date")).put("answer", answer));
        return result(answer);
    }

    /** 1301: the guest's requests for the room: the catalogue's earlier ones, then those stored. */
    private JSONObject myRequests(BackendServer.Request r) throws JSONException {
        String hotel = r.param("hotel_code");
        String room = String.valueOf(r.param("room_number"));
        JSONArray list = new JSONArray();
        for (JSONObject reservation : checkedIn(hotel, String.valueOf(r.param("id_guest")), room)) {
            JSONArray earlier = reservation.getJSONArray("requests");
            for (int i = 0; i < earlier.length(); i++) {
                JSONObject request = earlier.getJSONObject(i);
                JSONObject type = requestType(hotel, request.getString("request_type"));
                list.put(view(type == null ? "" : type.getString("service_description"), request.getInt("status"),
                        request.getString("request_date"), request.getInt("job_id")));
            }
            for (JSONObject stored : mRequests) {
                if (stored.getString("hotel_code").equals(hotel) && stored.getString("id_guest").equals(r.param("id_guest"))
                        && stored.getString("room_number").equals(room)) {
                    list.put(stored.getJSONObject("answer"));
                }
            }
        }
        return result(list);
    }

    /** 1603: the folio of reservation reservationId at the hotel whose warehouse reference is hotel_code, orders included. */
    private JSONObject bill(BackendServer.Request r) throws JSONException {
        JSONArray data = new JSONArray();
        JSONArray all = mCatalogue.getJSONArray("inStayReservations");
        for (int i = 0; i < all.length(); i++) {
            JSONObject reservation = all.getJSONObject(i);
            JSONObject hotel = BackendServer.hotel(mCatalogue, "NodeId", reservation.getString("hotelId"));
            if (String.valueOf(reservation.getInt("id")).equals(r.param("reservationId")) && hotel != null
                    && hotel.getString("HotelDataWarehouseReference").equals(r.param("hotel_code"))) {
                data.put(folio(reservation, hotel.getString("Currency")));
            }
        }
        return result(new JSONObject().put("data", data));
    }

    private JSONObject folio(JSONObject reservation, String currency) throws JSONException {
        JSONArray items = lines(reservation.getJSONArray("items"), currency);
        for (JSONObject order : mOrders) {
            if (order.getString("hotel_code").equals(reservation.getString("hotelId"))
                    && order.getString("room_number").equals(reservation.getString("roomNumber"))) {
                JSONArray ordered = order.getJSONArray("items");
                for (int i = 0; i < ordered.length(); i++) {
                    JSONObject item = ordered.getJSONObject(i);
                    double value = item.getDouble("Amount");
                    JSONArray modifiers = item.optJSONArray("mModifierList");
                    for (int j = 0; modifiers != null && j < modifiers.length(); j++) {
                        value += modifiers.getJSONObject(j).getDouble("Amount");
                    }
                    items.put(new JSONObject().put("date", order.getString("date"))
                            .put("description", "In-room dining " + order.getInt("number") + ": "
                                    + item.getInt("Quantity") + " x " + item.getString("ItemName"))
                            .put("amount", amount(value, currency)));
                }
            }
        }
        JSONArray cards = lines(reservation.getJSONArray("creditCards"), currency);
        JSONArray cash = lines(reservation.getJSONArray("cash"), currency);
        double total = sum(items);
        double paid = sum(cards) + sum(cash);
        return new JSONObject().put("owner", reservation.getJSONObject("owner"))
                .put("invoiceDate", reservation.getString("invoiceDate"))
                .put("totalAmount", amount(total, currency)).put("openAmount", amount(total - paid, currency))
                .put("paid", amount(paid, currency)).put("items", items).put("creditCards", cards).put("cash", cash);
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** The catalogue's reservations at hotelCode of guest in room (null: any guest, any room). */
    private List<JSONObject> checkedIn(String hotelCode, String guest, String room) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = mCatalogue.getJSONArray("inStayReservations");
        for (int i = 0; i < all.length(); i++) {
            JSONObject reservation = all.getJSONObject(i);
            if (reservation.getString("hotelId").equals(hotelCode)
                    && (guest == null || reservation.getString("id_guest").equals(guest))
                    && (room == null || reservation.getString("roomNumber").equals(room))) {
                found.add(reservation);
            }
        }
        return found;
    }

    private JSONObject requestType(String hotelCode, String requestId) throws JSONException {
        JSONArray types = mCatalogue.getJSONObject("serviceRequestTypes").optJSONArray(String.valueOf(hotelCode));
        for (int i = 0; types != null && i < types.length(); i++) {
            if (String.valueOf(types.getJSONObject(i).getInt("request_id")).equals(requestId)) {
                return types.getJSONObject(i);
            }
        }
        return null;
    }

    /** "dd/MM/yyyy HH:mm" as sent (the date part may be "null": today) to "yyyy-MM-dd HH:mm:ss". */
    private static String requestDate(String sent) {
        String[] parts = String.valueOf(sent).split(" ");
        LocalDate day = parts[0].matches("\\d{2}/\\d{2}/\\d{4}")
                ? LocalDate.parse(parts[0], DateTimeFormatter.ofPattern("dd/MM/yyyy")) : LocalDate.now();
        String time = parts.length > 1 && parts[1].matches("\\d{2}:\\d{2}") ? parts[1]
                : LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
        return day + " " + time + ":00";
    }

    private static JSONObject view(String title, int status, String date, int jobId) throws JSONException {
        return new JSONObject().put("status", status).put("rotana_description", title).put("request_date", date).put("job_id", jobId);
    }

    /** The catalogue's folio lines with the hotel's currency added to each amount. */
    private static JSONArray lines(JSONArray catalogue, String currency) throws JSONException {
        JSONArray lines = new JSONArray();
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject line = catalogue.getJSONObject(i);
            lines.put(new JSONObject().put("date", line.getString("date")).put("description", line.getString("description"))
                    .put("amount", amount(line.getJSONObject("amount").getDouble("value"), currency)));
        }
        return lines;
    }

    private static double sum(JSONArray lines) throws JSONException {
        double sum = 0;
        for (int i = 0; i < lines.length(); i++) {
            sum += lines.getJSONObject(i).getJSONObject("amount").getDouble("value");
        }
        return sum;
    }

    private static JSONObject amount(double value, String currency) throws JSONException {
        return new JSONObject().put("value", String.format(Locale.ROOT, "%.2f", value)).put("currency", currency);
    }

    private static JSONObject result(Object value) throws JSONException {
        return new JSONObject().put("result", value);
    }
}
