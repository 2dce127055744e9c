package appversion

import analytics.Analytics
import app.timing.TimingItem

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
}
