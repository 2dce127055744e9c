/*
 * Holds the WorkManager logger tag for the constraints tracker, built with Logger.tagWithPrefix.
 */
package app.work.constraints

import androidx.work.Logger

object WorkConstraintsTag {

    private const val CONSTRAINTS_TAG: String = "WorkConstraintsTracker"
    val tag: String = Logger.tagWithPrefix(CONSTRAINTS_TAG)
}
