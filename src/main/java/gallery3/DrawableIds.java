/*
 * Exposes two drawable resource ids; the placeholder is shown behind each gallery page while its
 * image loads.
 */
package gallery3;

public final class DrawableIds {
    public static final int fallbackImage = R.drawable.fpvideo_error_image_generic;
    public static final int placeholderImage = R.drawable.fpvideo_placeholder;
}
