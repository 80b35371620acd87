// Host part, compiled with the tests only, never into the app: a stand-in for the hotel group's
// backend and the other servers the app calls. One small in-process HTTP server on 127.0.0.1 that
// answers each request from the catalogue data in stubs/host/catalogue.json and from what the
// app stores, plus the network setting that sends the app's http/https requests to it.
package com.hotel.roccoforte.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    /** Holds the server's port once it runs; shared by every class loader of the JVM. */
    public static final String PORT_PROPERTY = "com.hotel.roccoforte.host.port";
    /** While this property is "true" every request is answered 503, as by a backend that is down. */
    public static final String DOWN_PROPERTY = "com.hotel.roccoforte.host.down";
    /** The catalogue data, relative to the project directory (the tests' working directory). */
    public static final String CATALOGUE = "stubs/host/catalogue.json";

    /** Each request line (host, path and query) the server received, as a server's access log keeps them. */
    private static final List<String> sAccessLog = Collections.synchronizedList(new ArrayList<String>());

    private final JSONObject mCatalogue;
    private final InStayDesk mInStay;
    private final AccountDesk mAccounts;
    final RoomDesk mRoomDesk;
    private final MyBookingsDesk mMyBookings;
    private final InboxDesk mInbox;
    private final TableSpaDesk mTableSpa;
    private HttpServer mHttp;

    public BackendServer(JSONObject catalogue) throws JSONException {
        mCatalogue = catalogue;
        mInStay = new InStayDesk(catalogue);
        mAccounts = new AccountDesk(catalogue);
        mRoomDesk = new RoomDesk(catalogue);
        mTableSpa = new TableSpaDesk(catalogue);
        mMyBookings = new MyBookingsDesk(catalogue, mAccounts, mRoomDesk, mTableSpa);
        mInbox = new InboxDesk(catalogue);
    }

    // ---- network setting ---------------------------------------------------------------------

    /**
     * Once per JVM: starts the server on an ephemeral port of 127.0.0.1 and sends every http/https
     * request for a non-local host to it. When the port property is already set (the server was
     * started from another class loader) nothing else is done. Returns the port.
     */
    public static synchronized int install() {
        String known = System.getProperty(PORT_PROPERTY);
        if (known != null) {
            return Integer.parseInt(known);
        }
        try {
            // Made before the factory is installed, so the JDK's own handlers serve them.
            URL jdkHttp = new URL("http://127.0.0.1/");
            URL jdkHttps = new URL("https://127.0.0.1/");
            BackendServer server = new BackendServer(
                    new JSONObject(new String(Files.readAllBytes(Paths.get(CATALOGUE)), StandardCharsets.UTF_8)));
            int port = server.start();
            URL localBase = new URL("http://127.0.0.1:" + port + "/");
            URL.setURLStreamHandlerFactory(protocol -> {
                if (protocol.equals("http")) return new Redirect(jdkHttp, localBase);
                if (protocol.equals("https")) return new Redirect(jdkHttps, localBase);
                return null;
            });
            System.setProperty(PORT_PROPERTY, String.valueOf(port));
            return port;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot start the backend stand-in", e);
        }
    }

    /** Opens local hosts with the JDK's handler, every other host on the server. */
    private static class Redirect extends URLStreamHandler {
        private final URL mJdk;
        private final URL mLocalBase;

        Redirect(URL jdk, URL localBase) {
            mJdk = jdk;
            mLocalBase = localBase;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            String host = u.getHost();
            if (host.equals("127.0.0.1") || host.equalsIgnoreCase("localhost")) {
                return new URL(mJdk, u.toExternalForm()).openConnection();
            }
            return new URL(mLocalBase, "/" + host + u.getFile()).openConnection();
        }

        @Override
        protected int getDefaultPort() {
            return mJdk.getDefaultPort();
        }
    }

    // ---- server ------------------------------------------------------------------------------

    /** The access log: what a request puts in its URL is there, what it sends in its body is not. */
    public static List<String> accessLog() {
        synchronized (sAccessLog) {
            return new ArrayList<String>(sAccessLog);
        }
    }

    /** Binds 127.0.0.1 on an ephemeral port, starts serving and returns the port. */
    public int start() throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mHttp.createContext("/", this::handle);
        mHttp.start();
        return mHttp.getAddress().getPort();
    }

    /** One request as it reached the server: the original host and path, its params and body. */
    static class Request {
        String host;
        String path;
        final Map<String, String> params = new LinkedHashMap<String, String>();
        String body;

        String param(String key) {
            return params.get(key);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        sAccessLog.add(exchange.getRequestURI().toString());
        String raw = exchange.getRequestURI().getRawPath();
        int slash = raw.indexOf('/', 1);
        request.host = slash < 0 ? raw.substring(1) : raw.substring(1, slash);
        request.path = slash < 0 ? "/" : raw.substring(slash);
        readParams(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("x-www-form-urlencoded")) {
            readParams(request.body, request.params);
        }
        if (request.host.equals(TwitterDesk.HOST)) {
            // Another server: tokens and pages in its own forms, codes and redirects.
            TwitterDesk.answer(exchange, request);
            return;
        }

        int code = 200;
        String answer;
        byte[] bytes = null;
        boolean down = Boolean.getBoolean(DOWN_PROPERTY);
        try {
            Object json = down ? null : answer(request);
            if (down) {
                code = 503;
                answer = error("Service unavailable");
            } else if (json instanceof byte[]) {
                answer = null;
                bytes = (byte[]) json;
            } else if (json != null) {
                answer = json.toString();
            } else {
                code = 404;
                answer = error("No handler for " + request.host + request.path
                        + (request.param("rqtype") != null ? " rqtype " + request.param("rqtype") : ""));
            }
        } catch (JSONException e) {
            code = 500;
            answer = error(String.valueOf(e.getMessage()));
        }
        String contentType = "application/json; charset=utf-8";
        if (bytes != null) {
            contentType = request.path.endsWith(".html") ? "text/html; charset=utf-8" : "image/png";
        } else {
            bytes = answer.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Routes on host and path; the backend's ".../request" calls on rqtype. A JSONObject, or the
     * bytes of an image or page; null: not found.
     */
    Object answer(Request r) throws JSONException {
        if (r.path.endsWith("/request")) {
            return backend(r);
        }
        if (r.host.equals("api.openweathermap.org")) {
            return WeatherDesk.answer(mCatalogue, r);
        }
        if (r.path.endsWith("/WeatherAndroidPlugin/weather.html")) {
            return WeatherDesk.page(mCatalogue);
        }
        if (ImageDesk.isImage(r.path)) {
            return ImageDesk.png(r.path);
        }
        return null;
    }

    /** The group's backend: one handler per rqtype. */
    private JSONObject backend(Request r) throws JSONException {
        String rqtype = r.param("rqtype");
        switch (rqtype == null ? "" : rqtype) {
            case "500": return hotels();
            case "513": return allOffers();
            case "515": return hotelOffers(r);
            case "517": return roomsSuites(r);
            case "510": return restaurantsBars(r);
            case "508": return allRestaurantsBars();
            case "507": return hotelSpas(r);
            case "505": return allSpas();
            case "504": return meetingsEvents(r);
            case "518": return golf(r);
            case "905": return destinationGuide(r);
            case "1401": return result(FlightDesk.airports(mCatalogue, r));
            case "1402": return result(FlightDesk.flights(mCatalogue, r));
            case "519": return result(new JSONArray().put(mCatalogue.getJSONObject("staticImages")));
            case "901": return mInbox.list(r);
            case "900": return mInbox.markRead(r);
            case "908": return mInbox.message(r);
            case "902": return mInbox.delete(r);
            case "1602": case "600": case "601": case "1300": case "1110": case "1301": case "1603":
                return mInStay.answer(rqtype, r);
            case "660": return mAccounts.register(r);
            case "664": return mAccounts.signIn(r);
            case "911": return mAccounts.trackSignIn();
            case "665": return mAccounts.recoverPassword(r);
            case "659": return mAccounts.update(r);
            case "667": return mAccounts.changePassword(r);
            case "2508": case "2530": case "2575": case "800": case "804": case "801": case "802": case "803":
                return mRoomDesk.answer(r);
            case "1601": case "907": case "906": case "809": case "1604": case "805": case "806": case "203": case "306":
                return mMyBookings.answer(r);
            case "201": return mTableSpa.tableAvailability(r);
            case "202": return mTableSpa.bookTable(r);
            case "303": return mTableSpa.spaTreatments(r);
            case "304": return mTableSpa.spaAvailability(r);
            case "302": return mTableSpa.bookSpa(r);
            default: return null;
        }
    }

    // ---- rqtype handlers ---------------------------------------------------------------------

    /** 500: every hotel. */
    private JSONObject hotels() throws JSONException {
        return result(mCatalogue.getJSONArray("hotels"));
    }

    /** 513: every offer. */
    private JSONObject allOffers() throws JSONException {
        return result(mCatalogue.getJSONArray("offers"));
    }

    /** 515: the offers that name the hotel hotel_code among their "Hotels". */
    private JSONObject hotelOffers(Request r) throws JSONException {
        JSONArray offers = new JSONArray();
        JSONObject hotel = hotel(mCatalogue, "NodeId", r.param("hotel_code"));
        if (hotel != null) {
            JSONArray all = mCatalogue.getJSONArray("offers");
            for (int i = 0; i < all.length(); i++) {
                JSONArray names = all.getJSONObject(i).getJSONArray("Hotels");
                for (int j = 0; j < names.length(); j++) {
                    if (names.getString(j).equals(hotel.getString("HotelName"))) {
                        offers.put(all.getJSONObject(i));
                        break;
                    }
                }
            }
        }
        return result(offers);
    }

    /** 517 (and 517b): the rooms & suites of hotel_code. */
    private JSONObject roomsSuites(Request r) throws JSONException {
        Object rooms = byHotel("rooms", r.param("hotel_code"));
        return result(rooms == JSONObject.NULL ? new JSONArray() : rooms);
    }

    /** 510: the restaurants and bars of hotel_code. */
    private JSONObject restaurantsBars(Request r) throws JSONException {
        return result(matching("restaurants", "HotelId", r.param("hotel_code")));
    }

    /** 508: every restaurant and bar. */
    private JSONObject allRestaurantsBars() throws JSONException {
        return result(mCatalogue.getJSONArray("restaurants"));
    }

    /** 507: the spa pages of hotel_code. */
    private JSONObject hotelSpas(Request r) throws JSONException {
        return result(matching("spas", "cms_hotel_code", r.param("hotel_code")));
    }

    /** 505: every spa page. */
    private JSONObject allSpas() throws JSONException {
        return result(mCatalogue.getJSONArray("spas"));
    }

    /** 504: the meetings & events page of hotel_code; null when the hotel has none. */
    private JSONObject meetingsEvents(Request r) throws JSONException {
        return result(byHotel("meetings", r.param("hotel_code")));
    }

    /** 518: the golf page of hotel_code; null when the hotel has none. */
    private JSONObject golf(Request r) throws JSONException {
        return result(byHotel("golf", r.param("hotel_code")));
    }

    /** 905: the destination guide categories of hotel_code. */
    private JSONObject destinationGuide(Request r) throws JSONException {
        return result(matching("destinations", "hotel_id", r.param("hotel_code")));
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** The first catalogue hotel whose key (NodeId: the hotel id) has this value, or null; for every desk. */
    static JSONObject hotel(JSONObject catalogue, String key, String value) throws JSONException {
        JSONArray hotels = catalogue.getJSONArray("hotels");
        for (int i = 0; value != null && i < hotels.length(); i++) {
            if (hotels.getJSONObject(i).optString(key).equals(value)) {
                return hotels.getJSONObject(i);
            }
        }
        return null;
    }

    /** The elements of the catalogue list whose key has the value hotelCode. */
    private JSONArray matching(String list, String key, String hotelCode) throws JSONException {
        JSONArray all = mCatalogue.getJSONArray(list);
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString(key).equals(hotelCode)) {
                found.put(all.getJSONObject(i));
            }
        }
        return found;
    }

    /** The entry of the catalogue map (keyed by hotel id) for hotelCode, or JSON null. */
    private Object byHotel(String map, String hotelCode) throws JSONException {
        Object value = hotelCode == null ? null : mCatalogue.getJSONObject(map).opt(hotelCode);
        return value == null ? JSONObject.NULL : value;
    }

    private static JSONObject result(Object value) throws JSONException {
        return new JSONObject().put("result", value);
    }

    private static String error(String message) {
        return "{\"error\":" + JSONObject.quote(message) + "}";
    }

    private static void readParams(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // A later value replaces an earlier one: the last rqtype wins.
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
