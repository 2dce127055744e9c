/*
 * Handles clicks and dismissals of expiring-discount notification items. A click passes the fine
 * id and document to the notifications callback, then reports the click to the analytics handler.
 * A dismissal only reports to analytics.
 */
package fines.discount

import app.activity.ActivityStarter
import app.notification3.NotificationModelController as ItemDelegate
import notifications.push.NotificationsCallback
import ru.mibevia.fines.notifications.channel.discount.ExpireDiscountPushModel

class ExpireDiscountPushHandler(
    private val analyticsController: pushhandler.ExpireDiscountPushHandler,
    private val outRoute: NotificationsCallback
) : ItemDelegate<ExpireDiscountPushModel>() {

    override fun onItemClick(
        componentRouter: ActivityStarter,
        position: Int,
        model: ExpireDiscountPushModel,
        id: Long,
    ) {
        // Navigation runs before the analytics call, so the callback gets the fine even if
        // reporting throws.
        outRoute.onPushReceived(model.fineId, model.document)
        analyticsController.handleExpireDiscount(model)
    }

    override fun onItemDismiss(
        position: Int,
        model: ExpireDiscountPushModel,
        id: Long,
    ) {
        analyticsController.handleExpireDiscountDismissed(model)
    }
}
