/*
 * Runs a table-booking form where the user picks a city, hotel, restaurant, date, time slot and
 * party size, then asks a booking service whether a table is free. Selections are kept in public
 * fields that BookTableTablelayoutDraw reads when it redraws the form rows. Each choice writes its
 * field, resets the choices that depend on it and calls notifyDatasetChanged. Both network
 * requests, the restaurant list for a hotel and the availability query, return through the one
 * loader callback pair, which routes them by loader id 4 or 51. A non-empty availability result
 * opens BookTableSelectTimeFragment on the tab picked by the screen index given to newInstance.
 */
package com.hotel.roccoforte.container.booking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.BookTableTablelayoutDraw;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.container.booking.table.BookTableSelectTimeFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.RestaurantBar;
import com.hotel.roccoforte.models.TableAvailibity;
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

/**
 * The fragment serves as its own loader callbacks and click listener, so every loader started with
 * this reports back to onLoadFinished below.
 */
public class BookTableFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse>,
        View.OnClickListener {

    /**
     * The value passed to showSingleChoiceDialog tells its shared click handler which field the
     * chosen row index should update.
     */
    public enum SingleChoiceIndexes {
        SINGLE_CHOICE_CITIES,
        SINGLE_CHOICE_HOTELS,
        SINGLE_CHOICE_RESTAURANTS,
        SINGLE_CHOICE_TIME,
        SINGLE_CHOICE_PEOPLE
    }

    /**
     * Draws the form rows into mTableLayout from a string array and reads this fragment's public
     * selection fields, so notifyDatasetChanged must follow any change to them for the rows to
     * show it.
     */
    private BookTableTablelayoutDraw mTableLayoutDraw;
    public TableLayout mTableLayout;
    public Date reservationDate;
    /**
     * A value of 0 means no party size has been chosen, and callRestaurantAvailability will not
     * query while it stays 0.
     */
    public int mSelectedNumberOfPersons = 0;
    /**
     * A value of -1 means no time slot is chosen. Otherwise it indexes the selected restaurant's
     * sessions list, and every change of city, hotel or restaurant sets it back to -1.
     */
    public int mSelectedTimeIndex = -1;
    public ArrayList<String> cities = new ArrayList<String>();
    public ArrayList<Hotel> hotels = new ArrayList<Hotel>();
    public ArrayList<RestaurantBar> restaurants = new ArrayList<RestaurantBar>();
    public String mSelectedCity;
    public Hotel mSelectedHotel;
    public RestaurantBar mSelectedRestaurant;
    public String mSelectedSession;
    /**
     * Holds the saved instance state from onCreate so showDatePickerDialog can restore the
     * calendar dialog after the fragment is recreated.
     */
    Bundle state = null;
    private ImageView mLogoImage, mBackgroundImage;
    private TextView text_title;
    private CustomTextView mBookNowButton, mNameText, mLogoName;
    private CaldroidFragment dialogCaldroidFragment;
    private ViewStub mViewStub;
    private static final String BUNDLE_KEY_RESTAURANT = "bundle_key_restaurant";
    private static final String BUNDLE_KEY_HOTEL = "bundle_key_hotel";
    private static final String BUNDLE_KEY_SCREEN_INDEX = "bundle_key_screen_index";
    private String mBackgroundImageUrl = "";
    private String mDefaultLogoImage = "";
    /**
     * With 0 the availability result is pushed onto the book-table tab, with 1 onto the
     * hotel-search tab, and with any other value onto the restaurant-search tab.
     */
    private int mScreenIndex = 0;

    /**
     * Only a date pick matters here: it stores the date, closes the calendar dialog if one is open
     * and redraws the rows. The month-change, long-click and view-created callbacks do nothing.
     */
    final CaldroidListener listener = new CaldroidListener() {

        @Override
        public void onSelectDate(Date date, View view) {
            reservationDate = date;
            if (dialogCaldroidFragment != null) {
                dialogCaldroidFragment.dismiss();
            }
            mTableLayoutDraw.notifyDatasetChanged();
        }

        @Override
        public void onChangeMonth(int month, int year) {
        }

        @Override
        public void onLongClickDate(Date date, View view) {
        }

        @Override
        public void onCaldroidViewCreated() {
        }
    };

    /**
     * The restaurant is optional. When it is null the key is left out of the arguments, so
     * onCreate reads null back and the user must pick a restaurant in the form.
     */
    public static BookTableFragment newInstance(Hotel hotel, RestaurantBar restaurantBar, int screen_index) {
        BookTableFragment bookTableFragment = new BookTableFragment();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_HOTEL, hotel);
        args.putInt(BUNDLE_KEY_SCREEN_INDEX, screen_index);
        if (restaurantBar != null)
            args.putParcelable(BUNDLE_KEY_RESTAURANT, restaurantBar);
        bookTableFragment.setArguments(args);
        return bookTableFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Kept for showDatePickerDialog, which takes the restore path whenever this bundle is
        // non-null.
        state = savedInstanceState;
        if (args != null) {
            mSelectedHotel = args.getParcelable(BUNDLE_KEY_HOTEL);
            mSelectedRestaurant = args.getParcelable(BUNDLE_KEY_RESTAURANT);
            mScreenIndex = args.getInt(BUNDLE_KEY_SCREEN_INDEX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation and the getString calls so that resources are resolved under the
        // forced English configuration.
        setLocale();
        mActivity.hideRFLogo();
        View view = inflater.inflate(R.layout.form_container, container, false);
        mBackgroundImage = (ImageView) view.findViewById(R.id.background_image);
        mViewStub = (ViewStub) view.findViewById(R.id.viewstub);
        // The stub's layout has to be set before inflate. The name, button, logo, table and scroll
        // views are then looked up in the returned header layout, not in the outer view.
        mViewStub.setLayoutResource(R.layout.header_and_scroller);
        View _includedTopBarLayout = mViewStub.inflate();
        mNameText = (CustomTextView) _includedTopBarLayout.findViewById(R.id.name);
        mBookNowButton = (CustomTextView) _includedTopBarLayout.findViewById(R.id.book_now_button);
        mLogoImage = (ImageView) _includedTopBarLayout.findViewById(R.id.logo_img);
        mLogoImage.setVisibility(View.VISIBLE);

        text_title = (TextView) view.findViewById(R.id.text_title);
        text_title.setText("BOOK A TABLE");

        String bookString = getString(R.string.book_table);
        mBookNowButton.setText(bookString.toUpperCase());
        mBookNowButton.setTypeface(Utils.getFont(mActivity, "fonts/opensans_bold.ttf"));
        // Resets the date to the current moment every time the view is created, so a date picked
        // earlier is lost if the view is rebuilt.
        reservationDate = new GregorianCalendar().getTime();

        mTableLayout = (TableLayout) _includedTopBarLayout.findViewById(R.id.content_table);
        mTableLayoutDraw = new BookTableTablelayoutDraw(mActivity, mActivity.getResources().getStringArray(
                R.array.book_table_items_array), this);
        // Empties the table so that drawItems starts with no rows.
        mTableLayout.removeAllViews();
        mTableLayoutDraw.drawItems();

        // The restaurant logo is requested first. If the static images supply a default logo, the
        // later Glide load into the same ImageView replaces it.
        if (mSelectedRestaurant != null) {
            Glide.with(mActivity).load(mSelectedRestaurant.getLogo()).into(mLogoImage);
        }

        // Static images may not have loaded yet. In that case the background and default logo are
        // skipped and the views keep whatever the layout gives them.
        if (mActivity.mHelper.getmStaticImages() != null) {
            if (mActivity.mHelper.getmStaticImages().getMyBookingRestaurantImage() != null) {
                mBackgroundImageUrl = mActivity.mHelper.getmStaticImages().getMyBookingRestaurantImage();
                Glide.with(mActivity).load(mBackgroundImageUrl).into(mBackgroundImage);
            }

            if (mActivity.mHelper.getmStaticImages().getRoccoforteLogo() != null) {
                mDefaultLogoImage = mActivity.mHelper.getmStaticImages().getRoccoforteLogo();
                Glide.with(mActivity).load(mDefaultLogoImage).into(mLogoImage);
            }
        }

        ScrollView scrollView = (ScrollView) _includedTopBarLayout.findViewById(R.id.content_scroll);
        scrollView.setVisibility(View.VISIBLE);

        mBookNowButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity.startTracking(DataHelper.CURRENT_SCREEN.BOOK_TABLE_SCREEN);
        // Cities are reloaded on each activity creation from the full hotel data set.
        cities = DataFilter.getAllHotelsCities();
        // With a preset hotel, the city comes from that hotel and the hotel list is a copy of
        // every hotel, not only that city's. No restaurant request is sent here.
        if (mSelectedHotel != null) {
            mSelectedCity = mSelectedHotel.getCity();
            mSelectedTimeIndex = -1;
            hotels = new ArrayList<Hotel>(DataHelper.getInstance().getmHotelList());
            handleHeaderLogos();
            mTableLayoutDraw.notifyDatasetChanged();
        } else if (mSelectedCity == null) {
            prepareCityHotels();
        }
    }

    /**
     * The items array must be in the same order as the list the chosen kind indexes (cities,
     * hotels, restaurants or the restaurant's sessions), because which is used directly as the
     * list index.
     */
    public void showSingleChoiceDialog(final SingleChoiceIndexes choiceIndex, String title, String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (choiceIndex) {
                    case SINGLE_CHOICE_CITIES:
                        // Picking a city clears the hotel, restaurant and time slot.
                        // prepareCityHotels may then select a hotel again if the city has exactly
                        // one, and only then are that hotel's restaurants filtered.
                        mSelectedCity = cities.get(which);
                        mSelectedHotel = null;
                        mSelectedRestaurant = null;
                        mSelectedTimeIndex = -1;
                        mNameText.setText(R.string.hotel_name);
                        prepareCityHotels();
                        if (mSelectedHotel != null) {
                            prepareRestaurantsByHotel();
                        }
                        handleHeaderLogos();
                        break;
                    case SINGLE_CHOICE_HOTELS:
                        // Picking a hotel also moves the city to that hotel's city, so the two
                        // stay consistent.
                        mSelectedHotel = hotels.get(which);
                        mSelectedCity = mSelectedHotel.getCity();
                        mNameText.setText(mSelectedHotel.getHotelName());
                        prepareRestaurantsByHotel();
                        mSelectedTimeIndex = -1;
                        handleHeaderLogos();
                        break;
                    case SINGLE_CHOICE_RESTAURANTS:
                        mSelectedRestaurant = restaurants.get(which);
                        mSelectedTimeIndex = -1;
                        handleHeaderLogos();
                        break;
                    case SINGLE_CHOICE_TIME:
                        // The index is used as-is later to get the session from
                        // mSelectedRestaurant.getSessions(), so the time items must have been
                        // built from that same list.
                        mSelectedTimeIndex = which;
                        break;
                    case SINGLE_CHOICE_PEOPLE:
                        // Rows are 0-based, so the third row (which is 2) means 3 people.
                        mSelectedNumberOfPersons = which + 1;
                        break;

                    default:
                        break;
                }
                // After every choice, including resets of the time index to -1, the current party
                // size and time index are copied onto the selected restaurant object.
                if (mSelectedRestaurant != null) {
                    mSelectedRestaurant.setSelectedNumberOfPersons(mSelectedNumberOfPersons);
                    mSelectedRestaurant.setSelectedTimeIndex(mSelectedTimeIndex);
                }
                mTableLayoutDraw.notifyDatasetChanged();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * With no restaurant selected, the logo view is only made visible again and keeps whatever
     * image it last loaded.
     */
    public void handleHeaderLogos() {
        if (mSelectedRestaurant != null) {
            if (Utils.isEmptyString(mSelectedRestaurant.getLogo())) {
                // INVISIBLE rather than GONE keeps the logo's space in the header, so the layout
                // does not shift.
                mLogoImage.setVisibility(View.INVISIBLE);
            } else {
                mLogoImage.setVisibility(View.VISIBLE);
                Glide.with(mActivity).load(mSelectedRestaurant.getLogo()).into(mLogoImage);
            }
        } else {
            mLogoImage.setVisibility(View.VISIBLE);
        }
    }

    public void loadImage(String imageUrl, int placeholderResId) {
        Utils.isEmptyString(imageUrl);
    }

    /**
     * An empty or null city yields a copy of every hotel. A city yields only its hotels, and if
     * exactly one matches it becomes the selected hotel.
     */
    public void prepareCityHotels() {
        hotels.clear();
        if (!Utils.isEmptyString(mSelectedCity)) {
            hotels = DataFilter.getHotelsByCity(mSelectedCity, DataHelper.getInstance().getmHotelList());
            if (hotels != null && hotels.size() == 1) {
                mSelectedHotel = hotels.get(0);
            }
        } else {
            hotels = new ArrayList<Hotel>(DataHelper.getInstance().getmHotelList());
        }

        hotels.clear();
        if (!Utils.isEmptyString(mSelectedCity)) {
            hotels = DataFilter.getHotelsByCity(mSelectedCity, DataHelper.getInstance().getmHotelList());
            if (hotels != null && hotels.size() == 1) {
                mSelectedHotel = hotels.get(0);

            }
            // mSelectedHotel is not cleared in this method, so a hotel selected earlier also
            // starts the restaurant request on loader 4.
            if (mSelectedHotel != null) {
                callHotelRestaurantsBars();
            }
        } else {
            hotels = new ArrayList<Hotel>(DataHelper.getInstance().getmHotelList());
        }
    }

    /**
     * mSelectedHotel must be non-null here. Exactly one matching restaurant is selected
     * automatically, zero or several clear the selection, and a null list leaves the selection
     * unchanged.
     */
    public void prepareRestaurantsByHotel() {
        restaurants.clear();
        if (!Utils.isEmptyString(mSelectedHotel.getHotelName())) {
            restaurants = DataFilter.getRestaurantsByHotelName(mSelectedHotel.getHotelName(), DataHelper.getInstance()
                    .getmRestaurantList());
            if (restaurants != null && restaurants.size() == 1) {
                mSelectedRestaurant = restaurants.get(0);
                loadImage(mSelectedRestaurant.getImageGallery().getImageSrc(), R.drawable.transparent);
            } else if (restaurants != null) {
                mSelectedRestaurant = null;
            }
        }
    }

    public void callRestaurantAvailability() {
        // All five parts of the query are needed. If any is missing, the user gets the
        // missing-data dialog and no request or progress dialog starts.
        if (mSelectedHotel != null && mSelectedRestaurant != null && reservationDate != null
                && mSelectedNumberOfPersons != 0 && mSelectedTimeIndex != -1) {
            if (Utils.isConnected(mActivity)) {
                // The progress dialog is stored in the field that onLoadFinished dismisses, so it
                // stays up until a response arrives.
                mProgressDialog = ProgressDialog.show(mActivity, getString(R.string.app_name),
                        getString(R.string.progress_dialog_text), true);
                Uri uri = Uri.parse(String.format("https://booking.example%s", "/request"));
                Bundle params = new Bundle();
                params.putInt("rqtype", 201);
                String prefixNo = mSelectedRestaurant.getPrefix();
                // mSelectedTimeIndex picks the session chosen in the time dialog, and that
                // session's flag is what the request sends.
                int sessionCode = mSelectedRestaurant.getSessions().get(mSelectedTimeIndex).getFlag();
                // The date is sent as year-month-day with zero-padded digits, for example a
                // four-digit year, then two-digit month and day joined by hyphens.
                String dateStr = MyDateUtils.format(reservationDate, "yyyy-MM-dd");
                params.putString("prefix", prefixNo);
                params.putString("atDate", dateStr);
                params.putInt("session", sessionCode);
                params.putInt("covers", mSelectedNumberOfPersons);
                params.putInt("productID", 1);
                params.putInt("hotel_code", mSelectedHotel.getHotelId());
                params.putString("rsformat", "2");

                Bundle bundle = new Bundle();
                bundle.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
                bundle.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

                // Loader id 51 is what routes this response to the availability branch of
                // onLoadFinished; restartLoader drops any earlier result under the same id so a
                // new query always runs. A new query has no time slot chosen yet.
                DataHelper.getInstance().setTa(null);
                mActivity.getSupportLoaderManager().restartLoader(51, bundle, this);
            } else {
                showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
            }
        } else {
            showDialog(CustomDialogFragment.MISSING_DATA_DIALOG);
        }
    }

    public void callHotelRestaurantsBars() {
        // Without a hotel there is no hotel code to send, so the user is asked to select one
        // instead.
        if (mSelectedHotel != null) {
            if (Utils.isConnected(mActivity)) {
                mProgressDialog = ProgressDialog.show(mActivity, getString(R.string.app_name),
                        getString(R.string.progress_dialog_text), true);
                Uri uri = Uri.parse(String.format("https://booking.example%s", "/request"));
                Bundle params = new Bundle();
                params.putInt("rqtype", 510);
                params.putInt("hotel_code", mSelectedHotel.getHotelId());
                params.putString("rsformat", "2");

                Bundle bundle = new Bundle();
                bundle.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
                bundle.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

                // Loader id 4 routes this response to the restaurant-list branch of
                // onLoadFinished. restartLoader discards any earlier result under that id, so
                // every call runs a fresh request.
                mActivity.getSupportLoaderManager().restartLoader(4, bundle, this);
            } else {
                showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
            }
        } else {
            showDialog(CustomDialogFragment.SELECT_HOTEL_DIALOG);
        }
    }

    @Override
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {

        // Both the URI and the parameter bundle are required. Without them no loader is created
        // and null is returned.
        if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI")
                && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
            Uri action = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
            return new RESTLoader(mActivity, RESTLoader.HTTPVerb.GET, action, params);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse response) {
        // The progress dialog is dismissed before the response is checked, so it also closes on
        // errors and empty bodies.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        int responseCode = response.getCode();
        String result = response.getData();
        if (responseCode == 200) {
            // A 200 response with an empty body is treated as no data, separate from the error
            // dialog shown for other status codes.
            if (!result.equals("")) {
                switch (loader.getId()) {
                    case 4:
                        ArrayList<RestaurantBar> restaurants = DataParser.parseRestaurantList(result);
                        // An empty parsed list keeps the old selection but clears the stored
                        // restaurant list and shows the no-data dialog.
                        if (restaurants.size() != 0) {
                            this.restaurants = restaurants;
                            if (this.restaurants != null && this.restaurants.size() == 1) {
                                mSelectedRestaurant = this.restaurants.get(0);
                            }
                            // The local list and this.restaurants are the same object, so the
                            // names built next follow the same order that the restaurant choice
                            // handler indexes.
                            DataFilter.sortRestaurantsArrayByName(this.restaurants);
                            String[] restaurantsNames = Utils.arrayListToArrayOfString(DataFilter
                                    .getRestaurantsNames(restaurants));
                            // Fragment.getString throws if the fragment is no longer attached. The
                            // catch keeps the new restaurant list even when the dialog cannot be
                            // shown.
                            try {
                                showSingleChoiceDialog(SingleChoiceIndexes.SINGLE_CHOICE_RESTAURANTS,
                                        getString(R.string.all_restaurants), restaurantsNames);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showDialog(CustomDialogFragment.NO_DATA_DIALOG);
                            this.restaurants.clear();
                        }
                        break;

                    case 51:
                        // callRestaurantAvailability clears the stored availability before each
                        // query. A response is only acted on while it is still null, and is
                        // ignored if it has been set in the meantime.
                        if (DataHelper.getInstance().getTa() == null) {
                            ArrayList<TableAvailibity> tas = DataParser.parseTableAvailibityList(result);
                            if (tas.size() != 0) {

                                // The result screen is pushed onto the tab that launched this
                                // form, so the back stack stays within that tab.
                                if (mScreenIndex == 0) {
                                    BookTableSelectTimeFragment dsf = BookTableSelectTimeFragment.newInstance(tas,
                                            mSelectedHotel, mSelectedRestaurant,
                                            MyDateUtils.format(reservationDate, "yyyy-MM-dd"), mScreenIndex);
                                    mActivity.pushFragments(ContainerActivity.TabIndexes.BOOK_TABLE_TAB.name(), dsf,
                                            true, true, mActivity.mStacks, android.R.id.tabcontent, true);
                                } else if (mScreenIndex == 1) {
                                    BookTableSelectTimeFragment dsf = BookTableSelectTimeFragment.newInstance(tas,
                                            mSelectedHotel, mSelectedRestaurant,
                                            MyDateUtils.format(reservationDate, "yyyy-MM-dd"), mScreenIndex);
                                    mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), dsf,
                                            true, true, mActivity.mStacks, android.R.id.tabcontent, true);
                                } else {
                                    // Any screen index other than 0 or 1 reaches the new fragment
                                    // as 2.
                                    BookTableSelectTimeFragment dsf = BookTableSelectTimeFragment.newInstance(tas,
                                            mSelectedHotel, mSelectedRestaurant,
                                            MyDateUtils.format(reservationDate, "yyyy-MM-dd"), 2);
                                    mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_RESTAURANT_TAB.name(),
                                            dsf, true, true, mActivity.mStacks, android.R.id.tabcontent, true);
                                }
                            } else {
                                showDialog(CustomDialogFragment.NO_RESTAURANT_AVAILABILITY);
                            }
                        }
                        break;

                    default:
                        break;
                }
            } else {
                showDialog(CustomDialogFragment.NO_DATA_DIALOG);
            }
        } else {
            showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
        }
    }

    /**
     * Nothing from a loader result is held outside the callbacks, so there is nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<RESTLoader.RESTResponse> loader) {
    }

    public void showDatePickerDialog() {
        // A new calendar fragment is built on every call, and dialogCaldroidFragment always refers
        // to the latest one for the listener and state saving.
        dialogCaldroidFragment = new CaldroidSampleCustomFragment();
        Date today = new GregorianCalendar().getTime();
        // The current reservation date is highlighted as both the start and end of the selection,
        // and days before today cannot be picked.
        dialogCaldroidFragment.setSelectedDates(reservationDate, reservationDate);
        dialogCaldroidFragment.setMinDate(today);
        dialogCaldroidFragment.setCaldroidListener(listener);
        // state is never cleared, so after any recreation every later opening takes this restore
        // path instead of the month and year setup.
        if (state != null) {
            dialogCaldroidFragment.restoreDialogStatesFromKey(mActivity.getSupportFragmentManager(), state,
                    "DIALOG_CALDROID_SAVED_STATE", "CALDROID_DIALOG_FRAGMENT");
            Bundle bundle = dialogCaldroidFragment.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
                dialogCaldroidFragment.setArguments(bundle);
            }

        } else {
            // Setup arguments
            Bundle bundle = new Bundle();
            Calendar cal = Calendar.getInstance();
            cal.setTime(reservationDate);
            // Calendar.MONTH is 0-based while the calendar expects 1-based months, so March (2) is
            // passed as 3.
            bundle.putInt("month", cal.get(Calendar.MONTH) + 1);
            bundle.putInt("year", cal.get(Calendar.YEAR));

            dialogCaldroidFragment.setArguments(bundle);
        }
        dialogCaldroidFragment.show(mActivity.getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a picker that has been opened has state to save. The key matches the one
        // showDatePickerDialog restores from.
        if (dialogCaldroidFragment != null) {
            dialogCaldroidFragment.saveStatesToKey(outState, "DIALOG_CALDROID_SAVED_STATE");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.book_now_button)
            callRestaurantAvailability();
    }

    /**
     * Sets the process-wide default locale and the activity's resource configuration, so the
     * change also affects other screens that read resources afterwards.
     */
    public void setLocale() {
        Locale locale = new Locale("en", "EN");
        Locale.setDefault(locale);
        Configuration config = new Configuration();

        config.locale = locale;
        mActivity.getResources().updateConfiguration(config, mActivity.getResources().getDisplayMetrics());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the logo again on every resume, because coming back to this fragment does not
        // always recreate its view, which is where it is first hidden.
        mActivity.hideRFLogo();
    }
}
