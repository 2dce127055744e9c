/*
 * Produces a value for each animation frame: computeValue packs the frame range, the start and end
 * values and the linear, interpolated and overall progress into one reused LottieFrameInfo, then
 * passes it to getValue for subclasses to derive the result. The base getValue ignores that info
 * and returns the held value.
 */
package app.animation;

import androidx.annotation.Nullable;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.LottieFrameInfo;

@SuppressWarnings({"unused"})
public class BaseAnimation<T> {

    @Nullable
    private BaseKeyframeAnimation<?, ?> valueCallback;

    // Returned unchanged by the base getValue; it is null after the no-argument constructor.
    protected T value;

    public BaseAnimation() {
        value = null;
    }

    public BaseAnimation(T value) {
        this.value = value;
    }

    // Shared frame info, refilled on every computeValue call.
    private final LottieFrameInfo<T> keyframes = new LottieFrameInfo<>();

    // computeValue passes the same refilled object on every call, so an override should read what
    // it needs here rather than keep the reference.
    public T getValue(final LottieFrameInfo<T> keyframes) {
        return value;
    }


    /**
     * Fills the shared frame info with the given values and passes it to getValue.
     */
    public final T computeValue(
            float startFrame,
            float endFrame,
            T startValue,
            T endValue,
            float linearKeyframeProgress,
            float interpolatedKeyframeProgress,
            float overallProgress
    ) {
        return getValue(keyframes.set(
                startFrame,
                endFrame,
                startValue,
                endValue,
                linearKeyframeProgress,
                interpolatedKeyframeProgress,
                overallProgress
        ));
    }

    public final void setValueCallback(@Nullable BaseKeyframeAnimation<?, ?> valueCallback) {
        this.valueCallback = valueCallback;
    }
}
