/*
 * Reveals the panel with a growing circle while fading the overlay out, then slides the panel off
 * the bottom and hides it. animateReveal plays the reveal and the fade together for 750 ms. When
 * the reveal ends, the overlay is hidden with its alpha reset, and slideOutPanel moves the panel
 * down over 200 ms before hidePanel marks it gone. toggleVisibility shows or hides both views at
 * once without animation.
 */
package app.animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;

public class RevealAnimator {
  private final View panel;
  private final View overlay;

  RevealAnimator(View panel, View overlay) {
    this.panel = panel;
    this.overlay = overlay;
  }

  private void slideOutPanel() {
    float panelInitialPosition = panel.getTop();
    float panelBottomPosition = panel.getRootView().getBottom();

    // Gap from the panel's top to the root's bottom, e.g. 1920 - 1500 = 420 px, moves it fully off
    // screen.
    float translation = panelBottomPosition - panelInitialPosition;

    panel.animate()
         .translationY(translation)
         .setDuration(200)
         .withEndAction(this::hidePanel)
         .start();
  }

  private Animator createRevealAnimator(int cx, int cy) {
    int width = panel.getWidth();
    int height = panel.getHeight();

    // A zero coordinate means the reveal starts from the panel's centre
    cx = cx == 0 ? width / 2 : cx;
    cy = cy == 0 ? height / 2 : cy;

    // The diagonal is the farthest any point of the panel can lie from a start inside it, e.g.
    // 1080 x 1920 gives about 2203 px, so the circle ends covering the whole panel.
    float distance = (float) Math.hypot(width, height);

    return ViewAnimationUtils.createCircularReveal(panel, cx, cy, 0, distance);
  }

  private Animator createFadeAnimator() {
    ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
    valueAnimator.setDuration(750);
    valueAnimator.addUpdateListener(this::onFadeUpdate);
    return valueAnimator;
  }

  private void hidePanel() {
    panel.setVisibility(View.GONE);
    // Clearing the translation lets the panel appear at its layout position the next time it is
    // made visible.
    panel.setTranslationY(0);
  }

  private void onFadeUpdate(ValueAnimator animation) {
    float value = (float) animation.getAnimatedValue();
    overlay.setAlpha(value);
  }

  void animateReveal(int cx, int cy) {
    Animator revealAnimator = createRevealAnimator(cx, cy);
    revealAnimator.setDuration(750);
    revealAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        overlay.setVisibility(View.GONE);
        // Restoring alpha 1 keeps the overlay opaque when toggleVisibility shows it again.
        overlay.setAlpha(1);

        slideOutPanel();
      }
    });
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(revealAnimator, createFadeAnimator());
    animatorSet.start();
  }

  void toggleVisibility(boolean visible) {
    panel.setVisibility(visible ? View.VISIBLE : View.GONE);
    overlay.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
}
