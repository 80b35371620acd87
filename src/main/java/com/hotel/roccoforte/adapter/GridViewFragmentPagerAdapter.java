/*
 * Supplies a ViewPager with HotelItemsFragment pages, each built from one slice of a shared
 * item-label list and a matching icon list. The page count is not derived from the lists; it stays
 * 0 until setmNumberPages sets it, so the caller must keep it in step with the item count.
 * restoreState is overridden with an empty body, so saved page states are not brought back and
 * every page is rebuilt through getItem.
 */
package com.hotel.roccoforte.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.container.find.findhotel.HotelItemsFragment;

import java.util.ArrayList;

/**
 * Adapter for the fragments.
 *
 */
public class GridViewFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> mItemList = new ArrayList<String>();
    private ArrayList<Integer> mIconList = new ArrayList<>();
    private int mNumberPages = 0;
    private DataHelper mHelper;

    public GridViewFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        if (fm.getFragments() != null) {
            fm.getFragments().clear();
        }
    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        //do nothing
    }

    /**
     * Six items a page, as HotelDetailsFragment counts the pages: page 0 takes items 0 to 5, page
     * 1 items 6 to 11, and so on. mIconList needs at least as many entries as mItemList.
     */
    @Override
    public Fragment getItem(int position) {

        // Both bounds are clamped to the list size: with 14 items, page 2 gives from 12 and to 14,
        // two items, and page 3 gives 14 to 14, an empty page rather than an exception.
        int from = Math.min(position * 6, mItemList.size());
        int to = Math.min(from + 6, mItemList.size());
        // subList returns a view backed by the source list, so the slices are copied before being
        // handed to the fragment.
        ArrayList<String> itemList = new ArrayList<String>(mItemList.subList(from, to));
        ArrayList<Integer> iconList = new ArrayList<Integer>(mIconList.subList(from, to));

        HotelItemsFragment hotelItemsFragment = HotelItemsFragment.newInstance(itemList, iconList);
        mHelper = DataHelper.getInstance();
        return hotelItemsFragment;
    }


    @Override
    public int getCount() {
        return mNumberPages;
    }


    public ArrayList<String> getmItemList() {
        return mItemList;
    }

    /**
     * The setters swap in the caller's list; pages built after the call read the new one.
     */
    public void setmItemList(ArrayList<String> mItemList) {
        this.mItemList = mItemList;
    }

    public ArrayList<Integer> getmIconList() {
        return mIconList;
    }

    public void setmIconList(ArrayList<Integer> mIconList) {
        this.mIconList = mIconList;
    }

    public int getmNumberPages() {
        return mNumberPages;
    }

    public void setmNumberPages(int mNumberPages) {
        this.mNumberPages = mNumberPages;
    }
}
