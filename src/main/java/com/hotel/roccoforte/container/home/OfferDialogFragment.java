/*
 * Shows one hotel offer in a borderless dialog, passing the Offer through the fragment arguments.
 * onCreate reads the offer back, and onCreateView fills in the title, subtitle, header image and
 * HTML details. onActivityCreated then wires the close and book buttons, and onResume sizes the
 * window against the screen. Booking passes the offer's package code to the hosting
 * ContainerActivity and then closes the dialog.
 */
package com.hotel.roccoforte.container.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.models.Offer;
import com.hotel.roccoforte.utils.DrawableBackgroundDownloader;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

public class OfferDialogFragment extends DialogFragment {

	private Offer mOffer;
	private ImageButton mCloseButton;
	private Button mBookButton;
	private ImageView mImageView;
	private WebView mWebView;

	private static final String BUNDLE_KEY_OFFER = "bundle_key_offer";

	/**
	 * Stores the offer in the argument bundle so it survives fragment recreation; the key must
	 * match the one read back in onCreate.
	 */
	public static OfferDialogFragment newInstance(Offer offer) {
		OfferDialogFragment frag = new OfferDialogFragment();
		Bundle args = new Bundle();
		args.putParcelable(BUNDLE_KEY_OFFER, offer);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Without arguments mOffer stays null, and onCreateView then leaves every view as laid
		// out.
		if (args != null) {
			mOffer = args.getParcelable(BUNDLE_KEY_OFFER);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this runs before inflating
		// the layout.
		getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		View view = inflater.inflate(R.layout.image_webview_buttons, container);
		mCloseButton = view.findViewById(R.id.popuCloseButton);
		mBookButton = view.findViewById(R.id.submit_button);
		mImageView = view.findViewById(R.id.imageview);
		mWebView = view.findViewById(R.id.webview);
		CustomTextView title = view.findViewById(R.id.title);
		CustomTextView subTitle = view.findViewById(R.id.subtitle);

		// A zero alpha value keeps the page background transparent, so the dialog's own background
		// shows through.
		mWebView.setBackgroundColor(0x00000000);
		mBookButton.setTypeface(Utils.getFont(getActivity(), "fonts/opensans_bold.ttf"));
		if (mOffer != null) {
			// Only these three package names get a localized title; any other name leaves both the
			// title and the subtitle untouched.
			switch (mOffer.getPackageName()) {
				case "City Break":
					title.setText(getString(R.string.short_break));
					subTitle.setText(mOffer.getPackageName());
					break;
				case "Fine Dining & Overnight Stay":
					title.setText(getString(R.string.dining));
					subTitle.setText(mOffer.getPackageName());
					break;
				case "Spring FAMILY SUITE PACKAGE":
					title.setText(getString(R.string.suite));
					subTitle.setText(mOffer.getPackageName());
					break;
			}
			// Loads the first gallery image into the header with center-crop scaling, passing a
			// transparent drawable as the default.
			DrawableBackgroundDownloader mDownloader = new DrawableBackgroundDownloader(ImageView.ScaleType.CENTER_CROP);
			mDownloader.loadDrawable(mOffer.getImagesGallery().get(0).getImageSrc(), mImageView,
					ResourcesCompat.getDrawable(getResources(),  R.drawable.transparent, null));

			// A missing or empty description becomes an empty page; the null base URL means
			// relative links in the HTML have no base to resolve against.
			String content = Utils.isEmptyString(mOffer.getPackageDetails()) ? "" : mOffer.getPackageDetails();
			try {
				mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
			} catch (Exception ignored) {
			}

		}
		return view;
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

		// The booking screen is requested first and the dialog is dismissed afterwards.
		mBookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBookFragment();
				dismiss();
			}
		});
	}

	/**
	 * The cast works only while the dialog is hosted by ContainerActivity.
	 */
	private void showBookFragment() {
		((ContainerActivity)getActivity()).showBookOffer(mOffer.getPackageCode());
	}

	@Override
	public void onResume() {
		// Leaves margins of Utils.getPixels(40) across and Utils.getPixels(150) down; for example,
		// if getPixels(40) returns 120 on a 1080-pixel-wide screen, the width becomes 960.
		int width = Utils.getScreenDimensions(getActivity()).widthPixels - Utils.getPixels(40,getActivity());
		int height = Utils.getScreenDimensions(getActivity()).heightPixels - Utils.getPixels(150,getActivity());

		// The size is reapplied on every resume, so it follows the current screen dimensions after
		// rotation.
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.width = width;
		params.height = height;
		getDialog().getWindow().setAttributes(params);

		super.onResume();
	}
}
