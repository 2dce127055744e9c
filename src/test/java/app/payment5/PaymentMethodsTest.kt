package app.payment5

import app.http.standInClient
import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.robolectric.RuntimeEnvironment
import app.locale.LocalizedResources
import app.payment3.PaymentFormStorage
import app.payment3.PaymentMethod
import app.payment3.PaymentMethodsLoader
import com.google.gson.Gson
import org.junit.After
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import org.robolectric.Shadows.shadowOf
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.junit.BeforeClass
import org.robolectric.Robolectric
import app.detail.DetailIntents
import app.detail.model.DetailVehicleInfo
import ru.mibevia.fines.app.AppProcess
import ru.mibevia.fines.detail.ui.FineDetailActivity
import ru.mibevia.fines.pay.ui.PaymentActivity
import payment.form.PaymentFormView
import stubs.FinesBackendStub

@RunWith(RobolectricTestRunner::class)
class PaymentMethodsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun start() = AppProcess.restart()
    }

    private val backend = FinesBackendStub.start().also { System.setProperty("fines.api.url", it.baseUrl()) }
    private val context: Application = RuntimeEnvironment.getApplication()
    private val belneLio = standInClient()

    @After
    fun stop() {
        backend.close()
        System.clearProperty("fines.api.url")
        AppProcess.restart()
    }

    @Test
    fun `J9 paying a fine from its details shows the commission the back end gives for it`() {
        val detail = Robolectric.buildActivity(FineDetailActivity::class.java,
            DetailIntents().fineDetailIntent(context, "32277230101000013", DetailVehicleInfo("А123ВС77", "7701123456"))).setup().get()
        val pay = detail.findViewById<View>(ru.mibevia.fines.R.id.pay_button)
        idleUntil { pay.isEnabled }
        pay.performClick()
        val form = Robolectric.buildActivity(PaymentActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val commission = { form.findViewById<TextView>(payment.R.id.commission_amount)?.text.toString() }
        idleUntil { commission().any(Char::isDigit) }

        // 1000 ₽ at the data's 0.015
        assertEquals("15.00 ₽", commission())
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun payerNameKeepsOnlyCyrillicLetters() {
        val form = LayoutInflater.from(context).inflate(payment.R.layout.payment_fine_detail_form, null)
        val view = PaymentFormView(form, LocalizedResources(context, Locale("ru")))
        form.findViewById<EditText>(payment.R.id.full_name_edit).setText("Ivan Иванов-Петров")

        assertEquals(" Иванов-Петров", form.findViewById<EditText>(payment.R.id.full_name_edit).text.toString())
        assertEquals(13, view.fullNameLength)
    }

    @Test
    fun methodsComeFromPreparePaymentAndExpiredOnesCannotBeChosen() {
        PaymentFormStorage(context).saveFullName("Иванов Иван")
        val loader = PaymentMethodsLoader(Gson(), belneLio, { "device-1" }, PaymentFormStorage(context))

        val methods = loader.loadPaymentMethods(listOf("18810177230101000011"))!!

        assertEquals(listOf("bank_card", "fast_payments", "old_wallet"), methods.map { it.methodId })
        val expired = methods.single { it.isExpired }
        val chosen = mutableListOf<PaymentMethod>()
        val (root, holder) = holder()
        holder.setSelectListener { chosen += it }
        holder.bind(expired)

        val info = root.getChildAt(1) as TextView
        assertEquals(ContextCompat.getColor(context, app.payment4.R.color.payment_method_text_disabled), info.currentTextColor)
        assertFalse(root.isEnabled)
        tap(root)
        assertTrue(chosen.isEmpty())

        holder.bind(methods.first { it.methodId == "fast_payments" })
        root.performClick()
        assertEquals("fast_payments", chosen.single().methodId)
    }

    private fun tap(view: View) {
        val now = SystemClock.uptimeMillis()
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun holder(): Pair<LinearLayout, PaymentMethodViewHolder> {
        val item = LayoutInflater.from(context).inflate(app.payment4.R.layout.item_payment_method, null)
        val root = item.findViewById<LinearLayout>(app.payment4.R.id.payment_method_root_view)
        return root to PaymentMethodViewHolder(
            root,
            item.findViewById(app.payment4.R.id.payment_method_icon),
            item.findViewById<TextView>(app.payment4.R.id.payment_method_info),
            item.findViewById<RadioButton>(app.payment4.R.id.radio_button),
            { throw it }
        )
    }
}
