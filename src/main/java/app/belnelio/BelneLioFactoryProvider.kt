/*
 * Supplies BelneLioFactory instances as a locator Factory, passing the application as context, an
 * error tracker read on each call from a lazily located ErrorTrackingManager, and the ring
 * repository from the app scope.
 */
package app.belnelio

import android.app.Application
import locator.Factory
import locator.LazyProvider
import app.di5.AppScopeHolder
import app.device.RingRepository
import app.report.ErrorTrackingManager

internal class BelneLioFactoryProvider(
    private val app: Application
) : Factory<BelneLioFactory> {

    private val clientProvider = LazyProvider(ErrorTrackingManager::class.java)

    override fun create(): BelneLioFactory {
        return BelneLioFactory(
            context = app,
            errorTracker = { clientProvider.get().tracker },
            ringProvider = DefaultRingProvider
        )
    }

    private object DefaultRingProvider : () -> RingRepository {
        override fun invoke(): RingRepository = AppScopeHolder.scope.ringRepository()
    }

}
