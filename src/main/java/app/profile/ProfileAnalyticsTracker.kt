/*
 * Reports profile-screen analytics through the CardsAnalytics interface. It sends a screen event
 * when the screen opens and a category-and-action event when removing a card is confirmed, both to
 * the same analytics container.
 */
package app.profile

import analytics4.CommonEvent
import analytics4.ScreenEvent
import app.analytics.AnalyticsContainer
import app.cards4.CardsAnalytics
import app.profile.nav.ProfileEvents

class ProfileAnalyticsTracker(private val analyticsContainer: AnalyticsContainer) : CardsAnalytics {

    override fun logScreenOpened() {
        analyticsContainer.onItem(ScreenEvent(ProfileEvents.profile_screen))
    }

    override fun logRemoveConfirmed() {
        analyticsContainer.onItem(
            CommonEvent(
                categoryRes = ProfileEvents.profile_category,
                actionRes = ProfileEvents.delete_payment_card_confirmation_action
            )
        )
    }
}
