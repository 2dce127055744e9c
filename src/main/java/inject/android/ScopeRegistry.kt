/*
 * Writes factory providers into a map it is given; registering the same class again replaces its
 * earlier provider.
 */
package inject.android

import kotlin.reflect.KClass
import navigation.scope.Scope

class ScopeRegistry(
    private val factoryProviderMap: HashMap<KClass<*>, () -> Scope<*>>
) {

    fun <T : Any> register(kClass: KClass<T>, scopeFactoryProvider: () -> Scope<out T>) {
        factoryProviderMap[kClass] = scopeFactoryProvider
    }
}
