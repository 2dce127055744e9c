// Stand-in for the camera library Fotoapparat (io.fotoapparat), which Maven Central does not
// serve. A plain camera engine that lets the code run: only the members the app calls. It opens
// the device's back camera through android.hardware.Camera, shows the preview in the CameraView it
// was built with and hands each NV21 preview frame to the frame processor; no parameter selection,
// focus or capture.
package io.fotoapparat

import android.content.Context
import android.hardware.Camera
import app.camera2.ScaleType
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.parameter.Resolution
import io.fotoapparat.preview.Frame
import io.fotoapparat.preview.FrameProcessor
import io.fotoapparat.view.CameraRenderer
import io.fotoapparat.view.FocusView

class Fotoapparat private constructor(
    private val renderer: CameraRenderer?,
    private var frameProcessor: FrameProcessor?
) {
    private var camera: Camera? = null

    fun start() {
        if (camera != null) return
        val opened = Camera.open() ?: return
        camera = opened
        val rotation = if (Camera.getNumberOfCameras() > 0) Camera.CameraInfo().also { Camera.getCameraInfo(0, it) }.orientation else 0
        renderer?.attachCamera(opened)
        opened.setPreviewCallback { data, cam ->
            val size = cam.parameters.previewSize
            frameProcessor?.onFrame(Frame(Resolution(size.width, size.height), data, rotation))
        }
        opened.startPreview()
    }

    fun stop() {
        val opened = camera ?: return
        camera = null
        opened.setPreviewCallback(null)
        opened.stopPreview()
        opened.release()
    }

    fun updateConfiguration(configuration: UpdateConfiguration) {
        frameProcessor = configuration.frameProcessor
    }

    class Builder internal constructor(@Suppress("unused") private val context: Context) {
        private var renderer: CameraRenderer? = null
        private var frameProcessor: FrameProcessor? = null

        fun into(renderer: CameraRenderer) = apply { this.renderer = renderer }

        fun previewScaleType(@Suppress("UNUSED_PARAMETER") scaleType: ScaleType) = this

        fun frameListener(frameProcessor: FrameProcessor?) = apply { this.frameProcessor = frameProcessor }

        fun focusView(@Suppress("UNUSED_PARAMETER") focusView: FocusView) = this

        fun build() = Fotoapparat(renderer, frameProcessor)
    }

    companion object {
        @JvmStatic
        fun builder(context: Context) = Builder(context)
    }
}
