/*
 * Turns a float buffer into a model of the given type, off the main thread.
 */
package vision

import androidx.annotation.WorkerThread
import java.nio.FloatBuffer

interface BufferConverter<MODEL> {

    @WorkerThread
    fun convert(buffer: FloatBuffer): MODEL
}
