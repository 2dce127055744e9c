/*
 * Connects a camera preview to a detector and shows what it finds. Each camera frame goes to the
 * frame renderer through feedFrame. The renderer returns a detector float buffer and a camera byte
 * buffer, and the detector converts the float buffer. The mapping to a UI model, the view update
 * and the result listener then run on the main thread. The renderer is installed on the view's GL
 * surface, and release is called on it on both start and stop.
 */
package app.graphics

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.camera2.ScaleType
import io.fotoapparat.preview.Frame as CameraFrame
import io.fotoapparat.preview.FrameProcessor as CameraFrameListener
import io.fotoapparat.Fotoapparat as CameraEngine
import com.norlavia.android.camera.controller.FotoapparatLifecycleController
import java.nio.ByteBuffer
import java.nio.FloatBuffer
import render.FrameRenderer
import vision.BufferConverter
import vision.DetectorConfig

class DetectorPipeline<RESULT>(
    context: Context,
    detectorConfig: DetectorConfig,
    detectorWidget: DetectorView,
    private val detector: BufferConverter<RESULT>,
    private val frameProcessor: FrameRenderer,
    detectorResultMapper: Detector<RESULT>
) {
    private val detectorView: DetectorView = detectorWidget
    private var resultListener: BufferResultListener<RESULT>? = null
    private val handler = Handler(Looper.getMainLooper())
    private val cameraController: FotoapparatLifecycleController

    init {
        val cameraFrameListener = object : CameraFrameListener {
            override fun onFrame(frame: CameraFrame) {
                frameProcessor.feedFrame(frame.data, frame.size.width, frame.size.height, frame.rotation)
            }
        }

        cameraController = FotoapparatLifecycleController(
            CameraEngine.builder(context)
                .into(detectorView.cameraRenderer)
                .previewScaleType(ScaleType.CenterCrop)
                .frameListener(cameraFrameListener)
                .focusView(detectorWidget.focusView)
                .build()
            , null, cameraFrameListener
        )

        frameProcessor.setFrameListener(object : FrameRenderer.FrameListener {
            override fun onFrame(detectorImageData: FloatBuffer, cameraImageData: ByteBuffer) {
                val buffer = detector.convert(detectorImageData)

                // Only convert runs on the thread the renderer calls back on; detect, showResult
                // and the listener are posted to the main looper, so the view changes on the main
                // thread.
                handler.post {
                    val model = detectorResultMapper.detect(buffer)

                    detectorView.showResult(model)
                    resultListener?.onBufferResult(cameraImageData, buffer)
                }
            }
        })
        detectorView.setDetectorFrameRenderer(frameProcessor)
        detectorView.setPreviewSize(detectorConfig.needShowDebugInfo, detectorConfig.inputImageWidth, detectorConfig.inputImageHeight)
    }

    fun getCameraBuffer(): ByteBuffer {
        return frameProcessor.getFrameBuffer()
    }

    fun setResultListener(listener: BufferResultListener<RESULT>?) {
        resultListener = listener
    }

    /**
     * The GL surface resumes and release is called on the renderer before the camera starts, so
     * that reset happens before any new frame is fed.
     */
    fun start() {
        detectorView.onResume()
        frameProcessor.release()
        cameraController.start()
    }

    fun stop() {
        detectorView.onPause()
        frameProcessor.release()
        cameraController.stop()
    }
}
