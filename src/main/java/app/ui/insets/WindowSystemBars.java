/*
 * Answers measurement questions for one window: navigation and status bar heights, display size,
 * and a translucency flag read from resources. It also forwards configuration and window-flag
 * changes to each listener in its list. The bar heights come from the platform's own dimen
 * resources and fall back to 0 where the platform defines none.
 */
package app.ui.insets;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Window;
import android.view.WindowManager;

import com.norlavia.android.alrevio.AlrevioActivity;
import com.norlavia.android.alrevio.AlrevioResources;

import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("unused")
public class WindowSystemBars implements WindowHost {

    private final Window window;

    private final Resources resources;

    private final List<ConfigurationListener> listeners;

    private final WindowThemeSupport bars;

    /**
     * Takes the window and the theme wrapper from the activity and delegates to the two-argument
     * constructor.
     */
    public WindowSystemBars(AlrevioActivity activity) {
        this(activity.getWindow(), activity.getThemeWrapper());
    }

    public WindowSystemBars(Window window, WindowThemeParams themeParams) {
        this.window = window;
        resources = window.getContext().getResources();
        listeners = new LinkedList<>();
        bars = new WindowThemeController(window, themeParams);
    }

    @Override
    public int getNavigationBarHeight() {
        // getIdentifier returns 0 when the platform has no such resource, and the method then
        // reports a height of 0 instead of calling getDimensionPixelSize.
        int id = resources.getIdentifier(
                "navigation_bar_height",
                "dimen",
                "android");

        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        } else {
            return 0;
        }
    }

    @Override
    public Point getDisplaySize() {
        WindowManager wm = (WindowManager) window.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // Fills the Point with the default display's size in pixels, as Display.getSize reports
        // it.
        wm.getDefaultDisplay().getSize(size);
        return size;
    }

    @Override
    public int getStatusBarHeight() {
        // Same lookup as for the navigation bar: an unknown status_bar_height id yields 0.
        int id = resources.getIdentifier(
                "status_bar_height",
                "dimen",
                "android");

        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        } else {
            return 0;
        }

    }

    @Override
    public boolean isTranslucent() {
        // Read from the app's resources, so the value can differ by resource qualifier.
        return resources.getBoolean(AlrevioResources.LAYOUT_ALREVIO);
    }

    @Override
    public void applyWindowFlags() {
        window.setWindowAnimations(0);
    }

    /**
     * Calls every listener in list order on the caller's thread; a listener that overrides only
     * one default method ignores the other event.
     */
    public void dispatchConfigurationChanged(Configuration configuration) {
        for (ConfigurationListener listener : listeners) {
            listener.onConfigurationChanged(configuration);
        }
    }

    public void dispatchFlagChanged(boolean layoutFlag) {
        for (ConfigurationListener listener : listeners) {
            listener.onFlagChanged(layoutFlag);
        }
    }
}
