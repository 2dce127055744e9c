/*
 * Dagger module for the service graph. The service's router is bound as ServiceHook and then
 * exposed again as ActivityStarter.
 */
package di

import app.activity.ActivityStarter
import app.service.ServiceHook
import com.norlavia.android.alrevio.AlrevioService
import dagger.Module
import dagger.Provides

@Module
class ServiceModule {
    /**
     * Returns the same ServiceHook instance, only under another type.
     */
    @Provides
    fun provideServiceRouter(serviceRouter: ServiceHook): ActivityStarter = serviceRouter

    @Provides
    fun provideAlrevioServiceRouter(alrevioService: AlrevioService): ServiceHook = alrevioService.router
}
