package ru.mibevia.fines.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.documents2.DocumentFinesFragment
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.mibevia.fines.R
import ru.mibevia.fines.app.AppScreens.chooseDocumentType
import ru.mibevia.fines.app.AppScreens.next
import ru.mibevia.fines.app.AppScreens.texts
import ru.mibevia.fines.app.AppScreens.type
import ru.mibevia.fines.app.AppScreens.views
import ru.mibevia.fines.app.AppScreens.waitFor
import ru.mibevia.fines.app.AppTest
import ru.mibevia.fines.app.splash.SplashActivity
import ru.mibevia.fines.detail.ui.FineDetailActivity
import ru.mibevia.fines.pay.ui.PaymentActivity
import ru.mibevia.fines.profile.ui.ProfileActivity
import stubs.FinesBackendStub
import survey.SurveyFragment
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration

// The state payment system is down in this data, so the banner shows; the licence has five more unpaid fines than
// the list's block shows rows for.
private fun listData(): Path = Files.createTempFile("fines", ".json").also { file ->
    val json = JsonParser.parseString(Files.readString(Paths.get(FinesBackendStub.DATA_FILE))).asJsonObject
    json.getAsJsonObject("healthcheck").addProperty("gisgmp", false)
    val fines = json.getAsJsonArray("fines")
    val unpaid = fines[0].asJsonObject
    (1..5).forEach { n ->
        fines.add(unpaid.deepCopy().apply { addProperty("id", "1881017723010100003$n"); remove("photosPending") })
        json.getAsJsonArray("documents")[1].asJsonObject.getAsJsonArray("fines").add("1881017723010100003$n")
    }
    Files.writeString(file, json.toString())
}

/** From the app's start: a new user's documents typed on the add screens, the fines list with its add-document chooser, and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
class FinesActivityTest : AppTest(listData()) {

    /** Presses the app's keyboard keys for [text], then [button] if given. */
    private fun enter(screen: android.app.Activity, text: String, button: Int? = null) {
        screen.type(text)
        button?.let { screen.findViewById<View>(it).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A new user from the launcher: the splash opens the add-vehicle form, then the licence form, then the list. */
    private fun openList(): FinesActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val profile = next(splash, ProfileActivity::class.java)
        enter(profile, "А123ВС77")
        profile.findViewById<View>(R.id.registration_number_edit).requestFocus()
        enter(profile, "7701123456", R.id.check_fines_button)
        enter(profile, "7712345678", R.id.license_check_fines_button)
        return next(profile, FinesActivity::class.java)
    }

    @Test
    fun `the list shows each document's fines and opens the topline survey, fines screens, payment and detail`() {
        val activity = openList()
        val views = { activity.views() }
        val view = { id: Int -> views().firstOrNull { it.id == id && it.isShown } ?: throw AssertionError(activity.resources.getResourceName(id) + " not shown") }
        val texts = { activity.texts() }
        val banner = activity.getString(R.string.health_error)

        // The vehicle's first answer is partial; the retried full answer gives both unpaid fines and their total.
        waitFor { "1250 ₽" in texts() && banner in texts() }
        assertEquals(listOf("1250 ₽"), views().filter { it.id == R.id.total_amount }.map { (it as TextView).text.toString() })
        // The banner row, then one block per document.
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.all_cars_fines_rv).adapter!!.itemCount)
        assertEquals(1, texts().count { it == banner })
        // Not subscribed yet: the notification button tells so.
        assertEquals("Уведомления выключены", activity.findViewById<TextView>(R.id.notification_button).text.toString())

        // The toolbar menu's "add document" chooser; each row opens the form its words name.
        for ((row, field) in listOf("Водительское удостоверение" to R.id.license_number_edit, "Автомобиль (госномер и СТС)" to R.id.enter_car_number_edit)) {
            activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.add_document_action, 0)
            shadowOf(Looper.getMainLooper()).idle()
            chooseDocumentType(row)
            assertNotNull(row, next(activity, ProfileActivity::class.java).findViewById(field))
        }

        // The topline strip shows once loaded; its sheet leads to the survey page.
        val topline = activity.findViewById<TextView>(R.id.topline_title)
        waitFor { topline.isShown && topline.text.toString() == "Tell us about the app" }
        activity.findViewById<View>(R.id.topline).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.dont_show_again), sheet.findViewById<TextView>(R.id.dont_show_again).text.toString())
        sheet.findViewById<View>(R.id.proceed).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SurveyFragment::class.java, activity.supportFragmentManager.findFragmentById(R.id.container)!!.javaClass)
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        // A fine's row opens its detail; the vehicle's pay-all panel opens the payment for both unpaid fines.
        (texts().first { it.startsWith("Превышение") }.let { t -> views().first { (it as? TextView)?.text?.toString() == t } }.parent as View).performClick()
        val detail = next(activity, FineDetailActivity::class.java)
        val pay = detail.findViewById<TextView>(R.id.pay_button)
        waitFor { pay.isEnabled && pay.text.toString() == detail.getString(R.string.pay) }
        assertEquals(detail.getString(R.string.pay), pay.text.toString())
        view(R.id.payment_all_button).performClick()
        assertEquals(PaymentActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // The licence's unpaid fines, more than the block lists, on their own screen with its pay panel.
        view(R.id.unpaid_fines_entry).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DocumentFinesFragment::class.java, activity.supportFragmentManager.findFragmentById(R.id.container)!!.javaClass)
        waitFor { views().any { it.id == R.id.confirm_button } }
        assertEquals(5, views().count { it.id == R.id.offence_text })
        view(R.id.confirm_button).performClick()
        assertEquals(PaymentActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        // The vehicle's paid fines.
        view(R.id.details_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { views().any { it.id == R.id.offence_text } }
        assertEquals(1, views().count { it.id == R.id.offence_text })
    }
}
