/*
 * Collects the guest details for one spa treatment booking and sends the booking request to the
 * server. The chosen availability, hotel, treatment and date arrive in the argument bundle built
 * by newInstance and are read back in onCreate. The guest details live in the single
 * bookFormProfile object. The list adapter displays it, and the stored profile, the local
 * database, the contact picker, the date picker and the choice dialogs all write into it before
 * calling notifyDataSetChanged. Book Now checks the required fields and then shows a booking
 * summary dialog, whose submit callback runs callBookSpa to post the form through a RESTLoader.
 * onLoadFinished turns the reply into a success or failure dialog, and a positive click on the
 * success dialog clears the current tab's stack and returns to the home screen.
 */
package com.hotel.roccoforte.container.booking.spa;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import com.hotel.roccoforte.adapter.ProfileBookSpaListAdapter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.api.RESTLoader.HTTPVerb;
import com.hotel.roccoforte.api.RESTLoader.RESTResponse;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.container.booking.BookingSummaryDialogFragment;
import com.hotel.roccoforte.database.DBAdapter;
import com.hotel.roccoforte.database.dataprovider.NewProfileDataProvider;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.Address;
import com.hotel.roccoforte.models.BookFormProfile;
import com.hotel.roccoforte.models.BookingSpa;
import com.hotel.roccoforte.models.BookingSummary;
import com.hotel.roccoforte.models.Contact;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.NewProfile;
import com.hotel.roccoforte.models.SpaTreatmentAvailability;
import com.hotel.roccoforte.models.TemplateInfo;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;
import com.hotel.roccoforte.widget.DialogPickerFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own click listener, date-picker watcher, loader callback, dialog button listener and
 * summary submit listener, so the replies from all of those pieces land in the methods below.
 */
public class ProfileBookSpaFragment extends BaseFragment implements View.OnClickListener,
        DialogPickerFragment.DateWatcher, LoaderManager.LoaderCallbacks<RESTResponse>,
        CustomDialogFragment.DialogClickListener,BookingSummaryDialogFragment.OnSubmitListener {

    /**
     * Argument keys that newInstance writes and onCreate reads back; both sides must use the same
     * constant for a value to survive.
     */
    private static final String BUNDLE_KEY_SPA_AVAILABILITY = "bundle_key_spa_availability";
    private static final String BUNDLE_KEY_HOTEL = "bundle_key_hotel";
    private static final String BUNDLE_KEY_TEMPLATE_INFO = "bundle_key_template_info";
    private static final String BUNDLE_KEY_DATE = "bundle_key_date";
    private static final String BUNDLE_KEY_SCREEN_INDEX = "bundle_key_screen_index";

    /**
     * Fragment tag under which the booking summary dialog is shown.
     */
    private static final String BOOKING_SUMMARY_DIALOG_TAG = "booking_summary_dialog_tag";

    private ListView mListView;
    private ViewStub mViewStub;
    private ViewStub mListViewStub;

    private CustomTextView mBookNowButton;
    private CustomTextView mNameText;
    private Button mPersonalInformationButton;
    private Button mContactButton;

    private ImageView mBackgroundImage;
    private ImageView mLogoImage;
    private CustomTextView mLogoName;

    /**
     * Built in onCreateView with a reference to this fragment; every change to bookFormProfile is
     * followed by notifyDataSetChanged on it, so the rows show the new values.
     */
    private ProfileBookSpaListAdapter mAdapter;

    public SingleChoiceTitlesIndexes choiceTitleIndex;
    public SingleChoiceGenderIndexes choiceGenderIndex;

    /**
     * Filled from string-array resources in onCreate, before any view exists.
     */
    public String[] titlesItems = null;
    public String[] genderItems = null;

    /**
     * Request code under which this fragment is set as the target of the booking summary dialog.
     */
    public static final int DIALOG_FRAGMENT = 3;

    public SpaTreatmentAvailability mSelectedSpaAvailability;
    Hotel mSelectedHotel;
    TemplateInfo mSelectedTemplateInfo;
    /**
     * Reservation date as passed in, in dd/MM/yyyy form. This raw string, not the parsed Date,
     * goes into the summary and into the request's start and end dates.
     */
    String reservationDateAsString;
    Date reservationDate;

    /**
     * Form state shared by every fill path, the adapter, the summary dialog and the request; it is
     * created once with the fragment and changed in place, never replaced in this class.
     */
    public BookFormProfile bookFormProfile = new BookFormProfile();

    /**
     * Request code under which this fragment is set as the target of the date picker.
     */
    public static final int DATE_DIALOG_FRAGMENT = 7;
    /**
     * Last birth date picked, kept as a Date next to the formatted string stored in the form.
     */
    Date datePickerValue = null;

    private int mScreenIndex = 0;

    /**
     * Selects which form field a choice made in showSingleChoiceDialog is written to.
     */
    public enum SingleChoiceIndexes {
        TITLE,
        GENDER
    }

    public enum ProfileBookSpaIndexes {
        TITLE,
        GENDER,
        FIRST_NAME,
        LAST_NAME,
        CITY,
        COUNTRY,
        POSTAL_CODE,
        PHONE_NUMBER,
        ADDRESS1,
        ADDRESS2,
        ADDRESS3,
        EMAIL,
        BIRTHDATE
    }

    public enum SingleChoiceTitlesIndexes {
        MISS,
        MR,
        MRS,
        MS
    }

    public enum SingleChoiceGenderIndexes {
        FEMALE,
        MALE
    }

    /**
     * Packs the booking context into the argument bundle so onCreate can read it back, including
     * when the system recreates the fragment. The hotel must not be null, since onCreateView reads
     * its image without a check.
     */
    public static ProfileBookSpaFragment newInstance(SpaTreatmentAvailability selectedSpaAvailability, Hotel hotel, TemplateInfo selectedTemplateInfo, String reservationDate, int screenIndex) {
        ProfileBookSpaFragment fragment = new ProfileBookSpaFragment();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_SPA_AVAILABILITY, selectedSpaAvailability);
        args.putParcelable(BUNDLE_KEY_HOTEL, hotel);
        args.putParcelable(BUNDLE_KEY_TEMPLATE_INFO, selectedTemplateInfo);
        args.putString(BUNDLE_KEY_DATE, reservationDate);
        args.putInt(BUNDLE_KEY_SCREEN_INDEX, screenIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mSelectedSpaAvailability = args.getParcelable(BUNDLE_KEY_SPA_AVAILABILITY);
            this.mSelectedHotel = args.getParcelable(BUNDLE_KEY_HOTEL);
            this.mSelectedTemplateInfo =  args.getParcelable(BUNDLE_KEY_TEMPLATE_INFO);
            this.reservationDateAsString =  args.getString(BUNDLE_KEY_DATE);
            mScreenIndex =  args.getInt(BUNDLE_KEY_SCREEN_INDEX);

            // This pattern fixes the format callers must use for the date string: day, month and
            // four-digit year separated by slashes.
            this.reservationDate = MyDateUtils.dateFromStringWithFormat(reservationDateAsString, "dd/MM/yyyy");
        }

        // Read outside the args check, so the choice lists are loaded even when no arguments were
        // given.
        this.titlesItems = mActivity.getResources().getStringArray(R.array.title_items_array);
        this.genderItems = mActivity.getResources().getStringArray(R.array.gender_items_array);
    }

    /**
     * Empty public constructor so the system can recreate the fragment; values are passed through
     * newInstance instead.
     */
    public ProfileBookSpaFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Builds the screen from nested stubs: form_container holds a stub that becomes
        // header_and_scroller, whose own stub becomes the header-buttons-and-list layout.
        View v = inflater.inflate(R.layout.form_container, container, false);

        mBackgroundImage = (ImageView) v.findViewById(R.id.background_image);
        // The background is the hotel picture with a transparent placeholder; nothing is requested
        // when the hotel has no image URL.
        loadImage(mSelectedHotel.getHotelImage(),R.drawable.transparent);
        mViewStub = (ViewStub) v.findViewById(R.id.viewstub);
        mViewStub.setLayoutResource(R.layout.header_and_scroller);

        // Inflating replaces the stub with the layout set just above, so that resource must be set
        // before this call.
        View contentLayout = mViewStub.inflate();

        mNameText = (CustomTextView) contentLayout.findViewById(R.id.name);

        mBookNowButton = (CustomTextView) contentLayout.findViewById(R.id.book_now_button);
        mLogoImage = (ImageView) contentLayout.findViewById(R.id.logo_img);
        mLogoImage.setVisibility(View.VISIBLE);
        CustomTextView textLogo= (CustomTextView) contentLayout.findViewById(R.id.logo_name);
        textLogo.setVisibility(View.GONE);

        // Looked up by the same id as mNameText, so hiding it hides the name text as well.
        mLogoName= (CustomTextView) contentLayout.findViewById(R.id.name);
        mLogoName.setVisibility(View.GONE);



        // The label is the localised string in upper case, converted with the default locale.
        String bookText = getString(R.string.book_now).toUpperCase();
        mBookNowButton.setText(bookText);
        mBookNowButton.setTypeface(Utils.getFont(mActivity, "fonts/opensans_bold.ttf"));


        ScrollView scroll = (ScrollView) contentLayout.findViewById(R.id.content_scroll);
        // The header's scroll area is hidden; the form lives in the list view inflated into the
        // nested stub instead.
        scroll.setVisibility(View.GONE);

        mListViewStub = (ViewStub) contentLayout.findViewById(R.id.scroller_viewstub);
        mListViewStub.setLayoutResource(R.layout.header_buttons_and_listview);

        View listViewLayout = mListViewStub.inflate();

        mListView = (ListView) listViewLayout.findViewById(R.id.listview);
        // The two header buttons: button_1 fills the form from the profile, button_2 from the
        // phone's contacts, as handled in onClick.
        mPersonalInformationButton = (Button) listViewLayout.findViewById(R.id.button_1);

        mContactButton = (Button) listViewLayout.findViewById(R.id.button_2);

        mContactButton.setTypeface(Utils.getFont(mActivity, "fonts/opensans_regular.ttf"));
        mPersonalInformationButton.setTypeface(Utils.getFont(mActivity, "fonts/opensans_regular.ttf"));

        handleHeaderLogos();

        // Resize the layout when the soft keyboard is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The list view that gets the footer and the adapter is the one found through
        // contentLayout, after the nested stub was inflated into it.
        mListView = (ListView) contentLayout.findViewById(R.id.listview);

        View footerLayout = inflater.inflate(R.layout.footer, null, false);
        // The footer is added before setAdapter, which ListView on older Android versions
        // requires, and it is marked as not selectable.
        mListView.addFooterView(footerLayout, null, false);

        mAdapter = new ProfileBookSpaListAdapter(mActivity, this);

        mListView.setAdapter(mAdapter);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reports the screen for tracking and then wires the three buttons; the views exist here
        // because onCreateView has already run.
        mActivity.startTracking(DataHelper.CURRENT_SCREEN.BOOK_SPA_PROFILE_SCREEN);

        mPersonalInformationButton.setOnClickListener(this);
        mContactButton.setOnClickListener(this);
        mBookNowButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // button_1 fills the form from the signed-in profile or asks the guest to fill a profile.
        // button_2 wipes the form and starts the contact picker through the permission check. Book
        // Now validates the form and then shows the summary.
        switch (v.getId()) {
            case R.id.button_1:
                // Signed-out users get the fill-profile dialog, whose positive button is handled
                // in onPositiveButtonClick to open the profile tab.
                if (DataParser.getIsSignedIn(mActivity))
                    fillFieldsFromDB();
                else
                    showDialog_(CustomDialogFragment.FILL_PROFILE_DIALOG,null);
                break;
            case R.id.button_2:
                // The form is cleared before a contact is picked, so fields the contact lacks do
                // not keep values from an earlier fill; gender and the third address line are not
                // cleared.
                eraseProfileFromCache();
                askForContactPermission();
                break;
            case R.id.book_now_button:
                // Required fields are first and last name, city, country, first address line,
                // phone, email and gender; title, postal code, second and third address lines and
                // birth date may stay empty. For example, a form with everything filled except
                // gender still gets the missing-data dialog.
                if (Utils.isEmptyString(bookFormProfile.getFirstname()) ||
                        Utils.isEmptyString(bookFormProfile.getLastname()) ||
                        Utils.isEmptyString(bookFormProfile.getCity()) ||
                        Utils.isEmptyString(bookFormProfile.getCountry()) ||
                        Utils.isEmptyString(bookFormProfile.getPostal_address_1()) ||
                        Utils.isEmptyString(bookFormProfile.getPhone_number()) ||
                        Utils.isEmptyString(bookFormProfile.getEmail()) ||
                        Utils.isEmptyString(bookFormProfile.getGender())) {

                    showDialog(CustomDialogFragment.MISSING_DATA_DIALOG);

                } else {
                    showBookingSummaryDialog();
                    break;
                }
        }
    }

    /**
     * Sets the title and the personal, contact and address fields to null; gender and the third
     * address line keep their values.
     */
    public void eraseProfileFromCache() {
        if (bookFormProfile != null) {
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
     * Chooses the header logo. A hotel with its own logo URL gets the shared spa logo from the
     * helper's static images, and only when those images exist. Otherwise the request carries the
     * local logo string with the logo_hotels drawable as placeholder. The logo view is made
     * visible in every branch.
     */
    public void handleHeaderLogos() {
        String logo = "";
        if (mSelectedHotel != null) {
            if(!Utils.isEmptyString(mSelectedHotel.getLogoImage())){
                mLogoImage.setVisibility(View.VISIBLE);
                if (mActivity.mHelper.getmStaticImages() != null)
                    Glide.with(mActivity)
                            .load(mActivity.mHelper.getmStaticImages().getAllSpaLogo())
                            .into(mLogoImage);
            }else{
                Glide.with(mActivity)
                        .load(logo)
                        .placeholder(R.drawable.logo_hotels)
                        .into(mLogoImage);
                mLogoImage.setVisibility(View.VISIBLE);
            }
        } else {
            Glide.with(mActivity)
                    .load(logo)
                    .placeholder(R.drawable.logo_hotels)
                    .into(mLogoImage);
            mLogoImage.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Loads url into the background image; an empty url returns at once and leaves the view as it
     * was.
     */
    public void loadImage(final String url,int placeholder){
        if(Utils.isEmptyString(url)) {
            return;
        }

        Glide
                .with(mActivity)
                .load(url)
                .placeholder(placeholder)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(mBackgroundImage);
    }


    /**
     * Same as the background loader, but for any image view; once the drawable is loaded, it is
     * tinted by multiplying it with red.
     */
    public void loadImage(final ImageView img,final String url,int placeholder){
        if(Utils.isEmptyString(url)) {
            return;
        }

        Glide
                .with(mActivity)
                .load(url)
                .placeholder(placeholder)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // MULTIPLY with pure red keeps each pixel's red channel and zeroes green
                        // and blue; for example, white becomes full red and mid grey (128,128,128)
                        // becomes dark red (128,0,0).
                        resource.setColorFilter(Color.RED,
                                        PorterDuff.Mode.MULTIPLY);
                        return false;
                    }
                })
                .into(img);
    }

    /**
     * Shows a plain list dialog and writes the tapped entry's text into the field chosen by
     * choiceIndex, then refreshes the list. The stored value is the item text itself, not its
     * index.
     */
    public void showSingleChoiceDialog(final SingleChoiceIndexes choiceIndex, String title, final String[] items) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);

        alertDialog.setTitle(title);

        alertDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int itemIndex) {

                switch (choiceIndex) {
                    case TITLE:
                        bookFormProfile.setTitle(items[itemIndex]);
                        break;
                    // GENDER runs on into default, which only breaks, so the result is the same as
                    // a break here.
                    case GENDER:
                        bookFormProfile.setGender(items[itemIndex]);
                    default:
                        break;
                }
                mAdapter.notifyDataSetChanged();

            }
        });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    @Override
    public void showDialog_(int dialogType,String message) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        CustomDialogFragment fragment = CustomDialogFragment.newInstance(dialogType);
        fragment.setmMessage(message);
        fragment.setmCallback(this);

        fragment.show(fragmentTransaction, "dialog");

    }

    /**
     * Opens the date picker on the day of dateValue; Calendar.MONTH is zero-based, so March is
     * passed as 2. This fragment is the target under DATE_DIALOG_FRAGMENT and implements
     * DateWatcher, whose onDateChanged stores the pick.
     */
    public void showDatePickerDialog(Date dateValue) {

        Calendar date = MyDateUtils.toCalendar(dateValue);
        DialogPickerFragment dialog_delivery = DialogPickerFragment.newInstance(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog_delivery.setTargetFragment(this, DATE_DIALOG_FRAGMENT);
        dialog_delivery.show(mActivity.getSupportFragmentManager(), "DatePicker");
    }

    @Override
    public void onDateChanged(Calendar date) {
        datePickerValue = date.getTime();
        bookFormProfile.setDate_of_birth(MyDateUtils.format(datePickerValue, "yyyy/MM/dd"));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the cached profile stored under the session token into the form. Without a token or a
     * stored profile, the form is left as it was, and gender and the third address line are never
     * touched here. The adapter check lets this run before the view exists.
     */
    public void fillFieldsFromDB() {

        NewProfile mUser =null;
        NewProfileDataProvider new_profile = NewProfileDataProvider.getInstance(getActivity());
        if (DataParser.getToken(mActivity) != null)
            mUser =  new_profile.getProfileByToken(DataParser.getToken(mActivity));
        if (mUser != null){
            bookFormProfile.setTitle(mUser.getTitle());
            bookFormProfile.setFirstname(mUser.getFirst_name());
            bookFormProfile.setLastname(mUser.getLast_name());
            bookFormProfile.setDate_of_birth(mUser.getDate_of_birth());
            bookFormProfile.setPostal_address_1(mUser.getPostal_address1());
            bookFormProfile.setPostal_address_2(mUser.getPostal_address2());
            bookFormProfile.setPostal_code(mUser.getZip_code());
            bookFormProfile.setCity(mUser.getCity());
            bookFormProfile.setCountry(mUser.getCountry());
            bookFormProfile.setPhone_number(mUser.getPhone_number());
            bookFormProfile.setEmail(mUser.getEmail());
        }
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the form from three local database lookups keyed by the token: the profile row, the
     * first address row and every contact row. Contacts are applied first, then the profile and
     * address fields are written. The database is closed before the form is updated.
     */
    public void fillFieldsFromDatabase() {
        DBAdapter db = new DBAdapter(mActivity);
        db.open();
        NewProfile mUser = null;

        if (db.profileExistsByIdKey(DataParser.getToken(mActivity))) {
            Cursor cUser = db.getProfileByIdKey(DataParser.getToken(mActivity));
            if (cUser.moveToFirst()) {
                mUser = new NewProfile(cUser);
            }
        }

        Address mAddress = null;

        Cursor cAddress = db.getAddressByGuestID(DataParser.getToken(mActivity));
        if (cAddress.moveToFirst())
            mAddress = new Address(cAddress);

        Cursor cContacts = db.getContactByGuestID(DataParser.getToken(mActivity));
        // Each contact row replaces the phone or email. Mobile and Phone both write the phone
        // number, so the last such row in cursor order wins; a Mobile row followed by a Phone row
        // leaves the Phone number.
        cContacts.moveToFirst();
        while (!cContacts.isAfterLast()) {
            Contact mContact = new Contact(cContacts);
            if (mContact.getCommtype().equalsIgnoreCase("Mobile"))
                bookFormProfile.setPhone_number(mContact.getCommdetail());
            else if (mContact.getCommtype().equalsIgnoreCase("Phone"))
                bookFormProfile.setPhone_number(mContact.getCommdetail());
            else if (mContact.getCommtype().equalsIgnoreCase("Email"))
                bookFormProfile.setEmail(mContact.getCommdetail());
            cContacts.moveToNext();
        }
        cContacts.close();

        db.close();

        if (mUser != null) {

            bookFormProfile.setTitle(mUser.getTitle());
            bookFormProfile.setFirstname(mUser.getFirst_name());
            bookFormProfile.setLastname(mUser.getLast_name());
            bookFormProfile.setDate_of_birth(mUser.getDate_of_birth());

        }
        if (mAddress != null) {
            bookFormProfile.setPostal_address_1(mAddress.getAddress1());
            bookFormProfile.setPostal_address_2(mAddress.getAddress2());
            bookFormProfile.setPostal_address_3(mAddress.getAddress3());
            bookFormProfile.setPostal_code(mAddress.getPostalcode());
            bookFormProfile.setCity(mAddress.getCity());
            // Country is filled with the address's country code.
            bookFormProfile.setCountry(mAddress.getCountrycode());
        }

        mAdapter.notifyDataSetChanged();

    }


    /**
     * Opens the system contact picker from the host activity with request code 10, the code that
     * onActivityResult checks.
     */
    public void fillFieldsFromContactBook() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        mActivity.startActivityForResult(intent, 10);

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // 10 is the contact picker request code
        if (reqCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                // Only a successful pick is used: DataParser fills the form from the contact's
                // URI. A cancelled pick leaves the form as it is.
                Uri contactData = data.getData();
                DataParser.parseContactDataToRoomBooking(contactData, bookFormProfile, mActivity);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same picker launch as fillFieldsFromContactBook; this is the one the permission flow calls.
     */
    private void getContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        mActivity.startActivityForResult(intent, 10);
    }

    /**
     * Opens the contact picker only once READ_CONTACTS is held. Before Android 6.0, permissions
     * are granted at install, so the picker opens directly. On later versions, a missing
     * permission is requested first, with an explanation dialog when the system says one should be
     * shown.
     */
    public void askForContactPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(mActivity,
                    Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                        Manifest.permission.READ_CONTACTS)) {

                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mActivity);
                    alertBuilder.setTitle("Contacts access needed");
                    alertBuilder.setPositiveButton(android.R.string.ok, null);
                    alertBuilder.setMessage("please confirm Contacts access");

                    // The permission is requested once the explanation is dismissed.
                    alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // This request is made through the fragment, so the answer comes to
                            // this fragment's onRequestPermissionsResult under code 1.
                            requestPermissions(
                                    new String[]
                                            {Manifest.permission.READ_CONTACTS}
                                    , 1);
                        }
                    });
                    alertBuilder.show();

                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(mActivity,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            1);
                }
            } else {
                getContact();
            }

        } else {
            getContact();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles code 1 from askForContactPermission. Only grantResults[0] is checked because
        // READ_CONTACTS is the single permission requested; a grant opens the picker, and anything
        // else shows a short toast.
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getContact();

                } else {
                    Toast.makeText(mActivity, "No Permissions ", Toast.LENGTH_SHORT).show();
                }

                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Wraps the hotel, availability, treatment, reservation string and the live form object into a
     * BookingSummary and shows it as a dialog typed as a spa booking. This fragment is its target
     * under DIALOG_FRAGMENT and implements OnSubmitListener, whose onSubmit sends the booking.
     */
    public void showBookingSummaryDialog() {

        FragmentManager fm = mActivity.getSupportFragmentManager();

        BookingSummary bookingSummary = new BookingSummary();
        bookingSummary.setHotel(mSelectedHotel);
        bookingSummary.setSelectedSpaAvailability(mSelectedSpaAvailability);
        bookingSummary.setSelectedSpaTreatment(mSelectedTemplateInfo);
        bookingSummary.setReservationDateAsString(reservationDateAsString);
        bookingSummary.setBookFormProfile(bookFormProfile);

        BookingSummaryDialogFragment fragment = BookingSummaryDialogFragment.newInstance(bookingSummary, BookingSummaryDialogFragment.BookingSummaryIndexes.BOOK_SPA.ordinal(), null);
        fragment.setTargetFragment(this, DIALOG_FRAGMENT);

        fragment.show(fm, BOOKING_SUMMARY_DIALOG_TAG);
    }


    /**
     * Posts the booking when a connection exists, and otherwise shows the no-connection dialog. A
     * progress dialog is shown first and is dismissed in onLoadFinished.
     */
    public void callBookSpa() {

        if (Utils.isConnected(getActivity())){


            mProgressDialog = ProgressDialog.show(getActivity(), getString(R.string.app_name),
                    getString(R.string.progress_dialog_text), true);

            // The endpoint is built by filling the format's single placeholder with the request
            // path.
            Uri uri = Uri.parse(String.format("https://apps.hotelbooking.example/app%s", "/request"));

            Bundle params = new Bundle();
            // Request type 302 and rsformat 2 are fixed values sent alongside the form fields.
            params.putInt("rqtype", 302);
            // Start and end are the reservation string plus a space plus the slot's time; for
            // example, a start time of 10:00 gives the date string followed by " 10:00".
            params.putString("start_date",reservationDateAsString.concat(" "+(mSelectedSpaAvailability.getAvailable_appointment_start_time())));
            params.putString("end_date", reservationDateAsString.concat(" "+(mSelectedSpaAvailability.getAvailable_appointment_end_time())));
            params.putString("firstname", bookFormProfile.getFirstname());
            params.putString("lastname", bookFormProfile.getLastname());
            params.putString("salutation", bookFormProfile.getTitle());
            params.putString("gender", bookFormProfile.getGender());
            params.putString("phonenumber", bookFormProfile.getPhone_number());
            params.putString("Email", bookFormProfile.getEmail());
            params.putString("id_template", mSelectedTemplateInfo.getTemplateId());
            params.putString("bookingids_value",mSelectedSpaAvailability.getAvailable_booking_ids_value());
            params.putString("bookingids_source", mSelectedSpaAvailability.getAvailable_booking_ids_source());
            params.putString("city", bookFormProfile.getCity());
            params.putString("countrycode", bookFormProfile.getCountry());
            params.putString("postalcode", bookFormProfile.getPostal_code());
            // The address type is always sent as HOME.
            params.putString("addresstype", "HOME");
            params.putString("birthdate", bookFormProfile.getDate_of_birth());
            params.putString("address1", bookFormProfile.getPostal_address_1());
            params.putString("address2", bookFormProfile.getPostal_address_2());
            params.putString("address3", bookFormProfile.getPostal_address_3());
            params.putString("treatment",mSelectedTemplateInfo.getName());
            String price =		mSelectedSpaAvailability.getAvailable_appointment_price()+" - "+mSelectedSpaAvailability.getAvailable_appointment_currency();
            String time =		mSelectedSpaAvailability.getAvailable_appointment_start_time()+" - "+mSelectedSpaAvailability.getAvailable_appointment_end_time();
            // The hotel code is sent as an int and the other fields as strings, some of which are
            // null when the form left them empty.
            params.putInt("hotel_code", mSelectedHotel.getHotelId());
            params.putString("rsformat", "2");



            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

            // restartLoader with id 84 drops any earlier loader under that id and starts a new one
            // with these arguments, so a second submit sends fresh data instead of replaying the
            // old result.
            getActivity().getSupportLoaderManager().restartLoader(
                    84, args, this);
        } else
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
    }


    @Override
    public Loader<RESTResponse> onCreateLoader(int id, Bundle args) {

        if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI")
                && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
            Uri action = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");

            return new RESTLoader(getActivity(), HTTPVerb.POST, action,
                    params);
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader<RESTResponse> loader, RESTResponse response) {

        // The progress dialog is dismissed before any branch, so it closes whatever the reply is.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();

        int responseCode = response.getCode();
        String data = response.getData();

        // Only HTTP 200 is read; any other code shows the internal-error dialog. An empty body
        // gives the no-data dialog.
        if (responseCode == 200) {

            if (data.equals("")) {
                showDialog_(CustomDialogFragment.NO_DATA_DIALOG,null);
            } else {
                switch (loader.getId()) {
                    case 84:

                        // Parses the reply into bookings; only loader 84 is handled, so a reply
                        // under any other id shows nothing.
                        ArrayList<BookingSpa> mBooking = DataParser.parseBookinfSpaList(data);

                        if (mBooking != null && !mBooking.isEmpty()) {
                            // Only the first parsed booking is looked at; an empty list gets the
                            // same dialog as a null one. When the first entry is null, no dialog
                            // is shown at all.
                            if (mBooking.get(0) != null) {

                                // The first booking's result status flag decides the outcome. A
                                // case-insensitive SUCCESS shows the success dialog and logs a
                                // booking event; any other value shows the failure dialog with
                                // that value as its message.
                                String serverMess = mBooking.get(0).getResult().getResultStatusFlag().getValue();

                                if(serverMess.equalsIgnoreCase("SUCCESS")){
                                    showDialog_(CustomDialogFragment.SUCCESS_BOOK_TABLE,serverMess);
                                    RoccoforteApplication.getInstance().firebaseEvent(getContext(), "booking_event","book_spa");
                                }else {
                                    showDialog_(CustomDialogFragment.FAIL_BOOK_TABLE,serverMess);
                                }
                            }
                        }
                        else showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG,null);
                        break;
                }
            }
        } else {
            showDialog_(CustomDialogFragment.INTERNAL_ERROR_DIALOG,null);
        }
    }



    @Override
    public void onLoaderReset(Loader<RESTResponse> loader) {

    }

    @Override
    public void onDestroy() {
        // Resets the sign-in flag that onPositiveButtonClick sets for the fill-profile dialog, so
        // the flag does not outlive this screen.
        mActivity.showSignInDialog = false;
        super.onDestroy();
    }

    @Override
    public void onSubmit() {
        callBookSpa();
    }

    @Override
    public void onPositiveButtonClick(int dialogtype) {
        // FILL_PROFILE_DIALOG sets the sign-in flag and switches to the My Profile tab; dialog
        // types other than the two handled here do nothing.
        if (dialogtype == CustomDialogFragment.FILL_PROFILE_DIALOG) {
            mActivity.showSignInDialog = true;
            mActivity.setCurrentTab1(ContainerActivity.TabIndexes.MY_PROFILE_TAB.ordinal(), R.id.profile_tab);
        } else if(dialogtype == CustomDialogFragment.SUCCESS_BOOK_TABLE){
            // After a successful booking, the stack the booking ran on is cleared, and then the
            // home screen is shown.
            mActivity.mStacks.get(mActivity.getmCurrentTabTag()).clear();
            mActivity.showHomeScreen();
        }

    }

    @Override
    public void onNegativeButtonClick(int dialogtype) {

    }

    @Override
    public void onNeutralButtonClick(int dialogtype) {

    }

    /**
     * Same steps as showDialog_: a CustomDialogFragment of the given type with the message and
     * this fragment as callback, under the tag dialog.
     */
    public void showDialog(int dialogType,String message) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        CustomDialogFragment fragment = CustomDialogFragment.newInstance(dialogType);
        fragment.setmMessage(message);
        fragment.setmCallback(this);
        fragment.show(fragmentTransaction, "dialog");

    }

}
