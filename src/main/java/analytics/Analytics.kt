package analytics

/**
 * Tracks screens and events. Categories, actions and labels are string resource ids, or text for
 * actions and labels built at run time.
 */
interface Analytics {
    fun trackScreen(categoryId: Int)
    fun trackEvent(categoryId: Int, action: String)
    fun trackEventWithLabel(categoryId: Int, action: String, label: String?)
    fun trackEvent(category: Int, action: Int)
    fun trackEvent(category: Int, action: Int, label: Int)
    fun logEvent(category: Int, action: Int, label: String)

    fun logEvent(category: Int, action: Int, label: Int) = trackEvent(category, action, label)
    fun sendEvent(category: Int, action: Int, label: Int) = trackEvent(category, action, label)
    fun trackAction(category: Int, action: Int) = trackEvent(category, action)
    fun logAction(category: Int, action: Int) = trackEvent(category, action)
}
