// Stand-in for Fotoapparat's FrameProcessor (io.fotoapparat, not served by Maven Central): gets
// every preview frame on the camera's callback thread.
package io.fotoapparat.preview

fun interface FrameProcessor {
    fun onFrame(frame: Frame)
}
