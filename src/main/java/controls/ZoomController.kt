package controls

import android.view.View
import android.widget.TextView
import java.util.Locale

/**
 * Shows the camera's zoom ratio ("2.5x") while a camera is there to zoom.
 */
class ZoomController(private val zoomText: TextView) {

    fun attach(cameraAvailable: Boolean) {
        zoomText.visibility = if (cameraAvailable) View.VISIBLE else View.GONE
    }

    fun setZoom(zoomRatio: Float) {
        zoomText.text = String.format(Locale.US, "%.1fx", zoomRatio)
    }
}
