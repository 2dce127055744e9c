/*
 * Moves between the fines screen and the detector screen and hands the detector's result to a
 * listener. bindResultWith launches the detector intent through the ActivityResultHandler.
 * bindResult installs the listener that reads two string extras from the returned Intent, and
 * clearResult goes back to the fines activity. The intent factories are given as providers and are
 * called only when an intent is built.
 */
package app.data

import app.activityresult.ActivityResultHandler
import app.activityresult.ActivityRouter
import android.content.Intent
import app.documents2.FinesIntents
import events.ResultHandler
import fines.sordetector.SorDetectIntentFactory

class FinesNavigator(
    private val finesInRouteProvider: () -> FinesIntents,
    private val detectorInRouteProvider: () -> SorDetectIntentFactory,
) : ResultHandler {

    override fun bindResult(
        activityRequest: ActivityResultHandler,
        listener: (String?, String?) -> Unit,
    ) {
        // The listener fires only if this was set on the same ActivityResultHandler that launched
        // the detector in bindResultWith.
        activityRequest.setResultListener { data -> handleDetectorResult(listener, data) }
    }

    override fun clearResult(activityRouter: ActivityRouter) {
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing fines activity in the task and finishes those
        // above it, instead of stacking a new copy.
        val intent = finesInRouteProvider()
            .createFinesActivityIntent(activityRouter.context)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        activityRouter.launchIntent(intent)
    }

    override fun bindResultWith(activityRouter: ActivityRouter, activityRequest: ActivityResultHandler) {
        val intent = detectorInRouteProvider().createIntent(activityRouter.context)
        activityRequest.launch(intent)
    }

    private fun handleDetectorResult(
        listener: (String?, String?) -> Unit,
        intent: Intent?,
    ) {
        // The first argument is the number and the second the sor value; both are null when no
        // Intent came back, and each is null when its extra is missing.
        listener.invoke(
            intent?.getStringExtra("detector_number_result_key"),
            intent?.getStringExtra("detector_sor_result_key")
        )
    }
}
