/*
 * Mixin for toolbar hosts. applyWindowInsets installs a listener that moves the toolbar below the
 * status bar and, in landscape, pads one side for the navigation bar or a display cutout.
 * applyNavigationStyle sets the navigation icon and the title color. Implementers supply the
 * toolbar and the show and hide behaviour.
 */
package app.toolbar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.util.AppUtils;

import gallery3.ColorIds;
import gallery3.DrawableIds;

public interface ToolbarInsetsHandler {
    Toolbar getToolbar();

    void show();

    void hide();

    static int getNavigationBarHeight(Toolbar toolbar) {
        Resources resources = toolbar.getResources();
        // getIdentifier returns 0 when the platform dimension is missing, which gives a height of
        // 0.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private static WindowInsetsCompat applyInsets(Context context, int orientation, Toolbar toolbar, View view, WindowInsetsCompat insets) {
        DisplayCutoutCompat cut = insets.getDisplayCutout();
        // Assumes the view's layout params support margins; otherwise this cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        params.topMargin = AppUtils.getStatusBarHeight(context);

        // Portrait changes only the top margin. Landscape without a cutout pads by the navigation
        // bar height, on the left when there is a bottom system inset and on the right otherwise.
        // setPadding replaces all four sides, so top and bottom padding become 0.
        if (cut == null || orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (hasBottomInset(insets)) {
                    toolbar.setPadding(getNavigationBarHeight(toolbar), 0, 0, 0);
                } else {
                    toolbar.setPadding(0, 0, getNavigationBarHeight(toolbar), 0);
                }
            }
        } else if (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()
                == Surface.ROTATION_90) {
            // With a cutout at rotation 90, only the cutout's left safe inset is used. Other
            // rotations use the right safe inset plus the navigation bar height, e.g. 80 + 48 =
            // 128 px.
            if (hasBottomInset(insets)) {
                toolbar.setPadding(cut.getSafeInsetLeft(), 0, 0, 0);
            } else {
                toolbar.setPadding(0, 0, cut.getSafeInsetLeft(), 0);
            }
        } else {
            if (hasBottomInset(insets)) {
                toolbar.setPadding(cut.getSafeInsetRight() + getNavigationBarHeight(toolbar), 0, 0, 0);
            } else {
                toolbar.setPadding(0, 0, cut.getSafeInsetRight() + getNavigationBarHeight(toolbar), 0);
            }
        }

        view.setLayoutParams(params);
        // Returns the insets with their system window part consumed.
        return insets.consumeSystemWindowInsets();
    }

    static boolean hasBottomInset(WindowInsetsCompat insets) {
        return insets.getSystemWindowInsetBottom() > 0;
    }

    default void applyWindowInsets() {
        final Toolbar toolbar = getToolbar();
        Context context = toolbar.getContext();

        // Orientation is read once here and captured by the lambda, so every later insets dispatch
        // uses this value until applyWindowInsets runs again.
        int orientation = context.getResources().getConfiguration().orientation;
        ViewCompat.setOnApplyWindowInsetsListener(toolbar,
                (v, insets) -> applyInsets(context, orientation, toolbar, v, insets));
    }

    default void applyNavigationStyle() {
        final Toolbar toolbar = getToolbar();
        toolbar.setNavigationIcon(DrawableIds.fallbackImage);
        // The title color is resolved against the toolbar's own theme.
        toolbar.setTitleTextColor(ResourcesCompat.getColor(toolbar.getResources(), ColorIds.color, toolbar.getContext().getTheme()));
    }
}
