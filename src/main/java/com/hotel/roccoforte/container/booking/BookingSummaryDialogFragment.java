/*
 * Shows a read-only summary of a table, spa or room booking in a dialog before the user confirms
 * it. The caller passes a parcelled BookingSummary, a position that picks one of three layouts,
 * and an optional note through newInstance. onCreate reads these back, and onCreateView fills the
 * matching group of text views and hides the other two. onActivityCreated loads a local summary
 * page into a WebView and registers the native bridge; when that page first finishes loading,
 * loadJavascriptContent hands the summary JSON to a page function chosen by the booking kind.
 * Submit dismisses the dialog and then calls onSubmit on the target fragment.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.bridge.JavaScriptNativeBridge;
import com.hotel.roccoforte.models.AddOn;
import com.hotel.roccoforte.models.BookingRoom;
import com.hotel.roccoforte.models.BookingSummary;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by a ContainerActivity, because onCreate casts the activity to build the bridge.
 * Its target fragment must implement OnSubmitListener for Submit to work.
 */
public class BookingSummaryDialogFragment extends DialogFragment {


    /**
     * INNER INTERFACE
     */
    public interface OnSubmitListener {
        /**
         * Runs once per Submit tap, after the dialog has been dismissed; the implementer is looked
         * up from getTargetFragment at click time rather than stored beforehand.
         */
        void onSubmit();
    }

    /**
     * Ordinal order matters: onCreate maps the int position from newInstance straight onto
     * values(), so 0 is a table, 1 a spa and 2 a room booking. This matches the int checks in
     * onCreateView, and a position outside 0..2 throws ArrayIndexOutOfBoundsException there.
     */
    public enum BookingSummaryIndexes {
        BOOK_TABLE,
        BOOK_SPA,
        BOOK_ROOM
    }

    /**
     * CONSTANTS
     */
    private static final String BUNDLE_KEY_BOOKING_SUMMARY = "bundle_key_booking_summary";
    /**
     * Argument keys are written in newInstance and read in onCreate, so the values come back
     * whenever the fragment is created from its arguments.
     */
    private static final String BUNDLE_KEY_BOOKING_SUMMARY_INDEX = "bundle_key_booking_summary_index";
    private static final String BUNDLE_KEY_NOTE = "bundle_key_note";


    /**
     * VARIABLES
     */

    private boolean javascriptLoaded = false;
    /**
     * Raw position from the arguments. onCreateView branches on this int rather than on the enum,
     * and any value other than 1 or 2 takes the table layout.
     */
    int index = 0;
    /**
     * Running room-booking sum; fillBookRoomData adds every room price and add-on to it and copies
     * it into the summary after each addition.
     */
    float total = 0;
    /**
     * Enum form of index, used by loadJavascriptContent to pick the page function; it stays
     * BOOK_TABLE when no arguments were set.
     */
    private BookingSummaryDialogFragment.BookingSummaryIndexes bookingSummaryIndex = BookingSummaryDialogFragment.BookingSummaryIndexes.BOOK_TABLE;
    public ProgressDialog mProgressDialog;

    /**
     * Assigned from the target fragment only when Submit is tapped.
     */
    private OnSubmitListener mListener;
    /**
     * Optional note shown only in the room layout; when it is null, the view keeps its layout
     * text.
     */
    public String mNote;
    /**
     * WIDGETS
     */

    private RelativeLayout mPlaceHolderView;


    /**
     * spa summary
     **/

    private LinearLayout mSpaLayout;
    private CustomTextView mHotelNameTextview;
    private CustomTextView mTreatmentTextview;
    private CustomTextView mTimeTextview;
    private CustomTextView mPriceTextview;
    private CustomTextView mSpaDate;
    private CustomTextView mSpaGuestName;
    private WebView mSpaWebview;


    /**
     * bk tab summary
     **/
    private LinearLayout mBookTableLayout;
    private CustomTextView mRestoName;
    private CustomTextView mRestoDate;
    private CustomTextView mRestoTime;
    private CustomTextView mRestoCovers;
    private CustomTextView mRestoNote;
    private CustomTextView mRestoGuestName;

    /**
     * bk room  summary
     **/

    private LinearLayout mRoomsLayout;

    private LinearLayout mRoom1Layout;
    private CustomTextView mRoom1GuestName;
    private CustomTextView mRoom1Type;
    private CustomTextView mRoom1DepDate;
    private CustomTextView mRoom1ArrDate;
    private CustomTextView mRoom1Rate;

    private LinearLayout mRoom2Layout;
    private CustomTextView mRoom2GuestName;
    private CustomTextView mRoom2Type;
    private CustomTextView mRoom2DepDate;
    private CustomTextView mRoom2ArrDate;
    private CustomTextView mRoom2Rate;

    private LinearLayout mRoom3Layout;
    private CustomTextView mRoom3GuestName;
    private CustomTextView mRoom3Type;
    private CustomTextView mRoom3DepDate;
    private CustomTextView mRoom3ArrDate;
    private CustomTextView mRoom3Rate;

    private CustomTextView mTotalCost;
    private CustomTextView mRoomNote;


    private Button mCancelButton;
    private Button mSubmitButton;

    /**
     * Hidden page host whose first finished load triggers loadJavascriptContent.
     */
    private WebView mWebView;
    /**
     * Exposed to page scripts as NativeBridge; built in onCreate from the hosting
     * ContainerActivity.
     */
    private JavaScriptNativeBridge mJavaScriptNativeBridge;
    /**
     * Unparcelled from the arguments; when it is null, each onCreateView branch skips filling its
     * fields.
     */
    private BookingSummary mBookingSummary;


    /**
     * Example: newInstance(summary, 2, note) stores position 2, which onCreate turns into
     * BOOK_ROOM, so the room layout is shown and fillBookRoomData is the function called on the
     * page.
     */
    public static BookingSummaryDialogFragment newInstance(BookingSummary bk, int pos, String note) {
        BookingSummaryDialogFragment contactDetailsDialog = new BookingSummaryDialogFragment();
        Bundle args = new Bundle();

        args.putParcelable(BUNDLE_KEY_BOOKING_SUMMARY, bk);
        args.putInt(BUNDLE_KEY_BOOKING_SUMMARY_INDEX, pos);
        args.putString(BUNDLE_KEY_NOTE, note);

        contactDetailsDialog.setArguments(args);
        return contactDetailsDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mBookingSummary = args.getParcelable(BUNDLE_KEY_BOOKING_SUMMARY);
            index = args.getInt(BUNDLE_KEY_BOOKING_SUMMARY_INDEX);
            mNote = args.getString(BUNDLE_KEY_NOTE);
            // Example: a position of 1 gives values()[1], which is BOOK_SPA.
            bookingSummaryIndex = BookingSummaryIndexes.values()[index];

        }
        // Throws ClassCastException here if the host activity is not a ContainerActivity.
        mJavaScriptNativeBridge = new JavaScriptNativeBridge((ContainerActivity) getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /** WINDOW STYLES AND REQUESTED FEATURES **/
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the inflated layout define the dialog's visible
        // shape. The no-title feature is requested first, before any content is attached.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        /** ROOT **/
        View contactDetailsRoot = inflater.inflate(R.layout.booking_summary_dialog, container);
        // Root container; onDestroy removes mWebView from it before destroying the WebView.
        mPlaceHolderView = (RelativeLayout) contactDetailsRoot.findViewById(R.id.root_layout);
        /** spa summary group elements **/
        mSpaLayout = (LinearLayout) contactDetailsRoot.findViewById(R.id.summary_spa_layout);
        mHotelNameTextview = (CustomTextView) contactDetailsRoot.findViewById(R.id.hotel_name);
        mTreatmentTextview = (CustomTextView) contactDetailsRoot.findViewById(R.id.treatment_name);
        mTimeTextview = (CustomTextView) contactDetailsRoot.findViewById(R.id.time);
        mPriceTextview = (CustomTextView) contactDetailsRoot.findViewById(R.id.price);
        mSpaDate = (CustomTextView) contactDetailsRoot.findViewById(R.id.spa_date);
        mSpaWebview = (WebView) contactDetailsRoot.findViewById(R.id.spa_webview);
        mSpaGuestName = (CustomTextView) contactDetailsRoot.findViewById(R.id.spa_guest_name);

        mRoomsLayout = (LinearLayout) contactDetailsRoot.findViewById(R.id.summary_room_layout);
        mRoom1Layout = (LinearLayout) contactDetailsRoot.findViewById(R.id.room1_layout);
        mRoom1GuestName = (CustomTextView) contactDetailsRoot.findViewById(R.id.room1_guest_name);
        mRoom1Type = (CustomTextView) contactDetailsRoot.findViewById(R.id.room1_type);
        mRoom1DepDate = (CustomTextView) contactDetailsRoot.findViewById(R.id.room1_dep_date);
        mRoom1ArrDate = (CustomTextView) contactDetailsRoot.findViewById(R.id.room1_arrival_date);
        mRoom1Rate = (CustomTextView) contactDetailsRoot.findViewById(R.id.room1_rate);


        mRoom2Layout = (LinearLayout) contactDetailsRoot.findViewById(R.id.room2_layout);
        mRoom2GuestName = (CustomTextView) contactDetailsRoot.findViewById(R.id.room2_guest_name);
        mRoom2Type = (CustomTextView) contactDetailsRoot.findViewById(R.id.room2_type);
        mRoom2DepDate = (CustomTextView) contactDetailsRoot.findViewById(R.id.room2_dep_date);
        mRoom2ArrDate = (CustomTextView) contactDetailsRoot.findViewById(R.id.room2_arrival_date);
        mRoom2Rate = (CustomTextView) contactDetailsRoot.findViewById(R.id.room2_rate);

        mRoom3Layout = (LinearLayout) contactDetailsRoot.findViewById(R.id.room3_layout);
        mRoom3GuestName = (CustomTextView) contactDetailsRoot.findViewById(R.id.room3_guest_name);
        mRoom3Type = (CustomTextView) contactDetailsRoot.findViewById(R.id.room3_type);
        mRoom3DepDate = (CustomTextView) contactDetailsRoot.findViewById(R.id.room3_dep_date);
        mRoom3ArrDate = (CustomTextView) contactDetailsRoot.findViewById(R.id.room3_arrival_date);
        mRoom3Rate = (CustomTextView) contactDetailsRoot.findViewById(R.id.room3_rate);
        mRoomNote = (CustomTextView) contactDetailsRoot.findViewById(R.id.room_note_date);
        mTotalCost = (CustomTextView) contactDetailsRoot.findViewById(R.id.total_cost);

        /** tb booking group elements **/
        mBookTableLayout = (LinearLayout) contactDetailsRoot.findViewById(R.id.summary_table_layout);
        mRestoName = (CustomTextView) contactDetailsRoot.findViewById(R.id.restaurant_name);
        mRestoGuestName = (CustomTextView) contactDetailsRoot.findViewById(R.id.resto_guest_name);
        mRestoDate = (CustomTextView) contactDetailsRoot.findViewById(R.id.resto_date);
        mRestoTime = (CustomTextView) contactDetailsRoot.findViewById(R.id.resto_time);
        mRestoCovers = (CustomTextView) contactDetailsRoot.findViewById(R.id.resto_covers);
        mRestoNote = (CustomTextView) contactDetailsRoot.findViewById(R.id.resto_note);


        mCancelButton = (Button) contactDetailsRoot.findViewById(R.id.cancel_button);
        mSubmitButton = (Button) contactDetailsRoot.findViewById(R.id.submit_button);
        /** WEBVIEW **/
        mWebView = (WebView) contactDetailsRoot.findViewById(R.id.web_view);
        // JavaScript is enabled so the asset page can run its fill functions and call
        // NativeBridge; MyWebViewClient supplies the one-time data push.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        if (mWebView != null)
            mWebView.destroy();

        // Spa layout. The guest name is built inside a try, so a missing profile or title leaves
        // that field blank; the hotel, treatment and availability getters around it are outside
        // the try.
        if (index == 1) {
            mWebView.setVisibility(View.GONE);
            mSpaLayout.setVisibility(View.VISIBLE);
            mRoomsLayout.setVisibility(View.GONE);
            mBookTableLayout.setVisibility(View.GONE);
            if (mBookingSummary != null) {
                mHotelNameTextview.setText(mBookingSummary.getHotel().getHotelName());
                try {
                    // A title that already contains a dot is followed by a space; otherwise ". "
                    // is appended, so both "Mr" and "Mr." produce "Mr. First Last".
                    if (mBookingSummary.getBookFormProfile().getTitle().contains(".")) {
                        mSpaGuestName.setText(mBookingSummary.getBookFormProfile().getTitle() + " " +
                                mBookingSummary.getBookFormProfile().getFirstname() + " " + mBookingSummary.getBookFormProfile().getLastname());
                    } else {
                        mSpaGuestName.setText(mBookingSummary.getBookFormProfile().getTitle() + ". " +
                                mBookingSummary.getBookFormProfile().getFirstname() + " " + mBookingSummary.getBookFormProfile().getLastname());
                    }
                } catch (NullPointerException e) {

                }
                mTreatmentTextview.setText(mBookingSummary.getSelectedSpaTreatment().getName());
                mPriceTextview.setText(mBookingSummary.getSelectedSpaAvailability().getAvailable_appointment_currency() + " " + mBookingSummary.getSelectedSpaAvailability().getAvailable_appointment_price());
                String timeRange = mBookingSummary.getSelectedSpaAvailability().getAvailable_appointment_start_time() + " - " + mBookingSummary.getSelectedSpaAvailability().getAvailable_appointment_end_time();
                if (timeRange != null) {
                    mTimeTextview.setText(timeRange);
                }

                if (mBookingSummary.getReservationDateAsString() != null) {
                    mSpaDate.setText(mBookingSummary.getReservationDateAsString());
                }
                try {
                    // Renders the hotel's spa policy HTML inline with a null base URL. Any
                    // exception here, such as from a null hotel, is swallowed so the rest of the
                    // dialog still shows.
                    mSpaWebview.loadDataWithBaseURL(null, mBookingSummary.getHotel().getSpaPolicy(), "text/html", "utf-8", null);
                    mSpaWebview.setWebViewClient(new MyWebViewClient());
                }catch (Exception e){

                }
            }

        } else if (index == 2) {
            // Room layout, with up to three fixed room blocks made visible according to the room
            // count.
            mWebView.setVisibility(View.GONE);
            mSpaLayout.setVisibility(View.GONE);
            mRoomsLayout.setVisibility(View.VISIBLE);
            mBookTableLayout.setVisibility(View.GONE);
            if (mNote != null) {
                mRoomNote.setText(mNote);
            }

            if (mBookingSummary != null) {
                int countRooms = mBookingSummary.getCountRooms();
                if (countRooms == 1) {
                    mRoom1Layout.setVisibility(View.VISIBLE);
                    mRoom2Layout.setVisibility(View.GONE);
                    mRoom3Layout.setVisibility(View.GONE);

                } else if (countRooms == 2) {
                    mRoom1Layout.setVisibility(View.VISIBLE);
                    mRoom2Layout.setVisibility(View.VISIBLE);
                    mRoom3Layout.setVisibility(View.GONE);
                } else {
                    mRoom1Layout.setVisibility(View.VISIBLE);
                    mRoom2Layout.setVisibility(View.VISIBLE);
                    mRoom3Layout.setVisibility(View.VISIBLE);

                }


                // Reads getBookingRooms() by index up to getCountRooms(), so the list must hold at
                // least that many rooms.
                fillBookRoomData();

            }
        } else {
            // Table layout, reached for index 0 and for every index other than 1 or 2.
            mWebView.setVisibility(View.GONE);
            mSpaLayout.setVisibility(View.GONE);
            mRoomsLayout.setVisibility(View.GONE);
            mBookTableLayout.setVisibility(View.VISIBLE);
            if (mBookingSummary != null) {

                if (mBookingSummary.getSelectedRestaurant() != null) {
                    mRestoName.setText(mBookingSummary.getSelectedRestaurant().getName());
                    // When the selected number of persons is 0, the covers field keeps its layout
                    // text.
                    if (mBookingSummary.getSelectedRestaurant().getSelectedNumberOfPersons() != 0) {
                        mRestoCovers.setText("" + mBookingSummary.getSelectedRestaurant().getSelectedNumberOfPersons());
                    }
                }
                if (mBookingSummary.getBookFormProfile() != null) {
                    // Same title rule as the spa branch, but not inside a try, so the profile must
                    // have a non-null title here.
                    if (mBookingSummary.getBookFormProfile().getTitle().contains(".")) {
                        mRestoGuestName.setText(mBookingSummary.getBookFormProfile().getTitle() + " " + mBookingSummary.getBookFormProfile().getFirstname() + " " + mBookingSummary.getBookFormProfile().getLastname());
                    } else {
                        mRestoGuestName.setText(mBookingSummary.getBookFormProfile().getTitle() + ". " + mBookingSummary.getBookFormProfile().getFirstname() + " " + mBookingSummary.getBookFormProfile().getLastname());
                    }
                    if (mBookingSummary.getBookFormProfile().getMessage() != null) {
                        mRestoNote.setText(mBookingSummary.getBookFormProfile().getMessage());
                    }

                }
                mRestoDate.setText(mBookingSummary.getReservationDateAsString());
                if(mBookingSummary.getSelectedTableAvailibity()!=null) {
                    Date date;
                    String time=  mBookingSummary.getSelectedTableAvailibity().getPlanTime();

                    // Expects a timestamp matching yyyy-MM-dd'T'HH:mm:ss.SSS'Z' and reduces it to
                    // HH:mm. If parsing gives null or formatting throws, the raw string is shown
                    // unchanged.
                    date = MyDateUtils.dateFromStringWithFormat(time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    if (date != null) {
                        try {
                            time = MyDateUtils.format(date, "HH:mm");
                        } catch (Exception e) {
                        }
                    }
                    mRestoTime.setText(time);

                }


            }
        }
        return contactDetailsRoot;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reset so that the next first onPageFinished pushes the summary data into the page.
        javascriptLoaded = false;

        // Loads the bundled summary page; data is sent only after the page finishes, from
        // MyWebViewClient.onPageFinished.
        mWebView.loadUrl("file:///android_asset/summary.html");

        // Page scripts reach the bridge through the global name NativeBridge.
        mWebView.addJavascriptInterface(mJavaScriptNativeBridge, "NativeBridge");


        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without notifying any listener.
                getDialog().dismiss();
            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first and then resolves the target. A target that does not implement
                // OnSubmitListener throws ClassCastException, and a missing target throws
                // NullPointerException at onSubmit.
                dismiss();
                mListener = (OnSubmitListener) getTargetFragment();
                mListener.onSubmit();

            }
        });


    }

    /**
     * Calls one page function with the summary JSON, chosen by bookingSummaryIndex.
     * JSONObject.quote turns the JSON text into a quoted, escaped string literal, so the page
     * receives a string that it must parse itself. A JSONException while building the JSON is
     * swallowed and nothing is sent.
     */
    public void loadJavascriptContent() {
        try {
            if (this.bookingSummaryIndex == BookingSummaryIndexes.BOOK_TABLE) {
                String booktbSummaryStr = mBookingSummary.getBookTableSummaryJson().toString();
                mWebView.loadUrl("javascript:fillBookTableData(" + JSONObject.quote(booktbSummaryStr) + ")");
            } else if (this.bookingSummaryIndex == BookingSummaryIndexes.BOOK_SPA) {
                String bookspaSummaryStr = mBookingSummary.getBookSpaSummaryJson().toString();
                mWebView.loadUrl("javascript:fillBookSpaData(" + JSONObject.quote(bookspaSummaryStr) + ")");
            } else {
                String bookRoomSummaryStr = mBookingSummary.getBookRoomSummaryJson().toString();
                String testRoomSummaryStr = "javascript:fillBookRoomData('" + bookRoomSummaryStr + "')";
                mWebView.loadUrl("javascript:fillBookRoomData(" + JSONObject.quote(bookRoomSummaryStr) + ")");
            }

        } catch (JSONException e) {
        }
    }

    @Override
    public void onPause() {

        super.onPause();

        // WebView.onPause is called through reflection, and every reflection failure is ignored so
        // the fragment's own pause still completes.
        if (mWebView != null)
            try {
                Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(mWebView, (Object[]) null);
            } catch (ClassNotFoundException cnfe) {
            } catch (NoSuchMethodException nsme) {
            } catch (InvocationTargetException ite) {
            } catch (IllegalAccessException iae) {
            }
    }

    @Override
    public void onResume() {
        // dialog size
        WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
        // Resizes the dialog on every resume. Width is getPixels(320) and height is the screen
        // height minus getPixels(250); for example, if getPixels(250) returns 750 on a
        // 2000-pixel-tall screen, the height is 1250.
        windowParams.width = Utils.getPixels(320, getActivity());
        windowParams.height = Utils.getScreenDimensions(getActivity()).heightPixels - Utils.getPixels(250, getActivity());
        getDialog().getWindow().setAttributes(windowParams);

        if (mWebView != null)
            try {
                Class.forName("android.webkit.WebView").getMethod("onResume", (Class[]) null).invoke(mWebView, (Object[]) null);
            } catch (ClassNotFoundException cnfe) {
            } catch (NoSuchMethodException nsme) {
            } catch (InvocationTargetException ite) {
            } catch (IllegalAccessException iae) {
            }

        // super.onResume runs last, after the window size is set and the WebView is resumed.
        super.onResume();
    }

    /**
     * DESTROY DIALOG VIEW
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Detaches the WebView from its parent before destroying it, then nulls the field so the
        // null checks in onPause and onResume skip it.
        if (this.mWebView != null) {
            mPlaceHolderView.removeView(this.mWebView);
            this.mWebView.removeAllViews();
            this.mWebView.destroy();
            this.mWebView = null;
        }

        super.onDestroy();
    }

    /**
     * Computes the stay total and fills each room block. Example: two rooms at 200 and 150 for 3
     * nights, with one add-on priced "20.5" at quantity 2, give 600 + 450 + 41 = 1091.0.
     */
    public void fillBookRoomData() {
        if (mBookingSummary.getHotel().getHotelName() != null) {
            mHotelNameTextview.setText(mBookingSummary.getHotel().getHotelName());

        }
        for (int i = 0; i < mBookingSummary.getCountRooms(); i++) {
            BookingRoom book_room = mBookingSummary.getBookingRooms().get(i);
            String dep_date_str = book_room.getRoomToDate();
            String arr_date_str =book_room.getRoomFromDate();
            String currency = book_room.getSelectedAvailableRate().getRateCurrency();
            int selectedRoomPrice;
            // The nightly price is the room type's selected rate price, falling back to the
            // available rate's formatted value when that price is 0.
            if (book_room.getSelectedRoomType().getRoom_type_selected_rate_price() != 0) {
                selectedRoomPrice = book_room.getSelectedRoomType().getRoom_type_selected_rate_price();
            } else {
                selectedRoomPrice = book_room.getSelectedAvailableRate().getRateFormatted();

            }
            // A night count of 0 is written back to the summary as 1, so every later room and any
            // reader of the summary sees 1 night.
            if (mBookingSummary.getNights() != 0) {
                total = total + selectedRoomPrice * mBookingSummary.getNights();
                mBookingSummary.setTotal(total);
            } else {
                mBookingSummary.setNights(1);
                total = total + selectedRoomPrice * mBookingSummary.getNights();
                mBookingSummary.setTotal(total);
            }
            for (int j = 0; j < book_room.getAddOnsArray().size(); j++) {
                AddOn addOnPart = book_room.getAddOnsArray().get(j);
                if (addOnPart.getPrice() != null) {
                    // Add-ons with a null price are skipped; a price that is not numeric makes
                    // Float.parseFloat throw NumberFormatException.
                    float price = Float.parseFloat(addOnPart.getPrice());
                    int qty = addOnPart.getQuantity();
                    total = total + price * qty;
                    mBookingSummary.setTotal(total);
                }
            }
            // Rewritten on each room iteration, so the final text uses the last room's currency,
            // for example "1091.0 EUR".
            mTotalCost.setText(total + " " + currency);

        // i selects the block: 0 and 1 map to rooms 1 and 2, and any later index writes into room
        // 3's views.
        if (i == 0) {
            if (book_room.getUser_salutation().contains(".")) {
                mRoom1GuestName.setText(book_room.getUser_salutation() + " " + book_room.getUser_first_name() + " " + book_room.getUserlast_name());
            } else {
                mRoom1GuestName.setText(book_room.getUser_salutation() + ". " + book_room.getUser_first_name() + " " + book_room.getUserlast_name());
            }
            mRoom1Type.setText(book_room.getSelectedRoomType().getRoom_type_name() + " - " + book_room.getSelectedAvailableRate().getRateName());
            mRoom1ArrDate.setText(arr_date_str);
            mRoom1DepDate.setText(dep_date_str);
            // Shows the per-night price that was added to the total.
            mRoom1Rate.setText(selectedRoomPrice+ " " + currency + "/night");

        } else if (i == 1) {

            if (book_room.getUser_salutation().contains(".")) {
                mRoom2GuestName.setText(book_room.getUser_salutation() + " " + book_room.getUser_first_name() + " " + book_room.getUserlast_name());
            } else {
                mRoom2GuestName.setText(book_room.getUser_salutation() + ". " + book_room.getUser_first_name() + " " + book_room.getUserlast_name());
            }
            mRoom2Type.setText(book_room.getSelectedRoomType().getRoom_type_name() + " - " + book_room.getSelectedAvailableRate().getRateName());
            mRoom2ArrDate.setText(arr_date_str);
            mRoom2DepDate.setText(dep_date_str);
            mRoom2Rate.setText(selectedRoomPrice+ " " + currency + "/night");

        } else {

            if (book_room.getUser_salutation().contains(".")) {
                mRoom3GuestName.setText(book_room.getUser_salutation() + " " + book_room.getUser_first_name() + " " + book_room.getUserlast_name());
            } else {
                mRoom3GuestName.setText(book_room.getUser_salutation() + ". " + book_room.getUser_first_name() + " " + book_room.getUserlast_name());
            }
            mRoom3Type.setText(book_room.getSelectedRoomType().getRoom_type_name() + " - " + book_room.getSelectedAvailableRate().getRateName());
            mRoom3ArrDate.setText(arr_date_str);
            mRoom3DepDate.setText(dep_date_str);
            // The third block shows the formatted available rate, while the first two show the
            // price used for the total.
            mRoom3Rate.setText(book_room.getSelectedAvailableRate().getRateFormatted() + " " + currency + "/night");

        }

        }
    }


    /**
     * Keeps link navigation inside the view it is attached to and triggers the one-time data push.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL itself means this WebView handles the
            // navigation rather than handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webview, String url) {
            super.onPageFinished(webview, url);

            // javascriptLoaded limits the push to the first finished page. This client is also
            // attached to mSpaWebview, so a finished spa policy page reads and sets the same flag.
            if (javascriptLoaded == false) {
                javascriptLoaded = true;
                loadJavascriptContent();


            }
        }

    }


}
