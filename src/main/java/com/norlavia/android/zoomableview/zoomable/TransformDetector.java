/*
 * Tracks at most two pointers. restart copies the fingers still down into both the start and
 * current arrays and calls onGestureStart. Each move refreshes the current arrays and calls
 * onGestureUpdate. The getters derive pivot, translation and scale from these arrays, so they mean
 * something only while pointers is above zero.
 */
package com.norlavia.android.zoomableview.zoomable;

import android.view.MotionEvent;

/**
 * Turns one- and two-finger moves into a translation and a scale relative to where the gesture
 * (re)started; the gesture restarts whenever a finger goes down or up.
 */
public class TransformDetector {

    public interface Listener {
        void onGestureStart(TransformDetector detector);

        void onGestureUpdate(TransformDetector detector);
    }

    private Listener listener;
    private int pointers;
    private final float[] startX = new float[2];
    private final float[] startY = new float[2];
    private final float[] currentX = new float[2];
    private final float[] currentY = new float[2];

    public static TransformDetector create() {
        return new TransformDetector();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Refreshes the tracked fingers from the event's first pointer indices.
                for (int i = 0; i < pointers; i++) {
                    currentX[i] = event.getX(i);
                    currentY[i] = event.getY(i);
                }
                if (pointers > 0 && listener != null) {
                    listener.onGestureUpdate(this);
                }
                return true;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                restart(event);
                return true;
            default:
                return false;
        }
    }

    /** Starts over from the fingers still down after this event. */
    private void restart(MotionEvent event) {
        int action = event.getActionMasked();
        boolean ending = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        // On POINTER_UP the lifting finger is still part of the event, so its index is skipped; -1
        // matches no index.
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        pointers = 0;
        // UP and CANCEL keep no pointers, so moves are ignored until the next DOWN. Example: with
        // three fingers down, if the second lifts, indices 0 and 2 become the new start.
        for (int i = 0; !ending && i < event.getPointerCount() && pointers < 2; i++) {
            if (i == lifted) {
                continue;
            }
            startX[pointers] = currentX[pointers] = event.getX(i);
            startY[pointers] = currentY[pointers] = event.getY(i);
            pointers++;
        }
        if (pointers > 0 && listener != null) {
            listener.onGestureStart(this);
        }
    }

    private static float centre(float[] values, int count) {
        // With two fingers this is their midpoint, e.g. x 100 and 300 give 200; with one finger it
        // is that finger's position.
        return count == 2 ? (values[0] + values[1]) / 2 : values[0];
    }

    public float getPivotX() {
        return centre(startX, pointers);
    }

    public float getPivotY() {
        return centre(startY, pointers);
    }

    public float getTranslationX() {
        // Example: the midpoint moving from 200 to 260 gives 60.
        return centre(currentX, pointers) - centre(startX, pointers);
    }

    public float getTranslationY() {
        return centre(currentY, pointers) - centre(startY, pointers);
    }

    /** The change of the distance between two fingers; 1 with one finger. */
    public float getScale() {
        if (pointers < 2) {
            return 1f;
        }
        float start = (float) Math.hypot(startX[1] - startX[0], startY[1] - startY[0]);
        float current = (float) Math.hypot(currentX[1] - currentX[0], currentY[1] - currentY[0]);
        // Two fingers starting at one point have distance 0, so 1 is returned instead of dividing
        // by it. Example: 100 px apart growing to 150 px gives 1.5.
        return start == 0 ? 1f : current / start;
    }
}
