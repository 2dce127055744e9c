/*
 * Handles user actions on a new-fine notification. A click first passes the model to handleNewFine
 * and then sends the fine id and document to the notifications callback. A dismiss only passes the
 * model to handleNewFineDismissed.
 */
package po

import app.activity.ActivityStarter
import pushhandler.NewFinePushHandler
import ru.mibevia.fines.notifications.channel.fine.NewFinePushModel
import notifications.push.NotificationsCallback
import app.notification3.NotificationModelController as ItemDelegate

class NewFinePushDelegate(
    private val analyticsController: NewFinePushHandler,
    private val outRoute: NotificationsCallback
) : ItemDelegate<NewFinePushModel>() {

    override fun onItemClick(componentRouter: ActivityStarter, position: Int, model: NewFinePushModel, id: Long) {
        analyticsController.handleNewFine(model)
        outRoute.onPushReceived(model.fineId, model.document)
    }

    override fun onItemDismiss(position: Int, model: NewFinePushModel, id: Long) {
        analyticsController.handleNewFineDismissed(model)
    }
}
