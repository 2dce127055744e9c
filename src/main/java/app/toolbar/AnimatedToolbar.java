/*
 * Toolbar that fades in or out over 220 ms when shown or hidden, reusing one ValueAnimator for
 * every call. Each call replaces the animator's listeners, sets alpha from the animated fraction
 * and sets the final visibility when the animation ends.
 */
package app.toolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

public class AnimatedToolbar extends Toolbar implements ToolbarInsetsHandler {

    private ValueAnimator animator;

    public AnimatedToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void animateVisibility(boolean visible) {
        // Made visible first so a fade-in can be seen; a hide also starts from a visible view.
        setVisibility(VISIBLE);

        animator = getAnimator();
        // Cleared because the animator is shared; otherwise the listeners from earlier show or
        // hide calls would run as well.
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        animator.addUpdateListener(animation -> AnimatedToolbar.this.onAnimationUpdate(visible, animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(visible ? VISIBLE : INVISIBLE);
            }
        });
        animator.start();
    }

    private void onAnimationUpdate(boolean visible, ValueAnimator animator) {
        // The flag sets the fade direction: at fraction 0.25, showing gives alpha 0.25 and hiding
        // gives 0.75.
        setAlpha(visible ? animator.getAnimatedFraction() : 1.0f - animator.getAnimatedFraction());
    }

    private ValueAnimator getAnimator() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration(220);
        } else if (animator.isRunning()) {
            animator.end();
        }
        return animator;
    }

    @Override
    public void hide() {
        animateVisibility(false);
    }

    @Override
    public Toolbar getToolbar() {
        return this;
    }

    @Override
    public void show() {
        animateVisibility(true);
    }
}
