/*
 * Turns document-list display callbacks into analytics items sent to the container. Showing and
 * hiding loading send common events with distinct labels. Showing empty sends a common event with
 * no label, while hiding empty sends a screen event instead.
 */
package profile

import analytics4.CommonEvent
import analytics4.ScreenEvent
import app.analytics.AnalyticsContainer
import app.documents.DocumentActionsListener
import app.profile.nav.ProfileEvents

class ProfileAnalytics(private val analytics: AnalyticsContainer) : DocumentActionsListener {
    override fun onShowLoading() {
        analytics.onItem(CommonEvent(ProfileEvents.CATEGORY, ProfileEvents.ACTION,
                ProfileEvents.LABEL_SHOW_LOADING))
    }

    override fun onHideLoading() {
        analytics.onItem(CommonEvent(ProfileEvents.CATEGORY, ProfileEvents.ACTION,
                ProfileEvents.LABEL_HIDE_LOADING))
    }

    override fun onShowEmpty() {
        analytics.onItem(CommonEvent(ProfileEvents.CATEGORY, ProfileEvents.ACTION))
    }

    override fun onHideEmpty() {
        analytics.onItem(ScreenEvent(ProfileEvents.SCREEN))
    }

}
