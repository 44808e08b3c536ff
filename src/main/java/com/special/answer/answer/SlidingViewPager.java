/*
 * Wraps ViewPager with one switch that stops both user swipes and animated page changes. When the
 * switch is off, touches are neither intercepted nor handled, and setCurrentItem jumps without
 * animation.
 */
package com.special.answer.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可以关闭左右滑动的ViewPager
 */
public class SlidingViewPager extends ViewPager {

    private boolean slidingEnable = true;

    public SlidingViewPager(Context context) {
        super(context);
    }

    public SlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlidingEnable(boolean enable) {
        this.slidingEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While sliding is off the pager never intercepts, so child views still receive every
        // touch.
        return slidingEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while sliding is off hands the event back to the parent unhandled.
        return slidingEnable && super.onTouchEvent(ev);
    }

    /**
     * With sliding off, a page change jumps straight to the page instead of scrolling across.
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, slidingEnable);
    }
}
