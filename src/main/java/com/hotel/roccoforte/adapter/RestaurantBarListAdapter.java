/*
 * Binds restaurant and bar entries into rows built from hotel_list_item, each showing the name,
 * city and country, a distance, and contact, booking and map buttons. getView fills a recycled row
 * through a ViewHolder and looks up the owning Hotel with DataFilter.getHotelByCode. It wires each
 * button to one of the show methods, which build the next fragment from the item at that position
 * and push it through the hosting ContainerActivity. The Context passed in must be a
 * ContainerActivity, because these click paths cast it to one. scaleDown is a standalone helper
 * that resizes a Bitmap and keeps its aspect ratio.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.container.booking.BookTableFragment;
import com.hotel.roccoforte.container.find.findhotel.RestaurantBarDetailFragment;
import com.hotel.roccoforte.container.find.findrestaurant.FindRestaurantFragment;
import com.hotel.roccoforte.container.map.MapTabFragment;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.RestaurantBar;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class RestaurantBarListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<RestaurantBar> mRestaurantList = new ArrayList<RestaurantBar>();
	/**
	 * Copy of the items as they were passed to the constructor; setmRestaurantList replaces
	 * mRestaurantList but leaves this copy as it is.
	 */
	private ArrayList<RestaurantBar> mRestaurantArraylist;
	private Context mContext;
	private FindRestaurantFragment mCurrentFragment;

	/**
	 * Stores the caller's list by reference as the live dataset, so getCount and getView see later
	 * edits made to that list.
	 */
	public RestaurantBarListAdapter(final Context context, final ArrayList<RestaurantBar> items, final FindRestaurantFragment fragment) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		mRestaurantList = items;
		mRestaurantArraylist = new ArrayList<RestaurantBar>();
		mRestaurantArraylist.addAll(mRestaurantList);
		mCurrentFragment = fragment;
	}

	@Override
	public int getCount() {
		return mRestaurantList.size();
	}

	@Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	/**
	 * Returns actual dataset
	 */
	public ArrayList<RestaurantBar> getmRestaurantList() {
		return mRestaurantList;
	}

	/**
	 * sets actual dataset
	 * 
	 * @param items
	 */
	public void setmRestaurantList(final ArrayList<RestaurantBar> items) {
		mRestaurantList = items;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		final RestaurantBar restaurantItem = mRestaurantList.get(position);

		// A new row is inflated and its child views are looked up once and cached as the row's
		// tag. A recycled row reuses the cached views, so the texts and listeners below are set
		// again for each position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.hotel_list_item, parent, false);
			holder = new ViewHolder();
			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
			holder.exploreButton = (Button) convertView.findViewById(R.id.explore_button);
			holder.textContainer = (LinearLayout) convertView.findViewById(R.id.detail_container);
			holder.logoImage = (ImageView) convertView.findViewById(R.id.logo_img);
			holder.restaurantNameText = (CustomTextView) convertView.findViewById(R.id.title);
			holder.countryCityText = (CustomTextView) convertView.findViewById(R.id.subtitle);
			holder.distanceText = (CustomTextView) convertView.findViewById(R.id.distance_text);
			holder.bookRestaurantButton = (Button) convertView.findViewById(R.id.btn_book);
			holder.mapButton = (ImageButton) convertView.findViewById(R.id.btn_localisation);
			holder.contactButton = (ImageButton) convertView.findViewById(R.id.btn_call);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.position = position;
		// May be null when no hotel matches the code; the distance block below is then skipped.
		Hotel hotel = DataFilter.getHotelByCode(restaurantItem.getHotelId());

		holder.countryCityText.setText(restaurantItem.getCity() + ", " + restaurantItem.getCountry());

		if (hotel != null) {
			if (hotel.getDistanceFromUser() != 0) {
				// Divides the user distance by 1000 and keeps one decimal place by multiplying by
				// 10, rounding and dividing by 10.0f.
				float distance = Math.round((hotel.getDistanceFromUser() / 1000) * 10) / 10.0f;
				// Only the units "KM" and "M" write a text; any other value leaves distanceText as
				// it was.
				if (DataParser.getDistanceUnit(mContext).equals("KM")) {

					holder.distanceText.setText(String.valueOf(distance) + " " + mContext.getResources().getString(R.string.km));
				} else if (DataParser.getDistanceUnit(mContext).equals("M")) {
					double distanceMiles = Utils.kmToMiles(distance);
					// Rounds the miles to one decimal: if kmToMiles returned 8.04, 80.4 rounds to
					// 80 and the text shows 8.0.
					float distanceM = Math.round(distanceMiles * 10.0) / 10.0f;
					holder.distanceText.setText(String.valueOf(distanceM) + " " + mContext.getResources().getString(R.string.m));
				}
			}

			else {
				if (DataParser.getDistanceUnit(mContext).equals("KM")) {
					holder.distanceText.setText("-- " + mContext.getResources().getString(R.string.km));
				} else if (DataParser.getDistanceUnit(mContext).equals("M")) {
					holder.distanceText.setText("-- " + mContext.getResources().getString(R.string.m));
				}

			}
		}

		if (restaurantItem.getName() != null) {
			// Re-decode the name's Latin-1 bytes with the default charset
			byte ptext[] = new byte[0];
			// ISO-8859-1 is a charset that every Java platform must support, so this catch is not
			// expected to run. If it did run, ptext would stay empty and the row would show a
			// blank name.
			try {
				ptext = restaurantItem.getName().getBytes("ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String restaurantName = new String(ptext);
			holder.restaurantNameText.setText(restaurantName);
		}

		// Runs after the hotel-based block, so the text that shows comes from the item's own hotel
		// distance in km, or from "--" when that distance is 0.
		if (restaurantItem.getHotelDistance() != 0) {
			holder.distanceText.setText(restaurantItem.getHotelDistance() + " " + mContext.getResources().getString(R.string.km));
		} else {
			holder.distanceText.setText("-- " + mContext.getResources().getString(R.string.km));
		}

		// Listeners are attached again on each bind, so a recycled row acts on the position it now
		// shows, which the final parameter captures.
		holder.restaurantNameText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				showRestaurantDetailFragment(position);
			}
		});

		// Picks the contact icon. A phone number gives the call icon when Utils.isCallPhone allows
		// calls and the mail icon when it does not. With only an email the mail icon is used; with
		// neither, the row keeps the icon it had before.
		if (!Utils.isEmptyString(restaurantItem.getTelephone())) {
			if (Utils.isCallPhone(mContext)) {
				holder.contactButton.setImageResource(R.drawable.btn_call);
			} else {
				holder.contactButton.setImageResource(R.drawable.btn_mail_listing);
			}
		} else if (!Utils.isEmptyString(restaurantItem.getEmail())) {
			holder.contactButton.setImageResource(R.drawable.btn_mail_listing);
		}

		holder.restaurantNameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				showRestaurantDetailFragment(position);
			}
		});

		// Follows the icon choice: it dials when there is a phone number and calling is allowed,
		// and otherwise opens the email dialog when an email exists. When neither case applies,
		// the tap does nothing.
		holder.contactButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (!Utils.isEmptyString(restaurantItem.getTelephone())) {
					if (Utils.isCallPhone(mContext)) {
						((ContainerActivity) mContext).showPhoneDialer(restaurantItem.getTelephone());
					} else if (!Utils.isEmptyString(restaurantItem.getEmail())) {
						((ContainerActivity) mContext).showEmailDialog(restaurantItem.getEmail());
					}
				} else if (!Utils.isEmptyString(restaurantItem.getEmail())) {
					((ContainerActivity) mContext).showEmailDialog(restaurantItem.getEmail());
				}
			}
		});

		holder.bookRestaurantButton.setText(R.string.book_table);

		holder.bookRestaurantButton.setTypeface(Utils.getFont(mContext, "fonts/opensans_bold.ttf"));
		holder.bookRestaurantButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				showBookFragment(position);
			}
		});

		holder.mapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				showMapFragment(position);
			}
		});

		return convertView;
	}

	/**
	 * Opens the detail screen for the row, with the width parameter of the gallery image URL
	 * changed to 600.
	 */
	public void showRestaurantDetailFragment(final int position) {
		String imageUrl = mRestaurantList.get(position).getImageGallery().getImageSrc();
		StringBuffer urls = new StringBuffer(imageUrl);
		int index = urls.indexOf("width");
		// Replace the requested width in the image URL with 600
		int end = index != -1 ? imageUrl.indexOf('&', index) : -1;
		// Cuts out the width parameter up to the next '&'. For img?width=300&q=80, temp is
		// "width=300", and if Utils.extractNumber gives 300 the replace yields width=600. When the
		// URL holds no "width", temp is empty.
		String temp = index != -1 ? imageUrl.substring(index, end != -1 ? end : imageUrl.length()) : "";
		imageUrl = imageUrl.replace("width=" + Utils.extractNumber(temp), "width=600");

		// The detail fragment is pushed onto the search-restaurant tab's entry in the activity's
		// shared mStacks.
		RestaurantBarDetailFragment fragment = RestaurantBarDetailFragment.newInstance(mRestaurantList.get(position), imageUrl, 2);
		((ContainerActivity) mContext).pushFragments(ContainerActivity.TabIndexes.SEARCH_RESTAURANT_TAB.name(), fragment, true, true,
				((ContainerActivity) mContext).mStacks, android.R.id.tabcontent, false);
	}

	/**
	 * Opens table booking with both the restaurant and its owning hotel, which is looked up by the
	 * restaurant's hotel code.
	 */
	private void showBookFragment(final int position) {
		BookTableFragment fragment = BookTableFragment.newInstance(DataFilter.getHotelByCode(mRestaurantList.get(position).getHotelId()),
				mRestaurantList.get(position), 2);

		((ContainerActivity) mContext).pushFragments(ContainerActivity.TabIndexes.SEARCH_RESTAURANT_TAB.name(), fragment, true, true,
				((ContainerActivity) mContext).mStacks, android.R.id.tabcontent, false);
	}

	/**
	 * Makes the restaurant's hotel the selected hotel on the activity's helper and pushes a map
	 * fragment for it onto the map tab's stack. It then deselects the tab buttons, shows the home
	 * button and marks the map tab as current.
	 */
	public void showMapFragment(final int position) {
		Hotel hotel = DataFilter.getHotelByCode(mRestaurantList.get(position).getHotelId());
		((ContainerActivity) mContext).mHelper.getInstance().setmSelectedHotel(hotel);
		MapTabFragment fragment = MapTabFragment.newInstance(hotel);
		((ContainerActivity) mContext).pushFragments(ContainerActivity.TabIndexes.MAP_TAB.name(), fragment, true, true, ((ContainerActivity) mContext).mStacks,
				android.R.id.tabcontent, false);

		((ContainerActivity) mContext).deselectTabs(R.id.search_tab, R.id.mail_tab, R.id.map_tab, R.id.gift_tab, R.id.profile_tab);
		((ContainerActivity) mContext).showHomeButton();
		((ContainerActivity) mContext).setCurrentTab(ContainerActivity.TabIndexes.MAP_TAB.ordinal(), R.id.map_tab);
	}

	/**
	 * Private class to use views as tags.
	 */
	private class ViewHolder {
		public RelativeLayout rootLayout;
		public Button exploreButton;
		public LinearLayout footerContainer;
		public LinearLayout textContainer;
		public ImageView logoImage;
		public CustomTextView hotelNameText;
		public CustomTextView countryCityText;
		public CustomTextView distanceText;
		public CustomTextView restaurantNameText;
		public Button bookRestaurantButton;
		public ImageButton contactButton;
		public ImageButton mapButton;
		public int position;
	}

	/**
	 * Scales by the smaller of the two ratios so that both sides fit within maxImageSize: 800x400
	 * with 200 gives ratio 0.25 and 200x100. Smaller images are enlarged the same way, so 100x50
	 * with 200 gives 200x100.
	 */
	public static Bitmap scaleDown(final Bitmap realImage, final float maxImageSize, final boolean filter) {
		float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
		int width = Math.round(ratio * realImage.getWidth());
		int height = Math.round(ratio * realImage.getHeight());

		return Bitmap.createScaledBitmap(realImage, width, height, filter);
	}

}
