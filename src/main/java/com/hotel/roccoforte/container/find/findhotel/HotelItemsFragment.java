/*
 * Shows a grid of hotel feature tiles for the selected hotel and routes each tap to the screen for
 * that feature. Labels and icons arrive as two aligned lists in the fragment arguments, and a tap
 * is dispatched on the icon drawable id at the tapped position. Features backed by server data go
 * through a call method that either starts an activity-level loader or, when offline, falls back
 * to the cached response. onLoadFinished parses the response by loader id, refreshes the cache and
 * pushes the next fragment onto the search tab stack. The in-room dining dialog reports back
 * through onComplete, and the location tile switches to the map tab.
 */
package com.hotel.roccoforte.container.find.findhotel;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.GridViewFragmentPagerAdapter;
import com.hotel.roccoforte.adapter.HotelDetailListAdapter;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.container.find.findhotel.inroomdining.InRoomDiningDialogFragment;
import com.hotel.roccoforte.container.find.findhotel.inroomdining.InRoomDiningFragment;
import com.hotel.roccoforte.container.find.findhotel.inroomservice.InRoomServicesFragment;
import com.hotel.roccoforte.container.map.MapTabFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.DestinationCategory;
import com.hotel.roccoforte.models.Golf;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.MeetingEvent;
import com.hotel.roccoforte.models.MenuItem;
import com.hotel.roccoforte.models.RestaurantBar;
import com.hotel.roccoforte.models.RoomSuites;
import com.hotel.roccoforte.models.Spa;
import com.hotel.roccoforte.utils.CacheSystemUtils;
import com.hotel.roccoforte.utils.Utils;

import java.util.ArrayList;

/**
 * Acts as the loader callback for all six fetches and as the completion listener of the in-room
 * dining dialog, so both paths end in this class's push helpers.
 */
public class HotelItemsFragment extends BaseFragment implements InRoomDiningDialogFragment.OnCompleteListener, LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse> {

    /**
     * Request code passed with setTargetFragment when the dining dialog is shown.
     */
    public static final int DIALOG_FRAGMENT = 1;
    /**
     * Argument keys under which newInstance stores the label and icon lists and onCreate reads
     * them back.
     */
    private static final String BUNDLE_KEY_ITEMS = "bundle_key_items";
    private static final String BUNDLE_KEY_ICONS = "bundle_key_icons";
    /**
     * Tag for the dining dialog in the fragment manager.
     */
    private static final String IN_ROOM_DINING_DIALOG_TAG = "in_room_dining_dialog_tag";
    private static final String IN_ROOM_SERVICE_DIALOG_TAG = "in_room_service_dialog_tag";
    private GridView mGridView;
    /**
     * Selected hotel captured once in onCreate; every request method takes its hotel_code from
     * here.
     */
    private Hotel mHotel;
    private GridViewFragmentPagerAdapter mPagerAdapter;
    /**
     * Parallel lists: index i holds the label and the icon of tile i, and the icon id is what
     * decides the action on tap.
     */
    private ArrayList<String> mItemList = new ArrayList<String>();
    private ArrayList<Integer> mIconList = new ArrayList<Integer>();
    /**
     * Last meetings result parsed in onLoadFinished for loader 6.
     */
    private MeetingEvent meetingEvent;

    /**
     * Creates the fragment with the item labels and their matching icons.
     *
     * @param array     item labels
     * @param iconArray drawable ids of the item icons
     * @return the new fragment
     */
    public static HotelItemsFragment newInstance(ArrayList<String> array, ArrayList<Integer> iconArray) {
        HotelItemsFragment fragment = new HotelItemsFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(BUNDLE_KEY_ITEMS, array);
        bundle.putIntegerArrayList(BUNDLE_KEY_ICONS, iconArray);
        // Stored as fragment arguments so that onCreate finds the same lists when the fragment is
        // recreated.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the arguments and kept, so a hotel selected later is not seen by the request
        // methods, which use mHotel.
        mHotel = mActivity.mHelper.getmSelectedHotel();

        Bundle args = getArguments();
        // Without arguments the default empty lists stay in place and the grid shows no tiles.
        if (args != null) {
            mItemList = args.getStringArrayList(BUNDLE_KEY_ITEMS);
            mIconList = args.getIntegerArrayList(BUNDLE_KEY_ICONS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.gridview, container, false);
        ((GridView) view.findViewById(R.id.grid_view)).setAdapter(new HotelDetailListAdapter(mActivity, mItemList, mIconList));
        ((GridView) view.findViewById(R.id.grid_view)).setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Switching on the icon rather than the position lets tiles appear in any order or
                // subset, as long as each label keeps its icon. An icon not listed here makes the
                // tap do nothing.
                switch (mIconList.get(pos)) {
                    case R.drawable.rooms_icon:
                        callHotelRoomAndSuites();
                        break;
                    case R.drawable.inroom_service_icon:
                        // In-room services needs no fetch, so its fragment is pushed directly.
                        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(),
                                new InRoomServicesFragment(), true, true,
                                mActivity.mStacks, android.R.id.tabcontent, true);
                        break;
                    case R.drawable.inroom_dinning_icon:
                        // Shown by this fragment's own manager, which a target fragment must share.
                        FragmentManager ft = getFragmentManager();
                        // The dialog is built from the landing page of mHotel, not from a fresh
                        // lookup of the selected hotel.
                        InRoomDiningDialogFragment inRoomDiningDialog = InRoomDiningDialogFragment.newInstance(mHotel.getInRoomDiningLandingPage());
                        // Registering this fragment as target with DIALOG_FRAGMENT is what lets
                        // the dialog's completion reach onComplete below.
                        inRoomDiningDialog.setTargetFragment(HotelItemsFragment.this, DIALOG_FRAGMENT);
                        inRoomDiningDialog.show(ft, IN_ROOM_DINING_DIALOG_TAG);
                        break;
                    case R.drawable.location_icon:
                        showMapFragment();
                        break;
                    case R.drawable.meeting_icon:
                        callMeetingsAndEvents();
                        break;
                    case R.drawable.gallery_icon:
                        // The gallery screen is opened only when the hotel has at least one image;
                        // otherwise the no-data dialog is shown.
                        if (mActivity.mHelper.getmSelectedHotel().getImageGallery().size() > 0) {
                            mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(),
                                    new PhotoFragment(), true, true,
                                    mActivity.mStacks, android.R.id.tabcontent, true);
                        } else {
                            showDialog(CustomDialogFragment.NO_DATA_DIALOG);
                        }

                        break;
                    case R.drawable.golf_icon:
                        callGolf();
                        break;
                    case R.drawable.spa_icon:
                        // Hotels whose spa requires a login show a dialog instead of the services
                        if (mActivity.mHelper.getmSelectedHotel().getSpaRequireLogin() == 1) {
                            showDialog(CustomDialogFragment.SERVICE_CHECKIN_GUEST_DIALOG);
                        } else {
                            callSpaServices();
                        }

                        break;
                    case R.drawable.restaurant_icon:
                        callHotelRestaurantsBars();
                        break;
                    case R.drawable.weather_icon:
                        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(),
                                new WeatherFragment(), true, true,
                                mActivity.mStacks, android.R.id.tabcontent, true);
                        break;
                    case R.drawable.gift_icon:
                        // With an empty gift link the tap does nothing.
                        if (!Utils.isEmptyString(mActivity.mHelper.getmSelectedHotel().getBuyGift())) {
                            mActivity.openURL(mActivity.mHelper.getmSelectedHotel().getBuyGift());
                        }
                        break;
                    case R.drawable.destination_icon:
                        callCategories();
                        break;
                    case R.drawable.flight_icon:
                        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(),
                                new FlightInformationFragment(), true, true,
                                mActivity.mStacks, android.R.id.tabcontent, true);
                        break;
                }
            }
        });
        mGridView = (GridView) view.findViewById(R.id.grid_view);
        return view;
    }

    /**
     * Rooms and suites fetch, the template for all six call methods: when connected it shows a
     * progress dialog and restarts loader 3 with the endpoint and POST-style params. When offline
     * it shows the no-connection dialog and still navigates from the cached copy of the last
     * successful response.
     */
    public void callHotelRoomAndSuites() {
        if (Utils.isConnected(mActivity)) {
            // Indeterminate progress dialog; onLoadFinished dismisses it whatever the response.
            mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);
            Uri baseEndPoint = Uri.parse(String.format("%s%s", "https://apps.hotelapp.example/app", "/request"));
            Bundle postParams = new Bundle();
            // rqtype selects the data set; hotel_code and the fixed rsformat value are sent alike
            // by every call method.
            postParams.putInt("rqtype", 517);
            postParams.putInt("hotel_code", mHotel.getHotelId());
            postParams.putString("rsformat", "2");
            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", baseEndPoint);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", postParams);
            LoaderManager lm = mActivity.getSupportLoaderManager();
            // restartLoader drops any running loader with the same id, so a second tap starts a
            // fresh request. Ids are shared across the activity's loader manager and must match
            // the cases in onLoadFinished.
            lm.restartLoader(3, args, this);
        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
            // The cache holds the raw response text and is parsed exactly as a live response would
            // be; an empty parse result leaves the user on the dialog only.
            ArrayList<RoomSuites> list = DataParser.parseRoomSuitesList(CacheSystemUtils.readFromCacheFile(mActivity, CacheSystemUtils.CacheDataIndexes.HOTEL_ROOMS_AND_SUITES));
            if (list.size() != 0) {
                goToRoomAndSuites(list);
            }
        }
    }

    /**
     * Restaurants and bars fetch on loader 4, same shape as the rooms request.
     */
    public void callHotelRestaurantsBars() {
        if (Utils.isConnected(mActivity)) {
            mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);
            Uri baseEndPoint = Uri.parse(String.format("%s%s", "https://apps.hotelapp.example/app", "/request"));
            Bundle postParams = new Bundle();
            postParams.putInt("rqtype", 510);
            postParams.putInt("hotel_code", mHotel.getHotelId());
            postParams.putString("rsformat", "2");
            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", baseEndPoint);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", postParams);
            LoaderManager lm = mActivity.getSupportLoaderManager();
            lm.restartLoader(4, args, this);
        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
            // Offline example: after one online visit cached the response, a later tap while
            // offline shows the dialog and then pushes the restaurant list from that cache.
            ArrayList<RestaurantBar> list = DataParser.parseRestaurantBarList(CacheSystemUtils.readFromCacheFile(mActivity, CacheSystemUtils.CacheDataIndexes.HOTEL_RESTAURANTS));
            if (list.size() != 0) {
                goToRestaurantsAndBars(list);
            }
        }
    }

    /**
     * Spa fetch on loader 5; reached only for hotels whose spa needs no login.
     */
    public void callSpaServices() {
        if (Utils.isConnected(mActivity)) {
            mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);
            Uri baseEndPoint = Uri.parse(String.format("%s%s", "https://apps.hotelapp.example/app", "/request"));
            Bundle postParams = new Bundle();
            postParams.putInt("rqtype", 507);
            postParams.putInt("hotel_code", mHotel.getHotelId());
            postParams.putString("rsformat", "2");
            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", baseEndPoint);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", postParams);
            LoaderManager lm = mActivity.getSupportLoaderManager();
            lm.restartLoader(5, args, this);
        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
            ArrayList<Spa> list = DataParser.parseSpaList(CacheSystemUtils.readFromCacheFile(mActivity, CacheSystemUtils.CacheDataIndexes.HOTEL_SPA));
            if (list.size() != 0) {
                // goToSpaService reads the first element, so it is called only after the size
                // check.
                goToSpaService(list);
            }
        }
    }

    /**
     * Meetings and events fetch on loader 6; the result is a single object, so the cache fallback
     * checks for null instead of size.
     */
    public void callMeetingsAndEvents() {
        if (Utils.isConnected(mActivity)) {
            mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);
            Uri baseEndPoint = Uri.parse(String.format("%s%s", "https://apps.hotelapp.example/app", "/request"));
            Bundle postParams = new Bundle();
            postParams.putInt("rqtype", 504);
            postParams.putInt("hotel_code", mHotel.getHotelId());
            postParams.putString("rsformat", "2");
            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", baseEndPoint);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", postParams);
            LoaderManager lm = mActivity.getSupportLoaderManager();
            lm.restartLoader(6, args, this);
        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
            MeetingEvent event = DataParser.parseMeetingEvent(CacheSystemUtils.readFromCacheFile(mActivity, CacheSystemUtils.CacheDataIndexes.HOTEL_MEETINGS));
            if (event != null) {
                goToMeetingsAndEvents(event);
            }
        }
    }

    /**
     * Destination categories fetch on loader 7, keyed by hotel like the others.
     */
    public void callCategories() {
        if (Utils.isConnected(mActivity)) {
            mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);
            Uri baseEndPoint = Uri.parse(String.format("%s%s", "https://apps.hotelapp.example/app", "/request"));
            Bundle postParams = new Bundle();
            postParams.putInt("rqtype", 905);
            postParams.putInt("hotel_code", mHotel.getHotelId());
            postParams.putString("rsformat", "2");
            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", baseEndPoint);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", postParams);
            LoaderManager lm = mActivity.getSupportLoaderManager();
            lm.restartLoader(7, args, this);
        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
            ArrayList<DestinationCategory> list = DataParser.parseDestinationCategoryList(CacheSystemUtils.readFromCacheFile(mActivity, CacheSystemUtils.CacheDataIndexes.HOTEL_LIST_CATEGORIES));
            if (list.size() != 0) {
                goToDestination(list);
            }
        }
    }

    /**
     * Golf fetch on loader 37; like meetings it yields one object and a null check.
     */
    public void callGolf() {
        if (Utils.isConnected(mActivity)) {
            mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);
            Uri baseEndPoint = Uri.parse(String.format("%s%s", "https://apps.hotelapp.example/app", "/request"));
            Bundle postParams = new Bundle();
            postParams.putInt("rqtype", 518);
            postParams.putInt("hotel_code", mHotel.getHotelId());
            postParams.putString("rsformat", "2");
            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", baseEndPoint);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", postParams);
            LoaderManager lm = mActivity.getSupportLoaderManager();
            lm.restartLoader(37, args, this);
        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
            Golf golf = DataParser.parseGolf(CacheSystemUtils.readFromCacheFile(mActivity, CacheSystemUtils.CacheDataIndexes.HOTEL_GOLFS));
            if (golf != null) {
                goToGolf(golf);
            }
        }
    }

    /**
     * Adds nothing to the base behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds the REST loader for any of the six ids from the URI and params bundle the call
     * methods packed.
     */
    @Override
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {
        // Both keys are always present when the call methods start the loader; without them no
        // loader is created.
        if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI") && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
            Uri action = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
            // Issues a GET with the packed params.
            return new RESTLoader(mActivity, RESTLoader.HTTPVerb.GET, action, params);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse data) {
        // Dismissed first so the dialog closes on error responses too.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        int responseCode = data.getCode();
        String dataResponse = data.getData();
        // Only a 200 with a non-empty body is processed; any other response ends silently after
        // dismissal.
        if (responseCode == 200 && !dataResponse.equals("")) {
            int id = loader.getId();
            // Loader ids match the ones passed to restartLoader in the call methods
            switch (id) {
                // Example: tapping the restaurant tile online restarts loader 4, lands here,
                // parses the list, writes it to the restaurants cache and pushes the list screen;
                // an empty list shows the no-data dialog instead.
                case 4:
                    ArrayList<RestaurantBar> list = DataParser.parseRestaurantBarList(dataResponse);
                    if (list.size() != 0) {
                        // The cache is written only after a non-empty parse, so the offline
                        // fallback always sees the last response that produced data.
                        CacheSystemUtils.writeToCacheFile(mActivity, dataResponse, CacheSystemUtils.CacheDataIndexes.HOTEL_RESTAURANTS);
                        goToRestaurantsAndBars(list);
                    } else {
                        showDialog(CustomDialogFragment.NO_DATA_DIALOG);
                    }
                    break;
                case 5:
                    ArrayList<Spa> listItems = DataParser.parseSpaList(dataResponse);
                    // An empty spa list neither navigates nor shows a dialog, unlike rooms and
                    // restaurants.
                    if (listItems.size() != 0) {
                        CacheSystemUtils.writeToCacheFile(mActivity, dataResponse, CacheSystemUtils.CacheDataIndexes.HOTEL_SPA);
                        goToSpaService(listItems);
                    }
                    break;
                case 3:
                    ArrayList<RoomSuites> listRoomSuites = DataParser.parseRoomSuitesList(dataResponse);
                    if (listRoomSuites.size() != 0) {
                        // Rooms are also stored on the shared helper before caching, so other
                        // screens can reach the list.
                        mActivity.mHelper.setmRoomListByHotel(listRoomSuites);
                        CacheSystemUtils.writeToCacheFile(mActivity, dataResponse, CacheSystemUtils.CacheDataIndexes.HOTEL_ROOMS_AND_SUITES);
                        goToRoomAndSuites(listRoomSuites);
                    } else {
                        showDialog(CustomDialogFragment.NO_DATA_DIALOG);
                    }
                    break;
                case 6:
                    // Stored in the field as well as used for navigation.
                    meetingEvent = DataParser.parseMeetingEvent(dataResponse);
                    if (meetingEvent != null) {
                        CacheSystemUtils.writeToCacheFile(mActivity, dataResponse, CacheSystemUtils.CacheDataIndexes.HOTEL_MEETINGS);
                        goToMeetingsAndEvents(meetingEvent);
                    }
                    break;
                case 7:
                    ArrayList<DestinationCategory> listDestinations = DataParser.parseDestinationCategoryList(dataResponse);
                    if (listDestinations.size() != 0) {
                        // Destination categories are likewise stored on the shared helper.
                        mActivity.mHelper.setmDestinationListByHotel(listDestinations);
                        CacheSystemUtils.writeToCacheFile(mActivity, dataResponse, CacheSystemUtils.CacheDataIndexes.HOTEL_LIST_CATEGORIES);
                        goToDestination(listDestinations);
                    }
                    break;
                case 37:
                    Golf golf = DataParser.parseGolf(dataResponse);
                    // An unparseable golf response writes no cache and shows nothing.
                    if (golf != null) {
                        CacheSystemUtils.writeToCacheFile(mActivity, dataResponse, CacheSystemUtils.CacheDataIndexes.HOTEL_GOLFS);
                        goToGolf(golf);
                    }
                    break;
            }
        }
    }

    /**
     * The loader's data is not held anywhere here, so there is nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<RESTLoader.RESTResponse> loader) {
    }

    /**
     * Pushes the rooms screen onto the search tab stack; used by both the live and the cached
     * path.
     */
    public void goToRoomAndSuites(ArrayList<RoomSuites> list) {
        com.hotel.roccoforte.container.find.findhotel.rooms.RoomSuitesFragment roomSuitesFragment =
                com.hotel.roccoforte.container.find.findhotel.rooms.RoomSuitesFragment.newInstance(list);
        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(),
                roomSuitesFragment, true, true,
                mActivity.mStacks, android.R.id.tabcontent, true);
    }

    public void goToRestaurantsAndBars(ArrayList<RestaurantBar> list) {
        com.hotel.roccoforte.container.find.findhotel.restaurant.RestaurantBarFragment restaurantBarFragment =
                com.hotel.roccoforte.container.find.findhotel.restaurant.RestaurantBarFragment
                        .newInstance(list);
        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(),
                restaurantBarFragment, true, true,
                mActivity.mStacks, android.R.id.tabcontent, true);
    }

    public void goToSpaService(ArrayList<Spa> listSpa) {
        // Only the first spa is passed on, with the search tab name and the value 1; the list must
        // be non-empty.
        SpaServicesFragment spaServicesFragment = SpaServicesFragment.newInstance(listSpa.get(0),
                ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), 1);
        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(),
                spaServicesFragment, true, true,
                mActivity.mStacks, android.R.id.tabcontent, true);
    }

    public void goToMeetingsAndEvents(MeetingEvent event) {
        MeetingsEventsFragment meetingsEvents = MeetingsEventsFragment.
                newInstance(event);
        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(),
                meetingsEvents, true, true,
                mActivity.mStacks, android.R.id.tabcontent, true);
    }

    public void goToDestination(ArrayList<DestinationCategory> list) {
        com.hotel.roccoforte.container.find.findhotel.destination.DestinationFragment destination = com.hotel.roccoforte.container.find.findhotel.destination.DestinationFragment
                .newInstance(list);
        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(),
                destination, true, true,
                mActivity.mStacks, android.R.id.tabcontent, true);
    }

    public void goToGolf(Golf golf) {
        GolfFragment golfFragment = GolfFragment
                .newInstance(golf);
        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(),
                golfFragment, true, true,
                mActivity.mStacks, android.R.id.tabcontent, true);
    }

	/**
	 * Called through the dining dialog's listener interface with the chosen category and its
	 * items, and pushes the dining menu onto the search tab stack.
	 */
	@Override
	public void onComplete(String categoryName, ArrayList<MenuItem> menuItems) {
		InRoomDiningFragment inRoomDiningFragment =
                InRoomDiningFragment.newInstance(categoryName, menuItems);
        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(),
                inRoomDiningFragment, true, true,
                mActivity.mStacks, android.R.id.tabcontent, true);
	}

    /**
     * Unlike the other screens, the map is pushed onto the map tab stack with the final flag
     * false, then the tab bar and current tab are switched to match.
     */
    public void showMapFragment() {
        MapTabFragment mapFragment = MapTabFragment.newInstance(mHotel);
        // The map is pushed onto the map tab stack, whose top the map tab then shows, and the
        // home button is shown.
        mActivity.pushFragments(ContainerActivity.TabIndexes.MAP_TAB.name(), mapFragment, true, true,
                mActivity.mStacks, android.R.id.tabcontent, false);

        // update the bottom tab bar so the map tab is the selected one
        mActivity.deselectTabs(R.id.search_tab, R.id.mail_tab, R.id.map_tab, R.id.gift_tab);
        mActivity.showHomeButton();
        // The tab is selected by its enum ordinal together with the view id of its button.
        mActivity.setCurrentTab(ContainerActivity.TabIndexes.MAP_TAB.ordinal(), R.id.map_tab);
    }

}
