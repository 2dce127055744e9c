/*
 * On construction, hides the system bars through a WindowInsetsControllerCompat when the theme
 * parameters report fullscreen and translucent navigation. applyInsets can also be called later to
 * hide them again.
 */
package app.ui.insets

import android.view.Window
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

internal class WindowThemeController(
    window: Window,
    val windowThemeParams: WindowThemeParams
) : WindowThemeSupport {

    private val insetsController: WindowInsetsControllerCompat = WindowInsetsControllerCompat(
        window,
        window.decorView
    )

    init {
        if (windowThemeParams.isFullscreen() && windowThemeParams.isTranslucentNavigation() && windowThemeParams.isTranslucentNavigation()) {
            applyInsets()
        }
    }

    fun applyInsets() {
        // systemBars() covers both the status bar and the navigation bar.
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
    }
}
