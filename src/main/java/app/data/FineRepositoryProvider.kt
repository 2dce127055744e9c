/*
 * Builds a new FineRepository on each create() call: two Room stores over the main database,
 * WorkManager, the app scope's Rx error handler, the network client, a fresh Gson, the analytics
 * container, an error callback and a reader of files under the app's files dir. Components are
 * fetched from the five providers only inside create(), never when the factory is built.
 */
package app.data

import android.app.Application
import androidx.work.WorkManager
import app.belnelio.BelneLioFactory
import app.di.AnalyticsComponent
import app.di3.AppComponent
import app.report.ErrorTrackingManager
import com.google.gson.Gson
import database.AppDatabaseProvider
import fines.cache.InternalFileReader
import locator.Factory
import locator.LazyProvider
import meltenex.storage.FinesErrorCallback
import meltenex.storage.InternalFileStorage
import meltenex.storage.RoomFinesStore
import meltenex.storage.RoomVehicleStore
import quadefen.FineRepository

/**
 * Builds the report-upload scope over the main database's two report tables, the files they
 * name in the app's files dir, the app's HTTP client and its analytics and error trackers.
 */
class FineRepositoryProvider(private val app: Application) : Factory<FineRepository> {

    private val databaseProvider = LazyProvider(AppDatabaseProvider::class.java)
    private val appScopeProvider = LazyProvider(AppComponent::class.java)
    private val networkProvider = LazyProvider(BelneLioFactory::class.java)
    private val analyticsProvider = LazyProvider(AnalyticsComponent::class.java)
    private val errorProvider = LazyProvider(ErrorTrackingManager::class.java)

    override fun create(): FineRepository {
        // The same database instance backs both stores, and the vehicle store also gets that
        // database's notification DAO.
        val db = databaseProvider.get().mainDatabase
        return FineRepository(
            RoomVehicleStore(db, db.notificationDao),
            RoomFinesStore(db.paymentDao),
            WorkManager.getInstance(app),
            appScopeProvider.get().rxErrorHandler,
            networkProvider.get().belneLio,
            Gson(),
            analyticsProvider.get().analyticsContainer,
            object : FinesErrorCallback {
                // The error tracker is fetched when each error arrives, not when the repository is
                // built.
                override fun onError(throwable: Throwable) = errorProvider.get().tracker.reportError(throwable)
            },
            InternalFileReader(InternalFileStorage(app.filesDir))
        )
    }
}
