package selectionevents

import app.analytics.AnalyticsEvent
import app.zenbebex.ZenbebexEvent

class SelectionEvent : AnalyticsEvent {
    /**
     * Reading this before it has been set throws UninitializedPropertyAccessException.
     */
    lateinit var items: Array<ZenbebexEvent>
        private set
}
