package com.zensavo.modnews.presenters.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A ViewPager that turns to its next page (back to the first after the last) at a fixed interval
 * while started, and reports a tap on its page as a click.
 */
public class AutoScrollingViewPager extends ViewPager {

    private int mDuration;

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            postDelayed(this, mDuration);
        }
    };

    private final GestureDetector mTapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    });

    public AutoScrollingViewPager(Context context) {
        super(context);
    }

    public AutoScrollingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns the page every duration milliseconds, from now on.
     */
    public void startAutoScrolling(int duration) {
        mDuration = duration;
        removeCallbacks(mScrollRunnable);
        postDelayed(mScrollRunnable, duration);
    }

    public void pauseAutoScrolling() {
        removeCallbacks(mScrollRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTapDetector.onTouchEvent(event)) {
            performClick();
        }
        return super.onTouchEvent(event);
    }
}
