/*
 * Gives the overlays' drawable resource ids constant names that are read as static fields.
 */
package ui.resources;

/**
 * Drawables of the error, retry and progress overlays.
 */
public final class DrawableResources {
    public static final int circleBackground = R.drawable.circle_background;
    public static final int crossIcon = R.drawable.ic_cross;
    public static final int hintIcon = R.drawable.ic_hint;
    public static final int pillBackground = R.drawable.pill_background;
    public static final int retryIcon = R.drawable.ic_retry;
}
