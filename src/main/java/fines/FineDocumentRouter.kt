/*
 * Adapts payment-form callbacks onto the route listener: each of the three callbacks forwards the
 * held activity router to one listener method, along with the document where one is given.
 */
package fines

import app.activityresult.ActivityRouter
import app.fines.model.FinesIdentifier
import app.routing2.RouteListener
import payment.callbacks.PaymentFormListener

class FineDocumentRouter(
    private val activityRouter: ActivityRouter,
    private val outRoute: RouteListener,
) : PaymentFormListener {
    override fun showDocument(document: FinesIdentifier) {
        outRoute.onFailure(activityRouter, document)
    }

    override fun showHome() {
        outRoute.onExit(activityRouter)
    }

    override fun showFineList() {
        outRoute.onPrepare(activityRouter)
    }
}
