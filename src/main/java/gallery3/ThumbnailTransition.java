/*
 * Animates a drawee image between a thumbnail's captured bounds and its full container, in both
 * directions. Callers set the bounds with withBounds and the views with setViews, optionally add a
 * close callback and animator listeners, and then call startEnterAnimation or startExitAnimation.
 * Each direction pairs a ChangeBounds layout transition with value animators that interpolate the
 * scale type between the thumbnail's type and FIT_CENTER and move the image. On exit, an
 * InsetZoomableView's edge insets are also scaled, and the close callback is wired to a transition
 * listener.
 */
package gallery3;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.facebook.drawee.view.DraweeView;
import com.norlavia.android.zoomableview.zoomable.InsetZoomableView;

import java.util.HashSet;
import java.util.Set;

import app.listener.CompletionForwarder;
import app.listener.ErrorForwarder;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.facebook.drawee.drawable.ScalingUtils;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class ThumbnailTransition {
	private ThumbnailBounds bounds;
	private CloseCallback onClose;
	/**
	 * Attached to the enter animator; the set is created lazily, and as a HashSet it registers a
	 * listener that is added twice only once.
	 */
	private Set<Animator.AnimatorListener> startListeners;
	private Set<Animator.AnimatorListener> endListeners;
	private ViewGroup container;
	private DraweeView<GenericDraweeHierarchy> image;

	/**
	 * Scales the thumbnail's edge insets by a factor from 0 to 1; for example, a 40 px left inset
	 * at 0.5 becomes 20. Other view types are left unchanged.
	 */
	private void applyScale(float scale) {
		if (image instanceof InsetZoomableView) {
			InsetZoomableView zoomableView = (InsetZoomableView) image;
			Margins insets = bounds.edgeInsets;
			zoomableView.setInsets(
					insets.left * scale, insets.top * scale, insets.right * scale,
					insets.bottom * scale
			);
		}
	}

	/**
	 * The value runs from 0 to 1: the scale type moves from the thumbnail's type toward
	 * FIT_CENTER, and the position slides from the thumbnail's screen corner to 0. For example,
	 * left 200 at 0.5 gives X 100.
	 */
	private void updateExpandAnimation(ScalingUtils.InterpolatingScaleType transformer, ValueAnimator animator) {
		float value = (float) animator.getAnimatedValue();
		transformer.setValue(value);
		image.setX(bounds.screenBounds.left - bounds.screenBounds.left * value);
		image.setY(bounds.screenBounds.top - bounds.screenBounds.top * value);
	}

	/**
	 * Uses the same 220 ms as the value animators, so the layout change and the scale-type
	 * interpolation share one duration.
	 */
	private Transition createAnimationConfig() {
		return new ChangeBounds()
			.setInterpolator(new FastOutSlowInInterpolator())
			.setDuration(220L);
	}

	private void updateCollapseX(ScalingUtils.InterpolatingScaleType transformer, ValueAnimator animator) {
		float value = (float) animator.getAnimatedValue();
		transformer.setValue(value);
		image.setX(bounds.screenBounds.left - bounds.screenBounds.left * value);
	}

	private void updateTranslationY(ValueAnimator animator) {
		float translateY = (float) animator.getAnimatedValue();
		image.setTranslationY(translateY);
	}

	private void onScaleUpdate(ValueAnimator animator) {
		float value = (float) animator.getAnimatedValue();
		applyScale(value);
	}

	private static void startAnimatorSet(AnimatorSet set, Transition context) {
		set.start();
	}

	private void notifyClosed(Transition context) {
		if (onClose != null) {
			onClose.call();
		}
	}

	public void addStartListener(Animator.AnimatorListener listener) {
		if (startListeners == null) {
			startListeners = new HashSet<>(1);
		}
		startListeners.add(listener);
	}

	public void addEndListener(Animator.AnimatorListener listener) {
		if (endListeners == null) {
			endListeners = new HashSet<>(1);
		}
		endListeners.add(listener);
	}

	ThumbnailTransition withBounds(ThumbnailBounds bounds) {
		this.bounds = bounds;
		return this;
	}

	void setOnCloseListener(CloseCallback listener) {
		onClose = listener;
	}

	ThumbnailTransition setViews(ViewGroup container, DraweeView<GenericDraweeHierarchy> image) {
		this.container = container;
		this.image = image;
		return this;
	}

	/**
	 * Starts the image at the thumbnail's screen corner; the expansion waits for the container's
	 * next pre-draw, when its size is available.
	 */
	void startEnterAnimation() {
		image.setX(bounds.screenBounds.left);
		image.setY(bounds.screenBounds.top);

		container.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					private void onExpandUpdate(
							ScalingUtils.InterpolatingScaleType transformer, ValueAnimator animator) {
						updateExpandAnimation(transformer, animator);
					}

					private void startAnimator(ValueAnimator animator,
													  Transition context) {
						animator.start();
					}

					private void matchParentLayout(Transition context) {
						ViewGroup.LayoutParams params = image.getLayoutParams();
						params.height = ViewGroup.LayoutParams.MATCH_PARENT;
						params.width = ViewGroup.LayoutParams.MATCH_PARENT;
						image.setLayoutParams(params);
					}

					@Override
					public boolean onPreDraw() {
						// Removed at once, so the setup runs for one pre-draw only.
						container.getViewTreeObserver().removeOnPreDrawListener(this);

						// The container size is read here, after layout, and serves as the
						// FIT_CENTER target bounds.
						final ScalingUtils.InterpolatingScaleType transformer = new ScalingUtils.InterpolatingScaleType(
								bounds.getScaleType(), ScalingUtils.ScaleType.FIT_CENTER, bounds.localBounds,
								new Rect(0, 0, container.getWidth(), container.getHeight())
								);

						ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
						animator.setDuration(220);

						animator.addUpdateListener(anim -> onExpandUpdate(transformer, anim));

						if (startListeners != null && !startListeners.isEmpty()) {
							for (Animator.AnimatorListener listener : startListeners) {
								animator.addListener(listener);
							}
						}

						// Must come before the layout params change below, so ChangeBounds
						// captures the thumbnail-sized start bounds.
						TransitionManager.beginDelayedTransition(
								container,
								createAnimationConfig()
								.addListener(new ErrorForwarder(context -> startAnimator(animator, context)))
								.addListener(new CompletionForwarder(context -> matchParentLayout(context)))
								);
						image.getHierarchy().setActualImageScaleType(transformer);
						ViewGroup.LayoutParams params = image.getLayoutParams();
						params.height = ViewGroup.LayoutParams.MATCH_PARENT;
						params.width = ViewGroup.LayoutParams.MATCH_PARENT;
						image.setLayoutParams(params);
						// Returning false cancels this draw pass, and the next frame is drawn with
						// the transition in place.
						return false;
					}
				}
		);
	}

	void startExitAnimation(float offsetY) {
		// With no bounds or no container there is nothing to animate, so the close callback runs
		// at once; it is called without a null check, so it must already be set.
		if (bounds == null || container == null) {
			onClose.call();
			return;
		}

		ScalingUtils.InterpolatingScaleType transformer = new ScalingUtils.InterpolatingScaleType(
				bounds.getScaleType(), ScalingUtils.ScaleType.FIT_CENTER, bounds.localBounds,
				new Rect(0, 0, container.getWidth(), container.getHeight())
		);

		AnimatorSet animatorSet = new AnimatorSet();
		// Runs from 1 to 0 and reverses the enter motion: the scale type goes from FIT_CENTER back
		// to the thumbnail's type, and X goes from 0 to the thumbnail's left. For example, left
		// 120 at 0.25 gives X 90.
		ValueAnimator collapseXAnim = ValueAnimator.ofFloat(1, 0);
		// Moves by translation rather than setY, from the negated offsetY to the thumbnail's top.
		ValueAnimator translationYAnim = ValueAnimator.ofFloat(-offsetY, bounds.screenBounds.top);
		// Grows the edge insets from zero to the thumbnail's full clipped amount.
		ValueAnimator scaleAnim = ValueAnimator.ofFloat(0, 1);
		animatorSet.playTogether(collapseXAnim, translationYAnim, scaleAnim);
		animatorSet.setDuration(220);

		collapseXAnim.addUpdateListener(anim -> updateCollapseX(transformer, anim));
		translationYAnim.addUpdateListener(anim -> updateTranslationY(anim));
		scaleAnim.addUpdateListener(anim -> onScaleUpdate(anim));

		if (endListeners != null && !endListeners.isEmpty()) {
			for (Animator.AnimatorListener endListener : endListeners) {
				animatorSet.addListener(endListener);
			}
		}

		TransitionManager.beginDelayedTransition(container,
				createAnimationConfig()
						.addListener(new ErrorForwarder(context-> startAnimatorSet(animatorSet, context)))
						.addListener(new CompletionForwarder(context -> notifyClosed(context)))
		);

		// Shrinks the layout to the thumbnail's width and height, taken from the right and bottom
		// of localBounds, after the transition has begun.
		ViewGroup.LayoutParams params = image.getLayoutParams();
		params.height = bounds.localBounds.bottom;
		params.width = bounds.localBounds.right;
		image.setLayoutParams(params);
		image.getHierarchy().setActualImageScaleType(transformer);
	}

	public interface CloseCallback {
		void call();
	}
}
