/*
 * Loads and watches fines state per document through PingPongClient, using the document as the
 * task key so each document has its own task slot and observer registry. load, reload and
 * refreshAll submit DocumentFinesStateTask with DEFAULT, RELOAD or REFRESH. subscribe binds a
 * lifecycle-bound observer that turns task events into LookupResult values for the caller's
 * callback and for the optional state observer. Errors fall back to a stored result when the
 * repository holds one.
 */
package fines.state

import androidx.lifecycle.Lifecycle
import app.fines.data.FinesLoader
import vehicle.LookupResult
import app.fines.model.ErrorType
import app.fines.model.FinesIdentifier
import app.retry2.PingPongClient

class FinesStateLoader(
    private val pingPongInteractor: PingPongClient,
    private val documentFinesStateRepository: FinesLoader,
    private val lifecycle: Lifecycle
) {

    /**
     * Optional listener set by setStateObserver that receives the success and error states of
     * every observed document, separately from the per-subscriber callbacks.
     */
    private var observer: ((LookupResult) -> Unit)? = null

    private fun fetchState(document: FinesIdentifier, fallback: LookupResult): LookupResult {
        val state = documentFinesStateRepository.getResult(document)
        // если в репозитории есть результат, возвращаем ошибку вместе с ним,
        // в остальных случаях возвращаем fallback
        return if (state is LookupResult.ResultHolder) {
            LookupResult.ErrorWithResult(
                errorType = ErrorType.UNKNOWN,
                result = state.result
            )
        } else {
            fallback
        }
    }

    private fun enqueue(document: FinesIdentifier, loadType: LoadType) {
        // A refresh is skipped while a task for the document is cached. Other load types are
        // submitted, though the executor ignores a submit while a task is still cached.
        if (loadType == LoadType.REFRESH && hasPendingTask(document)) {
            return
        }
        pingPongInteractor.executeTask(
            DocumentFinesStateTask(
                loadType = loadType,
                document = document,
                stateRepository = documentFinesStateRepository
            ),
            key = document
        )
    }

    private fun observe(document: FinesIdentifier, callback: (LookupResult) -> Unit) {
        pingPongInteractor
            .createObserver(
                DocumentFinesStateTask::class.java,
                key = document,
                LookupResult::class.java
            )
            .withLoadingCallback { task ->
                callback(LookupResult.TypeState(task.loadType))
            }
            .withSuccessCallback { _, newResult ->
                val resultState = when (newResult) {
                    is LookupResult.ErrorState -> {
                        // An error state is replaced by ErrorWithResult when a stored result
                        // exists, so a failed load can still show earlier data.
                        fetchState(document, newResult)
                    }

                    null -> LookupResult.ErrorState(ErrorType.UNKNOWN)
                    else -> newResult
                }
                observer?.invoke(resultState)
                callback(resultState)
            }
            .withErrorCallback { task, _ ->
                val userDocState = fetchState(document, LookupResult.ErrorState(ErrorType.UNKNOWN))
                observer?.invoke(userDocState)
                // Refresh failures reach only the state observer, not the subscriber's callback.
                if (task.loadType != LoadType.REFRESH) {
                    callback(userDocState)
                }
            }
            .withPongCallback { task, lookupResult ->
                val resultState = lookupResult ?: LookupResult.ErrorState(ErrorType.UNKNOWN)
                // For refreshes, intermediate values reach the callback only when they are a
                // ResultState.
                if (resultState is LookupResult.ResultState
                    || task.loadType != LoadType.REFRESH
                ) {
                    callback(resultState)
                }
            }
            .bind(lifecycle)
    }

    fun subscribe(document: FinesIdentifier, callback: (LookupResult) -> Unit) {
        observe(document, callback)
    }

    fun hasPendingTask(document: FinesIdentifier): Boolean {
        return pingPongInteractor.isRunning(DocumentFinesStateTask::class.java, document)
    }

    fun load(document: FinesIdentifier) {
        enqueue(document, LoadType.DEFAULT)
    }

    fun refreshAll(documents: Iterable<FinesIdentifier>) {
        documents.forEach { document ->
            enqueue(document, LoadType.REFRESH)
        }
    }

    fun reload(document: FinesIdentifier) {
        enqueue(document, LoadType.RELOAD)
    }

    fun cancel(document: FinesIdentifier) {
        // Removes every observer for the document; the submitted task stays cached, so isRunning
        // may still report it.
        pingPongInteractor.clearObserverRegistry(DocumentFinesStateTask::class.java, key = document)
    }

    fun setStateObserver(stateChangeObserver: (LookupResult) -> Unit) {
        observer = stateChangeObserver
    }
}
