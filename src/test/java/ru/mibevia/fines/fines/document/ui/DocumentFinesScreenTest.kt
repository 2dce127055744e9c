package ru.mibevia.fines.fines.document.ui

import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewStub
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.background.BackgroundExecutor
import app.background.TaskRunner
import app.divider.DividerItemDecoration
import app.fines.data.FineConverter
import app.fines.data.FinesRepository
import app.fines.data.KoapTextResolver
import app.fines.data.ViolationCatalog
import app.fines.model.Fine
import app.fines.model.FinesIdentifier
import app.fines.model.VehicleInfo
import app.fines.type.FineType
import app.fines2.FineToolbarBinder
import app.fines3.FineListDelegate
import app.http.DefaultRequestFactory
import app.http.HttpClient
import app.locale.LocalizedResources
import app.mapping.Mapper
import app.retry2.PingPongClient
import app.retry2.PingPongExecutor
import app.retry2.RetryStorage
import app.transport.Transport
import com.norlavia.android.alrevio.AlrevioActivity
import fines.payment.FinesPresenterFactory
import httpclient.HttpRequestExecutor
import ixderia.FineAnalyticsTracker
import meltenex.fines.FinesPresenterFactory as ListPresenterFactory
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import payment.callbacks.PaymentFormListener
import payment.callbacks.PaymentFormView
import ru.mibevia.fines.R
import ru.mibevia.fines.fines.ui.widget.StateSwipeToRefreshWidget
import stubs.FinesBackendStub
import toolbar.ToolbarConfigurator
import ui.payment.PaymentPanel
import vehicle.AutoNumber
import java.time.Duration
import java.util.Locale

/** J6: one document's unpaid fines, wired as DocumentFinesFragment wires them, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentFinesScreenTest {

    class Host : AlrevioActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
            super.onCreate(savedInstanceState)
            setContentView(R.layout.fragment_document_fines)
        }
    }

    private val backend = FinesBackendStub.start().also { System.setProperty("fines.api.url", it.baseUrl()) }
    private val paid = mutableListOf<List<String>>()
    private val router = object : PaymentFormView {
        override fun goBack() = Unit
        override fun showFines(fines: List<Fine>, document: FinesIdentifier) { paid += fines.map { it.id } }
        override fun showFineType(document: FinesIdentifier, fineType: FineType) = Unit
        override fun showFine(fine: Fine, document: FinesIdentifier) = Unit
        override fun showMain() = Unit
        override fun showSurvey(surveyUrl: String) = Unit
        override fun showHelp() = Unit
    }

    @After
    fun stop() {
        backend.close()
        System.clearProperty("fines.api.url")
    }

    /** Wires the screen as DocumentFinesFragment does. */
    private fun openScreen(type: FineType): Host {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        app.core.AppContext.init(host.application)
        val belneLio = HttpClient(HttpRequestExecutor(OkHttpClient()), { Transport("p36", Mapper().build()) }, DefaultRequestFactory(), null)
        val repository = FinesRepository(belneLio, deviceid.DeviceIdManager { "device-1" },
            FineConverter({ throw it }, KoapTextResolver(ViolationCatalog))) { throw it }
        val storage = RetryStorage()
        val main = Handler(Looper.getMainLooper())
        val pingPong = PingPongClient(PingPongExecutor(TaskRunner(BackgroundExecutor.Builder().build()), storage, main), storage, object : app.error.ErrorHandler {
            override fun onError(throwable: Throwable) = throw throwable
        }, main)
        val document = VehicleInfo("А123ВС77", "7701123456", true)
        val analytics = FineAnalyticsTracker(type, app.analytics.AnalyticsContainer())
        val presenter = ListPresenterFactory(type, repository, host.lifecycle, pingPong,
            FinesPresenterFactory(document, router, analytics, PaymentPanel(host.findViewById<ViewStub>(R.id.payment_stub)), host.resources)).create()
        FineToolbarBinder(type, ToolbarConfigurator(host.findViewById(R.id.toolbar), host), router, presenter)
        val list = host.findViewById<RecyclerView>(R.id.list)
        DocumentFinesController(document, { AutoNumber(it) },
            FineListDelegate(type, list, DividerItemDecoration(host, 16, 16), LocalizedResources(host, Locale("ru"))),
            StateSwipeToRefreshWidget(host.findViewById(R.id.refresh_layout), host.stateRegistry(), host.lifecycle),
            router, object : PaymentFormListener {
                override fun showDocument(document: FinesIdentifier) = Unit
                override fun showHome() = Unit
                override fun showFineList() = Unit
            }, presenter, { throw it }, analytics, host.stateRegistry(), host.lifecycle, host.resources, host.backButtonController())
        return host
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    private fun RecyclerView.layOut() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 4000)
    }

    @Test
    fun unpaidFinesShowWithTheirTotalAndPayTakesThemAll() {
        val host = openScreen(FineType.NOT_PAID)
        val list = host.findViewById<RecyclerView>(R.id.list)
        val total = { host.findViewById<TextView>(R.id.total_amount)?.text?.toString() }
        waitFor { total() == "1250 ₽" }
        assertEquals("1250 ₽", total())
        list.layOut()
        // The document number row, then one row per unpaid fine.
        assertEquals(3, list.adapter!!.itemCount)

        host.findViewById<View>(R.id.confirm_button).performClick()
        assertEquals(listOf(listOf("18810177230101000011", "32277230101000013")), paid)
    }

    @Test
    fun paidFinesShowWithoutAPaymentPanel() {
        val host = openScreen(FineType.PAID)
        val list = host.findViewById<RecyclerView>(R.id.list)
        waitFor { list.layOut().findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.offence_text) != null }
        // The document number row, then the one paid fine.
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(null, host.findViewById<View>(R.id.total_amount))
    }
}
