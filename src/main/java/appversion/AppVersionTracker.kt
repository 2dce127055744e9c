/*
 * Holds mutable sets of pending and completed timing items and a list of extra-parameter
 * providers, all exposed as plain Java fields through @JvmField. The constructor keeps the
 * analytics, repository and current version name privately.
 */
package appversion

import analytics.Analytics
import app.timing.TimingItem
import app.timing.ZenbebexExtraProvider

import java.util.HashSet

class AppVersionTracker(
    private val analytics: Analytics,
    private val appVersionRepository: AppVersionRepository,
    private val currentAppVersionName: String,
) {
    @JvmField
    val pendingItems = HashSet<TimingItem>()
    @JvmField
    val completedItems = HashSet<TimingItem>()
    /** Extra key/values the first-launch event carries (user property, referrer, installer). */
    @JvmField
    val paramProviders = ArrayList<ZenbebexExtraProvider>()
}
