/*
 * Shows payment methods in a RecyclerView with a single, radio-style selection. setItems rebuilds
 * the list from new data and reports an initially selected item to the select listener. Tapping an
 * item makes a PaymentMethodSelectHandler forward the choice, then rebuild the list from copies in
 * which only that method is selected. The caller toggles the loading and error views separately.
 */
package app.payment5

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.ErrorCallback
import app.payment3.PaymentMethod
import app.payment4.R
import payment.form.PaymentAnalytics
import widget.Widget
import widget.ViewWidgetFactory
import widget.list2.WidgetAdapter

class PaymentMethodListController(
  rv: RecyclerView,
  private val listContainerView: ViewGroup,
  private val loadingView: View,
  private val errorView: View,
  errorTracker: ErrorCallback,
  private val analyticsController: PaymentAnalytics
) : Widget {
  /**
   * Read when each widget's init action runs; if it is still null then, the initial selection is
   * not reported.
   */
  private var selectListener: ((PaymentMethod) -> Unit)? = null
  /**
   * Inflates item_payment_method and wraps its views in a PaymentMethodViewHolder that reports
   * icon decode errors to errorTracker.
   */
  private val itemViewFactory = ViewWidgetFactory<PaymentMethodViewHolder>(
    R.layout.item_payment_method,
    {
      PaymentMethodViewHolder(
        it.findViewById(R.id.payment_method_root_view),
        it.findViewById(R.id.payment_method_icon),
        it.findViewById(R.id.payment_method_info),
        it.findViewById(R.id.radio_button),
        errorTracker
      )
    },
    rv
  )

  private val recyclerAdapter = WidgetAdapter(rv)

  init {
    rv.setHasFixedSize(true)
  }

  fun setItems(items: List<PaymentMethod>) {
    recyclerAdapter.applyBatchUpdate { adapter, observer ->
      adapter.clear()

      items.forEach { item ->
        adapter.addWidget(itemViewFactory).setInitAction { itemWidget ->
          if (item.isSelected) {
            selectListener?.invoke(item)
          }
          itemWidget.bind(item)
          itemWidget.setSelectListener(PaymentMethodSelectHandler(this@PaymentMethodListController, items))
        }
        analyticsController.trackPaymentFailure(item.type)
      }
    }

    // Only the container is shown here; the loading and error views are left as they are.
    listContainerView.setVisibility(ViewGroup.VISIBLE)
  }

  fun getSelectListener(): ((PaymentMethod) -> Unit)? {
    return selectListener
  }

  fun setSelectListener(selectListener: ((PaymentMethod) -> Unit)?) {
    this.selectListener = selectListener
  }

  fun hideLoading() {
    loadingView.setVisibility(View.INVISIBLE)
  }

  fun showLoading() {
    loadingView.setVisibility(View.VISIBLE)
  }

  fun showError() {
    errorView.setVisibility(View.VISIBLE)
  }

  /**
   * Used after a selection: unlike setItems, it binds through addUpdate and does not call the
   * select listener for the selected item.
   */
  private fun updateList(items: List<PaymentMethod>) {
    recyclerAdapter.applyBatchUpdate { adapter, observer ->
      adapter.clear()
      items.forEach { item ->
        adapter.addWidget(itemViewFactory).addUpdate { itemWidget ->
          itemWidget.bind(item)
          itemWidget.setSelectListener(PaymentMethodSelectHandler(this@PaymentMethodListController, items))
        }
      }
    }
  }

  private inner class PaymentMethodSelectHandler(
    private val controller: PaymentMethodListController,
    private val items: List<PaymentMethod>
  ) : Function1<PaymentMethod, Unit> {

    override fun invoke(p1: PaymentMethod) = onMethodSelected(p1)

    /**
     * Example: items A (selected) and B, and B is tapped. The listener gets B, and the list is
     * rebuilt from copies A(isSelected=false) and B(true), matched by methodId. The new handlers
     * hold this new list for the next tap.
     */
    fun onMethodSelected(selectedPaymentMethod: PaymentMethod) {
      controller.getSelectListener()?.invoke(selectedPaymentMethod)
      controller.updateList(
        items.map { item ->
          item.copy(isSelected = selectedPaymentMethod.methodId == item.methodId)
        }
      )
    }
  }
}
