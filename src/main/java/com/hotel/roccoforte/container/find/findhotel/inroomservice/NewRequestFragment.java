/*
 * Lets a guest compose and submit a new in-room service request for one room. The user picks a
 * request type, a date, a time and an optional note. The form is sent as a GET through a
 * RESTLoader. A parsed reply with a positive job id is added to the guest's request list, stored
 * in the activity's helper, and the screen is popped. The arguments from newInstance are read in
 * onCreate, views are bound in onCreateView, and listeners are attached in onActivityCreated.
 * Those listeners write the selected type, mDate and mTime, which callNewServiceRequest reads.
 */
package com.hotel.roccoforte.container.find.findhotel.inroomservice;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.MyRequest;
import com.hotel.roccoforte.models.RequestType;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;
import com.hotel.roccoforte.widget.caldroid.CaldroidFragment;
import com.hotel.roccoforte.widget.caldroid.CaldroidListener;
import com.hotel.roccoforte.widget.caldroid.CaldroidSampleCustomFragment;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Serves as its own loader callback, so the restartLoader call in callNewServiceRequest delivers
 * its response to onLoadFinished here.
 */
public class NewRequestFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse> {

    /**
     * Argument keys written by newInstance and read back in onCreate; both sides must use the same
     * constants.
     */
    private static final String BUNDLE_KEY_MY_REQUEST_TYPE_LIST = "bundle_key_my_request_type_list";
    private static final String BUNDLE_KEY_MY_REQUEST_LIST = "bundle_key_my_request_list";
    private static final String BUNDLE_KEY_SELECTED_ROOM = "bundle_key_selected_room";
    private static final String BUNDLE_KEY_GUEST_NAME = "bundle_key_guest_name";
    /**
     * Replaced in onCreate by the list from the arguments; onCreateView reads element 0, so an
     * empty list there throws IndexOutOfBoundsException.
     */
    private ArrayList<RequestType> mRequestTypeList = new ArrayList<>();

    private CustomTextView mRequestTypePicker;
    private TimePicker mTimePicker;
    private CustomTextView mDateText;
    private ImageButton mCalendarButton;
    private Button mSubmitButton;
    private Button mCancelButton;
    private EditText mNoteEditText;
    private EditText mFromEditText;
    private EditText mToEditText;
    private LinearLayout mRequestInfoContainer;
    private LinearLayout mFromContainer;
    private LinearLayout mToContainer;
    private LinearLayout mNoteContainer;

    /**
     * Both are preset in onCreate, then rewritten by the time-changed listener and the calendar
     * listener; callNewServiceRequest joins them with a single space.
     */
    private String mTime;
    private String mDate;

    /**
     * The type that gets submitted: first set to element 0 in onCreateView, then replaced by the
     * row index tapped in showSingleChoiceDialog.
     */
    private RequestType mSelectedRequestType;
    private String mSelectedRoomNumber;
    private String mGuestName;

    private ProgressDialog mProgressDialog;
    /**
     * The savedInstanceState from onCreate, kept so showDatePickerDialog can restore a calendar
     * dialog saved with the activity; it is null on a fresh start.
     */
    Bundle state = null;

    private OnDataUpdateListener mListener;

    /**
     * The guest's existing requests; a successful submission appends to this list and hands the
     * whole list to the activity's helper.
     */
    private ArrayList<MyRequest> mMyRequestList = new ArrayList<>();

    public interface OnDataUpdateListener {
        void onDataUpdate(MyRequest request);
    }

    /**
     * Putting all four values in the arguments bundle means onCreate reads them back even when the
     * system recreates the fragment.
     */
    public static NewRequestFragment newInstance(final ArrayList<RequestType> requestTypeList,
                                                 final String selectedRoom,
                                                 final String guestName,
                                                 final ArrayList<MyRequest> myRequestList) {
        NewRequestFragment fragment = new NewRequestFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList(BUNDLE_KEY_MY_REQUEST_TYPE_LIST, requestTypeList);
        args.putParcelableArrayList(BUNDLE_KEY_MY_REQUEST_LIST, myRequestList);
        args.putString(BUNDLE_KEY_GUEST_NAME, guestName);
        args.putString(BUNDLE_KEY_SELECTED_ROOM, selectedRoom);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        state = savedInstanceState;
        // Without arguments, both lists stay as the empty ArrayLists from their initializers, and
        // the room and guest name stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRequestTypeList = bundle.getParcelableArrayList(BUNDLE_KEY_MY_REQUEST_TYPE_LIST);
            mMyRequestList = bundle.getParcelableArrayList(BUNDLE_KEY_MY_REQUEST_LIST);
            mSelectedRoomNumber = bundle.getString(BUNDLE_KEY_SELECTED_ROOM);
            mGuestName = bundle.getString(BUNDLE_KEY_GUEST_NAME);
        }
        Date currentTime = Calendar.getInstance().getTime();
        // For example, 9:07 in the morning gives "09:07".
        mTime = MyDateUtils.format(currentTime, "HH:mm");
        // Today is the date sent until the user picks one, matching the calendar's preselection.
        mDate = MyDateUtils.format(currentTime, "dd/MM/yyyy");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        // Runs before inflation so the layout's resources resolve under the forced English
        // configuration.
        setLocale();

        View view = inflater.inflate(R.layout.newrequest_fragment, container,false);
        CustomTextView guestName = view.findViewById(R.id.guest_name);
        guestName.setText(mGuestName);

        CustomTextView roomNumber = view.findViewById(R.id.room_number);
        roomNumber.setText(mSelectedRoomNumber);

        mTimePicker = view.findViewById(R.id.time_picker);
        mRequestTypePicker = view.findViewById(R.id.request_type);
        mDateText = view.findViewById(R.id.date);
        mCalendarButton = view.findViewById(R.id.calendar_button);

        mFromEditText = view.findViewById(R.id.edit_text_from);
        mToEditText = view.findViewById(R.id.edit_text_to);
        mNoteEditText = view.findViewById(R.id.note_edit_text);

        mSubmitButton = view.findViewById(R.id.submit_button);
        mCancelButton = view.findViewById(R.id.cancel_button);

        mSubmitButton.setTypeface(Utils.getFont(getActivity(), "fonts/opensans_regular.ttf"));

        mFromContainer = view.findViewById(R.id.from_container);
        mToContainer = view.findViewById(R.id.to_container);
        mNoteContainer = view.findViewById(R.id.note_container);
        // Until a type is picked in the dialog, the note section is hidden and the request-info
        // section is shown.
        mNoteContainer.setVisibility(View.GONE);
        mRequestInfoContainer = view.findViewById(R.id.request_info_container);
        mRequestInfoContainer.setVisibility(View.VISIBLE);
        // This default must match the title that onActivityCreated shows, which also reads index
        // 0.
        mSelectedRequestType = mRequestTypeList.get(0);

        ImageView backgroundImage = view.findViewById(R.id.background_image);
        // The hotel id fills the %s, so hotel 12 loads room_12.jpg; Glide fetches it
        // asynchronously into the view.
        String url = String.format("https://apps.hotelservice.example/hotelImages/" +
                        "poc/hotels/rooms/room_%s.jpg",
                mActivity.mHelper.getmSelectedHotel().getHotelId());
        Glide.with(mActivity).load(url).into(backgroundImage);

        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The default type chosen in onCreateView, the first, is the one shown.
        mRequestTypePicker.setText(getStringItemsFromRequestTypes()[0]);

        // Each click rebuilds the title array from mRequestTypeList, so the dialog's row indices
        // always match the list's indices.
        mRequestTypePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSingleChoiceDialog(getString(R.string.request_type), getStringItemsFromRequestTypes());
            }
        });

        mCalendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog();
            }
        });

        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
                // TimePicker reports the hour in 0 to 23 form, so mTime stays on the same 24-hour
                // pattern that onCreate uses.
                mTime = Utils.paddingString(hour) + ":" + Utils.paddingString(minute);
            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callNewServiceRequest();
            }
        });
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel submits nothing; it only pops this fragment off the search-hotel tab's
                // stack.
                mActivity.popFragments(mActivity.mStacks, android.R.id.tabcontent, ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), true);
            }
        });
    }

    /**
     * Titles come out in list order, so index i of the result is element i of mRequestTypeList; an
     * empty list gives an empty array.
     */
    public String[] getStringItemsFromRequestTypes() {
        String[] arr = new String[mRequestTypeList.size()];
        for (int i = 0; i < mRequestTypeList.size(); i++) {
            arr[i] = mRequestTypeList.get(i).getTitle();
        }
        return arr;
    }

    public void showSingleChoiceDialog(final String title, final String[] items) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        // which is the tapped row's index; it is valid for both items and mRequestTypeList because
        // items was built from that list.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mRequestTypePicker.setText(items[which]);
                mSelectedRequestType = mRequestTypeList.get(which);
                // Two flags pick the form. 0/0 shows only the note. 0/1 shows request info with
                // From and To hidden. 1/0 shows request info with From and To. Any other pair,
                // such as 1/1, changes the selected type but leaves every container as it was.
                if (mSelectedRequestType.getIsTransportation() == 0 &&
                        mSelectedRequestType.getIsWakeUpCall() == 0) {
                    mNoteContainer.setVisibility(View.VISIBLE);
                    mRequestInfoContainer.setVisibility(View.GONE);
                } else if (mSelectedRequestType.getIsTransportation() == 0 &&
                        mSelectedRequestType.getIsWakeUpCall() == 1) {
                    mNoteContainer.setVisibility(View.GONE);
                    mRequestInfoContainer.setVisibility(View.VISIBLE);
                    // INVISIBLE, unlike GONE, keeps the From and To rows' space in the layout.
                    mFromContainer.setVisibility(View.INVISIBLE);
                    mToContainer.setVisibility(View.INVISIBLE);
                } else if (mSelectedRequestType.getIsTransportation() == 1 &&
                        mSelectedRequestType.getIsWakeUpCall() == 0) {
                    mNoteContainer.setVisibility(View.GONE);
                    mRequestInfoContainer.setVisibility(View.VISIBLE);
                    mFromContainer.setVisibility(View.VISIBLE);
                    mToContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showDatePickerDialog() {
        // A new dialog is built on each open; the field keeps it so onSelectDate can dismiss it.
        dialogCaldroidFragment = new CaldroidSampleCustomFragment();
        // Setup dialogCaldroidFragment
        final Date currentDate = new GregorianCalendar().getTime();
        // Preselects today and sets today as the minimum, so a picked date is never before today.
        dialogCaldroidFragment.setSelectedDates(currentDate, currentDate);
        dialogCaldroidFragment.setMinDate(currentDate);

        dialogCaldroidFragment.setCaldroidListener(listener);

        // With saved state, the dialog's state is restored from the saved bundle, and its
        // arguments are made non-null. Otherwise it opens on the current month.
        if (state != null) {
            dialogCaldroidFragment.restoreDialogStatesFromKey(getActivity().getSupportFragmentManager(),
                    state, "DIALOG_CALDROID_SAVED_STATE", "CALDROID_DIALOG_FRAGMENT");
            Bundle args = dialogCaldroidFragment.getArguments();
            if (args == null) {
                args = new Bundle();
                dialogCaldroidFragment.setArguments(args);
            }
        } else {
            // Setup arguments
            Bundle bundle = new Bundle();
            // Setup current date
            Calendar cal = Calendar.getInstance();
            cal.setTime(currentDate);
            // Calendar.MONTH counts from zero, so March gives 2 and 3 is stored.
            bundle.putInt("month", cal.get(Calendar.MONTH) + 1);
            bundle.putInt("year", cal.get(Calendar.YEAR));
            dialogCaldroidFragment.setArguments(bundle);
        }
        // The tag matches the one passed to restoreDialogStatesFromKey, so a recreated screen can
        // find the same dialog.
        dialogCaldroidFragment.show(getActivity().getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
    }

    private CaldroidFragment dialogCaldroidFragment;

    /**
     * Only onSelectDate acts; month changes, long presses and view creation are ignored.
     */
    final CaldroidListener listener = new CaldroidListener() {

        @Override
        public void onSelectDate(Date dateSelected, View view) {
            // Keeps two forms of the pick: a numeric one for the request, such as 05/03/2024, and
            // a display one for the label. One tap picks a date and closes the dialog.
            mDate = MyDateUtils.format(dateSelected, "dd/MM/yyyy");
            mDateText.setText(MyDateUtils.format(dateSelected, "dd MMMM"));
            if (dialogCaldroidFragment != null) {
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
     * Callers in this class pass a null message and rely on the dialog type alone.
     */
    public void showDialog(int dialogType, String msg) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        CustomDialogFragment f = CustomDialogFragment.newInstance(dialogType);
        f.setmMessage(msg);
        f.show(ft, "dialog");
    }

    public void callNewServiceRequest() {
        // When offline, nothing is sent and only the no-connection dialog appears.
        if (Utils.isConnected(getActivity())) {
            // The indeterminate spinner stays up until onLoadFinished dismisses it.
            mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_dialog_text), true);
            String str = "/request?";
            Uri builtUri = Uri.parse(String.format("https://apps.hotelservice.example/hotelapi%s", str));
            Bundle params = new Bundle();
            // rqtype, rsformat, tel and sms_on are fixed on every request; only the hotel, type,
            // room, note, date and guest vary.
            params.putInt("rqtype", 1110);
            params.putString("rsformat", "2");
            params.putInt("hotel_code", DataHelper.getInstance().getmSelectedHotel().getHotelId());
            params.putInt("request_type", mSelectedRequestType.getIdRequestType());
            params.putString("room_number", mSelectedRoomNumber);
            // The note is sent for every type, even when its container is hidden, so it may be
            // empty or hold text from an earlier type.
            params.putString("note", mNoteEditText.getText().toString());
            // Sent as "dd/MM/yyyy HH:mm", for example "05/03/2024 09:07". The date part is preset
            // to today in onCreate and updated by a calendar pick. The time
            // part is preset in onCreate and updated by the picker.
            params.putString("date", mDate + " " + mTime);
            params.putString("guest_id", DataParser.getIDGuest(getActivity()));
            params.putString("tel", "");
            params.putInt("sms_on", 0);
            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", builtUri);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);
            // restartLoader drops any earlier loader with id 40 and starts a new one with these
            // arguments, so each tap sends a fresh request. onLoadFinished matches the same id 40.
            getActivity().getSupportLoaderManager().restartLoader(40, args, this);
        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG, null);
        }
    }

    @Override
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {
        // A loader is built only when both keys set by callNewServiceRequest are present; the
        // params bundle travels with the GET request.
        if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI") && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
            Uri action = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
            return new RESTLoader(getActivity(), RESTLoader.HTTPVerb.GET, action, params);
        } else {
            return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse response) {
        // Dismissed first, so the spinner closes on every outcome.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        int responseCode = response.getCode();
        String responseData = response.getData();
        // Outcomes: a non-200 code shows an internal error, a 200 with an empty body shows no
        // data, and a 200 with a body goes on to parsing.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            if (!responseData.equals("")) {
                switch (loader.getId()) {
                    case 40:
                        MyRequest myRequest = DataParser.parseMyRequest(responseData);
                        // A job id above zero counts as success; a null parse result or an id of
                        // zero or less shows the no-data dialog.
                        if (myRequest != null && (myRequest.getJob_id() > 0)) {
                            mMyRequestList.add(myRequest);
                            // The helper receives the grown list before the pop, so the screen
                            // shown next can read the new request.
                            mActivity.mHelper.setmMyRequestList(mMyRequestList);
                            mActivity.popFragments(mActivity.mStacks, android.R.id.tabcontent, ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), true);
                        } else {
                            //Error in parsing
                            showDialog(CustomDialogFragment.NO_DATA_DIALOG, null);
                        }
                        break;
                }
            } else {
                showDialog(CustomDialogFragment.NO_DATA_DIALOG, null);
            }
        } else {
            showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG, null);
        }
    }

    @Override
    public void onLoaderReset(Loader<RESTLoader.RESTResponse> loader) {
    }

    // Forces the English locale on the activity's resources
    public void setLocale() {
        Locale locale = new Locale("en", "EN");
        // Besides the activity's resources, this also changes the default locale for the whole
        // process, so later default-locale formatting follows it as well.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        mActivity.getResources().updateConfiguration(config, mActivity.getResources().getDisplayMetrics());
    }
}
