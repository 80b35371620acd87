/*
 * Collects the guest details for each room of a multi-room booking, then hands the rooms on to the
 * credit card form. The arguments carry the room list, the room count, the background image, the
 * hotel, the nights and a screen index. onCreateView builds a header, a tab bar with one tab per
 * room and a list whose adapter is rebuilt whenever the selected room changes. Guest fields come
 * from the stored profile, a picked device contact, the date picker or the title dialog, and each
 * one writes to the room at mCurrentIndex. A DataHelper stash carries the current room's guest
 * fields across view rebuilds and is cleared on resume, on back and on a profile fill. Before
 * moving on, every room is checked for its mandatory fields; a second path posts all profiles
 * through a loader and stores the returned basket and item ids first.
 */
package com.hotel.roccoforte.container.booking.room;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.hotel.roccoforte.adapter.ProfileBookRoomSynxisListAdapter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.api.RESTLoader.RESTResponse;
import com.hotel.roccoforte.container.booking.BookingTabBarController;
import com.hotel.roccoforte.database.DBAdapter;
import com.hotel.roccoforte.database.dataprovider.NewProfileDataProvider;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.Address;
import com.hotel.roccoforte.models.BookingRoomSynxis;
import com.hotel.roccoforte.models.Contact;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.NewProfile;
import com.hotel.roccoforte.models.ShoppingBasketResponse;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.utils.XLog;
import com.hotel.roccoforte.widget.CustomTextView;
import com.hotel.roccoforte.widget.DialogPickerFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class ProfileBookRoomSynxisFragment extends BookingTabBarController implements LoaderManager.LoaderCallbacks<RESTResponse>, DialogPickerFragment.DateWatcher, View.OnClickListener {

	/**
	 * Request code passed to setTargetFragment in showDatePickerDialog, so the date picker can
	 * find this fragment as its target.
	 */
	public static final int DATE_DIALOG_FRAGMENT = 5;

	/**
	 * Four salutation slots in fixed order, so ordinal() runs from 0 for MISS to 3 for MS;
	 * choiceTitleIndex holds one of them.
	 */
	public enum SingleChoiceTitlesIndexes
	{
		MISS,
		MR,
		MRS,
		MS,
	};

	/**
	 * Twelve profile fields in fixed order, so ordinal() runs from 0 for TITLE to 11 for COMPANY.
	 */
	public enum PersonalInfoIndexes
	{
		TITLE,
		BIRTHDATE,
		FIRST_NAME,
		LAST_NAME,
		CITY,
		COUNTRY,
		POSTAL_CODE,
		STREET,
		PHONE,
		FAX,
		EMAIL,
		COMPANY
	};


	/**
	 * These keys are shared by newInstance, which writes them, and onCreate, which reads them;
	 * renaming one side only would make onCreate fall back to 0, null or the field defaults.
	 */
	private static final String BUNDLE_KEY_BOOKING_ROOMS = "bundle_key_booking_rooms";
	private static final String BUNDLE_KEY_COUNT_ROOM = "bundle_key_count_room";
	private static final String BUNDLE_KEY_BG_IMAGE_URL = "bundle_key_bg_image_url";
	private static final String BUNDLE_KEY_HOTEL = "bundle_key_hotel";
	private static final String BUNDLE_KEY_NIGHTS = "bundle_key_nights";
	private static final String BUNDLE_KEY_SCREEN_INDEX = "bundle_key_screen_index";
	public SingleChoiceTitlesIndexes choiceTitleIndex;
	private View inflated;
	private ViewStub mListViewStub;
	private ListView mListView;
	private ProfileBookRoomSynxisListAdapter mProfileAdapter;
	/**
	 * Number of rooms being booked; it bounds the tab labels, both validation loops and the basket
	 * request, so it must not exceed mBookingRooms.size().
	 */
	private int mCountRooms = 1;
	/**
	 * Replaced in onCreate by the list from the arguments; the same room objects are edited here
	 * and passed to the credit card form.
	 */
	public ArrayList<BookingRoomSynxis> mBookingRooms = new ArrayList<BookingRoomSynxis>();
	private String mBackgroundImageUrl = "";
	private String mDefaultLogoImage="";
	/**
	 * Index of the selected room tab; every fill, dialog and date path writes into
	 * mBookingRooms.get(mCurrentIndex).
	 */
	public int mCurrentIndex = 0;
	private CustomTextView mNameText;
	private CustomTextView mContinueButton;

	private Button mPersonalInformationButton;
	private Button mContactButton;
	private Hotel mSelectedHotel;
	public String[] titlesItems = null;
	/**
	 * Last date chosen in the date picker, kept after onDateChanged has formatted it into the
	 * room.
	 */
	Date datePickerValue=null;
	public boolean mCountryListClicked = false;
	private int mNights;
	/**
	 * 0 makes the next screen go onto the BOOK_ROOM_TAB stack; any other value uses
	 * SEARCH_HOTEL_TAB.
	 */
	private int mScreenIndex = 0;

	/**
	 * Packs every value into the arguments Bundle, so they survive the fragment being recreated
	 * and are read back in onCreate.
	 */
	public static ProfileBookRoomSynxisFragment newInstance (ArrayList<BookingRoomSynxis> bookingRooms, int countRooms, 
			String imageUrl, Hotel hotel, int nights, int screenIndex) {

		ProfileBookRoomSynxisFragment fragment = new ProfileBookRoomSynxisFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList(BUNDLE_KEY_BOOKING_ROOMS, bookingRooms);
		args.putInt(BUNDLE_KEY_COUNT_ROOM, countRooms);
		args.putInt(BUNDLE_KEY_NIGHTS, nights);
		args.putString(BUNDLE_KEY_BG_IMAGE_URL, imageUrl);
		args.putParcelable(BUNDLE_KEY_HOTEL, hotel);
		args.putInt(BUNDLE_KEY_SCREEN_INDEX, screenIndex);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		// Without arguments the field defaults stay: an empty room list, one room and an empty
		// image URL.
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

		// The base class builds the view and supplies mBackgroundImage, mLogoImage and mViewStub,
		// which are used below.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		mContinueButton = (CustomTextView) view.findViewById(R.id.continue_button);

		Glide.with(mActivity)
			.load(mBackgroundImageUrl)
			.into(mBackgroundImage);

		// The shared logo is loaded only when static images exist; otherwise mDefaultLogoImage
		// stays empty, and handleHeaderLogos uses that value when no hotel is set.
		if(mActivity.mHelper.getmStaticImages()!= null){
		mDefaultLogoImage = mActivity.mHelper.getmStaticImages().getRoccoforteLogo();
		Glide.with(mActivity)
		.load(mDefaultLogoImage)
		.into(mLogoImage);
		}
		// Two nested stubs are used: the outer layout's own list and scroll view are hidden, and
		// its inner stub is filled with the buttons-and-list layout.
		mViewStub.setLayoutResource(R.layout.header_and_scroller);
		inflated = mViewStub.inflate();
		((ListView)inflated.findViewById(R.id.listview)).setVisibility(View.GONE);
		((RelativeLayout)inflated.findViewById(R.id.viewstub_container)).setBackgroundColor(getResources().getColor(R.color.grey6));
		mNameText  = (CustomTextView)inflated.findViewById(R.id.name);
		((RelativeLayout)inflated.findViewById(R.id.logo_container_1)).setVisibility(View.GONE);
		((CustomTextView)inflated.findViewById(R.id.book_now_button)).setVisibility(View.GONE);
		// Runs after the shared logo load, so a hotel logo replaces it in the same image view.
		handleHeaderLogos();
		
		String continueText = getString(R.string.continue_text);
		mContinueButton.setText(continueText.toUpperCase());
		mContinueButton.setTypeface(Utils.getFont(mActivity, "fonts/opensans_bold.ttf"));

		((ScrollView)inflated.findViewById(R.id.content_scroll)).setVisibility(View.GONE);

		mListViewStub =(ViewStub) inflated.findViewById(R.id.scroller_viewstub); 
		mListViewStub.setLayoutResource(R.layout.header_buttons_and_listview);
		View view2 = mListViewStub.inflate();
		mListView = (ListView) view2.findViewById(R.id.listview); 
		mPersonalInformationButton = (Button)view2.findViewById(R.id.button_1);
		mContactButton = (Button)view2.findViewById(R.id.button_2);
		
		mContactButton.setTypeface(Utils.getFont(mActivity, "fonts/opensans_regular.ttf"));
		mPersonalInformationButton.setTypeface(Utils.getFont(mActivity, "fonts/opensans_regular.ttf"));
		// Pan mode keeps the window size and shifts content, so the focused field stays visible
		// above the keyboard.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		mListView = (ListView) inflated.findViewById(R.id.listview);

		// footer
		View footerView = inflater.inflate(R.layout.footer, null, false);
		// Passing false makes the footer unselectable, so taps on it do not count as list item
		// clicks.
		mListView.addFooterView(footerView, null, false);

		// Labels only the first mCountRooms entries of the rooms array; with 2 rooms, indices 0
		// and 1 become the tabs.
		loadTabBarItems(Arrays.copyOfRange(mActivity.getResources().getStringArray(R.array.rooms_array), 0, mCountRooms));

		// Puts the profile stashed in DataHelper back into the current room when the view is
		// recreated. The stash comes from onSaveInstanceState or from a picked contact.
		// Only the guest fields are stashed, so the room keeps its stay and rate.
		BookingRoomSynxis stash = DataHelper.getInstance().getBrSynxis();
		// The stash is written over the room chosen by mCurrentIndex, so it must still point at
		// the room that was stashed.
		if(stash != null)
		{
			BookingRoomSynxis room = mBookingRooms.get(mCurrentIndex);
			room.setUser_salutation(stash.getUser_salutation());
			room.setUser_first_name(stash.getUser_first_name());
			room.setUserlast_name(stash.getUserlast_name());
			room.setUser_company(stash.getUser_company());
			room.setUser_birthdate(stash.getUser_birthdate());
			room.setId_guest(stash.getId_guest());
			room.setUser_cloud_ref(stash.getUser_cloud_ref());
			room.setUser_city(stash.getUser_city());
			room.setUser_country(stash.getUser_country());
			room.setUser_zip(stash.getUser_zip());
			room.setUser_street(stash.getUser_street());
			room.setUser_mobile(stash.getUser_mobile());
			room.setUser_email(stash.getUser_email());
		}

		// Built last so the adapter sees any fields just restored from the stash.
		refreshRoomProfile();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mActivity.startTracking(DataHelper.CURRENT_SCREEN.BOOK_ROOM_PROFILE);
		
		// A tab tap marks the tab as selected, points mCurrentIndex at that room and rebuilds the
		// list, so it shows that room's fields.
		mTabBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				mAdapter.setmSelectedIndex(position);
				mAdapter.notifyDataSetChanged();
				mCurrentIndex = position;
				refreshRoomProfile();
			}
		});

		// All three buttons are routed to onClick, which switches on the view id.
		mPersonalInformationButton.setOnClickListener(this);
		mContactButton.setOnClickListener(this);
		mContinueButton.setOnClickListener(this);
	}




	/**
	 * The guest fields of the current room go into the DataHelper singleton, not into outState;
	 * onCreateView reads them back into the same room index. A fresh BookingRoomSynxis(0,0) is
	 * used so that no stay or rate data travels with them.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		BookingRoomSynxis br = new BookingRoomSynxis(0,0);
		br.setUser_salutation(mBookingRooms.get(mCurrentIndex).getUser_salutation());
		br.setUser_first_name(mBookingRooms.get(mCurrentIndex).getUser_first_name());
		br.setUserlast_name(mBookingRooms.get(mCurrentIndex).getUserlast_name());
		br.setUser_company(mBookingRooms.get(mCurrentIndex).getUser_company());
		br.setUser_birthdate(mBookingRooms.get(mCurrentIndex).getUser_birthdate());
		br.setId_guest(mBookingRooms.get(mCurrentIndex).getId_guest());
		br.setUser_cloud_ref(mBookingRooms.get(mCurrentIndex).getUser_cloud_ref());
		br.setUser_city(mBookingRooms.get(mCurrentIndex).getUser_city());
		br.setUser_country(mBookingRooms.get(mCurrentIndex).getUser_country());
		br.setUser_zip(mBookingRooms.get(mCurrentIndex).getUser_zip());
		br.setUser_street(mBookingRooms.get(mCurrentIndex).getUser_street());
		br.setUser_mobile(mBookingRooms.get(mCurrentIndex).getUser_mobile());
		br.setUser_email(mBookingRooms.get(mCurrentIndex).getUser_email());
		DataHelper.getInstance().setBrSynxis(br);	
	}

	/**
	 * An empty URL loads nothing, so the view keeps what it had. Otherwise the placeholder shows
	 * first, and the loaded drawable is tinted with red multiply. Both listener methods return
	 * false, so Glide still handles the failure or sets the image itself.
	 */
	public void loadImage(ImageView imageView, String url, final int defaultImageResourceId)
	{
		if (!Utils.isEmptyString(url))
		{
			Glide.with(mActivity)
				.load(url)
				.placeholder(defaultImageResourceId)
				.listener(new RequestListener<String, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String model,
							Target<GlideDrawable> target,
							boolean isFirstResource) {
						
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource,
							String model, Target<GlideDrawable> target,
							boolean isFromMemoryCache, boolean isFirstResource) {
						
						resource.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
						
						return false;
					}
				})
				.into(imageView);
		}
	}

	/**
	 * With a hotel, a non-empty logo image causes its red logo to be loaded; an empty one causes
	 * an empty string to be loaded into the view. Without a hotel, the default logo from
	 * onCreateView is used.
	 */
	public void handleHeaderLogos()
	{
		if(mSelectedHotel != null)
		{
			if (!Utils.isEmptyString(mSelectedHotel.getLogoImage()))
			{
				Glide.with(mActivity)
				.load(mSelectedHotel.getRedLogoImage())
				.into(mLogoImage);
			} else
			{
				Glide.with(mActivity)
				.load("")
				.into(mLogoImage);
			}   
		}
		else
		{
			Glide.with(mActivity)
			.load(mDefaultLogoImage)
			.into(mLogoImage);
		}
	}


	/**
	 * A new adapter is created on each call rather than only notifying the old one, so the list is
	 * rebuilt from scratch for the newly selected room.
	 */
	public void refreshRoomProfile() 
	{
		mProfileAdapter = new ProfileBookRoomSynxisListAdapter(mActivity, this);
		mListView.setAdapter(mProfileAdapter);	
		mProfileAdapter.notifyDataSetChanged();
	}

	/**
	 * which is the tapped position in items, so the shown text itself becomes the salutation of
	 * the current room.
	 */
	public void showSingleChoiceDialog(String title, final String[] items) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(title);
		
		builder.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mBookingRooms.get(mCurrentIndex).setUser_salutation(items[which]);
				mProfileAdapter.notifyDataSetChanged();
			}
		});
		
		builder.create().show();
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.button_1:

			fillFieldsFromDB();
			break;

		case R.id.button_2:
			// The current room is emptied before the contact pick starts, so the contact data is
			// written over a blank profile.
			eraseProfileFromCache();
			askForContactPermission();
			break;
		case R.id.continue_button:


			continueBooking();

			break;
		}

	}

	/**
	 * Nulls the guest fields of the selected room only; the other rooms are not touched.
	 */
	public void eraseProfileFromCache()
	{
		if(mBookingRooms != null)
		{
			BookingRoomSynxis br = mBookingRooms.get(mCurrentIndex);

			br.setUser_first_name(null);
			br.setUserlast_name(null);
			br.setUser_birthdate(null);
			br.setUser_cloud_ref(null);
			br.setUser_salutation(null);
			br.setUser_country(null);
			br.setUser_fax(null);
			br.setUser_email(null);
			br.setUser_mobile(null);
			br.setUser_company(null);
			br.setUser_street(null);
			br.setUser_zip(null);
			br.setUser_city(null);
		}
	}
	
	/**
	 * Request code 10 pairs with the case in onActivityResult that parses the chosen contact.
	 */
	private void getContact() {
		Intent intent;
		intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		mActivity.startActivityForResult(intent, 10);
	}
	
	/**
	 * Below API 23 the permission is granted at install, so the pick starts at once. From 23 on, a
	 * granted permission also picks at once. Otherwise the request goes out with code 1, after a
	 * rationale dialog when the system asks for one, and onRequestPermissionsResult continues from
	 * there.
	 */
	public void askForContactPermission()
	{
		if(Build.VERSION.SDK_INT >= 23)
		{
			if(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
			{
				if(ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_CONTACTS))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setTitle("Contacts access needed");
					builder.setPositiveButton(android.R.string.ok, null);
					builder.setMessage("please confirm Contacts access");
					builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
					@TargetApi(Build.VERSION_CODES.M)
					@Override
						public void onDismiss(DialogInterface dialog) {
							requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
						}
					});
					builder.show();
				}
				else{
					ActivityCompat.requestPermissions(mActivity,
							new String[]{Manifest.permission.READ_CONTACTS}, 1);
				}
			}else{
				getContact();
			}
		}
		else{
			getContact();
		}
	}

	/**
	 * Only request code 1 is handled. An empty grantResults array, as from a cancelled request,
	 * counts as denied and shows the toast.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 1:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				getContact();
			} else {
				Toast.makeText(mActivity, "No Permissions ", Toast.LENGTH_SHORT).show();
			}
			return;
		}
	}

	/**
	 * The date is split into year, zero-based Calendar month and day of month for the picker; the
	 * target fragment lets the picker call back this DateWatcher.
	 */
	public void showDatePickerDialog(Date d) {
		
		Calendar calendar = MyDateUtils.toCalendar(d);
		DialogPickerFragment dialog = DialogPickerFragment.newInstance(
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE));
		dialog.setTargetFragment(this, DATE_DIALOG_FRAGMENT);
		dialog.show(mActivity.getSupportFragmentManager(), "DatePicker");
	}
	
	/**
	 * The birthdate is stored as text; for example, 5 March 1980 becomes "1980/03/05".
	 */
	@Override
	public void onDateChanged(Calendar calendar) {
		datePickerValue = calendar.getTime();
		mBookingRooms.get(mCurrentIndex).setUser_birthdate(MyDateUtils.format(datePickerValue, "yyyy/MM/dd"));
		mProfileAdapter.notifyDataSetChanged();
	}

	/**
	 * Looks up the stored profile by the saved token; with no token or no profile, the room is
	 * left unchanged. Either way the stash is cleared and the list is refreshed if it exists yet.
	 */
	public void fillFieldsFromDB() {
		NewProfileDataProvider dataProvider = NewProfileDataProvider.getInstance(getActivity());
		NewProfile profile = null;
		if(DataParser.getToken(mActivity) != null)
		{
			profile = dataProvider.getProfileByToken(DataParser.getToken(mActivity));
		}
		if(profile != null)
		{
			mBookingRooms.get(mCurrentIndex).setUser_salutation(profile.getTitle());
			mBookingRooms.get(mCurrentIndex).setUser_first_name(profile.getFirst_name());
			mBookingRooms.get(mCurrentIndex).setUserlast_name(profile.getLast_name());
			mBookingRooms.get(mCurrentIndex).setUser_company(profile.getCompany_name());
			mBookingRooms.get(mCurrentIndex).setUser_birthdate(profile.getDate_of_birth());
			mBookingRooms.get(mCurrentIndex).setId_guest(profile.getGuestId());
			mBookingRooms.get(mCurrentIndex).setUser_cloud_ref(profile.getCloudRef());
			mBookingRooms.get(mCurrentIndex).setUser_city(profile.getCity());
			mBookingRooms.get(mCurrentIndex).setUser_country(profile.getCountry());
			mBookingRooms.get(mCurrentIndex).setUser_zip(profile.getZip_code());
			mBookingRooms.get(mCurrentIndex).setUser_street(profile.getPostal_address1());
			mBookingRooms.get(mCurrentIndex).setUser_mobile(profile.getPhone_number());
			mBookingRooms.get(mCurrentIndex).setUser_email(profile.getEmail());
		}
		
		// Dropping the stash means a later view rebuild keeps these profile values instead of
		// restoring older ones over them.
		DataHelper.getInstance().setBrSynxis(null);
		
		if(mProfileAdapter != null)
		{
			mProfileAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Clearing the stash on back means the next instance of this screen starts without the current
	 * guest data.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		DataHelper.getInstance().setBrSynxis(null);
	}
	
	/**
	 * Builds the current room from the local database rows keyed by the token: the profile, the
	 * address and the contact rows. Contact types are matched ignoring case. Mobile and Phone both
	 * set the mobile field, so the later row wins; rows Mobile "a" then Phone "b" leave "b".
	 * Profile and address values are applied after the contacts, and the list is refreshed if it
	 * exists.
	 */
	public void fillFieldsFromDatabase() {
			DBAdapter dbAdapter = new DBAdapter(mActivity);
			dbAdapter.open();
			
			Cursor profileCursor = null;
			Cursor addressCursor = null;
			Cursor contactCursor = null;
			NewProfile profile = null;
			Address address = null;
			Contact contact = null;
			
			// A profile cursor is requested only when a row exists for the key, so profileCursor
			// stays null otherwise; the address query runs unconditionally.
			if(dbAdapter.profileExistsByIdKey(DataParser.getToken(mActivity)))
			{
				profileCursor = dbAdapter.getProfileByIdKey(DataParser.getToken(mActivity));
			}
			
			if(profileCursor!=null){
				if(profileCursor.moveToFirst()){
					profile = new NewProfile(profileCursor);
				}
			}
			
			addressCursor = dbAdapter.getAddressByGuestID(DataParser.getToken(mActivity));
			
			if(addressCursor.moveToFirst()){
				address = new Address(addressCursor);
			}
			
			contactCursor = dbAdapter.getContactByGuestID(DataParser.getToken(mActivity));
			
			// Walks the rows until the cursor is past the last one, mapping each row's
			// communication type to a room field.
			while(!contactCursor.isAfterLast()){
				contact = new Contact(contactCursor);
				
				if(contact.getCommtype().equalsIgnoreCase("Mobile")){
					mBookingRooms.get(mCurrentIndex).setUser_mobile(contact.getCommdetail());
				}
				
				if(contact.getCommtype().equalsIgnoreCase("Phone")){
					mBookingRooms.get(mCurrentIndex).setUser_mobile(contact.getCommdetail());
				}
				
				if(contact.getCommtype().equalsIgnoreCase("Fax")){
					mBookingRooms.get(mCurrentIndex).setUser_fax(contact.getCommdetail());
				}
				
				if(contact.getCommtype().equalsIgnoreCase("Email")){
					mBookingRooms.get(mCurrentIndex).setUser_email(contact.getCommdetail());
				}
				
				contactCursor.moveToNext();
			}
			

			contactCursor = dbAdapter.getContactByGuestID(DataParser.getToken(mActivity));


			while(!contactCursor.isAfterLast()){
				contact = new Contact(contactCursor);

				if(contact.getCommtype().equalsIgnoreCase("Mobile")){
					mBookingRooms.get(mCurrentIndex).setUser_mobile(contact.getCommdetail());
				}

				if(contact.getCommtype().equalsIgnoreCase("Phone")){
					mBookingRooms.get(mCurrentIndex).setUser_mobile(contact.getCommdetail());
				}

				if(contact.getCommtype().equalsIgnoreCase("Fax")){
					mBookingRooms.get(mCurrentIndex).setUser_fax(contact.getCommdetail());
				}

				if(contact.getCommtype().equalsIgnoreCase("Email")){
					mBookingRooms.get(mCurrentIndex).setUser_email(contact.getCommdetail());
				}

				contactCursor.moveToNext();
			}
			contactCursor.close();
			dbAdapter.close();
			
			// Identity fields come from the profile row and location fields from the address row;
			// either one can be absent on its own.
			if(profile != null)
			{
				mBookingRooms.get(mCurrentIndex).setUser_salutation(profile.getTitle());
				mBookingRooms.get(mCurrentIndex).setUser_first_name(profile.getFirst_name());
				mBookingRooms.get(mCurrentIndex).setUserlast_name(profile.getLast_name());
				mBookingRooms.get(mCurrentIndex).setUser_company(profile.getCompany_name());
				mBookingRooms.get(mCurrentIndex).setUser_birthdate(profile.getDate_of_birth());
				mBookingRooms.get(mCurrentIndex).setId_guest(profile.getGuestId());
				mBookingRooms.get(mCurrentIndex).setUser_cloud_ref(profile.getCloudRef());
			}
			
			if(address != null)
			{
				mBookingRooms.get(mCurrentIndex).setUser_city(address.getCity());
				mBookingRooms.get(mCurrentIndex).setUser_country(address.getCountrycode());
				mBookingRooms.get(mCurrentIndex).setUser_zip(address.getPostalcode());
				mBookingRooms.get(mCurrentIndex).setUser_street(address.getAddress1());
			}
			if(mProfileAdapter != null)
			{
				mProfileAdapter.notifyDataSetChanged();
			}
	}


	/**
	 * Starts the same contact pick as getContact, with request code 10, but without going through
	 * askForContactPermission.
	 */
	public void fillFieldsFromContactBook() {

		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		mActivity.startActivityForResult(intent, 10);

	}

	/**
	 * For request code 10 with RESULT_OK, the picked contact URI is parsed into the current room.
	 * First name, last name, mobile and email are then stashed, so a view rebuild before onResume
	 * puts them back.
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {

		switch (reqCode) {
		case (10):
			if (resultCode == Activity.RESULT_OK) {

				DataParser.parseContactDataToRoomBookingSynxis(data.getData(), mBookingRooms.get(mCurrentIndex), mActivity);
				
				BookingRoomSynxis br = new BookingRoomSynxis(0,0);
				br.setUser_first_name(mBookingRooms.get(mCurrentIndex).getUser_first_name());
				br.setUserlast_name(mBookingRooms.get(mCurrentIndex).getUserlast_name());
				br.setUser_mobile(mBookingRooms.get(mCurrentIndex).getUser_mobile());
				br.setUser_email(mBookingRooms.get(mCurrentIndex).getUser_email());
				DataHelper.getInstance().setBrSynxis(br);
				
				if(mProfileAdapter != null)
				{
					mProfileAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}



	@Override
	public void onStop() {
		super.onStop();
		hideKeyboardIfShown();
	}

	/**
	 * Any exception is swallowed, including the one thrown when no view has focus and
	 * getCurrentFocus returns null.
	 */
	public void hideKeyboardIfShown()
	{
		try 
		{
			InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		catch(Exception e)
		{

		}
	}
	
	/**
	 * Card fields are cleared on every room in the list, not only the first mCountRooms, so the
	 * card form always starts blank.
	 */
	public void eraseCreditCardFromCache()
	{
		if(mBookingRooms != null)
		{
			for (int i = 0; i < mBookingRooms.size(); i++) {
				BookingRoomSynxis br = mBookingRooms.get(i);
				br.setCard_owner(null);
				br.setCard_number(null);
				br.setCard_type(null);
				br.setExpiryMonth(null);
				br.setExpiryYear(null);
			}
		}
	}
	
	/**
	 * Checks rooms 0 to mCountRooms-1 in order. The first one with a null mandatory field becomes
	 * the selected tab, and the dialog names it 1-based, so index 1 reads as room 2. Only null
	 * fails the check; empty strings pass. On success the card fields are cleared and the card
	 * form is pushed.
	 */
	public void continueBooking()
	{
		boolean validationPassed = true;
		
		for (int i = 0; i < mCountRooms; i++) {
			BookingRoomSynxis br = mBookingRooms.get(i);
			//if any mandatory field is null start from that room
			if(br.getUser_salutation() == null ||
				br.getUser_first_name() == null ||
				br.getUserlast_name() == null ||
				br.getUser_city() == null ||
				br.getUser_country() == null ||
				br.getUser_zip() == null ||
				br.getUser_email() == null)
			{
				mCurrentIndex = i;
				mAdapter.setmSelectedIndex(mCurrentIndex);
				mAdapter.notifyDataSetChanged();
				refreshRoomProfile();
				
				validationPassed = false;
				showDialog(CustomDialogFragment.FILL_PROFILE_ROOM_DIALOG, getString(R.string.fill_profile_room) + " " + (i + 1));
				break;
			}
		}
		
		if (validationPassed) {
		
			eraseCreditCardFromCache();
			XLog.debug("rate 1: " + mBookingRooms.get(0).getSelectedRoomType().getRoom_type_selected_rate_price());
			
			CreditCardFormSynxisFragment ccFormSynxisFragment = CreditCardFormSynxisFragment.newInstance(mBookingRooms, mCountRooms, mBackgroundImageUrl, mSelectedHotel, mNights);
			// The screen index picks the tab stack that receives the card form; the final
			// arguments match the push in onLoadFinished.
			if (mScreenIndex == 0) {
				mActivity.pushFragments(ContainerActivity.TabIndexes.BOOK_ROOM_TAB.name(), ccFormSynxisFragment, true, true, mActivity.mStacks, android.R.id.tabcontent, true);
			} else {
				mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), ccFormSynxisFragment, true, true, mActivity.mStacks, android.R.id.tabcontent, true);
			}
		}
	}
	
	/**
	 * Runs the same mandatory-field check as continueBooking, then posts every room's profile
	 * while a progress dialog shows. The body is a Gson JSON array with one getBookRoomProfile
	 * entry per room; the basket id comes from the first room only. Offline, only the
	 * no-connection dialog is shown.
	 */
	public void callSetShoppingBasketBookerRequest()
	{
		boolean validationPassed = true;

		for (int i = 0; i < mCountRooms; i++) {
			BookingRoomSynxis br = mBookingRooms.get(i);
			//if any mandatory field is null start from that room
			if(br.getUser_salutation() == null ||
					br.getUser_first_name() == null ||
					br.getUserlast_name() == null ||
					br.getUser_city() == null ||
					br.getUser_country() == null ||
					br.getUser_zip() == null ||
					br.getUser_email() == null)
			{
				mCurrentIndex = i;
				mAdapter.setmSelectedIndex(mCurrentIndex);
				mAdapter.notifyDataSetChanged();
				refreshRoomProfile();

				validationPassed = false;
				showDialog(CustomDialogFragment.FILL_PROFILE_ROOM_DIALOG, getString(R.string.fill_profile_room) + " " + (i + 1));
				break;
			}
		}

		if (validationPassed) {
			if (Utils.isConnected(mActivity)) {

				mProgressDialog = ProgressDialog.show(mActivity, getString(R.string.app_name),
						getString(R.string.progress_dialog_text), true);

				Uri uri = Uri.parse(String.format("https://booking-api.example/hotelapp%s", "/request"));

				Bundle params = new Bundle();

				params.putInt("rqtype", 802);
				params.putString("rsformat", "2");
				params.putString("basket_id", mBookingRooms.get(0).getBasket_id());
				params.putString("hotel_code", mSelectedHotel.getHotelDataWarehouseReference());

				ArrayList<Object> myString = new ArrayList<Object>();

				for (int j = 0; j < mCountRooms; j++) {
					myString.add(mBookingRooms.get(j).getBookRoomProfile());
				}

				params.putString("json_post_body", new Gson().toJson(myString));

				Bundle args = new Bundle();

				args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
				args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

				// restartLoader drops any earlier loader with id 65, so the new arguments are used
				// rather than a cached earlier result.
				mActivity.getSupportLoaderManager().restartLoader(65,
						args, this);

			} else {
				showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
			}
		}
	}
	
	/**
	 * A POST_JSON RESTLoader is returned only when both the URI and the params keys are present;
	 * otherwise null.
	 */
	@Override
	public Loader<RESTResponse> onCreateLoader(int id, Bundle args) {
		if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI") && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
			Uri uri = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
			Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");

			return new RESTLoader(mActivity, RESTLoader.HTTPVerb.POST_JSON, uri, params);
		}
		return null;
	}

	/**
	 * The progress dialog is closed first. A non-200 code shows the internal error dialog, and
	 * empty data shows the no-data dialog. For loader 65, the first failed basket entry shows its
	 * message and stops the check. The flow moves on only when every entry succeeded and the count
	 * equals mCountRooms; then entry i gives its basket and item ids to room i.
	 */
	@Override
	public void onLoadFinished(Loader<RESTResponse> loader, RESTResponse response) {

		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		if (response.getCode() == 200) {
			if (!response.getData().equals("")) {
				if (loader.getId() == 65) {
					ArrayList<ShoppingBasketResponse> basketArray = DataParser.parseShoppingBasketResponses(response.getData());

					boolean goToPurchase = true;

					for (int i = 0; i < basketArray.size(); i++) {

						if (!basketArray.get(i).isSuccess()) {
							goToPurchase = false;
							showDialog(CustomDialogFragment.FAIL_SHOPPING_BASKET_DIALOG, basketArray.get(i).getMessage());
							break;
						}
					}

					if (basketArray.size() == mCountRooms) {
						if (goToPurchase) {
							for (int i = 0; i < basketArray.size(); i++) {
								mBookingRooms.get(i).setBasket_id(basketArray.get(i).getBasketId());
								mBookingRooms.get(i).setItem_id(basketArray.get(i).getItemId());
							}
							eraseCreditCardFromCache();
							CreditCardFormSynxisFragment ccSynxisFragment = CreditCardFormSynxisFragment.newInstance(mBookingRooms, mCountRooms, 
									mBackgroundImageUrl, mSelectedHotel, mNights);
							if (mScreenIndex == 0) {
								mActivity.pushFragments(ContainerActivity.TabIndexes.BOOK_ROOM_TAB.name(), ccSynxisFragment, true, true, mActivity.mStacks, android.R.id.tabcontent, true);
							} else {
								mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), ccSynxisFragment, true, true, mActivity.mStacks, android.R.id.tabcontent, true);
							}
						}
					}
				}
			
			} else {
				showDialog(CustomDialogFragment.NO_DATA_DIALOG);
			}

		} else {
			showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG);

		}
	}
	@Override
	public void onLoaderReset(Loader<RESTResponse> loader) {

	}

	/**
	 * Public accessors for mCountryListClicked, for code outside this class.
	 */
	public boolean ismCountryListClicked() {
		return mCountryListClicked;
	}

	public void setmCountryListClicked(boolean mCountryListClicked) {
		this.mCountryListClicked = mCountryListClicked;
	}
	
	/**
	 * Each call adds a new CustomDialogFragment for the given id, tagged "dialog", with its
	 * message set before show.
	 */
	public void showDialog(int id, String message)
	{
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		CustomDialogFragment newFragment = CustomDialogFragment.newInstance(id);
		newFragment.setmMessage(message);
		newFragment.show(ft, "dialog");
	}

	@Override
	public void onResume() {
		// Run on every resume, including the return from the card form.
		super.onResume();

		mActivity.hideRFLogo();
		// A stash only serves the view rebuilt before this resume; a later rebuild, as after the
		// card form, must not put back an older copy over what was typed since.
		DataHelper.getInstance().setBrSynxis(null);
	}

}
