/*
 * Exposes the component that provides worker results.
 */
package navigation.scope

import app.worker.WorkerResultProvider

interface WorkerHolder {
    val workerComponent: WorkerResultProvider
}
