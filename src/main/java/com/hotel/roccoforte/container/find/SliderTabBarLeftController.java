/*
 * Gives the same tab bar and 4-second crossfading slideshow as SliderTabBarController, bound to
 * the slider_viewstub_listview_left layout, with an extra container view and a submit button
 * labelled from R.string.new_request. onCreateView binds the views and loadTabBarItems fills the
 * tab bar. initImageSlideFadeAnimation starts the onTimer loop over mImages, and onStop ends it.
 * mImages is not filled here and must hold images before the slideshow starts.
 */
package com.hotel.roccoforte.container.find;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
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

public class SliderTabBarLeftController extends BaseFragment {

    protected TabBarAdapter mAdapter;


    protected ViewStub mViewStub;

    protected ListView mTabBar;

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

    protected ImageView mSlideShowImageViewBottom;

    //constrains our slider controller
    protected RelativeLayout mSliderViewStubContainer;

    //grid list on the top
    protected ListView mGridView;

    protected RelativeLayout mGridContainer;

    /**
     * Declared apart from SliderTabBarController.LevelTabIndexes, so the values of the two enums
     * are different types.
     */
    public enum LevelTabIndexes {LEVEL_1, LEVEL_2}


    protected LevelTabIndexes mCurrentLevel = LevelTabIndexes.LEVEL_1;


    // custom layout changes
    protected CustomTextView last_name;
    /**
     * These text views, together with last_name and mFirstName, are not looked up in onCreateView,
     * so they hold null until something assigns them.
     */
    protected CustomTextView open_amount;
    protected CustomTextView invoice_date;

    protected ListView mListView;

    protected CustomTextView mFirstName;


    protected Button mButton;

    protected RelativeLayout mViewBillContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //create a new view
        final View view = inflater.inflate(R.layout.slider_viewstub_listview_left,
                container, false);

        mSlideShowImageViewBottom = (ImageView) view.findViewById(R.id.imageview_bottom);
        //create animation imageview
        mSlideShowImageViewTop = (ImageView) view.findViewById(R.id.imageview_top);



        mSliderViewStubContainer = (RelativeLayout) view.findViewById(R.id.slider_container);

        mTabBar = (ListView) view.findViewById(R.id.tab_bar);

        mViewStub = (ViewStub) view.findViewById(R.id.viewstub);

        mNameText = (CustomTextView) view.findViewById(R.id.name);

        mTitleText = (CustomTextView) view.findViewById(R.id.title);

        mSubTitleText = (CustomTextView) view.findViewById(R.id.subtitle);

        mListView  = (ListView) view.findViewById(R.id.room_listview);

        // Here list_container is cast to RelativeLayout, so this layout must give that id a
        // RelativeLayout or the cast fails.
        mGridContainer = (RelativeLayout) view.findViewById(R.id.list_container);

        mGridNameText  = (CustomTextView) view.findViewById(R.id.list_name);

        mGridTitleText  = (CustomTextView) view.findViewById(R.id.list_title);

        mGridSubTitleText  = (CustomTextView) view.findViewById(R.id.list_subtitle);

        // Uses the same id as mListView, so mGridView and mListView refer to one ListView.
        mGridView  = (ListView) view.findViewById(R.id.room_listview);

        mButton = (Button) view.findViewById(R.id.submit_button);
        // The label comes from R.string.new_request and replaces any text the layout sets.
        mButton.setText(R.string.new_request);
        mButton.setTypeface(Utils.getFont(getActivity(), "fonts/opensans_bold.ttf"));

        //reset constrain
        mSliderViewStubContainer.setVisibility(View.VISIBLE);

        // custom layout
        mViewBillContainer = (RelativeLayout)view.findViewById(R.id.view_bill_container);

        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }


    public void loadTabBarItems(String[] items) {

        // Clearing first leaves an empty tab bar when items is null.
        mTabBar.setAdapter(null);
        if (items != null) {
            mAdapter = new TabBarAdapter(mActivity, items, TabBarAdapter.CallerIndexes.SLIDER_TAB_CONTROLLER);
            mTabBar.setAdapter(mAdapter);
        }

    }


    public void initImageSlideFadeAnimation() {


        //index
        mCurrentImageIndex = 0;

        // A single image also lands here. onTimer then wraps the index from 1 back to 0 on each
        // tick and fades the same image in again.
        if (mImages.size() > 0) {

            mSlideShowImageViewTop.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mSlideShowImageViewBottom.setScaleType(ImageView.ScaleType.CENTER_CROP);


            // Both views begin on image 0. The immediate post runs the first onTimer on the next
            // looper pass, which keeps image 0 in the bottom view and fades image 1 into the top
            // view.
            Glide.with(mActivity).load(mImages.get(mCurrentImageIndex).getImageSrc()).into(mSlideShowImageViewTop);
            Glide.with(mActivity).load(mImages.get(mCurrentImageIndex).getImageSrc()).into(mSlideShowImageViewBottom);
            //set start handler
            mHandler.post(mUpdateTimeTask);

        }
        //single
        else if (mImages.size() == 1) {
            Glide.with(mActivity).load(mImages.get(mCurrentImageIndex).getImageSrc()).into(mSlideShowImageViewTop);
        }
    }



    public void onTimer() {

        //create a new AlphaAnimation
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

        //set duration and last
        alphaAnimation.setDuration(4000);
        // Keeps the top view at full opacity after the fade until the next tick starts a new one.
        alphaAnimation.setFillAfter(true);

        //create animation set
        AnimationSet animationSet = new AnimationSet(false);

        //add the animation to animationSet
        animationSet.addAnimation(alphaAnimation);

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


        // Needs a non-empty mImages. With two images and index 1, the bottom view gets image 1,
        // the index wraps from 2 to 0, and the top view fades in image 0.
        Glide.with(mActivity).load(mImages.get(mCurrentImageIndex).getImageSrc()).into(mSlideShowImageViewBottom);

        //next
        mCurrentImageIndex++;

        //wrap around to the first image
        if(mCurrentImageIndex > mImages.size()-1) {
            mCurrentImageIndex = 0;
        }
        Glide.with(mActivity).load(mImages.get(mCurrentImageIndex).getImageSrc()).into(mSlideShowImageViewTop);

        // The 4000 ms fade lines up with the 4-second re-post in mUpdateTimeTask.
        mSlideShowImageViewTop.startAnimation(animationSet);

    }

    /* update timer */
    protected Runnable mUpdateTimeTask = new Runnable() {

        // Re-posting after each tick keeps the loop going until onStop removes the task.
        @Override
        public void run() {

            //regular event calling
            onTimer();

            //slide animation delay time
            mHandler.postDelayed(this,1000*4);

        }

    };


    @Override
    public void onStop() {

        // removeCallbacks clears every pending post of the task, so no tick runs after stop. The
        // index reset makes the next start begin at image 0.
        super.onStop();

        //remove cb
        mHandler.removeCallbacks(mUpdateTimeTask);

        //reset index
        mCurrentImageIndex = 0;


    }


    public LevelTabIndexes getmCurrentLevel() {
        return mCurrentLevel;
    }

    public void setmCurrentLevel(LevelTabIndexes mCurrentLevel) {
        this.mCurrentLevel = mCurrentLevel;
    }

}
