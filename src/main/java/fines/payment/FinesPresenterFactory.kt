/*
 * Holds everything a FinesListPresenter needs and passes the widget, router, analytics and
 * resources through unchanged.
 */
package fines.payment

import android.content.res.Resources
import fines.AnalyticsController
import app.fines.model.FinesIdentifier
import payment.callbacks.PaymentFormView

class FinesPresenterFactory(
  private val document: FinesIdentifier,
  private val router: PaymentFormView,
  private val analyticsController: AnalyticsController,
  private val melteNexPaymentWidget: FinesPaymentWidget,
  private val resources: Resources
) {

  /**
   * Each call builds a new presenter, and each new presenter sets its own pay click handler on the
   * same widget.
   */
  fun create(): FinesListPresenter {
    return FinesListPresenter(document, melteNexPaymentWidget, router, analyticsController, resources)
  }

}
