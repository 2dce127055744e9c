/*
 * Picks the presenter for the configured fine type and hands both variants the same repository,
 * client and lifecycle; only the unpaid variant also gets a listener from the payment factory.
 */
package meltenex.fines

import androidx.lifecycle.Lifecycle
import app.fines.data.FinesRepository
import fines.payment.FinesPresenterFactory as PaymentControllerFactory
import app.retry2.PingPongClient
import app.fines.type.FineType

class FinesPresenterFactory(
    private val type: FineType,
    private val repository: FinesRepository,
    private val lifecycle: Lifecycle,
    private val pingPongInteractor: PingPongClient,
    private val paymentControllerFactory: PaymentControllerFactory
) {

    fun create(): FinesPresenter = when (type) {
        FineType.PAID -> PaidFinesPresenter(repository, pingPongInteractor, lifecycle)
        // A new listener is created on every create() call.
        FineType.NOT_PAID -> UnpaidFinesPresenter(
            repository,
            pingPongInteractor,
            paymentControllerFactory.create(),
            lifecycle
        )
    }
}
