/*
 * As an app initializer, registers two activity lifecycle callbacks on the application: one that
 * refreshes features and checks for updates on resume, and one that reports foreground and
 * background analytics events.
 */
package app.lifecycle

import app.analytics.AnalyticsContainer
import appversion.AppVersionRepository
import ru.mibevia.fines.app.App
import startup.AppInitializer

class LifecycleCallbacksRegistrar(
        private val app: App,
        private val analyticsContainer: AnalyticsContainer,
        private val appVersionRepository: AppVersionRepository
) : AppInitializer {

    override fun initialize() {
        app.registerActivityLifecycleCallbacks(VersionTrackingCallbacks())
        app.registerActivityLifecycleCallbacks(AnalyticsLifecycleCallbacks(
                analyticsContainer,
                appVersionRepository)
        )
    }
}
