package onboarding

import app.analytics.AnalyticsContainer
import analytics4.CommonEvent
import analytics4.ScreenEvent
import profile.R

/**
 * Logs onboarding analytics events, naming each event by string resource ids rather than literal
 * text.
 */
class OnboardAnalyticsLogger(
    private val analytics: AnalyticsContainer
) {

    /**
     * A screen event, so unlike the others it carries no category or action.
     */
    fun logIntroViewed() {
        analytics.onItem(
            ScreenEvent(
                name = R.string.analytics_screen_manual_entry
            )
        )
    }

    fun logSourceStepOneViewed() {
        analytics.onItem(
            CommonEvent(
                category = R.string.analytics_category_onboard,
                action = R.string.analytics_action_click,
                name = R.string.analytics_label_enter_manually
            )
        )
    }

    fun logSourceStepTwoViewed() {
        analytics.onItem(
            CommonEvent(
                category = R.string.analytics_category_onboard,
                action = R.string.analytics_action_view,
                name = R.string.analytics_label_sor_onboard
            )
        )
    }

    fun logSourceStepThreeViewed() {
        analytics.onItem(
            CommonEvent(
                category = R.string.analytics_category_onboard,
                action = R.string.analytics_action_click,
                name = R.string.analytics_label_scan_sor
            )
        )
    }

    /**
     * Uses the same label as logSorCompleteViewed. Only the view action tells the two apart.
     */
    fun logSorStepViewed() {
        analytics.onItem(
            CommonEvent(
                category = R.string.analytics_category_onboard,
                action = R.string.analytics_action_view,
                name = R.string.analytics_label_data_sources_onboard
            )
        )
    }

    /**
     * Uses the same label as logSorStepViewed. Only the click action tells the two apart.
     */
    fun logSorCompleteViewed() {
        analytics.onItem(
            CommonEvent(
                category = R.string.analytics_category_onboard,
                action = R.string.analytics_action_click,
                name = R.string.analytics_label_data_sources_onboard
            )
        )
    }
}
