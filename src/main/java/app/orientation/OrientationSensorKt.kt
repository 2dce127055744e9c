/*
 * Stops the orientation monitor, the counterpart of the start call in bindOrientation.
 */
package app.orientation

import orientation.OrientationMonitor

internal fun OrientationMonitor.releaseOrientationSensor() {
    stop()
}
