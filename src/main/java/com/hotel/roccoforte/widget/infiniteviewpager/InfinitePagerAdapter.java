package com.hotel.roccoforte.widget.infiniteviewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Wraps a PagerAdapter so the pager never reaches an end: the count is Integer.MAX_VALUE and each
 * position is mapped onto the wrapped adapter's pages with position % real count.
 */
public class InfinitePagerAdapter extends PagerAdapter {

    private PagerAdapter mAdapter;
    private int mVirtualPosition;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Real index of the page instantiated last. The pager creates the current page before its
     * neighbours and the following page last, so at the start and after each forward move this is
     * the current index plus one (0 when the current page is the last one). It is 0 before any
     * page has been created.
     */
    public int getVirtualPosition() {
        return mVirtualPosition;
    }

    @Override
    public int getCount() {
        // Position 7 with 3 real pages maps to page 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The wrapped adapter needs at least one page; with none, the modulo divides by zero.
        mVirtualPosition = position % mAdapter.getCount();
        return mAdapter.instantiateItem(container, mVirtualPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Maps the position as instantiateItem did, so the wrapped adapter gets back the index it
        // created.
        mAdapter.destroyItem(container, position % mAdapter.getCount(), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return mAdapter.isViewFromObject(view, object);
    }
}
