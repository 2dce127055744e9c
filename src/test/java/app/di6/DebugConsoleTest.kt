package app.di6

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import app.nps.PaymentVehicleInfo
import app.payment.PaymentFine
import app.payment4.PaymentIntents
import focus.ServiceLocator
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.mibevia.fines.R
import ru.mibevia.fines.app.AppProcess
import ru.mibevia.fines.pay.ui.PaymentActivity
import ru.mibevia.fines.settings.ui.SettingsActivity
import stubs.FinesBackendStub

/** J33 → J11 under the manifest's App: stub mode switched on in the console makes the next payment a stub one. */
@RunWith(RobolectricTestRunner::class)
class DebugConsoleTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun restart() = AppProcess.restart()
    }

    private val backend = FinesBackendStub.start().also { System.setProperty("fines.api.url", it.baseUrl()) }

    @After
    fun end() {
        runCatching { backend.close() }
        System.clearProperty("fines.api.url")
        AppProcess.restart()
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun `stub mode ALL_SUCCESS set in the console pays without the back end`() {
        val context = RuntimeEnvironment.getApplication()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        ServiceLocator.get(AppComponent::class.java).createScreen(settings)
        val console = ShadowDialog.getLatestDialog()
        val modes = console.findViewById<RadioGroup>(R.id.debug_stub_mode)
        (0 until modes.childCount).map { modes.getChildAt(it) as RadioButton }.single { it.text == "ALL_SUCCESS" }.performClick()
        console.dismiss()

        val intent = PaymentIntents().createIntent(context, listOf(PaymentFine("18810177230101000011", 50000, 0.015f)),
            PaymentVehicleInfo("А123ВС77", "7701123456"))
        val activity = Robolectric.buildActivity(PaymentActivity::class.java, intent).setup().get()
        val methods = activity.findViewById<RecyclerView>(payment.R.id.payment_method_recycler_view)
        idleUntil { methods.measure(0, 0); methods.layout(0, 0, 1000, 1000); methods.childCount > 0 }
        backend.close()

        activity.findViewById<EditText>(payment.R.id.full_name_edit).setText("Иванов Иван")
        methods.getChildAt(0).findViewById<View>(app.payment4.R.id.payment_method_root_view).performClick()
        activity.findViewById<View>(payment.R.id.pay_button).performClick()
        val screen = { activity.supportFragmentManager.findFragmentById(ru.mibevia.fines.pay.R.id.container) }
        idleUntil { screen() is app.payment.ui.PaymentFragment }
        assertTrue(screen().toString(), screen() is app.payment.ui.PaymentFragment)
    }
}
