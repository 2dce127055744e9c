/*
 * Builds AbtFeatures from two lazily resolved components: the logging one supplies the ABT logger,
 * the app one the device ID manager.
 */
package abt

import app.di3.AppComponent
import locator.Factory
import locator.LazyProvider
import app.di6.AppComponent as LoggingComponent

class AbtFeaturesFactory : Factory<AbtFeatures> {

    private val deviceIdManagerProvider = LazyProvider(AppComponent::class.java)
    private val loggerProvider = LazyProvider(LoggingComponent::class.java)

    /**
     * Each call builds a new instance.
     */
    override fun create(): AbtFeatures {
        return AbtFeatures(
            loggerProvider.get().abtManagerLogger,
            deviceIdManagerProvider.get().deviceIdManager
        )
    }

}
