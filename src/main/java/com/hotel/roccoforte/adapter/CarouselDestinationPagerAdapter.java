/*
 * Supplies a ViewPager carousel with one DestinationItemView page per DestinationCategory in the
 * list passed to the constructor. The pager reads the page count from getCount. It calls
 * instantiateItem to build and attach the page for a position, matches pages to their keys with
 * isViewFromObject, and calls destroyItem to detach pages it drops. The list is stored by
 * reference, so later changes by the caller change what getCount and instantiateItem see.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.hotel.roccoforte.container.find.findhotel.destination.DestinationFragment;
import com.hotel.roccoforte.models.DestinationCategory;
import com.hotel.roccoforte.widget.carouselitems.DestinationItemView;

import java.util.ArrayList;

public class CarouselDestinationPagerAdapter extends PagerAdapter {

    private ArrayList<DestinationCategory> mDestinationCategoryList = new ArrayList<DestinationCategory>();
    private String mFacultyName = "";
    private String mVideoTitle = "";
    private LayoutInflater mLayoutInflater;

    private Context mContext;
    private DestinationFragment mFragment;


    public CarouselDestinationPagerAdapter(DestinationFragment destinationFragment, Context context, ArrayList<DestinationCategory> destinationCategoryList) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDestinationCategoryList = destinationCategoryList;
        mFragment = destinationFragment;

    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The key returned by instantiateItem is the page view itself, so an identity check is
        // enough; the cast throws if a key is not a LinearLayout.
        return arg0 == ((LinearLayout) arg1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        DestinationItemView pager = new DestinationItemView(mContext, mFragment);
        // The position is passed along with the category so the page view knows its own index in
        // the carousel.
        pager.setDestinationItem(mDestinationCategoryList.get(position), position);
        container.addView(pager);
        return pager;
    }

    @Override
    public int getCount() {
        return mDestinationCategoryList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

}
