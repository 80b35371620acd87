/*
 * Lists restaurants and bars, lets the user filter them by typed text, and orders them by distance
 * once a location fix arrives. onActivityCreated clears the selected hotel and starts loading.
 * Online, it runs a REST loader under id 16; offline, it parses the cached response. Both paths
 * store the list in the activity's helper and set a fresh adapter on the ListView. onResume
 * requests location updates and onPause removes them, and onLocationChanged removes them itself
 * after the first non-null fix. The filter field, cancel button and empty icon change visibility
 * together as the user types, touches, searches or cancels.
 */
package com.hotel.roccoforte.container.find.findrestaurant;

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

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.RestaurantBarListAdapter;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.models.RestaurantBar;
import com.hotel.roccoforte.utils.CacheSystemUtils;
import com.hotel.roccoforte.utils.Utils;

import java.util.ArrayList;

public class FindRestaurantFragment extends BaseFragment implements 
	LocationListener,
	ContainerActivity.DataUpdateListener,
	LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse> {

	private ListView mListView;
	private RestaurantBarListAdapter mRestaurantAdapter;
	private EditText mFilterEditText;
	private LocationManager mLocationManager;
	private Button mCancelButton;
	private ImageView mEmptyIcon;

	public FindRestaurantFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.search_edittext_listview, container, false);

		// ListView
		mListView = (ListView) rootView.findViewById(R.id.listview);
		// The adapter is created here but only set on the list when data arrives through
		// onLoadFinished, onDataUpdate or the offline cache.
		mRestaurantAdapter = new RestaurantBarListAdapter(mActivity, mActivity.mHelper.getmRestaurantList(), FindRestaurantFragment.this);
		
		mEmptyIcon = (ImageView) rootView.findViewById(R.id.empty_icon);
		mCancelButton = (Button) rootView.findViewById(R.id.cancel_button); 
		mCancelButton.setVisibility(View.GONE);
		
		// Filter EditText
		 mFilterEditText = (EditText) rootView.findViewById(R.id.edittext_filter);
		 mFilterEditText.setHint(R.string.find_restaurant_or_city);
		 mFilterEditText.setHintTextColor(getResources().getColor(R.color.grey));
		 mFilterEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		 hideKeyboardIfShown();
		 mFilterEditText.setCursorVisible(false);
		 mCancelButton.setVisibility(View.GONE);
		 mEmptyIcon.setVisibility(View.VISIBLE);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Tracking
		mActivity.startTracking(DataHelper.CURRENT_SCREEN.FIND_RESTAURANT_LIST_SCREEN);
		
		// Reset the Hotel selection
		mActivity.mHelper.setmSelectedHotel(null);
		
		// Runs before mLocationManager is fetched. The manager is first used from onResume, which
		// follows onActivityCreated, so it is set by then.
		callAllRestaurantList();

		mLocationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);

		mFilterEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action filters and hides the keyboard; returning
				// false leaves the default editor action handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mCancelButton.setVisibility(View.GONE);
					mFilterEditText.setCursorVisible(false);
					filterRestaurantList(mFilterEditText.getText().toString(), true);
				}
				return false;
			}
		});

		mFilterEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The cancel button appears for non-empty text but is not hidden here when the
				// text becomes empty; filtering runs on every change, including the empty string
				// set by cancel.
				if ((s != null) && (s.length() > 0)) {
					mCancelButton.setVisibility(View.VISIBLE);
				}
				filterRestaurantList(s.toString(), false);
			}

		});
		
		mFilterEditText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mFilterEditText.setCursorVisible(true);
				mFilterEditText.setGravity(Gravity.START);
				mCancelButton.setVisibility(View.VISIBLE);
				mEmptyIcon.setVisibility(View.GONE);
				// Returning false lets the EditText handle the touch itself, so it still gains
				// focus after these visibility changes.
				return false;
			}
		});
		
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged, which filters once more before the full
				// list is restored below.
				mFilterEditText.setText("");
				hideKeyboardIfShown();
				mFilterEditText.setCursorVisible(false);
				mFilterEditText.setGravity(Gravity.START);
				mCancelButton.setVisibility(View.GONE);
				mEmptyIcon.setVisibility(View.VISIBLE);
				mRestaurantAdapter.setmRestaurantList(mActivity.mHelper.getmRestaurantList());
				mRestaurantAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Filters the helper's full list each time rather than the adapter's current list, so
	 * shortening the text widens the results again. hideKeyboard is true only from the search
	 * action.
	 */
	public void filterRestaurantList(String filterText, boolean hideKeyboard) {
		mRestaurantAdapter.setmRestaurantList(DataFilter.getRestaurantsByNameOrCity(filterText, mActivity.mHelper.getmRestaurantList()));
		mRestaurantAdapter.notifyDataSetChanged();
		if(hideKeyboard) {
			mCancelButton.setVisibility(View.GONE);
			hideKeyboardIfShown();			
		}
	}
	
	public void hideKeyboardIfShown() {
		InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS does not hide a keyboard that was shown with the forced flag. The filter
		// field's window token is used, so mFilterEditText must already be inflated.
		imm.hideSoftInputFromWindow(mFilterEditText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/*
	 * Location methods
	 */
	public void lookForLocation() {
		// Prefers the network provider for the last known position and falls back to GPS when
		// network is disabled, while the live updates below prefer GPS.
		String providerToListen = LocationManager.NETWORK_PROVIDER;
		if (!mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			providerToListen = LocationManager.GPS_PROVIDER;
		}

		// Last know location
		Location lastLocation = mLocationManager.getLastKnownLocation(providerToListen);
		// A cached position, if any, lets distances and hotel order be updated at once, before a
		// new fix arrives.
		if (lastLocation != null) {
			DataHelper.getInstance().setLastUserLocation(lastLocation);
			DataFilter.updateHotelsDistance();
			DataFilter.sortHotelArrayByDistance();
		}

		if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// Zero time and distance thresholds deliver the first fix as soon as possible;
			// onLocationChanged then unregisters after it.
			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0.0f, this);
		} else if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.0f, this);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			// Remove location updates
			mLocationManager.removeUpdates(this);

			// Set the location
			DataHelper.getInstance().setLastUserLocation(location);
			
			// Update the distance for all hotels and order the restaurants by distance
			DataFilter.updateHotelsDistance();
			
			DataFilter.sortRestaurantArrayByDistance();
		}

	}

	@Override
	public void onProviderDisabled(String arg0) { }

	@Override
	public void onProviderEnabled(String arg0) { }

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) { }

	@Override
	public void onResume() {
		super.onResume();
		lookForLocation();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with lookForLocation in onResume so no updates are delivered while the fragment is
		// paused.
		mLocationManager.removeUpdates(this);
	}

	/**
	 * {@link ContainerActivity.DataUpdateListener} interface method
	 */
	@Override
	public void onDataUpdate(int dataUpdateId) {
		// The listener is cleared first, so one registration yields at most one callback here.
		mActivity.setmDataUpdateListener(null);

		// 16 is the same id used for the restaurant loader; any other id only clears the listener.
		if (dataUpdateId == 16) {
			mRestaurantAdapter = 
					new RestaurantBarListAdapter(mActivity, 
												 mActivity.mHelper.getmRestaurantList(),
												 FindRestaurantFragment.this);
			mListView.setAdapter(mRestaurantAdapter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the activity from calling back into this fragment after it is destroyed.
		mActivity.setmDataUpdateListener(null);
	}

	public void resetSearchEditText() {
		// The null checks let this run before onCreateView has assigned the views.
		if (mFilterEditText != null) {
			mFilterEditText.setText("");
			mFilterEditText.setCursorVisible(false);
			mFilterEditText.setGravity(Gravity.CENTER);
		}
		if(mCancelButton != null) {
			mCancelButton.setVisibility(View.GONE);
		}
	}
	
	/*
	 * REST service interaction
	 */
	public void callAllRestaurantList() {
		if (Utils.isConnected(mActivity)) {
			// mProgressDialog is inherited and is dismissed in onLoadFinished.
			mProgressDialog = ProgressDialog.show(mActivity, getString(R.string.app_name), getString(R.string.progress_dialog_text), true);

			Uri requestUri = Uri.parse(String.format("https://apps.booking-service.example/hotels%s", "/request"));
			Bundle requestParams = new Bundle();
			requestParams.putInt("rqtype", 508);
			requestParams.putString("rsformat", "2");
			// Create a bundle for the params
			Bundle bundle = new Bundle();
			bundle.putParcelable("com.hotel.roccoforte.ARGS_URI", requestUri);
			bundle.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", requestParams);
			// restartLoader discards any earlier loader with id 16, so each call sends a new
			// request instead of reusing a finished result.
			mActivity.getSupportLoaderManager().restartLoader(16, bundle, this);
		} else { // Check Cache
			// When offline, the last cached response is used and the adapter is rebuilt from the
			// data held by the helper.
			String data = CacheSystemUtils.readFromCacheFile(getActivity(), CacheSystemUtils.CacheDataIndexes.ALL_HOTEL_RESTAURANTS);
			ArrayList<RestaurantBar> list = DataParser.parseRestaurantBarList(data);
			// An empty parse result keeps whatever list the helper already held; the adapter is
			// rebuilt from the helper either way.
			if(list.size() != 0){
				mActivity.mHelper.setmRestaurantList(list);
			}
			mRestaurantAdapter = 
					new RestaurantBarListAdapter(mActivity, 
												 mActivity.mHelper.getmRestaurantList(),
												 FindRestaurantFragment.this);
			mListView.setAdapter(mRestaurantAdapter);
		}
	}

	@Override
	public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {
		// Returns null unless both the URI and the params bundle are present, as
		// callAllRestaurantList supplies them.
		if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI") && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
			Uri action = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
			Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
			return new RESTLoader(mActivity, RESTLoader.HTTPVerb.GET, action, params);
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse response) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}

		int code = response.getCode();
		String data = response.getData();
		// Non-200 codes and empty bodies leave the current list and adapter untouched.
		if (code == 200 && !data.equals("")) {
			int id = loader.getId();
			if (id == 16) { // All restaurants
				
				// The raw body is cached before parsing, so the offline branch of
				// callAllRestaurantList parses the same format.
				CacheSystemUtils.writeToCacheFile(getActivity(), data, CacheSystemUtils.CacheDataIndexes.ALL_HOTEL_RESTAURANTS);
				
				ArrayList<RestaurantBar> list = DataParser.parseRestaurantBarList(data);
				// An empty parse keeps the previous list and adapter, although the body has
				// already been cached.
				if(list.size() != 0){
					mActivity.mHelper.setmRestaurantList(list);
					mRestaurantAdapter = 
							new RestaurantBarListAdapter(mActivity, 
														 mActivity.mHelper.getmRestaurantList(),
														 FindRestaurantFragment.this);
					mListView.setAdapter(mRestaurantAdapter);
				}
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<RESTLoader.RESTResponse> loader) { }

}
