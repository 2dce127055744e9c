/*
 * Gates an NPS prompt on twenty elapsed whole days since the stored last-shown time plus the
 * checker's approval, recording now when it says yes.
 */
package app.nps

import app.callbacks2.BooleanCallback
import java.util.concurrent.TimeUnit

class NpsGate(
    private val npsStorage: NpsStorage,
    private val npsChecker: BooleanCallback,
) {

    private val showNpsInterval: Int = 20

    fun shouldShowNps(slug: String, isTestUser: Boolean): Boolean {
        val now = System.currentTimeMillis()
        // The && short-circuits, so the checker runs only once the interval passes.
        return if (daysBetweenDates(first = now, second = npsStorage.lastShownDate) >= showNpsInterval && npsChecker.onResult(slug, isTestUser)) {
            npsStorage.lastShownDate = now
            true
        } else {
            false
        }
    }

    private fun daysBetweenDates(first: Long, second: Long): Long {
        return TimeUnit.MILLISECONDS.toDays(first - second)
    }
}
