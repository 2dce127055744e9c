package app.notifications2

import ru.mibevia.fines.R

/**
 * Icon of the new fine notification.
 */
object NotificationIcons {
    const val smallIcon = R.drawable.ic_notification
}
