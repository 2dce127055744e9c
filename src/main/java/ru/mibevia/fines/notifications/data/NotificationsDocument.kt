/*
 * Sealed base for the documents a push refers to, holding a push system id and a number.
 */
package ru.mibevia.fines.notifications.data

import com.norlavia.android.alrevio.notification.NotificationModel

sealed class NotificationsDocument(
    private val pushSystemId: String,
    private val number: String
) : NotificationModel {

    open fun getNumber(): String {
        return number
    }
}
