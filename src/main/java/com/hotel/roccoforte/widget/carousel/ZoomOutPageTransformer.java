/*
 * Styles each ViewPager page as a coverflow card. The page whose Integer tag equals the pager's
 * current item is drawn at full size and full opacity with no tilt. Every other page is shrunk by
 * a factor chosen from the screen_size string resource, faded to 0.6 alpha and rotated 17 degrees
 * about its Y axis. The direction of that rotation alternates with the page's distance from the
 * current item. Each call works this out from the tag and the current item alone, so a page
 * switches between the two looks when the current item changes.
 */
package com.hotel.roccoforte.widget.carousel;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.hotel.roccoforte.R;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE_XHDPI = 0.77f;
    private static final float MIN_SCALE_XXHDPI = 0.76f;
    private static final float MIN_SCALE_XXXHDPI = 0.82f;
    private static final float MIN_SCALE = 0.89f;
    private static final float MIN_ALPHA = 0.6f;
    private static final float MIN_ALPHA_XHDPI = 0.6f;
    private static final float MIN_ALPHA_XXHDPI = 0.6f;
    private static final float MIN_ALPHA_XXXHDPI = 0.6f;

    private Context mContext;
    private String xhdpiDensity;
    private String hdpiDensity;
    private String xxhdpiDensity;
    private String xxxhdpiDensity;
    private String screenSize;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        View parent = (View) page.getParent();
        // Each page must carry its adapter index as an Integer tag; a null tag throws
        // NullPointerException when it is unboxed for the comparisons below.
        Integer tag = (Integer) page.getTag();

        //Density
        xhdpiDensity = "xhdpi";
        hdpiDensity = "hdpi";
        xxhdpiDensity = "xxhdpi";
        xxxhdpiDensity = "xxxhdpi";

        // The string comes from resources, so the branch taken follows whatever value the
        // resources resolve for the device configuration.
        screenSize = parent.getResources().getString(R.string.screen_size);

        // When the parent is not a ViewPager, currentItem stays -1, so every page with a
        // non-negative tag counts as non-current, is shrunk and is tilted.
        int currentItem = -1;
        int margin = -1;
        if (parent instanceof ViewPager) {
            ViewPager viewPager = (ViewPager)parent;
            currentItem = viewPager.getCurrentItem();
            margin = viewPager.getPageMargin();
        }

        if(screenSize.equals(xhdpiDensity)) {
            float scaleFactor = currentItem != tag ? MIN_SCALE_XHDPI : 1;

            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

            // Alpha maps scale linearly onto the range 0.6 to 1: scale 1 gives 0.6 + 0.23/0.23 *
            // 0.4 = 1, and scale 0.77 gives 0.6 + 0 = 0.6.
            page.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE_XHDPI) /
                            (1 - MIN_SCALE_XHDPI) * (1 - MIN_ALPHA));

        } else if(screenSize.equals(xxhdpiDensity)) {
            float scaleFactor = currentItem != tag ? MIN_SCALE_XXHDPI : 1;

            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

            page.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE_XXHDPI) /
                            (1 - MIN_SCALE_XXHDPI) * (1 - MIN_ALPHA));
        } else if(screenSize.equals(xxxhdpiDensity)) {
            float scaleFactor = currentItem != tag ? MIN_SCALE_XXXHDPI : 1;

            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

            page.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE_XXXHDPI) /
                            (1 - MIN_SCALE_XXXHDPI) * (1 - MIN_ALPHA));
        } else {
            // Any screen_size other than xhdpi, xxhdpi or xxxhdpi, hdpi included, uses 0.89, which
            // gives non-current pages an alpha of 0.6.
            float scaleFactor = currentItem != tag ? MIN_SCALE : 1;

            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

            page.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }

        // Worked example with currentItem 3: tags 1, 2, 3, 4 and 5 get +17, -17, 0, +17 and -17
        // degrees.
        float degree = 17;
        int indeg = 1;

        // Tilt direction alternates with the distance from the current page; the current page stays flat
        if(tag<currentItem) {
            if (((currentItem - tag) % 2) == 0) {
                indeg=1;
            } else {
                indeg=-1;
            }
        } else if(tag>currentItem) {
            // Java's % keeps the sign of the dividend, so for pages after the current one an odd
            // distance yields -1 rather than 1; the == 0 test still tells even from odd.
            if (((currentItem - tag) % 2) == 0) {
                indeg=-1;
            } else {
                indeg=1;
            }
        } else {
            indeg=0;
        }

        page.setRotationY(indeg*degree);
    }

}
