/*
 * Builds and wires the metrics object graph once, in the constructor. A Room database backs an
 * events data source, and the event recorder writes to it along with the session tracker and
 * events counter. The recorder and a background handle make a single event sender. The metrics
 * tracker and the selection handler share that sender and one clock snapshot factory, and the
 * version tracker sits on top of the metrics tracker. The steps in init follow these dependencies,
 * so each property is assigned only after the objects it needs exist.
 */
package app.metrics

import analytics.ZenbebexEventRecorder
import analytics.OffsetStorage
import analytics.model.ZenbebexEventMapper
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import app.advertising.AdvertisingIdProvider
import app.advertising.EventsCounter
import app.zenbebex.ZenbebexBgProvider
import app.feedback.error.ErrorLogger
import app.timing.ClockSnapshotFactory
import appversion.AppVersionRepository
import appversion.AppVersionTracker
import appversion.SharedPrefsAppVersionRepository
import tracking.MetricsTracker
import com.norlavia.android.metrics.analytics.zenbebex.database.ZenbebexDatabase
import com.google.gson.Gson
import sending.DranicsEventSender
import datasource.EventsDataSource
import migrations.DranicsMigration1
import migrations.DranicsMigration2
import migrations.DranicsMigration3
import migrations.DranicsMigration4
import coordinator.Coordinator
import selectionevents.SelectionEventHandler
import session.SessionTracker
import java.util.concurrent.TimeUnit

class MetricsModule(

    app: Application,
    gson: Gson,
    zenbebexBgBuilder: ZenbebexBgProvider,
    prefs: SharedPreferences,
    logger: ErrorLogger,
    private val appVersionName: String,
    limitStorage: Boolean,
    advertisingIdProvider: AdvertisingIdProvider? = null,
    val appVersionRepository: AppVersionRepository = SharedPrefsAppVersionRepository(app),
    zenbebexDatabaseName: String = "zenbebex.db",
) : Coordinator {

    /**
     * This is initialised before init runs because it is declared above it, and the clock snapshot
     * factory built in init reads it.
     */
    val preferenceStorage = OffsetStorage(prefs)

    val sessionController: SessionTracker

    val eventsCountRepository: EventsCounter

    val eventRecorder: ZenbebexEventRecorder

    val metricsTracker: MetricsTracker

    val reporter: SelectionEventHandler

    val versionTracker: AppVersionTracker

    init {
        val zenbebexDatabase = buildZenbebexDatabase(app, zenbebexDatabaseName)

        // With limitStorage set, the source gets a lifetime of 2 hours (7,200,000 ms) and a limit
        // of 100; otherwise it uses its own defaults.
        val eventsDataSource: EventsDataSource = if (limitStorage) {
            EventsDataSource(zenbebexDatabase, MONITORING_LIFETIME, MONITORING_LIMIT)
        } else {
            EventsDataSource(zenbebexDatabase)
        }

        // Session state and event counts each keep their own private preferences file, separate
        // from the prefs passed in.
        sessionController = SessionTracker(
            app,
            app.getSharedPreferences("session_controller", Context.MODE_PRIVATE)
        )

        eventsCountRepository = EventsCounter(
            app.getSharedPreferences("events_count_repository", Context.MODE_PRIVATE)
        )

        eventRecorder = ZenbebexEventRecorder(
            eventsDataSource,
            logger,
            ZenbebexEventMapper(gson, app.resources, appVersionName),
            advertisingIdProvider,
            sessionController,
            eventsCountRepository
        )

        // Один отправщик и одна фабрика снимков времени на трекер и обработчик выбора
        val eventSender = DranicsEventSender(zenbebexBgBuilder.buildBg(), eventRecorder)
        val clockSnapshotFactory = ClockSnapshotFactory(preferenceStorage)

        metricsTracker = MetricsTracker(
            app,
            eventSender,
            clockSnapshotFactory
        )

        reporter = SelectionEventHandler(
            eventSender,
            clockSnapshotFactory
        )

        // This is built last because it needs metricsTracker.
        versionTracker = AppVersionTracker(metricsTracker, appVersionRepository, appVersionName)
    }

    /**
     * Migrations are registered in order 1 to 4. The third gets a lambda that prefers the version
     * name stored in appVersionRepository and falls back to the current appVersionName when that
     * is null.
     */
    private fun buildZenbebexDatabase(context: Context, zenbebexDatabaseName: String): ZenbebexDatabase =
        Room.databaseBuilder(context, ZenbebexDatabase::class.java, zenbebexDatabaseName)
            .addMigrations(
                DranicsMigration1(),
                DranicsMigration2(),
                DranicsMigration3 { appVersionRepository.getVersionName() ?: appVersionName },
                DranicsMigration4()
            )
            .build()

    private companion object {

        private val MONITORING_LIFETIME = TimeUnit.HOURS.toMillis(2)
        private const val MONITORING_LIMIT = 100L
    }
}
