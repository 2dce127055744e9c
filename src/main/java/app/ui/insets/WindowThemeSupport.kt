package app.ui.insets

/**
 * The window's theme handling as [WindowSystemBars] holds it; [WindowThemeController] applies it.
 */
internal interface WindowThemeSupport
