package camera

import android.view.Window
import android.view.WindowManager
import app.ui.insets.WindowHost

/**
 * The camera screen's window: the screen's window flags applied, kept on while the camera is open;
 * what the navigation bar covers of it.
 */
class CameraWindow(private val windowHost: WindowHost, private val window: Window) {

    fun setup() {
        windowHost.applyWindowFlags()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /** The height the navigation bar covers at the bottom of a translucent window. */
    fun bottomInset(): Int = if (windowHost.isTranslucent()) windowHost.navigationBarHeight else 0
}
