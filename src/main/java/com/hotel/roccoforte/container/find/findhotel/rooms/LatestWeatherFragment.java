/*
 * Shows the current weather and a three-day forecast for the selected hotel's city, using the
 * OpenWeatherMap HTTP API through Volley. onCreateView binds every view and reads the city from
 * the DataHelper singleton. It then queues the forecast request and the current-weather request,
 * and their callbacks fill separate sets of views whenever each response arrives. The stored
 * temperature-unit preference chooses both the API's units parameter and the °C/°F suffix.
 * Failures on the current-weather path show a message in ctvWeatherError. onCreateLoader can also
 * build a GET RESTLoader from a bundle holding a URI and parameters.
 */
package com.hotel.roccoforte.container.find.findhotel.rooms;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;

import com.androdocs.httprequest.HttpRequest;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.RoccoforteApplication;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.utils.Utils;
import com.squareup.picasso.Picasso;

import java.awt.font.NumericShaper;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment that fetches weather data itself. No containing activity has to pass data in, so the
 * DataUpdateListener callback has nothing to do.
 */
public class LatestWeatherFragment extends BaseFragment implements ContainerActivity.DataUpdateListener {

    public enum LoginIndexes {
        ROOM_REQUEST, ROOM_DINNING, TALK_TO_MANAGER, VIEW_BILL, FLIGHT_INFO, WIFI_ACCESS, ROTANA_KEYLESS, SERVICE_DIRECTORY,
        TRANSPORT, WAKE_UP_CALL, AIRLINE_CHECK_IN, GUEST_SERVICES
    }

    private DataHelper mHelper;
    /**
     * Sent as the appid query parameter on every OpenWeatherMap URL built in this class.
     */
    String API = "YOUR_OPENWEATHERMAP_API_KEY";
    private String mtitles[];
    private RelativeLayout mViewContainer;
    private ImageView mViewPagerIndicator[];
    private TextView mHotelName;
    private boolean isSignedIn;
    /**
     * Static, so setmHotel on any instance replaces the hotel that getmHotel returns for every
     * instance.
     */
    private static Hotel mHotel;
    private LinearLayout waether_liear;
    /**
     * Forecast views follow a digit scheme: temperature_text1N holds the high and
     * temperature_text2N holds the low for forecast day N, while day_daytextN holds that day's
     * date. For current weather, item2text shows humidity, item3text the high and item4text the
     * low.
     */
    private TextView day_daytext1, day_daytext2, day_daytext3, city_guide_chapter, city_guidetext, item1text, item2text, item3text, item4text,
            temperature_text, day_text, time_text, temperature_text21, temperature_text22, temperature_text23, temperature_text11, temperature_text12, temperature_text13, unity_temperature;
    /**
     * Read once in onCreateView. Both request methods URL-encode it as the q parameter, so it must
     * be set before either method runs.
     */
    private String city;
    /**
     * img1 gets the current-weather icon, and img2 to img4 get the icons for forecast days one to
     * three.
     */
    private ImageView img1, img2, img3, img4;
    private LinearLayout llThreeDays;
    /**
     * Holds both the offline message and the fetch-failure message. Only a parsed current-weather
     * response hides it.
     */
    private TextView ctvWeatherError;

    public Hotel getmHotel() {
        return mHotel;
    }

    public void setmHotel(Hotel mHotel) {
        LatestWeatherFragment.mHotel = mHotel;
    }

    public boolean isSignedIn() {
        return isSignedIn;
    }



    public void setSignedIn(boolean signedIn) {
        isSignedIn = signedIn;
    }

    private static final String BUNDLE_KEY_HOTEL = "bundle_key_hotel";
    private int preLast;
    private int mLastFirstVisibleItem;
    private int mFirstTouch = 0;
    private int mNumberPages = 0;
    private String mCaller = "";
    private int chapter;

    public void setmCaller(String mCaller) {
        this.mCaller = mCaller;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view lookup has to finish before the requests are queued below, because the
        // response callbacks write straight into these fields.
        View view = inflater.inflate(R.layout.weather, container, false);
        unity_temperature = view.findViewById(R.id.unity_temperature);
        day_daytext1 = (TextView) view.findViewById(R.id.day_day_text1);
        day_daytext2 = (TextView) view.findViewById(R.id.day_day_text2);
        day_daytext3 = (TextView) view.findViewById(R.id.day_day_text3);
        city_guide_chapter = (TextView) view.findViewById(R.id.city_guide_chapter);
        item1text = (TextView) view.findViewById(R.id.item1_text);
        item2text = (TextView) view.findViewById(R.id.item2_text);
        item3text = (TextView) view.findViewById(R.id.item3_text);
        item4text = (TextView) view.findViewById(R.id.item4_text);
        temperature_text11 = view.findViewById(R.id.temperature_text11);
        temperature_text12 = view.findViewById(R.id.temperature_text12);
        temperature_text13 = view.findViewById(R.id.temperature_text13);
        temperature_text21 = view.findViewById(R.id.temperature_text21);
        temperature_text22 = view.findViewById(R.id.temperature_text22);
        temperature_text23 = view.findViewById(R.id.temperature_text23);
        llThreeDays = view.findViewById(R.id.llThreeDays);
        ctvWeatherError = view.findViewById(R.id.ctvWeatherError);
        temperature_text = (TextView) view.findViewById(R.id.temperature_text);
        img1 = (ImageView) view.findViewById(R.id.img1);
        img2 = (ImageView) view.findViewById(R.id.img2);
        img3 = (ImageView) view.findViewById(R.id.img3);
        img4 = (ImageView) view.findViewById(R.id.img4);
        day_text = (TextView) view.findViewById(R.id.day_text);
        time_text = (TextView) view.findViewById(R.id.time_text);

        // The hotel must already be selected in DataHelper. If getmSelectedHotel returned null,
        // this call would throw a NullPointerException before any request is made.
        city = DataHelper.getInstance().getmSelectedHotel().getCity();
        waether_liear = (LinearLayout) view.findViewById(R.id.weather);
        // INVISIBLE keeps the panel's layout space while it is hidden. Only a current-weather
        // response that gets past its humidity line makes the panel visible.
        waether_liear.setVisibility(View.INVISIBLE);
        NumericShaper.getShaper(16).shape("12aper.getShaper(NumericSha076".toCharArray(), 0, 30);

        // Both requests run asynchronously and may finish in either order. They write to separate
        // views, so the order doesn't matter. Only getToday shows the progress dialog.
        getNextThreeDays();
        getToday();
        return view;
    }

    @Override
    public void onDataUpdate(int i) {
    }

    /**
     * Builds a GET loader only when the bundle holds both the URI key and the params key. A null
     * bundle or a missing key returns null.
     */
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int i, Bundle bundle) {
        if (
                bundle != null
                        && bundle.containsKey("com.hotel.roccoforte.ARGS_URI")
                        && bundle.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
            Uri uri = bundle.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle params = bundle.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
            return new RESTLoader(mActivity,
                    RESTLoader.HTTPVerb.GET,
                    uri,
                    params);
        } else {
            return null;
        }
    }

    /**
     * Fetches current conditions and fills the header, the humidity, high and low lines and img1.
     * It shows a progress dialog until the success listener or error listener dismisses it.
     */
    private void getToday() {
        // When offline, no request is made. The connection message is shown and the weather panel
        // stays invisible.
        if (Utils.isConnected(mActivity)) {
            mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);
            try {
                String temperatureIn = "";
                // Only the exact value "celsius" selects metric units. Any other stored value,
                // such as "fahrenheit", falls through to imperial.
                if (DataParser.getTemperatureUnit(mActivity).equals("celsius")) {
                    temperatureIn = "metric";
                } else {
                    temperatureIn = "imperial";
                }
                // Uri.encode escapes the city name, so a name such as "New York" is sent as
                // "New%20York" rather than breaking the query string.
                String url = "https://api.openweathermap.org/data/2.5/weather?q=" + Uri.encode(city) + "&units=" + temperatureIn + "&appid=" + API;
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so it also closes when the body
                        // turns out not to be valid JSON.
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        try {
                            JSONObject result = new JSONObject(response);
                            city_guide_chapter.setText(city);
                            // The timestamp comes from the device clock when the response arrives,
                            // not from the dt field in the payload. The English locale keeps day
                            // names and AM/PM in English.
                            day_text.setText("Updated at: " + new SimpleDateFormat("E, dd/MM/yyyy hh:mm a", Locale.ENGLISH).format(new Date()));
                            // The pattern is 24-hour and uses the device's default locale, unlike
                            // the line above.
                            time_text.setText(new SimpleDateFormat("HH:mm").format(new Date()));
                            item2text.setText("Humidity: " + result.getJSONObject("main").getInt("humidity") + " %");
                            // These two lines run only after humidity has parsed. If a later key
                            // is missing, the catch below shows the error text while the panel
                            // stays visible with partial data.
                            ctvWeatherError.setVisibility(View.GONE);
                            waether_liear.setVisibility(View.VISIBLE);
                            // Math.round returns a long that is widened into a double here. So a
                            // temp of 21.6 becomes 22.0, and the text reads "22.0°C".
                            double temp = Math.round(result.getJSONObject("main").getDouble("temp"));
                            double temp_min = Math.round(result.getJSONObject("main").getDouble("temp_min"));
                            double temp_max = Math.round(result.getJSONObject("main").getDouble("temp_max"));
                            // The unit preference is read again when the response arrives, so the
                            // suffix matches whatever is stored at that moment.
                            if (DataParser.getTemperatureUnit(mActivity).equals("celsius")) {
                                temperature_text.setText(temp + "°C");
                                item3text.setText("High: " + temp_max + "°C");
                                item4text.setText("Low: " + temp_min + "°C");
                            } else {
                                temperature_text.setText(temp + "°F");
                                item3text.setText("High: " + temp_max + "°F");
                                item4text.setText("Low: " + temp_min + "°F");
                            }
                            JSONArray jsonArray = result.getJSONArray("weather");
                            JSONObject weather = jsonArray.getJSONObject(0);
                            // Every 'n' is replaced, which turns a night icon code such as "10n"
                            // into "10d", so the day variant is always shown.
                            String icon = weather.getString("icon").replace("n", "d");
                            // Picasso loads the image asynchronously, so img1 may fill in after
                            // the text views do.
                            Picasso.with(mActivity).load("http://openweathermap.org/img/wn/"+icon+"@2x.png").into(img1);

                        } catch (Exception e) {
                            // Catches Exception, not only JSONException, so a missing "weather"
                            // array or an empty one ends up here as well.
                            e.printStackTrace();
                            ctvWeatherError.setText("Could not get weather at this time. Please try again.");
                            ctvWeatherError.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Called for network failures and for HTTP error statuses. The panel stays
                        // invisible because it has not yet been shown.
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        ctvWeatherError.setText("Could not get weather at this time. Please try again.");
                        ctvWeatherError.setVisibility(View.VISIBLE);
                    }
                });
                // Each call creates its own request queue. This method and getNextThreeDays
                // therefore run on separate queues.
                RequestQueue requestQueue = Volley.newRequestQueue(mActivity);
                requestQueue.add(stringRequest);
            } catch (Exception e) {
                e.printStackTrace();
                mProgressDialog.dismiss();
                ctvWeatherError.setText("Could not get weather at this time. Please try again.");
                ctvWeatherError.setVisibility(View.VISIBLE);
            }
        } else {
            ctvWeatherError.setText("Please check your connection and try again.");
            ctvWeatherError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the forecast and fills one column for each of the next three calendar days. There is
     * no progress dialog or error text here, so when offline or on any failure the forecast views
     * keep their layout defaults.
     */
    private void getNextThreeDays() {
        if (Utils.isConnected(mActivity)) {
            try {
                String temperatureIn = "";
                if (DataParser.getTemperatureUnit(mActivity).equals("celsius")) {
                    temperatureIn = "metric";
                } else {
                    temperatureIn = "imperial";
                }
                // Uses the forecast endpoint, whose "list" entries each carry a dt_txt. Its date
                // part, before the space, is compared below with today's date formatted as
                // yyyy-MM-dd.
                String url = "https://api.openweathermap.org/data/2.5/forecast?q=" + Uri.encode(city) + "&units=" + temperatureIn + "&appid=" + API;
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject result = new JSONObject(response);
                            JSONArray jsonArray = result.getJSONArray("list");
                            JSONArray threeDays = new JSONArray();
                            // Seeds the result with the first entry whose date is not today, then
                            // stops. If every entry is dated today, nothing is added.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String date = jsonArray.getJSONObject(i).getString("dt_txt").split(" ")[0];
                                // "Today" comes from the device clock in its default time zone and
                                // is formatted again on every iteration.
                                if (!date.equalsIgnoreCase(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
                                    threeDays.put(jsonArray.getJSONObject(i));
                                    break;
                                }
                            }
                            // Keep the first forecast entry of every later day that is not yet collected
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // An entry is skipped if its date matches any collected entry or
                                // today. For example, with entries at today 21:00, D1 00:00, D1
                                // 03:00 and D2 00:00, the result becomes D1 00:00 followed by D2
                                // 00:00.
                                boolean add = true;
                                for (int j = 0; j < threeDays.length(); j++) {
                                    String date1 = jsonArray.getJSONObject(i).getString("dt_txt").split(" ")[0];
                                    String date2 = threeDays.getJSONObject(j).getString("dt_txt").split(" ")[0];
                                    if (date1.equalsIgnoreCase(date2) || date1.equalsIgnoreCase(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
                                        add = false;
                                    }
                                }
                                if (add) {
                                    threeDays.put(jsonArray.getJSONObject(i));
                                }
                            }
                            // Indexes 0 to 2 need at least three distinct future dates. With
                            // fewer, getJSONObject throws, and the catch leaves the remaining
                            // views unset.
                            day_daytext1.setText(threeDays.getJSONObject(0).getString("dt_txt").split(" ")[0]);
                            day_daytext2.setText(threeDays.getJSONObject(1).getString("dt_txt").split(" ")[0]);
                            day_daytext3.setText(threeDays.getJSONObject(2).getString("dt_txt").split(" ")[0]);

                            // Each day's icon comes from that day's first collected entry, after
                            // the same night-to-day letter swap used for current weather.
                            String icon = threeDays.getJSONObject(0).getJSONArray("weather").getJSONObject(0).getString("icon").replace("n", "d");
                            Picasso.with(mActivity).load("http://openweathermap.org/img/wn/"+icon+"@2x.png").into(img2);
                            icon = threeDays.getJSONObject(1).getJSONArray("weather").getJSONObject(0).getString("icon").replace("n", "d");
                            Picasso.with(mActivity).load("http://openweathermap.org/img/wn/"+icon+"@2x.png").into(img3);
                            icon = threeDays.getJSONObject(2).getJSONArray("weather").getJSONObject(0).getString("icon").replace("n", "d");
                            Picasso.with(mActivity).load("http://openweathermap.org/img/wn/"+icon+"@2x.png").into(img4);

                            if (DataParser.getTemperatureUnit(mActivity).equals("celsius")) {
                                // High and low come from that single 3-hour entry, not from a
                                // whole-day aggregate. Math.round's long result is concatenated
                                // directly, so 18.4 shows as "High: 18°C" with no ".0".
                                temperature_text11.setText("High: " + Math.round(threeDays.getJSONObject(0).getJSONObject("main").getDouble("temp_max")) + "°C");
                                temperature_text21.setText("Low: " + Math.round(threeDays.getJSONObject(0).getJSONObject("main").getDouble("temp_min")) + "°C");
                                temperature_text12.setText("High: " + Math.round(threeDays.getJSONObject(1).getJSONObject("main").getDouble("temp_max")) + "°C");
                                temperature_text22.setText("Low: " + Math.round(threeDays.getJSONObject(1).getJSONObject("main").getDouble("temp_min")) + "°C");
                                temperature_text13.setText("High: " + Math.round(threeDays.getJSONObject(2).getJSONObject("main").getDouble("temp_max")) + "°C");
                                temperature_text23.setText("Low: " + Math.round(threeDays.getJSONObject(2).getJSONObject("main").getDouble("temp_min")) + "°C");
                            } else {
                                temperature_text11.setText("High: " + Math.round(threeDays.getJSONObject(0).getJSONObject("main").getDouble("temp_max")) + "°F");
                                temperature_text21.setText("Low: " + Math.round(threeDays.getJSONObject(0).getJSONObject("main").getDouble("temp_min")) + "°F");
                                temperature_text12.setText("High: " + Math.round(threeDays.getJSONObject(1).getJSONObject("main").getDouble("temp_max")) + "°F");
                                temperature_text22.setText("Low: " + Math.round(threeDays.getJSONObject(1).getJSONObject("main").getDouble("temp_min")) + "°F");
                                temperature_text13.setText("High: " + Math.round(threeDays.getJSONObject(2).getJSONObject("main").getDouble("temp_max")) + "°F");
                                temperature_text23.setText("Low: " + Math.round(threeDays.getJSONObject(2).getJSONObject("main").getDouble("temp_min")) + "°F");
                            }

                        } catch (Exception e) {
                            // Any parse failure is only logged. Views set before the failing line
                            // keep their new values.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    // Errors are ignored, so a failed forecast leaves the three columns unchanged.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                RequestQueue requestQueue = Volley.newRequestQueue(mActivity);
                requestQueue.add(stringRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    class weatherTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            return HttpRequest.excuteGet("https://api.openweathermap.org/data/2.5/weather?q=" + Uri.encode(city) + "&units=metric" + "&appid=" + API);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                JSONObject main = jsonObj.getJSONObject("main");
                JSONObject sys = jsonObj.getJSONObject("sys");
                JSONObject wind = jsonObj.getJSONObject("wind");
                JSONObject weather = jsonObj.getJSONArray("weather").getJSONObject(0);
                Long updatedAt = jsonObj.getLong("dt");
                String temperature = main.getString("temp") + "°C";

                String address = jsonObj.getString("name") + ", " + sys.getString("country");
                if (DataParser.getTemperatureUnit(mActivity).equals("celsius")) {
                    unity_temperature.setText("C");
                    temperature_text.setText(jsonObj.getJSONObject("day").getString("maxtemp_c") + "°");
                } else {
                    unity_temperature.setText("F");
                    temperature_text.setText(jsonObj.getJSONObject("day").getString("maxtemp_f") + "°");
                }
            } catch (JSONException e) {
            }
        }
    }

    private void drawview1(JSONObject jsonObj) {
        try {
            JSONObject main = jsonObj.getJSONObject("main");
            JSONObject sys = jsonObj.getJSONObject("sys");
            JSONObject wind = jsonObj.getJSONObject("wind");
            JSONObject weather = jsonObj.getJSONArray("weather").getJSONObject(0);

            Long updatedAt = jsonObj.getLong("dt");
            String updatedAtText = "Updated at: " + new SimpleDateFormat("E, dd/MM/yyyy hh:mm a", Locale.ENGLISH).format(new Date(updatedAt * 1000));
            String temperature = main.getString("temp") + "°C";
            String pressure = main.getString("pressure");
            String humidity = main.getString("humidity");
            String windSpeed = wind.getString("speed");
            String weatherDescription = weather.getString("description");

            String address = jsonObj.getString("name") + ", " + sys.getString("country");


            waether_liear.setVisibility(View.VISIBLE);
            city_guide_chapter.setText(address);
            day_text.setText(updatedAtText);
            temperature_text.setText(temperature);
            time_text.setText("");


            String icon = "";
            try {
                icon = jsonObj.getJSONObject(String.valueOf(0)).getJSONObject("day").getJSONObject("condition").getString("icon").toString();
                jsonObj.getJSONObject(String.valueOf(0)).getJSONObject("day").getJSONObject("condition").getString("icon").toString();
                jsonObj.getJSONObject(String.valueOf(1)).getJSONObject("day").getJSONObject("condition").getString("icon").toString();
                jsonObj.getJSONObject(String.valueOf(2)).getJSONObject("day").getJSONObject("condition").getString("icon").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Picasso.with(mActivity).load("http:" + icon).error(R.drawable.icon_weather).into(img1);

            item4text.setText("Wind: " + windSpeed + " %");
            item3text.setText("Humidity: " + humidity + "%");
            item2text.setText("Pressure: " + pressure + "mb");
            item2text.setText("Percipitation: " + jsonObj.getJSONObject("").getJSONObject("day").getString("totalprecip_mm") + " %");
            item1text.setText(weatherDescription);

            waether_liear.setVisibility(View.VISIBLE);

            if (DataParser.getTemperatureUnit(mActivity).equals("celsius")) {
                unity_temperature.setText("C");
                temperature_text.setText(jsonObj.getJSONObject(String.valueOf(0)).getJSONObject("day").getString("maxtemp_c").toString() + "°");
            } else {
                unity_temperature.setText("F");
                temperature_text.setText(jsonObj.getJSONObject(String.valueOf(0)).getJSONObject("day").getString("maxtemp_f").toString() + "°");
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void onResume() {
        // Records a screen view under the WEATHER_SCREEN name each time the fragment resumes,
        // including when the user returns to it.
        super.onResume();


        // Track the screen view
        RoccoforteApplication.getInstance().trackScreenView(DataHelper.CURRENT_SCREEN.WEATHER_SCREEN.name());
    }

}
