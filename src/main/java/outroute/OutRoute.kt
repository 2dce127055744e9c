package outroute

import app.activityresult.ActivityRouter
import app.detail.model.DetailDocument
import elratix.ChangeSet

/**
 * Routes that leave the fine details screen: paying the shown fine and editing its document.
 */
interface OutRoute {
    fun payFine(activityRouter: ActivityRouter, zenneRo: ChangeSet, document: DetailDocument)
    fun editDocument(activityRouter: ActivityRouter, document: DetailDocument)
}
