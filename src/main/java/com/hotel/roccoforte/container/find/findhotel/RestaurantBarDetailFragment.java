/*
 * Shows one restaurant or bar detail screen on top of SliderTabBarController, drawing into the
 * button, stub, tab bar, adapter, image list and text views that class provides. newInstance packs
 * the restaurant, an image URL and a screen index into the arguments; onCreate must read them
 * before onCreateView inflates the web view layout and renders the description. onActivityCreated
 * wires the menu button and tab bar so that each click swaps the WebView content between a sample
 * menu, a staff member and back again. Text is wrapped in small HTML documents. Links inside them
 * are routed by MyWebViewClient to browser, dialer or mail apps.
 */
package com.hotel.roccoforte.container.find.findhotel;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.container.booking.BookTableFragment;
import com.hotel.roccoforte.container.find.SliderTabBarController;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.ImageGallery;
import com.hotel.roccoforte.models.Menu;
import com.hotel.roccoforte.models.RestaurantBar;
import com.hotel.roccoforte.models.Staff;
import com.hotel.roccoforte.models.TextRepeater;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RestaurantBarDetailFragment extends SliderTabBarController {
	/**
	 * Set only from the arguments in onCreate; every render method dereferences it, so the
	 * fragment is expected to be built through newInstance with a non-null restaurant.
	 */
	private RestaurantBar mRestaurantBar;
	private DataHelper mHelper;
	/**
	 * 1 routes the booking screen onto the hotel search tab stack; any other value routes it onto
	 * the restaurant search tab stack.
	 */
	private int mScreenIndex = 0;

	private static final String BUNDLE_KEY_RESTAURANT = "bundle_key_restaurant";
	private static final String BUNDLE_KEY_URL_IMAGE = "bundle_key_url_image";
	private static final String BUNDLE_KEY_SCREEN_INDEX = "bundle_key_screen_index";

	private WebView mWebView;

	/**
	 * Hidden when the stub is inflated and again when a staff member is shown; nothing here makes
	 * it visible.
	 */
	protected ProgressBar mProgressBar;
	private ScrollView mScrollView;

	private enum TabBarIndexes {
		SAMPLE_MENU, OUR_TEAM
	};

	/**
	 * Kept so the description view can be rebuilt with the same image on back press.
	 */
	private String mUrlImage;
	/**
	 * Cast to LinearLayout in refreshSampleMenuData, so the root_layout1 view in the webview
	 * layout must be a LinearLayout.
	 */
	private View mLinearLayout;

	/**
	 * Values go into the arguments bundle rather than fields, so the system can restore them when
	 * it recreates the fragment.
	 */
	public static RestaurantBarDetailFragment newInstance(
			RestaurantBar restaurantBar, String urlstring, int screenIndex) {
		final RestaurantBarDetailFragment fragment = new RestaurantBarDetailFragment();
		final Bundle args = new Bundle();
		args.putParcelable(BUNDLE_KEY_RESTAURANT, restaurantBar);
		args.putString(BUNDLE_KEY_URL_IMAGE, urlstring);
		args.putInt(BUNDLE_KEY_SCREEN_INDEX, screenIndex);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHelper = DataHelper.getInstance();

		final Bundle bundle = getArguments();

		// Without arguments the fields keep their defaults and mRestaurantBar stays null.
		if (bundle != null) {
			mRestaurantBar = (RestaurantBar) bundle
					.getParcelable(BUNDLE_KEY_RESTAURANT);
			mUrlImage = bundle.getString(BUNDLE_KEY_URL_IMAGE);
			mScreenIndex = bundle.getInt(BUNDLE_KEY_SCREEN_INDEX);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = super.onCreateView(inflater, container,
				savedInstanceState);

		// The booking button starts hidden and is shown below only for a restaurant (isBar 0) that
		// has a non-empty prefix.
		mButton.setText(R.string.book_now);
		mButton.setVisibility(View.GONE);

		// The stub must be inflated before either refresh method runs, because both touch
		// mWebView, mScrollView and the other views found here.
		mViewStub.setLayoutResource(R.layout.webview);
		View inflated = mViewStub.inflate();
		mLinearLayout = inflated.findViewById(R.id.root_layout1);
		mScrollView = (ScrollView) inflated
				.findViewById(R.id.scrollview_root_layout1);
		mScrollView.setVisibility(View.GONE);
		mWebView = (WebView) inflated.findViewById(R.id.webview);
		mProgressBar = (ProgressBar) inflated.findViewById(R.id.progressBar);
		mProgressBar.setVisibility(View.GONE);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setBackgroundColor(Color.TRANSPARENT);

		mGridContainer.setVisibility(View.GONE);

		// The same booking condition is re-checked in each description and menu refresh, so
		// switching tabs recomputes the button; the staff view always hides it.
		if (mRestaurantBar.getIsBar() == 0
				&& !Utils.isEmptyString(mRestaurantBar.getPrefix())) {
			mButton.setVisibility(View.VISIBLE);
			mButton.setTypeface(Utils.getFont(mActivity,
					"fonts/opensans_bold.ttf"));

			mButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showBookFragment();
				}
			});
		}

		// Chooses the tab labels: with no staff the tabs are the menu course titles, so with three
		// menus tab 2 shows getMenus().get(2); with staff the tabs are the fixed resource labels.
		if (mRestaurantBar.getStaffInfo().size() == 0) {
			refreshRestaurantData1(mUrlImage);
		} else {
			refreshRestaurantData(mUrlImage);
		}
		mWebView.setWebViewClient(new MyWebViewClient());

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Both screens are recorded on entry, before any menu is actually opened.
		mActivity
				.startTracking(DataHelper.CURRENT_SCREEN.RESTAURANTS_AND_BARS_DETAILS_SCREEN);
		mActivity.startTracking(DataHelper.CURRENT_SCREEN.SAMPLE_MENU_SCREEN);

		// Reveals the tab bar, hides this button, marks tab 0 and shows the first menu; it needs
		// at least one entry in getMenus().
		btnMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tab_bar_linearLay.setVisibility(View.VISIBLE);
				btnMenu.setVisibility(View.GONE);

				mAdapter.setmSelectedIndex(0);
				mAdapter.notifyDataSetChanged();

				refreshSampleMenuData(mRestaurantBar.getMenus().get(0));

			}
		});

		mTabBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				mAdapter.setmSelectedIndex(position);
				mAdapter.notifyDataSetChanged();

				// With staff the tabs are the fixed labels, and the second ("Our team") shows the
				// first staff member. Otherwise the tab position is used directly as a menu index,
				// so tab order must match getMenus() order.
				if (mRestaurantBar.getStaffInfo().size() > 0 && position == 1)
					refreshOurTeamData(mRestaurantBar.getStaffInfo().get(0));
				else
					refreshSampleMenuData(mRestaurantBar.getMenus().get(position));

			}
		});
	}

	/**
	 * The hotel is looked up by the restaurant's hotel id here, not taken from the hotel selected
	 * in DataHelper.
	 */
	private void showBookFragment() {
		final BookTableFragment fragment = BookTableFragment.newInstance(
				DataFilter.getHotelByCode(mRestaurantBar.getHotelId()),
				mRestaurantBar, mScreenIndex);

		if (mScreenIndex == 1) {
			mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(),
					fragment, true, true, mActivity.mStacks,
					android.R.id.tabcontent, false);
		} else {
			mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_RESTAURANT_TAB.name(),
					fragment, true, true, mActivity.mStacks,
					android.R.id.tabcontent, false);
		}
	}

	/*
	 * Create Menu Titles
	 * 
	 * @return String[]
	 */
	public String[] createTitlesFromMenuList() {
		// Returns null when there is no restaurant and an empty array when it has no menus.
		String[] tabBarLabels = null;
		if (mRestaurantBar != null) {
			final int size = mRestaurantBar.getMenus().size();
			tabBarLabels = new String[size];
			for (int i = 0; i < size; i++) {
				String title = mRestaurantBar.getMenus().get(i).getCourseTitle();
				// The title is encoded as ISO-8859-1, where characters outside that set become
				// '?', then decoded with the platform default charset; if the encoding threw, the
				// label would be empty.
				byte[] bytes = new byte[0];
				try {
					bytes = title.getBytes("ISO-8859-1");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				tabBarLabels[i] = new String(bytes);
			}
		}
		return tabBarLabels;
	}

	/*
	 * Create Staff Titles
	 * 
	 * @return String[]
	 */
	public String[] createTitlesFromStaffList() {
		// Same encoding round trip as the menu titles, applied to staff names; null without a
		// restaurant, empty with no staff.
		String[] tabBarLabels = null;
		if (mRestaurantBar != null) {
			final int size = mRestaurantBar.getStaffInfo().size();
			tabBarLabels = new String[size];
			for (int i = 0; i < size; i++) {
				String title = mRestaurantBar.getStaffInfo().get(i).getName();
				byte[] bytes = new byte[0];
				try {
					bytes = title.getBytes("ISO-8859-1");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				tabBarLabels[i] = new String(bytes);
			}
		}
		return tabBarLabels;
	}

	/*
	 * Refresh Restaurant Details
	 * 
	 * @param urlstring
	 */
	public void refreshRestaurantData(String urlstring) {
		// Description view used when the restaurant has staff: the text goes to the WebView, the
		// tabs take the fixed labels and the header shows the hotel.
		mWebView.setVisibility(View.VISIBLE);

		if (mRestaurantBar.getIsBar() == 0
				&& !Utils.isEmptyString(mRestaurantBar.getPrefix())) {
			mButton.setVisibility(View.VISIBLE);
		} else {
			mButton.setVisibility(View.GONE);
		}
		mScrollView.setVisibility(View.GONE);
		mNameText.setText(mRestaurantBar.getName());

		String mainText = mRestaurantBar.getDescription();
		byte[] bytes = new byte[0];
		try {
			bytes = mainText.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String htmlText = "";

		htmlText = htmlText
				.concat("<html><head>"
						+ "<style>@font-face {font-family: 'verdana';"
						+ "src: url('file:///android_asset/fonts/agaramond_regular.ttf');}"
						+ "body {font-family: 'verdana';}</style></head>"
						+ "<body style=\"font-family: verdana\"><font size=3>" + new String(
						bytes) + "</font></body></html>");

		try {
			mWebView.loadDataWithBaseURL(null, htmlText, "text/html", "utf-8",
					null);
			mWebView.setWebViewClient(new MyWebViewClient());
		} catch (Exception e) {
		}

		// Fixed labels; onItemClick maps position 1 to the first staff member whenever staff
		// exist.
		loadTabBarItems(mActivity
				.getResources()
				.getStringArray(R.array.restaurant_tab_bar_items_array));

		// The image list is replaced, not appended to, so the slider shows only the restaurant
		// gallery.
		mImages.clear();
		mImages.add(mRestaurantBar.getImageGallery());
		initImageSlideFadeAnimation1(urlstring);

		mSubTitleText.setVisibility(View.VISIBLE);
		try {
			// Prefers the hotel selected in DataHelper and falls back to a lookup by code; any
			// exception here leaves the title and subtitle as they were and only prints the stack
			// trace.
			Hotel hotel = mHelper.getmSelectedHotel();
			if (hotel == null) {
				hotel = DataFilter.getHotelByCode(mRestaurantBar
						.getHotelId());
			}

			// For a hotel named Grand the title reads the "at" string, a space, then GRAND;
			// Locale.ENGLISH keeps the upper-casing independent of the device locale.
			String title = hotel.getHotelName();
			mTitleText.setText(getString(R.string.at) + " "
					+ title.toUpperCase(Locale.ENGLISH));
			mSubTitleText.setText(hotel.getCity() + ", "
					+ hotel.getCountry());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * Refresh Restaurant Details
	 * 
	 * @param urlstring
	 */
	public void refreshRestaurantData1(String urlstring) {
		// Description view used when there is no staff; it matches refreshRestaurantData except
		// that the tabs are built from the menu titles.
		mWebView.setVisibility(View.VISIBLE);

		if (mRestaurantBar.getIsBar() == 0
				&& !Utils.isEmptyString(mRestaurantBar.getPrefix())) {
			mButton.setVisibility(View.VISIBLE);
		} else {
			mButton.setVisibility(View.GONE);
		}
		mScrollView.setVisibility(View.GONE);
		mNameText.setText(mRestaurantBar.getName());

		String mainText = mRestaurantBar.getDescription();
		byte[] bytes = new byte[0];
		try {
			bytes = mainText.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String htmlText = "";

		htmlText = htmlText
				.concat("<html><head>"
						+ "<style>@font-face {font-family: 'verdana';"
						+ "src: url('file:///android_asset/fonts/agaramond_regular.ttf');}"
						+ "body {font-family: 'verdana';}</style></head>"
						+ "<body style=\"font-family: verdana\"><font size=3>" + new String(
						bytes) + "</font></body></html>");

		try {
			mWebView.loadDataWithBaseURL(null, htmlText, "text/html", "utf-8",
					null);

			mWebView.setWebViewClient(new MyWebViewClient());
		} catch (Exception e) {
		}

		// Tab position i now equals menu index i, which onItemClick relies on.
		loadTabBarItems(createTitlesFromMenuList());

		mImages.clear();
		mImages.add(mRestaurantBar.getImageGallery());
		initImageSlideFadeAnimation1(urlstring);

		mSubTitleText.setVisibility(View.VISIBLE);
		try {
			Hotel hotel = mHelper.getmSelectedHotel();
			if (hotel == null) {
				hotel = DataFilter.getHotelByCode(mRestaurantBar
						.getHotelId());
			}

			String title = hotel.getHotelName();
			mTitleText.setText(getString(R.string.at) + " "
					+ title.toUpperCase(Locale.ENGLISH));
			mSubTitleText.setText(hotel.getCity() + ", "
					+ hotel.getCountry());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * Refresh Our Team Data
	 * 
	 * @param staff
	 */
	public void refreshOurTeamData(Staff staff) {
		// Staff view: a single portrait image, no booking button and the description in the
		// WebView.
		mImages.clear();
		mButton.setVisibility(View.GONE);
		
		ImageGallery gallery = staff.getImage();
		String pattern = "RF_Staff_Member_Sample";
		if (gallery.getImageSrc().contains(pattern)) {	// swap in a fixed-size image for this team member only
			String imageSrc = gallery.getImageSrc();
			StringBuffer sb = new StringBuffer(imageSrc);
			// Everything from the pattern onward is replaced, e.g. .../RF_Staff_Member_Sample.jpg
			// becomes
			// .../RF_Staff_Member_Sample_1800x1800px.jpg?width=670&height=540&mode=crop&quality=100;
			// the gallery object is changed in place, and a repeat call yields the same string.
			int indexOf = sb.indexOf(pattern);
			if (indexOf != -1) {
				imageSrc =imageSrc.substring(0,indexOf).concat("RF_Staff_Member_Sample_1800x1800px.jpg?width=670&height=540&mode=crop&quality=100");
				gallery.setImageSrc(imageSrc);
			}
		}
		mImages.add(gallery);
		initImageSlideFadeAnimation();

		mNameText.setText(getString(R.string.about));
		mTitleText.setTextSize(11f);
		mTitleText.setTypeface(Utils.getFont(mActivity,
				"fonts/agaramond_semibold.ttf"));
		mTitleText.setText(staff.getTitle());
		// INVISIBLE rather than GONE keeps the subtitle's space in the header layout.
		mSubTitleText.setVisibility(View.INVISIBLE);
		mWebView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mScrollView.setVisibility(View.GONE);

		String mainText = staff.getDescription();
		byte[] bytes = new byte[0];
		try {
			bytes = mainText.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String htmlText = "";

		htmlText = htmlText
				.concat("<html><head>"
						+ "<style>@font-face {font-family: 'verdana';"
						+ "src: url('file:///android_asset/fonts/agaramond_regular.ttf');}"
						+ "body {font-family: 'verdana';}</style></head>"
						+ "<body style=\"font-family: verdana\"><font size=3>" + new String(
						bytes) + "</font></body></html>");

		try {
			mWebView.loadDataWithBaseURL(null, htmlText, "text/html", "utf-8",
					null);

			mWebView.setWebViewClient(new MyWebViewClient());
		} catch (Exception e) {
		}

	}

	/*
	 * Refresh Menu Tab on Restaurant/Bar Details
	 */
	public void refreshSampleMenuData(Menu menu) {

		// Menu view: header shows the menu title and restaurant name, and all menu text is
		// rendered as one HTML string in the WebView.
		if (mRestaurantBar.getIsBar() == 0
				&& !Utils.isEmptyString(mRestaurantBar.getPrefix())) {
			mButton.setVisibility(View.VISIBLE);
		} else {
			mButton.setVisibility(View.GONE);
		}

		mWebView.setVisibility(View.VISIBLE);

		mSubTitleText.setVisibility(View.INVISIBLE);
		mImages.clear();
		mImages.add(mRestaurantBar.getMenuImage());

		initImageSlideFadeAnimation();

		mNameText.setText(menu.getCourseTitle());

		String title = mRestaurantBar.getName();
		mTitleText.setText(title.toUpperCase(Locale.ENGLISH));

	    ((LinearLayout) mLinearLayout).removeAllViews();
	    // first, go through and build a string with the html information in it
	    String htmlText = "";
		// For each text repeater a styled CustomTextView is added to mLinearLayout, while the
		// visible text is appended to htmlText as a series of complete HTML documents, one per
		// title and one per non-empty line.
		for (int i = 0; i < menu.getTextRepeaters().size(); i++) {
			TextRepeater textRepeater = menu.getTextRepeaters().get(i);

			CustomTextView textView = new CustomTextView(mActivity);
			textView.setTypeface(Utils.getFont(getActivity(),
					"fonts/opensans_bold.ttf"));

			// Empty titles add no HTML; non-empty ones are centered as an h3 heading.
			if (!Utils.isEmptyString(textRepeater.getTitle())) {
				String mainText = textRepeater.getTitle();
				byte[] bytes = new byte[0];
				try {
					bytes = mainText.getBytes("ISO-8859-1");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				htmlText = htmlText.concat("<html><head>"
						+ "<style>@font-face {font-family: 'test';"
						+ "src: url('file:///android_asset/fonts/agaramond_regular.ttf');}"
						+ "body {font-family: 'test';}</style></head>"
						+ "<body style=\"font-family: test\"><center><h3><font size=2.8>" + new String(
								bytes) + "</font></h3></center></body></html>"); 
			}
			textView.setTextColor(getResources().getColor(android.R.color.black));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

			final LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			textView.setLayoutParams(layoutParams1);

			((LinearLayout) mLinearLayout).addView(textView);

			// A null main-text array adds nothing for this repeater apart from the view above.
			if (textRepeater.getMainText() != null) {
				for (int j = 0; j < textRepeater.getMainText().length; j++) {
					if (!Utils.isEmptyString(textRepeater.getMainText()[j])) {
						// keep the euro sign out of the ISO-8859-1 round trip
						String temp = textRepeater.getMainText()[j].replace("€", "asma");
						String mainText = temp;
						byte[] bytes = new byte[0];
						try {
							bytes = mainText.getBytes("ISO-8859-1");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						htmlText = htmlText.concat("<html><head>"
								+ "<style>@font-face {font-family: 'verdana';"
								+ "src: url('file:///android_asset/fonts/opensans_regular.ttf');}"
								+ "body {font-family: 'verdana';}</style></head>"
								+ "<body style=\"font-family: verdana\"><center><font size=3>" + new String(
										bytes).replace("asma", "€") + "</font></center></body></html>");
					}

					
					final LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

					// A line break closes each repeater after its last entry, even when that entry
					// was empty and added no text.
					if (j == textRepeater.getMainText().length - 1) {
						htmlText = htmlText.concat("<br />");
					}

				}
			}
		}

		StringBuffer sb = new StringBuffer(htmlText);

		List<String> linkList = new ArrayList<String>();
		
		// Link detection scans the whole concatenated HTML, markup included, and the replacements
		// below act on every occurrence of the matched text.
		String emailMatch = Utils.extractEmail(htmlText);
		List<String> phoneStrList = Utils.extractGeneralPhoneNumberList(htmlText);
		if (phoneStrList != null && phoneStrList.size() != 0) {
			// Spaces are removed only inside the tel URI; the shown text keeps them, so 020 1234
			// 5678 links to tel:02012345678.
			String phone = phoneStrList.get(0).replace(" ", "");
			htmlText = htmlText.replace(phoneStrList.get(0), "<a href=tel:" + phone + "/><span>" + phoneStrList.get(0) + "</span> </a>");
			if (phoneStrList.size() >= 2) {
				 // Any occurrence of the first number's text is removed from the second match
				 // before it is wrapped, so a second match that contains the first is reduced to
				 // its remaining part.
				 phone = phoneStrList.get(1).replace(phoneStrList.get(0), "");
				htmlText = htmlText.replace(phone, "<a href=tel:" + phone.replace(" ", "") + "/><span>" + phone + "</span> </a>");
			}
		}
		// Only one email address is linked, as a mailto anchor.
		if (emailMatch != null) {
			htmlText = htmlText.replace(emailMatch, "<a href=\"mailto:" + emailMatch + "\"><span>" + emailMatch + "</span> </a>");
			
		}
		try {
			mWebView.loadDataWithBaseURL(null, htmlText, "text/html", "utf-8",
					null);
			mWebView.setWebViewClient(new MyWebViewClient());
		} catch (Exception e) {
		}
	}

	/**
	 * Returns to the description using the same branch as onCreateView, and -1 clears the tab
	 * highlight.
	 */
	@Override
	public void onBackPressed() {
		if (mRestaurantBar.getStaffInfo().size() == 0) {
			refreshRestaurantData1(mUrlImage);
		} else {
			refreshRestaurantData(mUrlImage);
		}
		mAdapter.setmSelectedIndex(-1);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains("http")) {
				String str = url.replace("file:///", "").replace("%22", "");
				String url1 = str;
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url1));
				mActivity.startActivity(i);
			} else if (url.contains("tel:")) {
				PackageManager packageManager = mActivity.getPackageManager();
				// On devices without telephony, tel links are silently ignored; ACTION_DIAL opens
				// the dialer with the number filled in but does not place the call.
				if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
					Intent phoneIntent = null;
					try {
						phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
						mActivity.startActivityForResult(phoneIntent, 0);
					} catch (Exception e) {
						
					}
				}
			} 
			else if (url.startsWith("mailto:")) { 
				Intent email = null;
				try {
					email = new Intent(Intent.ACTION_SEND, Uri.parse(url));
					// The recipient is everything after the first colon.
					email.putExtra(Intent.EXTRA_EMAIL, new String[]{url.substring(url.indexOf(":")+1)});
					// The mail app is chosen by the chooser from this type together with the
					// recipient extra.
					email.setType("plain/text");
					mActivity.startActivity(email);
				} catch (Exception e) {
					
				}
			}
			
			else {
				// Other schemes are loaded in the same WebView.
				view.loadUrl(url);
			}
			// Always true, so the WebView never follows a link on its own; the else branch loads
			// it explicitly.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(final WebView view, String url) {
			super.onPageFinished(view, url);

		}
	}
}
