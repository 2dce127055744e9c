package ru.mibevia.fines.app

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.work.WorkManager
import app.profile.nav.ProfileDependencies
import documents.VehicleDocument
import focus.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import ru.mibevia.fines.R
import ru.mibevia.fines.app.splash.SplashActivity
import ru.mibevia.fines.pay.ui.PaymentActivity
import ru.mibevia.fines.ui.FinesActivity
import java.time.Duration

/** The screens as a user reaches them under the manifest's App: taps, and each activity the app starts started in turn. */
object AppScreens {

    fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        assertTrue("timed out", done())
    }

    /** Lets the main thread and the background work run until the version sync a resume enqueued is done (10 s at most). */
    fun awaitVersionSync(context: Context) {
        val work = WorkManager.getInstance(context)
        val deadline = System.currentTimeMillis() + 10_000
        while (work.getWorkInfosForUniqueWork("version_sync").get().any { !it.state.isFinished } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Starts the activity that [from] started last, which must be of [type]. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The app's start with a saved vehicle (through the profile scope App registers): the splash opens the fines list. */
    fun openList(): FinesActivity = startList().get()

    /** [openList], keeping the list's controller to pause and resume it. */
    fun startList(): ActivityController<FinesActivity> {
        ServiceLocator.get(ProfileDependencies::class.java).vehicleRepository.add(VehicleDocument("А123ВС77", "7701123456"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(FinesActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(FinesActivity::class.java, intent).setup()
    }

    /** Taps the vehicle's "Оплатить" on the list: the payer form with its payment methods loaded. */
    fun openForm(list: Activity): PaymentActivity {
        waitFor { list.views().any { it.id == R.id.payment_all_button && it.isShown } }
        list.views().first { it.id == R.id.payment_all_button }.performClick()
        val screen = next(list, PaymentActivity::class.java)
        waitFor { screen.views().any { it.id == app.payment4.R.id.payment_method_root_view } }
        // The methods loaded: no error under them.
        assertFalse(screen.texts().contains(screen.getString(R.string.default_error)))
        return screen
    }

    /** Opens the payer form from the list, names the payer, picks the first method and pays. */
    fun pay(list: Activity): PaymentActivity {
        val screen = openForm(list)
        screen.findViewById<EditText>(payment.R.id.full_name_edit).setText("Иванов Иван")
        screen.views().first { it.id == app.payment4.R.id.payment_method_root_view }.performClick()
        screen.findViewById<View>(payment.R.id.pay_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    /** WebView pages don't render here: the app's WebViewClient is handed the result URL the page would load. */
    fun redirect(webView: WebView, url: String) {
        @Suppress("DEPRECATION")
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url))
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun Activity.views(): List<View> = window.decorView.also {
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        it.layout(0, 0, 1080, it.measuredHeight)
    }.all()

    fun Activity.texts(): List<String> = views().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    /** Presses the keys of the app's own keyboard on this screen for [text]. */
    fun Activity.type(text: String) {
        val keys = findViewById<View>(R.id.keyboard_view).all().filterIsInstance<TextView>()
        text.forEach { c -> keys.first { it.text == c.toString() }.performClick() }
    }

    /** Taps the row of the document type chooser (the latest dialog) that says [row]. */
    fun chooseDocumentType(row: String) {
        ShadowDialog.getLatestDialog().window!!.decorView.all().filterIsInstance<TextView>().first { it.text == row }.let { it.parent as View }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The view and all views under it. */
    fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
}
