/*
 * Builds the profile's vehicle editing, document list and first-vehicle onboarding from their
 * presenters and widgets inside a bare ComponentActivity, using storage and sync from
 * DocumentsFixture and a local FinesBackendStub. The router, navigator and invalidator objects
 * append strings to routes, so each test checks where the screen sent the user by comparing that
 * list. Permission requests always come back granted and toasts are dropped. Typing goes through
 * the app's own KeyboardView: keys walks its view tree and clicks the TextView whose text is the
 * wanted character.
 */
package app.profile.edit

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.norlavia.android.alrevio.dialog.DialogRegistry
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.activity.ComponentActivity
import app.documentedit.DocumentEditWidget
import app.payment2.DocumentType
import app.payment2.EditMode
import app.permission.PermissionRequest
import app.permission.PermissionResult
import app.settings.callbacks.SettingsCallbacks
import com.google.gson.JsonParser
import com.norlavia.android.keyboard.KeyboardView
import documents.Document
import documents.VehicleDocument
import keyboard.KeyboardAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.mibevia.fines.R
import ru.mibevia.fines.profile.core.document.edit.ui.KeyboardEditInfoController
import ru.mibevia.fines.profile.core.document.edit.ui.view.ValidatingEditText
import state.StateRegistry2
import onboarding.DataSourcesOnboardDialogFactory
import onboarding.OnboardAnalyticsLogger
import onboarding.OnboardingController
import onboarding.SorOnboardDialogFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.documents.DocumentListView
import app.documents.dialog.DocumentTypeSelectorDialogController
import app.documents.dialog.DocumentTypeSelectorPresenter
import app.documents2.DocumentTypeDialogWidget
import app.ui.insets.WindowHost
import app.validation.ValidatorHub
import dialogs.DialogLauncher
import fines.document.DocumentCardPresenterFactory
import profile.ProfileAnalytics
import stubs.FinesBackendStub
import toast.Toaster

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentEditTest {

    /**
     * The property is set while the fields are built, before the fixture's sync client sends
     * anything, so syncs reach this back end.
     */
    private val backend = FinesBackendStub.start().also { System.setProperty("fines.api.url", it.baseUrl()) }
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        .also { app.core.AppContext.init(it.application) } // as App does at start
    /**
     * Views are created against the app theme so that their themed attributes resolve.
     */
    private val themed: Context = android.view.ContextThemeWrapper(activity, R.style.AppTheme)
    private val scope = DocumentsFixture(activity)
    private val db = scope.db
    /**
     * Navigation is recorded in call order; tests compare the whole list, so any extra call fails
     * them.
     */
    private val routes = mutableListOf<String>()

    private val plate = ValidatingEditText(themed)
    private val sor = ValidatingEditText(themed)
    private val keyboard = KeyboardView(themed, null)
    private val checkFines = Button(themed)
    private val warning = View(themed).apply { visibility = View.GONE }

    @After
    fun stop() {
        backend.close()
        System.clearProperty("fines.api.url")
        scope.close()
    }

    /**
     * Each request reports every asked permission as granted from the start; launch and
     * setCallback do nothing, so no callback ever fires.
     */
    private val granted = object : PermissionRequest.PermissionRequestFactory {
        override fun createSet(vararg permissions: String) = object : PermissionRequest {
            override val results = permissions.map { PermissionResult.Granted(it) }
            override val permissions = permissions.toSet()
            override fun launch() = Unit
            override fun setCallback(callback: ((List<PermissionResult>) -> Unit)?) = Unit
        }
    }

    private val toaster = object : Toaster {
        override fun showWithDuration(message: Int, duration: Toaster.Duration) = Unit
        override fun showText(message: CharSequence) = Unit
        override fun show(message: Int) = Unit
    }

    /**
     * Maps the callbacks to route names: onStart records "finish", onStop "settings" and onDestroy
     * "scanner"; the tests assert these names.
     */
    private fun router() = object : SettingsCallbacks {
        override fun setResultListener(function: (String?, String?) -> Unit) = Unit
        override fun onStart() { routes += "finish" }
        override fun onStop() { routes += "settings" }
        override fun onDestroy() { routes += "scanner" }
    }

    /**
     * Add and edit requests are recorded with the type or the document number;
     * openAddFirstDocument records nothing.
     */
    private fun navigator() = object : app.documents.DocumentSelectionListener {
        override fun openAddAnotherDocument(documentType: DocumentType, isFromDocumentsList: Boolean) { routes += "add $documentType" }
        override fun openEditDocument(document: Document, isFromDocumentsList: Boolean) { routes += "edit ${document.number}" }
        override fun openAddFirstDocument(documentType: DocumentType, isSkipOnBoards: Boolean) = Unit
        override fun goBack() { routes += "back" }
    }

    /**
     * Records the document number that a selection invalidates.
     */
    private fun invalidator() = object : app.profile.callbacks.DocumentSelectionListener {
        override fun onDocumentSelected(document: Document) { routes += "invalidate ${document.number}" }
    }

    /**
     * Replaces the activity's content with the five shared views and wires a VehicleEditPresenter
     * to them; the presenter is not stored, so tests reach it only through those views.
     */
    private fun open(mode: EditMode, vehicle: VehicleDocument? = null) {
        activity.setContentView(LinearLayout(themed).apply { listOf(plate, sor, keyboard, checkFines, warning).forEach(::addView) })
        VehicleEditPresenter(
            vehicle,
            VehicleEditWidget(warning, checkFines, null, View(themed)),
            KeyboardEditInfoController(
                KeyboardAdapter(keyboard),
                DocumentEditWidget(activity.window, plate, sor, scope.groupedValidators, scope.plateValidators, mode),
                activity.lifecycle
            ),
            router(), scope.vehicles, scope.syncUseCase, toaster,
            ProfileAnalyticsTracker(app.analytics.AnalyticsContainer(), mode),
            activity.getSystemService(NotificationManager::class.java),
            invalidator(), granted, StateRegistry2(), mode, navigator()
        )
    }

    /** Presses the keys of the app's keyboard, one per character. */
    private fun type(text: String) = text.forEach { c -> keys(keyboard).first { it.text == c.toString() }.performClick() }

    /**
     * Depth-first collection of every TextView in child order; Buttons are TextViews and are
     * included, and other leaf views are skipped.
     */
    private fun keys(group: ViewGroup): List<TextView> = (0 until group.childCount).map(group::getChildAt).flatMap {
        when (it) { is ViewGroup -> keys(it); is TextView -> listOf(it); else -> emptyList() }
    }

    /**
     * Documents the back end received for device-1, the id DocumentsFixture syncs under; kept as a
     * set so that order does not count.
     */
    private fun synced() = backend.syncedDocuments("device-1").toSet()

    @Test
    fun vehicleTypedOnTheKeyboardIsRefusedUntilValidThenStoredAndSynced() {
        open(EditMode.ADD_ANOTHER)
        type("А123ВС77")
        // The field shows spaces, so А123ВС77 appears as А 123 ВС 77, while the stored number
        // checked below has none.
        assertEquals("А 123 ВС 77", plate.text.toString())
        // no SOR yet: the button stays off and a press saves nothing
        assertFalse(checkFines.isEnabled)
        checkFines.performClick()
        // The click on the disabled button saved no row.
        assertEquals(0, db.profileDao.getAll().size)

        sor.requestFocus()
        // Nine characters are not yet a full SOR; the tenth, typed next, enables the button.
        type("77АВ12345")
        assertFalse(checkFines.isEnabled)
        type("6")
        assertEquals("77 АВ 123456", sor.text.toString())
        assertTrue(checkFines.isEnabled)
        checkFines.performClick()

        // The stored values have the display spaces removed.
        assertEquals(listOf("А123ВС77" to "77АВ123456"), db.profileDao.getAll().map { it.carNumber to it.sorNumber })
        assertEquals(listOf("finish"), routes)
        // The synced body holds the same unspaced numbers that were stored.
        assertEquals(setOf(JsonParser.parseString("""{"carNumber":"А123ВС77","sorNumber":"77АВ123456"}""")), synced())
        // The sync client appends its failures here, so an empty list means the sync did not fail.
        assertEquals(emptyList<Throwable>(), scope.errors)
    }

    @Test
    fun listShowsStoredVehiclesDrawnByTheFormatterAndOpensThem() {
        // The vehicle is added before the list presenter is built, so the first load already
        // contains it.
        val first = VehicleDocument("А123ВС77", "7700123456")
        scope.vehicles.add(first)
        val list = RecyclerView(themed).apply { layoutManager = LinearLayoutManager(themed) }
        val add = Button(themed)
        // A fixed height of 600 px gives the RecyclerView room to lay out a row.
        activity.setContentView(LinearLayout(themed).apply { orientation = LinearLayout.VERTICAL; addView(add); addView(list, -1, 600) })
        val plates = ValidatorHub(*scope.plateValidators.toTypedArray())
        // A fixed 480x800 window with no bars, for the type dialog's layout.
        val window = object : WindowHost {
            override val statusBarHeight = 0
            override val displaySize = android.graphics.Point(480, 800)
            override fun isTranslucent() = false
            override val navigationBarHeight = 0
            override fun applyWindowFlags() = Unit
        }
        DocumentTypeSelectorPresenter(
            DocumentTypeSelectorDialogController(DialogLauncher(DialogRegistry(), DocumentTypeDialogWidget(themed, window)),
                ProfileAnalytics(app.analytics.AnalyticsContainer()), navigator(), StateRegistry2()),
            DocumentListView(list, add, DocumentCardPresenterFactory({ plates.formatText(it) }, navigator())),
            scope.documents, ProfileAnalytics(app.analytics.AnalyticsContainer())
        )
        // Runs the work queued on the main looper so the list loads and lays out before the row is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // keys(row) returns every TextView on the card; exactly one, holding the formatted plate,
        // is expected.
        val row = list.getChildAt(0) as ViewGroup
        val shown = keys(row).map { it.text.toString() }
        assertEquals(listOf("А 123 ВС 77"), shown)
        keys(row).first().performClick()
        // The card opens editing with the unformatted number through the navigator.
        assertEquals(listOf("edit А123ВС77"), routes)
        add.performClick()
        // The add button opens the document type dialog instead of recording a route.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun firstVehicleOnboardingLeadsFromDataSourcesToTheScanner() {
        // Building the controller is enough to show the data-sources dialog; no other call starts
        // it.
        OnboardingController(
            DialogLauncher(DialogRegistry(), DataSourcesOnboardDialogFactory(themed)),
            DialogLauncher(DialogRegistry(), SorOnboardDialogFactory(themed)),
            StateRegistry2(), router(), toaster, scope.documents, OnboardAnalyticsLogger(app.analytics.AnalyticsContainer()), granted, false
        )
        val sources = ShadowDialog.getLatestDialog()
        assertTrue(sources.isShowing)
        sources.findViewById<Button>(profile.R.id.onward_button).performClick()
        val sor = ShadowDialog.getLatestDialog()
        // The onward button brought up a second, different dialog.
        assertTrue(sor !== sources && sor.isShowing)
        sor.findViewById<Button>(profile.R.id.scan_sor_button).performClick()
        // Moves the main looper clock on by one second so that delayed work after the scan press
        // runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

        // "scanner" is what the router records in onDestroy.
        assertEquals(listOf("scanner"), routes)
        // Both onboarding dialogs are closed once the scanner route is taken.
        assertFalse(sources.isShowing || sor.isShowing)
    }
}
