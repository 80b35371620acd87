/*
 * Shows one restaurant or bar, passed in the arguments, on the slider-and-tab layout built by the
 * superclass. It adds a WebView for the HTML description, a book-table button label, the
 * restaurant tab titles and the gallery images. onCreate reads the restaurant, and onCreateView
 * inflates the WebView before calling refreshRestaurantData, which needs it. The title and
 * subtitle come from the helper's selected hotel, or from a lookup by the restaurant's hotel id
 * when none is selected.
 */
package com.hotel.roccoforte.container.find.findrestaurant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.container.find.SliderTabBarController;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.RestaurantBar;

import java.util.Locale;

public class RestaurantsBarsDetailFragment extends SliderTabBarController {

	private static final String BUNDLE_KEY_RESTAURANT = "bundle_key_restaurant";
	private RestaurantBar mRestaurantBar;
	private TabBarIndexes mCurrentTabIndex = TabBarIndexes.SAMPLE_MENU;
	private DataHelper mHelper;
	private WebView mWebView;
	private View mLinearLayout;

	public static RestaurantsBarsDetailFragment newInstance(RestaurantBar restaurantBar) {
		RestaurantsBarsDetailFragment fragment = new RestaurantsBarsDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(BUNDLE_KEY_RESTAURANT, restaurantBar);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHelper = DataHelper.getInstance();

		// Get Item Data
		Bundle bundle = getArguments();
		if (bundle != null) {
			mRestaurantBar = bundle.getParcelable(BUNDLE_KEY_RESTAURANT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		mButton.setText(R.string.book_table);
		
		mViewStub.setLayoutResource(R.layout.webview);
		// The stub holds the WebView layout, so its inflated view is queried for the children
		// rather than rootView.
		View stubView = mViewStub.inflate();
		mLinearLayout = stubView.findViewById(R.id.root_layout);
        mWebView = (WebView) stubView.findViewById(R.id.description);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // An ARGB value of zero makes the WebView background fully transparent, so the layout
        // behind it shows through.
        mWebView.setBackgroundColor(0x00000000);
		
		refreshRestaurantData();

		return rootView;
	}

	public void refreshRestaurantData() {		
		mWebView.setVisibility(View.VISIBLE);
		mNameText.setText(mRestaurantBar.getName());
		try{
			// A null base URL loads the description as given; an exception here is swallowed,
			// leaving the WebView without that content.
			mWebView.loadDataWithBaseURL(null, mRestaurantBar.getDescription(), "text/html", "utf-8", null);
		}
		catch (Exception e) {
            
        }
		
		loadTabBarItems(mActivity.getResources().getStringArray(R.array.restaurant_tab_bar_items_array));
		
		// Cleared first so repeated refreshes do not accumulate galleries; only this restaurant's
		// gallery is shown.
		mImages.clear();
		mImages.add(mRestaurantBar.getImageGallery());

		// Make slider animation work
		initImageSlideFadeAnimation();

		// Title text
		mSubTitleText.setVisibility(View.VISIBLE);
		Hotel tempHotel = mHelper.getmSelectedHotel();
		if (tempHotel == null) {
			tempHotel = DataFilter.getHotelByCode(mRestaurantBar.getHotelId());
		}
		String tempSection = getString(R.string.at) + " " + tempHotel.getHotelName();
		// Locale.ENGLISH keeps the upper-casing independent of the device locale.
		mTitleText.setText(tempSection.toUpperCase(Locale.ENGLISH));

		// Sub title Text
		mSubTitleText.setText(tempHotel.getPostCode() + ", " + tempHotel.getCity() + ", " + tempHotel.getCountry());
	}

	/**
	 * Item Tab Indexes enum
	 */
	private enum TabBarIndexes{ 
		 SAMPLE_MENU,
		 OUR_TEAM
	}
}
