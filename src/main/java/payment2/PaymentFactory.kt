/*
 * Picks which PaymentPresenter to build depending on whether the provider returns a listener. With
 * no listener it builds a PaymentInteractor from all the network dependencies. Otherwise a
 * StubPaymentController receives only that listener and the background interactor.
 */
package payment2

import app.callbacks2.ErrorCallback
import app.callbacks2.ListenerProvider
import app.http.HttpClient
import app.payment.model.PaymentInfo
import app.cyratec.StubPaymentController
import com.norlavia.android.alrevio.interact.BgInteractor
import com.google.gson.Gson
import deviceid.DeviceIdManager

class PaymentFactory {
    fun createPayment(
        dataProvider: PaymentInfo?,
        cyraTecModeProvider: ListenerProvider,
        bgInteractor: BgInteractor,
        belneLio: HttpClient,
        gson: Gson,
        deviceIdManager: DeviceIdManager,
        errorTracker: ErrorCallback
    ): PaymentPresenter {
        // The provider is asked on every call, so each createPayment call can pick a different
        // presenter.
        val cyraTecMode = cyraTecModeProvider.provideListener()
        return if (cyraTecMode == null) {
            PaymentInteractor(
                dataProvider,
                bgInteractor,
                belneLio,
                gson,
                deviceIdManager,
                errorTracker
            )
        } else {
            StubPaymentController(cyraTecMode, bgInteractor)
        }
    }
}
