/*
 * Collects guest profile details for each booked room and sends them as one booking request before
 * the card form opens. A tab bar shows the first mCountRooms room labels, and mCurrentIndex picks
 * the room in mBookingRooms that the title dialog, date picker, stored-profile fill and contact
 * pick write into. Each write is followed by a list refresh, and the list adapter is handed this
 * fragment. A BookingRoom parked in the DataHelper singleton carries profile fields across view
 * rebuilds; it is cleared on resume, on back press and after a stored-profile fill. Continue
 * checks every room's required fields, posts all rooms as JSON through a RESTLoader and, if every
 * response succeeds, stores basket and item ids and pushes the card form.
 */
package com.hotel.roccoforte.container.booking.room;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.google.gson.Gson;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.ProfileBookRoomListAdapter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.booking.BookingTabBarController;
import com.hotel.roccoforte.database.DBAdapter;
import com.hotel.roccoforte.database.dataprovider.NewProfileDataProvider;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.Address;
import com.hotel.roccoforte.models.BookingRoom;
import com.hotel.roccoforte.models.Contact;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.NewProfile;
import com.hotel.roccoforte.models.ShoppingBasketResponse;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;
import com.hotel.roccoforte.widget.DialogPickerFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Serves as the loader callback for the booking POST, as the date watcher for the birth date
 * picker and as the click listener for its three buttons.
 */
public class ProfileBookRoomFragment extends BookingTabBarController implements
        LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse>, DialogPickerFragment.DateWatcher, View.OnClickListener {
    private ViewStub mListViewStub;
    private ListView mListView;
    private ProfileBookRoomListAdapter mProfileAdapter;
    public SingleChoiceTitlesIndexes choiceTitleIndex;
    private CustomTextView mContinueButton;
    private static final String BUNDLE_KEY_BOOKING_ROOMS = "bundle_key_booking_rooms";
    private static final String BUNDLE_KEY_COUNT_ROOM = "bundle_key_count_room";
    private static final String BUNDLE_KEY_NIGHTS = "bundle_key_nights";
    private static final String BUNDLE_KEY_BG_IMAGE_URL = "bundle_key_bg_image_url";
    private static final String BUNDLE_KEY_HOTEL = "bundle_key_hotel";
    private static final String BUNDLE_KEY_SCREEN_INDEX = "bundle_key_screen_index";
    /**
     * Index into mBookingRooms of the room being edited. Tab clicks and a failed validation change
     * it, and every profile write in this class goes to that room.
     */
    public int mCurrentIndex = 0;
    /**
     * Filled once in onCreate from a string resource array.
     */
    public String[] titlesItems = null;
    /**
     * Last date chosen in the picker; the room keeps its own formatted copy.
     */
    Date datePickerValue = null;
    public boolean mCountryListClicked = false;
    /**
     * Number of rooms in the booking. It bounds the tab labels, the validation loop and the
     * request body, so mBookingRooms must hold at least this many rooms or get(i) throws.
     */
    private int mCountRooms = 1;
    /**
     * Chooses the tab stack that receives the card form: 0 uses the book-room tab and any other
     * value uses the search-hotel tab.
     */
    private int mScreenIndex = 0;
    /**
     * Replaced in onCreate by the list from the arguments, and the same list object is handed to
     * the card form.
     */
    public ArrayList<BookingRoom> mBookingRooms = new ArrayList<BookingRoom>();
    private String mBackgroundImageUrl = "";
    private String mDefaultLogoImage = "";
    private Hotel mSelectedHotel;
    private int mNights;
    private View inflated;
    private CustomTextView mNameText;
    private Button mPersonalInformationButton,
            mContactButton;
    /**
     * Request code that showDatePickerDialog passes to setTargetFragment.
     */
    public static final int DATE_DIALOG_FRAGMENT = 5;

    public enum PersonalInfoIndexes {
        TITLE, BIRTHDATE, FIRST_NAME, LAST_NAME, CITY, COUNTRY, POSTAL_CODE, STREET, PHONE, FAX, EMAIL, COMPANY
    }

    public enum SingleChoiceTitlesIndexes {
        MISS, MR, MRS, MS
    }

    /**
     * Packs every value into the arguments bundle so it survives the framework recreating the
     * fragment; onCreate reads it back under the same keys.
     */
    public static ProfileBookRoomFragment newInstance(ArrayList<BookingRoom> bookingRooms, int countRooms,
                                                      String bgImageUrl, Hotel hotel, int nights,
                                                      int screenIndex) {
        ProfileBookRoomFragment profileBookRoomFragment = new ProfileBookRoomFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(BUNDLE_KEY_BOOKING_ROOMS, bookingRooms);
        args.putInt(BUNDLE_KEY_COUNT_ROOM, countRooms);
        args.putInt(BUNDLE_KEY_NIGHTS, nights);
        args.putString(BUNDLE_KEY_BG_IMAGE_URL, bgImageUrl);
        args.putParcelable(BUNDLE_KEY_HOTEL, hotel);
        args.putInt(BUNDLE_KEY_SCREEN_INDEX, screenIndex);
        profileBookRoomFragment.setArguments(args);
        return profileBookRoomFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its initial value. The fragment is meant to be built
        // through newInstance.
        Bundle args = getArguments();
        if (args != null) {
            mBookingRooms = args.getParcelableArrayList(BUNDLE_KEY_BOOKING_ROOMS);
            mCountRooms = args.getInt(BUNDLE_KEY_COUNT_ROOM);
            mBackgroundImageUrl = args.getString(BUNDLE_KEY_BG_IMAGE_URL);
            mSelectedHotel = args.getParcelable(BUNDLE_KEY_HOTEL);
            mNights = args.getInt(BUNDLE_KEY_NIGHTS);
            mScreenIndex = args.getInt(BUNDLE_KEY_SCREEN_INDEX);
        }
        titlesItems = mActivity.getResources().getStringArray(R.array.title_items_array);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited view supplies mBackgroundImage, mLogoImage, mViewStub and the tab bar used
        // below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mContinueButton = view.findViewById(R.id.continue_button);
        Glide.with(mActivity)
                .load(mBackgroundImageUrl)
                .into(mBackgroundImage);
        // The default logo URL is read only when static images are present; otherwise
        // mDefaultLogoImage keeps its initial value and no logo is loaded here.
        if (mActivity.mHelper.getmStaticImages() != null) {
            mDefaultLogoImage = mActivity.mHelper.getmStaticImages().getRoccoforteLogo();
            Glide.with(mActivity)
                    .load(mDefaultLogoImage)
                    .into(mLogoImage);
        }
        mViewStub.setLayoutResource(R.layout.header_and_scroller);
        // A ViewStub can be inflated only once (a second inflate throws IllegalStateException), so
        // this must run only once per view creation.
        inflated = mViewStub.inflate();

        ListView listView = inflated.findViewById(R.id.listview);
        // The shared header layout carries a list, a logo row, a book button and a scroll view
        // that this screen does not use, so each is hidden.
        listView.setVisibility(View.GONE);
        RelativeLayout container2 = inflated.findViewById(R.id.viewstub_container);
        container2.setBackgroundColor(getResources().getColor(R.color.grey6));
        mNameText = inflated.findViewById(R.id.name);

        RelativeLayout logoContainer = inflated.findViewById(R.id.logo_container_1);
        logoContainer.setVisibility(View.GONE);

        CustomTextView bookNowButton = inflated.findViewById(R.id.book_now_button);
        bookNowButton.setVisibility(View.GONE);

        // Loads the hotel's logo over the default one set above.
        handleHeaderLogos();

        String continueString = getString(R.string.continue_text);
        mContinueButton.setText(continueString.toUpperCase());
        mContinueButton.setTypeface(Utils.getFont(mActivity, "fonts/opensans_bold.ttf"));

        ScrollView scrollView = inflated.findViewById(R.id.content_scroll);
        scrollView.setVisibility(View.GONE);

        mListViewStub = inflated.findViewById(R.id.scroller_viewstub);
        mListViewStub.setLayoutResource(R.layout.header_buttons_and_listview);
        // A second, nested stub supplies the two header buttons and the profile list.
        View topView = mListViewStub.inflate();

        mListView = topView.findViewById(R.id.listview);
        mPersonalInformationButton = topView.findViewById(R.id.button_1);
        mContactButton = topView.findViewById(R.id.button_2);
        mContactButton.setTypeface(Utils.getFont(mActivity, "fonts/opensans_regular.ttf"));
        mPersonalInformationButton.setTypeface(Utils.getFont(mActivity, "fonts/opensans_regular.ttf"));
        // ADJUST_PAN pans the window so the focused field stays visible instead of resizing the
        // layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mListView = inflated.findViewById(R.id.listview);
        View footerView = inflater.inflate(R.layout.footer, null, false);
        // The footer is added before refreshRoomProfile sets the adapter; older platform versions
        // reject addFooterView after setAdapter.
        mListView.addFooterView(footerView, null, false);
        String[] roomsArray = mActivity.getResources().getStringArray(R.array.rooms_array);
        // Keeps only the first mCountRooms labels. For example, two rooms keep entries 0 and 1,
        // and a count beyond the array length pads the copy with null.
        roomsArray = Arrays.copyOfRange(roomsArray, 0, mCountRooms);
        loadTabBarItems(roomsArray);
        // A BookingRoom parked in DataHelper by onSaveInstanceState or onActivityResult has its
        // set profile fields copied onto the room at mCurrentIndex. This restores typed or picked
        // fields after the view is rebuilt.
        if (DataHelper.getInstance().getBr() != null) {
            restoreParkedProfile(mBookingRooms.get(mCurrentIndex), DataHelper.getInstance().getBr());
        }
        refreshRoomProfile();
        return view;
    }

    /**
     * Copies only the fields that are non-null in the parked room. A parked room from a contact
     * pick, which carries just the names, mobile and email, therefore leaves the room's other
     * fields as they are. Fax is never copied.
     */
    private void restoreParkedProfile(BookingRoom room, BookingRoom parked) {
        if (parked.getUser_salutation() != null) room.setUser_salutation(parked.getUser_salutation());
        if (parked.getUser_first_name() != null) room.setUser_first_name(parked.getUser_first_name());
        if (parked.getUserlast_name() != null) room.setUserlast_name(parked.getUserlast_name());
        if (parked.getUser_company() != null) room.setUser_company(parked.getUser_company());
        if (parked.getUser_birthdate() != null) room.setUser_birthdate(parked.getUser_birthdate());
        if (parked.getId_guest() != null) room.setId_guest(parked.getId_guest());
        if (parked.getUser_cloud_ref() != null) room.setUser_cloud_ref(parked.getUser_cloud_ref());
        if (parked.getUser_city() != null) room.setUser_city(parked.getUser_city());
        if (parked.getUser_country() != null) room.setUser_country(parked.getUser_country());
        if (parked.getUser_zip() != null) room.setUser_zip(parked.getUser_zip());
        if (parked.getUser_street() != null) room.setUser_street(parked.getUser_street());
        if (parked.getUser_mobile() != null) room.setUser_mobile(parked.getUser_mobile());
        if (parked.getUser_email() != null) room.setUser_email(parked.getUser_email());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity.startTracking(DataHelper.CURRENT_SCREEN.BOOK_ROOM_PROFILE);
        // Listeners are attached here because the tab bar and buttons exist only after
        // onCreateView.
        mTabBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The highlight, the index and the list are updated together so the tab shown and
                // the room edited stay in step.
                mAdapter.setmSelectedIndex(position);
                mAdapter.notifyDataSetChanged();
                mCurrentIndex = position;
                refreshRoomProfile();
            }
        });
        mPersonalInformationButton.setOnClickListener(this);
        mContactButton.setOnClickListener(this);
        mContinueButton.setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BookingRoom tempRoom = new BookingRoom(0, 0);
        tempRoom.setUser_salutation(mBookingRooms.get(mCurrentIndex).getUser_salutation());
        tempRoom.setUser_first_name(mBookingRooms.get(mCurrentIndex).getUser_first_name());
        tempRoom.setUserlast_name(mBookingRooms.get(mCurrentIndex).getUserlast_name());
        tempRoom.setUser_company(mBookingRooms.get(mCurrentIndex).getUser_company());
        tempRoom.setUser_birthdate(mBookingRooms.get(mCurrentIndex).getUser_birthdate());
        tempRoom.setId_guest(mBookingRooms.get(mCurrentIndex).getId_guest());
        tempRoom.setUser_cloud_ref(mBookingRooms.get(mCurrentIndex).getUser_cloud_ref());
        tempRoom.setUser_city(mBookingRooms.get(mCurrentIndex).getUser_city());
        tempRoom.setUser_country(mBookingRooms.get(mCurrentIndex).getUser_country());
        tempRoom.setUser_zip(mBookingRooms.get(mCurrentIndex).getUser_zip());
        tempRoom.setUser_street(mBookingRooms.get(mCurrentIndex).getUser_street());
        tempRoom.setUser_mobile(mBookingRooms.get(mCurrentIndex).getUser_mobile());
        tempRoom.setUser_email(mBookingRooms.get(mCurrentIndex).getUser_email());
        DataHelper.getInstance().setBr(tempRoom);
    }

    /**
     * Does nothing for an empty URL. Otherwise the placeholder shows while loading, and the
     * listener tints the loaded drawable red with MULTIPLY. Both callbacks return false, so Glide
     * still delivers the result to the view itself.
     */
    public void loadImage(ImageView imageView, String imageUrl, int logo) {
        if (!Utils.isEmptyString(imageUrl)) {
            Glide.with(mActivity)
                    .load(imageUrl)
                    .placeholder(logo)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            resource.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    /**
     * With a hotel whose getLogoImage is non-empty, its red logo is loaded. A hotel without one
     * gets an empty load instead. With no hotel, the default logo read in onCreateView is loaded.
     */
    public void handleHeaderLogos() {
        if (mSelectedHotel != null) {
            if (!Utils.isEmptyString(mSelectedHotel.getLogoImage())) {
                Glide.with(mActivity)
                        .load(mSelectedHotel.getRedLogoImage())
                        .into(mLogoImage);
            } else {
                Glide.with(mActivity)
                        .load("")
                        .into(mLogoImage);
            }
        } else {
            Glide.with(mActivity)
                    .load(mDefaultLogoImage)
                    .into(mLogoImage);
        }
    }
    /**
     * Builds a new adapter over this fragment rather than only notifying the old one; the adapter
     * can read the public mBookingRooms and mCurrentIndex. Called on view creation, on tab change
     * and when validation jumps to an incomplete room.
     */
    public void refreshRoomProfile() {
        mProfileAdapter = new ProfileBookRoomListAdapter(mActivity, this);
        mListView.setAdapter(mProfileAdapter);
        mProfileAdapter.notifyDataSetChanged();
    }

    /**
     * The parameter hides the field of the same name.
     */
    public void showSingleChoiceDialog(String title, final String[] titlesItems) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(title);

        builder.setItems(titlesItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Stores the chosen text, not its position. For example, which = 1 stores
                // titlesItems[1] as the salutation.
                mBookingRooms.get(mCurrentIndex)
                        .setUser_salutation(titlesItems[which]);
                mProfileAdapter.notifyDataSetChanged();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // button_1 fills from the stored profile. button_2 first clears the current room, so a
            // picked contact lands on blank fields; if permission is denied those fields stay
            // cleared.
            case R.id.button_1:
                fillFieldsFromDB();
                break;
            case R.id.button_2:
                eraseProfileFromCache();
                askForContactPermission();
                break;
            case R.id.continue_button:
                callSetShoppingBasketBookerRequest();
                break;
            default:
                break;
        }
    }

    /**
     * Nulls thirteen profile fields of the current room, fax included. The guest id is left as it
     * is, so a guest id set earlier still reaches the request.
     */
    public void eraseProfileFromCache() {
        if (mBookingRooms != null) {
            BookingRoom tempBRoom = mBookingRooms.get(mCurrentIndex);
            tempBRoom.setUser_first_name(null);
            tempBRoom.setUserlast_name(null);
            tempBRoom.setUser_birthdate(null);
            tempBRoom.setUser_cloud_ref(null);
            tempBRoom.setUser_salutation(null);
            tempBRoom.setUser_country(null);
            tempBRoom.setUser_fax(null);
            tempBRoom.setUser_email(null);
            tempBRoom.setUser_mobile(null);
            tempBRoom.setUser_company(null);
            tempBRoom.setUser_street(null);
            tempBRoom.setUser_zip(null);
            tempBRoom.setUser_city(null);
        }
    }

    private void getContact() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        // Request code 10 is the value onActivityResult checks.
        mActivity.startActivityForResult(intent, 10);
    }

    /**
     * Below API 23 permissions are granted at install, so the contact is picked directly. From API
     * 23 on, a granted permission picks at once. When the system advises a rationale, a dialog
     * explains first and asks on dismiss; otherwise the request is made straight away. Both
     * requests use code 1, the value onRequestPermissionsResult checks.
     */
    public void askForContactPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            getContact();
        } else {
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_CONTACTS)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mActivity);
                    alertBuilder.setTitle("Contacts access needed");
                    alertBuilder.setPositiveButton(android.R.string.ok, null);
                    alertBuilder.setMessage("please confirm Contacts access");
                    alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            requestPermissions(
                                    new String[]{Manifest.permission.READ_CONTACTS}
                                    , 1);
                        }
                    });
                    alertBuilder.show();
                } else {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_CONTACTS}, 1);
                }
            } else getContact();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            // An empty grantResults, as from a cancelled request, counts as a denial and shows the
            // toast.
            case 1: {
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

    public void showDatePickerDialog(Date date) {
        // The date is split into year, zero-based month and day of month for the picker.
        // setTargetFragment lets the picker call back onDateChanged here.
        Calendar currentCal = MyDateUtils.toCalendar(date);
        DialogPickerFragment dialog = DialogPickerFragment.newInstance(
                currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH),
                currentCal.get(Calendar.DAY_OF_MONTH));
        dialog.setTargetFragment(this, DATE_DIALOG_FRAGMENT);
        dialog.show(mActivity.getSupportFragmentManager(), "DatePicker");
    }

    @Override
    public void onDateChanged(Calendar cal) {
        datePickerValue = cal.getTime();
        // Stored as text in yyyy/MM/dd form. For example, 5 March 1980 becomes "1980/03/05".
        mBookingRooms.get(mCurrentIndex).setUser_birthdate(
                MyDateUtils.format(datePickerValue, "yyyy/MM/dd"));
        mProfileAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up the stored profile by the saved token. With no token or no stored profile the room
     * is unchanged. Otherwise all thirteen fields are set from the profile, null values included,
     * so a field missing there is blanked here.
     */
    public void fillFieldsFromDB() {
        NewProfile newProfile = null;
        NewProfileDataProvider provider = NewProfileDataProvider
                .getInstance(getActivity());
        if (DataParser.getToken(mActivity) != null) {
            newProfile = provider.getProfileByToken(DataParser
                    .getToken(mActivity));
        }
        if (newProfile != null) {
            mBookingRooms.get(mCurrentIndex).setUser_salutation(
                    newProfile.getTitle());
            mBookingRooms.get(mCurrentIndex).setUser_first_name(
                    newProfile.getFirst_name());
            mBookingRooms.get(mCurrentIndex).setUserlast_name(
                    newProfile.getLast_name());
            mBookingRooms.get(mCurrentIndex).setUser_company(
                    newProfile.getCompany_name());
            mBookingRooms.get(mCurrentIndex).setUser_birthdate(
                    newProfile.getDate_of_birth());
            mBookingRooms.get(mCurrentIndex).setId_guest(
                    newProfile.getGuestId());
            mBookingRooms.get(mCurrentIndex).setUser_cloud_ref(
                    newProfile.getCloudRef());
            mBookingRooms.get(mCurrentIndex).setUser_city(newProfile.getCity());
            mBookingRooms.get(mCurrentIndex).setUser_country(
                    newProfile.getCountry());
            mBookingRooms.get(mCurrentIndex).setUser_zip(
                    newProfile.getZip_code());
            mBookingRooms.get(mCurrentIndex).setUser_street(
                    newProfile.getPostal_address1());
            mBookingRooms.get(mCurrentIndex).setUser_mobile(
                    newProfile.getPhone_number());
            mBookingRooms.get(mCurrentIndex).setUser_email(
                    newProfile.getEmail());
        }
        // Drops the parked room so a later rebuild cannot overwrite the values just filled with
        // older parked ones.
        DataHelper.getInstance().setBr(null);
        // The adapter is null until onCreateView has run.
        if (mProfileAdapter != null) {
            mProfileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Keeps the next opening of this screen from inheriting this booking's parked fields.
        DataHelper.getInstance().setBr(null);
    }

    /**
     * Reads the profile, address and contact rows for the token from the local database. Contact
     * rows are applied first, then the profile's name fields, then the address, all onto the
     * current room.
     */
    public void fillFieldsFromDatabase() {
        DBAdapter adapter = new DBAdapter(mActivity);
        adapter.open();
        Cursor cursor = null;
        NewProfile newProfile = null;

        if (adapter.profileExistsByIdKey(DataParser.getToken(mActivity))) {
            cursor = adapter.getProfileByIdKey(DataParser.getToken(mActivity));
            if (cursor.moveToFirst()) {
                newProfile = new NewProfile(cursor);
            }
        }

        cursor = adapter.getAddressByGuestID(DataParser.getToken(mActivity));
        Address address = null;
        if (cursor.moveToFirst()) {
            address = new Address(cursor);
        }
        cursor = adapter.getContactByGuestID(DataParser.getToken(mActivity));

        while (cursor.isAfterLast() == false) {
            Contact contact = new Contact(cursor);
            // Commtype is matched without regard to case, and Mobile and Phone both write the
            // mobile field, so the later row wins. For example, Mobile "a" followed by Phone "b"
            // leaves "b".
            if (contact.getCommtype().equalsIgnoreCase("Mobile")) {
                mBookingRooms.get(mCurrentIndex).setUser_mobile(contact.getCommdetail());
            } else if (contact.getCommtype().equalsIgnoreCase("Phone")) {
                mBookingRooms.get(mCurrentIndex).setUser_mobile(contact.getCommdetail());
            } else if (contact.getCommtype().equalsIgnoreCase("Fax")) {
                mBookingRooms.get(mCurrentIndex).setUser_fax(contact.getCommdetail());
            } else if (contact.getCommtype().equalsIgnoreCase("Email")) {
                mBookingRooms.get(mCurrentIndex).setUser_email(contact.getCommdetail());
            }
            cursor.moveToNext();
        }

        cursor = adapter.getContactByGuestID(DataParser.getToken(mActivity));

        while (cursor.isAfterLast() == false) {
            Contact contact = new Contact(cursor);
            if (contact.getCommtype().equalsIgnoreCase("Mobile")) {
                mBookingRooms.get(mCurrentIndex).setUser_mobile(contact.getCommdetail());
            } else if (contact.getCommtype().equalsIgnoreCase("Phone")) {
                mBookingRooms.get(mCurrentIndex).setUser_mobile(contact.getCommdetail());
            } else if (contact.getCommtype().equalsIgnoreCase("Fax")) {
                mBookingRooms.get(mCurrentIndex).setUser_fax(contact.getCommdetail());
            } else if (contact.getCommtype().equalsIgnoreCase("Email")) {
                mBookingRooms.get(mCurrentIndex).setUser_email(contact.getCommdetail());
            }

            cursor.moveToNext();
        }

        cursor.close();
        adapter.close();

        // The profile and address values are already copied into objects, so they can be applied
        // after the database is closed.
        if (newProfile != null) {
            mBookingRooms.get(mCurrentIndex).setUser_salutation(
                    newProfile.getTitle());
            mBookingRooms.get(mCurrentIndex).setUser_first_name(
                    newProfile.getFirst_name());
            mBookingRooms.get(mCurrentIndex).setUserlast_name(
                    newProfile.getLast_name());
            mBookingRooms.get(mCurrentIndex).setUser_company(
                    newProfile.getCompany_name());
            mBookingRooms.get(mCurrentIndex).setUser_birthdate(
                    newProfile.getDate_of_birth());
            mBookingRooms.get(mCurrentIndex).setId_guest(
                    newProfile.getGuestId());
            mBookingRooms.get(mCurrentIndex).setUser_cloud_ref(
                    newProfile.getCloudRef());
        }

        if (address != null) {
            mBookingRooms.get(mCurrentIndex).setUser_city(address.getCity());
            mBookingRooms.get(mCurrentIndex).setUser_country(
                    address.getCountrycode());
            mBookingRooms.get(mCurrentIndex).setUser_zip(address.getPostalcode());
            mBookingRooms.get(mCurrentIndex).setUser_street(
                    address.getAddress1());
        }

        if (mProfileAdapter != null) {
            mProfileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts the same contact pick with the same request code as getContact, but without the
     * permission check.
     */
    public void fillFieldsFromContactBook() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        mActivity.startActivityForResult(intent, 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other code or a cancelled pick leaves the room untouched.
        if (requestCode == 10
                && resultCode == Activity.RESULT_OK) {
            Uri contactData = data.getData();
            DataParser.parseContactDataToRoomBooking(contactData, mBookingRooms.get(mCurrentIndex), mActivity);
            // Parks just the names, mobile and email. The other fields of the parked room stay
            // null, so restoreParkedProfile restores only these four after a rebuild.
            BookingRoom tempRoom = new BookingRoom(0, 0);
            tempRoom.setUser_first_name(mBookingRooms.get(mCurrentIndex).getUser_first_name());
            tempRoom.setUserlast_name(mBookingRooms.get(mCurrentIndex).getUserlast_name());
            tempRoom.setUser_mobile(mBookingRooms.get(mCurrentIndex).getUser_mobile());
            tempRoom.setUser_email(mBookingRooms.get(mCurrentIndex).getUser_email());
            DataHelper.getInstance().setBr(tempRoom);

            if (mProfileAdapter != null) {
                mProfileAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hideKeyboardIfShown();
    }

    /**
     * With no focused view getCurrentFocus returns null, and the exception that follows is
     * swallowed, so the call does nothing.
     */
    public void hideKeyboardIfShown() {
        try {
            InputMethodManager imm = (InputMethodManager) mActivity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * Clears the card fields of every room in the list, not just the first mCountRooms, so the
     * card form opens blank.
     */
    public void eraseCreditCardFromCache() {
        if (mBookingRooms != null) {
            for (int i = 0; i < mBookingRooms.size(); i++) {
                BookingRoom tempBRoom = mBookingRooms.get(i);
                tempBRoom.setCard_owner(null);
                tempBRoom.setCard_number(null);
                tempBRoom.setCard_type(null);
                tempBRoom.setExpiryMonth(null);
                tempBRoom.setExpiryYear(null);
            }
        }
    }

    public void callSetShoppingBasketBookerRequest() {
        boolean isAllOk = true;
        // Stops at the first room, in order, with any of seven required fields null, then selects
        // and shows that room. The dialog names the room by its 1-based number, so a gap in room
        // index 1 shows "2". Only null fails this check. Company, street, mobile and birth date
        // are optional.
        for (int i = 0; i < mCountRooms; i++) {
            BookingRoom tempRoom = mBookingRooms.get(i);
            if (tempRoom.getUser_salutation() == null
                    || tempRoom.getUser_first_name() == null
                    || tempRoom.getUserlast_name() == null
                    || tempRoom.getUser_city() == null
                    || tempRoom.getUser_country() == null
                    || tempRoom.getUser_zip() == null
                    || tempRoom.getUser_email() == null) {
                isAllOk = false;
                mCurrentIndex = i;
                mAdapter.setmSelectedIndex(mCurrentIndex);
                mAdapter.notifyDataSetChanged();
                refreshRoomProfile();
                showDialog(CustomDialogFragment.FILL_PROFILE_ROOM_DIALOG, getString(R.string.fill_profile_room) + " " + (i + 1));
                break;
            }
        }

        if (isAllOk) {
            if (Utils.isConnected(mActivity)) {
                // The progress dialog is dismissed in onLoadFinished.
                mProgressDialog = ProgressDialog.show(mActivity, getString(R.string.app_name), getString(R.string.progress_dialog_text), true);
                Bundle params = new Bundle();
                Uri uri = Uri.parse(String.format("https://apps.booking-api.example/hotelapp%s",
                        "/request"));
                params.putInt("rqtype", 802);
                params.putString("rsformat", "2");
                // The basket id of the first room stands for the whole request.
                params.putString("basket_id", mBookingRooms.get(0).getBasket_id());
                params.putString("hotel_code", mSelectedHotel.getHotelDataWarehouseReference());
                ArrayList<Object> mBookRoomProfiles = new ArrayList<Object>();
                for (int i = 0; i < mCountRooms; i++) {
                    // A typed or picked guest is booked for the signed-in guest.
                    if (mBookingRooms.get(i).getId_guest() == null) mBookingRooms.get(i).setId_guest(DataParser.getIDGuest(mActivity));
                    mBookRoomProfiles.add(mBookingRooms.get(i).getBookRoomProfile());
                }
                Gson gson = new Gson();
                // Gson serializes the profiles as a JSON array in room order, and onLoadFinished
                // pairs the responses with rooms by the same index.
                String json = gson.toJson(mBookRoomProfiles);
                params.putString("json_post_body", json);
                Bundle args = new Bundle();
                args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
                args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);
                // restartLoader drops any earlier loader with id 65, so each tap sends a new
                // request, built by onCreateLoader from these args.
                mActivity.getSupportLoaderManager().restartLoader(65, args, this);
            } else {
                showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
            }
        }
    }

    @Override
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {

        // Returns a POST_JSON RESTLoader only when both keys are present; otherwise no loader is
        // created.
        if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI")
                && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
            Uri action = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
            return new RESTLoader(mActivity,
                    RESTLoader.HTTPVerb.POST_JSON, action, params);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse data) {
        // Dismissed first so every outcome below, dialog or navigation, runs without the progress
        // dialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // A code other than 200 shows the internal error dialog, and an empty body shows the
        // no-data dialog.
        if (data.getCode() == 200) {
            if (!data.getData().equals("")) {
                switch (loader.getId()) {
                    case 65:
                        boolean isAllOk = true;
                        ArrayList<ShoppingBasketResponse> mShoppingBasketResponses = DataParser.parseShoppingBasketResponses(data.getData());
                        // The first failed response shows its own message and stops the loop.
                        for (int i = 0; i < mShoppingBasketResponses.size(); i++) {
                            if (!mShoppingBasketResponses.get(i).isSuccess()) {
                                showDialog(CustomDialogFragment.FAIL_SHOPPING_BASKET_DIALOG, mShoppingBasketResponses.get(i).getMessage());
                                isAllOk = false;
                                break;
                            }
                        }
                        // Moves on only when there is one response per room and all succeeded. For
                        // example, two rooms with one successful response do nothing further and
                        // show no dialog.
                        if (mShoppingBasketResponses.size() == mCountRooms && isAllOk) {
                            for (int i = 0; i < mShoppingBasketResponses.size(); i++) {
                                // Response i supplies the basket and item ids of room i.
                                mBookingRooms.get(i).setBasket_id(mShoppingBasketResponses.get(i).getBasketId());
                                mBookingRooms.get(i).setItem_id(mShoppingBasketResponses.get(i).getItemId());
                            }
                            eraseCreditCardFromCache();
                            CreditCardFormFragment creditForm = CreditCardFormFragment.newInstance(mBookingRooms,
                                    mCountRooms, mBackgroundImageUrl, mSelectedHotel, mNights);
                            // The card form joins whichever tab stack opened this screen, as
                            // chosen by mScreenIndex.
                            if (mScreenIndex == 0) {
                                mActivity.pushFragments(ContainerActivity.TabIndexes.BOOK_ROOM_TAB.name(), creditForm, true, true,
                                        mActivity.mStacks, android.R.id.tabcontent, true);
                            } else {
                                mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), creditForm, true, true,
                                        mActivity.mStacks, android.R.id.tabcontent, true);
                            }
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

    @Override
    public void onLoaderReset(Loader<RESTLoader.RESTResponse> loader) {
    }

    public boolean ismCountryListClicked() {
        return mCountryListClicked;
    }

    public void setmCountryListClicked(boolean mCountryListClicked) {
        this.mCountryListClicked = mCountryListClicked;
    }

    /**
     * Shows a dialog of the given type with the given message under the tag "dialog".
     */
    public void showDialog(int type, String message) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        CustomDialogFragment dialog = CustomDialogFragment.newInstance(type);
        dialog.setmMessage(message);
        dialog.show(ft, "dialog");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity's header logo is hidden while this screen shows its own hotel logo.
        mActivity.hideRFLogo();
        // A parked room only serves the view rebuilt before this resume; a later rebuild, as after
        // the card form, must not put back an older copy, maybe of another room.
        DataHelper.getInstance().setBr(null);
    }
}
