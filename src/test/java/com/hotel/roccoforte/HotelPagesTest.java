/*
 * Exercises the hotel-related pages of the app under Robolectric, each test on a fresh container
 * activity made in setUp. Screens are reached the way a user would: tapping visible texts found by
 * searching the view tree, or calling the activity's menu handler. The current page is read
 * through AppTestSupport.shown, and lists are checked through shown texts or adapters. Content
 * that arrives from BackendServer is awaited with idleUntil. The restaurant test pauses the
 * choreographer and moves the clock in frame-sized steps, because its page keeps reposting work.
 */
package com.hotel.roccoforte;

import static com.hotel.roccoforte.AppTestSupport.dialogId;
import static com.hotel.roccoforte.AppTestSupport.shown;
import static com.hotel.roccoforte.AppTestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.container.booking.BookRoomFragment;
import com.hotel.roccoforte.container.find.findhotel.FindHotelFragment;
import com.hotel.roccoforte.container.find.findhotel.FlightInformationDetailsFragment;
import com.hotel.roccoforte.container.find.findhotel.FlightInformationFragment;
import com.hotel.roccoforte.container.find.findhotel.HotelDetailsFragment;
import com.hotel.roccoforte.container.find.findhotel.PhotoFragment;
import com.hotel.roccoforte.container.find.findhotel.RestaurantBarDetailFragment;
import com.hotel.roccoforte.container.find.findhotel.WeatherFragment;
import com.hotel.roccoforte.container.find.findhotel.rooms.LatestWeatherFragment;
import com.hotel.roccoforte.host.BackendServer;
import com.hotel.roccoforte.models.Flight;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A hotel's pages reached from the home pager's "Now open": flights, weather, gallery; restaurant menus; offer rows. */
@RunWith(RobolectricTestRunner.class)
public class HotelPagesTest {

    /**
     * A fresh activity per test, so one test's navigation never leaves another on a different
     * page.
     */
    private ContainerActivity mActivity;

    @Before
    public void setUp() {
        mActivity = AppTestSupport.startContainer();
    }

    /** The shown view whose text is text (ignoring case), or null. */
    private static View find(View view, String text) {
        // isShown is false when the view or any ancestor is hidden, so a hidden branch is skipped
        // entirely.
        if (!view.isShown()) return null;
        // The comparison ignores case, so "Now Open" matches a label styled as "NOW OPEN" or "Now
        // open".
        if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first in child order, so the first match in layout order is returned.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown grid of a hotel's sections. */
    private static GridView shownGrid(View view) {
        // Only a visible grid counts, so a grid on a page kept behind the current one is passed
        // over.
        if (view instanceof GridView && view.isShown()) return (GridView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = shownGrid(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private void tap(String text) {
        // Waits until the label exists because most labels are filled in after a backend reply.
        AppTestSupport.idleUntil(() -> find(mActivity.getWindow().getDecorView(), text) != null);
        // The view is searched again rather than reused from the wait, so the click hits the view
        // that is current at that moment.
        find(mActivity.getWindow().getDecorView(), text).performClick();
        // Runs the click's queued follow-ups, such as fragment transactions, before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home pager's "Now open": Villa Serena's page. */
    private HotelDetailsFragment openNowOpen() {
        tap("Now Open");
        // Opening the page is asynchronous, so the test waits for the fragment before the cast.
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof HotelDetailsFragment);
        return (HotelDetailsFragment) shown(mActivity);
    }

    private void pickInLatestDialog(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks the list item by position through the shadow, which also runs the dialog's item
        // listener.
        shadowOf(dialog).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSearchFromTheKeyboardKeepsItsHotels() {
        // Opens the hotel search and waits until its view exists, since edittext_filter is read
        // from it.
        mActivity.subMenuHandler(mActivity.findViewById(R.id.find_hotel));
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof FindHotelFragment && shown(mActivity).getView() != null);
        EditText filter = shown(mActivity).getView().findViewById(R.id.edittext_filter);
        filter.setText("Lindenhof");
        // Triggers the keyboard's search action rather than a button; the list must still hold the
        // filtered hotels afterwards.
        filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = shown(mActivity).getView().findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(shownTexts(mActivity).contains("Hotel Lindenhof"));
    }

    @Test
    public void nowOpenShowsItsHotel() {
        openNowOpen();
        assertTrue(shownTexts(mActivity).contains("Villa Serena"));
        assertEquals("Villa Serena", mActivity.mHelper.getmSelectedHotel().getHotelName());
    }

    /** The departure days (UTC) of the flights the shown results page lists. */
    private List<LocalDate> departureDays() {
        // Reads the list handed to the results page in its arguments, not what the screen shows.
        List<Flight> found = shown(mActivity).requireArguments().getParcelableArrayList("bundle_key_flights_list");
        // Each departure in epoch milliseconds is turned into a UTC date, and duplicates are
        // dropped, so a single-day search gives a one-element list.
        return found.stream().map(f -> Instant.ofEpochMilli(f.getFlightTimeDeparture()).atZone(ZoneOffset.UTC).toLocalDate()).distinct().toList();
    }

    @Test
    public void flightsListsTheAirportsThenTheDeparturesOfTheDay() {
        openNowOpen().btnFlightInfo.performClick();
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof FlightInformationFragment);
        FlightInformationFragment flights = (FlightInformationFragment) shown(mActivity);
        AppTestSupport.idleUntil(() -> flights.getStringItemsFromAirports().length > 0);
        // The airport list keeps the backend's order, so the order itself is asserted.
        assertEquals(List.of("FCO - Rome Fiumicino", "CIA - Rome Ciampino"), List.of(flights.getStringItemsFromAirports()));

        flights.getView().findViewById(R.id.airport).performClick();
        pickInLatestDialog(0);
        flights.getView().findViewById(R.id.type).performClick();
        pickInLatestDialog(0);
        // Uses the 15th of next month, which exists in every month and always lies in the future.
        LocalDate day = LocalDate.now().plusMonths(1).withDayOfMonth(15);
        AppTestSupport.pickDate(mActivity, R.id.calendar_button, day);
        flights.getView().findViewById(R.id.submit_button).performClick();
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof FlightInformationDetailsFragment
                && shownTexts(mActivity).contains("AZ 202"));
        assertTrue(shownTexts(mActivity).containsAll(List.of("FCO - Rome Fiumicino", "Departures",
                "ITA Airways", "AZ 202", "London Heathrow - London", "07:05", "09:00", "Scheduled")));
        // the airport's three departures of the day, not its arrivals
        RecyclerView list = shown(mActivity).getView().findViewById(R.id.recycler_view);
        // Three entries show that the arrivals at the same airport were left out of the results.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(List.of(day), departureDays());

        // Back on the form, which still shows the picked day, a new search asks for that day again.
        mActivity.onBackPressed();
        // Going back must restore the form with its picked day still set.
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof FlightInformationFragment);
        shown(mActivity).getView().findViewById(R.id.submit_button).performClick();
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof FlightInformationDetailsFragment);
        // The repeated search must ask for the same day again rather than a default date.
        assertEquals(List.of(day), departureDays());
    }

    @Test
    public void anAirportWithoutFlightsShowsTheNoDataDialog() {
        openNowOpen().btnFlightInfo.performClick();
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof FlightInformationFragment);
        FlightInformationFragment flights = (FlightInformationFragment) shown(mActivity);
        AppTestSupport.idleUntil(() -> flights.getStringItemsFromAirports().length > 0);
        flights.getView().findViewById(R.id.airport).performClick();
        // Item 1 is the second airport, for which the backend has no flights.
        pickInLatestDialog(1);
        flights.getView().findViewById(R.id.type).performClick();
        pickInLatestDialog(0);
        flights.getView().findViewById(R.id.submit_button).performClick();
        // Dialog id 0 is the no-data answer, and the form stays the current page.
        AppTestSupport.idleUntil(() -> dialogId(mActivity) == 0);
        assertTrue(shown(mActivity) instanceof FlightInformationFragment);
    }

    private List<String> weatherIn(String unit) {
        // The unit is stored before the page opens, so the page picks it up on its first load.
        DataParser.setTemperatureUnit(unit, mActivity);
        openNowOpen().btnWeather.performClick();
        // Waits for the humidity line and four "Low: " lines, today's plus one for each of the
        // three forecast days.
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof LatestWeatherFragment
                && shownTexts(mActivity).stream().anyMatch(t -> t.startsWith("Humidity"))
                && shownTexts(mActivity).stream().filter(t -> t.startsWith("Low: ")).count() == 4);
        return shownTexts(mActivity);
    }

    @Test
    public void weatherShowsTodayAndThreeDaysInEitherUnit() {
        LocalDate today = LocalDate.now();
        List<String> celsius = weatherIn("celsius");
        // Today's readings carry one decimal while the forecast days are whole numbers, so both
        // formats are asserted.
        assertTrue(celsius.toString(), celsius.containsAll(List.of("Rome", "19.0°C", "High: 22.0°C", "Low: 13.0°C", "Humidity: 58 %",
                today.plusDays(1).toString(), today.plusDays(2).toString(), today.plusDays(3).toString(),
                "High: 23°C", "Low: 14°C", "High: 19°C", "Low: 13°C", "High: 20°C", "Low: 12°C")));

        // Returns home so that openNowOpen can find its label again for the second unit.
        mActivity.showHomeScreen();
        List<String> fahrenheit = weatherIn("fahrenheit");
        assertTrue(fahrenheit.toString(), fahrenheit.containsAll(List.of("67.0°F", "High: 71.0°F", "Low: 56.0°F",
                "High: 73°F", "Low: 57°F", "High: 66°F", "Low: 55°F", "High: 69°F", "Low: 53°F")));
    }

    @Test
    public void weatherServerDownShowsItsMessage() {
        HotelDetailsFragment hotel = openNowOpen();
        // Set only after the hotel page has loaded, so only the weather request fails.
        System.setProperty(BackendServer.DOWN_PROPERTY, "true");
        try {
            hotel.btnWeather.performClick();
            AppTestSupport.idleUntil(() -> shownTexts(mActivity).contains("Could not get weather at this time. Please try again."));
        } finally {
            System.clearProperty(BackendServer.DOWN_PROPERTY);
        }
    }

    @Test
    public void weatherPageIsLoadedThenFilledForTheHotelsCity() {
        openNowOpen();
        GridView grid = shownGrid(mActivity.getWindow().getDecorView());
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Picks the grid cell whose label reads "Weather" and clicks it as an item, which goes
            // through the grid's item click listener.
            if (find(grid.getChildAt(i), "Weather") != null) grid.performItemClick(grid.getChildAt(i), i, i);
        }
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof WeatherFragment);
        WebView web = ((WeatherFragment) shown(mActivity)).mWebView;
        assertEquals("https://admin.hotelapp.example/WeatherAndroidPlugin/weather.html", shadowOf(web).getLastLoadedUrl());
        // Robolectric does not finish page loads itself, so the client's onPageFinished is called
        // by hand to trigger the script injection.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // City and country go in as double-quoted strings, and the unit as 'c' for Celsius.
        assertEquals("javascript:fillWeatherDetailData(\"Rome\",\"Italy\",'c')", shadowOf(web).getLastLoadedUrl());

        // A city with an apostrophe stays one string of the script when the page loads again.
        mActivity.mHelper.setmSelectedHotel(DataParser.parseHotelList("{\"result\":[{\"NodeId\":9,"
                + "\"HotelName\":\"Villa Aquila\",\"City\":\"L'Aquila\",\"Country\":\"Italy\",\"Latitude\":42.35,\"Longitude\":13.4}]}").get(0));
        ((WeatherFragment) shown(mActivity)).javascriptLoaded = false;
        // javascriptLoaded is reset first, so that this second page-finished call injects the
        // script again for the new hotel.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://admin.hotelapp.example/WeatherAndroidPlugin/weather.html");
        // The apostrophe sits inside double quotes, so it does not end the city string in the
        // script.
        assertEquals("javascript:fillWeatherDetailData(\"L'Aquila\",\"Italy\",'c')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void galleryShowsTheHotelsPicture() {
        openNowOpen().btnGallery.performClick();
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof PhotoFragment);
        ImageView image = shown(mActivity).getView().findViewById(R.id.imageview);
        // The picture loads asynchronously, so the test waits until the view has a drawable.
        AppTestSupport.idleUntil(() -> image.getDrawable() != null);
    }

    /**
     * Runs the main looper, advancing the paused clock a frame at a time, until the condition
     * holds: the restaurant page's slideshow re-posts itself every 4 s, so the choreographer is
     * paused there and idling alone would not lay out the screens.
     */
    private static void stepUntil(BooleanSupplier condition) {
        AppTestSupport.idleUntil(() -> {
            // Each check moves the clock by 16 ms, about one frame, so layout and animation
            // callbacks run in order.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return condition.getAsBoolean();
        });
    }

    /** Find restaurant, filtered by the first word of the name, then the restaurant's page. */
    private void openRestaurant(String name) {
        mActivity.subMenuHandler(mActivity.findViewById(R.id.find_restaurant));
        // Waits for a known entry, which shows that the full list has loaded before the filter
        // narrows it.
        stepUntil(() -> find(mActivity.getWindow().getDecorView(), "Terrazza Serena") != null);
        ((EditText) shown(mActivity).getView().findViewById(R.id.edittext_filter)).setText(name.split(" ")[0]);
        // Filtering by the first word only, e.g. "Giardino" for "Giardino Bar", then checks that
        // the full name is shown.
        stepUntil(() -> find(mActivity.getWindow().getDecorView(), name) != null);
        find(mActivity.getWindow().getDecorView(), name).performClick();
        stepUntil(() -> shown(mActivity) instanceof RestaurantBarDetailFragment);
    }

    @Test
    public void restaurantDetailTabsAndABarsMenuButtonOpenTheirMenus() {
        // Unpaused in finally, because the paused state would otherwise stay for the tests after
        // this one.
        ShadowChoreographer.setPaused(true);
        try {
            // A restaurant with staff: "Sample menu" opens its first menu, "Our team" its first staff member.
            openRestaurant("Ristorante Aurelio");
            ListView tabs = shown(mActivity).getView().findViewById(R.id.tab_bar);
            // This restaurant has two tabs: its sample menu and its team.
            assertEquals(2, tabs.getAdapter().getCount());
            tabs.performItemClick(null, 0, 0);
            assertTrue(shownTexts(mActivity).contains("Secondi"));
            tabs.performItemClick(null, 1, 1);
            assertTrue(shownTexts(mActivity).toString(), shownTexts(mActivity).containsAll(List.of("About", "Restaurant Manager")));

            // A bar opens its menu through btnMenu instead of tabs.
            openRestaurant("Giardino Bar");
            shown(mActivity).getView().findViewById(R.id.btnMenu).performClick();
            assertTrue(shownTexts(mActivity).contains("Drinks"));
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    @Test
    public void anOfferRowsBookOpensTheOfferBooking() {
        mActivity.findViewById(R.id.gift_tab).performClick();
        View row = null;
        // The offer list comes from the backend, so a known offer is awaited first.
        AppTestSupport.idleUntil(() -> find(mActivity.getWindow().getDecorView(), "City Break") != null);
        // An offer priced only "From" shows no price, also in a row that showed another offer's.
        EditText filter = shown(mActivity).getView().findViewById(R.id.edittext_filter);
        filter.setText("family");
        // Waits until the filter has hidden the other offer, so that row 0 now shows a different
        // offer.
        AppTestSupport.idleUntil(() -> find(mActivity.getWindow().getDecorView(), "City Break") == null);
        ListView offers = shown(mActivity).getView().findViewById(R.id.listview);
        // A reused row must clear the price text left by an earlier offer.
        assertEquals("", ((TextView) offers.getChildAt(0).findViewById(R.id.from_price_text)).getText().toString());
        filter.setText("");
        AppTestSupport.idleUntil(() -> find(mActivity.getWindow().getDecorView(), "City Break") != null);
        // Walks up from the offer's title until an ancestor holds btn_book, which is the offer's
        // row.
        for (View v = find(mActivity.getWindow().getDecorView(), "City Break"); row == null; v = (View) v.getParent()) {
            if (v.findViewById(R.id.btn_book) != null) row = v;
        }
        row.findViewById(R.id.btn_book).performClick();
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof BookRoomFragment);
        // Booking an offer switches the activity to the book-room tab.
        assertEquals(ContainerActivity.TabIndexes.BOOK_ROOM_TAB.name(), mActivity.getmCurrentTabTag());
        // The offer's promotional code is passed on to the booking page.
        assertEquals("ROMHOL", ((BookRoomFragment) shown(mActivity)).mPromotionalCode);
    }
}
