/*
 * Combines app details, device details and any extra sinks given by the caller into one composite
 * reporter. The composite is exposed as tracker for the rest of the app.
 */
package app.report

import android.app.Application
import coordinator.Coordinator
import app.stat.AdditionalStatProvider
import app.stat.AppStatInfo
import app.stat.DeviceStatInfo
import app.vehicle.model.CarNumberProvider
import app.vehicle.model.SorNumberProvider
import deviceid.DeviceIdManager

class ErrorTrackingManager(
    app: Application,
    deviceIdManager: DeviceIdManager,
    ringProvider: CarNumberProvider,
    pushTokenProvider: SorNumberProvider,
    additionalStatProvider: AdditionalStatProvider,
    applicationId: String,
    appPackageType: String?,
    vararg trackers: ReportSink
) : Coordinator {
    /**
     * The vararg sinks are spread into the composite after the two info objects, so an empty
     * vararg still produces a valid reporter.
     */
    val tracker: ReportSink = CompositeReporter(
        app,
        AppStatInfo(app, applicationId, appPackageType),
        DeviceStatInfo(
            app,
            additionalStatProvider,
            deviceIdManager,
            ringProvider,
            pushTokenProvider
        ),
        *trackers
    )
}
