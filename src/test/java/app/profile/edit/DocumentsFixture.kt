/*
 * Builds two in-memory Room databases: db holds the rows the tests read, and memory backs the
 * second data repository of each pair. The vehicle and licence repositories each combine a
 * db-backed and a memory-backed data repository with one shared TaskRunner, and together they make
 * up the DocumentRepository that the sync scheduler sends through the client from standInClient.
 * Sync errors collect in errors, and close has to be called after each test to shut both
 * databases.
 */
package app.profile.edit

import app.http.standInClient
import android.content.Context
import androidx.room.Room
import app.background.BackgroundExecutor
import app.background.TaskRunner
import app.data.LicenseValidatorAdapter
import app.profile.callbacks.Cancellable
import app.sync2.DocsSyncClient
import app.sync2.DocsSyncScheduler
import app.validation.mask.PhoneFormatRegistry
import com.google.gson.Gson
import ru.mibevia.fines.db.AppDatabase
import search.DocumentRepository
import search.DriverLicenseRepository
import search.VehicleRepository
import java.util.concurrent.Executor

/**
 * The document storage and sync the profile scope builds (ProfileDependencies), on in-memory Room,
 * one thread and device "device-1"; syncs go to `fines.api.url`.
 */
class DocumentsFixture(context: Context) {
    val db: AppDatabase = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val memory = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    /**
     * Used as both the pool and the callback executor, so work handed to runner runs on the
     * caller's thread.
     */
    private val direct = Executor { it.run() }
    private val runner = TaskRunner(BackgroundExecutor.Builder().poolExecutor(direct).callbackExecutor(direct).build())
    /**
     * Cancelling a reminder does nothing here.
     */
    private val noReminder = object : Cancellable { override fun cancel() = Unit }
    val vehicles = VehicleRepository(app.data.VehicleRepository(db.profileDao), app.data.VehicleRepository(memory.profileDao), runner, noReminder)
    val licenses = DriverLicenseRepository(
        app.data.DriverLicenseRepository(db.vehicleDao), app.data.DriverLicenseRepository(memory.vehicleDao), runner, noReminder)
    val documents = DocumentRepository(vehicles, licenses)
    val errors = mutableListOf<Throwable>()
    private val client = standInClient()
    /**
     * Sync failures are appended to errors instead of being thrown.
     */
    val syncUseCase = DocsSyncScheduler(documents, DocsSyncClient(client, { "device-1" }, { errors += it }, { }, Gson()), runner)

    private val masks = PhoneFormatRegistry()
    val plateValidators = masks.plateValidators.map(::LicenseValidatorAdapter)
    val groupedValidators = masks.groupedValidators.map(::LicenseValidatorAdapter)

    fun close() {
        db.close()
        memory.close()
    }
}
