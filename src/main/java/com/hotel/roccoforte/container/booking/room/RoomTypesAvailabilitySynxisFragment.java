/*
 * Shows, for each room being booked, the room types on offer and their rates as checkable rows,
 * with one tab per room; ticking a rate stores it, with its room type, on the BookingRoomSynxis at
 * that tab's index. The availability list, the booking rooms and the tab positions are all
 * index-aligned. onCreate reads the arguments, onCreateView builds the views for room 0, and
 * onActivityCreated attaches listeners and copies the room types onto the booking rooms. Continue
 * checks that every room has a rate, derives upgrade options per room and pushes the upgrade
 * screen. Two loader requests, add-ons and shopping basket, both come back through onLoadFinished,
 * which branches on the loader id.
 */
package com.hotel.roccoforte.container.booking.room;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.RoomTypeSynxisRecyclerViewAdapter;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.booking.BookingTabBarController;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.AddOn;
import com.hotel.roccoforte.models.Amount;
import com.hotel.roccoforte.models.AvailableRateSynxis;
import com.hotel.roccoforte.models.BookingRoomSynxis;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.RoomTypeSynxis;
import com.hotel.roccoforte.models.ShoppingBasketData;
import com.hotel.roccoforte.models.ShoppingBasketResponse;
import com.hotel.roccoforte.models.SynxisAvailableRoomTypesResponse2;
import com.hotel.roccoforte.models.UpgradeRoomSuiteSynxis;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;
import com.hotel.roccoforte.widget.DividerItemDecoration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

// Hotel room types availabilities.
public class RoomTypesAvailabilitySynxisFragment extends BookingTabBarController implements LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse> {

	// fragment dialog tag
	private static final String ROOM_DIALOG_TAG = "room_dialog_tag";

	/**
	 * Tag for the room description dialog opened from a room type header; kept apart from the rate
	 * dialog tag.
	 */
	private static final String ROOM_DESCRIPTION_DIALOG_TAG = "room_description_dialog_tag";

	// fragment constructor key
	private static final String BUNDLE_KEY_ROOM_TYPES = "bundle_key_room_types";
	/**
	 * Argument keys written by newInstance and read back in onCreate; each key must match on both
	 * sides or the value falls back to the field default.
	 */
	private static final String BUNDLE_KEY_BOOKING_ROOMS = "bundle_key_booking_rooms";
	private static final String BUNDLE_KEY_COUNT_ROOM = "bundle_key_count_room";
	private static final String BUNDLE_KEY_BG_IMAGE_URL = "bundle_key_bg_image_url";
	private static final String BUNDLE_KEY_HOTEL = "bundle_key_hotel";
	private static final String BUNDLE_KEY_NIGHTS = "bundle_key_nights";
	private static final String BUNDLE_KEY_SCREEN_INDEX = "bundle_key_screen_index";

	// List of RecyclerView
	private RecyclerView mRecyclerView;

	private LinearLayout llRoomTypesContainer;
	private ScrollView svRoomTypes;

	// List of current hotel room types.
	private ArrayList<SynxisAvailableRoomTypesResponse2> mProtelAvailableRoomTypesList = new ArrayList<SynxisAvailableRoomTypesResponse2>();

	// List of booking rooms.
	public ArrayList<BookingRoomSynxis> mBookingRooms = new ArrayList<BookingRoomSynxis>();

	// List of upgrade rooms
	private ArrayList<UpgradeRoomSuiteSynxis> allUpgradedRooms = new ArrayList<UpgradeRoomSuiteSynxis>();

	// List of current addons
	private ArrayList<AddOn> addOnList = new ArrayList<AddOn>();

	// RecyclerView adapter
	private RoomTypeSynxisRecyclerViewAdapter mRoomTypesAdapter;

	/**
	 * Number of rooms being booked; it bounds the tab labels, the selection checks and the basket
	 * rows, so each list indexed by room must hold at least this many entries.
	 */
	private int mCountRoom = 1;
	private CustomTextView mContinueButton;

	private String mBackgroundImageUrl = "";
	// Default logo image.
	private String mDefaultLogoImage = "";

	private Hotel mHotel;
	/**
	 * Hotel read from the arguments; it drives the header logo and supplies the hotel codes for
	 * both server requests.
	 */
	private Hotel mSelectedHotel;
	private int mNights;

	/**
	 * Set when a tab is tapped again while it is already the shown room and the helper status is
	 * true; the checkbox listener's parameter of the same name is a separate local value.
	 */
	private boolean isChecked = false;

	/**
	 * Chooses the tab stack for the upgrade screen: 0 pushes onto the booking tab, any other value
	 * onto the search hotel tab.
	 */
	private int mScreenIndex=0;

	// Create new instance of current class.
	public static RoomTypesAvailabilitySynxisFragment newInstance(ArrayList<SynxisAvailableRoomTypesResponse2> roomTypes,
																  ArrayList<BookingRoomSynxis> bookingRooms, int countRoom,
																  String backgroundImageUrl, Hotel hotel, int nights
						,int screenIndex) {
		// Values go through the argument bundle rather than fields, so onCreate can read them back
		// when the fragment is recreated.
		RoomTypesAvailabilitySynxisFragment fragment = new RoomTypesAvailabilitySynxisFragment();

		// Set arguments.
		Bundle args = new Bundle();
		// The lists are stored as parcelable array lists, so their element types must be
		// Parcelable.
		args.putParcelableArrayList(BUNDLE_KEY_BOOKING_ROOMS, bookingRooms);
		args.putParcelableArrayList(BUNDLE_KEY_ROOM_TYPES, roomTypes);
		args.putInt(BUNDLE_KEY_COUNT_ROOM, countRoom);
		args.putInt(BUNDLE_KEY_NIGHTS, nights);
		args.putString(BUNDLE_KEY_BG_IMAGE_URL, backgroundImageUrl);
		args.putParcelable(BUNDLE_KEY_HOTEL, hotel);
		args.putInt(BUNDLE_KEY_SCREEN_INDEX,screenIndex);
		fragment.setArguments(args);

		return fragment;
	}

	// Default constructor
	public RoomTypesAvailabilitySynxisFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// When there are no arguments, the fields keep their defaults: empty lists, one room and
		// screen index 0.
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// These lists replace the empty field defaults, so later index lookups depend entirely
			// on what the caller passed in.
			mProtelAvailableRoomTypesList = bundle.getParcelableArrayList(BUNDLE_KEY_ROOM_TYPES);
			mBookingRooms = bundle.getParcelableArrayList(BUNDLE_KEY_BOOKING_ROOMS);
			mCountRoom = bundle.getInt(BUNDLE_KEY_COUNT_ROOM);
			mBackgroundImageUrl = bundle.getString(BUNDLE_KEY_BG_IMAGE_URL);
			mSelectedHotel = bundle.getParcelable(BUNDLE_KEY_HOTEL);
			mNights = bundle.getInt(BUNDLE_KEY_NIGHTS);
			mScreenIndex=bundle.getInt(BUNDLE_KEY_SCREEN_INDEX);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View convertView = super.onCreateView(inflater, container, savedInstanceState);

		// The continue button comes from the parent layout, not from the inflated stub, so it
		// exists before the stub is inflated.
		mContinueButton = (CustomTextView) convertView.findViewById(R.id.continue_button);

		// Loading background imaage
		Glide.with(mActivity).load(DataHelper.getInstance().getmStaticImages().getBookingRoomAllImage()).into(mBackgroundImage);

		// Inflate recycler view layout.
		mViewStub.setLayoutResource(R.layout.recyclerview);
		// The stub supplies the scroll view, the container for the rate rows and the recycler view
		// used further down.
		View view = mViewStub.inflate();

		mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		llRoomTypesContainer = (LinearLayout) view.findViewById(R.id.llRoomTypesContainer);
		svRoomTypes = (ScrollView) view.findViewById(R.id.svRoomTypes);

		LinearLayoutManager manager = new LinearLayoutManager(mActivity);
		mRecyclerView.setLayoutManager(manager);

		// Set decorations for recycler view
		DividerItemDecoration decoration = new DividerItemDecoration(ContextCompat.getDrawable(mActivity, R.drawable.transparent_image));
		// A transparent drawable as divider spaces the rows apart without drawing a visible line.
		mRecyclerView.addItemDecoration(decoration);

		// Load data into tab menu bar.
		String[] subMenuItems = mActivity.getResources().getStringArray(R.array.rooms_array);
		// Only the first mCountRoom labels are used, one tab per room; for example, two rooms give
		// tabs for the first two entries of the rooms array.
		String[] subMenuItemsContHaveData = Arrays.copyOfRange(subMenuItems, 0, mCountRoom);
		loadTabBarItems(subMenuItemsContHaveData);

		// Room 0 is drawn first, which requires that both the availability list and the booking
		// rooms are non-empty.
		refreshRoomTypes(0);
		handleHeaderLogos();

		// The default logo is read after handleHeaderLogos has already run, so it only applies to
		// later calls of that method.
		if (mActivity.mHelper.getmStaticImages() != null) {
			mDefaultLogoImage = mActivity.mHelper.getmStaticImages().getRoccoforteLogo();
		}

		if (mSelectedHotel != null) {
			Glide.with(mActivity).load(mSelectedHotel.getRedLogoImage()).into(mLogoImage);
		}

		return convertView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs after the views exist, because it uses mRecyclerView, which onCreateView assigned.
		mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

			@Override
			public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
				// On a touch-down over a non-empty list, the parents are asked not to take over
				// the gesture, so the enclosing scroll view does not steal it; returning false
				// still lets the list handle the event itself.
				if (rv.getChildCount() > 0) {
					rv.findChildViewUnder(e.getX(), e.getY());
					if (e.getAction() == MotionEvent.ACTION_DOWN) {
						// disallow the touch request for parent scroll on
						// touch of child view
						rv.requestDisallowInterceptTouchEvent(true);
					}
				}
				return false;
			}

			@Override
			public void onTouchEvent(RecyclerView rv, MotionEvent e) {
			}

			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
			}
		});

		mActivity.startTracking(DataHelper.CURRENT_SCREEN.BOOK_ROOM_AVAILABILITIES_SCREEN);

		// Copies room types and hotel ids onto the booking rooms before any rate can be chosen, so
		// each room carries its own options.
		prepareAvailabilityData();

		// Handle tab bar clicks.
		mTabBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				boolean status = mActivity.mHelper.getStatus();
				// Read from the adapter built for the room shown before the tap, because
				// refreshRoomTypes below replaces mRoomTypesAdapter with one for the new position.
				int adapterPosition = mRoomTypesAdapter.getPosition();
				mAdapter.notifyDataSetChanged();// Notify the position data
				mAdapter.setmSelectedIndex(position);
				refreshRoomTypes(position);
				// Only a tap on the tab that is already shown, with the helper status true, marks
				// the selection flag.
				if (adapterPosition == position && status) {
					Toast.makeText(getActivity(), "selected !!", Toast.LENGTH_SHORT).show();
					isChecked = true;
				}
			}
		});

		// Handle click event of continue button and do the action
		mContinueButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation and navigation run in continueBookingProcess; this listener only
				// forwards the click.
				continueBookingProcess();
			}
		});
	}

	// This method used for set header log.
	public void handleHeaderLogos() {
		// Check if the booking process comes from hotel list screen of details
		// screen.
		if (mSelectedHotel != null) {
			// Any empty check here goes through Utils.isEmptyString on the plain logo, and the red
			// logo is what gets loaded.
			if (!Utils.isEmptyString(mSelectedHotel.getLogoImage())) {
				Glide.with(mActivity).load(mSelectedHotel.getRedLogoImage()).into(mLogoImage);
			} else {
				Glide.with(mActivity).load("").into(mLogoImage);
			}
		} else {
			// Without a selected hotel, the logo falls back to mDefaultLogoImage, which
			// onCreateView fills from the static images after this first call.
			Glide.with(mActivity).load(mDefaultLogoImage).into(mLogoImage);
		}
	}

	// Rebuild the room type headers and rate rows for the room at the given position.
	public void refreshRoomTypes(final int position) {

		// Requires that position is a valid index into both the availability list and
		// mBookingRooms; position is final because the click and check listeners below capture it.
		int counter = 0;

		// Clearing first makes every call a full rebuild, so switching tabs never leaves rows from
		// the previous room.
		llRoomTypesContainer.removeAllViews();

		// Jumps back to the top so a newly shown room starts at its first room type.
		svRoomTypes.fullScroll(android.widget.ScrollView.FOCUS_UP);

		for (counter = 0; counter < mProtelAvailableRoomTypesList.get(position).getListRoomTypes().size(); counter++) {

			final RoomTypeSynxis roomType = mProtelAvailableRoomTypesList.get(position).getListRoomTypes().get(counter);

			// Each room type adds one header row, followed by one row per rate, all directly into
			// the same container.
			RelativeLayout rlItem = (RelativeLayout) getLayoutInflater().inflate(R.layout.room_type_header, llRoomTypesContainer,
					false);

			CustomTextView ctvItemTitle = (CustomTextView) rlItem.findViewById(R.id.ctvHeaderTitle);

			ctvItemTitle.setText(roomType.getRoom_type_name());

			// The description button opens a dialog for this room type only, through the captured
			// roomType.
			View ctvDescriptionButton = rlItem.findViewById(R.id.ctvDescriptionButton);
			ctvDescriptionButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					FragmentManager fm = mActivity.getSupportFragmentManager();
					RoomDescriptionSynxisDialodFragment dialog = RoomDescriptionSynxisDialodFragment.newInstance(roomType);
					dialog.show(fm, ROOM_DESCRIPTION_DIALOG_TAG);
				}
			});

			llRoomTypesContainer.addView(rlItem);

			// Rates belong to the room type, so a rate row always knows which type to store when
			// it is checked.
			ArrayList<AvailableRateSynxis> listRates = roomType.getRoom_type_list_rates();

			for (int rateCounter = 0; rateCounter < listRates.size(); rateCounter++) {

				final AvailableRateSynxis rate = listRates.get(rateCounter);

				final RelativeLayout rlItem2 = (RelativeLayout) getLayoutInflater().inflate(R.layout.room_type_single_item,
						llRoomTypesContainer, false);

				// The pattern has no fraction digits, so the value is rounded to a whole number
				// with group separators, for example 1234.6 becomes "1,235".
				DecimalFormat formatter = new DecimalFormat("#,###,###");
				String yourFormattedString = formatter.format(rate.getRateFormatted());

				CustomTextView ctvTypeName = (CustomTextView) rlItem2.findViewById(R.id.ctvRoomTypeName);
				// Row text is name, formatted amount, currency, then "/" and the localized word
				// for night.
				ctvTypeName.setText(rate.getRateName()+ " "+yourFormattedString + " " + rate.getRateCurrency() + "/"
						+ mActivity.getResources().getString(R.string.night));

				// Tapping the rate label opens the rate dialog with the rate, the room type image
				// and the room type.
				rlItem2.findViewById(R.id.ctvRoomTypeName).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FragmentManager fm = mActivity.getSupportFragmentManager();
						RoomSynxisDialogFragment dialog = RoomSynxisDialogFragment.newInstance(rate,
								roomType.getRoom_type_image(), roomType);
						dialog.show(fm, ROOM_DIALOG_TAG);
					}
				});

				// Compares by reference, so a row shows as checked only when the stored rate is
				// this very object; the state is set before the listener is attached, so it does
				// not trigger the selection logic.
				if (mBookingRooms.get(position).getSelectedAvailableRate() == rate) {
					((CheckBox) rlItem2.findViewById(R.id.cbRoomType)).setChecked(true);
				} else {
					((CheckBox) rlItem2.findViewById(R.id.cbRoomType)).setChecked(false);
				}

				// Handle check box listener event.
				((CheckBox) rlItem2.findViewById(R.id.cbRoomType)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Unchecking another box must not change the selected rate; unchecking
						// the selected one drops it.
						if (!isChecked) {
							if (mBookingRooms.get(position).getSelectedAvailableRate() == rate) {
								mBookingRooms.get(position).setSelectedAvailableRate(null);
							}
							return;
						}
						// The temporary tag marks this box so clearAllCheckboxes skips it while
						// unchecking every other box in the container.
						buttonView.setTag("checked");
						// Rate and room type are stored together, because the basket request later
						// reads the type id and rate ids from the same booking room.
						mBookingRooms.get(position).setSelectedAvailableRate(rate);
						mBookingRooms.get(position).setSelectedRoomType(roomType);
						// Unchecking the other boxes fires their listeners with false; they leave
						// the new selection alone because their rate is not the stored one.
						clearAllCheckboxes(llRoomTypesContainer, (CheckBox) rlItem2.findViewById(R.id.cbRoomType));
						// The tag is reset so a later selection elsewhere can uncheck this box.
						buttonView.setTag("");
					}
				});

				llRoomTypesContainer.addView(rlItem2);
			}
		}

		// The recycler view gets a fresh adapter for the same room types and room index, built on
		// every refresh.
		mRoomTypesAdapter = new RoomTypeSynxisRecyclerViewAdapter(mActivity, this,
				mProtelAvailableRoomTypesList.get(position).getListRoomTypes(), position);

		mRecyclerView.setAdapter(mRoomTypesAdapter);
	}

	// Function to uncheck all checkbox of room selection except selected one.
	// viewToIgnore is the selected one.
	private void clearAllCheckboxes(ViewGroup container, CheckBox viewToIgnore) {
		// Depth-first walk over the whole view tree below the container, so boxes nested inside
		// row layouts are reached.
		for (int i = 0; i < container.getChildCount(); i++) {
			View c = container.getChildAt(i);
			// ViewGroups are searched recursively; a CheckBox is not a ViewGroup, so it falls
			// through to the else branch.
			if (c instanceof ViewGroup) {
				clearAllCheckboxes((ViewGroup) c, viewToIgnore);
			} else if (c != null && c instanceof CheckBox) {
				CheckBox b = (CheckBox) c;
				// Only the box carrying the temporary tag keeps its state; every other box is
				// unchecked.
				if (b.getTag() != "checked") {
					b.setChecked(false);
				}
			}
		}
	}

	// Load image into given image view from given url.
	public void loadImage(final ImageView imageView, String url, int defaultImageId) {
		// With an empty URL nothing is requested and the image view keeps whatever it already
		// shows.
		if (!Utils.isEmptyString(url)) {
			Glide.with(this.mActivity).load(url).placeholder(defaultImageId).listener(new RequestListener<String, GlideDrawable>() {

				@Override
				public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
											   boolean isFromMemoryCache, boolean isFirstResource) {

					// The loaded drawable is multiplied with red, so the image is tinted red.
					resource.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
					// Returning false lets Glide go on and set the tinted resource on the target
					// itself.
					return false;
				}

				@Override
				public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
					// Returning false leaves failure handling to Glide's default behaviour.
					return false;
				}

			}).into(imageView);
		}

	}

	// Combine the multi hotels rooms,room type,room rate together.
	public void prepareAvailabilityData() {
		int counter = 0;
		// Entry i of the availability list belongs to booking room i, so mBookingRooms must be at
		// least as long as the availability list.
		if (mProtelAvailableRoomTypesList != null) {
			for (counter = 0; counter < mProtelAvailableRoomTypesList.size(); counter++) {
				mBookingRooms.get(counter).setRoomTypes(mProtelAvailableRoomTypesList.get(counter).getListRoomTypes());
				mBookingRooms.get(counter).setHotelProtelId(mProtelAvailableRoomTypesList.get(counter).getHotelProtelId());
			}
		}
	}

	// Continue booking process, do check if all rooms are selected, then in
	// process to next screen other wise display alert whenever user skip any
	// room then call DataFilter to handle the booking rooms data.
	private void continueBookingProcess() {

		// The first room without a rate, in index order, stops the loop; only that room is
		// switched to and reported.
		int counter = 0;

		boolean selectionFlag = true;

		for (counter = 0; counter < mCountRoom; counter++) {
			BookingRoomSynxis room = mBookingRooms.get(counter);
			if (room.getSelectedAvailableRate() == null) {
				selectionFlag = false;
				mAdapter.setmSelectedIndex(counter);
				mAdapter.notifyDataSetChanged();
				refreshRoomTypes(counter);

				// The message numbers rooms from 1, so the room at index 1 is reported as room 2.
				showDialog(CustomDialogFragment.SELECT_RATE_DIALOG, getString(R.string.select_rate) + " " + (counter + 1));
				break;
			}
		}

		// When all are selected, collect the upgrade options of each room and
		// open the upgrade screen.

		if (selectionFlag) {

			// A new list on each continue keeps upgrades from earlier attempts out of this one.
			allUpgradedRooms = new ArrayList<UpgradeRoomSuiteSynxis>();
			int counterRoom = 0;
			for (counterRoom = 0; counterRoom < mCountRoom; counterRoom++) {

				// For each room, the upgrade room and the upgrade suite come from DataFilter,
				// applied to that room's chosen rate and types.
				if (mBookingRooms.size() != 0 && mBookingRooms.get(counterRoom) != null) {
					RoomTypeSynxis upgradeRoom = DataFilter.filterRoomTypeSynxisByRateId(mBookingRooms.get(counterRoom));
					RoomTypeSynxis upgradeSuite = DataFilter.filterSuitesBySortOrderSynxis(mBookingRooms.get(counterRoom));

					UpgradeRoomSuiteSynxis pNewOrder = new UpgradeRoomSuiteSynxis(upgradeRoom, upgradeSuite);
					allUpgradedRooms.add(pNewOrder);
				}
			}

			// Add-ons stored on the booking rooms are cleared before the upgrade screen opens.
			eraseAddOnsFromCache();

			// The same screen index is handed on, so the upgrade screen stays on the same tab
			// stack.
			if(mScreenIndex==0) {
				UpgradeRoomSynxisFragment fragment = UpgradeRoomSynxisFragment.newInstance(allUpgradedRooms, addOnList, mBookingRooms, mCountRoom,
						mBackgroundImageUrl, mSelectedHotel, mNights,0);
				mActivity.pushFragments(ContainerActivity.TabIndexes.BOOK_ROOM_TAB.name(), fragment, true, true, mActivity.mStacks, android.R.id.tabcontent,
						true);
			}else{
				UpgradeRoomSynxisFragment fragment = UpgradeRoomSynxisFragment.newInstance(allUpgradedRooms, addOnList, mBookingRooms, mCountRoom,
						mBackgroundImageUrl, mSelectedHotel, mNights,1);

				mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), fragment, true, true, mActivity.mStacks, android.R.id.tabcontent,
						true);
			}
		}
	}

	// Create the server request with parameters to get all the addons.
	public void callHotelArticles() {

		// Applies the same rate check as continueBookingProcess before any request is sent.
		int counterRoom = 0;
		boolean selectionFlag = true;

		for (counterRoom = 0; counterRoom < mCountRoom; counterRoom++) {
			BookingRoomSynxis room = mBookingRooms.get(counterRoom);
			if (room.getSelectedAvailableRate() == null) {
				selectionFlag = false;
				mAdapter.setmSelectedIndex(counterRoom);
				mAdapter.notifyDataSetChanged();
				refreshRoomTypes(counterRoom);
				showDialog(CustomDialogFragment.SELECT_RATE_DIALOG, getString(R.string.select_rate) + " " + (counterRoom + 1));

				break;
			}
		}
		if (selectionFlag) {
			if (Utils.isConnected(mActivity)) {
				// A blocking progress dialog stays up until onLoadFinished dismisses it.
				mProgressDialog = ProgressDialog.show(mActivity, getString(R.string.app_name),
						getString(R.string.progress_dialog_text), true);
				// Execute server request
				Uri uri = Uri.parse(String.format("https://api.hotelapp.example/app%s", "/request"));

				// The hotel code is sent as an int from getHotelId, while the basket request sends
				// a string reference; rqtype and rsformat are fixed values.
				Bundle params = new Bundle();
				params.putInt("rqtype", 804);
				params.putInt("hotel_code", mSelectedHotel.getHotelId());
				params.putString("rsformat", "2");

				Bundle args = new Bundle();
				args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
				// Loader id 57 marks this as the add-on request: onCreateLoader gives it a GET,
				// and onLoadFinished parses add-ons under case 57; restartLoader drops an earlier
				// loader with the same id, so each call sends a fresh request.
				args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

				// ask to be notified when the add-ons load
				mActivity.getSupportLoaderManager().restartLoader(57, args, this);

			} else {
				showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
			}
		}
	}

	// Display a custom dialog of the given type with the given message.
	public void showDialog(int type, String message) {
		// The dialog goes through this fragment's own manager under the shared tag "dialog".
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		CustomDialogFragment dialog = CustomDialogFragment.newInstance(type);
		dialog.setmMessage(message);
		dialog.show(ft, "dialog");
	}

	/**
	 * Sends one shopping basket item per room to the server after checking that every room has a
	 * rate.
	 */
	public void callNewShoppingBasketRequest() {

		int mCounterRoom = 0;
		boolean selectionFlag = true;

		for (mCounterRoom = 0; mCounterRoom < mCountRoom; mCounterRoom++) {
			BookingRoomSynxis room = mBookingRooms.get(mCounterRoom);

			if (room.getSelectedAvailableRate() == null) {
				selectionFlag = false;
				mAdapter.setmSelectedIndex(mCounterRoom);
				mAdapter.notifyDataSetChanged();
				refreshRoomTypes(mCounterRoom);

				showDialog(CustomDialogFragment.SELECT_RATE_DIALOG);
				showDialog(CustomDialogFragment.SELECT_RATE_DIALOG, getString(R.string.select_rate) + " " + (mCounterRoom + 1));

				break;
			}
		}

		if (selectionFlag) {

			if (Utils.isConnected(mActivity)) {

				mProgressDialog = ProgressDialog.show(mActivity, getString(R.string.app_name),
						getString(R.string.progress_dialog_text), true);

				// Create URI for request
				Uri uri = Uri.parse(String.format("https://api.hotelapp.example/app%s", "/request"));

				Bundle params = new Bundle();
				params.putInt("rqtype", 801);
				params.putString("rsformat", "2");
				params.putString("hotel_code",mSelectedHotel.getHotelDataWarehouseReference());

				// Basket rows are added in room order, because onLoadFinished matches the
				// responses back to rooms by index.
				ArrayList<ShoppingBasketData> shoppingBasketData = new ArrayList<ShoppingBasketData>();

				for (int counterRoom = 0; counterRoom < mCountRoom; counterRoom++) {

					BookingRoomSynxis mBookingRoom = mBookingRooms.get(counterRoom);

					ShoppingBasketData shoppingBasketRoomData = new ShoppingBasketData();
					// Every room's row gets the same add-on list.
					shoppingBasketRoomData.setAddons(addOnList);

					AvailableRateSynxis selectedRate = mBookingRoom.getSelectedAvailableRate();

					// The price string is parsed as a float and truncated toward zero, so "199.99"
					// gives 199.
					int rateProtelAmount = (int) Float.parseFloat(selectedRate.getRatePrice());
					shoppingBasketRoomData.setAmount(new Amount(Utils.makeBlankIfEmpty(selectedRate.getRateCurrency()), selectedRate
							.getRateFormatted(),selectedRate.getRateNumeric(), rateProtelAmount, selectedRate.getRateNumeric()/100));
					shoppingBasketRoomData.setCategoryId(mBookingRoom.getSelectedRoomType().getRoom_type_ID());
					shoppingBasketRoomData.setRateId(selectedRate.getRate_id());
					shoppingBasketRoomData.setDetailId(selectedRate.getRateCodeDetailId());
					shoppingBasketRoomData.setNumAdults(mBookingRoom.getAdults());
					shoppingBasketRoomData.setNumChild1(mBookingRoom.getChildren());
					shoppingBasketRoomData.setMpehotel(mBookingRoom.getHotelProtelId());
					shoppingBasketRoomData.setFrom(mBookingRoom.getRoomFromDate());
					shoppingBasketRoomData.setTo(mBookingRoom.getRoomToDate());

					shoppingBasketData.add(shoppingBasketRoomData);

				}

				// Convert into json format and add into post body
				Gson jsonify = new Gson();
				// The whole list is serialized by Gson into a single JSON array that goes in the
				// request body.
				String json = jsonify.toJson(shoppingBasketData);

				params.putString("json_post_body", json);

				// Create bundle to bind the uri and params together.
				Bundle args = new Bundle();
				args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
				// Loader id 64 is the basket request; onCreateLoader turns it into a JSON POST.
				args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

				// ask to be notified when the post API loads
				mActivity.getSupportLoaderManager().restartLoader(64, args, this);
			} else {

				showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);

			}
		}
	}

	@Override
	public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {
		// Both the URI and the params must be present; otherwise no loader is created and null is
		// returned.
		if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI") && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {

			Uri uri = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
			Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");

			// Only id 64 posts JSON; any other id, including 57, is sent as a GET.
			if (id == 64) {
				return new RESTLoader(mActivity, RESTLoader.HTTPVerb.POST_JSON, uri, params);
			} else {
				return new RESTLoader(mActivity, RESTLoader.HTTPVerb.GET, uri, params);
			}
		}

		return null;
	}

	@Override
	public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse data) {
		// The progress dialog is dismissed first, whatever the outcome, so it never stays on
		// screen after a response.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}

		// First, parse response data
		int responseCode = data.getCode();
		String response = data.getData();

		// Only status 200 goes on to parsing; any other code shows the internal error dialog, and
		// an empty body shows the no-data dialog.
		if (responseCode == 200) {// Server response ok
			// Data received ok
			if (!response.equals("")) {
				switch (loader.getId()) {
					case 57:

						// The add-on list parsed here replaces the field and is later passed to
						// the upgrade screen and to the basket rows.
						addOnList = DataParser.parseAddOnList(response);

						int counterRoom = 0;
						// Upgrade entries are appended to allUpgradedRooms, one per valid room.
						for (counterRoom = 0; counterRoom < mCountRoom; counterRoom++) {

							if (mBookingRooms.size() != 0 && mBookingRooms.get(counterRoom) != null) {
								RoomTypeSynxis upgradeRoom = DataFilter.filterRoomTypeSynxisByRateId(mBookingRooms.get(counterRoom));
								RoomTypeSynxis upgradeSuite = DataFilter.filterSuitesBySortOrderSynxis(mBookingRooms.get(counterRoom));

								UpgradeRoomSuiteSynxis pNewOrder = new UpgradeRoomSuiteSynxis(upgradeRoom, upgradeSuite);
								allUpgradedRooms.add(pNewOrder);
							}

						}

						// Set to 1 as soon as any room has an upgrade room or an upgrade suite.
						int checkFlag = 0;

						for (int i = 0; i < allUpgradedRooms.size(); i++) {

							UpgradeRoomSuiteSynxis upgradeRoom = allUpgradedRooms.get(i);

							if (upgradeRoom.getmUpgradeRoom() != null || upgradeRoom.getmUpgradeSuite() != null) {
								checkFlag = 1;
								break;
							}

						}

						// With no upgrades and no add-ons, there is nothing to offer, so the flow
						// goes straight to the basket request; otherwise the upgrade screen opens.
						if (checkFlag == 0 && addOnList.size() <= 0) {
							this.callNewShoppingBasketRequest();// Should be called if no upgrades are available
						} else {

							eraseAddOnsFromCache();

							// The tab stack is chosen the same way as in continueBookingProcess.
							if(mScreenIndex==0) {
								UpgradeRoomSynxisFragment fragment1 = UpgradeRoomSynxisFragment.newInstance(allUpgradedRooms, addOnList, mBookingRooms,
										mCountRoom, mBackgroundImageUrl, mSelectedHotel, mNights,0);
								mActivity.pushFragments(ContainerActivity.TabIndexes.BOOK_ROOM_TAB.name(), fragment1, true, true, mActivity.mStacks,
										android.R.id.tabcontent, true);
							}else {
								UpgradeRoomSynxisFragment fragment1 = UpgradeRoomSynxisFragment.newInstance(allUpgradedRooms, addOnList, mBookingRooms,
										mCountRoom, mBackgroundImageUrl, mSelectedHotel, mNights,1);
								mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), fragment1, true, true, mActivity.mStacks,
										android.R.id.tabcontent, true);
							}
						}
						break;

					case 64:

						// One parsed response per posted basket row, in the same order.
						ArrayList<ShoppingBasketResponse> shoppingBasketResponse = DataParser.parseShoppingBasketResponses(response);

						boolean success = true;

						// The first failed item shows its server message and stops the scan; later
						// items are not reported.
						for (int i = 0; i < shoppingBasketResponse.size(); i++) {

							if (!shoppingBasketResponse.get(i).isSuccess()) {
								success = false;
								showDialog(CustomDialogFragment.FAIL_SHOPPING_BASKET_DIALOG, shoppingBasketResponse.get(i).getMessage());
								break;
							}

						}

						// Ids are copied back only when every item succeeded and the count matches
						// the rooms; for example, 2 rooms with 1 response copy nothing.
						if (shoppingBasketResponse.size() == (mCountRoom) && success) {

							for (int i = 0; i < shoppingBasketResponse.size(); i++) {
								// Response i belongs to booking room i because the basket rows
								// were posted in room order.
								mBookingRooms.get(i).setBasket_id(shoppingBasketResponse.get(i).getBasketId());
								mBookingRooms.get(i).setItem_id(shoppingBasketResponse.get(i).getItemId());
							}
							// Guest details stored on every booking room are cleared after the
							// basket ids are saved.
							eraseProfileFromCache();
						}
						break;
				}
			} else {
				// Empty response data
				showDialog(CustomDialogFragment.NO_DATA_DIALOG);
			}

		} else {
			// Any non-200 code lands here, whichever of the two requests it answers.
			showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
		}
	}

	@Override
	public void onLoaderReset(Loader<RESTLoader.RESTResponse> loader) {
	}

	// Remove all helpfull data from cache data.
	public void eraseAddOnsFromCache() {
		// Covers every booking room, not just the first mCountRoom; lists are cleared in place and
		// rooms without an add-on list are skipped.
		if (mBookingRooms != null) {
			for (int counter = 0; counter < mBookingRooms.size(); counter++) {
				BookingRoomSynxis room = mBookingRooms.get(counter);

				if (room.getAddOnsArray() != null) {
					room.getAddOnsArray().clear();
				}
			}
		}
	}

	// Remove all helpfull data from cache data.
	public void eraseProfileFromCache() {
		// Clears the guest profile fields on every booking room, setting each one to null.
		if (mBookingRooms != null) {
			for (int counter = 0; counter < mBookingRooms.size(); counter++) {
				BookingRoomSynxis room = mBookingRooms.get(counter);

				// Each field is nulled on its own; fields other than these twelve keep their
				// values.
				room.setUser_salutation(null);
				room.setUser_birthdate(null);
				room.setUser_first_name(null);
				room.setUserlast_name(null);
				room.setUser_city(null);
				room.setUser_country(null);
				room.setUser_zip(null);
				room.setUser_street(null);
				room.setUser_mobile(null);
				room.setUser_fax(null);
				room.setUser_email(null);
				room.setUser_company(null);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the header logo is hidden again after returning from another
		// screen.
		mActivity.hideRFLogo();
	}

}
