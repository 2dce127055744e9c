/*
 * Builds this app's DeviceIdentityModule as a Factory: a non-debug module tagged AppKind.FINES,
 * with error reporting, token and hardware device id supplied as method references. Each callback
 * looks up its dependency through a locator or AppScopeHolder only when the module invokes it, not
 * when create() runs.
 */
package config

import android.content.Context
import app.callback.AppKind
import app.callback.DeviceIdentityModule
import app.di3.AppComponent
import app.di5.AppScopeHolder
import app.report.ErrorTrackingManager
import locator.Factory
import locator.LazyProvider

class AppConfigProvider(private val context: Context) : Factory<DeviceIdentityModule> {

    private val settingsLocator = LazyProvider(AppComponent::class.java)
    private val errorTrackerLocator = LazyProvider(ErrorTrackingManager::class.java)

    override fun create(): DeviceIdentityModule {
        return DeviceIdentityModule(
            isDebugMode = false,
            currentApp = AppKind.FINES,
            errorReporter = ::reportError,
            ringProvider = ::getAppToken,
            hardwareDeviceIdProvider = ::getSettingsValue,
            context = context
        )
    }

    /**
     * The device id comes from the primary storage of the located AppComponent.
     */
    private fun getSettingsValue() = settingsLocator.get().primaryStorage.deviceId

    private fun reportError(error: Throwable) {
        errorTrackerLocator.get().tracker.reportError(error)
    }

    private fun getAppToken(): String {
        return AppScopeHolder.scope.tokenStore().token()
    }
}
