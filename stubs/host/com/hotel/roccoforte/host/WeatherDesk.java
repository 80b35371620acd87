// Host part, compiled with the tests only, never into the app: the stand-in for OpenWeatherMap's
// current weather and forecast (/data/2.5/weather and /data/2.5/forecast, by city, metric or
// imperial) and for the weather web plugin's page, answered from the catalogue's "weather": per
// city its country code, humidity and five days (today first) of temperatures in degrees Celsius
// with an OpenWeatherMap icon code.
package com.hotel.roccoforte.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Iterator;

final class WeatherDesk {

    private WeatherDesk() {
    }

    /** The current weather or the forecast of the city q; null (not found) for an unknown city. */
    static JSONObject answer(JSONObject catalogue, BackendServer.Request r) throws JSONException {
        String name = city(catalogue, r.param("q"));
        if (name == null) return null;
        JSONObject city = catalogue.getJSONObject("weather").getJSONObject(name);
        // Any units but imperial give degrees Celsius here, unlike OpenWeatherMap, which gives
        // kelvin when units is left out.
        boolean imperial = "imperial".equals(r.param("units"));
        JSONArray days = city.getJSONArray("days");
        if (r.path.endsWith("/weather")) {
            JSONObject today = days.getJSONObject(0);
            return new JSONObject().put("name", name)
                    .put("sys", new JSONObject().put("country", city.getString("country")))
                    .put("dt", System.currentTimeMillis() / 1000)
                    .put("main", main(today, city.getInt("humidity"), imperial))
                    .put("weather", weather(today));
        }
        if (r.path.endsWith("/forecast")) {
            // One entry per catalogue day at noon, unlike OpenWeatherMap's forecast, which lists
            // one every three hours.
            JSONArray list = new JSONArray();
            for (int i = 0; i < days.length(); i++) {
                list.put(new JSONObject().put("dt_txt", LocalDate.now().plusDays(i) + " 12:00:00")
                        .put("main", main(days.getJSONObject(i), city.getInt("humidity"), imperial))
                        .put("weather", weather(days.getJSONObject(i))));
            }
            return new JSONObject().put("cod", "200").put("list", list);
        }
        return null;
    }

    /** The plugin's page: fillWeatherDetailData(city, country, unit) shows that city's weather. */
    static byte[] page(JSONObject catalogue) {
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Weather</title></head>\n"
                + "<body><h2 id=\"place\"></h2><p id=\"today\"></p>\n<script>\n"
                + "var WEATHER = " + catalogue.optJSONObject("weather") + ";\n"
                + "function fillWeatherDetailData(city, country, unit) {\n"
                + "  document.getElementById('place').textContent = city + ', ' + country;\n"
                + "  var w = WEATHER[city];\n"
                + "  if (!w) { document.getElementById('today').textContent = 'No weather for ' + city; return; }\n"
                + "  var d = w.days[0], f = function (c) { return Math.round(unit == 'f' ? c * 9 / 5 + 32 : c) + '\\u00b0' + unit.toUpperCase(); };\n"
                + "  document.getElementById('today').textContent = f(d.temp) + ', high ' + f(d.max) + ', low ' + f(d.min)\n"
                + "      + ', humidity ' + w.humidity + ' %';\n"
                + "}\n</script></body></html>\n";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    /** The catalogue's name of the city (OpenWeatherMap matches names regardless of case). */
    private static String city(JSONObject catalogue, String q) {
        Iterator<String> names = catalogue.optJSONObject("weather").keys();
        while (names.hasNext()) {
            String name = names.next();
            if (q != null && name.equalsIgnoreCase(q.split(",")[0].trim())) return name;
        }
        return null;
    }

    private static JSONObject main(JSONObject day, int humidity, boolean imperial) throws JSONException {
        return new JSONObject().put("temp", degrees(day.getDouble("temp"), imperial))
                .put("temp_min", degrees(day.getDouble("min"), imperial))
                .put("temp_max", degrees(day.getDouble("max"), imperial))
                .put("humidity", humidity);
    }

    private static JSONArray weather(JSONObject day) throws JSONException {
        return new JSONArray().put(new JSONObject().put("icon", day.getString("icon"))
                .put("description", day.getString("description")));
    }

    /** Degrees Celsius as asked: unchanged (metric) or in Fahrenheit (imperial). */
    private static double degrees(double celsius, boolean imperial) {
        return imperial ? celsius * 9 / 5 + 32 : celsius;
    }
}
