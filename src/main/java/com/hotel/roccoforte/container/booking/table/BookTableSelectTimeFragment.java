/*
 * Shows the open table times for one restaurant on one date as a four-column grid, and moves the
 * user on to the booking profile screen once a time is chosen. newInstance packs the list, hotel,
 * restaurant, date string and screen index into the arguments, and onCreate unpacks them.
 * onCreateView builds the header and grid from two nested view stubs, and onActivityCreated then
 * attaches the adapter, which is given this fragment. onClick reads the public
 * mSelectedTableAvailibity field, stores it in DataHelper and pushes ProfileBookTableFragment onto
 * the tab stack picked by the screen index.
 */
package com.hotel.roccoforte.container.booking.table;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.TableAvailabilityGridAdapter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.RestaurantBar;
import com.hotel.roccoforte.models.TableAvailibity;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BookTableSelectTimeFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse>, View.OnClickListener {
	/**
	 * newInstance writes these keys and onCreate reads them back, so a rename must be made in both
	 * places.
	 */
	private static final String BUNDLE_KEY_RESTAURANT_AVAILABILITIES = "bundle_key_restaurant_availabilities";
	private static final String BUNDLE_KEY_HOTEL = "bundle_key_hotel";
	private static final String BUNDLE_KEY_RESTAURANT = "bundle_key_restaurant";
	private static final String BUNDLE_KEY_DATE = "bundle_key_date";
	private static final String BUNDLE_KEY_SCREEN_INDEX = "bundle_key_screen_index";
	
	private CustomTextView mNameText;
	private CustomTextView mBookNowButton;
	/**
	 * Parsed from reservationDateAsString in onCreate and null when there are no arguments;
	 * onCreateView checks it for null before showing the date.
	 */
	Date reservationDate;
	private ImageView mBackgroundImage;
	/**
	 * onCreate replaces this empty list with the argument list, which may be null, so
	 * onActivityCreated attaches an adapter only when it is non-null.
	 */
	ArrayList<TableAvailibity> mAvailibities = new ArrayList<TableAvailibity> ();
	private TableAvailabilityGridAdapter mTableAvailabilityGridAdapter;
	public GridView mGridView;
	Hotel mSelectedHotel;
	RestaurantBar mSelectedRestaurant;
	private CustomTextView mCheckTimeTextView, mDateTextView;
	String reservationDateAsString;
	private ImageView mLogoImage;
	private CustomTextView mLogoName;
	/**
	 * Starts null; onClick shows REQUIRED_TIME_ERROR instead of moving on while it is still null,
	 * and the adapter is handed this fragment so it can reach the field.
	 */
	public TableAvailibity mSelectedTableAvailibity = null;
	private ViewStub mViewStub, mGridViewStub;
	/**
	 * onClick maps 0 to BOOK_TABLE_TAB, 1 to SEARCH_HOTEL_TAB and any other value to
	 * SEARCH_RESTAURANT_TAB, and passes the same index on to ProfileBookTableFragment.
	 */
	private int mScreenIndex = 0;
	
	public static BookTableSelectTimeFragment newInstance(ArrayList<TableAvailibity> availabilities, Hotel hotel, RestaurantBar restaurantBar, String reservationDate, int indexOfScreen) {
		final BookTableSelectTimeFragment fragment = new BookTableSelectTimeFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList(BUNDLE_KEY_RESTAURANT_AVAILABILITIES, availabilities);
		args.putParcelable(BUNDLE_KEY_HOTEL, hotel);
		args.putParcelable(BUNDLE_KEY_RESTAURANT, restaurantBar);
		args.putString(BUNDLE_KEY_DATE, reservationDate);
		args.putInt(BUNDLE_KEY_SCREEN_INDEX, indexOfScreen);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle args = getArguments();
		if(args != null) {
			mAvailibities = args.getParcelableArrayList(BUNDLE_KEY_RESTAURANT_AVAILABILITIES);
			mSelectedHotel = args.getParcelable(BUNDLE_KEY_HOTEL);
			mSelectedRestaurant = args.getParcelable(BUNDLE_KEY_RESTAURANT);
			reservationDateAsString =  args.getString(BUNDLE_KEY_DATE);
			mScreenIndex = args.getInt(BUNDLE_KEY_SCREEN_INDEX);
			// The argument string must use the yyyy-MM-dd pattern, the same pattern onClick uses
			// when it formats the date back to a string.
			reservationDate = MyDateUtils.dateFromStringWithFormat(reservationDateAsString, "yyyy-MM-dd");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.form_container, container, false);
		mBackgroundImage = (ImageView) v.findViewById(R.id.background_image);
		// mBackgroundImage must be found before this call because loadImage draws into it; the
		// restaurant and its image gallery must be non-null here.
		loadImage(mSelectedRestaurant.getImageGallery().getImageSrc(), R.drawable.transparent);
		
		mViewStub = (ViewStub) v.findViewById(R.id.viewstub); // get the viewStub from the inflated layout
		mViewStub.setLayoutResource(R.layout.header_and_scroller); // specify the layout file to inflate
		View sv = mViewStub.inflate(); // inflate the layout
		
		// These views belong to the layout returned by the first stub, so they are looked up on sv
		// rather than on the outer view v.
		mNameText = (CustomTextView) sv.findViewById(R.id.name);
		mBookNowButton = (CustomTextView) sv.findViewById(R.id.book_now_button);
		mLogoImage = (ImageView) sv.findViewById(R.id.logo_img);
		mLogoImage.setVisibility(View.VISIBLE);
		mLogoName = (CustomTextView) sv.findViewById(R.id.logo_name);
		// The logo name view may not exist in this layout, which is why it is checked for null
		// before being hidden.
		if(mLogoName != null) {
			mLogoName.setVisibility(View.GONE);
		}
		String text = getString(R.string.book_table).toUpperCase();
		mBookNowButton.setText(text);
		mBookNowButton.setTypeface(Utils.getFont(mActivity, "fonts/opensans_bold.ttf"));
		
		// Header_and_scroller inflate
		ScrollView scrollView = (ScrollView) sv.findViewById(R.id.content_scroll);
		// The scroll view is hidden because the grid inflated from the second stub takes its
		// place.
		scrollView.setVisibility(View.GONE);
		mGridViewStub = (ViewStub) sv.findViewById(R.id.scroller_viewstub); // get the viewStub from the inflated layout
		mGridViewStub.setLayoutResource(R.layout.header_and_grid); // specify the layout file to inflate
		View gv = mGridViewStub.inflate(); // inflate the layout
		 
		mGridView = (GridView) gv.findViewById(R.id.scroller_gridview);
		mGridView.setNumColumns(4);	
		mCheckTimeTextView = (CustomTextView) gv.findViewById(R.id.text1);
		mDateTextView = (CustomTextView) gv.findViewById(R.id.text2);
		mCheckTimeTextView.setText(getResources().getString(R.string.check_time_text).toUpperCase(Locale.ENGLISH));
		if(reservationDate != null) {
			// The "dd MMMM" pattern gives the day and the full month name, which are then
			// upper-cased using English rules.
			mDateTextView.setText(Utils.makeBlankIfEmpty(MyDateUtils.format(reservationDate, "dd MMMM")).toUpperCase(Locale.ENGLISH)); 
		}	
		
		mBookNowButton.setOnClickListener(this);
		// This must run after mLogoImage and mNameText are assigned, because handleHeaderLogos
		// writes to both of them.
		handleHeaderLogos();
		
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//send analytics
		mActivity.startTracking(DataHelper.CURRENT_SCREEN.BOOK_TABLE_TIME_SCREEN);
		if(mAvailibities != null) {
			// The adapter receives this fragment along with the list; if there are no arguments,
			// the grid gets no adapter and stays empty.
			mTableAvailabilityGridAdapter = new TableAvailabilityGridAdapter(mActivity, this, mAvailibities);
			mGridView.setAdapter(mTableAvailabilityGridAdapter);
		}
	}

	@Override
	public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {
		// A loader is built only when both the URI key and the params key are present; otherwise
		// null is returned.
		if ((args != null) && (args.containsKey("com.hotel.roccoforte.ARGS_URI")) && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
			Uri uri = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
			Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
			return new RESTLoader(mActivity, RESTLoader.HTTPVerb.GET, uri, params);
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse data) {
		// mProgressDialog comes from BaseFragment and may be null if no progress dialog was shown.
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
		}
		
		// check status code
		int responseCode = data.getCode();
		String responseData = data.getData();
		// A non-200 status shows INTERNAL_ERROR_DIALOG, and a 200 status with an empty body shows
		// NO_DATA_DIALOG. A 200 status with a body is parsed only for loader id 51, where an empty
		// list shows NO_RESTAURANT_AVAILABILITY.
		if (responseCode == HttpURLConnection.HTTP_OK) {
			// check result
			if (!responseData.equals("")) {
				if(loader.getId() == 51) {
					ArrayList<TableAvailibity> availabilities = DataParser.parseTableAvailibityList(responseData);
					if(availabilities.size() == 0){
						showDialog(CustomDialogFragment.NO_RESTAURANT_AVAILABILITY);
					}
				}
			} else {
				showDialog(CustomDialogFragment.NO_DATA_DIALOG);
			}
		} else {
			showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.book_now_button) {
			if(mSelectedTableAvailibity != null) {
				// The chosen slot is saved in the DataHelper singleton before navigation, and is
				// also passed to the next fragment.
				DataHelper.getInstance().setTa(mSelectedTableAvailibity);
				if(mScreenIndex == 0) {
					// The date is formatted back to yyyy-MM-dd for the next screen; the final
					// true/false flags are passed unchanged to pushFragments in all three
					// branches.
					ProfileBookTableFragment mProfileBookTableFragment = ProfileBookTableFragment.newInstance(mSelectedTableAvailibity, mSelectedHotel, mSelectedRestaurant, MyDateUtils.format(reservationDate, "yyyy-MM-dd"), 0);
					mActivity.pushFragments(ContainerActivity.TabIndexes.BOOK_TABLE_TAB.name(), mProfileBookTableFragment, true, true, mActivity.mStacks, android.R.id.tabcontent, false);
				} else if(mScreenIndex == 1) {
					ProfileBookTableFragment mProfileBookTableFragment = ProfileBookTableFragment.newInstance(mSelectedTableAvailibity, mSelectedHotel, mSelectedRestaurant, MyDateUtils.format(reservationDate, "yyyy-MM-dd"), 1);
					mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), mProfileBookTableFragment, true, true, mActivity.mStacks, android.R.id.tabcontent, false);
				} else {
					ProfileBookTableFragment mProfileBookTableFragment = ProfileBookTableFragment.newInstance(mSelectedTableAvailibity, mSelectedHotel, mSelectedRestaurant, MyDateUtils.format(reservationDate, "yyyy-MM-dd"), 2);
					mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_RESTAURANT_TAB.name(), mProfileBookTableFragment, true, true, mActivity.mStacks, android.R.id.tabcontent, false);
				}
			} else {
				showDialog(CustomDialogFragment.REQUIRED_TIME_ERROR);
			}
		}
	}
	
	/**
	 * If the url is empty, nothing is loaded and the image view keeps whatever it already showed.
	 * Both listener callbacks return false, so Glide carries on with its normal success and error
	 * handling.
	 */
	public void loadImage(String url, int defaultV) {
		if(!Utils.isEmptyString(url)) {
			Glide.with(mActivity).load(url).placeholder(defaultV).listener(new RequestListener<String, GlideDrawable>() {
	    		@Override
	    		public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
	    			return false;
	    		}
	
	    		@Override
	    		public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
	    			return false;
	    		}
	    	}).into(mBackgroundImage);
		}
	}
	
	/**
	 * A restaurant with an empty logo hides the logo view but keeps its space (INVISIBLE), while a
	 * non-empty logo is loaded from its url. With no restaurant at all, an empty url is loaded so
	 * that the logo_hotels placeholder is shown.
	 */
	public void handleHeaderLogos() {
		if(mSelectedRestaurant != null) {
			if(Utils.isEmptyString(mSelectedRestaurant.getLogo())) {
				mLogoImage.setVisibility(View.INVISIBLE);
			} else {
				mLogoImage.setVisibility(View.VISIBLE);
				Glide.with(mActivity).load(mSelectedRestaurant.getLogo()).into(mLogoImage);
			}
		} else {
			Glide.with(mActivity).load("").placeholder(R.drawable.logo_hotels).into(mLogoImage);
			mLogoImage.setVisibility(View.VISIBLE);
		}
		// The header title shows the hotel name, not the restaurant name, and is left unchanged
		// when there is no hotel.
		if(mSelectedHotel != null) {
			mNameText.setText(mSelectedHotel.getHotelName());
		}
	}

	@Override
	public void onBackPressed() {
		// Back handling is left entirely to BaseFragment.
		super.onBackPressed();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * This fragment keeps no reference to loader data, so there is nothing to release when the
	 * loader is reset.
	 */
	@Override
	public void onLoaderReset(Loader<RESTLoader.RESTResponse> loader) {
		
	}
}
