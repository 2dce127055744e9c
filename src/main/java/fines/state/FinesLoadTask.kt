/*
 * Background task that fetches a document's fines. Retry failures are wrapped as BgTaskException
 * with code -1 and the original exception as payload; other exceptions pass through unchanged.
 */
package fines.state

import app.background.BackgroundTask
import app.fines.data.FinesRepository
import app.fines.model.FinesIdentifier
import app.fines.model.Result
import com.norlavia.android.bg.BgTaskException
import ru.mibevia.fines.retry.api.PingPongRetryException

class FinesLoadTask(
    private val document: FinesIdentifier,
    private val finesRepository: FinesRepository,
    private val forceReload: Boolean
) : BackgroundTask<Result?> {

    @Throws(BgTaskException::class)
    override fun run(): Result? {
        return try {
            finesRepository.getFines(forceReload, document)
        } catch (exception: PingPongRetryException) {
            throw BgTaskException(-1, exception as Any)
        }
    }

    override fun equals(other: Any?): Boolean {
        // Because of the is-check, a subclass instance may compare equal; forceReload is ignored,
        // so equality and hash follow the document only.
        if (other !is FinesLoadTask) return false
        if (this === other) return true

        return document == other.document
    }

    override fun hashCode(): Int {
        return document.hashCode()
    }
}
