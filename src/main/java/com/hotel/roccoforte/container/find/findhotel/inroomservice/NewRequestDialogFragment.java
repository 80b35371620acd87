/*
 * Shows a dialog where a guest creates an in-room service request, and sends it to the server. The
 * request types, room number and guest name come in through the fragment arguments. Date and time
 * start at the current moment and change through the calendar dialog and the time picker.
 * Submitting sends a GET request through a loader and waits for a response. When the response
 * holds a non-empty request list, the list goes to the target fragment and the dialog closes;
 * otherwise an error or no-data dialog is shown over it.
 */
package com.hotel.roccoforte.container.find.findhotel.inroomservice;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.dialog.DialogAllowingLossFragment;
import com.hotel.roccoforte.models.MyRequest;
import com.hotel.roccoforte.models.RequestType;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;
import com.hotel.roccoforte.widget.caldroid.CaldroidFragment;
import com.hotel.roccoforte.widget.caldroid.CaldroidListener;
import com.hotel.roccoforte.widget.caldroid.CaldroidSampleCustomFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class NewRequestDialogFragment extends DialogAllowingLossFragment
        implements LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse> {
    private final static String BUNDLE_KEY_MY_REQUEST_LIST = "bundle_key_my_request_list";
    private static final String BUNDLE_KEY_SELECTED_ROOM = "bundle_key_selected_room";
    private final static String BUNDLE_KEY_GUEST_NAME = "bundle_key_guest_name";

    /**
     * Replaced in onCreate by the argument list, which is null if the arguments lack that key. Its
     * order matches the picker items, so a picker index selects the same entry here.
     */
    private ArrayList<RequestType> mRequestTypeList = new ArrayList<>();
    /**
     * Kept as "dd/MM/yyyy" so it can be joined with mTime into the request date parameter.
     */
    private String mDate;
    /**
     * Kept as zero-padded "HH:mm" from both onCreate and the time picker listener.
     */
    private String mTime;
    private String mSelectedRoomNumber;
    private String mGuestName;

    private TimePicker mTimePicker;
    private CustomTextView mRequestTypePicker;
    private CustomTextView mDateText;
    private ImageButton mCalendarButton;
    private EditText mFromEditText;
    private EditText mToEditText;
    private LinearLayout mNoteContainer;
    private EditText mNoteEditText;
    private Button mSubmitButton;
    private Button mCancelButton;
    private ProgressDialog mProgressDialog;
    private LinearLayout mFromContainer;
    private LinearLayout mToContainer;
    private LinearLayout mRequestInfoContainer;

    /**
     * Stays null until a type is picked, and submitting checks it for null.
     */
    private RequestType mSelectedRequestType;
    private OnDataUpdateListener mListener;

    /**
     * Kept so the date listener can close the calendar and onSaveInstanceState can save its state;
     * null until the calendar is first opened.
     */
    private CaldroidFragment dialogCaldroidFragment;

    /**
     * Saved-instance bundle from onCreate, used later to restore the calendar dialog after the
     * fragment is recreated.
     */
    Bundle state;

    /**
     * Stores the picked day in two forms: mDate for the request ("05/03/2024") and the label text
     * for display ("05 March"). Then it closes the calendar.
     */
    final CaldroidListener listener = new CaldroidListener() {
        @Override
        public void onSelectDate(Date date, View view) {
            mDate = MyDateUtils.format(date, "dd/MM/yyyy");
            mDateText.setText(MyDateUtils.format(date, "dd MMMM"));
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

    public interface OnDataUpdateListener {
        void onDataUpdate(ArrayList<MyRequest> myRequestList);
    }

    /**
     * Stores all three values in the arguments bundle so they survive recreation, and onCreate
     * reads them back.
     */
    public static NewRequestDialogFragment newInstance(ArrayList<RequestType> requestTypes, String selectedRoom,
                                                       String guestName) {
        NewRequestDialogFragment fragment = new NewRequestDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList(BUNDLE_KEY_MY_REQUEST_LIST, requestTypes);
        arguments.putString(BUNDLE_KEY_GUEST_NAME, guestName);
        arguments.putString(BUNDLE_KEY_SELECTED_ROOM, selectedRoom);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = savedInstanceState;

        Bundle bundle = getArguments();
        if (bundle != null) {
            mRequestTypeList = bundle.getParcelableArrayList(BUNDLE_KEY_MY_REQUEST_LIST);
            mSelectedRoomNumber = bundle.getString(BUNDLE_KEY_SELECTED_ROOM);
            mGuestName = bundle.getString(BUNDLE_KEY_GUEST_NAME);
        }

        // Gives defaults, so a request sent without touching the picker or calendar uses the
        // current date and time.
        Date now = Calendar.getInstance().getTime();
        mTime = MyDateUtils.format(now, "HH:mm");
        mDate = MyDateUtils.format(now, "dd/MM/yyyy");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this comes ahead of the
        // inflate.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = inflater.inflate(R.layout.new_request_dialog, container);

        CustomTextView guestName = (CustomTextView) rootView.findViewById(R.id.guest_name);
        guestName.setText(mGuestName);

        CustomTextView roomNumber = (CustomTextView) rootView.findViewById(R.id.room_number);
        roomNumber.setText(mSelectedRoomNumber);


        mTimePicker = (TimePicker) rootView.findViewById(R.id.time_picker);

        mRequestTypePicker = (CustomTextView) rootView.findViewById(R.id.request_type);
        mDateText = (CustomTextView) rootView.findViewById(R.id.date);
        mCalendarButton = (ImageButton) rootView.findViewById(R.id.calendar_button);
        mFromEditText = (EditText) rootView.findViewById(R.id.edit_text_from);
        mToEditText = (EditText) rootView.findViewById(R.id.edit_text_to);

        mNoteEditText = (EditText) rootView.findViewById(R.id.note_edit_text);

        mSubmitButton = (Button) rootView.findViewById(R.id.submit_button);
        mSubmitButton.setTypeface(Utils.getFont(getActivity(), "fonts/opensans_regular.ttf"));

        mCancelButton = (Button) rootView.findViewById(R.id.cancel_button);
        mCancelButton.setTypeface(Utils.getFont(getActivity(), "fonts/opensans_regular.ttf"));

        mFromContainer = (LinearLayout) rootView.findViewById(R.id.from_container);
        mToContainer = (LinearLayout) rootView.findViewById(R.id.to_container);
        mNoteContainer = (LinearLayout) rootView.findViewById(R.id.note_container);
        // Until a type is chosen, the note section is hidden and the request-info section (date,
        // time, from/to) is shown.
        mNoteContainer.setVisibility(View.GONE);
        mRequestInfoContainer = (LinearLayout) rootView.findViewById(R.id.request_info_container);
        mRequestInfoContainer.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRequestTypePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSingleChoiceDialog(getString(R.string.request_type), getStringItemsFromRequestTypes());
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        mCalendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });

        // Pads each part so that, for example, 7 and 5 become "07:05", matching the "HH:mm"
        // default set in onCreate.
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                mTime = Utils.paddingString(hourOfDay) + ":" + Utils.paddingString(minute);
            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callNewServiceRequest();
            }
        });
    }

    /**
     * Builds the titles in list order, so item i is the title of mRequestTypeList entry i. An
     * empty list gives an empty array.
     */
    public String[] getStringItemsFromRequestTypes() {
        String[] items = new String[mRequestTypeList.size()];
        for (int i = 0; i < mRequestTypeList.size(); i++) {
            items[i] = mRequestTypeList.get(i).getTitle();
        }

        return items;
    }

    public void showSingleChoiceDialog(String label, final String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(label);

        // The index 'which' points both into items and into mRequestTypeList, because both are
        // built in the same order.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mRequestTypePicker.setText(items[which]);

                mSelectedRequestType = mRequestTypeList.get(which);
                // With both flags 0, only the note is shown. A wake-up call (0,1) shows the info
                // section with from/to hidden but still taking space. Transportation (1,0) shows
                // from/to. Any other pair leaves visibility as it was.
                if (mSelectedRequestType.getIsTransportation() == 0 && mSelectedRequestType.getIsWakeUpCall() == 0) {
                    mNoteContainer.setVisibility(View.VISIBLE);
                    mRequestInfoContainer.setVisibility(View.GONE);
                } else if (mSelectedRequestType.getIsTransportation() == 0 && mSelectedRequestType.getIsWakeUpCall() == 1) {
                    mNoteContainer.setVisibility(View.GONE);
                    mRequestInfoContainer.setVisibility(View.VISIBLE);
                    mFromContainer.setVisibility(View.INVISIBLE);
                    mToContainer.setVisibility(View.INVISIBLE);
                } else if (mSelectedRequestType.getIsTransportation() == 1 && mSelectedRequestType.getIsWakeUpCall() == 0) {
                    mNoteContainer.setVisibility(View.GONE);
                    mRequestInfoContainer.setVisibility(View.VISIBLE);
                    mFromContainer.setVisibility(View.VISIBLE);
                    mToContainer.setVisibility(View.VISIBLE);

                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void showDatePickerDialog() {
        // A new calendar is made on each open and replaces the previous field value.
        dialogCaldroidFragment = new CaldroidSampleCustomFragment();
        Date now = new GregorianCalendar().getTime();
        dialogCaldroidFragment.setSelectedDates(now, now);
        // Today is both preselected and the earliest day allowed, so past dates cannot be picked.
        dialogCaldroidFragment.setMinDate(now);
        dialogCaldroidFragment.setCaldroidListener(listener);
        // After recreation, state restored under the same key that onSaveInstanceState writes.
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
            // Setup month and year to display
            Calendar cal = Calendar.getInstance();
            cal.setTime(now);
            // Calendar.MONTH is zero-based, so March gives 2, which is stored here as 3.
            bundle.putInt("month", cal.get(GregorianCalendar.MONTH) + 1);
            bundle.putInt("year", cal.get(GregorianCalendar.YEAR));
            dialogCaldroidFragment.setArguments(bundle);
        }
        // The tag matches the one passed to restoreDialogStatesFromKey, so the restored dialog and
        // this one are found under the same name.
        dialogCaldroidFragment.show(getActivity().getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
    }

    /**
     * Shows a message dialog chosen by codeResponse, with textMessage as its text (null in every
     * call here).
     */
    public void showDialog(int codeResponse, String textMessage) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        CustomDialogFragment newFragment = CustomDialogFragment.newInstance(codeResponse);
        newFragment.setmMessage(textMessage);
        newFragment.show(ft, "dialog");
    }

    public void callNewServiceRequest() {
        // Instead of sending, this reopens the type picker; nothing is posted until a type exists.
        if (mSelectedRequestType == null) {
            showSingleChoiceDialog(getString(R.string.request_type), getStringItemsFromRequestTypes());
            return;
        }
        // Offline, nothing is sent and only the no-connection dialog appears.
        if (Utils.isConnected(getActivity())) {
            // The progress dialog is kept in a field so onLoadFinished can dismiss it when the
            // response arrives.
            mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_dialog_text),
                    true);

            Uri uri = Uri.parse(String.format("https://apps.service.example/hotelapp%s", "/request?"));

            Bundle params = new Bundle();
            // Fixed protocol values sent with every request; the server reads them as-is.
            params.putInt("rqtype", 1110);
            params.putString("rsformat", "2");
            params.putInt("hotel_code", DataHelper.getInstance().getmSelectedHotel().getHotelId());
            // mSelectedRequestType is only set when a type is picked from the list; without one
            // the list is shown again before anything is sent.
            params.putInt("request_type", mSelectedRequestType.getIdRequestType());
            params.putString("room_number", mSelectedRoomNumber);
            // The note is always sent, even when its field is hidden for wake-up and transport
            // types.
            params.putString("note", mNoteEditText.getText().toString());
            // The server gets "dd/MM/yyyy HH:mm", e.g. "05/03/2024 07:30". mDate defaults to today
            // and is replaced once a day is chosen in the calendar.
            params.putString("date", mDate + " " + mTime);
            params.putString("guest_id", DataParser.getIDGuest(getActivity()));
            params.putString("tel", "");
            params.putInt("sms_on", 0);


            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);
            // restartLoader drops any existing loader with id 40 and starts a new one with these
            // args. The same id is checked again in onLoadFinished.
            getActivity().getSupportLoaderManager().restartLoader(40, args, this);
        } else {
            // network error dialog
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG, null);
        }
    }

    @Override
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {
        // Returns a GET loader only when both the URI and the parameter bundle are present;
        // otherwise it returns null.
        if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI")
                && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
            Uri action = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
            return new RESTLoader(getActivity(), RESTLoader.HTTPVerb.GET, action, params);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse data) {
        // Dismissed first, so the progress dialog closes whatever the outcome.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        int responseCode = data.getCode();
        String json = data.getData();

        // Only code 200 with a non-empty body leads to parsing. Other codes show the
        // internal-error dialog, and an empty body shows the no-data dialog; in both cases this
        // dialog stays open for another try.
        if (responseCode == 200) {
            if (!json.equals("")) {
                final int loaderID = loader.getId();
                switch (loaderID) {
                    case 40:
                        ArrayList<MyRequest> myRequestList = DataParser.parseMyRequestList(json);
                        // Sorted by date before being handed on, so the receiver gets an ordered
                        // list.
                        DataFilter.sortMyRequestByDate(myRequestList);
                        if (myRequestList.size() > 0) {
                            // The target fragment is cast to OnDataUpdateListener; it must
                            // implement the interface, or the cast throws ClassCastException.
                            mListener = (OnDataUpdateListener) getTargetFragment();
                            mListener.onDataUpdate(myRequestList);
                        } else {
                            showDialog(CustomDialogFragment.NO_DATA_DIALOG, null);
                        }
                        // Closes in both the data and the no-data case. Closing with state loss
                        // allowed means it can run after the activity has saved its state.
                        dismissAllowingStateLoss();
                        break;
                }
            } else {
                showDialog(CustomDialogFragment.NO_DATA_DIALOG, null);
            }
        } else {
            // server error dialog
            showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG, null);
        }
    }

    @Override
    public void onLoaderReset(Loader<RESTLoader.RESTResponse> loader) {

    }

    @Override
    public void onResume() {
        // Sizes the window on each resume. Width is 350 passed through Utils.getPixels. Height is
        // the screen height minus getPixels(250); for example, on a 1920-pixel screen where that
        // call returns 750, the height is 1170.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = Utils.getPixels(350, getActivity());
        params.height = Utils.getScreenDimensions(getActivity()).heightPixels - Utils.getPixels(250, getActivity());
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the calendar's state only when one has been opened, under the key that
        // showDatePickerDialog restores from.
        super.onSaveInstanceState(outState);

        if (dialogCaldroidFragment != null) {
            dialogCaldroidFragment.saveStatesToKey(outState,
                    "DIALOG_CALDROID_SAVED_STATE");
        }
    }
}
