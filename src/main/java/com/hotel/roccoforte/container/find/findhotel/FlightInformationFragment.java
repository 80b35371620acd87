/*
 * Runs a flight search screen for the hotel held in DataHelper. On creation it shows the hotel's
 * name and image and requests nearby airports (loader 8), falling back to a cached copy when
 * offline. The airport and type dialogs and the calendar fill the labels and set
 * selectedAirportCode, selectedType and flightDate, which the submit button checks before
 * requesting flights (loader 9). onLoadFinished dispatches on the loader id: airports are cached
 * and parsed, and a non-empty flight list is pushed to FlightInformationDetailsFragment onto the
 * search tab's stack.
 */
package com.hotel.roccoforte.container.find.findhotel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.api.RESTLoader.RESTResponse;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.Airport;
import com.hotel.roccoforte.models.Flight;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.utils.CacheSystemUtils;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;
import com.hotel.roccoforte.widget.caldroid.CaldroidFragment;
import com.hotel.roccoforte.widget.caldroid.CaldroidListener;
import com.hotel.roccoforte.widget.caldroid.CaldroidSampleCustomFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class FlightInformationFragment extends BaseFragment implements LoaderCallbacks<RESTResponse> {

    /**
     * The three pickers' text is shown to the guest and is also handed to the details fragment as
     * the search summary, so label text and the selected* fields are kept in step by the dialogs.
     */
    private CustomTextView mHotelName, mAirportPicker, mTypePicker, mDateText;
    private ImageButton mCalendarButton;
    private Button mSubmitButton;

    /**
     * Read from DataHelper in onCreateView, which runs before onActivityCreated, so callAirports
     * sees the current hotel.
     */
    private Hotel mHotel;
    private FlightInformationDetailsFragment flightInformationDetailsFragment;
    /**
     * Its order matches the airport dialog's items, so a dialog index maps straight back to an
     * airport here.
     */
    private ArrayList<Airport> mAirports = new ArrayList<Airport>();
    private ArrayList<Flight> mFlights = new ArrayList<Flight>();

    /**
     * The three search values sent by callFlightList; selectedType holds the chosen index of
     * type_items_array as a string, not the label.
     */
    private Date flightDate;
    private String selectedAirportCode;
    private String selectedType;
	/**
	 * Kept so the calendar listener can dismiss the dialog it was attached to.
	 */
	private CaldroidFragment dialogCaldroidFragment;
	/**
	 * Non-null only when the fragment is recreated, and used to restore the calendar dialog's
	 * state.
	 */
	Bundle state = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	state = savedInstanceState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs before inflation so resources resolved from here on use the forced English
        // configuration.
        setLocale();
        mActivity.showLogoHeader();
        mActivity.hideRFLogo();
        View v = inflater.inflate(R.layout.flight_info_fragment, container, false);

        ImageView imageView = (ImageView) v.findViewById(R.id.background_image);
        ImageView logoImg = (ImageView) v.findViewById(R.id.logo_img);

        mHotelName = (CustomTextView) v.findViewById(R.id.hotel_name);
        mAirportPicker = (CustomTextView) v.findViewById(R.id.airport);
        mTypePicker = (CustomTextView) v.findViewById(R.id.type);
        mDateText = (CustomTextView) v.findViewById(R.id.date);
        mCalendarButton = (ImageButton) v.findViewById(R.id.calendar_button);
        mSubmitButton = (Button) v.findViewById(R.id.submit_button);

        // The date starts as today, so a search can be sent without opening the calendar. A date
        // picked before going on to the results stays, with its label, when the guest comes back.
        if (flightDate == null)
            flightDate = new Date(System.currentTimeMillis());
        // Shows a two-digit day, full month name and four-digit year; callFlightList sends the
        // same date in a different pattern.
        mDateText.setText(MyDateUtils.format(flightDate, "dd MMMM yyyy"));

        mHotel = DataHelper.getInstance().getmSelectedHotel();

        if (mHotel != null) {

            mHotelName.setText(mHotel.getHotelName());

            // The image address is built from the hotel id alone; Glide shows nothing until the
            // image arrives, as no placeholder is set.
            String imageUrl = String.format(
                    "https://apps.hotelservice.example/hotelImages/poc/hotels/rooms/room_%s.jpg",
                    mHotel.getHotelId());

            Glide.with(mActivity).load(imageUrl).into(imageView);
        }

        mActivity.hideBookButton();

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity.startTracking(DataHelper.CURRENT_SCREEN.FLIGHT_INFORMATION_SCREEN);

        // Called on every activity creation, so returning to this screen sends a fresh airport
        // request.
        callAirports();

        mAirportPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item list is rebuilt from mAirports on each click, so it reflects the latest
                // load; with no airports loaded the dialog has no entries.
                showSingleChoiceDialog(
                    SingleChoiceIndexes.SINGLE_CHOICE_AIRPORT,
                        getString(R.string.airports),
                        getStringItemsFromAirports()
                );
            }
        });

        mCalendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });

        mTypePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSingleChoiceDialog(
                    SingleChoiceIndexes.SINGLE_CHOICE_TYPE,
                        getString(R.string.type),
                        getResources().getStringArray(R.array.type_items_array)
                );
            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // flightDate is already set in onCreateView, so in practice this checks airport
                // and type: a chosen type with no airport gives the airport-specific dialog, while
                // a missing type gives the generic missing-data dialog whether or not an airport
                // was picked.
                if (selectedAirportCode == null || selectedType == null || flightDate == null) {

                    if (selectedAirportCode == null && (selectedType != null && flightDate != null)) {
                        showDialog(CustomDialogFragment.MISSING_AIRPORT_CODE_DIALOG);
                    } else {
                        showDialog(CustomDialogFragment.MISSING_DATA_DIALOG);
                    }
                } else {
                    if (mAirportPicker.getText().toString() == null ||
                            mTypePicker.getText().toString() == null ||
                            mDateText.getText().toString() == null) {
                    } else {
                        // Reached only when the airport, type and date values are all set.
                        callFlightList();
                    }
                }
            }
        });
    }

    /**
     * Loads the image over a placeholder and tints it once ready; an empty address leaves the view
     * untouched.
     */
    public void loadImage(final ImageView imageView, String imageUrl, int placeHolderImage) {

        if (Utils.isEmptyString(imageUrl)==false) {

            Glide.with(mActivity)
                    .load(imageUrl)
                    .placeholder(placeHolderImage)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // MULTIPLY with pure red zeroes the green and blue channels, leaving a
                            // red-tinted image; returning false lets Glide still set the drawable
                            // on the view.
                            resource.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
                            return false;
                        }
                    })
                    .into(imageView);

        }
    }

    /**
     * Builds a new calendar dialog on every call, preselecting today rather than the current
     * flightDate.
     */
    public void showDatePickerDialog() {
    	 
        dialogCaldroidFragment = new CaldroidSampleCustomFragment();
		Date today = new GregorianCalendar().getTime();
        dialogCaldroidFragment.setSelectedDates(today, today);
        
        dialogCaldroidFragment.setCaldroidListener(listener);
        
        // After recreation the dialog's earlier state is restored under the same key and tag it
        // was shown with.
        if (state != null) {
            dialogCaldroidFragment.restoreDialogStatesFromKey(
            		mActivity.getSupportFragmentManager(), state,
                    "DIALOG_CALDROID_SAVED_STATE", "CALDROID_DIALOG_FRAGMENT");
            Bundle args = dialogCaldroidFragment.getArguments();
            // Makes sure the restored dialog has an arguments bundle.
            if (args == null) {
                args = new Bundle();
                dialogCaldroidFragment.setArguments(args);
            }
        } else {
            Bundle bundle = new Bundle();
            Calendar cal = Calendar.getInstance();
            cal.setTime(today);
            // Calendar.MONTH counts from zero, so one is added; January's 0 is passed as 1.
            bundle.putInt("month", cal.get(Calendar.MONTH) + 1);
            bundle.putInt("year", cal.get(Calendar.YEAR));
            dialogCaldroidFragment.setArguments(bundle);
        }

        // This tag must match the one passed to restoreDialogStatesFromKey for a later restore to
        // find it.
        dialogCaldroidFragment.show(mActivity.getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
    }

    /**
     * Online, it sends a GET with the hotel's city and country and waits on loader 8; offline, it
     * warns the guest and parses whatever airport list was last cached.
     */
    public void callAirports() {

        if (Utils.isConnected(mActivity)) {

            // Airports are looked up by the selected hotel's city, so none are loaded without one.
            if (mHotel == null)
                return;

            // Stored in the inherited field so onLoadFinished can dismiss it whichever request
            // finishes.
            mProgressDialog = ProgressDialog.show(
            		mActivity,
                    null,
                    getString(R.string.progress_dialog_text),
                    true);

            // The format only joins the base address and "/request"; both requests here share this
            // endpoint and differ by rqtype.
            Uri uri = Uri.parse(String.format(
                    "https://apps.hotelservice.example/hotelapi%s",
                    "/request"));

            Bundle params = new Bundle();

            params.putInt("rqtype", 1401);
            params.putString("city", mHotel.getCity());
            params.putString("country", mHotel.getCountry());
            params.putString("rsformat", "2");

            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

            // restartLoader drops any earlier loader 8, so each call sends a new request with
            // these arguments.
            mActivity.getSupportLoaderManager().restartLoader(8, args, this);
        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
            // The cache is written in onLoadFinished after each successful non-empty airport
            // response.
            mAirports = DataParser.parseAirportList(CacheSystemUtils.readFromCacheFile(mActivity, CacheSystemUtils.CacheDataIndexes.HOTEL_AIRPORTS));
        }
    }

    /**
     * Sends the hotel id, date, airport code and type index as one request on loader 9, or shows
     * the no-connection dialog; nothing is read from the cache here.
     */
    public void callFlightList() {

        if (Utils.isConnected(mActivity)) {

            mProgressDialog = ProgressDialog.show(
            		mActivity,
                    null,
                    getString(R.string.progress_dialog_text),
                    true);

            Uri uri = Uri.parse(String.format(
                    "https://apps.hotelservice.example/hotelapi%s",
                    "/request"));

            Bundle params = new Bundle();

            params.putInt("rqtype", 1402);
            params.putString("rsformat", "2");
            params.putInt("hotel_code", mHotel.getHotelId());
            // The service receives the date as eight digits: year, month, day.
            params.putString("depDate", MyDateUtils.format(flightDate, "yyyyMMdd"));
            // The selected airport code is sent under the "airLine" key.
            params.putString("airLine", selectedAirportCode);
            params.putString("date_type", selectedType);

            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

            mActivity.getSupportLoaderManager().restartLoader(9, args, this);
        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
        }
    }

    /**
     * Both requests go through here: a GET RESTLoader is built from the URI and params packed by
     * callAirports or callFlightList, and null is returned if either is missing.
     */
    @Override
    public Loader<RESTResponse> onCreateLoader(int id, Bundle args) {
        Loader<RESTResponse> loader = null;
        if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI") &&
                args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
            Uri action = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
            loader = new RESTLoader(mActivity, RESTLoader.HTTPVerb.GET, action, params);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<RESTResponse> loader, RESTResponse data) {

        // Dismissed first, so the spinner closes whatever the response.
        if (mProgressDialog != null) mProgressDialog.dismiss();

        int responseCode = data.getCode();

        String responseMsg = data.getData();

        //Success load
        if (responseCode == 200) {

            // An empty successful body is only reported for flights; an empty airport response
            // leaves the list and pickers as they were.
            if (responseMsg.equals("")) {
                if (loader.getId() == 9)
                    showDialog(CustomDialogFragment.NO_DATA_DIALOG);
            } else {

                switch (loader.getId()) {

                    case 8: //airports list

                        CacheSystemUtils.writeToCacheFile(mActivity, responseMsg, CacheSystemUtils.CacheDataIndexes.HOTEL_AIRPORTS);

                        mAirports = DataParser.parseAirportList(responseMsg);

                        // With exactly one airport it is selected automatically, so the guest can
                        // submit without opening the airport dialog; with two or more, a choice is
                        // required.
                        if (mAirports.size() == 1) {

                            selectedAirportCode = mAirports.get(0).getCode();
                            mAirportPicker.setText(mAirports.get(0).getCode() + " - " + mAirports.get(0).getAirport());
                        }
                        break;

                    case 9: //flight list

                        mFlights = DataParser.parseFlightList(responseMsg);
                        if(mFlights.size() > 0){

                            // The label texts are passed rather than the raw selection, so the
                            // details screen shows the search as displayed here.
                            flightInformationDetailsFragment = FlightInformationDetailsFragment.newInstance(
                                    mFlights,
                                    mAirportPicker.getText().toString(),
                                    mDateText.getText().toString(),
                                    mTypePicker.getText().toString()
                            );

                            // The details screen goes onto the search-hotel tab's stack inside the
                            // tab content container.
                            mActivity.pushFragments(
                                    ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(),
                                    flightInformationDetailsFragment,
                                    true,
                                    true,
                                    mActivity.mStacks,
                                    android.R.id.tabcontent,
                                    true
                            );
                        } else
                            showDialog(CustomDialogFragment.NO_DATA_DIALOG);
                        break;

                    default:
                        break;
                }
            }
        } else {

            // Only a failed flight search is reported; a failed airport load is silent and keeps
            // the earlier mAirports.
            switch (loader.getId()) {
                case 9://flight list

                    showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
                    break;
                case 8: //airport list


                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<RESTResponse> arg0) {
    }
    /**
     * Tells the shared single-choice dialog which label and field a tap should update.
     */
    private enum SingleChoiceIndexes {
        SINGLE_CHOICE_AIRPORT,
        SINGLE_CHOICE_TYPE
    }

    /**
     * Shows a plain list dialog; the tapped index sets the matching label and selection field
     * through the choiceIndex switch.
     */
    public void showSingleChoiceDialog(final SingleChoiceIndexes choiceIndex,
                                       String title,
                                       final String[] items) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        builder.setTitle(title);

        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (choiceIndex) {
                    case SINGLE_CHOICE_TYPE:
                        mTypePicker.setText(items[which]);
                        // The index becomes a string, so the second type item gives "1".
                        selectedType = which + "";
                        break;
                    case SINGLE_CHOICE_AIRPORT:
                        mAirportPicker.setText(items[which]);
                        // Uses the same index in mAirports, which relies on the items having been
                        // built from mAirports in list order.
                        selectedAirportCode = mAirports.get(which).getCode();
                        break;
                    default:
                        break;
                }
            }
        });

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Builds one "code - name" label per airport in list order; an empty list gives an empty
     * array.
     */
    public String[] getStringItemsFromAirports() {

        String[] items = new String[mAirports.size()];

        for (int i = 0; i < mAirports.size(); i++) {

            items[i] = mAirports.get(i).getCode() + " - " + mAirports.get(i).getAirport();
        }
        return items;
    }

    /**
     * Sets both the JVM default locale and the activity's resource configuration, so the change
     * also affects code outside this fragment.
     */
    public void setLocale() {
        Locale locale = new Locale("en", "EN");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        mActivity.getResources().updateConfiguration(config, mActivity.getResources().getDisplayMetrics());

    }

    /**
     * Only date selection does anything: it stores the date, updates the label and closes the
     * dialog.
     */
    final CaldroidListener listener = new CaldroidListener() {

        @Override
        public void onSelectDate(Date date, View view) {

            flightDate = date;
            mDateText.setText(MyDateUtils.format(date, "dd MMMM yyyy"));
            if (dialogCaldroidFragment != null) {
                dialogCaldroidFragment.dismiss();
            }
        }

        @Override
        public void onChangeMonth(int month, int year) {

        }

        @Override
        public void onCaldroidViewCreated() {

        }

		@Override
		public void onLongClickDate(Date date, View view) {
		}

    };

    /**
     * Restores only the three label texts from DataHelper, and only when all three are stored;
     * selectedAirportCode, selectedType and flightDate are left as they are.
     */
    @Override
    public void onResume() {
        super.onResume();

        //restore the stored flight search values once, then clear them
        if(DataHelper.getInstance().getFlightDate()!=null && DataHelper.getInstance().getFlightType()!=null &&  DataHelper.getInstance().getAirportName()!= null) {
            mAirportPicker.setText(DataHelper.getInstance().getAirportName());
            mDateText.setText(DataHelper.getInstance().getFlightDate());
            mTypePicker.setText(DataHelper.getInstance().getFlightType());
            // Clearing the stored values means they are applied only on the first resume after
            // being set.
            DataHelper.getInstance().setAirportName(null);
            DataHelper.getInstance().setFlightDate(null);
            DataHelper.getInstance().setFlightType(null);
        }




        // Repeated here because returning to this fragment from the stack does not pass through
        // onCreateView again.
        mActivity.hideRFLogo();

    }
}
