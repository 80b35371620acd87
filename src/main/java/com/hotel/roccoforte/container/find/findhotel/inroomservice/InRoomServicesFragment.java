/*
 * Shows a signed-in hotel guest's in-room service requests and room bill in one list, switched by
 * a two-item left tab bar. A guest without a chosen reservation first gets a check-in lookup: a
 * single reservation is used at once, several open a selection dialog whose choice returns through
 * onComplete. The chosen reservation then drives three more server calls: the request list, the
 * request types that open the new request screen, and the invoice. All four calls run as
 * RESTLoader GETs on the activity's loader manager, and onLoadFinished sends each response to its
 * handler by loader id. The reservation, the request list and the bill are kept in fields that the
 * refresh methods redraw from.
 */
package com.hotel.roccoforte.container.find.findhotel.inroomservice;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.BillLineRecyclerView;
import com.hotel.roccoforte.adapter.MyRequestRecyclerView;
import com.hotel.roccoforte.adapter.TabBarLeftAdapter;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.find.SliderTabBarLeftController;
import com.hotel.roccoforte.database.DBAdapter;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.Bill;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.MyRequest;
import com.hotel.roccoforte.models.NewProfile;
import com.hotel.roccoforte.models.RequestType;
import com.hotel.roccoforte.models.Reservation;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * The three interfaces are how results come back: OnCompleteListener delivers the reservation
 * picked in the selection dialog, OnDataUpdateListener is the callback type declared by
 * NewRequestFragment, and LoaderCallbacks receives every server response.
 */
public class InRoomServicesFragment extends SliderTabBarLeftController implements InRoomServicesDialogFragment.OnCompleteListener, NewRequestFragment.OnDataUpdateListener, LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse>{

    /**
     * Request code given to setTargetFragment when the reservation selection dialog is shown.
     */
    public static final int IN_ROOM_SERVICE_DIALOG_FRAGMENT = 1;
    public static final int NEW_REQUEST_DIALOG_FRAGMENT = 2;

    private static final String NEW_REQUEST_DIALOG_TAG = "new_request_dialog_tag";
    private static final String IN_ROOM_SERVICE_DIALOG_TAG = "in_room_service_dialog_tag";

    /**
     * onItemClick indexes values() by the clicked position, so the in_room_services_items_array
     * resource must list My Requests first and View Bill second; a third entry would throw
     * ArrayIndexOutOfBoundsException.
     */
    private enum TabBarIndexes {
        MY_REQUESTS,
        VIEW_BILL
    }

    private ListView mTabBar;
    private TabBarLeftAdapter mTabBarAdapter;
    private CustomTextView mTitle;
    private LinearLayout mGuestInfoContainer;
    private LinearLayout mInvoiceHeader;
    private CustomTextView mFirstNameText;
    private CustomTextView mLastNameText;
    private CustomTextView mInvoiceDateText;
    private CustomTextView mOpenAmountText;
    /**
     * Built from the locally stored profile in onActivityCreated; stays null when no profile
     * matches the token, and is passed as it is to the new request screen.
     */
    private String mGuestName;

    /**
     * One list serves both tabs; refreshMyRequests and refreshViewBill swap its adapter and the
     * header views around it.
     */
    private RecyclerView mRecyclerView;
    /**
     * Set when the check-in response holds exactly one reservation, or later through onComplete;
     * the tab and button handlers only start the calls that read its room number or id when it is
     * non-null.
     */
    private Reservation selectedReservation;
    private ArrayList<Reservation> mReservationList = new ArrayList<Reservation>();

    private ArrayList<RequestType> mRequestTypeList = new ArrayList<RequestType>();
    private ArrayList<MyRequest> mMyRequestList = new ArrayList<MyRequest>();
    private MyRequestRecyclerView myRequestAdapter;

    private Bill mBill;
    private BillLineRecyclerView mBillLineAdapter;
    private Button mNewRequestButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.slider_viewstub_listview_left, container, false);

        mTabBar = (ListView) view.findViewById(R.id.tab_bar);

        mTitle = (CustomTextView) view.findViewById(R.id.name);
        mGuestInfoContainer = (LinearLayout) view.findViewById(R.id.guest_info_container);
        mInvoiceHeader = (LinearLayout) view.findViewById(R.id.invoice_header);
        mFirstNameText = (CustomTextView) view.findViewById(R.id.first_name);
        mLastNameText = (CustomTextView) view.findViewById(R.id.last_name);
        mInvoiceDateText = (CustomTextView) view.findViewById(R.id.invoice_date);
        mOpenAmountText = (CustomTextView) view.findViewById(R.id.open_amount);

        mNewRequestButton = (Button) view.findViewById(R.id.submit_button);
        mNewRequestButton.setTypeface(Utils.getFont(getActivity(), "fonts/opensans_bold.ttf"));
        mNewRequestButton.setText(R.string.new_request);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        CustomTextView title = (CustomTextView) view.findViewById(R.id.title);

        ImageView imageView = (ImageView) view.findViewById(R.id.background_image);

        // Both the header image and the title read the selected hotel from the activity's helper,
        // so a hotel must already be selected before this view is created.
        Glide.with(mActivity).load(mActivity.mHelper.getmSelectedHotel().getHotelDetailUrl()).into(imageView);

        title.setText(getString(R.string.at) + " " + mActivity.mHelper.getmSelectedHotel().getHotelName().toUpperCase());

        mActivity.hideBookButton();

        // init creates mTabBarAdapter; onActivityCreated runs after this and uses it without a
        // null check, so this call has to stay here.
        init();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity.startTracking(DataHelper.CURRENT_SCREEN.IN_ROOM_SERVICE_SCREEN);

        // Requests already held in the shared helper are shown straight away, then reloaded from
        // the server once a reservation is chosen.
        if (mActivity.mHelper.getmMyRequestList().size() != 0) {
            mMyRequestList = mActivity.mHelper.getmMyRequestList();
            mTabBarAdapter.setmSelectedIndex(0);
            mTabBarAdapter.notifyDataSetChanged();
            refreshMyRequests();

            if (selectedReservation != null)
                callMyRequestListService();
        }

        // A signed-in guest without a reservation triggers the check-in lookup; its result arrives
        // later in onLoadFinished case 35, which picks or asks for the reservation and then loads
        // the request list.
        if (DataParser.getIsSignedIn(getActivity())) {
            if (selectedReservation == null) {
                callCheckInRequest();
                if (selectedReservation != null) {
                    callMyRequestListService();
                    refreshMyRequests();
                }
            }
        }

        NewProfile np = null;

        // The guest name comes from the local profile database, looked up by the stored token;
        // only the first matching row is read, and the database is closed before the listeners are
        // set.
        DBAdapter db = new DBAdapter(getActivity());
        db.open();
        if (db.profileExistsByIdKey(DataParser.getToken(mActivity))) {
            Cursor cursor = db.getProfileByIdKey(DataParser.getToken(mActivity));
            if (cursor.moveToFirst())
                np = new NewProfile(cursor);
        }
        db.close();

        if (np != null)
            mGuestName = np.getFirst_name() + " " + np.getLast_name();

        mTabBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tab first redraws from data already held, then refreshes from the server;
                // without sign-in or a chosen reservation it shows the in-room services dialog
                // instead.
                switch (TabBarIndexes.values()[position]) {
                    case MY_REQUESTS:
                        mTabBarAdapter.setmSelectedIndex(0);
                        mTabBarAdapter.notifyDataSetChanged();
                        refreshMyRequests();
                        if (DataParser.getIsSignedIn(getActivity())) {
                            if (selectedReservation != null) {
                                callMyRequestListService();
                            } else {
                                showDialog(CustomDialogFragment.IN_ROOM_SERVICES_DIALOG);
                            }
                        } else {
                            showDialog(CustomDialogFragment.IN_ROOM_SERVICES_DIALOG);
                        }
                        break;
                    case VIEW_BILL:
                        mTabBarAdapter.setmSelectedIndex(1);
                        mTabBarAdapter.notifyDataSetChanged();
                        refreshViewBill();
                        if (DataParser.getIsSignedIn(getActivity())) {
                            if (selectedReservation != null) {
                                callInVoiceRequest();
                            } else {
                                showDialog(CustomDialogFragment.IN_ROOM_SERVICES_DIALOG);
                            }
                        } else {
                            showDialog(CustomDialogFragment.IN_ROOM_SERVICES_DIALOG);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        mNewRequestButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The new request screen opens only after the request types arrive on loader 48;
                // when the guest is not signed in or no reservation is chosen, the tap does
                // nothing.
                if (DataParser.getIsSignedIn(getActivity())) {
                    if (selectedReservation != null) {
                        callRequestTypeList();
                    }
                }
            }
        });
    }

    /**
     * Loads the tab labels and shows the My Requests view; on a fresh instance mMyRequestList is
     * still empty, so the list starts invisible.
     */
    public void init() {
        loadTabBarItems(getResources().getStringArray(R.array.in_room_services_items_array));
        refreshMyRequests();
    }

    @Override
    public void loadTabBarItems(String strings[]) {
        // Detaching the old adapter first means a null array leaves the tab bar empty, while
        // mTabBarAdapter keeps whatever value it had before.
        mTabBar.setAdapter(null);

        if (strings != null) {
            mTabBarAdapter = new TabBarLeftAdapter(mActivity, strings, TabBarLeftAdapter.CallerIndexes.IN_ROOM_DINING);
            mTabBarAdapter.setmSelectedIndex(0);
            mTabBar.setAdapter(mTabBarAdapter);
        }
    }

    /**
     * Builds a new adapter on every call instead of notifying the old one, so it picks up a
     * mMyRequestList that has been replaced; INVISIBLE rather than GONE keeps the list's space in
     * the layout.
     */
    public void refreshMyRequests() {
        mTitle.setText(R.string.my_requests);
        mNewRequestButton.setVisibility(View.VISIBLE);
        mGuestInfoContainer.setVisibility(View.GONE);
        mInvoiceHeader.setVisibility(View.GONE);

        if (mMyRequestList.size() > 0) {
            myRequestAdapter = new MyRequestRecyclerView(mActivity, mMyRequestList);
            mRecyclerView.setAdapter(myRequestAdapter);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the guest name, invoice date, open amount and bill lines from the last parsed mBill;
     * before any invoice has loaded, mBill is null and the bill views are hidden.
     */
    public void refreshViewBill() {
        mTitle.setText(R.string.view_bill);
        mNewRequestButton.setVisibility(View.GONE);

        if (mBill != null) {
            mBillLineAdapter = new BillLineRecyclerView(mBill.getBillLines());
            mRecyclerView.setAdapter(mBillLineAdapter);
            mInvoiceHeader.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mGuestInfoContainer.setVisibility(View.VISIBLE);
            mFirstNameText.setText(mBill.getGuestFirstName());
            mLastNameText.setText(mBill.getGuestLastName());
            mInvoiceDateText.setText(mBill.getDate());
            mOpenAmountText.setText(mBill.getOpenAmount());
        } else {
            mGuestInfoContainer.setVisibility(View.GONE);
            mInvoiceHeader.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        }
    }

    public void showInRoomServiceDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        // The dialog gets the reservations from the check-in response, and the guest's choice
        // comes back through onComplete.
        InRoomServicesDialogFragment fragment = InRoomServicesDialogFragment.newInstance(mReservationList);
        fragment.setTargetFragment(this, IN_ROOM_SERVICE_DIALOG_FRAGMENT);

        fragment.show(ft, IN_ROOM_SERVICE_DIALOG_TAG);
    }

    /**
     * Requests the guest's checked-in reservations (1602)
     */
    public void callCheckInRequest() {
        if (Utils.isConnected(getActivity())) {
            mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_dialog_text), true);

            // All four calls hit the same endpoint and differ only in rqtype and parameters;
            // onCreateLoader turns the URI and params into a RESTLoader GET.
            Uri targetUri = Uri.parse(String.format("https://apps.service-host.example/hotelapp%s", "/request?"));

            Bundle params = new Bundle();
            params.putInt("rqtype", 1602);
            params.putString("rsformat", "2");
            params.putInt("hotel_code", DataHelper.getInstance().getmSelectedHotel().getHotelId());
            params.putString("neorcha_profile_id", DataParser.getIDGuest(getActivity()));

            Bundle bundle = new Bundle();
            bundle.putParcelable("com.hotel.roccoforte.ARGS_URI", targetUri);
            bundle.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);
            LoaderManager lm = getActivity().getSupportLoaderManager();
            // restartLoader drops any earlier loader with id 35 and starts a new one, so repeated
            // calls fetch again instead of reusing a cached result; onLoadFinished tells the
            // responses apart by these ids.
            lm.restartLoader(35, bundle, this);
        } else
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
    }

    /**
     * Requests the guest's request list for the selected room (1301)
     */
    public void callMyRequestListService() {
        if (Utils.isConnected(mActivity)) {
            mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);

            Uri targetUri = Uri.parse(String.format("https://apps.service-host.example/hotelapp%s", "/request?"));

            Bundle params = new Bundle();
            params.putInt("rqtype", 1301);
            params.putString("rsformat", "2");
            params.putInt("hotel_code", DataHelper.getInstance().getmSelectedHotel().getHotelId());
            params.putString("id_guest", DataParser.getIDGuest(mActivity));
            // Reads selectedReservation without a check, so callers must have set it; the room
            // number limits the list to that room.
            params.putString("room_number", selectedReservation.getRoomNumber());

            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", targetUri);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

            // Loader 41; onLoadFinished sorts the parsed requests by date and redraws the list.
            mActivity.getSupportLoaderManager().restartLoader(41, args, this);
        } else
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
    }

    /**
     * Requests the list of request types for the hotel (1300)
     */
    public void callRequestTypeList() {
        if (Utils.isConnected(getActivity())) {
            mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_dialog_text), true);

            Uri targetUri = Uri.parse(String.format("https://apps.service-host.example/hotelapp%s", "/request?"));

            Bundle params = new Bundle();
            params.putInt("rqtype", 1300);
            params.putString("rsformat", "2");
            params.putInt("hotel_code", DataHelper.getInstance().getmSelectedHotel().getHotelId());

            Bundle bundle = new Bundle();
            bundle.putParcelable("com.hotel.roccoforte.ARGS_URI", targetUri);
            bundle.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);
            LoaderManager lm = getActivity().getSupportLoaderManager();
            // Loader 48; only the hotel is sent, so the request types do not depend on the
            // reservation.
            lm.restartLoader(48, bundle, this);
        } else
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
    }

    /**
     * Requests the invoice of the selected reservation (1603)
     */
    public void callInVoiceRequest() {
        Hotel selectedHotel = DataHelper.getInstance().getmSelectedHotel();

        if (Utils.isConnected(getActivity())) {
            mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_dialog_text), true);

            Uri targetUri = Uri.parse(String.format("https://apps.service-host.example/hotelapp%s", "/request?"));

            Bundle params = new Bundle();
            params.putInt("rqtype", 1603);
            params.putString("rsformat", "2");
            // Unlike the other calls, hotel_code is sent as the hotel's data warehouse reference
            // string instead of its numeric id, and the reservation is identified by id rather
            // than by room number.
            params.putString("hotel_code", selectedHotel.getHotelDataWarehouseReference());
            params.putInt("reservationId", selectedReservation.getId());
            params.putString("window", "A");

            Bundle bundle = new Bundle();
            bundle.putParcelable("com.hotel.roccoforte.ARGS_URI", targetUri);
            bundle.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);
            LoaderManager lm = getActivity().getSupportLoaderManager();
            // Loader 49; a parsed bill is drawn by refreshViewBill.
            lm.restartLoader(49, bundle, this);
        } else
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
    }

    @Override
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle bundle) {
        // Returns null when the bundle lacks either key; every call method above sets both keys.
        if (bundle != null) {
            if (bundle.containsKey("com.hotel.roccoforte.ARGS_URI") && bundle.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
                Uri uri = bundle.getParcelable("com.hotel.roccoforte.ARGS_URI");
                Bundle params = bundle.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
                return new RESTLoader(getActivity(), RESTLoader.HTTPVerb.GET, uri, params);
            } else {
                return null;
            }
        } else {
            return null;
        }

    }

    @Override
    public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse response) {
        // Each call method replaced mProgressDialog before starting its loader, so this dismisses
        // the spinner of the most recent call.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        int code = response.getCode();
        String data = response.getData();

        // A non-200 code shows the internal error dialog and an empty body shows the no-data
        // dialog; only a 200 with content reaches the per-loader handling.
        if (code == HttpURLConnection.HTTP_OK) {
            if (!data.equals("")) {
                switch (loader.getId()) {
                    case 35:
                        mReservationList = DataParser.parseReservationList(data);

                        // Example: two reservations open the selection dialog and wait for
                        // onComplete; one is selected at once and its requests are fetched; none
                        // shows the failed check-in dialog.
                        if (mReservationList.size() == 0) {
                            showDialog(CustomDialogFragment.FAIL_CHECKED_IN_GUEST_LOGIN_DIALOG);
                        } else if (mReservationList.size() > 1) {
                            showInRoomServiceDialog();
                        } else if (mReservationList.size() == 1) {
                            selectedReservation = mReservationList.get(0);
                            callMyRequestListService();
                        }

                        break;
                    case 41:
                        // The parsed list replaces the held one even when empty, but only a
                        // non-empty list is sorted and redrawn; an empty one shows the history
                        // dialog instead.
                        mMyRequestList = DataParser.parseMyRequestList(data);
                        if (mMyRequestList.size() > 0) {
                            DataFilter.sortMyRequestByDate(mMyRequestList);
                            refreshMyRequests();
                        } else {
                            showDialog(CustomDialogFragment.FAIL_HISTORY_GUEST_SERVICE_DIALOG);
                        }
                        break;
                    case 48:
                        mRequestTypeList = DataParser.parseRequestTypeList(data);

                        if (mRequestTypeList.size() > 0) {
                            // The button only starts loader 48 once a reservation is chosen, so
                            // selectedReservation is set here; the screen is pushed onto the
                            // search hotel tab's stack, and an empty type list opens nothing.
                            NewRequestFragment fragment = NewRequestFragment.newInstance(mRequestTypeList, selectedReservation.getRoomNumber(), mGuestName, mMyRequestList);
                            fragment.setTargetFragment(this, 1);
                            mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), fragment, true, true, mActivity.mStacks, android.R.id.tabcontent, true);
                        }
                        break;
                    case 49:
                        // A null bill from the parser shows the no-data dialog and leaves the bill
                        // views as they were.
                        mBill = DataParser.parseBill(data);

                        if (mBill != null) {
                            refreshViewBill();
                        } else {
                            showDialog(CustomDialogFragment.NO_DATA_DIALOG);
                        }
                        break;
                    default:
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


    /**
     * Called with the reservation chosen in the selection dialog; it becomes this fragment's
     * reservation and its requests are loaded straight away.
     */
    @Override
    public void onComplete(Reservation selectedReservation) {
        this.selectedReservation = selectedReservation;
        callMyRequestListService();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows whatever request list the activity's shared helper holds; the passed request is not
     * read here.
     */
    @Override
    public void onDataUpdate(MyRequest mMyRequest) {

        mMyRequestList = mActivity.mHelper.getmMyRequestList();
        myRequestAdapter = new MyRequestRecyclerView(mActivity, mMyRequestList);
        mRecyclerView.setAdapter(myRequestAdapter);
        mRecyclerView.setVisibility(View.VISIBLE);
    }
}
