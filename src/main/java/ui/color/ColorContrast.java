/*
 * Adjusts colors equal to the theme's text color by mixing them with a background color, by an
 * amount derived from a given value and the screen density, plus an optional faint overlay.
 * Settings come from theme attributes via the Context constructor, or directly. maybeAdjust and
 * getAdjustedTextColor return the input unchanged when the feature is off or the color is not the
 * text color. blend adjusts any color it is given and keeps the original alpha.
 */
package ui.color;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import attrs.ThemeAttrs;
import colors.ColorMath;
import theme.ThemeUtils;

public class ColorContrast {
    /**
     * Math.round gives 5 here; blend uses it as the overlay color's alpha on the 0 to 255 scale.
     */
    private static final int minAlpha = (int) Math.round(5.1000000000000005);

    private final boolean enabled;
    private final int backgroundColor;
    private final int overlayColor;
    private final int textColor;
    private final float density;

    public ColorContrast(final Context context) {
        // Resolves the theme attributes with false and transparent as the fallback values, and
        // takes density from the display metrics.
        this(
                ThemeUtils.resolveBoolean(context, ThemeAttrs.contrastEnabled, false),
                ColorMath.resolveColor(context, ThemeAttrs.backgroundColor, Color.TRANSPARENT),
                ColorMath.resolveColor(context, ThemeAttrs.overlayColor, Color.TRANSPARENT),
                ColorMath.resolveColor(context, ThemeAttrs.textColor, Color.TRANSPARENT),
                context.getResources().getDisplayMetrics().density
        );
    }

    public ColorContrast(
            final boolean enabled,
            final int backgroundColor,
            final int overlayColor,
            final int textColor,
            final float density
    ) {
        super();
        this.enabled = enabled;
        this.backgroundColor = backgroundColor;
        this.overlayColor = overlayColor;
        this.textColor = textColor;
        this.density = density;
    }

    /**
     * Forces the candidate's alpha to 255 and then compares it exactly with the stored text color,
     * so the candidate's own alpha is ignored.
     */
    private boolean matchesTextColor(final int color) {
        final int textColor = ColorUtils.setAlphaComponent(color, 255);
        return textColor == this.textColor;
    }

    /**
     * Scales the input by density, maps it logarithmically to a percentage, and returns it as a
     * fraction capped at 1. For example, density 2 and alpha 2 give 1; log1p(1) ≈ 0.693, times 4.5
     * plus 2 ≈ 5.12, so the result is about 0.051. A zero or negative input or density gives 0.
     */
    public float computeAlpha(float alpha) {
        if (density <= 0 || alpha <= 0) {
            return 0;
        }
        alpha /= density;
        alpha = (float) Math.log1p(alpha) * 4.5f + 2.0f;
        alpha /= 100.0f;
        return Math.min(alpha, 1.0f);
    }

    public int blend(final int oldColor, final float personalAlpha) {
        final float alpha = computeAlpha(personalAlpha);
        final int oldAlpha = Color.alpha(oldColor);
        final int oldColorOpaque = ColorUtils.setAlphaComponent(oldColor, 255);
        // Mixes the opaque color and restores the original alpha at the end, so transparency is
        // unchanged.
        int newColor = ColorMath.mix(oldColorOpaque, backgroundColor, alpha);
        // Skips the overlay when the computed alpha is 0 or overlayColor is 0, which is the
        // transparent fallback.
        if (alpha > 0 && overlayColor != 0) {
            final int invertedOverlayColor = ColorUtils.setAlphaComponent(overlayColor, minAlpha);
            newColor = ColorMath.overlay(newColor, invertedOverlayColor);
        }
        return ColorUtils.setAlphaComponent(newColor, oldAlpha);
    }

    public int maybeAdjust(final int oldColor, final float personalAlpha) {
        if (enabled && matchesTextColor(oldColor)) {
            return blend(oldColor, personalAlpha);
        }
        return oldColor;
    }

    /**
     * Passes the stored text color through maybeAdjust, so it changes only when the feature is
     * enabled and textColor itself is opaque.
     */
    public int getAdjustedTextColor(final float alpha) {
        return maybeAdjust(textColor, alpha);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
