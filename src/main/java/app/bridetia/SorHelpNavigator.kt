/*
 * Implements the detector screen's routing: close finishes the current activity through the
 * router, and openHelp starts SorHelpActivity using the router's context.
 */
package app.bridetia

import android.content.Intent
import app.activityresult.ActivityRouter
import app.detector.DetectorRouter
import ru.mibevia.fines.sordetector.ui.SorHelpActivity

internal class SorHelpNavigator(private val activityRouter: ActivityRouter) : DetectorRouter {
    override fun close() {
        activityRouter.finishActivity()
    }

    override fun openHelp() {
        activityRouter.launchIntent(Intent(activityRouter.context, SorHelpActivity::class.java))
    }
}
