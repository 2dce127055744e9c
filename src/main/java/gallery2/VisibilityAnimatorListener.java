/*
 * Makes a view visible when an animation starts and applies a chosen visibility when it ends, so
 * an animated view can finish as GONE or INVISIBLE.
 */
package gallery2;

import android.animation.Animator;
import android.view.View;

public class VisibilityAnimatorListener implements Animator.AnimatorListener {

    private final View target;
    private final int finalVisibility;

    public VisibilityAnimatorListener(View target, int finalVisibility) {
        this.target = target;
        this.finalVisibility = finalVisibility;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        target.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        target.setVisibility(finalVisibility);
    }

    /**
     * A cancelled Animator still calls onAnimationEnd after this method, so the final visibility
     * is applied there too.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
