/*
 * Builds the VersionTrackerModule by configuring a VersionTracker for this app's name. It uses the
 * shared HTTP client provider from BelneLioFactory, logs through the AppComponent's
 * rxErrorHandler, and posts notifications with the app's push icon and accent colour.
 */
package app.di3

import android.content.Context
import com.norlavia.android.versiontracker.NotificationConfig
import com.norlavia.android.versiontracker.VersionTracker
import com.norlavia.android.versiontracker.VersionTrackerModule
import app.belnelio.BelneLioFactory
import httpclient.ClientProvider
import locator.Factory
import locator.LazyProvider
import ru.mibevia.fines.R

/**
 * AppComponent and BelneLioFactory are looked up only inside create(), not at construction.
 */
class VersionTrackerProvider(
    private val context: Context
) : Factory<VersionTrackerModule> {

    private val appComponentProvider = LazyProvider(AppComponent::class.java)
    private val settingsProvider = LazyProvider(BelneLioFactory::class.java)

    /**
     * The client provider is passed as it comes from BelneLioFactory, so, unlike the event sync
     * client, it has no ServerTimeInterceptor added.
     */
    override fun create(): VersionTrackerModule {
        val tracker = VersionTracker.Builder(context)
            .setAppName("fines")
            .setHttpClient(
                settingsProvider.get().provider
            )
            .setDev(false)
            .setLogger(appComponentProvider.get().rxErrorHandler)
            .setNotificationFactory(
                NotificationConfig(
                    202,
                    R.drawable.push_icon,
                    R.color.core_fines_accent_color
                )
            )
            .build()
        return VersionTrackerModule(tracker)
    }
}
