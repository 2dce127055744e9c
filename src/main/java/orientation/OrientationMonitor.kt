/*
 * Turns raw sensor degrees into an OrientationState, made of the rounded device orientation and
 * the device's current screen orientation, and notifies a single listener only when that state
 * changes. The init block connects the sensor callback. listen stores the listener before enabling
 * the sensor, so the lateinit listener is set by the time readings arrive. stop disables the
 * sensor.
 */
package orientation

import android.content.Context
import hardware.Device

open class OrientationMonitor(
    private val rotationListener: OrientationSensor,
    private val device: Device
) {
    /**
     * The initial state assumes a portrait device, so a first reading of Degrees0 with an
     * unchanged screen orientation sends no notification.
     */
    open var state: OrientationState =
        OrientationState(
            deviceOrientation = Orientation.Portrait.Degrees0,
            screenOrientation = device.screenOrientation
        )
    private lateinit var listener: (OrientationState) -> Unit

    private val orientationCallback = { degrees: Int ->
        val deviceOrientation = OrientationFactory.fromDegrees(
            OrientationUtils.normalizeToRightAngle(degrees)
        )
        val screenOrientationDegrees = device.screenOrientation
        val newState = OrientationState(
            deviceOrientation = deviceOrientation,
            screenOrientation = screenOrientationDegrees
        )
        if (newState != state) {
            // The state is updated before notifying, so a listener that reads state sees the new
            // value.
            state = newState
            listener.invoke(newState)
        }
    }

    init {
        rotationListener.orientationChanged = orientationCallback
    }

    constructor(context: Context, device: Device) : this(
        rotationListener = OrientationSensor(context),
        device = device
    )

    open fun listen(listener: (OrientationState) -> Unit) {
        this.listener = listener
        rotationListener.enable()
    }

    open fun stop() {
        rotationListener.disable()
    }
}
