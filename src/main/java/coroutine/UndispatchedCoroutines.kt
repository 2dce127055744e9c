/*
 * Runs suspend blocks at once on the caller's thread, without dispatching them first. One helper
 * reports the result to a completion; the other runs a block inside a ScopeCoroutine and turns its
 * final state into a return value or a thrown exception.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine

import job.CompletedExceptionally
import job.WAITING_FOR_CHILDREN
import job.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

fun <T, R> (suspend (R) -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    val actual = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // The completion's thread-context elements are active only for the synchronous run up to
        // the first suspension.
        val oldValue = updateThreadContext(context, null)
        try {
            (this as (R, Continuation<T>) -> Any?).invoke(receiver, actual)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actual.resumeWithException(e)
        return
    }
    // A suspended block resumes the completion itself later, so only an immediate result is
    // delivered here.
    if (result !== COROUTINE_SUSPENDED) {
        actual.resume(result as T)
    }
}

internal fun <T, R> ScopeCoroutine<T>.runUninterceptedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        (block as (R, Continuation<T>) -> Any?).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // If the scope must wait for children, the caller suspends and the scope finishes later.
    val state = this.makeCompletingOnce(result)
    if (state === WAITING_FOR_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}
