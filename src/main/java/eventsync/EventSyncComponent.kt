/*
 * Wires event storage, the HTTP client and the background executor into the zenbebex send
 * pipeline. Property initializers and the init block run in declaration order. workDelayRepository
 * therefore exists before the scheduler that takes it, and repository is assigned before
 * eventSender and zenbebex wrap it with bg. Events schedule nothing until registerEventListener is
 * called, and each call adds one more listener.
 */
package eventsync

import analytics.ZenbebexEventListener
import analytics.ZenbebexEventManager
import analytics.OffsetStorage
import analytics.model.EventModel
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.work.WorkManager
import app.norsania.ZenbebexEventSubmitter
import app.http.HttpClient
import app.metrics.zenbebex.ZenbebexEventSender
import app.metrics.work.ZenbebexEventScheduler
import com.google.gson.GsonBuilder
import app.background.BackgroundExecutor
import coordinator.Coordinator
import zenbebex.DetailTruncator
import zenbebex.ZenbebexSender
import zenbebex.TaskCounter
import zenbebex.TaskStore
import device.DeviceIdProvider
import app.providers.RingProvider
import logging.EventsLogger
import metrics.zenbebex.ZenbebexEventMapper

/**
 * Builds the zenbebex event pipeline: the work delay repository, the send scheduler and the event repository.
 * After [registerEventListener] every event added to [zenbebexEventsStorage] makes the scheduler enqueue work.
 */
class EventSyncComponent(
    private val zenbebexEventsStorage: ZenbebexEventManager,
    app: Application,
    belneLio: HttpClient,
    workManager: WorkManager = WorkManager.getInstance(app),
    prefs: SharedPreferences,
    workManagerLogger: EventsLogger,
    repositoryLogger: EventsLogger,
    val workerLogger: EventsLogger,
    ringProvider: RingProvider,
    deviceIdProvider: DeviceIdProvider,
    serverTimeOffsetStorage: OffsetStorage,
    bg: BackgroundExecutor,
    appVersionName: String,
    projectName: String,
    serverDelayEnable: Boolean,
    val repeatIntervalSeconds: Long = 10,
    delayTimeSeconds: Long = 5 * 60
) : Coordinator {

    /**
     * This uses its own "work_delay_repository" preference file, separate from the prefs passed
     * in.
     */
    val workDelayRepository = TaskCounter(
        app.getSharedPreferences(
            "work_delay_repository",
            Context.MODE_PRIVATE
        )
    )

    /**
     * delayTimeSeconds defaults to 5 * 60 = 300 seconds. repeatIntervalSeconds is not passed here
     * and is only exposed as a property.
     */
    val scheduler: ZenbebexEventScheduler = ZenbebexEventScheduler(
        workManager,
        workManagerLogger,
        prefs,
        serverDelayEnable,
        workDelayRepository,
        delayTimeSeconds
    )

    val repository: TaskStore
    val eventSender: ZenbebexEventSender

    init {
        // disableHtmlEscaping keeps characters such as <, > and & literal in the JSON instead of
        // writing unicode escapes. The same instance goes to both the mapper and the sender.
        val gson = GsonBuilder().disableHtmlEscaping().create()
        repository = ZenbebexSender(
            zenbebexEventsStorage,
            repositoryLogger,
            ZenbebexEventMapper(
                gson,
                DetailTruncator(repositoryLogger),
                appVersionName,
                app.resources,
                serverTimeOffsetStorage
            ),
            belneLio,
            gson,
            ringProvider,
            deviceIdProvider,
            projectName
        )
        // The cast holds only because repository is assigned a ZenbebexSender just above. Changing
        // that type makes this throw ClassCastException.
        eventSender = ZenbebexEventSender(bg, repository as ZenbebexSender)
    }

    /**
     * Declared after init, so repository is already assigned when this initializer runs.
     */
    val zenbebex: ZenbebexEventSubmitter = ZenbebexEventSubmitter(bg, repository)

    fun registerEventListener() {
        zenbebexEventsStorage.addListener(object : ZenbebexEventListener {
            override fun onEvent(zenbebexEvent: EventModel) {
                // Every stored event triggers an enqueue, and no event data is passed to the
                // scheduler.
                scheduler.enqueue()
            }
        })
    }
}
