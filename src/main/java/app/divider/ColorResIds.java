package app.divider;

/**
 * Colour resources of the list dividers.
 */
public final class ColorResIds {
    public static final int divider = R.color.divider;
}
