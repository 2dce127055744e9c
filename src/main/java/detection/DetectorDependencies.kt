package detection

import gl.render.FrameSink
import java.nio.ByteBuffer
import java.nio.FloatBuffer

/**
 * Normalises the detector input: each RGBA pixel becomes one grey value 0..1 in the target buffer.
 */
class DetectorDependencies : FrameSink {
    override fun process(rgba: ByteBuffer, target: FloatBuffer) {
        target.clear()
        var i = 0
        while (i + 3 < rgba.limit() && target.hasRemaining()) {
            val r = rgba.get(i).toInt() and 0xff
            val g = rgba.get(i + 1).toInt() and 0xff
            val b = rgba.get(i + 2).toInt() and 0xff
            target.put((0.299f * r + 0.587f * g + 0.114f * b) / 255f)
            i += 4
        }
        target.rewind()
    }
}
