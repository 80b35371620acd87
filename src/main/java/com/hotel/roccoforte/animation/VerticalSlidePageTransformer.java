package com.hotel.roccoforte.animation;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Moves pages vertically instead of horizontally by cancelling the pager's own X shift and
 * replacing it with an equal Y shift.
 */
public class VerticalSlidePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        // Pages more than one width away are hidden so they do not show through the visible page.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 1) { // [-1,1]
            view.setAlpha(1);

            // Counteract the default slide transition
            view.setTranslationX(view.getWidth() * -position);

            //set Y position so pages slide vertically
            view.setTranslationY(position * view.getHeight());

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
