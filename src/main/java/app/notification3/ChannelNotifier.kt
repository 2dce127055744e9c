package app.notification3

import android.app.Notification
import com.norlavia.android.alrevio.notification.NotificationModel
import notification.action.ActionHolder
import notification.action.NotificationAction
import notification.action.NotificationClick
import notification.action.NotificationDelete

/**
 * One notification channel of the app (new fines, expiring discounts, invalid documents, ...): push
 * subscriptions name the notification channels they show on by its id.
 */
interface ChannelNotifier {
    val channelId: String

    /** False when the user turned notifications or this channel off, or the channel says so. */
    fun isEnabled(): Boolean

    /** Builds the notification on this channel and posts it under [id]; [resultHandler] learns whether it was shown. */
    fun showNotification(
        builderProvider: (NotificationBuilder) -> Notification,
        id: Int,
        resultHandler: (Result) -> Unit = {},
    )

    fun addClickListener(listener: NotificationClick, listenerTag: String): ActionHolder<NotificationClick>

    fun addDeleteListener(listener: NotificationDelete, listenerTag: String): ActionHolder<NotificationDelete>

    fun getClickListener(tag: String): NotificationClick?

    fun getDeleteListener(tag: String): NotificationDelete?

    /** No notification of the app carries a custom action button, so none is ever registered. */
    fun getActionListener(tag: String): NotificationAction? = null

    /**
     * Registers [controller] for this channel's notifications that carry a model, under [tag]: the
     * result, handed to NotificationBuilder.withModelAction, sends their clicks and dismissals to it.
     */
    fun <M : NotificationModel> createItemChannel(controller: NotificationModelController<M>, tag: String): NotificationModelController<M>

    sealed class Result {
        object Shown : Result()
        object Disabled : Result()
    }
}
