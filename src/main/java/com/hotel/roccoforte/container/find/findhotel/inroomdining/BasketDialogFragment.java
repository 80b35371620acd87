/*
 * Shows the in-room dining basket as a borderless dialog: an expandable list of summary items, a
 * running total, a note field and an order button. The items, room number and guest name arrive
 * through the fragment arguments. Pressing order posts them as JSON through a RESTLoader, and
 * onLoadFinished turns the reply into a follow-up dialog. When the reply holds a positive order
 * code, it also clears the app-wide badge and summary list. The summary list is shared by the
 * adapter, the total calculation and the order request, and its emptiness decides whether the
 * header and total are shown.
 */
package com.hotel.roccoforte.container.find.findhotel.inroomdining;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.InRoomDiningSummaryExpListAdapter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.dialog.DialogAllowingLossFragment;
import com.hotel.roccoforte.models.InRoomDiningResponse;
import com.hotel.roccoforte.models.InRoomDiningSummary;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

/**
 * This Class is a dialog for displaying a list of items in a cart
 */
public class BasketDialogFragment extends DialogAllowingLossFragment implements LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse> {

    /**
     * Argument keys used by newInstance and read back in onCreate; the two sides must stay in
     * sync.
     */
    private static final String BUNDLE_KEY_SUMMARY_LIST = "bundle_key_summary_list";
    private static final String BUNDLE_KEY_ROOM_NUMBER = "bundle_key_room_number";
    private static final String BUNDLE_KEY_GUEST_NAME = "bundle_key_guest_name";

    private ExpandableListView mExpandableListView;
    private LinearLayout mHeaderContainer;
    private EditText mNoteEditText;
    private Button mOrderButton;
    private ImageButton mCloseButton;
    private CustomTextView mTotalAmountText;

    private InRoomDiningSummaryExpListAdapter mAdapter;
    private ArrayList<InRoomDiningSummary> mInRoomDiningSummaryList = new ArrayList<>();
    private OnCompleteListener mListener;
    private String mRoomNumber;
    private String mGuestName;

    /**
     * Indeterminate progress shown while the order request runs; onLoadFinished dismisses it if it
     * was created.
     */
    public ProgressDialog mProgressDialog;

    public static BasketDialogFragment newInstance(ArrayList<InRoomDiningSummary> mInRoomDiningSummaryList, String mRoomNumber, String mGuestName) {
        BasketDialogFragment mDialogFragment = new BasketDialogFragment();
        Bundle mBundle = new Bundle();
        mBundle.putParcelableArrayList(BUNDLE_KEY_SUMMARY_LIST, mInRoomDiningSummaryList);
        mBundle.putString(BUNDLE_KEY_ROOM_NUMBER, mRoomNumber);
        mBundle.putString(BUNDLE_KEY_GUEST_NAME, mGuestName);

        mDialogFragment.setArguments(mBundle);
        return mDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A bundle without this key yields null, and the size checks in onCreateView and on
            // the order button would then throw.
            mInRoomDiningSummaryList = args.getParcelableArrayList(BUNDLE_KEY_SUMMARY_LIST);
            mRoomNumber = args.getString(BUNDLE_KEY_ROOM_NUMBER);
            mGuestName = args.getString(BUNDLE_KEY_GUEST_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which is why
        // this happens before inflation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        final View rootView = inflater.inflate(R.layout.basket_dialog, container);

        mExpandableListView = (ExpandableListView) rootView.findViewById(R.id.expandable_list_view);
        mHeaderContainer = (LinearLayout) rootView.findViewById(R.id.header);
        mNoteEditText = (EditText) rootView.findViewById(R.id.note_edit_text);
        mOrderButton = (Button) rootView.findViewById(R.id.order_button);
        mCloseButton = (ImageButton) rootView.findViewById(R.id.popuCloseButton);
        mTotalAmountText = (CustomTextView) rootView.findViewById(R.id.total);

        // INVISIBLE keeps the header's space in the layout; updateTotalAmount later switches it to
        // GONE when the total is zero.
        if (mInRoomDiningSummaryList.size() == 0) {
            mHeaderContainer.setVisibility(View.INVISIBLE);
        } else {
            mHeaderContainer.setVisibility(View.VISIBLE);
        }

        // The adapter receives this dialog as well as the list, so it can call back into the
        // dialog's public methods.
        mAdapter = new InRoomDiningSummaryExpListAdapter(getActivity(), mInRoomDiningSummaryList, BasketDialogFragment.this);
        mExpandableListView.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because mTotalAmountText must already be bound.
        updateTotalAmount();

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        mOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty basket shows the no-data dialog instead of sending a request.
                if (mInRoomDiningSummaryList.size() != 0) {
                    callInRoomDiningOrderRequest();
                } else {
                    showDialog(CustomDialogFragment.NO_DATA_DIALOG, null);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Width is 320 and height is the screen height less 250, each passed through
        // Utils.getPixels. The attributes are applied before super.onResume so the dialog shows at
        // this size.
        WindowManager.LayoutParams mParams =
                getDialog().getWindow().getAttributes();
        mParams.width = Utils.getPixels(320, getActivity());
        mParams.height = Utils.getScreenDimensions(getActivity()).heightPixels - Utils.getPixels(250, getActivity());
        getDialog().getWindow().setAttributes(mParams);
        super.onResume();
    }

    /**
     * update total amount
     */
    public void updateTotalAmount() {
        // Sums getAmount over every item, so items priced 12.5 and 7.5 give 20. That total is
        // printed through Utils.formatDecimal, followed by a space and the selected hotel's
        // currency.
        float mTotal = 0;
        for (int i = 0; i < mInRoomDiningSummaryList.size(); i++) {
            mTotal = mTotal + (mInRoomDiningSummaryList.get(i)).getAmount();
        }

        if (mTotal != 0) {
            mTotalAmountText.setVisibility(View.VISIBLE);
            //set total amount with accompanying currency
            mTotalAmountText.setText(Utils.formatDecimal(mTotal) + " " + DataHelper.getInstance().getmSelectedHotel().getCurrency());
        } else {
            // A zero total, including an empty list, hides the amount text and removes the header
            // from the layout entirely.
            mTotalAmountText.setVisibility(View.INVISIBLE);
            mHeaderContainer.setVisibility(View.GONE);
            mTotalAmountText.setText(Utils.formatDecimal(mTotal));
        }
    }

    /**
     * @param type  Integer defined in CustomDialogFragment
     *              that specifies the message to be shown
     */
    public void showDialog(int type, String message) {
        // message may be null, and CustomDialogFragment receives it as given.
        FragmentTransaction mTransaction = getFragmentManager().beginTransaction();
        CustomDialogFragment mDialog = CustomDialogFragment.newInstance(type);
        mDialog.setmMessage(message);
        mDialog.show(mTransaction, "dialog");
    }

    /**
     * Call request to submit order details
     */
    public void callInRoomDiningOrderRequest() {
        //check if connected
        if (Utils.isConnected(getActivity())) {
            //display dialog
            mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_dialog_text), true);

            //create arguments
            final Uri mUri = Uri.parse(String.format("https://apps.hotelapp.example/app%s", "/request?"));
            // All request fields travel in one Bundle that onCreateLoader hands to RESTLoader. The
            // guest's free-text note is read from the EditText at the moment the order button is
            // pressed.
            Bundle mParams = new Bundle();
            mParams.putInt("rqtype", 601);
            mParams.putString("rsformat", "2");
            mParams.putInt("hotel_code", DataHelper.getInstance().getmSelectedHotel().getHotelId());
            mParams.putString("note", mNoteEditText.getText().toString());
            mParams.putString("room_number", mRoomNumber);
            mParams.putString("guest_name", mGuestName);

            //create json post body
            Gson mGson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .serializeNulls()
                    .create();
            String mJsonString = mGson.toJson(mInRoomDiningSummaryList);
            mParams.putString("json_post_body", mJsonString);

            Bundle mArgs = new Bundle();
            mArgs.putParcelable("com.hotel.roccoforte.ARGS_URI", mUri);
            mArgs.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", mParams);

            // restartLoader discards any earlier loader with id 38 and starts a new one, so each
            // press sends a fresh request rather than reusing an old result.
            LoaderManager.getInstance(this).restartLoader(38, mArgs, this);
        } else {
            //display dialog
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG, null);
        }
    }

    @Override
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {
        // Returns a loader only when both keys are present; the URI and parameter bundle go to a
        // POST_JSON RESTLoader.
        if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI") && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
            final Uri mUri = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle mParams = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
            return new RESTLoader(getActivity(), RESTLoader.HTTPVerb.POST_JSON, mUri, mParams);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse data) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        // Only status 200 is treated as a reply. Any other code, whatever the body, shows the
        // internal error dialog.
        int code = data.getCode();
        final String body = data.getData();
        switch (code) {
            case 200:
                if (!body.equals("")) {
                    switch (loader.getId()) {
                        case 38:
                            InRoomDiningResponse mInRoomDiningResponse = DataParser.parseInRoomDiningResponse(body);
                            if (mInRoomDiningResponse != null) {
                                String message = mInRoomDiningResponse.getMessage();
                                // A positive code is read as the order number and clears the
                                // basket and its badge; any other code shows the server message
                                // instead.
                                if (mInRoomDiningResponse.getCode() > 0) {
                                    // With a response code of 1234 the text becomes the
                                    // order_number string, a space, then 1234.
                                    String orderString = getString(R.string.order_number) + " " + mInRoomDiningResponse.getCode();
                                    showDialog(CustomDialogFragment.FAIL_IN_ROOM_DINING_ORDER_DIALOG, orderString);
                                    ((ContainerActivity) getActivity()).clearBadge();
                                    DataHelper.getInstance().clearSummaryList();
                                } else {
                                    showDialog(CustomDialogFragment.FAIL_IN_ROOM_DINING_ORDER_DIALOG, message);
                                }
                            }
                            // Runs whether or not the response parsed, so the basket closes after
                            // any non-empty 200 reply for this loader. An empty body leaves it
                            // open with the no-data dialog.
                            dismissAllowingStateLoss();
                            break;
                    }
                } else {
                    //no data found
                    showDialog(CustomDialogFragment.NO_DATA_DIALOG, null);
                }
                break;
            default:
                //show generic error message
                showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG, null);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<RESTLoader.RESTResponse> loader) {

    }

    /**
     * Callback contract for a host of the basket: onDismiss hands back the list in its current
     * state.
     */
    public interface OnCompleteListener {
        void onComplete();
        void onDismiss(ArrayList<InRoomDiningSummary> mInRoomDiningSummaryList);
    }

    public OnCompleteListener getmListener() {
        return mListener;
    }

    public void setmListener(OnCompleteListener mListener) {
        this.mListener = mListener;
    }

    public ArrayList<InRoomDiningSummary> getmInRoomDiningSummaryList() {
        return mInRoomDiningSummaryList;
    }

    /**
     * Replaces only the field; the adapter built in onCreateView keeps the list it was given, and
     * the total is not recomputed here.
     */
    public void setmInRoomDiningSummaryList(ArrayList<InRoomDiningSummary> mInRoomDiningSummaryList) {
        this.mInRoomDiningSummaryList = mInRoomDiningSummaryList;
    }

}
