/*
 * Forwards each Firebase messaging callback to an optional listener given through setListener.
 * Callbacks that arrive while no listener is set are dropped, not queued.
 */
package push.messaging

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

abstract class BaseMessagingService : FirebaseMessagingService() {

    private var listener: MessagingListener? = null

    override fun onDeletedMessages() {
        listener?.onDeletedMessages()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        listener?.onMessageReceived(message)
    }

    override fun onMessageSent(msgId: String) {
        listener?.onMessageSent(msgId)
    }

    override fun onNewToken(token: String) {
        listener?.onNewToken(token)
    }

    override fun onSendError(msgId: String, exception: Exception) {
        listener?.onSendError(msgId, exception)
    }

    fun setListener(listener: MessagingListener?) {
        this.listener = listener
    }
}
