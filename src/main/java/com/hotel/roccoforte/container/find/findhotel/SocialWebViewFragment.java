/*
 * Shows a social page with an image above it. newInstance packs the page URL and the image URL
 * into the arguments, and onCreate reads them back. onActivityCreated then loads the image with
 * Glide into the inherited image view and opens the page in the inherited web view.
 */
package com.hotel.roccoforte.container.find.findhotel;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.bridge.BaseWebViewFragment;

public class SocialWebViewFragment extends BaseWebViewFragment{

private String mUrl, mImageUrl;
private static final String BUNDLE_KEY_URL = "bundle_key_url";
private static final String BUNDLE_KEY_IMAGE_URL = "bundle_key_image_url";

	public static SocialWebViewFragment newInstance(String facebookUrl, String imageURL){
		SocialWebViewFragment fragment = new SocialWebViewFragment();
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_KEY_URL, facebookUrl);
		bundle.putString(BUNDLE_KEY_IMAGE_URL, imageURL);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		// Without arguments both URLs stay null and are passed to Glide and loadUrl as they are.
		if (bundle!=null){
			mUrl = bundle.getString(BUNDLE_KEY_URL);
			mImageUrl = bundle.getString(BUNDLE_KEY_IMAGE_URL);
		}
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
		// This runs in onActivityCreated, after the base class has created mImageView and
		// mWebView.
		Glide.with(mActivity)
		.load(mImageUrl)
		.into(mImageView);
		
		mWebView.loadUrl(mUrl);
	}
	
}
