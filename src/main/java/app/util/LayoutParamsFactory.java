/*
 * Builds FrameLayout and LinearLayout params from sizes given in dp, converting each side with
 * dpToPixels before calling the platform constructors. Gravity and weight are passed through
 * unconverted.
 */
package app.util;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class LayoutParamsFactory {

    public static FrameLayout.LayoutParams frameParams(int width, int height) {
        return new FrameLayout.LayoutParams(
                dpToPixels(width),
                dpToPixels(height)
        );
    }

    public static FrameLayout.LayoutParams frameParamsWithGravity(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(
                dpToPixels(width),
                dpToPixels(height),
                gravity);
    }

    public static LinearLayout.LayoutParams linearParams(int width, int height) {
        return new LinearLayout.LayoutParams(
                dpToPixels(width),
                dpToPixels(height)
        );
    }

    public static LinearLayout.LayoutParams linearParamsWeighted(int width, int height, float weight) {
        return new LinearLayout.LayoutParams(
                dpToPixels(width),
                dpToPixels(height),
                weight
        );
    }

    public static LinearLayout.LayoutParams linearParamsGravity(int width, int height, int gravity) {
        LinearLayout.LayoutParams res = new LinearLayout.LayoutParams(
                dpToPixels(width),
                dpToPixels(height)
        );
        // LinearLayout.LayoutParams has no constructor taking width, height and gravity, so
        // gravity is assigned after construction.
        res.gravity = gravity;
        return res;
    }

    // Negative values (MATCH_PARENT, WRAP_CONTENT) are passed through unchanged
    private static int dpToPixels(float dp) {
        // Non-negative sizes are scaled and rounded up, so 48 dp at density 2.0 gives 96 and 0
        // stays 0.
        return (int) (dp < 0
                ? dp
                : DisplayUtils.dpToPxCeil(dp));
    }

}
