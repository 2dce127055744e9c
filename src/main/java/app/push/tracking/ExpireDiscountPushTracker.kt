/*
 * Reports expire-discount push events to analytics. Each handler sends one ZenbebexEvent with the
 * notifications category and expire-discount action, and only the label differs: click, received,
 * shown or close. Extras come from buildExpirePayload, and the received event also carries the raw
 * push map serialized by Gson.
 */
package app.push.tracking

import android.content.res.Resources
import app.analytics.AnalyticsContainer
import app.zenbebex.ZenbebexEvent
import app.notify.R
import com.google.gson.Gson
import pushhandler.ExpireDiscountPushHandler
import ru.mibevia.fines.notifications.channel.discount.ExpireDiscountPushModel

class ExpireDiscountPushTracker(
  private val analytics: AnalyticsContainer,
  private val resources: Resources,
  private val gson: Gson,
) : ExpireDiscountPushHandler {

  override fun handleExpireDiscount(model: ExpireDiscountPushModel) {
    analytics.onItem(
        ZenbebexEvent(
            categoryRes = R.string.analytics_category_notifications,
            actionRes = R.string.analytics_action_expire_discount,
            labelRes = R.string.analytics_label_click,
            extras = model.buildPayload()
        )
    )
  }

  /**
   * Uses the received label and is the only handler that adds the whole incoming map as JSON. With
   * map +, a key on the right replaces an equal key on the left.
   */
  override fun handleGenericPush(
    payload: Map<String, String>,
    pushSystemId: String,
    daysToExpire: String,
  ) {
    analytics.onItem(
        ZenbebexEvent(
            categoryRes = R.string.analytics_category_notifications,
            actionRes = R.string.analytics_action_expire_discount,
            labelRes = R.string.analytics_label_received,
            extras = buildExpirePayload(pushSystemId, daysToExpire) + mapOf(
                resources.getString(R.string.notifications_push_payload_extra) to gson.toJson(payload),
            )
        )
    )
  }

  override fun handleExpireDiscountShown(model: ExpireDiscountPushModel) {
    analytics.onItem(
        ZenbebexEvent(
            categoryRes = R.string.analytics_category_notifications,
            actionRes = R.string.analytics_action_expire_discount,
            labelRes = R.string.analytics_label_shown,
            extras = model.buildPayload()
        )
    )
  }

  override fun handleExpireDiscountDismissed(model: ExpireDiscountPushModel) {
    analytics.onItem(
        ZenbebexEvent(
            categoryRes = R.string.analytics_category_notifications,
            actionRes = R.string.analytics_action_expire_discount,
            labelRes = R.string.analytics_label_close,
            extras = model.buildPayload()
        )
    )
  }

  /**
   * Extracts the model's id and days so that the click, shown and dismissed events build identical
   * extras.
   */
  private fun ExpireDiscountPushModel.buildPayload() = buildExpirePayload(
      pushSystemId = pushSystemId,
      daysToExpire = daysToExpire,
  )

  /**
   * Resource keys are resolved on every call. takeIf yields null for a blank string and the
   * template prints it as text, so daysToExpire "3" is sent as "3" while "" or " " is sent as
   * "null".
   */
  private fun buildExpirePayload(pushSystemId: String, daysToExpire: String) = mapOf(
      resources.getString(R.string.analytics_param_push_type) to "expire_discount_fine_v2",
      resources.getString(R.string.analytics_param_days_to_expire) to "${daysToExpire.takeIf { it.isNotBlank() }}",
      resources.getString(R.string.analytics_param_push_system_id) to pushSystemId,
  )
}
