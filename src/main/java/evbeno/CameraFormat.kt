/*
 * Camera extensions that give the NV21 frame byte size and throw unless the preview format is
 * NV21.
 */
package evbeno

import android.graphics.ImageFormat
import android.hardware.Camera

fun Camera.Size.getNv21FrameSize() = computeNv21Size(this)

fun Camera.Parameters.requireNv21Format() = checkNv21Format(this)

private fun computeNv21Size(size: Camera.Size): Int =
    size.width * size.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8

private fun checkNv21Format(parameters: Camera.Parameters) {
    if (parameters.previewFormat != ImageFormat.NV21)
        throw UnsupportedOperationException("Only NV21 preview format is supported")
}
