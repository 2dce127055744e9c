/*
 * Receives notification loading events: a start signal, a failure signal, and documents delivered
 * either with a push system id or on their own.
 */
package notifications.push

import ru.mibevia.fines.notifications.data.NotificationsDocument

interface NotificationsCallback {
    fun onLoadStarted()
    fun onLoadFailed()

    fun onPushReceived(pushSystemId: String, notificationDocument: NotificationsDocument)
    fun onDocumentReceived(notificationDocument: NotificationsDocument)
}
