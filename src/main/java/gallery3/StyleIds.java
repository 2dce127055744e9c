/*
 * Exposes the dialog theme resource id that ImageGalleryDialog uses by default.
 */
package gallery3;

public final class StyleIds {
    public static final int dialogTheme = R.style.Widget_Theme_Dialog;
}
