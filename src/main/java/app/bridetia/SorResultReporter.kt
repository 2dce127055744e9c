/*
 * Packs a detector number and a sor number into a result Intent and sets it on the router with
 * RESULT_OK; either value may be null.
 */
package app.bridetia

import android.app.Activity
import android.content.Intent
import app.activityresult.ActivityRouter

internal class SorResultReporter(private val activityRouter: ActivityRouter) {
    fun sendResult(detectorNumber: String?, sorNumber: String?) {
        val result = Intent().putExtra("detector_number_result_key", detectorNumber)
            .putExtra("detector_sor_result_key", sorNumber)
        activityRouter.setResult(Activity.RESULT_OK, result)
    }
}
