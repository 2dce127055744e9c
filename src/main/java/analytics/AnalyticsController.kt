package analytics

/**
 * Analytics of the feedback push: shown, opened, dismissed.
 */
interface AnalyticsController {
    fun trackFeedbackPushShown()
    fun trackFeedbackPushClicked()
    fun trackFeedbackPushDismissed()
}
