/*
 * At application start, opens a private SharedPreferences file and hands a new
 * ThirdPartyAppsReport to the background executor. The session counting and installed-package
 * checks then run on the executor's thread rather than the caller's.
 */
package thirdparty.analytics

import android.content.Context
import app.analytics.AnalyticsEvent
import app.analytics.ItemCallback
import app.packages.PackageChecker
import startup.AppInitializer
import app.background.BackgroundExecutor

internal class ThirdPartyAppsTracker(
    context: Context,
    private val bgExecutor: BackgroundExecutor,
    private val appAvailabilityProvider: PackageChecker,
    private val analytics: ItemCallback<AnalyticsEvent>
) : AppInitializer {

    /**
     * This file name is where the session counter lives, so it must stay the same for counting to
     * carry over between launches.
     */
    private val prefs = context.getSharedPreferences("3rd_party_apps_analytics", Context.MODE_PRIVATE)

    override fun initialize() {
        bgExecutor.execute(ThirdPartyAppsReport(prefs, appAvailabilityProvider, analytics), null)
    }

}
