/*
 * Records receipt of a silent push as one analytics event with the silent action and received
 * label. Its extras hold the push type "silent" and the push system id.
 */
package app.push.tracking

import android.content.res.Resources
import app.analytics.AnalyticsContainer
import app.zenbebex.ZenbebexEvent
import app.notify.R
import pushhandler.NotificationHandler

class SilentPushTracker(
  private val analytics: AnalyticsContainer,
  private val resources: Resources,
) : NotificationHandler {

  override fun handleAction(pushSystemId: String) {
    analytics.onItem(
        ZenbebexEvent(
            categoryRes = R.string.analytics_category_notifications,
            actionRes = R.string.analytics_action_silent,
            labelRes = R.string.analytics_label_received,
            extras = buildPayload(pushSystemId),
        )
    )
  }

  /**
   * Keys are looked up through resources on every call, so the extras follow the current resource
   * values.
   */
  private fun buildPayload(pushSystemId: String) = mapOf(
      resources.getString(R.string.analytics_param_push_type) to "silent",
      resources.getString(R.string.analytics_param_push_system_id) to pushSystemId,
  )
}
