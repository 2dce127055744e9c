/*
 * Keeps the latest non-empty fines list and shows its total on the widget. When pay is clicked, it
 * hands that list and the document to the router.
 */
package fines.payment

import android.content.res.Resources
import fines.AnalyticsController
import app.divider.R
import app.fines.model.Fine
import app.fines.model.FinesIdentifier
import payment.callbacks.PaymentFormView

class FinesListPresenter(
  document: FinesIdentifier,
  private val widget: FinesPaymentWidget,
  router: PaymentFormView,
  analyticsController: AnalyticsController,
  private val resources: Resources
) : FinesListener {

  private val fines = mutableListOf<Fine>()

  init {
    // The handler reads the list at click time, so it sees whatever onFinesChanged last stored.
    widget.setOnPayClick {
      analyticsController.trackPayClick()
      router.showFines(fines, document)
    }
  }

  override fun onFinesChanged(fines: List<Fine>) {
    // An empty list only switches to the empty state and keeps the fines stored before.
    if (fines.isEmpty()) {
      widget.showEmpty()
      return
    }
    widget.showContent()
    this.fines.clear()
    this.fines.addAll(fines)
    // A fine counts at its discount amount when it has one, else at its full amount. For example,
    // 500 with a 250 discount plus 300 gives 550.
    val totalAmount = fines.sumBy { fine ->
      fine.discount?.let {
        return@sumBy it.amount
      }
      fine.amount
    }
    widget.showTotalAmount(resources.getString(R.string.rubles_space, totalAmount))
  }

}
