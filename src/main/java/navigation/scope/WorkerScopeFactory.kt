/*
 * A scope whose worker-holding instance is created for a given WorkManager worker.
 */
package navigation.scope

import androidx.work.Worker

interface WorkerScopeFactory<T : WorkerHolder> : Scope<T> {
    fun createWorkerScope(worker: Worker): T
}
