/*
 * Checkbox that can tint its button from theme colors instead of a fixed tint. The constructor
 * applies an explicit buttonTint at once and only stores the useMaterialThemeColors flag.
 * setUseMaterialThemeColors applies the theme tint, either when called directly or from
 * onAttachedToWindow when no button tint is set yet. The theme-based ColorStateList is built once
 * from three resolved theme colors and then cached.
 */
package app.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.p_2;

import colors.ColorMath;
import res.StyleIds;
import res.StyleableIds;
import res.ThemeAttrs;

public class ThemedCheckBox extends AppCompatCheckBox {
    private static final int DEF_STYLE_RES = StyleIds.checkBoxWidget;

    /**
     * Order matters: ColorStateList uses the first row whose states match, and a minus sign means
     * the state must be absent. So a disabled, checked box skips the first two rows and takes the
     * third.
     */
    private static final int[][] STATES = new int[][]{
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    /**
     * Built on the first request and reused for every later call.
     */
    private ColorStateList materialTintList;
    private boolean useMaterialThemeColors;

    public ThemedCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, ThemeAttrs.checkboxStyle);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (materialTintList == null) {
            int colorControlActivated =
                    ColorMath.resolveColor(this, ThemeAttrs.colorControlActivated);
            int colorOnSurface = ColorMath.resolveColor(this, ThemeAttrs.colorOnSurface);
            int colorSurface = ColorMath.resolveColor(this, ThemeAttrs.colorSurface);

            // Weights passed to ColorMath.layer with colorSurface as the first color: 1.0 for
            // enabled checked, 0.54 for enabled unchecked and 0.38 for both disabled rows.
            final float emphasisHigh = 1.0f;
            final float emphasisMedium = 0.54f;
            final float emphasisDisabled = 0.38f;

            materialTintList = new ColorStateList(
                    STATES,
                    new int[]{
                            ColorMath.layer(colorSurface, colorControlActivated, emphasisHigh),
                            ColorMath.layer(colorSurface, colorOnSurface, emphasisMedium),
                            ColorMath.layer(colorSurface, colorOnSurface, emphasisDisabled),
                            ColorMath.layer(colorSurface, colorOnSurface, emphasisDisabled)
                    });
        }

        return materialTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Applies the theme tint only when the flag is set and no tint exists yet, so a buttonTint
        // from XML wins over the theme colors.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;

        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Passing null removes any tint, including one set from XML.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }

    public ThemedCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(theme.ThemeOverlay.wrap(context, attrs,
                defStyleAttr, DEF_STYLE_RES),
                attrs,
                defStyleAttr);

        // Reads attributes through the context passed to super, the one returned by
        // ThemeOverlay.wrap, rather than through the raw constructor argument.
        Context themedContext = this.getContext();

        TypedArray attributes = p_2.i(themedContext,
                attrs, StyleableIds.CheckBox, defStyleAttr, DEF_STYLE_RES);

        int supportButtonTintIndex = StyleableIds.CheckBox_buttonTint;

        if (attributes.hasValue(supportButtonTintIndex)) {
            CompoundButtonCompat.setButtonTintList(this, styling.StyledResources.getColorStateList(themedContext, attributes, supportButtonTintIndex));
        }

        useMaterialThemeColors = attributes.getBoolean(StyleableIds.CheckBox_useMaterialThemeColors, false);
        // Recycled only after all reads are done; the array must not be used after this.
        attributes.recycle();
    }
}
