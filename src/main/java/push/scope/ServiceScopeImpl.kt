package push.scope

import app.action.ActionCallback
import app.di4.PushClientImpl
import app.di5.AppScopeHolder
import com.google.firebase.messaging.RemoteMessage
import foreground.ErrorReporter
import push.messaging.BaseMessagingService
import push.messaging.MessagingListener
import push.sync.Logger
import push2.PushHandler

/**
 * Listens to one messaging service: new tokens go to the push system's token listeners, each message
 * to the push handler with the push system's id and then to the app's push listener.
 */
class ServiceScopeImpl(
    private val service: BaseMessagingService,
    private val pushSystem: PushClientImpl,
    private val logger: Logger,
    private val appVersion: String,
    private val pushHandler: PushHandler,
    private val errorReporter: ErrorReporter?,
) : ServiceScope, MessagingListener {

    override fun component(): ActionCallback = ActionCallback { service.setListener(this) }

    override fun onNewToken(token: String) {
        logger.log("New ${pushSystem.id} token, app $appVersion")
        pushSystem.notifyTokenReceived(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        pushHandler.dispatch(service, message.data, pushSystem.id)
        // The app's push listeners (App.setupPushListener: a push sync) hear of each message.
        AppScopeHolder.scope.pushListener.onPush(message.data["type"])
    }

    override fun onSendError(msgId: String, exception: Exception) {
        errorReporter?.report(exception)
    }

    override fun onDeletedMessages() {
        logger.log("${pushSystem.id} deleted pending messages")
    }

    override fun onMessageSent(msgId: String) {
        logger.log("${pushSystem.id} message $msgId sent")
    }
}
