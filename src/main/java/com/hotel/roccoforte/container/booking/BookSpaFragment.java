/*
 * Runs the spa-treatment booking form, where the user narrows a city, hotel, treatment category,
 * treatment, date, time band and therapist preference, then asks the server for availability.
 * Selections live in public fields that BookSpaTablelayoutDraw is handed with this fragment, and
 * every change ends with notifyDatasetChanged so the table redraws from them. Picking a value
 * higher in the chain clears the choices below it. Two REST requests share the loader callbacks:
 * id 54 fetches treatment categories and opens a picker, and id 55 fetches availability and pushes
 * BookSpaSelectTimeFragment onto the tab stack chosen by the screen index.
 */
package com.hotel.roccoforte.container.booking;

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
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.BookSpaTablelayoutDraw;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.container.booking.spa.BookSpaSelectTimeFragment;
import com.hotel.roccoforte.container.booking.spa.TreatmentTypeDialogFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.Spa;
import com.hotel.roccoforte.models.SpaTreatmentAvailability;
import com.hotel.roccoforte.models.TemplateCategory;
import com.hotel.roccoforte.models.TemplateInfo;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;
import com.hotel.roccoforte.widget.caldroid.CaldroidFragment;
import com.hotel.roccoforte.widget.caldroid.CaldroidListener;
import com.hotel.roccoforte.widget.caldroid.CaldroidSampleCustomFragment;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Acts as the callback target for three flows: the RESTLoader results, the Book Now click, and the
 * row picked in TreatmentTypeDialogFragment.
 */
public class BookSpaFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse>,
        View.OnClickListener, TreatmentTypeDialogFragment.OnSelectItemListener {

    private static final String TAG = "BookSpaFragment";

    private static final String BUNDLE_KEY_HOTEL = "bundle_key_hotel";
    private static final String BUNDLE_KEY_SCREEN_INDEX = "bundle_key_screen_index";

    /**
     * Request code passed to setTargetFragment when the treatment-type dialog is shown.
     */
    public static final int DIALOG_FRAGMENT = 4;

    private static final String TREATMENT_TYPE_DIALOG_TAG = "treatment_type_dialog_tag";

    /**
     * Keys for showSingleChoiceDialog's switch. SINGLE_CHOICE_DATE has no case there, because
     * dates come from the calendar dialog, so passing it would only trigger a redraw.
     */
    public enum SingleChoiceIndexes{
        SINGLE_CHOICE_CITIES,
        SINGLE_CHOICE_HOTELS,
        SINGLE_CHOICE_TREATMENTS,
        SINGLE_CHOICE_TREATMENTS_TYPES,
        SINGLE_CHOICE_DATE,
        SINGLE_CHOICE_TIME,
        SINGLE_CHOICE_PERFERRED_THERAPIST
    }

    /**
     * Filled by mTableLayoutDraw; it is cleared in onCreateView before drawItems so re-creating
     * the view does not stack duplicate rows.
     */
    public TableLayout mTableLayout;

    /**
     * All cities list
     */
    public ArrayList<String> cities = new ArrayList<>();

    /**
     * Selected city
     */
    public String mSelectedCity;

    /**
     * All hotels list
     */
    public ArrayList<Hotel> hotels = new ArrayList<>();

    /**
     * Selected hotel
     */
    public Hotel mSelectedHotel;

    /**
     * Template categories list
     */
    public ArrayList<TemplateCategory> mTemplateCategoryList = new ArrayList<>();

    /**
     * Selected template category
     */
    public TemplateCategory mSelectedTemplateCategory;

    /**
     * Template info list
     */
    public ArrayList<TemplateInfo> mTemplateInfoList = new ArrayList<>();

    /**
     * Selected template info or treatment
     */
    public TemplateInfo mSelectedTemplateInfo;

    /**
     * Selected reservation date
     */
    public Date reservationDate;

    /**
     * Selected time index of time array;
     */
    public int mSelectedTimeIndex = -1;

    /**
     * Index into therapistArray. It resets to 0 whenever the city, hotel, category or treatment
     * changes, and callSpaAvailability turns it into the "preferred" 1/0 flag.
     */
    public int mSelectedPreferredTherapistIndex = 0;

    /**
     * Sent as the "gender" request parameter. A therapist or upstream change resets it to null.
     */
    public String mSelectedGender = null;

    /**
     * Label arrays loaded in onCreate; the selected indices point into them, so both must be
     * loaded before any selection is read.
     */
    public String[] therapistArray;
    public String[] timeArray;
    private TextView text_title;
    private CaldroidFragment dialogCaldroidFragment;
    /**
     * Saved instance state kept so showDatePickerDialog can restore an open calendar dialog after
     * re-creation.
     */
    Bundle state = null;

    private ImageView mBackgroundImage;
    private String mBackgroundImageUrl = "";
    private String mDefaultLogoImage = "";
    private ImageView mLogoImage;
    private CustomTextView mLogoName;
    private ViewStub mViewStub;
    private CustomTextView mBookNowButton;
    private CustomTextView mNameText;
    /**
     * Replaced in onActivityCreated by the helper's spa list, which feeds the city list.
     */
    ArrayList<Spa> spaList = new ArrayList<>();
    /**
     * Chooses which tab stack receives the time-selection screen: 0 is the spa booking tab, 1 the
     * hotel search tab, and any other value the spa search tab.
     */
    private int mScreenIndex = 0;

    private BookSpaTablelayoutDraw mTableLayoutDraw;

    //Our class that implements caldroid listener
    final CaldroidListener listener = new CaldroidListener() {

        @Override
        public void onSelectDate(Date date, View view) {
            // Stores the tapped date, closes the calendar and redraws, so the form shows the new
            // date right away.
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
     * The hotel is optional. When it is present, onActivityCreated skips the city step and derives
     * the city from it.
     */
    public static BookSpaFragment newInstance(Hotel hotel, int screenIndex) {
        BookSpaFragment fragment = new BookSpaFragment();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_HOTEL, hotel);
        args.putInt(BUNDLE_KEY_SCREEN_INDEX, screenIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept because the calendar is built on demand in showDatePickerDialog rather than here.
        this.state = savedInstanceState;

        Bundle b = getArguments();

        if (b != null) {
            mSelectedHotel = b.getParcelable(BUNDLE_KEY_HOTEL);
            // Missing arguments leave the hotel null and the screen index 0, which means the spa
            // booking tab.
            mScreenIndex = b.getInt(BUNDLE_KEY_SCREEN_INDEX);
        }

        therapistArray = mActivity.getResources().getStringArray(R.array.preferred_therapist_items_array);
        timeArray = mActivity.getResources().getStringArray(R.array.spa_time_items_array);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Switches resources to English before inflating, so every getString call after this point
        // resolves against that configuration.
        setLocale();

        mActivity.hideRFLogo();

        View view = inflater.inflate(R.layout.form_container, container, false);

        mBackgroundImage = (ImageView) view.findViewById(R.id.background_image);
        mBackgroundImage.setImageResource(R.drawable.bg_spa);
        mBackgroundImage.setBackgroundResource(R.drawable.bg_book_spa);

        mViewStub = (ViewStub) view.findViewById(R.id.viewstub);
        mViewStub.setLayoutResource(R.layout.header_and_scroller);
        // Every later view lookup except the title goes through the returned stub view, not the
        // outer layout, because the header and table only exist after this inflation.
        View viewStub = mViewStub.inflate();

        mNameText = (CustomTextView) viewStub.findViewById(R.id.name);

        mBookNowButton = (CustomTextView) viewStub.findViewById(R.id.book_now_button);
        mLogoImage = (ImageView) viewStub.findViewById(R.id.logo_img);
        mLogoImage.setVisibility(View.VISIBLE);

        text_title = (TextView) viewStub.findViewById(R.id.text_title);
        text_title.setVisibility(View.VISIBLE);

        mLogoName = (CustomTextView) viewStub.findViewById(R.id.name);
        mLogoName.setVisibility(View.GONE);

        String bookNowText = getString(R.string.book_now).toUpperCase();
        mBookNowButton.setText(bookNowText);

        mBookNowButton.setTypeface(Utils.getFont(mActivity, "fonts/opensans_bold.ttf"));

        // Defaults the reservation to the current moment, so Book Now can run without opening the
        // calendar.
        reservationDate = new GregorianCalendar().getTime();

        mTableLayout = (TableLayout) viewStub.findViewById(R.id.content_table);
        text_title = (TextView) view.findViewById(R.id.text_title);
        text_title.setText("BOOK A TREATMENT");

        // The drawer gets the row labels plus this fragment, so it can read the selection fields
        // and call back into the dialogs.
        mTableLayoutDraw = new BookSpaTablelayoutDraw(mActivity, mActivity.getResources().getStringArray(R.array.book_spa_items_array), this);

        mTableLayout.removeAllViews();
        mTableLayoutDraw.drawItems();

        // Remote static images are optional; when absent, the bundled drawables set above stay in
        // place.
        if(mActivity.mHelper.getmStaticImages() != null){
            if(mActivity.mHelper.getmStaticImages().getBookingSpaAllImage() != null){
                mBackgroundImageUrl = mActivity.mHelper.getmStaticImages().getMyBookingSpaImage();
                Glide.with(mActivity).load(mBackgroundImageUrl).into(mBackgroundImage);
            }
            if(mActivity.mHelper.getmStaticImages().getRoccoforteLogo() != null){
                mDefaultLogoImage = mActivity.mHelper.getmStaticImages().getRoccoforteLogo();
                Glide.with(mActivity).load(mDefaultLogoImage).into(mLogoImage);
            }
        }

        ScrollView scrollView = (ScrollView) viewStub.findViewById(R.id.content_scroll);
        scrollView.setVisibility(View.VISIBLE);

        mBookNowButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Start tracking
        mActivity.startTracking(DataHelper.CURRENT_SCREEN.BOOK_SPA_SCREEN);

        // Builds the city list with one entry per spa, in spa-list order, looking up each spa's
        // hotel by its numeric code. Integer.valueOf throws if a hotel code is not numeric.
        spaList = mActivity.mHelper.getmSpaList();
        for (Spa spa : spaList) {
            Hotel hotel = DataFilter.getHotelByCode(Integer.valueOf(spa.getHotelCode()));
            String city = hotel.getCity();
            cities.add(city);
        }
        // When a hotel came in through the arguments, the city comes from it and the hotel picker
        // offers a copy of the full hotel list. Otherwise prepareCityHotels runs with no city,
        // which also yields every hotel.
        if (mSelectedHotel != null) {
            mSelectedCity = mSelectedHotel.getCity();
            mSelectedTimeIndex = -1;
            hotels = new ArrayList<>(DataHelper.getInstance().getmHotelList());

            handleHeaderLogos();
            mTableLayoutDraw.notifyDatasetChanged();
        } else {
            prepareCityHotels();
        }
    }

    /**
     * Shows choices for requested query
     *
     * @param index choice index
     * @param title choices dialog title
     * @param options choices array
     */
    public void showSingleChoiceDialog(final SingleChoiceIndexes index, String title, String[] options) {
        // The item index from the dialog is used directly against the backing list (cities,
        // hotels, categories, or the category's infos), so options must be built in the same order
        // as that list.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(title);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (index) {
                    case SINGLE_CHOICE_CITIES:
                        // A new city invalidates everything downstream: hotel, treatment, time,
                        // therapist and gender all reset before the hotel list is rebuilt.
                        mSelectedCity = cities.get(which);
                        mSelectedHotel = null;
                        mSelectedTemplateCategory = null;
                        mSelectedTemplateInfo = null;
                        mSelectedTimeIndex = -1;
                        mSelectedPreferredTherapistIndex = 0;
                        mSelectedGender = null;

                        handleHeaderLogos();
                        mNameText.setText(R.string.hotel_name);

                        // prepareCityHotels may auto-select the hotel when the city has exactly
                        // one, which is the only way the check below can pass right after
                        // mSelectedHotel was cleared.
                        prepareCityHotels();

                        if(mSelectedHotel != null && mSelectedHotel.getHotelImage() != null){
                            loadImage(mSelectedHotel.getHotelImage(), R.drawable.transparent);
                        }

                        break;
                    case SINGLE_CHOICE_HOTELS:
                        // Choosing a hotel also moves the city to that hotel's city and clears the
                        // treatment chain, because categories differ per hotel.
                        mSelectedHotel = hotels.get(which);
                        mSelectedCity = mSelectedHotel.getCity();
                        mNameText.setText(mSelectedHotel.getHotelName());
                        loadImage(mSelectedHotel.getHotelImage(), R.drawable.transparent);
                        mSelectedTemplateCategory = null;
                        mSelectedTemplateInfo = null;
                        mSelectedTimeIndex = -1;
                        mSelectedPreferredTherapistIndex = 0;
                        mSelectedGender = null;

                        handleHeaderLogos();
                        break;
                    case SINGLE_CHOICE_TREATMENTS:
                        mSelectedTemplateCategory = mTemplateCategoryList.get(which);
                        mSelectedTemplateInfo = null;
                        mSelectedTimeIndex = -1;
                        mSelectedPreferredTherapistIndex = 0;
                        mSelectedGender = null;
                        break;
                    case SINGLE_CHOICE_TREATMENTS_TYPES:
                        // Without a category there is no list to index, so the treatment stays
                        // unset but the dependent fields still reset.
                        if (mSelectedTemplateCategory != null) {
                            mSelectedTemplateInfo = mSelectedTemplateCategory.getTemplateInfos().get(which);
                        }
                        mSelectedTimeIndex = -1;
                        mSelectedPreferredTherapistIndex = 0;
                        mSelectedGender = null;
                        break;
                    case SINGLE_CHOICE_TIME:
                        mSelectedTimeIndex = which;
                        break;
                    // Changing the therapist preference drops any gender chosen for the previous
                    // preference.
                    case SINGLE_CHOICE_PERFERRED_THERAPIST:
                        mSelectedPreferredTherapistIndex = which;
                        mSelectedGender = null;
                        break;
                }

                // Runs for every case, so the table reflects the new selection even when only an
                // index changed.
                mTableLayoutDraw.notifyDatasetChanged();
            }
        });

        builder.create().show();
    }

    /**
     * The logo view ends up visible in every branch. A remote spa logo is loaded only when the
     * hotel has a non-empty logo and the static images supply one.
     */
    public void handleHeaderLogos(){
        if(mSelectedHotel != null){
            if(!Utils.isEmptyString(mSelectedHotel.getLogoImage())){
                mLogoImage.setVisibility(View.VISIBLE);
                if(mActivity.mHelper.getmStaticImages() != null && mActivity.mHelper.getmStaticImages().getAllSpaLogo() != null){
                    Glide.with(mActivity).load(mActivity.mHelper.getmStaticImages().getAllSpaLogo()).into(mLogoImage);
                }
            }else{
                mLogoImage.setVisibility(View.VISIBLE);
            }
        }else{
            mLogoImage.setVisibility(View.VISIBLE);
        }
    }

    public void loadImage(String url, int placeholder){
        if(!Utils.isEmptyString(url)){
        }
    }

    /**
     * Prepares list of hotels according to selected city.
     */
    public void prepareCityHotels() {
        // Clears then replaces the list. Example: a city with exactly one hotel auto-selects it
        // and refreshes the header; a city with three hotels leaves mSelectedHotel untouched and
        // waits for the hotel picker.
        hotels.clear();
        if (!Utils.isEmptyString(mSelectedCity)) {
            hotels = DataFilter.getHotelsByCity(mSelectedCity, DataHelper.getInstance().getmHotelList());
            if (hotels != null) {
                if(hotels.size() == 1){
                    mSelectedHotel = hotels.get(0);
                    handleHeaderLogos();
                }
            }
        } else {
            hotels = new ArrayList<>(DataHelper.getInstance().getmHotelList());
        }
    }

    /**
     * Shows dialog to select a treatment type.
     */
    public void showTreatmentsTypesDialog() {
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();

        // Requires a selected category; the chosen row returns through onSelectItem on this
        // fragment via the target-fragment link.
        TreatmentTypeDialogFragment treatmentTypeDialogFragment = TreatmentTypeDialogFragment.newInstance(mSelectedTemplateCategory.getTemplateInfos());
        treatmentTypeDialogFragment.setTargetFragment(BookSpaFragment.this, DIALOG_FRAGMENT);
        treatmentTypeDialogFragment.show(fragmentManager, TREATMENT_TYPE_DIALOG_TAG);
    }

    @Override
    public void onSelectItem(int index) {
        // The index refers to the same getTemplateInfos list that was handed to the dialog, so
        // both must still match when the callback arrives.
        if (mSelectedTemplateCategory != null) {
            mSelectedTemplateInfo = mSelectedTemplateCategory.getTemplateInfos().get(index);
        }
        mTableLayoutDraw.notifyDatasetChanged();
    }

    /**
     * Gets all treatments
     */
    public void callAllTreatments() {
        // Categories are fetched per hotel, so a missing hotel shows the select-hotel dialog
        // before any connectivity check.
        if (mSelectedHotel != null) {
            if (Utils.isConnected(mActivity)) {
                // The spinner stays up until onLoadFinished dismisses it.
                mProgressDialog = ProgressDialog.show(mActivity, getString(R.string.app_name), getString(R.string.progress_dialog_text), true);

                //setup uri
                Uri baseUri = Uri.parse(String.format("https://apps.booking-service.example/hotel%s", "/request"));

                //setup params
                Bundle params = new Bundle();
                // Request type 303 asks for the treatment categories of hotel_code.
                params.putInt("rqtype", 303);
                params.putInt("hotel_code", mSelectedHotel.getHotelId());
                params.putString("rsformat", "2");

                //setup bundle to pass in loader
                Bundle bundle = new Bundle();
                bundle.putParcelable("com.hotel.roccoforte.ARGS_URI", baseUri);
                bundle.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

                // restartLoader with id 54 drops any earlier result for that id, so each tap
                // triggers a fresh request instead of reusing cached data.
                mActivity.getSupportLoaderManager().restartLoader(54, bundle, BookSpaFragment.this);
            } else {
                showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
            }
        } else {
            showDialog(CustomDialogFragment.SELECT_HOTEL_DIALOG);
        }
    }

    /**
     * Adjust format, perform validation and prepare to call spa availability loader.
     */
    public void callSpaAvailability() {
        // All four selections must be set; -1 marks an unpicked time band, and any gap shows the
        // missing-data dialog instead.
        if (mSelectedHotel != null && mSelectedTemplateInfo != null && reservationDate != null && mSelectedTimeIndex != -1) {
            if (Utils.isConnected(mActivity)) {
                mProgressDialog = ProgressDialog.show(mActivity, getString(R.string.app_name), getString(R.string.progress_dialog_text), true);

                //setup uri
                Uri baseUri = Uri.parse(String.format("https://apps.booking-service.example/hotel%s", "/request"));

                String startDate = "17:00";
                String endDate = "17:00";
                // Both range ends share this day-first date string and differ only in the time
                // appended below.
                String strReservDate = MyDateUtils.format(reservationDate, "dd/MM/yyyy");
                // Maps the time label to a window. Morning sends "dd/MM/yyyy 08:00" to "dd/MM/yyyy
                // 12:00", afternoon sends 12:00 to 17:00, and any other label, such as evening,
                // sends 17:00 to 22:00. Labels are compared case-insensitively against localized
                // strings.
                if (timeArray[mSelectedTimeIndex].equalsIgnoreCase(getString(R.string.morning))) {
                    startDate = "08:00";
                    endDate = "12:00";
                } else if (timeArray[mSelectedTimeIndex].equalsIgnoreCase(getString(R.string.afternoon))) {
                    startDate = "12:00";
                    endDate = "17:00";
                }else{
                    startDate = "17:00";
                    endDate = "22:00";
                }
                // Only a label matching the "preferred" string sets the flag; every other
                // therapist option sends 0.
                boolean perfTh = therapistArray[mSelectedPreferredTherapistIndex].equalsIgnoreCase(getString(R.string.preferred));

                //setup params
                Bundle params = new Bundle();
                // Request type 304 asks for availability of one template within the start and end
                // window for the hotel.
                params.putInt("rqtype", 304);
                params.putString("id_template", mSelectedTemplateInfo.getTemplateId());
                params.putString("start_date", strReservDate+ " " + startDate);
                params.putString("end_date", strReservDate + " " + endDate);
                params.putInt("preferred", perfTh ? 1 : 0);
                // Null until a gender is tapped, or Male preset for a compulsory therapist;
                // every therapist or treatment change resets it to null.
                params.putString("gender", mSelectedGender);
                params.putInt("hotel_code", mSelectedHotel.getHotelId());
                params.putString("rsformat", "2");

                //setup bundle to pass in loader
                Bundle bundle = new Bundle();
                bundle.putParcelable("com.hotel.roccoforte.ARGS_URI", baseUri);
                bundle.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

                // Id 55 routes the result to the availability branch of onLoadFinished.
                mActivity.getSupportLoaderManager().restartLoader(55, bundle, BookSpaFragment.this);
            } else {
                showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
            }
        } else {
            showDialog(CustomDialogFragment.MISSING_DATA_DIALOG);
        }
    }

    @Override
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int loaderID, Bundle bundle) {
        // Returns null when the bundle lacks the URI or params keys; both request builders always
        // supply them.
        Loader<RESTLoader.RESTResponse> loader = null;
        if (bundle != null && bundle.containsKey("com.hotel.roccoforte.ARGS_URI") && bundle.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
            Uri uri = bundle.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle params = bundle.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
            loader = new RESTLoader(mActivity, RESTLoader.HTTPVerb.GET, uri, params);

        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse restResponse) {

        // Dismissed first, so the spinner never outlives the request whatever branch follows.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        //process response status
        int status = restResponse.getCode();
        String response = restResponse.getData();

        // A non-200 status shows the internal-error dialog, and a 200 with an empty body shows the
        // no-data dialog. Only a non-empty OK body reaches the per-loader parsing.
        if (status == HttpURLConnection.HTTP_OK) {
            if (!response.equals("")) {
                switch (loader.getId()) {
                    case 54:
                        ArrayList<TemplateCategory> templateCategories = DataParser.parseTemplateCategoryList(response);
                        // The category list is replaced only when the response has entries. On an
                        // empty result the old list is cleared, so a later picker index cannot
                        // point at a previous hotel's categories.
                        if (templateCategories.size() != 0) {
                            mTemplateCategoryList = templateCategories;

                            //prepare template categories
                            ArrayList<String> templateCategoryNames = DataFilter.getTemplateCategoryNames(templateCategories);
                            // Names are built from the same list just stored in
                            // mTemplateCategoryList, so the picker index maps straight back to it.
                            String[] optionsArray = Utils.arrayListToArrayOfString(templateCategoryNames);
                            showSingleChoiceDialog(SingleChoiceIndexes.SINGLE_CHOICE_TREATMENTS, getString(R.string.all_treatments), optionsArray);
                        } else {
                            showDialog(CustomDialogFragment.NO_DATA_DIALOG);
                            mTemplateCategoryList.clear();
                        }
                        break;
                    case 55:
                        // Parse failures are treated the same as an empty result and show the
                        // no-availability dialog.
                        try {
                            ArrayList<SpaTreatmentAvailability> spaTreatmentAvailabilityList = DataParser.parseSpaTreatmentAvailabilityList(response);
                            if (spaTreatmentAvailabilityList.size() > 0) {
                                // The reservation date goes out in two formats, day-first for
                                // display-style use and ISO-like yyyy-MM-dd, along with the
                                // selections that produced the request.
                                BookSpaSelectTimeFragment fragment = BookSpaSelectTimeFragment.newInstance(spaTreatmentAvailabilityList, mSelectedHotel, mSelectedTemplateInfo,MyDateUtils.format(reservationDate, "dd/MM/yyyy"), MyDateUtils.format(reservationDate, "yyyy-MM-dd"), mScreenIndex);
                                if (mScreenIndex == 0) {
                                    mActivity.pushFragments(ContainerActivity.TabIndexes.BOOK_SPA_TAB.name(), fragment, true, true, mActivity.mStacks, android.R.id.tabcontent, true);
                                } else if (mScreenIndex == 1) {
                                    mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), fragment, true, true, mActivity.mStacks, android.R.id.tabcontent, true);
                                } else {
                                    mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_SPA_TAB.name(), fragment, true, true, mActivity.mStacks, android.R.id.tabcontent, true);
                                }
                            } else {
                                showDialog(CustomDialogFragment.NO_SPA_AVAILABILITY);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            showDialog(CustomDialogFragment.NO_SPA_AVAILABILITY);
                        }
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
     * Nothing is retained from loader results, so there is nothing to release here.
     */
    @Override
    public void onLoaderReset(Loader<RESTLoader.RESTResponse> loader) {

    }

    public void showDatePickerDialog(){
        dialogCaldroidFragment = new CaldroidSampleCustomFragment();

        // The minimum date is taken when the dialog opens, so past days are blocked relative to
        // that moment.
        Date min = new GregorianCalendar().getTime();
        dialogCaldroidFragment.setSelectedDates(reservationDate, reservationDate);
        dialogCaldroidFragment.setMinDate(min);
        dialogCaldroidFragment.setCaldroidListener(listener);
        // After re-creation the calendar rebuilds from the key written in onSaveInstanceState.
        // Otherwise it opens on the reservation date's month.
        if (state != null) {
            dialogCaldroidFragment.restoreDialogStatesFromKey(mActivity.getSupportFragmentManager(),
                    state, "DIALOG_CALDROID_SAVED_STATE", "CALDROID_DIALOG_FRAGMENT");

            // Retrieve argument from restored instance
            Bundle args = dialogCaldroidFragment.getArguments();
            if (args == null) {
                // Guarantees the restored dialog has an arguments bundle even when none was saved
                // with it.
                args = new Bundle();
                dialogCaldroidFragment.setArguments(args);
            }
        } else {
            // Setup arguments
            Bundle bundle = new Bundle();
            // Setup dates
            Calendar cal = Calendar.getInstance();
            cal.setTime(reservationDate);
            // Calendar.MONTH is zero-based, so March gives 2 and the +1 sends 3, matching the
            // one-based month the calendar arguments carry.
            bundle.putInt("month", cal.get(Calendar.MONTH) + 1);
            bundle.putInt("year", cal.get(Calendar.YEAR));
            dialogCaldroidFragment.setArguments(bundle);

        }
        dialogCaldroidFragment.show(mActivity.getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only once a calendar has been created; the key matches the one read back in
        // showDatePickerDialog.
        if (dialogCaldroidFragment != null) {
            dialogCaldroidFragment.saveStatesToKey(outState,"DIALOG_CALDROID_SAVED_STATE");
        }
    }

    @Override
    public void onClick(View v) {
        // Book Now is the only view with this fragment as its click listener, and it goes straight
        // to the availability request and its validation.
        switch (v.getId()) {
            case R.id.book_now_button:
                callSpaAvailability();
                break;
        }
    }

    public void setLocale() {
        // Changes the default locale for the whole process and updates the shared activity
        // resources, not just this fragment.
        Locale myLocale = new Locale("en", "EN");
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        mActivity.getResources().updateConfiguration(config, mActivity.getResources().getDisplayMetrics());
    }

    /**
     * Loads the URL into the given view with a placeholder, and skips the request entirely for an
     * empty URL.
     */
    public void loadImage(ImageView target, String url, int placeholder) {
        if(!Utils.isEmptyString(url)){
            Glide.with(mActivity)
                    .load(url)
                    .placeholder(placeholder)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure its default way,
                            // showing any error drawable or leaving the placeholder.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Tints every successfully loaded image red with a multiply blend;
                            // returning false still lets Glide set the drawable on the target.
                            resource.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
                            return false;
                        }
                    })
                    .into(target);
        }

    }



    @Override
    public void onResume() {
        super.onResume();

        // Repeated on resume because returning from another screen can bring the logo back after
        // onCreateView has already run.
        mActivity.hideRFLogo();
    }
}
