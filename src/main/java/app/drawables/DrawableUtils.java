package app.drawables;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Gravity;

import androidx.core.graphics.drawable.DrawableCompat;

import java.util.Arrays;

/**
 * Утилиты для работы с Drawable.
 */
public final class DrawableUtils {

    /**
     * Создаёт новый Drawable, в котором поверх переданного Drawable расположен другой Drawable.
     *
     * @param underlayDrawable Основной Drawable.
     * @param overlayDrawable Drawable, расположенный по центру основного.
     * @return <p>
     *  Drawable, в котором поверх переданного Drawable расположен другой Drawable.<br>
     *  Если один из переданных Drawable равен {@code null}, возвращает тот Drawable, который не {@code null}.<br>
     *  Если оба Drawable равны {@code null}, возвращает {@code null}.
     * </p>
     */
    public static Drawable overlayDrawable(final Drawable underlayDrawable, final Drawable overlayDrawable) {
        // With only one drawable present, that drawable is returned itself, not wrapped in a
        // LayerDrawable.
        if (underlayDrawable == null) {
            return overlayDrawable;
        } else if (overlayDrawable == null) {
            return underlayDrawable;
        }

        // Используем LayerDrawable
        final LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {underlayDrawable, overlayDrawable});

        // The overlay's layer size is picked so that it never exceeds the underlay's intrinsic
        // bounds. The underlay keeps its own bounds.
        final int layerWidth;
        final int layerHeight;
        // An intrinsic size of -1 means the overlay has no size of its own, so it is stretched to
        // the underlay's intrinsic size.
        if (overlayDrawable.getIntrinsicWidth() == -1 || overlayDrawable.getIntrinsicHeight() == -1) {
            layerWidth = underlayDrawable.getIntrinsicWidth();
            layerHeight = underlayDrawable.getIntrinsicHeight();
        } else if (overlayDrawable.getIntrinsicWidth() <= underlayDrawable.getIntrinsicWidth()
                && overlayDrawable.getIntrinsicHeight() <= underlayDrawable.getIntrinsicHeight()) {

            // Вписываем изображение, если помещается целиком.
            layerWidth = overlayDrawable.getIntrinsicWidth();
            // Only when both sides fit is the overlay kept at its own size. One side too large
            // sends it to the proportional branch below.
            layerHeight = overlayDrawable.getIntrinsicHeight();
        } else {
            // Если overlayDrawable выходит за границы underlayDrawable, то вписываем его, сохраняя пропорции.
            final float overlayRatio = (float)overlayDrawable.getIntrinsicWidth() / (float)overlayDrawable.getIntrinsicHeight();
            // This branch assumes the underlay has a positive intrinsic size. Otherwise the ratio
            // and the resulting sizes are meaningless.
            if (overlayRatio >= (float)underlayDrawable.getIntrinsicWidth() / (float)underlayDrawable.getIntrinsicHeight()) {
                // По ширине упирается
                layerWidth = underlayDrawable.getIntrinsicWidth();
                // Example: overlay 200x100 (ratio 2.0) on underlay 100x100 (ratio 1.0) gives
                // 100x50. The cast to int truncates.
                layerHeight = (int)((float)layerWidth / overlayRatio);
            } else {
                // По высоте упирается
                layerHeight = underlayDrawable.getIntrinsicHeight();
                // Example: overlay 100x200 (ratio 0.5) on underlay 100x100 gives 50x100.
                layerWidth = (int)((float)layerHeight * overlayRatio);
            }
        }
        // Index 1 is the overlay, the second entry of the array above. setLayerSize and
        // setLayerGravity need API 23.
        layerDrawable.setLayerSize(1, layerWidth, layerHeight);
        layerDrawable.setLayerGravity(1, Gravity.CENTER);

        return layerDrawable;
    }

    public static Drawable tintDrawable(final Drawable drawable, final ColorStateList tintList, final PorterDuff.Mode tintMode) {
        return applyTint(drawable, tintList, tintMode, false);
    }

    private static Drawable applyTint(final Drawable sourceDrawable,
            final ColorStateList tintList, final PorterDuff.Mode tintMode, final boolean force) {
        // A null drawable gives null regardless of the other arguments.
        if (sourceDrawable == null) {
            return null;
        } else if (tintList != null) {
            final Drawable drawable = DrawableCompat.wrap(sourceDrawable).mutate();
            DrawableCompat.setTintList(drawable, tintList);
            if (tintMode != null) {
                DrawableCompat.setTintMode(drawable, tintMode);
            }
            return drawable;
        } else if (force) {
            sourceDrawable.mutate();
            return sourceDrawable;
        } else {
            return sourceDrawable;
        }
    }

    /**
     * Создаёт новый StateSet, добавляя к нему checked-состояние.
     *
     * @param drawableStates StateSet, в который нужно добавить checked-состояние.
     * @return StateSet, включающий checked-состояние.
     */
    public static int[] addCheckedState(final int[] drawableStates) {

        // The array is scanned only up to its first 0 entry. The checked state is placed there or
        // appended at the end.
        for (int i = 0; i < drawableStates.length; i++) {
            final int state = drawableStates[i];
            if (state == android.R.attr.state_checked) {
                // The input array itself is returned, not a copy, so callers must not modify the
                // result.
                return drawableStates;
            } else if (state == 0) {
                // 0 -- свободная ячейка массива состояний
                final int[] newDrawableStates = drawableStates.clone();
                newDrawableStates[i] = android.R.attr.state_checked;
                return newDrawableStates;
            }
        }

        // Without a free slot the array grows by one: {a, b} becomes {a, b, checked}. A null array
        // throws a NullPointerException.
        final int[] newDrawableStates = Arrays.copyOf(drawableStates, drawableStates.length + 1);
        newDrawableStates[drawableStates.length] = android.R.attr.state_checked;
        return newDrawableStates;
    }

    public static void setOutlinePath(final Outline outline, final Path path) {
        // From API 30 setPath accepts any path, convex or not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            outline.setPath(path);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29 a non-convex path throws here, and the outline is then left unchanged.
            try {
                outline.setConvexPath(path);
            } catch (IllegalArgumentException e) {
                // Невыпуклый путь: контур не задаётся.
            }
        } else if (path.isConvex()) {
            outline.setConvexPath(path);
        }
    }

    public static PorterDuffColorFilter createTintFilter(
            final Drawable drawable, final ColorStateList tintList, final PorterDuff.Mode tintMode) {
        // Both the tint list and the mode are required. If either is missing, no filter is built.
        if (tintList == null || tintMode == null) {
            return null;
        }

        // The colour follows the drawable's current state, falling back to transparent when the
        // list has no match. The drawable must be non-null here.
        final int color = tintList.getColorForState(drawable.getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }
}
