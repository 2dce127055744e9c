/*
 * Static helpers for view transitions that route each call to one implementation chosen by Android
 * API level at class load. Level 29 and above gets ViewUtilsApi29, and anything lower gets
 * ViewUtilsBase. Two Property objects let animators drive a view's clip bounds, through
 * ViewCompat, and its transition alpha, through the chosen implementation. The overlay and alpha
 * wrappers are created fresh on each call and do not go through the implementation.
 */
package app.view.transition;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

import androidx.core.view.ViewCompat;

class ViewUtils {

  /**
   * Assigned once in the static initializer below, before any static method can run.
   */
  private static ViewUtilsImpl IMPL;

  static final Property<View, Rect> CLIP_BOUNDS = new Property<View, Rect>(Rect.class,
      "clipBounds") {
    @Override
    public Rect get(View view) {
      return ViewCompat.getClipBounds(view);
    }

    @Override
    public void set(View view, Rect clipBounds) {
      ViewCompat.setClipBounds(view, clipBounds);
    }
  };

  /**
   * Reads and writes go through getTransitionAlpha and setTransitionAlpha, so animations use the
   * same API-level choice as direct calls.
   */
  static final Property<View, Float> TRANSLATION_ALPHA = new Property<View, Float>(Float.class,
      "translationAlpha") {
    @Override
    public Float get(View view) {
      return getTransitionAlpha(view);
    }

    @Override
    public void set(View view, Float alpha) {
      // The Float is unboxed here, so passing null throws a NullPointerException.
      setTransitionAlpha(view, alpha);
    }
  };

  static {
    final int version = Build.VERSION.SDK_INT;
    // The cutoff is inclusive: a device at level 29 gets ViewUtilsApi29, and level 28 gets
    // ViewUtilsBase.
    if (version >= 29) {
      IMPL = new ViewUtilsApi29();
    } else {
      IMPL = new ViewUtilsBase();
    }
  }

  static void clearNonTransitionAlpha(View view) {
    IMPL.clearNonTransitionAlpha(view);
  }

  /**
   * Returns a new wrapper on each call, so callers should hold on to it instead of expecting the
   * same instance back.
   */
  static OverlayWrapper wrapOverlay(View view) {
    return new ViewOverlayWrapper(view);
  }

  static float getTransitionAlpha(View view) {
    return IMPL.getTransitionAlpha(view);
  }

  static TransitionAlphaWrapper wrapTransitionAlpha(View view) {
    return new ViewTransitionAlphaWrapper(view);
  }

  static void clearTransform(View view) {
    IMPL.clearTransform(view);
  }

  static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
    IMPL.setLeftTopRightBottom(view, left, top, right, bottom);
  }

  static void setTransitionAlpha(View view, float alpha) {
    IMPL.setTransitionAlpha(view, alpha);
  }

  static void setTransitionVisibility(View view, int visibility) {
    IMPL.setTransitionVisibility(view, visibility);
  }

  static void transformMatrixToGlobal(View view, Matrix matrix) {
    IMPL.transformMatrixToGlobal(view, matrix);
  }

  static void transformMatrixToLocal(View view, Matrix matrix) {
    IMPL.transformMatrixToLocal(view, matrix);
  }
}
