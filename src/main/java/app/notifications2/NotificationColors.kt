package app.notifications2

import ru.mibevia.fines.R

/**
 * Colour of the new fine notification.
 */
object NotificationColors {
    const val accent = R.color.notification_accent
}
