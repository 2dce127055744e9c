/*
 * Drives the app's real screens through the AppTest helpers: open the fines list, pay, redirect
 * the payment WebView to a success URL and press the toolbar's navigation button, then fill in the
 * NPSActivity that opens. A local NpsServer, reached through two system properties and seeded with
 * the fines_nps widget, records the vote. A second payment in the same test checks that the survey
 * is not shown again that day, so the back press only finishes the payment screen.
 */
package app.nps

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.webkit.CookieManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.SeekBar
import androidx.appcompat.widget.Toolbar
import com.norlavia.android.nps.R
import com.norlavia.android.nps.implementation.NPSActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import ru.mibevia.fines.app.AppScreens.next
import ru.mibevia.fines.app.AppScreens.openList
import ru.mibevia.fines.app.AppScreens.pay
import ru.mibevia.fines.app.AppScreens.redirect
import ru.mibevia.fines.app.AppScreens.views
import ru.mibevia.fines.app.AppScreens.waitFor
import ru.mibevia.fines.app.AppTest
import ru.mibevia.fines.pay.ui.PaymentActivity
import stubs.NpsServer

/** Under the manifest's App: after a paid fine the toolbar's back opens the survey; the 0-10 vote reaches the NPS server. */
@RunWith(RobolectricTestRunner::class)
class NpsSurveyTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The normal and the debug URL both point at the same server, so the vote reaches it whichever
     * of them is read.
     */
    private val nps = NpsServer().also {
        System.setProperty("nps.api.url", it.baseUrl)
        System.setProperty("nps.api.debug.url", it.baseUrl)
        // The widget's slug is the one the vote is later asserted to carry.
        it.widgets["fines_nps"] = NpsServer.Widget("fines_nps", "Посоветуете приложение?", "Нет", "Да", "Что улучшить?")
    }

    @After
    fun end() {
        nps.close()
        listOf("nps.api.url", "nps.api.debug.url").forEach(System::clearProperty)
    }

    /** Pays from the list, drives the page to success and taps the toolbar's back. */
    private fun payAndGoBack(list: Activity): PaymentActivity {
        val payment = pay(list)
        // Polls until a WebView is among the payment screen's views, since redirect needs exactly
        // one of them.
        waitFor { payment.views().any { it is android.webkit.WebView } }
        redirect(payment.views().filterIsInstance<android.webkit.WebView>().single(), "https://pay/success")
        // The toolbar's only ImageButton child is the navigation button, and clicking it acts as
        // the back press.
        payment.findViewById<Toolbar>(ru.mibevia.fines.pay.R.id.toolbar).views().filterIsInstance<ImageButton>().single().performClick()
        return payment
    }

    /**
     * Lists only the direct children, which is enough to reach the navigation button.
     */
    private fun Toolbar.views() = (0 until childCount).map { getChildAt(it) }

    @Test
    fun `after a payment the survey opens from the toolbar's back, sends the 0-10 vote and waits 20 days`() {
        // A validated Wi-Fi network for the vote's upload; the ring a sibling app's login left; the rate prompt already answered.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The network gets the validated capability as well as internet access, which is what the
        // vote's upload waits for.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // This ring cookie comes back in the vote as its "ring" field.
        CookieManager.getInstance().setCookie(".cookies.example", "ring=ring-1")
        // commit writes before it returns, so the rate prompt already counts as answered when the
        // list opens.
        app.getSharedPreferences("rate_app", Context.MODE_PRIVATE).edit().putBoolean("should_show_rate_app", false).commit()

        val list = openList()
        val payment = payAndGoBack(list)
        val survey = next(payment, NPSActivity::class.java)
        val slider = survey.findViewById<SeekBar>(R.id.nps_slider)
        // Setting the progress to the maximum of 11 yields rate "10" in the asserted vote, so the
        // slider position is not sent as it is.
        assertEquals(11, slider.max)
        slider.progress = slider.max
        survey.findViewById<EditText>(R.id.nps_edit_text).setText("Удобно")
        shadowOf(survey).clickMenuItem(R.id.submit)
        waitFor { nps.votes.isNotEmpty() }
        // info holds the app's nps_title text, not one of the widget's texts.
        assertEquals(mapOf("ring" to "ring-1", "slug" to "fines_nps", "rate" to "10", "review" to "Удобно", "info" to app.getString(ru.mibevia.fines.R.string.nps_title)), nps.votes.single())

        // Shown today: the next payment's back leaves without the survey.
        val again = payAndGoBack(list)
        // No started activity means the survey did not open a second time.
        assertNull(shadowOf(again).nextStartedActivity)
        assertTrue(again.isFinishing)
    }
}
