/*
 * Feeds a ListView of hotels for FindHotelFragment, one hotel_list_item row per entry of
 * mHotelList, recycling row views through a ViewHolder kept in each view's tag. Each row shows
 * name, city and country, and a distance in km or miles chosen by the unit DataParser reports.
 * Row, book and map taps resolve the hotel for the row and push a new fragment onto a tab stack of
 * the hosting ContainerActivity, so the Context given to the constructor must be that activity.
 * Booking needs a signed-in user; otherwise the sign-in dialog opens instead.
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

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.container.booking.BookRoomFragment;
import com.hotel.roccoforte.container.find.findhotel.FindHotelFragment;
import com.hotel.roccoforte.container.find.findhotel.HotelDetailsFragment;
import com.hotel.roccoforte.container.map.MapTabFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.utils.XLog;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class HotelListAdapter extends BaseAdapter {

    private FindHotelFragment mCurrentFragment;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Row count and every tap read this list by position, so list and ListView must stay in step.
     */
    private ArrayList<Hotel> mHotelList = new ArrayList<>();

    public HotelListAdapter(Context context, ArrayList<Hotel> hotelList, FindHotelFragment currentFragment) {
        // Fetched once here and reused for every new row in getView.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
        this.mHotelList = hotelList;
        this.mCurrentFragment = currentFragment;
    }

    @Override
    public int getCount() {
        return mHotelList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids follow list order, not hotels.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Hotel hotel = mHotelList.get(position);

        ViewHolder viewHolder;
        // Null means there is no recycled row: the layout is inflated, its views are looked up
        // once and cached in a ViewHolder stored as the tag; a recycled row gets its holder back
        // from the tag and skips findViewById.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.hotel_list_item, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
            viewHolder.exploreButton = (Button) convertView.findViewById(R.id.explore_button);
            viewHolder.textContainer = (LinearLayout) convertView.findViewById(R.id.detail_container);
            viewHolder.logoImage = (ImageView) convertView.findViewById(R.id.logo_img);
            viewHolder.hotelNameText = (CustomTextView) convertView.findViewById(R.id.title);
            viewHolder.countryCityText = (CustomTextView) convertView.findViewById(R.id.subtitle);
            viewHolder.distanceText = (CustomTextView) convertView.findViewById(R.id.distance_text);

            viewHolder.bookHotelButton = (Button) convertView.findViewById(R.id.btn_book);
            viewHolder.mapButton = (ImageButton) convertView.findViewById(R.id.btn_localisation);
            viewHolder.contactButton = (ImageButton) convertView.findViewById(R.id.btn_call);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.position = position;
        viewHolder.hotelNameText.setText(hotel.getHotelName());
        // Country and city are joined only when the country is non-empty: city X and country Y
        // give "X, Y", an empty country gives "X".
        if (!Utils.isEmptyString(hotel.getCountry())) {
            viewHolder.countryCityText.setText(hotel.getCity() + ", " + hotel.getCountry());
        } else {
            viewHolder.countryCityText.setText(hotel.getCity());
        }

        // A hotel distance of 0 counts as unknown and shows "--"; this text is only a fallback
        // that the block below overwrites when the unit is "KM" or "M", and it stays for any other
        // unit.
        if (hotel.getHotelDistance() != 0) {
            viewHolder.distanceText.setText(hotel.getHotelDistance() + " " + mContext.getResources().getString(R.string.km));
        } else {
            viewHolder.distanceText.setText("--" + " " + mContext.getResources().getString(R.string.km));
        }

        if (hotel.getDistanceFromUser() != 0) {
            // metres to kilometres, rounded to one decimal
            float km = Math.round(((hotel.getDistanceFromUser() / 1000)) * 10) / 10.0F;
            // "M" means miles here, as that branch converts with Utils.kmToMiles and uses the
            // R.string.m label.
            if (DataParser.getDistanceUnit(mContext).equals("KM")) {
                viewHolder.distanceText.setText("" + km + " " + mContext.getResources().getString(R.string.km));
            } else if (DataParser.getDistanceUnit(mContext).equals("M")) {
                // The already-rounded km value is converted, then rounded to one decimal again:
                // 3.14 becomes round(31.4) = 31, then 3.1.
                km = Math.round(Utils.kmToMiles(km) * 10.0) / 10.0F;
                viewHolder.distanceText.setText("" + km + " " + mContext.getResources().getString(R.string.m));
            }
        } else {
            // A user distance of 0 also shows "--", with the label of the chosen unit.
            if (DataParser.getDistanceUnit(mContext).equals("KM")) {
                viewHolder.distanceText.setText("--" + " " + mContext.getResources().getString(R.string.km));
            } else if (DataParser.getDistanceUnit(mContext).equals("M")) {
                viewHolder.distanceText.setText("--" + " " + mContext.getResources().getString(R.string.m));
            }
        }
        // Listeners are set on every bind because the view may be recycled from another position;
        // each captures this call's hotel and position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hotel is stored in the DataHelper singleton before the push, as
                // HotelDetailsFragment is built with no arguments of its own.
                DataHelper.getInstance().setmSelectedHotel(hotel);
                mCurrentFragment.resetSearchEditText();
                showHotelDetailFragment(position);
            }
        });
        // The bold font is loaded from assets through Utils.getFont each time a row is bound.
        viewHolder.bookHotelButton.setTypeface(Utils.getFont(mContext, "fonts/opensans_bold.ttf"));
        viewHolder.bookHotelButton.setText(R.string.book_now);
        viewHolder.bookHotelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBookFragment(position);
            }
        });

        viewHolder.mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMapFragment(position);

            }
        });

        return convertView;
    }

    /**
     * mContext is cast to ContainerActivity here and in the methods below, so any other Context
     * throws ClassCastException at the first tap.
     */
    public void showHotelDetailFragment(int pos) {
        ((ContainerActivity) mContext).pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), new HotelDetailsFragment(),
                true, true, ((ContainerActivity) mContext).mStacks, android.R.id.tabcontent, false);
    }

    private void showBookFragment(int pos) {

        // Signed-in users get a BookRoomFragment for the hotel at pos in BOOK_ROOM mode on the
        // search tab's stack; others get SIGN_IN_PROFILE_DIALOG and stay on the list.
        if (DataParser.getIsSignedIn(mContext)) {
            Hotel hotel = mHotelList.get(pos);
            XLog.debug("change 3");
            BookRoomFragment b = BookRoomFragment.newInstance(hotel, null, BookRoomFragment.CallerIndexes.BOOK_ROOM.ordinal(), null, 1, null);
            ((ContainerActivity) mContext).pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), b,
                    true, true, ((ContainerActivity) mContext).mStacks, android.R.id.tabcontent, false);
        } else {
            ((ContainerActivity) mContext).showDialog_(CustomDialogFragment.SIGN_IN_PROFILE_DIALOG);
        }
    }

    /**
     * The fragment is pushed onto the MAP_TAB stack before the tab itself is switched: the five
     * tab views are deselected, the home button shown, and MAP_TAB then made current.
     */
    public void showMapFragment(int pos) {
        Hotel selectedHotel = mHotelList.get(pos);
        MapTabFragment f = MapTabFragment.newInstance(selectedHotel);
        DataHelper mHelper = ((ContainerActivity) mContext).mHelper;
        DataHelper.getInstance().setmSelectedHotel(selectedHotel);
        ((ContainerActivity) mContext).pushFragments(ContainerActivity.TabIndexes.MAP_TAB.name(), f,
                true, true, ((ContainerActivity) mContext).mStacks, android.R.id.tabcontent, false);
        ((ContainerActivity) mContext).deselectTabs(R.id.search_tab, R.id.mail_tab, R.id.map_tab, R.id.gift_tab, R.id.profile_tab);
        ((ContainerActivity) mContext).showHomeButton();
        ((ContainerActivity) mContext).setCurrentTab(ContainerActivity.TabIndexes.MAP_TAB.ordinal(), R.id.map_tab);
    }

    public ArrayList<Hotel> getmHotelList() {
        return mHotelList;
    }

    /**
     * Only the reference is replaced; the ListView keeps showing old rows until
     * notifyDataSetChanged is called.
     */
    public void setmHotelList(ArrayList<Hotel> mHotelList) {
        this.mHotelList = mHotelList;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row; position is rewritten
     * on each bind.
     */
    private class ViewHolder {
        public int position;
        public RelativeLayout rootLayout;
        public LinearLayout textContainer;
        public LinearLayout footerContainer;
        public ImageView logoImage;
        public Button exploreButton;
        public CustomTextView hotelNameText;
        public CustomTextView countryCityText;
        public CustomTextView distanceText;
        public Button bookHotelButton;
        public ImageButton mapButton;
        public ImageButton contactButton;
    }
}
