// Host part, compiled with the tests only, never into the app: the room-booking desk of the
// backend stand-in (BackendServer hands it rqtypes 2508, 2530, 2575, 800, 804, 801, 802 and 803).
// It prices rooms from the catalogue's "roomRates", "packageRates",
// "addOns" and "paymentCards", keeps the shopping baskets and stores every room booking made, as
// the row that 1601 (My bookings) answers for it.
package com.hotel.roccoforte.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RoomDesk {

    /** One stored room booking: the guest it belongs to and the row 1601 answers for it. */
    static class Booking {
        final String guestId;
        final JSONObject row;

        Booking(String guestId, JSONObject row) {
            this.guestId = guestId;
            this.row = row;
        }
    }

    /** A Protel shopping basket (801): its hotel and its items, each with its price and guest. */
    private static class Basket {
        final JSONObject hotel;
        final List<JSONObject> items = new ArrayList<>();
        boolean booked;

        Basket(JSONObject hotel) {
            this.hotel = hotel;
        }
    }

    private static final String IMAGE_HOST = "https://www.hotelgroup.example";

    /** The desk of the running stand-in, for the tests. */
    private static RoomDesk sDesk;

    /** Every room booking made through 2530 or 803, in booking order. */
    final List<Booking> mBookings = new ArrayList<>();
    private final Map<String, Basket> mBaskets = new HashMap<>();
    private final JSONObject mCatalogue;
    private int mNext = 1;

    RoomDesk(JSONObject catalogue) {
        mCatalogue = catalogue;
        sDesk = this;
    }

    /** The rows of the bookings stored for the guest, oldest first (copies). */
    public static List<JSONObject> bookings(String guestId) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        synchronized (sDesk) {
            for (Booking booking : sDesk.mBookings) {
                if (booking.guestId != null && booking.guestId.equals(guestId)) rows.add(new JSONObject(booking.row.toString()));
            }
        }
        return rows;
    }

    synchronized JSONObject answer(BackendServer.Request r) throws JSONException {
        switch (r.param("rqtype")) {
            case "2508": return availability(r);
            case "2530": return book(r, null);
            case "2575": return book(r, value(r, "confirmation_number"));
            case "800": return offerAvailability(r);
            case "804": return result(addOns(r.param("hotel_code")));
            case "801": return createBasket(r);
            case "802": return setBooker(r);
            default: return bookBasket(r);
        }
    }

    // ---- Synxis: 2508, 2530, 2575 ------------------------------------------------------------

    /**
     * 2508: every room type of the hotel that takes the guests, once per rate plan that prices it
     * (a promotion's plan only for its code), for a stay from today on. No room: a text result.
     */
    private JSONObject availability(BackendServer.Request r) throws JSONException {
        JSONObject hotel = BackendServer.hotel(mCatalogue, "HotelSynxisCode", r.param("hotel_code_list"));
        int nights = nights(r.param("start_date"), r.param("end_date"));
        int guests = 0;
        JSONArray counts = new JSONArray(r.body);
        for (int i = 0; i < counts.length(); i++) guests += counts.getJSONObject(i).getInt("count");
        JSONArray models = new JSONArray();
        JSONObject rates = hotel == null ? null : mCatalogue.getJSONObject("roomRates").optJSONObject(hotel.getString("NodeId"));
        if (rates != null && nights > 0) {
            JSONArray rooms = mCatalogue.getJSONObject("rooms").getJSONArray(hotel.getString("NodeId"));
            JSONArray plans = rates.getJSONArray("plans");
            for (int i = 0; i < rooms.length(); i++) {
                JSONObject room = rooms.getJSONObject(i);
                JSONObject type = rates.getJSONObject("rooms").optJSONObject(room.getString("SynxisRoomTypeId"));
                if (type == null || type.getInt("maxGuests") < guests) continue;
                for (int j = 0; j < plans.length(); j++) {
                    JSONObject plan = plans.getJSONObject(j);
                    String price = plan.getJSONObject("prices").optString(room.getString("SynxisRoomTypeId"), null);
                    if (price == null || !promotionFits(plan, value(r, "promotion_code_list"))) continue;
                    models.put(roomModel(hotel, room, type, plan, price, nights));
                }
            }
        }
        if (models.length() == 0) return result("No availability for these dates and guests");
        JSONObject hotelModel = new JSONObject().put("hotelCode", hotel.getString("HotelSynxisCode")).put("roomModels", models);
        return result(new JSONObject().put("hotelModels", new JSONArray().put(hotelModel)));
    }

    private JSONObject roomModel(JSONObject hotel, JSONObject room, JSONObject type, JSONObject plan, String price,
                                 int nights) throws JSONException {
        JSONArray nightly = new JSONArray();
        for (int n = 0; n < nights; n++) nightly.put(new JSONObject().put("priceWithTaxAndFee", price));
        JSONObject policies = mCatalogue.getJSONObject("ratePolicies");
        return new JSONObject()
                .put("roomDescription", new JSONObject().put("name", room.getString("RoomName"))
                        .put("URL", IMAGE_HOST + room.getJSONArray("ImageGallery").getJSONObject(0).getString("ImageSrc"))
                        .put("text", room.getString("Description")))
                .put("roomTypeCode", room.getString("SynxisRoomTypeId"))
                .put("ratePlanCode", plan.getString("ratePlanCode"))
                .put("ratePlanName", plan.getString("ratePlanName"))
                .put("currencyCode", hotel.getString("Currency"))
                .put("amountAfterTax", money(Double.parseDouble(price) * nights))
                .put("cancelPoliciesText", policies.getString("cancelPoliciesText"))
                .put("guaranteeText", policies.getString("guaranteeText"))
                .put("nightlyRate", nightly)
                .put("sortOrder", type.getInt("sortOrder"))
                .put("is_suite", type.optBoolean("suite"))
                .put("id", plan.getInt("id"))
                .put("rateCodeDetailId", room.getInt("NodeId") * 100 + plan.getInt("id"));
    }

    /**
     * 2530 (confirmation null) stores a new booking for user_id; 2575 changes the stored booking of
     * user_id with that confirmation number. The price comes from the catalogue, not the request.
     */
    private JSONObject book(BackendServer.Request r, String confirmation) throws JSONException {
        JSONObject hotel = BackendServer.hotel(mCatalogue, "HotelSynxisCode", r.param("hotel_code"));
        JSONObject body = new JSONObject(r.body);
        String from = r.param("start_date");
        String to = r.param("end_date");
        int nights = nights(from, to);
        JSONObject card = body.getJSONObject("paymentCardDetails");
        String expiry = card.optString("expireDate");
        JSONArray counts = body.getJSONArray("guestCountsDetails");
        int adults = counts.getJSONObject(0).getInt("count");
        int children = counts.getJSONObject(1).getInt("count");
        JSONObject room = null;
        JSONObject plan = null;
        String error = null;
        if (hotel == null || !hotel.getString("HotelChainCode").equals(r.param("chain_code"))) {
            error = "Unknown hotel";
        } else {
            room = room(hotel, "SynxisRoomTypeId", body.optString("roomTypeCode"));
            plan = plan(hotel, body.optString("ratePlanCode"));
            JSONObject type = room == null ? null : mCatalogue.getJSONObject("roomRates")
                    .getJSONObject(hotel.getString("NodeId")).getJSONObject("rooms").getJSONObject(room.getString("SynxisRoomTypeId"));
            if (nights <= 0) error = "No availability for these dates";
            else if (type == null || plan == null || !plan.getJSONObject("prices").has(room.getString("SynxisRoomTypeId"))
                    || !promotionFits(plan, body.isNull("promotionCode") ? null : body.getString("promotionCode")))
                error = "Room type or rate not offered";
            else if (type.getInt("maxGuests") < adults + children) error = "Too many guests for the room";
            else if (body.optString("lastname").isEmpty() || body.optString("email").isEmpty()) error = "Guest details missing";
        }
        int refusal = error != null ? 0 : expiry.length() != 4 ? 2
                : cardRefusal(card.optString("cardNumber"), parseInt(expiry.substring(0, 2)), 2000 + parseInt(expiry.substring(2)));
        if (refusal == 1) error = "Test credit cards are not allowed";
        else if (refusal == 2) error = "The card was declined";
        Booking booking = confirmation == null ? null : stored(confirmation, value(r, "user_id"));
        if (error == null && confirmation != null && booking == null) error = "No booking with this confirmation number";
        if (error != null) {
            JSONArray errors = new JSONArray().put(new JSONObject().put("message", error));
            return result(new JSONArray().put(new JSONObject().put("errors", errors)));
        }
        double amount = Double.parseDouble(plan.getJSONObject("prices").getString(room.getString("SynxisRoomTypeId"))) * nights;
        JSONObject row = booking != null ? booking.row : newBooking(value(r, "user_id"));
        fillRow(row, hotel, room, from, to, amount, adults, children);
        return result(new JSONArray().put(new JSONObject().put("errors", JSONObject.NULL)
                .put("confirmationNumber", row.getString("reservationNumber"))));
    }

    // ---- Protel: 800, 804, 801, 802, 803 -----------------------------------------------------

    /**
     * 800: one answer per requested room. Status 1 (another hotel) when the hotel does not sell the
     * package, 0 (another date) when the stay is outside the offer or no room takes the guests,
     * else 2 with the room types the package prices.
     */
    private JSONObject offerAvailability(BackendServer.Request r) throws JSONException {
        JSONObject hotel = BackendServer.hotel(mCatalogue, "NodeId", r.param("hotel_code"));
        JSONObject offer = offer(value(r, "promocode"));
        JSONObject prices = hotel == null || offer == null ? null
                : mCatalogue.getJSONObject("packageRates").getJSONObject(offer.getString("TBPackageCode")).optJSONObject(hotel.getString("NodeId"));
        String from = r.param("from_date");
        String to = r.param("to_date");
        int nights = nights(from, to);
        boolean datesFit = offer != null && nights >= offer.optInt("MinimumStay", 1)
                && from.compareTo(offer.getString("ValidFrom")) >= 0 && to.compareTo(offer.getString("ValidTo")) <= 0;
        JSONArray requested = new JSONArray(r.body);
        JSONArray answers = new JSONArray();
        for (int i = 0; i < requested.length(); i++) {
            int guests = requested.getJSONObject(i).getInt("adults") + requested.getJSONObject(i).getInt("children");
            JSONArray types = new JSONArray();
            if (prices != null && datesFit) {
                JSONArray rooms = mCatalogue.getJSONObject("rooms").getJSONArray(hotel.getString("NodeId"));
                for (int j = 0; j < rooms.length(); j++) {
                    JSONObject room = rooms.getJSONObject(j);
                    JSONObject type = mCatalogue.getJSONObject("roomRates").getJSONObject(hotel.getString("NodeId"))
                            .getJSONObject("rooms").getJSONObject(room.getString("SynxisRoomTypeId"));
                    String price = prices.optString(room.getString("NodeId"), null);
                    if (price != null && type.getInt("maxGuests") >= guests) types.put(protelRoomType(hotel, offer, room, type, price, nights));
                }
            }
            int status = prices == null ? 1 : types.length() == 0 ? 0 : 2;
            answers.put(new JSONObject().put("protelAvailableRoomTypesResponse", new JSONObject()
                    .put("status", new JSONObject().put("status", status))
                    .put("hotelProtelId", new JSONObject().put("hotelProtelId", hotel == null ? 0 : hotel.getInt("NodeId")))
                    .put("roomTypes", types)));
        }
        return result(answers);
    }

    private static JSONObject protelRoomType(JSONObject hotel, JSONObject offer, JSONObject room, JSONObject type, String price,
                                             int nights) throws JSONException {
        double value = Double.parseDouble(price);
        JSONObject rate = new JSONObject().put("id", offer.getInt("NodeId")).put("rateCodeDetailId", room.getInt("NodeId"))
                .put("name", offer.getString("Name")).put("shortDesc", nights + " nights, " + offer.getString("Name"))
                .put("price", new JSONObject().put("formatted", (int) value).put("numeric", (int) Math.round(value * 100))
                        .put("value", price).put("currency", hotel.getString("Currency")));
        return new JSONObject().put("id", room.getInt("NodeId")).put("name", room.getString("RoomName"))
                .put("image", room.getJSONArray("ImageGallery").getJSONObject(0).getString("ImageSrc"))
                .put("sortOrder", type.getInt("sortOrder")).put("shortDesc", room.getString("Description"))
                .put("RoomDescription", room.getString("RoomSpecificFeatures")).put("is_suite", type.optBoolean("suite") ? 1 : 0)
                .put("rates", new JSONArray().put(rate));
    }

    private JSONArray addOns(String hotelCode) throws JSONException {
        JSONArray addOns = mCatalogue.getJSONObject("addOns").optJSONArray(hotelCode == null ? "" : hotelCode);
        return addOns == null ? new JSONArray() : addOns;
    }

    /** 801: a basket with one item per room, each a room of the hotel at its package rate. */
    private JSONObject createBasket(BackendServer.Request r) throws JSONException {
        JSONObject hotel = BackendServer.hotel(mCatalogue, "HotelDataWarehouseReference", r.param("hotel_code"));
        JSONArray items = new JSONArray(r.body);
        Basket basket = new Basket(hotel);
        String basketId = "B" + (mNext++);
        JSONArray answers = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject room = hotel == null ? null : room(hotel, "NodeId", item.optString("categoryId"));
            JSONObject offer = offerWhere("NodeId", item.optString("rateId"));
            JSONObject prices = room == null || offer == null ? null : mCatalogue.getJSONObject("packageRates")
                    .getJSONObject(offer.getString("TBPackageCode")).optJSONObject(hotel.getString("NodeId"));
            if (prices == null || !prices.has(room.getString("NodeId")) || nights(item.optString("from"), item.optString("to")) <= 0) {
                answers.put(new JSONObject().put("success", false).put("basketId", "").put("message", "This room cannot be booked"));
                continue;
            }
            int itemId = mNext++;
            basket.items.add(item.put("itemId", itemId).put("price", prices.getString(room.getString("NodeId"))).put("room", room));
            answers.put(new JSONObject().put("success", true).put("basketId", basketId).put("data", new JSONObject().put("id", itemId)));
        }
        if (basket.items.size() == items.length()) mBaskets.put(basketId, basket);
        return result(answers);
    }

    /** 802: the guest of each basket item (BookRoomProfile by itemId). */
    private JSONObject setBooker(BackendServer.Request r) throws JSONException {
        Basket basket = mBaskets.get(String.valueOf(r.param("basket_id")));
        JSONArray profiles = new JSONArray(r.body);
        JSONArray answers = new JSONArray();
        for (int i = 0; i < profiles.length(); i++) {
            JSONObject profile = profiles.getJSONObject(i);
            JSONObject item = basket == null || basket.booked ? null : item(basket, profile.optInt("itemId"));
            if (item == null || profile.optString("lastname").isEmpty() || profile.optString("email").isEmpty()) {
                answers.put(new JSONObject().put("success", false).put("basketId", "").put("message", "The guest cannot be set"));
            } else {
                item.put("guest", profile);
                answers.put(new JSONObject().put("success", true).put("basketId", r.param("basket_id"))
                        .put("data", new JSONObject().put("id", item.getInt("itemId"))));
            }
        }
        return result(answers);
    }

    /** 803: books every item of the basket with the card; error_code 1 for a test card, 2 for any other refusal. */
    private JSONObject bookBasket(BackendServer.Request r) throws JSONException {
        Basket basket = mBaskets.get(String.valueOf(r.param("basket_id")));
        int errorCode;
        if (basket == null || basket.booked || !basket.hotel.getString("HotelDataWarehouseReference").equals(r.param("hotel_code"))) {
            errorCode = 2;
        } else {
            errorCode = cardRefusal(r.param("creditCard"), parseInt(r.param("expireMonth")), parseInt(r.param("expireYear")));
            for (JSONObject item : basket.items) {
                if (!item.has("guest")) errorCode = 2;
            }
        }
        if (errorCode == 0) {
            basket.booked = true;
            for (JSONObject item : basket.items) {
                JSONObject guest = item.getJSONObject("guest");
                String from = item.getString("from");
                String to = item.getString("to");
                JSONObject row = newBooking(guest.isNull("id_guest") ? null : guest.getString("id_guest"));
                fillRow(row, basket.hotel, item.getJSONObject("room"), from, to,
                        Double.parseDouble(item.getString("price")) * nights(from, to), item.getInt("numAdults"), item.getInt("numChild1"));
            }
        }
        return result(new JSONObject().put("error_code", errorCode).put("success", errorCode == 0));
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** A new stored booking for the guest, with its confirmation number; the caller fills the row. */
    private JSONObject newBooking(String guestId) throws JSONException {
        int id = mNext++;
        JSONObject row = new JSONObject().put("id", String.valueOf(id)).put("reservationNumber", String.valueOf(7100000 + id));
        mBookings.add(new Booking(guestId, row));
        return row;
    }

    private static void fillRow(JSONObject row, JSONObject hotel, JSONObject room, String from, String to, double amount,
                                int adults, int children) throws JSONException {
        row.put("from", from).put("to", to)
                .put("amount", new JSONObject().put("value", money(amount)).put("currency", hotel.getString("Currency")))
                .put("roomType", new JSONObject().put("name", room.getString("RoomName")))
                .put("instance", new JSONObject().put("name", hotel.getString("HotelName")).put("cms_code", hotel.getString("NodeId")))
                .put("hotel_code", hotel.getString("NodeId"))
                .put("adult", String.valueOf(adults)).put("children", String.valueOf(children));
    }

    private Booking stored(String confirmation, String guestId) throws JSONException {
        for (Booking booking : mBookings) {
            if (booking.row.getString("reservationNumber").equals(confirmation)
                    && booking.guestId != null && booking.guestId.equals(guestId)) return booking;
        }
        return null;
    }

    /** 0: the card may be charged; 1: a test card; 2: declined or expired. */
    private int cardRefusal(String number, int month, int year) throws JSONException {
        JSONObject cards = mCatalogue.getJSONObject("paymentCards");
        String digits = number == null ? "" : number.replace(" ", "");
        if (cards.getJSONArray("test").toString().contains("\"" + digits + "\"")) return 1;
        if (digits.isEmpty() || cards.getJSONArray("declined").toString().contains("\"" + digits + "\"")) return 2;
        return month < 1 || month > 12 || YearMonth.of(year, month).isBefore(YearMonth.now()) ? 2 : 0;
    }

    /** A plan without a promotion code is public; one with a code is offered for that code only. */
    private static boolean promotionFits(JSONObject plan, String promotionCode) {
        return !plan.has("promotionCode") || plan.optString("promotionCode").equalsIgnoreCase(promotionCode);
    }

    private JSONObject plan(JSONObject hotel, String ratePlanCode) throws JSONException {
        JSONArray plans = mCatalogue.getJSONObject("roomRates").getJSONObject(hotel.getString("NodeId")).getJSONArray("plans");
        for (int i = 0; i < plans.length(); i++) {
            if (plans.getJSONObject(i).getString("ratePlanCode").equals(ratePlanCode)) return plans.getJSONObject(i);
        }
        return null;
    }

    private JSONObject room(JSONObject hotel, String key, String value) throws JSONException {
        return first(mCatalogue.getJSONObject("rooms").getJSONArray(hotel.getString("NodeId")), key, value);
    }

    private JSONObject offerWhere(String key, String value) throws JSONException {
        return first(mCatalogue.getJSONArray("offers"), key, value);
    }

    private JSONObject offer(String packageCode) throws JSONException {
        JSONObject offer = offerWhere("TBPackageCode", packageCode);
        return offer != null && mCatalogue.getJSONObject("packageRates").has(packageCode) ? offer : null;
    }

    private static JSONObject item(Basket basket, int itemId) throws JSONException {
        for (JSONObject item : basket.items) {
            if (item.getInt("itemId") == itemId) return item;
        }
        return null;
    }

    private static JSONObject first(JSONArray list, String key, String value) throws JSONException {
        for (int i = 0; value != null && i < list.length(); i++) {
            if (list.getJSONObject(i).optString(key).equals(value)) return list.getJSONObject(i);
        }
        return null;
    }

    /** Nights from yyyy-MM-dd to yyyy-MM-dd for a stay from today on; 0 when not a stay. */
    private static int nights(String from, String to) {
        try {
            LocalDate start = LocalDate.parse(String.valueOf(from));
            return start.isBefore(LocalDate.now()) ? 0 : (int) Math.max(0, ChronoUnit.DAYS.between(start, LocalDate.parse(String.valueOf(to))));
        } catch (DateTimeParseException e) {
            return 0;
        }
    }

    /** The param's value; null when absent, empty or the text "null" (a null the app sent). */
    private static String value(BackendServer.Request r, String key) {
        String value = r.param(key);
        return value == null || value.isEmpty() || value.equals("null") ? null : value;
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(String.valueOf(text));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static JSONObject result(Object value) throws JSONException {
        return new JSONObject().put("result", value);
    }
}
