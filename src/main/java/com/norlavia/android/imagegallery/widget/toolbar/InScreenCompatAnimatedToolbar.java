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
    // Explicit super call makes the ToolbarInsetsHandler default win over any applyWindowInsets
    // inherited from AnimatedToolbar.
    ToolbarInsetsHandler.super.applyWindowInsets();
  }
}
