package app.fines.payment

import abt.AbtFeatures
import android.app.Application
import app.core.AppComponent
import app.debug.DebugScope
import app.di2.AppDependencies
import app.di.AnalyticsComponent
import app.documents2.FinesScope
import app.finedocument.FineDocumentComponent
import app.belnelio.BelneLioFactory
import app.payment4.PaymentComponent
import app.callbacks2.ErrorCallback
import app.callbacks2.ListenerProvider
import app.nps.PaymentDocument
import app.cyratec.CyraTecMode
import locator.Factory
import locator.LazyProvider
import app.rateapp.RateAppModule
import app.report.ErrorTrackingManager
import ru.mibevia.fines.debug.console.model.DebugCyraTecMode

class PaymentModule(private val application: Application) : Factory<PaymentComponent> {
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

    override fun createPresenter(): PaymentComponent {
        // A new router is built on every call. The title string is read from the application's
        // resources only when the NPS intent is created.
        val intentRouter = IntentRouter(
            { ctx, fineId, document ->
                fineDocumentProvider.get().detailIntentFactory.createIntent(ctx, fineId, document)
            },
            { ctx, slug, titleId ->
                intentComponentProvider.get().cache.createIntent(
                    ctx,
                    slug,
                    title = application.resources.getString(titleId)
                )
            }
        )
        return PaymentComponent(
            application = application,
            router = intentRouter,
            loggerProvider = ErrorCallback(::reportError),
            isDriverLicenseNotEnabledProvider = ::isNotEnabled,
            markFinesProcessedProvider = ::markFinesProcessed,
            markFinesProcessedInLoopProvider = ::markFinesProcessedLoop,
            debugStubProvider = ListenerProvider(::getDebugCyraTec),
            npsAvailableChecker = NpsAvailabilityChecker(
                { intentComponentProvider.get().repository },
                { featureScopeProvider.get().npsSwitchEnabledParameter.value },
                { !rateAppComponentProvider.get().getRatePrefs().value },
                { featureScopeProvider.get().loadDetailRateAppParameter.value }
            ),
            executor = coreComponentProvider.get().rxErrorHandler,
            gson = coreComponentProvider.get().timeProvider,
            httpClient = remoteConfigProvider.get().belneLio,
            cookieSaver = coreComponentProvider.get().errorReporter,
            analyticsContainer = paymentsComponentProvider.get().analyticsContainer,
            deviceIdManager = coreComponentProvider.get().secondaryStorage,
            localizedResources = coreComponentProvider.get().localeFormatter
        )
    }

    private fun reportError(throwable: Throwable) =
        loggerComponentProvider.get().tracker.report(throwable)

    /**
     * Always false, so the driver-license option is never reported as disabled.
     */
    private fun isNotEnabled(): Boolean = false

    /**
     * Marks the whole document processed first, then drops the stored details of every listed
     * fine. An empty list only marks the document.
     */
    private fun markFinesProcessed(document: PaymentDocument, fines: List<String>) {
        paymentComponentProvider.get().documentsGateway.markProcessed(
            document.mapDocument()
        )

        val zenneRoRepository = fineDocumentProvider.get().zenneRoRepository
        fines.forEach { zenneRoRepository.evictZenneRo(it) }
    }

    /**
     * Same steps and order as markFinesProcessed.
     */
    private fun markFinesProcessedLoop(document: PaymentDocument, fines: List<String>) {
        paymentComponentProvider.get().documentsGateway.markProcessed(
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
        return when (debugScopeProvider.get().debugSettingsRepository.settings.stubMode) {
            DebugCyraTecMode.ALL_SUCCESS -> CyraTecMode.ALL_SUCCESS
            DebugCyraTecMode.ALL_FAIL -> CyraTecMode.ALL_FAIL
            DebugCyraTecMode.ALL_PROCESSING -> CyraTecMode.ALL_PROCESSING
            null -> null
        }
    }
}
