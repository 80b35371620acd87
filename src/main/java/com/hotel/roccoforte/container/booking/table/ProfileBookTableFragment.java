/*
 * Runs the last step of booking a restaurant table, collecting the guest's details and sending the
 * reservation. newInstance stores the table slot, hotel, restaurant and date as arguments, and
 * onCreate reads them back. onCreateView then builds a header with a list form backed by
 * ProfileBookTableListAdapter. The shared bookFormProfile is filled from the stored profile or a
 * picked contact, checked in showBasketBookerIfSignedIn and shown in a summary dialog. On submit,
 * callBookTable posts it through a RESTLoader, and onLoadFinished turns the response into a
 * success or error dialog. onCreate must run before onCreateView, which dereferences the
 * restaurant read from the arguments.
 */
package com.hotel.roccoforte.container.booking.table;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.RoccoforteApplication;
import com.hotel.roccoforte.adapter.ProfileBookTableListAdapter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.container.booking.BookingSummaryDialogFragment;
import com.hotel.roccoforte.database.dataprovider.NewProfileDataProvider;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.BookFormProfile;
import com.hotel.roccoforte.models.BookingSummary;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.NewProfile;
import com.hotel.roccoforte.models.RestaurantBar;
import com.hotel.roccoforte.models.ResultBooking;
import com.hotel.roccoforte.models.TableAvailibity;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.Date;

public class ProfileBookTableFragment extends BaseFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse>, CustomDialogFragment.DialogClickListener, BookingSummaryDialogFragment.OnSubmitListener{

    /**
     * Argument keys. newInstance writes each one and onCreate reads them back, so both sides must
     * use the same constants.
     */
    private static final String BUNDLE_KEY_RESTAURANT_AVAILABILITY = "bundle_key_restaurant_availability";
    private static final String BUNDLE_KEY_HOTEL = "bundle_key_hotel";
    private static final String BUNDLE_KEY_RESTAURANT = "bundle_key_restaurant";
    private static final String BUNDLE_KEY_DATE = "bundle_key_date";
    private static final String BUNDLE_KEY_SCREEN_INDEX = "bundle_key_screen_index";

    /**
     * Tag for the booking summary dialog in the activity's support fragment manager.
     */
    private static final String BOOKING_SUMMARY_DIALOG_TAG = "booking_summary_dialog_tag";

    private ImageView mBackgroundImage;
    private ViewStub mViewStub,mListViewStub;
    private ImageView mLogoImage;
    private CustomTextView mLogoName;
    private CustomTextView mNameText;
    private CustomTextView mBookNowButton;
    private Button mPersonalInformationButton;
    private Button mContactButton;

    /**
     * Booking inputs restored from the arguments in onCreate. showBookingSummaryDialog and
     * callBookTable read them to build the summary and the request.
     */
    public TableAvailibity mSelectedTableAvailibity;
    Hotel mHotel;
    RestaurantBar mSelectedRestaurant;
    Date reservationDate;
    String reservationDateAsString;

    /**
     * Filled in onCreate from the title_items_array string resource.
     */
    public String [] titlesItems = null;
    /**
     * Request code given with setTargetFragment when the summary dialog is shown.
     */
    public static final int DIALOG_FRAGMENT = 3;

    public SingleChoiceTitlesIndexes choiceTitleIndex;
    private ListView mListView;
    private ProfileBookTableListAdapter mAdapter;

    /**
     * The one form model for this screen, created with the fragment. Contact parsing and
     * fillFieldsFromDB write into it, eraseProfileFromCache nulls it in place, and the validation,
     * summary and request all read it.
     */
    public BookFormProfile bookFormProfile = new BookFormProfile();

    /**
     * Set to the booking reference returned by a successful request.
     */
    private String resultBook= "";
    private int mScreenIndex = 0;
    /**
     * Packs every input into the arguments bundle so the framework can restore it when it
     * recreates the fragment.
     */
    public static ProfileBookTableFragment newInstance(TableAvailibity mSelectedTableAvailibity, Hotel mHotel, RestaurantBar mSelectedRestaurant,  String reservationDateAsString, int mScreenIndex) {
        ProfileBookTableFragment bookTableFragment = new ProfileBookTableFragment();

        Bundle b = new Bundle();
        b.putParcelable(BUNDLE_KEY_RESTAURANT_AVAILABILITY, mSelectedTableAvailibity);
        b.putParcelable(BUNDLE_KEY_HOTEL, mHotel);
        b.putParcelable(BUNDLE_KEY_RESTAURANT, mSelectedRestaurant);
        b.putString(BUNDLE_KEY_DATE, reservationDateAsString);
        b.putInt(BUNDLE_KEY_SCREEN_INDEX, mScreenIndex);
        bookTableFragment.setArguments(b);
        return bookTableFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments these fields stay null, yet onCreateView dereferences
        // mSelectedRestaurant, so the fragment has to be created through newInstance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSelectedTableAvailibity = bundle.getParcelable(BUNDLE_KEY_RESTAURANT_AVAILABILITY);
            mHotel = bundle.getParcelable(BUNDLE_KEY_HOTEL);
            mSelectedRestaurant = bundle.getParcelable(BUNDLE_KEY_RESTAURANT);
            reservationDateAsString = bundle.getString(BUNDLE_KEY_DATE);
            // The date string is expected in yyyy-MM-dd form; the original string is still kept
            // for the request and the summary.
            reservationDate = MyDateUtils.dateFromStringWithFormat(reservationDateAsString, "yyyy-MM-dd");
        }

        // mActivity comes from BaseFragment and must already be set at this point.
        titlesItems = mActivity.getResources().getStringArray(R.array.title_items_array);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.form_container, container, false);

        mBackgroundImage = (ImageView) view.findViewById(R.id.background_image);
        // mBackgroundImage has to be assigned first, because loadImage loads into it.
        loadImage(mSelectedRestaurant.getImageGallery().getImageSrc(), R.drawable.transparent);

        mViewStub = (ViewStub) view.findViewById(R.id.viewstub);
        mViewStub.setLayoutResource(R.layout.header_and_scroller);
        // ViewStub.inflate replaces the stub in its parent, so it can run only once per view; a
        // second call would throw.
        View mInflatedViewStub = mViewStub.inflate();

        mNameText = (CustomTextView) mInflatedViewStub.findViewById(R.id.name);
        mBookNowButton = (CustomTextView) mInflatedViewStub.findViewById(R.id.book_now_button);
        mLogoImage = (ImageView) mInflatedViewStub.findViewById(R.id.logo_img);
        // Shown here by default; handleHeaderLogos may later hide it when the restaurant has no
        // logo.
        mLogoImage.setVisibility(View.VISIBLE);

        mLogoName = (CustomTextView) mInflatedViewStub.findViewById(R.id.logo_name);
        // Checked for null because the inflated header may not contain a logo_name view.
        if (mLogoName != null)
            mLogoName.setVisibility(View.GONE);

        String bookNow = getString(R.string.book_table).toUpperCase();
        mBookNowButton.setText(bookNow);
        mBookNowButton.setTypeface(Utils.getFont(mActivity, "fonts/opensans_bold.ttf"));

        ScrollView mScrollView = (ScrollView) mInflatedViewStub.findViewById(R.id.content_scroll);
        // The scroll content is hidden; the form is shown by the list layout inflated into
        // scroller_viewstub just below.
        mScrollView.setVisibility(View.GONE);

        mListViewStub = (ViewStub) mInflatedViewStub.findViewById(R.id.scroller_viewstub);
        mListViewStub.setLayoutResource(R.layout.header_buttons_and_listview);
        View mListViewStubInflated = mListViewStub.inflate();
        mListView = (ListView) mListViewStubInflated.findViewById(R.id.listview);

        // button_1 and button_2 are the personal-information and contact-book buttons handled in
        // onClick.
        mPersonalInformationButton = (Button) mListViewStubInflated.findViewById(R.id.button_1);
        mContactButton = (Button) mListViewStubInflated.findViewById(R.id.button_2);

        mContactButton.setTypeface(Utils.getFont(mActivity, "fonts/opensans_regular.ttf"));
        mPersonalInformationButton.setTypeface(Utils.getFont(mActivity, "fonts/opensans_regular.ttf"));

        // Must come after mLogoImage and mNameText are found, since it writes to both.
        handleHeaderLogos();
        // ADJUST_PAN pans the window to keep the focused field visible above the soft keyboard
        // instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mListView = (ListView) mInflatedViewStub.findViewById(R.id.listview);

        View footerView = inflater.inflate(R.layout.footer, null, false);
        // The footer is added before setAdapter, which older Android versions require for list
        // footers. The false argument makes the footer row non-selectable.
        mListView.addFooterView(footerView, null, false);

        // The adapter is given this fragment, so its rows work on the same fragment state,
        // including bookFormProfile.
        mAdapter = new ProfileBookTableListAdapter(mActivity, this);
        mListView.setAdapter(mAdapter);


        return view;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity.startTracking(DataHelper.CURRENT_SCREEN.BOOK_TABLE_PROFILE_SCREEN);
        // Listeners are attached here, after onCreateView has assigned all three views.
        mPersonalInformationButton.setOnClickListener(this);
        mContactButton.setOnClickListener(this);
        mBookNowButton.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears DataHelper's Ta value when the user leaves this screen with back.
        DataHelper.getInstance().setTa(null);
    }

    /**
     * @param url
     * @param errorImage placeholder shown while glide loads the image.
     */
    public void loadImage(String url, int errorImage) {

        // An empty url loads nothing and leaves the view as it is. Both listener callbacks return
        // false, so Glide keeps its default handling of the placeholder and the loaded image.
        if (!Utils.isEmptyString(url)) {
            Glide.with(mActivity).load(url)
                    .placeholder(errorImage).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            }).into(mBackgroundImage);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.book_now_button:
                // Book-now validates the form before anything is sent.
                showBasketBookerIfSignedIn();
                break;

            case R.id.button_1:
                // A signed-in user gets the stored profile copied in. Otherwise
                // FILL_PROFILE_DIALOG is shown, and its positive button leads to the profile tab
                // in onPositiveButtonClick.
                if(DataParser.getIsSignedIn(mActivity)) {
                    fillFieldsFromDB();
                } else {
                    showDialog_(CustomDialogFragment.FILL_PROFILE_DIALOG, null);
                }
                break;
            case R.id.button_2:
                // The form is cleared before picking, so fields the chosen contact lacks do not
                // keep earlier values.
                eraseProfileFromCache();
                askForContactPermission();
                break;

        }

    }
    /**
     * Nulls each field in place rather than replacing the object, so every holder of this
     * BookFormProfile sees the cleared state. It does not refresh the adapter itself.
     */
    public  void eraseProfileFromCache(){
        if (bookFormProfile!= null) {
            bookFormProfile.setTitle(null);
            bookFormProfile.setFirstname(null);
            bookFormProfile.setLastname(null);
            bookFormProfile.setEmail(null);
            bookFormProfile.setPhone_number(null);
            bookFormProfile.setMessage(null);
            bookFormProfile.setCity(null);
            bookFormProfile.setCountry(null);
            bookFormProfile.setPostal_address_1(null);
            bookFormProfile.setPostal_address_2(null);
            bookFormProfile.setPostal_code(null);
            bookFormProfile.setDate_of_birth(null);
        }
    }

    /**
     * Request code 10 must match the check in onActivityResult.
     */
    private void getContact(){
        // Create an intent to "pick" a contact, as defined by the content provider URI
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        mActivity.startActivityForResult(intent, 10);
    }
    public void askForContactPermission() {
        // Runtime permission checks apply from API 23; on older versions the manifest grant is
        // enough, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            // Marshmallow+
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

                // shouldShowRequestPermissionRationale is true after an earlier denial where
                // "don't ask again" was not chosen.
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_CONTACTS)) {
                    // explain the need first, then ask again once the dialog is dismissed
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle("Contacts access needed");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage("please confirm Contacts access");
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Requested through the fragment, so the result arrives in this
                            // fragment's onRequestPermissionsResult with request code 1.
                            requestPermissions(
                                    new String[]
                                            {Manifest.permission.READ_CONTACTS}
                                    , 1);
                        }
                    });
                    builder.show();
                } else {
                    // Requested through the activity with the same request code 1.
                    ActivityCompat.requestPermissions(
                            mActivity,
                            new String[]{Manifest.permission.READ_CONTACTS}
                            , 1);
                }
            } else {
                getContact();
            }
        } else {
            //Pre-Marshmallow
            getContact();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Code 1 matches both requests above. A grant opens the contact picker; a denial or a
        // cancel with empty arrays shows a toast.
        switch (requestCode) {

            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getContact();
                } else {
                    Toast.makeText(mActivity,"No Permissions ", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
    /**
     * Title, first name, last name and email must all be non-empty before the check box is
     * consulted. For example, an empty email shows MISSING_DATA_DIALOG even when the box is
     * ticked, and a complete form with the box unticked shows CONFIRM_DIALOG.
     */
    public void showBasketBookerIfSignedIn() {

        if (((!Utils.isEmptyString(bookFormProfile.getTitle())) && (!Utils.isEmptyString(bookFormProfile.getFirstname()))
                && (!Utils.isEmptyString(bookFormProfile.getLastname())) && (!Utils.isEmptyString(bookFormProfile.getEmail())))) {

            // check_box is a static field of ProfileBookTableListAdapter, so it reflects the list
            // row last bound by the adapter.
            boolean state = ProfileBookTableListAdapter.check_box.isChecked();

            if (state) {
                showBookingSummaryDialog();
            } else
                showDialog(CustomDialogFragment.CONFIRM_DIALOG);

        } else
            showDialog(CustomDialogFragment.MISSING_DATA_DIALOG);

    }



    public void handleHeaderLogos() {

        // Use the selected restaurant's logo if it has one, otherwise the default hotels logo
        if (mSelectedRestaurant != null) {

            if (Utils.isEmptyString(mSelectedRestaurant.getLogo())) {
                // INVISIBLE rather than GONE keeps the logo's space in the header layout.
                mLogoImage.setVisibility(View.INVISIBLE);
            } else {
                mLogoImage.setVisibility(View.VISIBLE);
                Glide.with(mActivity).load(mSelectedRestaurant.getLogo()).into(mLogoImage);
            }
        } else {
            // With no restaurant, an empty model is loaded so the placeholder drawable supplies
            // the default logo.
            Glide.with(mActivity).load("").placeholder(
                    R.drawable.logo_hotels).into(mLogoImage);
            mLogoImage.setVisibility(View.VISIBLE);
        }

        // The name line is left untouched when no hotel was passed.
        if (mHotel != null)
            mNameText.setText(mHotel.getHotelName());

    }

    /**
     * Each tap stores the tapped item's text as the title. For example, items {"Mr","Mrs"} and a
     * tap on index 1 set the title to "Mrs". The list is then refreshed to show it.
     */
    public void showSingleChoiceDialog(final String title, final String[] items) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(title);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                bookFormProfile.setTitle(items[item]);
                mAdapter.notifyDataSetChanged();

            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    public void showDialog_(final int dialogId, String msg) {

        // Each call shows a new CustomDialogFragment under the tag "dialog". This fragment is its
        // callback, so its buttons come back to onPositiveButtonClick; msg may be null.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        CustomDialogFragment dialog = CustomDialogFragment.newInstance(dialogId);
        dialog.setmMessage(msg);
        dialog.setmCallback(this);
        dialog.show(ft, "dialog");
    }

    /**
     * Fills the form with the stored profile of the signed-in user, if a token is available.
     */
    public void fillFieldsFromDB() {
        // No token means no lookup, so the form keeps its values; the adapter is still refreshed.
        // The message field is never copied from the profile.
        NewProfileDataProvider mPrefsManager = NewProfileDataProvider.getInstance(getActivity());

        NewProfile profile = null;
        if (DataParser.getToken(mActivity) != null){
            profile = mPrefsManager.getProfileByToken(DataParser.getToken(mActivity));
        }


        if (profile != null) {
            bookFormProfile.setTitle(profile.getTitle());
            bookFormProfile.setFirstname(profile.getFirst_name());
            bookFormProfile.setLastname(profile.getLast_name());
            bookFormProfile.setDate_of_birth(profile.getDate_of_birth());
            bookFormProfile.setPostal_address_1(profile.getPostal_address1());
            bookFormProfile.setPostal_address_2(profile.getPostal_address2());
            bookFormProfile.setPostal_code(profile.getZip_code());
            bookFormProfile.setCity(profile.getCity());
            bookFormProfile.setCountry(profile.getCountry());
            bookFormProfile.setPhone_number(profile.getPhone_number());
            bookFormProfile.setEmail(profile.getEmail());
        }
        if (mAdapter!=null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the same pick intent and request code 10 as getContact, so the result is handled by the
     * same onActivityResult branch.
     */
    public void fillFieldsFromContactBook() {
        // Create an intent to "pick" a contact, as defined by the content provider URI
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        mActivity.startActivityForResult(intent, 10);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent intent) {
        // Only request code 10 with RESULT_OK is parsed. A cancelled pick leaves the form as it
        // was.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked contact's data is parsed straight into bookFormProfile, and the list
                // is refreshed to show it.
                DataParser.parseContactDataToRoomBooking(intent.getData(), bookFormProfile, mActivity);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    public void showBookingSummaryDialog() {

        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();

        // The summary holds the same bookFormProfile reference, not a copy made here.
        BookingSummary mBookingSummary = new BookingSummary();
        mBookingSummary.setHotel(mHotel);
        mBookingSummary.setSelectedTableAvailibity(mSelectedTableAvailibity);
        mBookingSummary.setSelectedRestaurant(mSelectedRestaurant);
        mBookingSummary.setReservationDateAsString(reservationDateAsString);
        mBookingSummary.setBookFormProfile(bookFormProfile);

        BookingSummaryDialogFragment dialog = BookingSummaryDialogFragment
                .newInstance(mBookingSummary, BookingSummaryDialogFragment.BookingSummaryIndexes.BOOK_TABLE.ordinal(), null);
        // The dialog gets this fragment as its target with DIALOG_FRAGMENT. onSubmit here is what
        // starts callBookTable.
        dialog.setTargetFragment(this, DIALOG_FRAGMENT);
        dialog.show(fragmentManager, BOOKING_SUMMARY_DIALOG_TAG);
    }

    public void callBookTable() {

        // When offline, only the no-connection dialog is shown and no request is built.
        if (Utils.isConnected(getActivity())) {
            // The progress dialog stays up until onLoadFinished dismisses it.
            mProgressDialog = ProgressDialog.show(getActivity(), getString(R.string.app_name), getString(R.string.progress_dialog_text), true);
            Uri uri = Uri.parse(String.format("https://apps.booking.example/hotel%s", "/request"));
            Bundle parameters = new Bundle();

            parameters.putInt("rqtype", 202);
            String prefix = mSelectedRestaurant.getPrefix(); // table reservation prefix
            // The session flag comes from the session at the selected time index. That index must
            // lie inside getSessions(), or get throws.
            int flag = mSelectedRestaurant.getSessions().get(mSelectedRestaurant.getSelectedTimeIndex()).getFlag();

            parameters.putString("prefix", prefix);
            parameters.putString("atDate", reservationDateAsString);

            String planTime = mSelectedTableAvailibity.getPlanTime();
            // A full timestamp is reduced to hours and minutes. If parsing returns null or
            // formatting throws, the unformatted plan time is sent as atTime.
            Date d = MyDateUtils.dateFromStringWithFormat(planTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            if (d != null) {
                try {
                    planTime = MyDateUtils.format(d, "HH:mm");
                } catch (Exception e) {
                    // keep the unformatted plan time
                }
            }
            parameters.putString("atTime", planTime);
            parameters.putInt("session", flag);
            // covers is the party size chosen for the restaurant.
            parameters.putInt("covers", mSelectedRestaurant.getSelectedNumberOfPersons());
            parameters.putInt("productID", 1);
            parameters.putString("surname", bookFormProfile.getLastname());
            parameters.putString("title", bookFormProfile.getTitle());

            parameters.putString("title", bookFormProfile.getTitle());
            parameters.putString("telephone", bookFormProfile.getPhone_number());
            parameters.putString("forename", bookFormProfile.getFirstname());
            parameters.putString("email", bookFormProfile.getEmail());
            parameters.putString("Email", bookFormProfile.getEmail());
            parameters.putString("message", bookFormProfile.getMessage());
            parameters.putInt("hotel_code", mHotel.getHotelId());
            parameters.putString("restaurant_name", mSelectedRestaurant.getName());
            parameters.putString("rsformat", "2");

            Bundle bundle = new Bundle();
            // These two keys must match the ones onCreateLoader checks, or no loader is created.
            bundle.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            bundle.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", parameters);


            // restartLoader drops any earlier loader with id 52, so every submit posts the current
            // parameters instead of returning a cached response. The loader is held by the
            // activity's loader manager.
            getActivity().getSupportLoaderManager().restartLoader(52, bundle, this);
        } else
            showDialog_(CustomDialogFragment.NO_CONNECTION_DIALOG, null);
    }



    @Override
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {
        RESTLoader restLoader = null;
        // A POST RESTLoader is built only when both keys are present; otherwise null is returned.
        if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI") && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
            Uri uri = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle bundle = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
            restLoader = new RESTLoader(getActivity(), RESTLoader.HTTPVerb.POST, uri, bundle);
        }
        return restLoader;
    }




    @Override
    public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse data) {

        // The progress dialog is dismissed first, whatever the outcome.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();


        int statusCode = data.getCode();
        String response = data.getData();

        // Outcomes in order: a non-200 status or an unparsable body gives the internal error
        // dialog, and an empty 200 body gives the no-data dialog. A parsed status of "error", in
        // any case, gives the failure dialog with the server's text. Anything else counts as
        // success, so status "ok" with data "ABC123" shows the booking_reference string followed
        // by " ABC123".
        if (statusCode == 200 ) {
            if (!response.equals("")) {
                if (loader.getId() == 52) {
                    ResultBooking resultData = DataParser.parseResultBooking(response);
                    if (resultData != null) {
                        if (!resultData.getStatus().equalsIgnoreCase("error")) {
                            resultBook = resultData.getData();
                            // The reference is kept in resultBook and shown in dialog 34; pressing
                            // its positive button clears the stack the booking ran on and returns
                            // to the home screen.
                            showDialog_(CustomDialogFragment.SUCCESS_BOOK_TABLE, getString(R.string.booking_reference) + " " + resultData.getData());
                            // Logs booking_event with the value book_table through the
                            // application's firebaseEvent.
                            RoccoforteApplication.getInstance().firebaseEvent(getContext(), "booking_event", "book_table");

                        } else
                            showDialog_(CustomDialogFragment.FAIL_BOOK_TABLE, resultData.getData());
                    } else
                        showDialog_(CustomDialogFragment.INTERNAL_ERROR_DIALOG, null);
                }
            } else
                showDialog_(CustomDialogFragment.NO_DATA_DIALOG, null);
        } else
            showDialog_(CustomDialogFragment.INTERNAL_ERROR_DIALOG, null);
    }

    @Override
    public void onLoaderReset(Loader<RESTLoader.RESTResponse> loader) {

    }

    @Override
    public void onPositiveButtonClick(int dialogId) {
        String tabTag;
        // FILL_PROFILE_DIALOG sets the activity's showSignInDialog flag and then switches to the
        // profile tab.
        if (dialogId == CustomDialogFragment.FILL_PROFILE_DIALOG ) {
            // when we click sign in set value as true for signin dialog
            mActivity.showSignInDialog = true;
            mActivity.setCurrentTab1(ContainerActivity.TabIndexes.MY_PROFILE_TAB.ordinal(), R.id.profile_tab);
        } else if(dialogId==CustomDialogFragment.SUCCESS_BOOK_TABLE){
            tabTag = mActivity.getmCurrentTabTag();
            mActivity.mStacks.get(tabTag).clear();
            mActivity.showHomeScreen();
        }
    }

    @Override
    public void onNegativeButtonClick(int dialogId) {

    }

    @Override
    public void onNeutralButtonClick(int dialogId) {

    }

    @Override
    public void onDestroy() {
        // Resets the flag set in onPositiveButtonClick, so it does not stay true after this
        // fragment is gone.
        mActivity.showSignInDialog = false;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSubmit() {
        // Submitting from the summary sends the booking request.
        callBookTable();

    }

    /**
     * Ordinals follow the declared order, starting at 0; MS is 3.
     */
    public enum SingleChoiceTitlesIndexes {MISS, MR, MRS, MS;}

    /**
     * Ordinals run from TITLE at 0 to CONFIRMATION at 6; EMAIL, for example, is 3.
     */
    public enum PersonalInfoIndexes {TITLE, FIRST_NAME, LAST_NAME, EMAIL, PHONE_NUMBER, MESSAGE, CONFIRMATION}
}
