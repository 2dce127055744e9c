/*
 * Activity lifecycle observer that acts only when an activity is created. If the npsEnabled
 * feature flag is on at that moment, it builds an NpsFetchTask over the feature repository. It
 * then hands the task to a TaskRunner, built with the component's rx error handler, under the name
 * update_nps. Its three dependencies come from LazyProvider lookups made inside onActivityCreated.
 */
package app.startup

import android.app.Activity
import android.app.Application
import android.os.Bundle

import app.di2.AppDependencies
import app.di3.AppComponent
import app.nps4.NpsFetchTask as UpdateNpsUseCase
import abt.AbtFeatures
import app.background.TaskRunner
import locator.LazyProvider

class NpsLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    private val finesFeatureProvider = LazyProvider(AppDependencies::class.java)
    private val featureScopeProvider = LazyProvider(AbtFeatures::class.java)
    private val npsDataProvider = LazyProvider(AppComponent::class.java)

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // The flag is read again at each activity creation, so a change takes effect at the next
        // created activity.
        val npsEnabled = featureScopeProvider.get().npsEnabled.value
        if (npsEnabled) {
            // A new task and a new runner are built for each created activity, so every activity
            // created while the flag is on starts its own update.
            val useCase = UpdateNpsUseCase(finesFeatureProvider.get().getRepository())
            TaskRunner(npsDataProvider.get().rxErrorHandler).run(useCase, "update_nps")
        }
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
