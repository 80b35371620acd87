/*
 * Supplies a ViewPager carousel with one RestaurantItemView page per RestaurantBar in the list
 * given to the constructor. The pager reads the page count from getCount and builds and attaches a
 * page per position in instantiateItem. It pairs pages with keys in isViewFromObject and detaches
 * them in destroyItem. The list is kept by reference, so the caller's later edits show up in the
 * count and pages.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.hotel.roccoforte.container.find.findhotel.restaurant.RestaurantBarFragment;
import com.hotel.roccoforte.models.RestaurantBar;
import com.hotel.roccoforte.widget.carouselitems.RestaurantItemView;

import java.util.ArrayList;

public class CarouselRestaurantPagerAdapter extends PagerAdapter {

    private ArrayList<RestaurantBar> mRestaurantBarList = new ArrayList<RestaurantBar>();
    private String mFacultyName = "";
    private String mVideoTitle = "";
    private LayoutInflater mLayoutInflater;

    private Context mContext;
    private RestaurantBarFragment mFragment;


    public CarouselRestaurantPagerAdapter(RestaurantBarFragment restaurantBarFragment, Context context, ArrayList<RestaurantBar> restaurantBarList) {

        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRestaurantBarList = restaurantBarList;
        mFragment = restaurantBarFragment;

    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each key is the page view returned by instantiateItem, so reference equality identifies
        // it; the cast throws if a key is not a LinearLayout.
        return arg0 == ((LinearLayout) arg1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        RestaurantItemView pager = new RestaurantItemView(mContext, mFragment);
        // The page receives its list index with the item so it can report which entry it shows.
        pager.setRestaurantItem(mRestaurantBarList.get(position), position);
        container.addView(pager);
        return pager;
    }

    @Override
    public int getCount() {
        return mRestaurantBarList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

}
