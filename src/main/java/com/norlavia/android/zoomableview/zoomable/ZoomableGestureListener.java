package com.norlavia.android.zoomableview.zoomable;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Taps on a zoomable image: a double tap zooms in at the finger or back out. Remembers where the
 * last gesture started (tapPoint) and where the finger was last seen (offsetPoint).
 */
public class ZoomableGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final float DOUBLE_TAP_SCALE = 2f;

    protected final Zoomable controller;
    protected final PointF tapPoint = new PointF();
    protected final PointF offsetPoint = new PointF();

    public ZoomableGestureListener(Zoomable controller) {
        this.controller = controller;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        tapPoint.set(e.getX(), e.getY());
        offsetPoint.set(e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent first, MotionEvent second, float distanceX, float distanceY) {
        offsetPoint.set(second.getX(), second.getY());
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        PointF point = new PointF(e.getX(), e.getY());
        if (controller.isUnzoomed()) {
            controller.zoomToPoint(DOUBLE_TAP_SCALE, point, point, 7, 220, null);
        } else {
            controller.zoomToPoint(1f, point, point, 7, 220, null);
        }
        return true;
    }
}
