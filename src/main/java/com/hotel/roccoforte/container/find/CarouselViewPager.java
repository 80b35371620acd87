/*
 * Sets up an activity holding a ViewPager that keeps three pages on each side alive, pulls
 * neighbouring pages 100 px inward with a negative margin so they overlap the current page, and
 * fades its edges over 30 px.
 */
package com.hotel.roccoforte.container.find;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.hotel.roccoforte.R;

public class CarouselViewPager extends FragmentActivity {
    public static final int LOOPS = 1;
    public static int FIRST_PAGE;
    public static int PAGES;

    public static final float BIG_SCALE = 0.85f;
    public static final float SMALL_SCALE = 0.73f;
    /**
     * Works out to 0.85 - 0.73 = 0.12, the span between the large and small page scales.
     */
    public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;

    public ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.viewpager);

        pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setCurrentItem(FIRST_PAGE - 2);
        pager.setOffscreenPageLimit(3);
        pager.setPageMargin(-100);
        pager.setHorizontalFadingEdgeEnabled(true);


        pager.setFadingEdgeLength(30);

    }
}
