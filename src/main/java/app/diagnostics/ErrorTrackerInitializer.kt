package app.diagnostics

import startup.AppInitializer
import app.report.ReportSink
import deviceid.DeviceIdManager

/**
 * Starts the error tracker and tags it with the device id.
 */
class ErrorTrackerInitializer(
    private val errorTracker: ReportSink,
    private val deviceIdManager: DeviceIdManager
) : AppInitializer {
    override fun initialize() {
        // Starts the tracker first, then tags later reports with the device id.
        errorTracker.start()
        errorTracker.logMessage(deviceIdManager.deviceId)
    }
}
