/*
 * Sets up the app process on start. Processes whose name contains "pushservice" or
 * ":restart_process" stop right after the base class calls, in both attachBaseContext and
 * onCreate. The main process registers components and starts Fresco, error reporting, crash
 * reporting and debug tools. It then forces light mode and runs initComponents, which fills
 * AppScopeHolder.scope. startSync and setupPushListener read that scope afterwards, so the order
 * in onCreate must stay as it is.
 */
package ru.mibevia.fines.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Configuration
import app.callback.DeviceIdentityModule
import app.core.AppContext
import com.facebook.drawee.backends.pipeline.Fresco
import foreground.ErrorReporter
import app.di.AnalyticsComponent
import app.di3.AppComponent
import app.di3.AppRegistry
import setup.AppScopeDependencies
import app.di5.AppScopeHolder
import app.diagnostics.ErrorTrackerInitializer
import app.belnelio.ConnectivityReceiverRegistrar
import app.belnelio.BelneLioFactory
import app.lifecycle.LifecycleCallbacksRegistrar
import app.migration.PushSyncMigrationSetup
import app.profile.nav.ProfileDependencies
import app.rateapp.RateAppModule
import app.rating.RateAppInitializer
import app.report.ErrorTrackingManager
import app.setup.SendScopeFlusher
import app.startup.LifecycleRegistrar
import app.validation.mask.PhoneFormatRegistry
import app.metrics.MetricsModule
import inject.android.AlrevioInjector
import initializers.AppInitializers
import notification.setup.AppScopes
import notification.setup.NotificationModule
import locator.LazyProvider
import focus.ServiceLocator
import database.AppDatabaseProvider
import eventsync.EventSyncComponent
import thirdparty.analytics.ThirdPartyAppsTracker
import basecontext.BaseContextInitializer
import crashreporting.CrashReportingInitializer
import debugtools.DebugToolsInitializer

class App : Application(), Configuration.Provider {

    /**
     * Component providers keyed by class; get() is called only where a component is needed in
     * initComponents, startSync or the error reporter lambda.
     */
    private val appScopeProvider = LazyProvider(AppComponent::class.java)
    private val networkScopeProvider = LazyProvider(BelneLioFactory::class.java)
    private val dataScopeProvider = LazyProvider(EventSyncComponent::class.java)
    private val zenbebexScopeProvider = LazyProvider(MetricsModule::class.java)
    private val errorScopeProvider = LazyProvider(ErrorTrackingManager::class.java)
    private val pushScopeProvider = LazyProvider(AppDatabaseProvider::class.java)
    private val rateAppScopeProvider = LazyProvider(RateAppModule::class.java)
    private val analyticsScopeProvider = LazyProvider(AnalyticsComponent::class.java)
    private val billingScopeProvider: LazyProvider<app.di7.AppComponent> =
        LazyProvider(app.di7.AppComponent::class.java)

    /**
     * On API 28+ the name comes straight from Application; earlier it is found by matching
     * Process.myPid() among the running processes. A null result makes isPushProcess false, so
     * full initialization runs.
     */
    private val processName: String?
        // Application declares a static getProcessName(); the getter needs another JVM name.
        @JvmName("currentProcessName") get() {
            if (Build.VERSION.SDK_INT >= 28) return Application.getProcessName()
            val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // A null process list means the name is unknown, not that this is an auxiliary
            // process.
            val processes = manager.runningAppProcesses ?: return null
            val pid = Process.myPid()
            return processes.firstOrNull { it.pid == pid }?.processName
        }

    /** WorkManager starts on demand with its defaults (its own initializer provider is not in the app's manifest). */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Auxiliary processes keep only the plain Application context attachment.
        if (isPushProcess()) return

        BaseContextInitializer.attach(base)
        // This runs before onCreate, so this registration comes before every provider get() made
        // there.
        AppRegistry.registerComponents(this)
    }

    override fun onCreate() {
        super.onCreate()
        if (isPushProcess()) return
        AppContext.init(this)
        // The photo rows and galleries are Fresco views; nothing else starts Fresco.
        Fresco.initialize(this)
        // The lambda calls errorScopeProvider.get() on each report, not once when
        // ErrorReporter.global is assigned.
        ErrorReporter.global = ErrorReporter { errorScopeProvider.get().tracker.reportError(it) }

        CrashReportingInitializer.initialize(this)
        DebugToolsInitializer.initialize(this)

        // Fixes light mode for every activity whatever the system theme is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // initComponents must come first, because it assigns AppScopeHolder.scope and the next two
        // calls read featureSourceProvider from it.
        initComponents()
        startSync()
        setupPushListener()
    }

    /**
     * Pulls dependencies out of the components and bundles them into AppScopeDependencies. It then
     * wires the injector and publishes the push and notification sources to AppScopes. Finally it
     * runs the initializer set and starts appScope last.
     */
    private fun initComponents() {
        val appScope = appScopeProvider.get()
        val networkScope = networkScopeProvider.get()
        val rateAppScope = rateAppScopeProvider.get()
        val preferences = appScope.secondaryStorage
        val error = appScope.rxErrorHandler
        val broadcast = appScope.broadcastManager
        val tracker = errorScopeProvider.get().tracker
        val analytics = analyticsScopeProvider.get().analyticsContainer
        val packageChecker = billingScopeProvider.get().availabilityChecker
        val deviceIdentity =
            ServiceLocator.get(DeviceIdentityModule::class.java).ringProvider
        val httpClient = networkScope.belneLio
        val varyStore = networkScope.provider

        // This assignment must precede every AppScopeHolder.scope read below, including the one
        // inside the injector lambda.
        AppScopeHolder.scope = AppScopeDependencies(
            application = this,
            timeProvider = appScope.timeProvider,
            backgroundExecutor = error,
            broadcastManager = broadcast,
            reportSink = tracker,
            analytics = analytics,
            network = httpClient,
            varyStore = varyStore,
            preferences = preferences,
            deviceIdentity = deviceIdentity,
            localeFormatter = appScope.localeFormatter,
            availabilityChecker = packageChecker,
            errorFormatter = appScope.errorReporter,
            documentRepository = ServiceLocator.get(ProfileDependencies::class.java).documentsRepository,
            settingsManager = ServiceLocator.get(PhoneFormatRegistry::class.java).validatorChain
        )
        val scope = AppScopeHolder.scope.featureSourceProvider
        val connectivityChanged = networkScope.networkReceiver
        val installPageProvider = appScope.appInstallerInfo

        // The lambda reads AppScopeHolder.scope each time AlrevioInjector invokes it, so it sees
        // whatever scope is set at that moment.
        AlrevioInjector.configure { registry ->
            AppScopeHolder.scope.registry.configure(registry)
        }

        // Both AppScopes fields come from the same feature source provider, taken from the scope
        // built above.
        AppScopes.corePushScope = scope.featureSource
        AppScopes.coreNotificationScope = scope.documentSource

        // installPageProvider is passed as it is, alongside the registrars and initializers. run()
        // is invoked once, right after construction.
        AppInitializers(
            ConnectivityReceiverRegistrar(this, httpClient, connectivityChanged),
            ErrorTrackerInitializer(tracker, preferences),
            SendScopeFlusher(dataScopeProvider),
            RateAppInitializer(
                rateAppScope.getRatePrefs(),
                rateAppScope.getAppVersionPrefs(),
                rateAppScope.getGoogleRateAppRepository()
            ),
            LifecycleRegistrar(this),
            installPageProvider,
            LifecycleCallbacksRegistrar(
                this,
                analytics,
                zenbebexScopeProvider.get().appVersionRepository
            ),
            ThirdPartyAppsTracker(
                this,
                error,
                billingScopeProvider.get().appInfo,
                analytics
            )
        ).run()

        // The app scope starts only after every initializer above has been handed to run().
        AppScopeHolder.scope.appScope.start()
    }

    private fun setupPushListener() {
        val scope = AppScopeHolder.scope
        val component = AppScopeHolder.scope.featureSourceProvider.featureSource
        // component is read once here and reused for every push item. Each item triggers
        // pushSyncInteractor.sync().
        scope.pushListener.addItemCallback { handlePush(component, it) }
    }

    private fun handlePush(push: NotificationModule, message: String?) {
        push.pushSyncInteractor.sync()
    }

    // Auxiliary processes (push service, restart) skip app initialization
    private fun isPushProcess(): Boolean {
        val name = processName
        return name != null &&
            (name.contains("pushservice") || name.contains(":restart_process"))
    }

    /**
     * Calls migrate() once per main-process start. It combines the main database with the
     * notification component's subscription manager, sync interactor and registration reader, plus
     * the shared rx error handler.
     */
    private fun startSync() {
        val notificationComponent = AppScopeHolder.scope.featureSourceProvider.featureSource
        PushSyncMigrationSetup(
            this,
            pushScopeProvider.get().mainDatabase,
            notificationComponent.finesSubscriptionManager,
            appScopeProvider.get().rxErrorHandler,
            notificationComponent.pushSyncInteractor,
            notificationComponent.pushRegistrationReader
        ).migrate()
    }
}
