/*
 * Keeps a map from scope classes to factory providers and hands out factories cast to the kind
 * each caller asks for. configure fills the map through a ScopeRegistry built over that same map,
 * so configure must run before any getter or the lookups fail. Each getter calls the stored
 * provider again, then casts its result without checking the type argument.
 */
package inject.android

import kotlin.reflect.KClass
import navigation.scope.ControllerScopeFactory
import navigation.scope.Scope
import navigation.scope.ViewScope
import navigation.scope.ViewScopeFactory
import navigation.scope.WorkerHolder
import navigation.scope.RouterHolder
import navigation.scope.WorkerScopeFactory

object AlrevioInjector {

    private val factories = HashMap<KClass<*>, () -> Scope<*>>()
    /**
     * configured is set only after setup returns, so a setup that throws leaves the injector open
     * to configure again.
     */
    private var configured = false

    fun configure(setup: (ScopeRegistry) -> Unit) {
        if (configured) {
            error("AlrevioInjector can be configured only once")
        }
        setup(ScopeRegistry(factories))
        configured = true
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewScope> getActivityScopeFactory(activityScopeKClass: KClass<T>) : ControllerScopeFactory<out T> {
        return getScopeFactory(activityScopeKClass) as ControllerScopeFactory<T>
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getScopeFactory(scopeClass: KClass<T>): Scope<T> {
        // An unregistered class fails here with an error naming it; the provider runs on every
        // call, so whether callers share a factory depends on what it returns.
        val factoryProvider = factories[scopeClass]
            ?: error("add $scopeClass factory to the injector")
        return factoryProvider() as Scope<T>
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : RouterHolder> getServiceScopeFactory(serviceScopeKClass: KClass<T>) : ViewScopeFactory<out T> {
        return getScopeFactory(serviceScopeKClass) as ViewScopeFactory<T>
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : WorkerHolder> getWorkerScopeFactory(workerScopeKClass: KClass<T>): WorkerScopeFactory<out T> {
        return getScopeFactory(workerScopeKClass) as WorkerScopeFactory<T>
    }
}
