/*
 * Builds the payment component from other components that are fetched only when needed. Intents
 * for NPS go through IntentRouter, and the NPS decision is delegated to NpsAvailabilityChecker.
 * Errors go to the tracker. Successful or processing payments evict the paid document and each
 * listed fine from their caches.
 */
package app.fines.payment

import abt.AbtFeatures
import android.app.Application
import app.di3.AppComponent
import app.di6.AppComponent as DebugScope
import app.di2.AppDependencies
import app.di.AnalyticsComponent
import app.documents2.FinesScope
import detailscope.FineDetailScope as FineDocumentComponent
import app.belnelio.BelneLioFactory
import app.payment4.PaymentComponent
import app.callbacks2.ErrorCallback
import app.callbacks2.ListenerProvider
import app.callbacks2.ValidationListener
import app.nps.PaymentDocument
import app.cyratec.CyraTecMode
import locator.Factory
import locator.LazyProvider
import app.rateapp.RateAppModule
import app.report.ErrorTrackingManager
import ru.mibevia.fines.debug.console.model.DebugCyraTecMode

class PaymentModule(private val application: Application) : Factory<PaymentComponent> {
    /**
     * Each provider is asked for its component through get() only at the point of use, mostly
     * inside lambdas, so creating this module resolves nothing.
     */
    private val coreComponentProvider = LazyProvider(AppComponent::class.java)
    private val paymentsComponentProvider = LazyProvider(AnalyticsComponent::class.java)
    private val loggerComponentProvider = LazyProvider(ErrorTrackingManager::class.java)
    private val debugScopeProvider = LazyProvider(DebugScope::class.java)
    private val fineDocumentProvider = LazyProvider(FineDocumentComponent::class.java)
    private val paymentComponentProvider = LazyProvider(FinesScope::class.java)
    private val intentComponentProvider = LazyProvider(AppDependencies::class.java)
    private val featureScopeProvider = LazyProvider(AbtFeatures::class.java)
    private val remoteConfigProvider = LazyProvider(BelneLioFactory::class.java)
    private val rateAppComponentProvider = LazyProvider(RateAppModule::class.java)

    override fun create(): PaymentComponent {
        // The NPS lambda turns its Int argument into a string resource through the application's
        // resources and passes it as info.
        val intentRouter = IntentRouter(
            { ctx, fineId, document ->
                fineDocumentProvider.get().intentParser.fineDetailIntent(ctx, fineId, document)
            },
            { ctx, slug, titleId ->
                intentComponentProvider.get().getCache().createIntent(
                    ctx,
                    slug,
                    info = application.resources.getString(titleId)
                )
            }
        )
        // The bg, gson, alrevioCookieManager, deviceIdManager and quantityStringParser arguments
        // are read from the core component at once when create() runs. The other dependencies are
        // resolved later.
        return PaymentComponent(
            context = application,
            outRoute = intentRouter,
            errorTracker = ErrorCallback(::reportError),
            appInfoProvider = ::isNotEnabled,
            successPaymentCallback = ::markFinesProcessed,
            processingPaymentCallback = object : ValidationListener {
                // Null entries in the fraud list are dropped before eviction, so only non-null
                // fine ids reach the repository.
                override fun onResult(activeLicense: PaymentDocument, detectedFraudList: List<String?>) =
                    markFinesProcessedLoop(activeLicense, detectedFraudList.filterNotNull())
            },
            cyraTecModeProvider = ListenerProvider(::getDebugCyraTec),
            npsChecker = NpsAvailabilityChecker(
                { intentComponentProvider.get().getRepository() },
                { featureScopeProvider.get().npsEnabled.value },
                { !rateAppComponentProvider.get().getRatePrefs().shouldShowRateApp() },
                { featureScopeProvider.get().loadDetailRateAppParameter.value }
            ),
            bg = coreComponentProvider.get().rxErrorHandler,
            gson = coreComponentProvider.get().timeProvider,
            belneLio = remoteConfigProvider.get().belneLio,
            alrevioCookieManager = coreComponentProvider.get().errorReporter,
            analytics = paymentsComponentProvider.get().analyticsContainer,
            deviceIdManager = coreComponentProvider.get().secondaryStorage,
            quantityStringParser = coreComponentProvider.get().localeFormatter
        )
    }

    private fun reportError(throwable: Throwable) =
        loggerComponentProvider.get().tracker.reportError(throwable)

    /**
     * Passed as appInfoProvider, so that provider always yields false.
     */
    private fun isNotEnabled(): Boolean = false

    /**
     * The document is evicted first, through its identifier from mapDocument. Then every fine id
     * is evicted, and an empty list evicts only the document.
     */
    private fun markFinesProcessed(document: PaymentDocument, fines: List<String>) {
        paymentComponentProvider.get().documentsGateway.evict(
            document.mapDocument()
        )

        val zenneRoRepository = fineDocumentProvider.get().zenneRoRepository
        fines.forEach { zenneRoRepository.evictZenneRo(it) }
    }

    /**
     * Does the same two evictions as markFinesProcessed, but it is reached from the processing
     * callback instead of the success callback.
     */
    private fun markFinesProcessedLoop(document: PaymentDocument, fines: List<String>) {
        paymentComponentProvider.get().documentsGateway.evict(
            document.mapDocument()
        )

        val zenneRoRepository = fineDocumentProvider.get().zenneRoRepository
        fines.forEach { zenneRoRepository.evictZenneRo(it) }
    }

    /**
     * Every debug stub mode maps to the CyraTecMode of the same name. A null stub mode gives
     * null.
     */
    private fun getDebugCyraTec(): CyraTecMode? {
        // The debug settings are read again on every call, so the mode returned follows the
        // current stub mode.
        return when (debugScopeProvider.get().debugRepository.settings.stubMode) {
            DebugCyraTecMode.ALL_SUCCESS -> CyraTecMode.ALL_SUCCESS
            DebugCyraTecMode.ALL_FAIL -> CyraTecMode.ALL_FAIL
            DebugCyraTecMode.ALL_PROCESSING -> CyraTecMode.ALL_PROCESSING
            null -> null
        }
    }
}
