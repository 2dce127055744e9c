/*
 * Runs one repository sync as a background task and returns its SyncResult. Non-retryable failures
 * are reported, and retryable ones are left to the caller to retry. A thrown error is reported and
 * then converted into a non-retryable Failure.
 */
package app.push.sync

import app.background.BackgroundTask
import foreground.ErrorReporter
import provider.ActionProvider
import sync.SyncRepository

class SyncBgTask(
    private val syncRepository: ActionProvider<SyncRepository>,
    private val exceptionListener: ErrorReporter?,
) : BackgroundTask<SyncRepository.SyncResult> {

    override fun run(): SyncRepository.SyncResult {
        return try {
            val result = syncRepository.get().sync()
            if (result is SyncRepository.SyncResult.Failure && !result.retryable) {
                exceptionListener?.report(result.cause)
            }
            result
        } catch (throwable: Throwable) {
            exceptionListener?.report(throwable)
            SyncRepository.SyncResult.Failure("sync failed with error", retryable = false)
        }
    }
}
