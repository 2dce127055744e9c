/*
 * Holds the matrix used to draw the content. TransformDetector callbacks rebuild it from the
 * matrix saved at gesture start, and zoomToPoint animates its nine values towards a target. Both
 * paths clamp through limit and report every change through the listener Runnable. The view bounds
 * set by setViewBounds are used for clamping, centring and the default zoom point; values is a
 * scratch array shared by getScale and limit.
 */
package com.norlavia.android.zoomableview.zoomable;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

/**
 * Pinch-zoom and pan of an image view's content, kept as a matrix applied when drawing. The scale
 * stays between 1 and the maximum, and a zoomed image is not panned past its edges.
 */
public class ZoomableController implements Zoomable, TransformDetector.Listener {

    /**
     * Bit flags for zoomToPoint and limit, combined with |; gestures apply all three.
     */
    public static final int LIMIT_TRANSLATION_X = 1;
    public static final int LIMIT_TRANSLATION_Y = 2;
    public static final int LIMIT_SCALE = 4;

    private final TransformDetector detector;
    private final Matrix transform = new Matrix();
    private final Matrix gestureStart = new Matrix();
    private final RectF viewBounds = new RectF();
    private final float[] values = new float[9];
    private float maxScale = 2f;
    private Runnable listener;
    private ValueAnimator animator;

    public ZoomableController(TransformDetector detector) {
        this.detector = detector;
        detector.setListener(this);
    }

    /** Called whenever the transform changes, so the view redraws. */
    public void setListener(Runnable listener) {
        this.listener = listener;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setViewBounds(float left, float top, float right, float bottom) {
        viewBounds.set(left, top, right, bottom);
    }

    public Matrix getTransform() {
        return transform;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // A new touch stops a running zoom animation, so the gesture's onGestureStart saves the
        // matrix where it stopped.
        if (animator != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            animator.cancel();
        }
        return detector.onTouchEvent(event);
    }

    @Override
    public void onGestureStart(TransformDetector detector) {
        gestureStart.set(transform);
    }

    @Override
    public void onGestureUpdate(TransformDetector detector) {
        // Each update starts again from the saved matrix because the detector reports totals since
        // the gesture began, not steps. The scale is applied about the start pivot, then the
        // midpoint shift.
        transform.set(gestureStart);
        transform.postScale(detector.getScale(), detector.getScale(), detector.getPivotX(), detector.getPivotY());
        transform.postTranslate(detector.getTranslationX(), detector.getTranslationY());
        limit(transform, LIMIT_TRANSLATION_X | LIMIT_TRANSLATION_Y | LIMIT_SCALE);
        changed();
    }

    @Override
    public float getScale() {
        transform.getValues(values);
        // MSCALE_X equals the zoom only because this class applies no rotation or skew.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean isUnzoomed() {
        return transform.isIdentity() || Math.abs(getScale() - 1f) < 0.001f;
    }

    @Override
    public void reset() {
        if (animator != null) {
            animator.cancel();
        }
        transform.reset();
        changed();
    }

    @Override
    public void zoomToPoint(float scale, PointF imagePoint, PointF viewPoint, int limitFlags, long durationMs, @Nullable Runnable onAnimationComplete) {
        // A null imagePoint means the view centre. A null viewPoint keeps that point in place: at
        // scale 2, (100,50) maps to (200,100), then moves by (-100,-50) back to (100,50).
        PointF from = imagePoint != null ? imagePoint : new PointF(viewBounds.centerX(), viewBounds.centerY());
        PointF to = viewPoint != null ? viewPoint : from;
        final Matrix target = new Matrix();
        target.setScale(scale, scale);
        float[] mapped = {from.x, from.y};
        target.mapPoints(mapped);
        target.postTranslate(to.x - mapped[0], to.y - mapped[1]);
        limit(target, limitFlags);

        final float[] start = new float[9];
        final float[] end = new float[9];
        transform.getValues(start);
        target.getValues(end);
        if (animator != null) {
            animator.cancel();
        }
        // Each frame interpolates all nine values linearly from start to end, so scale and
        // translation change together.
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMs);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            float[] current = new float[9];
            for (int i = 0; i < 9; i++) {
                current[i] = start[i] + (end[i] - start[i]) * fraction;
            }
            transform.setValues(current);
            changed();
        });
        // onAnimationEnd also fires after cancel, so the callback runs even when a touch, reset or
        // newer zoom interrupts the animation.
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (onAnimationComplete != null) {
                    onAnimationComplete.run();
                }
            }
        });
        animator.start();
    }

    /** Keeps the scale in [1, max] and the scaled content covering the view. */
    private void limit(Matrix matrix, int flags) {
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        // The scale is brought to the nearest bound about the view centre; e.g. with max 2, a
        // scale of 3 is scaled by 2/3.
        if ((flags & LIMIT_SCALE) != 0 && (scale < 1f || scale > maxScale)) {
            float clamped = Math.max(1f, Math.min(maxScale, scale));
            matrix.postScale(clamped / scale, clamped / scale, viewBounds.centerX(), viewBounds.centerY());
        }
        RectF content = new RectF(viewBounds);
        matrix.mapRect(content);
        float dx = 0;
        float dy = 0;
        if ((flags & LIMIT_TRANSLATION_X) != 0) {
            dx = shift(content.left, content.right, viewBounds.left, viewBounds.right);
        }
        if ((flags & LIMIT_TRANSLATION_Y) != 0) {
            dy = shift(content.top, content.bottom, viewBounds.top, viewBounds.bottom);
        }
        matrix.postTranslate(dx, dy);
    }

    private static float shift(float start, float end, float viewStart, float viewEnd) {
        // Content narrower than the view is centred; otherwise an edge that moved inside the view
        // is pushed back to it. Example: view 0..1000 and content 100..2100 give -100.
        if (end - start < viewEnd - viewStart) {
            return (viewStart + viewEnd) / 2 - (start + end) / 2;
        }
        if (start > viewStart) {
            return viewStart - start;
        }
        if (end < viewEnd) {
            return viewEnd - end;
        }
        return 0;
    }

    private void changed() {
        if (listener != null) {
            listener.run();
        }
    }
}
