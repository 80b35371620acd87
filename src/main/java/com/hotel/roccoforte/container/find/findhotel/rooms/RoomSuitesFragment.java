/*
 * Shows a list of rooms and suites, passed in as fragment arguments, as a swipeable carousel where
 * the centred page is drawn full size and its neighbours shrink. onCreate reads the list and the
 * screen-size resource, onCreateView inflates the pager, and onActivityCreated then attaches the
 * adapter and page transformer, so the view must exist before that step. The adapter is given this
 * fragment. showBookFramgent and showRoomSuiteDetailFragment each take a page index into the same
 * list and push a booking or detail screen onto the search-hotel tab stack.
 */
package com.hotel.roccoforte.container.find.findhotel.rooms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.CarouselRoomPagerAdapter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.container.booking.BookRoomFragment;
import com.hotel.roccoforte.container.find.findhotel.RoomsSuitesDetailFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.RoomSuites;
import com.hotel.roccoforte.utils.XLog;

import java.util.ArrayList;

public class RoomSuitesFragment extends BaseFragment {

	private FragmentManager 						mFragmentManager;
	/**
	 * Starts empty so the adapter gets a non-null list when no arguments were supplied; onCreate
	 * replaces it with the argument list.
	 */
	private ArrayList<RoomSuites> 					mRoomSuitesList = new ArrayList<RoomSuites>();
	private int position;
	private ViewPager 								viewPager;

	private static final String BUNDLE_KEY_ROOMS = "bundle_key_rooms";
	private static final String BUNDLE_KEY_POSITION = "bundle_key_position";
	private CarouselRoomPagerAdapter mAdapter;
	private String screenSize;
	private String screenSize1;
	private String screenSize2;
	private String screenSize3;
	private String screenSize4;
	
	public RoomSuitesFragment(){
	}

	
	/**
	 * The list travels in the argument bundle, so a recreated fragment gets the same rooms;
	 * onCreate reads it back under the same key.
	 */
	public static RoomSuitesFragment newInstance(ArrayList<RoomSuites> suitesList) {
		RoomSuitesFragment fragment = new RoomSuitesFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(BUNDLE_KEY_ROOMS, suitesList);
		fragment.setArguments(bundle);
		return fragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragmentManager = mActivity.getSupportFragmentManager();

		// Get Item Data
		Bundle bundle = getArguments();
		if (bundle != null) {
			mRoomSuitesList = bundle.getParcelableArrayList(BUNDLE_KEY_ROOMS);
		}
		
		screenSize1 = "xhdpi";
		screenSize2 = "hdpi";
		screenSize3 = "xxhdpi";
		screenSize4 = "xxxhdpi";
		
		// Only the xxhdpi value is checked in the page transformer; every other value uses the
		// slightly larger base scale.
		screenSize = mActivity.getResources().getString(R.string.screen_size);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mActivity.hideBookButton();
		mActivity.showRFLogo();
		View rootView = inflater.inflate(R.layout.carousel_viewpager_layout, container, false);
		viewPager = (ViewPager)rootView.findViewById(R.id.viewPager);
		
		return rootView;
	}

	
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity.startTracking(DataHelper.CURRENT_SCREEN.ROOMS_AND_SUITES_SCREEN);

		// A negative margin makes neighbouring pages overlap the current one, so their shrunken
		// edges show beside it.
		viewPager.setPageMargin(-100);
		mAdapter = new CarouselRoomPagerAdapter(this, mActivity, mRoomSuitesList);
		viewPager.setAdapter(mAdapter);
		
		viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
				@Override
				public void transformPage(View page, float position) {
					if(screenSize.equals(screenSize3)){
						// Scale falls linearly from 1.0 at the centre to 0.5 one page away:
						// position 0 gives 0.5 + 1/2 = 1.0, position 0.5 gives 0.5 + 0.25 = 0.75,
						// and position ±1 gives 0.5.
						float scale = 0.5f + (Math.abs( Math.abs(position) - 1)) / 2;

				        page.setScaleX(scale);

				        page.setScaleY(scale);
					}
					else {
						// Same curve shifted up by 0.02: the centred page is drawn at 1.02 and a
						// page one step away at 0.52.
						float scale = 0.52f +  (Math.abs(Math.abs(position) - 1)) / 2;

				        page.setScaleX(scale);
				        page.setScaleY(scale);	
					}
				}

				
			});
		// Lets pages draw into the pager's padding instead of being clipped at it.
		viewPager.setClipToPadding(false);
	}
	
	/**
	 * position must be a valid index into mRoomSuitesList. A signed-in user gets a booking screen
	 * for the helper's selected hotel and that room. Otherwise the activity's book-room flag is
	 * set to true and the sign-in dialog is shown.
	 */
	public void showBookFramgent(int position){ 
		if(DataParser.getIsSignedIn(mActivity)) {
		    Hotel selectedHotel = DataHelper.getInstance().getmSelectedHotel();
		    XLog.debug("change 4");
       	    BookRoomFragment bookRoomFragment = 
       	    		BookRoomFragment.newInstance(selectedHotel, 
       	    				  					 mRoomSuitesList.get(position),
       	    				  					 BookRoomFragment.CallerIndexes.BOOK_ROOM.ordinal(),
       	    				  					 null,
       	    				  					 1,
       	    				  					 null);

       		mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), bookRoomFragment, true, true, mActivity.mStacks, android.R.id.tabcontent, false);
        } else {
        	mActivity.setmBookRoomTag(true); 
        	mActivity.showDialog_(CustomDialogFragment.SIGN_IN_DIALOG); 			 
        } 
	}
	
	/**
	 * Opens the detail screen for the room at position on the same search-hotel tab stack used for
	 * booking.
	 */
	public void showRoomSuiteDetailFragment(int position){
		RoomsSuitesDetailFragment roomsSuitesDetailFragment = RoomsSuitesDetailFragment.newInstance(mRoomSuitesList.get(position));
		mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), roomsSuitesDetailFragment, true, true, mActivity.mStacks, android.R.id.tabcontent, false);
	}


	@Override
	public void onResume() {
		super.onResume();
	}
	
	

}
