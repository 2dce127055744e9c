/*
 * Dagger module that delegates to the graph's AlrevioComponent, so whatever object is bound as the
 * component decides which router and window host get injected.
 */
package di

import app.activityresult.ActivityRouter
import app.ui.insets.WindowHost
import com.norlavia.android.alrevio.AlrevioComponent
import dagger.Module
import dagger.Provides

@Module
open class ComponentModule {
    /**
     * Both bindings come from whichever AlrevioComponent the graph supplies.
     */
    @Provides
    fun provideActivityRouter(alrevioComponent: AlrevioComponent): ActivityRouter = alrevioComponent.activityRouter()

    @Provides
    fun provideWindowConfig(alrevioComponent: AlrevioComponent): WindowHost = alrevioComponent.windowConfig()
}
