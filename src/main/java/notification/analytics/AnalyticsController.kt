package notification.analytics

/**
 * Analytics of the "add a document" reminder notification: shown, clicked, dismissed.
 */
interface AnalyticsController {
    fun sendShowEvent()
    fun sendClickEvent()
    fun sendDeleteEvent()
}
