/*
 * Routes a notification action to the listener that its channel registered for the action's tag.
 * It finds the channel by id, falls back to a DummyNotificationModel when the data has no model,
 * then picks the click, delete or custom listener by action type. A missing channel or listener is
 * reported to the optional error reporter and the action is dropped, without throwing. Only click
 * listeners receive the activity starter.
 */
package app.notification.action

import app.activity.ActivityStarter
import app.notification3.AlrevioNotificationManager
import com.norlavia.android.alrevio.notification.DummyNotificationModel
import com.norlavia.android.alrevio.notification.action.AlrevioNotificationActionData
import com.norlavia.android.alrevio.notification.action.AlrevioNotificationActionType
import foreground.ErrorReporter

/**
 * errorHandler may be null, and then every failure passes silently.
 */
class NotificationActionDispatcher(
    private val alrevioNotificationManager: AlrevioNotificationManager,
    private val errorHandler: ErrorReporter?
) : NotificationActionHandler {
    /**
     * call registered notification action listener for actionData provided as parameter
     */
    override fun handle(componentRouter: ActivityStarter, actionData: AlrevioNotificationActionData) {
        val channel = alrevioNotificationManager.getChannel(actionData.channelId)

        // Returning here means an unknown channel id never reaches any listener lookup.
        if (channel == null) {
            errorHandler?.report(IllegalArgumentException("channel with id ${actionData.channelId} not found"))
            return
        }

        // Listeners always get a non-null model, even when the action data holds none.
        val notificationModel = actionData.model ?: DummyNotificationModel()

        // Each branch follows the same pattern: look up by tag, report and return on null,
        // otherwise invoke. Any other action type falls into the empty else branch and is ignored
        // without a report.
        when (actionData.actionType) {
            is AlrevioNotificationActionType.Content -> {
                val clickListener = channel.getClickListener(actionData.tag)
                if (clickListener == null) {
                    errorHandler?.report(IllegalArgumentException("no click listener were registered for $actionData"))
                    return
                }

                // Only the content branch forwards componentRouter.
                clickListener.onClick(
                    componentRouter,
                    actionData.id,
                    notificationModel,
                    actionData.timeCreatedInMillis
                )
            }

            is AlrevioNotificationActionType.Delete -> {
                val deleteListener = channel.getDeleteListener(actionData.tag)
                if (deleteListener == null) {
                    errorHandler?.report(IllegalArgumentException("no delete listener were registered for $actionData"))
                    return
                }

                deleteListener.onDelete(
                    actionData.id,
                    notificationModel,
                    actionData.timeCreatedInMillis
                )
            }

            is AlrevioNotificationActionType.CustomAction -> {
                val actionListener = channel.getActionListener(actionData.tag)
                if (actionListener == null) {
                    errorHandler?.report(IllegalArgumentException("no custom action listener were registered for $actionData"))
                    return
                }

                // actionType is read again and cast to get the custom action's type value.
                actionListener.onAction(
                    actionData.id,
                    (actionData.actionType as AlrevioNotificationActionType.CustomAction).type,
                    notificationModel,
                    actionData.timeCreatedInMillis
                )
            }

            // other action types are not handled here
            else -> {}
        }

    }
}
