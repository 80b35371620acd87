/*
 * Shows a hotel's golf information in a tabbed slider screen, using a Golf object passed in
 * through the fragment arguments. refreshGolfData loads the main HTML into a WebView and builds
 * first-level tab titles from whichever of the course and academy lists are non-empty. Tapping the
 * course or academy tab moves the tab bar to level two, shows that list's titles and displays the
 * first entry through refreshGolfTypeData. Later taps pick entries by position from the list
 * recorded in mCurrentTabIndex, and a back press rebuilds the first-level view.
 */
package com.hotel.roccoforte.container.find.findhotel;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.container.find.SliderTabBarController;
import com.hotel.roccoforte.models.Golf;
import com.hotel.roccoforte.models.GolfType;

import java.util.Locale;

public class GolfFragment extends SliderTabBarController {
	
	/**
	 * Key under which newInstance stores the Golf and onCreate reads it back.
	 */
	private final static String BUNDLE_KEY_GOLF = "bundle_key_golf";
	
	/**
	 * View Variables
	 */
	private WebView mWebView;
	protected ProgressBar mProgressBar;
	
	/**
	 * Data Variables
	 */
	private Golf mGolf;
	private DataHelper mHelper;
	/**
	 * Declaration order matters: first-level tab positions index into values(), so GOLF is 0,
	 * GOLF_COURSE is 1 and GOLF_ACADEMY is 2.
	 */
	private enum TabBarIndexes {GOLF, GOLF_COURSE, GOLF_ACADEMY};
	/**
	 * Tells level-two taps which GolfType list their position indexes into; it changes only when a
	 * first-level tap enters level two.
	 */
	private TabBarIndexes mCurrentTabIndex = TabBarIndexes.GOLF;
	
	public static GolfFragment newInstance(Golf golf) {
		GolfFragment fragment = new GolfFragment();
		Bundle args = new Bundle();
		args.putParcelable(BUNDLE_KEY_GOLF, golf);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = DataHelper.getInstance();
		
		Bundle args = getArguments();
		if(args != null) {
			// onCreateView and the refresh methods use mGolf without a null check, so the fragment
			// must be created through newInstance.
			mGolf = args.getParcelable(BUNDLE_KEY_GOLF);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity.showRFLogo();
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mButton.setText(R.string.book_golf);
        mButton.setVisibility(View.GONE);

        // The stub needs its layout set before inflate(), and the WebView and progress bar are
        // looked up in the view that inflate() returns.
        mViewStub.setLayoutResource(R.layout.webview);
        View stub = mViewStub.inflate();

        mWebView = (WebView) stub.findViewById(R.id.webview);
        mProgressBar = (ProgressBar) stub.findViewById(R.id.progressBar);

        mWebView.getSettings().setJavaScriptEnabled(true);

        mProgressBar.setVisibility(View.GONE);
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        mImages = mGolf.getImageGallery();
        initImageSlideFadeAnimation();

        // Runs after mWebView has been found, because it loads content into it.
        refreshGolfData();

        mActivity.hideBookButton();

		mGridTitleText.setText(R.string.room_size);

		return view;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mActivity.startTracking(DataHelper.CURRENT_SCREEN.GOLF_SCREEN);


		// At level one a tap chooses a section; at level two a tap chooses an entry within the
		// section already chosen.
		mTabBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				
				TabBarIndexes[] indexValues = TabBarIndexes.values();
				if(mCurrentLevel == SliderTabBarController.LevelTabIndexes.LEVEL_1) {
					
					// Tab position maps onto the TabBarIndexes order. When the course list is
					// empty, the second tab holds the academy title, so position 1 reads as
					// GOLF_ACADEMY here.
					TabBarIndexes selected = indexValues[position];
					if(selected == TabBarIndexes.GOLF_COURSE && mGolf.getGolfCourses().size() == 0) {
						selected = TabBarIndexes.GOLF_ACADEMY;
					}
					// Position 0 (GOLF) reaches the default branch, so tapping the first tab at
					// level one changes nothing.
					switch (selected) {
					
						case GOLF_COURSE:
							mActivity.startTracking(DataHelper.CURRENT_SCREEN.GOLF_COURSES_SCREEN);
	
							// If the list is empty, the tab bar stays at level one and nothing is
							// reloaded.
							if(mGolf.getGolfCourses().size() > 0) {
								loadTabBarItems(createTitlesFromGolfCourseList());
								mAdapter.setmSelectedIndex(0);
								mAdapter.notifyDataSetChanged();
								// After this, taps go to the else branch below, which depends on
								// mCurrentTabIndex being set on the next line.
								mCurrentLevel = SliderTabBarController.LevelTabIndexes.LEVEL_2;
								mCurrentTabIndex = TabBarIndexes.GOLF_COURSE;
								refreshGolfTypeData(mGolf.getGolfCourses().get(0));
							}
							break;
						case GOLF_ACADEMY:
	
							mActivity.startTracking(DataHelper.CURRENT_SCREEN.GOLF_ACADEMY_SCREEN);
	
							if(mGolf.getGolfAcademy().size() > 0) {
								loadTabBarItems(createTitlesFromGolfAcademyList());
								mAdapter.setmSelectedIndex(0);
								mAdapter.notifyDataSetChanged();
								mCurrentLevel = SliderTabBarController.LevelTabIndexes.LEVEL_2;
								mCurrentTabIndex = TabBarIndexes.GOLF_ACADEMY;
								refreshGolfTypeData(mGolf.getGolfAcademy().get(0));
							}
							break;
						default:
							break;
						}
				} else {
					// Level-two titles were built from the same list in the same order, so the
					// tapped position is also the entry's index in that list.
					mAdapter.setmSelectedIndex(position);
					mAdapter.notifyDataSetChanged();

					if(mCurrentTabIndex == TabBarIndexes.GOLF_COURSE) {
						refreshGolfTypeData(mGolf.getGolfCourses().get(position));
					} else if(mCurrentTabIndex == TabBarIndexes.GOLF_ACADEMY) {
						refreshGolfTypeData(mGolf.getGolfAcademy().get(position));
					}
				}
			} 
		});
	}
	
	/*
     * Refresh Data Calls
     */
    public void refreshGolfData() {
    	mSliderViewStubContainer.setVisibility(View.VISIBLE);
    	mGridContainer.setVisibility(View.GONE);
    	mNameText.setText(getString(R.string.golf));
    	
    	// If the main content is null, no page is loaded and the WebView keeps whatever it showed
    	// before.
    	String mainContent = mGolf.getMainContent();
    	String htmlContent;

    	if(mainContent != null) {

			String ORIG = "src=\"";
			int index = mainContent.indexOf(ORIG);

			// Prefix the first image source with the site base URL, if there is one
			String body = mainContent;
			if (index != -1) {
				// 5 is the length of src=" so the index now points at the first character of the
				// attribute value. For example, src="/a.jpg" becomes src=" followed by the base
				// URL and /a.jpg. Only the first src is changed.
				index += 5;
				body = mainContent.substring(0,index).concat("https://www.hotelgroup.example").concat(mainContent.substring(index, mainContent.length()));
			}

	    	htmlContent = "<html><head><style>@font-face {font-family: 'verdana';src: url('file:///android_asset/fonts/agaramond_regular.ttf');}body {font-family: 'verdana';}</style></head><body style=\"font-family: verdana\"><font size=3>";
			htmlContent = htmlContent.concat(body);
			// Unlike src, every href in the page gets the base URL prefix.
			htmlContent = htmlContent.replaceAll("href=\"", "href=\""+ "https://www.hotelgroup.example");
			htmlContent += "</font></body></html>";

        	try {
	        	// Any exception from loading is swallowed, so the tab setup below still runs.
	        	mWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
        	} catch(Exception ex) {
        	}
    	}
    	
    	// If both lists are empty, none of the branches below runs and this three-slot array of
    	// nulls is what gets loaded.
    	String[] tempData = new String[TabBarIndexes.values().length];
    	
    	// Both lists present gives three tabs. Exactly one present gives two tabs, with Golf first
    	// and that section's title second.
    	if(mGolf.getGolfAcademy().size() > 0 && mGolf.getGolfCourses().size() > 0) {
    		
    		tempData = new String[TabBarIndexes.values().length];
			tempData[0] = getString(R.string.golf);
			tempData[1] = getString(R.string.golf_course);
			tempData[2] = getString(R.string.golf_academy);
    	} else if(mGolf.getGolfAcademy().size() > 0 && mGolf.getGolfCourses().size() == 0) {
    		
    		tempData = new String[TabBarIndexes.values().length - 1];
			tempData[0] = getString(R.string.golf);
			tempData[1] = getString(R.string.golf_academy);
    	} else if(mGolf.getGolfAcademy().size() == 0 && mGolf.getGolfCourses().size() > 0) {
    		
    		tempData = new String[TabBarIndexes.values().length - 1];
			tempData[0] = getString(R.string.golf);
			tempData[1] = getString(R.string.golf_course);
    	}
    	
    	loadTabBarItems(tempData);
        mAdapter.setmSelectedIndex(0);
        mAdapter.notifyDataSetChanged();


		/**
		 * TitleText:
		 * Printing Hotel name
		 */
		mSubTitleText.setVisibility(View.VISIBLE);

		String s = getString(R.string.at) + " " + mHelper.getmSelectedHotel().getHotelName();
		// Locale.ENGLISH makes the upper-casing the same on every device, whatever its default
		// locale.
		mTitleText.setText(s.toUpperCase(Locale.ENGLISH));
	}
    
    /**
     * Returns null if mGolf is null. Otherwise returns one title per course, in list order, so
     * that title positions match level-two tab positions.
     */
    public String[] createTitlesFromGolfCourseList() {
    	
    	String[] titles = null;
		if(mGolf != null) {
			
			int size = mGolf.getGolfCourses().size();
			titles = new String[size];
			
			for (int i = 0; i < size; i++) {
				titles[i] = mGolf.getGolfCourses().get(i).getTitle();
			}
		}
		
    	return titles;
    }
    
    /**
     * Mirrors the course version for academy entries; their order must match the list used by
     * level-two taps.
     */
    public String[] createTitlesFromGolfAcademyList() {
    	
    	String[] titles = null;
		if(mGolf != null) {
			
			int size = mGolf.getGolfAcademy().size();
			titles = new String[size];
			
			for (int i = 0; i < size; i++) {
				titles[i] = mGolf.getGolfAcademy().get(i).getTitle();
			}
		}
		
    	return titles;
    }
    
    /**
     * INVISIBLE hides the subtitle but keeps its space in the layout. A null description leaves
     * the WebView's previous content in place.
     */
    public void refreshGolfTypeData(GolfType golf) {
    	mNameText.setText(golf.getTitle());
    	mSubTitleText.setVisibility(View.INVISIBLE);
        mWebView.setVisibility(View.VISIBLE);
    	String mainContent;
    	String htmlContent;

    	if(golf.getDescription() != null) {
    		mainContent = golf.getDescription();

			String ORIG = "src=\"";
			int index = mainContent.indexOf(ORIG);

			if (index != -1){
				htmlContent = "<font size=2.5>";
				// Uses the same offset of 5 as refreshGolfData, prefixing only the first src;
				// hrefs are left unchanged here.
				htmlContent = htmlContent.concat(mainContent.substring(0,index + 5).concat("https://www.hotelgroup.example").concat(golf.getDescription().substring(index + 5, golf.getDescription().length())));
				htmlContent += "</font>";

	    		try {
		        	mWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
	    		} catch(Exception ex) {
	    		}
			} else {
	    		htmlContent = "<font size=2.5>";
	    		htmlContent = htmlContent.concat(golf.getDescription());
	    		htmlContent += "</font>";

	    		try {
		        	mWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
	    		} catch(Exception ex) {
	    		}
			}
			
    		
    	}
    	
    }
    
    @Override
    public void onBackPressed() {
    	// Rebuilds the first-level tab titles and reloads the main golf content.
    	refreshGolfData();
    	mAdapter.setmSelectedIndex(0);
        mAdapter.notifyDataSetChanged();
    }
}
