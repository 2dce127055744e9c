package com.norlavia.android.zoomableview.zoomable;

import android.graphics.PointF;

import androidx.annotation.Nullable;

/** The zoom state of an image view, as gesture listeners see it. */
public interface Zoomable {
    boolean isUnzoomed();

    float getScale();

    void reset();

    /**
     * Animates to the given scale with imagePoint (content coordinates) put at viewPoint; the
     * limit flags keep the result inside the allowed scale and translation.
     */
    void zoomToPoint(float scale, PointF imagePoint, PointF viewPoint, int limitFlags, long durationMs, @Nullable Runnable onAnimationComplete);
}
