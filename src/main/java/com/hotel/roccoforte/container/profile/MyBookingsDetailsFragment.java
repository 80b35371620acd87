/*
 * Shows the details of one past booking (a room, a restaurant table or a spa treatment) and lets
 * the user cancel it, or change it if it is a room. newInstance packs the three optional history
 * objects into the arguments. onCreate unpacks them, and onCreateView picks the mode from the
 * first non-null one, checked in the order room, table, spa. Every server call is started through
 * the activity's LoaderManager under a fixed loader id, and onLoadFinished dispatches the reply by
 * that id. A room is cancelled in two steps: confirm, then fetch the reasons (id 67), then the
 * reasons dialog, whose result comes back through onComplete. A table or spa booking is cancelled
 * in one request. The cancelled flag on the history object decides which list rows and buttons are
 * shown.
 */
package com.hotel.roccoforte.container.profile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.BookingHistoryDetailListAdapter;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.container.booking.BookRoomFragment;
import com.hotel.roccoforte.database.dataprovider.NewProfileDataProvider;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.BookingRoomSynxis;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.MyBookRoomHistory;
import com.hotel.roccoforte.models.MyBookSpaHistory;
import com.hotel.roccoforte.models.MyBookTableHistory;
import com.hotel.roccoforte.models.NewProfile;
import com.hotel.roccoforte.models.ReasonCancelRoom;
import com.hotel.roccoforte.models.RestaurantBar;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.PrefUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.utils.XLog;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBookingsDetailsFragment extends BaseFragment implements
        ReasonsCancelRoomDialogFragment.OnCompleteListener,
		LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse> {

	// Bundle Keys
	private final static String BUNDLE_KEY_TOP_INDEX = "bundle_key_top_index";
	private final static String BUNDLE_KEY_BOTTOM_INDEX = "bundle_key_bottom_index";
	private final static String BUNDLE_KEY_BOOK_ROOM_HISTORY = "bundle_key_book_room_history";
	private final static String BUNDLE_KEY_BOOK_TABLE_HISTORY = "bundle_key_book_table_history";
	private final static String BUNDLE_KEY_BOOK_SPA_HISTORY = "bundle_key_book_spa_history";
	private final static String BUNDLE_KEY_IMG_URL = "bundle_key_img_url";


	/**
	 * Tag under which the reasons dialog is added in showReasonsCancelRoomDialog.
	 */
	private static final String REASONS_CANCEL_ROOM_DIALOG_TAG = "reasons_cancel_room_dialog_tag";

	// cancel dialog code

	public static final int DIALOG_FRAGMENT = 10;


	/**
	 * Exposed only through getmListener/setmListener; its type is the nested interface, not the
	 * reasons dialog's listener that this fragment implements.
	 */
	private OnCompleteListener mListener;

	// Views
	private ImageView mImageView;
	public Button mCancelButton;
	public Button edit_button;
	private ListView mListView;

	// adapter
	private BookingHistoryDetailListAdapter mAdapter;

	private int mTopIndex, mBottomIndex;

	/**
	 * At most one of these is expected to be set; the others stay null and the branch order room,
	 * table, spa decides which one is used.
	 */
	private MyBookRoomHistory myBookRoomHistory;
	private MyBookTableHistory myBookTableHistory;
	private MyBookSpaHistory myBookSpaHistory;

	/**
	 * Built in showBookingHistoryDetails from the stored profile; stays null when there is no
	 * token or no matching profile, and is passed to every adapter.
	 */
	private String mGuestName;
	
	/**
	 * Overwritten by each request method and dismissed in onLoadFinished, so it always refers to
	 * the dialog of the most recent request.
	 */
	public ProgressDialog mProgressDialog;

	private String imageUrl = "";
	/**
	 * Last list parsed from a loader 67 reply, handed to the reasons dialog.
	 */
	private ArrayList<ReasonCancelRoom> reasons = new ArrayList<ReasonCancelRoom>();

	// factory

	public static MyBookingsDetailsFragment newInstance(MyBookRoomHistory myBookRoomHistory, MyBookTableHistory myBookTableHistory, MyBookSpaHistory myBookSpaHistory, String imageUrl,
			int topIndex, int bottomIndex) {
		// Any of the three histories may be null; the fragment then runs in the mode of the first
		// non-null one (room, then table, then spa).
		MyBookingsDetailsFragment fragment = new MyBookingsDetailsFragment();
		Bundle args = new Bundle();
		args.putParcelable(BUNDLE_KEY_BOOK_ROOM_HISTORY, myBookRoomHistory);
		args.putParcelable(BUNDLE_KEY_BOOK_TABLE_HISTORY, myBookTableHistory);
		args.putParcelable(BUNDLE_KEY_BOOK_SPA_HISTORY, myBookSpaHistory);
		args.putString(BUNDLE_KEY_IMG_URL, imageUrl);
		args.putInt(BUNDLE_KEY_TOP_INDEX, topIndex);
		args.putInt(BUNDLE_KEY_BOTTOM_INDEX, bottomIndex);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Copies the arguments into fields before onCreateView needs them; without arguments all three
	 * histories stay null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The top and bottom indexes default to 0 when their keys are missing.
		Bundle bundle = getArguments();
		if (bundle != null) {
			myBookRoomHistory = bundle
					.getParcelable(BUNDLE_KEY_BOOK_ROOM_HISTORY);
			myBookTableHistory = bundle
					.getParcelable(BUNDLE_KEY_BOOK_TABLE_HISTORY);
			myBookSpaHistory = bundle.getParcelable(BUNDLE_KEY_BOOK_SPA_HISTORY);
			imageUrl = bundle.getString(BUNDLE_KEY_IMG_URL);
			mTopIndex = bundle.getInt(BUNDLE_KEY_TOP_INDEX);
			mBottomIndex = bundle.getInt(BUNDLE_KEY_BOTTOM_INDEX);
		}
	}

	/**
	 * Inflates the layout, sets the title for the booking type, fills the list and, for a room,
	 * asks the server whether the booking is already cancelled.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.my_bookings_item_details,
				container, false);

		mImageView = (ImageView) rootView.findViewById(R.id.imageview);

		mCancelButton = (Button) rootView.findViewById(R.id.cancel_button);
		mCancelButton.setTypeface(Utils.getFont(getActivity(), "fonts/opensans_regular.ttf"));
		edit_button = (Button) rootView.findViewById(R.id.edit_button);
		edit_button.setTypeface(Utils.getFont(getActivity(),
				"fonts/opensans_regular.ttf"));
		
		mListView = (ListView) rootView.findViewById(R.id.list_view);

		CustomTextView customTextView = (CustomTextView) rootView
				.findViewById(R.id.title);
		// For a room both buttons start invisible; showHideCancelBooking below then sets their
		// real visibility from the dates and the cancelled flag.
		if (myBookRoomHistory != null) {
			customTextView.setText(R.string.room_bookings);
			mCancelButton.setVisibility(View.INVISIBLE);
			edit_button.setVisibility(View.INVISIBLE);

		} else if (myBookTableHistory != null) {
			customTextView.setText(R.string.restaurant_bookings);
			mCancelButton.setVisibility(View.VISIBLE);
		} else {
			customTextView.setText(R.string.spa_bookings);
			mCancelButton.setVisibility(View.VISIBLE);
		}

		// The list is filled first, so the status reply (loader 84) can rebuild it later with a
		// different title set.
		showBookingHistoryDetails();
		showHideCancelBooking();

		// For table or spa details myBookRoomHistory is null, so this call throws; the exception
		// is printed and the view is still returned.
		try {
			VerifIsCanceledRoomRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rootView;
	}

	/**
	 * Click handlers are attached here, after onCreateView has found the buttons.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A room is only cancelled after confirmation. A table or spa booking is cancelled
				// at once, with no confirmation dialog.
				if (myBookRoomHistory != null) {
					// The button's own label is compared, ignoring case, with "canceled"; any
					// other label opens the confirmation dialog.
					if (!mCancelButton.getText().toString()
							.equalsIgnoreCase("canceled")) {
						showAlertDialog("Are you sure you want to cancel your booking?");

					} else {
						showDialog(CustomDialogFragment.ALREADY_CANCELED_ROOM_DIALOG);
					}
				} else if (myBookTableHistory != null) {
					callCancelBookTableRequest();
				} else {
					callCancelBookSpaRequest();
				}
			}
		});

        // Only a room booking is read here, so this handler needs myBookRoomHistory to be
        // non-null. The hotel code and the guest counts must be numeric strings, or parseInt
        // throws.
        edit_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {


                // Looks up the hotel through DataHelper's instance, while the status check uses
                // DataFilter.
                Hotel hotel = DataHelper.getInstance().getHotelByCode(Integer.parseInt(myBookRoomHistory.getHotel_code()));

                // A 1601 row carries the stay, the guest counts and the confirmation number.
                BookingRoomSynxis bookingRoom = new BookingRoomSynxis(Integer.parseInt(myBookRoomHistory.getAdult()),
                        Integer.parseInt(myBookRoomHistory.getChildren()));
                bookingRoom.setRoomFromDate(myBookRoomHistory.getRoom_reservation_date_from());
                bookingRoom.setRoomToDate(myBookRoomHistory.getRoom_reservation_to());
                bookingRoom.setConfirmationNumber(myBookRoomHistory.getRoom_reservation_number());
                // Mode 1 and the prefilled booking open the booking screen for this reservation;
                // the caller index marks it as a room booking.
                BookRoomFragment fragment = BookRoomFragment.newInstance(hotel, null, BookRoomFragment.CallerIndexes.BOOK_ROOM.ordinal(),null,1,bookingRoom);
                // Pushes the booking screen onto the search-hotel tab's stack in the activity's
                // shared mStacks.
                mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), fragment, true, true, mActivity.mStacks, android.R.id.tabcontent, false);
			}
		});
	}
	/**
	 * Builds a two-button dialog. The left button (held in the variable named cancel) goes on with
	 * the action; the right button only closes the dialog.
	 */
	private void showAlertDialog(final String message) {
		final Dialog dialog = new Dialog(getActivity(), R.style.FullHeightDialog);
		dialog.setTitle(R.string.app_name);
		dialog.setContentView(R.layout.cancel_booking_dialog);

		dialog.getWindow().getAttributes();

		TextView messagetext = (TextView) dialog.findViewById(R.id.messagetextView);
		messagetext.setText(message);
		// button_left is the confirming button, even though the variable is called cancel.
		final Button cancel = (Button) dialog.findViewById(R.id.button_left);
		Button ok = (Button) dialog.findViewById(R.id.button_right);

		// show it

		XLog.debug("cancell");
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// Only the exact confirmation text used by the cancel handler starts the reasons
				// request; any other message just closes the dialog.
				switch (message) {
					case "Are you sure you want to cancel your booking?":
						callReasonCancelBookRoomRequest();
						break;
				}
			}
		});
		dialog.show();
	}

	/**
	 * Rebuilds the list adapter from the current history object. A booking that is not cancelled
	 * shows only the first six titles; a cancelled one shows the whole title array.
	 */
	public void showBookingHistoryDetails() {

		
		NewProfile newProfile=null;
		NewProfileDataProvider newProfileDataProvider = NewProfileDataProvider.getInstance(getActivity());
		
		// The token is read twice; without one no profile is looked up and the guest name stays as
		// before.
		if (DataParser.getToken(mActivity) != null)
			newProfile = newProfileDataProvider.getProfileByToken(DataParser.getToken(mActivity));
		
		if (newProfile != null) {
			// Example: first name "Anna" and last name "Smith" give "Anna SMITH".
			mGuestName = newProfile.getFirst_name() + " " + newProfile.getLast_name().toUpperCase();
		}

		if (myBookRoomHistory != null) {
			String[] arr = getActivity().getResources().getStringArray(R.array.booking_room_history_items_array);
			// Arrays.copyOfRange pads with nulls if the resource array holds fewer than six items.
			String[] titles = Arrays.copyOfRange(arr, 0, 6);
            // The room history gives a boolean, while table and spa histories hold the flag as the
            // string "1".
            if (myBookRoomHistory.getRoom_reservation_is_cancelled()) {
			   titles =
					getActivity().getResources().getStringArray(R.array.booking_room_history_items_array);
            }
			mAdapter = new BookingHistoryDetailListAdapter(getActivity(), BookingHistoryDetailListAdapter.CallerIndexes.BOOKING_ROOM, titles, myBookRoomHistory, null,null, mGuestName);
			mListView.setAdapter(mAdapter);

		} else if (myBookTableHistory != null) {
            String[] arr = getActivity().getResources().getStringArray(R.array.booking_table_history_items_array);
            String[] titles = Arrays.copyOfRange(arr, 0, 6);
            // Any value other than "1", including "0", counts as not cancelled.
            if (myBookTableHistory.getBook_table_is_cancelled().equals("1")) {
                titles = getActivity().getResources().getStringArray(R.array.booking_table_history_items_array);

            }
            mAdapter = new BookingHistoryDetailListAdapter(getActivity(), BookingHistoryDetailListAdapter.CallerIndexes.BOOKING_TABLE, titles,null, myBookTableHistory, null, mGuestName);
            mListView.setAdapter(mAdapter);
		} else if (myBookSpaHistory != null) {

            String[] arr = getActivity().getResources().getStringArray(R.array.booking_spa_history_items_array);
            String[] titles = Arrays.copyOfRange(arr, 0, 6);
            if (myBookSpaHistory.getSpa_is_cancelled().equals("1")) {
                titles = getActivity().getResources().getStringArray(R.array.booking_spa_history_items_array);

            }
            mAdapter = new BookingHistoryDetailListAdapter(getActivity(), BookingHistoryDetailListAdapter.CallerIndexes.BOOKING_SPA, titles,null, null, myBookSpaHistory, mGuestName);
            mListView.setAdapter(mAdapter);
		}
	}

	/**
	 * Sets the buttons for the booking's state. For a room both cancel and edit are set; for a
	 * table or spa only the cancel button is.
	 */
	public void showHideCancelBooking()
	{
		if (myBookRoomHistory != null) {
			// A stay starting today can still be changed or cancelled; an earlier one cannot.
			Date dateFrom = MyDateUtils.dateFromStringWithFormat(myBookRoomHistory.getRoom_reservation_date_from(), "yyyy-MM-dd");

			// The count runs from now to the check-in date, so a negative value means the stay has
			// started or passed. Example: check-in yesterday gives -1 and both buttons are hidden.
			long differenceInDays = MyDateUtils.countDaysBetween(Calendar.getInstance().getTime(), dateFrom);
			// The date test runs before the cancelled flag, so a past booking hides its buttons
			// whatever that flag says.
			if (differenceInDays < 0) {
				mCancelButton.setVisibility(View.GONE);
				edit_button.setVisibility(View.GONE);


			} else if (myBookRoomHistory.getRoom_reservation_is_cancelled()) {
				mCancelButton.setVisibility(View.GONE);
				edit_button.setVisibility(View.GONE);
			} else {
				mCancelButton.setVisibility(View.VISIBLE);
				edit_button.setVisibility(View.VISIBLE);
			}
		} else if (myBookTableHistory != null) {
			// Table and spa flags are compared as strings; only "1" hides the button.
			if (myBookTableHistory.getBook_table_is_cancelled().equals("1"))
				mCancelButton.setVisibility(View.GONE);
			else
				mCancelButton.setVisibility(View.VISIBLE);
		} else if (myBookSpaHistory != null) {
			if (myBookSpaHistory.getSpa_is_cancelled().equals("1"))
				mCancelButton.setVisibility(View.GONE);
			else
				mCancelButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends request type 1604 under loader 84 to learn whether the room booking is still active;
	 * the reply is handled in the 84 branch of onLoadFinished.
	 */
	private void VerifIsCanceledRoomRequest() {
		String hotel_code = myBookRoomHistory.getRoom_reservation_hotel_code();
		String confirmationNumber = myBookRoomHistory
				.getRoom_reservation_number();

		// The hotel code must parse as an int and match a known hotel, since its data warehouse
		// reference is sent as hotel_code.
		Hotel hotel = DataFilter.getHotelByCode(Integer.parseInt(hotel_code));

		if (Utils.isConnected(getActivity())) {
			mProgressDialog = ProgressDialog.show(getActivity(), getString(R.string.app_name), getString(R.string.progress_dialog_text), true);

			Uri uri = Uri.parse(String.format("https://apps.hotelservice.example/hotelapp%s",
					"/request?"));

			Bundle params = new Bundle();
			params.putInt("rqtype", 1604);
			params.putString("rsformat", "2");
			params.putString("confirmationNumber",confirmationNumber);
			params.putString("hotel_code", hotel.getHotelDataWarehouseReference());
			// The last name comes from preferences and falls back to the empty string when none is
			// stored.
			params.putString("lastname", PrefUtils.getFromPrefs(getActivity(), "__LASTNAME__", ""));

			Bundle args = new Bundle();
			args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
			args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

			// restartLoader drops any earlier loader with this id, so each call sends a fresh
			// request instead of reusing a cached reply.
			getActivity().getSupportLoaderManager().restartLoader(
					84, args, this);
		} else {
			showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
		}
	}

	/**
	 * First step of a room cancellation: request type 805 fetches the list of cancellation reasons
	 * for the booking's hotel under loader 67.
	 */
	public void callReasonCancelBookRoomRequest() {
		if (Utils.isConnected(getActivity())) {
			// show progress dialog
			mProgressDialog = ProgressDialog.show(
					getActivity(), 
					null, 
					getString(R.string.progress_dialog_text), 
					true);

			Uri uri = Uri.parse(String.format("https://apps.hotelservice.example/hotelapp%s",
					"/request?"));

			Bundle params = new Bundle();
			params.putInt("rqtype", 805);
			params.putString("rsformat", "2");
			params.putString("hotel_code",
					myBookRoomHistory.getRoom_reservation_hotel_code());

			Bundle args = new Bundle();
			args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
			args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

			// The reply is handled in the 67 branch of onLoadFinished, which opens the reasons
			// dialog.
			getActivity().getSupportLoaderManager().restartLoader(
					67, args, this);
		} else {
			showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
		}
	}

	public void callCancelBookRoomRequestSynxis() {
		if (Utils.isConnected(getActivity())) {
			// show progress dialog
			mProgressDialog = ProgressDialog.show(
					getActivity(), 
					null, 
					getString(R.string.progress_dialog_text), 
					true);

			Uri uri = Uri.parse(String.format("https://apps.hotelservice.example/synxis_hotelapp%s",
					"/request?"));

			Bundle params = new Bundle();
			params.putInt("rqtype", 805);
			params.putString("rsformat", "2");
			params.putString("hotel_code",
					myBookRoomHistory.getProperty());
			params.putString("chain_code",
					myBookRoomHistory.getChainCode());
			params.putString(
					"confirmationNumber",
					myBookRoomHistory.getConfirmationNumber());
			params.putString("neorcha_profile_id", myBookRoomHistory.getUserId());

			Bundle args = new Bundle();
			args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
			args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

			getActivity().getSupportLoaderManager().restartLoader(
					67, args, this);
		} else {
			showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
		}
	}

	/**
	 * Cancels a restaurant booking with request type 203 under loader 70; the prefix sent is
	 * looked up first from the activity's restaurant list.
	 */
	public void callCancelBookTableRequest() {
		if (Utils.isConnected(getActivity())) {
			// show progress dialog
			mProgressDialog = ProgressDialog.show(
					getActivity(), 
					null, 
					getString(R.string.progress_dialog_text), 
					true);

			Uri uri = Uri.parse(String.format("https://apps.hotelservice.example/hotelapp%s",
					"/request?"));

			// 907 rows carry no prefix: it is the booked restaurant's, from the group's list.
			for (RestaurantBar restaurant : mActivity.mHelper.getmRestaurantList()) {
				// A restaurant matches by exact name and by hotel id compared as text. If several
				// match, the last one's prefix wins; if none match, the stored prefix is sent
				// unchanged.
				if (restaurant.getName().equals(myBookTableHistory.getRestaurant_name())
						&& String.valueOf(restaurant.getHotelId()).equals(myBookTableHistory.getHotel_code())) {
					myBookTableHistory.setBook_table_prefix(restaurant.getPrefix());
				}
			}

			Bundle params = new Bundle();
			params.putInt("rqtype", 203);
			params.putString("rsformat", "2");
			params.putString("hotel_code",
					myBookTableHistory.getHotel_code());
			params.putString("prefix",
					myBookTableHistory.getBook_table_prefix());
			params.putString("reservationId",
					myBookTableHistory.getBook_table_code());

			Bundle args = new Bundle();
			args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
			args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

			getActivity().getSupportLoaderManager().restartLoader(
					70, args, this);
		} else {
			showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
		}
	}
	
	/**
	 * Cancels a spa booking with request type 306 under loader 69, naming the booking by its code
	 * and the fixed source "TAC".
	 */
	public void callCancelBookSpaRequest() {
		if (Utils.isConnected(getActivity())) {
			// show progress dialog
			mProgressDialog = ProgressDialog.show(
					getActivity(), 
					null, 
					getString(R.string.progress_dialog_text), 
					true);

			Uri uri = Uri.parse(String.format("https://apps.hotelservice.example/hotelapp%s",
					"/request?"));

			Bundle params = new Bundle();
			params.putInt("rqtype", 306);
			params.putString("rsformat", "2");
			params.putString("hotel_code",
					myBookSpaHistory.getHotel_code());
			params.putString("bookingids_value",
					myBookSpaHistory.getSpa_code_booking());
			params.putString("bookingids_source",
					"TAC");

			Bundle args = new Bundle();
			args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
			args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

			getActivity().getSupportLoaderManager().restartLoader(
					69, args, this);
		} else {
			showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
		}
	}

	/**
	 * Every request method passes the URI and the parameters under the same two keys; the loader
	 * sends them as a GET.
	 */
	@Override
	public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {
		// Without both keys there is no loader to create and null is returned.
		if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI")
				&& args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {

			Uri uri = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
			Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");

			return new RESTLoader(getActivity(), RESTLoader.HTTPVerb.GET, uri,
					params);
		}
		return null;
	}

	/**
	 * Closes the current progress dialog, then handles the reply by loader id. A status other than
	 * 200 shows the internal error dialog, and an empty body with status 200 shows the no-data
	 * dialog.
	 */
	@Override
	public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader,
			RESTLoader.RESTResponse data) {

		// Dismissing here covers every branch below; some branches call dismiss again.
		if (mProgressDialog!=null)
			mProgressDialog.dismiss();

		int statusCode = data.getCode();
		String rawData = data.getData();

		if (statusCode == 200) {
			// Parse request status

			if (rawData.equals("")) {
				this.mProgressDialog.dismiss();
				showDialog(CustomDialogFragment.NO_DATA_DIALOG);
			} else {
				// The ids used by the request methods are 84 (status check), 67 (cancel reasons),
				// 70 (table cancel) and 69 (spa cancel).
				switch (loader.getId()) {
					case 87:

						try {
						if (new JSONObject(rawData).get("result") instanceof String) {

							mCancelButton.setVisibility(View.INVISIBLE);
							edit_button.setVisibility(View.INVISIBLE);
							myBookRoomHistory.setCancelled(true);
							showDialog(CustomDialogFragment.SUCCESS_CANCEL_ROOM_DIALOG);

						}
						else {
							mCancelButton.setVisibility(View.VISIBLE);
							edit_button.setVisibility(View.VISIBLE);
							myBookRoomHistory.setCancelled(false);
							showDialog(CustomDialogFragment.FAIL_CANCEL_ROOM_DIALOG);
						}

						} catch (JSONException e) {
							showDialog(CustomDialogFragment.FAIL_CANCEL_ROOM_DIALOG);
							e.printStackTrace();
					}





						break;
					case 67:
						// An empty parsed list ends the room cancellation with the failure dialog
						// instead of the reasons dialog.
						reasons = DataParser.parseReasonCancelRoomList(rawData);
						if (reasons.size() > 0)
							showReasonsCancelRoomDialog(
									myBookRoomHistory
											.getRoom_reservation_hotel_code(),
									myBookRoomHistory
											.getRoom_reservation_number(),
									reasons);
						else
							showDialog(CustomDialogFragment.FAIL_CANCEL_ROOM_DIALOG);
						break;
					case 70:

						// Any non-empty body counts as a successful table cancellation; the reply
						// is not parsed.
						if (!Utils.isEmptyString(rawData)) {
							showDialog(CustomDialogFragment.SUCCESS_CANCEL_TABLE_DIALOG);
							if (myBookTableHistory != null) {
								mCancelButton.setVisibility(View.GONE);

								// The full title array is the layout used for a cancelled booking,
								// so the list now shows the cancellation rows too.
								String[] array = getActivity().getResources()
										.getStringArray(
												R.array.booking_table_history_items_array);
								mAdapter = new BookingHistoryDetailListAdapter(
										getActivity(),
										BookingHistoryDetailListAdapter.CallerIndexes.BOOKING_TABLE,
										array,
										null,
										myBookTableHistory,
										null,
										mGuestName);
								mListView.setAdapter(mAdapter);
							}
						} else {
							showDialog(CustomDialogFragment.FAIL_CANCEL_TABLE_DIALOG);
						}

						break;

					case 69:

						// Same rule as for tables: a non-empty body is taken as success and the
						// list is rebuilt with the full spa title array.
						if (!Utils.isEmptyString(rawData)) {
							showDialog(CustomDialogFragment.SUCCESS_CANCEL_SPA_DIALOG);
							if (myBookSpaHistory != null) {
								mCancelButton.setVisibility(View.GONE);

								String[] array = getActivity().getResources()
										.getStringArray(
												R.array.booking_spa_history_items_array);
								mAdapter = new BookingHistoryDetailListAdapter(
										getActivity(),
										BookingHistoryDetailListAdapter.CallerIndexes.BOOKING_SPA,
										array,
										null,
										null,
										myBookSpaHistory,
										mGuestName);
								mListView.setAdapter(mAdapter);
							}
						} else {
							showDialog(CustomDialogFragment.FAIL_CANCEL_SPA_DIALOG);
						}

						break;
					case 84:
						// Dismiss progress dialog
						mProgressDialog.dismiss();

						// A non-empty parsed value means the booking is still active. An empty
						// value marks it cancelled and hides the cancel and edit buttons.
						if (!Utils.isEmptyString(DataParser.parseCanceledBooking(rawData))) {
							mCancelButton.setVisibility(View.VISIBLE);
							myBookRoomHistory
									.setRoom_reservation_is_cancelled(false);

						} else {
							mCancelButton.setVisibility(View.INVISIBLE);
							edit_button.setVisibility(View.INVISIBLE);
							myBookRoomHistory
									.setRoom_reservation_is_cancelled(true);
							
						}

						// Rebuilds the list so that the title count follows the flag just set: six
						// rows when active, the full array when cancelled.
						showBookingHistoryDetails();

						break;

					default:
						break;
				}
			}
		} else {
			// Reached for any status other than 200; dismiss was already called at the top of this
			// method.
			this.mProgressDialog.dismiss();
			showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
		}
	}

	/**
	 * The fragment keeps no data taken from a loader, so there is nothing to release on reset.
	 */
	@Override
	public void onLoaderReset(Loader<RESTLoader.RESTResponse> loader) {

	}

	/**
	 *  Listener for a completed booking cancellation.
	 */
	public interface OnCompleteListener {
		/**
		 * @param cancel_booking_number cancel booking number
		 * @param reasons reasons for cancelling the room
		 */
		void onComplete(String cancel_booking_number, ArrayList<ReasonCancelRoom> reasons);
	}


	public OnCompleteListener getmListener() {
		return mListener;
	}

	public void setmListener(OnCompleteListener mListener) {
		this.mListener = mListener;
	}
	/**
	 * Opens the dialog where the user picks a reason, with this fragment set as its target so the
	 * result can come back to onComplete.
	 */
	public void showReasonsCancelRoomDialog(String hotelCode, String confirmationNumber, ArrayList<ReasonCancelRoom> reasons) {
		// DialogFragment.show() will take care of adding the fragment
		// in a transaction.
		FragmentTransaction ft = this.getFragmentManager()
				.beginTransaction();

		// The hotel code and confirmation number given here identify the booking that the dialog
		// will cancel.
		ReasonsCancelRoomDialogFragment dFragment = ReasonsCancelRoomDialogFragment.newInstance(hotelCode, confirmationNumber, reasons);

		// Make us the target fragment of the dialog
		dFragment.setTargetFragment(this, DIALOG_FRAGMENT);
		// Show the dialog
		dFragment.show(ft, REASONS_CANCEL_ROOM_DIALOG_TAG);
	}
	/**
	 * Called with the result of the reasons dialog. It marks the room booking as cancelled, stores
	 * the number it receives as the cancellation number, hides both buttons and shows the full
	 * title array.
	 */
	@Override
	public void onComplete(String confirmationNumber) {
		if (myBookRoomHistory != null) {

			mCancelButton.setVisibility(View.GONE);
			edit_button.setVisibility(View.GONE);
			// Setting the flag keeps later calls such as showBookingHistoryDetails in line with
			// the cancelled state.
			myBookRoomHistory.setRoom_reservation_is_cancelled(true);
			myBookRoomHistory
					.setRoom_reservation_cancel_number(confirmationNumber);
			String[] array = getActivity().getResources().getStringArray(R.array.booking_room_history_items_array);
			mAdapter = new BookingHistoryDetailListAdapter(getActivity(), BookingHistoryDetailListAdapter.CallerIndexes.BOOKING_ROOM, array, myBookRoomHistory, null, null,mGuestName);
			mListView.setAdapter(mAdapter);
		}
	}
}
