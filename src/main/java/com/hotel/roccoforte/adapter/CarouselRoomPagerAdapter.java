/*
 * Backs a ViewPager carousel with one RoomItemView page per RoomSuites entry. getCount sizes the
 * pager from the list, instantiateItem builds and attaches the page for a position,
 * isViewFromObject matches a page to its key, and destroyItem removes it from the container. The
 * list reference is kept, not copied, so the caller's changes reach the pager.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.hotel.roccoforte.container.find.findhotel.rooms.RoomSuitesFragment;
import com.hotel.roccoforte.models.RoomSuites;
import com.hotel.roccoforte.widget.carouselitems.RoomItemView;

import java.util.ArrayList;

public class CarouselRoomPagerAdapter extends PagerAdapter {
    private ArrayList<RoomSuites> mRoomSuitesList = new ArrayList<RoomSuites>();
    private String mFacultyName = "";
    private String mVideoTitle = "";
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    RoomSuitesFragment mFragment;

    public CarouselRoomPagerAdapter(RoomSuitesFragment roomSuitesFragment, Context context, ArrayList<RoomSuites> roomSuitesList) {

        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRoomSuitesList = roomSuitesList;
        mFragment = roomSuitesFragment;

    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The key is the page view itself, so identity comparison suffices; a key that is not a
        // LinearLayout makes the cast throw.
        return arg0 == ((LinearLayout) arg1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        RoomItemView pager = new RoomItemView(mContext, mFragment);
        // The index is handed to the page together with its room entry.
        pager.setRoomItem(mRoomSuitesList.get(position), position);
        container.addView(pager);
        return pager;
    }

    @Override
    public int getCount() {
        return mRoomSuitesList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

}
