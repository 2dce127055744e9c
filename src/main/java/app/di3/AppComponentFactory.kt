/*
 * Creates the AppComponent for the locator. The shared device-id provider is looked up as soon as
 * create() runs. The error tracker and fake-id supplier are lambdas, so their components are
 * fetched only when an error is reported or an id is requested.
 */
package app.di3

import app.callback.DeviceIdentityModule
import app.di6.AppComponent as CoreComponent
import app.report.ErrorTrackingManager
import locator.Factory
import locator.LazyProvider
import ru.mibevia.fines.app.App

class AppComponentFactory(private val app: App) : Factory<AppComponent> {
    private val appInfoProvider = LazyProvider(CoreComponent::class.java)
    private val crashReporterProvider = LazyProvider(ErrorTrackingManager::class.java)
    private val sessionProvider = LazyProvider(DeviceIdentityModule::class.java)

    override fun create(): AppComponent {
        return AppComponent(
            app = app,
            sharedDeviceIdProvider = sessionProvider.get().deviceIdProvider,
            appErrorTracker = { throwable -> crashReporterProvider.get().tracker.reportError(throwable) },
            fakeDeviceIdProvider = { appInfoProvider.get().notificationManager.get().deviceId }
        )
    }
}
