/*
 * Gives names to the string resource ids used for the new fine notification's texts. Each value is
 * an id and must be resolved through a Context.
 */
package app.notifications2

import ru.mibevia.fines.R

/**
 * String resources of the new fine notification.
 */
object NotificationStrings {
    const val discountSubText = R.string.notification_discount_subtext
    const val fineAmount = R.string.notification_fine_amount
    const val fineForNumber = R.string.notification_fine_for_number
    const val fineNoAmount = R.string.notification_fine_no_amount
    const val fineSubText = R.string.notification_fine_subtext
}
