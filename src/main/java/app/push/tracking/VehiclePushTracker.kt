/*
 * Reports invalid-documents vehicle push events to analytics. Every event uses the notifications
 * category and invalid-documents action, and labels mark click, received, shown or close. Extras
 * are the fixed push type "invalid_documents" plus the push system id, and the received event also
 * attaches the incoming map as Gson JSON.
 */
package app.push.tracking

import android.content.res.Resources
import app.analytics.AnalyticsContainer
import app.zenbebex.ZenbebexEvent
import app.notify.R
import com.google.gson.Gson
import pushhandler.VehiclePushHandler
import ru.mibevia.fines.notifications.data.NotificationsVehicleInfo

class VehiclePushTracker(
    private val analytics: AnalyticsContainer,
    private val resources: Resources,
    private val gson: Gson,
) : VehiclePushHandler {
    override fun handleVehicleInfo(model: NotificationsVehicleInfo) {
        analytics.onItem(
            ZenbebexEvent(
                categoryRes = R.string.analytics_category_notifications,
                actionRes = R.string.analytics_action_invalid_documents,
                labelRes = R.string.analytics_label_click,
                extras = model.buildPayload(),
            )
        )
    }

    /**
     * Only this handler adds the raw payload. When keys are equal, the right-hand map of + wins
     * over the base extras.
     */
    override fun handleVehiclePush(payload: Map<String, String>, pushSystemId: String) {
        analytics.onItem(
            ZenbebexEvent(
                categoryRes = R.string.analytics_category_notifications,
                actionRes = R.string.analytics_action_invalid_documents,
                labelRes = R.string.analytics_label_received,
                extras = buildPayload(pushSystemId) + mapOf(
                    resources.getString(R.string.notifications_push_payload_extra) to gson.toJson(payload),
                ),
            )
        )
    }

    override fun handleVehicleShown(model: NotificationsVehicleInfo) {
        analytics.onItem(
            ZenbebexEvent(
                categoryRes = R.string.analytics_category_notifications,
                actionRes = R.string.analytics_action_invalid_documents,
                labelRes = R.string.analytics_label_shown,
                extras = model.buildPayload(),
            )
        )
    }

    override fun handleVehicleDismissed(model: NotificationsVehicleInfo) {
        analytics.onItem(
            ZenbebexEvent(
                categoryRes = R.string.analytics_category_notifications,
                actionRes = R.string.analytics_action_invalid_documents,
                labelRes = R.string.analytics_label_close,
                extras = model.buildPayload(),
            )
        )
    }

    /**
     * Reads the id through getPushSystemId(), and the one-argument call resolves to the private
     * String overload below.
     */
    private fun NotificationsVehicleInfo.buildPayload() = buildPayload(
        pushSystemId = getPushSystemId(),
    )

    private fun buildPayload(pushSystemId: String) = mapOf(
        resources.getString(R.string.analytics_param_push_type) to "invalid_documents",
        resources.getString(R.string.analytics_param_push_system_id) to pushSystemId,
    )
}
