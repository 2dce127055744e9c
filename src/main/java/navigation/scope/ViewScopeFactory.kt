/*
 * A scope whose router-holding instance is created from a service.
 */
package navigation.scope

import com.norlavia.android.alrevio.AlrevioService

interface ViewScopeFactory<T : RouterHolder> : Scope<T> {

    fun createScope(service: AlrevioService): T
}
