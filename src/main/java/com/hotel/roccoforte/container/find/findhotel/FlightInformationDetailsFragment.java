/*
 * Shows the departures or arrivals of one airport on a given date as a vertical list, with the
 * airport name, date and type as headers. newInstance packs the flights and those three strings
 * into the arguments. onCreate reads them back and also stores the three strings on the shared
 * DataHelper instance. onCreateView builds the list, passing the type to the adapter as well, and
 * adds the logo and a room image of the hotel currently selected in DataHelper.
 */
package com.hotel.roccoforte.container.find.findhotel;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.FlightRecyclerViewAdapter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.models.Flight;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

/**
 * Class FlightInformationDetailsFragment. Has all the Departures and Arrivals Flights for an specific airport
 */

public class FlightInformationDetailsFragment extends BaseFragment {

    private static final String BUNDLE_KEY_FLIGHTS_LIST = "bundle_key_flights_list";
    private static final String BUNDLE_KEY_AIRPORT_NAME = "bundle_key_airport_name";
    private static final String BUNDLE_KEY_DATE = "bundle_key_date";
    private static final String BUNDLE_KEY_TYPE = "bundle_key_type";


    private FlightRecyclerViewAdapter mAdapter;
    private ArrayList<Flight> mFlights = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private String airportName;
    private Hotel mHotel;
    private CustomTextView mAirportName;
    private CustomTextView mFlightDate;
    private CustomTextView mFlightType;
    private String type;
    private String date;

    /**
     * factory method to create a new instance of this fragment using the provided parameters.
     * @param flights ArrayList<Flight>
     * @param airportName String
     * @param date String
     * @param type String
     */
    public static FlightInformationDetailsFragment newInstance(ArrayList<Flight> flights, String airportName, String date, String type){
        FlightInformationDetailsFragment flightInformationDetailsFragment = new FlightInformationDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(BUNDLE_KEY_FLIGHTS_LIST, flights);
        bundle.putString(BUNDLE_KEY_AIRPORT_NAME, airportName);
        bundle.putString(BUNDLE_KEY_DATE, date);
        bundle.putString(BUNDLE_KEY_TYPE, type);
        flightInformationDetailsFragment.setArguments(bundle);
        return flightInformationDetailsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle!=null){
            // Without arguments the fields keep their defaults: an empty flight list and null
            // strings.
            mFlights = bundle.getParcelableArrayList(BUNDLE_KEY_FLIGHTS_LIST);
            airportName = bundle.getString(BUNDLE_KEY_AIRPORT_NAME);
            date = bundle.getString(BUNDLE_KEY_DATE);
            type = bundle.getString(BUNDLE_KEY_TYPE);
            // The airport name, date and type are copied into the DataHelper singleton, so they
            // stay available there independently of this fragment's arguments.
            DataHelper.getInstance().setAirportName(airportName);
            DataHelper.getInstance().setFlightDate(date);
            DataHelper.getInstance().setFlightType(type);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.flight_recycleview, container, false);

        ImageView backgroundImage = (ImageView) rootView.findViewById(R.id.background_image);
        ImageView logoImage = (ImageView) rootView.findViewById(R.id.logo_img);
        mAirportName = (CustomTextView) rootView.findViewById(R.id.airport_name);
        mFlightDate = (CustomTextView) rootView.findViewById(R.id.date);
        mFlightType = (CustomTextView) rootView.findViewById(R.id.type);
        // An empty list shows a long toast with the count, which is then "0"; the list is still
        // set up and stays empty.
        if(mFlights.size()==0){
            Toast.makeText(getActivity(), Integer.toString(mFlights.size()), Toast.LENGTH_LONG).show();
        }

        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAirportName.setText(airportName);
        mFlightDate.setText(date);
        mFlightType.setText(type);
        // The adapter gets the type string along with the flights, the same value shown in the
        // header.
        mAdapter = new FlightRecyclerViewAdapter(mFlights, type);
        mRecyclerView.setAdapter(mAdapter);
        mHotel = DataHelper.getInstance().getmSelectedHotel();
        // With no selected hotel neither image is loaded, and both keep whatever the layout sets.
        if (mHotel != null) {
            loadImage(logoImage, mHotel.getLogoImage(), R.drawable.transparent);
            // The background is a room image whose file name is built from the selected hotel's
            // id.
            String image = String.format("https://apps.hotelapp.example/roccoforteImages/poc/hotels/rooms/room_%s.jpg", mHotel.getHotelId());
            Glide.with(mActivity).load(image).into(backgroundImage);
        }
        return rootView;
    }

    /**
     * Loads an image into the view, tinting it red once it is ready
     * @param view ImageView
     * @param imageUrl String
     * @param placeHolder int
     */
    public void loadImage(ImageView view, String imageUrl, int placeHolder) {
        // An empty URL skips the request entirely, so the view does not even show the placeholder.
        if (!Utils.isEmptyString(imageUrl))
            Glide.with(mActivity).load(imageUrl).placeholder(placeHolder).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String s, Target<GlideDrawable> target,
                                           boolean b) {
                    // Returning false lets Glide carry on with its default failure handling.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target,
                                               boolean b,
                                               boolean b1) {
                    // The filter is applied to the loaded drawable before it is displayed;
                    // MULTIPLY scales each pixel by the filter colour, so white areas take that
                    // colour and dark areas stay dark.
                    glideDrawable.setColorFilter(0xffff0000,
                            PorterDuff.Mode.MULTIPLY);
                    // Returning false lets Glide put the tinted drawable into the target itself.
                    return false;
                }
            }).into(view);
    }
}
