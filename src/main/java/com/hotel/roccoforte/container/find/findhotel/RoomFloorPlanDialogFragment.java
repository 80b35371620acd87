/*
 * Shows one image, loaded by Glide from the URL given to newInstance, in a dialog with no title
 * bar, a transparent window background and a close button. The URL travels through the fragment
 * arguments and is read in onCreate. onCreateView inflates the layout and starts the load, and
 * onActivityCreated attaches the close listener once the button has been found.
 */
package com.hotel.roccoforte.container.find.findhotel;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.utils.Utils;

/**
 * Shows one floor-plan image, given by its URL, enlarged in a dialog with a close button (the same
 * dialog_imageview layout RoomLayoutGridAdapter uses for its floor plans).
 */
public class RoomFloorPlanDialogFragment extends DialogFragment {

	/**
	 * Key written by newInstance and read back in onCreate; both must use this same string.
	 */
	private static final String BUNDLE_KEY_IMAGE_URL = "bundle_key_image_url";

	private String mImageUrl;
	private ImageButton mCloseButton;

	public static RoomFloorPlanDialogFragment newInstance(String imageUrl) {
		RoomFloorPlanDialogFragment dialog = new RoomFloorPlanDialogFragment();
		Bundle args = new Bundle();
		args.putString(BUNDLE_KEY_IMAGE_URL, imageUrl);
		// The URL goes into the arguments rather than a field, so it is still there when the
		// framework recreates the fragment through its empty constructor.
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mImageUrl = args.getString(BUNDLE_KEY_IMAGE_URL);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title feature must be requested before the dialog's content is set, so this runs
		// before the layout is inflated.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		View rootView = inflater.inflate(R.layout.dialog_imageview, container);
		ImageView imageView = (ImageView) rootView.findViewById(R.id.dialog_imageview);
		mCloseButton = (ImageButton) rootView.findViewById(R.id.popuCloseButton);

		// When Utils.isEmptyString reports the URL empty, no load is started and the image view
		// shows only what the layout gives it.
		if (!Utils.isEmptyString(mImageUrl)) {
			Glide.with(getActivity()).load(mImageUrl).into(imageView);
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set here rather than in onCreateView, after mCloseButton has been found.
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
	}
}
