/*
 * Tears down the device's camera: detaches focus handling with a no-op listener, releases the
 * orientation sensor, then stops preview, disconnects the camera and releases the device.
 */
package camera2

import app.orientation.releaseOrientationSensor
import view.FocalPointView
import orientation.OrientationMonitor
import device.CameraDevice
import device.Device

fun Device.bindFocusAndOrientation(orientationSensor: OrientationMonitor) {
    focalPointView?.setFocalPointListener(NoOpFocalPointListener)
    releaseOrientationSensor(orientationSensor)
    applyCameraConfig(cameraDevice)
}

fun Device.applyCameraConfig(cameraDevice: CameraDevice) {
    cameraDevice.stopPreview()
    cameraDevice.disconnect()
    release()
}
