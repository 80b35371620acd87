/*
 * Shows the cancellation reasons passed to newInstance as a list with one selectable row. On
 * submit it sends the hotel code, confirmation number and chosen reason code through a RESTLoader.
 * The arguments are read in onCreate, the views are built in onCreateView, and the click listeners
 * are attached in onActivityCreated once the views exist. onLoadFinished dismisses the progress
 * dialog and shows a result dialog. When a cancellation number comes back, it hands the number to
 * the target fragment and closes this dialog.
 */
package com.hotel.roccoforte.container.profile;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.ReasonCancelRoomListAdapter;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.ReasonCancelRoom;
import com.hotel.roccoforte.utils.Utils;

import java.util.ArrayList;

/**
 * Lets the guest pick a cancellation reason, sends the room cancellation and reports the
 * cancellation number to the target fragment, which must implement OnCompleteListener.
 */
public class ReasonsCancelRoomDialogFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse> {

	private static final String BUNDLE_KEY_HOTEL_CODE = "bundle_key_hotel_code";
	private static final String BUNDLE_KEY_CONFIRMATION_NUMBER = "bundle_key_confirmation_number";
	private static final String BUNDLE_KEY_REASONS = "bundle_key_reasons";

	/**
	 * Room cancellation request. Its rqtype is not named anywhere else in the app: 806 follows the
	 * 801-805 booking requests (805 = cancellation reasons) and must match the backend.
	 */
	private static final int CANCEL_ROOM_RQTYPE = 806;
	/** Same loader id as the (unused) room-cancel branch of MyBookingsDetailsFragment. */
	private static final int CANCEL_ROOM_LOADER_ID = 87;

	private String mHotelCode;
	private String mConfirmationNumber;
	/**
	 * Starts as an empty list so the adapter has a list even without arguments; onCreate replaces
	 * it with the list from the arguments.
	 */
	private ArrayList<ReasonCancelRoom> mReasons = new ArrayList<ReasonCancelRoom>();

	private ListView mListView;
	private ReasonCancelRoomListAdapter mAdapter;
	private Button mSubmitButton;
	private ImageButton mCloseButton;
	public ProgressDialog mProgressDialog;
	/**
	 * Taken from the target fragment only after a cancellation has succeeded.
	 */
	private OnCompleteListener mListener;

	public static ReasonsCancelRoomDialogFragment newInstance(String hotelCode, String confirmationNumber, ArrayList<ReasonCancelRoom> reasons) {
		ReasonsCancelRoomDialogFragment fragment = new ReasonsCancelRoomDialogFragment();
		Bundle args = new Bundle();
		args.putString(BUNDLE_KEY_HOTEL_CODE, hotelCode);
		args.putString(BUNDLE_KEY_CONFIRMATION_NUMBER, confirmationNumber);
		// The reasons travel as a parcelable list, so ReasonCancelRoom has to be Parcelable.
		args.putParcelableArrayList(BUNDLE_KEY_REASONS, reasons);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Called when the room cancellation succeeded.
	 */
	public interface OnCompleteListener {
		void onComplete(String cancellationNumber);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mHotelCode = args.getString(BUNDLE_KEY_HOTEL_CODE);
			mConfirmationNumber = args.getString(BUNDLE_KEY_CONFIRMATION_NUMBER);
			mReasons = args.getParcelableArrayList(BUNDLE_KEY_REASONS);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		View view = inflater.inflate(R.layout.reasons_cancel_room_dialog, container);
		mListView = (ListView) view.findViewById(R.id.list_view);
		mSubmitButton = (Button) view.findViewById(R.id.submit_button);
		mCloseButton = (ImageButton) view.findViewById(R.id.popuCloseButton);

		mAdapter = new ReasonCancelRoomListAdapter(getActivity(), mReasons);
		mListView.setAdapter(mAdapter);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter keeps the selection; -1 means no row is chosen, and the submit
				// button checks for that.
				mAdapter.setmSelectedIndex(position);
				mAdapter.notifyDataSetChanged();
			}
		});

		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no row chosen, no request is sent; otherwise the reason is taken from
				// mReasons at the same position, since the adapter shows that same list.
				if (mAdapter.getmSelectedIndex() == -1) {
					showDialog(CustomDialogFragment.NO_CANCELLATION_REASON_DIALOG);
				} else {
					callCancelBookRoomRequest(mReasons.get(mAdapter.getmSelectedIndex()));
				}
			}
		});

		mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
	}

	public void callCancelBookRoomRequest(ReasonCancelRoom reason) {
		// When offline, only the no-connection dialog appears and this dialog stays open for
		// another try.
		if (Utils.isConnected(getActivity())) {
			mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_dialog_text), true);

			Uri uri = Uri.parse(String.format("https://apps.hotelservice.example/hotelapp%s", "/request?"));

			Bundle params = new Bundle();
			params.putInt("rqtype", CANCEL_ROOM_RQTYPE);
			params.putString("rsformat", "2");
			params.putString("hotel_code", mHotelCode);
			params.putString("confirmationNumber", mConfirmationNumber);
			params.putString("reason_code", reason.getReason_code());

			Bundle args = new Bundle();
			args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
			args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

			// The loader belongs to the activity's LoaderManager, and restartLoader drops any
			// earlier result under this id, so each submit sends a new request.
			getActivity().getSupportLoaderManager().restartLoader(CANCEL_ROOM_LOADER_ID, args, this);
		} else {
			showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
		}
	}

	public void showDialog(int type) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		CustomDialogFragment fragment = CustomDialogFragment.newInstance(type);
		fragment.show(ft, "dialog");
	}

	@Override
	public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {
		if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI") && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
			Uri uri = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
			Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
			// Unlike the profile requests, these params are sent with the GET verb.
			return new RESTLoader(getActivity(), RESTLoader.HTTPVerb.GET, uri, params);
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse data) {
		if (mProgressDialog != null)
			mProgressDialog.dismiss();

		int statusCode = data.getCode();
		String rawData = data.getData();

		if (statusCode == 200) {
			if (rawData.equals("")) {
				showDialog(CustomDialogFragment.NO_DATA_DIALOG);
			} else {
				// The parser's result decides the outcome: an empty cancellation number counts as
				// a failed cancellation.
				String cancellationNumber = DataParser.parseCancelBooking(rawData);
				if (!Utils.isEmptyString(cancellationNumber)) {
					showDialog(CustomDialogFragment.SUCCESS_CANCEL_ROOM_DIALOG);
					// The caller must set a target fragment that implements OnCompleteListener
					// before showing this dialog, because the result is cast to that interface
					// here.
					mListener = (OnCompleteListener) getTargetFragment();
					mListener.onComplete(cancellationNumber);
					// The success dialog is shown first, then the listener receives the number,
					// and only then does this dialog close.
					dismiss();
				} else {
					showDialog(CustomDialogFragment.FAIL_CANCEL_ROOM_DIALOG);
				}
			}
		} else {
			showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
		}
	}

	@Override
	public void onLoaderReset(Loader<RESTLoader.RESTResponse> loader) {

	}
}
