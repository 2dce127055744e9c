/*
 * Describes one segment of an animation: a value at a start frame, a value at an end frame, and
 * either one interpolator or separate x and y interpolators between them. Frame numbers become
 * progress fractions of the owning composition's length, computed lazily and cached.
 * containsProgress uses those fractions to decide whether a given progress falls in this segment.
 * The typed start and end getters unbox the generic values on first use and cache the result.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

/**
 * A keyframe: start and end values with the frames and the interpolators
 * used between them.
 */
@SuppressWarnings({"WeakerAccess"})
public class Keyframe<T> {
    private final LottieComposition composition;

    // Float.MIN_VALUE marks a progress not yet computed; the getters fill these on first use, so
    // the composition's start frame and duration must be final by then.
    private float startProgress = Float.MIN_VALUE;
    private float endProgress = Float.MIN_VALUE;

    // Set only by the single-interpolator constructor; the per-axis constructor leaves it null and
    // sets the x and y interpolators instead.
    @Nullable
    public final Interpolator interpolator;
    @Nullable
    public final Interpolator xInterpolator;
    @Nullable
    public final Interpolator yInterpolator;
    public final float startFrame;
    // Null means the keyframe runs to the end, which gives an end progress of 1.
    @Nullable
    public Float endFrame;

    public final T startValue;
    public T endValue;

    public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                    @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                    Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    protected Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                       @Nullable Interpolator interpolator, @Nullable Interpolator xInterpolator,
                       @Nullable Interpolator yInterpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    // Builds a constant keyframe with no composition: start and end values are the same and no
    // interpolator is set, so isStatic is true. The progress getters return 0 and 1, so it covers
    // every progress below 1.
    public Keyframe(T startValue) {
        this.composition = null;
        this.startValue = startValue;
        endValue = startValue;
        this.interpolator = null;
        xInterpolator = null;
        yInterpolator = null;
        startFrame = Float.MIN_VALUE;
        endFrame = Float.MAX_VALUE;
    }


    /**
     * Whether {@code progress} lies in the range [start progress, end progress) of this keyframe.
     */
    public boolean containsProgress(float progress) {
        // Half-open range: with start 0.2 and end 0.5, progress 0.2 is contained and 0.5 is not,
        // so two adjacent keyframes never both claim the boundary.
        return progress >= getStartProgress() && progress < getEndProgress();
    }


    /**
     * The progress at which this keyframe ends: 1 without a composition or without an end frame,
     * otherwise the start progress plus the keyframe's length relative to the composition's duration.
     */
    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        } else if (endProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                // Example: in a 100-frame composition starting at frame 0, startFrame 20 and
                // endFrame 50 span 30 frames, 0.3 of the duration, so end progress is 0.2 + 0.3 =
                // 0.5.
                float durationFrames = endFrame - startFrame;
                float durationProgress = durationFrames / composition.getDurationFrames();
                endProgress = getStartProgress() + durationProgress;
            }
        }
        return endProgress;
    }

    // The caches below hold a sentinel value until they are filled.
    private float cachedEndFloat = -3987645.8f;

    public float getEndFloat() {
        if (cachedEndFloat == -3987645.8f) {
            // Unboxes once: a T other than Float throws ClassCastException, a null end value
            // throws NullPointerException, and changes to endValue after the first call are not
            // seen.
            cachedEndFloat = (Float) endValue;
        }
        return cachedEndFloat;
    }

    private int cachedEndInt = 784923401;

    public int getEndInt() {
        if (cachedEndInt == 784923401) {
            // Same one-time unboxing as getEndFloat, for Integer values.
            cachedEndInt = (Integer) endValue;
        }
        return cachedEndInt;
    }

    /**
     * The progress at which this keyframe starts, relative to the composition's
     * start frame and duration.
     */
    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        } else if (startProgress == Float.MIN_VALUE) {
            // Example: startFrame 30 in a composition that starts at frame 10 and lasts 200 frames
            // gives (30 - 10) / 200 = 0.1.
            startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return startProgress;
    }

    private float cachedStartFloat = -3987645.8f;

    public float getStartFloat() {
        if (cachedStartFloat == -3987645.8f) {
            cachedStartFloat = (Float) startValue;
        }
        return cachedStartFloat;
    }

    private int cachedStartInt = 784923401;

    public int getStartInt() {
        if (cachedStartInt == 784923401) {
            cachedStartInt = (Integer) startValue;
        }
        return cachedStartInt;
    }

    // True only when all three interpolators are null, as with the single-value constructor.
    public boolean isStatic() {
        return interpolator == null && xInterpolator == null && yInterpolator == null;
    }

    @Override
    public String toString() {
        return "Keyframe{" +
                "startValue=" + startValue +
                ", endValue=" + endValue +
                ", startFrame=" + startFrame +
                ", endFrame=" + endFrame +
                ", interpolator=" + interpolator +
                '}';
    }

    // Optional path control points, null until a caller assigns them.
    public PointF pathControlPoint1 = null;
    public PointF pathControlPoint2 = null;
}
