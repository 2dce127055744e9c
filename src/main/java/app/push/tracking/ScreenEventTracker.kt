/*
 * Sends analytics events with no extras for a notifications screen and a feedback dialog. All six
 * methods use the notifications category. The send* methods use the screen action and the track*
 * methods use the dialog action, each paired with a click, shown or close label.
 * ScreenEventHandler is an import alias for FinesPushHandler.
 */
package app.push.tracking

import app.analytics.AnalyticsContainer
import app.zenbebex.ZenbebexEvent
import app.notify.R
import pushhandler.FinesPushHandler as ScreenEventHandler

class ScreenEventTracker(
  private val analytics: AnalyticsContainer,
) : ScreenEventHandler {

  override fun sendShowEvent() {
    analytics.onItem(
        ZenbebexEvent(
            categoryRes = R.string.analytics_category_notifications,
            actionRes = R.string.analytics_action_screen,
            labelRes = R.string.analytics_label_shown,
        )
    )
  }

  /**
   * The delete event is recorded with the close label, which is the same label
   * trackFeedbackPushDismissed uses under the dialog action.
   */
  override fun sendDeleteEvent() {
    analytics.onItem(
        ZenbebexEvent(
            categoryRes = R.string.analytics_category_notifications,
            actionRes = R.string.analytics_action_screen,
            labelRes = R.string.analytics_label_close,
        )
    )
  }

  /**
   * Dialog action with the click label. The feedback methods differ from the screen ones only in
   * action.
   */
  override fun trackFeedbackPushClicked() {
    analytics.onItem(
        ZenbebexEvent(
            categoryRes = R.string.analytics_category_notifications,
            actionRes = R.string.analytics_action_dialog,
            labelRes = R.string.analytics_label_click,
        )
    )
  }

  override fun trackFeedbackPushShown() {
    analytics.onItem(
        ZenbebexEvent(
            categoryRes = R.string.analytics_category_notifications,
            actionRes = R.string.analytics_action_dialog,
            labelRes = R.string.analytics_label_shown,
        )
    )
  }

  override fun sendClickEvent() {
    analytics.onItem(
        ZenbebexEvent(
            categoryRes = R.string.analytics_category_notifications,
            actionRes = R.string.analytics_action_screen,
            labelRes = R.string.analytics_label_click,
        )
    )
  }

  override fun trackFeedbackPushDismissed() {
    analytics.onItem(
        ZenbebexEvent(
            categoryRes = R.string.analytics_category_notifications,
            actionRes = R.string.analytics_action_dialog,
            labelRes = R.string.analytics_label_close,
        )
    )
  }
}
