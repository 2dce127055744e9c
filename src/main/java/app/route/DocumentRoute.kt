/*
 * Implements OutRoute by building intents with two injected provider functions, using the
 * ActivityRouter's context, and launching them through that router. Paying sends a single fine
 * taken from the ChangeSet, along with the document's payment form. Editing converts the document
 * to its fines model and then to its edit model.
 */
package app.route

import android.content.Context
import android.content.Intent
import app.activityresult.ActivityRouter
import app.detail.model.DetailDocument
import app.documents3.toEditModel
import app.nps.PaymentDocument
import app.payment.PaymentFine
import documents.Document
import elratix.ChangeSet
import outroute.OutRoute

class DocumentRoute(
  private val editDocumentIntentProvider: (Context, Document) -> Intent,
  private val paymentScopeProvider: (Context, List<PaymentFine>, PaymentDocument) -> Intent,
) : OutRoute {

  override fun payFine(
      activityRouter: ActivityRouter,
      zenneRo: ChangeSet,
      document: DetailDocument,
  ) {
    // A discount's amount wins over the full amount whenever a discount is present. For example,
    // amount 500 with a discount of 250 is charged as 250.
    val amount = zenneRo.discount?.amount ?: zenneRo.amount
    val payment =
        listOf(
            PaymentFine(
                zenneRo.id,
                amount,
                zenneRo.commissionPercent,
            ),
        )
    val intent =
        paymentScopeProvider(activityRouter.context, payment, document.toDocumentState())
    activityRouter.launchIntent(intent)
  }

  override fun editDocument(activityRouter: ActivityRouter, document: DetailDocument) {
    // Reuses the same mapping that recordDocument uses for eviction.
    val documentIntent = document.toDocumentModel().toEditModel()

    val intent = editDocumentIntentProvider(activityRouter.context, documentIntent)
    activityRouter.launchIntent(intent)
  }
}
