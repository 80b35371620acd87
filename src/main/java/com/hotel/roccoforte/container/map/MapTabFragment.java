/*
 * Shows every hotel from the activity's shared helper as a marker on a Google map. The user can
 * pick a hotel by tapping its marker or a row in a key list that a toggle button shows and hides,
 * and tapping a marker's info window opens that hotel's details under the search tab. The map
 * arrives asynchronously in onMapReady, which adds the markers in the same order as the helper's
 * hotel list, so index i in mMarkerList and in that list refer to the same hotel; the list-click
 * handler and makeMarkerSelected rely on this. The camera zooms in on the helper's selected hotel,
 * or else fits all hotels, and when no hotel was passed in it also makes a one-time fit of the
 * user's location and the nearest hotel.
 */
package com.hotel.roccoforte.container.map;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.FacebookSdk;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.RoccoforteApplication;
import com.hotel.roccoforte.adapter.MapKeyListAdapter;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.container.find.findhotel.FindHotelFragment;
import com.hotel.roccoforte.container.find.findhotel.HotelDetailsFragment;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.utils.XLog;

import java.util.ArrayList;

public class MapTabFragment extends BaseFragment implements OnMapReadyCallback {

    private static final String TAG = "MapTabFragment";

    /**
     * Key under which newInstance stores the hotel and onCreate reads it back.
     */
    private static final String BUNDLE_KEY_HOTEL = "bundle_key_hotel";

    private View mSeparator;
    /**
     * Panel holding the key list; it is shown while the toggle is checked and hidden on any list
     * tap, which does not uncheck the toggle.
     */
    private LinearLayout mMapKeyContainer;

    private Double lon;
    private Double lat;
    private Marker marker;

    private GoogleMap mMap;
    private ListView mListView;
    private ToggleButton mKeyMapButton;

    /**
     * Starts as the hotel from the arguments and is replaced by the last key-list tap. While it is
     * null, the nearest-hotel camera fit is armed; when it is set and its name matches the tapped
     * marker's title, the info-window handler opens it directly.
     */
    private Hotel mHotel;
    /**
     * Markers in hotel-list order; it is cleared before each rebuild so that the indexes stay
     * aligned with the helper's list.
     */
    private ArrayList<Marker> mMarkerList = new ArrayList<>();
    private ArrayList<Double> mDistanceList = new ArrayList<>();

    /**
     * The hotel travels in the arguments bundle, which the framework restores with the fragment. A
     * null hotel leaves mHotel null, and that enables the nearest-hotel camera fit.
     */
    public static MapTabFragment newInstance(Hotel hotel) {
        MapTabFragment fragment = new MapTabFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_KEY_HOTEL, hotel);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, mHotel stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mHotel = bundle.getParcelable(BUNDLE_KEY_HOTEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Records a map-opened event through the application every time the view is created.
        RoccoforteApplication.getInstance().firebaseEvent(getContext(), "general_event", "click_map");

        // The view must be inflated before the SupportMapFragment with id mapview can be found in
        // the child fragment manager; its map is delivered later to onMapReady.
        View view = inflater.inflate(R.layout.map_fragment, container, false);

        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapview)).getMapAsync(this);

        mKeyMapButton = (ToggleButton) view.findViewById(R.id.map_key_button);
        mSeparator = view.findViewById(R.id.separator);
        mMapKeyContainer = (LinearLayout) view.findViewById(R.id.map_key_container);

        mListView = (ListView) view.findViewById(R.id.listview);

        // Initializes the Maps library with the application context so that
        // BitmapDescriptorFactory can build marker icons.
        MapsInitializer.initialize(FacebookSdk.getApplicationContext());

        // Drops markers left from an earlier view; onMapReady refills the list for the new map.
        if (mMarkerList.size() > 0) {
            mMarkerList.clear();
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity.startTracking(DataHelper.CURRENT_SCREEN.MAP_SCREEN);

        // The location permission is requested (request code 1) only if it is not yet granted and
        // no rationale is due.
        if (ContextCompat.checkSelfPermission(mActivity,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(mActivity,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
            }
        }

        if (ContextCompat.checkSelfPermission(mActivity,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(mActivity,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
            }
        }

        // These listeners are wired here only if the map already exists when the activity is
        // created; onMapReady sets the same listeners again and replaces them.
        if (mMap != null) {

            MapKeyListAdapter adapter = new MapKeyListAdapter(mActivity, mActivity.mHelper.getmHotelList());

            mListView.setAdapter(adapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> av,
                        View v,
                        int position,
                        long id) {

                    mMapKeyContainer.setVisibility(View.GONE);

                    // A row position selects both the marker and the hotel, which works because
                    // onMapReady added markers in list order.
                    Marker marker = mMarkerList.get(position);
                    Hotel hotel = mActivity.mHelper.getmHotelList().get(position);

                    // Resets every pin to red and turns the matching one black; the icon set below
                    // then replaces the tapped marker's icon with the per-hotel drawable named
                    // "map_pin_selected_" plus the hotel id.
                    makeMarkerSelected(hotel);

                    // Jumps to zoom 10 on the marker, then animates one zoom level further in over
                    // 1000 ms, ending near zoom 11.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 10));
                    mMap.animateCamera(CameraUpdateFactory.zoomIn(), 1000, null);

                    // Keeps the tapped hotel so that an info-window tap on the same marker opens
                    // it without a lookup by name.
                    mHotel = mActivity.mHelper.getmHotelList().get(position);

                    String markerIconName = "map_pin_selected_" + mHotel.getHotelId();
                    int identifier = getResources().getIdentifier(markerIconName, "drawable", mActivity.getPackageName());

                    marker.setIcon(BitmapDescriptorFactory.fromResource(identifier));

                    marker.showInfoWindow();
                }
            });

            mKeyMapButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    XLog.debug("button toggled");

                    if (isChecked) {
                        mMapKeyContainer.setVisibility(View.VISIBLE);
                    } else {
                        mMapKeyContainer.setVisibility(View.GONE);
                    }
                }
            });

            // The location-based framing applies only when no hotel was supplied.
            if (mHotel == null) {
                mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                    @Override
                    public void onMyLocationChange(Location location) {
                        // single location fix
                        if (location != null) {
                            // The bounds span just two points, the user's fix and the nearest
                            // hotel, so both end up on screen.
                            Hotel nearest = DataFilter.getNearestHotel(location);
                            if (nearest != null) {
                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                builder.include(new LatLng(location.getLatitude(), location.getLongitude()));
                                builder.include(new LatLng(nearest.getLatitude(), nearest.getLongitude()));
                                LatLngBounds bounds = builder.build();
                                int width = getResources().getDisplayMetrics().widthPixels;
                                int height = getResources().getDisplayMetrics().heightPixels;
                                // Padding is 30% of the screen width on every side; for example, a
                                // 1080 px wide screen gives (int) 324.0 = 324 px.
                                int padding = (int) (width * 0.30);
                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                mMap.moveCamera(cu);
                            }
                            // one time event so we should unregister listener.
                            mMap.setOnMyLocationChangeListener(null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives the map, adds one red marker per hotel titled with its name, and places the camera.
     * It then registers the marker, info-window and key-list handlers and, when no hotel was
     * supplied, the one-time location framing. Marker titles are the link back to hotels, so two
     * hotels with the same name would both match in makeMarkerSelected and getHotelByName.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.mMap = googleMap;

        // Clearing first keeps the marker indexes equal to the hotel indexes if the map is
        // delivered again.
        if (mMarkerList.size() > 0) mMarkerList.clear();

        ArrayList<Hotel> hotels = mActivity.mHelper.getmHotelList();

        if (hotels != null && hotels.size() > 0) {

            String mapPinName;

            BitmapDescriptorFactory.fromResource(R.drawable.map_pin_1641);

            for (int i = 0; i < hotels.size(); i++) {

                Hotel hotel = hotels.get(i);

                mapPinName = "map_pin_" + hotel.getHotelId();

                int identifier = getResources().getIdentifier(mapPinName, "drawable", mActivity.getPackageName());

                LatLng latLng = new LatLng(hotel.getLatitude(), hotel.getLongitude());

                // The hotel name set as the title is what the click handlers later use to find the
                // hotel.
                Marker marker = mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(hotel.getLatitude(), hotel.getLongitude()))
                        .title(hotel.getHotelName())
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.map_pin_red)));

                mMarkerList.add(marker);

                mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            }

            // With a selected hotel, the camera goes to zoom 15 on it and a 100 ms animation to
            // the same target follows; otherwise the camera fits all hotels.
            if (mActivity.mHelper.getmSelectedHotel() != null) {

                makeMarkerSelected(mActivity.mHelper.getmSelectedHotel());

                LatLng latLng = new LatLng(mActivity.mHelper.getmSelectedHotel().getLatitude(), mActivity.mHelper.getmSelectedHotel().getLongitude());

                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15), 100, null);
            } else {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (Hotel hotel : hotels) {
                    builder.include(new LatLng(hotel.getLatitude(), hotel.getLongitude()));
                }
                LatLngBounds bounds = builder.build();
                // 100 is converted by Utils.getPixels before it is used as padding, so the padding
                // scales with the screen.
                int padding = Utils.getPixels(100, mActivity);
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, padding);
                mMap.moveCamera(cu);
            }
        }

        // Highlights the tapped marker's hotel and zooms to 15, then animates one level further in
        // over 2000 ms. Returning false lets the map also run its default marker behavior, which
        // opens the info window.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                Hotel hotel = DataFilter.getHotelByName(marker.getTitle());

                makeMarkerSelected(hotel);
                marker.setIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.map_pin_black));
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 15));
                mMap.animateCamera(CameraUpdateFactory.zoomIn(), 2000, null);

                return false;
            }
        });

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {

                // mHotel, from the arguments or the last key-list tap, is used when it matches the
                // tapped marker's title.
                if (mHotel != null && mHotel.getHotelName() != null && mHotel.getHotelName().equals(marker.getTitle())) {
                    showHotelDetailFragment(mHotel);
                } else {
                    // Falls back to a lookup by title, and opens details only if a hotel is found.
                    Hotel hotel = DataFilter.getHotelByName(marker.getTitle());
                    if (hotel != null) showHotelDetailFragment(hotel);
                }
            }
        });

        // Replaces the default info window with the single custom view from MyInfoWindowAdapter.
        mMap.setInfoWindowAdapter(new MyInfoWindowAdapter());

        mActivity.hideBookButton();

        // Wires the key list and the toggle now that the map exists, replacing any handlers set in
        // onActivityCreated.
        if (mMap != null) {

            MapKeyListAdapter adapter = new MapKeyListAdapter(mActivity, mActivity.mHelper.getmHotelList());

            mListView.setAdapter(adapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> av,
                        View v,
                        int position,
                        long id) {

                    mMapKeyContainer.setVisibility(View.GONE);

                    Marker marker = mMarkerList.get(position);
                    Hotel hotel = mActivity.mHelper.getmHotelList().get(position);

                    makeMarkerSelected(hotel);

                    LatLng latLng = new LatLng(hotel.getLatitude(), hotel.getLongitude());

                    // Same zoom 10 plus one animated level as on a marker tap, centered on the
                    // hotel's own coordinates.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
                    mMap.animateCamera(CameraUpdateFactory.zoomIn(), 1000, null);

                    mHotel = mActivity.mHelper.getmHotelList().get(position);

                    String markerIconName = "map_pin_selected_" + mHotel.getHotelId();
                    int identifier = getResources().getIdentifier(markerIconName, "drawable", mActivity.getPackageName());

                    marker.setIcon(BitmapDescriptorFactory.fromResource(identifier));

                    marker.showInfoWindow();
                }
            });

            mKeyMapButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        mMapKeyContainer.setVisibility(View.VISIBLE);
                    } else {
                        mMapKeyContainer.setVisibility(View.GONE);
                    }
                }
            });

            // The blue my-location layer is enabled only when the fine location permission is
            // already granted; the framing listener is registered either way.
            if (mHotel == null) {
                if (ContextCompat.checkSelfPermission(mActivity,
                        android.Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    mMap.setMyLocationEnabled(true);
                }
                mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                    @Override
                    public void onMyLocationChange(Location location) {
                        // single location fix
                        if (location != null) {
                            Hotel nearest = DataFilter.getNearestHotel(location);
                            if (nearest != null) {
                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                builder.include(new LatLng(location.getLatitude(), location.getLongitude()));
                                builder.include(new LatLng(nearest.getLatitude(), nearest.getLongitude()));
                                LatLngBounds bounds = builder.build();
                                int width = getResources().getDisplayMetrics().widthPixels;
                                int height = getResources().getDisplayMetrics().heightPixels;
                                // The same 30%-of-width padding as the framing in
                                // onActivityCreated.
                                int padding = (int) (width * 0.30);
                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                mMap.moveCamera(cu);
                            }
                            // one time event so we should unregister listener.
                            mMap.setOnMyLocationChangeListener(null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Stores the hotel as the helper's selection and removes this fragment from the activity's
     * stacks. It then pops the home tab to its root and pushes a FindHotelFragment followed by the
     * details fragment under the search tab name, so the details fragment is the last one pushed.
     * Finally it deselects the other tabs and switches the current tab to search.
     */
    public void showHotelDetailFragment(Hotel hotel) {
        mActivity.mHelper.setmSelectedHotel(hotel);

        mActivity.mHelper.getmSelectedHotel();

        mActivity.mStacks.remove(this);

        mActivity.popToRootFragment(mActivity.mStacks, android.R.id.tabcontent, ContainerActivity.TabIndexes.HOME_TAB.name(), false);

        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), new FindHotelFragment(), true, true, mActivity.mStacks, android.R.id.tabcontent, false);

        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), HotelDetailsFragment.newInstance(hotel), true, true, mActivity.mStacks, android.R.id.tabcontent, false);

        mActivity.deselectTabs(new int[]{R.id.map_tab, R.id.mail_tab, R.id.profile_tab, R.id.gift_tab});

        mActivity.setShouldExecutePendingTransactions(false);

        mActivity.showHomeButton();

        mActivity.setCurrentTab1(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.ordinal(), R.id.search_tab);

        mActivity.showHomeButton();
    }

    /**
     * Builds two Location objects, whose provider strings are only labels, and returns
     * Location.distanceTo in meters widened to double; for example, (0, 0) to (0, 1) gives roughly
     * 111 km.
     */
    public static double distFrom(double lat1, double lng1, double lat2, double lng2) {
        Location loc1 = new Location("point 1");
        loc1.setLatitude(lat1);
        loc1.setLongitude(lng1);
        Location loc2 = new Location("point 2");
        loc2.setLatitude(lat2);
        loc2.setLongitude(lng2);
        return loc1.distanceTo(loc2);
    }

    /**
     * Walks the markers and the helper's hotel list by the same index. The marker whose title
     * equals the hotel's name gets the black pin and every other marker gets the red one, so
     * selecting B among A, B and C gives red, black, red. The hotel must be non-null, and the
     * hotel list must be at least as long as mMarkerList.
     */
    public void makeMarkerSelected(Hotel hotel) {

        XLog.debug("size: " + mMarkerList.size());

        for (int i = 0; i < mMarkerList.size(); i++) {

            Marker marker = mMarkerList.get(i);
            Hotel h = mActivity.mHelper.getmHotelList().get(i);

            if (marker.getTitle().equals(hotel.getHotelName())) {

                XLog.debug("selected");

                String mapPinName = "map_pin_selected_" + hotel.getHotelId();
                int identifier = getResources().getIdentifier(mapPinName, "drawable", mActivity.getPackageName());

                String markerIcon = "map_pin_red";
                int m = getResources().getIdentifier(markerIcon, "drawable", mActivity.getPackageName());

                // An exception from setIcon is printed and the loop goes on, so one failing marker
                // does not stop the others from updating.
                try {
                    marker.setIcon(BitmapDescriptorFactory
                            .fromResource(R.drawable.map_pin_black));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                XLog.debug("unselected");

                String mapPinName = "map_pin_" + h.getHotelId();
                int identifier = getResources().getIdentifier(mapPinName, "drawable", mActivity.getPackageName());

                String markerIcon = "map_pin_black";
                int m = getResources().getIdentifier(markerIcon, "drawable", mActivity.getPackageName());

                try {
                    marker.setIcon(BitmapDescriptorFactory
                            .fromResource(R.drawable.map_pin_red));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inflates one view when it is constructed and reuses it for every marker, changing only the
     * title text. Because getInfoWindow returns a view, that view replaces the whole default
     * window frame, and getInfoContents is not used for it.
     */
    class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private final View myContentsView;

        MyInfoWindowAdapter() {
            // Inflated without a parent, since the map takes the view itself and renders it.
            myContentsView = mActivity.getLayoutInflater().inflate(R.layout.custom_info_window, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {

            TextView tvTitle = (TextView) myContentsView.findViewById(R.id.title);

            tvTitle.setText(marker.getTitle());

            return myContentsView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

    }

    /**
     * Asks for the map again only while none has been delivered; onMapReady then rebuilds the
     * markers and handlers.
     */
    private void setUpMapIfNeeded() {
        if (mMap == null) {
            ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapview)).getMapAsync(this);
        }
    }
}
