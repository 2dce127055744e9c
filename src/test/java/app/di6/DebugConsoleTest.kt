/*
 * Starts from the fines list, opens settings through the toolbar's profile action and clicks the
 * app version value to bring up the console dialog. There it picks the ALL_SUCCESS radio button
 * and dismisses the dialog. A payment started from the list must then show the success message,
 * with no WebView anywhere on the payment screen.
 */
package app.di6

import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import ru.mibevia.fines.R
import ru.mibevia.fines.app.AppScreens.next
import ru.mibevia.fines.app.AppScreens.openList
import ru.mibevia.fines.app.AppScreens.pay
import ru.mibevia.fines.app.AppScreens.texts
import ru.mibevia.fines.app.AppScreens.views
import ru.mibevia.fines.app.AppScreens.waitFor
import ru.mibevia.fines.app.AppTest
import ru.mibevia.fines.settings.ui.SettingsActivity

/** Under the manifest's App: list → settings → the version row opens the console; its stub mode makes the next payment a stub one. */
@RunWith(RobolectricTestRunner::class)
class DebugConsoleTest : AppTest() {

    @Test
    fun `stub mode ALL_SUCCESS chosen in the console from settings pays without the payment page`() {
        val list = openList()
        list.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.profile_action, 0)
        val settings = next(list, SettingsActivity::class.java)
        // The version row may not exist right after settings opens, so waitFor polls until it
        // does.
        waitFor { settings.views().any { it.id == R.id.settings_app_version_value } }
        settings.views().first { it.id == R.id.settings_app_version_value }.performClick()

        val console = ShadowDialog.getLatestDialog()
        val modes = console.findViewById<RadioGroup>(R.id.debug_stub_mode)
        (0 until modes.childCount).map { modes.getChildAt(it) as RadioButton }.single { it.text == "ALL_SUCCESS" }.performClick()
        // The mode must still apply after the dialog is dismissed, since the payment runs later.
        console.dismiss()

        val payment = pay(list)
        waitFor { payment.texts().contains(payment.getString(R.string.payment_success_message)) }
        // No WebView means that success was reached without loading a payment page.
        assertTrue(payment.views().none { it is android.webkit.WebView })
    }
}
