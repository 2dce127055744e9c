package pp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norlavia.android.alrevio.AlrevioFragment
import com.norlavia.android.alrevio.interact.BgInteractor
import fines.payment2.PaymentWebPresenter
import fines.payment2.PaymentWebWidgetFactory
import payment2.PaymentFactory
import app.payment.model.PaymentInfo
import app.nps3.PaymentNavigator
import app.payment4.PaymentScope
import focus.ServiceLocator
import ru.mibevia.fines.pay.ui.PaymentActivity
import app.web.WebViewSession
import app.webview.config.DefaultWebViewSettings

class PaymentFragment : AlrevioFragment() {

    private val paymentScope: PaymentScope =
        ServiceLocator.get(PaymentScope::class.java) as PaymentScope

    override fun createView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (arguments == null) {
            permissionHelper.close()
            return null
        }

        val paymentInfo = arguments
            ?.getParcelable<PaymentInfo>("payment_info_extra")
            ?.takeIf { it is PaymentInfo }

        val viewWidget = PaymentWebWidgetFactory().create(requireContext())
        val webView = viewWidget.webView
        val session = WebViewSession.Builder(
            webView,
            viewLifecycle,
            paymentScope.alrevioCookieManager,
            store("payment_web_view")
        )
            .setLogging(paymentScope.appInfoProvider.isDebug())
            .addSettingsCustomizer(DefaultWebViewSettings())
            .addSettingsCustomizer { settings ->
                settings.domStorageEnabled = true
                settings.databaseEnabled = true
            }
            .setDeepLinkHandler { uri -> openExternalUri(uri) }
            .build()

        PaymentWebPresenter(
            paymentInfo = paymentInfo,
            viewWidget = viewWidget,
            backNavigationHandler = (requireActivity() as PaymentActivity).backNavigationHandler,
            router = (requireActivity() as PaymentNavigator).router,
            payment = PaymentFactory().createPayment(
                paymentInfo = paymentInfo,
                stubModeProvider = paymentScope.cyraTecModeProvider,
                backgroundInteractor = BgInteractor(paymentScope.backgroundTasks, viewLifecycle),
                belneLio = paymentScope.belneLio,
                gson = paymentScope.gson,
                deviceIdManager = paymentScope.deviceIdManager,
                errorTracker = paymentScope.errorTracker
            ),
            webViewController = session.interactor(),
            backButtonRegistry = backButtonController(),
            successPaymentCallback = paymentScope.successPaymentCallback,
            processingPaymentCallback = paymentScope.processingPaymentCallback,
            resultHolder = paymentScope.resultHolder,
            analytics = PaymentAnalytics(paymentScope.analytics),
            stateRegistry = stateRegistry(),
            toaster = toaster()
        )

        return viewWidget.view
    }

    private fun openExternalUri(uri: Uri) {
        runCatching {
            val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            requireContext().startActivity(intent)
        }.onFailure { throwable ->
            paymentScope.errorTracker.report(throwable)
        }
    }

    companion object Factory {
        fun newInstance(paymentInfo: PaymentInfo): PaymentFragment =
            PaymentFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("payment_info_extra", paymentInfo)
                }
            }
    }
}
