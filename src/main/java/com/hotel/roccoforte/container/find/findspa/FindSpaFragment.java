/*
 * Shows a searchable list of spas. The list is taken from the shared helper when it already holds
 * spas; otherwise it comes from a REST loader or, when offline, from a cache file. Each source
 * drops entries with certain names before a SpaListAdapter is set. Typing in the filter field
 * re-filters the helper's full list by name or city into the adapter, and the cancel button
 * restores the full list. While resumed, the fragment reads the last known location and listens
 * for location updates until the first fix arrives or it pauses, storing the fix in DataHelper so
 * distances can be recomputed.
 */
package com.hotel.roccoforte.container.find.findspa;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.SpaListAdapter;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.Spa;
import com.hotel.roccoforte.utils.CacheSystemUtils;
import com.hotel.roccoforte.utils.Utils;

import java.util.ArrayList;

/**
 * Acts as its own LocationListener and loader callback, so removeUpdates(this) and
 * restartLoader(..., this) both refer to this instance.
 */
public class FindSpaFragment extends BaseFragment implements LocationListener, LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse> {
    private ListView mListView;
    private SpaListAdapter mSpaListAdapter;
    private EditText mFilterEditText;
    private ImageView mEmptyIcon;

    private Button mCancelButton;
    /**
     * Assigned in onActivityCreated and used by onResume and onPause, which the fragment lifecycle
     * runs after it.
     */
    private LocationManager mLocationManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_edittext_listview, container, false);
        mListView = (ListView) view.findViewById(R.id.listview);

        mActivity.hideBookButton();

        mEmptyIcon = (ImageView) view.findViewById(R.id.empty_icon);

        mCancelButton = (Button) view.findViewById(R.id.cancel_button);
        mCancelButton.setVisibility(View.GONE);

        mFilterEditText = (EditText) view.findViewById(R.id.edittext_filter);
        mFilterEditText.setHint(R.string.find_spa_or_city);
        mFilterEditText.setHintTextColor(getResources().getColor(R.color.grey));
        mFilterEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mFilterEditText.setGravity(Gravity.START);

        mActivity.mHelper.setmSelectedHotel(null);

        // Puts the field in its idle state: keyboard and cursor hidden, cancel hidden, empty icon
        // shown. The touch listener reverses each of these.
        hideKeyboardIfShown();
        mFilterEditText.setCursorVisible(false);
        mCancelButton.setVisibility(View.GONE);
        mEmptyIcon.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity.startTracking(DataHelper.CURRENT_SCREEN.FIND_SPA_LIST_SCREEN);

        // Reuses the spas already held by the helper, so no request is made when returning to this
        // screen.
        if (mActivity.mHelper.getmSpaList() != null && mActivity.mHelper.getmSpaList().size() > 0) {
            ArrayList<Spa> spaArrayList = mActivity.mHelper.getmSpaList();

            //ELIMINACIÓN DE ACTIVITIES & EVENTS Y MORE
            for (int i=0;i<spaArrayList.size();i++) {
                if (spaArrayList.get(i).getHotelSpaName().equals("More") || spaArrayList.get(i).getHotelSpaName().equals("ACTIVITIES & EVENTS")) {
                    // Removing shifts later elements down, so i-- makes the loop check index i
                    // again. For example, with [A, More, B], "More" is removed at i=1, i drops to
                    // 0 and then returns to 1, where B is checked.
                    spaArrayList.remove(spaArrayList.get(i));
                    i--;
                }
            }

            mSpaListAdapter = new SpaListAdapter(mActivity, spaArrayList, this);
            mListView.setAdapter(mSpaListAdapter);
        } else {
            // Until the loader or the offline branch fills the list, mSpaListAdapter stays null;
            // the filter and cancel listeners then do nothing.
            callAllSpaList();
        }

        // Returning false lets the editor's default handling of the action still run.
        mFilterEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Filter the list when the keyboard's search action is pressed
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mCancelButton.setVisibility(View.GONE);
                    mFilterEditText.setCursorVisible(false);
                    filterSpaList(mFilterEditText.getText().toString(), true);
                }
                return false;
            }
        });

        mLocationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);

        mFilterEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cancel button is only shown here, never hidden, so it stays visible after
                // the text is deleted by hand.
                if (s != null && s.length() > 0)
                    mCancelButton.setVisibility(View.VISIBLE);
                // Runs on every change, including the setText("") calls in the cancel handler and
                // resetSearchEditText.
                filterSpaList(s.toString(), false);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Returning false keeps the EditText's own touch handling, so it still gains focus and
        // opens the keyboard.
        mFilterEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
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
            public void onClick(View v) {
                // Clearing the text fires the watcher, which filters with an empty string before
                // the block below resets the adapter to the full helper list.
                mFilterEditText.setText("");
                // hide normal keyboard if shown
                hideKeyboardIfShown();
                mFilterEditText.setCursorVisible(false);
                mFilterEditText.setGravity(Gravity.START);
                mCancelButton.setVisibility(View.GONE);
                mEmptyIcon.setVisibility(View.VISIBLE);
                if (mSpaListAdapter != null) {
                    mSpaListAdapter.setmSpaList(mActivity.mHelper.getmSpaList());
                    mSpaListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Always filters the helper's full list, not the adapter's current list, so both narrowing and
     * widening a search work. Returns early while no adapter has been set.
     */
    public void filterSpaList(String filter, boolean hideKeyboard) {
        if (mSpaListAdapter == null) {
            return;
        }
        ArrayList<Spa> filteredSpaList = null;
        filteredSpaList = DataFilter.getSpasByNameOrCity(filter, mActivity.mHelper.getmSpaList());

        mSpaListAdapter.setmSpaList(filteredSpaList);
        mSpaListAdapter.notifyDataSetChanged();

        if (hideKeyboard) {
            mCancelButton.setVisibility(View.GONE);
            // hide normal keyboard if shown
            hideKeyboardIfShown();
        }
    }

    public void hideKeyboardIfShown() {
        InputMethodManager mgr = (InputMethodManager) mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with SHOW_FORCED.
        mgr.hideSoftInputFromWindow(mFilterEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void lookForLocation() {

        // The last-known fix prefers the network provider when it is enabled. The live updates
        // below prefer GPS instead.
        String locationProvider = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        Location userLocation = mLocationManager.getLastKnownLocation(locationProvider);

        if (userLocation != null) {
            DataHelper.getInstance().setLastUserLocation(userLocation);
            // A cached fix refreshes distances and sorts the spa list at once, without waiting for
            // a live update.
            DataFilter.updateHotelsDistance();
            DataFilter.sortSpaArrayByDistance();
        }

        /* Check if GPS Provider is enabled, if it's not, use Network provider */
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // A minimum time and distance of 0 ask for updates as often as the provider gives
            // them. If neither provider is enabled, no updates are requested.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        } else if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Unregisters on the first non-null fix, so one live location is taken per resume.
            mLocationManager.removeUpdates(this);
            DataHelper.getInstance().setLastUserLocation(location);
            DataFilter.updateHotelsDistance();
            // A live fix recomputes hotel distances and sorts the hotel array.
            DataFilter.sortHotelArrayByDistance();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Check the user location to update the hotel distances
        lookForLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops updates if no fix has arrived yet; onResume requests them again.
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Clears the search edit text and hides the cancel button.
     */
    public void resetSearchEditText() {
        // Both views are null-checked because this may be called before onCreateView has run.
        // setText("") also fires the text watcher, which refilters the adapter when one exists.
        if (mFilterEditText != null) {
            mFilterEditText.setText("");
            mFilterEditText.setCursorVisible(false);
            mFilterEditText.setGravity(Gravity.START);
        }
        if (mCancelButton != null) {
            mCancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Online it starts loader 17; offline it shows dialog 2, parses the cache file into the
     * helper and sets an adapter on the list when the cache holds spas.
     */
    public void callAllSpaList(){
        // The progress dialog stored in the inherited mProgressDialog field is dismissed in
        // onLoadFinished.
        if (Utils.isConnected(mActivity)) {
            mProgressDialog = ProgressDialog.show(mActivity, getString(R.string.app_name), getString(R.string.progress_dialog_text), true);
            final Uri uri = Uri.parse(String.format("https://apps.hotelservice.example/hotelapp%s", "/request"));
            final Bundle params = new Bundle();
            // The request type and format travel as a nested Bundle under the params key, which
            // onCreateLoader passes on to RESTLoader.
            params.putInt("rqtype", 505);
            params.putString("rsformat", "2");
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            bundle.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

            // restartLoader discards any earlier loader with id 17, so each call sends a new
            // request. The id selects the matching case in onLoadFinished.
            mActivity.getSupportLoaderManager().restartLoader(17, bundle, this);
        }else{
            mActivity.showDialog_(CustomDialogFragment.NO_CONNECTION_DIALOG);
            // This branch drops only the exact names "Activities" and "More", a different set from
            // the helper and network branches. If the cache yields no spas, the adapter stays null
            // and the list stays empty.
            ArrayList<Spa> spaArrayList = DataParser.parseSpaList(CacheSystemUtils.readFromCacheFile(mActivity, CacheSystemUtils.CacheDataIndexes.ALL_HOTEL_SPAS));
            if (spaArrayList.size()!=0) {
                for (int i=0;i<spaArrayList.size();i++) {
                    Spa spa = spaArrayList.get(i);
                    if (spa.getHotelSpaName().equals("Activities") || spa.getHotelSpaName().equals("More")) {
                        spaArrayList.remove(spa);
                        i--;
                    }
                }
                // The helper's list becomes the full list that filterSpaList and the cancel button
                // read from.
                DataHelper.getInstance().setmSpaList(spaArrayList);
                mSpaListAdapter = new SpaListAdapter(mActivity, mActivity.mHelper.getmSpaList(), this);
                mListView.setAdapter(mSpaListAdapter);
            }
        }
    }

    @Override
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {
        // Returns null unless both the URI and params keys are present, as they are in the bundle
        // built by callAllSpaList.
        if (args != null &&  args.containsKey("com.hotel.roccoforte.ARGS_URI") && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
            Uri uri = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
            return new RESTLoader(mActivity, RESTLoader.HTTPVerb.GET, uri, params);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse data) {
        // Dismissed first, whatever the outcome of the request.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        int code = data.getCode();
        String jsonResponse = data.getData();
        // A non-200 code shows the internal-error dialog. A 200 with an empty body shows the
        // no-data dialog.
        if (code == 200) {
            if (!jsonResponse.equals("")) {
                switch (loader.getId()) {
                case 17:
                    // The raw JSON is cached before parsing so the offline branch of
                    // callAllSpaList can parse it later.
                    CacheSystemUtils.writeToCacheFile(this.mActivity, jsonResponse, CacheSystemUtils.CacheDataIndexes.ALL_HOTEL_SPAS);
                    ArrayList<Spa> spaArrayList = DataParser.parseSpaList(jsonResponse);
                    if (spaArrayList.size()!=0) {
                        for (int i=0;i<spaArrayList.size();i++) {
                            Spa spa = spaArrayList.get(i);
                            // "Activities" is matched ignoring case here but exactly offline, so a
                            // spa named "activities" is dropped online and kept offline.
                            if (spa.getHotelSpaName().equalsIgnoreCase("Activities") || spa.getHotelSpaName().equals("More") || spa.getHotelSpaName().equals("ACTIVITIES & EVENTS")) {
                                spaArrayList.remove(spa);
                                i--;
                            }
                        }
                        DataHelper.getInstance().setmSpaList(spaArrayList);
                        mSpaListAdapter = new SpaListAdapter(mActivity, mActivity.mHelper.getmSpaList(), this);
                        mListView.setAdapter(mSpaListAdapter);
                    }
                    break;
                }
            } else {
                mActivity.showDialog_(CustomDialogFragment.NO_DATA_DIALOG);
            }
        } else {
            mActivity.showDialog_(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
        }
    }

    @Override
    public void onLoaderReset(Loader<RESTLoader.RESTResponse> loader) {
    }
}
