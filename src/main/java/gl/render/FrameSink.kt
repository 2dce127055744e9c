package gl.render

import java.nio.ByteBuffer
import java.nio.FloatBuffer

/**
 * Takes the renderer's RGBA read-back of the detector input and fills the detector's float buffer.
 */
fun interface FrameSink {
    fun process(rgba: ByteBuffer, target: FloatBuffer)
}
