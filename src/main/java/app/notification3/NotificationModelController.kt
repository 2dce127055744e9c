package app.notification3

import app.activity.ActivityStarter
import com.norlavia.android.alrevio.notification.NotificationModel

/**
 * What a notification that carries a model does when it is clicked or dismissed: the model
 * travels in the notification's action data (NotificationBuilder.withModelAction), the controller is
 * found again by its tag.
 */
abstract class NotificationModelController<M : NotificationModel> {
    open val tag: String get() = javaClass.name

    open fun onItemClick(componentRouter: ActivityStarter, position: Int, model: M, id: Long) {}

    open fun onItemDismiss(position: Int, model: M, id: Long) {}
}
