package search

import app.http.standInClient
import android.app.Application
import androidx.room.Room
import app.background.BackgroundExecutor
import app.background.TaskRunner
import app.profile.callbacks.Cancellable
import app.sync2.DocsSyncClient
import app.sync2.DocsSyncRunner
import com.google.gson.Gson
import com.google.gson.JsonParser
import documents.DriverLicenseDocument
import documents.VehicleDocument
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.mibevia.fines.db.AppDatabase
import stubs.FinesBackendStub
import java.util.concurrent.Executor

/**
 * The plain Application replaces the manifest's, so the app's own start-up does not run and only
 * the objects built here are in play.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentSyncTest {

    private val backend = FinesBackendStub.start().also { System.setProperty("fines.api.url", it.baseUrl()) }
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Main-thread queries are allowed because the direct executor runs DAO calls on the test
     * thread.
     */
    private val stored = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val memory = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val direct = Executor { it.run() }
    /**
     * Using the same direct executor for both pool and callbacks means the callbacks also run
     * before the repository call returns.
     */
    private val db = TaskRunner(BackgroundExecutor.Builder().poolExecutor(direct).callbackExecutor(direct).build())
    private val cancelled = mutableListOf<String>()
    /**
     * Records "reminder" on each cancel; the first test expects one entry for each document added.
     */
    private val cancellable = object : Cancellable { override fun cancel() { cancelled += "reminder" } }

    private val vehicles = VehicleRepository(
        app.data.VehicleRepository(stored.profileDao), app.data.VehicleRepository(memory.profileDao), db, cancellable)
    private val licenses = DriverLicenseRepository(
        app.data.DriverLicenseRepository(stored.vehicleDao), app.data.DriverLicenseRepository(memory.vehicleDao), db, cancellable)
    private val documents = DocumentRepository(vehicles, licenses)

    private val client = standInClient()
    private val errors = mutableListOf<Throwable>()
    /**
     * The client reports the fixed device id device-1 and appends any error it receives to errors.
     */
    private val runner = DocsSyncRunner(
        DocsSyncClient(client, { "device-1" }, { errors += it }, { }, Gson()), documents)

    @After
    fun stop() {
        backend.close()
        System.clearProperty("fines.api.url")
        stored.close()
        memory.close()
    }

    /** The documents the stand-in last got from this device, in any order. */
    private fun synced() = backend.syncedDocuments("device-1").toSet()

    /**
     * Each string is parsed and collected into a set, so neither key order nor document order
     * matters.
     */
    private fun json(vararg docs: String) = docs.map { JsonParser.parseString(it) }.toSet()

    @Test
    fun addEditDeleteReachTheBackEnd() {
        vehicles.add(VehicleDocument("А123ВС77", "7700123456"))
        licenses.add(DriverLicenseDocument("7701123456"))
        assertEquals(listOf("reminder", "reminder"), cancelled)
        assertEquals(DocsSyncRunner.SyncResult.SUCCESS, runner.runSync())
        assertEquals(
            json("""{"driverLicenseNumber":"7701123456"}""", """{"carNumber":"А123ВС77","sorNumber":"7700123456"}"""),
            synced()
        )
        // the Room table holds what the list shows
        assertEquals(listOf("А123ВС77"), stored.profileDao.getAll().map { it.carNumber })

        // Replacing the vehicle changes both its plate and its registration number.
        vehicles.replace(VehicleDocument("А123ВС77", "7700123456"), VehicleDocument("В456ОР99", "9900654321"))
        assertEquals(VehicleDocument("В456ОР99", "9900654321"), documents.search(VehicleSearchInfo("В456ОР99", "9900654321")))
        documents.remove(DriverLicenseDocument("7701123456"))
        assertNull(documents.search(DriverLicenseSearchInfo("7701123456")))
        assertEquals(DocsSyncRunner.SyncResult.SUCCESS, runner.runSync())
        assertEquals(
            json("""{"carNumber":"В456ОР99","sorNumber":"9900654321"}"""),
            synced()
        )
        // The licence repository was built over stored.vehicleDao, so removing the licence leaves
        // that table empty.
        assertEquals(0, stored.vehicleDao.count())
        assertEquals(listOf("В456ОР99"), stored.profileDao.getAll().map { it.carNumber })
    }

    @Test
    fun unreachableBackEndAsksForRetry() {
        licenses.add(DriverLicenseDocument("7701123456"))
        backend.close()
        // A closed back end gives RETRY rather than a failure result.
        assertEquals(DocsSyncRunner.SyncResult.RETRY, runner.runSync())
    }
}
