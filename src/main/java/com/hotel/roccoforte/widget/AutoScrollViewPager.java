package com.hotel.roccoforte.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager that moves to the next page every interval once startAutoScroll is called, going
 * back to the first page after the last. The automatic page changes can be slowed down with
 * setAutoScrollDurationFactor; swipes keep the normal speed.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Told after each automatic page change.
     */
    public interface AutoScrollListener {
        void onPageAutoScrolled();
    }

    /**
     * The interval is 0 until setInterval is called. Until then, each automatic change starts as
     * soon as the previous scroll ends.
     */
    private long mInterval;
    private double mAutoScrollDurationFactor = 1;
    private boolean mStopScrollWhenTouch = true;
    private boolean mAutoScroll = false;
    private boolean mStoppedByTouch = false;
    private AutoScrollListener mAutoScrollListener;
    private DurationScroller mScroller;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // The next change waits for this scroll to end, then a full interval.
            long duration = mScroller != null ? mScroller.getDuration() : 0;
            // For example, an interval of 3000 ms and a 600 ms scroll post the next change 3600 ms
            // later.
            mHandler.postDelayed(this, mInterval + duration);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pager's scroller is private; it is replaced so the scroll duration can be scaled.
        try {
            // These are names of private ViewPager fields. If they are not found, the catch keeps
            // the stock scroller and the duration factor has no effect.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // The pager's own interpolator is reused, so only the duration of the scroll changes.
            mScroller = new DurationScroller(context, (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, mScroller);
        } catch (Exception e) {
            mScroller = null;
        }
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        // Removing pending posts first keeps repeated starts from running two chains of page
        // changes.
        mHandler.removeCallbacks(mScrollRunnable);
        mHandler.postDelayed(mScrollRunnable, mInterval);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollRunnable);
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    /**
     * Multiplies the duration of the automatic page changes, e.g. 10 makes them ten times slower.
     */
    public void setAutoScrollDurationFactor(double factor) {
        mAutoScrollDurationFactor = factor;
    }

    /**
     * When true, touching the pager pauses the auto scroll until the finger is lifted.
     */
    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        mStopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void setAutoScrollListener(AutoScrollListener listener) {
        mAutoScrollListener = listener;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With one page or none there is nothing to rotate, but the runnable still posts its next
        // run.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next == adapter.getCount()) {
            next = 0;
        }
        if (mScroller != null) {
            // The factor applies only to the scroll started by this setCurrentItem. It is reset
            // afterwards so that swipes keep their normal speed.
            mScroller.mFactor = mAutoScrollDurationFactor;
        }
        setCurrentItem(next, true);
        if (mScroller != null) {
            mScroller.mFactor = 1;
        }
        if (mAutoScrollListener != null) {
            mAutoScrollListener.onPageAutoScrolled();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mStopScrollWhenTouch) {
            int action = ev.getActionMasked();
            // Only a touch that actually stopped the auto scroll restarts it on release. A tap
            // therefore never starts a pager that was not running.
            if (action == MotionEvent.ACTION_DOWN && mAutoScroll) {
                mStoppedByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                    && mStoppedByTouch) {
                mStoppedByTouch = false;
                startAutoScroll();
            }
        }
        // The event is always passed on, so swipes still work while the auto scroll is paused.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Scroller whose scroll durations are multiplied by mFactor.
     */
    private static class DurationScroller extends Scroller {

        double mFactor = 1;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // For example, a 250 ms scroll with a factor of 10 takes 2500 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * mFactor));
        }
    }
}
