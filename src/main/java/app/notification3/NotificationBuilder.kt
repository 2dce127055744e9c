/*
 * Wraps a NotificationCompat builder for one notification id on one channel. The setters add text,
 * icons and style and return this builder for chaining, the action methods attach the content and
 * delete PendingIntents, and build() makes the Notification. Each PendingIntent carries an
 * "action_data" extra with a tag, this notification id, a channel id and the action type, so the
 * action activity or service can find the listener or controller by its tag.
 */
package app.notification3

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.norlavia.android.alrevio.notification.NotificationModel
import com.norlavia.android.alrevio.notification.action.AlrevioNotificationActionData
import com.norlavia.android.alrevio.notification.action.AlrevioNotificationActionType
import notification.action.ActionHolder

/**
 * Builds one notification of a channel. Click and delete actions become PendingIntents to the
 * action activity / service with the "action_data" extra, as ActionIntentFactory writes them.
 */
class NotificationBuilder(
    private val context: Context,
    private val channelId: String,
    private val notificationId: Int,
) {
    /**
     * Auto-cancel removes the notification once the user taps it, so a click never leaves it on
     * screen.
     */
    private val builder = NotificationCompat.Builder(context, channelId).setAutoCancel(true)

    fun setTitle(title: CharSequence) = apply { builder.setContentTitle(title) }

    fun setText(text: CharSequence) = apply { builder.setContentText(text) }

    /**
     * The resource is turned into text at once, using the builder's context.
     */
    fun setTitleRes(titleRes: Int) = setTitle(context.getString(titleRes))

    fun setTextRes(textRes: Int) = setText(context.getString(textRes))

    /** [color] is a colour resource. */
    fun setSmallIconAndColor(smallIcon: Int, color: Int) = apply {
        // ContextCompat turns the colour resource id into the colour value that the notification
        // takes.
        builder.setSmallIcon(smallIcon).setColor(ContextCompat.getColor(context, color))
    }

    fun setLargeIcon(bitmap: Bitmap?) = apply { builder.setLargeIcon(bitmap) }

    fun setStyle(style: NotificationCompat.Style) = apply { builder.setStyle(style) }

    fun withClickAction(action: ActionHolder<*>) = apply {
        // CLEAR_TASK only takes effect together with NEW_TASK, so the activity starts in a fresh
        // task and any existing task for it is cleared first.
        val intent = actionIntent(ACTION_ACTIVITY, action, AlrevioNotificationActionType.Content)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        builder.setContentIntent(PendingIntent.getActivity(context, requestCode(action), intent, FLAGS))
    }

    fun withDeleteAction(action: ActionHolder<*>) = apply {
        val intent = actionIntent(ACTION_SERVICE, action, AlrevioNotificationActionType.Delete)
        // A dismissal reaches the service through getService, so no activity task flags are needed
        // here.
        builder.setDeleteIntent(PendingIntent.getService(context, requestCode(action), intent, FLAGS))
    }

    /** Click opens the action activity with [model] for [controller]. */
    fun <M : NotificationModel> withModelAction(model: M, controller: NotificationModelController<M>) = apply {
        val intent = modelIntent(ACTION_ACTIVITY, model, controller.tag, AlrevioNotificationActionType.Content)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        builder.setContentIntent(PendingIntent.getActivity(context, requestCode(controller.tag), intent, FLAGS))
    }

    /** Dismissal starts the action service with [model] for [controller]. */
    fun <M : NotificationModel> withDeleteModelAction(model: M, controller: NotificationModelController<M>) = apply {
        val intent = modelIntent(ACTION_SERVICE, model, controller.tag, AlrevioNotificationActionType.Delete)
        builder.setDeleteIntent(PendingIntent.getService(context, requestCode(controller.tag), intent, FLAGS))
    }

    fun build(): Notification = builder.build()

    private fun modelIntent(className: String, model: NotificationModel, tag: String, type: AlrevioNotificationActionType) =
        Intent().setClassName(context, className)
            .putExtra("action_data", AlrevioNotificationActionData(tag, notificationId, channelId, type, model))

    /**
     * Unlike modelIntent, this takes the channel from the holder instead of this builder, and it
     * sends no model.
     */
    private fun actionIntent(className: String, action: ActionHolder<*>, type: AlrevioNotificationActionType) =
        Intent().setClassName(context, className)
            .putExtra("action_data", AlrevioNotificationActionData(action.tag, notificationId, action.channelId, type, null))

    // One PendingIntent per notification and action, so their extras don't overwrite each other.
    private fun requestCode(action: ActionHolder<*>) = requestCode(action.tag)

    /**
     * Example: notification 5 with a tag that hashes to 1000 gives 31 * 5 + 1000 = 1155. Int
     * arithmetic wraps on overflow instead of failing.
     */
    private fun requestCode(tag: String) = 31 * notificationId + tag.hashCode()

    private companion object {
        // UPDATE_CURRENT puts the new action data into a matching PendingIntent the system already
        // holds. IMMUTABLE stops the receiver from changing the intent.
        const val FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        // The target is set by class name and the context's package, so the intent names its
        // component directly.
        const val ACTION_ACTIVITY = "com.norlavia.android.alrevio.notification.action.activity.AlrevioNotificationActionActivity"
        const val ACTION_SERVICE = "com.norlavia.android.alrevio.notification.action.service.AlrevioNotificationActionService"
    }
}
