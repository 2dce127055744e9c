/*
 * Assembles the app-wide component by handing AppComponentImpl a set of callbacks and small
 * provider objects. Most callbacks resolve their targets only when invoked, through
 * AppScopeHolder.scope or the lazy providers. The device ID manager is the exception: it is read
 * from the session component while create() runs. Incoming push messages go to the feature
 * source's push handler with their type merged into the payload. The two reset callbacks restore
 * flags so that the add-license card and the rate-app prompt can show again.
 */
package notifications

import abt.AbtFeatures
import app.di.AnalyticsComponent
import app.di6.AppComponent
import app.di6.AppComponentImpl
import app.di2.AppDependencies
import locator.Factory
import locator.LazyProvider
import app.documents2.FinesScope
import app.payment4.PaymentComponent
import app.rateapp.RateAppModule
import ru.mibevia.fines.app.App
import app.di5.AppScopeHolder
import app.di3.AppComponent as SessionComponent
import integration.NpsChecker
import integration.OutRoute
import integration.RateAppShower
import app.util.AppUtils
import app.notification3.AlrevioNotificationManager

class PushNotificationsModule(private val app: App) : Factory<AppComponent> {
    /**
     * get() on these providers is called inside the callbacks below, so each lookup happens when a
     * callback runs. sessionProvider is the one read during create().
     */
    private val sessionProvider = LazyProvider(SessionComponent::class.java)
    private val settingsProvider = LazyProvider(AnalyticsComponent::class.java)
    private val preferencesProvider = LazyProvider(AppDependencies::class.java)
    private val analyticsProvider = LazyProvider(AbtFeatures::class.java)
    private val finesProvider = LazyProvider(RateAppModule::class.java)
    private val subscriptionProvider = LazyProvider(PaymentComponent::class.java)
    private val userProvider = LazyProvider(FinesScope::class.java)

    override fun create(): AppComponent = AppComponentImpl(
        app,
        pushClientProvider = PushNotificationsConfig(
            gsmTokenProvider = GsmTokenProvider,
            notificationsHandler = object : Function2<String, Map<String, String>, Unit> {
                override fun invoke(notificationType: String, payload: Map<String, String>) {
                    // The pair adds the type under key "type" and replaces any "type" entry
                    // already in the payload; the source is tagged "gms". Example: ("fine",
                    // {"id":"7"}) dispatches {"id":"7","type":"fine"}.
                    AppScopeHolder.scope.featureSourceProvider.featureSource.pushHandler.dispatch(app, payload + ("type" to notificationType), "gms")
                }
            },
            notificationsSynchronizer = NotificationsSyncAction,
        ),
        // The debug console's hooks that nothing here hands over (the console shows the debug settings only).
        npsChecker = object : NpsChecker {},
        outRoute = object : OutRoute {},
        deviceIdManager = sessionProvider.get().secondaryStorage,
        ringProvider = DeviceIdProvider,
        finesListLicenseCardResetCallback = object : Function0<Unit> {
            fun enableSettings() {
                // Sets the flag so the fines list offers the add-license card again.
                userProvider.get().preferencesStorage.needToShowAddLicenseCard = true
            }

            override fun invoke() {
                enableSettings()
            }
        },
        rateAppShower = object : RateAppShower {},
        installRefererProvider = { settingsProvider.get().preferencesStore.installReferrer },
        rateAppResetCallback = object : Function0<Unit> {
            // Re-arms the rate-app prompt, requests review info from the rate repository, and
            // clears the payment result holder's enabled flag, in that order.
            fun enableSync() {
                finesProvider.get().getRatePrefs().setShouldShowRateApp(true)
                finesProvider.get().getGoogleRateAppRepository().requestReviewInfo()
                subscriptionProvider.get().resultHolder.enabled = false
            }

            override fun invoke() {
                enableSync()
            }
        },
        alrevioNotificationManagerProvider = NotificationManagerProvider,
        appInstallerProvider = AppPackageNameProvider,
    )

    private object AppPackageNameProvider : Function0<String> {
        // Looks up the installer package of the given application id.
        override fun invoke(): String = AppUtils.getInstallerPackage("ru.mibevia.fines")
    }

    private object NotificationsSyncAction : Function0<Unit> {
        fun runSync() {
            // Reads the scope on every invocation, so the sync uses whichever feature source is
            // current at that moment.
            AppScopeHolder.scope.featureSourceProvider.featureSource.pushSyncInteractor.sync()
        }

        override fun invoke() {
            runSync()
        }
    }

    private object DeviceIdProvider : Function0<String> {
        /**
         * Read on every call, so the value reflects the preferences at the time of the call.
         */
        override fun invoke(): String = AppScopeHolder.scope.preferences.deviceId
    }

    private object NotificationManagerProvider : Function0<AlrevioNotificationManager> {
        override fun invoke(): AlrevioNotificationManager = AppScopeHolder.scope.featureSourceProvider.documentSource.notificationManager
    }

    private object GsmTokenProvider : Function0<String?> {
        /**
         * Yields null if the stored registration, its token or the token value is missing.
         */
        override fun invoke(): String? = AppScopeHolder.scope.featureSourceProvider.featureSource.pushRegistrationReader.load()?.token?.value
    }
}
