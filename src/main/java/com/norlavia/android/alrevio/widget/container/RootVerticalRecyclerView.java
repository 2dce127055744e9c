/*
 * A RecyclerView that decides for itself when a move has turned into a scroll before it lets the
 * base class intercept. On each first or additional finger down it records that pointer's id and
 * rounded start position. On moves it compares the distance from that start with the touch slop,
 * on each axis the layout manager can scroll. setScrollingTouchSlop keeps this local slop matched
 * to the slop kind chosen for the base class.
 */
package com.norlavia.android.alrevio.widget.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import ui.touch.TouchAwareRecyclerView;

public class RootVerticalRecyclerView extends TouchAwareRecyclerView {

    /**
     * Slop in pixels, read from ViewConfiguration. It is set to the default slop at construction
     * and updated by setScrollingTouchSlop.
     */
    private int touchSlop;
    /**
     * -1 until the first down. A move whose event does not contain this id is never intercepted.
     */
    private int activePointerId = -1;
    private int initialTouchX;
    private int initialTouchY;

    public RootVerticalRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RootVerticalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int actionIndex = event.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                // Adding 0.5 before the int cast rounds a positive coordinate to the nearest
                // pixel, so 10.6 becomes 11.
                initialTouchX = (int) (event.getX() + 0.5f);
                initialTouchY = (int) (event.getY() + 0.5f);
                return super.onInterceptTouchEvent(event);

            case MotionEvent.ACTION_POINTER_DOWN:
                // The newest finger becomes the tracked pointer, and distances are measured from
                // where it went down.
                activePointerId = event.getPointerId(actionIndex);
                initialTouchX = (int) (event.getX(actionIndex) + 0.5f);
                initialTouchY = (int) (event.getY(actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(event);

            case MotionEvent.ACTION_MOVE:
                int index = event.findPointerIndex(activePointerId);

                // The tracked pointer is not in this event, for example after that finger lifted
                // while others stayed down, so the move is not intercepted.
                if (index < 0) return false;

                final int x = (int) (event.getX(index) + 0.5f);
                final int y = (int) (event.getY(index) + 0.5f);

                // 1 is the dragging scroll state
                if (getScrollState() != 1) {
                    final int dx = x - initialTouchX;
                    final int dy = y - initialTouchY;
                    boolean startScroll = false;

                    // Requires a layout manager to be set, because it is dereferenced here without
                    // a check.
                    boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    boolean canScrollVertically = getLayoutManager().canScrollVertically();

                    boolean greaterThanVerticalSlop = canScrollVertically && Math.abs(dy) > touchSlop;
                    boolean greaterThanHorizontalSlop = canScrollHorizontally && Math.abs(dx) > touchSlop;

                    // Trace with slop 8, dx 12, dy 20 on a horizontal-only manager: the horizontal
                    // slop is exceeded, but |dx| < |dy| and vertical scrolling is impossible, so
                    // no scroll starts. When both axes can scroll, exceeding the slop on either
                    // axis is enough.
                    if (greaterThanHorizontalSlop) {
                        if (Math.abs(dx) >= Math.abs(dy) || canScrollVertically) {
                            startScroll = true;
                        }
                    }

                    if (greaterThanVerticalSlop) {
                        if (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally) {
                            startScroll = true;
                        }
                    }

                    // Intercept only once the move exceeds the touch slop.
                    return startScroll && super.onInterceptTouchEvent(event);
                }

                // Already dragging, so the base class decides without the slop check.
                return super.onInterceptTouchEvent(event);
        }

        // Up, cancel and other actions go straight to the base class and leave the tracked pointer
        // as it was.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Any value other than 0 or 1 leaves the local slop unchanged, while the base class still
        // receives it.
        switch (slopConstant) {
            case 0: // default slop
                touchSlop = vc.getScaledTouchSlop();
                break;
            case 1: // paging slop
                touchSlop = vc.getScaledPagingTouchSlop();
                break;
        }
    }
}
