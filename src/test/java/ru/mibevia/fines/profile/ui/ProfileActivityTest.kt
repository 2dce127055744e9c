package ru.mibevia.fines.profile.ui

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.profile.nav.ProfileDependencies
import app.profile.nav.ProfileIds
import app.profile.nav.ProfileNavigator
import com.google.gson.JsonParser
import com.norlavia.android.pushclient.gms.service.GmsService
import focus.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.mibevia.fines.app.AppRule

/** The profile screens as the app opens them, under the manifest's App (J13-J15, J17, J20). */
@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {

    @get:Rule
    val process = AppRule()
    private val app = RuntimeEnvironment.getApplication()

    private fun open(intent: Intent) = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** The screen shows one toolbar, its own, and nothing of the cards list. */
    private fun assertOwnViewsOnly(screen: ProfileActivity) {
        assertEquals(1, views(screen.window.decorView).count { it is Toolbar })
        assertNull(screen.findViewById<View>(ProfileIds.placeholder))
    }

    @Test
    fun `J15 a licence typed on the add-licence screen is stored, synced and matched by its push as digits`() {
        val screen = open(ProfileNavigator().addDriverLicenseIntent(app))
        assertOwnViewsOnly(screen)
        val keys = views(screen.findViewById(ProfileIds.keyboard_view)).filterIsInstance<TextView>()
        val save = screen.findViewById<View>(ProfileIds.license_check_fines_button)
        "774567890".forEach { c -> keys.first { it.text == c.toString() }.performClick() }
        assertFalse(save.isEnabled)
        keys.first { it.text == "1" }.performClick()
        assertEquals("77 45 678901", screen.findViewById<TextView>(ProfileIds.license_number_edit).text.toString())
        save.performClick()

        val device = ServiceLocator.get(ProfileDependencies::class.java).deviceIdManager.deviceId
        val deadline = System.currentTimeMillis() + 5000
        while (process.backend.syncedDocuments(device) == null && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(JsonParser.parseString("""[{"driverLicenseNumber":"7745678901"}]"""), process.backend.syncedDocuments(device))

        Robolectric.setupService(GmsService::class.java).onStartCommand(Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("type", "new_fine").putExtra("id", "f9").putExtra("amount", "50000").putExtra("driverLicenseNumber", "7745678901"), 0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification("f9".hashCode()))
    }

    @Test
    fun `J13 each row of the document type chooser opens its own form`() {
        val screen = open(ProfileNavigator().documentsListIntent(app))
        assertOwnViewsOnly(screen)
        for ((row, field) in listOf("Водительское удостоверение" to ProfileIds.license_number_edit, "Автомобиль (госномер и СТС)" to ProfileIds.enter_car_number_edit)) {
            screen.findViewById<View>(ProfileIds.PROFILE_ADD_CAR_BUTTON).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().first { it.text == row }.let { it.parent as View }.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertNotNull(row, screen.findViewById(field))
            assertOwnViewsOnly(screen)
            screen.onBackPressedDispatcher.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
