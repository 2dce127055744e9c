/*
 * Configures a fines screen toolbar once, at construction: back navigation is enabled, and its
 * click unregisters the presenter and then goes back through the payment form view.
 */
package app.fines2

import app.DisplayOptions
import app.R
import app.fines.type.FineType
import meltenex.fines.FinesPresenter
import payment.callbacks.PaymentFormView
import toolbar.ToolbarConfig

class FineToolbarBinder(
    fineType: FineType, toolbarWidget: ToolbarConfig, finesRouter: PaymentFormView,
    documentFinesInteractor: FinesPresenter
){

    init {
        toolbarWidget.setHomeButtonEnabled(true)
        toolbarWidget.setDisplayOptions(DisplayOptions.BACK_NAVIGATION)
        toolbarWidget.setNavigationClickListener {
            onPayClicked(documentFinesInteractor, finesRouter)
        }
        // Only PAID and NOT_PAID set a title; any other fine type leaves the toolbar title
        // untouched.
        when (fineType) {
            FineType.PAID -> toolbarWidget.setTitle(R.string.paid_fines)
            FineType.NOT_PAID -> toolbarWidget.setTitle(R.string.not_paid_fines)
            else -> {}
        }
    }

    private fun onPayClicked(
        documentFinesInteractor: FinesPresenter,
        finesRouter: PaymentFormView
    ) {
        // Unregister before navigating away.
        documentFinesInteractor.unregister()
        finesRouter.goBack()
    }
}
