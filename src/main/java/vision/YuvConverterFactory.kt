/*
 * Builds GL frame renderers that run the YUV converter shader pair and pass their output to the
 * given frame sink.
 */
package vision

import android.content.Context
import androidx.annotation.AnyThread
import foreground.ErrorReporter
import gl.render.FrameSink
import gl.render.GlRenderer
import render.FrameRenderer

class YuvConverterFactory(
    private val context: Context,
    private val exceptionListener: ErrorReporter,
    private val detectorConfig: DetectorConfig,
    private val normalizer: FrameSink
) {

    /**
     * Each call makes a new GlRenderer. The shader file names are fixed here, and every renderer
     * shares the same config, reporter and sink.
     */
    @AnyThread
    fun create(): FrameRenderer = GlRenderer(
        context,
        exceptionListener,
        "yuv_converter_vertex_shader.vsh",
        "yuv_converter_fragment_shader.fsh",
        detectorConfig,
        normalizer
    )
}
