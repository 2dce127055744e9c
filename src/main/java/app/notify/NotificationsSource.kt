package app.notify

import ru.mibevia.fines.notifications.ui.NotificationChangeWidget

/**
 * Интерфейс, позволяющей получить настроенный [NotificationChangeWidget]
 */
interface NotificationsSource {

    /**
     * @return готовый к использованию [NotificationChangeWidget]
     */
    fun getNotificationsUi(): NotificationChangeWidget
}
