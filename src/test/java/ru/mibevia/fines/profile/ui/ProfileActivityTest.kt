package ru.mibevia.fines.profile.ui

import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.profile.nav.ProfileDependencies
import app.profile.nav.ProfileIds
import app.profile.nav.ProfileNavigator
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.norlavia.android.pushclient.gms.service.GmsService
import documents.VehicleDocument
import focus.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.mibevia.fines.R
import ru.mibevia.fines.app.AppScreens.all
import ru.mibevia.fines.app.AppScreens.chooseDocumentType
import ru.mibevia.fines.app.AppScreens.type
import ru.mibevia.fines.app.AppScreens.waitFor
import ru.mibevia.fines.app.AppTest
import start.Device
import stubs.FinesBackendStub
import java.nio.file.Paths

/** The profile screens as the app opens them, under the manifest's App. */
@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the activity through create, start and resume, and the idle afterwards runs
     * whatever those steps posted to the main thread.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    /** Types [digits] on the add-licence screen's keyboard (a new screen unless [screen] is given). */
    private fun addLicence(digits: String, screen: ProfileActivity = open(ProfileNavigator().addDriverLicenseIntent(app))) =
        screen.also { it.type(digits) }

    /** The documents the back end has been sent for this device, once they arrive. */
    private fun synced(): JsonElement? {
        // The id is read from ProfileDependencies so the lookup uses the same device id the app
        // sends with its documents.
        val device = ServiceLocator.get(ProfileDependencies::class.java).deviceIdManager.deviceId
        waitFor { process.backend.syncedDocuments(device) != null }
        return process.backend.syncedDocuments(device)
    }

    /** The screen shows one toolbar, its own, and nothing of the cards list. */
    private fun assertOwnViewsOnly(screen: ProfileActivity) {
        // Counts the Toolbars among the views that AppScreens.all lists under the decor view, and
        // expects exactly one.
        assertEquals(1, screen.window.decorView.all().count { it is Toolbar })
        assertNull(screen.findViewById<View>(ProfileIds.placeholder))
    }

    @Test
    fun `a licence typed on the add-licence screen is stored, synced and matched by its push as digits`() {
        // Nine digits is one short of a full licence number.
        val screen = addLicence("774567890")
        assertOwnViewsOnly(screen)
        val save = screen.findViewById<View>(ProfileIds.license_check_fines_button)
        // With nine digits typed, the save button stays disabled.
        assertFalse(save.isEnabled)
        addLicence("1", screen)
        // The tenth digit enables saving; the field groups the digits 2, 2 and 6, while the synced
        // value below is the bare ten digits.
        assertEquals("77 45 678901", screen.findViewById<TextView>(ProfileIds.license_number_edit).text.toString())
        save.performClick()

        assertEquals(JsonParser.parseString("""[{"driverLicenseNumber":"7745678901"}]"""), synced())

        // Delivers a push to GmsService as a RECEIVE intent whose licence extra is the same ten
        // bare digits that were stored.
        Robolectric.setupService(GmsService::class.java).onStartCommand(Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("type", "new_fine").putExtra("id", "f9").putExtra("amount", "50000").putExtra("driverLicenseNumber", "7745678901"), 0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        // The notification is looked up under the hash code of the fine's id, "f9".
        assertNotNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification("f9".hashCode()))
    }

    @Test
    fun `a licence saved while the back end can't be reached is synced by the sync_docs work once the network is back`() {
        // The back end is closed before saving, so the upload that follows the save cannot
        // succeed.
        process.backend.close()
        addLicence("7745678901").findViewById<View>(ProfileIds.license_check_fines_button).performClick()
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync_docs").get() }
        // The test waits until unique work named sync_docs has been enqueued.
        waitFor { work().isNotEmpty() }

        process.serve(Paths.get(FinesBackendStub.DATA_FILE))
        Device.validatedNetwork(app)
        assertEquals(JsonParser.parseString("""[{"driverLicenseNumber":"7745678901"}]"""), synced())
        // single() also asserts that exactly one work entry exists under that unique name.
        waitFor { work().single().state == WorkInfo.State.SUCCEEDED }
    }

    @Test
    fun `a vehicle the back end flagged shows the warning on its edit screen and is corrected in place, the menu removes one`() {
        val profile = ServiceLocator.get(ProfileDependencies::class.java)
        profile.vehicleRepository.add(VehicleDocument("В456ОР99", "9900654321"))
        // The third argument false marks this vehicle as the one the back end flagged; the test
        // expects the warning on its screen.
        profile.vehicleRepository.add(VehicleDocument("А123ВС77", "7700123456", false))
        val flagged = open(ProfileNavigator().editDocumentIntent(app, VehicleDocument("А123ВС77", "7700123456", false)))
        assertTrue(flagged.findViewById<View>(ProfileIds.illegal_car_info_warning).isShown)
        val keyboard = flagged.findViewById<ViewGroup>(ProfileIds.keyboard_view)
        // backspace is the image ending the last row
        (keyboard.getChildAt(keyboard.childCount - 1) as ViewGroup).let { it.getChildAt(it.childCount - 1).performClick() }
        // Backspace drops the final 6 of the registration number, and typing 7 turns 7700123456
        // into 7700123457.
        flagged.type("7")
        flagged.findViewById<View>(ProfileIds.check_fines_button).performClick()
        // The arrays are compared in order: the corrected vehicle comes first, followed by the
        // untouched one.
        assertEquals(JsonParser.parseString("""[{"carNumber":"А123ВС77","sorNumber":"7700123457"},{"carNumber":"В456ОР99","sorNumber":"9900654321"}]"""), synced())

        // The vehicle is reopened with the corrected number and without the false flag, so no
        // warning is expected.
        val kept = open(ProfileNavigator().editDocumentIntent(app, VehicleDocument("А123ВС77", "7700123457")))
        assertFalse(kept.findViewById<View>(ProfileIds.illegal_car_info_warning).isShown)
        // single() requires exactly one Toolbar, and the remove item is triggered through its
        // menu.
        kept.window.decorView.all().filterIsInstance<Toolbar>().single().menu.performIdentifierAction(R.id.remove, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Polls until the uploaded list has dropped the removed vehicle.
        waitFor { synced() == JsonParser.parseString("""[{"carNumber":"В456ОР99","sorNumber":"9900654321"}]""") }
        assertTrue(kept.isFinishing)
    }

    @Test
    fun `the documents list shows the saved vehicle by its formatted plate, each chooser row opens its own form`() {
        ServiceLocator.get(ProfileDependencies::class.java).vehicleRepository.add(VehicleDocument("А123ВС77", "7700123456"))
        val screen = open(ProfileNavigator().documentsListIntent(app))
        assertOwnViewsOnly(screen)
        val row = screen.findViewById<RecyclerView>(ProfileIds.PROFILE_CARS_RV).getChildAt(0)
        // The stored plate "А123ВС77" is shown with spaces as "А 123 ВС 77", and it is the row's
        // only text.
        assertEquals(listOf("А 123 ВС 77"), row.all().filterIsInstance<TextView>().map { it.text.toString() })
        // Pairs each chooser row label with the form field that should appear after tapping it;
        // this row shadows the list row above.
        for ((row, field) in listOf("Водительское удостоверение" to ProfileIds.license_number_edit, "Автомобиль (госномер и СТС)" to ProfileIds.enter_car_number_edit)) {
            screen.findViewById<View>(ProfileIds.PROFILE_ADD_CAR_BUTTON).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            chooseDocumentType(row)
            assertNotNull(row, screen.findViewById(field))
            assertOwnViewsOnly(screen)
            // Going back returns to the documents list, so the next pass starts from the add
            // button again.
            screen.onBackPressedDispatcher.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
