/*
 * Reports new-fine push events to analytics. Every event uses the notifications category and
 * new-fine action, and labels distinguish click, received, shown and close. Extras are the fixed
 * push type "new_fine" plus the push system id, and the received event also appends the incoming
 * map serialized by Gson.
 */
package app.push.tracking

import android.content.res.Resources
import app.analytics.AnalyticsContainer
import app.zenbebex.ZenbebexEvent
import app.notify.R
import com.google.gson.Gson
import pushhandler.NewFinePushHandler
import ru.mibevia.fines.notifications.channel.fine.NewFinePushModel

class NewFinePushTracker(
    private val analytics: AnalyticsContainer,
    private val resources: Resources,
    private val gson: Gson,
) : NewFinePushHandler {
    /**
     * Click label, with extras taken from the model through the extension below.
     */
    override fun handleNewFine(model: NewFinePushModel) {
        analytics.onItem(
            ZenbebexEvent(
                categoryRes = R.string.analytics_category_notifications,
                actionRes = R.string.analytics_action_new_fine,
                labelRes = R.string.analytics_label_click,
                extras = model.buildPayload(),
            )
        )
    }

    /**
     * The received event adds the raw payload as JSON under the payload-extra key next to the type
     * and id.
     */
    override fun handleFinePush(payload: Map<String, String>, pushSystemId: String) {
        analytics.onItem(
            ZenbebexEvent(
                categoryRes = R.string.analytics_category_notifications,
                actionRes = R.string.analytics_action_new_fine,
                labelRes = R.string.analytics_label_received,
                extras = buildPayload(pushSystemId) + mapOf(
                    resources.getString(R.string.notifications_push_payload_extra) to gson.toJson(payload),
                ),
            )
        )
    }

    override fun handleNewFineShown(model: NewFinePushModel) {
        analytics.onItem(
            ZenbebexEvent(
                categoryRes = R.string.analytics_category_notifications,
                actionRes = R.string.analytics_action_new_fine,
                labelRes = R.string.analytics_label_shown,
                extras = model.buildPayload(),
            )
        )
    }

    override fun handleNewFineDismissed(model: NewFinePushModel) {
        analytics.onItem(
            ZenbebexEvent(
                categoryRes = R.string.analytics_category_notifications,
                actionRes = R.string.analytics_action_new_fine,
                labelRes = R.string.analytics_label_close,
                extras = model.buildPayload(),
            )
        )
    }

    /**
     * This shares its name with the private method below, and the one-argument call resolves to
     * that method rather than recursing into this extension.
     */
    private fun NewFinePushModel.buildPayload() = buildPayload(
        pushSystemId = pushSystemId,
    )

    /**
     * Both keys are read from resources on each call, and the type value is the literal
     * "new_fine".
     */
    private fun buildPayload(pushSystemId: String) = mapOf(
        resources.getString(R.string.analytics_param_push_type) to "new_fine",
        resources.getString(R.string.analytics_param_push_system_id) to pushSystemId,
    )
}
