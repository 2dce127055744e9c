/*
 * Turns RouteListener callbacks into screen launches: each callback takes the context from the
 * ActivityRouter, asks one injected provider function for an Intent and passes it to launchIntent.
 * Callbacks that receive a FinesIdentifier first convert it with toDetailsModel, toPaymentModel or
 * toEditModel, while fines become a ChangeSet via FineMapper or PaymentFine values. No state is
 * kept between calls, so callbacks may arrive in any order.
 */
package app.documents3

import android.content.Context
import android.content.Intent
import app.activityresult.ActivityRouter
import app.detail.model.DetailDocument
import app.fines.model.Fine
import app.fines.model.FinesIdentifier
import app.nps.PaymentDocument
import app.payment.PaymentFine
import app.routing2.RouteListener
import elratix.ChangeSet
import documents.Document

class DocumentNavigator(
    private val toDetailsMapper: FineMapper,
    private val detailIntentProvider: (Context, ChangeSet, DetailDocument) -> Intent,
    private val editDocumentIntentProvider: (Context, Document) -> Intent,
    private val addVehicleIntentProvider: (Context) -> Intent,
    private val addLicenseIntentProvider: (Context) -> Intent,
    private val settingsIntentProvider: (Context) -> Intent,
    private val paymentIntentProvider: (Context, List<PaymentFine>, PaymentDocument) -> Intent,
) : RouteListener {

    override fun onEnter(activityRouter: ActivityRouter, fine: Fine, document: FinesIdentifier) {
        val context = activityRouter.context
        // mapFine produces the ChangeSet that goes to the detail intent together with the
        // document's detail model.
        val zenneRo: ChangeSet = toDetailsMapper.mapFine(fine)

        val detailIntent = detailIntentProvider(
            context,
            zenneRo,
            document.toDetailsModel()
        )

        activityRouter.launchIntent(detailIntent)

    }

    /**
     * Launches the add-driver-licence intent; no route data is used.
     */
    override fun onExit(activityRouter: ActivityRouter) {
        val context = activityRouter.context

        val intent = addLicenseIntentProvider(context)

        activityRouter.launchIntent(intent)

    }

    override fun onEnterAll(activityRouter: ActivityRouter, fines: List<Fine>, document: FinesIdentifier) {
        val context = activityRouter.context
        // Each fine becomes one PaymentFine of id, payable amount and commission percent, in the
        // same order. The amount is the discount's amount whenever discount is non-null, otherwise
        // the fine's own amount, so a fine of 1000 with a discount amount of 700 is paid as 700.
        val paymentFines = fines.map { fine ->
            PaymentFine(
                fine.id,
                fine.discount?.let { amountDetails ->
                    amountDetails.amount
                } ?: fine.amount,
                fine.commissionPercent,
            )
        }

        // All fines go into one payment intent built for the single given document.
        val paymentIntent =
            paymentIntentProvider(
                context,
                paymentFines,
                document.toPaymentModel()
            )

        activityRouter.launchIntent(paymentIntent)

    }

    /**
     * Launches the add-vehicle intent.
     */
    override fun onPrepare(activityRouter: ActivityRouter) {
        val context = activityRouter.context

        val intent = addVehicleIntentProvider(context)

        activityRouter.launchIntent(intent)

    }

    /**
     * Launches the settings intent.
     */
    override fun onFinish(activityRouter: ActivityRouter) {
        val context = activityRouter.context

        val intent = settingsIntentProvider(context)

        activityRouter.launchIntent(intent)

    }

    /**
     * Opens the edit screen for the identifier, rebuilt as a Document by toEditModel.
     */
    override fun onFailure(activityRouter: ActivityRouter, document: FinesIdentifier) {
        val context = activityRouter.context
        val editDocumentModel = document.toEditModel()
        val intent = editDocumentIntentProvider(context, editDocumentModel)

        activityRouter.launchIntent(intent)

    }

}
