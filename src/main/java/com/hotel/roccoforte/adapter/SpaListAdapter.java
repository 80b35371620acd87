/*
 * Backs a spa search list. Each row shows the spa name, the city, country and distance of its
 * hotel, and buttons that push spa services, spa booking or map screens into the hosting
 * ContainerActivity's tab stacks. A row's hotel is found by parsing the spa's hotel code and
 * calling DataFilter.getHotelByCode. Every action casts the context to ContainerActivity, so the
 * adapter must be built with that activity. Listeners capture the row position at bind time and
 * read mSpaList again when tapped.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.container.booking.BookSpaFragment;
import com.hotel.roccoforte.container.find.findhotel.SpaServicesFragment;
import com.hotel.roccoforte.container.find.findspa.FindSpaFragment;
import com.hotel.roccoforte.container.map.MapTabFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.Spa;
import com.hotel.roccoforte.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class SpaListAdapter extends BaseAdapter{
	
	/**
	 * The list that getCount, getView and every tap handler read; setmSpaList replaces it.
	 */
	private ArrayList<Spa> mSpaList  = new ArrayList<Spa>();
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<Spa> mSpaArraylist;

	private FindSpaFragment mCurrentFragment;
	
	public SpaListAdapter(Context context, ArrayList<Spa> spaList, FindSpaFragment currentFragment){
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		mSpaList = spaList;
		mSpaArraylist = new ArrayList<Spa>();
		mSpaArraylist.addAll(mSpaList);
		mCurrentFragment = currentFragment;
	}
	
	@Override
	public int getCount() {
		return mSpaList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		final Spa spa;
		spa = mSpaList.get(position);
		
		// Usual convertView reuse: a holder is built and stored with setTag only when a new row
		// view is inflated, and read back from the tag otherwise, so the findViewById lookups run
		// once per row view.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.spa_list_items , parent, false);
			holder = new ViewHolder();
			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
			holder.exploreButton = (Button) convertView.findViewById(R.id.explore_button);
			holder.textContainer = (LinearLayout) convertView.findViewById(R.id.detail_container);
			holder.logoImage = (ImageView) convertView.findViewById(R.id.logo_img);
			holder.categoryText = (TextView) convertView.findViewById(R.id.category_text);
			holder.spaNameText = (TextView) convertView.findViewById(R.id.title);
			holder.countryCityText = (TextView) convertView.findViewById(R.id.subtitle);
			holder.distanceText = (TextView) convertView.findViewById(R.id.distance_text);
			holder.bookSpaButton = (Button) convertView.findViewById(R.id.btn_book);
			holder.mapButton = (ImageButton) convertView.findViewById(R.id.btn_localisation);
			holder.contactButton = (ImageButton) convertView.findViewById(R.id.btn_call);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Records which position the holder currently shows, and is overwritten each time the view
		// is reused.
		holder.position = position;

		if (spa.getHotelSpaName() != null) {
			// The name is encoded to ISO-8859-1 bytes and decoded with the platform default
			// charset. ISO-8859-1 is a charset every Java platform must support, so the catch does
			// not run in practice.
			byte[] bytes = new byte[0];
			try {
				bytes = spa.getHotelSpaName().getBytes("ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String str = new String(bytes);
			holder.spaNameText.setText(str);
		}

		Hotel hotel = DataFilter.getHotelByCode(Integer.valueOf(spa.getHotelCode()));

		// When no hotel matches the code, the city, country and distance views are not written for
		// this row.
		if(hotel != null){
			holder.countryCityText.setText(hotel.getCity() + ", " + hotel.getCountry());
			hotel.getDistanceFromUser();
			if(hotel.getDistanceFromUser() != 0){
				// The stored distance is divided by 1000, scaled by 10, rounded and divided by
				// 10f, giving tenths; for example 12000 gives 12.0.
				float mDistance = Math.round(hotel.getDistanceFromUser()/1000 * 10) / 10f;

				// The unit is read again for each branch: "KM" shows the value with the km label,
				// "M" converts it with Utils.kmToMiles and rounds to tenths again, and any other
				// unit writes no distance.
				if(DataParser.getDistanceUnit(mContext).equals("KM")){
					holder.distanceText.setText(String.valueOf(mDistance) + " " + mContext.getResources().getString(R.string.km));
				}
				else if(DataParser.getDistanceUnit(mContext).equals("M")){
					double convertedDistance  = Utils.kmToMiles(mDistance);
					float mFinalDiatance = Math.round(convertedDistance * 10) / 10f;
					holder.distanceText.setText(String.valueOf(mFinalDiatance) + " " + mContext.getResources().getString(R.string.m));
				}
			}
			else{
				// A distance of exactly 0 is shown as "--" with the current unit label instead of
				// a number.
				if(DataParser.getDistanceUnit(mContext).equals("KM"))
					holder.distanceText.setText("-- " + mContext.getResources().getString(R.string.km));
				else if(DataParser.getDistanceUnit(mContext).equals("M")){
					holder.distanceText.setText("-- " + mContext.getResources().getString(R.string.m));
				}

			}
		}
		
		
		holder.spaNameText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The soft keyboard is hidden and the search field reset before the services
				// screen is pushed.
				InputMethodManager imm = (InputMethodManager)((ContainerActivity) mContext).getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				mCurrentFragment.resetSearchEditText();
				SpaListAdapter.this.goToSpaService(position);
			}
		});
		

		holder.bookSpaButton.setText(R.string.book_now);
		// The label and bold font are set on each bind, and the font is looked up through
		// Utils.getFont every time.
		holder.bookSpaButton.setTypeface(Utils.getFont(mContext, "fonts/opensans_bold.ttf"));
		
		holder.bookSpaButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SpaListAdapter.this.showBookFramgent(position);
			}
		});

		holder.mapButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				showMapFragment(position);
			}
		});

		return convertView;
	}

	public void goToSpaService(int position){
		// Builds a SpaServicesFragment for the spa at this position and pushes it onto the
		// SEARCH_SPA_TAB stack in the activity's tab content container.
		SpaServicesFragment spaServiceFragment = SpaServicesFragment.newInstance(mSpaList.get(position), ContainerActivity.TabIndexes.SEARCH_SPA_TAB.name(), 2);
		((ContainerActivity) mContext).pushFragments(ContainerActivity.TabIndexes.SEARCH_SPA_TAB.name(), spaServiceFragment, true, true, ((ContainerActivity) mContext).mStacks, android.R.id.tabcontent, true);

	}

	/**
	 * Caches the row's views for getView; only the fields assigned in getView refer to views.
	 */
	private class ViewHolder {
		public RelativeLayout rootLayout;
		public Button exploreButton;
		public LinearLayout textContainer;
		public ImageView logoImage;
		public TextView categoryText;
		public TextView spaNameText;
		public TextView countryCityText;
		public TextView distanceText;
		public Button bookSpaButton;
		public ImageButton mapButton;
		public ImageButton contactButton;
		public int position;
		public LinearLayout footerContainer;
	}

	/**
	 * Resolves the spa's hotel from its code. It then either shows the no-online-booking dialog or
	 * pushes a BookSpaFragment for that hotel onto the SEARCH_SPA_TAB stack.
	 */
	private void showBookFramgent(int position) {
		Integer otaHotelCode = Integer.valueOf(mSpaList.get(position).getHotelCode());
		Hotel hotel = DataFilter.getHotelByCode(otaHotelCode);

		// A value of 0 means the hotel cannot take spa bookings, so a dialog is shown instead. A
		// hotel code with no match gives a null hotel, which is treated the same way.
		if (hotel == null || hotel.getCanBookSpa() == 0) {
			((ContainerActivity) mContext).showDialog_(CustomDialogFragment.NO_ONLINE_BOOKING_SPA_DIALOG);
		}

		else {
			BookSpaFragment spaFragment = BookSpaFragment.newInstance(hotel, 2);
			((ContainerActivity) mContext).pushFragments(ContainerActivity.TabIndexes.SEARCH_SPA_TAB.name(), spaFragment, true, true, ((ContainerActivity) mContext).mStacks, android.R.id.tabcontent, false);
		}

	}

	/**
	 * Sets the spa's hotel as the selected hotel on the DataHelper singleton, then pushes a
	 * MapTabFragment for it onto the MAP_TAB stack. After that it deselects the listed tabs, shows
	 * the home button and marks the map tab as current, in that order.
	 */
	public void showMapFragment(int position){
		Integer otaHotelCode = Integer.valueOf(mSpaList.get(position).getHotelCode());
		Hotel mHotel = DataFilter.getHotelByCode(otaHotelCode);
		DataHelper mHelper = ((ContainerActivity) mContext).mHelper;
		DataHelper.getInstance().setmSelectedHotel(mHotel);

		MapTabFragment mapTabFragment = MapTabFragment.newInstance(mHotel);
		((ContainerActivity) mContext).pushFragments(ContainerActivity.TabIndexes.MAP_TAB.name(), mapTabFragment, true, true, ((ContainerActivity) mContext).mStacks, android.R.id.tabcontent, false);
		((ContainerActivity) mContext).deselectTabs(R.id.search_tab, R.id.mail_tab, R.id.map_tab, R.id.gift_tab, R.id.profile_tab);
		((ContainerActivity) mContext).showHomeButton();
		((ContainerActivity) mContext).setCurrentTab(ContainerActivity.TabIndexes.MAP_TAB.ordinal(), R.id.map_tab);

	}


	public ArrayList<Spa> getmSpaList() {
		return mSpaList;
	}

	/**
	 * Replaces the list by reference without notifying the adapter, so callers must call
	 * notifyDataSetChanged for the rows to redraw.
	 */
	public void setmSpaList(ArrayList<Spa> mSpaList) {
		this.mSpaList = mSpaList;
	}
}
