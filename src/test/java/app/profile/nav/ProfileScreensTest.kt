package app.profile.nav

import app.http.standInClient
import android.app.Application
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.analytics.AnalyticsContainer
import app.background.BackgroundExecutor
import app.data.CardRepository
import app.data.LicenseValidatorAdapter
import app.profile.callbacks.Cancellable
import app.profile.callbacks.DocumentSelectionListener
import app.validation.ValidatorHub
import app.validation.mask.PhoneFormatRegistry
import com.google.gson.Gson
import com.google.gson.JsonParser
import documents.VehicleDocument
import focus.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import ru.mibevia.fines.db.AppDatabase
import ru.mibevia.fines.profile.ui.ProfileActivity
import stubs.FinesBackendStub
import sync.SyncDocsScheduler
import java.util.concurrent.Executor

/** The profile scope as the app registers it (ProfileDependencies in the ServiceLocator), its sync work and list screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileScreensTest {

    private val backend = FinesBackendStub.start().also { System.setProperty("fines.api.url", it.baseUrl()) }
    private val context: Application = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val memory = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val direct = Executor { it.run() }
    private val errors = mutableListOf<Throwable>()

    init {
        app.core.AppContext.init(context)
        // The sync work waits for a validated network.
        val connectivity = context.getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(context, Configuration.Builder().setExecutor(direct).build())
    }

    private val masks = PhoneFormatRegistry()
    private val plates = ValidatorHub(*masks.plateValidators.map(::LicenseValidatorAdapter).toTypedArray())
    private val scope = BackgroundExecutor.Builder().poolExecutor(direct).callbackExecutor(direct).build().let { bg ->
        ProfileDependencies(
            bg, bg,
            standInClient(),
            Gson(), { "device-1" },
            app.data.VehicleRepository(db.profileDao), app.data.VehicleRepository(memory.profileDao),
            app.data.DriverLicenseRepository(db.vehicleDao), app.data.DriverLicenseRepository(memory.vehicleDao),
            { plates.formatText(it) },
            masks.plateValidators.map(::LicenseValidatorAdapter),
            masks.groupedValidators.map(::LicenseValidatorAdapter),
            masks.digitValidators.map(::LicenseValidatorAdapter),
            CardRepository(db.fineDao),
            object : DocumentSelectionListener { override fun onDocumentSelected(document: documents.Document) = Unit },
            object : events.ResultHandler {
                override fun bindResult(result: app.activityresult.ActivityResultHandler, onResult: (String?, String?) -> Unit) = Unit
                override fun clearResult(result: app.activityresult.ActivityRouter) = Unit
                override fun bindResultWith(result: app.activityresult.ActivityRouter, data: app.activityresult.ActivityResultHandler) = Unit
            },
            AnalyticsContainer(),
            { errors += it },
            WorkManager.getInstance(context),
            object : Cancellable { override fun cancel() = Unit },
        )
    }.also { scope -> ServiceLocator.getInstance().register(ProfileDependencies::class.java) { scope } }

    @After
    fun stop() {
        backend.close()
        System.clearProperty("fines.api.url")
        WorkManagerImpl.setDelegate(null)
        db.close()
        memory.close()
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun `J13 the documents list shows the stored vehicles by their formatted plates`() {
        scope.vehicleRepository.add(VehicleDocument("А123ВС77", "7700123456"))
        val host = Robolectric.buildActivity(ProfileActivity::class.java, ProfileNavigator().documentsListIntent(context)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val list = host.findViewById<RecyclerView>(ProfileIds.PROFILE_CARS_RV)
        val row = list.getChildAt(0) as ViewGroup
        assertEquals(listOf("А 123 ВС 77"), texts(row).map { it.text.toString() })
    }

    private fun texts(group: ViewGroup): List<TextView> = (0 until group.childCount).map(group::getChildAt).flatMap {
        when (it) { is TextView -> listOf(it); is ViewGroup -> texts(it); else -> emptyList() }
    }

    @Test
    fun `J17 sync_docs work runs SyncDocsWorker, which puts the stored documents to the back end`() {
        scope.vehicleRepository.add(VehicleDocument("А123ВС77", "7700123456"))
        SyncDocsScheduler(WorkManager.getInstance(context)).execute()

        idleUntil { backend.syncedDocuments("device-1") != null }
        assertEquals(JsonParser.parseString("""[{"carNumber":"А123ВС77","sorNumber":"7700123456"}]"""),
            backend.syncedDocuments("device-1"))
        idleUntil { WorkManager.getInstance(context).getWorkInfosForUniqueWork("sync_docs").get().single().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(context).getWorkInfosForUniqueWork("sync_docs").get().single().state)
        assertEquals(emptyList<Throwable>(), errors)
    }
}
