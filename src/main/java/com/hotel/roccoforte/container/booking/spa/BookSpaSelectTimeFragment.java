/*
 * Shows the spa-availability slots for one hotel and date, lets the user pick one, and on Book Now
 * opens ProfileBookSpaFragment on a tab stack chosen by a screen index. newInstance packs the slot
 * list, hotel, template info, two date strings and the index into the arguments bundle, and
 * onCreate unpacks them and parses both dates. onCreateView builds the header, background image
 * and list header, and onActivityCreated attaches the list adapter, which receives this fragment.
 * The chosen slot is held in the public mSelectedSpaAvailibity field, which onClick checks before
 * navigating.
 */
package com.hotel.roccoforte.container.booking.spa;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.SpaAvailabilityRecyclerViewAdapter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.SpaTreatmentAvailability;
import com.hotel.roccoforte.models.TemplateInfo;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BookSpaSelectTimeFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Argument keys must match between newInstance and onCreate, and BUNDLE_KEY_DATE and
	 * BUNDLE_KEY_DATE_ must stay distinct or one date string would overwrite the other in the
	 * bundle.
	 */
	private static final String BUNDLE_KEY_SPA_AVAILABILITIES = "bundle_key_spa_availabilities";
	private static final String BUNDLE_KEY_HOTEL = "bundle_key_hotel";
	private static final String BUNDLE_KEY_TEMPLATE_INFO = "bundle_key_template_info";
	private static final String BUNDLE_KEY_DATE = "bundle_key_date";
	private static final String BUNDLE_KEY_DATE_ = "bundle_key_date_";
	private static final String BUNDLE_KEY_SCREEN_INDEX = "bundle_key_screen_index";

	private ViewStub mViewStub;
	private ViewStub mRecyclerViewStub;
	private CustomTextView mNameText;
	private ImageView mBackgroundImage;
	private CustomTextView mBookNowButton;
	/**
	 * Parsed from the day-first string; onClick forwards the string form, reservationDateAsString,
	 * not this Date.
	 */
	Date reservationDate;
	/**
	 * Parsed from the year-first string; this is the date shown in the list header.
	 */
	Date reservationDate_;
	String reservationDateAsString;
	String reservationDateAsString_;
	ArrayList<SpaTreatmentAvailability> mAvailibities = new ArrayList<SpaTreatmentAvailability>();
	Hotel mSelectedHotel;
	TemplateInfo mSelectedTemplateInfo;
	/**
	 * Starts null and is never assigned inside this class, so a slot must be stored here from
	 * outside before Book Now will navigate.
	 */
	public SpaTreatmentAvailability mSelectedSpaAvailibity = null;
	private SpaAvailabilityRecyclerViewAdapter mSpaAvailabilityAdapter;
	public RecyclerView mRecyclerView;
	private ImageView mLogoImage;
	private CustomTextView mLogoName;
	/**
	 * Selects the tab stack in onClick (0, 1, or any other value) and is forwarded unchanged to
	 * the next fragment.
	 */
	private int mScreenIndex = 0;
	private CustomTextView mCheckTimeTextView;
	private CustomTextView mDateTextView;

	public BookSpaSelectTimeFragment() {
		
	}
	
	/**
	 * All inputs go into the arguments bundle rather than fields, so they survive the system
	 * recreating the fragment and come back through onCreate.
	 */
	public static BookSpaSelectTimeFragment newInstance(ArrayList<SpaTreatmentAvailability> spaAvailibities, Hotel selectedHotel, TemplateInfo selectedTemplateInfo, String date, String date_, int screenIndex) {
		BookSpaSelectTimeFragment f = new BookSpaSelectTimeFragment();

		
		Bundle args = new Bundle();
		args.putParcelableArrayList(BUNDLE_KEY_SPA_AVAILABILITIES, spaAvailibities);
		args.putParcelable(BUNDLE_KEY_HOTEL, selectedHotel);
		args.putParcelable(BUNDLE_KEY_TEMPLATE_INFO, selectedTemplateInfo);
		args.putString(BUNDLE_KEY_DATE, date);
		args.putString(BUNDLE_KEY_DATE_, date_);
		args.putInt(BUNDLE_KEY_SCREEN_INDEX, screenIndex);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = this.getArguments();
		if (args != null) {
			// getParcelableArrayList returns null for a missing key; onActivityCreated handles
			// that by attaching no adapter.
			mAvailibities = args.getParcelableArrayList(BUNDLE_KEY_SPA_AVAILABILITIES);
			mSelectedHotel = args.getParcelable(BUNDLE_KEY_HOTEL);
			mSelectedTemplateInfo = args.getParcelable(BUNDLE_KEY_TEMPLATE_INFO);
			reservationDateAsString = args.getString(BUNDLE_KEY_DATE);
			reservationDateAsString_= args.getString(BUNDLE_KEY_DATE_);
			// The two strings use different patterns, slashes with day first versus dashes with
			// year first, so each is parsed with its own format.
			reservationDate = MyDateUtils.dateFromStringWithFormat(reservationDateAsString, "dd/MM/yyyy");
			reservationDate_= MyDateUtils.dateFromStringWithFormat(reservationDateAsString_, "yyyy-MM-dd");
			mScreenIndex = args.getInt(BUNDLE_KEY_SCREEN_INDEX);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.form_container, container, false);

		mBackgroundImage = (ImageView)fragmentView.findViewById(R.id.background_image);
		// The stub's layout must be set before inflate(), and inflate replaces the stub, so this
		// can run only once per view.
		mViewStub = (ViewStub)fragmentView.findViewById(R.id.viewstub);
		mViewStub.setLayoutResource(R.layout.header_and_scroller);
		View headerView =  mViewStub.inflate();

		mNameText = (CustomTextView)headerView.findViewById(R.id.name);
		mBookNowButton = (CustomTextView)headerView.findViewById(R.id.book_now_button);
		mLogoImage = (ImageView)headerView.findViewById(R.id.logo_img);
		mLogoImage.setVisibility(View.VISIBLE);
		CustomTextView logoTextView = (CustomTextView)headerView.findViewById(R.id.logo_name);
		logoTextView.setVisibility(View.GONE);
		// mNameText and mLogoName are looked up by the same id in the same header, so hiding
		// mLogoName also hides the view that mNameText refers to.
		mLogoName = (CustomTextView)headerView.findViewById(R.id.name);
		mLogoName.setVisibility(View.GONE);

		// Uses a transparent placeholder; loadImage does nothing when the URL is empty, leaving
		// the background as laid out.
		loadImage(mSelectedHotel.getHotelImage(), R.drawable.transparent);
		String buttonText = getString(R.string.book_now).toUpperCase();
		mBookNowButton.setText(buttonText);
		mBookNowButton.setTypeface(Utils.getFont(mActivity, "fonts/opensans_bold.ttf"));

		// The header layout's own scroll content is hidden and replaced by the recycler inflated
		// into the nested stub below.
		ScrollView scrollView =  (ScrollView)headerView.findViewById(R.id.content_scroll);
		scrollView.setVisibility(View.GONE);

		mRecyclerViewStub = (ViewStub)headerView.findViewById(R.id.scroller_viewstub);
		mRecyclerViewStub.setLayoutResource(R.layout.recyclerview);
		View recyclerViewContainer = mRecyclerViewStub.inflate();
		LinearLayout recyclerHeaderView = (LinearLayout) recyclerViewContainer.findViewById(R.id.header_view);
		recyclerHeaderView.setVisibility(View.VISIBLE); 
		mRecyclerView = (RecyclerView)recyclerViewContainer.findViewById(R.id.recycler_view);


		LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mCheckTimeTextView = (CustomTextView)recyclerViewContainer.findViewById(R.id.text1);
		mDateTextView = (CustomTextView)recyclerViewContainer.findViewById(R.id.text2);
		mCheckTimeTextView.setVisibility(View.VISIBLE);
		mCheckTimeTextView.setText(getResources().getString(R.string.check_time_text).toUpperCase(Locale.ENGLISH));
		mDateTextView.setVisibility(View.VISIBLE);
		// Shows the day and full month name in upper case with English rules; if the date is null,
		// the view keeps its layout text.
		if (reservationDate_!= null){
			String date = Utils.makeBlankIfEmpty(MyDateUtils.format(reservationDate_, "dd MMMM"));
			mDateTextView.setText(date.toUpperCase(Locale.ENGLISH));
		}

		mBookNowButton.setOnClickListener(this);
		// Runs after mLogoImage is found and made visible above, and picks which logo it displays.
		handleHeaderLogos();

		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter is built here, after the activity exists, and is given this fragment. A null
		// slot list leaves the recycler with no adapter and so shows an empty list.
		mActivity.startTracking(DataHelper.CURRENT_SCREEN.BOOK_SPA_TIME_SCREEN);
		if (mAvailibities != null){
			mSpaAvailabilityAdapter = new SpaAvailabilityRecyclerViewAdapter(mActivity, this, mAvailibities);
			mRecyclerView.setAdapter(mSpaAvailabilityAdapter);
		}
	}

	/**
	 * Only the Book Now button registers this listener; any other id is ignored. With no slot
	 * selected it shows the required-time error dialog instead of navigating.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.book_now_button){
			if (mSelectedSpaAvailibity != null){
				ProfileBookSpaFragment fragment = ProfileBookSpaFragment.newInstance(mSelectedSpaAvailibity, mSelectedHotel, mSelectedTemplateInfo, reservationDateAsString, mScreenIndex);
				// 0 pushes onto BOOK_SPA_TAB and 1 onto SEARCH_HOTEL_TAB; any other value, for
				// example 2 or -1, falls through to SEARCH_SPA_TAB.
				if (mScreenIndex == 0){
					mActivity.pushFragments(ContainerActivity.TabIndexes.BOOK_SPA_TAB.name(), fragment, true, true, mActivity.mStacks, android.R.id.tabcontent, false);
				}else if (mScreenIndex == 1){
					mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), fragment, true, true, mActivity.mStacks, android.R.id.tabcontent, false);
				}else{
					mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_SPA_TAB.name(), fragment, true, true, mActivity.mStacks, android.R.id.tabcontent, false);
				}

			}else{
				showDialog(CustomDialogFragment.REQUIRED_TIME_ERROR);
			}
		}
	}

	/**
	 * If the hotel has a non-empty logo, loads the static all-spa logo from the helper's static
	 * images and loads nothing when those are absent. With no hotel or an empty logo, it requests
	 * an empty model with logo_hotels as the placeholder. Every branch leaves the logo view
	 * visible.
	 */
	public void handleHeaderLogos(){
		if (mSelectedHotel != null){
			if (!Utils.isEmptyString(mSelectedHotel.getLogoImage())){
				mLogoImage.setVisibility(View.VISIBLE);
				if (mActivity.mHelper.getmStaticImages() != null){
					Glide.with(mActivity).load(mActivity.mHelper.getmStaticImages().getAllSpaLogo()).into(mLogoImage);
				}
			}else{
				Glide.with(mActivity).load("").placeholder(R.drawable.logo_hotels).into(mLogoImage);
				mLogoImage.setVisibility(View.VISIBLE);
			}
		}else{
			Glide.with(mActivity).load("").placeholder(R.drawable.logo_hotels).into(mLogoImage);
			mLogoImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Loads into the background image only. Both callbacks return false, meaning Glide still shows
	 * the loaded image or handles the failure itself.
	 */
	public void loadImage(String imageUrl, int placeholder){
		if (!Utils.isEmptyString(imageUrl)) {
			Glide.with(mActivity)
					.load(imageUrl)
					.placeholder(placeholder)
					.listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
													   boolean isFromMemoryCache, boolean isFirstResource) {
							return false;
						}
					})
					.into(mBackgroundImage);
		}
	}

	/**
	 * Loads into the given view and, when the image is ready, multiplies its colours by red before
	 * Glide displays it. Returning false keeps Glide's normal display and error handling.
	 */
	public void loadImage(ImageView imageView, String imageUrl, int placeholder){
		if (!Utils.isEmptyString(imageUrl)) {
			Glide.with(mActivity)
					.load(imageUrl)
					.placeholder(placeholder)
					.listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							resource.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
							return false;
						}

						@Override
						public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
							return false;
						}
					})
					.into(imageView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
