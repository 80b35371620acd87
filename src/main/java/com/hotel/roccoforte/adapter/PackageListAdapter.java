/*
 * Fills list rows for offer packages with an image, category, price, name, minimum stay, validity
 * dates and a distance line, and sets up each row's map, book and explore buttons. The map target
 * and distance come from the hotel passed at construction or, when that is null, from the offer's
 * first hotel, found by name through DataFilter. Book calls showBookOffer on the
 * ContainerActivity, and explore clears the gift fragment's search and opens an
 * OfferDialogFragment. showMapFragment makes a hotel the one selected in DataHelper, then switches
 * to the map tab. The Context must be a ContainerActivity, because each of these paths casts it.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.container.gift.GiftTabFragment;
import com.hotel.roccoforte.container.home.OfferDialogFragment;
import com.hotel.roccoforte.container.map.MapTabFragment;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.Offer;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class PackageListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Offer> mOfferList = new ArrayList<>();
	private LayoutInflater mInflater;
	private GiftTabFragment mCurrentFragment;
	/**
	 * Static field, overwritten with the current offer's hotels on every getView and shared by all
	 * instances.
	 */
	private static String[] hotels;
	private static final String OFFER_DIALOG_TAG = "offer_dialog_tag";
	/**
	 * Static, so building any adapter replaces the fixed hotel for every existing instance; null
	 * makes each row use its offer's first hotel.
	 */
	private static Hotel mHotel;
	private static Hotel mHotel1;


	/**
	 * Pass a null hotel to have each row use the first hotel of its own offer.
	 */
	public PackageListAdapter(Context context, ArrayList<Offer> offerList, GiftTabFragment fragment, Hotel hotel) {
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		this.mOfferList = offerList;
		this.mCurrentFragment = fragment;
		mHotel = hotel;
	}

	@Override
	public int getCount() {
		return mOfferList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		View view = convertView;
		Offer offer = mOfferList.get(position);

		if (convertView == null) {
			// inflate the layout
			view = mInflater.inflate(R.layout.list_items, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.rootLayout = view.findViewById(R.id.root_layout);
			viewHolder.exploreButton = (Button) view.findViewById(R.id.explore_button);
			viewHolder.textContainer = (LinearLayout) view.findViewById(R.id.detail_container);
			viewHolder.imageBackground = view.findViewById(R.id.background_image);
			viewHolder.logoImage = (ImageView) view.findViewById(R.id.logo_img);
			// Set once at inflation, because no bind changes the visibility of these two views
			// afterwards.
			viewHolder.logoImage.setVisibility(View.GONE);
			viewHolder.categoryPackageText = view.findViewById(R.id.category_text);
			viewHolder.categoryPackageText.setVisibility(View.VISIBLE);
			viewHolder.fromPriceText = view.findViewById(R.id.from_price_text);
			viewHolder.packageNameText = (TextView) view.findViewById(R.id.title);
			viewHolder.validFromToText = (TextView) view.findViewById(R.id.valid_from_to);
			viewHolder.minStayText = (TextView) view.findViewById(R.id.subtitle);
			viewHolder.distanceText = (TextView) view.findViewById(R.id.distance_text);

			viewHolder.bookHotelButton = (Button) view.findViewById(R.id.btn_book);
			viewHolder.mapButton = (ImageButton) view.findViewById(R.id.btn_localisation);
			viewHolder.contactButton = (ImageButton) view.findViewById(R.id.btn_call);
			view.setTag(viewHolder);
			viewHolder.seperator1 = view.findViewById(R.id.vertical_seperator1);
			viewHolder.seperator2 = view.findViewById(R.id.vertical_seperator2);

			view.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// When mHotel is null and an offer lists no hotels, the map listener and distance text are
		// cleared.
		viewHolder.position = position;
		hotels = offer.getHotels();

		if (mHotel != null) {
			viewHolder.mapButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMapFragment(mHotel);
				}
			});
			if (mHotel.getDistanceFromUser() != 0) {
				// Divides by 1000 and keeps one decimal: a distanceFromUser of 12345 gives 12.345,
				// times 10 is 123.45, which rounds to 123, then 12.3.
				float distance = Math.round(mHotel.getDistanceFromUser() / 1000.0F * 10.0F) / 10.0F;

				// The value of DataParser.getDistanceUnit is compared with KM and M; any other
				// value leaves the distance text as it was.
				if (DataParser.getDistanceUnit(mContext).equals("KM")) {
					viewHolder.distanceText.setText(String.valueOf(distance) + " " + mContext.getResources().getString(R.string.km));
				} else if (DataParser.getDistanceUnit(mContext).equals("M")) {
					// Converts the rounded kilometre value with Utils.kmToMiles, then rounds again
					// to one decimal.
					distance = Math.round(Utils.kmToMiles(distance) * 10.0) / 10.0F;
					viewHolder.distanceText.setText(String.valueOf(distance) + " " + mContext.getResources().getString(R.string.m));
				}
			} else {
				// A distance of exactly 0 shows as two dashes followed by the unit label.
				if (DataParser.getDistanceUnit(mContext).equals("KM")) {

					viewHolder.distanceText.setText("-- " + mContext.getResources().getString(R.string.km));
				} else if (DataParser.getDistanceUnit(mContext).equals("M")) {
					viewHolder.distanceText.setText("-- " + mContext.getResources().getString(R.string.m));
				}
			}
		}else {

			if (hotels.length != 0) {
				// Only the first name in the offer's hotel list is used, for both the map button
				// and the distance.
				mHotel1 = DataFilter.getHotelByName(hotels[0]);
				final Hotel rowHotel = mHotel1;

				viewHolder.mapButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener uses the hotel resolved for this row when it was bound.
						showMapFragment(rowHotel);
					}
				});

				if (mHotel1.getDistanceFromUser() != 0) {
					// Same one-decimal rounding as for the fixed hotel.
					float distance = Math.round(mHotel1.getDistanceFromUser() / 1000.0F * 10.0F) / 10.0F;

					if (DataParser.getDistanceUnit(mContext).equals("KM")) {
						viewHolder.distanceText.setText(String.valueOf(distance) + " " + mContext.getResources().getString(R.string.km));
					} else if (DataParser.getDistanceUnit(mContext).equals("M")) {
						distance = Math.round(Utils.kmToMiles(distance) * 10.0) / 10.0F;
						viewHolder.distanceText.setText(String.valueOf(distance) + " " + mContext.getResources().getString(R.string.m));
					}
				} else {
					if (DataParser.getDistanceUnit(mContext).equals("KM")) {
						viewHolder.distanceText.setText("-- " + mContext.getResources().getString(R.string.km));
					} else if (DataParser.getDistanceUnit(mContext).equals("M")) {
						viewHolder.distanceText.setText("-- " + mContext.getResources().getString(R.string.m));
					}
				}
			} else {
				// Removes any listener that an earlier bind left on this recycled row.
				viewHolder.mapButton.setOnClickListener(null);
				viewHolder.distanceText.setText("");
			}
		}

		// set view for every item
		if (!Utils.isEmptyString(offer.getImagesGallery().get(0).getImageSrc())) {
			Glide.with(mContext).load(offer.getImagesGallery().get(0).getImageSrc()).centerCrop().into(viewHolder.imageBackground);
		}

		// Shows only the first category; an empty one leaves the text as it was.
		if (!Utils.isEmptyString(offer.getCategories()[0])) {
			viewHolder.categoryPackageText.setText(offer.getCategories()[0]);
		}

		// A price that equals exactly "From" is skipped, so the bare label alone is not shown as a
		// price; the recycled row's earlier price is cleared then.
		if (!Utils.isEmptyString(offer.getFromPrice()) && !offer.getFromPrice().equals("From")) {
			viewHolder.fromPriceText.setText(offer.getFromPrice());
		} else {
			viewHolder.fromPriceText.setText("");
		}

		viewHolder.packageNameText.setText(offer.getPackageName());

		if (!Utils.isEmptyString(offer.getMinimumStay())){
			// Adds a fixed English suffix to the minimum stay, so a stay of 3 reads as 3 night.
			viewHolder.minStayText.setText(offer.getMinimumStay() + " night");
		} else {
			viewHolder.minStayText.setText("");
		}

		// Needs both dates; the text follows the stay text as a comma, a space, then the start and
		// end joined by a hyphen.
		if (!Utils.isEmptyString(offer.getValidFrom()) && !Utils.isEmptyString(offer.getValidTo())){
			viewHolder.validFromToText.setText(", " + offer.getValidFrom() + "-" + offer.getValidTo());
		} else {
			viewHolder.validFromToText.setText("");
		}

		// Loads the bold font through Utils.getFont on every bind.
		viewHolder.bookHotelButton.setTypeface(Utils.getFont(mContext, "fonts/opensans_bold.ttf"));

		// Holds this bind's offer, so a tap books the package code of the offer the row last
		// showed.
		viewHolder.bookHotelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ContainerActivity) mContext).showBookOffer(offer.getPackageCode());
			}
		});

		viewHolder.exploreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the gift fragment's search field, then opens the dialog through the
				// activity's fragment manager.
				mCurrentFragment.resetSearchEditText();

				FragmentManager fm = ((ContainerActivity) mContext).getSupportFragmentManager();
				OfferDialogFragment dialogFragment = OfferDialogFragment.newInstance(offer);
				dialogFragment.show(fm, OFFER_DIALOG_TAG);
			}
		});

		return view;
	}

	public void showMapFragment(Hotel hotel) {
		DataHelper mHelper = ((ContainerActivity) mContext).mHelper;
		// Stores the hotel in the DataHelper singleton first, the same store MenuItemListAdapter
		// reads for its currency, and then builds the map fragment for that hotel.
		DataHelper.getInstance().setmSelectedHotel(hotel);
		// After this fragment is pushed onto the MAP_TAB stack, all five tabs are deselected, the
		// home button is shown and the map tab is made current by its ordinal.
		MapTabFragment mMapFragment = MapTabFragment.newInstance(hotel);
		((ContainerActivity) mContext).pushFragments(ContainerActivity.TabIndexes.MAP_TAB.name(), mMapFragment, true, true, ((ContainerActivity) mContext).mStacks, android.R.id.tabcontent, false);
		((ContainerActivity) mContext).deselectTabs(R.id.search_tab, R.id.mail_tab, R.id.map_tab, R.id.gift_tab, R.id.profile_tab);
		((ContainerActivity) mContext).showHomeButton();
		((ContainerActivity) mContext).setCurrentTab(ContainerActivity.TabIndexes.MAP_TAB.ordinal(), R.id.map_tab);
	}

	private class ViewHolder {

		public LinearLayout textContainer;
		public RelativeLayout rootLayout;
		public CustomTextView fromPriceText;
		public TextView packageNameText;
		public TextView minStayText;
		public TextView validFromToText;
		public TextView distanceText;
		public ImageView imageBackground;
		public ImageView logoImage;
		public CustomTextView categoryPackageText;
		public Button exploreButton;
		public Button bookHotelButton;
		public ImageButton mapButton;
		public ImageButton contactButton;
		public LinearLayout footerContainer;
		/**
		 * The row's list position, updated on each bind.
		 */
		public int position;
		public View seperator1, seperator2;

	}

	public ArrayList<Offer> getmOfferList() {
		return mOfferList;
	}

	public void setmOfferList(ArrayList<Offer> mOfferList) {
		this.mOfferList = mOfferList;
	}
}
