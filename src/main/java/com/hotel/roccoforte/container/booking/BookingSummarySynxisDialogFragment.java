/*
 * Shows a confirmation dialog that summarises a table, spa or room booking before it is submitted.
 * newInstance packs the summary, a type index and a note into arguments. onCreate unpacks them and
 * maps the index onto BookingSummaryIndexes by position, and onCreateView shows the one native
 * section for that index and fills its views, with fillBookRoomData handling rooms.
 * onActivityCreated loads a bundled HTML page into a WebView, and when a page first finishes
 * loading, loadJavascriptContent pushes the matching summary JSON into a JavaScript fill function.
 * Submit dismisses the dialog and notifies the target fragment through OnSubmitListener, while
 * cancel only dismisses.
 */
package com.hotel.roccoforte.container.booking;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.bridge.JavaScriptNativeBridge;
import com.hotel.roccoforte.models.AddOn;
import com.hotel.roccoforte.models.BookingRoomSynxis;
import com.hotel.roccoforte.models.BookingSummarySynxis;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This class create a dialog template and set the booking summary
 * view
 *
 */
public class BookingSummarySynxisDialogFragment extends DialogFragment{

	/**
	 * Argument keys written by newInstance and read back in onCreate; both sides must use these
	 * same constants.
	 */
	private static final String BUNDLE_KEY_BOOKING_SUMMARY = "bundle_key_booking_summary";
	private static final String BUNDLE_KEY_BOOKING_SUMMARY_INDEX = "bundle_key_booking_summary_index";
	private static final String BUNDLE_KEY_NOTE = "bundle_key_note";
	private BookingSummarySynxis mBookingSummary;
	private WebView mWebView;
	private JavaScriptNativeBridge mJavaScriptNativeBridge;
	/**
	 * One-shot guard shared by every MyWebViewClient instance of this fragment, so
	 * loadJavascriptContent runs once after each reset in onActivityCreated.
	 */
	private boolean javascriptLoaded=false;
	private Button mSubmitButton,mCancelButton;
	private OnSubmitListener mListener;
	private CustomTextView mHotelNameTextview;
	private CustomTextView mTreatmentTextview;
	private CustomTextView mTimeTextview;
	private CustomTextView mSpaDate;
	private CustomTextView mPriceTextview;
	private RelativeLayout mPlaceHolderView;
	private LinearLayout mSpaLayout;
	private LinearLayout mRoomsLayout,mRoom1Layout,mRoom2Layout,mRoom3Layout;
	private CustomTextView mRoom1GuestName;
	private CustomTextView mRoom1Type;
	private CustomTextView mRoom1DepDate;
	private CustomTextView mRoom1ArrDate;
	private CustomTextView mRoom1Rate;
	private CustomTextView mRoom2GuestName;
	private CustomTextView mRoom2Type;
	private CustomTextView mRoom2DepDate;
	private CustomTextView mRoom2ArrDate;
	private CustomTextView mRoom2Rate;
	private CustomTextView mRoom3GuestName;
	private CustomTextView mRoom3Type;
	private CustomTextView mRoom3DepDate;
	private CustomTextView mRoom3ArrDate;
	private CustomTextView mRoom3Rate;
	private CustomTextView mTotalCost;
	private CustomTextView mRoomNote;
	private CustomTextView mSpaGuestName;
	private WebView mSpaWebview;

	private LinearLayout mBookTableLayout;

	private CustomTextView mRestoName;

	private CustomTextView mRestoGuestName;

	private CustomTextView mRestoDate;

	private CustomTextView mRestoTime;

	private CustomTextView mRestoCovers;

	private CustomTextView mRestoNote;

	public ProgressDialog mProgressDialog;
	/**
	 * Free text taken from the arguments and displayed only in the room branch.
	 */
	public String mNote;
	
	/**
	 * Factory method to return a new instance of 
	 * BookingSummarySynxisDialogFragment
	 * @param bookingSummary
	 * @param index
	 * @param note
	 * @return BookingSummarySynxisDialogFragment
	 */
	public static BookingSummarySynxisDialogFragment newInstance( 
			BookingSummarySynxis bookingSummary,int index,String note) {
		// Values go into arguments rather than constructor parameters so they survive the
		// framework recreating the fragment through the empty constructor.
		BookingSummarySynxisDialogFragment fragment = new BookingSummarySynxisDialogFragment();
		Bundle args = new Bundle();
		args.putParcelable(BUNDLE_KEY_BOOKING_SUMMARY,bookingSummary);
		// The index selects the summary type by position in BookingSummaryIndexes: 0 table, 1 spa,
		// 2 room.
		args.putInt(BUNDLE_KEY_BOOKING_SUMMARY_INDEX, index);
		args.putString(BUNDLE_KEY_NOTE, note);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Empty constructor for BookingSummarySynxisDialogFragment
	 */
	public BookingSummarySynxisDialogFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mBookingSummary	= args.getParcelable(BUNDLE_KEY_BOOKING_SUMMARY);
			index	= args.getInt(BUNDLE_KEY_BOOKING_SUMMARY_INDEX);
			mNote=args.getString(BUNDLE_KEY_NOTE);
			// Picks the enum constant by position, e.g. 2 gives BOOK_ROOM; a value outside 0 to 2
			// throws ArrayIndexOutOfBoundsException here.
			bookingSummaryIndex = BookingSummaryIndexes.values()[index];
		}
		// The host activity is cast to ContainerActivity, so this dialog can only be shown from
		// that activity type; the bridge is attached to the WebView later, in onActivityCreated.
		mJavaScriptNativeBridge=new JavaScriptNativeBridge(
				(ContainerActivity) getActivity());
	}

	/**
	 * Summary type as an int; it stays 0 when no arguments were given, so the table branch is
	 * shown.
	 */
	int index=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this comes first; the
		// transparent background lets the layout's own shape show instead of the default dialog
		// frame.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		View mDialogLayout = inflater.inflate(R.layout.booking_summary_dialog, container);
		mPlaceHolderView=(RelativeLayout) mDialogLayout.findViewById(R.id.root_layout);


		mSpaLayout=(LinearLayout) mDialogLayout.findViewById(R.id.summary_spa_layout);
		mHotelNameTextview=(CustomTextView) mDialogLayout.findViewById(R.id.hotel_name);
		mTreatmentTextview=(CustomTextView) mDialogLayout.findViewById(R.id.treatment_name);
		mTimeTextview=(CustomTextView) mDialogLayout.findViewById(R.id.time);
		mPriceTextview=(CustomTextView) mDialogLayout.findViewById(R.id.price);
		mSpaDate=(CustomTextView) mDialogLayout.findViewById(R.id.spa_date);
		mSpaWebview=(WebView) mDialogLayout.findViewById(R.id.spa_webview);
		mSpaGuestName=(CustomTextView) mDialogLayout.findViewById(R.id.spa_guest_name);
		
		
		mRoomsLayout=(LinearLayout) mDialogLayout.findViewById(R.id.summary_room_layout);
		mRoom1Layout=(LinearLayout) mDialogLayout.findViewById(R.id.room1_layout);
		mRoom1GuestName=(CustomTextView) mDialogLayout.findViewById(R.id.room1_guest_name);
		mRoom1Type=(CustomTextView) mDialogLayout.findViewById(R.id.room1_type);
		mRoom1DepDate=(CustomTextView) mDialogLayout.findViewById(R.id.room1_dep_date);
		mRoom1ArrDate=(CustomTextView) mDialogLayout.findViewById(R.id.room1_arrival_date);
		mRoom1Rate=(CustomTextView) mDialogLayout.findViewById(R.id.room1_rate);
		mRoom2Layout=(LinearLayout) mDialogLayout.findViewById(R.id.room2_layout);
		mRoom2GuestName=(CustomTextView) mDialogLayout.findViewById(R.id.room2_guest_name);
		mRoom2Type=(CustomTextView) mDialogLayout.findViewById(R.id.room2_type);
		mRoom2DepDate=(CustomTextView) mDialogLayout.findViewById(R.id.room2_dep_date);
		mRoom2ArrDate=(CustomTextView) mDialogLayout.findViewById(R.id.room2_arrival_date);
		mRoom2Rate=(CustomTextView) mDialogLayout.findViewById(R.id.room2_rate);
		mRoom3Layout=(LinearLayout) mDialogLayout.findViewById(R.id.room3_layout);
		mRoom3GuestName=(CustomTextView) mDialogLayout.findViewById(R.id.room3_guest_name);
		mRoom3Type=(CustomTextView) mDialogLayout.findViewById(R.id.room3_type);
		mRoom3DepDate=(CustomTextView) mDialogLayout.findViewById(R.id.room3_dep_date);
		mRoom3ArrDate=(CustomTextView) mDialogLayout.findViewById(R.id.room3_arrival_date);
		mRoom3Rate=(CustomTextView) mDialogLayout.findViewById(R.id.room3_rate);
		mRoomNote=(CustomTextView) mDialogLayout.findViewById(R.id.room_note_date);
		
		mTotalCost=(CustomTextView) mDialogLayout.findViewById(R.id.total_cost);

		//Table
		mBookTableLayout=(LinearLayout) mDialogLayout.findViewById(R.id.summary_table_layout);
		mRestoName=(CustomTextView) mDialogLayout.findViewById(R.id.restaurant_name);
		mRestoGuestName=(CustomTextView) mDialogLayout.findViewById(R.id.resto_guest_name);
		mRestoDate=(CustomTextView) mDialogLayout.findViewById(R.id.resto_date);
		mRestoTime=(CustomTextView) mDialogLayout.findViewById(R.id.resto_time);
		mRestoCovers=(CustomTextView) mDialogLayout.findViewById(R.id.resto_covers);
		mRestoNote=(CustomTextView) mDialogLayout.findViewById(R.id.resto_note);
		
		mCancelButton=(Button) mDialogLayout.findViewById(R.id.cancel_button);
		mSubmitButton=(Button) mDialogLayout.findViewById(R.id.submit_button);
		mWebView=(WebView) mDialogLayout.findViewById(R.id.web_view);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new MyWebViewClient());
		if(mWebView!=null){
			mWebView.destroy();
		}
		// Each branch shows exactly one of the spa, room or table sections and hides the WebView,
		// so the visible summary is the native one.
		if(index==1){
			mWebView.setVisibility(View.GONE);
			mSpaLayout.setVisibility(View.VISIBLE);
			mRoomsLayout.setVisibility(View.GONE);
			mBookTableLayout.setVisibility(View.GONE);
			if(mBookingSummary!=null){
				mHotelNameTextview.setText(mBookingSummary.getHotel().getHotelName());
				// A null profile or title throws inside this block and is caught, leaving the
				// guest name view unchanged while the rest of the spa summary still fills.
				try {
					
					// A dot is added after the title only when it has none, e.g. "Mr" gives "Mr.
					// First Last" while "Mrs." gives "Mrs. First Last".
					if(mBookingSummary.getBookFormProfile().getTitle().contains(".")){
						mSpaGuestName.setText(
								mBookingSummary.getBookFormProfile().getTitle()
								+" "+ mBookingSummary.getBookFormProfile().getFirstname()
								+" "+ mBookingSummary.getBookFormProfile().getLastname());
					}else{
						mSpaGuestName.setText(
								mBookingSummary.getBookFormProfile().getTitle()
								+". "+ mBookingSummary.getBookFormProfile().getFirstname()
								+" "+ mBookingSummary.getBookFormProfile().getLastname());
					}
				} catch (NullPointerException e) {
					
				}
				
				
				mTreatmentTextview.setText(mBookingSummary.getSelectedSpaTreatment().getName());
				// Shown as currency code, one space, then the amount.
				mPriceTextview.setText(mBookingSummary.getSelectedSpaAvailability().getAvailable_appointment_currency()
						+" "+ mBookingSummary.getSelectedSpaAvailability().getAvailable_appointment_price()
						);
				String time_range=mBookingSummary.getSelectedSpaAvailability().getAvailable_appointment_start_time()
						+" - "+mBookingSummary.getSelectedSpaAvailability().getAvailable_appointment_end_time();
				if(time_range!=null){
					mTimeTextview.setText(time_range);
				}
				if(mBookingSummary.getReservationDateAsString()!=null){
					mSpaDate.setText(mBookingSummary.getReservationDateAsString());
				}
				try {
					// The spa policy is HTML text rendered with no base URL; any failure here is
					// swallowed so the rest of the summary still shows.
					mSpaWebview.loadDataWithBaseURL(null, mBookingSummary.getHotel().getSpaPolicy(), "text/html", "utf-8", null);
					// This WebView also gets a MyWebViewClient, so its page load can set the
					// shared javascriptLoaded flag and trigger loadJavascriptContent on mWebView.
					mSpaWebview.setWebViewClient(new MyWebViewClient());
				} catch (Exception e) {
					
				}
				
				
			}
		}else if(index==2){
			mWebView.setVisibility(View.GONE);
			mSpaLayout.setVisibility(View.GONE);
			mRoomsLayout.setVisibility(View.VISIBLE);
			mBookTableLayout.setVisibility(View.GONE);
			
			// The note is shown only when non-null; otherwise the view keeps its layout default.
			if(mNote!=null){
				mRoomNote.setText(mNote);
			}
			
			if(mBookingSummary!=null){
				int count=mBookingSummary.getCountRooms();
				// Slots beyond the count are hidden; any count other than 1 or 2, including 0,
				// shows all three slots.
				if(count==1){
					mRoom1Layout.setVisibility(View.VISIBLE);
					mRoom2Layout.setVisibility(View.GONE);
					mRoom3Layout.setVisibility(View.GONE);
				}else if(count==2){
					mRoom1Layout.setVisibility(View.VISIBLE);
					mRoom2Layout.setVisibility(View.VISIBLE);
					mRoom3Layout.setVisibility(View.GONE);
				}else{
					mRoom1Layout.setVisibility(View.VISIBLE);
					mRoom2Layout.setVisibility(View.VISIBLE);
					mRoom3Layout.setVisibility(View.VISIBLE);
				}
			// Runs only with a non-null summary and fills the visible slots and the total cost.
			fillBookRoomData();
			}
		}else {
			mWebView.setVisibility(View.GONE);
			mSpaLayout.setVisibility(View.GONE);
			mRoomsLayout.setVisibility(View.GONE);
			mBookTableLayout.setVisibility(View.VISIBLE);

			if(mBookingSummary!=null){
				if(mBookingSummary.getSelectedRestaurant()!=null){
					mRestoName.setText(mBookingSummary.getSelectedRestaurant().getName());
					// Zero persons is treated as unset, leaving the covers view at its layout
					// default.
					if(mBookingSummary.getSelectedRestaurant().getSelectedNumberOfPersons()!=0){
						mRestoCovers.setText(mBookingSummary.getSelectedRestaurant().getSelectedNumberOfPersons()+"");
					}
				}
				if(mBookingSummary.getBookFormProfile()!=null){
					// Same title rule as the spa branch, but with no catch, so a null title here
					// throws out of onCreateView.
					if(mBookingSummary.getBookFormProfile().getTitle().contains(".")){
						mRestoGuestName.setText(mBookingSummary.getBookFormProfile().getTitle()
								+" "+ mBookingSummary.getBookFormProfile().getFirstname()
								+" "+mBookingSummary.getBookFormProfile().getLastname());
					}else{
						mRestoGuestName.setText(mBookingSummary.getBookFormProfile().getTitle()
								+". "+ mBookingSummary.getBookFormProfile().getFirstname()
								+" "+mBookingSummary.getBookFormProfile().getLastname());
					}
					if(mBookingSummary.getBookFormProfile().getMessage()!=null){
						mRestoNote.setText(mBookingSummary.getBookFormProfile().getMessage());
					}
				}
				mRestoDate.setText(mBookingSummary.getReservationDateAsString());
				if(mBookingSummary.getSelectedTableAvailibity()!=null){
					String time=mBookingSummary.getSelectedTableAvailibity().getPlanTime();
					// The plan time is parsed with this fixed pattern and reduced to hours and
					// minutes; if parsing returns null or formatting throws, the raw string is
					// shown as it came.
					Date mDate=	MyDateUtils.dateFromStringWithFormat(time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
					if(mDate!=null){
						try {
							time= MyDateUtils.format(mDate, "HH:mm");
						} catch (Exception e) {

						}
					}
					mRestoTime.setText(time);
				}
			}
		}

		return mDialogLayout;
	}

	/**
	 * Keeps every link inside the WebView that loaded it and triggers the one-time JSON injection
	 * after a page finishes.
	 */
	private class MyWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView,
				String url)
		{
			// Returning true tells WebView the URL was handled here; loading it in the same view
			// keeps navigation inside the dialog.
			webView.loadUrl(url);
			return true;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon){
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onPageFinished(WebView view, final String url) {
			super.onPageFinished(view, url);
			// Only the first finished page injects data, so later navigations or a second WebView
			// finishing do not call the fill functions again.
			if(!javascriptLoaded){
				javascriptLoaded=true;
				loadJavascriptContent();

			}
		}
	}
	/**
	 * Constant order matters: onCreate picks a constant by the int index position, so reordering
	 * changes which summary each caller gets.
	 */
	public enum BookingSummaryIndexes{
		BOOK_TABLE,
		BOOK_SPA,
		BOOK_ROOM
	};
	/**
	 * Stays BOOK_TABLE when no arguments were given; loadJavascriptContent branches on it.
	 */
	private	BookingSummaryIndexes bookingSummaryIndex=BookingSummaryIndexes.BOOK_TABLE;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reset so the page loaded next gets its data injected exactly once.
		javascriptLoaded=false;
		// The fill functions called by loadJavascriptContent must be defined by this page for the
		// injected data to be used.
		mWebView.loadUrl("file:///android_asset/summary.html");
		/**
		 * Sets the JavaScript interface. It must be called before
		 * any of the methods are called.
		 */
		mWebView.addJavascriptInterface(mJavaScriptNativeBridge, "NativeBridge");
		// Cancel closes the dialog without notifying any listener.
		mCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				getDialog().dismiss();
			}
		});
		mSubmitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
				// The caller must have set a target fragment that implements OnSubmitListener;
				// otherwise the cast or the call throws. The listener runs after dismiss has been
				// requested.
				mListener = (OnSubmitListener) getTargetFragment();
				mListener.onSubmit();
			}
		});
	}
	/**
	 * Chooses the fill function by bookingSummaryIndex and passes the matching JSON built from
	 * mBookingSummary, which must be non-null. A JSONException while building it is swallowed, so
	 * no call reaches the page.
	 */
	public void loadJavascriptContent() {
		try {
			// The JSON is passed as a quoted JavaScript string literal
			if(bookingSummaryIndex == BookingSummaryIndexes.BOOK_TABLE){
				String stringJson=mBookingSummary.getBookTableSummaryJson().toString();
				mWebView.loadUrl("javascript:fillBookTableData("+JSONObject.quote(stringJson)+")");
			}else if(bookingSummaryIndex == BookingSummaryIndexes.BOOK_SPA){
				String stringJson=mBookingSummary.getBookSpaSummaryJson().toString();
				mWebView.loadUrl("javascript:fillBookSpaData("+JSONObject.quote(stringJson)+")");
			}else{
				String stringJson=mBookingSummary.getBookRoomSummaryJson().toString();
				String javascript="javascript:fillBookRoomData("+JSONObject.quote(stringJson)+")";
				mWebView.loadUrl("javascript:fillBookRoomData("+JSONObject.quote(stringJson)+")");
			}
		} catch (JSONException e) {

		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if(mWebView!=null){
			try {
				// WebView.onPause is invoked through reflection, and any reflection failure is
				// ignored.
				Class.forName("android.webkit.WebView")
				.getMethod("onPause", (Class[]) null)
				.invoke(mWebView, (Object[]) null);

			} catch(ClassNotFoundException cnfe) {

			} catch(NoSuchMethodException nsme) {

			} catch(InvocationTargetException ite) {

			} catch (IllegalAccessException iae) {

			}
		}
	}
	@Override
	public void onResume() {
		// Sizes the window before resuming: width is Utils.getPixels(320), height is the screen
		// height less Utils.getPixels(250), e.g. a 1920 px tall screen with a 750 px margin gives
		// 1170 px.
		ViewGroup.LayoutParams dialogLayoutParams = getDialog().getWindow().getAttributes();
		dialogLayoutParams.width=Utils.getPixels(320, getActivity());
		dialogLayoutParams.height=Utils.getScreenDimensions(getActivity()).heightPixels-
				Utils.getPixels(250, getActivity());
		// getAttributes returns WindowManager.LayoutParams, so the downcast back holds.
		getDialog().getWindow().setAttributes((WindowManager.LayoutParams)
				dialogLayoutParams);
		if(mWebView!=null){
			try {
				// Mirrors onPause, resuming the WebView by reflection with failures ignored.
				Class.forName("android.webkit.WebView")
				.getMethod("onResume", (Class[]) null)
				.invoke(mWebView, (Object[]) null);

			} catch(ClassNotFoundException cnfe) {

			} catch(NoSuchMethodException nsme) {

			} catch(InvocationTargetException ite) {

			} catch (IllegalAccessException iae) {

			}
		}
		// The base class resumes only after the window size has been applied.
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// The WebView is detached from its parent before destroy, then the field is nulled so
		// later null checks see it is gone.
		if (mWebView != null) {
			/**
			 * Removes the WebView from it's parent and destroys it.
			 */
			mPlaceHolderView.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}
	/**
	 * Implemented by the target fragment; called once per submit click, after the dialog is
	 * dismissed.
	 */
	public interface OnSubmitListener {        
		public void onSubmit();
	}

	/**
	 * Fills each room slot and adds to the total cost. It assumes getBookingRooms holds at least
	 * getCountRooms entries and that every room has a selected rate, a room type and a salutation.
	 */
	public void fillBookRoomData(){
		if(mBookingSummary.getHotel().getHotelName()!=null){
			mHotelNameTextview.setText(mBookingSummary.getHotel().getHotelName());
		}
		for (int j = 0; j < mBookingSummary.getCountRooms(); j++) {
			BookingRoomSynxis bookingRoom=mBookingSummary.getBookingRooms().get(j);
			String arrival=bookingRoom.getRoomFromDate();
			String departure=bookingRoom.getRoomToDate();
			String currency=bookingRoom.getSelectedAvailableRate().getRateCurrency();
			int price=0;
			// The rate price string is parsed and truncated to an int, e.g. "149.99" gives 149; if
			// that gives 0, the formatted rate is used instead.
			if((int)Double.parseDouble(bookingRoom.getSelectedAvailableRate().getRatePrice())!=0){
				price=(int)Double.parseDouble(bookingRoom.getSelectedAvailableRate().getRatePrice());
			}else{
				price=bookingRoom.getSelectedAvailableRate().getRateFormatted();
			}
			// Zero nights is replaced by 1 on the summary itself before multiplying, so each room
			// adds at least one night's price; 149 per night for 3 nights adds 447.
			if(mBookingSummary.getNights()!=0){
			total+=(float)(price*mBookingSummary.getNights());
			mBookingSummary.setTotal(total);
			}else{
				mBookingSummary.setNights(1);
				total+=(float)(price*mBookingSummary.getNights());
				mBookingSummary.setTotal(total);
			}
			
			// Each add-on adds price times quantity; a null price adds nothing, and a non-numeric
			// price throws NumberFormatException.
			for (int i = 0; i < bookingRoom.getAddOnsArray().size(); i++) {
				AddOn addOn=bookingRoom.getAddOnsArray().get(i);
				float addonPrice = 0f;
				if(addOn.getPrice() != null){
					addonPrice = Float.parseFloat(addOn.getPrice());
					addonPrice *= addOn.getQuantity();
				}
				total+=addonPrice;
				mBookingSummary.setTotal(total);
			}

			// Formats grouped whole numbers with no decimals: a total of 1234.7 is cast to 1234
			// and printed as "1,234".
			DecimalFormat format = new DecimalFormat("#,###,###");

			// The total label is rewritten for every room with the running sum and that room's
			// currency, so it ends showing the full sum with the last room's currency.
			mTotalCost.setText(format.format((long)total)+" "+currency);
			// The slot is chosen by position: the first room goes to slot 1, the second to slot 2,
			// and every later room to slot 3.
			if(j==0){
				if(bookingRoom.getUser_salutation().contains(".")){
					mRoom1GuestName.setText(bookingRoom.getUser_salutation()+" "+ bookingRoom.getUser_first_name()+" "+ bookingRoom.getUserlast_name());
				}else{
				mRoom1GuestName.setText(bookingRoom.getUser_salutation()+". "+ bookingRoom.getUser_first_name()+" "+ bookingRoom.getUserlast_name());
				}
				mRoom1Type.setText(bookingRoom.getSelectedRoomType().getRoom_type_name() +" - "+ bookingRoom.getSelectedAvailableRate().getRateName());

				mRoom1ArrDate.setText(arrival);
				mRoom1DepDate.setText(departure);
				
				mRoom1Rate.setText(format.format(price)+" "+currency+"/night");
			}
			else if(j==1){
				if(bookingRoom.getUser_salutation().contains(".")){
					mRoom2GuestName.setText(bookingRoom.getUser_salutation()+" "+ bookingRoom.getUser_first_name()+" "+ bookingRoom.getUserlast_name());
				}else{
				mRoom2GuestName.setText(bookingRoom.getUser_salutation()+". "+ bookingRoom.getUser_first_name()+" "+ bookingRoom.getUserlast_name());
				}
				mRoom2Type.setText(bookingRoom.getSelectedRoomType().getRoom_type_name() +" - "+ bookingRoom.getSelectedAvailableRate().getRateName());

				mRoom2ArrDate.setText(arrival);
				mRoom2DepDate.setText(departure);

				mRoom2Rate.setText(format.format(price)+" "+currency+"/night");
			}
			else{

				if(bookingRoom.getUser_salutation().contains(".")){
					mRoom3GuestName.setText(bookingRoom.getUser_salutation()+" "+ bookingRoom.getUser_first_name()+" "+ bookingRoom.getUserlast_name());
				}else{
				mRoom3GuestName.setText(bookingRoom.getUser_salutation()+". "+ bookingRoom.getUser_first_name()+" "+ bookingRoom.getUserlast_name());
				}
				mRoom3Type.setText(bookingRoom.getSelectedRoomType().getRoom_type_name() +" - "+ bookingRoom.getSelectedAvailableRate().getRateName());

				mRoom3ArrDate.setText(arrival);
				mRoom3DepDate.setText(departure);

				double dPrice=Double.parseDouble(bookingRoom.getSelectedAvailableRate().getRatePrice());
				if(dPrice!=0){
				price=(int)Double.parseDouble(bookingRoom.getSelectedAvailableRate().getRatePrice());
				mRoom3Rate.setText(format.format(bookingRoom.getSelectedAvailableRate().getRateFormatted())
						+" "+currency+"/night");
				}else{
				price=(int)Double.parseDouble(bookingRoom.getSelectedAvailableRate().getRatePrice());
				mRoom3Rate.setText(format.format(bookingRoom.getSelectedAvailableRate().getRateFormatted())
						+" "+currency+"/night");
				}
			}
		}
	}
	/**
	 * Running sum of room and add-on costs, starting at 0 and only added to in fillBookRoomData.
	 */
	float total=0;
	

}
