/*
 * Tracks one touch from down to up and calls the listener when the finger lifts without leaving
 * the touch slop and before the system long-press timeout. onTouchEvent updates the touch state
 * kept in fields; reset also drops the listener, while clearState keeps it.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class LongPressDetector {

    /**
     * Scaled slop in pixels; movement beyond it on either axis, measured from the down point,
     * cancels the pending notification.
     */
    final float touchSlop;
    LongPressListener listener;

    boolean touching;
    boolean longPressPending;
    float downX;
    float downY;
    long downTime;

    public LongPressDetector(Context context) {
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.reset();
    }

    public static LongPressDetector create(Context context) {
        return new LongPressDetector(context);
    }

    public void reset() {
        listener = null;
        this.clearState();
    }

    public boolean isTouching() {
        return touching;
    }

    /**
     * Always returns true, so the caller keeps receiving the rest of the gesture. Example with a
     * 500 ms timeout: down at 1000 and up at 1300 within slop notifies, while up at 1600 does not.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                longPressPending = true;
                downTime = event.getEventTime();
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop
                        || Math.abs(event.getY() - downY) > touchSlop) {
                    longPressPending = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                touching = false;

                if (Math.abs(event.getX() - downX) > touchSlop
                        || Math.abs(event.getY() - downY) > touchSlop) {
                    longPressPending = false;
                }

                // Notifies only when released within the slop before the long-press timeout
                if (longPressPending &&
                        event.getEventTime() - downTime <= ViewConfiguration.getLongPressTimeout() &&
                        listener != null) {
                    listener.onLongPress();
                }

                // Cleared after every release, so a later up event without a new down cannot
                // notify again.
                longPressPending = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                touching = false;
                longPressPending = false;
                break;
        }

        return true;
    }

    public void clearState() {
        touching = false;
        longPressPending = false;
    }

    public void setListener(LongPressListener listener) {
        this.listener = listener;
    }

    public interface LongPressListener {
        boolean onLongPress();
    }
}
