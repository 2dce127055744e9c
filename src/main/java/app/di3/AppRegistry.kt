/*
 * Maps each component type of the app to the factory the ServiceLocator singleton uses to build
 * it. Some factories are classes taking the App, others are inline lambdas. The factories shown
 * here defer their own lookups to create(), so dependencies between them do not depend on the
 * order of these register calls. All of the registrations must be in place before the first
 * component is requested. Three different classes named AppComponent are registered, distinguished
 * only by their import aliases.
 */
package app.di3

import abt.AbtFeatures
import abt.AbtFeaturesFactory
import app.di.AnalyticsComponent
import app.di.AnalyticsComponentProvider
import app.callback.DeviceIdentityModule
import app.fines.payment.PaymentModule
import app.setup.FinesClientProvider
import modules.ComponentFactory
import modules.ImageProviderFactory
import app.config.AppConfigModule
import app.di6.AppComponent as CoreComponent
import app.data.FineRepositoryProvider
import app.tallera.DatabaseProvider
import app.di2.AppDependencies
import app.documents3.DocumentsFeatureProvider
import app.di7.AppComponentProvider
import app.di7.AppComponent as FeatureComponent
import app.documents2.FinesScope
import detailscope.FineDetailScope as GalleryComponent
import config.AppConfigProvider as DeviceIdentityModuleProvider
import app.imagepicker.ReportComponent
import app.route.GalleryComponentProvider
import app.metrics.MetricsModule
import app.startup.FinesNpsModuleProvider
import app.payment4.PaymentComponent
import database.AppDatabaseProvider
import app.validation.mask.PhoneFormatRegistry
import app.profile.nav.ProfileDependencies
import notifications.PushNotificationsModule
import app.rateapp.RateAppModule
import app.rating.RateAppScreenProvider
import app.report.ErrorTrackingManager
import quadefen.FineRepository
import app.data.FinesScreenProvider
import app.settings.di.SettingsDependencies
import app.sor.SorDetectProvider
import fines.sordetector.SorDetectComponent
import app.diagnostics.AppConfigProvider
import com.norlavia.android.versiontracker.VersionTrackerModule
import eventsync.EventSyncComponent
import app.belnelio.BelneLioFactory
import app.belnelio.BelneLioFactoryProvider
import focus.ServiceLocator
import app.flow.NullCoordinator
import app.notification3.NotificationComponent
import notification.setup.AppScopes
import ru.mibevia.fines.app.App

object AppRegistry {
    @JvmStatic
    fun registerComponents(app: App) {
        // run makes the locator instance the receiver, so each register call below goes to that
        // instance.
        ServiceLocator.getInstance().run {
            // This factory needs DeviceIdentityModule, ErrorTrackingManager and CoreComponent when
            // it creates its component; they are registered further down, which works because its
            // lookups are lazy.
            register(AppComponent::class.java, AppComponentFactory(app))
            register(BelneLioFactory::class.java, BelneLioFactoryProvider(app))
            register(AnalyticsComponent::class.java, AnalyticsComponentProvider(app))
            register(MetricsModule::class.java, FinesClientProvider(app))
            // Needs MetricsModule, BelneLioFactory, AppComponent and DeviceIdentityModule, plus
            // ErrorTrackingManager for its loggers.
            register(EventSyncComponent::class.java, AppConfigModule(app))
            register(FineRepository::class.java, FineRepositoryProvider(app))
            register(FinesScope::class.java, DocumentsFeatureProvider(app))
            register(GalleryComponent::class.java, GalleryComponentProvider(app))
            register(PaymentComponent::class.java, PaymentModule(app))
            register(SettingsDependencies::class.java, ComponentFactory())
            // The ErrorTrackingManager factory is app.diagnostics.AppConfigProvider. The
            // differently packaged config.AppConfigProvider is the one imported as
            // DeviceIdentityModuleProvider below.
            register(ErrorTrackingManager::class.java, AppConfigProvider(app))
            // CoreComponent is the alias for app.di6.AppComponent, a different type from the
            // app.di3 AppComponent registered first.
            register(CoreComponent::class.java, PushNotificationsModule(app))
            register(AppDatabaseProvider::class.java, DatabaseProvider(app))
            register(DeviceIdentityModule::class.java, DeviceIdentityModuleProvider(app))
            register(AppDependencies::class.java, FinesNpsModuleProvider(app))
            register(AbtFeatures::class.java, AbtFeaturesFactory())
            register(ReportComponent::class.java, ImageProviderFactory(app))
            register(ProfileDependencies::class.java, FinesScreenProvider())
            register(RateAppModule::class.java, RateAppScreenProvider(app))
            register(SorDetectComponent::class.java, SorDetectProvider(app))
            // Needs AppComponent and BelneLioFactory when created.
            register(VersionTrackerModule::class.java, VersionTrackerProvider(app))
            // The notification component App.onCreate builds (AppScopes); the version tracker posts through it.
            register(NotificationComponent::class.java) { AppScopes.coreNotificationScope }
            register(PhoneFormatRegistry::class.java) { createPhoneFormatRegistry() }
            // FeatureComponent aliases app.di7.AppComponent, a third AppComponent type, with its
            // own provider.
            register(FeatureComponent::class.java, AppComponentProvider(app))
            register(NullCoordinator::class.java) { NullCoordinator() }
        }
    }
    
    /**
     * Builds a registry with the no-argument constructor.
     */
    private fun createPhoneFormatRegistry(): PhoneFormatRegistry {
        return PhoneFormatRegistry()
    }
}
