/*
 * Groups stateless notification helpers. One reads action data from a held intent through the
 * mapper. The other builds a callback that applies the window flags first and only then asks the
 * provider for an intent handler.
 */
package notification

import android.view.View
import app.activityresult.IntentHolder
import app.action.ActionCallback
import app.notification.action.ActionDataIntentMapper
import provider.ActionProvider
import app.ui.insets.WindowHost
import com.norlavia.android.alrevio.notification.action.AlrevioNotificationActionData

class NotificationActions {
    fun resolveAction(intentHolder: IntentHolder, inRoute: ActionDataIntentMapper): AlrevioNotificationActionData? {
        return inRoute.extractActionData(intentHolder.intent)
    }

    fun createAction(
        windowConfig: WindowHost,
        controller: ActionProvider<NotificationIntentHandler>,
    ): ActionCallback {
        return ActionCallback {
            windowConfig.applyWindowFlags()
            controller.get()
        }
    }

    fun emptyView(): View? = null
}
