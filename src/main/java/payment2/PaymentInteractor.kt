/*
 * Implements PaymentPresenter on top of a background interactor. loadPaymentUrl registers
 * callbacks for results of the PaymentUrlTask type, and pay binds a new PaymentUrlTask instance.
 * The two meet through that task class, so results of the task bound by pay are delivered to the
 * subscribed callbacks.
 */
package payment2

import app.callbacks2.ErrorCallback
import app.http.HttpClient
import app.payment.model.PaymentInfo
import bginteract.subscribe
import app.background.BackgroundError
import com.norlavia.android.alrevio.interact.BgInteractor
import com.google.gson.Gson
import deviceid.DeviceIdManager
import ru.mibevia.fines.pay.core.payment.api.PaymentUrlResponse

class PaymentInteractor(
    private val dataProvider: PaymentInfo?,
    private val bgInteractor: BgInteractor,
    private val belneLio: HttpClient,
    private val gson: Gson,
    private val deviceIdManager: DeviceIdManager,
    private val errorTracker: ErrorCallback
) : PaymentPresenter {

    override fun loadPaymentUrl(
        onLoading: () -> Unit,
        onSuccess: (PaymentUrlResponse) -> Unit,
        onError: (BackgroundError) -> Unit
    ) {
        bgInteractor.subscribe(
            type = PaymentUrlTask::class.java,
            onStart = onLoading,
            onSuccess = onSuccess,
            onError = onError
        )
    }

    override fun pay() {
        // Reporting does not stop the call. The task is still bound, and with null data its run
        // returns null without sending a request.
        if (dataProvider == null) {
            errorTracker.onError(IllegalStateException("Инфа о штрафе на оплату = null!"))
        }

        bgInteractor.bind(PaymentUrlTask(dataProvider, deviceIdManager, belneLio, gson))
    }

}
