/*
 * Builds the app's ErrorTrackingManager as a Factory. The device id, ring, push token and extra
 * stats are passed as lambdas. Each component is reached through a LazyProvider and its get() call
 * inside create() or those lambdas. Reports go to two trackers: a Crashlytics tracker gated by a
 * remote-config flag, and a Logcat tracker.
 */
package app.diagnostics

import android.app.Application
import abt.AbtFeatures
import locator.Factory
import locator.LazyProvider
import app.di.AnalyticsComponent
import app.di3.AppComponent
import app.di5.AppScopeHolder
import app.di6.AppComponent as RemoteConfigComponent
import app.profile.nav.ProfileDependencies
import app.report.ErrorTrackingManager
import app.report.LogcatErrorTracker
import app.stat.AdditionalStatProvider
import app.vehicle.model.CarNumberProvider
import app.vehicle.model.SorNumberProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import deviceid.DeviceIdManager

class AppConfigProvider(private val app: Application) : Factory<ErrorTrackingManager> {
    private val settingsProvider = LazyProvider(AppComponent::class.java)
    private val remoteConfigProvider = LazyProvider(RemoteConfigComponent::class.java)
    private val abtProvider = LazyProvider(AbtFeatures::class.java)
    private val documentsProvider = LazyProvider(ProfileDependencies::class.java)
    private val errorTrackerProvider = LazyProvider(AnalyticsComponent::class.java)

    /**
     * Each call builds a new manager and a new CrashlyticsErrorTracker. That tracker's init
     * already turns Crashlytics collection on or off from the current remote-config flag.
     */
    override fun create(): ErrorTrackingManager {
        return ErrorTrackingManager(
            app = app,
            deviceIdManager =
                DeviceIdManager {
                    // The device id comes from the settings component's primary storage, read when
                    // the manager invokes this lambda.
                    settingsProvider.get().primaryStorage.deviceId
                },
            ringProvider =
                CarNumberProvider {
                    val ringRepository =
                        AppScopeHolder.scope.ringRepository
                    // When getRing() returns null because no ring is stored, the value falls back
                    // to fetchDefaultRing().
                    return@CarNumberProvider ringRepository.getRing() ?: ringRepository.fetchDefaultRing()
                },
            pushTokenProvider =
                SorNumberProvider {
                    val store = AppScopeHolder.scope.featureSourceProvider.featureSource.pushRegistrationReader
                    // The safe-call chain yields null if nothing is loaded, if the record has no
                    // token or if the token has no value.
                    return@SorNumberProvider store.load()?.token?.value
                },
            additionalStatProvider =
                AdditionalStatProvider {
                    // Documents are joined with the default ", " separator inside brackets:
                    // entries A and B give "[A, B]", and an empty list gives "[]".
                    return@AdditionalStatProvider mapOf(
                        "user.info.documents" to documentsProvider.get().documentsRepository.getAll().joinToString(
                            prefix = "[",
                            postfix = "]"
                        ),
                        "abt.status" to abtProvider.get().featureManager.status,
                        "abt.state" to abtProvider.get().featureManager.allValues
                    )
                },
            applicationId = "com.example.fines",
            appPackageType = settingsProvider.get().appInstallerInfo.installerPackageOrEmpty,
            trackers = *arrayOf(
                CrashlyticsErrorTracker(
                    firebaseCrashlytics = FirebaseCrashlytics.getInstance(),
                    configProvider = IsEnabledProvider {
                        // This flag is read again on every isEnabled query, so it reflects the
                        // remote config at the time of the check.
                        return@IsEnabledProvider remoteConfigProvider
                            .get()
                            .notificationManager.settings.crashReportingEnabled
                    }
                ),
                LogcatErrorTracker()
            )
        )
    }
}
