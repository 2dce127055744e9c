package analytics.core

import analytics.Analytics
import android.content.Context

/**
 * Resolves action and label resource ids to text with the context and hands them to the string
 * forms that subclasses implement.
 */
abstract class BaseEventTracker(private val context: Context) : Analytics {

    override fun trackEvent(category: Int, action: Int) =
        trackEvent(category, context.getString(action))

    override fun trackEvent(category: Int, action: Int, label: Int) =
        trackEventWithLabel(category, context.getString(action), context.getString(label))

    override fun logEvent(category: Int, action: Int, label: String) =
        trackEventWithLabel(category, context.getString(action), label)
}
