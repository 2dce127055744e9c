package quanotia

import android.app.Application
import android.location.Geocoder
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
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
import stubs.FinesBackendStub

/** J7: the fine details rows and pay button by payment status, for fines from the back-end stand-in. */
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

        val paidRows = EntryProvider()
        val receipts = mutableListOf<String>()
        BrowseQuanoTiaRenderer(inner).apply {
            setTextListener { receipts += it }
            render(repository.loadZenneRo("18810177230101000012", arrayOf("360", "original")), paidRows, ZenneRoError.EMPTY_PHOTOS)
            renderPayButton(payButton)
        }
        assertEquals(2, paidRows.size)
        val receiptRow = paidRows.createViewHolder(FrameLayout(context), paidRows.getItemViewType(1))
        paidRows.bindViewHolder(receiptRow, 1)
        (receiptRow as app.list.items.SaveReceiptViewHolder).saveReceiptButton.performClick()
        assertEquals(listOf("https://pay.autoportal.example/check/12"), receipts)
        assertFalse(button.isEnabled)
        assertEquals(context.getString(ru.mibevia.fines.R.string.paid), button.text.toString())

        val unpaidRows = EntryProvider()
        SimpleQuanoTiaRenderer(inner).apply {
            render(repository.loadZenneRo("32277230101000013", arrayOf("360", "original")), unpaidRows, ZenneRoError.EMPTY_PHOTOS)
            renderPayButton(payButton)
        }
        assertEquals(1, unpaidRows.size)
        assertTrue(button.isEnabled)
        assertEquals(context.getString(ru.mibevia.fines.R.string.pay), button.text.toString())
    }
}
