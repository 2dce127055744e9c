package ru.mibevia.fines.pay.ui

import app.http.standInClient
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.activityresult.ActivityRouter
import app.analytics.AnalyticsContainer
import app.background.BackgroundExecutor
import app.callbacks.CookieSaver
import app.callbacks2.BooleanCallback
import app.callbacks2.Checkable
import app.callbacks2.ErrorCallback
import app.callbacks2.ListenerProvider
import app.callbacks2.ResultCallback
import app.callbacks2.ValidationListener
import app.cyratec.CyraTecMode
import app.locale.LocalizedResources
import app.navigation.Router
import app.nps.PaymentDocument
import app.nps.PaymentVehicleInfo
import app.payment.PaymentFine
import app.payment4.PaymentComponent
import app.payment4.PaymentIntents
import com.google.gson.Gson
import focus.ServiceLocator
import locator.Factory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import payment.form.PaymentFormFragment
import stubs.FinesBackendStub
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentFlowTest {

    private val backend = FinesBackendStub.start().also { System.setProperty("fines.api.url", it.baseUrl()) }
    private val context: Application = RuntimeEnvironment.getApplication()
    private val pending = ArrayList<Runnable>()
    private val bg = BackgroundExecutor.Builder().poolExecutor { pending += it }.callbackExecutor { it.run() }.build()
    private val paid = mutableListOf<List<String>>()
    private val processing = mutableListOf<List<String?>>()
    private var stubMode: CyraTecMode? = null
    private val component = PaymentComponent(
        context = context,
        outRoute = object : Router {
            override fun openNps(activityRouter: ActivityRouter, slug: String, reqCode: Int) = Unit
        },
        errorTracker = ErrorCallback { throw it },
        appInfoProvider = Checkable { false },
        successPaymentCallback = ResultCallback { _, ids -> paid += ids },
        processingPaymentCallback = object : ValidationListener {
            override fun onResult(activeLicense: PaymentDocument, detectedFraudList: List<String?>) {
                processing += detectedFraudList
            }
        },
        cyraTecModeProvider = ListenerProvider { stubMode },
        npsChecker = BooleanCallback { _, _ -> false },
        bg = bg,
        belneLio = standInClient(),
        gson = Gson(),
        alrevioCookieManager = CookieSaver(context, bg) { throw it },
        analytics = AnalyticsContainer(),
        deviceIdManager = { "device-1" },
        quantityStringParser = LocalizedResources(context, Locale("ru"))
    )

    @After
    fun stop() {
        runCatching { backend.close() }
        System.clearProperty("fines.api.url")
    }

    /** J9 → J10: payer form, preparePayment, pay, the stand-in's page, the success redirect. */
    @Test
    fun payLoadsTheStandInsPageAndTheSuccessRedirectOpensTheSuccessScreen() {
        val activity = openForm("18810177230101000011")
        pay(activity)
        val webView = page(activity)

        val url = shadowOf(webView).lastLoadedUrl
        assertTrue(url, url.startsWith("https://pay.autoportal.example/page?fines=18810177230101000011&method=bank_card"))
        assertTrue(url, url.endsWith("&success=https%3A%2F%2Fpay%2Fsuccess&pending=https%3A%2F%2Fpay%2Fpending&fail=https%3A%2F%2Fpay%2Ferror"))

        assertTrue(redirect(webView, "https://pay/success"))
        assertTrue(screen(activity) is app.payment.ui.PaymentFragment)
        assertEquals(listOf(listOf("18810177230101000011")), paid)
        assertTrue(component.resultHolder.enabled)
    }

    /** J10: the pending and fail redirect URLs the pay request names. */
    @Test
    fun pendingRedirectOpensProcessingAndFailedRedirectShowsThePaymentError() {
        val failed = openForm("18810177230101000011")
        pay(failed)
        assertTrue(redirect(page(failed), "https://pay/error"))
        assertTrue(screen(failed) is pp.PaymentFragment)
        assertTrue(failed.window.decorView.texts().contains("Оплата не прошла"))

        val pendingOne = openForm("18810177230101000011")
        pay(pendingOne)
        assertTrue(redirect(page(pendingOne), "https://pay/pending"))
        assertTrue(screen(pendingOne) is app.payment.ui.PaymentResultFragment)
        assertEquals(listOf(listOf("18810177230101000011")), processing)
        assertTrue(paid.isEmpty())
    }

    /** J10: error 666 (bad_fines): the remaining fines are paid again; a single fine leaves nothing to pay. */
    @Test
    fun badFinesReopenThePayerFormWithTheRemainingFinesOrEndTheFlow() {
        val activity = openForm("18810177230101000011", "18810177230101000012")
        pay(activity)

        val form = screen(activity) as PaymentFormFragment
        val fines = form.requireArguments().getParcelableArrayList<PaymentFine>("payment_fine_extra")!!
        assertEquals(listOf("18810177230101000011"), fines.map { it.id })
        assertTrue(form.requireArguments().getBoolean("has_error_extra"))

        val single = openForm("18810177230101000012")
        pay(single)
        assertTrue(screen(single) is pp.PaymentFragment)
        assertTrue(single.window.decorView.texts().contains("Оплата недоступна"))
    }

    /** J11. */
    @Test
    fun stubModePaysWithoutTheBackEnd() {
        stubMode = CyraTecMode.ALL_SUCCESS
        val activity = openForm("18810177230101000011")
        backend.close()

        pay(activity)

        assertTrue(screen(activity) is app.payment.ui.PaymentFragment)
        assertEquals(listOf(listOf("18810177230101000011")), paid)
    }

    private fun openForm(vararg fineIds: String): PaymentActivity {
        ServiceLocator.getInstance().register(PaymentComponent::class.java, Factory { component })
        val intent = PaymentIntents().createIntent(
            context,
            fineIds.map { PaymentFine(it, 50000, 0.015f) },
            PaymentVehicleInfo("А123ВС77", "7701123456")
        )
        return Robolectric.buildActivity(PaymentActivity::class.java, intent).setup().get().also { flush() }
    }

    /** Names the payer, picks the first method (bank card) and presses pay. */
    private fun pay(activity: PaymentActivity) {
        activity.findViewById<EditText>(payment.R.id.full_name_edit).setText("Иванов Иван")
        val methods = activity.findViewById<RecyclerView>(payment.R.id.payment_method_recycler_view)
        methods.measure(0, 0)
        methods.layout(0, 0, 1000, 1000)
        methods.getChildAt(0).findViewById<View>(app.payment4.R.id.payment_method_root_view).performClick()
        activity.findViewById<View>(payment.R.id.pay_button).performClick()
        flush()
        flush()
    }

    private fun page(activity: PaymentActivity): WebView =
        activity.window.decorView.all().filterIsInstance<WebView>().single()

    private fun redirect(webView: WebView, url: String): Boolean {
        @Suppress("DEPRECATION")
        val handled = shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url)
        flush()
        return handled
    }

    private fun screen(activity: PaymentActivity) = activity.supportFragmentManager.findFragmentById(ru.mibevia.fines.pay.R.id.container)

    private fun flush() {
        shadowOf(Looper.getMainLooper()).idle()
        while (pending.isNotEmpty()) pending.removeAt(0).run()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun View.texts(): List<String> =
        all().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
}
