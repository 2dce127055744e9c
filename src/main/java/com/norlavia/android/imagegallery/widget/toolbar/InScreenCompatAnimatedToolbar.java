package com.norlavia.android.imagegallery.widget.toolbar;

import app.toolbar.AnimatedToolbar;
import app.toolbar.ToolbarInsetsHandler;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Applies window insets with the default handling of {@link ToolbarInsetsHandler}.
 */
public class InScreenCompatAnimatedToolbar extends AnimatedToolbar implements ToolbarInsetsHandler {

  public InScreenCompatAnimatedToolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void applyWindowInsets() {
    // AnimatedToolbar does not override applyWindowInsets, so this runs the ToolbarInsetsHandler default.
    super.applyWindowInsets();
  }
}
