/*
 * In onCreate, builds the service's scope from the injector's factory for its class and calls the
 * scope's router at once; scope is unset before then.
 */
package inject.android

import com.norlavia.android.alrevio.AlrevioService
import kotlin.reflect.KClass
import navigation.scope.RouterHolder

abstract class ScopedService<SCOPE: RouterHolder>(private val scopeKClass: KClass<SCOPE>) : AlrevioService() {

    private lateinit var scope: SCOPE

    override fun onCreate() {
        super.onCreate()
        val factory = AlrevioInjector.getServiceScopeFactory(scopeKClass)
        scope = factory.createScope(this)
        val router = scope.router
        router.call()
    }
}
