/*
 * Turns service start intents into notification action data and hands that data to a single
 * listener. The constructor registers a start-command callback on the service hook. Each intent
 * goes through the intent mapper, and a null intent or an intent with no extractable data is
 * reported rather than forwarded. Every path returns START_NOT_STICKY, so the system does not
 * recreate the service only to redeliver a null intent.
 */
package app.alrevio

import android.app.Service
import android.content.Intent
import app.notification.action.ActionDataIntentMapper
import app.service.ServiceHook
import com.norlavia.android.alrevio.notification.action.AlrevioNotificationActionData
import foreground.ErrorReporter

class ServiceIntentRouter(
    serviceRouter: ServiceHook,
    inRoute: ActionDataIntentMapper,
    errorReporter: ErrorReporter?,
) {

    /**
     * Only the listener set most recently is kept, and data that arrives before any listener is
     * set is dropped.
     */
    private var listener: ((AlrevioNotificationActionData) -> Unit)? = null

    init {
        serviceRouter.setStartCommandCallback { intent, _, _ ->
            handleIntent(intent, inRoute, errorReporter)
        }
    }

    private fun handleIntent(
        intent: Intent?,
        inRoute: ActionDataIntentMapper,
        errorReporter: ErrorReporter?,
    ): Int {
        if (intent == null) {
            errorReporter?.report(IllegalArgumentException("service intent was null"))
            return Service.START_NOT_STICKY
        }
        val data = inRoute.extractActionData(intent)
        if (data == null) {
            errorReporter?.report(IllegalArgumentException("service intent without data"))
            return Service.START_NOT_STICKY
        }
        listener?.invoke(data)
        return Service.START_NOT_STICKY
    }

    fun setListener(listener: (AlrevioNotificationActionData) -> Unit) {
        this.listener = listener
    }
}
