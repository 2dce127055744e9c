/*
 * A toolbar that places itself below the status bar and, in landscape, pads its sides to clear the
 * navigation bar and the display cutout. applyWindowInsets reads the orientation and whether the
 * device lacks hardware keys. It then installs an insets listener that sets the top margin and the
 * horizontal padding on each dispatch.
 */
package com.norlavia.android.multiselectgallery.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.util.AppUtils;

import com.norlavia.android.imagegallery.widget.toolbar.InScreenCompatAnimatedToolbar;

public class MultiselectToolbar extends InScreenCompatAnimatedToolbar {

  public MultiselectToolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Reads the platform dimen by name; it returns 0 when the resource id is not found.
   */
  public static int getNavigationBarHeight(Toolbar view) {
    Resources resources = view.getResources();
    int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
    if (resourceId > 0) {
      return resources.getDimensionPixelSize(resourceId);
    } else {
      return 0;
    }
  }

  @Override
  public void applyWindowInsets() {
    super.applyWindowInsets();
    // The orientation is read once here; the listener keeps this value instead of reading it again
    // on each dispatch.
    int orientation = getResources().getConfiguration().orientation;
    boolean hasMenu = ViewConfiguration.get(getContext()).hasPermanentMenuKey();
    boolean hasNoButtons = !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    int rightPadding = 0;
    // In landscape without hardware keys the navigation bar takes space on the side
    if (orientation == Configuration.ORIENTATION_LANDSCAPE && !hasMenu && hasNoButtons) {
      rightPadding = getNavigationBarHeight(this);
    }

    final int finalRightPadding = rightPadding;
    // Setting this listener replaces any earlier one on the view, so repeated calls leave a single
    // handler.
    ViewCompat.setOnApplyWindowInsetsListener(this, (view, windowInsets) -> {
      return applyWindowInsets(orientation, finalRightPadding, view, windowInsets);
    });
  }

  private WindowInsetsCompat applyWindowInsets(int orientation, int rightPadding, View view, WindowInsetsCompat windowInsets) {
    DisplayCutoutCompat displayCutout = windowInsets.getDisplayCutout();
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    // The top margin equals the status bar height in every orientation.
    layoutParams.topMargin = AppUtils.getStatusBarHeight(getContext());
    if (displayCutout != null && orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // At ROTATION_90 the left padding is only the cutout's safe inset. Other landscape rotations
      // add the navigation bar height; for example, a cutout of 80 and a bar of 48 give a left
      // padding of 128.
      if (((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() == Surface.ROTATION_90) {
        setPadding(displayCutout.getSafeInsetLeft(), 0, rightPadding, 0);
      } else {
        setPadding(displayCutout.getSafeInsetLeft() + getNavigationBarHeight(this), 0, rightPadding, 0);
      }
    } else {
      // Portrait without a cutout leaves the padding untouched; only the top margin changes.
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        setPadding(getNavigationBarHeight(this), 0, rightPadding, 0);
      }
    }
    view.setLayoutParams(layoutParams);
    // The system window insets are consumed so that child views do not apply them again.
    return windowInsets.consumeSystemWindowInsets();
  }
}
