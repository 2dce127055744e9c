/*
 * Handles a push by passing only its push system id to the notification handler; the context and
 * payload are ignored.
 */
package app.push

import android.content.Context
import pushhandler.NotificationHandler
import push2.PushHandler

class PushAnalyticsTracker(private val analyticsController: NotificationHandler) : PushHandler {
    override fun dispatch(context: Context, payload: Map<String, String>, pushSystemId: String) {
        analyticsController.handleAction(pushSystemId)
    }
}
