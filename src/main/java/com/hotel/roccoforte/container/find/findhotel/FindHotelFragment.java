/*
 * Lists every hotel in the shared hotel list, narrows it as the user types a name or city, and
 * reorders it by distance once a device location is known. If the shared list is still empty when
 * the activity is created, the fragment registers as the activity's data update listener. It also
 * fetches the list through a REST loader, or reads it from the cache file when offline, and
 * rebuilds the adapter over whatever fills the list. Filtering and location updates only swap the
 * list held by the adapter. onActivityCreated must run before onResume, because lookForLocation
 * uses the location manager obtained there.
 */
package com.hotel.roccoforte.container.find.findhotel;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.HotelListAdapter;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.utils.CacheSystemUtils;
import com.hotel.roccoforte.utils.Utils;

import java.util.ArrayList;

/**
 * Class FindHotelFragment. Lists the hotels, filterable by name or city and sorted by distance to the user
 */

public class FindHotelFragment extends BaseFragment implements LocationListener, ContainerActivity.DataUpdateListener, LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse> {

    private ListView mListView;
    private ImageView mEmptyIcon;
    private Button mCancelButton;
    private EditText mFilterEditText;

    private LocationManager mLocationManager;

    private Hotel mHotel;
    private HotelListAdapter mHotelListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_edittext_listview, container, false);

        mListView = (ListView) view.findViewById(R.id.listview);
        // An adapter is created here over the current list so the ListView always has one;
        // onActivityCreated, onDataUpdate and the loader callbacks replace it once data is
        // available.
        mHotelListAdapter = new HotelListAdapter(mActivity, mActivity.mHelper.getmHotelList(), FindHotelFragment.this);
        mListView.setAdapter(mHotelListAdapter);

        mActivity.hideBookButton();

        mEmptyIcon = (ImageView) view.findViewById(R.id.empty_icon);
        mCancelButton = (Button) view.findViewById(R.id.cancel_button);
        mCancelButton.setVisibility(View.GONE);
        mFilterEditText = (EditText) view.findViewById(R.id.edittext_filter);
        mFilterEditText.setHint(R.string.find_hotel_or_city);
        mFilterEditText.setHintTextColor(getResources().getColor(R.color.grey));
        mFilterEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mFilterEditText.setGravity(Gravity.START);

        // Clears any previously selected hotel each time this list screen is built.
        mActivity.mHelper.setmSelectedHotel(null);

        mFilterEditText.setText("");
        hideKeyboardIfShown();

        //make eraser button invisible
        mFilterEditText.setCursorVisible(false);
        mCancelButton.setVisibility(View.GONE);
        mEmptyIcon.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity.startTracking(DataHelper.CURRENT_SCREEN.HOTEL_LIST_SCREEN);
        // With hotels already loaded the adapter is simply rebuilt; otherwise the fragment waits
        // for the activity's update callback and also starts its own request, whose result arrives
        // in onLoadFinished.
        if (mActivity.mHelper.getmHotelList().size() > 0) {
            mHotelListAdapter = new HotelListAdapter(mActivity, mActivity.mHelper.getmHotelList(), FindHotelFragment.this);
            mListView.setAdapter(mHotelListAdapter);
        } else {
            mActivity.setmDataUpdateListener(this);
            callAllHotelList();
        }
        mLocationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);

        mFilterEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false lets the editor
                // still run its default handling of the action.
                if (id == EditorInfo.IME_ACTION_SEARCH) {

                    mCancelButton.setVisibility(View.GONE);
                    mFilterEditText.setCursorVisible(false);

                    // A search action filters and then clears the text; the filtered result is
                    // kept after the text is cleared.
                    filterHotelList(mFilterEditText.getText().toString(), true);
                }
                return false;
            }
        });

        mFilterEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cancel button appears on any non-empty text but is not hidden here when the
                // text becomes empty; every change filters the full shared list, so deleting a
                // letter widens the results again.
                if (s != null && s.length() > 0) {

                    mCancelButton.setVisibility(View.VISIBLE);
                }
                filterHotelList(s.toString(), false);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mFilterEditText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                mFilterEditText.setCursorVisible(true);
                mFilterEditText.setGravity(Gravity.START);
                mCancelButton.setVisibility(View.VISIBLE);
                mEmptyIcon.setVisibility(View.GONE);

                return false;
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFilterEditText.setText("");
                hideKeyboardIfShown();

                mFilterEditText.setCursorVisible(false);
                mFilterEditText.setGravity(Gravity.START);
                mCancelButton.setVisibility(View.GONE);
                mEmptyIcon.setVisibility(View.VISIBLE);

                mHotelListAdapter.setmHotelList(mActivity.mHelper.getmHotelList());
                mHotelListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Search Text changed
     * @param hotelName String
     * @param finishingSearch boolean if searching finishes or not
     */
    public void filterHotelList(String hotelName, boolean finishingSearch) {
        // Filters the whole shared list each time, not the adapter's current contents, so the
        // result depends only on the given text.
        ArrayList<Hotel> hotels = DataFilter.getHotelsByNameOrCity(hotelName, mActivity.mHelper.getmHotelList());
        mHotelListAdapter.setmHotelList(hotels);
        mHotelListAdapter.notifyDataSetChanged();

        if (finishingSearch) {
            // setText fires the TextWatcher, which filters again with the empty string and
            // replaces the adapter's list, so the search result is set on the adapter a second
            // time afterwards to keep it on screen.
            mFilterEditText.setText("");
            mHotelListAdapter.setmHotelList(hotels);
            mHotelListAdapter.notifyDataSetChanged();
            mCancelButton.setVisibility(View.GONE);
            hideKeyboardIfShown();
        }

        // The item click listener is replaced on every filter call and only hides the keyboard; it
        // is not set until the first filter runs.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                hideKeyboardIfShown();
            }
        });
    }

    /**
     * Closes the keyboard
     */
    public void hideKeyboardIfShown() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(mFilterEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Looks for devices location
     */
    public void lookForLocation() {
        // For an immediate result, the last known fix comes from the network provider, or from GPS
        // when network is off; a null fix leaves the list order unchanged.
        String locationProvider = LocationManager.NETWORK_PROVIDER;
        if (!mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            locationProvider = LocationManager.GPS_PROVIDER;

        Location lastUserLocation = mLocationManager.getLastKnownLocation(locationProvider);
        if (lastUserLocation != null) {
            DataHelper.getInstance().setLastUserLocation(lastUserLocation);
            // Distances must be recomputed from the new location before sorting by distance,
            // otherwise the sort uses stale values.
            DataFilter.updateHotelsDistance();
            DataFilter.sortHotelArrayByDistance();
            mHotelListAdapter.setmHotelList(DataHelper.getInstance().getmHotelList());
            mHotelListAdapter.notifyDataSetChanged();
        }
        // Live updates prefer GPS over network, the reverse of the last-known lookup; a minimum
        // time and distance of zero deliver a fix as soon as one is available, and with both
        // providers off no updates are requested.
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        else if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Updates are removed on the first non-null fix, so each lookForLocation call yields
            // at most one live update.
            mLocationManager.removeUpdates(this);
            DataHelper.getInstance().setLastUserLocation(location);
            DataFilter.updateHotelsDistance();
            DataFilter.sortHotelArrayByDistance();
            mHotelListAdapter.setmHotelList(DataHelper.getInstance().getmHotelList());
            mHotelListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onDataUpdate(int dataUpdated) {
        // The listener is cleared before the code is checked, so only the first update after
        // registration is handled; only a code of 2 rebuilds the adapter over the shared list.
        mActivity.setmDataUpdateListener(null);
        if (dataUpdated == 2) {
            mHotelListAdapter = new HotelListAdapter(mActivity, mActivity.mHelper.getmHotelList(), FindHotelFragment.this);
            mListView.setAdapter(mHotelListAdapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the fragment from the activity so no update is delivered to it after
        // destruction.
        mActivity.setmDataUpdateListener(null);
    }

    @Override
    public void onPause() {
        super.onStop();
        // Stops location updates while the screen is paused; onResume requests them again through
        // lookForLocation.
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity.showRFLogo();
        lookForLocation();
    }


    /***
     * Call to all hotel list method
     */
    public void callAllHotelList() {
        if (Utils.isConnected(mActivity)) {
            // The progress dialog stays up until onLoadFinished dismisses it.
            mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);
            Uri uri = Uri.parse(String.format("https://apps.hotelapp.example/roccoforte%s", "/request"));
            Bundle params = new Bundle();
            params.putInt("rqtype", 500);
            params.putString("rsformat", "2");
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            bundle.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

            // restartLoader discards any earlier loader with id 2 so a fresh request runs; the
            // bundle keys must match the ones onCreateLoader checks, otherwise it returns null.
            mActivity.getSupportLoaderManager().restartLoader(2,
                    bundle, this);
        } else {
            // Offline, the cached list is loaded into DataHelper and the adapter is rebuilt from
            // it.
            mActivity.showDialog_(CustomDialogFragment.NO_CONNECTION_DIALOG);
            ArrayList<Hotel> hotels = DataParser.parseHotelList(CacheSystemUtils.readFromCacheFile
                    (mActivity, CacheSystemUtils.CacheDataIndexes.ALL_HOTEL_LIST));
            // An empty cached list leaves the current list and adapter untouched; a non-empty one
            // replaces the shared list and is sorted by name before the adapter is rebuilt.
            if (hotels.size() != 0) {
                DataHelper.getInstance().setmHotelList(hotels);
                DataFilter.sortHotelArrayByName();
                mHotelListAdapter = new HotelListAdapter(mActivity, mActivity.mHelper.getmHotelList(), FindHotelFragment.this);
                mListView.setAdapter(mHotelListAdapter);
            }
        }
    }


    @Override
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {
        if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI") && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
            Uri action = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
            return new RESTLoader(mActivity, RESTLoader.HTTPVerb.GET, action, params);
        }
        // Returns null when args is null or lacks either key.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse data) {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();

        int statusCode = data.getCode();
        String response = data.getData();

        // Only status 200 with a non-empty body from loader 2 updates the list. The raw response
        // is cached before parsing, so a response that parses to no hotels is still cached. An
        // empty body or an empty parse shows the no-data dialog, and any other status shows the
        // internal-error dialog.
        if (statusCode == 200) {
            if (!response.equals("")) {
                if (loader.getId() == 2) {
                    CacheSystemUtils.writeToCacheFile(mActivity, response, CacheSystemUtils.CacheDataIndexes.ALL_HOTEL_LIST);
                    ArrayList<Hotel> hotels = DataParser.parseHotelList(response);
                    if (hotels.size() != 0) {
                        DataHelper.getInstance().setmHotelList(hotels);
                        DataFilter.sortHotelArrayByName();
                        mHotelListAdapter = new HotelListAdapter(mActivity, mActivity.mHelper.getmHotelList(), FindHotelFragment.this);
                        mListView.setAdapter(mHotelListAdapter);
                    } else
                        mActivity.showDialog_(CustomDialogFragment.NO_DATA_DIALOG);
                }
            } else
                mActivity.showDialog_(CustomDialogFragment.NO_DATA_DIALOG);
        } else
            mActivity.showDialog_(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
    }

    @Override
    public void onLoaderReset(Loader<RESTLoader.RESTResponse> loader) {

    }

    /**
     * When Edit text are not user are going to book a hotel
     * this field must be empty
     */
    public void resetSearchEditText(){
        // The null checks let the call run before onCreateView has created the views; clearing the
        // text also fires the TextWatcher, which filters again with the empty string.
        if(mFilterEditText != null){
            mFilterEditText.setText("");
            mFilterEditText.setCursorVisible(false);
            mFilterEditText.setGravity(Gravity.START);
        }
        if(mCancelButton != null){
            mCancelButton.setVisibility(View.GONE);
        }
    }
}
