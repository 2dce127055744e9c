/*
 * A RecyclerView whose disallow-intercept requests are swallowed, so its ancestors can still
 * intercept a gesture that starts inside it.
 */
package com.norlavia.android.alrevio.widget.container;

import android.content.Context;
import android.util.AttributeSet;

import ui.touch.TouchAwareRecyclerView;

public class ChildHorizontalRecyclerView extends TouchAwareRecyclerView {

    /**
     * The two-argument form delegates with a default style of 0.
     */
    public ChildHorizontalRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildHorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Requests are ignored so parents keep their own interception.
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
