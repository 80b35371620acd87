/*
 * Shows the details of one booking (a room, table or spa booking) in a dialog and lets the user
 * start cancelling it. The three history records arrive through fragment arguments, and every
 * branch checks them in the same order: room first, then table, then spa. onCreate reads the
 * arguments before onCreateView fills the list and sets the title and cancel button from those
 * fields. Pressing cancel starts a REST loader, with this fragment as its callbacks, and
 * onLoadFinished branches on the loader id. For id 67 it parses cancellation reasons and passes
 * them, with the room reservation number, to the target fragment's OnCompleteListener.
 */
package com.hotel.roccoforte.container.profile;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.RoccoforteApplication;
import com.hotel.roccoforte.adapter.BookingHistoryDetailListAdapter;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.database.DBAdapter;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.dialog.DialogAllowingLossFragment;
import com.hotel.roccoforte.models.MyBookRoomHistory;
import com.hotel.roccoforte.models.MyBookSpaHistory;
import com.hotel.roccoforte.models.MyBookTableHistory;
import com.hotel.roccoforte.models.NewProfile;
import com.hotel.roccoforte.models.ReasonCancelRoom;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as its own LoaderManager callbacks, so each cancel request passes this to restartLoader and
 * the answer returns to onLoadFinished below.
 */
public class MyBookingsDialogFragment extends DialogAllowingLossFragment implements LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse> {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String BUNDLE_KEY_BOOK_ROOM_HISTORY = "bundle_key_book_room_history";
    private static final String BUNDLE_KEY_BOOK_TABLE_HISTORY = "bundle_key_book_table_history";
    private static final String BUNDLE_KEY_BOOK_SPA_HISTORY = "bundle_key_book_spa_history";
    private static final String BUNDLE_KEY_TOP_INDEX = "bundle_key_top_index";
    private static final String BUNDLE_KEY_BOTTOM_INDEX = "bundle_key_bottom_index";

    private ImageButton mCloseButton;
    private Button mCancelButton;
    private ListView mListView;
    private BookingHistoryDetailListAdapter mAdapter;

    /**
     * Callers are expected to pass one non-null record; if more than one is set, the room record
     * wins, then the table record, and the spa record only applies when the other two are null.
     */
    private MyBookRoomHistory myBookRoomHistory;
    private MyBookTableHistory myBookTableHistory;
    private MyBookSpaHistory myBookSpaHistory;

    /**
     * Shown when a cancel request starts and dismissed in onLoadFinished, whatever the result.
     */
    public ProgressDialog mProgressDialog;
    /**
     * Set through setmListener, and replaced by the target fragment when a reason list arrives for
     * loader 67.
     */
    private OnCompleteListener mListener;

    /**
     * Stores everything in the arguments Bundle rather than fields, so the values survive when the
     * system recreates the fragment and calls onCreate again.
     */
    public static MyBookingsDialogFragment newInstance(MyBookRoomHistory roomHistory, MyBookTableHistory tableHistory, MyBookSpaHistory spaHistory,
                                                            int top_index, int bottom_index) {

        MyBookingsDialogFragment fragment = new MyBookingsDialogFragment();
        final Bundle arguments = new Bundle();
        arguments.putParcelable(BUNDLE_KEY_BOOK_ROOM_HISTORY, roomHistory);
        arguments.putParcelable(BUNDLE_KEY_BOOK_TABLE_HISTORY, tableHistory);
        arguments.putParcelable(BUNDLE_KEY_BOOK_SPA_HISTORY, spaHistory);
        arguments.putInt(BUNDLE_KEY_TOP_INDEX, top_index);
        arguments.putInt(BUNDLE_KEY_BOTTOM_INDEX, bottom_index);
        fragment.setArguments(arguments);
        return fragment;

    }

    /**
     * Implemented by the fragment that receives the reservation number and the parsed reason list
     * once the room request succeeds.
     */
    public interface OnCompleteListener {
        void onComplete(String reservationNumber, ArrayList<ReasonCancelRoom> arrayListReason);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // With no arguments all three records stay null: the title falls through to the spa text,
        // no adapter is set and the cancel button keeps its layout visibility.
        final Bundle args = getArguments();
        if (args != null) {
            myBookRoomHistory = args.getParcelable(BUNDLE_KEY_BOOK_ROOM_HISTORY);
            myBookTableHistory = args.getParcelable(BUNDLE_KEY_BOOK_TABLE_HISTORY);
            myBookSpaHistory = args.getParcelable(BUNDLE_KEY_BOOK_SPA_HISTORY);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The no-title window feature has to be requested before the dialog's content is set,
        // which is why it comes first in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background leaves only the inflated layout's own background
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.my_bookings_dialog, container);

        mCloseButton = (ImageButton) view.findViewById(R.id.popuCloseButton);
        mCancelButton = (Button) view.findViewById(R.id.cancel_button);
        mCancelButton.setTypeface(Utils.getFont(getActivity(), "fonts/opensans_regular.ttf"));

        mListView = (ListView) view.findViewById(R.id.list_view);


        //Set Title
        CustomTextView title = (CustomTextView) view.findViewById(R.id.title);
        // Follows the same room, table, spa order as the list and the cancel button, so the title
        // always matches the details shown.
        if (myBookRoomHistory != null) {
            title.setText(R.string.room_bookings);
        } else if (myBookTableHistory != null) {
            title.setText(R.string.restaurant_bookings);
        } else {
            title.setText(R.string.spa_bookings);
        }

        // Both calls use mListView and mCancelButton, so they must run after the findViewById
        // lookups above.
        showBookingHistoryDetails();
        showHideCancelBooking();

        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Click listeners are attached here because the views created in onCreateView already
        // exist at this point.
        mCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyBookingsDialogFragment.this.getDialog().dismiss();
            }

        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Uses the same precedence as the title, so the request sent always matches the
                // booking on screen.
                if (myBookRoomHistory != null) {

                    callReasonCancelBookRoomRequest();

                } else if (myBookTableHistory != null) {

                    callCancelBookTableRequest();

                } else {

                    callCancelBookSpaRequest();

                }

            }

        });

    }

    /**
     * Looks up the stored profile by the session token to build a display name, then picks the
     * label array and adapter mode for whichever record is set.
     */
    public void showBookingHistoryDetails () {

        DBAdapter dbAdapter = new DBAdapter(getActivity());
        // Opened only long enough to read the profile; the cursor is closed before the adapter
        // itself is closed.
        dbAdapter.open();

        NewProfile newProfile = null;
        if (dbAdapter.profileExistsByIdKey(DataParser.getToken(getActivity()))) {

            Cursor cursor =  dbAdapter.getProfileByIdKey(DataParser.getToken(getActivity()));
            if (cursor.moveToFirst()) {
                newProfile = new NewProfile(cursor);
            }
            cursor.close();
        }
        dbAdapter.close();

        String userName = null;
        if (newProfile != null) {
            // Only the last name is upper-cased, so "Ann" and "Lee" become "Ann LEE"; without a
            // stored profile userName stays null and is passed as null.
            userName = newProfile.getFirst_name() + " " + newProfile.getLast_name().toUpperCase();
        }


        if (myBookRoomHistory != null) {

            String room_history[] = getActivity().getResources().getStringArray(R.array.booking_room_history_items_array);
            // Keeps only the first six labels for an active booking; if the resource array has
            // fewer than six entries, Arrays.copyOfRange pads the result with null.
            room_history = Arrays.copyOfRange(room_history, 0, 6);
            // A cancelled room booking uses every label in the array instead of the first six; the
            // room record exposes its cancelled flag as a boolean.
            if (myBookRoomHistory.getRoom_reservation_is_cancelled()) room_history = getActivity().getResources().getStringArray(R.array.booking_room_history_items_array);

            mAdapter = new BookingHistoryDetailListAdapter(getActivity(), BookingHistoryDetailListAdapter.CallerIndexes.BOOKING_ROOM,
                    room_history, myBookRoomHistory, null,null, userName);
            mListView.setAdapter(mAdapter);

        } else if (myBookTableHistory != null) {

            String table_history[] = getActivity().getResources().getStringArray(R.array.booking_table_history_items_array);
            table_history = Arrays.copyOfRange(table_history, 0, 6);
            // Table bookings store the cancelled flag as a string, and only "1" counts as
            // cancelled.
            if (myBookTableHistory.getBook_table_is_cancelled().equals("1")) table_history = getActivity().getResources().getStringArray(R.array.booking_table_history_items_array);

            mAdapter = new BookingHistoryDetailListAdapter(getActivity(), BookingHistoryDetailListAdapter.CallerIndexes.BOOKING_TABLE,
                    table_history, null, myBookTableHistory,null, userName);
            mListView.setAdapter(mAdapter);


        } else if (myBookSpaHistory != null){

            String spa_history[] = getActivity().getResources().getStringArray(R.array.booking_spa_history_items_array);
            spa_history = Arrays.copyOfRange(spa_history, 0, 6);
            // On a cancelled spa booking the full spa-history label array replaces the first six
            // labels.
            if (myBookSpaHistory.getSpa_is_cancelled().equals("1")) spa_history = getActivity().getResources().getStringArray(R.array.booking_spa_history_items_array);

            mAdapter = new BookingHistoryDetailListAdapter(getActivity(), BookingHistoryDetailListAdapter.CallerIndexes.BOOKING_SPA,
                    spa_history, null, null, myBookSpaHistory, userName);
            mListView.setAdapter(mAdapter);

        }

    }

    /**
     * The button shows only while the booking is not cancelled, using the same flag test as
     * showBookingHistoryDetails for each record type.
     */
    public void showHideCancelBooking () {

        if (myBookRoomHistory != null) {

            if (!myBookRoomHistory.getRoom_reservation_is_cancelled()) {

                mCancelButton.setVisibility(View.VISIBLE);

            } else {

                mCancelButton.setVisibility(View.GONE);

            }

        } else if (myBookTableHistory != null){

            // Any value other than "1", for example "0", leaves the table booking open to
            // cancellation.
            if (!myBookTableHistory.getBook_table_is_cancelled().equals("1")) {

                mCancelButton.setVisibility(View.VISIBLE);

            } else {

                mCancelButton.setVisibility(View.GONE);

            }

        } else if (myBookSpaHistory != null) {

            if (!myBookSpaHistory.getSpa_is_cancelled().equals("1")) {

                mCancelButton.setVisibility(View.VISIBLE);

            } else {

                mCancelButton.setVisibility(View.GONE);

            }

        }

    }

    /**
     * Checks connectivity, shows a progress dialog and restarts loader 67 with a URI plus a params
     * Bundle; restartLoader drops any earlier loader with the same id, so a second tap sends a
     * fresh request.
     */
    public void callReasonCancelBookRoomRequest() {

        if (Utils.isConnected(getActivity())) {

            mProgressDialog = ProgressDialog.show(getActivity(), getString(R.string.app_name), getString(R.string.progress_dialog_text), true);

            // The %s placeholder is filled with the request path, giving the endpoint that all
            // three cancel methods use.
            Uri uri = Uri.parse(String.format("https://apps.hotelapp.example/app%s", "/request?"));
            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            Bundle params = new Bundle();
            // The rqtype value tells the server which request this is; the three cancel methods
            // send different values.
            params.putInt("rqtype", 805);
            params.putString("rsformat", "2");
            params.putString("hotel_code", myBookRoomHistory.getRoom_reservation_hotel_code());
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);
            // The id 67 is what onLoadFinished matches in order to parse reasons for this request.
            getActivity().getSupportLoaderManager().restartLoader(67, args, this);

        } else {

            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);

        }


    }

    /**
     * Same flow as the room request, with the table's hotel code, prefix and reservation id as
     * parameters, under loader id 70.
     */
    public void callCancelBookTableRequest() {

        if (Utils.isConnected(getActivity())) {

            mProgressDialog = ProgressDialog.show(getActivity(), getString(R.string.app_name), getString(R.string.progress_dialog_text), true);

            Uri uri = Uri.parse(String.format("https://apps.hotelapp.example/app%s", "/request?"));
            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            Bundle params = new Bundle();
            params.putInt("rqtype", 203);
            params.putString("rsformat", "2");
            params.putString("hotel_code", myBookTableHistory.getHotel_code());
            params.putString("prefix", myBookTableHistory.getBook_table_prefix());
            params.putString("reservationId", myBookTableHistory.getBook_table_code());
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);
            // onLoadFinished matches id 70 and logs an analytics event for a successful response.
            getActivity().getSupportLoaderManager().restartLoader(70, args, this);

        } else {

            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);

        }


    }

    /**
     * Same flow again for a spa booking, sending the booking code with a fixed source value under
     * loader id 69.
     */
    public void callCancelBookSpaRequest() {

        if (Utils.isConnected(getActivity())) {

            mProgressDialog = ProgressDialog.show(getActivity(), getString(R.string.app_name), getString(R.string.progress_dialog_text), true);

            Uri uri = Uri.parse(String.format("https://apps.hotelapp.example/app%s", "/request?"));
            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            Bundle params = new Bundle();
            params.putInt("rqtype", 306);
            params.putString("rsformat", "2");
            params.putString("hotel_code", myBookSpaHistory.getHotel_code());
            params.putString("bookingids_value", myBookSpaHistory.getSpa_code_booking());
            params.putString("bookingids_source", "TAC");
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);
            getActivity().getSupportLoaderManager().restartLoader(69, args, this);

        } else {

            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);

        }


    }

    /**
     * Every message dialog uses the tag "dialog" in this fragment manager.
     */
    public void showDialog(int type) {

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        CustomDialogFragment fragment = CustomDialogFragment.newInstance(type);
        fragment.show(ft, "dialog");

    }

    @Override
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int loaderId, Bundle args) {

        // Both keys must be present; if either is missing, no loader is created and null is
        // returned.
        if ((args != null) && args.containsKey("com.hotel.roccoforte.ARGS_URI") && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {

            Uri action = (Uri)args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle params = (Bundle)args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
            // Every request here is a GET, with the params Bundle handed to RESTLoader together
            // with the URI.
            return new RESTLoader(getActivity(), RESTLoader.HTTPVerb.GET, action, params);

        }

        return null;

    }

    @Override
    public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse result) {

        // The progress dialog is dismissed before the result is checked, so it closes on success
        // and on error alike.
        if (mProgressDialog != null) mProgressDialog.dismiss();

        int responseCode = result.getCode();
        String responseData = result.getData();

        // A non-200 code shows the internal-error dialog; a 200 with an empty body shows the
        // no-data dialog.
        if (responseCode == 200) {

            if (!responseData.equals("")) {

                switch (loader.getId()) {

                    case 67:

                        ArrayList<ReasonCancelRoom> arrayListReason = DataParser.parseReasonCancelRoomList(responseData);

                        // An empty reason list makes no callback, so the user sees nothing
                        // further.
                        if (arrayListReason.size() > 0) {

                            // This expects the caller to have set a target fragment that
                            // implements OnCompleteListener, and it replaces any listener set
                            // through setmListener.
                            mListener = (OnCompleteListener) getTargetFragment();
                            mListener.onComplete(myBookRoomHistory.getRoom_reservation_number(), arrayListReason);

                        }

                        break;

                    case 70:

                        // Records the cancel-table event through the application instance.
                        RoccoforteApplication.getInstance().firebaseEvent(getContext(), "booking_event", "cancel_table_booking");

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

    @Override
    public void onResume() {
        // Runs on every resume, so the size is recalculated after configuration changes: width
        // from a dimension, height equal to screen height minus a margin, for example 1920 − 200 =
        // 1720 pixels.
        final ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = (int) getResources().getDimension(R.dimen.my_bookings_dialog_width);
        int margin = (int)getResources().getDimension(R.dimen.my_bookings_dialog_height_margins);
        params.height = Utils.getScreenDimensions(getActivity()).heightPixels - margin;
        // The attributes are WindowManager.LayoutParams, so the cast back is valid before they are
        // applied to the window.
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        super.onResume();
    }

    /**
     * These accessors expose the listener field that the loader 67 result reads.
     */
    public OnCompleteListener getmListener() {
        return mListener;
    }

    public void setmListener(OnCompleteListener mListener) {
        this.mListener = mListener;
    }

}
