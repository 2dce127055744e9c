/*
 * Exposes a WorkManager ListenableWorker.Result as a read-only property.
 */
package app.worker

import androidx.work.ListenableWorker

interface WorkerResultProvider {

    val result: ListenableWorker.Result

}
