/*
 * View side of the fines payment block: total text, content or empty state, and the pay click.
 */
package fines.payment

import widget.Widget

interface FinesPaymentWidget : Widget {

  fun showTotalAmount(amount: String)

  fun showContent()

  fun showEmpty()

  fun setOnPayClick(action: () -> Unit)

}
