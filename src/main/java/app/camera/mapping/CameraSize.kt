/*
 * Copies a legacy Camera.Size's width and height into a Resolution.
 */
package app.camera.mapping

import android.hardware.Camera
import app.camera2.Resolution

internal fun Camera.Size.toSize(): Resolution {
    return Resolution(width = width, height = height)
}
