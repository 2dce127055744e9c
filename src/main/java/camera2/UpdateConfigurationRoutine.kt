/*
 * Applies a new configuration to the device, then reads parameters for the camera held before that
 * change and applies them to it while keeping the device's current focal-point listener.
 */
package camera2

import kotlinx.coroutines.runBlocking
import configuration.CameraConfiguration
import device.CameraDevice
import device.Device

/**
 * Обновляет конфигурацию камеры
 */
fun Device.updateCameraConfiguration(cameraDevice: CameraDevice) = runBlocking {
    val cameraParameters = readParameters(cameraDevice)
    val oldFocalPointListener = focalPointListener
    cameraDevice.run {
        applyParameters(cameraParameters)
        setFocalPointListener(oldFocalPointListener)
    }
}

fun Device.updateConfiguration(newConfiguration: CameraConfiguration) {
    val cameraDevice = cameraDevice
    applyConfiguration(newConfiguration)
    updateCameraConfiguration(cameraDevice)
}
