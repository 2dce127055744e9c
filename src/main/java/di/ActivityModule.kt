/*
 * Dagger module that binds the activity itself as AlrevioComponent.
 */
package di

import app.activityresult.ActivityIntentProvider
import app.activityresult.IntentHolder
import com.norlavia.android.alrevio.AlrevioActivity
import com.norlavia.android.alrevio.AlrevioComponent
import dagger.Module
import dagger.Provides

@Module
class ActivityModule {
    /**
     * The activity itself serves as the AlrevioComponent for this graph.
     */
    @Provides
    fun provideAlrevioComponent(alrevioActivity: AlrevioActivity): AlrevioComponent = alrevioActivity

    /**
     * Unscoped, so each injection wraps the activity in a new ActivityIntentProvider.
     */
    @Provides
    fun provideIntentHolder(alrevioActivity: AlrevioActivity): IntentHolder = ActivityIntentProvider(alrevioActivity)
}
