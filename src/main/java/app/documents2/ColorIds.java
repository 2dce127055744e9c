/*
 * Holds two fixed integer color identifiers as compile-time constants.
 */
package app.documents2;

public final class ColorIds {
    public static final int colorPrimary = 2131099815;
    public static final int colorAccent = 2131099824;
}
