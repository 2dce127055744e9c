/*
 * Presents unpaid fines from the repository cache and from FinesLoadTask runs under the
 * "car_fines" tag. Each list read from the cache or from a final success is also pushed to the
 * listener, while pong results reach only the caller.
 */
package meltenex.fines

import androidx.lifecycle.Lifecycle
import app.fines.data.FinesRepository
import app.fines.model.Fine
import app.fines.model.FinesIdentifier
import app.fines.model.Result
import fines.payment.FinesListener
import app.retry2.PingPongClient
import fines.state.FinesLoadTask

class UnpaidFinesPresenter(
    private val repository: FinesRepository,
    private val pingPongInteractor: PingPongClient,
    private val finesChangeListener: FinesListener,
    private val lifecycle: Lifecycle
) : FinesPresenter {

    override fun getFines(id: FinesIdentifier): List<Fine>? {
        // The listener fires only on a cache hit; a miss returns null without notifying.
        return repository.getCachedFines(id)?.unpaidFines.also {
            if (it != null) finesChangeListener.onFinesChanged(it)
        }
    }

    override fun unregister() {
        pingPongInteractor.cancel(FinesLoadTask::class.java, "car_fines")
    }

    override fun fetchFines(
        onSuccess: (List<Fine>) -> Unit,
        onPong: (List<Fine>) -> Unit,
        onError: () -> Unit
    ) {
        pingPongInteractor.createObserver(FinesLoadTask::class.java, "car_fines", Result::class.java)
            .withErrorCallback { _, _ -> onError() }
            .withPongCallback { _, result ->
                if (result == null) onError() else onPong(result.unpaidFines)
            }
            .withSuccessCallback { _, result ->
                if (result == null) onError() else {
                    val unpaidFines = result.unpaidFines
                    // The listener is told before onSuccess, so it already holds the new list when
                    // the caller reacts.
                    finesChangeListener.onFinesChanged(unpaidFines)
                    onSuccess(unpaidFines)
                }
            }
            .bind(lifecycle)
    }

    override fun isCacheFresh(document: FinesIdentifier): Boolean {
        // A cache miss reads as not fresh.
        return repository.getCachedFines(document)?.fresh ?: false
    }

    override fun payFine(document: FinesIdentifier) {
        // Runs a FinesLoadTask with the flag set to true; its outcome reaches any observer that
        // fetchFines created under this tag.
        pingPongInteractor.executeTask(FinesLoadTask(document, repository, true), "car_fines")
    }
}
