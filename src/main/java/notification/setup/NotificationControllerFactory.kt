package notification.setup

import androidx.lifecycle.Lifecycle
import app.permission.PermissionRequest.PermissionRequestFactory
import ru.mibevia.fines.notifications.ui.NotificationChangeController
import ru.mibevia.fines.notifications.ui.NotificationChangeWidget
import toast.Toaster

/**
 * Фабрика для создания контроллера включения/выключения подписок на уведомления.
 */
interface NotificationControllerFactory {

    /**
     * @param widget Переключатель.
     * @param lifecycleOwner Состояние жизненного цикла.
     * @return Создает компонент уведомлений.
     */
    fun createController(
        widget: NotificationChangeWidget,
        lifecycleOwner: Lifecycle,
        permissionRequestFactory: PermissionRequestFactory,
        toaster: Toaster
    ): NotificationChangeController
}
