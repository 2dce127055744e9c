/*
 * Pairs a held value with a Deferred<Boolean> that completes with true the first time setValue
 * stores a value. Later calls replace the value but leave the completion unchanged.
 */
package app.deferred

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class DeferredValue<T : Any>(private val deferred : CompletableDeferred<Boolean> = CompletableDeferred(), private var value: T? = null) : Deferred<Boolean> by deferred {

    fun setValue(value: T) {
        this.value = value
        deferred.complete(true)
    }

}
