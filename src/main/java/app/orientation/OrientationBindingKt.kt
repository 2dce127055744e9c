/*
 * Starts the monitor and posts each reported state as a deferred device action that stores it in
 * orientationState.
 */
package app.orientation

import action.DeviceAction
import device.Device
import orientation.OrientationMonitor

internal fun Device.bindOrientation(
    orientationSensor: OrientationMonitor
) {
    orientationSensor.start { state ->
        actions.post(DeviceAction.Deferred(true) { orientationState.set(state) })
    }
}
