/*
 * A ViewPager whose page-change animation always lasts 250 ms and whose swipe gestures can be
 * switched off. The constructor swaps the pager's private scroller for a FixedSpeedScroller
 * through reflection. Both touch hooks return false while swiping is disabled.
 */
package com.dorderix.app.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class ViewPagerPlus extends ViewPager {

    // Mały bajer z czasem animacji
    private class FixedSpeedScroller extends Scroller {

        public FixedSpeedScroller(android.content.Context context) {
            super(context, new DecelerateInterpolator(1));
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is ignored, so every scroll started through this scroller
            // takes 250 ms, whether it comes from a swipe or from code.
            super.startScroll(startX, startY, dx, dy, 250);
        }
    }

    private boolean swipeEnabled;

    public ViewPagerPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.swipeEnabled = true;
        replaceScroller();
    }

    private void replaceScroller() {
        try {
            // Relies on ViewPager keeping its scroller in a private field named mScroller. If the
            // lookup or assignment throws, the stack trace is printed and the default scroller
            // stays in place.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new FixedSpeedScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSwipeEnabled(boolean isEnabled) {
        this.swipeEnabled = isEnabled;
        this.invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, the pager neither intercepts nor consumes touches, so they pass on to
        // other views.
        if (!swipeEnabled)
            return false;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled)
            return false;
        return super.onTouchEvent(ev);
    }
}
