/*
 * Tests the map tab: one marker per hotel, a key list that centres the map on a chosen hotel, an
 * info window that opens that hotel's details on the search tab, and a pin button in the hotel
 * list that opens the map on that hotel. Markers are found by searching the map fragment's view
 * for a TextView whose text is the hotel name. The first text shown in the map view is read as the
 * camera position, in the format camera() builds, and the left drawable of a marker's row gives
 * its pin icon. Each tap runs pending work afterwards, so the checks run after the screen has
 * settled.
 */
package com.hotel.roccoforte.container.map;

import static com.hotel.roccoforte.AppTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hotel.roccoforte.AppTestSupport;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.container.find.findhotel.FindHotelFragment;
import com.hotel.roccoforte.container.find.findhotel.HotelDetailsFragment;
import com.hotel.roccoforte.models.Hotel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The map tab on the maps stand-in: a marker per hotel, the key list, info windows, map pins. */
@RunWith(RobolectricTestRunner.class)
public class MapTabTest {

    private ContainerActivity mActivity;

    @Before
    public void setUp() {
        // startContainer returns the activity with its lists already loaded, as the booking tests'
        // setUp does by hand.
        mActivity = AppTestSupport.startContainer();
    }

    private View mapView() {
        // The map is a child fragment of the tab fragment on screen, under R.id.mapview.
        return shown(mActivity).getChildFragmentManager().findFragmentById(R.id.mapview).getView();
    }

    private Hotel hotel(String name) {
        for (Hotel hotel : mActivity.mHelper.getmHotelList()) if (hotel.getHotelName().equals(name)) return hotel;
        // Failing with the hotel name makes a hotel missing from the list show up clearly in the
        // report.
        throw new AssertionError(name);
    }

    private String camera(Hotel hotel, int zoom) {
        // Locale.US fixes the decimal point regardless of device locale; latitude 41.9 and
        // longitude 12.5 at zoom 11 give "41.9000, 12.5000, zoom 11.0".
        return String.format(Locale.US, "%.4f, %.4f, zoom %d.0", hotel.getLatitude(), hotel.getLongitude(), zoom);
    }

    /** The map's row for the marker with this title (the info window's title has its own id). */
    private TextView markerRow(View view, String title) {
        // Depth-first search for the first TextView with exactly this text, skipping the info
        // window's title id; returns null when none is found, which openMapTab waits on.
        if (view instanceof TextView && view.getId() != R.id.title && title.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView row = markerRow(((ViewGroup) view).getChildAt(i), title);
            if (row != null) return row;
        }
        return null;
    }

    private int markerIcon(String title) {
        // Index 0 of getCompoundDrawables() is the left drawable; its shadow gives the resource id
        // it was created from, compared with the R.drawable pin ids.
        return shadowOf(markerRow(mapView(), title).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    /** A tap lands on the nearest clickable view, as a touch does. */
    private static void tap(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        // Climbing to the first clickable ancestor lets a tap on a text reach the row or button
        // that handles it.
        view.performClick();
        AppTestSupport.idleUntil(() -> true);
    }

    private void openMapTab() {
        tap(mActivity.findViewById(R.id.map_tab));
        // Markers appear only once the map has loaded, so the test waits for a known one.
        AppTestSupport.idleUntil(() -> markerRow(mapView(), "Villa Serena") != null);
    }

    @Test
    public void theMapShowsAMarkerPerHotelAndTheKeyListSelectsOne() {
        openMapTab();
        List<String> texts = AppTestSupport.shownTexts(mapView());
        for (Hotel hotel : mActivity.mHelper.getmHotelList()) {
            // Each hotel name occurs exactly once among the map's texts, so no hotel has two
            // markers and none is missing.
            assertEquals(1, Collections.frequency(texts, hotel.getHotelName()));
        }

        tap(shown(mActivity).getView().findViewById(R.id.map_key_button));
        ListView keyList = shown(mActivity).getView().findViewById(R.id.listview);
        assertTrue(keyList.isShown());
        // Key-list rows follow mHotelList's order, so the hotel's index in that list is also its
        // row position.
        int position = mActivity.mHelper.getmHotelList().indexOf(hotel("Villa Serena"));
        keyList.performItemClick(keyList.getChildAt(position), position, 0);

        // After a pick the key list hides, the camera centres on the hotel at zoom 11, its pin
        // changes to the selected drawable while the others stay red, and the info window shows
        // its name.
        assertFalse(keyList.isShown());
        assertEquals(camera(hotel("Villa Serena"), 11), AppTestSupport.shownTexts(mapView()).get(0));
        assertEquals(R.drawable.map_pin_selected_47517, markerIcon("Villa Serena"));
        assertEquals(R.drawable.map_pin_red, markerIcon("Hotel Lindenhof"));
        assertEquals("Villa Serena", ((TextView) mapView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aMarkersInfoWindowOpensThatHotelsPageOnTheSearchTab() {
        openMapTab();
        // Tapping a marker turns its pin black and centres the camera on it at zoom 16.
        tap(markerRow(mapView(), "Hotel Lindenhof"));
        assertEquals(R.drawable.map_pin_black, markerIcon("Hotel Lindenhof"));
        assertEquals(camera(hotel("Hotel Lindenhof"), 16), AppTestSupport.shownTexts(mapView()).get(0));

        // Tapping the info window's title switches to the search tab and opens the hotel's details
        // page; Back then returns to the find-hotel list underneath.
        tap(mapView().findViewById(R.id.title));
        assertTrue(shown(mActivity) instanceof HotelDetailsFragment);
        assertEquals("Hotel Lindenhof", ((TextView) shown(mActivity).getView().findViewById(R.id.hotel_name)).getText().toString());
        assertEquals(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), mActivity.getmCurrentTabTag());
        assertTrue(mActivity.findViewById(R.id.search_tab).isSelected());

        mActivity.onBackPressed();
        assertTrue(shown(mActivity) instanceof FindHotelFragment);
    }

    @Test
    public void aHotelListsMapPinOpensTheMapOnThatHotel() {
        tap(mActivity.findViewById(R.id.search_tab));
        tap(mActivity.findViewById(R.id.find_hotel));
        ListView list = shown(mActivity).getView().findViewById(R.id.listview);
        int position = mActivity.mHelper.getmHotelList().indexOf(hotel("The Kingsgate Hotel"));
        // ListView keeps child views only for visible rows, so the child index below is the
        // position minus the first visible position.
        list.setSelection(position); // scrolls the row into view
        AppTestSupport.idleUntil(() -> true);
        tap(list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.btn_localisation));
        // The wait needs both the switch to the map tab and the markers to be drawn.
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof MapTabFragment && markerRow(mapView(), "Villa Serena") != null);

        assertTrue(mActivity.findViewById(R.id.map_tab).isSelected());
        // The pin button centres on the hotel at zoom 15 with a black pin, unlike the key list's
        // zoom 11 and selected drawable.
        assertEquals(camera(hotel("The Kingsgate Hotel"), 15), AppTestSupport.shownTexts(mapView()).get(0));
        assertEquals(R.drawable.map_pin_black, markerIcon("The Kingsgate Hotel"));
        assertEquals(R.drawable.map_pin_red, markerIcon("Villa Serena"));
    }

    @Test
    public void afterAKeyListPickAnotherMarkersInfoWindowOpensThatHotel() {
        openMapTab();
        tap(shown(mActivity).getView().findViewById(R.id.map_key_button));
        ListView keyList = shown(mActivity).getView().findViewById(R.id.listview);
        int position = mActivity.mHelper.getmHotelList().indexOf(hotel("Villa Serena"));
        keyList.performItemClick(keyList.getChildAt(position), position, 0);

        // After a key-list pick, tapping a different marker and then its info window still opens
        // the hotel that was just tapped.
        tap(markerRow(mapView(), "Hotel Lindenhof"));
        tap(mapView().findViewById(R.id.title));
        assertTrue(shown(mActivity) instanceof HotelDetailsFragment);
        assertEquals("Hotel Lindenhof", ((TextView) shown(mActivity).getView().findViewById(R.id.hotel_name)).getText().toString());
    }
}
