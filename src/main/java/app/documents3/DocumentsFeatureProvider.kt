/*
 * Assembles a FinesScope from components found through LazyProvider lookups. Each create call
 * builds a new DocumentNavigator and DocumentListProvider. The scope also gets plain values such
 * as storage, formatter and error handlers, plus lambdas that run their lookup each time they are
 * invoked. The lookup fields belong to the factory instance and are reused by every create call.
 */
package app.documents3

import abt.AbtFeatures
import android.app.Application
import app.di.AnalyticsComponent
import app.di3.AppComponent
import app.documents2.FinesScope
import app.belnelio.BelneLioFactory
import app.payment4.PaymentComponent
import app.profile.nav.ProfileDependencies
import app.rateapp.RateAppModule
import app.report.ErrorTrackingManager
import app.settings.di.SettingsDependencies
import app.validation.mask.DigitMaskData
import app.validation.mask.DigitsOnlyMaskData
import app.validation.mask.LetterDigitMaskData
import app.validation.mask.LetterMaskData
import app.validation.mask.PhoneFormatRegistry
import app.validation.mask.PlateMaskData
import detailscope.FineDetailScope as ZenneRoFeatureProvider
import vehicle.AutoNumber
import vehicle.BikeNumber
import vehicle.DriverLicenseNumber
import vehicle.MskTaxiNumber
import vehicle.TrailerNumber
import locator.Factory
import locator.LazyProvider

class DocumentsFeatureProvider(
    private val app: Application,
) : Factory<FinesScope> {

    private val appComponent = LazyProvider(AppComponent::class.java)

    private val belneLioFactory = LazyProvider(BelneLioFactory::class.java)

    private val analyticsComponent = LazyProvider(AnalyticsComponent::class.java)

    private val errorTrackingManager = LazyProvider(ErrorTrackingManager::class.java)

    private val zenneRoFeatureProvider = LazyProvider(ZenneRoFeatureProvider::class.java)

    /**
     * Looks up ProfileDependencies, whose navigator supplies the edit, add-vehicle and
     * add-driver-licence intents and whose documentsRepository backs the document list.
     */
    private val documentFeatureProvider = LazyProvider(ProfileDependencies::class.java)

    private val settingsFeatureProvider = LazyProvider(SettingsDependencies::class.java)

    private val paymentFeatureProvider = LazyProvider(PaymentComponent::class.java)

    private val rateAppModule = LazyProvider(RateAppModule::class.java)

    private val featureScopeProvider = LazyProvider(AbtFeatures::class.java)

    private val phoneFormatRegistry = LazyProvider(PhoneFormatRegistry::class.java)

    /**
     * appComponent, belneLioFactory, analyticsComponent and errorTrackingManager are resolved
     * during create; the other providers are deferred into the lambdas below.
     */
    override fun create(): FinesScope {
        // FinesScope takes its arguments by position, and two of them are identical
        // error-reporting lambdas, so a reordering can still compile while wiring the wrong hook.
        // The number-parsing lambda returns null when the validator chain returns null or when the
        // mask data is none of the five listed types. The rating lambda creates a new controller
        // and shows the prompt on every call.
        return FinesScope(
            app,
            DocumentNavigator(
                FineMapper(errorTrackingManager.get().tracker),
                { context, zenneRo, document ->
                    zenneRoFeatureProvider.get().intentParser.detailIntent(
                        context,
                        zenneRo,
                        document
                    )
                },
                { context, document ->
                    documentFeatureProvider.get().navigator.editDocumentIntent(
                        context,
                        document,
                    )
                },
                { context ->
                    documentFeatureProvider.get().navigator.addVehicleIntent(context)
                },
                { context ->
                    documentFeatureProvider.get().navigator.addDriverLicenseIntent(context)
                },
                { context ->
                    settingsFeatureProvider.get().settingsIntentFactory.createIntent(context)
                },
                { context, paymentFines, document ->
                    paymentFeatureProvider.get().intentHelper.createIntent(
                        context,
                        paymentFines,
                        document
                    )
                }
            ),
            appComponent.get().localeFormatter,
            DocumentListProvider {
                // Kept inside the lambda, so the ProfileDependencies lookup and repository read
                // happen on each loadItems call rather than during create.
                documentFeatureProvider.get().documentsRepository
            },
            appComponent.get().secondaryStorage,
            belneLioFactory.get().belneLio,
            appComponent.get().rxErrorHandler,
            {
                // Evaluated on each invocation, so enabled is read again every time the scope asks
                // instead of being captured once in create.
                paymentFeatureProvider.get().resultHolder.enabled
            },
            { alrevioCallbacks, screenId ->
                rateAppModule
                    .get()
                    .createRateAppController(alrevioCallbacks, screenId)
                    .showRateApp()
            },
            { throwable ->
                errorTrackingManager.get().tracker.reportError(throwable)
            },
            {
                // Reads payMultiple.value only when the scope calls this lambda, so the result
                // reflects the feature value at that moment, not at create.
                featureScopeProvider.get().payMultiple.value
            },
            { text ->
                // Maps the matched input mask to the corresponding number type
                phoneFormatRegistry
                    .get()
                    .validatorChain
                    .validate(text)
                    ?.let { outResult ->
                        when (outResult.validationData) {
                            is PlateMaskData -> AutoNumber(outResult.formedText)
                            is DigitMaskData -> BikeNumber(outResult.formedText)
                            is LetterDigitMaskData -> MskTaxiNumber(outResult.formedText)
                            is LetterMaskData -> TrailerNumber(outResult.formedText)
                            is DigitsOnlyMaskData -> DriverLicenseNumber(outResult.formedText)
                            else -> null
                        }
                    }
            },
            analyticsComponent.get().analyticsContainer,
            appComponent.get().errorReporter,
            { throwable ->
                errorTrackingManager.get().tracker.reportError(throwable)
            }
        )
    }
}
