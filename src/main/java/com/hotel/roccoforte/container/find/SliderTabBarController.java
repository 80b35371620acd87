/*
 * Drives a screen with a tab bar list and a crossfading hotel image slideshow. onCreateView binds
 * the views, loadTabBarItems fills the tab bar, and one of the initImageSlideFadeAnimation methods
 * shows the first image and posts mUpdateTimeTask. That task calls onTimer and re-posts itself
 * every 4 seconds, so the images keep cycling until onStop removes it. mImages and
 * mCurrentImageIndex hold the shared slideshow state. mImages is not filled in this class, so it
 * must already hold images when a slideshow method is called, or nothing is shown.
 */
package com.hotel.roccoforte.container.find;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.TabBarAdapter;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.models.ImageGallery;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class SliderTabBarController extends BaseFragment {

    protected TabBarAdapter mAdapter;


    protected ViewStub mViewStub;

    protected ListView mTabBar;

    /**
     * On each tick onTimer loads the incoming image here and fades this view from transparent to
     * opaque.
     */
    protected ImageView mSlideShowImageViewTop;

    //slide animation counter
    protected int mCurrentImageIndex = 0;

    //list of images
    protected ArrayList<ImageGallery> mImages = new ArrayList<>();

    //timer handling
    protected Handler mHandler = new Handler();

    //second bottom view
    protected CustomTextView mNameText;

    protected CustomTextView mTitleText;

    protected CustomTextView mSubTitleText;

    protected CustomTextView mGridNameText;

    protected CustomTextView mGridTitleText;

    protected CustomTextView mGridSubTitleText;

    /**
     * On each tick this view gets the outgoing image, while mSlideShowImageViewTop gets the
     * incoming one.
     */
    protected ImageView mSlideShowImageViewBottom;



    //constrains our slider controller
    protected RelativeLayout mSliderViewStubContainer;

    //grid list on the top
    protected ListView mGridView;

    // document type
    protected LinearLayout tab_bar_linearLay;

    protected LinearLayout mGridContainer;


    protected Button mButton;

    //next menu
    protected Button btnMenu;

    /**
     * Level of the tab navigation. This class only stores it, starting at LEVEL_1, through
     * getmCurrentLevel and setmCurrentLevel.
     */
    public enum LevelTabIndexes {LEVEL_1, LEVEL_2}


    protected LevelTabIndexes mCurrentLevel = LevelTabIndexes.LEVEL_1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //create a new view
        final View view = inflater.inflate(R.layout.slider_viewstub_listview,
                container, false);


        // mNameText and mButton are used right after lookup, so their ids must exist in
        // slider_viewstub_listview.
        mSlideShowImageViewBottom = (ImageView) view.findViewById(R.id.imageview_bottom);
        //create animation imageview
        mSlideShowImageViewTop = (ImageView) view.findViewById(R.id.imageview_top);


        mSliderViewStubContainer = (RelativeLayout) view.findViewById(R.id.slider_container);

        mTabBar = (ListView) view.findViewById(R.id.tab_bar);

        mViewStub = (ViewStub) view.findViewById(R.id.viewstub);

        mNameText = (CustomTextView) view.findViewById(R.id.name);
        mNameText.setGravity(Gravity.CENTER);

        mTitleText = (CustomTextView) view.findViewById(R.id.title);

        mSubTitleText = (CustomTextView) view.findViewById(R.id.subtitle);


        mGridContainer = (LinearLayout) view.findViewById(R.id.list_container);
        mGridNameText = (CustomTextView) view.findViewById(R.id.list_name);

        mGridTitleText = (CustomTextView) view.findViewById(R.id.list_title);

        mGridSubTitleText = (CustomTextView) view.findViewById(R.id.list_subtitle);

        mGridView = (ListView) view.findViewById(R.id.room_listview);


        mButton = (Button) view.findViewById(R.id.submit_button);

        //next menu
        btnMenu = (Button) view.findViewById(R.id.btnMenu);


        mButton
                .setTypeface(Utils.getFont(getActivity(), "fonts/opensans_bold.ttf"));


        //set default visibility
        mSliderViewStubContainer.setVisibility(View.VISIBLE);


        //document_type
        tab_bar_linearLay = (LinearLayout) view.findViewById(R.id.tab_bar_linearLay);

        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    public void loadTabBarItems(String[] items) {

        // Clearing first means a null items array leaves the tab bar empty instead of still
        // showing the previous adapter's tabs.
        mTabBar.setAdapter(null);
        if (items != null) {
            mAdapter = new TabBarAdapter(mActivity, items, TabBarAdapter.CallerIndexes.SLIDER_TAB_CONTROLLER);

            mTabBar.setAdapter(mAdapter);
        }

    }


    /**
     * init fade animation for hotel image
     */
    public void initImageSlideFadeAnimation() {

        //index
        mCurrentImageIndex = 0;

        // Any non-empty list takes this branch, a single image included. With one image, onTimer
        // raises the index to 1 and wraps it back to 0 on every tick, so that image fades in again
        // every 4 seconds.
        if (mImages.size() > 0) {

            mSlideShowImageViewTop.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mSlideShowImageViewBottom.setScaleType(ImageView.ScaleType.CENTER_CROP);

            final String url = mImages.get(mCurrentImageIndex).getImageSrc();

            // Both views begin on image 0. The undelayed post runs the first onTimer on the next
            // looper pass, which keeps image 0 in the bottom view and fades image 1 into the top
            // view.
            Glide.with(mActivity).load(url).into(mSlideShowImageViewTop);
            Glide.with(mActivity).load(url).into(mSlideShowImageViewBottom);
            //set start handler
            mHandler.post(mUpdateTimeTask);

        }
        //single
        else if (mImages.size() == 1) {

            Glide.with(mActivity).load(mImages.get(mCurrentImageIndex).getImageSrc()).into(mSlideShowImageViewTop);
        }
    }

    /**
     * init fade animation for hotel image, with the width in the image url set to 600
     */
    public void initImageSlideFadeAnimation1(String AppBase) {

        //index
        mCurrentImageIndex = 0;

        // Only the first image's URL is rewritten here. onTimer later loads every image, the first
        // included, from its unmodified getImageSrc().
        if (mImages.size() > 0) {

            mSlideShowImageViewTop.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mSlideShowImageViewBottom.setScaleType(ImageView.ScaleType.CENTER_CROP);

            String targetString = mImages.get(mCurrentImageIndex).getImageSrc();
            StringBuffer str = new StringBuffer(targetString);
            // The characters from "width" cover "width=" plus all following digits. For
            // "img?width=800&height=400" this gives "width=800". The loop stops when
            // removeCallbacks is called in onStop.
            int n = str.indexOf("width");
            String returnedString;
            if (n != -1) {
                // Starts the digit scan just past "width=" (six characters). The clamp keeps a URL
                // that ends right after "width" from being indexed past its end.
                int end = Math.min(n + 6, targetString.length());
                while (end < targetString.length() && Character.isDigit(targetString.charAt(end))) {
                    end++;
                }
                returnedString = targetString.substring(n, end);
            } else {
                returnedString = "";
            }
            // If Utils.extractNumber gives 800 for "width=800", then "img?width=800&height=400"
            // becomes "img?width=600&=400": the width is set to 600 and every "height" text is
            // dropped.
            String url = targetString.replace("width=" + Utils.extractNumber(returnedString), "width=600").replace("height", "");


            Glide.with(mActivity).load(url).into(mSlideShowImageViewTop);
            Glide.with(mActivity).load(url).into(mSlideShowImageViewBottom);

            //set start handler
            mHandler.post(mUpdateTimeTask);

        }
        //single
        else if (mImages.size() == 1) {

            String targetString = mImages.get(mCurrentImageIndex).getImageSrc();
            StringBuffer str = new StringBuffer(targetString);
            int n = str.indexOf("width");
            String returnedString;
            if (n != -1) {
                // Takes a fixed nine characters starting at "width", which fits a three-digit
                // value such as "width=800".
                returnedString = targetString.substring(n, n + 9);
            } else {
                returnedString = "";
            }
            String url = targetString.replace("width=" + Utils.extractNumber(returnedString), "width=600").replace("height", "");
            Glide.with(mActivity).load(url).into(mSlideShowImageViewTop);
        }
    }

    /**
     * on timer for slide animation
     */
    public void onTimer() {

        //create a new AlphaAnimation
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

        //set duration and last
        alphaAnimation.setDuration(4000);
        // Fill-after keeps the top view fully opaque once the fade ends, until the next tick
        // restarts it from 0.
        alphaAnimation.setFillAfter(true);

        //create animation set
        AnimationSet animationSet = new AnimationSet(false);

        //add the animation to animationSet
        animationSet.addAnimation(alphaAnimation);

        // The listener is left empty, so nothing is chained to animation events; only the handler
        // timer moves the slideshow on.
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });


        // Needs at least one image, because both get calls index mImages. Trace with three images
        // and index 2: the bottom view gets image 2, the index rises to 3 and wraps to 0, and the
        // top view fades in image 0.
        Glide.with(mActivity).load(mImages.get(mCurrentImageIndex).getImageSrc()).into(mSlideShowImageViewBottom);

        //next
        mCurrentImageIndex++;

        //wrap around to the first image
        if (mCurrentImageIndex > mImages.size() - 1) {
            mCurrentImageIndex = 0;
        }

        Glide.with(mActivity).load(mImages.get(mCurrentImageIndex).getImageSrc()).into(mSlideShowImageViewTop);

        // The 4000 ms fade matches the 4-second re-post in mUpdateTimeTask, so each fade ends as
        // the next tick begins.
        mSlideShowImageViewTop.startAnimation(animationSet);

    }

    /* update timer */
    protected Runnable mUpdateTimeTask = new Runnable() {

        // Runs on the looper of the thread that built mHandler. Re-posting itself forms the repeat
        // loop, which ends only when onStop removes it.
        @Override
        public void run() {

            //regular event calling
            onTimer();

            //slide animation delay time
            mHandler.postDelayed(this, 1000 * 4);

        }

    };


    @Override
    public void onStop() {

        // removeCallbacks drops every pending post of the task, so no tick runs while the fragment
        // is stopped. Resetting the index makes a later start begin at the first image.
        super.onStop();

        //remove cb
        mHandler.removeCallbacks(mUpdateTimeTask);

        //reset index
        mCurrentImageIndex = 0;


    }


    public SliderTabBarController.LevelTabIndexes getmCurrentLevel() {
        return mCurrentLevel;
    }

    public void setmCurrentLevel(SliderTabBarController.LevelTabIndexes mCurrentLevel) {
        this.mCurrentLevel = mCurrentLevel;
    }


}
