/*
 * Hosts the payment web page. When its view is created, it reads the PaymentInfo from its
 * arguments and builds a web widget and a WebViewSession tied to the view lifecycle. It passes
 * both to PaymentWebPresenter, together with a payment URL interactor and callbacks taken from the
 * payment scope. No reference to the presenter is kept here. Deep links raised by the page go to
 * openExternalUri. newInstance writes the argument under the key that createView reads.
 */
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
import app.nps3.RouterProvider as PaymentNavigator
import app.payment4.PaymentComponent as PaymentScope
import focus.ServiceLocator
import ru.mibevia.fines.pay.ui.PaymentActivity
import app.web.WebViewSession
import app.webview.config.DefaultWebViewSettings

class PaymentFragment : AlrevioFragment() {

    /**
     * The payment scope is resolved when the fragment object is created, so it must be registered
     * in the ServiceLocator before that, including when the system recreates the fragment.
     */
    private val paymentScope: PaymentScope =
        ServiceLocator.get(PaymentScope::class.java) as PaymentScope

    override fun createView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without arguments, for example when the fragment was created without newInstance, the
        // hosting activity is finished and no view is returned.
        if (arguments == null) {
            activityRouter().finishActivity()
            return null
        }

        // paymentInfo is still null if the key is absent, and it is passed as nullable to both the
        // presenter and the payment factory.
        val paymentInfo = arguments
            ?.getParcelable<PaymentInfo>("payment_info_extra")
            ?.takeIf { it is PaymentInfo }

        val viewWidget = PaymentWebWidgetFactory().create(requireContext())
        val webView = viewWidget.webView
        // The session binds the web view to the view lifecycle and the cookie manager, and logging
        // follows appInfoProvider.isEnabled().
        val session = WebViewSession.Builder(
            webView,
            viewLifecycle,
            paymentScope.alrevioCookieManager,
            store("payment_web_view")
        )
            .setLogging(paymentScope.appInfoProvider.isEnabled())
            .addSettingsCustomizer(DefaultWebViewSettings())
            .addSettingsCustomizer { settings ->
                settings.domStorageEnabled = true
                settings.databaseEnabled = true
            }
            .setDeepLinkHandler { uri -> openExternalUri(uri) }
            .build()

        // The host activity must be a PaymentActivity that also implements the router provider;
        // otherwise these casts throw ClassCastException.
        PaymentWebPresenter(
            paymentParams = paymentInfo,
            webWidget = viewWidget,
            backNavigationHandler = (requireActivity() as PaymentActivity).backNavigationHandler,
            paymentRouter = (requireActivity() as PaymentNavigator).router,
            paymentUrlInteractor = PaymentFactory().createPayment(
                dataProvider = paymentInfo,
                cyraTecModeProvider = paymentScope.cyraTecModeProvider,
                bgInteractor = BgInteractor(paymentScope.bg, viewLifecycle),
                belneLio = paymentScope.belneLio,
                gson = paymentScope.gson,
                deviceIdManager = paymentScope.deviceIdManager,
                errorTracker = paymentScope.errorTracker
            ),
            webInteractor = session.interactor,
            backButtonController = backButtonController(),
            successPaymentCallback = paymentScope.successPaymentCallback,
            processingPaymentCallback = paymentScope.processingPaymentCallback,
            paymentCompletionListener = paymentScope.resultHolder,
            analytics = PaymentAnalytics(paymentScope.analytics),
            stateRegistry = stateRegistry(),
            toaster = toaster()
        )

        return viewWidget.view
    }

    /**
     * Intent.URI_INTENT_SCHEME lets both "intent:" URIs and plain URIs parse. Any exception from
     * parsing or from starting the activity goes to the error tracker rather than propagating.
     */
    private fun openExternalUri(uri: Uri) {
        runCatching {
            val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME).apply {
                // A link from the page opens only what a browser may open: no named component.
                addCategory(Intent.CATEGORY_BROWSABLE)
                component = null
                // The selector is cleared as well, because when a selector is set Android resolves
                // the target through it instead of through the main intent.
                selector = null
                // The target activity is started with FLAG_ACTIVITY_NEW_TASK.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            requireContext().startActivity(intent)
        }.onFailure { throwable ->
            paymentScope.errorTracker.onError(throwable)
        }
    }

    /**
     * newInstance stores PaymentInfo under "payment_info_extra", the same key createView reads, so
     * the two keys must stay in step.
     */
    companion object Factory {
        fun newInstance(paymentInfo: PaymentInfo): PaymentFragment =
            PaymentFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("payment_info_extra", paymentInfo)
                }
            }
    }
}
