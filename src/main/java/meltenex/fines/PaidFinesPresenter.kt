/*
 * Presents paid fines by reading them from the repository cache and by observing and starting
 * FinesLoadTask work through the client under the "car_fines" tag, so fetchFines, payFine and
 * unregister all address the same task.
 */
package meltenex.fines

import androidx.lifecycle.Lifecycle
import app.fines.data.FinesRepository
import app.fines.model.Fine
import app.fines.model.FinesIdentifier
import app.fines.model.Result
import app.retry2.PingPongClient
import fines.state.FinesLoadTask

class PaidFinesPresenter(
    private val repository: FinesRepository,
    private val pingPongInteractor: PingPongClient,
    private val lifecycle: Lifecycle
) : FinesPresenter {

    override fun getFines(id: FinesIdentifier): List<Fine>? {
        return repository.getCachedFines(id)?.paidFines
    }

    override fun unregister() {
        pingPongInteractor.cancel(FinesLoadTask::class.java, "car_fines")
    }

    override fun fetchFines(
        onSuccess: (List<Fine>) -> Unit,
        onPong: (List<Fine>) -> Unit,
        onError: () -> Unit
    ) {
        // A null result on pong or success is routed to onError, so callers receive either a list
        // or an error; the observer is bound to the lifecycle given at construction.
        pingPongInteractor.createObserver(FinesLoadTask::class.java, "car_fines", Result::class.java)
            .withErrorCallback { _, _ -> onError() }
            .withPongCallback { _, result ->
                if (result == null) onError() else onPong(result.paidFines)
            }
            .withSuccessCallback { _, result ->
                if (result == null) onError() else onSuccess(result.paidFines)
            }
            .bind(lifecycle)
    }

    override fun isCacheFresh(document: FinesIdentifier): Boolean {
        // An identifier with nothing cached counts as not fresh.
        return repository.getCachedFines(document)?.fresh ?: false
    }

    override fun payFine(document: FinesIdentifier) {
        // Starts a FinesLoadTask for this identifier with the flag set to true, under the same tag
        // that fetchFines observes and unregister cancels.
        pingPongInteractor.executeTask(FinesLoadTask(document, repository, true), "car_fines")
    }
}
