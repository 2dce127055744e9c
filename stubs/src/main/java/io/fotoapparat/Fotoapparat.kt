// Stand-in for the camera library Fotoapparat (io.fotoapparat), which Maven Central does not
// serve. A plain camera engine that lets the code run: only the members the app calls. It opens
// the device's back camera through android.hardware.Camera, shows the preview in the CameraView it
// was built with and hands each NV21 preview frame to the frame processor; no tap-to-focus. It
// also applies the configuration's focus mode, flash and preview size, reports zoom and flash
// capabilities, zooms, switches the flash and takes JPEG pictures.
package io.fotoapparat

import android.content.Context
import android.hardware.Camera
import app.camera2.ScaleType
import io.fotoapparat.capability.Capabilities
import io.fotoapparat.characteristic.LensPosition
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.FocusMode
import io.fotoapparat.parameter.Zoom
import io.fotoapparat.result.PendingResult
import io.fotoapparat.result.Photo
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.selector.FlashSelector
import io.fotoapparat.selector.LensPositionSelector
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
    private var configuration: CameraConfiguration? = null
    private var rotation = 0

    fun start() {
        if (camera != null) return
        val opened = Camera.open() ?: return
        camera = opened
        rotation = if (Camera.getNumberOfCameras() > 0) Camera.CameraInfo().also { Camera.getCameraInfo(0, it) }.orientation else 0
        configuration?.let { apply(opened, it) }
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
        configuration.frameProcessor?.let { frameProcessor = it }
        val opened = camera ?: return
        configuration.flashMode?.let { selector -> opened.parameters = opened.parameters.also { setFlash(it, selector) } }
    }

    /** The stand-in opens the back camera only; the configuration applies from now on. */
    fun switchTo(@Suppress("UNUSED_PARAMETER") lensPosition: LensPositionSelector, cameraConfiguration: CameraConfiguration) {
        configuration = cameraConfiguration
        camera?.let { apply(it, cameraConfiguration) }
    }

    fun isAvailable(selector: LensPositionSelector): Boolean {
        val lenses = (0 until Camera.getNumberOfCameras()).map { id ->
            val info = Camera.CameraInfo().also { Camera.getCameraInfo(id, it) }
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) LensPosition.Front else LensPosition.Back
        }
        return selector(lenses) != null
    }

    fun getCapabilities(): PendingResult<Capabilities> = PendingResult.of(camera?.parameters?.let { parameters ->
        val zoom = if (parameters.isZoomSupported) Zoom.VariableZoom(parameters.maxZoom, parameters.zoomRatios) else Zoom.FixedZoom
        Capabilities(zoom, parameters.supportedFlashModes.orEmpty().mapNotNull { Flash.fromCameraValue(it) }.toSet())
    })

    /** [zoomLevel] from 0 (no zoom) to 1 (the camera's largest zoom). */
    fun setZoom(zoomLevel: Float) {
        val opened = camera ?: return
        val parameters = opened.parameters
        if (!parameters.isZoomSupported) return
        parameters.zoom = Math.round(zoomLevel.coerceIn(0f, 1f) * parameters.maxZoom)
        opened.parameters = parameters
    }

    /** The picture as the camera's JPEG; null when the camera is not open. The preview goes on after it. */
    fun takePicture(): PhotoResult {
        val result = PendingResult<Photo>()
        val opened = camera
        if (opened == null) {
            result.complete(null)
        } else {
            opened.takePicture(null, null) { data, cam ->
                cam.startPreview()
                result.complete(Photo(data ?: ByteArray(0), rotation))
            }
        }
        return PhotoResult(result)
    }

    private fun apply(opened: Camera, configuration: CameraConfiguration) {
        val parameters = opened.parameters
        configuration.focusMode?.let { selector ->
            selector(parameters.supportedFocusModes.orEmpty().mapNotNull { FocusMode.fromCameraValue(it) })
                ?.let { parameters.focusMode = it.cameraValue }
        }
        configuration.flashMode?.let { setFlash(parameters, it) }
        configuration.previewResolution?.let { selector ->
            selector(parameters.supportedPreviewSizes.orEmpty().map { Resolution(it.width, it.height) })
                ?.let { parameters.setPreviewSize(it.width, it.height) }
        }
        opened.parameters = parameters
    }

    private fun setFlash(parameters: Camera.Parameters, selector: FlashSelector) {
        selector(parameters.supportedFlashModes.orEmpty().mapNotNull { Flash.fromCameraValue(it) })
            ?.let { parameters.flashMode = it.cameraValue }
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
