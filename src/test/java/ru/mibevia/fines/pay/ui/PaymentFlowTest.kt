/*
 * Drives payment under the manifest's App, from a saved vehicle through the splash, the list's pay
 * button, the payer form and the payment page. WebView pages don't render here, so each outcome is
 * produced by handing the page's client a result address through redirect. Each test starts from
 * AppScreens' openList or startList, and AppRule's back end serves the fines. The last test swaps
 * the served data mid-test through process.serve, so a second payment sees one fine already paid.
 */
package ru.mibevia.fines.pay.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.mibevia.fines.R
import ru.mibevia.fines.app.AppScreens.openForm
import ru.mibevia.fines.app.AppScreens.openList
import ru.mibevia.fines.app.AppScreens.pay
import ru.mibevia.fines.app.AppScreens.redirect
import ru.mibevia.fines.app.AppScreens.startList
import ru.mibevia.fines.app.AppScreens.texts
import ru.mibevia.fines.app.AppScreens.views
import ru.mibevia.fines.app.AppScreens.waitFor
import ru.mibevia.fines.app.AppTest
import stubs.FinesBackendStub
import java.nio.file.Files
import java.nio.file.Paths

/** Under the manifest's App: a saved vehicle, the splash, the list's "Оплатить", the payer form, the page's result URLs. */
@RunWith(RobolectricTestRunner::class)
class PaymentFlowTest : AppTest() {

    /**
     * Waits until some WebView on the screen has been asked to load an address, then expects
     * exactly one WebView there.
     */
    private fun page(activity: Activity): WebView {
        waitFor { activity.views().filterIsInstance<WebView>().any { shadowOf(it).lastLoadedUrl != null } }
        return activity.views().filterIsInstance<WebView>().single()
    }

    @Test
    fun `the list's pay button leads through the payer form and the page to the success screen, then the rate prompt`() {
        // Keeps the controller so the list can be paused and resumed after the payment.
        val list = startList()
        val payment = pay(list.get())
        val page = page(payment)
        val url = shadowOf(page).lastLoadedUrl
        // The page address carries both unpaid fine numbers and bank_card, the method pay() picked
        // first; the URL is the assertion's message on failure.
        assertTrue(url, url.startsWith("https://pay.autoportal.example/page?fines=18810177230101000011,32277230101000013&method=bank_card"))
        // A bank's link that the page follows goes out as a link a browser may open.
        redirect(page, "https://bank.example/3ds")
        // A bank step the page follows leaves the app as a browsable VIEW intent rather than
        // loading in the WebView.
        val bank = shadowOf(payment).nextStartedActivity
        assertEquals("https://bank.example/3ds", bank.dataString)
        assertTrue(bank.hasCategory(Intent.CATEGORY_BROWSABLE))

        redirect(page, "https://pay/success")
        assertTrue(payment.texts().contains(payment.getString(R.string.payment_success_message)))
        // Back on the list after a successful payment, the list asks to rate the app.
        list.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.rate_app_yes))
    }

    @Test
    fun `the form shows the commission, the payer's name keeps Cyrillic letters only and needs 3 of them, an expired method can't be chosen`() {
        val form = openForm(openList())
        // The data's commission, a fraction, on the two fines' 1250 ₽.
        assertEquals("18.75 ₽", form.findViewById<TextView>(payment.R.id.commission_amount).text.toString())
        val name = form.findViewById<EditText>(payment.R.id.full_name_edit)
        val payButton = form.findViewById<View>(payment.R.id.pay_button)
        name.setText("Ivan Иванов-Петров")
        // Latin letters are dropped while the space and hyphen stay, so the text starts with the
        // space that followed them.
        assertEquals(" Иванов-Петров", name.text.toString())
        assertTrue(payButton.isEnabled)
        // Two Cyrillic letters fall below the minimum of 3, so paying is disabled.
        name.setText("Ли")
        assertFalse(payButton.isEnabled)

        fun methods() = form.views().filter { it.id == app.payment4.R.id.payment_method_root_view }
        fun chosen() = methods().map { it.findViewById<RadioButton>(app.payment4.R.id.radio_button).isChecked }
        assertEquals(listOf("Bank card", "Fast payments", "Old wallet (срок действия истёк)"),
            methods().map { it.findViewById<TextView>(app.payment4.R.id.payment_method_info).text.toString() })
        // The first method starts chosen; tapping the expired third one leaves the choice
        // unchanged, while tapping the second moves it.
        assertEquals(listOf(true, false, false), chosen())
        tap(methods()[2])
        assertEquals(listOf(true, false, false), chosen())
        tap(methods()[1])
        assertEquals(listOf(false, true, false), chosen())
    }

    /**
     * Sends real touch events rather than performClick, so each row's touch handling runs as a
     * finger would trigger it.
     */
    private fun tap(view: View) {
        val now = SystemClock.uptimeMillis()
        // Both events share one down time, with the up 10 ms after it, forming a single tap at (1,
        // 1).
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `pending opens the processing screen, bad_fines reopens the form for the fines left`() {
        val list = openList()
        val pending = pay(list)
        // A pending result shows the processing screen rather than the success screen.
        redirect(page(pending), "https://pay/pending")
        assertTrue(pending.texts().contains(pending.getString(R.string.processing_payment_status_description_header)))

        // The second fine is paid elsewhere meanwhile: the back end answers pay with bad_fines for it.
        val data = Files.createTempFile("fines", ".json")
        Files.writeString(data, Files.readString(Paths.get(FinesBackendStub.DATA_FILE))
            .replace("\"unpaid\", \"actNumber\": \"32277230101000013\"", "\"paid\", \"actNumber\": \"32277230101000013\""))
        // serve closes the current back end and starts one on the copy, so the second pay is
        // checked against the changed status.
        process.serve(data)
        val reopened = pay(list)
        waitFor { reopened.texts().contains(reopened.getString(R.string.payment_bad_fines_message)) }
        // With one fine left the form uses the single-fine title.
        assertEquals(reopened.getString(R.string.fine_amount_title_single), reopened.findViewById<TextView>(payment.R.id.fine_title).text)
    }
}
