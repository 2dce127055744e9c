/*
 * A ViewPager whose swipe paging can be turned off at runtime. While it is off, it neither
 * intercepts nor handles touches. In either touch path, an IllegalArgumentException from the base
 * class yields false instead of propagating.
 */
package com.norlavia.android.alrevio.widget.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class UltimateViewPager extends ViewPager {

    /**
     * Defaults to true. The && short-circuits, so while this is false the base class never sees
     * touch events.
     */
    private boolean swipeable = true;

    public UltimateViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSwipeable() {
        return swipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return swipeable && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return swipeable && super.onTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

}
