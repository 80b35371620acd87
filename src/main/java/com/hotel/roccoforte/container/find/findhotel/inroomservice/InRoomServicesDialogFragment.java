/*
 * Asks the guest to pick one of their reserved rooms and hands the chosen Reservation back to the
 * fragment that opened the dialog. newInstance stores the reservation list in arguments and
 * onCreate reads it back. onCreateView reuses the in-room dining dialog layout: it centres the
 * room picker, shows the submit button as a centred Enter button and hides the description.
 * Tapping the picker opens a list of room numbers, and the pick sets selectedReservation. Enter
 * passes that reservation to the target fragment through OnCompleteListener and dismisses; the
 * close button dismisses without a result.
 */
package com.hotel.roccoforte.container.find.findhotel.inroomservice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.RelativeLayout;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.dialog.DialogAllowingLossFragment;
import com.hotel.roccoforte.models.Reservation;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class InRoomServicesDialogFragment extends DialogAllowingLossFragment {
	private ImageButton mCloseButton;
	private Button mEnterButton;
	/**
	 * Its indexes match the room-number array shown in the picker, so a picked position maps
	 * straight back to its reservation.
	 */
	private ArrayList<Reservation> mReservationList=new ArrayList<Reservation>();
	private CustomTextView mRoomPicker;
	private static final String BUNDLE_KEY_RESERVATION_LIST="bundle_key_reservation_list";
    /**
     * Null until a room is picked; the Enter handler checks it before reporting.
     */
    private Reservation selectedReservation;
    private OnCompleteListener mListener;

	public static InRoomServicesDialogFragment newInstance(ArrayList<Reservation> reservationList){
		InRoomServicesDialogFragment inRoomServicesDialogFragment=new InRoomServicesDialogFragment();
		Bundle bundle=new Bundle();
        bundle.putParcelableArrayList(BUNDLE_KEY_RESERVATION_LIST, reservationList);
		inRoomServicesDialogFragment.setArguments(bundle);
		return inRoomServicesDialogFragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	Bundle bundle = getArguments();
        if (bundle != null) {
        	// Without arguments the field stays the empty list from its initializer; a missing key
        	// yields null instead.
        	mReservationList = bundle.getParcelableArrayList(BUNDLE_KEY_RESERVATION_LIST);
        }
    }
	
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = inflater.inflate(R.layout.inroom_dining_dialog, container);

        CustomTextView title=(CustomTextView)rootView.findViewById(R.id.title);
        title.setText(R.string.in_room_service);
        LinearLayout roomNumberLayout=(LinearLayout)rootView.findViewById(R.id.room_container);
        roomNumberLayout.setVisibility(View.VISIBLE);

    	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) roomNumberLayout.getLayoutParams();
    	// A subject of 0 clears the ABOVE rule, and -1 is RelativeLayout.TRUE, so the room row is
    	// centred in the dialog instead of placed above another view.
    	layoutParams.addRule(RelativeLayout.ABOVE, 0);
    	layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
    	roomNumberLayout.setLayoutParams(layoutParams);
        
        mRoomPicker=(CustomTextView)rootView.findViewById(R.id.select_room);
        mCloseButton=(ImageButton)rootView.findViewById(R.id.popuCloseButton);
        mEnterButton=(Button)rootView.findViewById(R.id.submit_button);
        WebView description=(WebView)rootView.findViewById(R.id.webview);

        description.setVisibility(View.GONE);
        
        mEnterButton.setTypeface(Utils.getFont(getActivity(), "fonts/opensans_bold.ttf"));
        mEnterButton.setVisibility(View.VISIBLE);
        mEnterButton.setText(R.string.enter);
    	RelativeLayout.LayoutParams layoutParamsEnter=(RelativeLayout.LayoutParams) mEnterButton.getLayoutParams();
        // Uses the same rule pattern as the room row: it drops right alignment and centres the
        // button horizontally.
        layoutParamsEnter.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        layoutParamsEnter.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        mEnterButton.setLayoutParams(layoutParamsEnter);
        return rootView;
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
		
		//dismiss click listener
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
		
		mEnterButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a room picked, the room list is shown again and nothing is sent.
				if (selectedReservation == null) {
					showSingleChoiceDialog(getString(R.string.room_number), getStringItemsFromReservationList());
					return;
				}
				// Requires the opener to have set a target fragment that implements
				// OnCompleteListener; the cast is done again on each click.
				mListener=(OnCompleteListener)getTargetFragment();
				mListener.onComplete(selectedReservation);
				// The listener has already run before dismiss is called, so it receives the
				// reservation while this dialog is still attached.
				dismiss();
			}
		});
		
	}

	/**
	 * function to get the string array from ArrayList Reservations
	 * @return room numbers of the reservations
	 */
	public String[] getStringItemsFromReservationList() {
		// One room number per reservation, in list order; an empty list gives an empty array, and
		// the picker then shows no rows.
		String stringItems[]=new String[mReservationList.size()];
		for(int i=0;i<mReservationList.size();i++){
			stringItems[i]=mReservationList.get(i).getRoomNumber();
		}
		return stringItems;
	}

	/**
	 * Dialog to show room numbers to the user.
	 * @param title of the dialog
	 * @param items list of string to be shown in the dialog
	 */
	public void showSingleChoiceDialog(String title,final String [] items){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		// which is the tapped row index. Because items were built from mReservationList in order,
		// picking row 1 shows that room number and selects the second reservation. Choosing an
		// item also closes the AlertDialog.
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	mRoomPicker.setText(items[which]);
                selectedReservation=mReservationList.get(which);
		    }
		});
		AlertDialog alert11 = builder.create();
        alert11.show();
	}
	
	@Override
	public void onResume() {
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width=Utils.getPixels(280,getActivity());
		// Width is 280 converted by Utils.getPixels; height is the screen height minus the
		// converted 250, applied before the dialog resumes.
		int dialogHeight=Utils.getScreenDimensions(getActivity()).heightPixels-Utils.getPixels(250,getActivity());
		params.height=dialogHeight;
		// Apply the newly calculated values to the params
		window.setAttributes(params);
		// Call super onResume after sizing
		super.onResume();
	}

    /**
     * The callback that receives the chosen reservation.
     */
    public interface OnCompleteListener {
        /**
         * Called for each Enter press made while a reservation is selected, with that reservation.
         */
        public void onComplete(Reservation reservation);
    }



}
