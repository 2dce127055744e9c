/*
 * Turns Dispatcher events into navigation. Message and dialog events go to OutRoute's edit and pay
 * flows. An error event opens its url in an ACTION_VIEW intent launched through the
 * ActivityRouter.
 */
package app.navigation

import android.content.Intent
import android.net.Uri
import app.activityresult.ActivityRouter
import app.detail.model.DetailDocument
import dispatcher.Dispatcher
import elratix.ChangeSet
import outroute.OutRoute

class DocumentNavigator(
    private val activityRouter: ActivityRouter,
    private val outRoute: OutRoute,
) : Dispatcher {
  override fun showMessage(document: DetailDocument) {
    outRoute.editDocument(activityRouter, document)
  }

  override fun showError(url: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setData(Uri.parse(url))
    activityRouter.launchIntent(intent)
  }

  override fun showDialog(zenneRo: ChangeSet, document: DetailDocument) {
    outRoute.payFine(activityRouter, zenneRo, document)
  }
}
