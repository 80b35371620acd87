/*
 * Shows a treatment's name, a price string and its HTML description in a borderless dialog sized
 * from the screen. newInstance stores the template info and price in arguments, and onCreate reads
 * them back. onCreateView fills the views, onActivityCreated wires the close button, and onResume
 * resizes the window each time the dialog resumes.
 */
package com.hotel.roccoforte.container.booking.spa;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.models.TemplateInfo;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

public class SpaTreatmentDialogFragment extends DialogFragment {

	private ImageButton mCloseButton;
	private TemplateInfo mTemplateInfo;
	private ImageView mImageView;
	private CustomTextView mSpaDate;
	private CustomTextView mPriceText;
	private String mPrice;
	private WebView mWebView;
	
	private static final String BUNDLE_KEY_TEMPLATE_INFO = "bundle_key_template_info"; 
	private static final String BUNDLE_KEY_PRICE = "bundle_key_price"; 

	public static SpaTreatmentDialogFragment newInstance(TemplateInfo templateInfo, String price) {
		SpaTreatmentDialogFragment f = new SpaTreatmentDialogFragment();

		Bundle args = new Bundle();
		args.putParcelable(BUNDLE_KEY_TEMPLATE_INFO, templateInfo);
		args.putString(BUNDLE_KEY_PRICE, price);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = this.getArguments();
		if (args != null) {
			mTemplateInfo = args.getParcelable(BUNDLE_KEY_TEMPLATE_INFO);
			mPrice = args.getString(BUNDLE_KEY_PRICE);

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// requestFeature must run before the dialog's content is set, so it comes first. The
		// transparent background removes the default window frame.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View fragmentView = inflater.inflate(R.layout.room_dialog, container);
		mCloseButton = (ImageButton) fragmentView.findViewById(R.id.popuCloseButton);
		mPriceText = (CustomTextView)fragmentView.findViewById(R.id.price);
		mImageView = (ImageView) fragmentView.findViewById(R.id.imageview);
		CustomTextView titleText = (CustomTextView) fragmentView.findViewById(R.id.room_type);
		CustomTextView currencyText = (CustomTextView) fragmentView.findViewById(R.id.currency);
		mWebView = (WebView) fragmentView.findViewById(R.id.webview);
		// A transparent web view lets the dialog layout's background show through the description.
		mWebView.setBackgroundColor(0x00000000);

		// Without template info, the title, price and description keep their layout defaults.
		if (mTemplateInfo != null){
			titleText.setText(mTemplateInfo.getName());
			mPriceText.setText(mPrice);

			String description = "";
			// A null or empty description becomes "", so the web view loads a blank page.
			description = !Utils.isEmptyString(mTemplateInfo.getDescription()) ? mTemplateInfo.getDescription() : "";
			try{
				// Any exception from loading is swallowed, so the dialog still opens with its
				// title and price.
				mWebView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
			}catch(Exception e){}
		}

		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});

	}
	@Override
	public void onResume() {
		// Width and height leave margins of getPixels(40) and getPixels(150) from the screen size.
		// For example, a 1080-pixel-wide screen with getPixels(40) returning 120 gives a width of
		// 960. The size is applied before super.onResume.
		ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
		params.width = Utils.getScreenDimensions(getActivity()).widthPixels - Utils.getPixels(40, getActivity());
		params.height = Utils.getScreenDimensions(getActivity()).heightPixels - Utils.getPixels(150, getActivity());
		getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
		super.onResume();
	}	  
}
