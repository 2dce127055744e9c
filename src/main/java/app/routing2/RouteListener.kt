package app.routing2

import app.activityresult.ActivityRouter
import app.fines.model.Fine
import app.fines.model.FinesIdentifier

/**
 * Routes that leave the fines screens: fine details, payment, add vehicle or licence, settings and
 * the document editor.
 */
interface RouteListener {
    fun onEnter(activityRouter: ActivityRouter, fine: Fine, document: FinesIdentifier)
    fun onExit(activityRouter: ActivityRouter)
    fun onEnterAll(activityRouter: ActivityRouter, fines: List<Fine>, document: FinesIdentifier)
    fun onPrepare(activityRouter: ActivityRouter)
    fun onFinish(activityRouter: ActivityRouter)
    fun onFailure(activityRouter: ActivityRouter, document: FinesIdentifier)
}
