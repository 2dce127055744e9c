/*
 * Maps a drag distance to alpha values: the longer the drag relative to screen height, the lower
 * the result.
 */
package gallery3;

public class ImageMath {
    public static float computeFadeAlpha(float dragDistance, float maxAlpha, int screenHeight) {
        return 1f - Math.min(maxAlpha, Math.abs(dragDistance) / screenHeight);
    }

    public static int computeShadowAlpha(float dragDistance, int maxAlpha, int screenHeight) {
        return 255 - (int) Math.min(maxAlpha, Math.abs(dragDistance / screenHeight));
    }
}
