package capabilities

import jh.a_2
import kotlinx.coroutines.runBlocking
import qh.d_2

// Blocks the calling thread until the camera is available and its capabilities are read.
fun d_2.getCapabilities(): a_2 = runBlocking {
    // runBlocking returns the value of its last expression, so h()'s result is returned.
    val camera = a()
    camera.h()
}
