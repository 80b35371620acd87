/*
 * Shows a hotel's meetings-and-events page inside the slider and tab-bar screen it extends. A
 * WebView shows the event description as HTML, under a title and subtitle built from the selected
 * hotel. The tab bar has two levels. At level 1, a tap swaps the tabs for one tab per floor plan
 * and moves to level 2. At level 2, each tap shows that room's size and layout grid. Links tapped
 * in the description are sent to browser, dialer or mail intents. The event comes in through the
 * fragment arguments set by newInstance.
 */
package com.hotel.roccoforte.container.find.findhotel;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.RoomLayoutGridAdapter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.container.find.SliderTabBarController;
import com.hotel.roccoforte.models.FloorPlan;
import com.hotel.roccoforte.models.MeetingEvent;

import java.util.Locale;

public class MeetingsEventsFragment extends SliderTabBarController {
	private static final String BUNDLE_KEY_MEETING_EVENT = "bundle_key_meeting_event";

	private MeetingEvent mMeetingEvent;
	protected ProgressBar mProgressBar;
	private DataHelper mHelper;
	private WebView mWebView;

	/**
	 * Stores the event as a parcelable under the bundle key, and onCreate reads it back from
	 * there, so fragments made any other way have no event.
	 */
	public static MeetingsEventsFragment newInstance(MeetingEvent event) {
		MeetingsEventsFragment fragment = new MeetingsEventsFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(BUNDLE_KEY_MEETING_EVENT, event);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = DataHelper.getInstance();
		Bundle bundle = getArguments();
		// Without arguments mMeetingEvent stays null, and onCreateView then throws when it reads
		// the image gallery.
		if (bundle != null) {
			mMeetingEvent = bundle.getParcelable(BUNDLE_KEY_MEETING_EVENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		mButton.setVisibility(View.GONE);

		// The layout resource has to be set before the stub is inflated below, because a ViewStub
		// can be inflated only once.
		mViewStub.setLayoutResource(R.layout.webview);

		btnMenu.setVisibility(View.GONE);

		tab_bar_linearLay.setVisibility(View.VISIBLE);

		mActivity.showRFLogo();

		View layout = mViewStub.inflate();

		// Locate the WebView in the inflated layout
		mWebView = (WebView) layout.findViewById(R.id.webview);
		mProgressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
		// Enable Javascript
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mProgressBar.setVisibility(View.GONE);

		mWebView.setBackgroundColor(Color.TRANSPARENT);

		mImages = mMeetingEvent.getImageGallery();
		initImageSlideFadeAnimation();
		// This must come after mWebView is assigned, since refreshMeetingEventData loads the
		// description into it.
		refreshMeetingEventData();
		mActivity.hideBookButton();
		mGridTitleText.setText(R.string.room_size);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mActivity.startTracking(DataHelper.CURRENT_SCREEN.MEETINGS_AND_EVENTS_SCREEN);

		mAdapter.setmSelectedIndex(0);

		mTabBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

				// At level 1 the tapped position is ignored: the first floor plan is always shown.
				// If the floor plan list is empty, the tap changes nothing.
				if (mCurrentLevel == LevelTabIndexes.LEVEL_1) {

					if (mMeetingEvent.getFloorPlans().size() > 0) {
						loadTabBarItems(createTitlesFromFloorPlanList());
						mAdapter.setmSelectedIndex(0);
						mAdapter.notifyDataSetChanged();

						mCurrentLevel = LevelTabIndexes.LEVEL_2;
						refreshFloorPlanData(mMeetingEvent.getFloorPlans().get(0));
					}

				} else {
					mAdapter.setmSelectedIndex(position);
					mAdapter.notifyDataSetChanged();

					// The tab position maps straight to the floor plan index, because the level-2
					// titles were built in list order by createTitlesFromFloorPlanList.
					refreshFloorPlanData(mMeetingEvent.getFloorPlans().get(position));
				}
			}
		});
	}

	public void refreshMeetingEventData() {
		mSliderViewStubContainer.setVisibility(View.VISIBLE);

		mViewStub.setVisibility(View.VISIBLE);
		mNameText.setVisibility(View.VISIBLE);
		mTitleText.setVisibility(View.VISIBLE);
		mSubTitleText.setVisibility(View.VISIBLE);

		mGridContainer.setVisibility(View.GONE);

		mNameText.setText(getString(R.string.meetings_events));

		StringBuilder html_text = new StringBuilder();
		html_text.append("");

		// The description is joined into the markup as it is, so a null description is rendered as
		// the text "null".
		html_text.append("<font size=2.5>" + mMeetingEvent.getDescription() + "</font>");

		try {

			mWebView.loadDataWithBaseURL(null, html_text.toString(), "text/html", "utf-8", null);

			// Create a new WebViewClient
			mWebView.setWebViewClient(new MyWebViewClient());

		} catch (Exception e) {
		}

		// Resets the tab bar to the fixed level-1 titles, replacing any floor plan titles shown
		// before.
		loadTabBarItems(getResources().getStringArray(R.array.meeting_tab_bar_items_array));

		mSubTitleText.setVisibility(View.VISIBLE);
		// For example, with at as "at" and a hotel named "Example", the title becomes "AT
		// EXAMPLE", upper-cased with English rules whatever the device locale.
		String default_language = ((this.getString(R.string.at))) + " " + mHelper.getmSelectedHotel().getHotelName();
		mTitleText.setText(default_language.toUpperCase(Locale.ENGLISH));

		mSubTitleText.setText(mHelper.getmSelectedHotel().getCity() + ", "
				+ mHelper.getmSelectedHotel().getPostCode() + ", "
				+ mHelper.getmSelectedHotel().getCountry());

	}

	/**
	 * Returns null only when there is no event. Otherwise it returns an array of the same length
	 * and order as the floor plans, and an empty list gives an empty array.
	 */
	public String[] createTitlesFromFloorPlanList() {
		String[] floor_plan_titles = null;
		if (mMeetingEvent != null) {
			int floor_titles_size = mMeetingEvent.getFloorPlans().size();
			floor_plan_titles = new String[floor_titles_size];
			for (int index = 0; index < floor_titles_size; index++) {
				floor_plan_titles[index] = mMeetingEvent.getFloorPlans().get(index).getRoomTitle();
			}
		}

		return floor_plan_titles;
	}

	public void refreshFloorPlanData(FloorPlan floorPlan) {
		mSliderViewStubContainer.setVisibility(View.VISIBLE);
		mViewStub.setVisibility(View.GONE);
		mNameText.setVisibility(View.GONE);
		mTitleText.setVisibility(View.GONE);
		mSubTitleText.setVisibility(View.GONE);

		mGridSubTitleText.setVisibility(View.VISIBLE);

		mGridContainer.setVisibility(View.VISIBLE);
		
		mGridNameText.setText(floorPlan.getRoomTitle());
		// Reads width, height, length. With meter as "m" and x as "x", a 10 by 3 by 12 room reads
		// "10m x 3m x 12m".
		String room_size = floorPlan.getRoomWidth() + getString(R.string.meter) + " " + getString(R.string.x) + " " + floorPlan.getRoomHeight() + getString(R.string.meter) + " " + getString(R.string.x) + " " + floorPlan.getRoomLength() + getString(R.string.meter);
		mGridSubTitleText.setText(room_size);
		RoomLayoutGridAdapter adapter = new RoomLayoutGridAdapter(mActivity, floorPlan.getRoomLayouts());
		mGridView.setAdapter(adapter);

	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (url.contains("http")) {

				String formattedUrl = url.replace("file:///", "").replace("%22", "");

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(formattedUrl));
				mActivity.startActivity(intent);

			} else if (url.contains("tel:")) {

				// The dialer opens only on devices with telephony. Otherwise the tap is consumed
				// and nothing happens.
				if (mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
					try {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
						mActivity.startActivityForResult(intent, 0);
					} catch (Exception e) {
					}
				}

			} else if (url.startsWith("mailto:")) {
				try {
					Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse(url));
					intent.putExtra(Intent.EXTRA_EMAIL, new String[] { url.substring(url.indexOf(":") + 1) });
					intent.setType("plain/text");
					mActivity.startActivity(intent);
				} catch (Exception e) {
				}
			} else {
				// Any other URL loads inside this WebView. Returning true for every URL means the
				// WebView never follows a link on its own.
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	@Override
	public void onBackPressed() {
		// Back redraws the description view and its level-1 tab titles, and highlights the first
		// tab again.
		refreshMeetingEventData();
		mAdapter.setmSelectedIndex(0);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
