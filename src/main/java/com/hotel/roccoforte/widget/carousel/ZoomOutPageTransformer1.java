/*
 * Applies the same coverflow look as ZoomOutPageTransformer with other scales: non-current pages
 * shrink to 0.85 when screen_size is xhdpi or to 0.80 when it is xxhdpi, fade to 0.6 alpha and
 * tilt 17 degrees, with the direction alternating by distance from the current item.
 */
package com.hotel.roccoforte.widget.carousel;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.hotel.roccoforte.R;

public class ZoomOutPageTransformer1 implements ViewPager.PageTransformer {

    private static final float MIN_SCALE_XXHDPI = 0.80f;
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;
    private static final float MIN_ALPHA_XXHDPI = 0.6f;

    private Context mContext;
    private String xhdpiDensity;
    private String hdpiDensity;
    private String xxhdpiDensity;
    private String screenSize;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        View parent = (View) page.getParent();
        // A null tag throws NullPointerException when it is unboxed in the comparisons below.
        Integer tag = (Integer) page.getTag();

        //Density
        xhdpiDensity = "xhdpi";
        hdpiDensity = "hdpi";
        xxhdpiDensity = "xxhdpi";

        screenSize = parent.getResources().getString(R.string.screen_size);

        // These stay at -1 when the parent is not a ViewPager, so every page with a non-negative
        // tag is treated as non-current.
        int currentItem = -1;
        int margin = -1;
        if (parent instanceof ViewPager) {
            ViewPager viewPager = (ViewPager)parent;
            currentItem = viewPager.getCurrentItem();
            margin = viewPager.getPageMargin();
        }

        // Only xhdpi and xxhdpi set scale and alpha. For any other screen_size value this call
        // applies only the rotation and leaves the page's scale and alpha as they were.
        if(screenSize.equals(xhdpiDensity)) {
            float scaleFactor = currentItem != tag ? MIN_SCALE : 1;

            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

            page.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        } else if(screenSize.equals(xxhdpiDensity)) {
            float scaleFactor = currentItem != tag ? MIN_SCALE_XXHDPI : 1;

            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

            // Scale 0.80 gives 0.6 + 0/0.2 * 0.4 = 0.6 alpha, and scale 1 gives 1.
            page.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE_XXHDPI) /
                            (1 - MIN_SCALE_XXHDPI) * (1 - MIN_ALPHA));
        }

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
            // With currentItem 2, tag 3 gives -1 % 2 = -1, which is not 0, so +17 degrees; tag 4
            // gives 0, so -17 degrees.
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
