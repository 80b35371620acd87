/*
 * Shows the signed-in guest's room, restaurant and spa bookings, split into future, past and a
 * missing-booking form, with a from/to date window. A bottom selector (a list tab bar or a button
 * group) picks the booking kind and starts a GET request through the support LoaderManager.
 * onLoadFinished parses the reply into one of three cached lists and, if that kind is still
 * selected, filters it by the top index and binds it to the RecyclerView. The top selectors
 * re-filter the cached lists without a network call, and a picked date only changes fromDate or
 * toDate for the next request. The tab indexes are stored in the activity helper when a details
 * screen is pushed, and onCreate reads them back from there.
 */
package com.hotel.roccoforte.container.profile;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.MyBookingsRecyclerViewAdapter;
import com.hotel.roccoforte.adapter.TabBarAdapter;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.database.dataprovider.NewProfileDataProvider;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.MyBookRoomHistory;
import com.hotel.roccoforte.models.MyBookSpaHistory;
import com.hotel.roccoforte.models.MyBookTableHistory;
import com.hotel.roccoforte.models.NewProfile;
import com.hotel.roccoforte.models.ReasonCancelRoom;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.utils.XLog;
import com.hotel.roccoforte.widget.CustomTextView;
import com.hotel.roccoforte.widget.DividerItemDecoration;
import com.hotel.roccoforte.widget.caldroid.CaldroidFragment;
import com.hotel.roccoforte.widget.caldroid.CaldroidListener;
import com.hotel.roccoforte.widget.caldroid.CaldroidSampleCustomFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Implements both the details screen's completion callback and the loader callbacks, so every
 * request started here, whatever its loader id, reports back to onLoadFinished on this instance.
 */
public class MyBookingsFragment extends BaseFragment implements MyBookingsDetailsFragment.OnCompleteListener, LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse> {

    /**
     * Argument keys written by newInstance; onCreate takes the tab indexes from the activity
     * helper rather than from these arguments.
     */
    private final static String BUNDLE_KEY_TOP_INDEX = "bundle_key_top_index";
    private final static String BUNDLE_KEY_BOTTOM_INDEX = "bundle_key_bottom_index";
    private static final String MY_BOOKINGS_DIALOG_TAG = "my_bookings_dialog_tag";
    private static final String REASONS_CANCEL_ROOM_DIALOG_TAG = "reasons_cancel_room_dialog_tag";

    public static final int DIALOG_FRAGMENT = 9;

    /**
     * Ordinal of the selected TabBarTopIndexes value, used to index TabBarTopIndexes.values() in
     * every switch, so it must stay within 0 to 2. The top list tab bar writes it, the restaurant
     * and spa bottom tabs reset it to 0, and onCreate restores it; the future, past and missing
     * buttons leave it unchanged.
     */
    private int mCurrentTabBarTopIndex;
    /**
     * Ordinal of the selected TabBarBottomIndexes value. Every drawing branch in onLoadFinished
     * compares it with its own kind before touching the recycler, so it decides whether a late
     * reply is shown.
     */
    private int mCurrentTabBarBottomIndex;

    private TabBarAdapter mTabBarAdapterTop;
    private TabBarAdapter mTabBarAdapterBottom;
    private RecyclerView mRecyclerView;
    private CustomTextView mMessageText, mMissingBooking, mName, mTitle;
    private ImageView mImageView;
    private CustomTextView mSubmitButton;
    private CustomTextView mFindBooking, mFindBooking2;

    private ListView mTabBarTop;
    private ListView mTabBarBottom;

    private LinearLayout mFromContainer;
    private LinearLayout mToContainer;
    private ImageButton mFromButton;
    private ImageButton mToButton;

    private CustomTextView mFromTextView;
    private CustomTextView mToTextView;

    /**
     * Edges of the date window sent with restaurant and spa requests and with viewRoomLogic.
     * onCreate starts them three months either side of now, and the calendar listener replaces one
     * of them per pick.
     */
    public Date fromDate;
    public Date toDate;

    /**
     * Saved instance bundle from onCreate; when it is non-null, showDatePickerDialog restores the
     * calendar dialog from it instead of building month and year arguments.
     */
    Bundle state = null;
    /**
     * Last calendar dialog shown; onSaveInstanceState saves its state from here and the listener
     * dismisses it after a pick.
     */
    private CaldroidFragment dialogCaldroidFragment;

    private Button btnPastBooking, btnFutureBooking, btnMissingBooking;
    private Button button_group_room, button_group_restaurant, button_group_spa;
    private LinearLayout button_group_tab;
    private LinearLayout llLowerTab, llMissingBooking;

    /**
     * Which edge of the window the open calendar edits; showDatePickerDialog stores the mode
     * before the dialog can call back.
     */
    public enum DatePickerModeIndexes {DATE_PICKER_FROM, DATE_PICKER_TO};
    /**
     * Read by the shared listener at pick time, so it must be set before the dialog is shown; it
     * starts on the from edge.
     */
    private DatePickerModeIndexes modeIndex = DatePickerModeIndexes.DATE_PICKER_FROM;
    private NewProfile profile;
    private static LinearLayout llUpperTab;

    /**
     * Unfiltered rows from the last successful room reply. Each reply replaces the list wholesale,
     * and the future and past views filter this cached copy without a network call, so they show
     * whatever the last reply held.
     */
    private ArrayList<MyBookRoomHistory> myBookRoomHistoryList = new ArrayList<MyBookRoomHistory>();
    /**
     * Unfiltered rows from the last restaurant reply under loader id 72, cached the same way as
     * the room list.
     */
    private ArrayList<MyBookTableHistory> myBookTableHistoryList = new ArrayList<MyBookTableHistory>();
    /**
     * Unfiltered rows from the last spa reply under loader id 73, cached the same way as the room
     * list.
     */
    private ArrayList<MyBookSpaHistory> myBookSpaHistoryList = new ArrayList<MyBookSpaHistory>();
    /**
     * Header image passed into every adapter built here; loadImage sets it from the selected
     * bottom kind and leaves the previous value when the helper has no static images.
     */
    public String image_url = "";
    /**
     * Replaced rather than updated each time a list is drawn; when a result is empty the recycler
     * is hidden and keeps whatever adapter it had.
     */
    private MyBookingsRecyclerViewAdapter myBookingsRecyclerViewAdapter;
    /**
     * Profile reference read in onActivityCreated from the stored profile that matches the saved
     * token; sendEmail sends it with request type 809. Without a token, a matching profile or a
     * reference on it, the field keeps its initial value.
     */
    private String cloudRef = "";

    /**
     * Positions of the top selector. List click positions and stored indexes are used as ordinals
     * of this enum, so its order must match the item order of the top tab list.
     */
    private enum TabBarTopIndexes {
        FUTURE_BOOKINGS,
        PAST_BOOKINGS,
        MISSING_A_BOOKING
    }

    /**
     * Positions of the bottom selector; list click positions and the button group map onto these
     * ordinals, and each kind has its own loader id and reply branch.
     */
    enum TabBarBottomIndexes {
        ROOM_BOOKINGS,
        RESTAURANT_BOOKINGS,
        SPA_BOOKINGS
    }

    public MyBookingsFragment() {
    }

    /**
     * Builds the fragment with the two indexes under the bundle keys; the tabs shown at start
     * still come from the helper's indexes read in onCreate.
     */
    public static MyBookingsFragment newInstance(int topIndex, int bottomIndex) {
        MyBookingsFragment fragment = new MyBookingsFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_TOP_INDEX, topIndex);
        args.putInt(BUNDLE_KEY_BOTTOM_INDEX, bottomIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so showDatePickerDialog can tell a recreated fragment, whose calendar state may be
        // saved, from a fresh one.
        state = savedInstanceState;

        Bundle args = getArguments();
        // Indexes stored by showBookingDetailsFragment come back here, so returning from a
        // booking's details reopens the same tabs.
        mCurrentTabBarTopIndex = mActivity.mHelper.getTopIndex();
        mCurrentTabBarBottomIndex = mActivity.mHelper.getBottomIndex();

        // The default window runs from three months back to three months ahead. Calendar.add keeps
        // the day of month and clamps it when the target month is shorter, so a 31st moved three
        // months lands on the 30th of a 30-day month.
        Calendar cal = new GregorianCalendar();
        cal.add(Calendar.MONTH, -3);
        fromDate = cal.getTime();

        // A fresh calendar is needed because the first one was already moved back three months.
        cal = new GregorianCalendar();
        cal.add(Calendar.MONTH, 3);
        toDate = cal.getTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs before inflation so the inflated view loads its resources under the forced English
        // configuration.
        setLocale();
        final View view = inflater.inflate(R.layout.my_bookings, container, false);

        // One listener instance serves all six buttons and switches on the view id, so every
        // button must be registered with it below.
        BtnClickListener btnClickListener = new BtnClickListener();
        llUpperTab = (LinearLayout)view.findViewById(R.id.llUpperTab);
        btnPastBooking = (Button)view.findViewById(R.id.btnPastBooking);
        btnPastBooking.setOnClickListener(btnClickListener);
        btnFutureBooking = (Button)view.findViewById(R.id.btnFutureBooking);
        btnFutureBooking.setOnClickListener(btnClickListener);
        btnMissingBooking = (Button)view.findViewById(R.id.btnMissingBooking);
        btnMissingBooking.setOnClickListener(btnClickListener);

        llLowerTab =(LinearLayout)view.findViewById(R.id.llLowerTab);
        button_group_tab =(LinearLayout)view.findViewById(R.id.button_group_tab);

        button_group_room =(Button)view.findViewById(R.id.button_group_room);
        button_group_room.setOnClickListener(btnClickListener);

        button_group_restaurant =(Button)view.findViewById(R.id.button_group_restaurant);
        button_group_restaurant.setOnClickListener(btnClickListener);

        button_group_spa =(Button)view.findViewById(R.id.button_group_spa);
        button_group_spa.setOnClickListener(btnClickListener);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mMessageText = (CustomTextView) view.findViewById(R.id.message);

        mMissingBooking = (CustomTextView)view.findViewById(R.id.missing_booking);
        llMissingBooking = (LinearLayout)view.findViewById(R.id.llMissingBooking);
        mName = (CustomTextView)view.findViewById(R.id.name);
        mTitle = (CustomTextView)view.findViewById(R.id.title);
        mImageView = (ImageView)view.findViewById(R.id.imageview);

        mSubmitButton = (CustomTextView) view.findViewById(R.id.submit_button);
        mFindBooking = (CustomTextView) view.findViewById(R.id.find_booking);
        mFindBooking2 = (CustomTextView) view.findViewById(R.id.find_booking2);

        // The find buttons start hidden; findBookings and viewMissingBooking are the only methods
        // here that show them again.
        mFindBooking.setVisibility(View.GONE);
        mFindBooking2.setVisibility(View.GONE);

        mTabBarTop = (ListView)view.findViewById(R.id.tab_bar_top);
        mTabBarBottom = (ListView)view.findViewById(R.id.tab_bar_bottom);

        mFromContainer = (LinearLayout)view.findViewById(R.id.from_container);
        mToContainer = (LinearLayout)view.findViewById(R.id.to_container);

        mFromButton = (ImageButton)view.findViewById(R.id.calendar_from_button);
        mToButton = (ImageButton)view.findViewById(R.id.calendar_to_button);

        mFromTextView = (CustomTextView)view.findViewById(R.id.from_date);
        mToTextView = (CustomTextView) view.findViewById(R.id.to_date);

        // Labels use the day and month-name pattern, while the requests format the same dates with
        // a year.
        mFromTextView.setText(MyDateUtils.format(fromDate, "dd MMMM"));
        String fromDateString = MyDateUtils.format(fromDate, "dd MMMM");
        mToTextView.setText(MyDateUtils.format(toDate, "dd MMMM"));

        // The top list starts from the first string array with the helper's top index highlighted;
        // the bottom list uses its own array and the helper's bottom index.
        mTabBarAdapterTop = new TabBarAdapter(mActivity, mActivity.getResources().getStringArray(R.array.my_bookings_tab_bar_top_items_array),
                TabBarAdapter.CallerIndexes.SLIDER_TAB_CONTROLLER);
        // The selection is set before the adapter is attached, so the first layout pass already
        // highlights the restored item.
        mTabBarAdapterTop.setmSelectedIndex(mCurrentTabBarTopIndex);
        mTabBarTop.setAdapter(mTabBarAdapterTop);

        mTabBarAdapterBottom = new TabBarAdapter(mActivity, mActivity.getResources().getStringArray(R.array.my_bookings_tab_bar_bottom_items_array),
                TabBarAdapter.CallerIndexes.SLIDER_TAB_CONTROLLER);
        mTabBarAdapterBottom.setmSelectedIndex(mCurrentTabBarBottomIndex);
        mTabBarBottom.setAdapter(mTabBarAdapterBottom);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.transparent_image);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(drawable));
        // On first creation the room list is empty and the recycler keeps its layout visibility;
        // when the view is rebuilt on the same instance, cached rooms make it visible at once.
        if(myBookRoomHistoryList.size()!=0){
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        // For restaurant and spa the top list is rebuilt from the second string array, matching
        // what the bottom list listener does for those kinds; the bottom adapter is recreated with
        // the same items and selection.
        if(mCurrentTabBarBottomIndex!=TabBarBottomIndexes.ROOM_BOOKINGS.ordinal()){
            mTabBarAdapterTop = new TabBarAdapter(mActivity, mActivity.getResources().getStringArray(R.array.my_bookings_tab_bar_top_items_array1),
                    TabBarAdapter.CallerIndexes.SLIDER_TAB_CONTROLLER);
            mTabBarAdapterTop.setmSelectedIndex(mCurrentTabBarTopIndex);
            mTabBarTop.setAdapter(mTabBarAdapterTop);

            mTabBarAdapterBottom = new TabBarAdapter(mActivity, mActivity.getResources().getStringArray(R.array.my_bookings_tab_bar_bottom_items_array),
                    TabBarAdapter.CallerIndexes.SLIDER_TAB_CONTROLLER);
            mTabBarAdapterBottom.setmSelectedIndex(mCurrentTabBarBottomIndex);
            mTabBarBottom.setAdapter(mTabBarAdapterBottom);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity.startTracking(DataHelper.CURRENT_SCREEN.MYBOOKINGS_HISTORIES_SCREEN);

        // The stored profile is looked up by the saved token and supplies cloudRef for the
        // missing-booking email; with no token the lookup is skipped.
        NewProfileDataProvider profileDataProvider = NewProfileDataProvider.getInstance(getActivity());
        NewProfile profileByToken;
        if(DataParser.getToken(mActivity)!=null){
            profileByToken = profileDataProvider.getProfileByToken(DataParser.getToken(mActivity));
        } else{
            profileByToken = null;
        }

        if(profileByToken!=null){
            if(profileByToken.getCloudRef()!=null){
                cloudRef = profileByToken.getCloudRef();
            }
        }

        // The first request follows the bottom index restored in onCreate; its reply reaches
        // onLoadFinished under loader id 71, 72 or 73 and is filtered by the restored top index.
        if(mCurrentTabBarBottomIndex==TabBarBottomIndexes.ROOM_BOOKINGS.ordinal()){
            callBookingRoomHistoryRequest();
        } else if(mCurrentTabBarBottomIndex==TabBarBottomIndexes.RESTAURANT_BOOKINGS.ordinal()){
            callBookingTableHistoryRequest();
        } else if(mCurrentTabBarBottomIndex==TabBarBottomIndexes.SPA_BOOKINGS.ordinal()){
            callBookingSpaHistoryRequest();
        }

        // Both date buttons open the same kind of dialog; the mode passed here tells the shared
        // listener which field a pick overwrites.
        mFromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(DatePickerModeIndexes.DATE_PICKER_FROM);
            }
        });

        mToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(DatePickerModeIndexes.DATE_PICKER_TO);
            }
        });

        // Top list clicks store the position, refresh image_url and re-filter the cached lists
        // without a new request; only the missing-booking item hides the date containers.
        mTabBarTop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before filtering so later replies in onLoadFinished filter by this tab
                // too.
                mCurrentTabBarTopIndex=position;
                // Called before the filtering below because the adapters read image_url when they
                // are constructed.
                loadImage();
                mTabBarAdapterTop.setmSelectedIndex(position);
                // notifyDataSetChanged redraws the rows so the highlight follows the clicked item.
                mTabBarAdapterTop.notifyDataSetChanged();

                TabBarTopIndexes tabBarTopIndexes[]=TabBarTopIndexes.values();
                // A position past the last enum value would throw ArrayIndexOutOfBoundsException,
                // so the top list must not hold more items than the enum.
                switch (tabBarTopIndexes[position]){
                    case FUTURE_BOOKINGS:
                        mFromContainer.setVisibility(View.VISIBLE);
                        mToContainer.setVisibility(View.VISIBLE);

                        getFutureBookings();
                        break;
                    case PAST_BOOKINGS:
                        mFromContainer.setVisibility(View.VISIBLE);
                        mToContainer.setVisibility(View.VISIBLE);
                        getPastBookings();
                        break;
                    case MISSING_A_BOOKING:
                        // INVISIBLE rather than GONE keeps the containers' space, so the layout
                        // below them does not shift when the form appears.
                        mFromContainer.setVisibility(View.INVISIBLE);
                        mToContainer.setVisibility(View.INVISIBLE);
                        findBookings();
                        break;
                }
            }
        });

        // Bottom list clicks switch the booking kind and start a fresh request; the reply, not
        // this handler, fills the recycler, and until it arrives the old rows stay on screen.
        mTabBarBottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCurrentTabBarBottomIndex=position;
                loadImage();
                mTabBarAdapterBottom.setmSelectedIndex(position);
                mTabBarAdapterBottom.notifyDataSetChanged();

                TabBarBottomIndexes tabBarBottomIndexes[]=TabBarBottomIndexes.values();
                switch (tabBarBottomIndexes[position]){
                    case ROOM_BOOKINGS:

                        // Rooms return to the first string array and keep the current top index,
                        // so the room kind can come back straight onto the missing-booking form.
                        mTabBarAdapterTop = new TabBarAdapter(mActivity, mActivity.getResources().getStringArray(R.array.my_bookings_tab_bar_top_items_array),
                                TabBarAdapter.CallerIndexes.SLIDER_TAB_CONTROLLER);
                        mTabBarAdapterTop.setmSelectedIndex(mCurrentTabBarTopIndex);
                        // A new adapter is attached because the item array may differ from the one
                        // the previous kind used.
                        mTabBarTop.setAdapter(mTabBarAdapterTop);

                        mTabBarAdapterTop.notifyDataSetChanged();
                        // On the missing-booking tab no request is sent; the form from
                        // findBookings is shown instead.
                        if(mCurrentTabBarTopIndex == TabBarTopIndexes.MISSING_A_BOOKING.ordinal()){
                            mFromContainer.setVisibility(View.INVISIBLE);
                            mToContainer.setVisibility(View.INVISIBLE);
                            findBookings();
                        }else{
                            mFromContainer.setVisibility(View.VISIBLE);
                            mToContainer.setVisibility(View.VISIBLE);
                            callBookingRoomHistoryRequest();
                        }
                        break;
                    case RESTAURANT_BOOKINGS:
                        mFromContainer.setVisibility(View.VISIBLE);
                        mToContainer.setVisibility(View.VISIBLE);
                        // Visibilities are reset here directly because the missing-booking form
                        // may still be showing from the room kind.
                        mSubmitButton.setVisibility(View.VISIBLE);
                        mFindBooking.setVisibility(View.GONE);
                        mFindBooking2.setVisibility(View.GONE);
                        mMissingBooking.setVisibility(View.GONE);
                        llMissingBooking.setVisibility(View.GONE);

                        mTabBarAdapterTop = new TabBarAdapter(mActivity, mActivity.getResources().getStringArray(R.array.my_bookings_tab_bar_top_items_array1),
                                TabBarAdapter.CallerIndexes.SLIDER_TAB_CONTROLLER);

                        // Reset to 0, which is FUTURE_BOOKINGS, so the table reply is filtered as
                        // future bookings and a missing-booking index cannot carry over into this
                        // kind.
                        mCurrentTabBarTopIndex=0;

                        mTabBarAdapterTop.setmSelectedIndex(mCurrentTabBarTopIndex);
                        mTabBarTop.setAdapter(mTabBarAdapterTop);

                        mTabBarAdapterTop.notifyDataSetChanged();

                        callBookingTableHistoryRequest();
                        break;
                    case SPA_BOOKINGS:
                        mFromContainer.setVisibility(View.VISIBLE);
                        mToContainer.setVisibility(View.VISIBLE);
                        mSubmitButton.setVisibility(View.VISIBLE);
                        mFindBooking.setVisibility(View.GONE);
                        mFindBooking2.setVisibility(View.GONE);
                        mMissingBooking.setVisibility(View.GONE);
                        llMissingBooking.setVisibility(View.GONE);
                        mName.setVisibility(View.GONE);
                        mTitle.setVisibility(View.GONE);

                        mTabBarAdapterTop = new TabBarAdapter(mActivity, mActivity.getResources().getStringArray(R.array.my_bookings_tab_bar_top_items_array1),
                                TabBarAdapter.CallerIndexes.SLIDER_TAB_CONTROLLER);
                        // Switching to spa resets the top tab to the first item, so the spa
                        // response is filtered by that selection.
                        mCurrentTabBarTopIndex=0;
                        mTabBarAdapterTop.setmSelectedIndex(mCurrentTabBarTopIndex);
                        mTabBarTop.setAdapter(mTabBarAdapterTop);

                        mTabBarAdapterTop.notifyDataSetChanged();

                        callBookingSpaHistoryRequest();
                        break;
                }
            }
        });

        // Submit re-runs the request for the current kind. For restaurant and spa this is where a
        // date picked in the calendar takes effect; the room request built by
        // callBookingRoomHistoryRequest carries no dates.
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabBarBottomIndexes tabBarBottomIndexes[]=TabBarBottomIndexes.values();
                switch (tabBarBottomIndexes[mCurrentTabBarBottomIndex]){
                    case ROOM_BOOKINGS :
                        // Rooms on the missing-booking tab have nothing to fetch, so submit does
                        // nothing there.
                        if(mCurrentTabBarTopIndex != TabBarTopIndexes.MISSING_A_BOOKING.ordinal()){
                            callBookingRoomHistoryRequest();
                        }
                        break;
                    case RESTAURANT_BOOKINGS:
                        callBookingTableHistoryRequest();
                        break;
                    case SPA_BOOKINGS:
                        callBookingSpaHistoryRequest();
                        break;
                }

            }
        });


        // Both find buttons send the same request with cloudRef and end in the sent-email dialog
        // on success.
        mFindBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });

        mFindBooking2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });

        // Runs the future button's handler once, which styles that button as selected and filters
        // the cached list of the current kind. On first creation the lists are still empty, so the
        // no-bookings text shows until the reply started above arrives.
        btnFutureBooking.callOnClick();

    }

    /**
     * Sets image_url for the current bottom kind. Nothing changes when the helper has no static
     * images, and only adapters built afterwards read the new value, so rows already on screen
     * keep theirs.
     */
    public void loadImage(){
        if(mActivity.mHelper.getmStaticImages()!=null){
            TabBarBottomIndexes tabBarBottomIndexes[]=TabBarBottomIndexes.values();
            switch (tabBarBottomIndexes[mCurrentTabBarBottomIndex]){
                case ROOM_BOOKINGS:
                    image_url = mActivity.mHelper.getmStaticImages().getMyBookingRoomsImage();
                    break;
                case RESTAURANT_BOOKINGS:
                    image_url = mActivity.mHelper.getmStaticImages().getMyBookingRestaurantImage();
                    break;
                case SPA_BOOKINGS:
                    image_url = "https://apps.vendor.example/hotelImages/poc/hotels/gallery/home_spa.jpg";
                    break;
            }
        }
    }

    /**
     * Filters the cached list of the current kind with DataFilter's future filter and either binds
     * a new adapter or shows the no-bookings text. No request is sent, so the result reflects the
     * last reply. Each adapter gets exactly one non-null list with the matching CallerIndexes
     * value, plus image_url and this fragment.
     */
    public void getFutureBookings(){
        ArrayList<MyBookRoomHistory> roomsHistoryList;
        ArrayList<MyBookTableHistory> restaurantHistoryList;
        ArrayList<MyBookSpaHistory> spaHistoryRequestResponses;

        TabBarBottomIndexes tabBarBottomIndexes[]=TabBarBottomIndexes.values();
        switch (tabBarBottomIndexes[mCurrentTabBarBottomIndex]) {
            case ROOM_BOOKINGS:
                roomsHistoryList = DataFilter.getFutureBookRoom(myBookRoomHistoryList);
                // Resets the missing-booking form and shows submit in case the form was showing
                // before.
                mSubmitButton.setVisibility(View.VISIBLE);
                mFindBooking.setVisibility(View.GONE);
                mFindBooking2.setVisibility(View.GONE);
                mMessageText.setVisibility(View.VISIBLE);
                mMissingBooking.setVisibility(View.GONE);
                llMissingBooking.setVisibility(View.GONE);
                mName.setVisibility(View.GONE);
                mTitle.setVisibility(View.GONE);

                // An empty result hides the recycler rather than binding an empty adapter, and the
                // message replaces it.
                if (roomsHistoryList.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    mMessageText.setVisibility(View.VISIBLE);
                    mMessageText.setText(R.string.no_bookings_found);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mMessageText.setVisibility(View.GONE);
                    myBookingsRecyclerViewAdapter = new MyBookingsRecyclerViewAdapter(mActivity, roomsHistoryList,
                            null, null,
                            MyBookingsRecyclerViewAdapter.CallerIndexes.BOOKING_ROOM, image_url, this);
                    mRecyclerView.setAdapter(myBookingsRecyclerViewAdapter);
                }
                break;
            case RESTAURANT_BOOKINGS:
                restaurantHistoryList = DataFilter.getFutureBookTable(myBookTableHistoryList);
                mSubmitButton.setVisibility(View.VISIBLE);
                mFindBooking.setVisibility(View.GONE);
                mFindBooking2.setVisibility(View.GONE);
                mMessageText.setVisibility(View.VISIBLE);
                mMissingBooking.setVisibility(View.GONE);
                llMissingBooking.setVisibility(View.GONE);
                mName.setVisibility(View.GONE);
                mTitle.setVisibility(View.GONE);

                if (restaurantHistoryList.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    mMessageText.setVisibility(View.VISIBLE);
                    mMessageText.setText(R.string.no_bookings_found);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mMessageText.setVisibility(View.GONE);
                    myBookingsRecyclerViewAdapter = new MyBookingsRecyclerViewAdapter(mActivity, null,
                            restaurantHistoryList, null,
                            MyBookingsRecyclerViewAdapter.CallerIndexes.BOOKING_TABLE, image_url, this);
                    mRecyclerView.setAdapter(myBookingsRecyclerViewAdapter);
                }
                break;
            case SPA_BOOKINGS:
                spaHistoryRequestResponses = DataFilter.getFutureBookSpa(myBookSpaHistoryList);
                mSubmitButton.setVisibility(View.VISIBLE);
                mFindBooking.setVisibility(View.GONE);
                mFindBooking2.setVisibility(View.GONE);
                mMessageText.setVisibility(View.VISIBLE);
                mMissingBooking.setVisibility(View.GONE);
                llMissingBooking.setVisibility(View.GONE);
                mName.setVisibility(View.GONE);
                mTitle.setVisibility(View.GONE);

                if (spaHistoryRequestResponses.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    mMessageText.setVisibility(View.VISIBLE);
                    mMessageText.setText(R.string.no_bookings_found);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mMessageText.setVisibility(View.GONE);
                    myBookingsRecyclerViewAdapter = new MyBookingsRecyclerViewAdapter(mActivity, null,
                            null, spaHistoryRequestResponses,
                            MyBookingsRecyclerViewAdapter.CallerIndexes.BOOKING_SPA, image_url, this);
                    mRecyclerView.setAdapter(myBookingsRecyclerViewAdapter);
                }
                break;
        }
    }

    /**
     * Mirror of getFutureBookings using the past filters. Rooms use the 1601 rows' past filter.
     */
    public void getPastBookings(){
        ArrayList<MyBookRoomHistory> roomsHistoryList;
        ArrayList<MyBookTableHistory> restaurantHistoryList;
        ArrayList<MyBookSpaHistory> spaHistoryRequestResponses;

        TabBarBottomIndexes tabBarBottomIndexes[]=TabBarBottomIndexes.values();
        switch (tabBarBottomIndexes[mCurrentTabBarBottomIndex]){
            case ROOM_BOOKINGS:
                // Rooms use getPastBookRoom here; the alternative past filter appears only in the
                // loader id 86 branch of onLoadFinished.
                roomsHistoryList = DataFilter.getPastBookRoom(myBookRoomHistoryList);
                mSubmitButton.setVisibility(View.VISIBLE);
                mFindBooking.setVisibility(View.GONE);
                mFindBooking2.setVisibility(View.GONE);
                mMessageText.setVisibility(View.VISIBLE);
                mMissingBooking.setVisibility(View.GONE);
                llMissingBooking.setVisibility(View.GONE);
                mName.setVisibility(View.GONE);
                mTitle.setVisibility(View.GONE);

                if(roomsHistoryList.size() == 0){
                    mRecyclerView.setVisibility(View.GONE);
                    mMessageText.setVisibility(View.VISIBLE);
                    mMessageText.setText(R.string.no_bookings_found);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mMessageText.setVisibility(View.GONE);
                    myBookingsRecyclerViewAdapter = new MyBookingsRecyclerViewAdapter(mActivity, roomsHistoryList,
                            null, null,
                            MyBookingsRecyclerViewAdapter.CallerIndexes.BOOKING_ROOM, image_url, this);
                    mRecyclerView.setAdapter(myBookingsRecyclerViewAdapter);
                }
                break;
            case RESTAURANT_BOOKINGS:
                restaurantHistoryList = DataFilter.getPastBookTable(myBookTableHistoryList);
                mSubmitButton.setVisibility(View.VISIBLE);
                mFindBooking.setVisibility(View.GONE);
                mFindBooking2.setVisibility(View.GONE);
                mMessageText.setVisibility(View.VISIBLE);
                mMissingBooking.setVisibility(View.GONE);
                llMissingBooking.setVisibility(View.GONE);
                mName.setVisibility(View.GONE);
                mTitle.setVisibility(View.GONE);

                if (restaurantHistoryList.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    mMessageText.setVisibility(View.VISIBLE);
                    mMessageText.setText(R.string.no_bookings_found);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mMessageText.setVisibility(View.GONE);
                    myBookingsRecyclerViewAdapter = new MyBookingsRecyclerViewAdapter(mActivity, null,
                            restaurantHistoryList, null,
                            MyBookingsRecyclerViewAdapter.CallerIndexes.BOOKING_TABLE, image_url, this);
                    mRecyclerView.setAdapter(myBookingsRecyclerViewAdapter);
                }
                break;
            case SPA_BOOKINGS:
                spaHistoryRequestResponses = DataFilter.getPastBookSpa(myBookSpaHistoryList);
                    mSubmitButton.setVisibility(View.VISIBLE);
                    mFindBooking.setVisibility(View.GONE);
                    mFindBooking2.setVisibility(View.GONE);
                    mMessageText.setVisibility(View.VISIBLE);
                    mMissingBooking.setVisibility(View.GONE);
                    llMissingBooking.setVisibility(View.GONE);
                    mName.setVisibility(View.GONE);
                    mTitle.setVisibility(View.GONE);

                if (spaHistoryRequestResponses.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    mMessageText.setVisibility(View.VISIBLE);
                    mMessageText.setText(R.string.no_bookings_found);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mMessageText.setVisibility(View.GONE);
                    myBookingsRecyclerViewAdapter = new MyBookingsRecyclerViewAdapter(mActivity, null,
                            null, spaHistoryRequestResponses,
                            MyBookingsRecyclerViewAdapter.CallerIndexes.BOOKING_SPA, image_url, this);
                    mRecyclerView.setAdapter(myBookingsRecyclerViewAdapter);
                }
                break;
        }
    }

    /**
     * Shows the missing-booking form: submit is hidden, both find buttons shown, and the message
     * is INVISIBLE rather than GONE so its space is kept. viewMissingBooking sets the same
     * visibilities for the button tabs.
     */
    public void findBookings(){
        mSubmitButton.setVisibility(View.GONE);
        mFindBooking.setVisibility(View.VISIBLE);
        mFindBooking2.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mMessageText.setVisibility(View.INVISIBLE);

        mMissingBooking.setVisibility(View.VISIBLE);
        llMissingBooking.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the details screen for one booking, passing the current indexes along with the
     * bookings and cloudRef given by the caller. This fragment becomes the completion listener,
     * and the indexes are stored in the helper first so a recreated instance restores the same
     * tabs in onCreate.
     */
    public void showBookingDetailsFragment(MyBookRoomHistory orderHistoryRequestResponse,
                                           MyBookTableHistory bookTableHistory,
                                           MyBookSpaHistory bookSpaHistory,
                                           String cloudRef){

        MyBookingsDetailsFragment myBookingsDetailsFragment = MyBookingsDetailsFragment.newInstance(
                orderHistoryRequestResponse, bookTableHistory, bookSpaHistory, cloudRef, mCurrentTabBarTopIndex, mCurrentTabBarBottomIndex);
        myBookingsDetailsFragment.setmListener(this);
        mActivity.mHelper.setTopIndex(mCurrentTabBarTopIndex);
        mActivity.mHelper.setBottomIndex(mCurrentTabBarBottomIndex);
        mActivity.pushFragments(ContainerActivity.TabIndexes.MY_BOOKINGS_TAB.name(), myBookingsDetailsFragment,
                true, true, mActivity.mStacks, android.R.id.tabcontent, true);
    }

    /**
     * Forces English for the whole process: Locale.setDefault changes the default for any later
     * default-locale formatting, and updateConfiguration changes the activity's resources, not
     * only this fragment's.
     */
    public void setLocale(){
        Locale locale = new Locale("en", "EN");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        mActivity.getResources().updateConfiguration(config, mActivity.getResources().getDisplayMetrics());
    }

    /**
     * Opens a new calendar dialog for one edge of the window. The current value is both the
     * selected date and the minimum date, so the calendar starts there. Either the saved dialog
     * state is restored from the instance bundle, or month and year arguments open the calendar on
     * the current value's month.
     */
    public void showDatePickerDialog(DatePickerModeIndexes modeIndex) {

        dialogCaldroidFragment = new CaldroidSampleCustomFragment();
        // Stored on the fragment because the shared listener reads it when a date is picked, after
        // this method has returned.
        this.modeIndex = modeIndex;

        if(modeIndex==DatePickerModeIndexes.DATE_PICKER_FROM){
            dialogCaldroidFragment.setSelectedDates(fromDate, fromDate);
            dialogCaldroidFragment.setMinDate(fromDate);
        } else {
            dialogCaldroidFragment.setSelectedDates(toDate, toDate);
            dialogCaldroidFragment.setMinDate(toDate);
        }
        dialogCaldroidFragment.setCaldroidListener(listener);

        // The restore key must match the one written in onSaveInstanceState, and the tag must
        // match the one used in show below.
        if (state != null) {
            dialogCaldroidFragment.restoreDialogStatesFromKey(
                    mActivity.getSupportFragmentManager(), state,
                    "DIALOG_CALDROID_SAVED_STATE", "CALDROID_DIALOG_FRAGMENT");
            Bundle bundle = dialogCaldroidFragment.getArguments();
            // Makes sure the dialog has an arguments bundle even when the restore set none.
            if (bundle == null) {
                bundle = new Bundle();
                dialogCaldroidFragment.setArguments(bundle);
            }
        } else {
            Bundle bundle = new Bundle();

            Calendar cal = Calendar.getInstance();
            if(modeIndex==DatePickerModeIndexes.DATE_PICKER_FROM){
                cal.setTime(fromDate);
            } else {
                cal.setTime(toDate);
            }

            // Calendar.MONTH is zero-based and the month argument here is one-based, so a January
            // value is stored as 1 and a December value as 12.
            bundle.putInt("month", cal.get(Calendar.MONTH) + 1);
            bundle.putInt("year", cal.get(Calendar.YEAR));

            dialogCaldroidFragment.setArguments(bundle);
        }
        // Shown under the same tag that the restore call looks up, so a recreated fragment finds
        // the saved dialog.
        dialogCaldroidFragment.show(mActivity.getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
    }

    /**
     * Shared by every calendar dialog; which field it writes depends on modeIndex at pick time. A
     * pick changes only the field and its label, and requests use the new value on the next submit
     * or bottom tab change.
     */
    final CaldroidListener listener = new CaldroidListener() {

        @Override
        public void onSelectDate(Date date, View view) {

            if(modeIndex==DatePickerModeIndexes.DATE_PICKER_FROM){
                fromDate = date;
                mFromTextView.setText(MyDateUtils.format(date, "dd MMMM"));
            } else {
                toDate = date;
                mToTextView.setText(MyDateUtils.format(date, "dd MMMM"));
                String toDateString = MyDateUtils.format(date, "dd MMMM");
            }
            // The dialog is closed right after a pick, so each dialog sets at most one date.
            if(dialogCaldroidFragment!=null){
                dialogCaldroidFragment.dismiss();
            }
        }

        @Override
        public void onChangeMonth(int month, int year) {
        }

        @Override
        public void onLongClickDate(Date date, View view) {
        }

        @Override
        public void onCaldroidViewCreated() {
        }

    };

    /**
     * Writes the calendar dialog's state under the key that showDatePickerDialog reads back from
     * the bundle kept in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save current states of the Caldroid here
        if (dialogCaldroidFragment != null) {
            dialogCaldroidFragment.saveStatesToKey(outState, "DIALOG_CALDROID_SAVED_STATE");
        }
    }

    /**
     * Starts request type 1601 for the guest's rooms under loader id 71, sending only the guest id
     * and no date window. viewRoomLogic shares the same loader id, so both replies take the same
     * branch in onLoadFinished.
     */
    public void callBookingRoomHistoryRequest(){
        // Without a connection it shows the no-connection dialog and starts no loader, so the
        // cached lists stay as they were.
        if (Utils.isConnected(getActivity())) {
            // The dialog is stored in the shared field so onLoadFinished can close it; a second
            // request before the reply overwrites the reference.
            mProgressDialog = ProgressDialog.show(getActivity(), null,
                    getString(R.string.progress_dialog_text), true);
            // String.format only appends the request path to the base, so every request here goes
            // to the same URI and differs only in its parameters.
            String url = String.format("https://apps.vendor.example/hotel%s",
                        "/request?");
            Uri uri = Uri.parse(url);

            Bundle args = new Bundle();
            args.putInt("rqtype", 1601);
            args.putString("rsformat", "2");
            args.putString("neorcha_profile_id", DataParser.getIDGuest(mActivity));

            // The URI and the parameters travel under the two keys that onCreateLoader checks; if
            // either is missing it returns no loader.
            Bundle loaderArgs = new Bundle();
            loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", args);

            // restartLoader starts a fresh request even when loader 71 already exists, so repeated
            // calls refetch instead of reusing an earlier reply.
            getActivity().getSupportLoaderManager().restartLoader(71, loaderArgs,
                    MyBookingsFragment.this);
        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
        }
    }

    /**
     * Request type 907 under loader id 72, sending the guest id and the current window as
     * yyyy-MM-dd.
     */
    public void callBookingTableHistoryRequest(){
        if (Utils.isConnected(getActivity())) {
            mProgressDialog = ProgressDialog.show(getActivity(), null,
                    getString(R.string.progress_dialog_text), true);
            String url = String.format("https://apps.vendor.example/hotel%s", "/request?");
            Uri uri = Uri.parse(url);

            Bundle args = new Bundle();
            args.putInt("rqtype", 907);
            args.putString("rsformat", "2");
            args.putString("id_guest", DataParser.getIDGuest(mActivity));
            args.putString("start_date", MyDateUtils.format(fromDate, "yyyy-MM-dd"));
            args.putString("end_date", MyDateUtils.format(toDate, "yyyy-MM-dd"));

            Bundle loaderArgs = new Bundle();
            loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", args);

            getActivity().getSupportLoaderManager().restartLoader(72, loaderArgs,
                    MyBookingsFragment.this);
        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
        }
    }

    /**
     * Request type 809 under loader id 80 with cloudRef; a 200 reply with a non-empty body shows
     * the sent-email dialog and the body itself is not parsed.
     */
    public void sendEmail(){

        if (Utils.isConnected(getActivity())) {
            mProgressDialog = ProgressDialog.show(getActivity(), null,
                    getString(R.string.progress_dialog_text), true);
            String url = String.format("https://apps.vendor.example/hotel%s",
                    "/request?");
            Uri uri = Uri.parse(url);

            Bundle args = new Bundle();
            args.putInt("rqtype", 809);
            args.putString("rsformat", "2");
            args.putString("cloudRef", cloudRef);

            Bundle loaderArgs = new Bundle();
            loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", args);

            getActivity().getSupportLoaderManager().restartLoader(80, loaderArgs,
                    MyBookingsFragment.this);
        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
        }
    }

    /**
     * Request type 906 under loader id 73; unlike the table request, its window is formatted as
     * dd/MM/yyyy.
     */
    public void callBookingSpaHistoryRequest(){
        if (Utils.isConnected(getActivity())) {
            mProgressDialog = ProgressDialog.show(getActivity(), null,
                    getString(R.string.progress_dialog_text), true);
            String url = String.format("https://apps.vendor.example/hotel%s", "/request?");
            Uri uri = Uri.parse(url);

            Bundle args = new Bundle();
            args.putInt("rqtype", 906);
            args.putString("rsformat", "2");
            args.putString("id_guest", DataParser.getIDGuest(mActivity));
            args.putString("start_date", MyDateUtils.format(fromDate, "dd/MM/yyyy"));
            args.putString("end_date", MyDateUtils.format(toDate, "dd/MM/yyyy"));

            Bundle loaderArgs = new Bundle();
            loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", args);

            getActivity().getSupportLoaderManager().restartLoader(73, loaderArgs,
                    MyBookingsFragment.this);
        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
        }
    }

    /**
     * Builds a GET RESTLoader from the URI and the parameter bundle packed by the request methods.
     * The loader id is not read here, so one method serves every request and the id only matters
     * when the reply is routed.
     */
    @Override
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {
        if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI") && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
            Uri uri = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
            return new RESTLoader(getActivity(), RESTLoader.HTTPVerb.GET, uri, params);
        }
        return null;
    }

    /**
     * Routes each reply by loader id. The progress dialog is closed first, whatever the outcome. A
     * non-200 code shows the internal-error dialog and an empty body the no-data dialog; otherwise
     * the matching branch parses the JSON into its cached list, filters it by the top index, and
     * draws it only if the same bottom kind is still selected.
     */
    @Override
    public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse data) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        int code = data.getCode();
        String jsonMessage = data.getData();
        if(code == 200){
            if(!jsonMessage.equals("")){
                switch (loader.getId()) {
                    // This branch uses the alternative room parser and the alternative past
                    // filter, and unlike 71 it draws without checking the bottom index.
                    case 86:
                        XLog.debug("JSON: " + jsonMessage);
                        myBookRoomHistoryList = DataParser.parseMyBookRoomHistoryListSynxis(jsonMessage);
                        // Starts empty, so a null or empty parse, or a top index with no case such
                        // as the missing-booking tab, leads to the no-bookings text.
                        ArrayList<MyBookRoomHistory> roomsHistoryList= new ArrayList<>();

                        TabBarTopIndexes tabBarTopIndexes[]=TabBarTopIndexes.values();
                        switch (tabBarTopIndexes[mCurrentTabBarTopIndex]) {
                        case FUTURE_BOOKINGS:
                            if(myBookRoomHistoryList!=null && myBookRoomHistoryList.size()>0){
                                roomsHistoryList = DataFilter.getFutureBookRoom(myBookRoomHistoryList);
                            }
                            break;
                        case PAST_BOOKINGS:
                            if(myBookRoomHistoryList!=null && myBookRoomHistoryList.size()>0){
                                roomsHistoryList = DataFilter.getPastBookRoomSynxis(myBookRoomHistoryList);
                            }
                            break;
                        }

                        if(roomsHistoryList.size() == 0){
                            mRecyclerView.setVisibility(View.GONE);
                            mMessageText.setVisibility(View.VISIBLE);
                            mMessageText.setText(R.string.no_bookings_found);
                        } else {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mMessageText.setVisibility(View.GONE);
                            myBookingsRecyclerViewAdapter = new MyBookingsRecyclerViewAdapter(mActivity, roomsHistoryList,
                                    null, null,
                                    MyBookingsRecyclerViewAdapter.CallerIndexes.BOOKING_ROOM, image_url, this);
                            mRecyclerView.setAdapter(myBookingsRecyclerViewAdapter);
                        }
                        break;
                    // Replies from both callBookingRoomHistoryRequest and viewRoomLogic arrive
                    // here. The cached room list is replaced even when another kind is now
                    // selected, so the future and past views filter this reply later.
                    case 71:
                        myBookRoomHistoryList = DataParser.parseMyBookRoomHistoryList(jsonMessage);
                        roomsHistoryList= new ArrayList<>();
                        tabBarTopIndexes=TabBarTopIndexes.values();
                        switch (tabBarTopIndexes[mCurrentTabBarTopIndex]) {
                            case FUTURE_BOOKINGS:
                                if(myBookRoomHistoryList!=null && myBookRoomHistoryList.size()>0){
                                    roomsHistoryList = DataFilter.getFutureBookRoom(myBookRoomHistoryList);
                                }
                                break;
                            case PAST_BOOKINGS:
                                if(myBookRoomHistoryList!=null && myBookRoomHistoryList.size()>0){
                                    roomsHistoryList = DataFilter.getPastBookRoom(myBookRoomHistoryList);
                                }
                                break;
                        }

                        // The reply is cached but not drawn when the user has moved to restaurant
                        // or spa meanwhile, so a late room reply cannot replace their list.
                        if(mCurrentTabBarBottomIndex != TabBarBottomIndexes.ROOM_BOOKINGS.ordinal()){
                            break;
                        }
                        if(roomsHistoryList.size() == 0){
                            mRecyclerView.setVisibility(View.GONE);
                            mMessageText.setVisibility(View.VISIBLE);
                            mMessageText.setText(R.string.no_bookings_found);
                        } else {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mMessageText.setVisibility(View.GONE);
                            myBookingsRecyclerViewAdapter = new MyBookingsRecyclerViewAdapter(mActivity, roomsHistoryList,
                                    null, null,
                                    MyBookingsRecyclerViewAdapter.CallerIndexes.BOOKING_ROOM, image_url, this);
                            mRecyclerView.setAdapter(myBookingsRecyclerViewAdapter);
                        }
                        break;
                    case 72:
                        // Replaces the cached table list before the bottom-index check, like the
                        // room branch.
                        myBookTableHistoryList = DataParser.parseMyBookTableHistoryList(jsonMessage);
                        ArrayList<MyBookTableHistory> tableHistoryList= new ArrayList<>();
                        TabBarTopIndexes tabBarTopIndexes1[]=TabBarTopIndexes.values();
                        switch (tabBarTopIndexes1[mCurrentTabBarTopIndex]) {
                            case FUTURE_BOOKINGS:
                                if(myBookTableHistoryList!=null && myBookTableHistoryList.size()>0){
                                    tableHistoryList = DataFilter.getFutureBookTable(myBookTableHistoryList);
                                }
                                break;
                            case PAST_BOOKINGS:
                                if(myBookTableHistoryList!=null && myBookTableHistoryList.size()>0){
                                    tableHistoryList = DataFilter.getPastBookTable(myBookTableHistoryList);
                                    // Past table rows are also stored on the activity helper, in
                                    // addition to being drawn here.
                                    mActivity.mHelper.setPastTableHistoryList(tableHistoryList);
                                }
                                break;
                        }

                        // A late table reply is cached but not drawn when another kind is
                        // selected.
                        if(mCurrentTabBarBottomIndex != TabBarBottomIndexes.RESTAURANT_BOOKINGS.ordinal()){
                            break;
                        }
                        if(tableHistoryList.size() == 0){
                            mRecyclerView.setVisibility(View.GONE);
                            mMessageText.setVisibility(View.VISIBLE);
                            mMessageText.setText(R.string.no_bookings_found);
                        } else {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mMessageText.setVisibility(View.GONE);
                            myBookingsRecyclerViewAdapter = new MyBookingsRecyclerViewAdapter(mActivity, null,
                                    tableHistoryList, null,
                                    MyBookingsRecyclerViewAdapter.CallerIndexes.BOOKING_TABLE, image_url, this);
                            mRecyclerView.setAdapter(myBookingsRecyclerViewAdapter);
                        }
                        break;
                    // Spa response. It is filtered by mCurrentTabBarTopIndex, which the spa bottom
                    // tab resets to the first item.
                    case 73:
                        // Like the room and table branches, the spa list is cached before the
                        // bottom-index check.
                        myBookSpaHistoryList = DataParser.parseMyBookSpaHistoryList(jsonMessage);
                        ArrayList<MyBookSpaHistory> spaHistoryList = new ArrayList<>();
                        TabBarTopIndexes tabBarTopIndexes2[] = TabBarTopIndexes.values();
                        switch (tabBarTopIndexes2[mCurrentTabBarTopIndex]) {
                            case FUTURE_BOOKINGS:
                                if (myBookSpaHistoryList != null && myBookSpaHistoryList.size() > 0) {
                                    spaHistoryList = DataFilter.getFutureBookSpa(myBookSpaHistoryList);
                                }
                                break;
                            case PAST_BOOKINGS:
                                if (myBookSpaHistoryList != null && myBookSpaHistoryList.size() > 0) {
                                    spaHistoryList = DataFilter.getPastBookSpa(myBookSpaHistoryList);
                                }
                                break;
                        }

                        if (mCurrentTabBarBottomIndex != TabBarBottomIndexes.SPA_BOOKINGS.ordinal()) {
                            break;
                        }
                        if (spaHistoryList.size() == 0) {
                            mRecyclerView.setVisibility(View.GONE);
                            mMessageText.setVisibility(View.VISIBLE);
                            mMessageText.setText(R.string.no_bookings_found);
                        } else {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mMessageText.setVisibility(View.GONE);
                            myBookingsRecyclerViewAdapter = new MyBookingsRecyclerViewAdapter(mActivity, null,
                                    null, spaHistoryList,
                                    MyBookingsRecyclerViewAdapter.CallerIndexes.BOOKING_SPA, image_url, this);
                            mRecyclerView.setAdapter(myBookingsRecyclerViewAdapter);
                        }
                        break;
                    case 80:
                        showDialog(CustomDialogFragment.SUCCESS_SENT_EMAIL_DIALOG);
                        break;
                }
            } else{
                // A 200 reply with an empty body shows the no-data dialog and leaves the cached
                // lists and the recycler as they were.
                showDialog(CustomDialogFragment.NO_DATA_DIALOG);
            }
        } else {
            // Any other status shows the internal-error dialog and leaves the cached lists and the
            // recycler untouched.
            showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
        }
    }

    /**
     * Nothing is released here because the parsed lists are fields that outlive the loader.
     */
    @Override
    public void onLoaderReset(Loader<RESTLoader.RESTResponse> arg0) {
    }

    /**
     * Called by the details screen when it completes. All three booking kinds are refetched under
     * their own loader ids. Each call opens its own progress dialog, and the previous one is
     * closed first, so only the last one stays open.
     */
    @Override
    public void onComplete(String cloudRef, ArrayList<ReasonCancelRoom> reasons) {
        // The three requests use different loader ids, so none restarts another and each reply
        // lands in its own branch; only the reply for the selected bottom kind is drawn.
        callBookingRoomHistoryRequest();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        callBookingSpaHistoryRequest();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        callBookingTableHistoryRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles the button-style selectors. The future, past and missing buttons re-filter cached
     * data or show the form and restyle themselves, without changing mCurrentTabBarTopIndex; the
     * room, restaurant and spa buttons set mCurrentTabBarBottomIndex, refresh image_url and start
     * a request.
     */
    public class BtnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btnFutureBooking:
                    // Filtering runs first, then the clicked button turns black with white text
                    // and the other two turn white with black text.
                    viewFurtureBooking();
                    btnFutureBooking.setBackgroundColor(Color.BLACK);
                    btnFutureBooking.setTextColor(Color.WHITE);

                    btnPastBooking.setBackgroundColor(Color.WHITE);
                    btnPastBooking.setTextColor(Color.BLACK);

                    btnMissingBooking.setBackgroundColor(Color.WHITE);
                    btnMissingBooking.setTextColor(Color.BLACK);
                    break;

                case R.id.btnPastBooking:
                    viewPastBooking();
                    btnPastBooking.setBackgroundColor(Color.BLACK);
                    btnPastBooking.setTextColor(Color.WHITE);

                    btnFutureBooking.setBackgroundColor(Color.WHITE);
                    btnFutureBooking.setTextColor(Color.BLACK);

                    btnMissingBooking.setBackgroundColor(Color.WHITE);
                    btnMissingBooking.setTextColor(Color.BLACK);
                    break;

                case R.id.btnMissingBooking:
                    viewMissingBooking();
                    btnFutureBooking.setBackgroundColor(Color.WHITE);
                    btnFutureBooking.setTextColor(Color.BLACK);

                    btnPastBooking.setBackgroundColor(Color.WHITE);
                    btnPastBooking.setTextColor(Color.BLACK);

                    btnMissingBooking.setBackgroundColor(Color.BLACK);
                    btnMissingBooking.setTextColor(Color.WHITE);
                    break;

                case R.id.button_group_room:
                    // The index is set before loadImage and the request so both see the new kind,
                    // and the reply is drawn only if the index still matches when it arrives.
                    mCurrentTabBarBottomIndex = TabBarBottomIndexes.ROOM_BOOKINGS.ordinal();
                    loadImage();
                    viewRoomLogic();
                    button_group_room.setBackgroundColor(Color.WHITE);
                    button_group_room.setTextColor(Color.BLACK);

                    button_group_restaurant.setBackgroundColor(Color.BLACK);
                    button_group_restaurant.setTextColor(Color.WHITE);
                    // setBackgroundResource replaces the color set just before it, so unselected
                    // buttons end up with the drawable background and white text.
                    button_group_restaurant.setBackgroundResource(R.drawable.bg_my_booking);

                    button_group_spa.setBackgroundColor(Color.BLACK);
                    button_group_spa.setTextColor(Color.WHITE);
                    button_group_spa.setBackgroundResource(R.drawable.bg_my_booking);
                    break;

                case R.id.button_group_restaurant:
                    // Restaurant button: same order as the room case, with the table request
                    // started by viewRestaurent.
                    mCurrentTabBarBottomIndex = TabBarBottomIndexes.RESTAURANT_BOOKINGS.ordinal();
                    loadImage();
                    viewRestaurent();
                    button_group_restaurant.setBackgroundColor(Color.WHITE);
                    button_group_restaurant.setTextColor(Color.BLACK);

                    button_group_room.setBackgroundColor(Color.BLACK);
                    button_group_room.setTextColor(Color.WHITE);
                    button_group_room.setBackgroundResource(R.drawable.bg_my_booking);

                    button_group_spa.setBackgroundColor(Color.BLACK);
                    button_group_spa.setTextColor(Color.WHITE);
                    button_group_spa.setBackgroundResource(R.drawable.bg_my_booking);

                    break;

                case R.id.button_group_spa:
                    // Spa button: same order as the room case, with the spa request started by
                    // viewSpa.
                    mCurrentTabBarBottomIndex = TabBarBottomIndexes.SPA_BOOKINGS.ordinal();
                    loadImage();
                    viewSpa();
                    button_group_spa.setBackgroundColor(Color.WHITE);
                    button_group_spa.setTextColor(Color.BLACK);

                    button_group_restaurant.setBackgroundColor(Color.BLACK);
                    button_group_restaurant.setTextColor(Color.WHITE);
                    button_group_restaurant.setBackgroundResource(R.drawable.bg_my_booking);

                    button_group_room.setBackgroundColor(Color.BLACK);
                    button_group_room.setTextColor(Color.WHITE);
                    button_group_room.setBackgroundResource(R.drawable.bg_my_booking);
            }
        }
    }

    /**
     * Past view for the button tabs. Spa is handled through getPastBookings.
     */
    public void viewPastBooking(){
        ArrayList<MyBookRoomHistory> roomsHistoryList;
        ArrayList<MyBookTableHistory> restaurantHistoryList;

        TabBarBottomIndexes tabBarBottomIndexes[]=TabBarBottomIndexes.values();
        switch (tabBarBottomIndexes[mCurrentTabBarBottomIndex]){
            case ROOM_BOOKINGS:
                // Rooms use getPastBookRoom, as getPastBookings does, so both past views give the
                // same rows for the same cached list.
                roomsHistoryList = DataFilter.getPastBookRoom(myBookRoomHistoryList);
                mSubmitButton.setVisibility(View.VISIBLE);
                mFindBooking.setVisibility(View.GONE);
                mFindBooking2.setVisibility(View.GONE);
                mMessageText.setVisibility(View.VISIBLE);
                mMissingBooking.setVisibility(View.GONE);
                llMissingBooking.setVisibility(View.GONE);
                mName.setVisibility(View.GONE);
                mTitle.setVisibility(View.GONE);

                if(roomsHistoryList.size() == 0){
                    mRecyclerView.setVisibility(View.GONE);
                    mMessageText.setVisibility(View.VISIBLE);
                    mMessageText.setText(R.string.no_bookings_found);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mMessageText.setVisibility(View.GONE);
                    myBookingsRecyclerViewAdapter = new MyBookingsRecyclerViewAdapter(mActivity, roomsHistoryList,
                            null, null,
                            MyBookingsRecyclerViewAdapter.CallerIndexes.BOOKING_ROOM, image_url, this);
                    mRecyclerView.setAdapter(myBookingsRecyclerViewAdapter);
                }
                break;
            case RESTAURANT_BOOKINGS:
                restaurantHistoryList = DataFilter.getPastBookTable(myBookTableHistoryList);
                mSubmitButton.setVisibility(View.VISIBLE);
                mFindBooking.setVisibility(View.GONE);
                mFindBooking2.setVisibility(View.GONE);
                mMessageText.setVisibility(View.VISIBLE);
                mMissingBooking.setVisibility(View.GONE);
                llMissingBooking.setVisibility(View.GONE);
                mName.setVisibility(View.GONE);
                mTitle.setVisibility(View.GONE);

                if (restaurantHistoryList.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    mMessageText.setVisibility(View.VISIBLE);
                    mMessageText.setText(R.string.no_bookings_found);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mMessageText.setVisibility(View.GONE);
                    myBookingsRecyclerViewAdapter = new MyBookingsRecyclerViewAdapter(mActivity, null,
                            restaurantHistoryList, null,
                            MyBookingsRecyclerViewAdapter.CallerIndexes.BOOKING_TABLE, image_url, this);
                    mRecyclerView.setAdapter(myBookingsRecyclerViewAdapter);
                }
                break;
            case SPA_BOOKINGS:
                getPastBookings();
                break;

        }
    }

    /**
     * Button-tab counterpart of getFutureBookings, with the same filters, visibility reset and
     * adapters for all three kinds; it reads only the cached lists.
     */
    public void viewFurtureBooking(){
        ArrayList<MyBookRoomHistory> roomsHistoryList;
        ArrayList<MyBookTableHistory> restaurantHistoryList;
        ArrayList<MyBookSpaHistory> spaHistoryRequestResponses;

        TabBarBottomIndexes tabBarBottomIndexes[]=TabBarBottomIndexes.values();
        switch (tabBarBottomIndexes[mCurrentTabBarBottomIndex]){
            case ROOM_BOOKINGS:
                roomsHistoryList = DataFilter.getFutureBookRoom(myBookRoomHistoryList);
                mSubmitButton.setVisibility(View.VISIBLE);
                mFindBooking.setVisibility(View.GONE);
                mFindBooking2.setVisibility(View.GONE);
                mMessageText.setVisibility(View.VISIBLE);
                mMissingBooking.setVisibility(View.GONE);
                llMissingBooking.setVisibility(View.GONE);
                mName.setVisibility(View.GONE);
                mTitle.setVisibility(View.GONE);

                if(roomsHistoryList.size() == 0){
                    mRecyclerView.setVisibility(View.GONE);
                    mMessageText.setVisibility(View.VISIBLE);
                    mMessageText.setText(R.string.no_bookings_found);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mMessageText.setVisibility(View.GONE);
                    myBookingsRecyclerViewAdapter = new MyBookingsRecyclerViewAdapter(mActivity, roomsHistoryList,
                            null, null,
                            MyBookingsRecyclerViewAdapter.CallerIndexes.BOOKING_ROOM, image_url, this);
                    mRecyclerView.setAdapter(myBookingsRecyclerViewAdapter);
                }
                break;
            case RESTAURANT_BOOKINGS:
                restaurantHistoryList = DataFilter.getFutureBookTable(myBookTableHistoryList);
                mSubmitButton.setVisibility(View.VISIBLE);
                mFindBooking.setVisibility(View.GONE);
                mFindBooking2.setVisibility(View.GONE);
                mMessageText.setVisibility(View.VISIBLE);
                mMissingBooking.setVisibility(View.GONE);
                llMissingBooking.setVisibility(View.GONE);
                mName.setVisibility(View.GONE);
                mTitle.setVisibility(View.GONE);

                if (restaurantHistoryList.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    mMessageText.setVisibility(View.VISIBLE);
                    mMessageText.setText(R.string.no_bookings_found);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mMessageText.setVisibility(View.GONE);
                    myBookingsRecyclerViewAdapter = new MyBookingsRecyclerViewAdapter(mActivity, null,
                            restaurantHistoryList, null,
                            MyBookingsRecyclerViewAdapter.CallerIndexes.BOOKING_TABLE, image_url, this);
                    mRecyclerView.setAdapter(myBookingsRecyclerViewAdapter);
                }
                break;

            case SPA_BOOKINGS:
                spaHistoryRequestResponses = DataFilter.getFutureBookSpa(myBookSpaHistoryList);
                mSubmitButton.setVisibility(View.VISIBLE);
                mFindBooking.setVisibility(View.GONE);
                mFindBooking2.setVisibility(View.GONE);
                mMessageText.setVisibility(View.VISIBLE);
                mMissingBooking.setVisibility(View.GONE);
                llMissingBooking.setVisibility(View.GONE);
                mName.setVisibility(View.GONE);
                mTitle.setVisibility(View.GONE);

                if (spaHistoryRequestResponses.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    mMessageText.setVisibility(View.VISIBLE);
                    mMessageText.setText(R.string.no_bookings_found);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mMessageText.setVisibility(View.GONE);
                    myBookingsRecyclerViewAdapter = new MyBookingsRecyclerViewAdapter(mActivity, null,
                            null, spaHistoryRequestResponses,
                            MyBookingsRecyclerViewAdapter.CallerIndexes.BOOKING_SPA, image_url, this);
                    mRecyclerView.setAdapter(myBookingsRecyclerViewAdapter);
                }
                break;

        }
    }

    /**
     * Button-tab counterpart of findBookings, setting the same visibilities; nothing is sent until
     * a find button calls sendEmail.
     */
    public void viewMissingBooking(){
        mSubmitButton.setVisibility(View.GONE);
        mFindBooking.setVisibility(View.VISIBLE);
        mFindBooking2.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mMessageText.setVisibility(View.INVISIBLE);

        mMissingBooking.setVisibility(View.VISIBLE);
        llMissingBooking.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Room request for the button group, with the same type 1601 and loader id 71 as
     * callBookingRoomHistoryRequest plus the window: fromDate goes out as depDate and toDate as
     * arrDate, both yyyy-MM-dd.
     */
    public void viewRoomLogic(){
        if (Utils.isConnected(getActivity())) {
            mProgressDialog = ProgressDialog.show(getActivity(), null,
                    getString(R.string.progress_dialog_text), true);
            String url = String.format("https://apps.vendor.example/hotel%s", "/request?");
            Uri uri = Uri.parse(url);

            Bundle args = new Bundle();
            args.putInt("rqtype", 1601);
            args.putString("rsformat", "2");
            args.putString("neorcha_profile_id", DataParser.getIDGuest(mActivity));
            args.putString("depDate", MyDateUtils.format(fromDate, "yyyy-MM-dd"));
            args.putString("arrDate", MyDateUtils.format(toDate, "yyyy-MM-dd"));

            Bundle loaderArgs = new Bundle();
            loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", args);

            getActivity().getSupportLoaderManager().restartLoader(71, loaderArgs,
                    MyBookingsFragment.this);
        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
        }
    }

    /**
     * Builds the same 907 request under loader id 72 as callBookingTableHistoryRequest, so its
     * reply is handled by the table branch.
     */
    public void viewRestaurent(){
        if (Utils.isConnected(getActivity())) {
            mProgressDialog = ProgressDialog.show(getActivity(), null,
                    getString(R.string.progress_dialog_text), true);
            String url = String.format("https://apps.vendor.example/hotel%s", "/request?");
            Uri uri = Uri.parse(url);

            Bundle args = new Bundle();
            args.putInt("rqtype", 907);
            args.putString("rsformat", "2");
            args.putString("id_guest", DataParser.getIDGuest(mActivity));
            args.putString("start_date", MyDateUtils.format(fromDate, "yyyy-MM-dd"));
            args.putString("end_date", MyDateUtils.format(toDate, "yyyy-MM-dd"));

            Bundle loaderArgs = new Bundle();
            loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", args);

            getActivity().getSupportLoaderManager().restartLoader(72, loaderArgs,
                    MyBookingsFragment.this);
        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
        }
    }

    /**
     * Builds the same 906 request under loader id 73 as callBookingSpaHistoryRequest, with the
     * window formatted as dd/MM/yyyy.
     */
    public void viewSpa(){
        if (Utils.isConnected(getActivity())) {
            mProgressDialog = ProgressDialog.show(getActivity(), null,
                    getString(R.string.progress_dialog_text), true);
            String url = String.format("https://apps.vendor.example/hotel%s", "/request?");
            Uri uri = Uri.parse(url);

            Bundle args = new Bundle();
            args.putInt("rqtype", 906);
            args.putString("rsformat", "2");
            args.putString("id_guest", DataParser.getIDGuest(mActivity));
            args.putString("start_date", MyDateUtils.format(fromDate, "dd/MM/yyyy"));
            args.putString("end_date", MyDateUtils.format(toDate, "dd/MM/yyyy"));

            Bundle loaderArgs = new Bundle();
            loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", args);

            getActivity().getSupportLoaderManager().restartLoader(73, loaderArgs,
                    MyBookingsFragment.this);
        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
        }
    }
}
