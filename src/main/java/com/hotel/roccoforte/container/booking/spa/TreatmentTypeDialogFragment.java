/*
 * Lets the user pick one treatment template from a list in a dialog and reports the chosen
 * position to the fragment that opened it. newInstance stores the list in arguments, and onCreate
 * restores it. onCreateView passes the list and this dialog to the adapter, and onSelectGridItem
 * forwards a selected position to the target fragment, then dismisses the dialog.
 */
package com.hotel.roccoforte.container.booking.spa;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.TemplateInfoRecyclerViewAdapter;
import com.hotel.roccoforte.models.TemplateInfo;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class TreatmentTypeDialogFragment extends DialogFragment {

	private RecyclerView mRecyclerView;
	private OnSelectItemListener mListener;
	private ArrayList<TemplateInfo> mTemplateInfoList = new ArrayList<TemplateInfo>();
	private TemplateInfoRecyclerViewAdapter mAdapter;
	private CustomTextView mTitleText;

	private static final String BUNDLE_KEY_TEMPLATE_INFO = "bundle_key_template_info"; 

	public static TreatmentTypeDialogFragment newInstance(ArrayList<TemplateInfo> templateInfoList) {
		TreatmentTypeDialogFragment f = new TreatmentTypeDialogFragment();

		Bundle args = new Bundle();
		args.putParcelableArrayList(BUNDLE_KEY_TEMPLATE_INFO, templateInfoList);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = this.getArguments();
		if (args != null) {
			// Null if the key is missing, and in that case the adapter receives null.
			mTemplateInfoList = args.getParcelableArrayList(BUNDLE_KEY_TEMPLATE_INFO);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A transparent background removes the default window frame around the list layout.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View fragmentView = inflater.inflate(R.layout.recyclerview_dialog, container);
		mTitleText = (CustomTextView)fragmentView.findViewById(R.id.text1);
		mTitleText.setVisibility(View.VISIBLE);
		mTitleText.setText(getResources().getString(R.string.all_specific_trt));
		mRecyclerView = (RecyclerView)fragmentView.findViewById(R.id.recycler_view);
		mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white80));
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager);
		// The adapter receives this dialog along with the list.
		mAdapter = new TemplateInfoRecyclerViewAdapter(getActivity(), mTemplateInfoList, this);
		mRecyclerView.setAdapter(mAdapter);

		return fragmentView;
	}

	@Override
	public void onResume() {
		// Width is a fixed getPixels(330), whatever the screen size. Height is the screen height
		// minus getPixels(300), so a 1920-pixel screen with getPixels(300) returning 900 gets
		// 1020. The size is applied before super.onResume.
		ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
		params.width = Utils.getPixels(330, getActivity());
		params.height = Utils.getScreenDimensions(getActivity()).heightPixels - Utils.getPixels(300, getActivity());
		getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
		super.onResume();
	}

	/**
	 * The fragment set as this dialog's target must implement this to receive the chosen position.
	 */
	public interface OnSelectItemListener {
		public void onSelectItem(int position);
	}

	/**
	 * Requires a target fragment set through setTargetFragment that implements
	 * OnSelectItemListener. No target causes a NullPointerException, and any other type a
	 * ClassCastException. The listener is looked up on every call, and the position is passed on
	 * unchanged before the dialog dismisses.
	 */
	public void onSelectGridItem(int position) {
		mListener = (OnSelectItemListener)getTargetFragment();
		mListener.onSelectItem(position);
		dismiss();
	}
}
