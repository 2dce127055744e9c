/*
 * Chained with* calls collect optional callbacks for a background task's success, pong, error and
 * loading events. bind then attaches the observer to a lifecycle and registers it. On bind, an
 * optional predicate on the task is wrapped around the success, error and loading callbacks, so
 * only matching tasks reach them. When the lifecycle is destroyed, the observer hands itself to
 * observerReleaser.
 */
package ru.mibevia.fines.retry

import android.os.Handler

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import app.background.BackgroundError
import app.background.BackgroundTask

class PingPongClientObserver<TASK : BackgroundTask<RESULT>, RESULT>(
    private val observerReleaser: (PingPongClientObserver<*, *>) -> Unit,
    private val observerRegister: () -> Unit,
    private val mainHandler: Handler
) : DefaultLifecycleObserver {

    var successCallback: ((TASK, RESULT) -> Unit)? = null
        private set

    var pongCallback: ((TASK, RESULT) -> Unit)? = null
        private set

    var errorCallback: ((TASK, BackgroundError) -> Unit)? = null
        private set

    var loadingCallback: ((TASK) -> Unit)? = null
        private set

    /**
     * Evaluated with the task as receiver. While null, callbacks are left unwrapped.
     */
    private var predicate: (TASK.() -> Boolean)? = null

    /**
     * Only callbacks already set are wrapped, and pongCallback never is, so with* calls must come
     * before bind for the filter to apply.
     */
    private fun applyPredicate() {
        val predicatedFilter = this.predicate ?: return

        // Each callback is copied to a local first and the wrapper calls that copy, because
        // reading the property inside the lambda would call the wrapper itself.
        val successCallback = this.successCallback
        if (successCallback != null) {
            this.successCallback = { task, result ->
                if (predicatedFilter(task)) {
                    successCallback(task, result)
                }
            }
        }

        val errorCallback = this.errorCallback
        if (errorCallback != null) {
            this.errorCallback = { task, error ->
                if (predicatedFilter(task)) {
                    errorCallback(task, error)
                }
            }
        }

        val loadingCallback = this.loadingCallback
        if (loadingCallback != null) {
            this.loadingCallback = { task ->
                if (predicatedFilter(task)) {
                    loadingCallback(task)
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        observerReleaser(this)
    }

    fun withPredicate(predicate: TASK.() -> Boolean): PingPongClientObserver<TASK, RESULT> {
        this.predicate = predicate
        return this
    }

    fun withErrorCallback(callback: (TASK, BackgroundError) -> Unit): PingPongClientObserver<TASK, RESULT> {
        this.errorCallback = callback
        return this
    }

    fun withLoadingCallback(callback: (TASK) -> Unit): PingPongClientObserver<TASK, RESULT> {
        this.loadingCallback = callback
        return this
    }

    fun withPongCallback(callback: (TASK, RESULT) -> Unit): PingPongClientObserver<TASK, RESULT> {
        this.pongCallback = callback
        return this
    }

    fun withSuccessCallback(callback: (TASK, RESULT) -> Unit): PingPongClientObserver<TASK, RESULT> {
        this.successCallback = callback
        return this
    }

    fun bind(owner: Lifecycle?) {
        // addObserver is posted and runs only after observerRegister below. With a null owner
        // nothing is observed, so onDestroy never releases the observer.
        mainHandler.post { owner?.addObserver(this) }
        applyPredicate()
        observerRegister()
    }
}
