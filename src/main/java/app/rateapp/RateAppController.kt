/*
 * Drives the rate-app widget through three steps of buttons, deciding when to show it, when to
 * request the in-app review instead, and when to stop prompting. The constructor attaches every
 * button and cancel callback at once, so showRateApp only decides visibility and restores the step
 * kept in rateAppState. Second- and third-step buttons and cancel clear the stored flag in
 * RateAppPrefs, after which showRateApp returns early. Analytics events carry the source given at
 * construction.
 */
package app.rateapp

import analytics4.CommonEvent
import app.analytics.AnalyticsContainer
import app.rate.RateAppController as RateAppWidgetContainer
import routing.RateAppRouter
import state.EnumStateProperty as EnumState
import state.ObservableState
import state.StateRegistry2
import review.ReviewController
import review.ReviewRepository

class RateAppController(
    router: RateAppRouter,
    private val widgetContainer: RateAppWidgetContainer,
    private val repository: RateAppPrefs,
    private val rateAppShowCallback: () -> Unit,

    private val googleRateAppRepository: ReviewRepository,
    private val googleRateAppController: ReviewController,
    private val installer: AppMarket,

    stateRegistry: StateRegistry2,
    private val analytics: AnalyticsContainer,
    private val source: Int
) {

    /**
     * Remembers the step reached after the first choice, so showRateApp can return the widget to
     * it; second- and third-step buttons set it back to STATE_RATE.
     */
    private val rateAppState =
        EnumState(STATE_RATE_APP, RateAppState.STATE_RATE, stateRegistry)

    /**
     * Starts false and becomes true on the first showRateApp that passes both checks, so the CLOSE
     * event is sent only while it is still false.
     */
    private val skipRateAppShowLog =
        ObservableState(STATE_SKIP_RATE_APP_SHOW_LOG, false, stateRegistry)

    init {
        val rateAppWidget = widgetContainer.rateAppWidget
        rateAppWidget.setRateCallbacks(
            {
                sendAnalytics(RateAppEvent.FIRST_DIALOG, RateAppEvent.RATE)

                // When the review check is true, the widget is hidden and the in-app review
                // requested instead of moving to the rate-now step.
                if (shouldShowRateApp()) {
                    hideRateApp()
                } else {
                    rateAppState.set(RateAppState.STATE_RATE_NOW)
                    rateAppWidget.dismissWithRateNow(true)
                }
            },
            {
                sendAnalytics(RateAppEvent.FIRST_DIALOG, RateAppEvent.FEEDBACK)

                rateAppState.set(RateAppState.STATE_FEEDBACK)
                rateAppWidget.dismissWithFeedback(true)
            }
        )

        rateAppWidget.setLaterCallbacks(
            {
                sendAnalytics(RateAppEvent.SECOND_DIALOG, RateAppEvent.RATE)

                widgetContainer.hide()
                router.openStore()
                // Resetting to STATE_RATE makes any later showRateApp open at the first step.
                rateAppState.set(RateAppState.STATE_RATE)

                // The store button is not counted as LATER; the matching feedback button is.
                onRateLater(logEvent = false)
            },
            {
                sendAnalytics(RateAppEvent.SECOND_DIALOG, RateAppEvent.FEEDBACK)

                widgetContainer.hide()
                rateAppState.set(RateAppState.STATE_RATE)

                onRateLater(logEvent = true)
            }
        )

        rateAppWidget.setCloseCallbacks(
            {
                sendAnalytics(RateAppEvent.THIRD_DIALOG, RateAppEvent.RATE)

                widgetContainer.hide()
                router.openOutRoute()
                rateAppState.set(RateAppState.STATE_RATE)

                onRateLater(logEvent = false)
            },
            {
                sendAnalytics(RateAppEvent.THIRD_DIALOG, RateAppEvent.FEEDBACK)

                widgetContainer.hide()
                rateAppState.set(RateAppState.STATE_RATE)

                onRateLater(logEvent = true)
            }
        )

        // Cancelling also stops further prompts but leaves rateAppState as it was.
        widgetContainer.cancelCallback = {
            onRateLater(logEvent = true)
        }
    }

    /**
     * True only when the market is not HUAWEI, Google services are enabled and the repository
     * returns no review info; for example GOOGLE with services on and null review info gives true.
     */
    private fun shouldShowRateApp(): Boolean =
        installer != AppMarket.HUAWEI &&
            googleRateAppRepository.isGoogleServicesEnabled() &&
            googleRateAppRepository.getReviewInfo() == null

    private fun sendAnalytics(events: Int, labels: Int? = null) {
        analytics.onItem(CommonEvent(source, events, labels))
    }

    /**
     * Clears the stored flag so later showRateApp calls return at their first check.
     */
    private fun onRateLater(logEvent: Boolean) {
        if (logEvent) {
            sendAnalytics(RateAppEvent.LATER)
        }
        repository.setShouldShowRateApp(false)
    }

    /**
     * Clearing the flag here too means a requested in-app review also ends the prompting.
     */
    private fun hideRateApp() {
        widgetContainer.hide()
        googleRateAppController.requestReview()
        repository.setShouldShowRateApp(false)
    }

    /**
     * Shows nothing if the stored flag is false or the review check is true; otherwise it shows
     * the widget, returns it to the saved step, then runs rateAppShowCallback.
     */
    fun showRateApp() {
        if (!repository.shouldShowRateApp()) {
            return
        }

        if (shouldShowRateApp()) {
            return
        }

        if (!skipRateAppShowLog.get()) {
            sendAnalytics(RateAppEvent.CLOSE)
        }
        skipRateAppShowLog.set(true)

        widgetContainer.showIfNotShowing()

        // The saved step is restored with false, where the button callbacks pass true.
        when (rateAppState.get()) {
            RateAppState.STATE_RATE_NOW ->
                widgetContainer.rateAppWidget.dismissWithRateNow(false)
            RateAppState.STATE_FEEDBACK ->
                widgetContainer.rateAppWidget.dismissWithFeedback(false)
            else -> Unit
        }

        // Runs only when the widget was actually shown, after both early returns.
        rateAppShowCallback()
    }

    companion object {

        private const val STATE_RATE_APP = "rate_app_state"
        private const val STATE_SKIP_RATE_APP_SHOW_LOG = "skip_rate_app_show_log"
    }
}
