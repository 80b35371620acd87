/*
 * Shows the in-room dining description as HTML in a WebView and, for a signed-in guest, lets them
 * pick the room to order for. On the first onStart while signed in, it requests the guest's
 * reservations (loader 35) and reveals the room picker and submit button depending on how many
 * come back. Submit then requests the dining menu (loader 36). A non-empty menu closes the dialog
 * and passes the chosen room and the menu items to the target fragment through OnCompleteListener.
 * selectedRoomNumber and mReservationList are the state shared between the picker, the submit
 * handler and the loader results.
 */
package com.hotel.roccoforte.container.find.findhotel.inroomdining;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.dialog.DialogAllowingLossFragment;
import com.hotel.roccoforte.models.MenuItem;
import com.hotel.roccoforte.models.Reservation;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

/**
 * This Class is a dialog showing the In Room Dining description and letting
 * a signed in guest choose the room to order for
 */
public class InRoomDiningDialogFragment extends DialogAllowingLossFragment implements LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse> {

    private static final String BUNDLE_KEY_DESCRIPTION = "bundle_key_description";

    /**
     * Starts empty and has the wrapped description appended in onCreateView before it is loaded
     * into the WebView.
     */
    private String description = "";
    private ImageButton mCloseButton;
    private Button mSubmitButton;
    private LinearLayout mRoomContainer;
    private CustomTextView mRoomPicker;

    private String selectedRoomNumber;
    private OnCompleteListener mListener;
    private String mDescription;
    public ProgressDialog mProgressDialog;
    /**
     * Set only after a non-empty 200 reply to the reservation request, so a failed or empty
     * attempt is retried at the next onStart.
     */
    private boolean isLoaded = false;

    private ArrayList<Reservation> mReservationList = new ArrayList<>();

    /**
     * The target fragment must implement this, because onLoadFinished casts getTargetFragment to
     * it.
     */
    public interface OnCompleteListener {
        void onComplete(String mRoomNumber, ArrayList<MenuItem> mMenuItemList);
    }

    public static InRoomDiningDialogFragment newInstance(String mDescription) {
        InRoomDiningDialogFragment mDialogFragment = new InRoomDiningDialogFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(BUNDLE_KEY_DESCRIPTION, mDescription);
        mDialogFragment.setArguments(mBundle);
        return mDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mDescription = args.getString(BUNDLE_KEY_DESCRIPTION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final View rootView = inflater.inflate(R.layout.inroom_dining_dialog, container);
        mRoomContainer = (LinearLayout) rootView.findViewById(R.id.room_container);
        mRoomPicker = (CustomTextView) rootView.findViewById(R.id.select_room);
        mCloseButton = (ImageButton) rootView.findViewById(R.id.popuCloseButton);
        mSubmitButton = (Button) rootView.findViewById(R.id.submit_button);
        WebView webview = (WebView) rootView.findViewById(R.id.webview);
        webview.setBackgroundColor(Color.TRANSPARENT);

        try {
            // Wraps the argument text in a font tag and loads it with no base URL as UTF-8 HTML;
            // any exception here is ignored and the view setup continues.
            description = description.concat("<font size=2.5>" + mDescription + "</font>");
            webview.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
        } catch (Exception e) {

        }

        mSubmitButton.setTypeface(Utils.getFont(getActivity(), "fonts/opensans_bold.ttf"));
        // Both controls stay hidden until the reservation reply decides whether ordering is
        // possible.
        mSubmitButton.setVisibility(View.GONE);
        mRoomContainer.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        //check if signed in
        if (DataParser.getIsSignedIn(getActivity()) && !isLoaded) {
            callCheckInRequest();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRoomPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSingleChoiceDialog(getString(R.string.room_number), getStringItemsFromReservationList());
            }
        });

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no room chosen yet, submit opens the room picker instead of requesting the
                // menu.
                if (selectedRoomNumber == null) {
                    showSingleChoiceDialog(getString(R.string.room_number), getStringItemsFromReservationList());
                    return;
                }
                callInRoomDiningConfigRequest();
            }
        });
    }

    /**
     * Display a Dialog showing a list of room numbers to choose from
     *
     * @param mTitle title of the dialog
     * @param mItems room numbers to choose from
     */
    public void showSingleChoiceDialog(String mTitle, final String[] mItems) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle(mTitle);

        // Items are built from mReservationList in the same order, so the tapped position indexes
        // both the label array and the reservation list.
        mBuilder.setItems(mItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                mRoomPicker.setText(mItems[position]);
                selectedRoomNumber = mReservationList.get(position).getRoomNumber();
            }
        });

        AlertDialog alert = mBuilder.create();
        alert.show();
    }

    /**
     * @return String[] list from a list of reservations
     */
    public String[] getStringItemsFromReservationList() {
        // An empty reservation list gives an empty array, and the picker then has no entries.
        String[] mRoomNumbers = new String[mReservationList.size()];
        for (int i = 0; i < mReservationList.size(); i++) {
            mRoomNumbers[i] = mReservationList.get(i).getRoomNumber();
        }
        return mRoomNumbers;
    }

    public void callCheckInRequest() {
        //check if connected
        if (Utils.isConnected(getActivity())) {
            //display dialog
            mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_dialog_text), true);

            //create arguments
            final Uri mUri = Uri.parse(String.format("https://apps.hotelapp.example/app%s", "/request?"));
            // Asks for the guest's reservations at the selected hotel, identified by the value
            // DataParser.getIDGuest returns.
            Bundle mParams = new Bundle();
            mParams.putInt("rqtype", 1602);
            mParams.putString("rsformat", "2");
            mParams.putInt("hotel_code", DataHelper.getInstance().getmSelectedHotel().getHotelId());
            mParams.putString("neorcha_profile_id", DataParser.getIDGuest(getActivity()));

            Bundle mArgs = new Bundle();
            mArgs.putParcelable("com.hotel.roccoforte.ARGS_URI", mUri);
            mArgs.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", mParams);

            // Loader id 35 is what onLoadFinished matches to handle this reply as the reservation
            // list.
            LoaderManager.getInstance(this).restartLoader(35, mArgs, this);
        } else {
            //display dialog
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
        }
    }

    public void callInRoomDiningConfigRequest() {
        //check if connected
        if (Utils.isConnected(getActivity())) {
            //display dialog
            mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_dialog_text), true);

            //create arguments
            final Uri mUri = Uri.parse(String.format("https://apps.hotelapp.example/app%s", "/request?"));
            // Carries only the request type, format and hotel code; the room is not sent and is
            // kept locally in selectedRoomNumber.
            Bundle mParams = new Bundle();
            mParams.putInt("rqtype", 600);
            mParams.putString("rsformat", "2");
            mParams.putInt("hotel_code", DataHelper.getInstance().getmSelectedHotel().getHotelId());

            Bundle mArgs = new Bundle();
            mArgs.putParcelable("com.hotel.roccoforte.ARGS_URI", mUri);
            mArgs.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", mParams);

            // Loader id 36 is what onLoadFinished matches to handle this reply as the menu.
            LoaderManager.getInstance(this).restartLoader(36, mArgs, this);
        } else {
            //display dialog
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
        }
    }

    /**
     * @param type Integer defined in CustomDialogFragment
     *             that specifies the message to be shown
     */
    public void showDialog(int type) {
        // Uses the tag "dialog" and shows the dialog with no extra message.
        FragmentTransaction mTransaction = getFragmentManager().beginTransaction();
        CustomDialogFragment mDialog = CustomDialogFragment.newInstance(type);
        mDialog.show(mTransaction, "dialog");
    }

    @Override
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {
        // Both requests share this factory: any id with both keys gets a GET RESTLoader for the
        // stored URI and parameters.
        if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI") && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
            final Uri mUri = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle mParams = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
            return new RESTLoader(getActivity(), RESTLoader.HTTPVerb.GET, mUri, mParams);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse data) {
        // Dismissed before any branch, so the progress dialog closes for success and error replies
        // alike.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        int code = data.getCode();
        final String body = data.getData();
        // Only status 200 with a non-empty body reaches the per-loader handling; other codes show
        // the internal error dialog.
        switch (code) {
            case 200:
                if (!body.equals("")) {
                    switch (loader.getId()) {
                        case 35:
                            isLoaded = true;
                            mReservationList = DataParser.parseReservationList(body);
                            // No reservations hides ordering and shows a message. More than one
                            // shows the picker and submit, with no room chosen until the guest
                            // picks one. Exactly one preselects that room and shows the container
                            // and submit.
                            if (mReservationList.size() == 0) {
                                mSubmitButton.setVisibility(View.GONE);
                                mRoomContainer.setVisibility(View.GONE);
                                showDialog(CustomDialogFragment.FAIL_CHECKED_IN_GUEST_LOGIN_DIALOG);
                            } else if (mReservationList.size() > 1) {
                                mSubmitButton.setVisibility(View.VISIBLE);
                                mRoomContainer.setVisibility(View.VISIBLE);
                            } else if (mReservationList.size() == 1) {
                                // With one reservation the room counts as chosen, so submit goes
                                // straight to the menu request without opening the picker.
                                selectedRoomNumber = mReservationList.get(0).getRoomNumber();
                                mSubmitButton.setVisibility(View.VISIBLE);
                                mRoomContainer.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 36:
                            ArrayList<MenuItem> mMenuItemList = DataParser.parseMenuItemList(body);
                            // An empty menu leaves the dialog open with nothing further shown.
                            if (mMenuItemList.size() > 0) {
                                dismissAllowingStateLoss();
                                // Overwrites any listener set through setmListener with the target
                                // fragment. The cast fails if that fragment does not implement
                                // OnCompleteListener.
                                mListener = (OnCompleteListener) getTargetFragment();
                                mListener.onComplete(selectedRoomNumber, mMenuItemList);
                            }
                            break;
                    }
                } else {
                    //no data found
                    showDialog(CustomDialogFragment.NO_DATA_DIALOG);
                }
                break;
            default:
                //show generic error message
                showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
                break;
        }

    }

    @Override
    public void onLoaderReset(Loader<RESTLoader.RESTResponse> loader) {

    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams mParams =
                getDialog().getWindow().getAttributes();
        // Width is 280 and height is the screen height less 250, each passed through
        // Utils.getPixels, applied before super.onResume.
        mParams.width = Utils.getPixels(280, getActivity());
        mParams.height = Utils.getScreenDimensions(getActivity()).heightPixels - Utils.getPixels(250, getActivity());
        getDialog().getWindow().setAttributes(mParams);
        super.onResume();
    }

    public OnCompleteListener getmListener() {
        return mListener;
    }

    public void setmListener(OnCompleteListener mListener) {
        this.mListener = mListener;
    }
}
