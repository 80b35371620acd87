/*
 * Shows a searchable list of hotel offers and keeps the user's location current while the screen
 * is visible. When the view is created it requests either the offers of the hotel handed over
 * through the activity's helper or all offers. The request goes through a REST loader whose
 * callback parses the response into mOfferList and installs a new PackageListAdapter. The search
 * field filters that full list into the adapter on every keystroke, while the search action and
 * the cancel button manage the keyboard and the field's look. Between onResume and onPause it
 * waits for one location fix, stores it in DataHelper and re-sorts DataFilter's lists by distance.
 */
package com.hotel.roccoforte.container.gift;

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
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.PackageListAdapter;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.Offer;
import com.hotel.roccoforte.utils.Utils;

import java.util.ArrayList;

public class GiftTabFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse>, LocationListener {

    /**
     * Unfiltered result of the last successful load. Filtering always starts from this list, so
     * deleting characters widens the results again. A load replaces the list rather than mutating
     * it, and the adapter is then pointed at the new one.
     */
    ArrayList<Offer> mOfferList = new ArrayList<Offer>();
    /**
     * Stays null until a load finishes with a non-empty body. filterOfferList only touches it once
     * mOfferList is non-empty, which happens only after this is assigned.
     */
    private PackageListAdapter mOfferListAdapter;

    private LocationManager mLocationManager;
    private ListView mListView;

    private EditText mFilterEditText;
    private Button mCancelButton;

    /**
     * Static, so every instance shares it and the arguments of the most recently created fragment
     * overwrite it.
     */
    private static Hotel mHotel;
    /**
     * Copied from the activity helper before the helper is cleared; handed to the adapter when the
     * per-hotel offers arrive.
     */
    private Hotel mSelectedHotel;

    private static final String BUNDLE_KEY_HOTEL_OFFERS = "bundle_key_offers";
    /**
     * The hotel travels in the fragment arguments so it survives re-creation, and onCreate reads
     * it back under the same key.
     */
    public static GiftTabFragment newInstance(Hotel hotel) {
        GiftTabFragment fragment = new GiftTabFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_KEY_HOTEL_OFFERS, hotel);
        fragment.setArguments(bundle);
        return fragment;
    }

    public GiftTabFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            mHotel = bundle.getParcelable(BUNDLE_KEY_HOTEL_OFFERS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.search_edittext_listview, container, false);

        mListView = (ListView) v.findViewById(R.id.listview);

        mActivity.hideBookButton();
        // A hotel left in the activity helper selects the per-hotel request (loader 18); otherwise
        // every offer is requested (loader 1).
        if (mActivity.mHelper.getmSelectedHotel() != null) {
            mSelectedHotel = mActivity.mHelper.getmSelectedHotel();
            callHotelOffers();
            // Cleared only after callHotelOffers has run, because that method reads the hotel id
            // from the helper, not from mSelectedHotel. Clearing it also means the next visit
            // falls back to all offers.
            mActivity.mHelper.setmSelectedHotel(null);

        } else {
            callAllHotelOffers();
        }


        mCancelButton = (Button) v.findViewById(R.id.cancel_button);
        // Hidden until the field is touched or text is typed.
        mCancelButton.setVisibility(View.GONE);

        mFilterEditText = (EditText) v.findViewById(R.id.edittext_filter);
        mFilterEditText.setHint(R.string.find_offer);
        mFilterEditText.setHintTextColor(getResources().getColor(R.color.grey));
        // Turns off keyboard suggestions so each keystroke reaches the TextWatcher directly.
        mFilterEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Centred while idle; touching the field switches to left alignment and cancel restores
        // the centre.
        mFilterEditText.setGravity(Gravity.CENTER);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity.startTracking(DataHelper.CURRENT_SCREEN.OFFERS_SCREEN);

        mFilterEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key runs the closing filter, which also dismisses the
                // keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mCancelButton.setVisibility(View.GONE);
                    mFilterEditText.setCursorVisible(false);
                    filterOfferList(mFilterEditText.getText().toString(), true);
                }

                // Returning false lets the default IME action handling run as well.
                return false;
            }
        });

        // Obtained here so it is ready before onResume calls lookForLocation and onPause removes
        // updates.
        mLocationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);

        mFilterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

                if (arg0 != null) {
                    // The cancel button appears once the text is non-empty but is not hidden again
                    // when the text becomes empty.
                    if (arg0.length() > 0) {
                        mCancelButton.setVisibility(Button.VISIBLE);
                    }
                }

                // Filters live on every change without closing the keyboard.
                filterOfferList(arg0.toString(), false);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        mFilterEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mFilterEditText.setCursorVisible(true);
                mFilterEditText.setGravity(Gravity.LEFT);

                mCancelButton.setVisibility(View.VISIBLE);

                // Returning false keeps the EditText's own touch handling, so it still gains focus
                // and places the cursor.
                return false;
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which re-filters with an empty keyword
                // before the adapter is reset below.
                mFilterEditText.setText("");
                hideKeyboardIfShown();
                mFilterEditText.setCursorVisible(false);
                mFilterEditText.setGravity(Gravity.CENTER);
                mCancelButton.setVisibility(View.GONE);

                // Cancel can be pressed before any load has created an adapter.
                if (mOfferListAdapter == null) {
                    return;
                }
                // Both branches point the adapter back at the full list and refresh it.
                if (mOfferList.size() == 0) {
                    mOfferListAdapter.setmOfferList(mOfferList);
                    mOfferListAdapter.notifyDataSetChanged();
                } else {
                    mOfferListAdapter.setmOfferList(mOfferList);
                    mOfferListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {
        // Both request methods always supply the URI and parameter bundles; without them no loader
        // is created.
        if (args != null
                && args.containsKey("com.hotel.roccoforte.ARGS_URI")
                && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {

            Uri uri = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");

            return new RESTLoader(mActivity, RESTLoader.HTTPVerb.GET, uri, params);
        }

        return null;
    }

    public void callAllHotelOffers() {
        if (Utils.isConnected(mActivity)) {
            // Dismissed in onLoadFinished whatever the response status.
            mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);
            final Uri uri = Uri.parse(String.format("https://apps.example/app%s", "/request"));

            Bundle params = new Bundle();
            // The request type selects the data set; loader id 1 routes this response to the
            // all-offers case.
            params.putInt("rqtype", 513);
            params.putString("rsformat", "2");

            Bundle loaderArgs = new Bundle();
            loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

            // restartLoader discards any earlier loader with the same id, so each call issues a
            // fresh request.
            mActivity.getSupportLoaderManager().restartLoader(1, loaderArgs, this);

        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
        }
    }

    public void callHotelOffers() {
        // Shows no progress dialog, unlike the all-offers request.
        if (Utils.isConnected(mActivity)) {
            final Uri uri = Uri.parse(String.format("https://apps.example/app%s", "/request"));

            Bundle params = new Bundle();
            params.putInt("rqtype", 515);
            // Reads the hotel from the helper, so this must run before onCreateView clears it.
            params.putInt("hotel_code", mActivity.mHelper.getmSelectedHotel().getHotelId());
            params.putString("rsformat", "2");

            Bundle loaderArgs = new Bundle();
            loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

            // Loader id 18 routes the response to the per-hotel case.
            mActivity.getSupportLoaderManager().restartLoader(18, loaderArgs, this);

        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
        }
    }

    @Override
    public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse data) {

        // Dismissing first means a failed or empty response also removes the spinner.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();

        int statusCode = data.getCode();
        String responseData = data.getData();


        if (statusCode == 200) {

            // An empty body leaves the current list and adapter untouched.
            if (!responseData.equals("")) {
                switch (loader.getId()) {
                    case 1: // All Hotel Offers
                        // A new adapter is built each time, with no hotel, for the all-offers
                        // view.
                        mOfferList = DataParser.parseAllOfferList(responseData);
                        mOfferListAdapter = new PackageListAdapter(mActivity, mOfferList, this, null);
                        mListView.setAdapter(mOfferListAdapter);
                        mOfferListAdapter.notifyDataSetChanged();


                        break;
                    case 18: // Hotel Offers
                        // Uses the same parser as the all-offers case, but the adapter also
                        // receives mSelectedHotel.
                        mOfferList = DataParser.parseAllOfferList(responseData);


                        Hotel hotel = mSelectedHotel;
                        mOfferListAdapter = new PackageListAdapter(mActivity, mOfferList, this, mSelectedHotel);
                        mListView.setAdapter(mOfferListAdapter);
                        mOfferListAdapter.notifyDataSetChanged();

                }
            } else {
                if (loader.getId() == 9) {
                    // hotel list is empty
                    showDialog(CustomDialogFragment.NO_DATA_DIALOG);
                }
            }

        } else {
            // server error
            if (loader.getId() == 9) {
                showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
            }
        }

    }

    @Override
    public void onLoaderReset(Loader<RESTLoader.RESTResponse> arg0) {
    }

    /**
     * Matches keywords against mOfferList and puts the result in the adapter. For example, typing
     * "spa" shows only the offers DataFilter.getOffersByName returns for that keyword, while
     * mOfferList itself stays whole.
     */
    public void filterOfferList(String keywords, boolean dismissKeyboard) {

        // An empty list means either no load has finished or it returned nothing, so there is
        // nothing to filter.
        if (mOfferList.size() != 0) {
            mOfferListAdapter.setmOfferList(DataFilter.getOffersByName(keywords, mOfferList));
            mOfferListAdapter.notifyDataSetChanged();

            if (dismissKeyboard) {
                hideKeyboardIfShown();
            }
        }

    }

    public void hideKeyboardIfShown() {
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so it works whichever view holds focus inside that
        // window.
        inputMethodManager.hideSoftInputFromWindow(mFilterEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Applies the last known location at once, then asks for a live fix.
     */
    public void lookForLocation() {
        // The last known fix comes from the network provider when it is enabled, otherwise from
        // GPS.
        String locationProvider = LocationManager.NETWORK_PROVIDER;

        if (!mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            locationProvider = LocationManager.GPS_PROVIDER;

        Location lastKnown = mLocationManager.getLastKnownLocation(locationProvider);
        // With no cached fix, the distances wait for onLocationChanged.
        if (lastKnown != null) {
            DataHelper.getInstance().setLastUserLocation(lastKnown);
            DataFilter.updateHotelsDistance();
            DataFilter.sortSpaArrayByDistance();
        }

        // Live updates prefer GPS and fall back to the network. With zero time and zero distance,
        // the first fix arrives as soon as possible; if neither provider is enabled, nothing is
        // requested.
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        else if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so location listening happens only while the fragment is in the
        // foreground.
        lookForLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Removing updates at the first fix makes this a one-shot request per resume.
            mLocationManager.removeUpdates(this);
            DataHelper.getInstance().setLastUserLocation(location);
            DataFilter.updateHotelsDistance();
            // Stores the fix and recomputes hotel distances before sorting the hotel list.
            DataFilter.sortHotelArrayByDistance();
        }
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
     * Null checks allow calls before onCreateView has created the views.
     */
    public void resetSearchEditText() {
        if (mFilterEditText != null) {
            mFilterEditText.setText("");
            mFilterEditText.setCursorVisible(false);
            mFilterEditText.setGravity(Gravity.CENTER);
        }

        if (mCancelButton != null) {
            mCancelButton.setVisibility(View.GONE);
        }
    }

}
