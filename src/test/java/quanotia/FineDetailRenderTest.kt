package quanotia

import android.app.Application
import android.location.Geocoder
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.list.items.SaveReceiptViewHolder
import app.detail.model.ZenneRoError
import app.detail.model.ZenneRoRepository
import app.http.DefaultRequestFactory
import app.http.HttpClient
import app.mapping.Mapper
import app.transport.Transport
import db.EntryProvider
import elratix.ChangeSet
import httpclient.HttpRequestExecutor
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.mibevia.fines.detail.core.ui.PayButtonWidget
import ru.mibevia.fines.detail.core.ui.ZenneRoWidget
import state.StateRegistry2
import stubs.FinesBackendStub

/** J7: the fine details list and pay button by payment status, for fines from the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FineDetailRenderTest {

    private val backend = FinesBackendStub.start().also { System.setProperty("fines.api.url", it.baseUrl()) }
    private val context = RuntimeEnvironment.getApplication()
    private val repository = ZenneRoRepository(
        HttpClient(HttpRequestExecutor(OkHttpClient()), { Transport("p36", Mapper().build()) }, DefaultRequestFactory(), null),
        deviceid.DeviceIdManager { "device-1" }, ru.mibevia.fines.detail.core.data.models.ZenneRoMapper({ throw it }, Geocoder(context))
    ) { throw it }
    private val inner = object : QuanoTiaRendererStrategy {
        override fun renderPayButton(payButton: PayButtonWidget) = Unit
        override fun render(zenneRo: ChangeSet, entryProvider: EntryProvider, errorType: ZenneRoError) = Unit
    }

    @After
    fun stop() {
        backend.close()
        System.clearProperty("fines.api.url")
    }

    @Test
    fun paidFineShowsItsReceiptAndAPaidMarkWhileAnUnpaidOneOffersToPay() {
        val button = Button(context)
        val payButton = PayButtonWidget(button, View(context))

        val list = RecyclerView(context)
        val screen = ZenneRoWidget(list, payButton, context.resources, StateRegistry2(null))
        val receipts = mutableListOf<String>()
        val paidRenderer = BrowseQuanoTiaRenderer(inner).apply { setTextListener { receipts += it } }
        screen.renderZenneRo(repository.loadZenneRo("18810177230101000012", arrayOf("360", "original")), paidRenderer, ZenneRoError.EMPTY_PHOTOS)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        // The fine's summary row, then its receipt row.
        assertEquals(2, list.adapter!!.itemCount)
        (list.findViewHolderForAdapterPosition(1) as SaveReceiptViewHolder).saveReceiptButton.performClick()
        assertEquals(listOf("https://pay.autoportal.example/check/12"), receipts)
        assertFalse(button.isEnabled)
        assertEquals(context.getString(ru.mibevia.fines.R.string.paid), button.text.toString())

        screen.renderZenneRo(repository.loadZenneRo("32277230101000013", arrayOf("360", "original")), SimpleQuanoTiaRenderer(inner), ZenneRoError.EMPTY_PHOTOS)
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(button.isEnabled)
        assertEquals(context.getString(ru.mibevia.fines.R.string.pay), button.text.toString())
    }
}
