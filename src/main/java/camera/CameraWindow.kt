package camera

import android.view.Window
import android.view.WindowManager
import app.ui.insets.WindowHost

/**
 * The camera screen's window: the screen's window flags applied, kept on while the camera is open.
 */
class CameraWindow(private val windowHost: WindowHost, private val window: Window) {

    fun setup() {
        windowHost.applyWindowFlags()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
