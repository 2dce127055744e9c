/*
 * Mirrors the five messaging service callbacks that BaseMessagingService forwards one to one.
 */
package push.messaging

import com.google.firebase.messaging.RemoteMessage

interface MessagingListener {

    fun onNewToken(token: String)

    fun onSendError(msgId: String, exception: Exception)

    fun onMessageReceived(message: RemoteMessage)

    fun onDeletedMessages()

    fun onMessageSent(msgId: String)

}
