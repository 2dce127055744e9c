/*
 * Relays a background task's events to the PingPongObserverRegistry stored in
 * RetryStorage.callbacks under its class and key. The registry is looked up anew on each event,
 * and the event is skipped if none is there. An error carrying a PingPongRetryException goes to
 * PingPongExecutor for a delayed rerun, and observers then get its payload as a partial success.
 * Other errors and successes are relayed and clear the task's storage.tasks entry.
 */
package app.retry2

import app.background.BackgroundError
import app.background.BackgroundTask
import app.error.ErrorHandler
import app.observable.Observer
import ru.mibevia.fines.retry.api.PingPongRetryException

class PingPongRetryCallback<TASK : BackgroundTask<RESULT>, RESULT : Any?>(
    private val storage: RetryStorage,
    private val pingPongExecutor: PingPongExecutor,
    private val errorTracker: ErrorHandler,
    private val taskClass: Class<TASK>,
    private val resultClass: Class<RESULT>,
    private val key: Any?
) : Observer<TASK, RESULT> {

    override fun onLoading(task: TASK) {
        findCallback<TASK, RESULT>(taskClass, key)?.notifyStart(task)
    }

    override fun onSuccess(task: TASK, result: RESULT) {
        // The entry is removed before notifying, so observers already see the task gone from
        // storage.
        storage.tasks.remove(taskClass to key)
        findCallback<TASK, RESULT>(taskClass, key)?.notifyFinish(task, result)
    }

    override fun onError(task: TASK, error: BackgroundError) {
        val retryException = error.payload as? PingPongRetryException
        if (retryException == null) {
            findCallback<TASK, RESULT>(taskClass, key)?.notifyError(task, error)
            storage.tasks.remove(taskClass to key)
            return
        }
        // Only retry errors reach here, and the outcome decides whether observers see the retry as
        // progress or as the final error.
        val retryResult = pingPongExecutor.schedule(
            task = task,
            key = key,
            delay = retryException.delayMillis
        )
        when (retryResult) {
            RetryState.DUPLICATE -> {
                // ignore
            }
            RetryState.TIMEOUT, RetryState.CANCELED -> {
                findCallback<TASK, RESULT>(taskClass, key)?.notifyError(task, error)
            }
            RetryState.SCHEDULED -> {
                val partialResult = castPartialResult(retryException.payload)
                // A null partial result, from no payload or a wrong type, is passed on unchecked
                // as RESULT.
                findCallback<TASK, RESULT>(taskClass, key)?.notifySuccess(task, partialResult as RESULT)
            }
        }
    }

    /**
     * Never throws on a type mismatch: it reports an IllegalArgumentException to errorTracker and
     * yields null.
     */
    private fun castPartialResult(payload: Any?): RESULT? {
        return try {
            resultClass.cast(payload)
        } catch (exception: ClassCastException) {
            if (payload == null) {
                // it is ok, we don't have partial result
                return null
            }
            val error = IllegalArgumentException(
                "Expected partial result type $resultClass, " +
                        "found ${payload.javaClass}"
            )
            errorTracker.onError(error)
            null
        }
    }

    /**
     * The cast is unchecked past the registry type, since the map's keys and values carry only
     * wildcard type parameters.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <TASK : BackgroundTask<RESULT>, RESULT : Any?> findCallback(type: Class<TASK>, id: Any?): PingPongObserverRegistry<TASK, RESULT>? {
        return storage.callbacks[type to id] as? PingPongObserverRegistry<TASK, RESULT>
    }
}
