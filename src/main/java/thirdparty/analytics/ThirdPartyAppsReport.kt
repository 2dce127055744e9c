/*
 * Counts sessions in SharedPreferences and, on every tenth count, sends an analytics event that
 * records whether each package in a fixed list is installed. The counter starts at -1, so the
 * first run stores 0, and 0 % 10 == 0 makes that first run report as well. After that, reports
 * come at 10, 20 and so on.
 */
package thirdparty.analytics

import android.content.SharedPreferences
import app.analytics.AnalyticsEvent
import app.analytics.ItemCallback
import analytics4.CommonEvent as ActionEvent
import app.packages.PackageChecker
import ru.mibevia.fines.R
import app.background.BackgroundTask

internal class ThirdPartyAppsReport(
    private val prefs: SharedPreferences,
    private val appAvailabilityProvider: PackageChecker,
    private val analytics: ItemCallback<AnalyticsEvent>
) : BackgroundTask<Unit> {

    /**
     * Package names checked on each report; each one becomes a key in the event extras.
     */
    private val packageNames = listOf(
        "ru.rostel",
        "org.reactivephone",
        "ru.zengalt.fines",
        "org.policefines.finesNotCommercial",
        "ru.lanmeno_pay.app",
        "org.policefines.fines",
        "ru.rosfines.android",
        "ru.yoo.fines",
        "ru.lanmeno_pay.lanmeno"
    )

    override fun run() {
        onSessionStarted()
    }

    fun onSessionStarted() {
        // apply writes to disk asynchronously, but the in-memory prefs are updated at once, so the
        // next read sees the new count.
        saveSession(getLastSession() + 1)

        // The counter is read again here; the value is not used.
        getLastSession()

        // For example, a stored 9 becomes 10, 10 % 10 == 0, and a report is sent; a stored 10
        // becomes 11 and the method returns here.
        if (!isReportDue()) return

        reportCompetitors()
    }

    private fun isReportDue() = getLastSession() % ANALYTICS_REPORT_PERIOD == 0

    private fun saveSession(session: Int) = prefs.edit()
        .putInt(ANALYTICS_KEY_LAST_SESSION, session)
        .apply()

    /**
     * A default of -1 means the first increment yields 0.
     */
    private fun getLastSession() = prefs.getInt(ANALYTICS_KEY_LAST_SESSION, -1)

    private fun reportCompetitors() {
        // Maps each package name to "true" or "false".
        val statuses = packageNames.associateWith {
            appAvailabilityProvider.isInstalled(it).toString()
        }
        analytics.onItem(
            ActionEvent(
                categoryRes = R.string.app_category,
                actionRes = R.string.competitors_action,
                extras = statuses.toMutableMap())
        )
    }

    companion object {
        private const val ANALYTICS_KEY_LAST_SESSION = "3rd_party_last_session"
        private const val ANALYTICS_REPORT_PERIOD = 10
    }

}
