/*
 * Implements Coordinator and holds the payment flow's dependencies, and builds a few shared
 * helpers on top of them. The NPS storage is created eagerly from the context and is shared by the
 * timestamp updater and the lazily built NpsGate, so both work on the same storage instance. The
 * form storage and the gate are each created only on first access.
 */
package app.payment4

import android.content.Context
import app.analytics.AnalyticsContainer
import app.background.BackgroundExecutor
import app.callbacks.CookieSaver
import app.callbacks2.BooleanCallback
import app.callbacks2.Checkable
import app.callbacks2.ErrorCallback
import app.callbacks2.ListenerProvider
import app.callbacks2.ResultCallback
import app.callbacks2.ValidationListener
import coordinator.Coordinator
import app.http.HttpClient
import app.locale.LocalizedResources
import app.nps.NpsFlag
import app.nps.NpsGate
import app.nps.SharedPrefsNpsStorage
import app.payment3.PaymentFormStorage
import app.navigation.Router
import com.google.gson.Gson
import deviceid.DeviceIdManager

class PaymentComponent(
	context: Context,
	val outRoute: Router,
	val errorTracker: ErrorCallback,
	val appInfoProvider: Checkable,
	val successPaymentCallback: ResultCallback,
	val processingPaymentCallback: ValidationListener,
	val cyraTecModeProvider: ListenerProvider,
	private val npsChecker: BooleanCallback,
	val bg: BackgroundExecutor,
	val belneLio: HttpClient,
	val gson: Gson,
	val alrevioCookieManager: CookieSaver,
	val analytics: AnalyticsContainer,
	val deviceIdManager: DeviceIdManager,
	val quantityStringParser: LocalizedResources
) : Coordinator {
	private val contextHelper: SharedPrefsNpsStorage = SharedPrefsNpsStorage(context)
	val intentHelper: PaymentIntents = PaymentIntents()
	val resultHolder: NpsFlag = NpsFlag()
	/**
	 * Writes the current epoch milliseconds as the last shown date into the shared NPS storage.
	 */
	val timestampUpdater: () -> Unit = {
        contextHelper.lastShownDate = System.currentTimeMillis()
    }
	val storage by lazy { PaymentFormStorage(context) }
	val paymentCache by lazy { NpsGate(contextHelper, npsChecker) }
}
