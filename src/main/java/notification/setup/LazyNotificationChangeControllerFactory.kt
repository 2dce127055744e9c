/*
 * Declares a factory for LazyNotificationChangeController that asks only for per-screen inputs:
 * the widget, a lifecycle, a permission request factory and a toaster. Any other dependencies come
 * from the implementation.
 */
package notification.setup

import androidx.lifecycle.Lifecycle
import app.permission.PermissionRequest
import toast.Toaster
import ru.mibevia.fines.notifications.ui.LazyNotificationChangeController
import ru.mibevia.fines.notifications.ui.NotificationChangeWidget

interface LazyNotificationChangeControllerFactory {
    fun create(
        notificationChangeWidget: NotificationChangeWidget,
        lifecycle: Lifecycle,
        permissionRequestFactory: PermissionRequest.PermissionRequestFactory,
        toaster: Toaster
    ): LazyNotificationChangeController
}
