/*
 * Carries a screen resource id with optional extras and section; the secondary constructor leaves
 * the section null.
 */
package analytics4

import app.analytics.AnalyticsEvent

data class ScreenEvent(val screenRes: Int,
                       val extras: Map<String, String>?,
                       val sectionRes: Int?) : AnalyticsEvent {

    constructor(screenRes: Int, extras: Map<String, String>? = null) : this(screenRes, extras, null)
}
