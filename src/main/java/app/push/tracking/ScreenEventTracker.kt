package app.push.tracking

import app.analytics.AnalyticsContainer
import app.zenbebex.ZenbebexEvent
import app.notify.R
import pushtracking.ScreenEventHandler

/**
 * Each callback sends one notifications event with no payload. The six callbacks use six distinct
 * action/label pairs, so reusing a pair makes two screens indistinguishable in analytics.
 */
class ScreenEventTracker(
  private val analytics: AnalyticsContainer,
) : ScreenEventHandler {

  /**
   * screen/shown. The second callback is screen/close and the fifth is screen/click.
   */
  override fun onFirstScreen() {
    analytics.onItem(
        ZenbebexEvent(
            category = R.string.analytics_category_notifications,
            action = R.string.analytics_action_screen,
            label = R.string.analytics_label_shown,
        )
    )
  }

  override fun onSecondScreen() {
    analytics.onItem(
        ZenbebexEvent(
            category = R.string.analytics_category_notifications,
            action = R.string.analytics_action_screen,
            label = R.string.analytics_label_close,
        )
    )
  }

  /**
   * dialog/click. The fourth callback is dialog/shown and the sixth is dialog/close.
   */
  override fun onThirdScreen() {
    analytics.onItem(
        ZenbebexEvent(
            category = R.string.analytics_category_notifications,
            action = R.string.analytics_action_dialog,
            label = R.string.analytics_label_click,
        )
    )
  }

  override fun onFourthScreen() {
    analytics.onItem(
        ZenbebexEvent(
            category = R.string.analytics_category_notifications,
            action = R.string.analytics_action_dialog,
            label = R.string.analytics_label_shown,
        )
    )
  }

  override fun onFifthScreen() {
    analytics.onItem(
        ZenbebexEvent(
            category = R.string.analytics_category_notifications,
            action = R.string.analytics_action_screen,
            label = R.string.analytics_label_click,
        )
    )
  }

  override fun onSixthScreen() {
    analytics.onItem(
        ZenbebexEvent(
            category = R.string.analytics_category_notifications,
            action = R.string.analytics_action_dialog,
            label = R.string.analytics_label_close,
        )
    )
  }
}
