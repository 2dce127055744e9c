package ui.payment

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.mibevia.fines.R

/** The pay panel of a document's fines screen follows its fines list: hidden while the list is empty, shown again once fines come back. */
@RunWith(RobolectricTestRunner::class)
class PaymentPanelTest {

    @Test
    fun `the panel shows again when fines come back after an empty list`() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val screen = LayoutInflater.from(context).inflate(R.layout.fragment_document_fines, null)
        val panel = PaymentPanel(screen.findViewById(R.id.payment_stub))

        panel.showContent()
        panel.showEmpty()
        panel.showContent()

        val button = screen.findViewById<View>(R.id.confirm_button)
        assertTrue(generateSequence(button) { it.parent as? View }.all { it.visibility == View.VISIBLE })
    }
}
