/*
 * Builds the ProfileDependencies bundle for the profile and fines screens from services pulled out
 * of located components, DAOs wrapped in repositories, validator adapters and callbacks. The
 * holders are asked for their components with get() only inside create() or inside the callbacks
 * it hands out, never in the constructor. create() builds two repositories of each kind, one over
 * the main database and one over the secondary one. The lambdas and listeners in the bundle call
 * back into this class's private helpers whenever the screen invokes them.
 */
package app.data

import app.di3.AppComponent
import database.AppDatabaseProvider
import app.di.AnalyticsComponent
import app.documents2.FinesScope
import app.belnelio.BelneLioFactory
import documents.Document
import app.profile.callbacks.Cancellable
import app.profile.callbacks.DocumentSelectionListener
import notifications.push.ErrorTracker as ErrorListener
import app.profile.nav.ProfileDependencies
import locator.Factory
import locator.LazyProvider
import app.report.ErrorTrackingManager
import app.di5.AppScopeHolder
import app.validation.mask.PhoneFormatRegistry
import fines.sordetector.SorDetectComponent
import java.util.Locale

class FinesScreenProvider : Factory<ProfileDependencies> {


    private val appComponentHolder: LazyProvider<AppComponent>
            = LazyProvider( AppComponent::class.java)
    private val analyticsHolder: LazyProvider<AnalyticsComponent>
            = LazyProvider( AnalyticsComponent::class.java)
    private val databaseHolder: LazyProvider<AppDatabaseProvider>
            = LazyProvider( AppDatabaseProvider::class.java)
    private val pageHolder: LazyProvider<SorDetectComponent>
            = LazyProvider( SorDetectComponent::class.java)
    private val errorLoggerHolder: LazyProvider<ErrorTrackingManager>
            = LazyProvider( ErrorTrackingManager::class.java)
    private val interactorHolder: LazyProvider<FinesScope> 
            = LazyProvider( FinesScope::class.java)
    private val belneLioFactoryHolder: LazyProvider<BelneLioFactory>
            = LazyProvider( BelneLioFactory::class.java)
    /**
     * Supplies the PhoneFormatRegistry used both for the three validator lists passed to the
     * bundle and for the chain in resolveNumber.
     */
    private val toplineHolder: LazyProvider<PhoneFormatRegistry> 
            = LazyProvider( PhoneFormatRegistry::class.java)

    override fun create(): ProfileDependencies {
        val executor = appComponentHolder.get().rxErrorHandler
        // The navigator gets lambdas, so the fines cache and the intent factory are fetched each
        // time it calls them rather than once here.
        val navigator = FinesNavigator(
            { interactorHolder.get().cache },
            { pageHolder.get().intentFactory }
        )
        // Arguments are positional: the main and secondary repositories share a type, so swapping
        // them would still compile but would read the wrong database.
        return ProfileDependencies(
            executor,
            appComponentHolder.get().onDemandScheduler,
            belneLioFactoryHolder.get().belneLio,
            appComponentHolder.get().timeProvider,
            appComponentHolder.get().deviceIdManager,
            VehicleRepository(databaseHolder.get().mainDatabase.profileDao),
            VehicleRepository(databaseHolder.get().secondaryDatabase.profileDao),
            DriverLicenseRepository(databaseHolder.get().mainDatabase.vehicleDao),
            DriverLicenseRepository(databaseHolder.get().secondaryDatabase.vehicleDao),
            { n -> resolveNumber(n) },
            toplineHolder.get().plateValidators.map(::LicenseValidatorAdapter),
            toplineHolder.get().groupedValidators.map(::LicenseValidatorAdapter),
            toplineHolder.get().digitValidators.map(::LicenseValidatorAdapter),
            CardRepository(
                databaseHolder.get().mainDatabase.fineDao
            ),
            object : DocumentSelectionListener {
                override fun onDocumentSelected(document: Document) {
                    // An edited or deleted document's cached fines are dropped, keyed as the
                    // fines list keys them (toPushPayload).
                    interactorHolder.get().documentsGateway.evict(document.toPushPayload())
                }
            },
            navigator,
            analyticsHolder.get().analyticsContainer,
            ErrorListener { logError(it) },
            appComponentHolder.get().broadcastManager,
            Cancellable { startTracking() },
        )
    }

    // Falls back to the upper-cased input when no validator produces a formatted text
    private fun resolveNumber(number: String): String {
        // Upper-casing uses the default locale, so results can differ between device locales. For
        // example, "ab123" becomes "AB123", and if validate gives null or no formedText, "AB123"
        // is returned as is.
        val upperCased = number.uppercase(Locale.getDefault())
        return toplineHolder.get().validatorChain
            .validate(upperCased)
            ?.formedText ?: upperCased
    }

    /**
     * The feature source is read from the global AppScopeHolder scope at call time, not from this
     * factory's holders.
     */
    private fun startTracking() {
        val notificationModule = AppScopeHolder.scope.featureSourceProvider.featureSource
        // The value returned by get() is discarded; only the call itself is made here.
        notificationModule.finesSubscriptionStarter.get()
        notificationModule.documentAddingNotificationController.scheduleNextReminder()
    }

    /**
     * Backs the ErrorListener passed in create(), forwarding each Throwable to the tracking
     * manager's tracker.
     */
    private fun logError( it: Throwable ) {
        errorLoggerHolder.get().tracker.reportError(it)
    }
}
