/*
 * Builds the gallery scope, GalleryComponent, from application-wide dependencies that are each
 * reached through a LazyProvider. Some dependencies are fetched while create runs. Others are
 * fetched only inside the lambdas and method references handed to the component, so those are
 * resolved each time a callback fires. The callbacks cover navigation, crash and network
 * reporting, document eviction, the rate-app prompt and feature flags.
 */
package app.route

import abt.AbtFeatures
import android.app.Application
import android.content.Context
import app.detail.model.DetailDocument
import app.di.AnalyticsComponent
import app.di3.AppComponent
import app.documents2.FinesScope
import app.belnelio.BelneLioFactory
import app.payment4.PaymentComponent
import app.profile.nav.ProfileDependencies
import app.rateapp.RateAppModule
import app.report.ErrorTrackingManager
import com.norlavia.android.alrevio.AlrevioProvider
import detailscope.FineDetailScope as GalleryComponent
import locator.Factory
import locator.LazyProvider

class GalleryComponentProvider(private val application: Application) : Factory<GalleryComponent> {
  private val appComponent = LazyProvider(AppComponent::class.java)
  private val belneLioFactory = LazyProvider(BelneLioFactory::class.java)
  private val analyticsComponent = LazyProvider(AnalyticsComponent::class.java)
  private val errorTrackingManager = LazyProvider(ErrorTrackingManager::class.java)
  private val paymentComponent = LazyProvider(PaymentComponent::class.java)
  private val finesScope = LazyProvider(FinesScope::class.java)
  private val profileDependencies = LazyProvider(ProfileDependencies::class.java)
  private val rateAppModule = LazyProvider(RateAppModule::class.java)
  private val featureScopeProvider = LazyProvider(AbtFeatures::class.java)

  /**
   * Each call builds a new GalleryComponent and a new DocumentRoute. appComponent.get() is called
   * once per argument that needs it. isPaymentSuccess and isEditEnabled read the payment result
   * flag and the feature parameter value each time they are invoked, not once at creation.
   * Preferences come from a private file named gallery_prefs. The vehicle repository is wrapped in
   * RepositoryHolder so it can be passed as a Holder.
   */
  override fun create(): GalleryComponent {
    return GalleryComponent(
        context = application,
        outRoute = DocumentRoute(
            editDocumentIntentProvider = { ctx, doc ->
              profileDependencies.get().navigator.editDocumentIntent(ctx, doc)
            },
            paymentScopeProvider = { ctx, fines, doc ->
              paymentComponent.get().intentHelper.createIntent(ctx, fines, doc)
            },
        ),
        secondaryStorage = appComponent.get().secondaryStorage,
        localeFormatter = appComponent.get().localeFormatter,
        crashFunction = ::logCrash,
        onDocumentAdded = ::recordDocument,
        isPaymentSuccess = { paymentComponent.get().resultHolder.enabled },
        startAlrevio = ::startAlrevio,
        isEditEnabled = { featureScopeProvider.get().loadDetailRateAppParameter.value },
        belneLio = belneLioFactory.get().belneLio,
        gson = appComponent.get().timeProvider,
        preferences = application.getSharedPreferences("gallery_prefs", Context.MODE_PRIVATE),
        backgroundExecutor = appComponent.get().rxErrorHandler,
        analyticsContainer = analyticsComponent.get().analyticsContainer,
        repositoryHolder = RepositoryHolder(profileDependencies.get().vehicleRepository),
        networkErrorFunction = ::logFailure
    )
  }

  /**
   * Sends component crashes to the error tracker, the same tracker logFailure uses.
   */
  private fun logCrash(e: Throwable) {
    errorTrackingManager.get().tracker.reportError(e)
  }

  /**
   * The document's cached fines are dropped, in FinesIdentifier form, using the same mapping as the edit route.
   */
  private fun recordDocument(detailDocument: DetailDocument) {
    finesScope.get().documentsGateway.evict(detailDocument.toDocumentModel())
  }

  /**
   * Builds a new rate-app controller for each request, passing i through unchanged, and shows the
   * prompt at once.
   */
  private fun startAlrevio(alrevioCallbacks: AlrevioProvider, i: Int) {
    rateAppModule.get().createRateAppController(alrevioCallbacks, i).showRateApp()
  }

  /**
   * Reports network failures to that same tracker.
   */
  private fun logFailure(t: Throwable) {
    errorTrackingManager.get().tracker.reportError(t)
  }

}
