/*
 * Touches go first to the tap detector, if one is set, and then to the zoomable controller. The
 * controller's listener invalidates the view, and onDraw draws the image through the controller's
 * transform inside the insets. onLayout keeps the controller's bounds equal to the view's size.
 * While the content is zoomed, each touch asks the parent not to intercept.
 */
package com.norlavia.android.zoomableview.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.GenericDraweeView;

/**
 * Fresco image view whose content follows a ZoomableController: pinch and drag zoom and pan it,
 * taps go to the tap listener. While zoomed in, the parent (a pager) may not take the touches.
 */
public class ZoomableDraweeView extends GenericDraweeView implements InsetZoomableView {

    /**
     * Created with the field; the constructor passes this same controller through
     * setZoomableController to attach its listener.
     */
    private ZoomableController zoomableController = new ZoomableController(TransformDetector.create());
    private GestureDetector gestureDetector;
    /**
     * Kept so a detector that setTapListener makes later gets the same long-press setting.
     */
    private boolean longpressEnabled = true;
    private float insetLeft;
    private float insetTop;
    private float insetRight;
    private float insetBottom;

    public ZoomableDraweeView(Context context) {
        super(context);
        setZoomableController(zoomableController);
    }

    public void setZoomableController(ZoomableController controller) {
        // Detaches the previous controller so it no longer redraws this view.
        zoomableController.setListener(null);
        zoomableController = controller;
        controller.setListener(this::invalidate);
        // Before the first layout the size is 0 by 0; onLayout sets the real bounds.
        controller.setViewBounds(0, 0, getWidth(), getHeight());
    }

    public ZoomableController getZoomableController() {
        return zoomableController;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        longpressEnabled = enabled;
        if (gestureDetector != null) {
            gestureDetector.setIsLongpressEnabled(enabled);
        }
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        // Each call replaces the detector; until the first call no taps are detected.
        gestureDetector = new GestureDetector(getContext(), listener);
        gestureDetector.setIsLongpressEnabled(longpressEnabled);
    }

    @Override
    public void setInsets(float left, float top, float right, float bottom) {
        insetLeft = left;
        insetTop = top;
        insetRight = right;
        insetBottom = bottom;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are in the view's own coordinates, so left 100 and right 500 give bounds from x 0
        // to 400.
        zoomableController.setViewBounds(0, 0, right - left, bottom - top);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        zoomableController.onTouchEvent(event);
        if (getParent() != null && !zoomableController.isUnzoomed()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Taking every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        // The clip comes before the transform, so the insets stay fixed in view coordinates and
        // are not scaled by the zoom.
        canvas.clipRect(insetLeft, insetTop, getWidth() - insetRight, getHeight() - insetBottom);
        canvas.concat(zoomableController.getTransform());
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
