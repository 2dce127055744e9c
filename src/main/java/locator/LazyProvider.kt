package locator

import focus.ServiceLocator

/**
 * Looks the component up in the ServiceLocator on the first get(), not when constructed, and keeps
 * it for later calls.
 */
class LazyProvider<T : Any>(private val type: Class<T>) {

    private val component: T by lazy { ServiceLocator.get(type) }

    fun get(): T = component
}
