/*
 * Reads the Play install referrer once, when the tracker is constructed, and stores it. On a
 * successful connection, the referrer string is saved and replayed on the main thread to
 * ReferrerReceiver as a legacy INSTALL_REFERRER broadcast intent. Whatever the outcome, the
 * first-launch analytics event is sent and the repository's first-launch flag is cleared. The
 * connection is closed and the details are logged at debug level.
 */
package installreferrer2

import analytics.ZenbebexParams.toMap
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.analytics2.ReferrerReceiver
import app.zenbebex.ZenbebexEvent
import app.report.ReportSink
import appversion.AppVersionRepository
import appversion.AppVersionTracker
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import tornevik.ZenbebexNowController
import tornevik.ZenbebexNowEvent
import ru.mibevia.fines.R

class InstallReferrerTracker(
    context: Context,
    installRefererStorage: InstallReferrerStorage,
    zenbebexNowAnalytics: ZenbebexNowController,
    appVersionRepository: AppVersionRepository,
    appVersionAnalytics: AppVersionTracker,
    errorTracker: ReportSink
) {
    private val analytics = zenbebexNowAnalytics
    private val versionRepository = appVersionRepository
    private val versionAnalytics = appVersionAnalytics

    /**
     * The client connects asynchronously, and the listener below receives the result.
     */
    init {
        val client = InstallReferrerClient.newBuilder(context).build()
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                var referrerDetails: ReferrerDetails? = null
                try {
                    // 0 is the library's OK response; any other code skips reading, so the details
                    // stay null.
                    if (responseCode == 0) {
                        referrerDetails = client.installReferrer
                        installRefererStorage.installReferrer = referrerDetails.installReferrer
                        onReferrerReady(context, referrerDetails)
                    }
                } catch (e: Exception) {
                    // Failures while reading or forwarding the referrer are reported, not
                    // rethrown, so the finally block still runs.
                    errorTracker.reportError(e)
                } finally {
                    client.endConnection()
                    trackFirstLaunch()
                    logReferrerDetails(responseCode, referrerDetails)
                }
            }

            override fun onInstallReferrerServiceDisconnected() {
                // A lost connection is reported as an error, but the first launch is still
                // tracked.
                errorTracker.reportError(IllegalStateException("InstallReferrerClient has been disconnected!"))
                trackFirstLaunch()
            }
        })
    }

    private fun trackFirstLaunch() {
        // The event's extras come from the version tracker's parameter providers, turned into a
        // map.
        val firstLaunchEvent = ZenbebexEvent(
            categoryRes = R.string.category_app,
            actionRes = R.string.action_first_launch,
            extras = versionAnalytics.paramProviders.toMap()
        )

        analytics.onItem(ZenbebexNowEvent.create(firstLaunchEvent, withReschedule = true))

        versionRepository.setFirstLaunch(false)
    }

    private fun onReferrerReady(context: Context, referrerDetails: ReferrerDetails) {
        // Posted to the main looper so that the receiver runs on the main thread, as a broadcast
        // receiver normally would.
        Handler(Looper.getMainLooper()).post {
            ReferrerReceiver().onReceive(context.applicationContext, buildReferrerIntent(referrerDetails))
        }
    }

    private fun logReferrerDetails(responseCode: Int, referrerDetails: ReferrerDetails?) {
        // Each field prints as null when the details could not be read.
        val message = "responseCode = $responseCode" +
                ", referrerUrl = ${referrerDetails?.installReferrer}" +
                ", referrerClickTime = ${referrerDetails?.referrerClickTimestampSeconds}" +
                ", appInstallTime = ${referrerDetails?.installBeginTimestampSeconds}" +
                ", instantExperienceLaunched = ${referrerDetails?.googlePlayInstantParam}"
        Log.d("INSTALL_REFERRER", message)
    }

    private fun buildReferrerIntent(referrerDetails: ReferrerDetails): Intent =
        Intent("com.android.vending.INSTALL_REFERRER")
            .putExtra("referrer", referrerDetails.installReferrer)
}
