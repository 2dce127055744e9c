/*
 * Focuses the device on a point, blocking the calling thread until the focus request and the read
 * of the focuser's result complete.
 */
package focus.routine

import app.focus.FocalRequest
import camera.Device
import focus.FocusResult
import kotlinx.coroutines.runBlocking

fun Device.focusOnPoint(focalRequest: FocalRequest): FocusResult {
    return runBlocking {
        val focuser = focuser()
        focuser.focus(focalRequest)
        focuser.result()
    }
}
