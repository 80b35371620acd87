/*
 * Collects the payment card details for a room booking, checks them, shows a booking summary and
 * then posts the booking through a loader. Arguments carry the rooms, room count, nights, hotel
 * and background image. The DataHelper singleton holds a card snapshot (pcc) and a room list (brs)
 * across recreation: onSaveInstanceState writes them, onCreate and onCreateView read them back,
 * and both a successful booking and onBackPressed clear them. Card fields are read from and
 * written to the first BookingRoom only. The flow is: book now button, then validation, then
 * summary dialog, then onSubmit, then the loader request, then onLoadFinished.
 */
package com.hotel.roccoforte.container.booking.room;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.CreditCardTablelayoutDraw;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.container.booking.BookingSummaryDialogFragment;
import com.hotel.roccoforte.database.DBAdapter;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.BookingRoom;
import com.hotel.roccoforte.models.BookingSummary;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.ProfileCreditCard;
import com.hotel.roccoforte.models.ResultBookingRoom;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.utils.XLog;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

/**
 * Acts as the click listener, the summary dialog's submit listener, the loader callbacks for the
 * booking request and the button listener for the dialogs it opens through showDialog(int,
 * String).
 */
public class CreditCardFormFragment extends BaseFragment implements View.OnClickListener,
		BookingSummaryDialogFragment.OnSubmitListener,
		LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse>, CustomDialogFragment.DialogClickListener {

	/**
	 * Argument keys written by newInstance and read back in onCreate.
	 */
	private static final String BUNDLE_KEY_BOOKING_ROOMS = "bundle_key_booking_rooms";
	private static final String BUNDLE_KEY_COUNT_ROOM = "bundle_key_count_room";
	private static final String BUNDLE_KEY_BG_IMAGE_URL = "bundle_key_bg_image_url";
	private static final String BUNDLE_KEY_NIGHTS = "bundle_key_nights";
	private static final String BUNDLE_KEY_HOTEL = "bundle_key_hotel";
	private static final String BOOKING_SUMMARY_DIALOG_TAG = "booking_summary_dialog_tag";
	/**
	 * Request code given with setTargetFragment when the booking summary dialog is shown.
	 */
	public static final int DIALOG_FRAGMENT = 8;
	private ImageView mBackgroundImage;
	/**
	 * Also used as the loop bound when rooms are copied in onSaveInstanceState, so it has to match
	 * the number of entries in mBookingRooms.
	 */
	private int mCountRooms = 1;
	private ViewStub mViewStub;
	public TableLayout mTableLayout;
	/**
	 * Only index 0 holds the card fields that are validated and sent.
	 */
	public ArrayList<BookingRoom> mBookingRooms = new ArrayList<BookingRoom>();
	private DBAdapter mDbAdapter;
	private CreditCardTablelayoutDraw mTableLayoutDraw;
	private String mBackgroundImageUrl = "";
	private ImageView mLogoImage;
	private Hotel mSelectedHotel;
	private CustomTextView mLogoName;
	private CustomTextView mNameText;
	private CustomTextView mBookNowButton;
	/**
	 * Public, so it can be set from outside this class; it is passed to the summary dialog and
	 * sent as the "note" parameter.
	 */
	public String mNote;
	private String mDefaultLogoImage = "";
	private int mNights;
	public ListView mListView;
	/**
	 * Numeric month from the latest month pick, for example "3" after choosing March; monthNumber
	 * falls back to it.
	 */
	String cardExpiryMonth = "";

	/**
	 * Packs all values into the arguments bundle so the framework can rebuild the fragment with
	 * the same input.
	 */
	public static CreditCardFormFragment newInstance(ArrayList<BookingRoom> brs, int countRooms, String backgroundImageUrl, Hotel hotel, int nights) {
		CreditCardFormFragment bookingRoom = new CreditCardFormFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(BUNDLE_KEY_BOOKING_ROOMS, brs);
		bundle.putInt(BUNDLE_KEY_COUNT_ROOM, countRooms);
		bundle.putInt(BUNDLE_KEY_NIGHTS, nights);
		bundle.putString(BUNDLE_KEY_BG_IMAGE_URL, backgroundImageUrl);
		bundle.putParcelable(BUNDLE_KEY_HOTEL, hotel);
		bookingRoom.setArguments(bundle);
		return bookingRoom;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// This list can still be replaced below by the copy held in DataHelper.
			mBookingRooms = bundle.getParcelableArrayList(BUNDLE_KEY_BOOKING_ROOMS);
			mCountRooms = bundle.getInt(BUNDLE_KEY_COUNT_ROOM);
			mBackgroundImageUrl = bundle.getString(BUNDLE_KEY_BG_IMAGE_URL);
			mSelectedHotel = bundle.getParcelable(BUNDLE_KEY_HOTEL);
			mNights = bundle.getInt(BUNDLE_KEY_NIGHTS);
		}

		// Created here, opened in onStart and closed in onStop.
		mDbAdapter = new DBAdapter(mActivity);

		// A stored list written by onSaveInstanceState takes priority over the arguments, so rooms
		// edited before a recreation are kept.
		if (DataHelper.getInstance().getBrs() != null) {
			mBookingRooms = DataHelper.getInstance().getBrs();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.form_container, container, false);
		mBackgroundImage = (ImageView) view.findViewById(R.id.background_image);
		mViewStub = (ViewStub) view.findViewById(R.id.viewstub);
		mViewStub.setLayoutResource(R.layout.header_and_scroller);
		View inflatedView = mViewStub.inflate();
		mNameText = (CustomTextView) inflatedView.findViewById(R.id.name);
		mBookNowButton = (CustomTextView) inflatedView.findViewById(R.id.book_now_button);
		mLogoImage = (ImageView) inflatedView.findViewById(R.id.logo_img);
		mLogoImage.setVisibility(View.VISIBLE);
		mLogoName = (CustomTextView) inflatedView.findViewById(R.id.logo_name);
		if (mLogoName != null) {
			mLogoName.setVisibility(View.GONE);
		}

		// Both images load only when static images are available, and the default logo is loaded
		// first.
		if (mActivity.mHelper.getmStaticImages() != null) {
			mDefaultLogoImage = mActivity.mHelper.getmStaticImages().getRoccoforteLogo();
			Glide.with(mActivity).load(mBackgroundImageUrl).into(mBackgroundImage);
			Glide.with(mActivity).load(mDefaultLogoImage).into(mLogoImage);
		}

		// Runs after the default logo load, so a hotel-specific logo replaces it.
		handleHeaderLogos();

		String bookNowUpperCase = getString(R.string.book_now).toUpperCase();
		mBookNowButton.setText(bookNowUpperCase);
		Typeface bold = Utils.getFont(mActivity, "fonts/opensans_bold.ttf");
		mBookNowButton.setTypeface(bold);

		DataParser.fillCreditCardsData();

		// Pan mode moves the window so a focused field stays visible above the keyboard instead of
		// resizing the layout.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		mTableLayout = (TableLayout) inflatedView.findViewById(R.id.content_table);

		View scroll = inflatedView.findViewById(R.id.content_scroll);
		scroll.setVisibility(View.VISIBLE);

		mBookNowButton.setOnClickListener(this);
		// Restores the saved card fields and note onto room 0 before onActivityCreated draws the
		// table.
		if (DataHelper.getInstance().getPcc() != null) {

			ProfileCreditCard pcc = DataHelper.getInstance().getPcc();
			mBookingRooms.get(0).setCard_number(pcc.getCardNumber());
			mBookingRooms.get(0).setCard_owner(pcc.getCardOwner());
			mBookingRooms.get(0).setCard_type(pcc.getCardType());
			mBookingRooms.get(0).setExpiryMonth(pcc.getExpiryMonth());
			mBookingRooms.get(0).setExpiryYear(pcc.getExpiryYear());
			mNote = pcc.getNotes();

		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mActivity.startTracking(DataHelper.CURRENT_SCREEN.BOOK_ROOM_PAYMENT);

		getCreditCardFromDatabase();
		mTableLayoutDraw = new CreditCardTablelayoutDraw(mActivity, this);
		// Clears the table first, so only the rows that drawItems adds are left.
		mTableLayout.removeAllViews();

		mTableLayoutDraw.drawItems();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Takes a snapshot of room 0's card fields plus the note, so onCreateView can restore them
		// after recreation.
		ProfileCreditCard pcc = new ProfileCreditCard(
				mBookingRooms.get(0).getCard_number(),
				mBookingRooms.get(0).getCard_owner(),
				mBookingRooms.get(0).getCard_type(),
				mBookingRooms.get(0).getExpiryMonth(),
				mBookingRooms.get(0).getExpiryYear());
		pcc.setNotes(mNote);
		DataHelper.getInstance().setPcc(pcc);
		// The room list is stored only if none is stored yet; each of the first mCountRooms rooms
		// is copied field by field into a new BookingRoom.
		if (DataHelper.getInstance().getBrs() == null) {
			ArrayList<BookingRoom> brm = new ArrayList<BookingRoom>();
			for (int i = 0; i < mCountRooms; i++) {
				BookingRoom br = new BookingRoom(mBookingRooms.get(i).getAdults(), mBookingRooms.get(i).getChildren());
				br.setBasket_id(mBookingRooms.get(i).getBasket_id());
				br.setItem_id(mBookingRooms.get(i).getItem_id());
				br.setRoomFromDate(mBookingRooms.get(i).getRoomFromDate());
				br.setRoomToDate(mBookingRooms.get(i).getRoomToDate());
				br.setSelectedAvailableRate(mBookingRooms.get(i).getSelectedAvailableRate());
				br.setSelectedRoomType(mBookingRooms.get(i).getSelectedRoomType());
				br.setRoomTypes(mBookingRooms.get(i).getRoomTypes());
				br.setHotelProtelId(mBookingRooms.get(i).getHotelProtelId());
				br.setAddOnsArray(mBookingRooms.get(i).getAddOnsArray());
				br.setUser_first_name(mBookingRooms.get(i).getUser_first_name());
				br.setUserlast_name(mBookingRooms.get(i).getUserlast_name());
				br.setUser_birthdate(mBookingRooms.get(i).getUser_birthdate());
				br.setUser_cloud_ref(mBookingRooms.get(i).getUser_cloud_ref());
				br.setUser_salutation(mBookingRooms.get(i).getUser_salutation());
				br.setUser_country(mBookingRooms.get(i).getUser_country());
				br.setUser_fax(mBookingRooms.get(i).getUser_fax());
				br.setUser_email(mBookingRooms.get(i).getUser_email());
				br.setUser_mobile(mBookingRooms.get(i).getUser_mobile());
				br.setUser_company(mBookingRooms.get(i).getUser_company());
				br.setUser_street(mBookingRooms.get(i).getUser_street());
				br.setUser_zip(mBookingRooms.get(i).getUser_zip());
				br.setUser_city(mBookingRooms.get(i).getUser_city());
				br.setId_guest(mBookingRooms.get(i).getId_guest());

				br.setCard_number(mBookingRooms.get(i).getCard_number());
				br.setCard_owner(mBookingRooms.get(i).getCard_owner());
				br.setCard_type(mBookingRooms.get(i).getCard_type());
				br.setExpiryMonth(mBookingRooms.get(i).getExpiryMonth());
				br.setExpiryYear(mBookingRooms.get(i).getExpiryYear());

				brm.add(br);
			}

			DataHelper.getInstance().setBrs(brm);
		}

	}

	/**
	 * Tells showSingleChoiceDialog which card field of room 0 the picked item is written to.
	 */
	public enum SingleChoiceCardInfoIndexes {
		SINGLE_CHOICE_TYPE, SINGLE_CHOICE_EXPIRY_MONTH, SINGLE_CHOICE_EXPIRY_YEAR
	}

	public enum CardInfoIndexes {
		CARD_OWNER, CARD_NUMBER, CARD_TYPE, EXPIRY_MONTH_YEAR, CARD_NOTE, CONFIRM_PRVACY
	}

	/**
	 * With a hotel whose logo image is non-empty, loads the hotel's red logo; with a hotel but an
	 * empty logo image, loads an empty string; with no hotel, loads the default logo.
	 */
	public void handleHeaderLogos() {
		if (mSelectedHotel != null) {
			if (!Utils.isEmptyString(mSelectedHotel.getLogoImage())) {
				Glide.with(mActivity).load(mSelectedHotel.getRedLogoImage()).into(mLogoImage);
			} else {
				Glide.with(mActivity).load("").into(mLogoImage);
			}
		} else {
			Glide.with(mActivity).load(mDefaultLogoImage).into(mLogoImage);
		}
	}

	public void getCreditCardFromDatabase() {
	}


	@Override
	public void onClick(View v) {

		// The book now button is the only view handled here.
		switch (v.getId()) {
			case R.id.book_now_button:
				sendBookingRequest();
				break;
		}

	}

	/**
	 * Checks run in a fixed order and the first failure shows its dialog and stops. For example,
	 * an empty number and an empty type together show only the empty number dialog. A missing
	 * month or year shows the invalid card dialog.
	 */
	public void sendBookingRequest() {

		boolean isValidFormInputValues = false;
		BookingRoom br = mBookingRooms.get(0);


		if (Utils.isEmptyString(br.getCard_number())) {
			showDialog(CustomDialogFragment.EMPTY_CREDIT_CARD_NUMBER_DIALOG);
		} else if (Utils.isEmptyString(br.getCard_type())) {
			showDialog(CustomDialogFragment.EMPTY_CREDIT_CARD_TYPE_DIALOG);
		} else if (!Utils.isValidCardNumber(br.getCard_number())) {
			showDialog(CustomDialogFragment.INVALID_CREDIT_CARD_DIALOG);

		} else if (Utils.isEmptyString(br.getExpiryMonth()) || Utils.isEmptyString(br.getExpiryYear())) {
			showDialog(CustomDialogFragment.INVALID_CREDIT_CARD_DIALOG);
		} else if (Utils.isEmptyString(br.getCard_owner())) {
			showDialog(CustomDialogFragment.EMPTY_CARD_HOLDER_NAME_DIALOG);
		} else {
			isValidFormInputValues = true;
		}

		if (isValidFormInputValues) {

			// Reads a static checkbox on the drawer class; the summary opens only when it is
			// checked, otherwise the confirm dialog is shown.
			if (CreditCardTablelayoutDraw.check_box.isChecked()) {

				showBookingSummaryDialog();

			} else {
				showDialog(CustomDialogFragment.CONFIRM_DIALOG);
			}
		}
	}

	/**
	 * Shows a plain list dialog; the picked string is stored on room 0 and the drawer is told to
	 * refresh so the table shows the new value.
	 */
	public void showSingleChoiceDialog(String cardData, SingleChoiceCardInfoIndexes choices, final String choicesItems[]) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(cardData);


		builder.setItems(choicesItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				switch (choices) {
					case SINGLE_CHOICE_TYPE:
						mBookingRooms.get(0).setCard_type(choicesItems[item]);
						break;
					case SINGLE_CHOICE_EXPIRY_MONTH:
						// Keeps the displayed month name on the room. For example, picking "March"
						// stores "March" there and "3" in cardExpiryMonth; a name not in the
						// switch leaves cardExpiryMonth unchanged.
						mBookingRooms.get(0).setExpiryMonth(choicesItems[item]);
						// the request expects the month as its number
						switch (choicesItems[item]) {
							case "January":
								cardExpiryMonth = "1";
								break;
							case "February":
								cardExpiryMonth = "2";
								break;
							case "March":
								cardExpiryMonth = "3";
								break;
							case "April":
								cardExpiryMonth = "4";
								break;
							case "May":
								cardExpiryMonth = "5";
								break;
							case "June":
								cardExpiryMonth = "6";
								break;
							case "July":
								cardExpiryMonth = "7";
								break;
							case "August":
								cardExpiryMonth = "8";
								break;
							case "September":
								cardExpiryMonth = "9";
								break;
							case "October":
								cardExpiryMonth = "10";
								break;
							case "November":
								cardExpiryMonth = "11";
								break;
							case "December":
								cardExpiryMonth = "12";
								break;
							default:
								break;
						}

						break;
					case SINGLE_CHOICE_EXPIRY_YEAR:
						// The year is stored exactly as the picked string.
						mBookingRooms.get(0).setExpiryYear(choicesItems[item]);
						break;
				}

				// Runs after every pick, whatever field was set.
				mTableLayoutDraw.notifyDatasetChanged();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Bundles hotel, rooms, room count and nights into a BookingSummary; setting this fragment as
	 * target lets the dialog reach onSubmit.
	 */
	public void showBookingSummaryDialog() {
		final FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
		final BookingSummary bookingSummary = new BookingSummary();
		bookingSummary.setHotel(mSelectedHotel);
		bookingSummary.setBookingRooms(mBookingRooms);
		bookingSummary.setCountRooms(mCountRooms);
		bookingSummary.setNights(mNights);

		BookingSummaryDialogFragment newFragment = BookingSummaryDialogFragment
				.newInstance(bookingSummary, BookingSummaryDialogFragment.BookingSummaryIndexes.BOOK_ROOM.ordinal(), mNote);
		newFragment.setTargetFragment(this, DIALOG_FRAGMENT);
		newFragment.show(fragmentManager, BOOKING_SUMMARY_DIALOG_TAG);

	}

	/**
	 * Called when the summary dialog is confirmed, which starts the booking request.
	 */
	@Override
	public void onSubmit() {
		callBookingRequest();
	}

	/**
	 * Without a connection only the no connection dialog appears. Otherwise a progress dialog is
	 * shown and the request parameters are built from room 0, the hotel and the note.
	 */
	public void callBookingRequest() {

		if (Utils.isConnected(mActivity)) {

			mProgressDialog = ProgressDialog.show(mActivity, getString(R.string.app_name),
					getString(R.string.progress_dialog_text), true);
			// The endpoint is a fixed base formatted with the request path suffix.
			Uri loginUri = Uri.parse(String.format("https://apps.booking-vendor.example/hotelapp%s", "/request"));
			Bundle params = new Bundle();
			params.putInt("rqtype", 803);
			params.putString("rsformat", "2");

			// Needs a selected hotel, since its warehouse reference is sent as hotel_code.
			params.putString("hotel_code", mSelectedHotel.getHotelDataWarehouseReference());
			params.putString("basket_id", mBookingRooms.get(0).getBasket_id());
			// Converts the stored card type name into the symbol the request sends.
			params.putString("cardType", DataFilter.getCreditCardSymbol(mBookingRooms.get(0).getCard_type()));
			params.putString("creditCard", mBookingRooms.get(0).getCard_number());
			// Converts the stored month name into its number, for example "October" becomes "10".
			params.putString("expireMonth", monthNumber(mBookingRooms.get(0).getExpiryMonth()));
			params.putString("expireYear", mBookingRooms.get(0).getExpiryYear());
			params.putString("holder", mBookingRooms.get(0).getCard_owner());
			params.putString("note", mNote);

			// only the keys are logged, the card data stays out of the log
			XLog.debug("params: " + params.keySet());

			Bundle loaderArgs = new Bundle();
			loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_URI", loginUri);
			loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);
			// restartLoader drops any earlier loader with id 66 and starts again with these
			// arguments; onLoadFinished only acts on that same id.
			mActivity.getSupportLoaderManager().restartLoader(66, loaderArgs, this);
		} else {
			XLog.debug("asdasd");
			showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
		}
	}

	@Override
	public Loader<RESTLoader.RESTResponse> onCreateLoader(int i, Bundle bundle) {

		// A POST loader is built only when both the URI and parameter keys are present; otherwise
		// it returns null.
		if ((bundle != null) && bundle.containsKey("com.hotel.roccoforte.ARGS_URI") && bundle.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
			Uri uri = bundle.getParcelable("com.hotel.roccoforte.ARGS_URI");
			Bundle params = bundle.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");

			return new RESTLoader(mActivity, RESTLoader.HTTPVerb.POST, uri, params);
		} else {
			return null;
		}
	}

	@Override
	public void onLoadFinished(Loader<RESTLoader.RESTResponse> restResponseLoader, RESTLoader.RESTResponse restResponse) {

		// Dismisses the progress dialog before any result dialog is shown.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}

		int responseCode = restResponse.getCode();
		String responseData = restResponse.getData();

		// Any status other than 200 shows the internal error dialog; a 200 with no body shows the
		// no data dialog.
		if (responseCode == 200) {
			if (responseData == null || responseData.equals("")) {
				showDialog(CustomDialogFragment.NO_DATA_DIALOG);
			} else {

				boolean isSuccessfulResponse = true;

				switch (restResponseLoader.getId()) {
					case 66:
						final ResultBookingRoom br = DataParser.parseResultBookingRoom(responseData);
						if (br == null) {
							isSuccessfulResponse = false;
							showDialog(CustomDialogFragment.NO_DATA_DIALOG);
						} else if (br.getErrorCode() == 0) {
						} else {
							isSuccessfulResponse = false;
							// Code 1 shows the test card dialog and code 2 shows the failed
							// reservation dialog; any other nonzero code shows nothing but still
							// counts as failed.
							switch (br.getErrorCode()) {
								case 1:
									showDialog(CustomDialogFragment.TEST_CREDIT_CARD_DIALOG);
									break;
								case 2:
									showDialog(CustomDialogFragment.FAIL_RESERVATION_DIALOG);
									break;
							}
						}
						if (isSuccessfulResponse) {

							// After success, clears the stored card, room and room list so the
							// next booking starts empty.
							DataHelper.getInstance().setPcc(null);
							DataHelper.getInstance().setBr(null);
							DataHelper.getInstance().setBrs(null);

							showDialog(CustomDialogFragment.SUCCESS_RESERVATION_DIALOG, getString(R.string.success_reservation));
						}
						break;
				}
			}
		} else {
			showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
		}
	}

	@Override
	public void onLoaderReset(Loader<RESTLoader.RESTResponse> restResponseLoader) {

	}

	/**
	 * Runs for every dialog type: empties the book room tab's back stack and returns to the home
	 * screen.
	 */
	@Override
	public void onPositiveButtonClick(int dialogType) {
		mActivity.mStacks.get(ContainerActivity.TabIndexes.BOOK_ROOM_TAB.name()).clear();
		mActivity.showHomeScreen();
	}

	@Override
	public void onNegativeButtonClick(int dialogType) {
	}

	@Override
	public void onNeutralButtonClick(int dialogType) {

	}

	/**
	 * Opening here and closing in onStop keeps the database connection tied to the visible
	 * lifetime.
	 */
	@Override
	public void onStart() {
		super.onStart();
		mDbAdapter.open();
	}

	@Override
	public void onStop() {
		super.onStop();
		mDbAdapter.close();
	}

	@Override
	public void onResume() {
		super.onResume();
		mActivity.hideRFLogo();
	}

	/**
	 * Drops the card snapshot and blanks the card fields of the first stored room, so reopening
	 * the form does not prefill the card.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		DataHelper.getInstance().setPcc(null);
		if (DataHelper.getInstance().getBrs() != null) {

			DataHelper.getInstance().getBrs().get(0).setCard_number("");
			DataHelper.getInstance().getBrs().get(0).setCard_owner("");
			DataHelper.getInstance().getBrs().get(0).setCard_type("");
			DataHelper.getInstance().getBrs().get(0).setExpiryYear("");
			DataHelper.getInstance().getBrs().get(0).setExpiryMonth("");

		}

	}

	/**
	 * Does a linear search over the English month names and returns index plus one, for example
	 * "May" becomes "5". A value not in the list falls back to cardExpiryMonth, which is an empty
	 * string until a month has been picked.
	 */
	private String monthNumber(String month) {
		String[] names = {"January", "February", "March", "April", "May", "June", "July",
				"August", "September", "October", "November", "December"};
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(month)) {
				return String.valueOf(i + 1);
			}
		}
		return cardExpiryMonth;
	}

	/**
	 * Registers this fragment as the callback, so the dialog's buttons reach onPositiveButtonClick
	 * and the other button methods.
	 */
	public void showDialog(int dialogType, String message) {
		FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
		CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(dialogType);
		dialogFragment.setmCallback(this);
		dialogFragment.setmMessage(message);
		dialogFragment.show(transaction, "dialog");
	}

}
