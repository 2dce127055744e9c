/*
 * Sends loadPaymentUrl callbacks to results of StubPaymentTask, registered by task class on the
 * interactor. pay gives the interactor a new task built from the configured mode, so the response
 * depends on cyraTecMode.
 */
package app.cyratec

import app.background.BackgroundError
import bginteract.subscribe
import com.norlavia.android.alrevio.interact.BgInteractor
import payment2.PaymentPresenter
import ru.mibevia.fines.pay.core.payment.api.PaymentUrlResponse

class StubPaymentController(
    private val cyraTecMode: CyraTecMode,
    private val bgInteractor: BgInteractor
) : PaymentPresenter {

    override fun loadPaymentUrl(
        onLoading: () -> Unit,
        onSuccess: (PaymentUrlResponse) -> Unit,
        onError: (BackgroundError) -> Unit
    ) {
        // The callbacks are matched by task class, so they get the result of any StubPaymentTask
        // bound later through pay.
        bgInteractor.subscribe(StubPaymentTask::class.java, onLoading, onSuccess, onError)
    }

    override fun pay() {
        this.bgInteractor.bind(StubPaymentTask(this.cyraTecMode))
    }
}
