/*
 * Declares a GLSurfaceView renderer that takes raw frames with size and rotation and passes
 * vertices and a buffer to a frame listener.
 */
package render

import android.opengl.GLSurfaceView

import java.nio.ByteBuffer
import java.nio.FloatBuffer

interface FrameRenderer: GLSurfaceView.Renderer {
    fun setFrameListener(listener: FrameListener)
    fun getFrameBuffer(): ByteBuffer
    fun feedFrame(data: ByteArray, width: Int, height: Int, rotation: Int)
    fun release()

    fun interface FrameListener {
        fun onFrame(vertices: FloatBuffer, buffer: ByteBuffer)
    }
}
