/*
 * Builds and wires the app's analytics around one AnalyticsContainer: a screen-event tracker over
 * it, install referrer storage in SharedPreferences, and a ZenbebexNowController made from the
 * send-now interactor, a ConnectivitySyncController and the schedule interactor. Property
 * initializers run before init in declaration order, so the container and analyticsSender already
 * exist when init uses them. init creates the Firebase loggers and the zenbebex adapter, then
 * registers through AnalyticsModule. After that it routes ZenbebexNowEvent to the sender, and when
 * debug is enabled it adds no-op interceptors last.
 */
package app.di

import app.analytics.AnalyticsContainer
import analytics.Analytics
import analytics4.AnalyticsModule
import analytics4.ScreenEvent
import android.app.Application
import android.content.SharedPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import coordinator.Coordinator
import app.debug.DebugSettingsRepository
import selectionevents.SelectionEventHandler
import tracking.MetricsTracker as ZenbebexAnalytics
import tornevik.ZenbebexNowController
import tornevik.ZenbebexNowEvent
import app.norsania.ZenbebexEventSubmitter
import app.metrics.zenbebex.ZenbebexEventSender
import analytics2.ActivityProvider
import analytics2.ScreenLogger as FirebaseEventAnalytics
import analytics2.FirebaseEventLogger as FirebaseMobileAnalytics
import installreferrer2.InstallReferrerStorage
import installreferrer2.SharedPrefsReferrerStorage
import logging.AnalyticsLogger
import app.network2.ConnectivityReceiver
import app.network2.ConnectivitySyncController
import analytics.events.ScreenEventTracker
import analytics.events.SimpleEventFactory

class AnalyticsComponent(
    app: Application,
    sharedPreferences: SharedPreferences,
    zenbebexAnalytics: ZenbebexAnalytics,
    debugRepository: DebugSettingsRepository,
    analyticsLogger: AnalyticsLogger,
    firebaseAnalyticsLogger: AnalyticsLogger,
    zenbebexAnalyticsLogger: AnalyticsLogger,
    val userPropertiesRepository: DeviceIdHolder,
    zenbebexBatchAnalytics: SelectionEventHandler,
    private val scheduleInteractor: ZenbebexEventSubmitter,
    private val sendNowInteractor: ZenbebexEventSender,
    private val networkReceiver: ConnectivityReceiver,
) : Coordinator {

    /**
     * Every registration below, and both trackers, use this single instance.
     */
    val analyticsContainer: AnalyticsContainer = AnalyticsContainer()
    /**
     * This tracker uses SimpleEventFactory, while ZenbebexAnalyticsAdapter builds its own tracker
     * with CategoryEventFactory over the same container.
     */
    val analytics: Analytics = ScreenEventTracker(
        SimpleEventFactory(),
        { ScreenEvent(it) },
        analyticsContainer,
        app,
    )
    /**
     * Has no initializer, so Kotlin requires init to assign it exactly once before construction
     * ends.
     */
    private val zenbebexAnalyticsAdapter: Analytics

    /**
     * Stores install referrer data in the SharedPreferences passed to the constructor.
     */
    val preferencesStore: InstallReferrerStorage =
        SharedPrefsReferrerStorage(sharedPreferences)
    val analyticsSender = ZenbebexNowController(
        sendNowInteractor,
        ConnectivitySyncController(
            networkReceiver,
            scheduleInteractor
        ),
        scheduleInteractor
    )

    init {
        // FirebaseAnalytics.getInstance returns the process-wide instance, which both Firebase
        // loggers below share.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(app)

        // One ActivityProvider is shared by the event logger and the screen logger.
        val activityProvider = ActivityProvider(app)
        val firebaseMobileAnalytics = FirebaseMobileAnalytics(
            context = app,
            firebaseAnalytics = firebaseAnalytics,
            activityProvider = activityProvider,
        )

        zenbebexAnalyticsAdapter = ZenbebexAnalyticsAdapter(
            app,
            analyticsContainer,
            firebaseMobileAnalytics
        )

        // Runs in order: register analytics, then screen logging, then handlers, before the
        // ZenbebexNowEvent sender is added.
        val module = AnalyticsModule(analyticsContainer, app)
        module.registerAnalytics(zenbebexAnalytics, zenbebexBatchAnalytics)
        module.logScreen(
            FirebaseEventAnalytics(app, firebaseAnalytics, activityProvider),
            firebaseMobileAnalytics,
        )
        module.registerHandlers()

        // Registered after the module's handlers, so ZenbebexNowEvent goes to analyticsSender.
        analyticsContainer.registerAnalytic(ZenbebexNowEvent::class.java, analyticsSender)
        val appDebugSettings = debugRepository.settings
        // With debug settings on, the no-op interceptors keep Firebase and zenbebex events out.
        if (appDebugSettings.debugEnabled) {
            analyticsContainer.registerDefaultEvents()
        }
    }
}
