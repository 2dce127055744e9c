/*
 * Converts dp and sp to pixels from display metrics, caching the application's density in a static
 * field on first use. The variants taking Resources read metrics from the caller's resources on
 * each call instead of the cache.
 */
package app.util;

import android.content.res.Resources;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import app.core.AppContext;

public class DisplayUtils {
    public static Float density;

    /**
     * Fills density once from the app resources; a value already present, including one assigned
     * directly to the public field, is kept.
     */
    private static void ensureDensity() {
        if (density == null)
            density = AppContext.get().getResources().getDisplayMetrics().density;
    }

    public static float dpToPx(float dp) {
        // Zero returns early, so a zero size never touches AppContext.
        if (dp == 0) {
            return 0;
        } else {
            ensureDensity();
            return density * dp;
        }
    }

    public static int dpToPxCeil(float dp) {
        if (dp == 0) {
            return 0;
        } else {
            ensureDensity();
            // Rounds up: 10 dp at density 2.75 is 27.5 and becomes 28.
            return (int)Math.ceil((double)(dp * density));
        }
    }

    public static int dpToPxCeilWithResources(@NonNull Resources resources, float dp) {
        if (dp == 0) {
            return 0;
        } else {
            return (int)Math.ceil((double)(dp * resources.getDisplayMetrics().density));
        }
    }

    public static float spToPx(float sp) {
        return spToPxWithResources(AppContext.get().getResources(), sp);
    }

    public static float spToPxWithResources(@NonNull Resources resources, float sp) {
        // SP scaling includes the font scale in the metrics, so the result follows the user's text
        // size as well as density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }
}
