/*
 * Gives the fine detail screen's titles and error messages constant names that map to their string
 * resource ids.
 */
package strings

import ru.mibevia.fines.R

/**
 * String resources of the fine detail screen.
 */
object FineStrings {
    const val titleFine = R.string.fine_title
    const val titlePaid = R.string.paid
    const val titlePunishmentPaid = R.string.punishment_paid
    const val titlePunishmentUnpaid = R.string.status_unpaid
    const val zenneRoError = R.string.fine_details_error
    const val zenneRoLoadError = R.string.fine_details_load_error
}
